/*
 * Gives every test a fresh host. Before each test it installs Firebase's init provider and starts
 * BackendServer on the application. After each test it cancels every queued Volley request and
 * stops the server. The static helpers drive the app from outside: run and until pump the main
 * looper in real time so answers from network threads are delivered, next turns the recorded
 * started intents into Robolectric activities, and the rest type, click, sign in and count the
 * server's log lines.
 */
package com.elrezo.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.elrezo.bridge.domain.main.MainActivity;
import com.elrezo.bridge.domain.sign.SignInActivity;
import com.elrezo.bridge.network.RequestManager;
import com.elrezo.bridge.stub.server.BackendServer;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric, as Android and the user's device would do it:
 * Firebase's init provider installed, the backend stand-in on loopback, the main looper run while the
 * network threads work, and the screens the app asks for started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRunner {

    @Before
    public void startHost() {
        // The provider's onCreate sets up Firebase's default app. It comes first so the server and
        // every activity started afterwards find Firebase ready.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.elrezo.bridge.firebaseinitprovider");
        BackendServer.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopHost() {
        // Answers still on their way belong to this test's app: dropped, as they would be with its process.
        Object requestManager = ReflectionHelpers.getStaticField(RequestManager.class, "instance");
        if (requestManager != null) {
            ((RequestQueue) ReflectionHelpers.getField(requestManager, "requestQueue")).cancelAll(request -> true);
        }
        BackendServer.stop();
    }

    /** Runs the main looper for the given time, letting answers from the server arrive. */
    public static void run(long millis) {
        // The loop idles at least once even for zero millis, and the last idle after the deadline
        // delivers what was posted during the final sleep. For example, run(100) makes about ten
        // idles 10 ms apart plus one more.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // This is a real sleep, not a step of Robolectric's clock, because network threads
                // post their answers to the main looper in wall time.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption becomes an unchecked exception, so callers need not declare
                // InterruptedException.
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void until(BooleanSupplier condition) {
        // The condition is checked before each 20 ms run, so a condition that already holds
        // returns without running the looper. The ten seconds are wall time, and fail ends the
        // loop by throwing.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("the app did not get there in time");
            }
            run(20);
        }
    }

    /** Starts the screen the app asked for last, as Android would. */
    public static Activity next() {
        // getNextStartedActivity removes the intent it returns, so each call consumes one request
        // whether or not it is started here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            // nothing asked for, or a system screen (a permission request) that the host leaves unanswered
            return null;
        }
        try {
            // Loads the class named in the intent's component; asSubclass throws
            // ClassCastException if that class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, post-create, resume and visible. Passing the intent lets
            // the new screen read the extras it was asked with.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the app to ask for a screen of the given type and starts it. */
    public static <T extends Activity> T next(Class<T> type) {
        // The one-element array lets the lambda keep the intent it saw, since captured locals must
        // be effectively final.
        Intent[] intent = new Intent[1];
        // peek leaves the intent queued, so next() below takes this same intent and starts it.
        until(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
        // Fails when the first screen asked for is some other activity, such as one requested
        // earlier and not yet taken off the queue.
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return type.cast(next());
    }

    /** Signs in from a new SignInActivity as a user would who has already let the app read contacts and notify. */
    public static SignInActivity signInWithPermissions(String email, String password) {
        // The permissions are granted before the activity is built, so its checks pass and no
        // system request is queued ahead of the screens the tests wait for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.email_edit_text, email);
        type(signIn, R.id.password_edit_text, password);
        click(signIn, R.id.sign_in_button);
        return signIn;
    }

    /** Signs in with a seeded account's password and starts the main screen it opens. */
    public static MainActivity openMain(String email) {
        // All the seeded accounts use this password; SignInTest.PASSWORD holds the same value.
        signInWithPermissions(email, "password1234");
        MainActivity main = next(MainActivity.class);
        // The extra 200 ms let the main screen's first server answers arrive before the caller
        // acts on it.
        run(200);
        return main;
    }

    /** How many requests the server answered whose log line starts with the given "METHOD /path". */
    public static long hits(String request) {
        // Each line the server logs under the tag BackendServer is matched by its prefix. For
        // example, "GET /account/userinfos" counts every such request whatever follows it.
        return ShadowLog.getLogsForTag("BackendServer").stream().filter(log -> log.msg.startsWith(request)).count();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The 50 ms run delivers what the click posted, along with quick server answers, before
        // the caller checks the screen.
        run(50);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * isShown is false when the view or any ancestor is not visible or is not attached. Null
     * counts as not shown, so findViewById results can be passed straight in.
     */
    public static boolean shown(View view) {
        return view != null && view.isShown();
    }
}
