/*
 * Stand-in for StartApp's Banner, which is not served here: a plain placeholder strip saying "Ad".
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class Banner extends TextView {
    public Banner(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x30, 0x60, 0xA0));
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
    }
}
