/*
 * Drives PsychicActivity under Robolectric against the replacement server from AppTestBase and
 * checks the start and the session. It covers the guest home, the first-run intro, login with
 * remember me, logout, a restart and a rotation, each role's home, refused logins, and the dialogs
 * for an unknown token, a suspended account and a newer version. The tests act through the app's
 * own views and dialogs. They read results from the screen, the shared preferences and the
 * server's store.
 */
package com.solvarex.psychicsutra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvarex.psychicsutra.AppTestBase;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.fragments.JobApplicationFragment;
import com.solvarex.psychicsutra.fragments.LoginFragment;
import com.solvarex.psychicsutra.fragments.MessagesFragment;
import com.solvarex.psychicsutra.fragments.PsychicListFragment;
import com.solvarex.psychicsutra.model.IntroductionDataTable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The app's start and the session. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PsychicActivityTest extends AppTestBase {

    /**
     * The bottom bar's visible texts, one per line, which tell which tabs the current role gets.
     */
    private String tabs() {
        return screenText(activity.findViewById(R.id.bottomBar));
    }

    @Test
    public void guestHomeListsTheSeededPsychics() throws Exception {
        launch();
        waitForScreen(PsychicListFragment.class);
        waitForText("Madame Aurora");
        assertTrue(tabs().contains("Login"));

        // What the start command shows: the screen's text and a screenshot.
        View decor = activity.getWindow().getDecorView();
        // The native graphics mode set on the class makes draw() paint real pixels into this
        // bitmap of the decor's size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The screenshot.dir system property picks the folder, target by default, and the folder
        // is created if missing.
        File out = new File(System.getProperty("screenshot.dir", "target"), "screenshot.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath() + "\n" + screenText());
    }

    @Test
    public void firstRunShowsTheServersIntroductionsFirst() {
        // There is no launch() here, so the firstrun preference is not set to false; the activity
        // starts the intro and finishes.
        PsychicActivity first = Robolectric.buildActivity(PsychicActivity.class).setup().get();
        waitFor("the intro", () -> shadowOf(first).peekNextStartedActivity() != null);
        Intent intro = shadowOf(first).getNextStartedActivity();
        assertEquals(IntroductionActivity.class.getName(), intro.getComponent().getClassName());
        // Three introduction rows are in the local table by the time the intro starts.
        assertEquals(3, IntroductionDataTable.count(IntroductionDataTable.class));
        assertTrue(first.isFinishing());
    }

    @Test
    public void userLogsInWithRememberMeSeesTheirTabsAndLogsOut() {
        // A release build writes no request or response body, such as the session's token, to the log.
        StringBuffer httpLog = new StringBuffer();
        // Collects every message logged through the java.util.logging logger named after
        // OkHttpClient.
        Handler logHandler = new StreamHandler() {
            @Override
            public void publish(LogRecord record) {
                httpLog.append(record.getMessage());
            }
        };
        // Attached before launch, so each request of the start and of the login is captured.
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(logHandler);
        launch();
        activity.navigateToLogin();
        waitForScreen(LoginFragment.class);
        type(R.id.emailTextView, "user@example.com");
        type(R.id.passwordTextView, "user1234");
        ((CheckBox) activity.findViewById(R.id.rememberMeCheckBox)).setChecked(true);
        click(R.id.loginButton);
        waitFor("the session", () -> accessToken() != null);
        // Removed before asserting, since loggers are shared by the whole JVM and would keep this
        // handler in later tests.
        Logger.getLogger(OkHttpClient.class.getName()).removeHandler(logHandler);
        // accessToken() cannot be null here, because the wait above ended only once it was set.
        assertFalse(httpLog.toString().contains(accessToken()));
        waitForScreen(PsychicListFragment.class);
        assertTrue(tabs(), tabs().contains("Messages") && tabs().contains("Balance") && !tabs().contains("Login"));

        activity.logout();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForScreen(PsychicListFragment.class);
        assertNull(accessToken());
        assertTrue(tabs().contains("Login"));

        activity.navigateToLogin();
        waitForScreen(LoginFragment.class);
        // With remember me, the next login screen comes back with the same email and password.
        assertEquals("user@example.com", ((TextView) activity.findViewById(R.id.emailTextView)).getText().toString());
        assertEquals("user1234", ((TextView) activity.findViewById(R.id.passwordTextView)).getText().toString());

        // Turned while the login runs (the server holds its answer): no crash, as a device would end the app on,
        // and the new screen logs in.
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        // A crash on the main thread fails the test instead of being lost; the earlier handler is
        // put back in finally because the thread is shared.
        main.setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError("the app crashed", e);
        });
        try {
            // Holding the store's lock keeps the server from answering, so the recreation surely
            // happens while the login is in flight.
            synchronized (server.getStore()) {
                click(R.id.loginButton);
                controller.recreate();
            }
            // recreate() replaces the activity; the old reference is destroyed, so the new one is
            // fetched.
            activity = controller.get();
            waitForScreen(LoginFragment.class);
            click(R.id.loginButton);
            waitFor("the session", () -> accessToken() != null);
            waitForScreen(PsychicListFragment.class);
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void eachRoleGetsItsOwnHome() {
        launch();
        login("advisor@example.com", "advisor1234");
        waitForScreen(MessagesFragment.class);
        assertTrue(tabs(), tabs().contains("Missed calls") && tabs().contains("Earnings"));
        // forceLogout ends the session without the confirmation dialog that logout shows.
        activity.forceLogout();

        login("candidate@example.com", "candidate1234");
        waitForScreen(JobApplicationFragment.class);
        assertTrue(tabs(), tabs().contains("Job application") && !tabs().contains("Psychics"));
    }

    @Test
    public void loginIsRefusedForAWrongPasswordOrAnEmptyEmail() {
        launch();
        submitLogin("user@example.com", "wrong");
        waitFor("the server's error", () -> dialogText().contains("The email or password is incorrect"));
        assertNull(accessToken());

        ShadowDialog.getLatestDialog().dismiss();
        // Only the email is cleared and the password stays, so the error comes from the email
        // check; it is read right after the click, with no wait.
        type(R.id.emailTextView, "");
        click(R.id.loginButton);
        TextView emailError = activity.findViewById(R.id.emailError);
        assertEquals(View.VISIBLE, emailError.getVisibility());
        assertTrue(emailError.getText().toString().contains("Email is required"));
    }

    @Test
    public void anUnknownTokenLogsOutAndForbiddenOrNewerVersionAnswersShowTheirDialogs() {
        launch();
        login("user@example.com", "user1234");
        waitForScreen(PsychicListFragment.class);
        waitForBadges();

        // The app starts again with its saved session, whose token the server no longer knows.
        server.getStore().reset();
        // Resetting the store forgets the session's token while the app still keeps it in its
        // preferences; the old activity is then closed.
        controller.pause().stop().destroy();
        // Only create runs at first; waiting for its server calls lets their answers arrive before
        // start, resume and visible run.
        controller = Robolectric.buildActivity(PsychicActivity.class).create();
        activity = controller.get();
        waitFor("the start's calls", () -> loadsDone(activity));
        controller.start().postCreate(null).resume().visible();
        waitFor("the logout", () -> accessToken() == null && tabs().contains("Login"));

        // The reset store knows the seed user again, so a fresh login works.
        login("user@example.com", "user1234");
        waitForBadges();
        // The store's user object is changed directly; the next badges call is refused and the
        // something-went-wrong dialog appears.
        server.getStore().userByEmail("user@example.com").suspended = true;
        activity.updateBadges();
        waitFor("the forbidden dialog", () -> dialogText().contains(activity.getString(R.string.something_went_wrong)));
        ShadowDialog.getLatestDialog().dismiss();

        server.getStore().userByEmail("user@example.com").suspended = false;
        // Raises the version reported in the server's app settings, so the next badges call shows
        // the new-version dialog.
        server.getStore().appSettings.addProperty("android_available_version", 35);
        activity.updateBadges();
        waitFor("the new version dialog", () -> dialogText().contains(activity.getString(R.string.new_version)));
    }

    /** The badges that a login asks for have come (the seed user has a new credit). */
    private void waitForBadges() {
        // The second child of the balance tab is its badge, shown once the badges answer has
        // arrived.
        waitFor("the login's badges", () -> ((LinearLayout) activity.findViewById(R.id.tab_balance)).getChildAt(1).getVisibility() == View.VISIBLE);
    }
}
