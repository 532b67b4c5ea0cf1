/*
 * Shows a screen with a review button and a back button. The review button sends a POST for the
 * reward and, without waiting for the answer, opens the store page for this package. When the
 * reward answer arrives, the callback resyncs the points and shows the server's description as a
 * long toast.
 */
package com.elrezo.bridge.domain.shop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrezo.bridge.R;
import com.elrezo.bridge.model.Result;
import com.elrezo.bridge.network.HttpMethod;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.util.CommonUtil;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.LogUtil;
import com.elrezo.bridge.util.StringUtil;

/**
 * Sends the user to the app's store page to write a review; the server decides the reward.
 */
public class ReviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        ButterKnife.bind(this);
    }

    /**
     * The reward is asked for before the store opens; its answer may come back while the store is
     * on top, so it is told with a toast.
     */
    @OnClick(R.id.review_button)
    void onClickReview() {
        HttpRequestVO requestVO = HttpUtil.getHttpRequestVO(
                "https://api.example/review/reward", Result.class, null, HttpMethod.POST, getApplicationContext());
        new RequestFactory().create(requestVO, new HttpResponseCallback<Result>() {
            @Override
            public void onResponse(Result result) {
                LogUtil.d("review reward : " + result);
                // Points are resynced on any response, even one that carries no description.
                CommonUtil.syncPoint(getApplicationContext());
                // A null result or an empty description shows no toast.
                if (result != null && StringUtil.isNotEmpty(result.getDescription())) {
                    // The application context stays valid even if this activity has finished
                    // before the response arrives.
                    Toast.makeText(getApplicationContext(), result.getDescription(), Toast.LENGTH_LONG).show();
                }
            }
        }).execute();

        // The store app's page, or the web page when no store app is there.
        try {
            // The market: URI throws ActivityNotFoundException when no app handles it; the catch
            // then opens the same package id over https.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @OnClick(R.id.back_button)
    void onClickBack() {
        // Only closes the screen; a reward request already sent still delivers its toast.
        finish();
    }
}
