/*
 * Exercises the settings screens after a real sign-in: push toggles and logout, password-change
 * validation and success, and account pause and deletion. signedIn waits for MainActivity and then
 * builds the screen under test. Server calls are confirmed by searching BackendServer log lines.
 * Every sign-out path goes through assertStartedAfresh, which requires StartActivity to start with
 * a cleared task. Snackbars are found by walking the whole view tree and keeping the last match.
 */
package com.elrezo.bridge.domain.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrezo.bridge.AppRunner;
import com.elrezo.bridge.R;
import com.elrezo.bridge.StartActivity;
import com.elrezo.bridge.domain.main.MainActivity;
import com.elrezo.bridge.util.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SettingTest extends AppRunner {

    @Test
    public void pushTogglesStoreTheirFlagsAndLogoutEndsAtStart() {
        SettingActivity setting = signedIn("man@bridge.example", "password1234", SettingActivity.class);
        // Card is toggled once and chat twice. Both start on, so card ends off and chat ends on
        // again. The getter defaults are the opposite of the expected values, so a missing key
        // fails the asserts.
        click(setting, R.id.card_setting_button);
        click(setting, R.id.chat_setting_button);
        click(setting, R.id.chat_setting_button);
        assertFalse(SharedPrefHelper.getInstance(setting).getSharedPreferences("enableCard", true));
        assertTrue(SharedPrefHelper.getInstance(setting).getSharedPreferences("enableChat", false));
        // The drawable is checked by its resource id, which proves the icon follows the stored
        // flag.
        assertEquals(R.drawable.toggle_off, shadowOf(((ImageButton) setting.findViewById(R.id.card_setting_button)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.toggle_on, shadowOf(((ImageButton) setting.findViewById(R.id.chat_setting_button)).getDrawable()).getCreatedFromResId());

        click(setting, R.id.logout_layout);
        assertStartedAfresh();
        assertEquals("", SharedPrefHelper.getInstance(setting).getSharedPreferences("USER_ID", ""));
    }

    @Test
    public void changingThePasswordChecksTheFieldsThenTheServerTakesIt() {
        SettingActivity setting = signedIn("man@bridge.example", "password1234", SettingActivity.class);
        click(setting, R.id.change_pw_layout);
        ChangePwActivity pw = next(ChangePwActivity.class);
        // Each case gives the current, new and confirm fields and the expected snackbar. The new
        // password is trimmed before checks: a single space counts as empty and " abc " as three
        // characters.
        String[][] cases = {
                {"", "", "", "현재 비밀번호를 입력해주세요"},
                {"password1234", " ", "", "새 비밀번호를 입력해주세요"},
                {"password1234", " abc ", "abc", "비밀번호는 4자 이상 입력해주세요"},
                {"password1234", "newpass1", "newpass2", "확인해주신 새 비밀번호가 일치하지 않습니다"}};
        for (String[] c : cases) {
            type(pw, R.id.now_pw_edit_text, c[0]);
            type(pw, R.id.password_edit_text, c[1]);
            type(pw, R.id.password_confirm_edit_text, c[2]);
            click(pw, R.id.change_pw_button);
            until(() -> c[3].equals(snackbar(pw)));
            // Three idle seconds pass before the next case, so an earlier snackbar isn't taken for
            // the next case's message.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        // None of the field errors reached the server.
        assertFalse(logged("POST /account/changepasswd"));

        type(pw, R.id.now_pw_edit_text, "wrong1234");
        type(pw, R.id.password_edit_text, "newpass1");
        // The confirm field has a trailing space and still matches. The wrong current password is
        // reported by toast, not snackbar.
        type(pw, R.id.password_confirm_edit_text, "newpass1 ");
        click(pw, R.id.change_pw_button);
        until(() -> "현재 비밀번호가 일치하지 않습니다".equals(ShadowToast.getTextOfLatestToast()));
        type(pw, R.id.now_pw_edit_text, "password1234");
        click(pw, R.id.change_pw_button);
        // dialog() returns null until the fragment exists, so this waits for the success alert.
        until(() -> dialog(pw, "oneButtonAlertDialogFragment") != null);
        assertEquals("비밀번호가 변경되었습니다.", text(dialog(pw, "oneButtonAlertDialogFragment").getDialog().findViewById(R.id.description_text)));
        dialog(pw, "oneButtonAlertDialogFragment").getDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(pw.isFinishing());

        // Signing in with the new password proves the change was stored.
        signedIn("man@bridge.example", "newpass1", SettingActivity.class);
    }

    @Test
    public void pausingWithAReasonAndQuittingSignOutAtStart() {
        SettingActivity setting = signedIn("man@bridge.example", "password1234", SettingActivity.class);
        click(setting, R.id.signout_layout);
        // Pause and quit share the one-button alert tag and are told apart by their titles.
        DialogFragment pause = dialog(setting, "oneButtonAlertDialogFragment");
        assertEquals("계정을 휴면할까요?", text(pause.getDialog().findViewById(R.id.title_text)));
        ((TextView) pause.getDialog().findViewById(R.id.edit_text)).setText("잠시 쉴게요");
        pause.getDialog().findViewById(R.id.confirm_button).performClick();
        // The pause request carries status S and the typed reason; quit below carries status D.
        until(() -> logged("signout 1001 status S reason 잠시 쉴게요"));
        assertStartedAfresh();

        setting = signedIn("man@bridge.example", "password1234", SettingActivity.class);
        click(setting, R.id.quit_layout);
        DialogFragment quit = dialog(setting, "oneButtonAlertDialogFragment");
        assertEquals("정말 탈퇴할까요?", text(quit.getDialog().findViewById(R.id.title_text)));
        quit.getDialog().findViewById(R.id.confirm_button).performClick();
        until(() -> logged("signout 1001 status D"));
        assertStartedAfresh();

        // After quitting, the old credentials are rejected and no activity is started.
        signInWithPermissions("man@bridge.example", "password1234");
        until(() -> "이메일 또는 비밀번호가 일치하지 않습니다".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Signs in as a user would (who has let the app read contacts and notify) and opens the screen. */
    private static <T extends Activity> T signedIn(String email, String password, Class<T> screen) {
        signInWithPermissions(email, password);
        // next(MainActivity.class) marks the point where sign-in is complete, before the screen is
        // built.
        next(MainActivity.class);
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void assertStartedAfresh() {
        // peekNextStartedActivity leaves the intent queued so that next(StartActivity.class) can
        // still take it.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        int flags = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getFlags();
        // Only the NEW_TASK and CLEAR_TASK bits are compared; other flags are allowed.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        next(StartActivity.class);
    }

    private static boolean logged(String text) {
        // Substring match against every BackendServer line logged so far.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BackendServer")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        // Unlike the polling helper in the profile test, this returns at once and may return null.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text of the snackbar shown last. */
    private static String snackbar(Activity activity) {
        // 100 ms of main-looper time passes so a snackbar that was just posted is attached before
        // the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView[] last = new TextView[1];
        find(activity.getWindow().getDecorView(), last);
        return last[0] == null ? null : text(last[0]);
    }

    private static void find(View view, TextView[] last) {
        // Depth-first walk. Later matches overwrite earlier ones, so the last snackbar text in
        // tree order wins.
        if (view.getId() == R.id.snackbar_text) {
            last[0] = (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), last);
        }
    }
}
