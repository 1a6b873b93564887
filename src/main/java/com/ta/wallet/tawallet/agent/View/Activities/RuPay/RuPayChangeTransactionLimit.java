/*
 * Verifies the user by SMS one-time password before opening the limits screen, and also offers a
 * popup that submits new per-transaction, per-day and per-month card limits behind a PIN. On load,
 * the last six characters of the masked card go out in a GenerateOTP request, SMS user consent is
 * started and a receiver is registered so the consent result can fill the OTP box. Six characters
 * in that box, or the verify button after a six-digit check, send a ValidateMobileOTP request. The
 * popup XORs the PIN with the mobile number and sends it for 3DES handling, and the returned RPIN
 * feeds the final limit update request.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CryptoHelper;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.OtpSmsReceiver;
import com.ta.wallet.tawallet.agent.Controller.SmsRetrieverReceiver;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Receiver registration state is kept in smsReceiverRegistered so onPause and onResume can drop
 * and restore the SMS listener without registering twice. The PIN chain passes Hex_XOR, EncKey and
 * RPIN through fields shared by the popup and the two request callbacks.
 */
public class RuPayChangeTransactionLimit extends AgentBaseActivity {

    LinearLayout llOtpAuth;
    CustomEditText mobOtp;
    CustomAppCompatButton btnSubmitOtp;
    CustomTextInputLayout input_layout_mob_otp;
    CustomTextView mob_otp_countdown_text, otp, otptext;
    CardView mob_otp_resend_otp_layout;
    CustomTextView mob_otp_resend_otp_text;
    CoordinatorLayout coordinatorLayout;
    /**
     * Both are filled in activityLoaded. lastsixDigitsofcard keeps its initial value when the
     * masked number has six or fewer characters, and that value is sent as Option1 in the first
     * OTP request and in every resend.
     */
    String MaskedcardNo = "", lastsixDigitsofcard="";
    /**
     * Looks up every OTP widget this class touches later; code that reaches those fields before
     * this runs finds them null.
     */
    private void findViewByIds(){

        llOtpAuth = findViewById(R.id.llOtpAuth);
        mobOtp = findViewById(R.id.mobOtp);
        input_layout_mob_otp = findViewById(R.id.input_layout_mob_otp);
        mob_otp_countdown_text = findViewById(R.id.mob_otp_countdown_text);
        mob_otp_resend_otp_layout = findViewById(R.id.mob_otp_resend_otp_layout);
        mob_otp_resend_otp_text = findViewById(R.id.mob_otp_resend_otp_text);
        otp = findViewById(R.id.otp);
        otptext = findViewById(R.id.otptext);
        btnSubmitOtp = findViewById(R.id.btnSubmitOtp);
    }

    /**
     * Takes the first six consecutive digits anywhere in the SMS. The empty alternative in the
     * group lets the match start at any position, so group(0) is just the digits: "Code 123456
     * valid" yields 123456, and a run such as 12345678 yields 123456. Setting the text triggers
     * MyTextWatcher, which submits the OTP at once. If the message has no run of six digits, the
     * field is left as it was.
     */
    private void getOtpFromMessage(String message) {
        Pattern otpPattern = Pattern.compile("(|^)\\d{6}");
        Matcher matcher = otpPattern.matcher(message);
        if (matcher.find()) {
            mobOtp.setText(matcher.group(0));
            mobOtp.setSelection(mobOtp.getText().length());
        }
    }

    /**
     * Created in registerBroadcastReceiver and null until then, which registerSmsReceiver checks
     * before registering.
     */
    SmsRetrieverReceiver smsBroadcastRecevier;
    /**
     * Request code that ties the consent activity started from the receiver to the matching branch
     * in onActivityResult.
     */
    private static final int REQ_USER_CONSENT = 200;

    /**
     * Builds the Play services receiver and its filter, then registers it. A successful retrieval
     * hands back a consent intent, which is launched for a result so the SMS text comes back
     * through onActivityResult. Failures are ignored.
     */
    private void registerBroadcastReceiver() {
        smsBroadcastRecevier = new SmsRetrieverReceiver();
        smsBroadcastRecevier.listener = new SmsRetrieverReceiver.SmsRetrieverListener() {
            @Override
            public void onSuccess(Intent intent) {
                startActivityForResult(intent, REQ_USER_CONSENT);
            }

            @Override
            public void onFailure() {

            }
        };
        filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        registerSmsReceiver();
    }

    /**
     * Registration can be repeated safely: it returns early when the receiver is already
     * registered, or when registerBroadcastReceiver has not yet created the receiver and filter.
     * onPause clears the flag after unregistering, so the next onResume registers the receiver
     * once.
     */
    private void registerSmsReceiver() {
        if (smsReceiverRegistered || smsBroadcastRecevier == null || filter == null) {
            return;
        }
        // API 33 and later use the overload that takes export flags. The receiver is exported
        // because the SMS Retriever broadcast comes from Play services, and SEND_PERMISSION limits
        // it to senders that hold that permission.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(smsBroadcastRecevier, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            this.registerReceiver(smsBroadcastRecevier, filter, SmsRetriever.SEND_PERMISSION, null);
        }
        smsReceiverRegistered = true;
    }

    /**
     * Passing null as the sender lets an SMS from any number trigger the consent prompt. Both
     * outcome listeners are empty, so a failed start is silent and the user can still type the
     * OTP.
     */
    private void startSmsUserConsent() {
        SmsRetriever.getClient(this).startSmsUserConsent(null)
                .addOnSuccessListener(aVoid -> {
                })
                .addOnFailureListener(e -> {

                });
    }

    /**
     * Requires exactly six ASCII digits. On failure it shows the localized error and focuses the
     * field; on success it clears any earlier error.
     */
    private boolean validateOTP() {
        if (!pop.getText(mobOtp).matches("[0-9]{6}")) {
            input_layout_mob_otp.setError(getAppropriateLangText("enterValidTP"));
            mobOtp.requestFocus();
            return false;
        }
        input_layout_mob_otp.setErrorEnabled(false);
        return true;
    }

    /**
     * Submits the OTP automatically: whenever the watched field holds exactly six characters after
     * an edit, a validation request goes out. This covers typing, pasting and the text set by
     * getOtpFromMessage, and any later edit that still leaves six characters sends another
     * request.
     */
    private class MyTextWatcher implements TextWatcher {

        private final View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The switch has one case, so edits on any other view id do nothing.
            switch (view.getId()) {

                case R.id.mobOtp:
                    // Only the length is checked here; the digit pattern is enforced on the button
                    // path through validateOTP.
                    if (mobOtp.length() == 6) {
                        String mobileOtp = pop.getText(mobOtp);
                        createMobileOTPValidationReqAndSendToSwitch(mobileOtp);
                        break;
                    }
            }
        }
    }

    /**
     * Restarts the countdown, which disables the resend controls, and then asks for a new OTP with
     * the same card digits.
     */
    public void btnResendOtp(String digit) {
        countDownResendEmail();
        createGenerateMobileOTP(digit);
    }

    /**
     * Manual submit. It sends the same validation request as the watcher, but only after
     * validateOTP accepts the text.
     */
    public void btnVerify(View v) {
        if (!validateOTP()) {
            return;
        } else {
            String mobileOtp = pop.getText(mobOtp);
            createMobileOTPValidationReqAndSendToSwitch(mobileOtp);
        }
    }

    /**
     * Cancels the countdown so that onTick and onFinish do not update views after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Holds the most recent countdown; each call to countDownResendEmail replaces it.
     */
    CountDownTimer resendTimer;

    /**
     * Disables the three resend views for 70 seconds and updates the label once a second. While
     * the resend layout is disabled, its click listener cannot start a second timer; onFinish
     * enables it again.
     */
    public void countDownResendEmail() {
        mob_otp_countdown_text.setEnabled(false);
        mob_otp_resend_otp_layout.setEnabled(false);
        mob_otp_resend_otp_text.setEnabled(false);
        resendTimer = new CountDownTimer(70000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Formats the remaining time as MM:SS. Minutes come straight from the
                // milliseconds, and seconds are the total seconds minus the whole minutes. For
                // 65000 ms left that gives 1 minute and 65 - 60 = 5 seconds, shown as 01:05.
                mob_otp_countdown_text.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            @Override
            public void onFinish() {
                // Clears the label and turns resend back on.
                mob_otp_countdown_text.setText("");
                mob_otp_countdown_text.setEnabled(true);
                mob_otp_resend_otp_layout.setEnabled(true);
                mob_otp_resend_otp_text.setEnabled(true);
            }
        };
        resendTimer.start();
    }


    /**
     * Builds a GenerateOTP request. Each request method in this class follows the same pattern. It
     * takes a fresh document from getFullyFormedDoc, sets the type attribute and appends child
     * elements on TA, forms a normal and a final request string, and hands both to
     * VolleyCallBackRequest together with a listener for the reply.
     */
    public void createGenerateMobileOTP(String digit) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GenerateOTP");

        Element req_Machine_Id = doc.createElement("Machine_Id");
        req_Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(req_Machine_Id);

        Element req_Mobile_num = doc.createElement("Mobile_num");
        req_Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(req_Mobile_num);

        Element req_SMSType = doc.createElement("SMSType");
        req_SMSType.appendChild(doc.createTextNode("RuPay_VerifyCard"));
        TA.appendChild(req_SMSType);

        Element req_Session_Id = doc.createElement("Session_Id");
        req_Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(req_Session_Id);

        // Option1 carries the card digits passed in, either from activityLoaded or from a resend.
        Element req_Option1 = doc.createElement("Option1");
        req_Option1.appendChild(doc.createTextNode(digit));
        TA.appendChild(req_Option1);

        Element req_Date = doc.createElement("Date");
        req_Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(req_Date);

        String req = formNormalRequest(doc);
        String request = formFinalRequest(req);
        VolleyCallBackRequest callBackRequest = new VolleyCallBackRequest(request, req, this);
        callBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject resp = new JSONObject(response);
                    // The response is parsed before processType is checked, so a body that is not
                    // JSON lands in the catch even when processType is 0. Any processType other
                    // than 0 shows the server's Message field. A missing Message also ends in the
                    // catch and its generic dialog.
                    if (processType == 0) {
                        Toast.makeText(RuPayChangeTransactionLimit.this, getAppropriateLangText("otpSentSuccessfully"), Toast.LENGTH_LONG).show();
                    } else {
                        String Message = resp.getString("Message");
                        pop.showDialog(RuPayChangeTransactionLimit.this,
                                getAppropriateLangText("oops"),
                                Message);
                    }
                } catch (Exception e) {
                    pop.showDialog(RuPayChangeTransactionLimit.this,
                            getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }

        });

    }

    /**
     * Sends the entered OTP for validation. The response must parse as JSON before the response
     * code is looked at, so a body that is not JSON shows the generic unavailable dialog whatever
     * the code is.
     */
    public void createMobileOTPValidationReqAndSendToSwitch(String mobileOtp) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "ValidateMobileOTP");

        Element req_Machine_Id = doc.createElement("Machine_Id");
        req_Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(req_Machine_Id);

        Element req_Mobile_num = doc.createElement("Mobile_num");
        req_Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(req_Mobile_num);

        Element req_MobileOTP = doc.createElement("MobileOTP");
        req_MobileOTP.appendChild(doc.createTextNode(mobileOtp));
        TA.appendChild(req_MobileOTP);

        Element req_Date = doc.createElement("Date");
        req_Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(req_Date);

        String req = formNormalRequest(doc);
        String request = formFinalRequest(req);
        VolleyCallBackRequest callBackRequest = new VolleyCallBackRequest(request, req, this);
        callBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject resp = new JSONObject(response);
                    // a four-character reference means the OTP was accepted
                    if (responseCode.length()==4) {
                        // On acceptance the limits screen opens and this activity finishes, so
                        // back navigation does not return to the OTP step.
                        Intent intent = new Intent(RuPayChangeTransactionLimit.this, NewRupayTransactionLimitsActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other response code shows the server's Message. If that field is
                        // missing, getString throws and the catch shows the generic dialog.
                        String Message = resp.getString("Message");
                        pop.showDialog(RuPayChangeTransactionLimit.this,
                                getAppropriateLangText("oops"),
                                Message);
                    }
                } catch (Exception e) {
                    pop.showDialog(RuPayChangeTransactionLimit.this,
                            getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }

        });
    }

    @Override
    public int getView() {
        return R.layout.activity_ru_pay_change_transaction_limit;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("changelimit");
    }

    /**
     * Base-class hook that binds the OTP views through findViewByIds.
     */
    @Override
    public void findViews() {
        findViewByIds();
    }

    public Intent intent;
    private final String referenceNumber = "";
    /**
     * RPIN is filled by the RupayEncryption3DES callback and passed straight into
     * RuPayTransactionLimitUpdate. EncKey is read in activityLoaded and used by the popup, and
     * Hex_XOR is set by the popup's confirm handler.
     */
    private String RPIN = "";
    private String EncKey = "";
    private String Hex_XOR = "";
    Double Trxnlimit = 0.0;
    IntentFilter filter;
    /**
     * True from a successful registerReceiver call until onPause. It prevents the same receiver
     * from being registered twice.
     */
    private boolean smsReceiverRegistered = false;

    /**
     * Sends the final limit update. Only R_PIN and the per-transaction limit arrive as arguments;
     * the per-day and per-month values are read back through the getters. For that reason the
     * popup's confirm handler stores them through the setters before the chain starts.
     */
    public void RuPayTransactionLimitUpdate(String Rpin, String PerTrxnLimit) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RuPayTransactionLimitUpdate");

        Element req_Mobile_num = doc.createElement("Mobile_num");
        req_Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(req_Mobile_num);

        Element req_Machine_Id = doc.createElement("Machine_Id");
        req_Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(req_Machine_Id);

        Element req_Rpin = doc.createElement("R_PIN");
        req_Rpin.appendChild(doc.createTextNode(Rpin));
        TA.appendChild(req_Rpin);

        Element req_ReferenceNumber = doc.createElement("ReferenceNumber");
        req_ReferenceNumber.appendChild(doc.createTextNode(gv.getRupayReferenceNumber()));
        TA.appendChild(req_ReferenceNumber);

        Element req_MaskedCard = doc.createElement("MaskedCard");
        req_MaskedCard.appendChild(doc.createTextNode(gv.getMaskedCardNumber()));
        TA.appendChild(req_MaskedCard);

        Element req_PerTrxnLimit = doc.createElement("PerTrxnLimit");
        req_PerTrxnLimit.appendChild(doc.createTextNode(PerTrxnLimit));
        TA.appendChild(req_PerTrxnLimit);

        Element req_PerDayLimit = doc.createElement("PerDayLimit");
        req_PerDayLimit.appendChild(doc.createTextNode(gv.getRupayPerDayLimit()));
        TA.appendChild(req_PerDayLimit);

        Element req_PerMonthLimit = doc.createElement("PerMonthLimit");
        req_PerMonthLimit.appendChild(doc.createTextNode(gv.getRupayPerMonthLimit()));
        TA.appendChild(req_PerMonthLimit);

        Element req_Session_Id = doc.createElement("Session_Id");
        req_Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(req_Session_Id);

        String req = formNormalRequest(doc);
        String request = formFinalRequest(req);
        VolleyCallBackRequest callBackRequest = new VolleyCallBackRequest(request, req, this);
        callBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject resp = new JSONObject(response);
                    // Here processType 1 is the failure case and every other value is treated as
                    // success. Both dialogs show the server's Message and take MainActivity.class.
                    // A parse failure is only printed, and no dialog appears.
                    if (processType == 1) {
                        pop.showFailureDialog(RuPayChangeTransactionLimit.this,
                                getAppropriateLangText("oops"),
                                resp.get("Message").toString(),
                                MainActivity.class, false);
                    } else {
                        pop.showSuccessDialog(RuPayChangeTransactionLimit.this,
                                getAppropriateLangText("success"),
                                resp.get("Message").toString(), MainActivity.class, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * First step of the PIN chain. The parameters shadow the fields with the same names, so the
     * values passed in are the ones sent. On processType 0 it takes RPIN from the reply and
     * immediately calls RuPayTransactionLimitUpdate with the per-transaction amount carried in
     * Limitamount. Any other processType shows the server's Message.
     */
    public void Rupayencryption3DES(String Hex_XOR, String EncKey, String Limitamount) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RupayEncryption3DES");

        Element req_Machine_Id = doc.createElement("Machine_Id");
        req_Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(req_Machine_Id);

        Element req_Mobile_num = doc.createElement("Mobile_num");
        req_Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(req_Mobile_num);

        Element req_Hex_XOR_Value = doc.createElement("Hex_XOR_Value");
        req_Hex_XOR_Value.appendChild(doc.createTextNode(Hex_XOR));
        TA.appendChild(req_Hex_XOR_Value);

        Element req_Enc_Key = doc.createElement("Enc_Key");
        req_Enc_Key.appendChild(doc.createTextNode(EncKey));
        TA.appendChild(req_Enc_Key);

        Element req_Date = doc.createElement("Date");
        req_Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(req_Date);

        String req = formNormalRequest(doc);
        String request = formFinalRequest(req);
        VolleyCallBackRequest callBackRequest = new VolleyCallBackRequest(request, req, this);
        callBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jso = new JSONObject(response);
                    if (processType == 0) {
                        RPIN = jso.getString("RPIN");
                        RuPayTransactionLimitUpdate(RPIN, Limitamount);
                    } else {
                        pop.showDialog(RuPayChangeTransactionLimit.this,
                                getAppropriateLangText("oops"),
                                jso.getString("Message"));
                    }

                } catch (Exception e) {
                    pop.showDialog(RuPayChangeTransactionLimit.this,
                            getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }

        });
    }


    /**
     * Runs once the screen is ready, and the order matters. The card digits must be derived before
     * the first OTP request uses them. SMS consent and the receiver are set up before the OTP is
     * requested, because consent only covers messages that arrive after it starts.
     */
    @Override
    public void activityLoaded() {
        EncKey = gv.getEncKey();
        MaskedcardNo = gv.getMaskedCardNumber();
        try {
            // For example, a 16-character masked number gives substring(10), its last six
            // characters. Six characters or fewer leave the field at its initial value.
            if (MaskedcardNo.length() > 6) {
                lastsixDigitsofcard = MaskedcardNo.substring(MaskedcardNo.length() - 6);
            }
            // An exception in the consent or receiver setup is only printed. The OTP request below
            // sits outside the try and is still sent.
            startSmsUserConsent();
            registerBroadcastReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        createGenerateMobileOTP(lastsixDigitsofcard);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        // From here on, six characters in the OTP field trigger validation.
        mobOtp.addTextChangedListener(new MyTextWatcher(mobOtp));
        myBroadcast = new OtpSmsReceiver(this);
        mob_otp_resend_otp_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnResendOtp(lastsixDigitsofcard);
            }
        });
        btnSubmitOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnVerify(v);
            }
        });
        // The first countdown starts together with the first OTP request, so resend stays disabled
        // for the first 70 seconds.
        countDownResendEmail();
    }

    private BroadcastReceiver myBroadcast;
    /**
     * Unregisters the SMS receiver. The exception thrown when the receiver is not registered is
     * swallowed, and the flag is reset in either case so onResume registers the receiver again.
     */
    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        try {
            unregisterReceiver(smsBroadcastRecevier);
        } catch (Exception e) {
        }
        smsReceiverRegistered = false;
        if (sa!=null)
            sa.dismiss();
    }

    /**
     * Re-registers through registerSmsReceiver, which does nothing before the receiver exists or
     * while it is still registered.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            registerSmsReceiver();
        } catch (Exception e) {
        }
        view_resumed(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa!=null)
            sa.dismiss();

    }

    /**
     * Shows the OTP block and fills its labels from the localized string table.
     */
    @Override
    public void intializeEditableFields() {
        llOtpAuth.setVisibility(View.VISIBLE);
        otp.setText(getAppropriateLangText("enterotp"));
        otptext.setText(getAppropriateLangText("otpSentchangelimitcard"));
        input_layout_mob_otp.setHint(getAppropriateLangText("enterOTP"));
        mob_otp_resend_otp_text.setText(getAppropriateLangText("resend_otp"));
        btnSubmitOtp.setText(getAppropriateLangText("verify"));
    }

    /**
     * Receives the consent activity result. Only the data being non-null is checked, not
     * resultCode. The SMS text from EXTRA_SMS_MESSAGE is then scanned for the six-digit OTP.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_USER_CONSENT) {
            if (data != null) {
                String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                getOtpFromMessage(message);
            }
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, for the three limits and the PIN. Each limit has a
     * seekbar and a text field: the bar writes into the field, and the confirm button validates
     * the fields, not the bars. The context is cast to Activity to get its inflater, so it must be
     * an Activity.
     */
    public void showUpdatelimitPopup(Context context) {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(false);
        LayoutInflater inflater2 = ((Activity) context).getLayoutInflater();
        final View dialogView2 = inflater2.inflate(R.layout.set_card_limit_popup, null);
        alertDialog.setView(dialogView2);
        alertDialog.setCancelable(false);
        SeekBar Seekbar1 = dialogView2.findViewById(R.id.PerTransactionLimit);
        SeekBar SeekbarPerDayLimit = dialogView2.findViewById(R.id.SeekbarPerDayLimit);
        SeekBar SeekbarPerMonthLimit = dialogView2.findViewById(R.id.SeekbarPerMonthLimit);
        CustomTextView changelimit = dialogView2.findViewById(R.id.changelimit);
        CustomTextView limit = dialogView2.findViewById(R.id.limit);
        CustomTextView limitInfo = dialogView2.findViewById(R.id.limitInfo);
        AppCompatTextView tvminpertrxnlimit = dialogView2.findViewById(R.id.tvminpertrxnlimit);
        AppCompatTextView tvmaxpertrxnlimit = dialogView2.findViewById(R.id.tvmaxpertrxnlimit);

        AppCompatTextView tvminperdaylimit = dialogView2.findViewById(R.id.tvminperdaylimit);
        AppCompatTextView tvmaxperdaylimit = dialogView2.findViewById(R.id.tvmaxperdaylimit);

        AppCompatTextView tvminpermonthlimit = dialogView2.findViewById(R.id.tvminpermonthlimit);
        AppCompatTextView tvmaxpermonthlimit = dialogView2.findViewById(R.id.tvmaxpermonthlimit);

        CustomTextInputLayout inputLayoutTrxnLimit = dialogView2.findViewById(R.id.inputLayoutTrxnLimit);
        CustomTextInputLayout inputLayout_PerDay_TrxnLimit = dialogView2.findViewById(R.id.inputLayout_PerDay_TrxnLimit);
        CustomTextInputLayout inputLayout_PerMonth_TrxnLimit = dialogView2.findViewById(R.id.inputLayout_PerMonth_TrxnLimit);
        CustomEditText etTrxnLimit = dialogView2.findViewById(R.id.etTrxnLimit);
        CustomTextInputLayout inputLayoutRupaypin = dialogView2.findViewById(R.id.inputLayoutRupaypin);
        CustomEditText etPerday_TrxnLimit = dialogView2.findViewById(R.id.etPerday_TrxnLimit);
        CustomEditText etPerMonth_TrxnLimit = dialogView2.findViewById(R.id.etPerMonth_TrxnLimit);
        CustomEditText etPin = dialogView2.findViewById(R.id.etPin);
        CustomAppCompatButton btnCancel = dialogView2.findViewById(R.id.btnCancel);
        CustomAppCompatButton btnConfirm = dialogView2.findViewById(R.id.btnConfirm);

        limit.setText(getAppropriateLangText("limitnote"));
        limit.setPaintFlags(limit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // When all three stored limits are non-empty, they are shown converted to integers.
        // Otherwise the raw strings go into the same localized message.
        if (gv.getRupayPerTrxnLimit() != null && gv.getRupayPerTrxnLimit().length() > 0 && gv.getRupayPerDayLimit() != null && gv.getRupayPerDayLimit().length() > 0
                && gv.getRupayPerMonthLimit() != null && gv.getRupayPerMonthLimit().length() > 0) {
            limitInfo.setText(getAppropriateLangText("rupayalllimitinfo",
                    "" + convertStringTypeDecimalToInteger(gv.getRupayPerTrxnLimit()),
                    "" + convertStringTypeDecimalToInteger(gv.getRupayPerDayLimit()),
                    "" + convertStringTypeDecimalToInteger(gv.getRupayPerMonthLimit())));
        } else {
            limitInfo.setText(getAppropriateLangText("rupayalllimitinfo",
                    gv.getRupayPerTrxnLimit(), gv.getRupayPerDayLimit(), gv.getRupayPerMonthLimit()));
        }
        tvminpertrxnlimit.setText("\u20B9" + gv.getRupayMinLimit());
        tvmaxpertrxnlimit.setText("\u20B9" + gv.getRupayMaxLimit());
        tvminperdaylimit.setText("\u20B9" + gv.getRupayMinLimit());
        tvmaxperdaylimit.setText("\u20B9" + gv.getRupayMaxLimit());
        tvminpermonthlimit.setText("\u20B9" + gv.getRupayMinLimit());
        tvmaxpermonthlimit.setText("\u20B9" + gv.getRupayMaxLimit());

        inputLayoutTrxnLimit.setHint(getAppropriateLangText("ruPayPerTransactionLimit"));
        inputLayout_PerDay_TrxnLimit.setHint(getAppropriateLangText("ruPayPerDayAmountTransferLimit"));
        inputLayout_PerMonth_TrxnLimit.setHint(getAppropriateLangText("ruPayPerMonthAmountTransferLimit"));
        etPerday_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(etPerday_TrxnLimit, inputLayout_PerDay_TrxnLimit));
        etPerMonth_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(etPerMonth_TrxnLimit, inputLayout_PerMonth_TrxnLimit));
        etTrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(etTrxnLimit, inputLayoutTrxnLimit));
        etPin.addTextChangedListener(new ErrorClearingTextWatcher(etPin, inputLayoutRupaypin));

        btnConfirm.setText(getAppropriateLangText("proceed"));
        btnCancel.setText(getAppropriateLangText("Cancel"));

        final AlertDialog alert = alertDialog.create();

        try {
            // Each bar's listener rounds its progress down to a multiple of 500 by integer
            // division before writing it into the matching field. For example, progress 1730
            // becomes 1730 / 500 = 3, and 3 * 500 = 1500.
            Seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seek, int value, boolean b) {
                    // snap to steps of 500
                    value = ((value / 500) * 500);
                    etTrxnLimit.setText(Integer.toString(value));
                }

                public void onStartTrackingTouch(SeekBar seek) {

                }

                public void onStopTrackingTouch(SeekBar seek) {

                }
            });

            SeekbarPerDayLimit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seek, int value, boolean b) {
                    value = ((value / 500) * 500);
                    etPerday_TrxnLimit.setText(Integer.toString(value));
                }

                public void onStartTrackingTouch(SeekBar seek) {

                }

                public void onStopTrackingTouch(SeekBar seek) {
                }
            });

            SeekbarPerMonthLimit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seek, int value, boolean b) {
                    value = ((value / 500) * 500);
                    etPerMonth_TrxnLimit.setText(Integer.toString(value));
                }

                public void onStartTrackingTouch(SeekBar seek) {

                }

                public void onStopTrackingTouch(SeekBar seek) {

                }
            });

            Seekbar1.setProgress(convertStringTypeDecimalToInteger(gv.getRupayPerTrxnLimit()));
            SeekbarPerDayLimit.setProgress(convertStringTypeDecimalToInteger(gv.getRupayPerDayLimit()));
            SeekbarPerMonthLimit.setProgress(convertStringTypeDecimalToInteger(gv.getRupayPerMonthLimit()));

            // SeekBar.setMin exists only from API 26. Below that the bar keeps a minimum of 0, and
            // the min limit is enforced only by the confirm checks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Seekbar1.setMin(convertStringTypeDecimalToInteger(gv.getRupayMinLimit()));
            }else {
                Seekbar1.setProgress(convertStringTypeDecimalToInteger(gv.getRupayPerTrxnLimit()));
            }
            // The per-transaction bar tops out at the per-transaction maximum, while the day and
            // month bars use the general maximum. These match the upper bounds used by the confirm
            // checks.
            Seekbar1.setMax(convertStringTypeDecimalToInteger(gv.getRupayMaxPerTrxnLimit()));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SeekbarPerDayLimit.setMin(convertStringTypeDecimalToInteger(gv.getRupayMinLimit()));
            }else {
                SeekbarPerDayLimit.setProgress(convertStringTypeDecimalToInteger(gv.getRupayPerDayLimit()));
            }
            SeekbarPerDayLimit.setMax(convertStringTypeDecimalToInteger(gv.getRupayMaxLimit()));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SeekbarPerMonthLimit.setMin(convertStringTypeDecimalToInteger(gv.getRupayMinLimit()));
            }else {
                SeekbarPerMonthLimit.setProgress(convertStringTypeDecimalToInteger(gv.getRupayPerMonthLimit()));
            }
            SeekbarPerMonthLimit.setMax(convertStringTypeDecimalToInteger(gv.getRupayMaxLimit()));

            // These lines run after all the bar calls, whose listeners write 500-step values into
            // the same fields. Each field therefore ends up showing its stored limit converted to
            // an integer. If a stored limit is null, length() throws and the catch only prints it,
            // which skips the remaining field updates.
            if (gv.getRupayPerTrxnLimit().length() > 0) {
                etTrxnLimit.setText("" + convertStringTypeDecimalToInteger(gv.getRupayPerTrxnLimit()));
            }
            if (gv.getRupayPerDayLimit().length() > 0) {
                etPerday_TrxnLimit.setText("" + convertStringTypeDecimalToInteger(gv.getRupayPerDayLimit()));

            }
            if (gv.getRupayPerMonthLimit().length() > 0) {
                etPerMonth_TrxnLimit.setText("" + convertStringTypeDecimalToInteger(gv.getRupayPerMonthLimit()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Each field's error is cleared as soon as its text changes, so an error set by the
        // confirm checks disappears on the next edit.
        etPerday_TrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayout_PerDay_TrxnLimit.setErrorEnabled(false);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        etPerMonth_TrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayout_PerMonth_TrxnLimit.setErrorEnabled(false);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        etTrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayoutTrxnLimit.setErrorEnabled(false);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        etPin.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayoutRupaypin.setErrorEnabled(false);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // The checks run in a fixed order and stop at the first failure, which sets the error on
        // that field and focuses it. Each limit must be non-empty and within its min and max. Then
        // the day limit must be at least the per-transaction limit, the month limit at least the
        // per-transaction limit, and the month limit at least the day limit. Last, the PIN must
        // have at least four characters. For example, per-transaction 5000 with per-day 3000, both
        // within range, fails on the day check.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.getText(etTrxnLimit).isEmpty()) {
                    inputLayoutTrxnLimit.setError(getAppropriateLangText("amountnotbeempty"));
                    etTrxnLimit.requestFocus();
                } else if (Double.parseDouble(pop.getText(etTrxnLimit)) < Double.parseDouble(gv.getRupayMinLimit())) {
                    inputLayoutTrxnLimit.setError(getAppropriateLangText("minimumAmount",(gv.getRupayMinLimit())));
                    etTrxnLimit.requestFocus();
                } else if (Double.parseDouble(pop.getText(etTrxnLimit)) > Double.parseDouble(gv.getRupayMaxPerTrxnLimit())) {
                    inputLayoutTrxnLimit.setError(getAppropriateLangText("max_amount_exceed",(gv.getRupayMaxPerTrxnLimit())));
                    etTrxnLimit.requestFocus();
                } else if (pop.getText(etPerday_TrxnLimit).isEmpty()) {
                    inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("amountnotbeempty"));
                    etPerday_TrxnLimit.requestFocus();
                } else if (Double.parseDouble(pop.getText(etPerday_TrxnLimit)) < Double.parseDouble(gv.getRupayMinLimit())) {
                    inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("minimumAmount",(gv.getRupayMinLimit())));
                    etPerday_TrxnLimit.requestFocus();
                } else if (Double.parseDouble(pop.getText(etPerday_TrxnLimit)) > Double.parseDouble(gv.getRupayMaxLimit())) {
                    inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("max_amount_exceed",(gv.getRupayMaxLimit())));
                    etPerday_TrxnLimit.requestFocus();
                } else if (pop.getText(etPerMonth_TrxnLimit).isEmpty()) {
                    inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("amountnotbeempty"));
                    etPerMonth_TrxnLimit.requestFocus();
                } else if (Double.parseDouble(pop.getText(etPerMonth_TrxnLimit)) < Double.parseDouble(gv.getRupayMinLimit())) {
                    inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("minimumAmount",(gv.getRupayMinLimit())));
                    etPerMonth_TrxnLimit.requestFocus();
                } else if (Double.parseDouble(pop.getText(etPerMonth_TrxnLimit)) > Double.parseDouble(gv.getRupayMaxLimit())) {
                    inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("max_amount_exceed",(gv.getRupayMaxLimit())));
                    etPerMonth_TrxnLimit.requestFocus();
                } else if (Double.parseDouble(pop.getText(etPerday_TrxnLimit)) < Double.parseDouble(pop.getText(etTrxnLimit))) {
                    inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("perDaylimitvlidation"));
                    etPerday_TrxnLimit.requestFocus();
                } else if (Double.parseDouble(pop.getText(etPerMonth_TrxnLimit)) < Double.parseDouble(pop.getText(etTrxnLimit))) {
                    inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("permonthandpertrxnvalidation"));
                    etPerMonth_TrxnLimit.requestFocus();
                } else if (Double.parseDouble(pop.getText(etPerMonth_TrxnLimit)) < Double.parseDouble(pop.getText(etPerday_TrxnLimit))) {
                    inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("permonthandperdayvalidation"));
                    etPerMonth_TrxnLimit.requestFocus();
                } else if (pop.getText(etPin).isEmpty()) {
                    inputLayoutRupaypin.setError(getAppropriateLangText("pin_validation_empty"));
                    etPin.requestFocus();
                } else if (pop.getText(etPin).length() < 4) {
                    inputLayoutRupaypin.setError(getAppropriateLangText("pin_validation"));
                    etPin.requestFocus();
                } else {
                    try {
                        // Per-day and per-month go into the stored values now because
                        // RuPayTransactionLimitUpdate reads them back later. The per-transaction
                        // amount travels as an argument instead.
                        String Limitamount = pop.getText(etTrxnLimit);
                        String perdaylimitamount = pop.getText(etPerday_TrxnLimit);

                        gv.setRupayPerDayLimit(perdaylimitamount);
                        String perMonthLimitAmount = pop.getText(etPerMonth_TrxnLimit);
                        gv.setRupayPerMonthLimit(perMonthLimitAmount);
                        // The PIN and the mobile number are each converted to hex and XORed. The
                        // result is kept in Hex_XOR and sent by Rupayencryption3DES together with
                        // EncKey.
                        String C_PIN = CryptoHelper.xorHex(CryptoHelper.pinToHex(etPin.getText().toString()), CryptoHelper.mobileToHex(gv.getMobileNumber()));
                        Hex_XOR = C_PIN;
                        // Any exception from these hex and 3DES helpers lands in the catch before
                        // alert.dismiss runs, so the popup stays open behind the generic dialog.
                        CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(C_PIN), CryptoHelper.hexToBytes(EncKey));
                        alert.dismiss();
                        Rupayencryption3DES(Hex_XOR, EncKey, Limitamount);
                    } catch (Exception ex) {
                        pop.showDialog(RuPayChangeTransactionLimit.this,
                                getAppropriateLangText("oops"),
                                getAppropriateLangText("temporatilyServiceNotAvailable"));
                    }
                }
            }
        });

        // Cancel closes the popup and also finishes this activity.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                finish();
            }
        });
        alert.show();
    }
}
