/*
 * Shows the help and FAQ web page inside the agent screen framework, replacing the toolbar with a
 * WebView and a hero image. Once the base class reports the screen loaded, activityLoaded hides
 * the toolbar layout and hands the WebView to loadFAQWebView. That method configures the view,
 * shows a progress dialog and installs a client that sends tel:, mailto: and wa.me links to
 * outside apps while loading every other link in place. It then requests the help page for the
 * current wallet type. The dialog field is shared by onPageFinished, which closes it, and
 * onDestroy, which closes it if still open.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ta.wallet.tawallet.R;

public class HelpFAQActivity extends AgentBaseActivity {

    public static boolean loaded = false;
    WebView webView;
    String url;
    LinearLayout toolbarLayout;
    String pageCode;
    ProgressDialog progressDialog;

    ImageView heroImage;

    @Override
    public int getView() {
        return R.layout.new_help_page;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("helpFAQ");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        toolbarLayout = findViewById(R.id.toolbar_layout);
        // findViews must run before activityLoaded, because loadFAQWebView uses this field and
        // would fail on null.
        webView = findViewById(R.id.faq_webview);
        heroImage = findViewById(R.id.image_hero);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, because a dialog still showing on a
        // destroyed activity leaks its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void intializeEditableFields() {
        heroImage.setImageDrawable(getResources().getDrawable(R.drawable.faq_help_hero_image));
    }

    @Override
    public void activityLoaded() {
        // The web page supplies its own header, so the shared toolbar is hidden.
        toolbarLayout.setVisibility(View.GONE);
        loadFAQWebView(webView);
    }

    public void loadFAQWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().getJavaScriptEnabled();
        webView.getSettings().setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every visit fetch the page from the network rather than from the
        // WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);

        // A new dialog is made on each call, and the field points at the latest one for
        // onPageFinished and onDestroy.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getAppropriateLangText("LOADING"));
        // A tap outside the dialog will not close it, so it stays up until the first page
        // finishes.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("tel:")) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }

                } else if (url.startsWith("mailto:")) {
                    Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "", null));

                    // The address is everything after the first colon. For example, "mailto:a@b"
                    // gives index 6 and the substring "a@b".
                    int y = url.indexOf(":");
                    String h = url.substring(y + 1);
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{h});
                    i.putExtra(Intent.EXTRA_SUBJECT, getAppropriateLangText("feedback_email_ta_subject"));
                    i.putExtra(Intent.EXTRA_TEXT, getAppropriateLangText("email_feedback"));
                    try {
                        // The chooser lets the user pick a mail app, and a failure to start one
                        // shows the same toast in both catch blocks.
                        startActivity(Intent.createChooser(i, getAppropriateLangText("sendEmailUsing")));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(HelpFAQActivity.this,
                                getAppropriateLangText("noEmailAppsInstalled"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(HelpFAQActivity.this,
                                getAppropriateLangText("noEmailAppsInstalled"), Toast.LENGTH_SHORT).show();
                    }

                }else if (url.startsWith("https://wa.me")){
                    Intent mIntent = new Intent();
                    try {
                        getPackageManager();
                        // Setting the package limits the intent to that one app. If it is not
                        // installed, startActivity throws, the exception is logged, and the link
                        // does nothing.
                        mIntent.setPackage("com.whatsapp");
                        mIntent.setData(Uri.parse(url));
                        startActivity(mIntent);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    // Any other link opens in this same WebView instead of leaving the app.
                    view.loadUrl(url);
                }

                // Returning true tells the WebView the link was handled here, which is why the
                // other branch calls loadUrl itself.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire for every page loaded later, so the isShowing check
                // keeps later calls from dismissing again.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        pageCode = "77";
        // Wallet type "1" maps to Agent, "2" to Corporate, and any other value to Normal, compared
        // without regard to case.
        url = "https://wallet-help.example:444/helpnfaq/mHelpFAQ.aspx?Wallet_Type=" + (gv.getWalletType().equalsIgnoreCase("1") ?
                "Agent" : gv.getWalletType().equalsIgnoreCase("2") ?
                "Corporate" : "Normal");
        webView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        // The shared dialog sa is dismissed on both pause and stop, so none is left over the
        // screen when it goes to the background.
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
