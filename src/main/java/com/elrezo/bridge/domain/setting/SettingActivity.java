/*
 * Settings screen with three push-notification toggles, a password-change entry, logout, account
 * pause and account deletion. The enableCard, enableLike and enableChat flags mirror shared
 * preferences and are reloaded by setPushSetting on create and after every toggle tap. Logout,
 * pause and delete all end in resetUser. It clears tags for the stored user id, wipes shared
 * preferences and restarts StartActivity in a fresh task. Pause and delete reach it only from the
 * onResponse of a POST sent after the user confirms a dialog.
 */
package com.elrezo.bridge.domain.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrezo.bridge.R;
import com.elrezo.bridge.StartActivity;
import com.elrezo.bridge.domain.common.AlertDialogFragment;
import com.elrezo.bridge.model.Result;
import com.elrezo.bridge.network.HttpMethod;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.util.FirebaseMessageUtil;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.SharedPrefHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SettingActivity extends AppCompatActivity {

    @BindView(R.id.card_setting_button)
    ImageButton cardSettingButton;
    @BindView(R.id.like_setting_button)
    ImageButton likeSettingButton;
    @BindView(R.id.chat_setting_button)
    ImageButton chatSettingButton;

    /**
     * Cached copies of the stored flags. A tap sends their negation, so they are reloaded after
     * each change; otherwise the next tap would negate a stale value.
     */
    boolean enableCard;
    boolean enableLike;
    boolean enableChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        setPushSetting();
    }

    /**
     * Each flag defaults to true when its key is missing, so with no stored values all three
     * toggles show on. The image follows the reloaded value: for example, enableLike false picks
     * toggle_off.
     */
    private void setPushSetting() {
        enableCard = SharedPrefHelper.getInstance(this).getSharedPreferences("enableCard", true);
        enableLike = SharedPrefHelper.getInstance(this).getSharedPreferences("enableLike", true);
        enableChat = SharedPrefHelper.getInstance(this).getSharedPreferences("enableChat", true);

        if (enableCard)
            cardSettingButton.setImageResource(R.drawable.toggle_on);
        else
            cardSettingButton.setImageResource(R.drawable.toggle_off);

        if (enableLike)
            likeSettingButton.setImageResource(R.drawable.toggle_on);
        else
            likeSettingButton.setImageResource(R.drawable.toggle_off);

        if (enableChat)
            chatSettingButton.setImageResource(R.drawable.toggle_on);
        else
            chatSettingButton.setImageResource(R.drawable.toggle_off);
    }

    /**
     * Passes the negation of the cached flag to FirebaseMessageUtil.setTag, then reloads from
     * preferences. The toggle image therefore shows what preferences hold after that call, not the
     * negated value itself. The like and chat handlers follow the same pattern.
     */
    @OnClick(R.id.card_setting_button)
    void cardSettingButton(ImageButton button) {
        FirebaseMessageUtil.setTag(this, "enableCard", !enableCard);
        setPushSetting();
    }

    @OnClick(R.id.like_setting_button)
    void likeSettingButton(ImageButton button) {
        FirebaseMessageUtil.setTag(this, "enableLike", !enableLike);
        setPushSetting();
    }

    @OnClick(R.id.chat_setting_button)
    void chatSettingButton(ImageButton button) {
        FirebaseMessageUtil.setTag(this, "enableChat", !enableChat);
        setPushSetting();
    }

    @OnClick(R.id.logout_layout)
    void logoutButton() {
        resetUser();
    }

    @OnClick(R.id.change_pw_layout)
    void changePwButton() {
        Intent intent = new Intent(SettingActivity.this, ChangePwActivity.class);
        startActivity(intent);
    }

    /**
     * The user id is read before removeAllSharedPreferences; afterwards the lookup would return
     * the empty default. NEW_TASK together with CLEAR_TASK drops every activity in the current
     * task, including this one, so back cannot return to settings.
     */
    private void resetUser() {
        FirebaseMessageUtil.deleteAllTags(SharedPrefHelper.getInstance(SettingActivity.this).getSharedPreferences("USER_ID", ""));
        SharedPrefHelper.getInstance(SettingActivity.this).removeAllSharedPreferences();

        Intent intent = new Intent(SettingActivity.this, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.signout_layout)
    void signoutButton() {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("title", getString(R.string.ask_account_pause));
        // The dialog is given signout_editable and a hint; whatever text it hands to
        // onDialogConfirmed is sent as the reason field.
        args.putBoolean("signout_editable", true);
        args.putString("signout_editable_hint", getString(R.string.signout_hint));
        alertDialogFragment.setArguments(args);
        alertDialogFragment.setEditableConfirmListener(new AlertDialogFragment.EditableConfirmListener() {
            @Override
            public void onDialogConfirmed(String text) {
                List<NameValuePair> body = new ArrayList<>();
                body.add(new BasicNameValuePair("reason", text));
                final HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://app-server.example/account/signout", Result.class, body, HttpMethod.POST, SettingActivity.this);

                RequestFactory requestFactory = new RequestFactory();
                // Unlike the password change, no progress handler is set here. resetUser runs only
                // from onResponse, so local data is cleared only when that callback runs.
                requestFactory.create(httpRequestVO, new HttpResponseCallback<Result>() {
                    @Override
                    public void onResponse(Result response) {
                        resetUser();
                    }
                }).execute();
            }
        });
        alertDialogFragment.show(this.getFragmentManager(), "oneButtonAlertDialogFragment");
    }

    @OnClick(R.id.quit_layout)
    void quitButton() {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("title", getString(R.string.ask_account_quit));
        alertDialogFragment.setArguments(args);
        alertDialogFragment.setEditableConfirmListener(new AlertDialogFragment.EditableConfirmListener() {
            @Override
            public void onDialogConfirmed(String text) {
                List<NameValuePair> body = new ArrayList<>();
                // Posts to the same endpoint as pause, but with status D instead of a reason; that
                // field is what separates deletion from pause in this request.
                body.add(new BasicNameValuePair("status", "D"));
                final HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://app-server.example/account/signout", Result.class, body, HttpMethod.POST, SettingActivity.this);

                RequestFactory requestFactory = new RequestFactory();
                requestFactory.create(httpRequestVO, new HttpResponseCallback<Result>() {
                    @Override
                    public void onResponse(Result response) {
                        resetUser();
                    }
                }).execute();
            }
        });
        alertDialogFragment.show(this.getFragmentManager(), "oneButtonAlertDialogFragment");
    }

    @OnClick(R.id.back_button)
    void onClickBack() {
        finish();
    }
}
