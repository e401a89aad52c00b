package com.solvarex.psychicsutra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvarex.psychicsutra.activities.PsychicActivity;
import com.solvarex.psychicsutra.server.Server;

import java.io.IOException;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;
import rx.Subscription;

/**
 * Runs the app as a person would: the replacement server (one per JVM, its state back to the seed
 * before each test) and PsychicActivity started under Robolectric with the URL settings pointing
 * at the server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    protected static Server server;

    static {
        try {
            // Port 0 lets the system pick a free port, so runs on one machine do not clash.
            server = Server.start(0);
        } catch (IOException e) {
            // A server that cannot start fails the class load, and so every test.
            throw new IllegalStateException(e);
        }
        System.setProperty("psychicsutra.api", server.getBaseUrl());
        // SignalingSocket reads psychicsutra.chat once, when its class loads, so this must be set
        // before any app code runs.
        System.setProperty("psychicsutra.chat", server.chat.getChatUrl());
    }

    /** Runs the static block before Robolectric builds the first App, whose chat socket reads psychicsutra.chat. */
    @BeforeClass
    public static void startServer() {
    }

    protected ActivityController<PsychicActivity> controller;
    protected PsychicActivity activity;

    @Before
    public void resetServerAndDevice() {
        // Back to the seed, so users, settings and messages from one test do not leak into the
        // next.
        server.getStore().reset();
        // Each test is a fresh app process: the local broadcast manager of an earlier test's app goes with it.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // A device has an id; Robolectric's settings start without one.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "robolectric-device");
    }

    /** The app is closed after each test, so its receivers and screens do not outlive it. */
    @After
    public void closeTheApp() {
        // Tests that never launch leave controller null. An activity a test already destroyed is
        // left alone.
        if (controller != null && !activity.isDestroyed()) {
            // The state is read once, before pause changes it. Only the steps down from the state
            // reached are run, in lifecycle order.
            androidx.lifecycle.Lifecycle.State state = activity.getLifecycle().getCurrentState();
            if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                controller.pause();
            }
            if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                controller.stop();
            }
            controller.destroy();
        }
    }

    /** Starts the app after its first run (the intro already seen). */
    protected PsychicActivity launch() {
        // firstrun false skips the intro. commit writes at once, before setup starts the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.solvarex.psychicsutra", Context.MODE_PRIVATE)
                .edit().putBoolean("firstrun", false).commit();
        // setup runs create, start, postCreate, resume and visible.
        controller = Robolectric.buildActivity(PsychicActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Runs what is due on the main thread. */
    protected static void idle() {
        // In PAUSED looper mode nothing posted to the main thread runs until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's background calls and the main thread run until the condition holds (30 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The 30000 ms deadline allows at most about 1500 rounds of 20 ms sleep. The sleep gives
        // the app's background threads time.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met on the last round still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Whether every server call the screen (a fragment or activity) made has been answered (its subscriptions are over). */
    protected static boolean loadsDone(Object screen) {
        // Read by reflection. A null set counts as done: either no call was made or the list was
        // cleared.
        Set<Subscription> subscriptions = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "mSubscriptionList"), "subscriptions");
        return subscriptions == null || subscriptions.stream().allMatch(Subscription::isUnsubscribed);
    }

    /** The framework fragment shown in the activity's container. */
    protected Fragment current() {
        idle();
        // Idles first, so a fragment transaction just committed is the one found.
        return activity.getFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    protected <T extends Fragment> T waitForScreen(Class<T> type) {
        try {
            waitFor(type.getSimpleName(), () -> type.isInstance(current()));
        } catch (AssertionError e) {
            // The timeout message adds the screen and any dialog, to show where the app stopped.
            throw new AssertionError(e.getMessage() + "; showing " + current() + ": " + screenText() + " / dialog: " + dialogText());
        }
        return type.cast(current());
    }

    /** The first view of the type under root. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // Depth first, in child order; null when nothing under root matches.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every text shown on the screen, one per line. */
    protected static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        collectText(view, text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        // Invisible and gone views are skipped with everything under them, as a person would not
        // see them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no blank line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }

    protected String screenText() {
        idle();
        return screenText(activity.getWindow().getDecorView());
    }

    protected void waitForText(String text) {
        try {
            waitFor("\"" + text + "\" on screen", () -> screenText().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; showing " + current() + ": " + screenText() + " / dialog: " + dialogText());
        }
    }

    protected void click(int id) {
        View view = activity.findViewById(id);
        // A missing or hidden view fails the test instead of being clicked, as a person could not
        // press it.
        assertTrue("view " + activity.getResources().getResourceEntryName(id) + " is shown", view != null && view.isShown());
        view.performClick();
        idle();
    }

    /**
     * Sets the text directly, without key events.
     */
    protected void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text of the dialog shown last, or "" when none is showing. */
    protected static String dialogText() {
        idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed; only a showing one counts.
        return dialog != null && dialog.isShowing() ? screenText(dialog.getWindow().getDecorView()) : "";
    }

    protected String accessToken() {
        // Null means no session.
        return activity.getSharedPreferences("com.solvarex.psychicsutra", Context.MODE_PRIVATE).getString("ACCESS_TOKEN", null);
    }

    /** Fills in the login screen and sends it, as a person would. */
    protected void submitLogin(String email, String password) {
        activity.navigateToLogin();
        waitForScreen(com.solvarex.psychicsutra.fragments.LoginFragment.class);
        type(R.id.emailTextView, email);
        type(R.id.passwordTextView, password);
        click(R.id.loginButton);
    }

    /** Logs in through the login screen and waits for the session. */
    protected void login(String email, String password) {
        submitLogin(email, password);
        // The saved token is the sign the login has finished.
        waitFor("login as " + email, () -> accessToken() != null);
        idle();
    }
}
