/*
 * Shows the deposit server's page for one deposit type and watches the loaded HTML for the result.
 * findViews reads type, amount and order id from the launching intent, configures the WebView and
 * posts a Base64-encoded JSON body to the server URL. Each finished page runs injected JavaScript
 * that passes the document back through the HtmlViewer bridge to processHTML. processHTML acts
 * only when the current page matches the server's scheme, host and port. currentPageUrl, written
 * by the client callbacks, carries the page's identity to the bridge, and the loading dialog sits
 * in a static field.
 */
package com.ta.wallet.tawallet.agent.View.Activities.deposit_module;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.bouncycastle.util.encoders.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends AgentBaseActivity {
  /**
   * Shared across instances through the static accessors. onPageStarted replaces it for each page,
   * onPageFinished dismisses it, and onDestroy dismisses and clears it.
   */
  private static ProgressDialog progressDialog;

  @BindView(R.id.webView) WebView mWebView;
  private String url = "";
  /**
   * Declared volatile because processHTML runs on the WebView's JavaScript thread while the client
   * callbacks write this field on the UI thread.
   */
  private volatile String currentPageUrl = "";
  String amount = "";
  String orderId = "";

  /**
   * Must run before postUrl in findViews, so the bridge and the client are in place for the first
   * page. LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even an expired one.
   */
  @SuppressLint("JavascriptInterface")
  private void configureWebView() {
    WebSettings settings = mWebView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(true);
    settings.setBuiltInZoomControls(false);
    settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    settings.setDisplayZoomControls(false);

    mWebView.requestFocus(View.FOCUS_DOWN);
    mWebView.setHorizontalScrollBarEnabled(false);

    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.addJavascriptInterface(new HtmlResultBridge(this), "HtmlViewer");
    mWebView.setWebViewClient(
        new WebViewClient() {

          @Override
          public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Stored before the script is injected, so processHTML, which that script triggers,
            // checks the URL of this page.
            currentPageUrl = url;

            if (getProgressDialog() != null && getProgressDialog().isShowing()) {
              getProgressDialog().dismiss();
            }

            // Calls the bridge with the html element's content wrapped in html tags; this is the
            // only way result text reaches processHTML.
            mWebView.loadUrl(
                "javascript:window.HtmlViewer.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
          }

          @Override
          public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            currentPageUrl = url;
            if (getProgressDialog() != null && getProgressDialog().isShowing()) {
              getProgressDialog().dismiss();
            }
            // Each page start gets a new dialog, and the previous one is dismissed first so only
            // one is ever showing.
            setProgressDialog(new ProgressDialog(WebViewActivity.this));
            getProgressDialog().setMessage("Loading...Please wait");
            getProgressDialog().setCanceledOnTouchOutside(false);
            getProgressDialog().show();
          }

          @Override
          public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
          }

          // Every link, on any host, loads inside this WebView, so those pages also reach the
          // bridge; isDepositServerPage filters them out.
          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
          }
        });
  }

  public String getEntityId() {
    return "77";
  }

  /**
   * Returns true only for an https page whose host matches url's host, ignoring case, and whose
   * port equals url's port. Uri.getPort gives -1 when no port is written, so a page with an
   * explicit port matches only a server URL with the same explicit port. Null or empty inputs
   * return false.
   */
  private boolean isDepositServerPage(String pageUrl) {
    if (pageUrl == null || url == null || url.isEmpty()) {
      return false;
    }
    Uri page = Uri.parse(pageUrl);
    Uri server = Uri.parse(url);
    return "https".equalsIgnoreCase(page.getScheme())
        && page.getHost() != null
        && page.getHost().equalsIgnoreCase(server.getHost())
        && page.getPort() == server.getPort();
  }

  @Override
  public void findViews() {

    Intent intent = getIntent();
    String depositType = intent.getExtras().getString("type");

    url = "https://recon.wallet-host.example:444/Deposit/DDA_MobileRequestHandler.aspx";

    // Any type other than the two below is sent as a self deposit
    String requestType = "SelfDeposit";
    // Only Self Deposit reads amount and order id from the intent. The other types leave both as
    // empty strings in the JSON.
    if(depositType.equalsIgnoreCase("Self Deposit")) {
      requestType = "SelfDeposit";
      amount = intent.getExtras().getString("amount");
      orderId = intent.getExtras().getString("orderid");
    } else if(depositType.equalsIgnoreCase("Deposit to Others")) {
      requestType = "Deposit_to_Others";
    } else if(depositType.equalsIgnoreCase("Deposit Reports")) {
      requestType = "Deposit_Reports";
    }

    configureWebView();

    JSONObject obj = new JSONObject();
    try {
      obj.put("Mobile_num", gv.getMobileNumber());
      obj.put("EntityID", getEntityId());
      obj.put("Request_Type", requestType);
      obj.put("Platform", "2");
      obj.put("Order_Id", orderId);
      obj.put("Amount", amount);
      obj.put("CallBack_URL", "https://recon.wallet-host.example:444/Deposit/DDA_MobileRequestHandler.aspx");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The body is the JSON text, turned into bytes with the platform default charset,
    // Base64-encoded and sent as a raw POST body to url.
    byte[] data = Base64.encode(obj.toString().getBytes());
    mWebView.postUrl(url, data);


  }

  @Override
  public int getView() {
    return R.layout.activity_web_view;
  }

  @Override
  public void intializeEditableFields() {

  }

  @Override
  public void activityLoaded() {}

  @Override
  public void onBackPressed() {
    // Back first steps through the WebView's history and leaves the activity only when there is no
    // page to go back to.
    if (mWebView.canGoBack()) {
      mWebView.goBack();
    } else {
      super.onBackPressed();
    }
  }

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

  @Override
  protected void onDestroy() {
    // The static dialog outlives the activity, so it is dismissed and cleared here before the
    // window goes away.
    ProgressDialog dialog = getProgressDialog();
    if (dialog != null) {
      dialog.dismiss();
      setProgressDialog(null);
    }
    super.onDestroy();
  }

  @Override
  public String pageTitle() {
    return getAppropriateLangText("depositModule");
  }

  @Override
  public boolean isToolBarBackButton() {
    return true;
  }

  /**
   * Registered under the name HtmlViewer, the name the injected script calls.
   */
  class HtmlResultBridge {
    private final Context context;

    HtmlResultBridge(Context context) {
      this.context = context;
    }

    /**
     * Matches plain substrings. "Deposit Failure" is checked first, so a page containing both
     * texts shows failure. Pages from other hosts, or pages with neither text, do nothing.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void processHTML(String html) {
      if (html == null || !isDepositServerPage(currentPageUrl)) {
        return;
      }
      if (html.indexOf("Deposit Failure") != -1) {

        pop.showFailureDialog(
            WebViewActivity.this,
            getAppropriateLangText("oops"),
            getAppropriateLangText("loadMoneyTrnxDeclined"),
            false);
      } else if (html.indexOf("Deposit Successful") != -1) {

        new ActivityNavigator().navigate(12, WebViewActivity.this);

        // For non-self types amount is empty, so the toast then shows no figure.
        Toast.makeText(WebViewActivity.this, "Amount : \u20b9" + amount + " loaded successfully into wallet", Toast.LENGTH_LONG).show();
        pop.showSuccessDialog(
                WebViewActivity.this,
                getAppropriateLangText("success"),
                getAppropriateLangText("loadMoneyTrnxSuccess"),
                MainActivity.class,
                false);
      }
    }
  }

  /**
   * Static accessors that the WebViewClient callbacks and onDestroy share.
   */
  static ProgressDialog getProgressDialog() {
    return progressDialog;
  }

  static void setProgressDialog(ProgressDialog progressDialog) {
    WebViewActivity.progressDialog = progressDialog;
  }
}
