/*
 * Shows a terms-and-conditions page in a WebView, with a loading dialog, and sends tel:, mailto:
 * and wa.me links to other apps. activityLoaded makes the toolbar visible and calls
 * loadFAQWebView. That method sets up zoom, the wide viewport and JavaScript, shows the dialog,
 * installs a WebViewClient and then loads a URL resolved by ServerAddress from a localized text
 * key. The client dismisses the dialog when a page finishes and decides where each link goes.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UtilityCards;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ServerAddress;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class UtilityCardtncWebview extends AgentBaseActivity {

    LinearLayout toolbarLayout;
    WebView webView;
    String code;
    String url;
    ProgressDialog progressDialog;

    @Override
    public void findViews() {
        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_layout);
        webView = (WebView) findViewById(R.id.tnc_webview);
    }

    @Override
    public int getView() {
        return R.layout.activity_utility_cardtnc_webview;
    }

    @Override
    public void activityLoaded() {
        toolbarLayout.setVisibility(View.VISIBLE);
        loadFAQWebView(webView);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("gifttermsandconditions");
    }



    /**
     * The dialog is shown before the client is installed and the URL is loaded, so it covers the
     * whole first page load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadFAQWebView(WebView webView) {



        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);


        webView.getSettings().getJavaScriptEnabled();
        webView.getSettings().setLoadWithOverviewMode(true);

        progressDialog = new ProgressDialog(UtilityCardtncWebview.this);

        progressDialog.setMessage(getAppropriateLangText("LOADING"));
        // Only touches outside the dialog are blocked, so the back key can still cancel it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                } else if (url.startsWith("mailto:")) {
                    // The address is everything after the first colon, so "mailto:x" gives "x",
                    // and any query part stays inside the address.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "", null));
                    intent.putExtra(Intent.EXTRA_EMAIL,
                            new String[]{url.substring(url.indexOf(":") + 1)});
                    intent.putExtra(Intent.EXTRA_SUBJECT, getAppropriateLangText("feedback_email_ta_subject"));
                    intent.putExtra(Intent.EXTRA_TEXT, getAppropriateLangText("email_feedback"));
                    try {
                        startActivity(Intent.createChooser(intent, getAppropriateLangText("sendEmailUsing")));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(UtilityCardtncWebview.this, getAppropriateLangText("noEmailAppsInstalled"), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        Toast.makeText(UtilityCardtncWebview.this, getAppropriateLangText("noEmailAppsInstalled"), Toast.LENGTH_SHORT).show();
                    }

                } else if (url.startsWith("https://wa.me")) {
                    Intent intent = new Intent();
                    try {
                        PackageManager manager = getPackageManager();
                        intent.setPackage("com.whatsapp");
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Returning true for every URL means the WebView never navigates by itself,
                    // and other links load here through loadUrl.
                    view.loadUrl(url);

                }

                return true;
            }
        });
        code = "77";
        // The terms URL is taken from the language text for "foodcardtandcurl" and passed through
        // ServerAddress.resolve.
        url = ServerAddress.resolve(getAppropriateLangText("foodcardtandcurl"));

        webView.loadUrl(url);
    }

    /**
     * Uses the same pause and stop handling as the statement screen, dismissing sa when it exists.
     */
    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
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
        if (sa != null) {
            sa.dismiss();
        }
    }
}
