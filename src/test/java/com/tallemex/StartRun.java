package com.tallemex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tallemex.bnuui.ooiu.ertt.salam.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start in its host (README): launches LaunchActivity as the launcher does, against the config
 * server that ServerConfig points at (-Dtallemex.server), and prints the screen it goes on to.
 * Not part of `mvn test`: run it with -Dtest=StartRun.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    @Test
    public void start() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(launch.get()).getNextStartedActivity();
        }
        assertNotNull("the app went nowhere: is the config server up?", next);
        System.out.println("The app went on to: " + next.getComponent().getClassName());
    }
}
