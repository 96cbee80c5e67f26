/*
 * Stand-in for StartApp's StartAppAd, which is not served here: the ad is a plain dialog saying
 * "Ad"; showing it calls adDisplayed and closing it adHidden.
 */
package com.startapp.android.publish.adsCommon;

import android.app.AlertDialog;
import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {
    private final Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public boolean showAd(final AdDisplayListener listener) {
        new AlertDialog.Builder(context)
                .setMessage("Ad")
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> listener.adHidden(this))
                .show();
        listener.adDisplayed(this);
        return true;
    }
}
