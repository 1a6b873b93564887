/*
 * Runs the SIM selection and device-binding screen that comes before UPI use. The user picks one
 * of up to two active SIMs, and Submit checks three things before the SDK handshake starts: a
 * radio is chosen, the active network is mobile data, and SEND_SMS is granted. Results come back
 * through onSuccessResponse and onFailureResponse, keyed by request type. A successful handshake
 * whose registered number matches the wallet's customer number leads to fetching the bank list,
 * then the linked accounts. The first linked account with a VPA is stored in gv and registered
 * with the server, and BHIMUPIActivity opens on a server processType of 0; with no linked
 * accounts, ShowingUPIIdActivity opens instead. Lists reach those activities through static
 * fields, and this activity sets itself as the UPI manager's listener before the handshake, bank
 * and account requests so their callbacks arrive here.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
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

import androidx.core.content.ContextCompat;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.CustomerBankAccounts;
import com.calbedor.upi.transport.model.sdk.SDKHandshake;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.Utils.UPICheckSumGeneration;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.Utils.UtilClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * The activity is its own UPI event listener, so every SDK result for a request started here is
 * sorted by request type in the two response methods below.
 */
public class UPISIMSelection extends AgentBaseActivity implements OliveUpiEventListener {
    public final int PERMISSION_REQUEST = 100;
    /**
     * Serves both as the runtime permission request code and as the code checked in
     * onActivityResult; each of those paths can start doSDKHandShake(false).
     */
    private static final int REQUEST_SEND_SMS = 101;
    private static final int REQUEST_SDK_HANDSHAKE = 103;
    int REQUEST_MOBILE_NO = 102;
    /**
     * Null until the first handshake; doSDKHandShake replaces it with a new object on every call.
     */
    SDKHandshake sdkHandshake = null;
    UtilClass uc = new UtilClass();
    /*
     * widgets
     * */
    private LinearLayout llSim1, llSim2;
    private RadioButton rbSim1, rbSim2;
    private CustomTextViewBold ctvbSim1Text, ctvbSim2Text, ctvVerifyMobile, ctvbTermsCond, ctvbChargeMayApply;
    private CustomTextView ctvSim1Carrier, ctvWeNeed, ctvSelectSim, ctvSim2Carrier;
    private CustomAppCompatButton buttonSubmit;
    private CustomTextViewBold ctvbClearSDK;
    private CustomTextViewBold ctvbGetMobile;
    private CustomTextViewBold ctvbGoWithSim;
    /*
     * other fields
     * */

    private String simName1 = "", simName2 = "", simCarrier1 = "", simCarrier2 = "", simSubId1 = "", simSubId2 = "";

    /**
     * Written only by the request type 12 callback: true on code 00, false on any other code or on
     * an exception.
     */
    boolean isListKeysSuccess = false;
    /**
     * Gate for Submit. It stays false until a radio's listener fires with a checked state, and the
     * Retry button in HandshakeRetryAlert resets it.
     */
    private boolean isUserSelectedSim = false;
    /**
     * Copied from simSubId1 or simSubId2 when a radio is checked. It stays empty if that SIM's id
     * was never read, for example when no active subscriptions were reported.
     */
    private String userSelectedSubId = "";
    /**
     * Starts true, but it has no effect on Submit, because isUserSelectedSim starts false.
     */
    private boolean isSim1Selected = true;

    /**
     * Static so other activities can receive the lists by assignment. The request type 54 handler
     * clears mBankModel and refills it on each callback.
     */
    public static ArrayList<Account> mBankModel = new ArrayList<>();
    public static ArrayList<Bank> banksList = new ArrayList<Bank>();

    /**
     * Set true when a handshake starts, and set false again when the request type 43 callback
     * arrives, whether it succeeds or fails.
     */
    boolean isBindingstarted = false;

    int mode;

    /**
     * Second step after binding, called from handleBankList once the banks are known. Its result
     * arrives as request type 54, and that handler hides this progress dialog.
     */
    private void fetchLinkedBankAccounts() {
        OliveUpiManager.getInstance(this).setListener(this);
        showProgressDialog(pop.getLocalizedString("fetchingLinkedBankAccDetails", this));
        OliveUpiManager.getInstance(this).fetchMyAccounts();
    }

    /**
     * Reached only after a handshake returns 00 with a matching registered number. The bank list
     * comes back as request type 21.
     */
    private void fetchListOfBanks() {
        OliveUpiManager.getInstance(this).setListener(this);
        showProgressDialog(getAppropriateLangText("fetchingBankListDetails"));
        OliveUpiManager.getInstance(this).fetchListBanks();
    }

    /**
     * Only mobile data lets verification go ahead. Wi-Fi shows an error, a missing active network
     * shows a toast, and any other connection type does nothing at all.
     */
    private void getActiveNetworkInfo() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();

        try {
            if (activeInfo != null) {
                if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    pop.showErrorDialog(this, "Please enable mobile data network to verify your mobile number and try again", "");
                } else if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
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
     * Fills the SIM rows from the active subscriptions. With two or more SIMs, the first two list
     * entries become SIM 1 and SIM 2 with their subscription ids and carriers. With one SIM, the
     * SIM 2 row is hidden. When none are reported, the carrier comes from TelephonyManager and no
     * subscription id is stored.
     */
    private void getDeviceDetails() {
        {
            SubscriptionManager localSubscriptionManager = SubscriptionManager.from(this);
            // Without READ_PHONE_STATE the method returns here and skips the label updates at the
            // end as well. The permission is not requested in this method.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)

                return;
            // The count is read again on the next lines, and the branches below depend on that
            // second value.
            if (localSubscriptionManager.getActiveSubscriptionInfoCount() >= 1) {
                List localList = localSubscriptionManager.getActiveSubscriptionInfoList();
                int activeSimCount = localSubscriptionManager.getActiveSubscriptionInfoCount();
                if (activeSimCount == 1) {
                    SubscriptionInfo simInfo = (SubscriptionInfo) localList.get(0);
                    // continue your logic for single SIM
                    simName1 = "SIM 1";
                    simSubId1 = simInfo.getSubscriptionId() + "";
                    simCarrier1 = simInfo.getCarrierName() + "";
                    llSim2.setVisibility(View.GONE);
                } else if (activeSimCount > 1) {
                    SubscriptionInfo infoSimOne = (SubscriptionInfo) localList.get(0);
                    simName1 = "SIM 1";
                    simSubId1 = infoSimOne.getSubscriptionId() + "";
                    simCarrier1 = infoSimOne.getCarrierName() + "";

                    SubscriptionInfo infoSimTwo = (SubscriptionInfo) localList.get(1);
                    simName2 = "SIM 2";
                    simSubId2 = infoSimTwo.getSubscriptionId() + "";
                    simCarrier2 = infoSimTwo.getCarrierName() + "";

                    String strSIM1 = infoSimOne.getDisplayName().toString();
                    String strSIM2 = infoSimTwo.getDisplayName().toString();

                    TelephonyManager telephonyService = (TelephonyManager)    getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);


                } else {

                    pop.showFinishDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("noSImDetected"), false);
                }
            } else {
                // Only the operator name is known on this path, so simSubId1 keeps its earlier
                // value, which is empty on first use. Choosing SIM 1 then copies that value into
                // userSelectedSubId.
                TelephonyManager telephonyService = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                simName1 = "SIM 1";
                simCarrier1 = telephonyService.getSimOperatorName();
                llSim2.setVisibility(View.GONE);
            }
        }

        // Both rows are labelled even when SIM 2 is hidden. In the single-SIM case simName2 and
        // simCarrier2 are still empty strings.
        ctvbSim1Text.setText(simName1);
        ctvbSim2Text.setText(simName2);
        ctvSim1Carrier.setText(simCarrier1);
        ctvSim2Carrier.setText(simCarrier2);


    }

    /**
     * The parameter shadows the static field and is then copied into it. A null list throws at
     * size(), which the catch turns into the same toast and finish as an empty list.
     */
    private void handleBankList(ArrayList<Bank> banksList) {

        try {
            if (banksList.size() > 0) {
                // The bank list is stored in the static field and in gv before the account fetch,
                // because the request type 54 handler later passes banksList on to the next
                // activity.
                this.banksList = banksList;
                gv.setBankList(banksList);
                fetchLinkedBankAccounts();
            } else {
                Toast.makeText(UPISIMSelection.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(UPISIMSelection.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * The flags are cleared after the setChecked calls, which leave both radios unchecked, since
     * the radio listeners ignore an uncheck. So Retry shows the select-SIM prompt until the user
     * picks again.
     */
    public void HandshakeRetryAlert() {
        new com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog(UPISIMSelection.this, 3)
                .setTitleText("Oops..!")
                .setContentText("Mobile verification failure")
                .setCancelText("Cancel")
                .setConfirmText("Retry")
                .showCancelButton(true)
                .setConfirmClickListener(null)
                .setConfirmClickListener(new com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog dialog) {
                        dialog.dismiss();
                        rbSim2.setChecked(false);
                        rbSim1.setChecked(false);
                        isUserSelectedSim = false;
                        isSim1Selected = false;
                        InitiateSIMselection();
                    }
                })
                .setCancelClickListener(new com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog dialog) {
                        // Cancel only closes the dialog. The callers have already cleared the SDK,
                        // so the user must submit again to bind.
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * Example: with no radio checked, the localized select-SIM error appears and nothing else
     * happens. Once a SIM is chosen, the network check runs, then the permission check, and then
     * the handshake.
     */
    public void InitiateSIMselection() {
        if (isUserSelectedSim) {
            getActiveNetworkInfo();
        } else {
            pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("selectTheSimAssWallet", getAppropriateLangText("app_name")));
        }
    }

    @Override
    public void activityLoaded() {

        // clearSDK runs on every load, before any listener is set. The ctvbClearSDK link below
        // makes the same call on demand.
        OliveUpiManager.getInstance(this).clearSDK();

        ctvbClearSDK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OliveUpiManager.getInstance(UPISIMSelection.this).clearSDK();
            }
        });


        // This shortcut handshakes only when the SDK already reports a registered number. It
        // passes isBlankSim true, so no subscription id is set on the handshake.
        ctvbGetMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mobile = OliveUpiManager.getInstance(UPISIMSelection.this).getRegisteredNumber();

                if(mobile!=null && !mobile.isEmpty() ){
                    doSDKHandShake(true);
                }else{
                    Toast.makeText(UPISIMSelection.this,"Getting mobile number empty to proceed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Both branches reload the SIM rows. The else branch also warns that no registered number
        // was found.
        ctvbGoWithSim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mobile = OliveUpiManager.getInstance(UPISIMSelection.this).getRegisteredNumber();

                if(mobile!=null && !mobile.isEmpty() ){
                    getDeviceDetails();
                }else{
                    getDeviceDetails();
                    Toast.makeText(UPISIMSelection.this,"Getting mobile number empty to proceed", Toast.LENGTH_SHORT).show();
                }
            }
        });


        /**
         * on clicks
         */
        rbSim1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecking is ignored, so the setChecked(false) below, which fires the other
                // radio's listener with false, returns there at once. Example: tapping rbSim2 sets
                // isSim1Selected false and copies simSubId2, then unchecks rbSim1, whose listener
                // returns without changing anything.
                if (!isChecked)
                    return;
                isSim1Selected = true;
                isUserSelectedSim = true;
                userSelectedSubId = simSubId1;
                // The radio is already checked at this point, so this call does not fire its
                // listener again.
                rbSim1.setChecked(isChecked);
                rbSim2.setChecked(!isChecked);
            }
        });

        rbSim2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked)
                    return;
                isSim1Selected = false;
                isUserSelectedSim = true;
                userSelectedSubId = simSubId2;
                rbSim1.setChecked(!isChecked);
                rbSim2.setChecked(isChecked);
            }
        });

        // Submit only runs InitiateSIMselection. The radio selection itself is already stored in
        // the fields.
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InitiateSIMselection();
            }
        });
    }

    /**
     * TargetApi M because Activity.checkSelfPermission, shouldShowRequestPermissionRationale and
     * requestPermissions exist from API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkSendSMSPermission() {
        if (checkSelfPermission(Manifest.permission.SEND_SMS)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (shouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS)) {
                // The rationale path shows the permission dialog but neither requests the
                // permission nor starts the handshake in this method.
                pop.showPhonePermissionDialog(this, getResources().getString(R.string.app_name) + " need \"SMS\" permission to verify mobile number. Please enable this permission to access " + getResources().getString(R.string.app_name) + ".");
            } else {
                // No explanation needed, we can request the permission.
                requestPermissions(
                        new String[]{Manifest.permission.SEND_SMS},
                        REQUEST_SEND_SMS);
            }
        } else {
            // With SEND_SMS already granted, binding goes straight ahead using the chosen SIM's
            // subscription id.
            doSDKHandShake(false);
        }


    }

    /**
     * Builds a new handshake from gv's customer data and a random transaction id, then starts it.
     * Call order matters. The listener is set first so that the request type 12 callback (payload
     * key) and the request type 43 callback (handshake) reach this activity.
     */
    public void doSDKHandShake(boolean isBlankSim) {
        sdkHandshake = new SDKHandshake();
        // A new id is generated on every call, so a retried handshake never reuses an earlier
        // transaction id.
        String txnId = UPICheckSumGeneration.generate35digitRandomString();
        sdkHandshake.setEmailId(gv.getEmailId());
        sdkHandshake.setMerchId("YOUR_MERCHANT_ID");
        sdkHandshake.setMerchChanId("YOUR_MERCHANT_ID");
        sdkHandshake.setSubmerchantid("YOUR_MERCHANT_ID");
        sdkHandshake.setMcccode("1520");
        // The customer mobile number is used as both the unique customer id and the mobile number.
        // The 00 branch of the request type 43 callback compares the SDK's registered number
        // against this same gv value.
        sdkHandshake.setUnqCustId(gv.getCustomerMobileNumber());
        sdkHandshake.setMobileNumber(gv.getCustomerMobileNumber());
        sdkHandshake.setDeviceid(gv.getMachineId());
        sdkHandshake.setAppid("YOUR_APP_ID");
        sdkHandshake.setCustName(gv.getCustomerName()); // Customer Name
        sdkHandshake.setMerchanttoken(gv.getMerchantToken());
        sdkHandshake.setUnqTxnId(txnId);


        // isBlankSim true leaves the subscription id unset, so the SDK is not tied to the chosen
        // SIM.
        if (!isBlankSim)
            sdkHandshake.setSubscriptionId(userSelectedSubId);
        OliveUpiManager.getInstance(UPISIMSelection.this).setListener(this);
        // This dialog stays up until a request type 43 callback hides it, whether that callback
        // succeeds or fails.
        showProgressDialog(getAppropriateLangText("upisimbindingnote"));
        isBindingstarted = true;
        // The payload key request is sent before initiateSDK. Its callback retries by itself until
        // it gets code 00.
        OliveUpiManager.getInstance(UPISIMSelection.this).fetchPayloadKey();

        OliveUpiManager.getInstance(UPISIMSelection.this).initiateSDK(sdkHandshake);
    }

    /**
     * These lookups must finish before getDeviceDetails or the listeners in activityLoaded run,
     * because both dereference these fields.
     */
    @Override
    public void findViews() {
        llSim1 = (LinearLayout) findViewById(R.id.llSim1);
        rbSim1 = (RadioButton) findViewById(R.id.rbSim1);
        ctvbSim1Text = (CustomTextViewBold) findViewById(R.id.ctvbSim1Text);
        ctvVerifyMobile = (CustomTextViewBold) findViewById(R.id.ctvVerifyMobile);
        ctvSim1Carrier = (CustomTextView) findViewById(R.id.ctvSim1Carrier);
        ctvWeNeed = (CustomTextView) findViewById(R.id.ctvWeNeed);
        ctvSelectSim = (CustomTextView) findViewById(R.id.ctvSelectSim);
        llSim2 = (LinearLayout) findViewById(R.id.llSim2);
        rbSim2 = (RadioButton) findViewById(R.id.rbSim2);
        ctvbSim2Text = (CustomTextViewBold) findViewById(R.id.ctvbSim2Text);
        ctvSim2Carrier = (CustomTextView) findViewById(R.id.ctvSim2Carrier);
        ctvbTermsCond = (CustomTextViewBold) findViewById(R.id.ctvbTermsCond);
        ctvbChargeMayApply = (CustomTextViewBold) findViewById(R.id.ctvbChargeMayApply);
        buttonSubmit = (CustomAppCompatButton) findViewById(R.id.buttonSubmit);
        ctvbClearSDK = (CustomTextViewBold) findViewById(R.id.ctvbClearSDK);
        ctvbGetMobile = (CustomTextViewBold) findViewById(R.id.ctvbGetMobile);
        ctvbGoWithSim = (CustomTextViewBold) findViewById(R.id.ctvbGoWithSim);
    }

    @Override
    public void intializeEditableFields() {
        // The on-screen texts use gv.getMobileNumber, while the handshake and the match check use
        // gv.getCustomerMobileNumber.
        ctvVerifyMobile.setText(getAppropriateLangText("verifyMobileBoldTitle", gv.getMobileNumber(), getAppropriateLangText("app_name")));
        ctvWeNeed.setText(getAppropriateLangText("weNeedToSendSms", getAppropriateLangText("app_name")));
        ctvSelectSim.setText(getAppropriateLangText("selectSimWithMobile", gv.getMobileNumber()));
        // Html.fromHtml together with LinkMovementMethod makes the links in the terms text
        // clickable.
        ctvbTermsCond.setText(Html.fromHtml(getString(R.string.upiPspTermsAndConditions)));
        ctvbTermsCond.setMovementMethod(LinkMovementMethod.getInstance());
        ctvbChargeMayApply.setText(getAppropriateLangText("regularCarrier"));

        String mobile = OliveUpiManager.getInstance(UPISIMSelection.this).getRegisteredNumber();

        // Both branches load the SIM rows, so the registered number does not change what is shown.
        if(mobile!=null && mobile!="" ){
            getDeviceDetails();
        }else{
            getDeviceDetails();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEND_SMS) {
            doSDKHandShake(false);
        }
    }

    @Override
    public void onFailureResponse(int reqType, Object data) {
        // A session timeout only hides the progress dialog and stops, skipping the type-specific
        // handling below.
        if (checkSessionTimeOut(data, this)) {
            hideProgressDialog();
            return;
        }

        // SDK handshake (device binding)
        if (reqType == 43) {
            // A failed handshake resets the binding flag and the listener, clears the SDK, then
            // shows both the Retry alert and a toast.
            hideProgressDialog();
            isBindingstarted = false;
            OliveUpiManager.getInstance(UPISIMSelection.this).setListener(this);
            OliveUpiManager.getInstance(UPISIMSelection.this).clearSDK();
            HandshakeRetryAlert();
            Toast.makeText(UPISIMSelection.this, "Mobile Verification failure..Try again", Toast.LENGTH_SHORT).show();

        }
        // Both branches hide the progress dialog, so every failure ends with it closed. After a
        // type 43 failure it has already been hidden once.
        if (reqType == 12) {
            hideProgressDialog();
        } else {
            hideProgressDialog();

        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Requests with other codes go to the base class unchanged.
        switch (requestCode) {
            case REQUEST_SEND_SMS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On grant the handshake starts straight away with the chosen SIM.
                    doSDKHandShake(false);
                } else {
                    // A rationale still being allowed means the user can be asked again. Otherwise
                    // the denied-permission dialog is shown instead.
                    if (shouldShowRequestPermissionRationale(android.Manifest.permission.SEND_SMS)) {
                        pop.showPhonePermissionDialog(this, getResources().getString(R.string.app_name) + " need \"SMS\" permission to verify your mobile number. Application will not run without this permission. Are you sure you want to deny this permission?");
                    } else {
                        //never ask again is selected use can enable permission from setting
                        pop.showPermissionDeniedDialog(this, getResources().getString(R.string.app_name) + " need \"SMS\" permission to verify your mobile number. Application will not run without this permission. Please enable this permission to access " + getResources().getString(R.string.app_name) + ". ");

                    }

                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any dialog held in sa is dismissed when the activity stops, after view_stopped runs.
        view_stopped(this);
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    public void onSuccessResponse(int reqType, Object data) {
        // The same session timeout check as in onFailureResponse, applied before any success is
        // handled.
        if (checkSessionTimeOut(data, this)) {
            hideProgressDialog();
            return;
        }


        // SDK handshake (device binding)
        if (reqType == 43) {
            // The dialog is hidden before the cast, so a ClassCastException in the try still
            // leaves it closed.
            hideProgressDialog();
            isBindingstarted = false;
            try {
                Result sdkResult = new Result();
                sdkResult = (Result) data;
                String statusCode = sdkResult.getCode();
                String desc = sdkResult.getResult();

                // Code 00 means bound. The payload key is requested again, and then the registered
                // number must match gv's customer mobile number, ignoring case. A null registered
                // number throws here, and the catch shows the service-unavailable dialog.
                if (statusCode.equalsIgnoreCase("00")) {
                    isBindingstarted = false;
                    OliveUpiManager.getInstance(UPISIMSelection.this).fetchPayloadKey();

                    if (OliveUpiManager.getInstance(UPISIMSelection.this).getRegisteredNumber().equalsIgnoreCase(gv.getCustomerMobileNumber())) {
                        Toast.makeText(UPISIMSelection.this, "Mobile Verification Success", Toast.LENGTH_SHORT).show();
                        // Only a matching number continues to the bank list. A mismatch shows a
                        // finishing dialog instead.
                        fetchListOfBanks();

                    } else {
                        pop.showFinishDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("walletAndSIMNotSame"), false);
                    }
                } else if (statusCode.equalsIgnoreCase("01")) {
                    // Code 01 clears the SDK and offers Retry. Any other code clears it and shows
                    // the server's description.
                    OliveUpiManager.getInstance(UPISIMSelection.this).setListener(this);
                    OliveUpiManager.getInstance(UPISIMSelection.this).clearSDK();
                    HandshakeRetryAlert();
                } else {
                    OliveUpiManager.getInstance(UPISIMSelection.this).setListener(this);
                    OliveUpiManager.getInstance(UPISIMSelection.this).clearSDK();
                    isBindingstarted = false;
                    pop.showErrorDialog(this, pop.getLocalizedString("oops", this), desc);
                }


            } catch (Exception e) {
                // Covers a failed cast of data to Result as well as a null status code or a null
                // registered number.
                pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }

        } else if (reqType == 25) {
            // mobile number lookup

            try {
                // Only a non-00 code acts here, with a finishing dialog. Exceptions are swallowed,
                // and this branch does not hide the progress dialog.
                Result sdkResult = new Result();
                sdkResult = (Result) data;

                String statusCode = sdkResult.getCode();
                String msisDn = (String) sdkResult.getData();
                String desc = sdkResult.getResult();

                if (statusCode.equalsIgnoreCase("00")) {

                } else {

                    pop.showFinishDialog(this, getAppropriateLangText("oops"), "Error with Mobile Operator..Please try later", false);
                }

            } catch (Exception e) {

            }


        } else if (reqType == 21) {
            // list of banks
            hideProgressDialog();
            // The casts sit outside any try. A null list from getData is still handled, because
            // handleBankList turns it into a toast and finish.
            Result sdkResult = new Result();
            sdkResult = (Result) data;
            ArrayList<Bank> listBanks = (ArrayList<Bank>) sdkResult.getData();
            handleBankList(listBanks);
        } else if (reqType == 12) {
            // payload keys

            try {
                // Not 00, or any exception, sets isListKeysSuccess false and requests the key
                // again, so this repeats until a 00 arrives.
                Result sdkResult = new Result();
                sdkResult = (Result) data;

                String statusCode = sdkResult.getCode();
                String msisDn = (String) sdkResult.getData();
                String desc = sdkResult.getResult();

                if (statusCode.equalsIgnoreCase("00")) {
                    isListKeysSuccess = true;
                } else {
                    isListKeysSuccess = false;
                    OliveUpiManager.getInstance(UPISIMSelection.this).fetchPayloadKey();

                }

            } catch (Exception e) {
                isListKeysSuccess = false;
                OliveUpiManager.getInstance(UPISIMSelection.this).fetchPayloadKey();
            }
        } else if (reqType == 54) {
            // linked bank accounts
            hideProgressDialog();
            try {

                // Unlike the other types, data is cast straight to a list rather than unwrapped
                // from Result.
                ArrayList<CustomerBankAccounts> mList = (ArrayList<CustomerBankAccounts>) data;
                // Clearing first keeps the static list from growing across repeated callbacks. The
                // accounts of every customer entry are then flattened into one list.
                mBankModel.clear();
                for (CustomerBankAccounts cba : mList) {
                    mBankModel.addAll(cba.getAccounts());
                }

                if (mBankModel.size() > 0) {
                    // Only the first account with a non-empty VPA is used. Example: entries
                    // holding [a without VPA, b with VPA x] and [c with VPA y] flatten to a, b, c,
                    // and only b and x are stored and registered. If no account has a VPA, nothing
                    // further happens.
                    for (Account m : mBankModel) {
                        if (m.getVpa() != null && m.getVpa().length() > 0) {
                            gv.setVpa(m.getVpa());
                            gv.setSelectedAccount(m);
                            registerVPAforNotifications(m.getVpa(), m.getMaskedAccnumber(), m.getAccRefNumber(), m.getIfsc());
                            break;
                        }
                    }
                } else {
                    // With no linked accounts at all, the user goes to ShowingUPIIdActivity, which
                    // gets the bank list through its static field.
                    Intent listBankAc = new Intent(this, ShowingUPIIdActivity.class);
                    ShowingUPIIdActivity.bankList = banksList;
                    startActivity(listBankAc);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            hideProgressDialog();

    }

    /**
     * Builds an XML request on the shared TA element, wraps it with formFinalRequest and attaches
     * a response listener. The VPA is sent as the default, and OldVpa is empty.
     */
    public void registerVPAforNotifications(final String vpa, final String account_number, String accRefNum, String ifsc) {
        // The document is obtained before any appendChild call, and the elements are then added to
        // TA.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Axis_VPA_Registration");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "Insert"));
        TA.appendChild(getElementFromDoc("AccountNumber", account_number));
        TA.appendChild(getElementFromDoc("AccountRefNumber", accRefNum));
        TA.appendChild(getElementFromDoc("IFSCCode", ifsc));
        TA.appendChild(getElementFromDoc("isDefaultVpa", "1"));
        TA.appendChild(getElementFromDoc("AssignedVpa", vpa));
        TA.appendChild(getElementFromDoc("OldVpa", ""));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));
        // formFinalRequest takes the normal request as input, and ServerRequest receives both
        // forms.
        String request = formNormalRequest(doc);
        String finalRequest = formFinalRequest(request);

        ServerRequest serverRequest = new ServerRequest(finalRequest, request, UPISIMSelection.this, false);
        serverRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Message is read before the processType check. If the response lacks it,
                    // getString throws, and the catch only prints the trace, even when processType
                    // is 0.
                    JSONObject resultObj = new JSONObject(response);
                    String message = resultObj.getString("Message");
                    // processType 0 opens BHIMUPIActivity with the static lists. Any other code
                    // shows the server message.
                    if (processType == 0) {

                        Intent listBankAc = new Intent(UPISIMSelection.this, BHIMUPIActivity.class);
                        // The target activity receives the accounts and banks through static
                        // fields, so these must be set before startActivity.
                        BHIMUPIActivity.mBankModel = mBankModel;
                        BHIMUPIActivity.banksList = banksList;
                        startActivity(listBankAc);

                    } else {
                        pop.showErrorDialog(UPISIMSelection.this, pop.getLocalizedString("oops", UPISIMSelection.this), message);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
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
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps a radio id to isSim1Selected; any other id changes nothing. It does not touch
     * isUserSelectedSim or userSelectedSubId.
     */
    public void selectMode(int mode) {
        switch (mode) {
            case R.id.rbSim1:
                isSim1Selected = true;
                break;

            case R.id.rbSim2:
                isSim1Selected = false;
                break;

            default:
                break;
        }
    }


    /**
     * The title is a localized lookup, like the other texts on this screen.
     */
    @Override
    public String pageTitle() {
        return getAppropriateLangText("simSelection");
    }

    @Override
    public int getView() {
        return R.layout.activity_upisim_selection;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


}
