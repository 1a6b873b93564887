/*
 * Shows a full-screen WebView built in code and loads the URL field from the agency details held
 * by the application object.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Purchase;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.ta.wallet.tawallet.agent.Controller.GlobalClass;

/**
 * Opens the voucher partner's site for the agency details stored by the purchase redirect.
 */
public class PurchaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The cast requires GlobalClass to be the app's Application class; otherwise it throws
        // ClassCastException.
        GlobalClass appState = (GlobalClass) getApplicationContext();
        webView.loadUrl(appState.getAgencyDetails().optString("URL"));
    }
}
