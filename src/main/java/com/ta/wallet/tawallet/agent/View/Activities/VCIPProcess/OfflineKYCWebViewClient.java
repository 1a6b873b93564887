package com.ta.wallet.tawallet.agent.View.Activities.VCIPProcess;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the offline e-KYC pages inside the screen's WebView; downloads go to the screen's
 * download listener.
 */
public class OfflineKYCWebViewClient extends WebViewClient {

    private final OfflineKYCXMLWebpage activity;

    public OfflineKYCWebViewClient(OfflineKYCXMLWebpage activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
