/*
 * Opens the public RuPay offers page in a WebView, with a loading dialog shown until a page
 * finishes or an SSL error stops the load. Back presses and the toolbar back button first step
 * back through the WebView history and only then leave the screen. The lifecycle overrides report
 * pause, resume and stop to AgentBaseActivity and dismiss open dialogs so none outlive the
 * activity.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class RupayOffersActivity extends AgentBaseActivity {

    String redirectURL = "";
    WebView faq_webview;
    String url = "https://www.rupay.co.in/rupay-offers";
    ProgressDialog progressDialog;
    LinearLayout toolbar_layout;

    @Override
    public void findViews() {
        toolbar_layout = findViewById(R.id.toolbar_layout);
        faq_webview = findViewById(R.id.faq_webview);
    }

    @Override
    public void activityLoaded() {
        toolbar_layout.setVisibility(View.VISIBLE);
        loadFAQWebView(faq_webview);

    }

    /**
     * Turns on JavaScript and DOM storage for the page. Wide viewport with overview mode fits the
     * page to the screen width, zoom works by gesture with no on-screen buttons, and LOAD_NO_CACHE
     * fetches from the network each time.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadFAQWebView(final WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);

        boolean javaScriptEnabled = webView.getSettings().getJavaScriptEnabled();
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);

        progressDialog = new ProgressDialog(RupayOffersActivity.this);
        progressDialog.setMessage(getAppropriateLangText("LOADING"));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire once per page loaded, so the isShowing check makes later
                // calls harmless.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient handling cancels the load on an SSL error, so the
                // dialog is closed here.
                super.onReceivedSslError(view, handler, error);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(RupayOffersActivity.this, "Error:" + description, Toast.LENGTH_SHORT).show();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load tapped links itself, keeping navigation
                // inside the screen and its history.
                return false;
            }

        });
        webView.loadUrl(url);

    }
    @Override
    public void onBackPressed() {
        if (faq_webview.canGoBack()) {
            faq_webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With history left, the toolbar button steps back and returns false; otherwise the
        // activity finishes.
        if (faq_webview.canGoBack()) {
            webViewGoBack();
            return false;
        }
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("rupayOffers");
    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps the progress dialog's window from outliving the
        // activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void intializeEditableFields() {

    }

    private void webViewGoBack() {
        faq_webview.goBack();
    }
    @Override
    public int getView() {
        return R.layout.activity_rupay_offers;
    }

}
