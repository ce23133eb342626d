package com.sellarel.android.driver.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the shuttle jobs screen, inflated from activity_shuttle_jobs.
 */
public class ShuttleWebView extends WebView {

    public ShuttleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
