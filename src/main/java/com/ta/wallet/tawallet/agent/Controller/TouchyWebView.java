package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchyWebView extends WebView {

    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Keeps parent views from intercepting touches so the web view receives them
    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called on every event because the flag lasts only for the current gesture, so parents
        // cannot take it over.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
