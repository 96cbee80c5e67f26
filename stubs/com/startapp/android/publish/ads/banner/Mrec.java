/*
 * Stand-in for StartApp's Mrec, which is not served here: a taller placeholder than Banner.
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;

public class Mrec extends Banner {
    public Mrec(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x20, 0x80, 0x50));
        setMinHeight((int) (250 * getResources().getDisplayMetrics().density));
    }
}
