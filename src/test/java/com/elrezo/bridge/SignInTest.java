/*
 * Drives SignInActivity against the local server. A good sign-in stores the session and profile in
 * preferences and opens MainActivity. Bad input is caught by snackbars before any request is made,
 * and the server's refusal shows as a toast. Finding the id and resetting the password both go
 * through a choice dialog, then the phone check on PhoneSignInActivity, whose result is handed
 * back to the sign-in screen, and then a one-button dialog. The static helpers are shared with the
 * package's other tests.
 */
package com.elrezo.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrezo.bridge.domain.main.MainActivity;
import com.elrezo.bridge.domain.sign.SignInActivity;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.SharedPrefHelper;
import com.firebase.ui.auth.PhoneSignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign in, find the e-mail id and reset the password from SignInActivity.
 */
public class SignInTest extends AppRunner {

    /**
     * The password all the seeded accounts share.
     */
    static final String PASSWORD = "password1234";

    @Test
    public void signInStoresTheSessionAndOpensMain() {
        signIn("man@bridge.example", PASSWORD);
        MainActivity main = next(MainActivity.class);

        SharedPrefHelper prefs = SharedPrefHelper.getInstance(main);
        assertEquals("1001", prefs.getSharedPreferences("USER_ID", ""));
        assertEquals(28, prefs.getSharedPreferences("POINT", 0)); // 25 and today's login bonus of 3
        assertEquals("M", prefs.getSharedPreferences("GENDER", ""));
        assertEquals("A", prefs.getSharedPreferences("USER_STATUS", ""));
        assertTrue(prefs.getSharedPreferences("enableCard", false));
        // The server's session cookie is kept, so later requests are made as this user.
        assertTrue(HttpUtil.getSessionCookie(main).startsWith("SESSION="));
        assertEquals("28", ((TextView) main.findViewById(R.id.point_text)).getText().toString());
    }

    @Test
    public void signInChecksTheFieldsAndShowsTheServersRefusal() {
        SignInActivity signIn = openSignIn();
        // Each case breaks one field of a valid sign-in and names the snackbar message expected.
        // For example, a trailing space in the e-mail gives invalid_space.
        String[][] cases = {
                {"man@bridge.example ", PASSWORD, signIn.getString(R.string.invalid_space)},
                {"", PASSWORD, signIn.getString(R.string.empty_email)},
                {"man.bridge.example", PASSWORD, signIn.getString(R.string.invalid_email)},
                {"man@bridge.example", "", signIn.getString(R.string.empty_password)},
                {"man@bridge.example", "abc", signIn.getString(R.string.short_password)}};
        for (String[] c : cases) {
            type(signIn, R.id.email_edit_text, c[0]);
            type(signIn, R.id.password_edit_text, c[1]);
            click(signIn, R.id.sign_in_button);
            // Waits for the message instead of reading the snackbar once, because the previous
            // case's snackbar may still be showing.
            snackbar(signIn, c[2]);
        }
        // The e-mail is still the valid one from the last case, so only the password is wrong and
        // the request reaches the server.
        type(signIn, R.id.password_edit_text, "wrongpass");
        click(signIn, R.id.sign_in_button);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("이메일 또는 비밀번호가 일치하지 않습니다", ShadowToast.getTextOfLatestToast());
        // No screen is asked for and no cookie is stored, so a refusal leaves the session empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", HttpUtil.getSessionCookie(signIn));
    }

    @Test
    public void findIdShowsTheEmailOfTheVerifiedPhoneAndFillsTheField() {
        SignInActivity signIn = openSignIn();
        click(signIn, R.id.find_button);
        // Row 0 of the choice dialog finds the id; row 1 resets the password.
        pickRow(dialog(signIn, "profileDialogFragment"), 0);
        verifyPhone(signIn, "010-1111-1001");

        DialogFragment found = dialog(signIn, "oneButtonAlertDialogFragment");
        assertTrue(text(found, R.id.description_text).contains("man@bridge.example"));
        // Confirming the result dialog copies the found e-mail into the sign-in field.
        found.getDialog().findViewById(R.id.confirm_button).performClick();
        run(50);
        assertEquals("man@bridge.example", ((TextView) signIn.findViewById(R.id.email_edit_text)).getText().toString());
    }

    @Test
    public void resetPasswordAsksTheEmailVerifiesThePhoneAndTellsTheUser() {
        SignInActivity signIn = openSignIn();
        click(signIn, R.id.find_button);
        pickRow(dialog(signIn, "profileDialogFragment"), 1);
        DialogFragment ask = dialog(signIn, "oneButtonAlertDialogFragment");
        ((TextView) ask.getDialog().findViewById(R.id.edit_text)).setText("woman@bridge.example");
        // The e-mail is typed into the dialog's own edit field before confirming, after which the
        // screen asks for the phone check.
        ask.getDialog().findViewById(R.id.confirm_button).performClick();
        run(50);
        verifyPhone(signIn, "01022222001");

        // The final dialog reuses the tag of the one before it, so the wait is for its text to
        // become notice_pw, not for the tag.
        until(() -> text(dialog(signIn, "oneButtonAlertDialogFragment"), R.id.description_text)
                .equals(signIn.getString(R.string.notice_pw)));
        // The server logs the reset with the account and then the new password, so a prefix match
        // confirms which account was reset.
        assertTrue(ShadowLog.getLogsForTag("BackendServer").stream()
                .anyMatch(log -> log.msg.startsWith("resetpasswd woman@bridge.example new password ")));
    }

    /**
     * Types the account into SignInActivity and taps sign in; MainActivity is then asked for.
     */
    static SignInActivity signIn(String email, String password) {
        SignInActivity signIn = openSignIn();
        type(signIn, R.id.email_edit_text, email);
        type(signIn, R.id.password_edit_text, password);
        // Only 50 ms are run after the tap. The server's answer and the MainActivity request may
        // come later, so callers wait for them.
        click(signIn, R.id.sign_in_button);
        return signIn;
    }

    /**
     * SignInActivity as opened, its READ_CONTACTS request (shown by the system) left unanswered.
     */
    static SignInActivity openSignIn() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // This must follow setup, because the screen queues the permission request as it starts.
        // Left in the queue, it would be the first thing next() sees.
        dropPermissionRequest();
        return signIn;
    }

    static void dropPermissionRequest() {
        // Consumes the next started intent and fails unless it is the system permission request.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
    }

    /**
     * The phone sign-in screen the activity asked for, run with the number, and its answer handed back.
     */
    static void verifyPhone(Activity activity, String phoneNumber) {
        // Takes the startActivityForResult request off this activity's queue. receiveResult later
        // matches the same intent to its request code and calls onActivityResult.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhoneSignInActivity.class.getName(), request.intent.getComponent().getClassName());
        // PhoneSignInActivity is built with the request's own intent, as if it had been started.
        PhoneSignInActivity phone = Robolectric.buildActivity(PhoneSignInActivity.class, request.intent).setup().get();
        type(phone, android.R.id.edit, phoneNumber);
        click(phone, android.R.id.button1);
        // The result code and data are whatever the phone screen set when its button was tapped.
        shadowOf(activity).receiveResult(request.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        run(50);
    }

    /**
     * The dialog shown under the tag, once it is there.
     */
    static DialogFragment dialog(Activity activity, String tag) {
        DialogFragment[] dialog = new DialogFragment[1];
        // The fragment is added before its dialog is created and shown, so the wait lasts until
        // the fragment is found and its dialog is showing.
        until(() -> (dialog[0] = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)) != null
                && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing());
        return dialog[0];
    }

    static String text(DialogFragment dialog, int id) {
        // Throws when the id is not in the dialog's window.
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    static void pickRow(DialogFragment dialog, int position) {
        RecyclerView list = dialog.getDialog().findViewById(R.id.select_recycler_view);
        // Rows are laid out after the dialog shows, so the holder for the position is waited for.
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        run(50);
    }

    /**
     * Waits for the snackbar to show the message (the one before goes first).
     */
    static void snackbar(Activity activity, String message) {
        // The comparison is by equality, so an earlier snackbar with a different text keeps the
        // wait going.
        until(() -> message.equals(snackbar(activity)));
    }

    /**
     * The text of the snackbar shown last, "" when none is.
     */
    private static String snackbar(Activity activity) {
        TextView[] last = new TextView[1];
        // The depth-first walk keeps overwriting the slot, so the last snackbar_text view in child
        // order wins.
        find(activity.getWindow().getDecorView(), last);
        return last[0] == null ? "" : last[0].getText().toString();
    }

    private static void find(View view, TextView[] last) {
        if (view.getId() == R.id.snackbar_text) {
            last[0] = (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), last);
            }
        }
    }

}
