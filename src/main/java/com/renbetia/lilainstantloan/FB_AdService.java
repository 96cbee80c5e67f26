/*
 * Loads ads into views the caller passes in, using the caller's Context for resources, preferences
 * and views. Both native methods follow one pattern: request a Google native ad for the banner
 * unit id; on success, hide the spinner, write the caller's count minus one to the "mypref"
 * preferences and show the template; on failure, hide the spinner, add a StartApp view to the
 * given container and hide the template. Callers read those stored counts back to decide whether
 * to ask again, so each successful load spends one. The interstitial method starts StartApp and
 * shows its ad as soon as it arrives.
 */
package com.renbetia.lilainstantloan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.renbetia.lilainstantloan.Adview.TemplateView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.Mrec;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.wang.avi.AVLoadingIndicatorView;

public class FB_AdService extends AppCompatActivity {

    private final String TAG = FB_AdService.class.getSimpleName();
    /**
     * These file and key names must match the ones MainActivity reads, or the counts written here
     * would never lower the ones it checks.
     */
    public static final String mypreference = "mypref";
    public static final String bannerCount1= "bannerCountKey";
    public static final String recCount= "recCountKey";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //==============================Banner Ads======================================
    public void nativeBannerAds(final Context context, final RelativeLayout relativeLayout, final TemplateView nativeBannerAdContainer, final AVLoadingIndicatorView avi, final LinearLayout linearLayout, final int bannerCount) {
        // Both native methods use the same banner_ad_unit_id resource; only the fallback view and
        // the preference key differ.
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getResources().getString(R.string.banner_ad_unit_id));
        AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                avi.smoothToHide();
                // The count comes from the caller, not from preferences, so with a stored "20" the
                // first successful load writes "19"; it is kept as a string because the reader
                // parses it with Integer.parseInt.
                int chance = bannerCount - 1;
                SharedPreferences sharedpreferences = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(bannerCount1, String.valueOf(chance));
                // commit() writes synchronously, so the lowered count is saved before the ad is
                // shown.
                editor.commit();
                nativeBannerAdContainer.setVisibility(View.VISIBLE);
                nativeBannerAdContainer.setNativeAd(unifiedNativeAd);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                avi.smoothToHide();
                // On any failure code a StartApp Banner takes the slot instead, and the stored
                // count is left as it was, so a failed load spends nothing.
                Banner banner = new Banner(context);
                relativeLayout.addView(banner);
                nativeBannerAdContainer.setVisibility(View.GONE);
            }
        }).build();
        // Loading is asynchronous; the result comes back later through one of the listeners above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void rect_adservice(final Context activity, final LinearLayout adContainer, final TemplateView templateView, final AVLoadingIndicatorView avi1, final int rectCount) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.banner_ad_unit_id));
        AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                avi1.smoothToHide();
                // Same countdown as the banner method, but kept under recCountKey, so the two ad
                // slots run down independently.
                int chance = rectCount - 1;
                SharedPreferences sharedpreferences = activity.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(recCount, String.valueOf(chance));
                editor.commit();
                templateView.setVisibility(View.VISIBLE);
                templateView.setNativeAd(unifiedNativeAd);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                avi1.smoothToHide();
                // The fallback here is a StartApp Mrec view rather than a Banner.
                Mrec mrec = new Mrec(activity);
                adContainer.addView(mrec);
                templateView.setVisibility(View.GONE);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    //=========================== Star App Interstitial ADS==========================
    public void createInterstitial(final Context context) {
        // The SDK is started first, and the ad is shown only once it has loaded.
        StartAppSDK.init(context, "YOUR_STARTAPP_APP_ID", true);
        // A new StartAppAd is made on each call, so nothing carries over between calls.
        final StartAppAd startAppAd = new StartAppAd(context);
        // All four display callbacks are empty, so showing, clicking or closing the ad triggers no
        // follow-up here.
        final AdDisplayListener displayListener = new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {

            }

            @Override
            public void adDisplayed(Ad ad) {

            }

            @Override
            public void adClicked(Ad ad) {

            }

            @Override
            public void adNotDisplayed(Ad ad) {

            }
        };
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppAd.showAd(displayListener);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });
    }

}
