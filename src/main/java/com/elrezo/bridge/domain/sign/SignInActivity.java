/*
 * Runs the email/password sign-in screen and the recovery flows for a forgotten email ID or
 * password. Sign-in checks the two fields locally, posts them to the account server, stores the
 * returned user's status, id, point and gender in shared preferences, and opens MainActivity in a
 * fresh task. Recovery starts from a two-choice dialog, verifies a phone number through the
 * FirebaseUI phone provider, and onActivityResult then sends the Firebase user's ID token to the
 * server to look up the email or reset the password. The email typed for a reset is kept in
 * tempEmailId between the dialog and the activity result. Each field's text color and underline
 * switch between black and dimmed as it becomes non-empty or empty.
 */
package com.elrezo.bridge.domain.sign;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.common.AlertDialogFragment;
import com.elrezo.bridge.domain.common.BaseDialogFragment;
import com.elrezo.bridge.domain.common.OneButtonAlertDialogFragment;
import com.elrezo.bridge.domain.main.MainActivity;
import com.elrezo.bridge.domain.profile.ProfileCodeDialogFragment;
import com.elrezo.bridge.model.FindUser;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.model.UserInfoCode;
import com.elrezo.bridge.network.HttpMethod;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.ProgressHandler;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.util.FirebaseMessageUtil;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.LogUtil;
import com.elrezo.bridge.util.SharedPrefHelper;
import com.elrezo.bridge.util.SnackbarUtil;
import com.elrezo.bridge.util.StringUtil;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SignInActivity extends AppCompatActivity {
    /**
     * Request code for the READ_CONTACTS prompt; onRequestPermissionsResult matches on it and
     * fills the default email whatever the grant result was.
     */
    static final int READ_CONTACTS_PERMISSION_REQUEST = 9999;
    /**
     * Two request codes tell onActivityResult which recovery flow a finished phone verification
     * belongs to: 998 leads to findId, 999 to findPw.
     */
    private static final int RC_PHONE_SIGN_IN_FOR_ID = 998;
    private static final int RC_PHONE_SIGN_IN_FOR_PW = 999;
    @BindView(R.id.email_edit_text)
    EditText emailEditText;
    @BindView(R.id.password_edit_text)
    EditText passwordEditText;
    @BindView(R.id.sign_in_button)
    TextView signInButton;

    @BindView(R.id.find_button)
    TextView findButton;

    /**
     * Email typed in the password-reset dialog, set before the phone sign-in for 999 starts and
     * read back in onActivityResult to call findPw; stays null if only the ID flow has run.
     */
    private String tempEmailId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        ButterKnife.bind(this);

        // OR-ing the flag adds the underline while keeping the paint flags already set.
        findButton.setPaintFlags(findButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The account lookup in setDefaultEmail is deferred to onRequestPermissionsResult when the
        // permission is missing, and runs at once when it is already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACTS_PERMISSION_REQUEST);
        } else {
            setDefaultEmail();
        }

        // Each edit restyles the field: any non-empty text turns it black, clearing it dims it
        // again.
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isNotEmpty(s)) {
                    setEnableView(emailEditText);
                } else {
                    setDisableView(emailEditText);
                }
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
                if (StringUtil.isNotEmpty(s)) {
                    setEnableView(passwordEditText);
                } else {
                    setDisableView(passwordEditText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Prefills the email field with the first Google account name; when none is found the field
     * gets "" and is dimmed.
     */
    private void setDefaultEmail() {
        String defaultGmail = getGoogleAccount();
        emailEditText.setText(defaultGmail);
        if (StringUtil.isNotEmpty(defaultGmail)) {
            setEnableView(emailEditText);
        } else {
            setDisableView(emailEditText);
        }
    }

    private void setEnableView(TextView view) {
        view.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.main_black));
        view.setBackgroundResource(R.drawable.black_text_underline);
    }

    private void setDisableView(TextView view) {
        view.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dimmed_color));
        view.setBackgroundResource(R.drawable.dimmed_text_underline);
    }

    /**
     * Walks the AccountManager accounts in order and returns the name of the first one of type
     * "com.google", logging every other account it passes; returns "" when none matches or the
     * list is empty.
     */
    private String getGoogleAccount() {
        AccountManager manager = AccountManager.get(this); // "this" references the current Context
        Account[] accounts = manager.getAccounts();
        for (Account account : accounts) {
            if (account != null && "com.google".equals(account.type)) {
                return account.name;
            } else {
                LogUtil.d("ACCT", "eclair account - name=" + account.name + ", type=" + account.type);
            }
        }
        return "";
    }

    /**
     * Checks run in a fixed order and the first failure wins. The space check uses the untrimmed
     * text, so a leading or trailing space is rejected too. For example "user@x" with password
     * "abc" passes the space, empty and "@" checks, then fails the length check because 3 < 4. The
     * email check only looks for an "@".
     */
    @OnClick(R.id.sign_in_button)
    void onClickSignIn() {
        String tempEmail = emailEditText.getText().toString().trim();
        String tempPassword = passwordEditText.getText().toString().trim();
        String validMessage = "";

        if (emailEditText.getText().toString().indexOf(" ") >= 0 || passwordEditText.getText().toString().indexOf(" ") >= 0) {
            validMessage = getString(R.string.invalid_space);
        } else if (StringUtil.isEmpty(tempEmail)) {
            validMessage = getString(R.string.empty_email);
        } else if (tempEmail.indexOf("@") < 0) {
            validMessage = getString(R.string.invalid_email);
        } else if (StringUtil.isEmpty(tempPassword)) {
            validMessage = getString(R.string.empty_password);
        } else if (tempPassword.length() < 4) {
            validMessage = getString(R.string.short_password);
        }

        // A non-empty message means a check failed; it is shown in a snackbar anchored on the
        // sign-in button and no request is sent.
        if (StringUtil.isNotEmpty(validMessage)) {
            SnackbarUtil.getSnackbar(signInButton, validMessage).show();
            return;
        }

        // The form fields "email" and "passwd" are posted to the signin endpoint, and the reply is
        // parsed into a User.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("email", emailEditText.getText().toString().trim()));
        params.add(new BasicNameValuePair("passwd", passwordEditText.getText().toString().trim()));

        LogUtil.d("email : " + emailEditText.getText().toString().trim());

        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://app-server.example/account/signin",
                User.class, params, HttpMethod.POST, getApplicationContext());
        RequestFactory requestFactory = new RequestFactory();
        requestFactory.setProgressHandler(new ProgressHandler<User>(this, false));

        requestFactory.create(httpRequestVO, new HttpResponseCallback<User>() {
            // The raw response headers go to HttpUtil.checkSessionCookie together with the
            // application context.
            @Override
            public void onParse(int statusCode, Map<String, String> headers, byte[] rawData, long contentLength) {
                HttpUtil.checkSessionCookie(headers, getApplicationContext());
            }

            @Override
            public void onResponse(User user) {
                // Status, id, point and gender are written to shared preferences under fixed keys,
                // each through the SharedPrefHelper instance for the application context.
                if (user != null) {
                    SharedPrefHelper.getInstance(getApplicationContext())
                            .setSharedPreferences("USER_STATUS", user.getStatus());
                    SharedPrefHelper.getInstance(getApplicationContext())
                            .setSharedPreferences("USER_ID", user.getId());
                    SharedPrefHelper.getInstance(getApplicationContext())
                            .setSharedPreferences("POINT", user.getPoint());
                    SharedPrefHelper.getInstance(getApplicationContext())
                            .setSharedPreferences("GENDER", user.getGender());
                }

                // A null user stops here, so the screen stays open and nothing else happens.
                if (user == null) return;
                // Firebase messaging tags are reset for this user id before moving on to the main
                // screen.
                FirebaseMessageUtil.resetAllTags(user.getId(), getApplicationContext());
                Intent intent = new Intent(SignInActivity.this, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", user);
                intent.putExtras(bundle);
                // NEW_TASK together with CLEAR_TASK removes this screen from the back stack, so
                // pressing back in MainActivity does not return to sign-in.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }).execute();
    }

    @OnClick(R.id.find_button)
    void onClickFind() {
        // The chooser offers two entries with codes "id" and "pw". The listener checks only for
        // "id", so any other code goes down the password path.
        ProfileCodeDialogFragment dialogFragment = new ProfileCodeDialogFragment();
        dialogFragment.setTitle("아이디 / 비밀번호 찾기");
        List<UserInfoCode> userInfoCodeList = new ArrayList<>();
        UserInfoCode findIdCode = new UserInfoCode();
        findIdCode.setValue("아이디(이메일) 찾기");
        findIdCode.setCode("id");
        userInfoCodeList.add(findIdCode);
        UserInfoCode findPwCode = new UserInfoCode();
        findPwCode.setValue("비밀번호 찾기");
        findPwCode.setCode("pw");
        userInfoCodeList.add(findPwCode);
        dialogFragment.setCodeList(userInfoCodeList);
        dialogFragment.setSelectCodeListener((result) -> {
            if ("id".equals(result.getCode())) {
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                // Setting "ko" before launching the phone UI makes Firebase send its verification
                // messages in Korean.
                firebaseAuth.setLanguageCode("ko");
                signInWithPhone(RC_PHONE_SIGN_IN_FOR_ID);
            } else {
                // The password path first asks for the account email in an editable dialog.
                // Confirming stores the input in tempEmailId and only then starts phone
                // verification, so the email is in place when onActivityResult calls findPw.
                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("title", "비밀번호 찾기");
                bundle.putBoolean("signout_editable", true);
                bundle.putString("signout_editable_hint", "가입한 이메일 아이디를 입력해주세요");
                bundle.putString("confirm", "확인");
                bundle.putString("cancel", "취소");
                alertDialogFragment.setArguments(bundle);
                alertDialogFragment.setEditableConfirmListener(input -> {
                    tempEmailId = input;
                    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                    firebaseAuth.setLanguageCode("ko");
                    signInWithPhone(RC_PHONE_SIGN_IN_FOR_PW);
                });
                alertDialogFragment.show(getFragmentManager(), "oneButtonAlertDialogFragment");
            }
        });
        dialogFragment.show(getFragmentManager(), "profileDialogFragment");
    }

    /**
     * Builds a FirebaseUI sign-in intent that offers only the phone provider. The given request
     * code comes back in onActivityResult and picks the recovery call.
     */
    public void signInWithPhone(int requestCode) {
        List<AuthUI.IdpConfig> providers = Collections.singletonList(new AuthUI.IdpConfig.PhoneBuilder().build());
        AuthUI.SignInIntentBuilder signInIntentBuilder = AuthUI.getInstance().createSignInIntentBuilder();
        Intent signInIntent = signInIntentBuilder.setAvailableProviders(providers).build();
        startActivityForResult(signInIntent, requestCode);
    }

    @OnClick(R.id.back_button)
    void onClickBack() {
        finish();
    }

    /**
     * Sends the Firebase ID token to the findid endpoint. When the reply is non-null, a dialog
     * shows the found email, and confirming it copies that email into the email field and styles
     * the field as filled. A null reply shows nothing.
     */
    private void findId(String firAccessToken) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("firAccessToken", firAccessToken));
        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://app-server.example/account/findid",
                FindUser.class, params, HttpMethod.POST, getApplicationContext());
        RequestFactory requestFactory = new RequestFactory();
        requestFactory.setProgressHandler(new ProgressHandler<FindUser>(this, false));

        requestFactory.create(httpRequestVO, new HttpResponseCallback<FindUser>() {
            @Override
            public void onResponse(FindUser findUser) {
                if (findUser != null) {
                    String emailString = getString(R.string.notice_email_id, findUser.getEmail());
                    OneButtonAlertDialogFragment oneButtonAlertDialogFragment = OneButtonAlertDialogFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "이메일 확인");
                    bundle.putString("description", emailString);
                    oneButtonAlertDialogFragment.setArguments(bundle);
                    oneButtonAlertDialogFragment.setConfirmListener(new BaseDialogFragment.ConfirmListener() {
                        @Override
                        public void onDialogConfirmed() {
                            emailEditText.setText(findUser.getEmail());
                            setEnableView(emailEditText);
                        }
                    });
                    oneButtonAlertDialogFragment.show(getFragmentManager(), "oneButtonAlertDialogFragment");
                }
            }
        }).execute();
    }

    /**
     * Sends the Firebase ID token and the stored email to the resetpasswd endpoint. A non-null
     * reply only shows a fixed notice and leaves the form unchanged.
     */
    private void findPw(String firAccessToken, String email) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("firAccessToken", firAccessToken));
        params.add(new BasicNameValuePair("email", email));
        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://app-server.example/account/resetpasswd",
                FindUser.class, params, HttpMethod.POST, getApplicationContext());
        RequestFactory requestFactory = new RequestFactory();
        requestFactory.setProgressHandler(new ProgressHandler<FindUser>(this, false));

        requestFactory.create(httpRequestVO, new HttpResponseCallback<FindUser>() {
            @Override
            public void onResponse(FindUser findUser) {
                if (findUser != null) {
                    OneButtonAlertDialogFragment oneButtonAlertDialogFragment = OneButtonAlertDialogFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "비밀번호 확인");
                    bundle.putString("description", getString(R.string.notice_pw));
                    oneButtonAlertDialogFragment.setArguments(bundle);
                    oneButtonAlertDialogFragment.show(getFragmentManager(), "oneButtonAlertDialogFragment");
                }
            }
        }).execute();
    }

    /**
     * Only the two phone-verification codes are handled. On RESULT_OK the current Firebase user's
     * token is fetched with forceRefresh true. That call completes asynchronously, so findId or
     * findPw runs inside the listener. A missing user or a failed token task shows the failure
     * toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_PHONE_SIGN_IN_FOR_ID || requestCode == RC_PHONE_SIGN_IN_FOR_PW) {
            IdpResponse response = IdpResponse.fromResultIntent(data);
            if (resultCode == RESULT_OK) {
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    user.getIdToken(true).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            String idToken = task.getResult().getToken();
                            if (requestCode == RC_PHONE_SIGN_IN_FOR_ID) {
                                findId(idToken);
                            } else {
                                findPw(idToken, tempEmailId);
                            }
                        } else {
                            showAuthFailMessage();
                        }
                    });
                } else {
                    showAuthFailMessage();
                }
            } else if (response != null) {
                showAuthFailMessage();
            }
        }
    }

    /**
     * Shows the fail_auth text as a long toast, shared by every phone-verification failure path.
     */
    private void showAuthFailMessage() {
        Toast.makeText(this, getString(R.string.fail_auth), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case READ_CONTACTS_PERMISSION_REQUEST:
                setDefaultEmail();
                break;
        }
    }
}
