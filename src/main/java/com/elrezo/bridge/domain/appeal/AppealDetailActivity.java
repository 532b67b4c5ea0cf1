/*
 * Shows one appeal in detail. On creation it reads an appeal id from the launching intent and
 * requests that appeal from the server. When a non-null group arrives, it builds an
 * AppealDetailLayout sized to the display width and appends it to the main layout. HttpUtil builds
 * the request, and RequestFactory runs it with a ProgressHandler attached. The back button only
 * finishes the activity.
 */
package com.elrezo.bridge.domain.appeal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrezo.bridge.R;
import com.elrezo.bridge.model.AppealGroup;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.ProgressHandler;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.LogUtil;
import com.elrezo.bridge.widget.AppealDetailLayout;

public class AppealDetailActivity extends AppCompatActivity {

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_detail);
        // Binding must follow setContentView so that mainLayout exists before any response
        // callback adds to it.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        getAppealDetail(intent.getStringExtra("appealId"));
    }

    private void getAppealDetail(String appealId) {
        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO(
                String.format("https://api.sample-app.example/appeal/view/%s", appealId), AppealGroup.class, null, getApplicationContext());

        RequestFactory factory = new RequestFactory();
        factory.setProgressHandler(new ProgressHandler<>(this, false));
        factory.create(httpRequestVO, new HttpResponseCallback<AppealGroup>() {
            @Override
            public void onResponse(AppealGroup response) {
                LogUtil.d("Appeal", response);
                // A null response adds nothing, so the screen keeps only its static layout.
                if (response != null) {
                    Point displaySize = new Point();
                    Display display;

                    WindowManager windowManager = (WindowManager) AppealDetailActivity.this.getSystemService(Context.WINDOW_SERVICE);
                    display = windowManager.getDefaultDisplay();
                    display.getSize(displaySize);
                    // Full display width in pixels is handed to the layout as its width; for
                    // example, a 1080x1920 screen gives 1080.
                    int width = displaySize.x;

                    AppealDetailLayout appealDetailLayout = new AppealDetailLayout(AppealDetailActivity.this);
                    // Profile and appeal both come from the same AppealGroup response, so they
                    // always describe one record.
                    appealDetailLayout.setView(response.getProfile(), response.getAppeal(),  width, false);
                    mainLayout.addView(appealDetailLayout);
                }
            }
        }).execute();

    }

    @OnClick({R.id.back_button})
    void onClickBack() {
        finish();
    }

}
