/*
 * Takes a card payment through the Razorpay SDK shown in an embedded WebView. activityLoaded first
 * asks the backend to log an order. The reply supplies the Razorpay key, order id and secret,
 * which create the client and are kept in fields. Pressing pay swaps the form for the WebView and
 * submits the prefilled payment for that order. On success, the returned signature is checked as a
 * SHA-256 HMAC of "orderId|paymentId" keyed with the stored secret before the payment id is shown.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.razorpay.BaseRazorpay;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.razorpay.Razorpay;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.utilities.HmacSigner;

import org.json.JSONObject;
import org.w3c.dom.Document;

public class PaymentActivity extends AgentBaseActivity {

	WebView webView;
	Button payButton, backButton;
	LinearLayout paymentContainer;
	Razorpay razorpay;
	/**
	 * Both start empty and are set only from the order reply. submitPayment and verifySignature
	 * read them later.
	 */
	String orderId="", secret="";

	@Override
	public void activityLoaded() {
		// The order request runs before the buttons are wired, but its reply arrives
		// asynchronously. A pay tap before then finds razorpay null; the NullPointerException
		// falls into submitPayment's catch, which restores the form and shows "Payment could not
		// be started".
		requestOrder();
		payButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				submitPayment(orderId);
			}
		});
		backButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Returns from the payment WebView to the form without cancelling anything in the
				// SDK.
				webView.setVisibility(View.GONE);
				paymentContainer.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void findViews() {
		gv = (GlobalClass) getApplicationContext();
		gv.setRefreshFlag(getString(R.string.no));
	}

	@Override
	public int getView() {
		return R.layout.activity_payment;
	}

	@Override
	protected void onResume() {
		super.onResume();
		view_resumed(PaymentActivity.this);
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
	protected void onStop() {
		super.onStop();
		view_stopped(PaymentActivity.this);
		if (sa != null) {
			sa.dismiss();
		}
	}

	@Override
	public void intializeEditableFields() {
		webView = (WebView) findViewById(R.id.webViewRazorPay);
		payButton = (Button)findViewById(R.id.btn_pay);
		backButton = (Button)findViewById(R.id.btnGoBack);
		paymentContainer = (LinearLayout)findViewById(R.id.llWholeLayout);
	}

	@Override
	public boolean isToolBarBackButton() {
		return false;
	}

	@Override
	public String pageTitle() {
		return "RazorPay PG";
	}

	private void requestOrder(){

		final Document requestDoc = getFullyFormedDoc();
		// The request is an XML document of type "RazorPay_PGInsertLog". The order id sent is a
		// fresh timestamp, and the amount is 10.74 in rupees.
		TA.setAttribute("type", "RazorPay_PGInsertLog");
		TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
		TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
		TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
		TA.appendChild(getElementFromDoc("Statement", "Insert"));
		String currentTimestamp = pop.generateTimestamp(PaymentActivity.this);
		TA.appendChild(getElementFromDoc("Order_Id", currentTimestamp));
		TA.appendChild(getElementFromDoc("Amount", "10.74"));
		TA.appendChild(getElementFromDoc("Location", gv.getLocation()));
		TA.appendChild(getElementFromDoc("Platform", "2"));
		TA.appendChild(getElementFromDoc("Date", gv.getCurrentTimestamp()));

		final String req = formNormalRequest(requestDoc);
		final String secretReq = formFinalRequest(req);

		// Both the plain request and its final form are passed on. The reply comes back through
		// processFinalResponse.
		VolleyCallBackRequest volleyCallBackRequest=new VolleyCallBackRequest(secretReq,req,PaymentActivity.this);
		volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
			@Override
			public void processFinalResponse(String response, String responseCode, int processType) {


				try {
					JSONObject jsonObject = new JSONObject(response);
					// A 4-character response code counts as success, a longer one as an error
					// carrying "Message", and a shorter one is ignored. For example, a 4-character
					// code with Key, Order_Id and secret set up the client.
					if(responseCode.length() == 4) {
						String key = jsonObject.getString("Key");
						razorpay = new Razorpay(PaymentActivity.this, key);
						// The WebView stays hidden until pay is pressed. It is handed to the SDK
						// here so payment pages render inside this activity.
						webView.setVisibility(View.GONE);
						razorpay.setWebView(webView);

						orderId = jsonObject.getString("Order_Id");
						secret = jsonObject.getString("secret");
						loadPaymentMethods();
					} else if(responseCode.length() > 4){
						String text=jsonObject.getString("Message");
						pop.showAlertDialog(PaymentActivity.this, getAppropriateLangText("oops"), text);
					}
				} catch (Exception e) {
					// Any JSON parse failure or missing key ends up here and shows a generic
					// alert.
					e.printStackTrace();
					pop.showAlertDialog(PaymentActivity.this, getAppropriateLangText("oops"), "Unable to process the order response");
				}
			}
		});
	}

	private void verifySignature(String orderId, String paymentId, String secreat, String signature){
		try {
			// The HMAC hex of "orderId|paymentId" is compared ignoring case, so upper- and
			// lower-case hex signatures both match.
			boolean matchSuccess =
					HmacSigner.hmacSha256Hex(orderId + "|" + paymentId, secreat)
							.equalsIgnoreCase(signature);
			if (matchSuccess) {
				pop.showMessageDialog(PaymentActivity.this, "Message", "Payment ID : "+paymentId);
			} else {
				pop.showAlertDialog(PaymentActivity.this, getAppropriateLangText("oops"), "Payment could not be verified");
			}
		} catch (Exception exception) {
			pop.showAlertDialog(PaymentActivity.this, getAppropriateLangText("oops"), "Payment could not be verified");
		}
	}
	private void submitPayment(String orderId){
		try {
			JSONObject preFilledPrefs = new JSONObject();
			// Razorpay takes amounts in paise, so "1074" is the same 10.74 INR sent to the backend
			// in requestOrder.
			preFilledPrefs.put("amount", "1074");
			preFilledPrefs.put("currency", "INR");
			preFilledPrefs.put("order_id", orderId);
			preFilledPrefs.put("email", "alex.doe@mail.example");
			preFilledPrefs.put("contact", "9000000000");
			preFilledPrefs.put("method", "card");
			preFilledPrefs.put("card[name]", "Alex Doe");
			preFilledPrefs.put("card[number]", "4111111111111111");
			preFilledPrefs.put("card[expiry_month]", "10");
			preFilledPrefs.put("card[expiry_year]", "20");
			preFilledPrefs.put("card[cvv]", "100");
			// The form is hidden before submitting so the SDK's checkout pages in the WebView are
			// visible.
			paymentContainer.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			razorpay.submit(preFilledPrefs, new PaymentResultWithDataListener() {
				@Override
				public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
					// Payment completed successfully
					verifySignature(PaymentActivity.this.orderId, paymentData.getPaymentId(), secret, paymentData.getSignature());
				}

				@Override
				public void onPaymentError(int errorCode, String errorDescription, PaymentData paymentData) {
					pop.showMessageDialog(PaymentActivity.this, "Message", errorDescription);
				}
			});
		} catch (Exception exception) {
			// Any failure while building or submitting undoes the view swap, so the user is back
			// on the form.
			webView.setVisibility(View.GONE);
			paymentContainer.setVisibility(View.VISIBLE);
			pop.showAlertDialog(PaymentActivity.this, getAppropriateLangText("oops"), "Payment could not be started");
		}
	}

	private void loadPaymentMethods() {
		// Fetches the available payment methods once the client exists. The callback only tries to
		// parse the reply as JSON.
		razorpay.getPaymentMethods(new BaseRazorpay.PaymentMethodsCallback() {
			@Override public void onPaymentMethodsReceived(String s) {
				try {
					new JSONObject(s);
				} catch (Exception e) {

				}
			}

			@Override public void onError(String s) {
			}
		});
	}
}
