package com.fennolor.learn_to_draw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fennolor.learn_to_draw.activity.CartoonStartActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as its user would, for the tests.
 */
public final class TestApp {
    /**
     * Runs the main looper, its clock moving on, until a condition holds that worker threads help
     * bring about.
     */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A view that a user can see and tap: laid out with a size, wholly inside its window. */
    public static void assertOnScreen(View view) {
        if (view.isLayoutRequested()) {
            // A window that has just opened is laid out on the next frame.
            shadowOf(Looper.getMainLooper()).idle();
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        assertTrue(view + " at " + at[0] + "," + at[1] + " is not on screen", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= window.getWidth()
                && at[1] + view.getHeight() <= window.getHeight());
    }

    /** Taps a view as a user does, so only one that is on screen. */
    public static void click(View view) {
        assertOnScreen(view);
        view.performClick();
    }

    /**
     * Starts the app from its launcher intent and waits until the splash has seeded the data and
     * opened the home screen.
     */
    public static void firstRun() {
        // A new process: the splash is not ready and nothing is saved yet (tests share one
        // process's statics).
        AppConfig.isReady = false;
        AppConfig.saveCount = 0;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(CartoonStartActivity.class, launch).setup();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
    }
}
