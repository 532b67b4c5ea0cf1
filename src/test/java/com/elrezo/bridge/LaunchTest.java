/*
 * Checks how the app starts. On a fresh install SplashActivity leads to StartActivity. After a
 * sign-in, a new launch goes straight to MainActivity with the user, the system check and any push
 * type passed as extras. The notice dialog's choice not to read it again must survive a relaunch
 * through the NOTICE_ID preference. The intro test pages through the ViewPager, matching each
 * dot's background to the current page, and then follows the sign-in and sign-up buttons.
 */
package com.elrezo.bridge;

import static com.elrezo.bridge.SignInTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.elrezo.bridge.domain.main.MainActivity;
import com.elrezo.bridge.domain.sign.SignInActivity;
import com.elrezo.bridge.domain.sign.SignUpActivity;
import com.elrezo.bridge.model.SystemCheck;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.util.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Launching from SplashActivity, and the intro on StartActivity.
 */
public class LaunchTest extends AppRunner {

    @Test
    public void launchOpensStartOnAFreshInstallAndMainWithAStoredSession() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(StartActivity.class);

        SignInTest.signIn("man@bridge.example", SignInTest.PASSWORD);
        // Waiting until MainActivity is asked for lets the sign-in store its session. That request
        // stays queued, and launch clears it.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        // The push type goes in as the type extra of the SplashActivity intent and comes back as
        // schemeType on MainActivity.
        MainActivity main = launch("evaluate");
        assertEquals("1001", ((User) main.getIntent().getSerializableExtra("user")).getId());
        assertEquals(1, ((SystemCheck) main.getIntent().getSerializableExtra("systemCheckResponse")).getNoticeid().intValue());
        assertEquals("evaluate", main.getIntent().getStringExtra("schemeType"));

        // The notice shows until "don't read again" is tapped, then not for the same id.
        assertEquals("브릿지 새 단장 안내", SignInTest.text(dialog(main, "alertDialogFragment"), R.id.title_text));
        dialog(main, "alertDialogFragment").getDialog().findViewById(R.id.confirm_button).performClick();
        // Confirming stored the notice id 1 carried by the system check, which a later launch
        // compares against.
        assertEquals(1, SharedPrefHelper.getInstance(main).getSharedPreferences("NOTICE_ID", -1));
        main = launch(null);
        // Half a second lets the relaunched screen receive the system check, which would bring the
        // notice back if the stored id were not honoured.
        run(500);
        assertNull(main.getFragmentManager().findFragmentByTag("alertDialogFragment"));
    }

    @Test
    public void introPagesWithItsDotsAndLeadsToSignInAndSignUp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewPager pager = start.findViewById(R.id.view_pager);
        int[] dots = {R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4, R.id.dot_5};
        assertEquals(dots.length, pager.getAdapter().getCount());
        for (int page = 0; page < dots.length; page++) {
            pager.setCurrentItem(page);
            run(50);
            for (int i = 0; i < dots.length; i++) {
                View dot = start.findViewById(dots[i]);
                // Exactly one dot is on: the one whose index equals the current page, so on page 2
                // only dot_3 is paging_on.
                int expected = i == page ? R.drawable.paging_on : R.drawable.paging_off;
                // Drawables are compared by constant state, because getDrawable returns a new
                // instance each time, but instances from one resource share their state.
                assertEquals(ContextCompat.getDrawable(start, expected).getConstantState(), dot.getBackground().getConstantState());
            }
        }
        click(start, R.id.sign_in);
        next(SignInActivity.class);
        // Starting SignInActivity queued its READ_CONTACTS request behind it. That request must be
        // taken off before the sign-up screen's request can be checked.
        SignInTest.dropPermissionRequest();
        click(start, R.id.sign_up);
        next(SignUpActivity.class);
    }

    /**
     * Launches the app anew (from a push of the given type, or none), the screens asked for before set aside.
     */
    private static MainActivity launch(String pushType) {
        // Empties the started-activity queue so that next(MainActivity.class) waits for the screen
        // this launch asks for, not one left over from before.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // e.g. the notification permission request of the earlier MainActivity
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        if (pushType != null) {
            intent.putExtra("type", pushType);
        }
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return next(MainActivity.class);
    }
}
