/*
 * Decides the first screen at launch. onCreate creates the notification channel, then
 * getSystemCheck fetches the system notice, and its onFinish starts checkSession, so the two
 * requests run one after the other. The result of checkSession picks moveToMain or moveToStart,
 * and both call finish so Back does not return to the splash. The notice stored in
 * systemCheckResponse is handed on to MainActivity.
 */
package com.elrezo.bridge;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elrezo.bridge.domain.main.MainActivity;
import com.elrezo.bridge.model.SystemCheck;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.network.HttpNetworkError;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.util.CommonUtil;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.LogUtil;

/**
 * Launcher. Creates the push channel, reads the system notice, then opens MainActivity when the
 * stored session is still valid, else StartActivity.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Set only in the notice callback's onResponse and null until then; moveToMain passes on
     * whatever it holds at that moment.
     */
    private SystemCheck systemCheckResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Calling this on every launch is allowed; for a channel id that already exists, the
        // platform only updates its name and description.
        createNotificationChannel();
        getSystemCheck();
    }

    /**
     * FirebaseMessagingService posts to R.string.channel_id. Channels exist only from API 26.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.channel_id),
                    getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * The session check runs after the notice request whether or not the notice came back.
     */
    private void getSystemCheck() {
        HttpRequestVO requestVO = HttpUtil.getHttpRequestVO("https://app-server.example/system/check", SystemCheck.class, null, getApplicationContext());
        new RequestFactory().create(requestVO, new HttpResponseCallback<SystemCheck>() {
            @Override
            public void onResponse(SystemCheck response) {
                LogUtil.d("systemCheck : " + response);
                systemCheckResponse = response;
            }

            @Override
            public void onError(HttpNetworkError error) {
                // A failed notice is only logged and leaves systemCheckResponse unset, so
                // MainActivity may receive null for it.
                LogUtil.d("systemCheck error : " + error);
            }

            @Override
            public void onFinish() {
                checkSession();
            }
        }).execute();
    }

    /**
     * myinfo answers with the user only while the stored session cookie is valid. Any error means
     * there is no session, so it opens StartActivity without telling the user.
     */
    private void checkSession() {
        HttpRequestVO requestVO = HttpUtil.getHttpRequestVO("https://app-server.example/account/myinfo", User.class, null, getApplicationContext());
        new RequestFactory().create(requestVO, new HttpResponseCallback<User>() {
            @Override
            public void onResponse(User user) {
                // A successful reply whose body gives a null user counts as no session, the same
                // as an error.
                if (user != null) {
                    // Runs before moveToMain, so whatever it stores from the user is in place when
                    // MainActivity starts.
                    CommonUtil.syncStatusByUser(getApplicationContext(), user);
                    moveToMain(user);
                } else {
                    moveToStart();
                }
            }

            @Override
            public void onError(HttpNetworkError error) {
                moveToStart();
            }
        }).execute();
    }

    /**
     * Packs the user and the notice into one Bundle under the keys "user" and
     * "systemCheckResponse"; both values must be Serializable to go into it.
     */
    private void moveToMain(User user) {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        bundle.putSerializable("systemCheckResponse", systemCheckResponse);
        // A notification opens this activity with the push "type", which MainActivity routes by.
        bundle.putString("schemeType", getIntent().getStringExtra("type"));
        // schemeType is null on a normal launch, because the launcher intent carries no "type"
        // extra.
        intent.putExtras(bundle);
        startActivity(intent);
        // finish removes the splash from the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

    private void moveToStart() {
        startActivity(new Intent(SplashActivity.this, StartActivity.class));
        finish();
    }
}
