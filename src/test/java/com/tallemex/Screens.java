/*
 * Helpers shared by the screen tests: next and expect read the activity intents the app starts,
 * prefs opens the app's "prefs" preferences, and open builds and sets up an activity from an
 * intent.
 */
package com.tallemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.Robolectric;

/** Follows the app from screen to screen, as its intents lead. */
public final class Screens {
    /** The next screen started, within 5 s. */
    public static Intent next() throws InterruptedException {
        // 200 rounds of 25 ms give the 5 s. Each round runs the main looper first so that posted
        // work can start its activity. A null result means nothing started in that time.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(25);
        }
        return null;
    }

    public static Intent expect(Class<?> screen) throws InterruptedException {
        Intent next = next();
        // A null intent is compared as null against the class name, so a screen that never opened
        // fails as an assertion rather than as a NullPointerException.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    public static SharedPreferences prefs() {
        return getApplication().getSharedPreferences("prefs", 0);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The activity class comes from the intent's component, so the intent must name one; setup
        // drives the activity to a resumed, visible state.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> screen) throws ClassNotFoundException {
        return open(new Intent(getApplication(), screen));
    }
}
