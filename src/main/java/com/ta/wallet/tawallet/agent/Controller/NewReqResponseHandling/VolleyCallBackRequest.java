/*
 * Sends one encrypted request as a POST through the app's shared request queue and routes the
 * decrypted JSON reply by its Response_Code. The constructor sends at once. sendRequest shows a
 * progress dialog, picks the URL and queues the request, and the success callback decrypts the
 * reply and passes it to handleResponse. Codes in a fixed list open the login screen. Other four-
 * or five-character codes go to a FinalResponseListener, taken from this instance if one was set,
 * or else from the static field shared by all instances. The progress dialog is static too, so
 * every instance shows and hides the same one.
 */
package com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling;

import android.annotation.SuppressLint;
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
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantShowCode;
import com.ta.wallet.tawallet.agent.View.Activities.NoInternetActivity;
import com.ta.wallet.tawallet.agent.View.Activities.SplashScreen;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class VolleyCallBackRequest {
    /**
     * Encrypted body returned by getBody; also handed to NoInternetActivity when there is no
     * connection during splash.
     */
    String encXmlRequest;
    /**
     * Plain request text, only searched for markers that choose the URL and whether a progress
     * dialog appears.
     */
    String xmlRequest;
    String url;
    boolean useLiveUrl = true;
    /**
     * Used for dialogs, intents and the instanceof checks that single out SplashScreen and
     * MerchantShowCode.
     */
    Context context;
    /**
     * Stays null when the context is not an Activity; no other member of this class reads it.
     */
    Activity activity;
    WalletDialogHelper appUtils = new WalletDialogHelper();
    private final String requestTag = "string_req";
    /**
     * Static, so one dialog is shared across every instance; showProgress replaces it and
     * hideProgress dismisses whichever is current.
     */
    @SuppressLint("StaticFieldLeak")
    private static ProgressDialog progressDialog;
    /**
     * Shared fallback listener; handleResponse uses it only when ownResponseListener is null.
     */
    public static FinalResponseListener responseListener;
    private FinalResponseListener ownResponseListener;
    int requestAttempts = 0;
    JSONObject responseJson = null;
    GlobalClass appGlobals;
    /**
     * Filled from the reply's Response_Code and Message fields in handleResponse.
     */
    String responseCode = "", responseMessage = "";

    /**
     * Sends the request before returning, so a listener can only be set afterwards and must be set
     * before the reply is handled; context must belong to a GlobalClass application.
     */
    public VolleyCallBackRequest(String encXmlRequest, String xmlRequest, Context context) {
        this.encXmlRequest = encXmlRequest;
        this.xmlRequest = xmlRequest;
        this.context = context;
        appGlobals = (GlobalClass) context.getApplicationContext();
        try {
            // A failed cast is only logged and leaves activity null.
            activity = (Activity) context;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        sendRequest();


    }

    /**
     * Parses the decrypted reply and routes it by Response_Code.
     */
    public void handleResponse(String response)  {

        Intent intent;
        // If parsing fails the dialog is shown, but responseJson keeps its earlier value, null on
        // the first reply, so the getString calls below throw and the outer catch only logs it.
        try {
            responseJson = new JSONObject(response);
        } catch (Exception jsonException) {
            appUtils.showMessageDialog(context, appUtils.getLocalizedText("oops", context), appUtils.getLocalizedText("requestNotProcessedTryAgain", context));
        }

        try {
            responseCode = responseJson.getString("Response_Code");
            responseMessage = responseJson.getString("Message");
            // Chosen per reply, so a listener set after the constructor returned still applies.
            FinalResponseListener listener = ownResponseListener != null ? ownResponseListener : responseListener;

            // Every listed code starts LoginScreen in a new, cleared task with an invalidsession
            // extra, so the calling screens are dropped; the listener is not called for these.
            switch (responseCode) {
                case "88809":
                case "88829":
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
                    intent = new Intent(context, LoginScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("invalidsession", "invalidsession");
                    context.startActivity(intent);
                    break;
                default:
                    // Five-character codes reach the listener with processType 1 and
                    // four-character ones with 0; for example "1234" gives 0, and codes of any
                    // other length reach no listener. A null listener throws here and the catch
                    // only logs it.
                    if (responseCode.length() == 5)
                        listener.processFinalResponse(response, responseCode, 1);
                    else if (responseCode.length() == 4) {
                        listener.processFinalResponse(response, responseCode, 0);
                    }

                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the endpoint from the live flag in appGlobals, then lets ServerAddress.resolve give
     * the final address.
     */
    public void selectUrl() {
        useLiveUrl = appGlobals.isLiveEnvironment();
        if (useLiveUrl) {
            url = "https://api.wallet.example:444/WalletAPI/Process.aspx";
        } else {
            url = "https://api.wallet.example:444/WalletAPI/Process.aspx";
        }

        // UPI load-money and order-status requests use a separate endpoint
        if (!xmlRequest.contains("RSA_KeyRequest_With_Balance_OTP")
                && (xmlRequest.contains("UPI_LoadMoney") || xmlRequest.contains("Get_UPI_Orderstatus"))) {
            url = "https://api.wallet.example/Process.aspx";
        }
        // Runs last so the UPI override also passes through resolve.
        url = ServerAddress.resolve(url);

    }

    /**
     * Acts on the shared static dialog, so it can dismiss one opened by another instance.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * showProgress and selectUrl must run first, because the StringRequest below takes url when it
     * is built.
     */
    public void sendRequest() {
        showProgress();
        selectUrl();
        Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden first, so the dialog is gone before handleResponse may start
                        // LoginScreen or call the listener.
                        hideProgress();

                        String newResponse = null;
                        // decryptResponse turns the raw body into the JSON text that
                        // handleResponse parses.
                        newResponse = appUtils.decryptResponse(response);
                        handleResponse(newResponse);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        // With no connection during splash the app moves to NoInternetActivity in
                        // a cleared task, carrying both the plain and the encrypted request.
                        if (error instanceof com.android.volley.NoConnectionError) {

                            if (context instanceof SplashScreen) {
                                Intent intent = new Intent(context, NoInternetActivity.class);
                                intent.putExtra("xml", xmlRequest);
                                intent.putExtra("Encxml", encXmlRequest);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);

                            } else {
                                // If the dialog cannot be shown, a toast gives the same message,
                                // and a failing toast is only logged.
                                try {
                                    appUtils.showErrorDialog(context, appUtils.getLocalizedText("oops", context), appUtils.getLocalizedText("checkInternet", context));
                                } catch (Exception e) {
                                    try {
                                        Toast.makeText(context, appUtils.getLocalizedText("checkInternet", context), Toast.LENGTH_LONG).show();
                                    } catch (Exception toastException) {
                                        toastException.printStackTrace();
                                    }
                                }

                            }

                        } else if (error instanceof TimeoutError) {
                            // Reached after the single 60 s try set below.
                            appUtils.showErrorDialog(context, appUtils.getLocalizedText("oops", context), appUtils.getLocalizedText("connectionTimedOutTryAgain", context));

                        } else {
                            // Any other Volley error gets the generic message.
                            appUtils.showErrorDialog(context, appUtils.getLocalizedText("oops", context), appUtils.getLocalizedText("errorOccurredTryLater", context));

                        }
                    }
                }
        ) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Sends the encrypted request as UTF-8 bytes, or null when there is none.
                return encXmlRequest == null ? null : encXmlRequest.getBytes(StandardCharsets.UTF_8);
            }

        };
        // One try of 60 s and no retry, so a timed-out POST is not sent a second time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        // Adding request to request queue
        GlobalClass.getInstance().addToRequestQueue(stringRequest, requestTag);
    }

    /**
     * No dialog for SplashScreen or MerchantShowCode contexts, nor for requests naming
     * Balance_Enquiry or Bluetooth_Beacon, so those run without blocking the screen.
     */
    public void showProgress() {
        if (!(context instanceof SplashScreen) && !(context instanceof MerchantShowCode) && !xmlRequest.contains("Balance_Enquiry") && !xmlRequest.contains("Bluetooth_Beacon")) {
            // Any earlier dialog is cancelled first, so only one is ever held.
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminateDrawable(context.getDrawable(R.drawable.progress_dialog_icon_drawable_ta));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(context.getString(R.string.LOADING));
            // Not cancelable, so the user cannot dismiss it before a callback calls hideProgress.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public void setResponseListener(FinalResponseListener responseListener) {
        // The static field is still set for callers that read it; each instance replies to its own listener.
        this.responseListener = responseListener;
        this.ownResponseListener = responseListener;
    }

    /**
     * The constructor has already sent the request; these forms hand over the reply's listener.
     */
    public void sendRequest(FinalResponseListener responseListener) {
        setResponseListener(responseListener);
    }

    public void execute(FinalResponseListener responseListener) {
        setResponseListener(responseListener);
    }

    public void send(FinalResponseListener responseListener) {
        setResponseListener(responseListener);
    }
}
