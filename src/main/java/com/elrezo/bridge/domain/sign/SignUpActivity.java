/*
 * Collects a gender, an email and a password on one screen and, when every check passes, starts
 * SmsAuthActivity with the three values as intent extras. Each gender button stores its choice in
 * gender and restyles both buttons, so the last tap wins and the buttons match the stored value.
 * onClickNext reads the fields only when pressed. It stops at the first rule that fails and shows
 * that rule's message in a snackbar anchored on the next button.
 */
package com.elrezo.bridge.domain.sign;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrezo.bridge.R;
import com.elrezo.bridge.util.SnackbarUtil;
import com.elrezo.bridge.util.StringUtil;

/**
 * Sign-up form: gender, email and password, checked as SignInActivity checks them, then handed to
 * SmsAuthActivity, which creates the account.
 */
public class SignUpActivity extends AppCompatActivity {
    /**
     * Filled by ButterKnife.bind in onCreate; package-private because the binding class in this
     * package writes it directly.
     */
    @BindView(R.id.male_button)
    TextView maleButton;
    @BindView(R.id.female_button)
    TextView femaleButton;
    @BindView(R.id.email_edit_text)
    EditText emailEditText;
    @BindView(R.id.password_edit_text)
    EditText passwordEditText;
    @BindView(R.id.next_button)
    TextView nextButton;

    /**
     * "M" or "F" once a gender button is tapped, "" before.
     */
    private String gender = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Must follow setContentView: the binding looks the ids up in the inflated layout and
        // throws if any of them is missing.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.male_button)
    void onClickMale() {
        gender = "M";
        setEnableView(maleButton);
        setDisableView(femaleButton);
    }

    @OnClick(R.id.female_button)
    void onClickFemale() {
        gender = "F";
        setEnableView(femaleButton);
        setDisableView(maleButton);
    }

    /**
     * Gives the chosen button the dark color and underline while setDisableView dims the other, so
     * after the first tap exactly one button looks chosen.
     */
    private void setEnableView(TextView view) {
        view.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.main_black));
        view.setBackgroundResource(R.drawable.black_text_underline);
    }

    private void setDisableView(TextView view) {
        view.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dimmed_color));
        view.setBackgroundResource(R.drawable.dimmed_text_underline);
    }

    @OnClick(R.id.next_button)
    void onClickNext() {
        String tempEmail = emailEditText.getText().toString().trim();
        String tempPassword = passwordEditText.getText().toString().trim();
        String validMessage = "";

        // The same rules, in the same order, as SignInActivity, after the gender.
        if (StringUtil.isEmpty(gender)) {
            validMessage = getString(R.string.empty_gender);
        } else if (emailEditText.getText().toString().indexOf(" ") >= 0 || passwordEditText.getText().toString().indexOf(" ") >= 0) {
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

        if (StringUtil.isNotEmpty(validMessage)) {
            SnackbarUtil.getSnackbar(nextButton, validMessage).show();
            return;
        }

        // The extra keys must match what SmsAuthActivity reads, and each value is the trimmed text
        // that passed the checks.
        Intent intent = new Intent(SignUpActivity.this, SmsAuthActivity.class);
        intent.putExtra("gender", gender);
        intent.putExtra("email", tempEmail);
        intent.putExtra("password", tempPassword);
        startActivity(intent);
    }

    @OnClick(R.id.back_button)
    void onClickBack() {
        finish();
    }
}
