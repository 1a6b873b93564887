/*
 * Hosts a web form in a WebView and turns the JSON result that the page shows into an outcome for
 * the calling flow. activityLoaded picks a transaction type from the launch flags and builds the
 * form URL, and initWebView sets up the view with a JavaScript bridge named HTMLOUT. When a
 * matching page finishes loading, an injected script sends the page markup to showHTML. showHTML
 * parses it and either returns it through setResult, clears the session and passes LoginScreen on,
 * or shows an alert in place. The flags set in findViews and by page loads steer both parsing and
 * back navigation.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Form60;

import com.ta.wallet.tawallet.agent.Controller.ServerAddress;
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
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.UserPreferences;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.BaseActivity;

public class Form60webviewActivity extends BaseActivity {

    private String url;
    String terminalId;
    WebView webView;
    String Name, Address;
    String Transactiontype;
    ProgressDialog progressDialog;

    boolean isITDeptlanded = false;

    /**
     * This value is sent as the result code, not a request code, when returning to a video KYC or
     * registration caller. The caller reads the extras PANRefid, Desc and Code.
     */
    private static final int FORM_60_STATUS_CODE = 1890;
    boolean isVideoKYC = false;
    boolean isLogin = false;

    boolean isFromRegistration = false;
    boolean isUserCancelled = false;

    /**
     * The WebViewClient callbacks write this on the UI thread, and showHTML reads it on the
     * WebView's JavaScript bridge thread, so volatile makes the latest page visible there.
     */
    private volatile String currentPageUrl;

    @Override
    public int getView() {
        return R.layout.activity_form60webview;
    }

    @Override
    public void findViews() {

        try {
            Intent in = getIntent();
            // More than one flag can be set. activityLoaded checks isLogin before isVideoKYC,
            // while showHTML checks isVideoKYC first.
            isVideoKYC = in.getBooleanExtra("isVideoKYC", false);
            isLogin = in.getBooleanExtra("isLogin", false);
            isFromRegistration = in.getBooleanExtra("isFromRegistration", false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        webView = findViewById(R.id.webView);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    String VCIPUrl = null;

    @Override
    public String pageTitle() {
        return pop.getLocalizedText("form60", this);
    }

    @Override
    public void activityLoaded() {
        terminalId = "77";
        Name = gv.getName();
        try {
            // A null address becomes an empty string, so the Address parameter is sent empty.
            if (gv.getAddress() != null) {
                Address = gv.getAddress();
            } else {
                Address = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, isLogin with kyc type "1" gives FULLKYC_VERIFICATION and "0" gives
        // MEDIUMKYC_VERIFICATION. Any other type, or no flag at all, leaves Transactiontype unset.
        if (isLogin) {
            if (gv.getKycType().equalsIgnoreCase("1")) {
                Transactiontype = "FULLKYC_VERIFICATION";
            } else if (gv.getKycType().equalsIgnoreCase("0")) {
                Transactiontype = "MEDIUMKYC_VERIFICATION";
            }
        } else if (isVideoKYC) {
            Transactiontype = "FULLKYC_UPGRADE";
        } else {
            if (isFromRegistration) {
                Transactiontype = "FULLKYC_REGISTRATION";
            }
        }

        // Only Name and Address are percent-encoded; the mobile number and transaction type go in
        // as they are. The resulting url is the reference isFormPage compares pages against, and
        // it is what back navigation reloads.
        url = ServerAddress.resolve("https://form60.example:444/Form60/main/RedirectMain?Mobile=" + gv.getMobileNumber() + "&Entity="
                + terminalId + "&Name=" + Uri.encode(Name) + "&Address=" + Uri.encode(Address) + "&TransactionType=" + Transactiontype);

        initWebView();
        // Calling onLoad Webview passing URL
        webView.loadUrl(url);
    }

    @Override
    public void intializeEditableFields() {

    }

    private class MyWebChromeClient extends WebChromeClient {


        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;
        }

    }

    private void initWebView() {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        // Cached content is used whenever present, but clearCache at the end of this method
        // empties the cache on every call.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        settings.setDisplayZoomControls(false);
        webView.requestFocus(View.FOCUS_DOWN);

        webView.setWebChromeClient(new MyWebChromeClient(Form60webviewActivity.this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                currentPageUrl = url;
                // If a page finishes without a prior onPageStarted, progressDialog is null, and
                // the thrown exception lands in the catch, which skips the null dialog.
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    e.printStackTrace();
                }

                // Only these three paths trigger markup extraction; every other page just finishes
                // loading.
                if (url.indexOf("/RedirectMain") != -1) {

                    isITDeptlanded = false;
                    // The script wraps the page's html content in head tags and passes it to the
                    // HTMLOUT bridge's showHTML.
                    view.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

                } else if ((url.indexOf("/Submit") != -1)) {
                    isITDeptlanded = false;
                    // Reaching the Submit page sets isUserCancelled, which showHTML checks in its
                    // failure branch.
                    isUserCancelled = true;
                    view.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");


                } else if ((url.indexOf("/income-tax-rules-1962.aspx") != -1)) {
                    // Landing on the tax rules page makes the next back press reload the form
                    // instead of leaving.
                    isITDeptlanded = true;
                    view.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    return;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentPageUrl = url;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Any previous dialog is dismissed first, so at most one loading dialog is open
                // per navigation.
                progressDialog = new ProgressDialog(Form60webviewActivity.this);
                progressDialog.setMessage("Loading...Please wait");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView, and returning true stops the
                // system from handling the URL.
                view.loadUrl(url);
                return true;
            }

        });

        // Cache and history are cleared on each call, so a reload from onBackPressed starts
        // without the earlier page stack.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        // The bridge name must stay HTMLOUT, because the injected scripts call window.HTMLOUT.
        webView.addJavascriptInterface(new MyJavaScriptInterface(Form60webviewActivity.this), "HTMLOUT");
    }

    /**
     * A page counts as the form only if it uses https and has the same host and port as the built
     * url. For example, a page on the same host at port 443, while url uses port 444, is rejected.
     */
    private boolean isFormPage(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(url);
        return "https".equalsIgnoreCase(page.getScheme())
                && base.getHost() != null
                && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    @Override
    public void onBackPressed() {
        // After the tax rules page, back reinitialises the WebView and reloads the form. In the
        // login flow, back asks for confirmation before logging out; otherwise it closes the
        // screen.
        if (isITDeptlanded) {
            initWebView();
            webView.loadUrl(url);

        } else {
            if (isLogin) {
                new SweetAlertDialog(Form60webviewActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText(getAppropriateLangText("abortProcess"))
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                logoutSessionandExittoLogin();
                            }
                        })
                        .show();
            } else {
                finish();
            }
        }
    }

    class MyJavaScriptInterface {

        private final Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @Keep
        @JavascriptInterface
        public void showHTML(String html) {

            // Markup is ignored unless the current page passes isFormPage, so pages from other
            // hosts cannot deliver a result.
            if (html == null || !isFormPage(currentPageUrl)) {
                return;
            }

            // The non-greedy pattern removes every tag, leaving only the text content, such as a
            // JSON object printed on the page.
            String plain = html.replaceAll("<.*?>", "");

            if (!plain.equalsIgnoreCase("")) {

                try {
                    // This takes the span from the first opening brace to the first closing brace.
                    // For text like x{"Response_Code":"ABCD"}y it yields {"Response_Code":"ABCD"}.
                    // If there is no brace, substring throws, and the outer catch swallows the
                    // error.
                    String json = plain.substring(plain.indexOf("{"), plain.indexOf("}") + 1);
                    Form60Response urlResponseModel = (Form60Response) new Gson().fromJson(json, new
                            TypeToken<Form60Response>() {
                            }.getType());
                    String respCode = urlResponseModel.getResponse_Code();
                    String respDesc = urlResponseModel.getResponse_Desc();
                    String documentReferenceId = urlResponseModel.getReferenceID();
                    // A four-character code is handled as success and a five-character code as
                    // failure. Codes of any other length, or a null code (which throws here),
                    // produce no visible outcome.
                    if (respCode.length() == 4) {
                        // success
                        try {
                            if (isVideoKYC) {
                                Intent intent = new Intent();
                                intent.putExtra("PANRefid", documentReferenceId);
                                intent.putExtra("Desc", respDesc);
                                intent.putExtra("Code", respCode);
                                setResult(FORM_60_STATUS_CODE, intent);
                                finish();
                            } else if (isLogin) {
                                // callLogout always returns true, so the session is always cleared
                                // before LoginScreen is passed on.
                                if (callLogout()) {
                                    pop.showSuccessAlertAndOpen(Form60webviewActivity.this, respDesc, "Form-60 Reference Id: " + documentReferenceId, LoginScreen.class, false);
                                }

                            } else if (isFromRegistration) {
                                Intent intent = new Intent();
                                intent.putExtra("PANRefid", documentReferenceId);
                                intent.putExtra("Desc", respDesc);
                                intent.putExtra("Code", respCode);
                                setResult(FORM_60_STATUS_CODE, intent);
                                finish();
                            } else {
                                pop.showSuccessAlert(Form60webviewActivity.this, respDesc, "Form-60 Reference Id: " + documentReferenceId, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pop.showErrorAlert(Form60webviewActivity.this, getAppropriateLangText("oops"), respDesc, false);
                        }
                    } else if (respCode.length() == 5) {
                        // failure
                        try {
                            if (isVideoKYC) {
                                Intent intent = new Intent();
                                intent.putExtra("PANRefid", documentReferenceId);
                                intent.putExtra("Desc", respDesc);
                                intent.putExtra("Code", respCode);
                                setResult(FORM_60_STATUS_CODE, intent);
                                finish();
                            } else if (isLogin) {
                                if (callLogout()) {
                                    pop.showErrorAlertAndOpen(Form60webviewActivity.this, getAppropriateLangText("oops"), respDesc, LoginScreen.class, false);
                                }

                            } else if (isFromRegistration) {
                                Intent intent = new Intent();
                                intent.putExtra("PANRefid", documentReferenceId);
                                intent.putExtra("Desc", respDesc);
                                intent.putExtra("Code", respCode);
                                setResult(FORM_60_STATUS_CODE, intent);
                                finish();
                            } else if (isUserCancelled) {
                                // Alert user
                                pop.showErrorAlert(Form60webviewActivity.this, getAppropriateLangText("oops"), respDesc, false);
                            } else {
                                pop.showErrorAlert(Form60webviewActivity.this, getAppropriateLangText("oops"), respDesc, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If handling the failure throws, an alert follows only in the login
                            // flow, after the session is cleared.
                            if (isLogin && callLogout()) {
                                pop.showErrorAlert(Form60webviewActivity.this, getAppropriateLangText("oops"), respDesc, false);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Clears the stored session and resets the TPIN popup status. It returns true unconditionally,
     * so callers' checks always pass.
     */
    public boolean callLogout() {

        final UserPreferences sessionPref = new UserPreferences(Form60webviewActivity.this);
        sessionPref.clearSession();
        sessionPref.setTpinPopupStatus("");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through the same back logic. true is returned for every
        // item, which marks every menu selection as consumed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onPause() {

        // Base class pause and stop hooks run here, and sa is dismissed if set, so no dialog
        // outlives the visible screen.
        view_paused();
        super.onPause();

        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(Form60webviewActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(Form60webviewActivity.this);

        if (sa != null) {
            sa.dismiss();
        }
    }
}
