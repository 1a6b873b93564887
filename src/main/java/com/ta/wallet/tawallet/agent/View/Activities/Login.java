/*
 * Runs the wallet's login screen. It checks a ten-digit mobile number and a password, posts an XML
 * login request through VolleyCallBackRequest, and on a zero error code unpacks the nested JSON
 * reply before navigateAfterLogin picks the next screen. Unpacking happens in two steps:
 * saveCustomerDetails first installs a new StaticDataBase through gv.setStaticDataBase, then
 * storeSessionData passes profile fields to gv setters and writes PAN fields through
 * gv.getStaticDataBase(). Device-credential confirmation can replace typing: request code 1001
 * replays the saved credentials for login, and request code 1000 gates the forgot-password OTP.
 * Both results come back through onActivityResult. In parallel, a Play Core update manager offers
 * flexible updates through snackbars and reports download progress to onStateUpdate.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.DotPasswordTransformation;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.ta.wallet.tawallet.agent.View.Activities.Form60.Form60webviewActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.KYCListActivity;
import com.ta.wallet.tawallet.agent.View.Activities.contact_pages.ContactUsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi.InactiveCustomersDueDiligenceActivity;
import com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi.KycCategorySelection;
import com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi.KycCategorySelectionNew;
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
 * Implements InstallStateUpdatedListener so that, once checkForAppUpdate registers this activity,
 * download and install progress for a flexible update is delivered straight back here.
 */
public class Login extends AgentBaseActivity implements InstallStateUpdatedListener {

    CustomTextInputLayout mobileLayout, passwordLayout;
    RelativeLayout topLayout;
    public CustomEditText mobileInput;
    CustomTextView versionTextView, languageButton, migrateButton, helpButton, loginTextView, forgotPasswordButton, fingerprintTextView, registerButton;
    public CustomEditText passwordInput;
    ImageView homeImageView, logoImageView, biometricImageView, certifiedImageView;
    CustomAppCompatButton loginButton;
    LinearLayout fingerprintLayout;
    Intent loginIntent;
    /**
     * Starts empty and is replaced only when the Firebase instance-id task succeeds. A login sent
     * before that task finishes carries an empty DeviceID element.
     */
    private String deviceId = "";
    /**
     * Length of the password field just before each edit. beforeTextChanged records it, and
     * afterTextChanged compares the new length against it to spot insertions of more than one
     * character.
     */
    int passwordLength=0;
    /**
     * Created in checkForAppUpdate. onResume and onDestroy dereference it without a check, so they
     * rely on activityLoaded having already run checkForAppUpdate.
     */
    AppUpdateManager appUpdateManager;
    OnBackPressedCallback backPressCallback;

    @Override
    public void onStateUpdate(InstallState installState) {
        // DOWNLOADED keeps the listener registered, because the later INSTALLED or FAILED state
        // still has to arrive. Those two states end the flow, so they unregister. Other statuses,
        // such as downloading or pending, fall through with no action.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            showInstallSnackbar();
        } else if (installState.installStatus() == InstallStatus.FAILED) {
            appUpdateManager.unregisterListener(this); // Unregister listener
            // The Play Core install error code is appended to the toast text so that a failure can
            // be told apart from a user cancel.
            Toast.makeText(this, "App installation failed!!" + installState.installErrorCode(), Toast.LENGTH_LONG).show();
        } else if (installState.installStatus() == InstallStatus.INSTALLED) {
            appUpdateManager.unregisterListener(this); // Unregister listener
            Toast.makeText(this, "App updated successfully!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One watcher class that switches on the id of the view it was built with, so the same class
     * could serve either field. Here it is attached only to the mobile field.
     */
    private class MobileTextWatcher implements TextWatcher {

        private final View view;

        private MobileTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {

            switch (view.getId()) {
                case R.id.mobile:
                    // Any text clears the mobile error. At exactly ten characters, the length
                    // validateMobile requires, focus moves to the password field so the user can
                    // keep typing without tapping.
                    if (mobileInput.length() > 0) {
                        mobileLayout.setErrorEnabled(false);
                        if(mobileInput.length()==10){
                            passwordInput.requestFocus();
                        }
                    }
                    break;
                case R.id.pass:
                    passwordLayout.setErrorEnabled(false);
                    break;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }


    @Override
    public boolean isToolBarBackButton() {
        return false;
    }

    /**
     * Wires the screen: it starts the update check and the device-token fetch, installs the back
     * handler and the password watchers, applies any intent extras, and attaches every click
     * listener.
     */
    @Override
    public void activityLoaded() {
        checkForAppUpdate();

        // Asynchronous: the token lands in deviceId whenever the task succeeds. On failure no
        // listener fires and deviceId stays empty.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                deviceId = instanceIdResult.getToken();
            }

        });
        // The callback is registered with this activity as lifecycle owner, so back presses on
        // this screen close it through finish() while it is active.
        backPressCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        };
        this.getOnBackPressedDispatcher().addCallback(this, backPressCallback);

        // Masks the password with the project's dot transformation in place of the plain text.
        passwordInput.setTransformationMethod(new DotPasswordTransformation());
        loginIntent = getIntent();
        // Extras arrive from the change-password, forgot-password and invalid-session flows.
        // handleIntentExtras prefills the mobile number and explains why the user is back here.
        if (loginIntent != null) {
            handleIntentExtras();
        }
        // When biometric login is enabled, the fingerprint row is shown and the device-credential
        // prompt opens at once. Tapping the row later reopens the same prompt.
        if (gv.isBiometricLoginEnabled().equals(Boolean.TRUE)) {
            fingerprintLayout.setVisibility(View.VISIBLE);
            authenticateWithBiometric();

        } else {
            fingerprintLayout.setVisibility(View.GONE);

        }
        mobileInput.addTextChangedListener(new MobileTextWatcher(mobileInput));
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                // Records the length before the edit is applied; afterTextChanged needs this
                // baseline to measure how many characters the edit added.
                recordPasswordLength();
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // a jump of more than one character means the text was pasted
                if (arg0.length() > passwordLength+1) {
                    // For example, with 3 characters typed, pasting 5 more gives 8, which exceeds
                    // 3+1, so the field is wiped. Typing one character gives 4, which does not
                    // exceed 4, so it is accepted.
                    Toast.makeText(Login.this, "Copy/Paste disabled for security reasons", Toast.LENGTH_SHORT).show();
                    // The reset re-enters this watcher: beforeTextChanged records 8 and
                    // afterTextChanged sees 0, which is not greater than 9, so no second toast
                    // appears.
                    passwordInput.setText("");
                } else {
                    passwordLayout.setErrorEnabled(false);
                }
            }
        });
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Either a hardware Enter key event or the IME "done" action counts as a submit.
                // Both lead to the same mainp call as the login button.
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    handled = true;
                }
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handled = true;
                }

                if (handled) {
                    mainp(v);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // of the key or IME action still runs after mainp.
                return false;
            }
        });

        // Each remaining listener only forwards to a method of this activity. Those methods hold
        // the validation and navigation logic, so button handling and keyboard submission share
        // the same code.
        fingerprintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authenticateWithBiometric();
            }
        });
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnDoSelectLanguageAction(view);
            }
        });
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View curView) {
                forgotPassword(curView);
            }
        });
        migrateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upgradeToSmartPhone(view);
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent intent = new Intent(Login.this, ContactUsActivity.class);
                // The static flag on ContactUsActivity is set before startActivity, so it is
                // already in place when that screen is created.
                ContactUsActivity.hideMobileNumber = true;
                startActivity(intent);
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View curView) {
                onClickRegister(curView);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainp(view);
            }
        });

    }

    /**
     * The three extras are checked independently. An intent carrying more than one would prefill
     * the number twice and open several dialogs one after another.
     */
    public void handleIntentExtras() {
        String changepassMob = loginIntent.getStringExtra("FromChangepassMob");
        String forgotPassMob = loginIntent.getStringExtra("FrmForgotPass");
        String invalidMessage = loginIntent.getStringExtra("invalidsession");
        if (changepassMob != null) {
            mobileInput.setText(changepassMob);
            pop.showSuccessDialog(this,getAppropriateLangText("success"), getAppropriateLangText("pwdChangedSuccessfully"));
        }
        if (forgotPassMob != null) {
            mobileInput.setText(forgotPassMob);
            pop.showSuccessDialog(this,getAppropriateLangText("success"), getAppropriateLangText("pwdReset"));
        }
        if (invalidMessage != null) {
            pop.showErrorDialog(this, getAppropriateLangText("invalidSession"), getAppropriateLangText("reLoginToRenew"));
        }


    }

    String unusedText = "", unusedLabel = "";
    String refId = "";

    @Override
    public int getView() {
        return R.layout.loginpage;
    }


    @Override
    public String pageTitle() {
        return null;
    }

    /**
     * Binds each widget to its id in the login layout. Every later method uses these fields, so
     * this must run before activityLoaded and intializeEditableFields touch them.
     */
    @Override
    public void findViews() {

        mobileLayout = findViewById(R.id.input_layout_mobile);
        passwordLayout = findViewById(R.id.input_layout_password);
        topLayout = findViewById(R.id.topLayoutLogin);
        mobileInput = findViewById(R.id.mobile);
        versionTextView = findViewById(R.id.versionCode);
        languageButton = findViewById(R.id.tvselectlanguage);
        migrateButton = findViewById(R.id.tvMigrateToSmart);
        helpButton = findViewById(R.id.tvHelpNeeded);
        loginTextView = findViewById(R.id.login);
        passwordInput = findViewById(R.id.pass);
        homeImageView = findViewById(R.id.ivhomeimage);
        logoImageView = findViewById(R.id.twalletlogo);
        registerButton = findViewById(R.id.button1);
        loginButton = findViewById(R.id.button2);
        forgotPasswordButton = findViewById(R.id.forgot_password);
        certifiedImageView = findViewById(R.id.certifiedURL);
        biometricImageView = findViewById(R.id.biometricimage);
        fingerprintLayout = findViewById(R.id.llloginwithfingerprintid);
        fingerprintTextView = findViewById(R.id.tvLoginwithfingerprintid);
        // The fingerprint image is set in code here, not left to the layout.
        biometricImageView.setImageResource(R.drawable.tafingerlock);

    }

    /**
     * validateMobile returns true when the number is invalid, so this return aborts on bad input.
     * The number is stored first because requestOtp reads gv.getMobileNumber() for both Mobile_num
     * and To_MobileNo.
     */
    public void forgotPassword(View curView) {
        if (validateMobile()) {
            return;
        }

        String enteredMobileNo = pop.getText(mobileInput);
        gv.setMobileNumber(enteredMobileNo);
        authenticateForForgotPassword();
    }

    /**
     * Fills every label and hint through getAppropriateLangText, so the visible text follows the
     * selected language. The version label is built as "Ver " plus gv.getVersionName().
     */
    @Override
    public void intializeEditableFields() {
        loginTextView.setText(getAppropriateLangText("login"));
        versionTextView.setText("Ver "+gv.getVersionName());
        mobileLayout.setHint(getAppropriateLangText("entermobileNumber"));
        passwordLayout.setHint(getAppropriateLangText("plEnterPassword"));
        registerButton.setText(getAppropriateLangText("register"));
        loginButton.setText(getAppropriateLangText("login"));
        forgotPasswordButton.setText(getAppropriateLangText("forgotpassword"));
        migrateButton.setText(getAppropriateLangText("upgradeToSmart"));
        languageButton.setText(getAppropriateLangText("selectlanguage"));
        logoImageView.setImageResource(R.mipmap.ic_launcher);
        certifiedImageView.setImageResource(R.drawable.godaddylogo);
    }

    /**
     * Returns true when the password is acceptable, the opposite convention to validateMobile.
     * Empty text gets the enterPassword error, and 1 to 5 characters get enterValidPassword. For
     * example "abc12" is rejected and "abc123" passes.
     */
    private boolean validatePassword() {
        if (pop.getText(passwordInput).length() == 0) {
            passwordLayout.setError(getAppropriateLangText("enterPassword"));
            passwordInput.requestFocus();
            return false;
        } else if (pop.getText(passwordInput).length() < 6) {
            passwordLayout.setError(getAppropriateLangText("enterValidPassword"));
            passwordInput.requestFocus();
            return false;
        } else {
            passwordLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Returns true when the number is invalid. A length other than ten gives valid_mobile_text. At
     * ten digits the regex needs a first digit of 6, 7, 8 or 9: "9876543210" passes, while
     * "5876543210" gets enterValidRegisteredMobileNumber.
     */
    private boolean validateMobile() {
        String mobileNumberStr = pop.getText(mobileInput);
        if (mobileInput.length() == 10) {
            if (!mobileNumberStr.matches("^[6789]\\d{9}$")) {
                mobileLayout.setError(getAppropriateLangText("enterValidRegisteredMobileNumber"));
                mobileInput.requestFocus();
                return true;
            } else {
                mobileLayout.setErrorEnabled(false);
            }
        } else {
            mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
            mobileInput.requestFocus();
            return true;
        }

        return false;
    }

    /**
     * Checks the mobile number before the password, so only the first failing field shows an error
     * and takes focus. Both values are stored before the request, and the success handler stores
     * them again from its own parameters.
     */
    public void mainp(View curView) {
        if (validateMobile()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }
        String enteredMobileNo = pop.getText(mobileInput);
        String enteredPassword = pop.getText(passwordInput);
        gv.setMobileNumber(enteredMobileNo);
        gv.setPassword(enteredPassword);

        pop.hideKeyboard(Login.this, curView);
        sendLoginRequest(enteredMobileNo, enteredPassword);
    }

    public void onClickRegister(View curView) {
        Intent intent = new Intent(Login.this, KYCListActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a Generic_Mobile_OTP request. The caller must set gv's mobile number first, since it
     * fills both Mobile_num and To_MobileNo. TrxnAmount is sent empty and IsWalletCustomer is
     * fixed at "1".
     */
    public void requestOtp(final String statement, String smsType, String refIdGiven, String mobileOtpValue) {

        Document requestXml = getFullyFormedDoc();
        TA.setAttribute("type", "Generic_Mobile_OTP");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", statement));
        TA.appendChild(getElementFromDoc("To_MobileNo", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("SMSType", smsType));
        TA.appendChild(getElementFromDoc("MobileOTP", mobileOtpValue));
        TA.appendChild(getElementFromDoc("OTP_RefID", refIdGiven));
        TA.appendChild(getElementFromDoc("TrxnAmount", ""));
        TA.appendChild(getElementFromDoc("IsWalletCustomer", "1"));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentTimestamp()));

        // Both the formed request string and its final wrapped form are handed to
        // VolleyCallBackRequest, which calls back processFinalResponse with the reply and a
        // process type.
        final String requestString = formNormalRequest(requestXml);
        String finalRequest = formFinalRequest(requestString);

        new VolleyCallBackRequest(finalRequest, requestString, Login.this).execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // The reply is parsed before the process type is checked. Any non-JSON reply,
                    // or a success lacking RefID, lands in the catch and shows the generic
                    // service-unavailable dialog.
                    JSONObject responseJson = new JSONObject(response);
                    if (processType == 0) {
                        // On success only the GenerateOTP statement acts: it keeps the returned
                        // RefID, toasts, and opens ForgotPassOtp with the ref id as the
                        // generatedOTPRefID extra. Any other statement does nothing on success.
                        if (statement.equalsIgnoreCase("GenerateOTP")) {
                            refId = responseJson.getString("RefID");
                            Toast.makeText(Login.this, getAppropriateLangText("otpSentSuccessfully"), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Login.this, ForgotPassOtp.class);
                            intent.putExtra("generatedOTPRefID", refId);
                            startActivity(intent);
                        }
                    } else {
                        // A non-zero process type shows the server's Message text as-is. If
                        // Message is missing, the catch shows the generic dialog instead.
                        String message = responseJson.getString("Message");
                        pop.showErrorDialog(Login.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception ex) {
                    pop.showErrorDialog(Login.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Takes the credentials as parameters rather than reading the input fields, so the biometric
     * path can replay gv.getSavedMobileNumber() and gv.getSavedPassword() without the user typing
     * anything.
     */
    public void sendLoginRequest(final String mobileNumberGiven, final String password) {
        Document requestXml = getFullyFormedDoc();
        TA.setAttribute("type", "Login_Request");
        // Child elements are appended in this fixed order: Machine_Id, Mobile_num, Password,
        // DeviceID, Platform, Email_Id, TPIN, version name and code, AdditionParam, Date. TPIN and
        // AdditionParam are sent as empty text.
        Element eachData = requestXml.createElement("Machine_Id");
        eachData.appendChild(requestXml.createTextNode(gv.getMachineId()));
        TA.appendChild(eachData);
        Element eachData1 = requestXml.createElement("Mobile_num");
        eachData1.appendChild(requestXml.createTextNode(mobileNumberGiven));
        TA.appendChild(eachData1);
        eachData = requestXml.createElement("Password");
        eachData.appendChild(requestXml.createTextNode(password));
        TA.appendChild(eachData);
        eachData = requestXml.createElement("DeviceID");
        // Empty if the Firebase token task has not yet succeeded when the user logs in.
        eachData.appendChild(requestXml.createTextNode(deviceId));
        TA.appendChild(eachData);
        eachData = requestXml.createElement("Platform");
        eachData.appendChild(requestXml.createTextNode("2"));
        TA.appendChild(eachData);
        eachData = requestXml.createElement("Email_Id");
        eachData.appendChild(requestXml.createTextNode(gv.getEmailId()));
        TA.appendChild(eachData);
        eachData = requestXml.createElement("TPIN");
        eachData.appendChild(requestXml.createTextNode(""));
        TA.appendChild(eachData);
        eachData = requestXml.createElement("CurrentVersionName");
        eachData.appendChild(requestXml.createTextNode(gv.getVersionName()));
        TA.appendChild(eachData);
        eachData = requestXml.createElement("CurrentVersionCode");
        // Concatenating with an empty string turns the numeric version code into the text the DOM
        // text node needs.
        eachData.appendChild(requestXml.createTextNode(gv.getVersionCode()+""));
        TA.appendChild(eachData);
        eachData = requestXml.createElement("AdditionParam");
        eachData.appendChild(requestXml.createTextNode(""));
        TA.appendChild(eachData);
        eachData = requestXml.createElement("Date");
        eachData.appendChild(requestXml.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(eachData);

        final String requestString = formNormalRequest(requestXml);
        String finalRequest = formFinalRequest(requestString);
        new VolleyCallBackRequest(finalRequest, requestString, Login.this).execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String txnLogId, int errorCode) {
                JSONObject customerObj = null;
                try {
                    JSONObject responseJson = new JSONObject(response);
                    // Runs for every reply that parses as JSON, before errorCode is checked, so
                    // customer lists are refreshed even on an error reply whenever CustomerDetails
                    // is present. Its own catch absorbs a missing array.
                    saveCustomerDetails(responseJson);
                    if (errorCode == 0) {
                        // Stores the credentials that actually succeeded. On the biometric path
                        // mainp never ran, so this is the first time they are set.
                        // storeSessionData later replaces the mobile number with the reply's
                        // MobileNumber, or with empty text when that key is missing.
                        gv.setMobileNumber(mobileNumberGiven);
                        gv.setPassword(password);
                        // The reply nests JSON inside strings. Element 0 of CustomerDetails holds
                        // a "CustomerDetails" string, which parses to an array whose first object
                        // is the profile. LanguageKeyWords is likewise a string parsed to an
                        // array. Any missing piece jumps to the outer catch.
                        customerObj = responseJson.getJSONArray("CustomerDetails").getJSONObject(0);
                        String customerObjString = customerObj.getString("CustomerDetails");
                        JSONArray customerArray = new JSONArray(customerObjString);
                        JSONObject getObj = customerArray.getJSONObject(0);
                        String getObjString = customerObj.getString("LanguageKeyWords");
                        JSONArray getarray = new JSONArray(getObjString);
                        try {
                            // BillAvenueCategoryList is optional. If it is missing or unparseable,
                            // null is stored and the rest of the login continues.
                            String billavenue = customerObj.getString("BillAvenueCategoryList");
                            JSONArray billarray = new JSONArray(billavenue);
                            gv.setBillAvenueCategoryList(billarray);
                        } catch (Exception e) {
                            gv.setBillAvenueCategoryList(null);
                            e.printStackTrace();
                        }
                        // Hands the profile and keyword array to storeSessionData, which also
                        // decides where the user goes next.
                        storeSessionData(getObj, getarray);
                    } else {
                        String message = responseJson.getString("Message");

                        pop.showErrorDialog(Login.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception ex) {
                    // The early return skips the CooperativeSocietyBanks step below, because a
                    // failed parse leaves nothing to read.
                    pop.showErrorDialog(Login.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                    return;
                }
                try {
                    // Runs after storeSessionData has already requested the next screen. On the
                    // non-zero errorCode path customerObj is still null, so the lookup throws and
                    // the empty catch absorbs it.
                    String spbArray = customerObj.getString("CooperativeSocietyBanks");

                    JSONArray spbArrayCopy = new JSONArray(spbArray);
                    gv.setCooperativeSocietyBanks(spbArrayCopy);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Only a device with a secure lock screen gets the confirm-credential screen, and its result
     * returns as request code 1001. Without a secure keyguard nothing happens, and the user must
     * type the credentials.
     */
    public void authenticateWithBiometric() {
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (km.isKeyguardSecure()) {
            Intent i = km.createConfirmDeviceCredentialIntent(getAppropriateLangText("biometrictitle", getAppropriateLangText("app_name")), getAppropriateLangText("unlockbiometrictitle"));
            startActivityForResult(i, 1001);
        }
    }

    /**
     * With a secure keyguard, the OTP is sent only after the credential screen returns RESULT_OK
     * under code 1000. Without one, the OTP is requested straight away.
     */
    public void authenticateForForgotPassword() {
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (km.isKeyguardSecure()) {
            Intent i = km.createConfirmDeviceCredentialIntent(getAppropriateLangText("forgotpwdauth"), getAppropriateLangText("unlockbiometrictitle"));
            startActivityForResult(i, 1000);
        } else {
            requestOtp("GenerateOTP", "Forgot Password", "", "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 17362 is the request code that startUpdateFlow and resumeUpdateFlow pass to Play
        // Core. Cancel and in-app-update failure each get a toast, and any other non-OK result is
        // silent.
        if (requestCode == 17362 && resultCode != RESULT_OK) {
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "App update cancelled!!", Toast.LENGTH_LONG).show();
            } else if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                Toast.makeText(this, "App update failed!!", Toast.LENGTH_LONG).show();
            }
        }
        switch (requestCode) {
            case 1000:
                //Forgot Password
                if (resultCode == RESULT_OK) {
                    requestOtp("GenerateOTP", "Forgot Password", "", "");
                }
                break;
            case 1001:
                if (resultCode == RESULT_OK) {
                    // Replays the saved credentials. sendLoginRequest then stores them as current
                    // and runs the same success path as a typed login.
                    sendLoginRequest(gv.getSavedMobileNumber(), gv.getSavedPassword());
                }
                break;
        }
    }

    /**
     * Copies the profile object field by field and then routes the user. Most keys sit in their
     * own try, so a missing key affects only that field instead of ending the login.
     */
    public void storeSessionData(JSONObject obj, JSONArray getarray) {
        // These numeric results stay 0.0 whenever their key is missing, blank or not a valid
        // number.
        double rewardPointsValue = 0.0, rewardForOneRupee = 0.0, balanceValue = 0.0;

        // In this first group each missing key just skips its setter call. In the later group,
        // locals are written with their defaults, so a missing key stores empty text or zero
        // instead of being skipped.
        try {
            String tacid = obj.getString("TACID");
            gv.setTacId(tacid);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            String dob = obj.getString("Dob");
            gv.setDob(dob);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            String poa = obj.getString("POA");
            gv.setPoa(poa);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            String poatype = obj.getString("POAType");
            gv.setPoaType(poatype);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            String ldd = obj.getString("LastDebitdate");
            gv.setLastDebitDate(ldd);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            String lcd = obj.getString("LastCreditDate");
            gv.setLastCreditDate(lcd);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Kept in a local as well as stored, because navigateAfterLogin uses it to choose the
        // inactive-customer screen.
        String isActiveWallet = "";
        try {
            isActiveWallet = obj.getString("IsActiveWallet");
            gv.setIsActiveWallet(isActiveWallet);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            String add = obj.getString("Address");
            gv.setAddress(add);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            String poahouse = obj.getString("Poahouse");
            gv.setPoaHouse(poahouse);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            String poastreet = obj.getString("Poastreet");
            gv.setPoaStreet(poastreet);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            String poaloc = obj.getString("Poaloc");
            gv.setPoaLocality(poaloc);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            String poalm = obj.getString("Poalm");
            gv.setPoaLandmark(poalm);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            String poavtc = obj.getString("Poavtc");
            gv.setPoaVtc(poavtc);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            String poadist = obj.getString("Poadist");
            gv.setPoaDistrict(poadist);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            String poastate = obj.getString("Poastate");
            gv.setPoaState(poastate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            String poapc = obj.getString("Poapc");
            gv.setPoaPincode(poapc);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            String currAddDoorNo = obj.getString("CurrAddDoorNo");
            gv.setCurrAddDoorNo(currAddDoorNo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            String currAddStreet = obj.getString("CurrAddStreet");
            gv.setCurrAddStreet(currAddStreet);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            String currAddLoc = obj.getString("CurrAddLocality");
            gv.setCurrAddLocality(currAddLoc);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            String currAddLandmark = obj.getString("CurrAddLandmark");
            gv.setCurrAddLandmark(currAddLandmark);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            String currAddVTC = obj.getString("CurrAddVTC");
            gv.setCurrAddVtc(currAddVTC);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            String currAddPincode = obj.getString("CurrAddPincode");
            gv.setCurrAddPincode(currAddPincode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            String currAddDistrict = obj.getString("CurrAddDistrict");
            gv.setCurrAddDistrict(currAddDistrict);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            String currAddState = obj.getString("CurrAddState");
            gv.setCurrAddState(currAddState);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            String currAddCountry = obj.getString("CurrAddCountry");
            gv.setCurrAddCountry(currAddCountry);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            String currAddIsApproved = obj.getString("CurrAddIsApproved");
            gv.setCurrAddIsApproved(currAddIsApproved);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            String currentAddress = obj.getString("CurrentAddress");
            gv.setCurrentAddress(currentAddress);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            String rupaySecurityQuestions = obj.getString("RupaySecurityQuestions");
            gv.setRupaySecurityQuestions(rupaySecurityQuestions);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // From here on, values are gathered into locals with defaults and passed to their setters
        // in batches near the end. A missing SessionID, for example, therefore stores empty text.
        String sessionid = "";
        try {
            sessionid = obj.getString("SessionID");
        } catch (Exception ex) {
        }
        String customer_name = "";
        try {
            customer_name = obj.getString("CustomerName");
        } catch (Exception ex) {
        }
        String customer_location = "";
        try {
            customer_location = obj.getString("CustomerLocation");
        } catch (Exception ex) {
        }
        try {
            String scrollingText = obj.getString("ScrollingTextToShow");
            gv.setScrollingText(scrollingText);
        } catch (Exception ex) {
            // A missing ScrollingTextToShow stores empty text, not nothing.
            gv.setScrollingText("");
        }

        String mobile_num = "";
        try {
            mobile_num = obj.getString("MobileNumber");
        } catch (Exception ex) {
        }
        String email_id = "";
        try {
            email_id = obj.getString("Email");
        } catch (Exception ex) {
        }
        String virtualAccNo = "";
        try {
            virtualAccNo = obj.getString("VirtualAccountNumber");
        } catch (Exception ex) {
        }
        String ifsc = "";
        try {
            ifsc = obj.getString("VBIFSCCode");
        } catch (Exception ex) {
        }

        String walletTypeId = "";
        try {
            walletTypeId = obj.getString("WalletTypeID");
        } catch (Exception ex) { }

        String mmid = "";
        try {
            mmid = obj.getString("MMID");
        } catch (Exception e) { }

        String kycLevel = "";
        try {
            kycLevel = obj.getString("RBIStatus");
        } catch (Exception ex) {

        }
        try {
            String tLangCode = obj.getString("LangCode");
            // Falls back to language code 1 both for empty text and, through the catch, for
            // anything not numeric. For example "3" gives 3, while "" and "x" both give 1.
            if (tLangCode.length() == 0) {
                tLangCode = "1";
            }
            gv.setLangCode(Integer.parseInt(tLangCode));
        } catch (Exception ex) {
            gv.setLangCode(Integer.parseInt("1"));
        }
        try {
            String pgCharges = obj.getString("PGCharges");
            gv.setPgCharges(pgCharges);
        } catch (Exception ex) {
        }
        // Defaults to "0" and is parsed later with a fallback of 0, so the notification count is
        // always set to some integer.
        String notification = "0";
        try {
            notification = obj.getString("Notification");
        } catch (Exception ex) {
        }
        String rupayCardStatus = "";
        try {
            rupayCardStatus = obj.getString("RupayCardStatus");
        } catch (Exception ex) {
        }
        String rupayReferenceNo = "";
        try {
            rupayReferenceNo = obj.getString("RupayReferenceNo");
        } catch (Exception ex) {
        }
        String rupayMaskCardNumber = "";
        try {
            rupayMaskCardNumber = obj.getString("RupayMaskedCardNumber");
        } catch (Exception ex) {
        }
        try {
            // These five bank fields and the nested UserInfo.Table[0].Customerof value share one
            // try. The first missing key stops the rest: a missing CustGroupName, for example,
            // also leaves CustomerGroupID, BankCBS_IFSC and CustomerOf unset.
            gv.setBankCbsAccountNumber(obj.getString("BankCBS_AccountNumber"));
            gv.setBankCbsCustomerId(obj.getString("BankCBS_CustomerID"));
            gv.setCustGroupName(obj.getString("CustGroupName"));
            gv.setCustomerGroupId(obj.getString("CustomerGroupID"));
            gv.setBankCbsIfsc(obj.getString("BankCBS_IFSC"));

            JSONObject userInfoObj = obj.getJSONObject("UserInfo");
            JSONArray userInfoArray = userInfoObj.getJSONArray("Table");
            JSONObject userInfoTable = userInfoArray.getJSONObject(0);
            String customerOf = userInfoTable.getString("Customerof");
            gv.setCustomerOf(customerOf);
        } catch (Exception ex) {
        }

        String tpin = "";
        try {
            tpin = obj.getString("TPIN");
        } catch (Exception ex) {
        }
        // A missing or empty TPIN is stored as "0".
        if (tpin.length() <= 0) {
            tpin = "0";
        }

        String tpinisenabled = "";
        try {
            tpinisenabled = obj.getString("IsTPINEnabled");
        } catch (Exception ex) {
        }
        // Only "1", in any case, becomes "true"; every other value becomes "false". For example
        // "1" gives "true", while "0", a missing key, or even the text "true" gives "false".
        if (tpinisenabled.length() > 0 && tpinisenabled.equalsIgnoreCase("1")) {
            tpinisenabled = "true";
        } else {
            tpinisenabled = "false";
        }

        String trxnlimit = "";
        try {
            trxnlimit = obj.getString("TPintrxnLimit");
        } catch (Exception ex) {
        }
        // An empty or missing transaction limit is stored as "0", so later readers always get a
        // number-like string.
        if (trxnlimit == null || trxnlimit.length() <= 0) {
            trxnlimit = "0";
        }

        String aadhar_no = "";
        try {
            aadhar_no = obj.getString("Aadhaar");
        } catch (Exception ex) {
        }

        String nominee_details = "";
        try {
            nominee_details = obj.getString("NomineeDetails");
        } catch (Exception ex) {
        }

        String reg_date = "";
        try {
            reg_date = obj.getString("RegistrationDate");
        } catch (Exception ex) {
        }

        String last_successful = "";
        try {
            last_successful = obj.getString("LastSuccessfulLogin");
        } catch (Exception ex) {
        }

        String last_failure = "";
        try {
            last_failure = obj.getString("LastLoginFailureAttempts");
        } catch (Exception ex) {
        }
        // The last successful login is kept here for the days-since-last-login figure worked out
        // below.
        String lastLoggedString = last_successful;


        gv.setRupayCardStatus(rupayCardStatus);
        gv.setRupayReferenceNo(rupayReferenceNo);
        gv.setRupayMaskedCardNumber(rupayMaskCardNumber);
        gv.setNomineeDetails(nominee_details);
        gv.setRegistrationDate(reg_date);
        gv.setLastSuccessfulLogin(last_successful);
        gv.setLastLoginFailureAttempts(last_failure);
        gv.setTpinTrxnLimit(trxnlimit);
        gv.setAadhaar(aadhar_no);
        gv.setTpinEnabled(tpinisenabled);
        gv.setTpin(tpin);

        String rewardPoints = "";
        try {
            rewardPoints = obj.getString("RewardPoints").trim();
        } catch (Exception ex) {
        }

        // A missing WalletTypeID leaves the local as empty text, and that is what gets stored.
        // navigateAfterLogin compares this same value against "0" and "4".
        gv.setWalletTypeId(walletTypeId == null ? "0" : walletTypeId);

        if (rewardPoints.length() > 0) {
            try {
                // Trimmed text is parsed as a double. " 150.5 " gives 150.5, while blank or
                // non-numeric text keeps 0.0, because the parse error is swallowed.
                rewardPointsValue = Double.parseDouble(rewardPoints);
            } catch (Exception ex) {
            }
        }

        String emailstatus = "";
        try {
            emailstatus = obj.getString("EMailStatus");
        } catch (Exception ex) {
        }

        String phone_status = "";
        try {
            phone_status = obj.getString("PhoneStatus");
        } catch (Exception ex) {
        }

        try {
            String balance = obj.getString("Balance").trim();
            if (balance.length() > 0) {
                balanceValue = Double.parseDouble(balance);
            }
        } catch (Exception ex) {
        }

        String e_kyc_status = "";
        try {
            e_kyc_status = obj.getString("EKYCStatus");
        } catch (Exception ex) {
        }

        try {
            String rewardForOneRupeeString = obj.getString("OneRewardPointValueforRedeem").trim();
            if (rewardForOneRupeeString.length() > 0) {
                rewardForOneRupee = Double.parseDouble(rewardForOneRupeeString);
            }
        } catch (Exception ex) {
        }

        try {
            String pg_type = obj.getString("PaymentGateway");
            gv.setPaymentGateway(pg_type);
        } catch (Exception e) {
            // If PaymentGateway is missing, "2" is stored as the gateway value.
            gv.setPaymentGateway("2");
        }
        String isMigrate = "";
        try {
            isMigrate = obj.getString("MigratedtoNewRBIGuidelines");
        } catch (Exception ex) {
        }

        String offer_enable = "0";
        try {
            offer_enable = obj.getString("OfferPopUpEnable");
        } catch (Exception ex) {
        }

        String offer_Title = "";
        try {
            offer_Title = obj.getString("OfferTitle");
        } catch (Exception ex) {
        }

        String offer_desc = "";
        try {
            offer_desc = obj.getString("OfferDesc");
        } catch (Exception ex) {
        }

        String offer_page_link = "";
        try {
            offer_page_link = obj.getString("OfferPageLink");
        } catch (Exception ex) {
        }

        String add_image_uri = "";
        try {
            add_image_uri = obj.getString("AddImageUri");
        } catch (Exception ex) {
        }
        String agentConsent = "";
        try {
            agentConsent = obj.getString(" ");
        } catch (Exception e) {
        }
        try {
            // The AgentConsent value decides the very first branch of navigateAfterLogin. A
            // missing key leaves the local as set just above.
            agentConsent = obj.getString("AgentConsent");
        } catch (Exception e) {
        }
        String sLastPasswordSetOn="";
        try {
            sLastPasswordSetOn=obj.getString("LastPasswordSetOn");
        }catch (Exception e){

        }
        int nPasswordExpiryDay=0;
        try{
            // If PasswordResetInterval is missing or non-numeric, the interval stays 0.
            // isPasswordExpired then returns true for any gap of one day or more, since it needs
            // days greater than the interval.
            nPasswordExpiryDay=Integer.parseInt(obj.getString("PasswordResetInterval"));
        }catch(Exception e){

        }
        // These writes go through gv.getStaticDataBase(), the instance saveCustomerDetails
        // installed earlier in the same response handling. navigateAfterLogin later reads
        // IsPanVerified and Form60 back for its PAN prompt.
        try {
            String pan = obj.getString("PAN");
            gv.getStaticDataBase().setPAN(pan);
        } catch (Exception e) {
        }
        try{
            String isPanVerified = obj.getString("IsPanVerified");
            gv.getStaticDataBase().setIsPanVerified(isPanVerified);
        }catch (Exception ex){}
        try {
            String form60 = obj.getString("Form60");
            gv.getStaticDataBase().setForm60(form60);
        } catch (Exception e) {
        }
        // The defaults are: no emergency dialog, and, if one is shown, continue with login
        // afterwards unless NeedLoginAfterEmergencyMessage says otherwise.
        String isEmergencyMessageShouldShown="false";
        try {
            isEmergencyMessageShouldShown=obj.getString("IsEmergencyMsgShouldShown");
        } catch (Exception ex) { }
        String emergencyMsg="";
        try {
            emergencyMsg=obj.getString("EmergencyNotificationMessage");
        } catch (Exception ex) { }
        String isNeedLoginAfterEmergencyMsg="true";
        try {
            isNeedLoginAfterEmergencyMsg=obj.getString("NeedLoginAfterEmergencyMessage");
        } catch (Exception ex) { }
        String emergencyPageLink="";
        try {
            emergencyPageLink=obj.getString("EmergencyNotificationLink");
        } catch (Exception ex) { }

        gv.setOfferPopUpEnable(offer_enable);
        gv.setOfferTitle(offer_Title);
        gv.setOfferDesc(offer_desc);
        gv.setOfferPageLink(offer_page_link);
        gv.setAddImageUri(add_image_uri);
        gv.setSessionId(sessionid);
        gv.setCustomerName(customer_name);
        gv.setCustomerLocation(customer_location);
        gv.setMobileNumber(mobile_num);
        gv.setEmail(email_id);
        gv.setBalance(balanceValue);
        gv.setEmailStatus(emailstatus);
        gv.setPhoneStatus(phone_status);
        gv.setVirtualAccountNumber(virtualAccNo);
        gv.setVbIfscCode(ifsc);
        gv.setEkycStatus(e_kyc_status);
        gv.setRewardPoints(rewardPointsValue);
        gv.setRewardPointValue(rewardForOneRupee);
        gv.setMmid(mmid);
        try {
            gv.setNotification(Integer.parseInt(notification));
        } catch (Exception ex) {
            gv.setNotification(0);
        }
        gv.setMigratedToNewRbiGuidelines(isMigrate);
        gv.setRbiStatus(kycLevel);
        gv.setAgentConsent(agentConsent);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date logDate = null;
        long lastLoginCount = 0;
        try {
            // A 'T' between date and time becomes a space so the pattern can parse it. parse stops
            // at the end of the pattern, so trailing fractions of a second are ignored. Both dates
            // are then cut to day precision, so times of day do not skew the count. Any failure
            // leaves the count at 0.
            logDate = formatter.parse(lastLoggedString.replace("T"," "));
            String lastLoginDate=new SimpleDateFormat("dd-MM-yyyy").format(logDate);
            String today=new SimpleDateFormat("dd-MM-yyyy").format(new Date());
            lastLoginCount=pop.getDaysBetween(lastLoginDate,today,"dd-MM-yyyy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "true" or "1", in any case, shows the emergency dialog before navigation. Other values
        // navigate at once.
        if(isEmergencyMessageShouldShown.equalsIgnoreCase("true") || isEmergencyMessageShouldShown.equalsIgnoreCase("1")){


            String message=emergencyMsg;
            String sure=getAppropriateLangText("Cancel");
            String yes=getAppropriateLangText("proceed");
            // When a link is present, the confirm button is relabelled "know more" and opens that
            // link instead of proceeding.
            if (!emergencyPageLink.isEmpty()){
                yes=getAppropriateLangText("knowmore");
            }
            // The locals above are reassigned in their try blocks, so they are not effectively
            // final. These final copies let the anonymous click listeners capture them.
            final String finalAgentConsent=agentConsent;
            final String finalRbiStatus=kycLevel;
            final long finalLastLoginCount=lastLoginCount;
            final String finalIsActiveWallet=isActiveWallet;
            final String finalAccountType=walletTypeId;
            final String finalEkycStatus=e_kyc_status;
            final String finalLastPasswordSetOn=sLastPasswordSetOn;
            final int finalPasswordExpiryDay=nPasswordExpiryDay;
            final String finalNeedLoginAfterEmergencyMsg=isNeedLoginAfterEmergencyMsg;
            final String finalEmergencyPageLink=emergencyPageLink;
            new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(getAppropriateLangText("attention"))
                    .setContentText(message)
                    .setCancelText(sure)
                    .setConfirmText(yes)
                    .showCancelButton(true)
                    .setCancelClickListener(null)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            // Cancel continues to navigateAfterLogin only when login should go on
                            // after the message. Otherwise the dialog closes and the user stays on
                            // the login screen.
                            if(finalNeedLoginAfterEmergencyMsg.equalsIgnoreCase("true") || finalNeedLoginAfterEmergencyMsg.equalsIgnoreCase("1")){
                                navigateAfterLogin(finalIsActiveWallet,finalAccountType,finalRbiStatus,finalEkycStatus,finalLastPasswordSetOn,finalPasswordExpiryDay,finalAgentConsent,finalLastLoginCount);
                            }

                        }
                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismiss();
                    // Confirm without a link behaves like Cancel. With a link it opens the page in
                    // a viewer and does not navigate, so the user returns to this screen
                    // afterwards.
                    if(finalEmergencyPageLink.isEmpty()){
                        if(finalNeedLoginAfterEmergencyMsg.equalsIgnoreCase("true") || finalNeedLoginAfterEmergencyMsg.equalsIgnoreCase("1")){
                            navigateAfterLogin(finalIsActiveWallet,finalAccountType,finalRbiStatus,finalEkycStatus,finalLastPasswordSetOn,finalPasswordExpiryDay,finalAgentConsent,finalLastLoginCount);
                        }
                    }else{
                        Intent aboutIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalEmergencyPageLink));
                        startActivity(aboutIntent);
                    }
                }
            })
                    .show();
        }else{
            navigateAfterLogin(isActiveWallet,walletTypeId,kycLevel,e_kyc_status,sLastPasswordSetOn,nPasswordExpiryDay,agentConsent,lastLoginCount);
        }

    }


    /**
     * The branches are tested in order and the first match wins. For example, an inactive wallet
     * with rbiStatus "5", walletType "0" and e_kyc_status "2" reaches KycCategorySelectionNew and
     * never the inactive-customer screen, because that branch is tested first.
     */
    private void navigateAfterLogin(String isActiveWallet,String walletType,String rbiStatus, String e_kyc_status,String sLastPasswordSetOn,int nPasswordExpiryDay,String agentConsent,long lastLoginCount){

        // Agent consent comes before every other check, and this screen is opened without clearing
        // the task, so Login stays beneath it.
        if(agentConsent.equalsIgnoreCase("1")){
            Intent intent=new Intent(Login.this,AgentConsent.class);
            startActivity(intent);
        }
        else if (rbiStatus.equalsIgnoreCase("5") && walletType.equalsIgnoreCase("0") && e_kyc_status.equalsIgnoreCase("2")) {
            // The three values are written into static fields of KycCategorySelectionNew before it
            // starts, so they are in place when that screen is created.
            KycCategorySelectionNew.kycLevel = rbiStatus;
            KycCategorySelectionNew.accountType = walletType;
            KycCategorySelectionNew.upgradeStatus = e_kyc_status;
            Intent intent = new Intent(Login.this, KycCategorySelectionNew.class);
            // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back from the new
            // screen cannot return to Login. Branches started without these flags leave Login
            // underneath.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else if (isActiveWallet.equalsIgnoreCase("false") && (e_kyc_status.equalsIgnoreCase("2") || e_kyc_status.equalsIgnoreCase("1"))) { // Inactive customers
            Intent intent = new Intent(Login.this, InactiveCustomersDueDiligenceActivity.class);
            startActivity(intent);
        }
        else if (rbiStatus.equalsIgnoreCase("3") && walletType.equalsIgnoreCase("0") && e_kyc_status.equalsIgnoreCase("2")) {
            // The day count from storeSessionData decides between the two screens. 29 days since
            // the last login opens KycCategorySelectionNew, while 28 or fewer, or an unparseable
            // date (count 0), goes to MainActivity.
            if(lastLoginCount>28){
                KycCategorySelectionNew.kycLevel = rbiStatus;
                KycCategorySelectionNew.accountType = walletType;
                KycCategorySelectionNew.upgradeStatus = e_kyc_status;
                Intent intent = new Intent(Login.this, KycCategorySelectionNew.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }else{
                Intent intent = new Intent(Login.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

        }
        else if (rbiStatus.equalsIgnoreCase("1") && walletType.equalsIgnoreCase("4") && e_kyc_status.equalsIgnoreCase("2")) {
            Intent intent = new Intent(Login.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else if (rbiStatus.equalsIgnoreCase("5") && walletType.equalsIgnoreCase("0") && e_kyc_status.equalsIgnoreCase("0")) {
            KycCategorySelectionNew.kycLevel = rbiStatus;
            KycCategorySelectionNew.accountType = walletType;
            KycCategorySelectionNew.upgradeStatus = e_kyc_status;
            Intent intent = new Intent(Login.this, KycCategorySelectionNew.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else {
            // In the fallback branch, password expiry is checked first, so an expired password
            // holds back both the KYC screen and the PAN prompt. The dialog has no cancel button,
            // and its confirm opens ChangePassword without clearing the task.
            if(isPasswordExpired(sLastPasswordSetOn,nPasswordExpiryDay)){
                new SweetAlertDialog(this, 3)
                        .setTitleText(getAppropriateLangText("pwdchangealert"))
                        .setContentText(getAppropriateLangText("pwdalerttext",""+nPasswordExpiryDay))
                        .setConfirmText(getAppropriateLangText("confirmpwdchange"))
                        .showCancelButton(false)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                Intent intent = new Intent(Login.this, ChangePassword.class);
                                startActivity(intent);
                            }
                        })
                        .show();
            }else if(rbiStatus.equalsIgnoreCase("5")){
                // The static kycMode is set before the screen starts. rbiStatus "5" only gets here
                // when none of the more specific combinations above matched.
                KycCategorySelection.kycMode = 5;
                Intent intent = new Intent(Login.this, KycCategorySelection.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }else if(getStaticDataBaseContent().getIsPanVerified().equalsIgnoreCase("0")&&getStaticDataBaseContent().getForm60().equalsIgnoreCase("0")
                    && !gv.getPanPromptStatus().equalsIgnoreCase("2") ){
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
                                Intent intent = new Intent(Login.this, Form60webviewActivity.class);
                                intent.putExtra("isLogin",true);
                                startActivity(intent);
                            }
                        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        Intent intent = new Intent(Login.this, VerifyPAN.class);
                        startActivity(intent);
                    }
                }).show();
            }else{
                // Plain success: the main screen opens in a cleared task, so back from it leaves
                // the app instead of returning here.
                Intent intent = new Intent(Login.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

        }
    }
    /**
     * Uses the same invalid-means-true check as forgotPassword. The number is stored before
     * ActivityNavigator moves on with its fixed screen code, so the next screen can read it.
     */
    public void upgradeToSmartPhone(View curView) {
        if (validateMobile()) {
            return;
        }

        String enteredMobileNo = pop.getText(mobileInput);
        gv.setMobileNumber(enteredMobileNo);

        new ActivityNavigator().navigate(74, this);
    }
    /**
     * Takes the date part before 'T' of the last-set value and the date part before the space of
     * the current timestamp. The millisecond gap is divided by 86,400,000 and made positive. With
     * an interval of 90, a gap of 91 days returns true and 90 returns false. Any parse error
     * returns false.
     */
    private boolean isPasswordExpired(String lastPasswordSetOn,int nNoOfDays){
        try{
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            Date dateBefore = simpleDateFormat.parse(lastPasswordSetOn.split("T")[0]);
            Date dateAfter = simpleDateFormat.parse(gv.getCurrentTimestamp().split(" ")[0]);

            long difference = dateAfter.getTime() - dateBefore.getTime();
            long noOfDays = Math.abs(difference / (1000 * 60 * 60 * 24));
            String noOfDaysStr = Long.toString(noOfDays);

            int noofdaysinteger= Integer.parseInt(noOfDaysStr);

            if (noofdaysinteger >nNoOfDays) {
                return true;
            }
        }catch (Exception ex){ }
        return false;
    }

    private void checkForAppUpdate() {
        // Creates the manager and registers this activity before asking for update info, so
        // progress from any flow started later reaches onStateUpdate.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.registerListener(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::showUpdatePromptIfAvailable);
    }

    private void showUpdatePromptIfAvailable(AppUpdateInfo appUpdateInfo) {
        // Only an available update that allows the FLEXIBLE type is offered. An update that allows
        // only the immediate type is not shown at all.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                showUpdateAvailableSnackbar(appUpdateInfo);
            }
        }
    }

    private void showInstallSnackbar() {
        // LENGTH_INDEFINITE keeps the prompt on screen until the user taps INSTALL or it is
        // replaced.
        Snackbar snackbar = Snackbar.make(topLayout, getString(R.string.app_name) + " update has just been downloaded.Click on INSTALL to update the app", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("INSTALL", this::installDownloadedUpdate);
        snackbar.show();
    }

    private void installDownloadedUpdate(View snackView) {
        // Asks Play Core to install the already downloaded flexible update, which restarts the
        // app.
        appUpdateManager.completeUpdate();
    }

    private void showUpdateAvailableSnackbar(AppUpdateInfo appUpdateInfo) {
        Snackbar snackbar = Snackbar.make(topLayout, getString(R.string.app_name) + " App Update Available! We recommend you to update the app", Snackbar.LENGTH_INDEFINITE);
        // The DOWNLOAD action captures this AppUpdateInfo, so the flow starts with the info that
        // produced the prompt rather than with a fresh query.
        snackbar.setAction("DOWNLOAD", (View view) -> startUpdateFromSnackbar(appUpdateInfo, view));
        snackbar.show();
    }

    private void startUpdateFromSnackbar(AppUpdateInfo appUpdateInfo, View snackView) {
        startUpdateFlow(appUpdateInfo);
    }

    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            // Request code 17362 is matched in onActivityResult to report a cancelled or failed
            // update. A SendIntentException is only logged.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, Login.this, 17362);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    public void btnDoSelectLanguageAction(View view) {
        pop.showLanguageSelection(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration done in checkForAppUpdate, so Play Core stops calling
        // onStateUpdate on a destroyed activity.
        appUpdateManager.unregisterListener(this); // Unregister listener
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries on every resume. A download that finished while the app was in the background
        // still gets its install prompt, and an update flow already running is picked up again.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::resumeUpdateFlow);
    }

    private void resumeUpdateFlow(AppUpdateInfo appUpdateInfo){
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            showInstallSnackbar();
        } else if(appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS){
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, Login.this, 17362);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    private void recordPasswordLength(){
        // Called from beforeTextChanged, so it captures the length before the pending edit.
        passwordLength=passwordInput.length();
    }
    /**
     * Builds a new StaticDataBase on each login from the first CustomerDetails object. Every
     * optional list key falls back to empty text when missing. If CustomerDetails itself is
     * missing, the outer catch prints the error and no new instance is installed.
     */
    private void saveCustomerDetails(JSONObject responseJson){
        try {
            StaticDataBase s = new StaticDataBase();
            JSONObject customerObj = responseJson.getJSONArray("CustomerDetails").getJSONObject(0);
            // The whole customer object is kept as well as the individual extracted strings.
            s.setCustomerDetails(customerObj);
            String landline;
            try {
                landline = customerObj.getString("Landline");
            } catch (Exception e) {
                landline = "";
            }
            String DTH;
            try {
                DTH = customerObj.getString("DTH");
            } catch (Exception e) {
                DTH = "";
            }
            String prepaid;
            try {
                prepaid = customerObj.getString("Prepaid");
            } catch (Exception e) {
                prepaid = "";
            }
            String postpaid;
            try {
                postpaid = customerObj.getString("Postpaid");
            } catch (Exception e) {
                postpaid = "";
            }
            String datacard;
            try {
                datacard = customerObj.getString("Datacard");
            } catch (Exception e) {
                datacard = "";
            }
            String internet;
            try {
                internet = customerObj.getString("Internet");
            } catch (Exception e) {
                internet = "";
            }
            String municipal;
            try {
                municipal = customerObj.getString("MunicipalServices");
            } catch (Exception e) {
                municipal = "";
            }
            String creditCard;
            try {
                creditCard = customerObj.getString("CreditCard");
            } catch (Exception e) {
                creditCard = "";
            }
            String hospital;
            try {
                hospital = customerObj.getString("Hospital");
            } catch (Exception e) {
                hospital = "";
            }
            String subscription;
            try {
                subscription = customerObj.getString("Subscription");
            } catch (Exception e) {
                subscription = "";
            }
            String securityquestions;
            try {
                securityquestions = customerObj.getString("SecurityquestionsList");
            } catch (Exception e) {
                securityquestions = "";
            }
            String loanrepayment;
            try {
                loanrepayment = customerObj.getString("LoanRepayment");
            } catch (Exception e) {
                loanrepayment = "";
            }
            String water;
            try {
                water = customerObj.getString("Water");
            } catch (Exception e) {
                water = "";
            }
            String ElectricityBoards;
            try {
                ElectricityBoards = customerObj.getString("ElectricityBoards");
            } catch (Exception e) {
                ElectricityBoards = "";
            }
            String AutoPayRequests;
            try {
                AutoPayRequests = customerObj.getString("AutoPayRequests");
            } catch (Exception e) {
                AutoPayRequests = "";
            }
            String NPDCL_Circle_List;
            try {
                NPDCL_Circle_List = customerObj.getString("NPDCL_Circle_List");
            } catch (Exception e) {
                NPDCL_Circle_List = "";
            }
            String TSSPDCL_Circle_List;
            try {
                TSSPDCL_Circle_List = customerObj.getString("TSSPDCL_Circle_List");
            } catch (Exception e) {
                TSSPDCL_Circle_List = "";
            }
            String IMPSBankIFSCList;
            try {
                IMPSBankIFSCList = customerObj.getString("IMPSBankIFSCList");
            } catch (Exception e) {
                IMPSBankIFSCList = "";
            }
            String IMPSBankNBINList;
            try {
                IMPSBankNBINList = customerObj.getString("IMPSBankNBINList");
            } catch (Exception e) {
                IMPSBankNBINList = "";
            }
            String Get_ERO_List;
            try {
                Get_ERO_List = customerObj.getString("Get_ERO_List");
            } catch (Exception e) {
                Get_ERO_List = "";
            }
            String Indentity_Types;
            try {
                Indentity_Types = customerObj.getString("Indentity_Types");
            } catch (Exception e) {
                Indentity_Types = "";
            }
            String PayU_Seamless_BankCodes;
            try {
                PayU_Seamless_BankCodes = customerObj.getString("PayU_Seamless_BankCodes");
            } catch (Exception e) {
                PayU_Seamless_BankCodes = "";
            }
            String IMPS2Account;
            try {
                IMPS2Account = customerObj.getString("IMPS2Account");
            } catch (Exception e) {
                IMPS2Account = "";
            }
            String IMPS2Mobile;
            try {
                IMPS2Mobile = customerObj.getString("IMPS2Mobile");
            } catch (Exception e) {
                IMPS2Mobile = "";
            }
            String Wallet2Wallet;
            try {
                Wallet2Wallet = customerObj.getString("Wallet2Wallet");
            } catch (Exception e) {
                Wallet2Wallet = "";
            }
            String GAS;
            try {
                GAS = customerObj.getString("GAS");
            } catch (Exception e) {
                GAS = "";
            }
            String INSURANCE;
            try {
                INSURANCE = customerObj.getString("INSURANCE");
            } catch (Exception e) {
                INSURANCE = "";
            }
            String AccountClosure;
            try {
                AccountClosure = customerObj.getString("AccountClosure");
            } catch (Exception e) {
                AccountClosure = "";
            }
            String OfflineLoadMoneyBankList;
            try {
                OfflineLoadMoneyBankList = customerObj.getString("OfflineLoadMoneyBankList");
            } catch (Exception e) {
                OfflineLoadMoneyBankList = "";
            }
            String AEPSIINList;
            try {
                AEPSIINList = customerObj.getString("AEPSIINList");
            } catch (Exception e) {
                AEPSIINList = "";
            }
            String AccountClosureReason;
            try {
                AccountClosureReason = customerObj.getString("AccountClosureReason");
            } catch (Exception e) {
                AccountClosureReason = "";
            }
            String AddsList;
            try {
                AddsList = customerObj.getString("AddsList");
            } catch (Exception e) {
                AddsList = "";
            }
            String VehicleClass;
            try {
                VehicleClass = customerObj.getString("VehicleClass");
            } catch (Exception e) {
                VehicleClass = "";
            }
            String DIGITALVOUCHERS;
            try {
                DIGITALVOUCHERS = customerObj.getString("DIGITALVOUCHERS");
            } catch (Exception e) {
                DIGITALVOUCHERS = "";
            }
            String TADigitalVouchers;
            try {
                TADigitalVouchers = customerObj.getString("TADigitalVouchers");
            } catch (Exception e) {
                TADigitalVouchers = "";
            }
            String TADigitalVouchersMerchantList;
            try {
                TADigitalVouchersMerchantList = customerObj.getString("TADigitalVouchersMerchantList");
            } catch (Exception e) {
                TADigitalVouchersMerchantList = "";
            }
            String CustomerIncomelist;
            try {
                CustomerIncomelist = customerObj.getString("CustomerIncomelist");
            } catch (Exception e) {
                CustomerIncomelist = "";
            }
            String CustomerOccupation;
            try {
                CustomerOccupation = customerObj.getString("CustomerOccupation");
            } catch (Exception e) {
                CustomerOccupation = "";
            }
            String lifeInsurance;
            try {
                lifeInsurance = customerObj.getString("LifeInsurance");
            } catch (Exception e) {
                lifeInsurance = "";
            }
            String lPGGas;
            try {
                lPGGas = customerObj.getString("LPGGas");
            } catch (Exception e) {
                lPGGas = "";
            }
            String municipalTaxes;
            try {
                municipalTaxes = customerObj.getString("MunicipalTaxes");
            } catch (Exception e) {
                municipalTaxes = "";
            }
            String housingSociety;
            try {
                housingSociety = customerObj.getString("HousingSociety");
            } catch (Exception e) {
                housingSociety = "";
            }
            String healthInsurance;
            try {
                healthInsurance = customerObj.getString("HealthInsurance");
            } catch (Exception e) {
                healthInsurance = "";
            }
            String cableTV;
            try {
                cableTV = customerObj.getString("CableTV");
            } catch (Exception e) {
                cableTV = "";
            }
            String getMappedCards;
            try {
                getMappedCards = customerObj.getString("GetMappedCards");
            } catch (Exception e) {
                getMappedCards = "";
            }

            ArrayList<HashMap<String, String>> billAvenueList = new ArrayList<>();
            // Each entry becomes a one-item map from Value to Text. For example {"Text":"Circle
            // A","Value":"12"} gives {"12":"Circle A"}. If an entry fails partway through, the
            // entries already added are kept, the error is printed, and the rest are skipped.
            try {
                JSONArray billAvenuesCircleList = new JSONArray(customerObj.getString("Billavenues_CircleList"));
                for (int i = 0; i < billAvenuesCircleList.length(); i++) {
                    JSONObject billAvenuesObject = (JSONObject) billAvenuesCircleList.get(i);
                    String text = billAvenuesObject.getString("Text");
                    String value = billAvenuesObject.getString("Value");
                    HashMap<String, String> map = new HashMap<>();
                    map.put(value, text);
                    billAvenueList.add(map);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            s.setUtilityCards(getMappedCards);
            s.setAddsList(AddsList);
            s.setCustomerIncomelist(CustomerIncomelist);
            s.setCustomerOccupation(CustomerOccupation);
            s.setVehicleClass(VehicleClass);
            s.setAutoPayRequests(AutoPayRequests);

            s.setLandline(landline);
            s.setDTH(DTH);
            s.setPrepaid(prepaid);
            s.setPostpaid(postpaid);
            s.setDatacard(datacard);
            s.setInternet(internet);
            s.setMunicipalServices(municipal);
            s.setCreditCard(creditCard);
            s.setHospital(hospital);
            s.setLPGGas(lPGGas);
            s.setMunicipalTaxes(municipalTaxes);
            s.setHousingSociety(housingSociety);
            s.setHealthInsurance(healthInsurance);
            s.setCableTV(cableTV);
            s.setLifeInsurance(lifeInsurance);
            s.setSubscription(subscription);
            s.setSecurityquestionsList(securityquestions);
            s.setElectricityBoards(ElectricityBoards);
            s.setNPDCL_Circle_List(NPDCL_Circle_List);
            s.setTSSPDCL_Circle_List(TSSPDCL_Circle_List);
            s.setIMPSBankIFSCList(IMPSBankIFSCList);
            s.setIMPSBankNBINList(IMPSBankNBINList);
            s.setGet_ERO_List(Get_ERO_List);
            s.setIndentity_Types(Indentity_Types);
            s.setPayU_Seamless_BankCodes(PayU_Seamless_BankCodes);
            s.setIMPS2Account(IMPS2Account);
            s.setIMPS2Mobile(IMPS2Mobile);
            s.setWallet2Wallet(Wallet2Wallet);
            s.setGas(GAS);
            s.setInsurance(INSURANCE);
            s.setLoanRepayment(loanrepayment);
            s.setWater(water);
            s.setAccountClosure(AccountClosure);
            s.setOfflineLoadMoneyBankList(OfflineLoadMoneyBankList);
            s.setAEPSIINList(AEPSIINList);
            s.setAccountClosureReason(AccountClosureReason);
            s.setDIGITALVOUCHERS(DIGITALVOUCHERS);
            s.setTADigitalVouchers(TADigitalVouchers);
            s.setTADigitalVouchersMerchantList(TADigitalVouchersMerchantList);
            s.setBillavenues_CircleList(billAvenueList);
            // The instance is handed over only after every field has been set. storeSessionData
            // then adds PAN and Form60 data to it through gv.getStaticDataBase().
            gv.setStaticDataBase(s);

        } catch (Exception e) {
            // Errors here are only printed. The login response handling continues, and its own
            // checks decide whether the user sees an error dialog.
            System.out.println(e);
        }
    }
}
