/*
 * Stand-in for Google Mobile Ads' AdRequest, which is not served here. It also answers the
 * stand-in loads, StartApp's included: later on the main looper, with a placeholder ad when an
 * active network is connected, else with ERROR_CODE_NETWORK_ERROR.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    public static void answer(Context context, final Runnable loaded, final Runnable failed) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(info != null && info.isConnected() ? loaded : failed);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
