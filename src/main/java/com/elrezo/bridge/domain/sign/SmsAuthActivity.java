/*
 * Runs the phone-verification step of sign-up. A typed mobile number is checked, rewritten from a
 * domestic prefix into a dashed +82 form and posted to request an SMS code. Only when that request
 * answers are the number kept and the code field, its title and the auth buttons shown. Submitting
 * the code sends it along with the gender, email and password from the launching intent. The
 * returned user's fields are then stored in shared preferences, messaging tags are reset for the
 * user id, and the main screen opens in a fresh task.
 */
package com.elrezo.bridge.domain.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.main.MainActivity;
import com.elrezo.bridge.model.Result;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.network.HttpMethod;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.ProgressHandler;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.util.FirebaseMessageUtil;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.SharedPrefHelper;
import com.elrezo.bridge.util.SnackbarUtil;
import com.elrezo.bridge.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SmsAuthActivity extends AppCompatActivity {

    @BindView(R.id.auth_button_layout)
    LinearLayout authButtonLayout;

    @BindView(R.id.cell_phone_number_edit_text)
    EditText cellPhoneNumberEditText;

    @BindView(R.id.sms_auth_number_edit_text)
    EditText smsAuthNumberEditText;

    @BindView(R.id.sms_auth_number_title)
    TextView smsAuthNumberTitle;

    @BindView(R.id.send_auth_button)
    TextView sendAuthButton;

    /**
     * Filled once in onCreate from intent extras and sent unchanged by signUp; a missing extra
     * stays null.
     */
    private String gender;
    private String email;
    private String password;

    /**
     * Dashed international number, set only in the auth-phone success callback; signUp reads it,
     * so it is null if a code is submitted before any send has succeeded.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_auth);
        ButterKnife.bind(this);
        gender = this.getIntent().getStringExtra("gender");
        email = this.getIntent().getStringExtra("email");
        password = this.getIntent().getStringExtra("password");
    }

    @OnClick(R.id.send_auth_button)
    void onClickSendSms(){
        // This local shadows the field; the field changes only after the server answers.
        String phoneNumber = cellPhoneNumberEditText.getText().toString();
        String errorMessage = "";
        // Checks run in order and the first match picks the message: any space, then empty, then
        // fewer than 7 characters.
        if(phoneNumber.indexOf(" ") >= 0){
            errorMessage = this.getString(R.string.invalid_space_sms);
        } else if(StringUtil.isEmpty(phoneNumber)){
            errorMessage = this.getString(R.string.empty_phone_number);
        } else if(phoneNumber.length() < 7){
            errorMessage = this.getString(R.string.invalid_phone_number);
        }
        if( StringUtil.isNotEmpty(errorMessage)) {
            SnackbarUtil.getSnackbar(cellPhoneNumberEditText, errorMessage).show();
        } else {
            String internationalPhoneNumber = "";
            // Only these six mobile prefixes are accepted, e.g. "01012345678" becomes
            // "+82-10-12345678"; any other start leaves the string empty and shows the
            // invalid-number message.
            if(phoneNumber.startsWith("010")) {
                internationalPhoneNumber = phoneNumber.replaceFirst("010", "+82-10-");
            } else if(phoneNumber.startsWith("011")) {
                internationalPhoneNumber = phoneNumber.replaceFirst("011","+82-11-");
            } else if(phoneNumber.startsWith("016")) {
                internationalPhoneNumber = phoneNumber.replaceFirst("016","+82-16-");
            } else if(phoneNumber.startsWith("017")) {
                internationalPhoneNumber = phoneNumber.replaceFirst("017","+82-17-");
            } else if(phoneNumber.startsWith("018")) {
                internationalPhoneNumber = phoneNumber.replaceFirst("018","+82-18-");
            } else if(phoneNumber.startsWith("019")) {
                internationalPhoneNumber = phoneNumber.replaceFirst("019", "+82-19-");
            }

            if(StringUtil.isEmpty(internationalPhoneNumber)) {
                SnackbarUtil.getSnackbar(cellPhoneNumberEditText, this.getString(R.string.invalid_phone_number)).show();
            } else {
                String[] splitedPhoneNumber = internationalPhoneNumber.split("-");
                // A plain digit entry splits into exactly three parts ("+82", "10", "12345678");
                // input that already holds a dash gives more parts, and then no request is sent
                // and no message appears.
                if(splitedPhoneNumber.length <= 3) {
                    // insert a dash before the last four digits
                    String dashedPhoneNumber = internationalPhoneNumber.substring(0, internationalPhoneNumber.length() -4)+"-"+internationalPhoneNumber.substring(internationalPhoneNumber.length()-4, internationalPhoneNumber.length());
                    // Continuing the example, "+82-10-12345678" is sent as "+82-10-1234-5678"; the
                    // 7-character minimum keeps the substring indexes from going negative.
                    getSmsAuth(dashedPhoneNumber);

                }
            }

        }
    }

    /**
     * Posts type "S" with the dashed number; the callback overrides only onResponse, so the views
     * switch and the number is stored only when a response arrives.
     */
    private void getSmsAuth(String phoneNumber){
        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("type", "S"));
        params.add(new BasicNameValuePair("phoneNumber", phoneNumber));

        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://api.service.example/account/authphone", Result.class, params, HttpMethod.POST,getApplicationContext());
        RequestFactory factory = new RequestFactory();
        factory.setProgressHandler(new ProgressHandler(this, false));
        factory.create(httpRequestVO, new HttpResponseCallback<Result>() {
            @Override
            public void onResponse(Result result) {
                // Storing here rather than before the request makes signUp send the number the
                // code went to; a resend replaces it.
                SmsAuthActivity.this.phoneNumber = phoneNumber;
                smsAuthNumberEditText.setVisibility(View.VISIBLE);
                smsAuthNumberTitle.setVisibility(View.VISIBLE);
                // Hiding the send button leaves the resend button as the way to request another
                // code.
                sendAuthButton.setVisibility(View.GONE);
                authButtonLayout.setVisibility(View.VISIBLE);
                SnackbarUtil.getSnackbar(authButtonLayout, "인증번호가 전송되었습니다").show();

            }
        }).execute();

    }

    /**
     * Sends the sign-up as PUT and expects a User back; the password goes under the key "passwd".
     */
    private void signUp(String authCode){
        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("gender", gender));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("passwd", password));
        params.add(new BasicNameValuePair("phoneNumber", phoneNumber));
        params.add(new BasicNameValuePair("authCode", authCode));

        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://api.service.example/account/signup", User.class, params, HttpMethod.PUT,getApplicationContext());
        RequestFactory factory = new RequestFactory();
        factory.setProgressHandler(new ProgressHandler(this, false));
        factory.create(httpRequestVO, new HttpResponseCallback<User>() {
            @Override
            public void onResponse(User user) {
                // A null user leaves the screen as it is, with nothing stored and no navigation.
                if(user != null) {
                    // Saved before moveToMainActivity, so these values are already in preferences
                    // when the main screen starts.
                    SharedPrefHelper.getInstance(getApplicationContext()).setSharedPreferences("USER_STATUS",user.getStatus());
                    SharedPrefHelper.getInstance(getApplicationContext()).setSharedPreferences("USER_ID",user.getId());
                    SharedPrefHelper.getInstance(getApplicationContext()).setSharedPreferences("POINT",user.getPoint());
                    SharedPrefHelper.getInstance(getApplicationContext()).setSharedPreferences("GENDER",user.getGender());
                    FirebaseMessageUtil.resetAllTags(user.getId(), SmsAuthActivity.this.getApplicationContext());
                    moveToMainActivity(user);
                }
            }

            @Override
            public void onParse(int statusCode, Map<String, String> headers, byte[] rawData, long contentLength) {
                HttpUtil.checkSessionCookie(headers, getApplicationContext());
            }
        }).execute();

    }


    @OnClick(R.id.resend_auth_button)
    void onClickReSendSms() {
        // Re-runs the full validation on whatever the number field holds now, so an edited number
        // is accepted and replaces the stored one on success.
        this.onClickSendSms();
    }

    @OnClick(R.id.auth_button)
    void onClickAuth(){
        String authNumber  = smsAuthNumberEditText.getText().toString();
        String errorMessage = "";
        // Spaces are rejected here, so the trim below only strips other leading or trailing
        // whitespace such as tabs or line breaks.
        if(authNumber.indexOf(" ") >= 0){
            errorMessage = this.getString(R.string.invalid_space);
        } else if(StringUtil.isEmpty(authNumber)){
            errorMessage = this.getString(R.string.empty_sms_auth);
        }
        if( StringUtil.isNotEmpty(errorMessage)) {
            SnackbarUtil.getSnackbar(smsAuthNumberEditText, errorMessage).show();
        } else {
            signUp(authNumber.trim());
        }
    }

    @OnClick(R.id.back_button)
    void onClickBack(){
        finish();
    }

    /**
     * The User travels as a Serializable extra under "user", so User must implement Serializable.
     */
    private void moveToMainActivity(User user) {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        intent.putExtras(bundle);
        // Clearing the task removes this and earlier sign-up screens, so back from the main screen
        // does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
