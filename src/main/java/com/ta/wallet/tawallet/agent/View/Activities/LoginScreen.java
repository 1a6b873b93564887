/*
 * Signs a user in from one screen in three modes picked by radio buttons: customer by mobile
 * number and password (or by device credential), merchant by login ID and password, and a two-step
 * NCMC flow that first checks registration and then asks for a password or sends an OTP. Each
 * login builds an XML request under TA, derives a second string from it with formFinalRequest, and
 * hands both to a request helper whose callback parses a JSON reply. A customer reply is spread
 * into a new StaticDataBase and many gv setters, and routeAfterLogin then picks the next screen. A
 * Play Core AppUpdateManager offers and installs updates alongside.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.DotPasswordTransformation;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.ta.wallet.tawallet.agent.View.Activities.Form60.Form60webviewActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Merchant.MerchantHomeActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCHomeActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCOTPPass;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Utils.ProcessRequest;
import com.ta.wallet.tawallet.agent.View.Activities.NewCustomerOnboarding.SelectKYCRegistrationScreen;
import com.ta.wallet.tawallet.agent.View.Activities.contact_pages.ContactUsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi.InactiveCustomersDueDiligenceActivity;
import com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi.KycCategorySelection;
import com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi.KycCategorySelectionNew;
import com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi.NonOVDCustomerVerification;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implementing InstallStateUpdatedListener lets registerUpdateListener register this activity
 * itself, so download and install progress arrives in onStateUpdate on the same instance that owns
 * the snackbars and toasts.
 */
public class LoginScreen extends AgentBaseActivity  implements InstallStateUpdatedListener {
    RadioButton citizenRadio, merchantRadio, ncmcRadio;
    AppUpdateManager appUpdateManager;
    /**
     * Starts empty and is filled asynchronously with the Firebase instance ID token in
     * activityLoaded; loginWithMobile and loginVendorSso send whatever it holds at that moment as
     * DeviceID.
     */
    private String deviceId = "";
    /**
     * Holds the RefID from the last successful GenerateOTP reply; sendGenericOtp also passes it on
     * to ForgotPassOtp as the generatedOTPRefID extra.
     */
    String refId = "";
    private RelativeLayout headerLayout;
    private RelativeLayout topLayout;
    private ImageView logoImage;
    private CustomTextViewBold titleText;
    private LinearLayout mainContainer;
    private CustomAppCompatButton passwordLoginButton;
    private CustomAppCompatButton tpinLoginButton;
    private LinearLayout loginFieldsLayout;
    private CustomTextInputLayout mobileLayout;
    private CustomEditText mobileInput;
    private CustomTextInputLayout passwordLayout;
    private CustomEditText passwordInput;
    private CustomTextViewBold forgotPasswordText;
    private LinearLayout footerLinksLayout;
    private CustomAppCompatButton loginButton;
    private CustomAppCompatButton registerButton;
    private LinearLayout fingerprintLayout;
    private ImageView biometricImage;
    private CustomTextView fingerprintText;
    private CustomTextView helpText;
    private LinearLayout footerLayout;
    private ImageView certifiedImage;
    private LinearLayout ncmcContextLayout;
    private CustomEditText mobileNcmcInput;
    private CustomTextInputLayout mobileNcmcLayout;
    /**
     * Length of the password field just before the latest edit, recorded by rememberPasswordLength
     * from beforeTextChanged and compared in afterTextChanged to detect text that grew by more
     * than one character at once.
     */
    int passwordLength = 0;

    /**
     * Back-press handler registered in activityLoaded; it is enabled from creation, so back on
     * this screen always reaches handleOnBackPressed.
     */
    OnBackPressedCallback backCallback;
    @Override
    public int getView() {
        return R.layout.loginpage_new;
    }

    /**
     * Shows the DOWNLOAD snackbar only when availability is 2 and update type 0 is allowed. Type 0
     * is also the type startUpdateFlow and handleUpdateStatus request, so the snackbar is only
     * offered for a flow type this check has confirmed the manager allows.
     */
    private void checkUpdateAvailable(AppUpdateInfo result) {
        if (result.updateAvailability() == 2) {
            if (result.isUpdateTypeAllowed(0)) {
                showUpdateAvailableSnackbar(result);
            }
        }
    }

    /**
     * Runs on every onResume. Install status 11 is the same status onStateUpdate answers with the
     * INSTALL snackbar, so a download that finished while the screen was in the background is
     * still offered for install; availability 3 restarts the flow with the same type and request
     * code.
     */
    private void handleUpdateStatus(AppUpdateInfo result) {
        if (result.installStatus() == 11) {
            showUpdateInstalledSnackbar();
        } else {
            if (result.updateAvailability() == 3) {
                try {
                    // Request code 17362 is the value onActivityResult matches to show the
                    // cancelled or failed toast; a SendIntentException is only printed, so the
                    // user sees nothing.
                    appUpdateManager.startUpdateFlowForResult(result, 0, this, 17362);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == 11) {
            showUpdateInstalledSnackbar();
        } else if (state.installStatus() == 5) {
            appUpdateManager.unregisterListener(this);
            Toast.makeText(this, "App installation failed!!" + state.installErrorCode(), Toast.LENGTH_LONG).show();
        } else if (state.installStatus() == 4) {
            appUpdateManager.unregisterListener(this);
            Toast.makeText(this, "App updated successfully!!", Toast.LENGTH_LONG).show();
        }
    }

    private void showUpdateInstalledSnackbar() {
        // LENGTH_INDEFINITE keeps the snackbar up until the user taps INSTALL or it is dismissed;
        // it is anchored to topLayout, which findViews must already have assigned.
        Snackbar snackbar = Snackbar.make(topLayout, getString(R.string.app_name) + " update has just been downloaded.Click on INSTALL to update the app", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("INSTALL", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInstallClicked(view);
            }
        });
        snackbar.show();
    }

    private void onInstallClicked(View view) {
        // Asks the update manager to install the update that has already been downloaded; it is
        // only reached from the INSTALL action of the snackbar above.
        appUpdateManager.completeUpdate();
    }

    private void showUpdateAvailableSnackbar(final AppUpdateInfo result) {
        Snackbar snackbar = Snackbar.make(topLayout, getString(R.string.app_name) + " App Update Available! We recommend you to update the app", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("DOWNLOAD", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDownloadClicked(result, view);
            }
        });
        snackbar.show();
    }

    private void onDownloadClicked(AppUpdateInfo result, View view) {
        startUpdateFlow(result);
    }

    /**
     * Starts the update flow from the DOWNLOAD snackbar with type 0 and request code 17362,
     * matching handleUpdateStatus; a SendIntentException is only printed, so the tap then has no
     * visible effect.
     */
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, this, 17362);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new StaticDataBase from the first CustomerDetails entry of a login reply and
     * publishes it with gv.setStaticDataBase, replacing whatever object gv held before.
     */
    private void saveCustomerDetails(JSONObject response) {

        try {
            StaticDataBase staticDataBase = new StaticDataBase();
            // If CustomerDetails is missing, not an array or empty, this throws into the outer
            // catch, which only prints the exception, so gv keeps its previous StaticDataBase and
            // none of the lists below are stored.
            JSONObject custObj = response.getJSONArray("CustomerDetails").getJSONObject(0);
            staticDataBase.setCustomerDetails(custObj);

            // Every value starts as "" and each read below sits in its own try, so a missing key
            // leaves only that one value empty and never stops the reads after it.
            String landline="";
            String dth="";
            String prepaid="";
            String postpaid="";
            String datacard="";
            String insternet="";
            String municipalservice="";
            String creditcard="";
            String hospital="";
            String subscription="";
            String securityquestions="";
            String loanrepayment="";
            String water="";
            String electricityboard="";
            String autoPayRequests="";
            String npdclCircleList="";
            String tssPdclCircleList="";
            String impsBankIFSCList="";
            String impsBankNBINList="";
            String getEROList="";
            String identityTypes="";
            String paYUSeamlessBankCodes="";
            String impS2Account="";
            String impS2Mobile="";
            String wallet2Wallet="";
            String gasString="";
            String insuranceString="";

            String accountClosureString="";
            String offLineLoadMoneyBankListString="";
            String aepsiinlistString="";
            String accountClosureReason="";
            String addslist ="";
            String vehicleClass ="";
            String digitalVouchers ="";
            String taDigitalVouchers ="";
            String taDigitalVouchersMerchantList ="";

            try {
                landline = custObj.getString("Landline");
            } catch (Exception e) {
            }
            try {
                dth = custObj.getString("DTH");
            } catch (Exception e) {
            }
            try {
                prepaid = custObj.getString("Prepaid");
            } catch (Exception e) {
            }
            try {
                postpaid = custObj.getString("Postpaid");
            } catch (Exception e) {
            }
            try {
                datacard = custObj.getString("Datacard");
            } catch (Exception e) {
            }
            try {
                insternet = custObj.getString("Internet");
            } catch (Exception e) {
            }
            try {
                municipalservice = custObj.getString("MunicipalServices");
            } catch (Exception e) {
            }

            try {
                creditcard = custObj.getString("CreditCard");
            } catch (Exception e) {
            }
            try {
                hospital = custObj.getString("Hospital");
            } catch (Exception e) {
            }
            try {
                subscription = custObj.getString("Subscription");
            } catch (Exception e) {

            }
            try {
                securityquestions = custObj.getString("SecurityquestionsList");
            } catch (Exception e) {
            }
            try {
                loanrepayment = custObj.getString("LoanRepayment");
            } catch (Exception e) {
            }
            try {
                water = custObj.getString("Water");
            } catch (Exception e) {
            }
            try {
                electricityboard = custObj.getString("ElectricityBoards");
            } catch (Exception e) {
            }
            try {
                autoPayRequests = custObj.getString("AutoPayRequests");
            } catch (Exception e) {

            }
            try {
                npdclCircleList = custObj.getString("NPDCL_Circle_List");
            } catch (Exception e) {

            }
            try {
                tssPdclCircleList = custObj.getString("TSSPDCL_Circle_List");
            } catch (Exception e) {

            }
            try {
                impsBankIFSCList = custObj.getString("IMPSBankIFSCList");
            } catch (Exception e) {

            }
            try {
                impsBankNBINList = custObj.getString("IMPSBankNBINList");
            } catch (Exception e) {

            }
            try {
                getEROList = custObj.getString("Get_ERO_List");
            } catch (Exception e) {

            }
            try {
                identityTypes = custObj.getString("Indentity_Types");
            } catch (Exception e) {

            }
            try {
                paYUSeamlessBankCodes = custObj.getString("PayU_Seamless_BankCodes");
            } catch (Exception e) {

            }
            try {
                impS2Account = custObj.getString("IMPS2Account");
            } catch (Exception e) {

            }
            try {
                impS2Mobile = custObj.getString("IMPS2Mobile");
            } catch (Exception e) {

            }
            try {
                wallet2Wallet = custObj.getString("Wallet2Wallet");
            } catch (Exception e) {

            }
            try {
                gasString = custObj.getString("GAS");
            } catch (Exception e) {

            }
            try {
                insuranceString = custObj.getString("INSURANCE");
            } catch (Exception e) {

            }
            try {
                accountClosureString = custObj.getString("AccountClosure");
            } catch (Exception e) {

            }

            try {
                offLineLoadMoneyBankListString = custObj.getString("OfflineLoadMoneyBankList");
            } catch (Exception e) {

            }
            try {
                aepsiinlistString = custObj.getString("AEPSIINList");
            } catch (Exception e) {

            }
            try {
                accountClosureReason = custObj.getString("AccountClosureReason");
            } catch (Exception e) {

            }

            try{
                addslist = custObj.getString("AddsList");
            } catch (Exception e) {

            }

            try{
                vehicleClass = custObj.getString("VehicleClass");
            } catch (Exception e) {

            }

            try{
                digitalVouchers = custObj.getString("DIGITALVOUCHERS");
            } catch (Exception e) {

            }

            try{
                taDigitalVouchers = custObj.getString("TADigitalVouchers");
            } catch (Exception e) {

            }

            try{
                taDigitalVouchersMerchantList = custObj.getString("TADigitalVouchersMerchantList");
            } catch (Exception e) {

            }



            String customerIncomelist ="";
            try{
                customerIncomelist = custObj.getString("CustomerIncomelist");
            } catch (Exception e) {

            }

            String customerOccupation ="";
            try{
                customerOccupation = custObj.getString("CustomerOccupation");
            } catch (Exception e) {

            }

            String lifeInsurance ="";
            try{
                lifeInsurance = custObj.getString("LifeInsurance");
            } catch (Exception e) {

            }

            String lPGGas ="";
            try{
                lPGGas = custObj.getString("LPGGas");
            } catch (Exception e) {

            }

            String municipalTaxes ="";
            try{
                municipalTaxes = custObj.getString("MunicipalTaxes");
            } catch (Exception e) {

            }

            String housingSociety ="";
            try{
                housingSociety = custObj.getString("HousingSociety");
            } catch (Exception e) {

            }

            String healthInsurance ="";
            try{
                healthInsurance = custObj.getString("HealthInsurance");
            } catch (Exception e) {

            }
            String cableTV ="";
            try{
                cableTV = custObj.getString("CableTV");
            } catch (Exception e) {

            }

            String mappedCards = "";
            try {
                mappedCards = custObj.getString("GetMappedCards");

            } catch (Exception e){}

            String employeeProfile = "";
            try {
                employeeProfile = custObj.getString("EmployeeProfile");
            } catch (Exception e){}

            ArrayList<HashMap<String, String>> billavenuesCircleList = new ArrayList<>();

            try {
                // Billavenues_CircleList arrives as a JSON string and is parsed here; each
                // element's Text and Value become a one-entry map keyed by Value, e.g. Text
                // "North" with Value "7" gives {"7": "North"}. A malformed element ends the loop
                // but keeps the maps already added.
                JSONArray billArray = new JSONArray(custObj.getString("Billavenues_CircleList"));

                for(int i =0; i < billArray.length(); i++){
                    JSONObject ob =  (JSONObject) billArray.get(i);
                    String text = ob.getString("Text");
                    String value = ob.getString("Value");
                    HashMap<String,String> circeHashmap = new HashMap<>();
                    circeHashmap.put(value,text);
                    billavenuesCircleList.add(circeHashmap);
                }
            } catch (Exception e){
                e.printStackTrace();
            }





            // The setters run only after every read, all on the new object, which is published
            // last; saveLoginDetails later writes PAN, IsPanVerified and Form60 into
            // gv.getStaticDataBase(), so it depends on this method having run first for the same
            // reply.
            staticDataBase.setUtilityCards(mappedCards);
            staticDataBase.setEmployeeProfile(employeeProfile);

            staticDataBase.setAddsList(addslist);
            staticDataBase.setCustomerIncomelist(customerIncomelist);
            staticDataBase.setCustomerOccupation(customerOccupation);
            staticDataBase.setVehicleClass(vehicleClass);
            staticDataBase.setAutoPayRequests(autoPayRequests);
            staticDataBase.setLandline(landline);
            staticDataBase.setDTH(dth);
            staticDataBase.setPrepaid(prepaid);
            staticDataBase.setPostpaid(postpaid);
            staticDataBase.setDatacard(datacard);
            staticDataBase.setInternet(insternet);
            staticDataBase.setMunicipalServices(municipalservice);
            staticDataBase.setCreditCard(creditcard);
            staticDataBase.setHospital(hospital);
            staticDataBase.setLPGGas(lPGGas);
            staticDataBase.setMunicipalTaxes(municipalTaxes);
            staticDataBase.setHousingSociety(housingSociety);
            staticDataBase.setHealthInsurance(healthInsurance);
            staticDataBase.setCableTV(cableTV);
            staticDataBase.setLifeInsurance(lifeInsurance);

            staticDataBase.setSubscription(subscription);
            staticDataBase.setSecurityquestionsList(securityquestions);
            staticDataBase.setElectricityBoards(electricityboard);
            staticDataBase.setNPDCL_Circle_List(npdclCircleList);
            staticDataBase.setTSSPDCL_Circle_List(tssPdclCircleList);
            staticDataBase.setIMPSBankIFSCList(impsBankIFSCList);
            staticDataBase.setIMPSBankNBINList(impsBankNBINList);
            staticDataBase.setGet_ERO_List(getEROList);
            staticDataBase.setIndentity_Types(identityTypes);
            staticDataBase.setPayU_Seamless_BankCodes(paYUSeamlessBankCodes);
            staticDataBase.setIMPS2Account(impS2Account);
            staticDataBase.setIMPS2Mobile(impS2Mobile);
            staticDataBase.setWallet2Wallet(wallet2Wallet);
            staticDataBase.setGas(gasString);
            staticDataBase.setInsurance(insuranceString);
            staticDataBase.setLoanRepayment(loanrepayment);
            staticDataBase.setWater(water);
            staticDataBase.setAccountClosure(accountClosureString);
            staticDataBase.setOfflineLoadMoneyBankList(offLineLoadMoneyBankListString);
            staticDataBase.setAEPSIINList(aepsiinlistString);
            staticDataBase.setAccountClosureReason(accountClosureReason);
            staticDataBase.setDIGITALVOUCHERS(digitalVouchers);
            staticDataBase.setTADigitalVouchers(taDigitalVouchers);
            staticDataBase.setTADigitalVouchersMerchantList(taDigitalVouchersMerchantList);
            staticDataBase.setBillavenues_CircleList(billavenuesCircleList);

            //Setting Data to Global Class //
            gv.setStaticDataBase(staticDataBase);

        } catch (Exception e) { System.out.println(e); }

    }


    /**
     * Wires the screen once its views exist; it reads mobileLayout, passwordInput and the other
     * fields findViews assigns, so findViews must have run first or the first use throws a
     * NullPointerException.
     */
    @Override
    public void activityLoaded(){


        gv.initLoginData();

        // Hints are set here for the default customer mode; onRadioButtonClicked later swaps them,
        // e.g. the mobile hint becomes the merchant ID hint in merchant mode.
        mobileLayout.setHint(getString(R.string.entermobileNumber));
        mobileNcmcLayout.setHint(getString(R.string.entermobileNumber));
        passwordLayout.setHint(getString(R.string.plEnterPassword));



        gv.setLoginStatus("0");
        // Must run before any onResume can check for updates, because onResume skips the check
        // while appUpdateManager is still null.
        registerUpdateListener();
        // The token arrives asynchronously; until the callback runs, deviceId keeps its initial
        // empty value, and that empty value is what a login started in that window sends as
        // DeviceID.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                deviceId = instanceIdResult.getToken();
            }
        });
        // Handle Back Press
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        };
        // Passing this as the LifecycleOwner ties the callback to the activity's lifecycle; a back
        // press then simply finishes this screen.
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        //Set Transformation Method
        passwordInput.setTransformationMethod(new DotPasswordTransformation());

        // The inherited intent field is assigned before handleIntentExtras, which reads that field
        // rather than taking the intent as a parameter.
        intent = getIntent();
        if(intent != null){
            handleIntentExtras();
        }


        // With biometrics enabled the device-credential prompt opens straight away on load; its
        // result arrives in onActivityResult under 1001 and logs in with the saved mobile number
        // and password.
        if(gv.isBiometricEnabled().equals(Boolean.TRUE)){
            fingerprintLayout.setVisibility(View.VISIBLE);
            promptBiometricAuth();
        } else {
            fingerprintLayout.setVisibility(View.GONE);
        }


        // FieldWatcher clears the mobile error on typing and moves focus to the password field
        // once ten characters are entered in customer mode.
        mobileInput.addTextChangedListener(new FieldWatcher(mobileInput));
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // An edit that grows the text by more than one character clears the field. With 4
                // characters stored in passwordLength, pasting 3 gives 7, which is more than 5, so
                // the field is emptied; typing one character gives 5 and is kept. Deleting text
                // never triggers it, and the setText("") here re-enters the watcher with length 0,
                // which does not trigger again.
                if (s.length() > passwordLength + 1) {
                    Toast.makeText(LoginScreen.this, "Copy/Paste disabled for security reasons",Toast.LENGTH_SHORT).show();
                    passwordInput.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the length before the change is applied, which is what the growth check
                // in afterTextChanged compares against.
                rememberPasswordLength();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        // The Enter key or the IME done action both submit through mainp; returning false leaves
        // the event unconsumed, so the editor's default handling still runs afterwards.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    handled = true;
                }

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handled = true;
                }
                if (handled) {
                    mainp(v);
                }
                return false;
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainp(v);
            }
        });
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPassword(v);
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRegister(v);
            }
        });
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static hideMobileNumber flag is set before the activity starts, since the
                // value travels as a class field rather than as an intent extra.
                Intent intent = new Intent(LoginScreen.this, ContactUsActivity.class);
                ContactUsActivity.hideMobileNumber = true;
                startActivity(intent);
            }
        });
        fingerprintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the fingerprint row reopens the device-credential prompt, e.g. after the
                // automatic prompt from activityLoaded was dismissed.
                promptBiometricAuth();
            }
        });


    }

    /**
     * Creates the AppUpdateManager used by every update method here and registers this screen for
     * its install states. It must run before any onResume check can act. The initial check can
     * only show the download snackbar.
     */
    private void registerUpdateListener() {
        appUpdateManager = AppUpdateManagerFactory.create(this);
        try {
            appUpdateManager.registerListener(this);
        } catch (SecurityException e) {
            // Play Core registers its receiver without an export flag, which Android 14+ refuses
            // for this target SDK; onStateUpdate then stays silent there.
            e.printStackTrace();
        }

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gt-broadcast-refresh");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(receiver, filter);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(result -> checkUpdateAvailable(result));
    }
    @Override
    public boolean isToolBarBackButton(){
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("login_headertitle");
    }

    @Override
    public void intializeEditableFields(){

    }

    /**
     * Binds every view field this screen uses, including the NCMC field, the radio group and the
     * extra password layout; findViewById returns null for an id missing from the layout, which
     * would surface as a NullPointerException at first use.
     */
    @Override
    public void findViews() {
        ncmcContextLayout = (LinearLayout) findViewById(R.id.ncmc_context_ll);
        headerLayout = (RelativeLayout) findViewById(R.id.header);
        topLayout = (RelativeLayout) findViewById(R.id.topLayoutLogin);
        logoImage = (ImageView) findViewById(R.id.imageView2);
        titleText = (CustomTextViewBold) findViewById(R.id.textView);
        mainContainer = (LinearLayout) findViewById(R.id.linearlayout8);
        passwordLoginButton = (CustomAppCompatButton) findViewById(R.id.loginwith_password);
        tpinLoginButton = (CustomAppCompatButton) findViewById(R.id.loginwith_tpin);
        loginFieldsLayout = (LinearLayout) findViewById(R.id.loginEditTextLayout);
        mobileLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_mobile);
        mobileInput = (CustomEditText) findViewById(R.id.mobile);
        passwordLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_password);
        password1Layout = (CustomTextInputLayout) findViewById(R.id.input_layout_password1);
        passwordInput = (CustomEditText) findViewById(R.id.pass);
        password1Input = (CustomEditText) findViewById(R.id.pass1);
        forgotPasswordText = (CustomTextViewBold) findViewById(R.id.forgot_password);
        footerLinksLayout = (LinearLayout) findViewById(R.id.linearlayout9);
        loginButton = (CustomAppCompatButton) findViewById(R.id.login);
        registerButton = (CustomAppCompatButton) findViewById(R.id.register);
        fingerprintLayout = (LinearLayout) findViewById(R.id.llloginwithfingerprintid);
        biometricImage = (ImageView) findViewById(R.id.biometricimage);
        fingerprintText = (CustomTextView) findViewById(R.id.tvLoginwithfingerprintid);
        helpText = (CustomTextView) findViewById(R.id.tvHelpNeeded);
        footerLayout = (LinearLayout) findViewById(R.id.footer);
        certifiedImage = (ImageView) findViewById(R.id.certifiedURL);

        mobileNcmcLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_mobile_ncmc);
        mobileNcmcInput = (CustomEditText) findViewById(R.id.mobile_ncmc);
        loginRadioGroup = (RadioGroup) findViewById(R.id.login_rg);
        citizenRadio = (RadioButton) findViewById(R.id.citizen_rb);
        merchantRadio = (RadioButton) findViewById(R.id.merchant_rb);
        ncmcRadio = (RadioButton) findViewById(R.id.ncmc_rb);

        // Images are set in code after binding, so they apply regardless of what the layout itself
        // declares.
        biometricImage.setImageResource(R.drawable.tafingerlock);
        logoImage.setImageResource(R.drawable.tawallet3);
    }



    /**
     * validateMobile returns true when it has rejected the number, hence the early return. The
     * number is stored in gv before any prompt, because sendGenericOtp reads the mobile number
     * from gv rather than from the field, both directly and after the credential prompt returns
     * under 1000.
     */
    public void forgotPassword(View v) {

        boolean mobileNo = validateMobile();
        if (mobileNo)
            return;
        String mobile = pop.getText(mobileInput);
        gv.setMobileNumber(mobile);
        promptForgotPasswordAuth();

    }

    /**
     * isMerchantLogin and isNcmcLogin are only set together by onRadioButtonClicked, which never
     * makes both true; both false, the starting state, means customer mode.
     */
    Boolean isMerchantLogin = Boolean.FALSE;
    RadioGroup loginRadioGroup;
    Boolean isNcmcLogin = Boolean.FALSE;
    private CustomTextInputLayout password1Layout;
    private CustomEditText password1Input;
    /**
     * Shared submit action for the login button and the password editor. gv first receives the
     * plain mobile and password fields, and the NCMC branch then overwrites both with its own
     * values before returning.
     */
    public void mainp(View v) {

        String mobile = pop.getText(mobileInput);
        String pass = pop.getText(passwordInput);

        gv.setMobileNumber(mobile);
        gv.setPassword(pass);

        // NCMC login takes two taps: while passwordLayout is hidden a tap only checks
        // registration, checkNcmcRegistration shows the password field on success, and the next
        // tap, with the field visible, validates the password and sends ncmcMtsLogin.
        if (isNcmcLogin) {
            String mobile_NCMC = pop.getText(mobileNcmcInput);
            String passNCMC = pop.getText(passwordInput);

           // The NCMC field always carries the "+91" prefix forced by its text watcher, so the
           // prefix is stripped before sending: "+91" followed by ten digits becomes just the ten
           // digits.
           if(mobile_NCMC.startsWith("+91"))
               mobile_NCMC = mobile_NCMC.substring(3);
            System.out.println(mobile_NCMC);
            gv.setMobileNumber(mobile_NCMC);
            gv.setPassword(passNCMC);


            // validateMobile reads the field again with its prefix, so it still checks the
            // 13-character form, not the stripped number.
            if (validateMobile())
                return;

            if(passwordLayout.getVisibility()== View.VISIBLE){
                if(!validatePassword())
                    return ;

                ncmcMtsLogin(mobile_NCMC, passNCMC);
            }else {
                checkNcmcRegistration(mobile_NCMC);
            }

            return;
        }
        // Customer mode: the number is checked before the password, so only the first failing
        // field shows an error; the keyboard is hidden only once both pass, just before the
        // request.
        if (!isMerchantLogin) {
            if (validateMobile())
                return;

            if (!validatePassword())
                return;

            pop.hideKeyboard(this,v);
            loginWithMobile(mobile, pass);
        } else {
            if (mobileInput.length() < 0) {
                mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mobileInput.requestFocus();
            }

            // In merchant mode the mobile field holds the merchant ID, so this password check is
            // the only one that can stop the request; the ID goes to loginVendorSso unchanged as
            // Merchant_Loginid.
            if (!validatePassword())
                return;

            pop.hideKeyboard(this,v);
            loginVendorSso(mobile, pass);

        }


    }



    /**
     * Returns false and focuses the field on failure. Empty text gets the enterPassword message
     * and fewer than six characters get enterValidPassword, e.g. five characters are rejected and
     * six pass; only a passing password turns the error off.
     */
    private boolean validatePassword()
    {
        if(pop.getText(passwordInput).length()==0)
        {
            passwordLayout.setError(getAppropriateLangText("enterPassword"));// Prompts to enter a Password
            passwordInput.requestFocus();
            return false;
        }

        if(pop.getText(passwordInput).length()<6)
        {
            passwordLayout.setError(getAppropriateLangText("enterValidPassword"));// Prompts to enter a Valid Password
            passwordInput.requestFocus();
            return false;
        }

        else
            passwordLayout.setErrorEnabled(false);

        return true;
    }

    /**
     * Returns true when the number is rejected, the opposite sense to validatePassword. The field
     * checked depends on the mode: the NCMC field when isNcmcLogin is set, otherwise the mobile
     * field, each with its own layout for the error.
     */
    private boolean validateMobile() {

        String mobile = pop.getText(mobileInput);
        String mobileNcmc = pop.getText(mobileNcmcInput);
        if(isNcmcLogin){
            // The exact length of 13 is checked first; the regex allows the "+91" prefix to be
            // absent, but only the prefixed form can be 13 characters long, so the prefix is in
            // effect required.
            if (mobileNcmcInput.length() != 13) {
                mobileNcmcLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mobileNcmcInput.requestFocus();
                return true;
            }

            // After the length check, the regex requires the first digit after "+91" to be 6, 7, 8
            // or 9, e.g. "+91" then "5" and nine digits has the right length but fails here with
            // the registered-number message.
            String regexStr = "^((\\+91)?[6789]\\d{9})$";
            if(!mobileNcmc.matches(regexStr)) {
                mobileNcmcLayout.setError(getAppropriateLangText("enterValidRegisteredMobileNumber"));//Prompts for a valid registered mobile number
                mobileNcmcInput.requestFocus();
                return true;
            }
            else
                mobileNcmcLayout.setErrorEnabled(false);

            return false;
        }


        // Length is checked before content so the two error texts differ: a wrong length gets
        // valid_mobile_text, while ten characters starting with 5 pass the length check and fail
        // the regex with enterValidRegisteredMobileNumber.
        if (mobileInput.length() != 10) {
            mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
            mobileInput.requestFocus();
            return true;
        }

        String regexStr = "^[6789]\\d{9}$";
        if(!mobile.matches(regexStr)) {
            mobileLayout.setError(getAppropriateLangText("enterValidRegisteredMobileNumber"));//Prompts for a valid registered mobile number
            mobileInput.requestFocus();
            return true;
        }
        else
            mobileLayout.setErrorEnabled(false);

        return false;
    }



    public void onClickRegister(View v){
        // Opens the KYC registration choice screen; the login screen stays on the back stack
        // beneath it.
        Intent dashboard = new Intent(LoginScreen.this, SelectKYCRegistrationScreen.class);
        startActivity(dashboard);
    }

    /**
     * Switches the login mode. Each branch acts only when the clicked button is checked, sets
     * gv.setNcmcMode with a "true"/"false" string, and sets both mode flags so mainp and
     * FieldWatcher follow the new mode. Merchant and NCMC modes hide forgot password, register and
     * fingerprint; the customer branch shows them again.
     */
    public void onRadioButtonClicked(View view) {

        boolean checked = ((RadioButton) view).isChecked();
        int id = view.getId();
        if (id == R.id.citizen_rb) {
                if (checked) {
                    gv.setNcmcMode("false");
                    ncmcContextLayout.setVisibility(View.GONE);
                        mobileLayout.setVisibility(View.VISIBLE);
                        mobileNcmcLayout.setVisibility(View.GONE);
                        mobileLayout.setHint(getString(R.string.entermobileNumber));
                    passwordLayout.setHint(getString(R.string.plEnterPassword));
                    helpText.setText(getString(R.string.needHelpString));
                    forgotPasswordText.setVisibility(View.VISIBLE);
                    registerButton.setVisibility(View.VISIBLE);
                    fingerprintLayout.setVisibility(View.VISIBLE);

                    loginButton.setText(getString(R.string.login));
                        passwordLayout.setVisibility(View.VISIBLE);
                        isMerchantLogin = false;
                        isNcmcLogin = false;
                }
        } else if (id == R.id.merchant_rb) {
                if (checked) {
                    gv.setNcmcMode("false");
                    ncmcContextLayout.setVisibility(View.GONE);
                    mobileLayout.setVisibility(View.VISIBLE);
                    mobileNcmcLayout.setVisibility(View.GONE);
                    mobileLayout.setHint(getString(R.string.enter_merchant_id));
                    passwordLayout.setHint(getString(R.string.plEnterPassword));
                    helpText.setText(getString(R.string.needHelpString));
                    forgotPasswordText.setVisibility(View.GONE);
                    registerButton.setVisibility(View.GONE);
                    fingerprintLayout.setVisibility(View.GONE);
                    loginButton.setText(getString(R.string.login));
                    passwordLayout.setVisibility(View.VISIBLE);
                        isMerchantLogin = true;
                        isNcmcLogin = false;
                }
        } else if (id == R.id.ncmc_rb) {
                if (checked) {
                    gv.setNcmcMode("true");
                    mobileLayout.setHint(getString(R.string.entermobileNumber));
                    passwordLayout.setHint(getString(R.string.plEnterPassword));
                    helpText.setText(getString(R.string.needHelpString));
                    forgotPasswordText.setVisibility(View.GONE);
                    registerButton.setVisibility(View.GONE);
                    fingerprintLayout.setVisibility(View.GONE);
                    // The button reads "proceed" because the first NCMC tap only checks
                    // registration rather than logging in.
                    loginButton.setText(getString(R.string.proceed));
                    isMerchantLogin = false;
                    isNcmcLogin = true;
                    // Hiding the password layout is what sends the next mainp call down the
                    // registration-check path instead of ncmcMtsLogin.
                    passwordLayout.setVisibility(View.GONE);

                    mobileLayout.setVisibility(View.GONE);
                    mobileNcmcLayout.setVisibility(View.VISIBLE);
                    ncmcContextLayout.setVisibility(View.VISIBLE);


                    // Focusing the NCMC field seeds it with "+91" when the prefix is absent and
                    // puts the cursor after it, so the user only types the ten digits.
                    mobileNcmcInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if(hasFocus){

                                if(!mobileNcmcInput.getText().toString().startsWith("+91")){
                                    mobileNcmcInput.setText("+91");
                                    mobileNcmcInput.setSelection(mobileNcmcInput.getText().length());
                                }
                            }
                        }
                    });


                    mobileNcmcInput.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Any edit that breaks the prefix resets the field to just "+91",
                            // dropping the other digits too; deleting the "1" of "+91" is one such
                            // edit. The setText re-enters this watcher, but the new text starts
                            // with "+91", so it does not loop.
                            if(!s.toString().startsWith("+91")){
                                mobileNcmcInput.setText("+91");
                                mobileNcmcInput.setSelection(mobileNcmcInput.getText().length());
                            }

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }
        }


    }
    // For Merchant Login :

    public void loginVendorSso(final String merchantLoginValue, final String merchantPasswordValue) {

        // Builds a Vendor_SSO_Login request for merchant mode, with PortalAccess fixed at "4", an
        // empty TPIN and the current deviceId, email and timestamp from gv.
        final Document document = getFullyFormedDoc();

        TA.setAttribute("type", "Vendor_SSO_Login");

        //MachinID
        Element Machine_Id = document.createElement("Machine_Id");
        Machine_Id.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        //Merchant Login ID
        Element Merchant_Loginid = document.createElement("Merchant_Loginid");
        Merchant_Loginid.appendChild(document.createTextNode(merchantLoginValue));
        TA.appendChild(Merchant_Loginid);
        //Password
        Element Password = document.createElement("Password");
        Password.appendChild(document.createTextNode(merchantPasswordValue));
        TA.appendChild(Password);
        //DeviceID
        Element DeviceID = document.createElement("DeviceID");
        DeviceID.appendChild(document.createTextNode(deviceId));
        TA.appendChild(DeviceID);

        //PortalAccess
        Element PortalAccess = document.createElement("PortalAccess");
        PortalAccess.appendChild(document.createTextNode("4"));
        TA.appendChild(PortalAccess);

        //Email_Id
        Element Email_Id = document.createElement("Email_Id");
        Email_Id.appendChild(document.createTextNode(gv.getEmailId()));
        TA.appendChild(Email_Id);
        //TPIN
        Element TPIN = document.createElement("TPIN");
        TPIN.appendChild(document.createTextNode(""));
        TA.appendChild(TPIN);
        //Date
        Element Date = document.createElement("Date");
        Date.appendChild(document.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(Date);


        // finalRequest is computed from normalRequest, and both go out in the same request, so they must
        // come from the same string with nothing changed in between.
        String normalRequest = formNormalRequest(document);
        String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest vollyRequest = new VolleyCallBackRequest(finalRequest, normalRequest, this);

        vollyRequest.sendRequest(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {

                    JSONObject jobJ = new JSONObject(response);


                    // processType 0 is the success branch: gv takes the merchant ID as its mobile
                    // number, the first Data.Table row becomes the merchant details when present,
                    // and MerchantHomeActivity opens even when the table is empty. Other values
                    // show the reply's Message; a reply that cannot be parsed, or lacks Data.Table
                    // or Message, shows the generic unavailable text.
                    if (processType == 0) {

                        gv.setMobileNumber(merchantLoginValue);
                        gv.setPassword(merchantPasswordValue);

                        JSONArray jsonArray = jobJ.getJSONObject("Data").getJSONArray("Table");


                        if(jsonArray.length()>0){

                            JSONObject custDetails = jsonArray.getJSONObject(0);
                            gv.setMerchantDetails(custDetails);
                        }

                        Intent i = new Intent(LoginScreen.this, MerchantHomeActivity.class);
                        startActivity(i);

                    } else {
                        String errorMessageResponse = jobJ.getString("Message");
                        pop.showErrorAlert(LoginScreen.this,getAppropriateLangText("oops"), errorMessageResponse);

                    }

                } catch (Exception e) {

                    pop.showErrorAlert(LoginScreen.this,getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }

        });


    }

    /**
     * Opens the device-credential screen with request code 1001 only when the lock screen is
     * secure; on a device without one the call does nothing and no login is attempted.
     */
    public void promptBiometricAuth() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager.isKeyguardSecure()) {
            startActivityForResult(keyguardManager.createConfirmDeviceCredentialIntent(
                    getAppropriateLangText("biometrictitle", getAppropriateLangText("app_name")),
                    getAppropriateLangText("unlockbiometrictitle")), 1001);
        }
    }

    /**
     * Gates the forgot-password OTP behind the device credential when a secure lock screen exists,
     * with request code 1000; without one the OTP request is sent directly.
     */
    public void promptForgotPasswordAuth() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager.isKeyguardSecure()) {
            startActivityForResult(keyguardManager.createConfirmDeviceCredentialIntent(
                    getAppropriateLangText("forgotpwdauth"),
                    getAppropriateLangText("unlockbiometrictitle")), 1000);
        } else {
            sendGenericOtp("GenerateOTP", "Forgot Password", "", "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // appUpdateManager is created only by registerUpdateListener from activityLoaded, so the
        // check is skipped until then; after that every resume queries the update state again.
        if (appUpdateManager != null)
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(result -> handleUpdateStatus(result));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three request codes arrive here: 17362 from the update flow, 1000 from the
        // forgot-password credential check and 1001 from the login credential check. The update
        // block and the credential blocks are separate ifs, but the codes differ, so at most one
        // acts.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17362) {
            if (resultCode != RESULT_OK) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(LoginScreen.this, "App update cancelled!!", Toast.LENGTH_LONG).show();
                } else if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                    Toast.makeText(LoginScreen.this, "App update failed!!", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (requestCode == 1000) {
            if(resultCode == Activity.RESULT_OK)
                sendGenericOtp("GenerateOTP", "Forgot Password", "", "");
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK)
                loginWithMobile(gv.getSavedMobile(), gv.getSavedPassword());
        }
    }

    /**
     * Sends a Login_Request for customer mode; both the typed login and the credential-confirmed
     * login end here. Platform is fixed at "2" and the app version name and code are sent with it,
     * along with the empty TPIN and AdditionParam.
     */
    public void loginWithMobile(final String mobile, final String pwd) {

        final Document document = getFullyFormedDoc();

        TA.setAttribute("type", "Login_Request");

        //MachinID
        Element Machine_Id = document.createElement("Machine_Id");
        Machine_Id.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        //Mobile Number
        Element Mobile_num = document.createElement("Mobile_num");
        Mobile_num.appendChild(document.createTextNode(mobile));
        TA.appendChild(Mobile_num);
        //Password
        Element Password = document.createElement("Password");
        Password.appendChild(document.createTextNode(pwd));
        TA.appendChild(Password);
        //DeviceID
        Element DeviceID = document.createElement("DeviceID");
        DeviceID.appendChild(document.createTextNode(deviceId));
        TA.appendChild(DeviceID);

        //Platform
        Element PortalAccess = document.createElement("Platform");
        PortalAccess.appendChild(document.createTextNode("2"));
        TA.appendChild(PortalAccess);

        //Email_Id
        Element Email_Id = document.createElement("Email_Id");
        Email_Id.appendChild(document.createTextNode(gv.getEmailId()));
        TA.appendChild(Email_Id);
        //TPIN
        Element TPIN = document.createElement("TPIN");
        TPIN.appendChild(document.createTextNode(""));
        TA.appendChild(TPIN);

        Element CurrentVersionName = document.createElement("CurrentVersionName");
        CurrentVersionName.appendChild(document.createTextNode(gv.getVersionName()));
        TA.appendChild(CurrentVersionName);

        Element CurrentVersionCode = document.createElement("CurrentVersionCode");
        CurrentVersionCode.appendChild(document.createTextNode(gv.getVersionCode()+""));
        TA.appendChild(CurrentVersionCode);

        Element AdditionParam = document.createElement("AdditionParam");
        AdditionParam.appendChild(document.createTextNode(""));
        TA.appendChild(AdditionParam);

        //Date
        Element Date = document.createElement("Date");
        Date.appendChild(document.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(Date);


        // finalData is the XML string and Signature is derived from it; as in the other requests,
        // the derived value is passed first and the source second.
        String finalData = formNormalRequest(document);
        String Signature = formFinalRequest(finalData);

        VolleyCallBackRequest vollyRequest = new VolleyCallBackRequest(Signature, finalData, this);

        vollyRequest.sendRequest(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String result, String requestSent, int ResponseCode) {
                JSONObject jobJ = null;
                try {

                    jobJ = new JSONObject(result);

                    // saveCustomerDetails runs before the response code is checked, so even an
                    // error reply replaces gv's StaticDataBase when it carries CustomerDetails; it
                    // must also precede saveLoginDetails, which writes PAN fields into that new
                    // object.
                    saveCustomerDetails(jobJ);

                    if (ResponseCode == 0) {

                        gv.setMobileNumber(mobile);
                        gv.setPassword(pwd);

                        JSONObject custObj = jobJ.getJSONArray("CustomerDetails").getJSONObject(0);
                        //Save Merchant Details

                        String mmDetails = custObj.getString("ThirdpartyMerchants");
                        // ThirdpartyMerchants is a JSON string whose first element is stored. A
                        // missing or empty array throws to the outer catch, which shows the
                        // generic error before saveLoginDetails runs, so nothing routes onward
                        // even though gv already holds the mobile and password.
                        JSONArray merchantArry = new JSONArray(mmDetails);
                        JSONObject merchantObj = merchantArry.getJSONObject(0);
                        gv.setThirdPartyMerchant(merchantObj);

                        String customerDetails = custObj.getString("CustomerDetails");
                        JSONArray customerDetailsArry = new JSONArray(customerDetails);
                        // The nested CustomerDetails is itself a JSON string; its first element is
                        // the record saveLoginDetails reads all profile and routing fields from.
                        JSONObject customerDetailsObj = customerDetailsArry.getJSONObject(0);

                        String keyWords = custObj.getString("LanguageKeyWords");
                        JSONArray keyWordsArry = new JSONArray(keyWords);
                        // BillAvenueCategoryList is optional: a missing or malformed value stores
                        // null in gv and the login continues.
                        try {
                            String billCategoryList = custObj.getString("BillAvenueCategoryList");
                            JSONArray billCategoryArry = new JSONArray(billCategoryList);
                            gv.setBillAvenueCategoryList(billCategoryArry);
                        } catch (Exception e){
                            gv.setBillAvenueCategoryList(null);
                            e.printStackTrace();
                        }


                        // saveLoginDetails stores the profile and ends by routing to the next
                        // screen or showing a dialog, so everything after it runs once routing has
                        // already been started.
                        saveLoginDetails(customerDetailsObj, keyWordsArry);


                        // Cooperative society banks are read last and a failure is ignored, so
                        // they can never block routing.
                        try {
                            String cooperativeBanks = custObj.getString("CooperativeSocietyBanks");
                            JSONArray cooperativeBanksArry = new JSONArray(cooperativeBanks);
                            gv.setCooperativeSocietyBanks(cooperativeBanksArry);
                        } catch (Exception e){}

                    } else {
                        String errorMessageResponse = jobJ.getString("Message");
                        pop.showErrorAlert(LoginScreen.this,getAppropriateLangText("oops"), errorMessageResponse);
                    }

                } catch (Exception e) {
                    // Any parse failure in the success path, including the nested strings above,
                    // lands here with the generic unavailable message and no navigation.
                    pop.showErrorAlert(LoginScreen.this,getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));

                    return;

                }

            }

        });
    }

    /**
     * Copies the nested customer record into gv. Some keys are set immediately inside their try,
     * so a missing key skips the setter and leaves gv's earlier value; others are read into locals
     * with defaults and set together later, so a missing key writes the default. It ends by
     * showing the emergency message or calling routeAfterLogin.
     */
    public void saveLoginDetails(JSONObject custObj, JSONArray keyWords) {

        try {
            String tacID = custObj.getString("TACID");
            gv.setTacId(tacID);
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            String dob = custObj.getString("Dob");
            gv.setDob(dob);
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            String poa = custObj.getString("POA");
            gv.setPoa(poa);
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            String poaType = custObj.getString("POAType");
            gv.setPoaType(poaType);
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            String lastdebit = custObj.getString("LastDebitdate");
            gv.setLastDebitDate(lastdebit);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String lastCredit = custObj.getString("LastCreditDate");
            gv.setLastCreditDate(lastCredit);
        } catch (Exception ex) { ex.printStackTrace(); }

        // activeWallet is kept in a local as well as set in gv, because routeAfterLogin needs it
        // for the inactive-wallet check.
        String activeWallet = "";
        try {
            activeWallet = custObj.getString("IsActiveWallet");
            gv.setActiveWallet(activeWallet);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String address = custObj.getString("Address");
            gv.setAddress(address);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String poaHouse = custObj.getString("Poahouse");
            gv.setPoaHouse(poaHouse);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String poaStreet= custObj.getString("Poastreet");
            gv.setPoaStreet(poaStreet);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String poaLoc = custObj.getString("Poaloc");
            gv.setPoaLocality(poaLoc);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String poaLM = custObj.getString("Poalm");
            gv.setPoaLandmark(poaLM);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String poaVTC = custObj.getString("Poavtc");
            gv.setPoaVtc(poaVTC);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String poaDist = custObj.getString("Poadist");
            gv.setPoaDistrict(poaDist);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String poaState = custObj.getString("Poastate");
            gv.setPoaState(poaState);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String poaPC = custObj.getString("Poapc");
            gv.setPoaPincode(poaPC);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String c = custObj.getString("CurrAddDoorNo");
            gv.setCurrAddDoorNo(c);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String c = custObj.getString("CurrAddStreet");
            gv.setCurrAddStreet(c);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String c = custObj.getString("CurrAddLocality");
            gv.setCurrAddLocality(c);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String c = custObj.getString("CurrAddLandmark");
            gv.setCurrAddLandmark(c);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String c = custObj.getString("CurrAddVTC");
            gv.setCurrAddVtc(c);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String c = custObj.getString("CurrAddPincode");
            gv.setCurrAddPincode(c);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String c = custObj.getString("CurrAddDistrict");
            gv.setCurrAddDistrict(c);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String c = custObj.getString("CurrAddState");
            gv.setCurrAddState(c);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String c = custObj.getString("CurrAddCountry");
            gv.setCurrAddCountry(c);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String c = custObj.getString("CurrAddIsApproved");
            gv.setCurrAddIsApproved(c);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String c = custObj.getString("CurrentAddress");
            gv.setCurrentAddress(c);
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            gv.setMenuType(custObj.getString("MenuType"));
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            String c = custObj.getString("RupaySecurityQuestions");
            gv.setRupaySecurityQuestions(c);
        } catch (Exception ex) { ex.printStackTrace(); }

        String sessionID = "";
        try {
            sessionID = custObj.getString("SessionID");
        } catch (Exception e) {}

        String customerName = "";
        try {
            customerName = custObj.getString("CustomerName");
        } catch (Exception e) {}

        String customerLocation = "";
        try {
            customerLocation = custObj.getString("CustomerLocation");
        } catch (Exception e) {
        }

        try {
            String c = custObj.getString("ScrollingTextToShow");
            gv.setScrollingText(c);
        } catch (Exception e) { gv.setScrollingText(""); }

        String mobile = "";
        try {
            mobile = custObj.getString("MobileNumber");
        } catch (Exception e) {}

        String email = "";
        try {
            email = custObj.getString("Email");
        } catch (Exception e) {}

        String vAcNum = "";
        try {
            vAcNum = custObj.getString("VirtualAccountNumber");
        } catch (Exception e) {}

        String vbIFSCCode = "";
        try {
            vbIFSCCode = custObj.getString("VBIFSCCode");
        } catch (Exception e) {}

        String walletTypeID = "";
        try {
            walletTypeID = custObj.getString("WalletTypeID");
        } catch (Exception e) {}

        String mmid = "";
        try {
            mmid = custObj.getString("MMID");
        } catch (Exception e) {}

        String rbiStatus = "";
        try {
            rbiStatus = custObj.getString("RBIStatus");
        } catch (Exception e) {}


        try {
            String langCode = custObj.getString("LangCode");
            // An empty LangCode becomes 1, and a missing or non-numeric one falls into the catch,
            // which also sets 1; e.g. "2" gives 2, "" gives 1, "x" gives 1.
            if(langCode.length() == 0) langCode = "1";
            gv.setLangCode(Integer.parseInt(langCode));
        } catch (Exception e) {
            gv.setLangCode(Integer.parseInt("1"));
        }

        try {
            String webURL = custObj.getString("PGCharges");
            gv.setPgCharges(webURL);
        } catch (Exception e) {}

        String notification = "0";
        try {
            notification = custObj.getString("Notification");
        } catch (Exception e) {}

        String rupayCardStatus = "";
        try {
            rupayCardStatus = custObj.getString("RupayCardStatus");
        } catch (Exception e) {}

        String rupayRefNumber = "";
        try {
            rupayRefNumber = custObj.getString("RupayReferenceNo");
        } catch (Exception e) {}

        String rupayMaskedCard = "";
        try {
            rupayMaskedCard = custObj.getString("RupayMaskedCardNumber");
        } catch (Exception e) {}

        try {
            // These setters run in order, and the first missing key ends the whole block, keeping
            // the ones already set; e.g. with CustGroupName absent only the account number and
            // customer ID are stored. Customerof comes from the first row of UserInfo.Table.
            gv.setBankCbsAccountNumber(custObj.getString("BankCBS_AccountNumber"));
            gv.setBankCbsCustomerId(custObj.getString("BankCBS_CustomerID"));
            gv.setCustGroupName(custObj.getString("CustGroupName"));
            gv.setCustomerGroupId(custObj.getString("CustomerGroupID"));
            gv.setBankCbsIfsc(custObj.getString("BankCBS_IFSC"));

            JSONObject obj = custObj.getJSONObject("UserInfo");

            JSONArray userArray = obj.getJSONArray("Table");

            JSONObject jsonObject = userArray.getJSONObject(0);

            String customerof = jsonObject.getString("Customerof");

            gv.setCustomerOf(customerof);

        } catch (Exception e) { }

        String tPIN = "";
        try {
            tPIN = custObj.getString("TPIN");
        } catch (Exception e) {}

        // An empty or missing TPIN becomes "0"; the same string is then given both to setTpin and
        // to setTpinExists.
        if(tPIN.length() > 0){

        } else {
            tPIN = "0";
        }

        String tPINEnabled = "";
        try {
            tPINEnabled = custObj.getString("IsTPINEnabled");
        } catch (Exception e) {}

        String isTPINEnabled = "false";
        // Only the exact value "1" turns TPIN on; any other value, an empty one or a missing key
        // leaves isTPINEnabled as "false".
        if(tPINEnabled.length() > 0){
            if(tPINEnabled.equalsIgnoreCase("1")){
                isTPINEnabled = "true";
            }
        }

        String tPINLimit = "";
        try {
            tPINLimit = custObj.getString("TPintrxnLimit");
        } catch (Exception e) {}

        // An empty or missing TPintrxnLimit is stored as "0" rather than as an empty string.
        if(tPINLimit == null || tPINLimit.length() <= 0){
            tPINLimit = "0";
        }

        String aadhar = "";
        try {
            aadhar = custObj.getString("Aadhaar");
        } catch (Exception e) {}




        String nominee = "";
        try {
            nominee = custObj.getString("NomineeDetails");
        }catch (Exception e) {}

        String customerRegDate = "";
        try {
            customerRegDate = custObj.getString("RegistrationDate");
        }catch (Exception e) {}

        String lastSuccessfulLoginDate = "";
        try {
            lastSuccessfulLoginDate = custObj.getString("LastSuccessfulLogin");
        }catch (Exception e) {}

        String lastLoginFailureAttempt = "";
        try {
            lastLoginFailureAttempt = custObj.getString("LastLoginFailureAttempts");
        }catch (Exception e) {}







        gv.setRupayCardStatus(rupayCardStatus);
        gv.setRupayReferenceNo(rupayRefNumber);
        gv.setRupayMaskedCardNumber(rupayMaskedCard);
        gv.setNomineeDetails(nominee);
        gv.setRegistrationDate(customerRegDate);
        gv.setLastSuccessfulLogin(lastSuccessfulLoginDate);
        gv.setLastLoginFailureAttempts(lastLoginFailureAttempt);
        gv.setTpinTrxnLimit(tPINLimit);
        gv.setAadhaar(aadhar);
        gv.setTpinEnabled(isTPINEnabled);
        gv.setTpin(tPIN);
        gv.setTpinExists(tPIN);



        String rewardPointsBalance = "";
        try {
            rewardPointsBalance = custObj.getString("RewardPoints").trim();
        } catch (Exception e) {}

        gv.setWalletTypeId(walletTypeID == null ? "0" : walletTypeID);
        // RewardPoints is trimmed and parsed. An empty, missing or non-numeric value gives 0.0.
        double rewardPoints = 0.00;
        try {
            rewardPoints = rewardPointsBalance.length() > 0 ? Double.parseDouble(rewardPointsBalance) : 0.00;
        } catch (Exception e) {}



        String emailStatus = "";
        try {
            emailStatus = custObj.getString("EMailStatus");
        } catch (Exception e) {}

        String mobileStatus = "";
        try {
            mobileStatus = custObj.getString("PhoneStatus");
        } catch (Exception e) {}

        // Balance is trimmed and parsed; an empty, missing or non-numeric value keeps 0.0, e.g. "
        // 150.50 " gives 150.5.
        double balance = 0.00;
        try {
            String accountBalance = custObj.getString("Balance").trim();
            if (accountBalance.length() > 0) balance = Double.parseDouble(accountBalance);
        } catch (Exception e) {}

        String ekycStatus = "";
        try {
            ekycStatus = custObj.getString("EKYCStatus");
        } catch (Exception e) {}

        // Same rule as Balance: the redeem value of one reward point is trimmed and parsed, with
        // 0.0 kept on empty, missing or non-numeric input.
        double oneRewardPointValueforRedeem = 0.00;
        try {
            String rewardPointsValue = custObj.getString("OneRewardPointValueforRedeem").trim();
            if (rewardPointsValue.length() > 0) oneRewardPointValueforRedeem = Double.parseDouble(rewardPointsValue);
        } catch (Exception e) {}
        try {
            String paymentGateway = custObj.getString("PaymentGateway");
            gv.setPaymentGateway(paymentGateway);
        } catch (Exception ex) { gv.setPaymentGateway("1"); }

        String migratedToNewRBI = "";
        try {
            migratedToNewRBI = custObj.getString(" ");
        } catch (Exception e) {}

        try {
            // MigratedtoNewRBIGuidelines supplies the value stored with setMigratedToNewRbi; it
            // stays "" when the key is missing.
            migratedToNewRBI = custObj.getString("MigratedtoNewRBIGuidelines");
        } catch (Exception e) {}

        String offerPopUpEnable = "0";
        try {
            offerPopUpEnable = custObj.getString("OfferPopUpEnable");
        } catch (Exception e) {}

        String offerTitle = "";
        try {
            offerTitle = custObj.getString("OfferTitle");
        } catch (Exception e) {}

        String offerDesc = "";
        try {
            offerDesc = custObj.getString("OfferDesc");
        } catch (Exception e) {}

        String offerPageLink = "";
        try {
            offerPageLink = custObj.getString("OfferPageLink");
        } catch (Exception e) {}

        String addImageUri = "";
        try {
            addImageUri = custObj.getString("AddImageUri");
        } catch (Exception e) {}

        String agentConsent = "";
        try {
            agentConsent = custObj.getString(" ");
        } catch (Exception e) {}

        try {
            agentConsent = custObj.getString("AgentConsent");
        } catch (Exception e) {}

        String lastPasswordSetOnDate = "";
        try {
            lastPasswordSetOnDate = custObj.getString("LastPasswordSetOn");
        } catch (Exception e) {}

        int passwordResetInterval = 0;
        try {
            // A missing or non-numeric PasswordResetInterval leaves 0, and isPasswordExpired then
            // reports any gap of at least one day as expired.
            passwordResetInterval = Integer.parseInt(custObj.getString("PasswordResetInterval"));
        } catch (Exception e) {}

        try {
            String pan = custObj.getString("PAN");
            // PAN, IsPanVerified and Form60 are written into gv.getStaticDataBase(), which is the
            // object saveCustomerDetails published for this same reply; routeAfterLogin reads
            // IsPanVerified and Form60 back from it.
            gv.getStaticDataBase().setPAN(pan);
        } catch (Exception e) {}

        try {
            String isPanVerified = custObj.getString("IsPanVerified");
            gv.getStaticDataBase().setIsPanVerified(isPanVerified);
        } catch (Exception e) {}

        try {
            String form60 = custObj.getString("Form60");
            gv.getStaticDataBase().setForm60(form60);
        } catch (Exception e) {}

        // Defaults leave the emergency message off and NeedLoginAfterEmergencyMessage at "true",
        // so a reply without these keys routes on as usual.
        String isEmergencyMessageShouldbeShown = "false";
        try {
            isEmergencyMessageShouldbeShown = custObj.getString("IsEmergencyMsgShouldShown");
        } catch (Exception e) {}

        String emergencyMessage = "";
        try {
            emergencyMessage = custObj.getString("EmergencyNotificationMessage");
        } catch (Exception e) {}

        String needLoginAfterEmergencyMessage = "true";
        try {
            needLoginAfterEmergencyMessage = custObj.getString("NeedLoginAfterEmergencyMessage");
        } catch (Exception e) {}

        String emergenctMessageLink = "";
        try {
            emergenctMessageLink = custObj.getString("EmergencyNotificationLink");
        } catch (Exception e) {}



        gv.setOfferPopUpEnable(offerPopUpEnable);
        gv.setOfferTitle(offerTitle);
        gv.setOfferDesc(offerDesc);
        gv.setOfferPageLink(offerPageLink);
        gv.setAddImageUri(addImageUri);
        gv.setSessionId(sessionID);
        gv.setCustomerName(customerName);
        gv.setCustomerLocation(customerLocation);
        // This replaces the number loginWithMobile stored with the server's MobileNumber, or with
        // "" when the key is missing.
        gv.setMobileNumber(mobile);
        gv.setEmail(email);
        gv.setBalance(balance);
        gv.setEmailStatus(emailStatus);
        gv.setPhoneStatus(mobileStatus);
        gv.setVirtualAccountNumber(vAcNum);
        gv.setVbIfscCode(vbIFSCCode);
        gv.setEkycStatus(ekycStatus);
        gv.setRewardPoints(rewardPoints);
        gv.setRewardPointValue(oneRewardPointValueforRedeem);
        gv.setMmid(mmid);
        // Notification defaults to "0" when missing or not an integer.
        try {
            gv.setNotification(Integer.parseInt(notification));
        } catch (Exception e) {
            gv.setNotification(0);
        }
        gv.setMigratedToNewRbi(migratedToNewRBI);
        gv.setRbiStatus(rbiStatus);
        gv.setAgentConsent(agentConsent);

        // Days since the last successful login: "T" is replaced to fit the pattern, the date is
        // reduced to day-month-year and handed to pop.getDaysBetween with today. A missing or
        // unparsable date leaves count at 0, so routeAfterLogin's 28-day branch is not taken.
        long count = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = formatter.parse(lastSuccessfulLoginDate.replace("T"," "));
            String lastlogon = new SimpleDateFormat("dd-MM-yyyy").format(date1);
            String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
            count = pop.getDaysBetween(lastlogon, today, "dd-MM-yyyy");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The emergency message shows when IsEmergencyMsgShouldShown is "true" or "1", in any
        // letter case.
        if(isEmergencyMessageShouldbeShown.equalsIgnoreCase("true") || isEmergencyMessageShouldbeShown.equalsIgnoreCase("1")){

            // Copies go into final locals because several of these values are reassigned above and
            // so cannot be captured directly by the anonymous listeners.
            final  long finalCount = count;
            String btnText = "";
            // With no link the confirm button reads "proceed", and with a link it reads "knowmore"
            // and opens that link.
            if(emergenctMessageLink.isEmpty()){
                btnText = getAppropriateLangText("proceed");
            } else {
                btnText = getAppropriateLangText("knowmore");
            }
            final String finalactiveWallet = activeWallet;
            final String finalWalletTypeID = walletTypeID;
            final String finalRbiStatus = rbiStatus;
            final String finalEkycStatus = ekycStatus;
            final String finalLastPasswordSetOnDate = lastPasswordSetOnDate;
            final int finalPasswordResetInterval = passwordResetInterval;
            final String finalAgentConsent = agentConsent;
            final String finalNeedLoginAfterEmergencyMessage = needLoginAfterEmergencyMessage;
            final String finalEmergenctMessageLink = emergenctMessageLink;
            // Both buttons dismiss the dialog. Routing follows only when
            // NeedLoginAfterEmergencyMessage is "true" or "1", and confirm with a link opens it
            // instead of routing. With the flag "1", no link and NeedLogin "0", either button
            // leaves the user on the login screen.
            new SweetAlertDialog(LoginScreen.this, SweetAlertDialog.NORMAL_TYPE).setTitleText(getAppropriateLangText("UserInfo")).setContentText(emergencyMessage).setCancelText(getAppropriateLangText("Cancel")).setConfirmText(btnText).showCancelButton(true).setCancelClickListener(null).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    if(finalNeedLoginAfterEmergencyMessage.equalsIgnoreCase("true") || finalNeedLoginAfterEmergencyMessage.equalsIgnoreCase("1")){
                        routeAfterLogin(finalactiveWallet, finalWalletTypeID, finalRbiStatus, finalEkycStatus, finalLastPasswordSetOnDate, finalPasswordResetInterval, finalAgentConsent, finalCount);
                    }
                }
            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    if(finalEmergenctMessageLink.isEmpty()){
                        if(finalNeedLoginAfterEmergencyMessage.equalsIgnoreCase("true") || finalNeedLoginAfterEmergencyMessage.equalsIgnoreCase("1")){
                            routeAfterLogin(finalactiveWallet, finalWalletTypeID, finalRbiStatus, finalEkycStatus, finalLastPasswordSetOnDate, finalPasswordResetInterval, finalAgentConsent, finalCount);
                        }
                    } else {
                        // ACTION_VIEW hands the link to whatever app handles that URI; routing
                        // does not continue from this button.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(finalEmergenctMessageLink));
                        startActivity(intent);
                    }

                }
            }).show();
        } else {
            routeAfterLogin(activeWallet, walletTypeID, rbiStatus, ekycStatus, lastPasswordSetOnDate, passwordResetInterval, agentConsent, count);
        }

    }

    /**
     * Picks one next step, testing conditions in order so an earlier match wins: rbiStatus "6",
     * agent consent, the two RBI-5 KYC cases, an inactive wallet, RBI-3 after 28 days, RBI-1 on
     * wallet type 4, password expiry, other RBI-5, the PAN/Form60 check, then MainActivity. E.g.
     * rbiStatus "6" goes to NonOVDCustomerVerification even with agentConsent "1".
     */
    private void routeAfterLogin(String activeWallet, String walletTypeID, String rbiStatus, String ekycStatus, String lastPasswordSetOnDate, int passwordResetInterval, String agentConsent, long count) {
        if (rbiStatus.equalsIgnoreCase("6")) {
            Intent dashboard = new Intent(LoginScreen.this, NonOVDCustomerVerification.class);
            dashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(dashboard);
        } else {
            if (agentConsent.equalsIgnoreCase("1")) {
                // Agent Consent
                Intent dashboard = new Intent(LoginScreen.this, AgentConsent.class);
                startActivity(dashboard);

            } else {
                // These two branches differ only in eKYC "2" versus "0". Both set the
                // KycCategorySelectionNew statics before starting it, since the values travel as
                // class fields, and NEW_TASK with CLEAR_TASK clears the task so back does not
                // return to this screen.
                if (rbiStatus.equalsIgnoreCase("5") && walletTypeID.equalsIgnoreCase("0") && ekycStatus.equalsIgnoreCase("2")) {
                    KycCategorySelectionNew.kycLevel = rbiStatus;
                    KycCategorySelectionNew.accountType = walletTypeID;
                    KycCategorySelectionNew.upgradeStatus = ekycStatus;
                    Intent intent = new Intent(this, KycCategorySelectionNew.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else if (rbiStatus.equalsIgnoreCase("5") && walletTypeID.equalsIgnoreCase("0") && ekycStatus.equalsIgnoreCase("0")) {
                    KycCategorySelectionNew.kycLevel = rbiStatus;
                    KycCategorySelectionNew.accountType = walletTypeID;
                    KycCategorySelectionNew.upgradeStatus = ekycStatus;
                    Intent intent = new Intent(this, KycCategorySelectionNew.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    // An inactive wallet with eKYC status "1" or "2" goes to due diligence; this
                    // is tested only after the RBI-5 cases above.
                    if (activeWallet.equalsIgnoreCase("false") && (ekycStatus.equalsIgnoreCase("2") || ekycStatus.equalsIgnoreCase("1"))) {
                        // Inactive Wallet Due Diligence
                        Intent dashboard = new Intent(LoginScreen.this, InactiveCustomersDueDiligenceActivity.class);
                        startActivity(dashboard);
                    } else {
                        // RBI "3", wallet type "0" and eKYC "2": more than 28 days since the last
                        // login, e.g. 29, opens KycCategorySelectionNew, while 28 or fewer,
                        // including the count of 0 from an unparsable date, opens MainActivity.
                        if (rbiStatus.equalsIgnoreCase("3") && walletTypeID.equalsIgnoreCase("0") && ekycStatus.equalsIgnoreCase("2")) {

                            // After 28 days
                            if (count > 28) {
                                KycCategorySelectionNew.kycLevel = rbiStatus;
                                KycCategorySelectionNew.accountType = walletTypeID;
                                KycCategorySelectionNew.upgradeStatus = ekycStatus;
                                Intent intent = new Intent(this, KycCategorySelectionNew.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            } else {
                                Intent dashboard = new Intent(LoginScreen.this, MainActivity.class);
                                dashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(dashboard);
                            }

                        } else {
                            // RBI "1" on wallet type "4" with eKYC "2" goes straight to
                            // MainActivity, skipping the password-expiry and PAN checks below.
                            if (rbiStatus.equalsIgnoreCase("1") && walletTypeID.equalsIgnoreCase("4") && ekycStatus.equalsIgnoreCase("2")) {

                                Intent dashboard = new Intent(LoginScreen.this, MainActivity.class);
                                dashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(dashboard);

                            } else {

                                // Here Password Expiry Condition Check
                                if (isPasswordExpired(lastPasswordSetOnDate, passwordResetInterval)) {

                                    //Change Password Expiry
                                    new SweetAlertDialog(this, 3)
                                            .setTitleText(getAppropriateLangText("pwdchangealert"))
                                            .setContentText(getAppropriateLangText("pwdalerttext", passwordResetInterval + ""))
                                            .setConfirmText(getAppropriateLangText("confirmpwdchange"))
                                            .showCancelButton(false)
                                            .setCancelClickListener(null)
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                    // The expiry dialog has no cancel button, so
                                                    // confirming is the only way forward; ChangePassword
                                                    // receives isFromLogin true, and the same extra is
                                                    // read back in handleIntentExtras.
                                                    Intent intent = new Intent(LoginScreen.this, ChangePassword.class);
                                                    intent.putExtra("isFromLogin", true);
                                                    startActivity(intent);
                                                }
                                            }).show();

                                } else {


                                    // RBIStatus "5" cases not caught above end up here.
                                    // KycCategorySelection.kycMode is an int static, unlike the
                                    // string fields of KycCategorySelectionNew.
                                    if (rbiStatus.equalsIgnoreCase("5")) {

                                        KycCategorySelection.kycMode = 5;
                                        Intent dashboard = new Intent(LoginScreen.this, KycCategorySelection.class);
                                        dashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(dashboard);
                                    } else {

                                        // The Form 60 dialog shows when the PAN is not verified,
                                        // Form60 is "0" and getVersionNameUnused is not "2"; its
                                        // confirm button opens the Form 60 web view with isLogin,
                                        // and its cancel button, labelled verifyPan, is given a
                                        // listener that opens VerifyPAN.
                                        if (getStaticDataBaseContent().getIsPanVerified().equalsIgnoreCase("0") &&
                                                getStaticDataBaseContent().getForm60().equalsIgnoreCase("0") &&
                                                !gv.getVersionNameUnused().equalsIgnoreCase("2")) {
                                            // Form 60
                                            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                                    .setTitleText(getAppropriateLangText("pannotSubmitted"))
                                                    .setContentText(getAppropriateLangText("form60alerttitle"))
                                                    .setCancelText(getAppropriateLangText("verifyPan"))
                                                    .setConfirmText(getAppropriateLangText("form60"))
                                                    .showCancelButton(true)
                                                    .setCancelClickListener(null)
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismiss();
                                                            Intent intent = new Intent(LoginScreen.this, Form60webviewActivity.class);
                                                            intent.putExtra("isLogin", true);
                                                            startActivity(intent);
                                                        }
                                                    })
                                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismiss();
                                                            Intent intent = new Intent(LoginScreen.this, VerifyPAN.class);
                                                            // The static sessionActive flag is set before
                                                            // VerifyPAN starts, since it is passed as a class
                                                            // field rather than as an extra.
                                                            VerifyPAN.sessionActive = true;
                                                            startActivity(intent);
                                                        }
                                                    })
                                                    .show();
                                        } else {
                                            Intent dashboard = new Intent(LoginScreen.this, MainActivity.class);
                                            dashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(dashboard);
                                        }

                                    }

                                }

                            }
                        }
                    }
                }
            }

        }




    }
    /**
     * Compares the date part of lastchangedDate with today's date from gv.getCurrentTimestamp,
     * both parsed as yyyy-MM-dd. With an interval of 90, a gap of 91 days is expired and exactly
     * 90 is not. Math.abs makes a future date count the same way, and any parse failure, including
     * an empty date, returns false.
     */
    private boolean isPasswordExpired(String lastchangedDate,int expiresinDays){
        // Password Expiry Condition Check
        try{
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
            String a = gv.getCurrentTimestamp();
            Date datef = curFormater.parse(lastchangedDate.split("T")[0]);
            Date cDate = curFormater.parse(a.split(" ")[0]);
            long dayDifference = Math.abs(datef.getTime() - cDate.getTime());
            // Both dates are parsed at midnight, so dividing the millisecond gap by 86,400,000
            // yields whole days, e.g. 7,776,000,000 ms gives 90.
            String diff = Long.toString(dayDifference / (24 * 60 * 60 * 1000));
            int diffVal = Integer.parseInt(diff);
            if (diffVal > expiresinDays) {
                return true;
            }
        }catch (Exception e){}
        return false;
    }

    /**
     * The three extras are checked independently, so more than one message can appear.
     * FromChangepassMob and FrmForgotPass carry the mobile number that is put back into the field;
     * invalidsession only shows its error alert.
     */
    public void handleIntentExtras(){
        String fromChange = intent.getStringExtra("FromChangepassMob");
        boolean isFromLoginn = intent.getBooleanExtra("isFromLogin", false);
        String forgotPass = intent.getStringExtra("FrmForgotPass");
        String invalidSession = intent.getStringExtra("invalidsession");

        if(fromChange != null){
            mobileInput.setText(fromChange);
            // Taken together, the two toast branches fire whenever biometrics are enabled,
            // whatever isFromLogin holds; otherwise the success dialog shows instead.
            if(gv.isBiometricEnabled() & isFromLoginn){
                CustomToast(getAppropriateLangText("pwdChangedSuccessfully"), R.drawable.success48, 1, Color.WHITE, 48, Color.GREEN);
            } else if(!(isFromLoginn) & gv.isBiometricEnabled())
                CustomToast(getAppropriateLangText("pwdChangedSuccessfully"), R.drawable.success48, 1, Color.WHITE, 48, Color.GREEN);
            else
                pop.showSuccessAlert(this,getAppropriateLangText("success"), getAppropriateLangText("pwdChangedSuccessfully"));
        }

        if(forgotPass != null){
            mobileInput.setText(forgotPass);
            pop.showSuccessAlert(this,getAppropriateLangText("success"), getAppropriateLangText("pwdReset"));
        }

        if(invalidSession != null) {
            pop.showErrorAlert(this,getAppropriateLangText("invalidSession"), getAppropriateLangText("reLoginToRenew"));//Login to Renew Session
        }
    }


    /**
     * Called from beforeTextChanged, so it records the length before the pending edit is applied.
     */
    private void rememberPasswordLength() {
        passwordLength = passwordInput.length();
    }

    /**
     * The mobile number comes from gv, not from the field. Only a successful "GenerateOTP" opens
     * ForgotPassOtp with the returned RefID; other titles do nothing on success.
     */
    public void sendGenericOtp(final String ntitle, final String stype, String otpRefId, String mobileOtp){
        Document document = getFullyFormedDoc();
        TA.setAttribute("type", "Generic_Mobile_OTP");

        // Mobile_num and To_MobileNo both get gv's number; MobileOTP and OTP_RefID come from the
        // caller and are empty in both GenerateOTP calls here, and IsWalletCustomer is fixed at
        // "1".
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", ntitle));
        TA.appendChild(getElementFromDoc("To_MobileNo", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("SMSType", stype));
        TA.appendChild(getElementFromDoc("MobileOTP", mobileOtp));
        TA.appendChild(getElementFromDoc("OTP_RefID", otpRefId));
        TA.appendChild(getElementFromDoc("TrxnAmount", ""));
        TA.appendChild(getElementFromDoc("IsWalletCustomer", "1"));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentTimestamp()));

        String normalRequest = formNormalRequest(document);
        String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest vollyRequest = new VolleyCallBackRequest(finalRequest, normalRequest, this);

        vollyRequest.sendRequest(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject responseJson = new JSONObject(response);

                    if (processType == 0) {

                        if(ntitle.equalsIgnoreCase("GenerateOTP")){
                            // A missing RefID throws into the catch, so ForgotPassOtp opens only
                            // when the reply carries one.
                            refId = responseJson.getString("RefID");
                            Toast.makeText(LoginScreen.this, getAppropriateLangText("otpSentSuccessfully"), Toast.LENGTH_LONG).show();

                            Intent intent = new Intent(LoginScreen.this, ForgotPassOtp.class);
                            intent.putExtra("generatedOTPRefID", refId);
                            startActivity(intent);

                        }
                    } else {
                        // A non-zero processType shows the server's Message; when the reply has no
                        // Message, the catch shows the generic unavailable text instead.
                        String errorMessage = responseJson.getString("Message");
                        pop.showErrorAlert(LoginScreen.this, getAppropriateLangText("oops"), errorMessage);
                    }

                } catch (Exception e) {
                    pop.showErrorAlert(LoginScreen.this,getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }


    // NCMC Methods

    public void checkNcmcRegistration(final String mobile) {
        // Sent through ProcessRequest rather than VolleyCallBackRequest. A processType of 0 means
        // the number is registered: gv stores it and an empty, focused password field appears, so
        // the next mainp tap logs in. Any other value, error replies included, is treated as not
        // registered and sends an NCMC OTP.
        final Document document = getFullyFormedDoc();

        TA.setAttribute("type", "NCMC_CheckRegistrationStatus");

        //MachinID
        Element Machine_Id = document.createElement("Machine_Id");
        Machine_Id.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        //User enters
        Element MobileNumber = document.createElement("Mobile_num");
        MobileNumber.appendChild(document.createTextNode(mobile));
        TA.appendChild(MobileNumber);
        //Date
        Element Date = document.createElement("Date");
        Date.appendChild(document.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(Date);

        String normalRequest = formNormalRequest(document);
        String finalRequest = formFinalRequest(normalRequest);

        ProcessRequest processRequest = new ProcessRequest(finalRequest, normalRequest, this);
        processRequest.sendRequest(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {

                    JSONObject jsonObject = new JSONObject(response);

                    if (processType == 0) {

                        gv.setMobileNumber(mobile);
                        passwordLayout.setVisibility(View.VISIBLE);
                        passwordInput.requestFocus();
                        // Clearing the field shrinks the text, so the password paste watcher does
                        // not fire on this change.
                        passwordInput.setText("");

                    } else {
                        requestNcmcOtp(mobile);
                    }
                } catch (Exception e) {
                    pop.showErrorAlert(LoginScreen.this,getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Sends an NCMC_MTSLogin with Platform "2". On success the RegisteredMobileNumber is stored
     * both as the NCMC number and as gv's mobile number, and NCMCHomeActivity opens even when
     * Data.Table is empty. Error replies show Response_Description, not Message as the customer
     * login does.
     */
    public void ncmcMtsLogin(final String mobileNCMC, final String password) {
        final Document document = getFullyFormedDoc();

        TA.setAttribute("type", "NCMC_MTSLogin");

        //MachinID
        Element Machine_Id = document.createElement("Machine_Id");
        Machine_Id.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element MobileNumber = document.createElement("Mobile_num");
        MobileNumber.appendChild(document.createTextNode(mobileNCMC));
        TA.appendChild(MobileNumber);

        Element platform = document.createElement("Platform");
        platform.appendChild(document.createTextNode("2"));
        TA.appendChild(platform);

        Element Password = document.createElement("Password");
        Password.appendChild(document.createTextNode(password));
        TA.appendChild(Password);

        Element Date = document.createElement("Date");
        Date.appendChild(document.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(Date);

        String normalRequest = formNormalRequest(document);
        String finalRequest = formFinalRequest(normalRequest);

        ProcessRequest processRequest = new ProcessRequest(finalRequest, normalRequest, this);
        processRequest.sendRequest(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {

                    JSONObject jsonObject = new JSONObject(response);

                    if (processType == 0) {

                        String registeredMobileNumber = jsonObject.getString("RegisteredMobileNumber");
                        gv.setNcmcRegisteredMobile(registeredMobileNumber);
                        gv.setMobileNumber(registeredMobileNumber);

                        JSONArray dataArray = jsonObject.getJSONObject("Data").getJSONArray("Table");

                        if (dataArray.length() > 0) {
                            JSONObject jsonObject1 = dataArray.getJSONObject(0);

                            gv.setNcmcDetails(jsonObject1);

                            // The first Table row is stored whole with setNcmcDetails; its
                            // CustomerDetails is a JSON string, and its first element supplies the
                            // session ID, name and email.
                            JSONArray custDetails = new JSONArray(jsonObject1.getString("CustomerDetails"));

                            JSONObject dataObject = custDetails.getJSONObject(0);

                            String sessionId = dataObject.getString("SessionID");
                            String customerName = dataObject.getString("CustomerName");
                            String emailId = dataObject.getString("Email");

                            gv.setEmail(emailId);
                            gv.setCustomerName(customerName);
                            gv.setSessionId(sessionId);

                        }

                        Intent i = new Intent(LoginScreen.this, NCMCHomeActivity.class);
                        startActivity(i);

                    } else {
                        String message = jsonObject.getString("Response_Description");
                        pop.showErrorAlert(LoginScreen.this,getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    pop.showErrorAlert(LoginScreen.this,getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * On success the RefID is stored with gv.setNcmcRefId before NCMCOTPPass opens, rather than
     * passed as an extra the way sendGenericOtp passes its RefID to ForgotPassOtp.
     */
    public void requestNcmcOtp(final String mobile) {
        final Document document = getFullyFormedDoc();

        TA.setAttribute("type", "NCMC_GenerateOTP");

        //MachinID
        Element Machine_Id = document.createElement("Machine_Id");
        Machine_Id.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element MobileNumber = document.createElement("Mobile_num");
        MobileNumber.appendChild(document.createTextNode(mobile));
        TA.appendChild(MobileNumber);

        Element Date = document.createElement("Date");
        Date.appendChild(document.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(Date);

        String normalRequest = formNormalRequest(document);
        String finalRequest = formFinalRequest(normalRequest);

        ProcessRequest processRequest = new ProcessRequest(finalRequest, normalRequest, this);
        processRequest.sendRequest(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {

                    JSONObject jsonObject = new JSONObject(response);

                    if (processType == 0) {

                        gv.setMobileNumber(mobile);

                        String refID = jsonObject.getString("RefID");

                        gv.setNcmcRefId(refID);
                        Toast.makeText(LoginScreen.this, getAppropriateLangText("otpSentSuccessfully"), Toast.LENGTH_LONG).show();

                        Intent i = new Intent(LoginScreen.this, NCMCOTPPass.class);
                        startActivity(i);

                    } else {
                        String message = jsonObject.getString("Response_Description");
                        pop.showErrorAlert(LoginScreen.this,getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    pop.showErrorAlert(LoginScreen.this,getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }


    /**
     * Text watcher attached to the mobile field in activityLoaded; the id of the watched view
     * picks the branch in afterTextChanged.
     */
    private class FieldWatcher implements TextWatcher {

        /**
         * The view this watcher was created for, stored once in the constructor; its id decides
         * which field's error state afterTextChanged updates.
         */
        private final View fieldView;

        private FieldWatcher(View view) {
            this.fieldView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int id = fieldView.getId();
            // In customer mode each edit clears the mobile error, and reaching exactly ten
            // characters moves focus to the password field, matching the ten-character length
            // validateMobile requires.
            if (id == R.id.mobile) {
                    if (mobileInput.length() > 0) {
                        if (isMerchantLogin == false) {
                            mobileLayout.setErrorEnabled(false);
                            if (mobileInput.length() == 10)
                                passwordInput.requestFocus();
                        } else {
                            if (isNcmcLogin) {
                                mobileLayout.setErrorEnabled(false);
                                if (mobileInput.length() == 13)
                                    passwordInput.requestFocus();
                            } else {
                                if (mobileInput.length() < 0) {
                                    mobileLayout.setErrorEnabled(true);

                                }
                            }
                        }
                    }
            } else if (id == R.id.pass) {
                    passwordLayout.setErrorEnabled(false);
            }
        }
    }
}
