/*
 * Runs the launch path against a local config server that is created before each test and stopped
 * after it. Splash fetches ad limits, stores them with today's date in its preferences and starts
 * StarActivity; when today's date is already stored, or no network is active, it only waits and
 * moves on. StarActivity is checked for its single report, its start button that goes through an
 * interstitial on every third tap, its rate button and its back-key exit dialog.
 */
package com.renbetia.lilainstantloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import configserver.ConfigServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/** Splash against the config server stand-in, the start screen and its exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private ConfigServer server;

    /**
     * Builds a new server for each test and points Splash at it; the first test shows it serves
     * "5" and "3" as the banner and rect limits.
     */
    @Before
    public void startServer() throws Exception {
        server = new ConfigServer(0, "5", "3");
        Global.Base_url = server.url();
    }

    @After
    public void stopServer() {
        // Runs even when a test fails, so no server outlives its test.
        server.stop();
    }

    /**
     * Uses Splash's own file name, so reads see what Splash wrote.
     */
    private SharedPreferences limits(Splash splash) {
        return splash.getSharedPreferences(Splash.mypreference, Context.MODE_PRIVATE);
    }

    @Test
    public void firstLaunchStoresServedLimitsAndOpensStarActivity() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        // awaitStarted sleeps between looper runs, giving the HTTP reply time to arrive.
        Intent next = Support.awaitStarted(splash);
        assertEquals(StarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", limits(splash).getString("bannerCountKey", null));
        assertEquals("3", limits(splash).getString("recCountKey", null));
        assertEquals(Support.today(), limits(splash).getString("DateKey", null));
        // Splash must finish itself once it has started the next screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedFetchWithNoBodyStoresDefaultsAndOpensStarActivity() throws Exception {
        // With no server the request fails outright; Splash then stores "20" for both limits with
        // today's date and still moves on.
        server.stop();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        Intent next = Support.awaitStarted(splash);
        assertEquals(StarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20", limits(splash).getString("bannerCountKey", null));
        assertEquals("20", limits(splash).getString("recCountKey", null));
        assertEquals(Support.today(), limits(splash).getString("DateKey", null));
    }

    @Test
    public void errorStatusOrAnswerWithoutLimitsOpensStarActivityAndStoresNothing() throws Exception {
        // A path the server does not serve; Splash must still start StarActivity.
        Global.Base_url = "http://127.0.0.1:" + server.port() + "/other";
        Splash notFound = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(StarActivity.class.getName(), Support.awaitStarted(notFound).getComponent().getClassName());

        // A second server on a free loopback port answers 200 with an HTML page, a body that holds
        // no limits.
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<html>Welcome</html>".getBytes());
            exchange.close();
        });
        page.start();
        Global.Base_url = "http://127.0.0.1:" + page.getAddress().getPort() + "/";
        Splash notJson = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(StarActivity.class.getName(), Support.awaitStarted(notJson).getComponent().getClassName());
        page.stop(0);
        // Neither answer may store a date.
        assertNull(limits(notJson).getString("DateKey", null));
    }

    @Test
    public void fetchedTodayOrOfflineMovesOnAfterTheDelayWithoutARequest() throws Exception {
        Splash first = Robolectric.buildActivity(Splash.class).setup().get();
        Support.awaitStarted(first);
        // Forgets the first launch's fetch, so the final check proves that no later request was
        // made.
        server.requests.clear();

        Splash again = Robolectric.buildActivity(Splash.class).setup().get();
        // Today's date is stored, so Splash only waits: nothing starts within 2400 ms, and
        // StarActivity starts by 2500 ms.
        Support.idleFor(2400);
        assertNull(shadowOf(again).getNextStartedActivity());
        Support.idleFor(100);
        assertEquals(StarActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // An old date with no network: Splash must not fetch, must keep the old date, and still
        // moves on after the delay.
        limits(first).edit().putString(Splash.fetchDate, "01-01-2020").commit();
        Support.offline();
        Splash offline = Robolectric.buildActivity(Splash.class).setup().get();
        Support.idleFor(2500);
        Support.nextStarted(offline, StarActivity.class);
        assertEquals("01-01-2020", limits(offline).getString(Splash.fetchDate, null));
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void firstStartReportsOnce() throws Exception {
        Robolectric.buildActivity(StarActivity.class).setup();
        // Polls for up to five seconds, 100 tries of 50 ms, until the server logs a report.
        for (int i = 0; i < 100 && server.reports.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The report holds the app name and today's date as dd-MM-yyyy.
        assertEquals("[Lila_Instant_Loan " + Support.today() + "]", server.reports.toString());

        Robolectric.buildActivity(StarActivity.class).setup();
        // A second start must not report again, so after 300 ms the server still holds one
        // request.
        Thread.sleep(300);
        assertEquals(1, server.requests.size());
    }

    @Test
    public void startOpensMenuEveryThirdTapThroughTheAd() throws Exception {
        StarActivity star = Robolectric.buildActivity(StarActivity.class).setup().get();
        // Taps one and two open the menu directly; tap three shows the wait dialog and an
        // interstitial, and opens the menu only after the ad is closed.
        star.btn_start.performClick();
        Support.nextStarted(star, MainActivity1.class);
        star.btn_start.performClick();
        Support.nextStarted(star, MainActivity1.class);

        star.btn_start.performClick();
        assertNull(shadowOf(star).getNextStartedActivity());
        Support.waitThenCloseAd(2000);
        Support.nextStarted(star, MainActivity1.class);

        // Offline, the tap skips the ad, toasts the missing connection and still opens the menu;
        // the stored tap count then reads 0.
        Support.offline();
        star.btn_start.performClick();
        Support.nextStarted(star, MainActivity1.class);
        assertEquals("No Internet connection!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, star.getSharedPreferences("startCount", Context.MODE_PRIVATE).getInt("startCount", -1));
    }

    @Test
    public void rateOpensTheStorePage() {
        StarActivity star = Robolectric.buildActivity(StarActivity.class).setup().get();
        // Rate opens the app's market page and thanks the user in a toast.
        star.btn_rate.performClick();

        Intent store = shadowOf(star).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.renbetia.lilainstantloan", store.getDataString());
        assertEquals("Thank You for your Rating", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeLeaving() {
        StarActivity star = Robolectric.buildActivity(StarActivity.class).setup().get();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

        // Back is sent as a down then up pair, as a real key press arrives.
        star.dispatchKeyEvent(down);
        star.dispatchKeyEvent(up);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        // No closes only the dialog, and the screen stays.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Support.idleFor(0);
        assertFalse(exit.isShowing());
        assertFalse(star.isFinishing());

        star.dispatchKeyEvent(down);
        star.dispatchKeyEvent(up);
        // Yes must leave the screen finishing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Support.idleFor(0);
        assertTrue(star.isFinishing());
    }
}
