package com.renbetia.lilainstantloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** Steps the tests share: the network, the main looper, started screens and the ad dialogs. */
final class Support {

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static String today() {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the activity starts another screen (up to 15 s, for HTTP replies). */
    static Intent awaitStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            idleFor(50);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen was started");
    }

    static Intent nextStarted(Activity activity, Class<? extends Activity> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts the screen that an intent names, as Android would. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The wait dialog shows, its delay passes, and the interstitial it loads is shown and closed. */
    static void waitThenCloseAd(long delayMillis) {
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        idleFor(delayMillis);
        assertFalse(wait.isShowing());
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ad", shadowOf(ad).getMessage().toString());
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
