/*
 * Shows the user's point history as a vertical list. onCreate inflates the layout, binds the views
 * and sends one asynchronous request. The parsed list of PointLog from that request is given to a
 * new PointLogAdapter on the RecyclerView. The back button closes the screen.
 */
package com.elrezo.bridge.domain.shop;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrezo.bridge.R;
import com.elrezo.bridge.model.PointLog;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.util.HttpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PointLogActivity extends AppCompatActivity {

    @BindView(R.id.my_recycler_view)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_point_log);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout; recyclerView is null until this call.
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 서버 요청
        HttpRequestVO requestVO = HttpUtil.getHttpRequestVO("https://app-server.example/point/loglist",
                new TypeToken<List<PointLog>>(){}.getType(), null, this);

        RequestFactory rf = new RequestFactory();
        // The adapter is attached only when the response arrives, so the RecyclerView has no
        // adapter before then.
        rf.create(requestVO, new HttpResponseCallback<List<PointLog>>() {
            @Override
            public void onResponse(List<PointLog> list) {
                recyclerView.setAdapter(new PointLogAdapter(PointLogActivity.this, list));
            }
        }).execute();
    }

    @OnClick(R.id.back_button)
    void onCilckCloseButton() {
        finish();
    }
}
