// Stand-in for Razorpay's custom checkout (com.razorpay.Razorpay), which is in no served artifact.
// Payment gateway: it contacts nothing and answers every submit as unpaid (onPaymentError), unless
// a test has called setTestPayment, in which case that payment id and signature are reported paid.
package com.razorpay;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;

public class Razorpay extends BaseRazorpay {
    public static final int PAYMENT_CANCELED = 0;

    private static String testPaymentId;
    private static String testSignature;

    public Razorpay(Activity activity, String key) {
        super(activity, key);
    }

    public static void setTestPayment(String paymentId, String signature) {
        testPaymentId = paymentId;
        testSignature = signature;
    }

    public void setWebView(WebView webView) {
    }

    public void submit(JSONObject options, PaymentResultWithDataListener listener) {
        PaymentData data = new PaymentData();
        data.setOrderId(options.optString("order_id", null));
        if (testPaymentId == null) {
            listener.onPaymentError(PAYMENT_CANCELED, "Payment not completed", data);
            return;
        }
        data.setPaymentId(testPaymentId);
        data.setSignature(testSignature);
        listener.onPaymentSuccess(testPaymentId, data);
    }
}
