/*
 * Shows an offers web page in a WebView, choosing the address and toolbar title from the
 * isOfferShown intent extra and the offer title and URL read from gv. findViews picks the address,
 * configures the WebView in initWebView and only then loads it, routing any PDF address through an
 * online document viewer. A progress dialog is shown at each page start and dismissed when the
 * page finishes or the activity is destroyed. Back-key and toolbar item presses step back through
 * the WebView history when it has entries; the back key does so by posting a Handler message.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.net.URLEncoder;

import com.ta.wallet.tawallet.R;

public class OffersActivity extends BaseActivity {


    WebView webView;
    Context context;
    /**
     * Message 1 steps the WebView back and other message codes are ignored; the key listener posts
     * here instead of calling goBack directly.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1)
                webViewGoBack();
        }
    };
    /**
     * Empty until findViews chooses the address to load.
     */
    String url = "";
    private ProgressDialog progressDialog;

    @Override
    public String pageTitle() {
        if (getIntent() != null) {

            // The extra defaults to true, so an intent without it shows the standard offers title;
            // a custom title is used only when the extra is false and the title has at least two
            // characters, so a one-letter title like "A" also falls back.
            if (getIntent().getBooleanExtra("isOfferShown", true)) {
                return getAppropriateLangText("offers");
            } else {
                if (gv.getOfferTitle() != null) {
                    if (gv.getOfferTitle().length() > 1) {
                        return gv.getOfferTitle();
                    } else
                        return getAppropriateLangText("offers");
                } else
                    return getAppropriateLangText("offers");
            }
        } else {
            return getAppropriateLangText("offers");
        }

    }

    @Override
    public void findViews() {

        context = this;
        webView = findViewById(R.id.webView);
        progressDialog = new ProgressDialog(this);
        if (getIntent() != null) {

            // Same rule as pageTitle: the fixed offers page unless isOfferShown is false and a
            // stored URL of at least two characters exists.
            if (getIntent().getBooleanExtra("isOfferShown", true)) {
                url = "https://staging.offers.example:444//CashBack/ta.html";
            } else {
                if (gv.getOfferUrl() != null)
                    if (gv.getOfferUrl().length() > 1)
                        url = gv.getOfferUrl();
                    else {
                        url = "https://staging.offers.example:444//CashBack/ta.html";
                    }
                else {
                    url = "https://staging.offers.example:444//CashBack/ta.html";
                }
            }
        } else {
            url = "https://staging.offers.example:444//CashBack/ta.html";
        }
        // Settings and clients are applied before the first load so the progress dialog and link
        // handling already cover it.
        initWebView();
        // A PDF address is URL-encoded and passed as a query parameter to an online viewer page;
        // if encoding throws, the raw address is loaded instead.
        if (url.toLowerCase().contains(".pdf")) {
            try {
                String OPEN_URL = "https://docs.google.com/viewer?url=" + URLEncoder.encode(url, "UTF-8");
                webView.loadUrl(OPEN_URL);
            } catch (Exception e) {
                webView.loadUrl(url);
            }
        } else
            webView.loadUrl(url);
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handle back key.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() ==
                        KeyEvent.ACTION_UP && webView.canGoBack()) {
                    // Only the key-up of back is consumed, and only while history exists;
                    // returning false otherwise lets the activity handle back as usual.
                    handler.sendEmptyMessage(1);
                    return true;
                }

                return false;
            }
        });
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        // Cached copies are used whenever present, even if stale, and the network only when
        // nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDisplayZoomControls(false);
        webView.requestFocus(View.FOCUS_DOWN);
        // The chrome client adds no overrides, so default WebChromeClient behaviour applies.
        webView.setWebChromeClient(new OffersChromeClient(this.context));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The isShowing check makes a finish callback with no dialog on screen do nothing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressDialog != null) {
                    // Shown on every page start; touches outside the dialog do not close it.
                    progressDialog.setMessage("Loading...Please wait");
                    progressDialog.setCanceledOnTouchOutside(false); //for disable click to outside
                    progressDialog.show();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // The toast shows the WebView's own error description after a fixed prefix.
                Toast.makeText(OffersActivity.this.context, "Oh no! " + description,
                        Toast.LENGTH_SHORT).show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView and true is returned to stop default
                // handling; PDF links get the same viewer wrapping as the first load.
                if (url.toLowerCase().contains(".pdf")) {
                    try {
                        String OPEN_URL = "https://docs.google.com/viewer?url=" + URLEncoder.encode(url, "UTF-8");
                        view.loadUrl(OPEN_URL);
                    } catch (Exception e) {
                        view.loadUrl(url);
                    }
                } else
                    view.loadUrl(url);
                return true;

            }

        });
        // Clearing cache and history once setup is done leaves no earlier pages cached and no back
        // history, so canGoBack starts out false.
        webView.clearCache(true);
        webView.clearHistory();
        webView.setHorizontalScrollBarEnabled(false);

    }

    @Override
    public void activityLoaded() {

    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy avoids leaking the dialog window when the activity
        // closes while a page is still loading.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public int getView() {
        return R.layout.activity_offers;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A toolbar item press first steps back through web history and finishes the activity only
        // once none is left.
        if (webView.canGoBack()) {
            webViewGoBack();
            return false;
        }

        finish();
        return super.onOptionsItemSelected(item);
    }

    private void webViewGoBack() {
        webView.goBack();
    }

    /**
     * Stores the context passed from initWebView and overrides no callbacks.
     */
    private class OffersChromeClient extends WebChromeClient {

        Context context;

        public OffersChromeClient(Context context) {
            this.context = context;
        }
    }


}
