/*
 * Loads a landing page in a WebView and reads the result that page reports. activityLoaded calls
 * initWebView and then builds landingUrl and loads it. When a page whose URL matches landingUrl
 * finishes loading, injected JavaScript sends the page's HTML through the "HTMLOUT" bridge to
 * showHTML. showHTML parses the text as a SyntizenResponse, passes the UUID to gv, and then either
 * launches screen 930 or shows a toast and finishes. currentPageUrl is written by the
 * WebViewClient callbacks and read on the bridge thread, so showHTML acts only while the landing
 * page is still the current page.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers;

import com.ta.wallet.tawallet.agent.Controller.ServerAddress;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Model.KYCData;
import com.ta.wallet.tawallet.agent.Model.SyntizenResponse;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.BaseActivity;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

public class AadhaarSyntizenWebView2Activity extends BaseActivity {

    WebView webView;

    /**
     * Set in activityLoaded after initWebView has run; isLandingPage reads it when each callback
     * fires, so it holds the final URL by the time any page loads.
     */
    private String landingUrl = "";
    String entityCode = "";

    /**
     * Written on the UI thread by onPageStarted and onPageFinished and read by showHTML on the
     * bridge thread; volatile makes the latest URL visible to that thread.
     */
    private volatile String currentPageUrl = "";

    private boolean isLandingPage(String url) {
        if (url == null || landingUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri landing = Uri.parse(landingUrl);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(landing.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(landing.getHost())
                && page.getPath() != null && page.getPath().endsWith("/SyntizenAadhaarMobileLandingPage.aspx");
    }

    /**
     * Replaced with a new dialog on each page start.
     */
    ProgressDialog progressDialog;

    /**
     * Must run before loadUrl. It registers the client callbacks and the "HTMLOUT" bridge that the
     * landing page flow depends on.
     */
    private void initWebView() {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        // A cached copy is used whenever one exists. Because the cache is cleared below, only
        // entries fetched in this session can be served.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDisplayZoomControls(false);
        webView.requestFocus(View.FOCUS_DOWN);

        webView.setWebChromeClient(new WebChromeHandler(this));
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Recorded before the landing check so that showHTML sees the page that has just
                // finished.
                currentPageUrl = url;
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                if(isLandingPage(url))
                {
                    // hand the landing page markup over to MyJavaScriptInterface.showHTML
                    view.loadUrl
                            ("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentPageUrl = url;
                // Every page start dismisses any earlier dialog, then makes a new one and replaces
                // the field, so onPageFinished dismisses the most recent one.
                if(progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(AadhaarSyntizenWebView2Activity.this);
                progressDialog.setMessage("Loading...Please wait");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            // Every navigation, including redirects, is loaded in this same WebView. Returning
            // true marks the URL as handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // Passing true also removes cached files on disk, so a new visit never reuses a landing
        // response from an earlier session.
        webView.clearCache(true);
        webView.clearHistory();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        // The name "HTMLOUT" must match window.HTMLOUT in the script injected by onPageFinished.
        webView.addJavascriptInterface(new MyJavaScriptInterface(this), "HTMLOUT");

    }

    class MyJavaScriptInterface
    {

        private final Context context;

        MyJavaScriptInterface(Context context) {
            this.context = context;

        }

        @JavascriptInterface
        @Keep
        public void showHTML(String html) {

            // Calls made while another page is current are dropped. This covers a page that
            // changed between the injection and the callback.
            if(html == null || !isLandingPage(currentPageUrl))
            {
                return;
            }
            // The bridge calls in on its own thread; the toasts below need the UI thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Posts the same call again with the same html; on the UI thread the looper check
                // passes and the parsing runs.
                runOnUiThread(() -> showHTML(html));
                return;
            }
            // A non-greedy tag strip leaves only the text. For example,
            // "<head><pre>{…}</pre></head>" becomes "{…}", which is then parsed as JSON.
            String res = html.replaceAll("<.*?>","");
            // A page made only of tags yields an empty string, and the method then does nothing.
            if(!res.equalsIgnoreCase(""))
            {
                String res1 = res.trim();
                try
                {
                    Gson gson = new Gson();
                    Type type = new TypeToken<SyntizenResponse>(){}.getType();
                    // Text that is not valid JSON throws here. Null fields throw at the
                    // comparisons below. Either case reaches the catch, which finishes the
                    // activity.
                    SyntizenResponse syntizenResponse = gson.fromJson(res1,type);
                    String UUID = syntizenResponse.getUUID();
                    String errorMessage = syntizenResponse.getERRMSG();


                    // Stored before any branch runs, so failures also leave this UUID in gv.
                    gv.setAadhaarUuid(UUID);
                    // Branches are tried in order. Only "Success" continues, clearing the Aadhaar
                    // data and launching 930 without calling finish; every other outcome toasts
                    // and finishes.
                    if(errorMessage.equalsIgnoreCase("Success"))
                        {
                            gv.setAadhaarData("");
                            new ActivityLauncher().launch(930,AadhaarSyntizenWebView2Activity.this);

                        }
                    else if(errorMessage.equalsIgnoreCase("Failure"))
                    {
                        Toast.makeText(AadhaarSyntizenWebView2Activity.this, "Aadhaar EKYC Verification Failed", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    else if(errorMessage.equalsIgnoreCase("Internal Error"))
                    {
                        Toast.makeText(AadhaarSyntizenWebView2Activity.this, "Internal Error Occured", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    else if(errorMessage.equalsIgnoreCase("OTP validation failed"))
                    {
                        Toast.makeText(AadhaarSyntizenWebView2Activity.this, "OTP validation failed", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    else if(    (UUID.equalsIgnoreCase("Fail") ||
                            UUID.equalsIgnoreCase("Failed") ||
                            UUID.equalsIgnoreCase("") ||
                            errorMessage.equalsIgnoreCase("")
                    )
                    )
                    {
                        // Reached when the UUID is "Fail", "Failed" or blank, or when the message
                        // is blank.
                        Toast.makeText(AadhaarSyntizenWebView2Activity.this, "This feature is temporarily not available.Please contact customer care for assistance" , Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    else if (    !(UUID.equalsIgnoreCase("Fail") ||
                            UUID.equalsIgnoreCase("Failed") ||
                            UUID.equalsIgnoreCase("") ||
                            errorMessage.equalsIgnoreCase("")))
                    {

                        // The condition is the exact negation of the one before, so any other
                        // message ends here with that message appended. For example, UUID "abc"
                        // and message "Timeout" produce a toast ending in "Timeout".
                        Toast.makeText(AadhaarSyntizenWebView2Activity.this, "This feature is temporarily not available.Please contact customer care for assistance" + errorMessage , Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    finish();
                }
            }
        }
    }

    /**
     * Takes the first element of the "kycData" array as KYCData and opens UpdateKYCMediumActivity
     * with it. If the JSON is bad, jsonObject stays null and the second try catches the failure.
     * An empty array also fails at get(0). In both cases the method does nothing.
     */
    public void launchKycMedium(String kycData)
    {
        JSONObject jsonObject = null;
        try {
            jsonObject= new JSONObject(kycData);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        try
        {
            JSONArray kycArray =  (JSONArray) jsonObject.get("kycData");
            Gson gson = new Gson();
            Type type = new TypeToken<KYCData>(){}.getType();
            KYCData kycDataModel = gson.fromJson(kycArray.get(0).toString(),type);
            Intent intent = new Intent(this, UpdateKYCMediumActivity.class);
            intent.putExtra("kycData",kycDataModel);
            startActivity(intent);
            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    @Override
    public void findViews() {
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public int getView() {
        return R.layout.activity_aadhaar_syntizen_web_view2;
    }

    @Override
    public void activityLoaded() {
        initWebView();

        entityCode = "77";
        // entityCode is placed into the query before the address goes through
        // ServerAddress.resolve. The resolved value serves both as the URL to load and as the
        // pattern that isLandingPage matches.
        landingUrl = ServerAddress.resolve("https://kyc-portal.example/SyntizenAadhaarMobileLandingPage.aspx?RequestFrom=Mobile&Entity="+entityCode+"&Callbackurl=abc");

        webView.loadUrl(landingUrl);
    }

    @Override
    public void intializeEditableFields()
    {

    }

    @Override
    public String pageTitle() {
        return pop.getLocalizedString("activity_upgrade_kycMedium",this);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * super is not called, so back never closes the screen directly. The confirm dialog uses code
     * 1235, the same code UpdateKYCListsActivity uses.
     */
    @Override
    public void onBackPressed()
    {

        pop.showConfirmActionDialog(this,pop.getLocalizedString("stringCancelUpgrade",this),1235);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button takes the same confirm route as back; true is returned for every
        // item.
        if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return true;
    }



    @Override
    protected void onPause()
    {
        view_paused();
        super.onPause();
        // sa is dismissed on both pause and stop.
        if(sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        view_stopped(this);
        if(sa != null) {
            sa.dismiss();
        }
    }

    /**
     * Stores the context only; every other behaviour comes from WebChromeClient.
     */
    private class WebChromeHandler extends WebChromeClient {


        Context context;
        public WebChromeHandler(Context context) {
            super();
            this.context = context;
        }

    }
}
