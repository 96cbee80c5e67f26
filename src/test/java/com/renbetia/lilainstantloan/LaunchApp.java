package com.renbetia.lilainstantloan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric: the launcher screen (Splash) runs until it starts the
 * next screen, which is then started as Android would, and what it shows is printed. The system
 * property config.url, when given, points Global.Base_url at a config server on this machine.
 * Run: mvn -B test -Dtest=LaunchApp -Dconfig.url=http://127.0.0.1:8080/Voting/public/index
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        String configUrl = System.getProperty("config.url");
        if (configUrl != null) {
            Global.Base_url = configUrl;
        }
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = Support.awaitStarted(splash);
        SharedPreferences limits = splash.getSharedPreferences(Splash.mypreference, Context.MODE_PRIVATE);
        System.out.println("Splash stored in " + Splash.mypreference + ": banner limit " + limits.getString(Splash.bannerCount, null)
                + ", rect limit " + limits.getString(Splash.recCount, null) + ", date " + limits.getString(Splash.fetchDate, null));

        Activity screen = Support.start(next);
        Support.idleFor(0);
        System.out.println("Showing: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
