/*
 * Lets a signed-in user change their password. Three fields take the current password, the new one
 * and its confirmation, and each is recoloured as it goes between empty and non-empty. Tapping the
 * change button runs checkField, which stops at the first failing rule and shows it in a snackbar;
 * only when every rule passes does changePw POST the current and new passwords. When the request's
 * onResponse fires, a one-button dialog appears whose confirm finishes the activity, while the
 * back button finishes it at once. ButterKnife.bind must run before the watchers are attached,
 * because the fields are null until then.
 */
package com.elrezo.bridge.domain.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.common.BaseDialogFragment;
import com.elrezo.bridge.domain.common.OneButtonAlertDialogFragment;
import com.elrezo.bridge.model.Result;
import com.elrezo.bridge.network.HttpMethod;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.ProgressHandler;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.SnackbarUtil;
import com.elrezo.bridge.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangePwActivity extends AppCompatActivity {

    @BindView(R.id.now_pw_edit_text)
    EditText nowPwEditText;
    @BindView(R.id.password_edit_text)
    EditText passwordEditText;
    @BindView(R.id.password_confirm_edit_text)
    EditText passwordConfirmEditText;
    @BindView(R.id.change_pw_button)
    TextView changePwButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pw);
        ButterKnife.bind(this);

        // Each of the three watchers reacts only in onTextChanged. A non-empty value gets the main
        // black colour and a black underline; an empty one, for example after deleting the last
        // character, gets the dimmed colour and underline. The before and after hooks are required
        // by TextWatcher and do nothing.
        nowPwEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tests the raw text, so a field holding only spaces counts as filled here even
                // though checkField trims it to empty.
                if (StringUtil.isNotEmpty(s))
                    setEnableView(nowPwEditText);
                else
                    setDisableView(nowPwEditText);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isNotEmpty(s))
                    setEnableView(passwordEditText);
                else
                    setDisableView(passwordEditText);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordConfirmEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isNotEmpty(s))
                    setEnableView(passwordConfirmEditText);
                else
                    setDisableView(passwordConfirmEditText);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shared by all three watchers; it changes only text colour and underline background, never
     * whether the view can be edited or clicked.
     */
    private void setEnableView(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.main_black));
        textView.setBackgroundResource(R.drawable.black_text_underline);
    }

    private void setDisableView(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dimmed_color));
        textView.setBackgroundResource(R.drawable.dimmed_text_underline);
    }

    /**
     * The network call is reached only when checkField returns true; otherwise the snackbar it
     * showed is the only feedback.
     */
    @OnClick(R.id.change_pw_button)
    void onClickChangePw() {
        if (!checkField())
            return;
        changePw();
    }

    /**
     * Checks run in a fixed order and the first hit wins: missing current password, missing new
     * password, new password shorter than four characters, then mismatch with the confirmation.
     * Values are trimmed first. So "  abc " becomes "abc", length 3, and yields the short_password
     * message, while a confirmation that differs only by surrounding spaces still matches. An
     * empty errorMessage means every check passed.
     */
    public boolean checkField() {
        String errorMessage = "";

        String nowPassword = nowPwEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        String passwordConfirm = passwordConfirmEditText.getText().toString().trim();

        if (StringUtil.isEmpty(nowPassword)) {
            errorMessage = "현재 비밀번호를 입력해주세요";
        } else if (StringUtil.isEmpty(password)) {
            errorMessage = "새 비밀번호를 입력해주세요";
        } else if (password.length() < 4) {
            errorMessage = getString(R.string.short_password);
        } else if (!password.equals(passwordConfirm)) {
            errorMessage = "확인해주신 새 비밀번호가 일치하지 않습니다";
        }

        if (StringUtil.isNotEmpty(errorMessage)) {
            SnackbarUtil.getSnackbar(changePwButton, errorMessage).show();
            return false;
        }

        return true;
    }

    /**
     * Sends the trimmed current password as currentPasswd and the trimmed new password as passwd.
     * The confirmation is not sent, since checkField has already required it to equal the new one.
     */
    private void changePw() {
        List<NameValuePair> body = new ArrayList<>();
        body.add(new BasicNameValuePair("currentPasswd", nowPwEditText.getText().toString().trim()));
        body.add(new BasicNameValuePair("passwd", passwordEditText.getText().toString().trim()));
        final HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://app-server.example/account/changepasswd", Result.class, body, HttpMethod.POST, ChangePwActivity.this.getApplicationContext());

        RequestFactory requestFactory = new RequestFactory();
        requestFactory.setProgressHandler(new ProgressHandler<>(ChangePwActivity.this, false));
        requestFactory.create(httpRequestVO, new HttpResponseCallback<Result>() {
            @Override
            public void onResponse(Result response) {
                // Title and description reach the dialog through its arguments bundle under the
                // keys title and description. Finishing is deferred to the dialog's confirm, so
                // the message is seen before the screen closes.
                OneButtonAlertDialogFragment oneButtonAlertDialogFragment = OneButtonAlertDialogFragment.newInstance();
                Bundle args = new Bundle();
                args.putString("title", "비밀번호 변경");
                args.putString("description", "비밀번호가 변경되었습니다.");
                oneButtonAlertDialogFragment.setArguments(args);
                oneButtonAlertDialogFragment.setConfirmListener(new BaseDialogFragment.ConfirmListener() {
                    @Override
                    public void onDialogConfirmed() {
                        ChangePwActivity.this.finish();
                    }
                });
                oneButtonAlertDialogFragment.show(ChangePwActivity.this.getFragmentManager(), "oneButtonAlertDialogFragment");
            }
        }).execute();
    }

    @OnClick(R.id.back_button)
    void onClickBack() {
        finish();
    }
}
