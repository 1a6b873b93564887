/*
 * Runs a RuPay card unblock screen as a chain of server requests. It asks for an OTP tied to the
 * card's last six digits, then validates the OTP the user enters, asks for a four-digit card PIN,
 * sends the PIN XORed with the mobile number for 3DES encryption, and finally posts the unblock
 * request with the returned RPIN. Each step is a VolleyCallBackRequest. The OTP-validation and
 * encryption listeners move on only when processType is 0, and error responses show the server
 * Message or a generic text. generatedOTPRefID, Hex_XOR and RPIN carry values between steps, and a
 * 70-second CountDownTimer gates the resend control.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CryptoHelper;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.OtpSmsReceiver;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Request building and sending, the PIN dialog widgets and localized text all come from
 * AgentBaseActivity. The view fields below must be assigned by findViewByIds before activityLoaded
 * runs, since it dereferences them directly.
 */
public class RupayUnblockCard extends AgentBaseActivity {

    String MaskedcardNo = "";
    /**
     * Holds the last six characters of the masked card number and stays empty when the masked
     * number has six or fewer. The OTP calls pass it as the card argument and use it, through
     * maskString, in their descriptive text.
     */
    String lastsixDigitsofcard = "";
    CoordinatorLayout coordinatorLayout;
    LinearLayout llOtpAuth;
    CustomEditText  mobOtp;
    CountDownTimer resendTimer;
    CustomTextInputLayout input_layout_mob_otp;
    CustomTextView mob_otp_countdown_text, mob_otp_resend_otp_text, otp, otptext;
    CardView mob_otp_resend_otp_layout;
    private final String referenceNumber = "";
    /**
     * Set from the encryption response and passed straight into placeCardunblockRequest.
     */
    private String RPIN = "";
    private String EncKey = "";
    /**
     * XOR of the PIN hex and the mobile-number hex, computed when the PIN is confirmed and sent in
     * the encryption request.
     */
    String  Hex_XOR = "";
    CustomAppCompatButton  btnSubmitOtp;
    private BroadcastReceiver myBroadcast;
    IntentFilter filter;
    /**
     * Empty until a GenerateOTP response succeeds with a RefID. ResendOTP and ValidateOTP requests
     * send whatever value it holds at that moment.
     */
    String generatedOTPRefID="";
    public Intent intent;
    /**
     * Derives lastsixDigitsofcard with substring(length - 6), so a 16-character masked number
     * ending in 567890 gives "567890". It then fires the first GenerateOTP request and starts the
     * resend countdown, so the resend control is disabled from the start.
     */
    @Override
    public void activityLoaded() {
        EncKey = gv.getEncKey();
        MaskedcardNo = gv.getMaskedCardNumber();
        // A null masked number throws inside this try and is caught, leaving lastsixDigitsofcard
        // empty. A number of exactly six characters is also left empty, because the test is
        // strictly greater than six.
        try {
            if (MaskedcardNo.length() > 6) {
                lastsixDigitsofcard = MaskedcardNo.substring(MaskedcardNo.length() -6);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        createGenericMobileOTP(lastsixDigitsofcard,"GenerateOTP","verifying RuPay Card ending with "+maskString(lastsixDigitsofcard, 0,2, 'X'),"","");
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        // Typing the sixth character sends validation on its own, without pressing the button.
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
        countDownResendEmail();
    }
    /**
     * afterTextChanged ignores every view except mobOtp and sends ValidateOTP with the stored
     * generatedOTPRefID as soon as the field holds exactly six characters. It does not apply the
     * digit-only check that validateOTP uses.
     */
    private class MyTextWatcher implements TextWatcher {

        private final View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable s) {
            int i = view.getId();

                if (i == R.id.mobOtp) {
                    if (mobOtp.length() == 6) {
                        String OTP = pop.getEditTextValue(mobOtp);
                        createGenericMobileOTP(lastsixDigitsofcard,"ValidateOTP","verifying RuPay Card ending with "+maskString(lastsixDigitsofcard, 0,2, 'X'),generatedOTPRefID,OTP);

                    }
                }

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
    /**
     * Restarts the 70-second countdown before sending, so the resend control is disabled again at
     * once. The request reuses generatedOTPRefID, since the ResendOTP response branch never reads
     * a new RefID.
     */
    public void btnResendOtp(String cardnumber) {

        countDownResendEmail();
        createGenericMobileOTP(cardnumber,"ResendOTP","verifying RuPay Card ending with "+maskString(cardnumber, 0,2, 'X'),generatedOTPRefID,"");

    }
    /**
     * Sends the same ValidateOTP request as the text watcher, but only after validateOTP accepts
     * the field.
     */
    public void btnVerify(View v) {
        if (!validateOTP()) {
            return;
        }

        String OTP = pop.getEditTextValue(mobOtp);
        createGenericMobileOTP(lastsixDigitsofcard,"ValidateOTP","verifying RuPay Card ending with "+maskString(lastsixDigitsofcard, 0,2, 'X'),generatedOTPRefID,OTP);

    }
    /**
     * matches requires the whole string to fit, so only exactly six ASCII digits pass. "12345", ""
     * or "12a456" set the error, return focus to the field and return false, while success clears
     * the error state.
     */
    private boolean validateOTP() {
        String otpval = pop.getEditTextValue(mobOtp);
        if (!otpval.matches("[0-9]{6}")) {
            input_layout_mob_otp.setError(getAppropriateLangText("enterValidTP"));
            mobOtp.requestFocus();
            return false;
        } else {
            input_layout_mob_otp.setErrorEnabled(false);
        }

        return true;
    }
    /**
     * Disables the countdown text and resend controls, then counts down 70 seconds in one-second
     * ticks. A running timer is cancelled first so two timers never update the same views.
     */
    public void countDownResendEmail() {
        mob_otp_countdown_text.setEnabled(false);
        mob_otp_resend_otp_layout.setEnabled(false);
        mob_otp_resend_otp_text.setEnabled(false);
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        resendTimer = new CountDownTimer(70000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows mm:ss. At 65000 ms, toMinutes gives 1 and toSeconds gives 65, so 65 - 60 =
                // 5 and the text reads "01:05".
                mob_otp_countdown_text.setText("" + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }
            // Clears the text and re-enables the controls; this is the only place they are enabled
            // again.
            @Override
            public void onFinish() {
                mob_otp_countdown_text.setText("");
                mob_otp_countdown_text.setEnabled(true);

                mob_otp_resend_otp_layout.setEnabled(true);
                mob_otp_resend_otp_text.setEnabled(true);

            }
        }.start();
    }
    /**
     * Builds the Generic_Mobile_OTP XML with the statement, descriptive text, OTP and reference
     * ID. formNormalRequest and formFinalRequest turn it into the two strings
     * VolleyCallBackRequest sends. Statement is final so the listener can branch on which step
     * answered.
     */
    public void createGenericMobileOTP(String MaskedCard, final String Statement, String SMSType, String OTP_RefID, String Mobileotp) {
        String normalRequest = "", finalrequest = "";
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Generic_Mobile_OTP");

        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", Statement));
        TA.appendChild(getElementFromDoc("To_MobileNo", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("SMSType", SMSType));
        TA.appendChild(getElementFromDoc("MobileOTP", Mobileotp));
        TA.appendChild(getElementFromDoc("OTP_RefID", OTP_RefID));
        TA.appendChild(getElementFromDoc("TrxnAmount", ""));
        // TrxnAmount is empty and IsWalletCustomer is "1" for every OTP statement.
        TA.appendChild(getElementFromDoc("IsWalletCustomer", "1"));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        normalRequest = formNormalRequest(doc);
        finalrequest = formFinalRequest(normalRequest);
        new VolleyCallBackRequest(finalrequest, normalRequest, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject resultjsonobj = new JSONObject(response);
                    // processType 0 counts as success: GenerateOTP stores RefID, ResendOTP only
                    // shows a toast, and ValidateOTP opens the PIN dialog. Any other value shows
                    // the server Message.
                    if(processType==0){
                        if (Statement.equalsIgnoreCase("GenerateOTP")){
                            // If RefID is absent, getString throws, the catch shows the generic
                            // alert and generatedOTPRefID keeps its previous value.
                            generatedOTPRefID=resultjsonobj.getString("RefID");
                            Toast.makeText(RupayUnblockCard.this, getAppropriateLangText("otpSentSuccessfully"), Toast.LENGTH_LONG).show();

                        }else if (Statement.equalsIgnoreCase("ResendOTP")){
                            Toast.makeText(RupayUnblockCard.this, getAppropriateLangText("otpResentSuccessfully"), Toast.LENGTH_LONG).show();
                        }else if (Statement.equalsIgnoreCase("ValidateOTP")){
                            ProceedwithCardPin();
                        }
                    }else{
                        String message = resultjsonobj.getString("Message");
                        pop.showAlertDialog(RupayUnblockCard.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {

                    // Also reached when the response is not JSON or a failure response lacks
                    // Message.
                    pop.showAlertDialog(RupayUnblockCard.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Shows the dialog from getRupayPINFromUser and wires its confirm, cancel and forgot-PIN
     * controls. The dialog stays open until a four-character PIN is confirmed or cancel is
     * pressed.
     */
    public void ProceedwithCardPin() {
        final androidx.appcompat.app.AlertDialog dialog = getRupayPINFromUser(RupayUnblockCard.this,getAppropriateLangText("confirm_your_pin"));
        // create Rpin
        btn_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.hideKeyboard(RupayUnblockCard.this, v);
                // A wrong length sets the error and returns before dismissing, so the user retries
                // in the same dialog.
                if (pop.getEditTextValue(et_confirmRupaypin).length() != 4) {
                    input_layout_utility_confirmRupaypin.setError(getAppropriateLangText("enterValidRupayPin"));
                    et_confirmRupaypin.requestFocus();
                    return;
                } else {
                    dialog.dismiss();
                }

                // CryptoHelper turns the PIN and the mobile number into hex and XORs them. The
                // result goes to the server with EncKey in Rupayencryption3DES.
                Hex_XOR = CryptoHelper.xorHex(CryptoHelper.pinToHex(pop.getEditTextValue(et_confirmRupaypin)), CryptoHelper.mobileToHex(gv.getMobileNumber()));
                try {
                    CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(Hex_XOR), CryptoHelper.hexToBytes(EncKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Rupayencryption3DES(Hex_XOR, EncKey);
            }
        });
        btn_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Opens RupayPINForgot without dismissing the dialog or finishing this activity.
        forgotRupaypinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rupay_forgot_pin = new Intent(RupayUnblockCard.this, RupayPINForgot.class);
                startActivity(rupay_forgot_pin);
            }
        });
    }
    /**
     * Sends Hex_XOR and EncKey as a RupayEncryption3DES request. On processType 0 the response's
     * RPIN is stored and passed directly to placeCardunblockRequest. Otherwise Message is shown,
     * or the generic text via optString when Message is absent.
     */
    public void Rupayencryption3DES(String Hex_XOR, String EncKey) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RupayEncryption3DES");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Hex_XOR_Value = doc.createElement("Hex_XOR_Value");
        Hex_XOR_Value.appendChild(doc.createTextNode(Hex_XOR));
        TA.appendChild(Hex_XOR_Value);

        Element Enc_Key = doc.createElement("Enc_Key");
        Enc_Key.appendChild(doc.createTextNode(EncKey));
        TA.appendChild(Enc_Key);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String normalRequest = "", finalrequest = "";
        normalRequest = formNormalRequest(doc);
        finalrequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequest(finalrequest, normalRequest, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject mainobj = new JSONObject(response);
                    if (processType == 0) {
                        RPIN = mainobj.getString("RPIN");
                        placeCardunblockRequest(RPIN);
                    } else {
                        pop.showAlertDialog(RupayUnblockCard.this, getAppropriateLangText("oops"), mainobj.optString("Message", getAppropriateLangText("temporatilyServiceNotAvailable")));
                    }
                } catch (Exception e) {
                    pop.showAlertDialog(RupayUnblockCard.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Sends the final RuPayUnblockRequest with the RPIN, the reference number, the full masked
     * card number and the session ID. Unlike the OTP requests it carries no Date element.
     */
    public void placeCardunblockRequest(String RPIN) {
        String normalRequest = "", finalrequest = "";
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RuPayUnblockRequest");

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element R_PIN = doc.createElement("R_PIN");
        R_PIN.appendChild(doc.createTextNode(RPIN));
        TA.appendChild(R_PIN);

        Element ReferenceNumber = doc.createElement("ReferenceNumber");
        ReferenceNumber.appendChild(doc.createTextNode(gv.getReferenceNumber()));
        TA.appendChild(ReferenceNumber);

        Element MaskedCard = doc.createElement("MaskedCard");
        MaskedCard.appendChild(doc.createTextNode(gv.getMaskedCardNumber()));
        TA.appendChild(MaskedCard);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        normalRequest = formNormalRequest(doc);
        finalrequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequest(finalrequest, normalRequest,this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject resultjsonobj = new JSONObject(response);
                    // Message is read before processType is checked, so a response without it
                    // falls to the catch whatever the outcome.
                    String msg = resultjsonobj.get("Message").toString();
                    // Only processType 1 counts as failure here; 0 and any other value show the
                    // success dialog, and both dialogs are given MainActivity.class.
                    if (processType == 1) {
                        pop.showFailureDialog(RupayUnblockCard.this, getAppropriateLangText("oops"), msg, MainActivity.class, false);
                    } else {
                        pop.showSuccessDialog(RupayUnblockCard.this, getAppropriateLangText("success"), msg, MainActivity.class, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showAlertDialog(RupayUnblockCard.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }
    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if(sa!=null){
            sa.dismiss();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(RupayUnblockCard.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(RupayUnblockCard.this);
        if(sa!=null){
            sa.dismiss();
        }
    }
    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps onTick and onFinish from touching this activity's views after
        // it is destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }
    @Override
    public int getView() {
        return R.layout.activity_rupay_card_block_otp;
    }
    @Override
    public void findViews() {
        findViewByIds();
    }
    /**
     * Makes the OTP section visible and fills each label, hint and button text through
     * getAppropriateLangText.
     */
    @Override
    public void intializeEditableFields() {
        llOtpAuth.setVisibility(View.VISIBLE);
        otp.setText(getAppropriateLangText("enterotp"));
        otptext.setText(getAppropriateLangText("otpSentunblockcard"));
        input_layout_mob_otp.setHint(getAppropriateLangText("enterOTP"));
        mob_otp_resend_otp_text.setText(getAppropriateLangText("resend_otp"));
        btnSubmitOtp.setText(getAppropriateLangText("verify"));
    }
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }
    @Override
    public String pageTitle() {
        return getAppropriateLangText("Unblockcard");
    }

    /**
     * Assigns the view fields the OTP flow uses; coordinatorLayout is looked up separately in
     * activityLoaded.
     */
    private void findViewByIds() {
        llOtpAuth = (LinearLayout) findViewById(R.id.llOtpAuth);
        mobOtp = (CustomEditText) findViewById(R.id.mobOtp);
        input_layout_mob_otp = (CustomTextInputLayout) findViewById(R.id.input_layout_mob_otp);
        mob_otp_countdown_text = (CustomTextView) findViewById(R.id.mob_otp_countdown_text);
        mob_otp_resend_otp_layout = (CardView) findViewById(R.id.mob_otp_resend_otp_layout);
        mob_otp_resend_otp_text = (CustomTextView) findViewById(R.id.mob_otp_resend_otp_text);
        otp = (CustomTextView) findViewById(R.id.otp);
        otptext = (CustomTextView) findViewById(R.id.otptext);
        btnSubmitOtp = (CustomAppCompatButton) findViewById(R.id.btnSubmitOtp);
    }
}
