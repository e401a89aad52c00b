package com.solvarex.psychicsutra;

import com.solvarex.psychicsutra.activities.PsychicActivityTest;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app: the replacement server, then PsychicActivity under Robolectric (its host here)
 * pointed at it; prints the guest home's text and leaves target/screenshot.png.
 * Run: mvn -q test-compile exec:exec
 */
public final class RunApp {
    public static void main(String[] args) {
        // Runs the single test that starts the app on the seeded server and writes the screenshot.
        Result result = new JUnitCore().run(Request.method(PsychicActivityTest.class, "guestHomeListsTheSeededPsychics"));
        for (Failure failure : result.getFailures()) {
            // Failures go to stderr with their traces, and the exit code says whether the run
            // passed.
            System.err.println(failure.getTestHeader() + ": " + failure.getTrace());
        }
        // Robolectric leaves threads behind, hence the explicit exit.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
