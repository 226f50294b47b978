/*
 * Stand-in for the AVLoadingIndicatorView library (not served by the registry):
 * a ProgressBar does the spinning.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    /**
     * Only this constructor is given here, while the library has more.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
