/*
 * Hosts a web flow whose URL, title and video-KYC flag arrive as intent extras, and turns the JSON
 * the page reports into a result. Each page start records currentUrl and shows a fresh progress
 * dialog, which is dismissed when that page finishes. Page scripts can call showHTML through the
 * "HTMLOUT" bridge. Text is accepted only while currentUrl has the same scheme, host and port as
 * the start URL; it is stripped of tags, cut down to its first {...} part and parsed as a
 * Form60Response. Back and the toolbar home button ask for confirmation before leaving.
 */
package com.ta.wallet.tawallet.agent.View.Activities.VCIPProcess;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.Form60.Form60Response;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.BaseActivity;

public class VCIPwebView extends BaseActivity {


    WebView webView;
    ProgressDialog progressDialog;
    boolean isVideoKyc = false;
    String url = null ,title=null;
    private String currentUrl;


    @Override
    public String pageTitle() {
        return title;
    }

    @Override
    public int getView() {
        return R.layout.activity_v_c_i_pweb_view;
    }

    @Override
    public void findViews() {
        try {
            Intent intent  =   getIntent();
            isVideoKyc     =   intent.getBooleanExtra("isVideoKYC",false);
            // getExtras() throws if the intent carries no extras. The catch then leaves url and
            // title null, and that null url is what activityLoaded loads.
            url            =   intent.getExtras().getString("VCIPUrl");
            title          =   intent.getExtras().getString("pagetitle");
            setActionBarTitle(title,1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        webView        =       (WebView) findViewById(R.id.webView);

    }

    @Override
    public void intializeEditableFields() {
        gv.getVcipNextScheduleDetails();
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {
        // The start URL is also recorded as currentUrl before loading, so the origin check has a
        // value before the first onPageStarted.
        currentUrl = url;
        initWebView();
        webView.loadUrl(currentUrl);
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        // The value 1 is WebSettings.LOAD_CACHE_ELSE_NETWORK: cached content is used when present,
        // even if it has expired.
        webSettings.setCacheMode(1);
        webSettings.setDisplayZoomControls(false);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebChromeClient(new CustomWebChromeClient(VCIPwebView.this));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // If a page finishes before any onPageStarted, progressDialog is null. This
                    // call throws, and the catch finds nothing to dismiss.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){
                    if(progressDialog!=null)
                    {
                        progressDialog.dismiss();
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // currentUrl always holds the latest page started, and that is the page the
                // showHTML origin check tests.
                currentUrl = url;
                // A new dialog is created for every page start once any earlier one is dismissed,
                // so onPageFinished has only the latest one to dismiss.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(VCIPwebView.this);
                progressDialog.setMessage("Loading...Please wait");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this WebView. Returning true stops WebView from also
                // handling the URL itself.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        // Page scripts reach MyJavaScriptInterface under the name HTMLOUT, with JavaScript enabled
        // above.
        webView.addJavascriptInterface(new MyJavaScriptInterface(this), "HTMLOUT");

    }

    /**
     * Checks scheme and host ignoring case, and checks port exactly. Uri.getPort returns -1 when
     * no port is written. So a start URL without a port does not match a page URL that writes the
     * default port, such as :443, even though both reach the same server.
     */
    private boolean isFromStartOrigin(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri start = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        return start.getHost() != null
                && start.getHost().equalsIgnoreCase(page.getHost())
                && start.getScheme() != null
                && start.getScheme().equalsIgnoreCase(page.getScheme())
                && start.getPort() == page.getPort();
    }


    class MyJavaScriptInterface {

        private final Context context;

        MyJavaScriptInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        @Keep
        public void showHTML(String html) {

            // The check uses the last page started, not necessarily the document whose script made
            // the call.
            if (html == null || !isFromStartOrigin(currentUrl)) {
                return;
            }

            // The non-greedy pattern removes each tag on its own. For example,
            // <pre>{"a":"b"}</pre> becomes {"a":"b"}.
            String strContentResult = html.replaceAll("<.*?>","");

            if(!strContentResult.equalsIgnoreCase(""))
            {
                // This runs before the try block, so text without a "{" or "}" makes substring
                // throw out of showHTML. The cut ends at the first "}", so {"a":{"b":1}} becomes
                // {"a":{"b":1}.
                String finalJSON = strContentResult.substring(strContentResult.indexOf("{"),strContentResult.indexOf("}") + 1);

                Form60Response form60Response;
                try {
                    form60Response      =   new Gson().fromJson(finalJSON, new TypeToken<Form60Response>() {}.getType());
                    String statusCode   =   ((Form60Response) form60Response).getResponse_Code();
                    String statusDesc   =   ((Form60Response) form60Response).getResponse_Desc();
                    String referenceID  =   ((Form60Response) form60Response).getReferenceID();
                    // Only the length of the response code picks the outcome. Four characters
                    // finish with the reference id unless this is a video-KYC flow. Five
                    // characters show the description in a dialog. Any other length does nothing.
                    if(statusCode.length() == 4)
                    {
                        if(!isVideoKyc)
                        {
                            Intent intent = new Intent();
                            intent.putExtra("PANRefid",referenceID);
                            // The caller receives result code 1890 with the reference id under
                            // "PANRefid".
                            setResult(1890,intent);
                            finish();

                        }
                    }
                    else if (statusCode.length() == 5)
                    {
                        pop.showFinishDialog(VCIPwebView.this,getAppropriateLangText("oops"),statusDesc,false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if(sa!=null)
        {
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
        if(sa!=null)
        {
            sa.dismiss();
        }
    }

    /**
     * Overrides nothing, so the default WebChromeClient behaviour applies. The context it stores
     * is not read by any code here.
     */
    private class CustomWebChromeClient extends WebChromeClient {
        Context context;

        public CustomWebChromeClient(Context context) {
            this.context = context;
        }
    }

    @Override
    public void onBackPressed() {

        // Back never walks the WebView's history. It always asks to cancel, passing 1235 as the
        // action code to the confirmation dialog.
        pop.showConfirmActionDialog(this,pop.getLocalizedString("cancelkyc",VCIPwebView.this),1235);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button follows the same confirmation path. Every menu item is
            // reported as handled, because the method always returns true.
            onBackPressed();
        }
        return true;
    }
}
