/*
 * Sends one POST request over Volley as soon as it is constructed and routes the reply back to the
 * calling screen. The constructor stores the body, request type and context, and then sendRequest
 * shows a progress dialog for most screens, picks the endpoint and queues a string request whose
 * body is the UTF-8 bytes of the given text. A successful reply is decrypted through
 * WalletDialogHelper and handed to SplashScreen or to a new ResponseHandler. Failures close the
 * progress dialog and show localized error dialogs, or redirect to NoInternetActivity when the
 * splash screen has no connection.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantShowCode;
import com.ta.wallet.tawallet.agent.View.Activities.NoInternetActivity;
import com.ta.wallet.tawallet.agent.View.Activities.SplashScreen;

import java.nio.charset.StandardCharsets;

public class ServerRequest {
    /**
     * Only created by showProgress and closed by dismissProgress from both Volley callbacks.
     */
    private ProgressDialog progressDialog;
    Context context;
    String url;
    boolean isLive = true;
    WalletDialogHelper helper = new WalletDialogHelper();
    String requestBody;
    String requestType;
    /**
     * Tag under which the request is queued
     */
    private final String requestTag = "string_req";

    int retryCount = 0;
    Activity activity;
    GlobalClass app;

    /**
     * Constructing the object fires the request at once, so every field must be set before
     * sendRequest is called here.
     */
    public ServerRequest(String requestBody, String requestType, Context context) {
        this.requestBody = requestBody;
        this.requestType = requestType;
        this.context = context;
        this.app = (GlobalClass) context.getApplicationContext();

        // A non-Activity context, such as an application context, throws ClassCastException; it is
        // caught and activity stays null.
        try {
            activity = (Activity) context;
        }catch (Exception e){
            e.printStackTrace();
        }

        sendRequest();
    }

    public void applyUrl(){
        isLive = app.isProductionMode();

        if (isLive) {
            url = "https://gateway.wallet.example:444/API/Process.aspx";
        } else {
            url = "https://gateway.wallet.example:444/API/Process.aspx";
        }

        // The final URL is whatever ServerAddress.resolve returns for the base string.
        url = ServerAddress.resolve(url);
        if (requestType.contains("RSA_KeyRequest_With_Balance_OTP")) {

        }
    }
    /**
     * Safe to call when no dialog was created, which is the case for the screens and request types
     * that showProgress skips.
     */
    public void dismissProgress(){
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
    public void sendRequest(){
        showProgress();
        applyUrl();
        // Method 1 is Volley's POST. The listeners run on the main thread, so they can touch
        // dialogs and start activities.
        com.android.volley.Request<String> strReq = new com.android.volley.toolbox.StringRequest(1,
                url, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dismissProgress();
                // The raw response text is decrypted by WalletDialogHelper before it is handled.
                String decodedIgnoreHex = helper.decryptPayuData(response);
                // SplashScreen handles its own replies; every other context goes through
                // ResponseHandler, and a failure there becomes a generic error dialog.
                if (context instanceof SplashScreen) {
                    ((SplashScreen) context).handleResponse(decodedIgnoreHex);
                }else {
                    try {
                        new ResponseHandler(decodedIgnoreHex, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                        helper.showErrorDialog(context, helper.getLocalizedString("oops", context), helper.getLocalizedString("errorOccurredTryLater", context));
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override

            public void onErrorResponse(com.android.volley.VolleyError error) {
                dismissProgress();

                // With no connection, the splash screen cannot show a dialog over its startup
                // flow, so NoInternetActivity receives the request type and body as extras.
                if (error instanceof com.android.volley.NoConnectionError) {
                    if (context instanceof SplashScreen){
                        Intent i = new Intent(context, NoInternetActivity.class);
                        i.putExtra("xml", requestType);
                        i.putExtra("Encxml", requestBody);
                        // NEW_TASK together with CLEAR_TASK replaces the whole task, so the splash
                        // screen is not left underneath.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(i);
                    }else {
                        try {
                            helper.showErrorDialog(context, helper.getLocalizedString("oops", context), helper.getLocalizedString("checkInternet", context));
                        } catch (Exception e) {
                            // Falls back to a Toast if the dialog cannot be shown, for example
                            // when the context cannot host one.
                            try {
                                Toast.makeText(context, helper.getLocalizedString("checkInternet", context), Toast.LENGTH_LONG).show();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }

                } else if (error instanceof com.android.volley.TimeoutError) {
                        // Timeouts come from the 60-second limit set below.
                        helper.showErrorDialog(context, helper.getLocalizedString("oops", context), helper.getLocalizedString("connectionTimedOutTryAgain", context));
                } else {
                        helper.showErrorDialog(context, helper.getLocalizedString("oops", context), helper.getLocalizedString("errorOccurredTryLater", context));

                }
            }
        }) {

            // Sends the body as UTF-8 bytes; a null body sends an empty POST.
            @Override
            public byte[] getBody() throws com.android.volley.AuthFailureError {

                if (requestBody == null)
                    return null;
                else
                    return requestBody.getBytes(StandardCharsets.UTF_8);
            }

        };
// Adding request to request queue
        int socketTimeout = 60000;
        // 60000 ms timeout, 0 retries and a backoff multiplier of 1.0, so a timed-out request
        // fails once, without being sent again.
        com.android.volley.DefaultRetryPolicy policy = new com.android.volley.DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        strReq.setRetryPolicy(policy);
        GlobalClass.getInstance().addToRequestQueue(strReq, requestTag);
    }

    /**
     * The dialog is not cancelable, so it blocks the screen until a callback calls
     * dismissProgress.
     */
    public void showProgress() {
        // No spinner is shown for SplashScreen or MerchantShowCode, or for request types
        // containing Balance_Enquiry, Bluetooth_Beacon or Logout.
        if (!(context instanceof  SplashScreen) && !(context instanceof MerchantShowCode) && !(requestType.contains("Balance_Enquiry")) &&!requestType.contains("Bluetooth_Beacon") && !(requestType.contains("Logout"))) {
                // Cancels any dialog left from an earlier call on this object before making a new
                // one.
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                }

                progressDialog = new ProgressDialog(context);
                progressDialog.setIndeterminateDrawable(context.getDrawable(R.drawable.progress_dialog_icon_drawable_ta));

                // Style 0 is ProgressDialog.STYLE_SPINNER, the indeterminate spinner.
                progressDialog.setProgressStyle(0);

                progressDialog.setMessage(context.getString(R.string.LOADING));
                progressDialog.setCancelable(false);
                progressDialog.show();

        }
    }
}
