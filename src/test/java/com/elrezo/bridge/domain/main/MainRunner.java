/*
 * Base class for the main screen's tests. signIn drives SignInActivity with a seed member's
 * credentials, then builds the MainActivity it asked for and keeps that controller in main, so
 * tests can pause, resume, send new intents or recreate it, and leaveMain destroys it after each
 * test. The static helpers read Robolectric's queue of started intents and find texts, rows, tabs
 * and dialogs. send, as and signUp reach the server over HTTP at the app's own server_url,
 * standing in for other members' devices. Since startedIntent removes from the queue and started
 * only peeks, tests poll with started and then consume with startedIntent.
 */
package com.elrezo.bridge.domain.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elrezo.bridge.AppRunner;
import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.sign.SignInActivity;
import com.elrezo.bridge.model.User;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The tabs' tests start signed in: SignInActivity driven as a user, then the MainActivity it asks for.
 * Other members act on the server directly, as their own devices would.
 */
public abstract class MainRunner extends AppRunner {

    /**
     * A seed member, signed in with the same password as every seed account.
     */
    static final String MAN = "man@bridge.example";

    /**
     * Set by signIn and null in tests that never sign in, which leaveMain checks for.
     */
    ActivityController<MainActivity> main;

    /** The screen is left as the user leaves the app, so its tabs stop listening for refreshes. */
    @After
    public void leaveMain() {
        if (main != null) {
            // Runs the remaining lifecycle in order, so the tabs unregister from the event bus
            // before the next test.
            main.pause().stop().destroy();
        }
    }

    MainActivity signIn(String email) {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.email_edit_text, email);
        type(signIn, R.id.password_edit_text, "password1234");
        click(signIn, R.id.sign_in_button);
        // Signing in completes asynchronously; the MainActivity intent appears once it is done.
        until(() -> started(MainActivity.class));
        // Built from that same intent, so its extras reach the main screen. startedIntent also
        // takes it out of the queue.
        main = Robolectric.buildActivity(MainActivity.class, startedIntent()).setup();
        // Gives the main screen's startup loads 500 ms before any checks run.
        run(500);
        // Empties the queue, so later started() checks see only screens asked for after sign-in.
        while (startedIntent() != null) {
            // the permission requests asked for until now are left unanswered
        }
        return main.get();
    }

    static Intent startedIntent() {
        // Removes the intent it answers, and answers null when none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Whether the screen the app asked for last is of the given type. */
    static boolean started(Class<?> type) {
        // Peeks without removing, so until() can poll it repeatedly.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The component is null for implicit intents such as a chooser; those never match.
        return intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName());
    }

    /** The "user" extra of the screen the app asked for last, which must be of the given type. */
    static User startedUser(Class<?> type) {
        until(() -> started(type));
        // Waits for the screen, then consumes its intent. The extra must be a serialized User.
        return (User) startedIntent().getSerializableExtra("user");
    }

    static String text(Activity activity, int id) {
        // Searches the whole window, so views under fragments and dialogs attached to it are found
        // too.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's row at the position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView only has holders for rows that are laid out, so the row is scrolled to
        // and laid out first; otherwise findViewHolderForAdapterPosition would answer null.
        list.scrollToPosition(position);
        run(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of the main screen's tab of the given type. */
    static View tab(MainActivity m, Class<? extends Fragment> type) {
        // The first fragment of that type wins. Its view is null if the fragment has no view.
        for (Fragment fragment : m.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** The snackbar's text shown in the activity's window, or null. */
    static String snackbar(Activity activity) {
        // The Material library's snackbar text id. Answers null when that view is not shown.
        TextView view = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return shown(view) ? view.getText().toString() : null;
    }

    static DialogFragment dialog(Activity activity, String tag) {
        // These dialogs are framework DialogFragments, so the framework fragment manager is asked,
        // not the support one.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Clicks a view of the dialog shown under the tag ("alertDialogFragment": its confirm button). */
    static void clickDialog(Activity activity, String tag, int id) {
        dialog(activity, tag).getDialog().findViewById(id).performClick();
        // Gives the clicked action 50 ms to take effect.
        run(50);
    }

    static void confirm(Activity activity) {
        clickDialog(activity, "alertDialogFragment", R.id.confirm_button);
    }

    /** A request sent straight to the server with the session of as(); answers the session cookie or the body. */
    static String send(String session, String method, String path, String json) throws IOException {
        // The URL comes from the app's server_url resource, so the test reaches the same server
        // the app uses.
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        if (session != null) {
            connection.setRequestProperty("Cookie", session);
        }
        // setDoOutput must come before getOutputStream, which otherwise throws.
        if (json != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(json.getBytes("UTF-8"));
        }
        // Reading a header sends the request. A response with a cookie answers the cookie; any
        // other answers its body.
        String cookie = connection.getHeaderField("Set-Cookie");
        String body = new String(connection.getInputStream().readAllBytes(), "UTF-8");
        // Keeps only the name=value part before the first ';' and drops the cookie's attributes.
        return cookie != null ? cookie.split(";")[0] : body;
    }

    /** Signs a seed member in on the server and answers the session cookie. */
    static String as(String email) throws IOException {
        // Uri.encode escapes the e-mail, so characters such as '@' are safe in the query.
        return send(null, "POST", "/account/signin?passwd=password1234&email=" + Uri.encode(email), null);
    }

    /** A new member (status "P", profile not filled in) signs up on the server; answers the session cookie. */
    static String signUp(String email, String gender, String phone) throws IOException {
        // Asks for an auth code. The server logs it under the tag BackendServer at the end of a
        // message starting with "authphone <phone>".
        send(null, "POST", "/account/authphone?phoneNumber=" + phone, null);
        // The latest matching log wins, so an earlier request for the same phone is ignored. get()
        // throws if none was logged.
        String log = ShadowLog.getLogsForTag("BackendServer").stream().filter(item -> item.msg.startsWith("authphone " + phone))
                .reduce((first, last) -> last).get().msg;
        // The last six characters of that log are the auth code sent with the sign-up.
        return send(null, "PUT", "/account/signup?passwd=password1234&email=" + Uri.encode(email) + "&gender=" + gender
                + "&phoneNumber=" + phone + "&authCode=" + log.substring(log.length() - 6), null);
    }
}
