// Stand-in for FirebaseUI Auth's phone sign-in screen: the user types a phone number
// (android.R.id.edit) and taps verify (android.R.id.button1); the number counts as verified, the
// user is signed in (FirebaseAuth) and the screen returns RESULT_OK. Back returns RESULT_CANCELED.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;

public class PhoneSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("휴대폰 번호 인증");

        final EditText phoneNumberText = new EditText(this);
        phoneNumberText.setId(android.R.id.edit);
        phoneNumberText.setHint("휴대폰 번호");
        phoneNumberText.setInputType(InputType.TYPE_CLASS_PHONE);

        Button verifyButton = new Button(this);
        verifyButton.setId(android.R.id.button1);
        verifyButton.setText("인증");
        verifyButton.setOnClickListener(view -> {
            String phoneNumber = phoneNumberText.getText().toString().trim();
            // Any non-empty text is taken as the number, with no format check, unlike FirebaseUI's
            // phone screen, which rejects an invalid number before it sends a code.
            if (phoneNumber.isEmpty()) {
                phoneNumberText.setError("휴대폰 번호를 입력해주세요");
                return;
            }
            FirebaseAuth.getInstance().signInWithVerifiedPhoneNumber(phoneNumber);
            setResult(RESULT_OK, new Intent().putExtra(IdpResponse.EXTRA_PHONE_NUMBER, phoneNumber));
            finish();
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(phoneNumberText);
        layout.addView(verifyButton);
        setContentView(layout);
    }
}
