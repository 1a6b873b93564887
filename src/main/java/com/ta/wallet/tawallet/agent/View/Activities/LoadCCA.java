/*
 * Runs a wallet top-up through a payment gateway inside a WebView. When the activity loads, a
 * background task encrypts the amount, currency and billing country with the key from gv. Back on
 * the UI thread, it builds a form of access code, return URLs, merchant id, order id and the
 * encrypted value, and posts it to the gateway. When the backend response page finishes loading,
 * injected JavaScript passes the page HTML to the "HTMLOUT" bridge. The bridge turns keywords in
 * that HTML into a status text and flag, then routes on from there. Back and home both ask for
 * confirmation instead of leaving.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.CCAvenueUtility.ParamEncoder;
import com.ta.wallet.tawallet.agent.Controller.CCAvenueUtility.RequestEncryptor;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;

public class LoadCCA extends BaseActivity {

    /**
     * Shown only while the encryption task runs; progressDialog is separate and is recreated at
     * each page start.
     */
    private ProgressDialog loadingDialog;
    ProgressDialog progressDialog;
    String encryptedRequest;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home shows the same abort confirmation as onBackPressed, with the same request
                // code, rather than finishing directly.
                pop.showConfirmationDialog(this, getAppropriateLangText("abortTransaction"), 8892);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        // dialog_first is dismissed on pause and again on stop, so it is closed whichever callback
        // runs.
        if(dialog_first!=null)
            dialog_first.dismiss();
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
        if(dialog_first!=null)
            dialog_first.dismiss();

    }

    @Override
    public void findViews() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        pop.showConfirmationDialog(this, getAppropriateLangText("abortTransaction"), 8892);
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public int getView() {
        return R.layout.load_cc_avenue_page;
    }

    @Override
    public void showToast(String t) {
        Toast.makeText(this, "Toast: " + t, Toast.LENGTH_LONG).show();
    }

    @Override
    public void activityLoaded() {
        // encryptedRequest is written in doInBackground and read only in onPostExecute, so the
        // task must finish before the form is built.
        new PaymentRequestTask().execute();
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("loadMoney");
    }

    private class PaymentRequestTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(LoadCCA.this);
            loadingDialog.setMessage(getAppropriateLangText("pleaseWaitAMoment"));
            // Not cancelable, so the user cannot dismiss it while the request is being encrypted.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String accessCode = gv.getEncryptionKey();
            StringBuffer buffer = new StringBuffer();
            buffer.append(ParamEncoder.encode("amount", gv.getLoadAmount()));
            buffer.append(ParamEncoder.encode("currency", "INR"));
            buffer.append(ParamEncoder.encode("billing_country", "India"));

            try {
                // The buffer's last character is dropped before encrypting, as is done with the
                // outer form at vEncVal. If encryption throws, encryptedRequest stays null and
                // onPostExecute shows the unavailable alert instead of posting.
                encryptedRequest = RequestEncryptor.encrypt(buffer.substring(0, buffer.length() - 1), accessCode);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void requestObject) {
            super.onPostExecute(requestObject);
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            WebView webView = (WebView) findViewById(R.id.ccavenue_webview);
            // The listener returns true, which consumes the long click; only the toast appears.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    Toast.makeText(LoadCCA.this, "Long Click Disabled", Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
            webView.setLongClickable(false);

            // JavaScript must be on for the javascript: URL in onPageFinished to call the HTMLOUT
            // bridge.
            webView.getSettings().setJavaScriptEnabled(true);
            // adding a JavascriptInterface

            webView.addJavascriptInterface(new Object() {

                @JavascriptInterface

                public void processHTML(String html) {

                    // process the html as needed by the app
                    String statusOfCcAvenueTrnx = html;
                    String CCAvenueTransStatusText;
                    int CCAvenueTransStatus;

                    // The checks run in order, so a page containing both "Failure" and "Success"
                    // counts as declined. Only a "Success" match without "Failure" sets status 1;
                    // Aborted or no match gives 0 with a different text.
                    if (statusOfCcAvenueTrnx.indexOf("Failure")!=-1) {
                        CCAvenueTransStatusText = getAppropriateLangText("loadMoneyTrnxDeclined");
                        CCAvenueTransStatus = 0;
                    } else if (statusOfCcAvenueTrnx.indexOf("Success")!=-1) {
                            CCAvenueTransStatusText = getAppropriateLangText("loadMoneyTrnxSuccess");
                        CCAvenueTransStatus = 1;
                        } else if (statusOfCcAvenueTrnx.indexOf("Aborted")!=-1) {
                            CCAvenueTransStatusText = getAppropriateLangText("loadMoneyTrnxCancelled");
                        CCAvenueTransStatus = 0;
                            } else {
                                CCAvenueTransStatusText = getAppropriateLangText("loadMoneyTrnxStatusUnknown");
                        CCAvenueTransStatus = 0;
                    }

                    // When cntx names neither MainActivity nor LoadMoney, ActivityLauncher case 12
                    // runs and the computed status text and flag are not passed on.
                    if (!getIntent().getStringExtra("cntx").contains("MainActivity") && !getIntent().getStringExtra("cntx").contains("LoadMoney")) {
                        new ActivityLauncher().launch(12, LoadCCA.this);
                    } else {

                        Intent i = new Intent(getApplicationContext(), com.ta.wallet.tawallet.agent.View.navigation.MainActivity.class);
                        // CLEAR_TOP brings an existing MainActivity to the front and removes the
                        // activities above it, including this one.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        i.putExtra("CCAvenueTransStatusText", CCAvenueTransStatusText);
                        i.putExtra("CCAvenueTransStatus", CCAvenueTransStatus);
                        startActivity(i);
                    }

                }

            }, "HTMLOUT");

            webView.setWebViewClient(new WebViewClient() {

                public void onPageFinished(WebView view, String url) {

                    super.onPageFinished(webView, url);

                    // Closes the dialog opened in onPageStarted for this load.
                    progressDialog.dismiss();


                    // Only the backend response page triggers extraction; other gateway pages just
                    // load.
                    if(url.indexOf("/CCAvenue_Response.aspx")!=-1){

                        // The page's html innerHTML is wrapped in a '<head>' string and passed to
                        // processHTML.
                        webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

                    }

                }

                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    super.onPageStarted(view, url, favicon);

                    if (progressDialog != null && progressDialog.isShowing()) {

                        progressDialog.dismiss();

                    }

                    // Any earlier dialog was dismissed just above, so page starts never stack
                    // dialogs.
                    progressDialog = ProgressDialog.show(LoadCCA.this, "", getAppropriateLangText("pleaseWaitAMoment"));

                }

                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

// Only a toast is shown; the load is not retried.
Toast.makeText(getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();

                }
            });
            StringBuffer vAuthBuffer = new StringBuffer();
            vAuthBuffer.append(ParamEncoder.encode("access_code", "YOUR_CCAVENUE_ACCESS_CODE"));
            // The flag changes only the order of the two fields; both fields carry the same
            // response URL.
            if (gv.isCancelUrlFirst()){
                vAuthBuffer.append(ParamEncoder.encode("cancel_url", "https://wallet-backend.example:444/api/CCAvenue_Response.aspx"));
                vAuthBuffer.append(ParamEncoder.encode("redirect_url", "https://wallet-backend.example:444/api/CCAvenue_Response.aspx"));
            } else {
                vAuthBuffer.append(ParamEncoder.encode("redirect_url", "https://wallet-backend.example:444/api/CCAvenue_Response.aspx"));
                vAuthBuffer.append(ParamEncoder.encode("cancel_url", "https://wallet-backend.example:444/api/CCAvenue_Response.aspx"));
            }
            // The merchant id comes from string resources, not from gv.
            vAuthBuffer.append(ParamEncoder.encode("merchant_id", getResources().getString(R.string.ccavenue_merchant_id)));
            vAuthBuffer.append(ParamEncoder.encode("order_id", gv.getOrderId()));
            String vEncVal= "";
            if(encryptedRequest!=null) {
                try {
                    // The encrypted value is URL-encoded with UTF-8 before ParamEncoder adds it as
                    // the last field.
                    vAuthBuffer.append(ParamEncoder.encode("enc_val", URLEncoder.encode(encryptedRequest, "UTF-8")));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                // As with the inner buffer, the final character is trimmed before the form is
                // sent.
                vEncVal = vAuthBuffer.substring(0, vAuthBuffer.length() - 1);
                try {
                    // postUrl sends the form as the POST body, converted to UTF-8 bytes by the
                    // Apache EncodingUtils helper.
                    webView.postUrl("https://secure.ccavenue.com/transaction/initTrans", EncodingUtils.getBytes(vEncVal, "UTF-8"));
                } catch (Exception e2) {
                    showToast(getAppropriateLangText("exceptionWhileShowingWebview"));
                }
            } else {
                // This branch is reached when encryption failed or returned null, so nothing is
                // posted.
                pop.showAlertDialog(LoadCCA.this,getAppropriateLangText("oops"),
                        getAppropriateLangText("temporatilyServiceNotAvailable"), false
                );
            }
        }
    }

}
