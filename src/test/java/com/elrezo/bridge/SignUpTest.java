/*
 * Covers sign-up from SignUpActivity through SmsAuthActivity. The form checks that a gender is
 * chosen before moving on. SmsAuthActivity checks the number's format, asks the server to text a
 * code, and only a matching code creates the account and opens MainActivity. The code is never
 * shown on screen: textedCode reads it from the line the server logs for the number in the form
 * the app sent, such as +82-10-9876-5432 for 01098765432.
 */
package com.elrezo.bridge;

import static com.elrezo.bridge.SignInTest.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elrezo.bridge.domain.main.MainActivity;
import com.elrezo.bridge.domain.sign.SignUpActivity;
import com.elrezo.bridge.domain.sign.SmsAuthActivity;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.util.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign up with the form, the phone check on SmsAuthActivity and the code the server texts.
 */
public class SignUpTest extends AppRunner {

    @Test
    public void signUpVerifiesThePhoneCreatesTheAccountAndOpensMain() {
        SignUpActivity form = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        click(form, R.id.female_button);
        type(form, R.id.email_edit_text, "newbie@bridge.example");
        type(form, R.id.password_edit_text, "secret12");
        // Gender, e-mail and password travel to SmsAuthActivity; the rejection test builds that
        // screen with the same three extras.
        click(form, R.id.next_button);
        SmsAuthActivity sms = next(SmsAuthActivity.class);

        type(sms, R.id.cell_phone_number_edit_text, "01098765432");
        click(sms, R.id.send_auth_button);
        String code = textedCode(sms, "+82-10-9876-5432");
        type(sms, R.id.sms_auth_number_edit_text, code);
        click(sms, R.id.auth_button);
        MainActivity main = next(MainActivity.class);

        User user = (User) main.getIntent().getSerializableExtra("user");
        SharedPrefHelper prefs = SharedPrefHelper.getInstance(main);
        assertEquals(user.getId(), prefs.getSharedPreferences("USER_ID", ""));
        assertEquals("F", prefs.getSharedPreferences("GENDER", ""));
        assertEquals("P", prefs.getSharedPreferences("USER_STATUS", ""));
        // A new account starts with 20 points and status P, where the seeded account has A.
        assertEquals(20, prefs.getSharedPreferences("POINT", 0));
    }

    @Test
    public void signUpChecksTheGenderThePhoneAndTheCode() {
        SignUpActivity form = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(form, R.id.email_edit_text, "late@bridge.example");
        type(form, R.id.password_edit_text, "secret12");
        click(form, R.id.next_button);
        // Without a gender tap, the form stops here with empty_gender.
        snackbar(form, form.getString(R.string.empty_gender));

        // Built directly with the extras the form would pass, so the number checks can be tried
        // without another pass through the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsAuthActivity.class)
                .putExtra("gender", "M").putExtra("email", "late@bridge.example").putExtra("password", "secret12");
        SmsAuthActivity sms = Robolectric.buildActivity(SmsAuthActivity.class, intent).setup().get();
        // The cases cover spaces, too few digits, an empty field and a number not starting with
        // 01, each with the snackbar it gives.
        String[][] cases = {
                {"010 9876 5432", sms.getString(R.string.invalid_space_sms)},
                {"010123", sms.getString(R.string.invalid_phone_number)},
                {"", sms.getString(R.string.empty_phone_number)},
                {"02123456789", sms.getString(R.string.invalid_phone_number)}};
        for (String[] c : cases) {
            type(sms, R.id.cell_phone_number_edit_text, c[0]);
            click(sms, R.id.send_auth_button);
            snackbar(sms, c[1]);
        }
        // A number typed with dashes is not sent.
        type(sms, R.id.cell_phone_number_edit_text, "010-9876-5432");
        click(sms, R.id.send_auth_button);
        // There is no snackbar to wait for, so 300 ms are run; the code field staying hidden shows
        // that no code was asked for.
        run(300);
        assertEquals(View.GONE, sms.findViewById(R.id.sms_auth_number_edit_text).getVisibility());

        // Ten digits are accepted too: 0179876543 goes out as +82-17-987-6543, with a three-digit
        // middle group.
        type(sms, R.id.cell_phone_number_edit_text, "0179876543");
        click(sms, R.id.send_auth_button);
        textedCode(sms, "+82-17-987-6543");
        // An empty code is caught on the screen, while a wrong one reaches the server and is
        // refused with a toast.
        type(sms, R.id.sms_auth_number_edit_text, "");
        click(sms, R.id.auth_button);
        snackbar(sms, sms.getString(R.string.empty_sms_auth));
        type(sms, R.id.sms_auth_number_edit_text, "1234567");
        click(sms, R.id.auth_button);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("인증번호가 일치하지 않습니다", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The code the server "texted" to the number as the app sent it, once the code field shows.
     */
    private static String textedCode(SmsAuthActivity sms, String phoneNumber) {
        // The log line reads "authphone <number> code <code>", so everything after the prefix is
        // the code.
        String prefix = "authphone " + phoneNumber + " code ";
        String[] code = new String[1];
        // The map lambda stores the code as a side effect of the first matching line, and
        // findFirst stops the stream there.
        until(() -> ShadowLog.getLogsForTag("BackendServer").stream().filter(log -> log.msg.startsWith(prefix))
                .map(log -> code[0] = log.msg.substring(prefix.length())).findFirst().isPresent());
        // The code field appears once the app has the server's answer, so typing waits for it.
        until(() -> shown(sms.findViewById(R.id.sms_auth_number_edit_text)));
        return code[0];
    }
}
