/*
 * Sends one encrypted POST to the wallet backend as soon as it is constructed, then routes the
 * decrypted reply. The constructor calls send, which shows a shared loading dialog, picks the URL
 * from the plain request text and queues a Volley StringRequest with no retries. On success the
 * reply is decrypted and passed to handleResponse. handleResponse parses Response_Code and opens
 * LoginScreen in a cleared task for the listed codes. Other four- or five-character codes go to
 * the listener. Because sending starts in the constructor, callers attach the listener afterwards
 * with setResponseListener or sendRequest, before the reply is handled.
 */
package com.ta.wallet.tawallet.agent.Controller.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.ServerAddress;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantShowCode;
import com.ta.wallet.tawallet.agent.View.Activities.NoInternetActivity;
import com.ta.wallet.tawallet.agent.View.Activities.SplashScreen;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ApiRequest {

    /**
     * encRequestBody is the only text put on the wire. requestBody is read only to choose the URL
     * and the dialog and to pass to NoInternetActivity.
     */
    String encRequestBody, requestBody;
    Context context;
    WalletDialogHelper helper = new WalletDialogHelper();
    GlobalClass app;
    Activity activity;

    /**
     * Static, so a dialog shown by one request can be cancelled or dismissed by another.
     */
    private static ProgressDialog progressDialog;

    /**
     * Overwritten by resolveUrl with the application's environment flag.
     */
    boolean isProduction = true;
    int retryCount = 0;

    /**
     * Every ApiRequest queues under this same tag.
     */
    private final String tag = "string_req";

    String url;
    /**
     * Static and shared by every instance. A listener passed to setResponseListener is also kept
     * per instance, and that one takes precedence for this request's response.
     */
    public static FinalResponseListener responseListener;
    /**
     * Read in handleResponse before the static listener, so one request's listener is not replaced
     * by a later request's.
     */
    private FinalResponseListener instanceListener;

    JSONObject responseJson = null;
    /**
     * Start empty and are filled only once the reply has parsed.
     */
    String responseCode = "", responseDescription = "";

    public ApiRequest(String encRequestBody, String requestBody, Context context) {
        this.encRequestBody = encRequestBody;
        this.requestBody = requestBody;
        this.context = context;
        app = (GlobalClass) context.getApplicationContext();

        // A non-Activity context throws ClassCastException here, which is caught, so activity
        // stays null and the request is still sent.
        try {
            this.activity = (Activity) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sending starts before the constructor returns, so no listener is attached yet.
        send();
    }

    /**
     * Parses the decrypted reply and routes on Response_Code. Codes longer or shorter than four or
     * five characters, like "123", reach no listener.
     */
    public void handleResponse(String Response) {

        try {
            responseJson = new JSONObject(Response);
        } catch (Exception e) {
            helper.showErrorMessage(context, helper.getLocalizedString("oops", context),
                    helper.getLocalizedString("requestNotProcessedTryAgain", context));
        }
        // A missing key shows an error message. An unparsed response throws here and is only
        // printed, so the listener is never called.
        try {
            responseCode = responseJson.getString("Response_Code");
            responseDescription = responseJson.getString("Response_Description");
            switch (responseCode) {
                case "88809":
                case "88829":
                    // NEW_TASK with CLEAR_TASK drops the existing back stack, so the user cannot
                    // navigate back past the login screen.
                    Intent backIntent = new Intent(context, LoginScreen.class);
                    backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    backIntent.putExtra("invalidsession", "invalidsession");
                    context.startActivity(backIntent);
                    break;
                case "13003":
                case "15003":
                case "16004":
                case "16007":
                case "18004":
                case "18013":
                case "22009":
                case "22003":
                case "23005":
                case "23016":
                case "24003":
                case "25007":
                case "26012":
                case "26020":
                case "28003":
                case "28009":
                case "29003":
                case "30004":
                case "38003":
                case "38010":
                case "46004":
                case "61008":
                case "67008":
                case "72007":
                case "46011":
                case "72003":
                case "73003":
                case "68003":
                case "14007":
                case "30011":
                case "29012":
                case "88007":
                case "88009":
                case "68009":
                case "81006":
                case "82006":
                case "83006":
                case "84006":
                case "10015":
                    Intent i = new Intent(context, LoginScreen.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("invalidsession", "invalidsession");
                    context.startActivity(i);
                    break;
                default:
                    // Any code not listed above is routed by its length: for example "12345" calls
                    // the listener with flag 1, and "1234" with flag 0. If both listeners are
                    // null, the call throws, and the catch below shows the error message.
                    if (responseCode.length() == 5) {
                        (instanceListener != null ? instanceListener : responseListener).processFinalResponse(Response, responseCode, 1);
                    } else if (responseCode.length() == 4) {
                        (instanceListener != null ? instanceListener : responseListener).processFinalResponse(Response, responseCode, 0);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (responseJson != null) {
                helper.showErrorMessage(context, helper.getLocalizedString("oops", context),
                        helper.getLocalizedString("requestNotProcessedTryAgain", context));
            }
        }
    }

    public void resolveUrl() {
        // The assignment inside the condition stores the environment flag in isProduction while
        // also testing it.
        if (isProduction = app.isProductionEnvironment()) {
            url = "https://service.example:444/api/Process.aspx";
        } else {
            url = "https://service.example:444/api/Process.aspx";
        }
        // UPI load and order-status requests use a separate endpoint, unless the body also carries
        // an RSA key request.
        if (!requestBody.contains("RSA_KeyRequest_With_Balance_OTP")) {
            if (requestBody.contains("UPI_LoadMoney") || requestBody.contains("Get_UPI_Orderstatus")) {
                url = "https://service.example/Process.aspx";
            }
        }
        // Applied last, so it acts on whichever URL was chosen above.
        url = ServerAddress.resolve(url);
    }


    /**
     * Safe to call when no dialog was shown, such as for splash or balance requests.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void send() {
        // The dialog is shown and the URL resolved before the request is built, because the
        // StringRequest takes url at construction.
        showProgressDialog();
        resolveUrl();

        Request<String> stringReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                dismissProgress();
                // The raw reply is encrypted text; only the decrypted form is parsed as JSON.
                String PlainResponse = helper.decryptPayuData(s);
                handleResponse(PlainResponse);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError pError) {
                dismissProgress();
                // Without a connection, the splash screen hands off to NoInternetActivity with
                // both request bodies and clears the task. Other screens get an error dialog
                // instead.
                if (pError instanceof com.android.volley.NoConnectionError) {

                    if (context instanceof SplashScreen) {
                        Intent intent = new Intent(context, NoInternetActivity.class);
                        intent.putExtra("xml", requestBody);
                        intent.putExtra("Encxml", encRequestBody);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    } else
                        try {
                            helper.showErrorDialog(context, helper.getLocalizedString("oops", context),
                                    helper.getLocalizedString("checkInternet", context));
                        } catch (Exception e) {
                            // If the dialog cannot be shown with this context, a Toast carries the
                            // same message.
                            try {
                                Toast.makeText(context, helper.getLocalizedString("checkInternet", context),
                                        Toast.LENGTH_LONG).show();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                } else if (pError instanceof TimeoutError) {
                    helper.showErrorDialog(context, helper.getLocalizedString("oops", context),
                            helper.getLocalizedString("connectionTimedOutTryAgain", context));
                } else {
                    helper.showErrorDialog(context, helper.getLocalizedString("oops", context),
                            helper.getLocalizedString("errorOccurredTryLater", context));
                }
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Encoded as UTF-8 so the bytes match the string exactly. A null encrypted body
                // gives a null body.
                return encRequestBody == null ? null : encRequestBody.getBytes(StandardCharsets.UTF_8);
            }
        };
        // No retry, so a timed-out POST is not sent a second time; an error arrives after 60 s.
        int socketTimeout = 60000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                1.0f);

        stringReq.setRetryPolicy(policy);
        // Goes through the application-wide queue, so the request outlives this object's
        // reference.
        GlobalClass.getInstance().addToRequestQueue(stringReq, tag);
    }

    /**
     * Replaces any dialog left by an earlier request before showing a new one.
     */
    public void showProgressDialog() {
        // No loading dialog for the splash and merchant code screens or for balance and beacon requests.

        if (context instanceof SplashScreen || context instanceof MerchantShowCode || requestBody.contains("Balance_Enquiry"))
            return;
        else if (requestBody.contains("Bluetooth_Beacon"))
            return;
        else if (progressDialog != null) {
            // cancel and null the old dialog first, so the static field ends up holding only the
            // new one.
            progressDialog.cancel();
            progressDialog = null;
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminateDrawable(context.getDrawable(R.drawable.progress_dialog_icon_drawable_ta));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.LOADING));

        // Not cancelable, so it stays up until dismissProgress runs on a response or an error.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Sets both the static and the per-instance listener. The static one becomes the fallback for
     * any ApiRequest without its own listener.
     */
    public void setResponseListener(FinalResponseListener listener) {
        responseListener = listener;
        instanceListener = listener;
    }




    /**
     * Only attaches the listener; the request itself was already sent by the constructor.
     */
    public void sendRequest(FinalResponseListener listener) {
        setResponseListener(listener);
    }
}
