/*
 * Runs the Aadhaar eKYC step inside a WebView and turns the page's JSON reply into the next
 * screen. activityLoaded builds the landing URL and loads it. Once a page on the landing path
 * finishes, injected script passes its HTML to the "HTMLOUT" bridge. showHTML strips the tags,
 * parses the remaining text into SyntizenResponse and stores the UUID on gv. It then navigates
 * onward on "Success", and otherwise shows a toast and finishes. A progress dialog covers each
 * page load, and handleKycResponse turns a JSON reply with a "kycData" array into a KYCData extra
 * for RegistrationKYCMediumActivity.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities;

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
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.ServerAddress;
import com.ta.wallet.tawallet.agent.Model.KYCData;
import com.ta.wallet.tawallet.agent.Model.SyntizenResponse;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.BaseActivity;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

public class AadhaarSyntizenWebViewActivity extends BaseActivity {

	ProgressDialog progressDialog;
	WebView webView;
	/**
	 * The resolved landing URL; its scheme and host decide which pages may feed the bridge.
	 */
	private String loadedUrl="";
	/**
	 * Written by the page callbacks on the UI thread and read by showHTML on the bridge thread;
	 * volatile makes the latest write visible there.
	 */
	private volatile String currentPageUrl;
	String entityId="";

	private boolean isLandingPageOrigin(String url) {
		if (url == null || loadedUrl == null) {
			return false;
		}
		Uri expected = Uri.parse(loadedUrl);
		Uri actual = Uri.parse(url);
		return expected.getScheme() != null && expected.getScheme().equalsIgnoreCase(actual.getScheme())
				&& expected.getHost() != null && expected.getHost().equalsIgnoreCase(actual.getHost());
	}

	@Override
	public void activityLoaded() {

		// initWebView uses webView, so findViews must have set it before this runs.
		initWebView();
		entityId="77";
		// The origin checks compare against what ServerAddress.resolve returns, not against this
		// literal.
		loadedUrl = ServerAddress.resolve("https://payments.example/SyntizenAadhaarMobileLandingPage.aspx?RequestFrom=Mobile&Entity=" + entityId + "&Callbackurl=abc");
		webView.loadUrl(loadedUrl);
	}
	
	private void initWebView() {
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(false);
		// LOAD_CACHE_ELSE_NETWORK serves cached pages even when expired, and clearCache(true)
		// below means the first load starts from an empty cache.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setDisplayZoomControls(false);
		webView.requestFocus(View.FOCUS_DOWN);
		webView.setWebChromeClient(new ChromeClient(this));

		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Recorded before the dialog and script steps, so showHTML's origin check sees
				// this page.
				currentPageUrl = url;
				// hide progressbar only if it is visible
				if (progressDialog.isShowing())
					progressDialog.dismiss();

				// Only pages whose URL contains the landing path get the script. It wraps the
				// page's inner HTML in head tags and hands it to the bridge, and showHTML strips
				// those tags again.
				if (url.indexOf("/SyntizenAadhaarMobileLandingPage.aspx") != -1)
					view.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			}
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				currentPageUrl = url;

				// A fresh dialog is made on every page start once any earlier one is dismissed.
				// onPageFinished dismisses whichever one is current.
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				// onPageFinished dismisses this dialog without a null check, so it relies on
				// onPageStarted having run first for that load.
				progressDialog = new ProgressDialog(AadhaarSyntizenWebViewActivity.this);
				progressDialog.setMessage("Loading...Please wait");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}
			
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			// Every link is loaded in this same WebView, and returning true keeps it from being
			// handed to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);
				return true;
			}
			
		});
		webView.clearCache(true);
		webView.clearHistory();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		// The name "HTMLOUT" must match window.HTMLOUT in the script injected at the landing page.
		webView.addJavascriptInterface(new MyJavaScriptInterface(this), "HTMLOUT");
	}

	class MyJavaScriptInterface{

		private final Context context;

		MyJavaScriptInterface(Context context){
			this.context = context;
		}

		@Keep
		@JavascriptInterface
		public void showHTML(String html) {
			// Drops calls made while the current page's scheme and host differ from the landing
			// URL's.
			if (html == null || !isLandingPageOrigin(currentPageUrl)) {
				return;
			}
			// The bridge calls in on its own thread; the toasts below need the UI thread.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				// Reposted calls run this method again from the top, so the checks above are
				// repeated on the UI thread.
				runOnUiThread(() -> showHTML(html));
				return;
			}
			// The non-greedy pattern removes each tag on its own, so
			// "<head><pre>{...}</pre></head>" becomes "{...}".
			String resultstring = html.replaceAll("<.*?>","");

			if(!resultstring.equalsIgnoreCase("")){
				resultstring=resultstring.trim();
				SyntizenResponse res;
				String uuid="", errMsg="";
				try{
					Gson gson = new Gson();
					Type type = new TypeToken<SyntizenResponse>(){}.getType();
					res=gson.fromJson(resultstring, type);
					uuid = res.getUUID();
					errMsg = res.getERRMSG();
					// The UUID is stored before the message is checked, so gv holds it on failure
					// outcomes too.
					gv.setAadhaarUuid(uuid);

					// Each comparison ignores case, and the named messages are tested before the
					// UUID fallback; any other text reaches the final branch, which appends it to
					// the toast.
					if(errMsg.equalsIgnoreCase("Success")){
						gv.setKycReference("");
						ActivityNavigator activityLauncher = new ActivityNavigator();
						activityLauncher.navigate(930, AadhaarSyntizenWebViewActivity.this);
					}else if(errMsg.equalsIgnoreCase("Failure")){
						Toast.makeText(AadhaarSyntizenWebViewActivity.this,"Aadhaar EKYC Verification Failed", Toast.LENGTH_SHORT).show();
						finish();
					}
					else if(errMsg.equalsIgnoreCase("Internal Error")){
						Toast.makeText(AadhaarSyntizenWebViewActivity.this,"Internal Error Occured", Toast.LENGTH_SHORT).show();
						finish();
					}
					else if(errMsg.equalsIgnoreCase("OTP validation failed")){
						Toast.makeText(AadhaarSyntizenWebViewActivity.this,"OTP validation failed", Toast.LENGTH_SHORT).show();
						finish();
					}
					
					else if(uuid.equalsIgnoreCase("Fail") ||uuid.equalsIgnoreCase("Failed")||uuid.equalsIgnoreCase("")||errMsg.equalsIgnoreCase("")){
						Toast.makeText(AadhaarSyntizenWebViewActivity.this,"This feature is temporarily not available.Please contact customer care for assistance", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(AadhaarSyntizenWebViewActivity.this,"This feature is temporarily not available.Please contact customer care for assistance"+errMsg, Toast.LENGTH_SHORT).show();
						finish();
					}
				}
				catch(Exception e){
					e.printStackTrace();
					finish();
				}
			}
		}
	}
	
	/**
	 * A parse failure on the first step leaves json null, so the second block throws and is
	 * caught, and no screen opens. Only the first element of "kycData" is used.
	 */
	public void handleKycResponse(String response){
		JSONObject json = null;
		try {
			json = new JSONObject(response);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		try {
			JSONArray jsonArray = (JSONArray)json.get("kycData");
			Gson gson = new Gson();
			Type type = new TypeToken<KYCData>(){}.getType();
			KYCData kycData = gson.fromJson(jsonArray.get(0).toString(), type);
			Intent intent = new Intent(this,RegistrationKYCMediumActivity.class);
			intent.putExtra("kycData", kycData);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		view_paused();
		super.onPause();
		// sa comes from BaseActivity and is dismissed only when set.
		if(sa != null){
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
		if(sa != null){
			sa.dismiss();
		}
	}

	@Override
	public void findViews() {
		webView = findViewById(R.id.webView);	
	}

	@Override
	public void intializeEditableFields() {
	}

	@Override
	public int getView() {
		return R.layout.activity_aadhaar_syntizen_web_view;
	}

	@Override
	public String pageTitle() {
		return pop.getLocalizedString("activity_register_kycMedium",this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow goes through onBackPressed, and every item reports handled.
		switch (item.getItemId())
		{
		case android.R.id.home:
			onBackPressed();
		}
		return true;
	}

	@Override
	public void onBackPressed(){
		// Back asks for confirmation through pop, with request code 1235, instead of closing the
		// page directly.
		pop.showConfirmActionDialog(this, pop.getLocalizedString("stringCancelRegistartion",this), 1235);
	}

	@Override
	public boolean isToolBarBackButton() {
		return true;
	}

	/**
	 * Overrides nothing, so the WebView gets default WebChromeClient behaviour; the context is
	 * only stored.
	 */
	private class ChromeClient extends WebChromeClient {

		Context context;
		public ChromeClient(Context context) {
			this.context = context;
		}
	}
}
