/*
 * Sends one encrypted request to the wallet server over Volley as soon as an object is built, then
 * routes the reply. The constructor stores the payloads and context and calls sendRequest.
 * sendRequest shows a shared spinner, picks the URL, posts encryptedXml as the body and queues the
 * request on the application's queue. A successful reply is decrypted and passed to
 * handleResponse, which parses the JSON, sends session-ending codes to the login screen and hands
 * other codes to the listener. Network failures end in an error dialog or, on the splash screen,
 * the no-internet screen.
 */
package com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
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

public class ServerRequest {
    /**
     * encryptedXml is what goes on the wire; xml is the plain form, used only for substring checks
     * and passed on to the no-internet screen.
     */
    String encryptedXml, xml;
    protected String url;
    GlobalClass globalApp;
    Context context;
    boolean liveServer=true;
    WalletDialogHelper utils=new WalletDialogHelper();
    Boolean showProgress;
    Activity activity;
    /**
     * All instances share this one spinner: a new request cancels the previous one, and any reply
     * dismisses whatever the field holds at that moment.
     */
    private static ProgressDialog progressDialog;
    /**
     * Static, so every instance shares one field; each instance also keeps the listener set on it
     * and delivers its own reply there.
     */
    public static FinalResponseListener responseListener;
    /**
     * Set only through setResponseListener; when present, handleResponse uses it ahead of the
     * static field.
     */
    private FinalResponseListener ownListener;
    private final String requestTag = "string_req";
    int attempts=0;
    JSONObject response=null;
    String responseCode="" , responseMessage ="";

    /**
     * Construction sends the request at once, so callers set the listener after this returns. The
     * reply arrives asynchronously and reads the listener only then.
     */
    public ServerRequest(String encryptedXml, String xml, Context ctx, Boolean showProgress) {
        this.encryptedXml= encryptedXml;
        this.xml= xml;
        this.context= ctx;
        this.showProgress= showProgress;
        globalApp= (GlobalClass) ctx.getApplicationContext();
        try{
            // Not every Context is an Activity; a failed cast is caught and printed, activity
            // stays null, and construction still goes on to send.
            activity=(Activity)(ctx);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Sending last means every field, including globalApp read in chooseUrl, is set before the
        // request is built.
        sendRequest();

    }

    public void handleResponse(String responseJson){
        try {
            response = new JSONObject(responseJson);
        } catch (Exception e) {
            // If parsing fails, response stays null, the lookup below throws into the catch below,
            // which logs it, and no listener is called.
            utils.showErrorMessage(context,utils.getLocalizedString("oops",context),utils.getLocalizedString("requestNotProcessedTryAgain",context));
        }
        try {
            // getString throws when Response_Code is absent, so such a reply reaches no listener;
            // optString gives an empty Message instead of throwing.
            responseCode = response.getString("Response_Code");
            responseMessage = response.optString("Message");
            switch (responseCode){
                case "88809":
                case "88829":
                    // Clearing the task and starting a new one removes every open screen, so Back
                    // cannot return into the ended session.
                    Intent i= new Intent(context, LoginScreen.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("invalidsession", "invalidsession");
                    context.startActivity(i);
                    break;
                // These codes also end the session and send the user back to the login screen
                case "23016":
                case "14007":
                case "30011":
                case "29012":
                case "28009":
                case "16004":
                case "16007":
                case "18013":
                case "88009":
                case "88007":
                case "25007":
                case "22009":
                case "26012":
                case "28003":
                case "30004":
                case "29003":
                case "24003":
                case "23005":
                case "22003":
                case "18004":
                case "15003":
                case "46004":
                case "61008":
                case "67008":
                case "72007":
                case "46011":
                case "13003":
                case "72003":
                case "73003":
                case "68009":
                case "68003":
                case "26020":
                case "38010":
                case "81006":
                case "82006":
                case "83006":
                case "84006":
                case "10015":
                case "38003":
                    Intent intent= new Intent(context, LoginScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("invalidsession", "invalidsession");
                    context.startActivity(intent);
                    break;
                default:
                    // If neither listener was set, the call below throws NullPointerException,
                    // which the outer catch prints.
                    FinalResponseListener listener = ownListener != null ? ownListener : responseListener;
                    // A code of five or more characters passes 1 and exactly four passes 0; a
                    // shorter code, such as an empty one, reaches no listener. For example,
                    // Response_Code 12345 calls processFinalResponse with the decrypted text,
                    // "12345" and 1.
                    if(responseCode.length()>=5){
                        listener.processFinalResponse(responseJson, responseCode, 1);
                    }
                    else if(responseCode.length()==4){
                        listener.processFinalResponse(responseJson, responseCode, 0);
                    }

                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void chooseUrl() {
        // The live-server flag is read from the application object on each call, and the address
        // then goes through ServerAddress.resolve, whose result becomes the final url.
        liveServer = globalApp.isLiveServer();
        if (liveServer) {
            url = "https://payments.example:444/Api/Process.aspx";
        } else {
            url = "https://payments.example:444/Api/Process.aspx";
        }
        if (xml.contains("RSA_KeyRequest_With_Balance_OTP")) {
        }
        url = ServerAddress.resolve(url);

    }


    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void sendRequest() {
        // chooseUrl must finish before the StringRequest is built, because url is read when the
        // request is constructed.
        displayProgress();
        chooseUrl();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener < String > () {

            @Override
            public void onResponse(String response) {
                dismissProgress();
                // The raw body is decrypted first, because handleResponse parses it as plain JSON
                // text.
                response=utils.decryptPayuData(response);
                handleResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                if(error instanceof NoConnectionError){
                    // On the splash screen a full screen replaces the dialog, and it carries both
                    // the plain and the encrypted request as extras.
                    if(context instanceof SplashScreen){
                        Intent i= new Intent(context, NoInternetActivity.class);
                                        i.putExtra("xml", xml);
                                        i.putExtra("Encxml", encryptedXml);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(i);
                    }else {
                        try {
                            utils.showErrorDialog(context, utils.getLocalizedString("oops", context), utils.getLocalizedString("checkInternet", context));
                        }catch (Exception e){
                            // If the dialog cannot be shown, a long Toast gives the same message,
                            // and a failure there is only printed.
                            try {
                                Toast.makeText(context, utils.getLocalizedString("checkInternet", context), Toast.LENGTH_LONG).show();
                            }catch (Exception e1){
                                e1.printStackTrace();
                            }

                        }
                    }
                }

                else if (error instanceof TimeoutError) {
                    utils.showErrorDialog(context,utils.getLocalizedString("oops",context),utils.getLocalizedString("connectionTimedOutTryAgain",context));
                } else {
                    utils.showErrorDialog(context,utils.getLocalizedString("oops",context),utils.getLocalizedString("errorOccurredTryLater",context));
                }
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is the encrypted payload as UTF-8 bytes; a null payload returns null,
                // leaving Volley no body to write.
                return encryptedXml == null ? null : encryptedXml.getBytes(StandardCharsets.UTF_8);
            }
        };
        // The 60000 ms timeout with no retry, so a timed-out POST is not sent a second time.
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        GlobalClass.getInstance().addToRequestQueue(strReq, requestTag);
    }


    public void displayProgress() {
        if (!showProgress) {
            return;
        } else {
            // A spinner is also skipped on SplashScreen and MerchantShowCode, and for payloads
            // that mention Balance_Enquiry or Bluetooth_Beacon.
            if (context instanceof SplashScreen || context instanceof MerchantShowCode || xml.contains("Balance_Enquiry")|| xml.contains("Bluetooth_Beacon")) {
                return;
            }

            // An old spinner is cancelled and dropped, so the shared field only ever refers to the
            // newest one.
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }

            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminateDrawable(context.getDrawable(R.drawable.progress_dialog_icon_drawable_ta));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(context.getString(R.string.LOADING));
            // Not cancelable, so Back cannot close it and dismissProgress is the way it goes away.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }

    public void setResponseListener(FinalResponseListener responseListenerOut) {
        // Writes both fields: the static one for code that reads ServerRequest.responseListener,
        // and the instance one that handleResponse prefers.
        responseListener = responseListenerOut;
        ownListener = responseListenerOut;
    }

    public void execute(FinalResponseListener responseListenerOut) {
        // The request is already in flight from the constructor, so this only chooses who receives
        // the reply.
        setResponseListener(responseListenerOut);
    }
}
