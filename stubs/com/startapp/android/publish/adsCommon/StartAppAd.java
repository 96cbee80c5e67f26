/*
 * Stand-in for StartApp's StartAppAd, which is not served here: a load answers later on the main
 * looper, with an ad when an active network is connected, else with a failure. Showing a loaded ad
 * opens a plain dialog saying "Ad" and calls adDisplayed, closing it calls adHidden; an ad that is
 * not loaded is not shown and gets adNotDisplayed.
 */
package com.startapp.android.publish.adsCommon;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    private final Context context;
    private boolean loaded;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void loadAd(final AdEventListener listener) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        final boolean online = info != null && info.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = online;
            if (online) {
                listener.onReceiveAd(this);
            } else {
                listener.onFailedToReceiveAd(this);
            }
        });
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
