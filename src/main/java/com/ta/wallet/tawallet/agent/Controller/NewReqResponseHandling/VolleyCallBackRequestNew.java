/*
 * Sends one encrypted request as a POST, shows an inline ProgressBar found by id, and routes the
 * decrypted JSON reply by its Response_Code. The constructor builds and starts a private
 * RequestQueue with a disk cache, then sends at once. The request itself goes to the shared queue
 * of GlobalClass, and the private queue is stopped when the reply or error arrives. handleResponse
 * sends listed codes to the login screen and passes other codes of four or more characters to the
 * chosen listener. An instance built from a Parcel skips that setup and sends nothing.
 */
package com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.ServerAddress;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;
import com.ta.wallet.tawallet.agent.View.Activities.NoInternetActivity;
import com.ta.wallet.tawallet.agent.View.Activities.SplashScreen;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Sends one encrypted request as a POST and shows an inline ProgressBar while it is in flight. The
 * decrypted JSON reply goes to the listener set on this instance, or else the static
 * responseListener. Only the request strings and reply
 * fields are parcelled. Context, views, the queue and the listener are not written.
 */
public class VolleyCallBackRequestNew implements Parcelable {
    String encXmlRequest;
    String xmlRequest;
    String url;
    boolean useLiveUrl = true;
    Context context;
    Activity activity;
    /**
     * View id looked up in the activity's layout to find the inline ProgressBar.
     */
    int progressBarId;
    WalletDialogHelper appUtils = new WalletDialogHelper();
    /**
     * Replaced by the caller's loginLoader in the main constructor and used as the tag on the
     * shared queue.
     */
    private String requestTag = "string_req";
    /**
     * Static fallback listener, used by handleResponse only when instanceListener is null.
     */
    public static FinalResponseListener responseListener;
    private FinalResponseListener instanceListener;
    int requestAttempts = 0;
    JSONObject responseJson = null;
    GlobalClass appGlobals;
    String responseCode = "";
    String responseMessage = "";
    /**
     * Private queue, started in the constructor and stopped in both callbacks.
     */
    RequestQueue requestQueue;
    private ProgressBar progressBar;


    /**
     * context must be an Activity whose layout holds progressBarId; the request is sent before
     * this returns, so a listener is set afterwards.
     */
    public VolleyCallBackRequestNew(String encXmlRequest, String xmlRequest, Context context, int progressBarId, String loginLoader) {
        this.encXmlRequest = encXmlRequest;
        this.xmlRequest = xmlRequest;
        this.context = context;
        this.progressBarId = progressBarId;
        this.requestTag = loginLoader;
        appGlobals = (GlobalClass) context.getApplicationContext();
        try {
            // A failed cast is only logged, but activity is then null and the findViewById below
            // throws.
            activity = (Activity) context;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Null when the layout has no such id; showProgress and hideProgress then do nothing.
        progressBar = activity.findViewById(progressBarId);


        // 1024 * 1024 bytes gives a 1 MiB disk cache in a subdirectory of the app cache directory
        // for this instance's own queue.
        int DEFAULT_MAX_CACHE_SIZE = 1024 * 1024;
        DiskBasedCache cache = new DiskBasedCache(new File(context.getCacheDir(), "volley_request_new"), DEFAULT_MAX_CACHE_SIZE);
        BasicNetwork networkPro = new BasicNetwork(new HurlStack());
        requestQueue = new RequestQueue(cache, networkPro);
        // Don't forget to start the volley request queue
        requestQueue.start();
        // Sending last means the queue, progress bar and fields are all ready when sendRequest
        // runs.
        sendRequest();
    }

    /**
     * Parses the decrypted reply and routes it by Response_Code.
     */
    public void handleResponse(String response) {
        Intent intent;
        try {
            responseJson = new JSONObject(response);
        } catch (Exception jsonException) {
            // A reply that is not JSON ends here after the dialog, so no listener is called.
            appUtils.showMessageDialog(context, appUtils.getLocalizedText("oops", context), appUtils.getLocalizedText("requestNotProcessedTryAgain", context));
            return;
        }

        try {
            // Read per reply, so a listener set after the constructor returned still applies.
            FinalResponseListener listener = instanceListener != null ? instanceListener : VolleyCallBackRequestNew.responseListener;
            responseCode = responseJson.getString("Response_Code");
            responseMessage = responseJson.getString("Message");

            // Each listed code opens LoginScreen in a new, cleared task with an invalidsession
            // extra instead of calling the listener.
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
                    // Codes of five or more characters get processType 1 and four-character ones
                    // get 0; for example "123456" gets 1 here, and shorter codes reach no
                    // listener.
                    if (responseCode.length() >= 5)
                        listener.processFinalResponse(response, responseCode, 1);
                    else if (responseCode.length() == 4) {
                        listener.processFinalResponse(response, responseCode, 0);

                    }

                    break;
            }

        } catch (Exception exception) {
            // A missing Response_Code or Message, a null listener or an exception from the
            // listener all end in this dialog.
            appUtils.showMessageDialog(context, appUtils.getLocalizedText("oops", context), appUtils.getLocalizedText("requestNotProcessedTryAgain", context));
        }


    }

    /**
     * Chooses the endpoint from the live flag in appGlobals; ServerAddress.resolve then gives the
     * final address.
     */
    public void selectUrl() {
        useLiveUrl = appGlobals.isLiveEnvironment();
        if (useLiveUrl) {
            url = "https://api.wallet.example:444/WalletAPI/Process.aspx";
        } else {
            url = "https://api.wallet.example:444/WalletAPI/Process.aspx";

        }

        if (xmlRequest.contains("RSA_KeyRequest_With_Balance_OTP")) {

        } else {

        }
        url = ServerAddress.resolve(url);

    }


    /**
     * Hides the bar only when it is showing; GONE also frees its layout space.
     */
    public void hideProgress() {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);
    }

    /**
     * showProgress and selectUrl run first because the StringRequest takes url when it is built.
     */
    public void sendRequest() {
        showProgress();
        selectUrl();
        Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgress();
                        // Stopped on both success and error, so the private queue's dispatch
                        // threads end with this request.
                        requestQueue.stop();

                        String newResponse = null;
                        // decryptResponse yields the JSON text that handleResponse parses.
                        newResponse = appUtils.decryptResponse(response);
                        handleResponse(newResponse);


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        requestQueue.stop();
                        // No connection during splash moves to NoInternetActivity in a cleared
                        // task with the plain and encrypted requests; elsewhere a dialog, or a
                        // toast if the dialog fails, asks the user to check the connection.
                        if (error instanceof com.android.volley.NoConnectionError) {

                            if (context instanceof SplashScreen) {
                                Intent intent = new Intent(context, NoInternetActivity.class);
                                intent.putExtra("xml", xmlRequest);
                                intent.putExtra("Encxml", encXmlRequest);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);

                            } else {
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
        // 60000 ms timeout and no retry, so a timed-out POST is not sent a second time; the error
        // listener runs after about 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        // Goes to the shared queue of GlobalClass under requestTag, not to the requestQueue built
        // in the constructor.
        GlobalClass.getInstance().addToRequestQueue(stringRequest, requestTag);
    }

    /**
     * Shown for every request once the bar was found; no context or request type is excluded.
     */
    public void showProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * No file descriptors are parcelled, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor: encrypted request,
     * plain request, live flag, url, tag, attempts, code, message.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.encXmlRequest);
        dest.writeString(this.xmlRequest);
        // The boolean goes as one byte, 1 or 0, and is read back as != 0.
        dest.writeByte((byte) (this.useLiveUrl ? 1 : 0));
        dest.writeString(this.url);
        dest.writeString(this.requestTag);
        dest.writeInt(this.requestAttempts);
        dest.writeString(this.responseCode);
        dest.writeString(this.responseMessage);
    }

    /**
     * Builds an instance without the main constructor, so context, activity, progressBar and
     * requestQueue stay null and no request is sent.
     */
    protected VolleyCallBackRequestNew(Parcel in) {
        // The reads below overwrite these defaults, except responseJson, which stays null.
        this.requestTag = "string_req";
        this.requestAttempts = 0;
        this.responseJson = null;
        this.responseCode = "";
        this.responseMessage = "";
        this.encXmlRequest = in.readString();
        this.xmlRequest = in.readString();
        this.useLiveUrl = in.readByte() != 0;
        this.url = in.readString();
        this.requestTag = in.readString();
        this.requestAttempts = in.readInt();
        this.responseCode = in.readString();
        this.responseMessage = in.readString();
    }

    /**
     * Rebuilds instances through the Parcel constructor and makes typed arrays, as Android
     * requires of a Parcelable.
     */
    public static final Parcelable.Creator<VolleyCallBackRequestNew> CREATOR = new Parcelable.Creator<VolleyCallBackRequestNew>() {
        @Override
        public VolleyCallBackRequestNew createFromParcel(Parcel source) {
            return new VolleyCallBackRequestNew(source);
        }

        @Override
        public VolleyCallBackRequestNew[] newArray(int size) {
            return new VolleyCallBackRequestNew[size];
        }
    };

    public void setResponseListener(FinalResponseListener responseListener) {
        // The listener is kept on this instance; the static field still holds the last one set.
        this.instanceListener = responseListener;
        this.responseListener = responseListener;
    }

    /**
     * Only stores the listener; the constructor has already sent the request.
     */
    public void execute(FinalResponseListener responseListener) {
        setResponseListener(responseListener);
    }
}
