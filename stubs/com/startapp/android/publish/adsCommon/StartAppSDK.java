/*
 * Stand-in for StartApp's StartAppSDK, which is not served here: there is no SDK to start.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
