/*
 * Checks the home screen's two native ad slots through its ad service. With a network, each
 * template shows the loaded headline and its stored count drops by one. Offline, each container
 * ends with a Banner or Mrec and the templates stay hidden. At zero, the templates get no
 * children. Counts are strings in "mypref", seeded before the screen is built so that it reads
 * them.
 */
package com.renbetia.lilainstantloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.Mrec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The native banner and rect slots through FB_AdService, as MainActivity fills them. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {

    /**
     * Opens the preference file the screen reads, so tests can seed counts before launch and check
     * them after.
     */
    private static SharedPreferences limits() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE);
    }

    /**
     * Runs the posted load answers, then checks that avi and avi2 are GONE before a test inspects
     * the slots.
     */
    private static MainActivity homeAfterLoads() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Support.idleFor(0);
        assertEquals(View.GONE, home.findViewById(R.id.avi).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.avi2).getVisibility());
        return home;
    }

    @Test
    public void loadedAdsShowAndLowerTheStoredCounts() {
        // Seeds 5 and 3; one load per slot should leave "4" and "2".
        limits().edit().putString("bannerCountKey", "5").putString("recCountKey", "3").commit();
        MainActivity home = homeAfterLoads();

        for (int template : new int[]{R.id.my_template, R.id.my_template1}) {
            ViewGroup slot = home.findViewById(template);
            assertEquals(View.VISIBLE, slot.getVisibility());
            assertEquals("Ad", ((TextView) slot.getChildAt(0)).getText().toString());
        }
        assertEquals("4", limits().getString("bannerCountKey", null));
        assertEquals("2", limits().getString("recCountKey", null));
    }

    @Test
    public void failedLoadsFallBackToStartAppViews() {
        // With no active network, every ad load answers with a failure.
        Support.offline();
        MainActivity home = homeAfterLoads();

        ViewGroup bannerContainer = home.findViewById(R.id.native_banner_ad_container);
        ViewGroup rectContainer = home.findViewById(R.id.banner_container);
        assertTrue(bannerContainer.getChildAt(bannerContainer.getChildCount() - 1) instanceof Banner);
        assertTrue(rectContainer.getChildAt(rectContainer.getChildCount() - 1) instanceof Mrec);
        assertEquals(View.GONE, home.findViewById(R.id.my_template).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.my_template1).getVisibility());
        // The "20" default passes whether the key is absent or holds 20; a failed load must not
        // lower it.
        assertEquals("20", limits().getString("bannerCountKey", "20"));
    }

    @Test
    public void usedUpCountsSkipTheSlots() {
        // At zero the slots must stay empty, and the banner count must stay "0".
        limits().edit().putString("bannerCountKey", "0").putString("recCountKey", "0").commit();
        MainActivity home = homeAfterLoads();

        assertEquals(0, ((ViewGroup) home.findViewById(R.id.my_template)).getChildCount());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.my_template1)).getChildCount());
        assertEquals("0", limits().getString("bannerCountKey", null));
    }

    @Test
    public void fallbackInterstitialIsLoadedBeforeItShows() {
        MainActivity home = homeAfterLoads();
        // Asks for an interstitial directly; once the looper runs, the "Ad" dialog shows it was
        // loaded before it was shown.
        home.adService.createInterstitial(home);
        Support.idleFor(0);
        assertEquals("Ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
