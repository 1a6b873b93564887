/*
 * Shows the meal card terms and conditions page in a WebView, with a loading dialog until the page
 * finishes. activityLoaded makes the toolbar visible and calls loadFAQWebView, which configures
 * the view, installs a WebViewClient and loads the URL that ServerAddress.resolve builds from a
 * language text. The client hands tel:, mailto: and wa.me links to other apps and loads every
 * other link in the same view.
 */
package com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.Mealcard;

import com.ta.wallet.tawallet.agent.Controller.ServerAddress;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class MealCardtncWebview extends AgentBaseActivity {

    String statusCode, url;
    WebView webView;
    ProgressDialog progressDialog;
    LinearLayout toolbarLayout;

    @Override
    public String pageTitle() {
        return getAppropriateLangText("gifttermsandconditions");
    }

    @Override
    public int getView() {
        return R.layout.activity_meal_cardtnc_webview;
    }

    @Override
    public void activityLoaded() {

        // This relies on findViews having already set toolbarLayout and webView.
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
    public void findViews() {
        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_layout);

        webView = (WebView) findViewById(R.id.tnc_webview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        if (sa != null)
            sa.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null)
            sa.dismiss();
    }

    public void loadFAQWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        // Pinch zoom is on but the on-screen zoom buttons are hidden; wide viewport with overview
        // mode shows the page zoomed out to fit the screen width.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().getJavaScriptEnabled();
        webView.getSettings().setLoadWithOverviewMode(true);

        progressDialog = new ProgressDialog(MealCardtncWebview.this);
        progressDialog.setMessage(getAppropriateLangText("LOADING"));
        // Only outside touches are ignored. onPageFinished runs for every finished page, and its
        // isShowing check makes the later calls harmless.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The method returns true for every URL, so the WebView never navigates by itself;
                // ordinary links are loaded explicitly through loadUrl.
                if (url.startsWith("tel:")) {

                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }

                } else if (url.startsWith("mailto:")) {

                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "", null));
                    // The recipient is everything after the first colon, so
                    // "mailto:help?subject=Hi" yields "help?subject=Hi", query text included.
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{url.substring(url.indexOf(":") + 1)});

                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getAppropriateLangText("feedback_email_ta_subject"));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, getAppropriateLangText("email_feedback"));

                    try {
                        // The chooser lets the user pick a mail app; when none can handle it, a
                        // toast says so.
                        startActivity(Intent.createChooser(emailIntent, getAppropriateLangText("sendEmailUsing")));
                    } catch (ActivityNotFoundException ex) {

                        Toast.makeText(MealCardtncWebview.this, getAppropriateLangText("noEmailAppsInstalled"), Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        Toast.makeText(MealCardtncWebview.this, getAppropriateLangText("noEmailAppsInstalled"), Toast.LENGTH_SHORT).show();
                    }

                }else if (url.startsWith("https://wa.me")) {

                    Intent whatsappIntent = new Intent();
                    try {

                            getPackageManager();
                            // The intent is limited to that package; if startActivity fails, for
                            // example because no matching app is installed, the exception is only
                            // printed.
                            whatsappIntent.setPackage("com.whatsapp");


                        whatsappIntent.setData(Uri.parse(url));
                        startActivity(whatsappIntent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                        view.loadUrl(url);

                }

                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {


            }
        });
        statusCode = "77";
        // The URL is loaded only after the client is installed, so links on the page follow the
        // rules above.
        url = ServerAddress.resolve(getAppropriateLangText("foodcardtandcurl"));
        webView.loadUrl(url);

    }


}
