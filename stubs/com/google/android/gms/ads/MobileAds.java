/*
 * Stand-in for Google Mobile Ads' MobileAds, which is not served here: there is no SDK to start.
 * Ads come from the placeholder loads in AdRequest.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
