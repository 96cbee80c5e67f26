/*
 * Stand-in for StartApp's StartAppAd, which is not served here: a load is answered by the stand-in
 * AdRequest.answer, as the Google loads are. Showing a loaded ad opens a plain dialog saying "Ad"
 * and calls adDisplayed, closing it calls adHidden; an ad that is not loaded is not shown and gets
 * adNotDisplayed.
 */
package com.startapp.android.publish.adsCommon;

import android.app.AlertDialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    private final Context context;
    private boolean loaded;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void loadAd(final AdEventListener listener) {
        AdRequest.answer(context, () -> {
            loaded = true;
            listener.onReceiveAd(this);
        }, () -> listener.onFailedToReceiveAd(this));
    }

    public boolean showAd(final AdDisplayListener listener) {
        if (!loaded) {
            listener.adNotDisplayed(this);
            return false;
        }
        loaded = false;
        new AlertDialog.Builder(context)
                .setMessage("Ad")
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> listener.adHidden(this))
                .show();
        listener.adDisplayed(this);
        return true;
    }
}
