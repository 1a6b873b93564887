// Stand-in for Razorpay's custom-checkout base class (com.razorpay.BaseRazorpay), which is in no
// served artifact. Payment gateway: nothing is contacted; see Razorpay.
package com.razorpay;

import android.app.Activity;

public class BaseRazorpay {

    public interface PaymentMethodsCallback {
        void onPaymentMethodsReceived(String result);

        void onError(String error);
    }

    protected final Activity activity;
    protected final String key;

    public BaseRazorpay(Activity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    public void getPaymentMethods(PaymentMethodsCallback callback) {
        callback.onError("Payment methods are not available");
    }
}
