/*
 * Drives the menu, the two list screens, their navigation drawers and the article screen, checking
 * which screen each tap starts and the extras it carries. Taps that alternate with an ad are
 * checked both when they open at once and when they first show the wait dialog and an
 * interstitial, through Support.waitThenCloseAd. Drawer checks step the looper frame by frame so
 * that the drawer's slide can finish.
 */
package com.renbetia.lilainstantloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The menu, the two lists, their drawers, the article and the ad turns. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Reads a TextView's text as a String to compare with resource strings.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Lets the drawer's slide finish, frame by frame, as drawing would. */
    private static boolean settledOpen(DrawerLayout drawer) {
        // Steps 60 frames of 16 ms, about a second; computeScroll advances the drawer's slide as
        // each drawn frame would.
        for (int frame = 0; frame < 60; frame++) {
            Support.idleFor(16);
            drawer.computeScroll();
        }
        // Runs anything the last frame left queued before the open state is read.
        Support.idleFor(0);
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void menuOpensBothListsEverySecondTapThroughTheAd() {
        MainActivity1 menu = Robolectric.buildActivity(MainActivity1.class).setup().get();
        // The first tap opens the list at once; the second waits 1 s, shows the ad and opens the
        // list after the ad closes.
        menu.how_to_get_loan.performClick();
        Support.nextStarted(menu, MainActivity.class);

        menu.how_to_get_loan.performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        Support.waitThenCloseAd(1000);
        Support.nextStarted(menu, MainActivity.class);

        // A first tap on the other button opens its list without an ad.
        menu.how_to_apply_for_loan.performClick();
        Support.nextStarted(menu, MainActivity2.class);
    }

    @Test
    public void homeRowOpensItsArticleAndEverySecondTapGoesThroughTheAd() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Home", text(home, R.id.toolbar_title));

        // Support.start launches the article as Android would, so both fields show the strings
        // that re1 passed.
        home.findViewById(R.id.re1).performClick();
        Activity article = Support.start(Support.nextStarted(home, TextOpen.class));
        assertEquals(home.getString(R.string.title), text(article, R.id.article_title));
        assertEquals(home.getString(R.string.text), text(article, R.id.article_text));

        // Rows are offset by one: re8 carries title7 and text7, and as the second tap it goes
        // through the ad first.
        home.findViewById(R.id.re8).performClick();
        Support.waitThenCloseAd(1000);
        Intent eighth = Support.nextStarted(home, TextOpen.class);
        assertEquals(home.getString(R.string.title7), eighth.getStringExtra("jsonname"));
        assertEquals(home.getString(R.string.text7), eighth.getStringExtra("jsonlink"));

        // The third tap opens at once; re11 carries text10.
        home.findViewById(R.id.re11).performClick();
        assertEquals(home.getString(R.string.text10), Support.nextStarted(home, TextOpen.class).getStringExtra("jsonlink"));
    }

    @Test
    public void forYouRowOpensItsArticleEvenWhenTheAdFails() {
        MainActivity2 forYou = Robolectric.buildActivity(MainActivity2.class).setup().get();
        assertEquals("For You", text(forYou, R.id.toolbar_title));

        // On this list, re12 carries title21 and text21, and re1 carries text11.
        forYou.findViewById(R.id.re12).performClick();
        Intent last = Support.nextStarted(forYou, TextOpen.class);
        assertEquals(forYou.getString(R.string.title21), last.getStringExtra("jsonname"));
        assertEquals(forYou.getString(R.string.text21), last.getStringExtra("jsonlink"));

        // On the second tap the wait dialog runs and the network is cut before its 1 s ends, so
        // the ad load fails, and the article must open anyway.
        forYou.findViewById(R.id.re1).performClick();
        Support.offline();
        Support.idleFor(1000);
        Intent first = Support.nextStarted(forYou, TextOpen.class);
        assertEquals(forYou.getString(R.string.text11), first.getStringExtra("jsonlink"));
    }

    @Test
    public void linkRowOpensInChromeElseAnyViewer() {
        MainActivity2 forYou = Robolectric.buildActivity(MainActivity2.class).setup().get();
        String link = forYou.getString(R.string.link);
        forYou.findViewById(R.id.re10).performClick();
        assertEquals("googlechrome://navigate?url=" + link, shadowOf(forYou).getNextStartedActivity().getDataString());

        // With resolution checked and no Chrome handler, that start fails, so the screen must fall
        // back to a plain VIEW intent for the link, which the registered browser resolves.
        shadowOf(forYou.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(forYou.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
        forYou.findViewById(R.id.re10).performClick();
        assertEquals(link, shadowOf(forYou).getNextStartedActivity().getDataString());
    }

    @Test
    public void drawerTogglesAndEachItemDoesItsJob() {
        // Both list screens get the same drawer and item checks.
        for (Class<? extends Activity> screenClass : new Class[]{MainActivity.class, MainActivity2.class}) {
            Activity screen = Robolectric.buildActivity(screenClass).setup().get();
            DrawerLayout drawer = screen.findViewById(R.id.drawer);
            Menu items = ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu();
            NavigationView.OnNavigationItemSelectedListener navigation = (NavigationView.OnNavigationItemSelectedListener) screen;

            // Home opens the drawer; action_settings then shuts it and opens it again.
            screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(settledOpen(drawer));
            screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
            assertFalse(settledOpen(drawer));
            screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
            assertTrue(settledOpen(drawer));

            // nav_luckydraw restarts the same screen class.
            navigation.onNavigationItemSelected(items.findItem(R.id.nav_luckydraw));
            Support.nextStarted(screen, screenClass);

            // nav_privacy opens the same link through Chrome's scheme.
            navigation.onNavigationItemSelected(items.findItem(R.id.nav_privacy));
            assertEquals("googlechrome://navigate?url=" + screen.getString(R.string.link),
                    shadowOf(screen).getNextStartedActivity().getDataString());

            // nav_more opens the developer page on Google Play.
            navigation.onNavigationItemSelected(items.findItem(R.id.nav_more));
            assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/developer?id="));

            // nav_share sends a message with the app's Play link.
            navigation.onNavigationItemSelected(items.findItem(R.id.nav_share));
            Intent share = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("Hey check out this Awesome Lila Instant Loan here\n\n"
                    + "http://play.google.com/store/apps/details?id=com.renbetia.lilainstantloan", share.getStringExtra(Intent.EXTRA_TEXT));

            navigation.onNavigationItemSelected(items.findItem(R.id.nav_rate));
            assertEquals("market://details?id=com.renbetia.lilainstantloan", shadowOf(screen).getNextStartedActivity().getDataString());
            // After the items the drawer must end up closed.
            assertFalse(settledOpen(drawer));
        }
        // Offline, nav_more starts nothing and toasts the missing connection instead.
        Support.offline();
        Activity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainActivity) offline).onNavigationItemSelected(((NavigationView) offline.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_more));
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertEquals("No Internet connection!", ShadowToast.getTextOfLatestToast());
    }
}
