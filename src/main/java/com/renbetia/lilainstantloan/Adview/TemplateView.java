/*
 * Shows a native ad as one text line holding its headline, in place of anything the frame held.
 */
package com.renbetia.lilainstantloan.Adview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Ad slot that shows a loaded native ad by its headline.
 */
public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the frame before adding, so repeated calls keep exactly one headline child.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        TextView headline = new TextView(getContext());
        headline.setText(nativeAd.getHeadline());
        removeAllViews();
        addView(headline);
    }
}
