/*
 * Stand-in for AVLoadingIndicatorView (com.wang.avi), which is not served here: the platform's
 * indeterminate spinner, shown and hidden at once.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void smoothToShow() {
        setVisibility(View.VISIBLE);
    }

    public void smoothToHide() {
        setVisibility(View.GONE);
    }
}
