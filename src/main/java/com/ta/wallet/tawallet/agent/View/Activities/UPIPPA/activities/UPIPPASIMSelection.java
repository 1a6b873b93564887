/*
 * Lets an agent pick the SIM that carries the wallet mobile number, sends a verification SMS from
 * that SIM, and then asks the server to bind the device, opening BHIMUPIPPAActivity once binding
 * succeeds. Control runs from the submit button through a SIM-choice check, a mobile-data check
 * and the SEND_SMS permission to sendVerificationSms, which fires the first binding request. A
 * failed binding response schedules pollRunnable and timeoutRunnable on the shared handler, and
 * the pollingStarted and pollingStopped flags decide whether later responses start, continue or
 * end that cycle. Success, the timeout and onDestroy each set pollingStopped, and a new SMS clears
 * both flags.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UPIPPA.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.sdk.SDKHandshake;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.Utils.UtilClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * The radio listeners in activityLoaded must run before submit can pass the simReady check, so the
 * SIM lists filled by getDeviceDetails are read before any SMS is sent.
 */
public class UPIPPASIMSelection extends AgentBaseActivity {

    private LinearLayout sim1Layout;
    private RadioButton sim1RadioButton;
    private CustomTextViewBold sim1TextView;
    private LinearLayout sim2Layout;
    private RadioButton sim2RadioButton;
    private CustomTextViewBold sim2TextView;
    private CustomTextViewBold verifyMobileView;
    private CustomTextViewBold clearSdkView;
    private CustomTextViewBold getMobileView;
    private CustomTextViewBold goWithSimView;
    private CustomTextView sim1CarrierView;
    private CustomTextView sim2CarrierView;
    private CustomTextView weNeedView;
    private CustomTextView selectSimView;
    private CustomTextViewBold termsView;
    private CustomTextViewBold chargeView;
    private CustomAppCompatButton submitButton;
    /**
     * The label, carrier and subscription strings start empty, so on a single-SIM device the
     * second slot's views are set to empty text and then hidden.
     */
    private String sim1Label = "";
    private String sim2Label = "";
    private String sim1Carrier = "";
    private String sim2Carrier = "";
    private String sim1SubscriptionId = "";
    private String sim2SubscriptionId = "";
    /**
     * Only the radio listeners set this to true, and nothing resets it, so once a SIM has been
     * checked submit is no longer blocked.
     */
    private boolean simReady = false;
    /**
     * The checked SIM's subscription id as a string; sendVerificationSms resolves its own id from
     * selectedSimIndex instead.
     */
    private String selectedSubscriptionId = "";
    private boolean sim1Selected = true;
    UtilClass utilClass = new UtilClass();
    public final int sendSmsRequestCode = 100;

    int altRequestCode = 102;
    /**
     * Static, so these lists belong to the class rather than to one activity instance.
     */
    public static ArrayList<Account> accountList = new ArrayList<>();
    public static ArrayList<Bank> bankList = new ArrayList<>();
    SDKHandshake sdkHandshake = null;
    boolean sdkReady = false;
    boolean verifying = false;
    private ProgressDialog progressDialog;
    /**
     * A position in the active subscription list (0 or 1), not a subscription id; being static, it
     * keeps its value across instances of this activity.
     */
    private static int selectedSimIndex;

    @Override
    public int getView() {
        return R.layout.activity_upisim_selection;
    }

    @Override
    public void findViews() {
        sim1Layout = findViewById(R.id.llSim1);
        sim1RadioButton = findViewById(R.id.rbSim1);
        sim1TextView = findViewById(R.id.ctvbSim1Text);
        verifyMobileView = findViewById(R.id.ctvVerifyMobile);
        sim1CarrierView = findViewById(R.id.ctvSim1Carrier);
        weNeedView = findViewById(R.id.ctvWeNeed);
        selectSimView = findViewById(R.id.ctvSelectSim);
        sim2Layout = findViewById(R.id.llSim2);
        sim2RadioButton = findViewById(R.id.rbSim2);
        sim2TextView = findViewById(R.id.ctvbSim2Text);
        sim2CarrierView = findViewById(R.id.ctvSim2Carrier);
        termsView = findViewById(R.id.ctvbTermsCond);
        chargeView = findViewById(R.id.ctvbChargeMayApply);
        submitButton = findViewById(R.id.buttonSubmit);
        clearSdkView = findViewById(R.id.ctvbClearSDK);
        getMobileView = findViewById(R.id.ctvbGetMobile);
        goWithSimView = findViewById(R.id.ctvbGoWithSim);
    }

    @Override
    public void intializeEditableFields() {
        verifyMobileView.setText(getAppropriateLangText("verifyMobileBoldTitle", gv.getMobileNumber(), getAppropriateLangText("app_name")));
        weNeedView.setText(getAppropriateLangText("weNeedToSendSms", getAppropriateLangText("app_name")));
        selectSimView.setText(getAppropriateLangText("selectSimWithMobile", gv.getMobileNumber()));
        termsView.setText(Html.fromHtml(getString(R.string.upiPspTermsAndConditions)));
        termsView.setMovementMethod(LinkMovementMethod.getInstance());
        chargeView.setText(getAppropriateLangText("regularCarrier"));

        // Both branches read the device's SIM slots, so the SDK's registered number does not
        // change what is shown.
        String sdkMobile = OliveUpiManager.getInstance(this).getRegisteredNumber();
        if (sdkMobile != null && !sdkMobile.isEmpty()) {
            getDeviceDetails();
        } else {
            getDeviceDetails();
        }
    }

    /**
     * Needs READ_PHONE_STATE. Without it the method returns before any view text is set, and the
     * labels stay empty. With one active subscription only slot one is filled. With two or more,
     * only the first two list entries are used. With none, the carrier name falls back to
     * TelephonyManager.
     */
    private void getDeviceDetails() {
        String s = "";
        SubscriptionManager subscriptionManager = SubscriptionManager.from(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A count of zero skips the subscription list and goes to the TelephonyManager fallback at
        // the outer else.
        if (subscriptionManager.getActiveSubscriptionInfoCount() >= 1) {
            List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            int sim = subscriptionManager.getActiveSubscriptionInfoCount();
            if (sim == 1) {
                SubscriptionInfo sim0Info = subscriptionInfoList.get(0);
                s += "Carrier Name ->" + sim0Info.getCarrierName() + "\n";
                s += "Icc ID ->" + sim0Info.getIccId() + "\n";
                s += "Number->" + sim0Info.getNumber() + "\n";
                s += "Subscription Id->" + sim0Info.getSubscriptionId() + "\n";
                s += "Display Name->" + sim0Info.getDisplayName() + "\n";
                sim1Label = "SIM 1";
                // Concatenating with "" turns the int subscription id and the CharSequence carrier
                // name into Strings for the views.
                sim1SubscriptionId = sim0Info.getSubscriptionId() + "";
                sim1Carrier = sim0Info.getCarrierName() + "";
                sim2Layout.setVisibility(View.GONE);
            } else if (sim > 1) {
                SubscriptionInfo sim0Info = subscriptionInfoList.get(0);
                s += "Carrier Name ->" + sim0Info.getCarrierName() + "\n";
                s += "Number->" + sim0Info.getNumber() + "\n";
                s += "Subscription Id->" + sim0Info.getSubscriptionId() + "\n";
                s += "Display Name->" + sim0Info.getDisplayName() + "\n";

                sim1Label = "SIM 1";
                sim1SubscriptionId = sim0Info.getSubscriptionId() + "";
                sim1Carrier = sim0Info.getCarrierName() + "";

                SubscriptionInfo sim1Info = subscriptionInfoList.get(1);
                s += "Carrier Name1->" + sim1Info.getCarrierName() + "\n";
                s += "Number1->" + sim1Info.getNumber() + "\n";
                s += "Subscription Id1->" + sim1Info.getSubscriptionId() + "\n";
                s += "Display Name1->" + sim1Info.getDisplayName() + "\n";

                sim2Label = "SIM 2";
                sim2SubscriptionId = sim1Info.getSubscriptionId() + "";
                sim2Carrier = sim1Info.getCarrierName() + "";

                String sim0Display = sim0Info.getDisplayName().toString();
                String sim1Display = sim1Info.getDisplayName().toString();
                s += "SIM1->" + sim1Info.getCarrierName() + "\n";
                s += "SIM2->" + sim1Info.getSubscriptionId() + "\n";

                TelephonyManager tmm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            } else {
                pop.showErrorDialog(UPIPPASIMSelection.this, getAppropriateLangText("oops"), getAppropriateLangText("noSImDetected"), false);
            }
        } else {
            TelephonyManager tmm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            sim1Label = "SIM 1";
            sim1Carrier = tmm.getSimOperatorName();
            sim2Layout.setVisibility(View.GONE);
        }
        // Runs after every branch, so the two-slot views always show whatever the fields hold,
        // including the empty defaults for slot two.
        sim1TextView.setText(sim1Label);
        sim2TextView.setText(sim2Label);
        sim1CarrierView.setText(sim1Carrier);
        sim2CarrierView.setText(sim2Carrier);
    }

    private void sendVerificationSms() {
        // The stored list position is used to look up the real subscription id. For example, index
        // 1 on a two-SIM device picks the second entry's id.
        int subscriptionId = selectedSimIndex;
        SubscriptionManager subscriptionManager = SubscriptionManager.from(this);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        List<SubscriptionInfo> subscriptionInfoList = null;
        subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();

        // The size check guards the lookup: on a device with one active SIM, index 1 fails this
        // test and only the "not found" toast appears.
        if (subscriptionInfoList != null && subscriptionInfoList.size() > subscriptionId) {
            int simCardId = subscriptionInfoList.get(subscriptionId).getSubscriptionId();

            String destinationAddress = gv.getVerificationSmsNumber();
            String message = gv.getVerificationSmsText();

            // The SmsManager is bound to the chosen subscription, so the SMS leaves from that
            // SIM's number.
            SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(simCardId);
            // No sent or delivery intents are passed, so the toast that follows does not wait for
            // any delivery report.
            smsManager.sendTextMessage(destinationAddress, null, message, null, null);

            Toast.makeText(this, "Sms send successfully", Toast.LENGTH_SHORT).show();
            // Clears any poll or timeout left from an earlier attempt and resets both flags. A
            // retry then gets a fresh cycle with its own 15 s polls and full 60 s timeout.
            handler.removeCallbacks(pollRunnable);
            handler.removeCallbacks(timeoutRunnable);
            pollingStopped = false;
            pollingStarted = false;
            // The first binding request goes out at once; polling starts only if this or a later
            // request fails.
            sendBindingRequest();
        } else {

            Toast.makeText(this, "SIM card index not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Built with the no-argument constructor during activity construction, so its runnables use
     * the main thread's looper and may touch views.
     */
    Handler handler = new Handler();

    /**
     * Each call builds a fresh TAWallet_DeviceBinding request carrying machine id, mobile number,
     * session id, a ValidateToken statement, fixed platform and application type codes, and
     * geolocation. The response arrives asynchronously through the listener, which also drives
     * polling.
     */
    public void sendBindingRequest() {
        // Called on every poll, but showProgressDialog replaces any open dialog, so repeats do not
        // stack spinners.
        showProgressDialog("Please wait...");
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type","TAWallet_DeviceBinding");
        TA.appendChild(getElementFromDoc("Machine_Id" , gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num" , gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id" ,gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement" ,"ValidateToken"));
        TA.appendChild(getElementFromDoc("Platform" ,"2"));
        TA.appendChild(getElementFromDoc("ApplicationType" , "1"));
        TA.appendChild(getElementFromDoc("GeoLocation" , gv.getGeoLocation()));
        String normalRequest =  formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        // Receives both the plain and the final form of the request; the listener set next handles
        // the reply.
        final VolleyCallBackRequest callBackRequest = new VolleyCallBackRequest(finalRequest,normalRequest,UPIPPASIMSelection.this);
        callBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the length is checked: any 4-character response code counts as success,
                    // and every other length counts as failure.
                    if (responseCode.length() == 4) {
                        pollingStopped = true;
                        handler.removeCallbacks(pollRunnable);
                        handler.removeCallbacks(timeoutRunnable);
                        hideProgressDialog();
                        // The returned VPAID is stored globally before the next screen opens, so
                        // BHIMUPIPPAActivity can read it from gv.
                        String AgentMobileNumber = jsonObject.getString("VPAID");
                        gv.setVpaId(AgentMobileNumber);
                        Intent intent = new Intent(UPIPPASIMSelection.this, BHIMUPIPPAActivity.class);
                        startActivity(intent);
                    } else {
                        // Kept so timeoutRunnable can show the most recent server reason when it
                        // gives up.
                        responseMessage = jsonObject.getString("Message");
                        // Polling starts 15 s after the first failure; the timeout fires 60 s after it, so
                        // the first failure gives the server a minute to see the SMS.
                        if (!pollingStarted && !pollingStopped) {
                            pollingStarted = true;
                            handler.postDelayed(pollRunnable, 15000);   //Start the polling only if failure response
                            handler.postDelayed(timeoutRunnable, 60000);
                        }
                    }
                } catch (Exception e) {
                    // A parse error or missing key is logged and the progress dialog is hidden.
                    e.printStackTrace();
                    // Leaves polling state untouched, so scheduled polls and the timeout still
                    // run.
                    hideProgressDialog();
                }
            }
        });
    }

    /**
     * Resends the binding request and reschedules itself every 15 s until pollingStopped is set. A
     * first failure at time 0 gives polls at about 15, 30 and 45 s before the 60 s timeout.
     * Failures during polling do not schedule more runnables because pollingStarted is already
     * true.
     */
    Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!pollingStopped) {
                sendBindingRequest();

                handler.postDelayed(this, 15000); // Poll every 15 seconds
            }
        }
    };

    /**
     * Set by success, timeout and onDestroy, and cleared only by sendVerificationSms; a scheduled
     * poll that sees it set returns without rescheduling.
     */
    boolean pollingStopped = false;
    /**
     * Guards against scheduling a second poll chain and timeout when several failure responses
     * arrive in one cycle.
     */
    boolean pollingStarted = false;
    String responseMessage = "";
    /**
     * Ends polling: hides the spinner, shows the last failure message and sets pollingStopped,
     * which a new verification SMS resets.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Does not remove pollRunnable; its next run sees pollingStopped and stops. A request
            // already in flight is still handled by the listener, which does not check the flag.
            hideProgressDialog();
            pop.showFailureDialog(UPIPPASIMSelection.this, getAppropriateLangText("oops"), responseMessage, false);
            pollingStopped = true;
        }
    };

    /**
     * Submit proceeds only after a SIM radio button has been checked; otherwise an info dialog
     * asks the user to choose the SIM tied to the wallet.
     */
    public void InitiateSIMselection() {
        if (simReady) {
            getActiveNetworkInfo();
        } else {
            pop.showInfoDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("selectTheSimAssWallet", getAppropriateLangText("app_name")));
        }
    }

    /**
     * Only a mobile data connection continues to the SMS step. Wi-Fi shows a prompt to enable
     * mobile data, no connection shows a toast, and any other network type does nothing.
     */
    private void getActiveNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        try {
            if (activeNetwork != null) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    pop.showInfoDialog(UPIPPASIMSelection.this, "Please enable mobile data network to verify your mobile number and try again", "");
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    checkSendSMSPermission();
                }
            } else {
                Toast.makeText(this, "Not Connected to internet", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 101 ties this permission prompt to onRequestPermissionsResult, which sends the
     * SMS once access is granted.
     */
    @TargetApi(23)
    public void checkSendSMSPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, 101);
        } else {
            sendVerificationSms();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 101 also routes an activity result straight to sendVerificationSms,
            // whatever the result code.
            case 101:
                sendVerificationSms();
                break;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 101:
                // An empty grantResults array, as when the prompt is interrupted, counts as a
                // denial and shows the alert.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendVerificationSms();
                } else {
                    pop.showAlertMessage(this, this.getResources().getString(com.ta.wallet.tawallet.R.string.app_name)
                            + " need \"SMS\" permission to verify your mobile number. Application will not run without this permission. Please enable this permission to access " +
                            this.getResources().getString(com.ta.wallet.tawallet.R.string.app_name)
                            + ". ");
                }
                break;
            default:
                // Other request codes are passed on to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void activityLoaded() {
        // Only reports when the UPI SDK has no registered number; a non-empty number triggers
        // nothing here.
        getMobileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sdkMobile = OliveUpiManager.getInstance(UPIPPASIMSelection.this).getRegisteredNumber();
                if (sdkMobile == null || sdkMobile.isEmpty()) {
                    Toast.makeText(UPIPPASIMSelection.this, "Getting mobile number empty to proceed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Re-reads the SIM slots either way, and adds a toast when the SDK has no registered
        // number.
        goWithSimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sdkMobile = OliveUpiManager.getInstance(UPIPPASIMSelection.this).getRegisteredNumber();
                if (sdkMobile != null && !sdkMobile.isEmpty()) {
                    getDeviceDetails();
                } else {
                    getDeviceDetails();
                    Toast.makeText(UPIPPASIMSelection.this, "Getting mobile number empty to proceed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The two listeners mirror each other. Checking SIM 1 stores index 0 and unchecks SIM 2,
        // which fires SIM 2's listener with false. That listener only re-applies states already
        // set, and a setChecked that changes nothing fires no callback, so the chain stops there.
        sim1RadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sim1Selected = true;
                    simReady = true;
                    selectedSubscriptionId = sim1SubscriptionId;
                    selectedSimIndex = 0;
                }
                // Keeps the two buttons mutually exclusive, since they are handled by hand rather
                // than by a shared group.
                sim1RadioButton.setChecked(isChecked);
                sim2RadioButton.setChecked(!isChecked);
            }
        });

        sim2RadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sim1Selected = false;
                    simReady = true;
                    selectedSubscriptionId = sim2SubscriptionId;
                    selectedSimIndex = 1;
                }
                // Mirror of the SIM 1 listener: checking this stores index 1 and unchecks SIM 1.
                // Unchecking never clears simReady or the index.
                sim1RadioButton.setChecked(!isChecked);
                sim2RadioButton.setChecked(isChecked);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitiateSIMselection();
            }
        });
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("simSelection");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void showProgressDialog(String message) {
        // Cancels and drops a dialog that is still showing before making a new one, so only the
        // latest message is visible.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
            progressDialog.cancel();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(UPIPPASIMSelection.this);
        progressDialog.setIndeterminateDrawable(getDrawable(R.drawable.progress_dialog_icon_drawable_ta));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        // Not cancelable, so the user cannot dismiss the spinner while binding or polling runs.
        // Success, the timeout or a parse error hides it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // Safe to call when no dialog exists or it is already closed, as the timeout and success
        // paths may both call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null)
            sa.dismiss();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        // Setting the flag first and then clearing every handler callback keeps polls and the
        // timeout from touching this activity after it is destroyed.
        pollingStopped = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
