/*
 * Takes a user through resetting a RuPay card PIN in two stages. First, the server checks a chosen
 * security question and its answer. Then a mobile OTP is generated and validated, and the flow
 * hands off to RupayPINCreate. activityLoaded fills the question spinner and wires the buttons.
 * verifyUpdatesecurity validates the form and calls generateupdatesecurity, whose success reveals
 * the OTP section, starts the resend countdown and requests an OTP through createGenericMobileOTP.
 * The OTP reference returned by that first request is kept in generatedOTPRefID and sent back with
 * each resend and validation, and both network calls treat processType 0 as success.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.OtpSmsReceiver;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RupayPINForgot extends AgentBaseActivity {
    public Intent intent;
    String MaskedcardNo = "";
    /**
     * The last six characters of the masked card number. It is sent as MaskedCard and shown in the
     * OTP statement text, and it stays empty when the masked number has six or fewer characters.
     */
    String lastsixDigitsofcard = "";
    boolean isUpdatesecurity;
    IntentFilter filter;
    Button buttonVerify;
    /**
     * Empty until a successful GenerateOTP response supplies RefID. ResendOTP and ValidateOTP
     * requests send whatever value it holds at that moment.
     */
    String generatedOTPRefID = "";
    /**
     * Overwritten in activityLoaded only when a non-empty reference number is available; otherwise
     * the ReferenceNumber element goes out empty.
     */
    private String referenceNumber = "";
    LinearLayout layout_otp_update, layout_security_update, llOtpAuth;
    CoordinatorLayout coordinatorLayout;
    CustomEditText et_Rupay_pin_change_security_answer;
    CustomTextInputLayout input_layout_mob_otp;
    CustomAppCompatButton btnSubmitOtp;
    CustomTextInputLayout input_layout_rupay_pin_change_security_answer;
    CustomEditText mobOtp;
    /**
     * Holds the most recently started resend countdown so that onDestroy can cancel it.
     */
    CountDownTimer countDownTimer;
    CustomTextView mob_otp_countdown_text, mob_otp_resend_otp_text, otp, otptext, noteChooseSQ;
    CardView mob_otp_resend_otp_layout;
    private BroadcastReceiver myBroadcast;
    String Title = "";
    Spinner spinChangeRupaypinChooseSecurityQuestion;
    /**
     * questionList gets only the parsed questions. questionList1 is the list the spinner actually
     * shows: the placeholder at index 0, followed by everything in questionList.
     */
    ArrayList<String> questionList, questionList1;

    /**
     * Relies on the views and both question lists set up in findViewByIds, since it reads those
     * fields and appends to the lists without creating them.
     */
    @Override
    public void activityLoaded() {

        et_Rupay_pin_change_security_answer.addTextChangedListener(new MyTextWatcher(et_Rupay_pin_change_security_answer));
        MaskedcardNo = gv.getMaskedCardNo();

        // Example: a masked number "XXXXXXXXXX123456" has length 16, so substring(10) keeps
        // "123456". A failure here is only printed, and the rest of the setup still runs.
        try {
            if (MaskedcardNo.length() > 6) {
                this.lastsixDigitsofcard = MaskedcardNo.substring(MaskedcardNo.length() - 6);
            }

            if (gv.getReferenceNumber() != null && gv.getReferenceNumber().length() > 0) {

                referenceNumber = gv.getReferenceNumber();

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        // jsonArray holds a single placeholder object, so the first loop in either branch adds
        // exactly one entry, "Choose Security Question", at spinner index 0. validateFields
        // depends on index 0 being this placeholder.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {

            String spanishQuestData = null;
            String englisQuestData = null;
            JSONArray SecurityQuestionsJson;

            // Without saved user questions, fall back to the general question list
            if (gv.getUserSecurityQuestionData().length() == 0) {
                spanishQuestData = gv.getSecurityQuestionList();
            } else {
                englisQuestData = gv.getUserSecurityQuestionData().toString();
            }

            // In the general list, each object contributes one entry from its "Question" field.
            if (spanishQuestData != null) {
                SecurityQuestionsJson = new JSONArray(spanishQuestData);
                jsonObject.put("Question", "Choose Security Question");
                jsonObject.put("IsActive", "true");
                jsonArray.put(jsonObject);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String spinnerQuest = (object.getString("Question"));
                    questionList1.add(spinnerQuest);
                }
                for (int i = 0; i < SecurityQuestionsJson.length(); i++) {
                    JSONObject object = SecurityQuestionsJson.getJSONObject(i);
                    String spinnerData = object.getString("Question");
                    questionList.add(spinnerData);
                }
                questionList1.addAll(questionList);
                // Selecting position 0 makes the placeholder the initial choice, so the user has
                // to pick a real question to pass validateFields.
                spinChangeRupaypinChooseSecurityQuestion.setAdapter(new ArrayAdapter<String>(RupayPINForgot.this, android.R.layout.simple_spinner_dropdown_item, questionList1));
                spinChangeRupaypinChooseSecurityQuestion.setSelection(0);
            } else {
                // In the user's saved data, each object contributes three questions. For example,
                // one object gives a spinner of four entries: the placeholder plus three
                // questions.
                SecurityQuestionsJson = new JSONArray(englisQuestData);
                jsonObject.put("Question", "Choose Security Question");
                jsonObject.put("IsActive", "true");
                jsonArray.put(jsonObject);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String spinnerQuest = (object.getString("Question"));
                    questionList1.add(spinnerQuest);
                }
                for (int i = 0; i < SecurityQuestionsJson.length(); i++) {
                    JSONObject object = SecurityQuestionsJson.getJSONObject(i);
                    String spinnerData1 = object.getString("Security_Question");
                    String spinnerData2 = object.getString("Security_Question_2");
                    String spinnerData3 = object.getString("Security_Question_3");
                    questionList.add(spinnerData1);
                    questionList.add(spinnerData2);
                    questionList.add(spinnerData3);
                }
                questionList1.addAll(questionList);
                spinChangeRupaypinChooseSecurityQuestion.setAdapter(new ArrayAdapter<String>(RupayPINForgot.this, android.R.layout.simple_spinner_dropdown_item, questionList1));
                spinChangeRupaypinChooseSecurityQuestion.setSelection(0);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        buttonVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyUpdatesecurity(v);
            }
        });

        // This layout is looked up here, not in findViewByIds.
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        mobOtp.addTextChangedListener(new MyTextWatcher(mobOtp));

        myBroadcast = new OtpSmsReceiver(this);
        mob_otp_resend_otp_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A resend reuses the card's last six characters and the current
                // generatedOTPRefID.
                btnResendOtp(lastsixDigitsofcard);

            }
        });

        // This is the manual submit path. MyTextWatcher also submits automatically once six
        // characters are entered.
        btnSubmitOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                btnVerify(view);
            }
        });
    }

    /**
     * Starts the 70-second lockout before sending, so the resend control is disabled while the
     * request is in flight and until the countdown ends.
     */
    public void btnResendOtp(String cardNum) {
        countDownResendEmail();
        String statement = "changing PIN for RuPay Card ending with " + maskString(cardNum, 0, 2, 'X');
        createGenericMobileOTP(cardNum, "ResendOTP", statement, generatedOTPRefID, "");

    }

    /**
     * Only this manual path checks the full six-digit pattern before sending ValidateOTP.
     */
    public void btnVerify(View view) {

        if (!validateOTP()) {
            return;
        }

        String mobotp = pop.getEditTextValue(mobOtp);
        String statement = "changing PIN for RuPay Card ending with " + maskString(lastsixDigitsofcard, 0, 2, 'X');
        createGenericMobileOTP(lastsixDigitsofcard, "ValidateOTP", statement, generatedOTPRefID, mobotp);
    }

    /**
     * Disables the countdown text and both resend controls. The timer runs 70 seconds and ticks
     * once a second, and only onFinish enables them again.
     */
    public void countDownResendEmail() {
        mob_otp_countdown_text.setEnabled(false);
        mob_otp_resend_otp_layout.setEnabled(false);
        mob_otp_resend_otp_text.setEnabled(false);
        countDownTimer = new CountDownTimer(70 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Formats the remaining time as mm:ss. For example, with 65,000 ms left, minutes =
                // 1 and seconds = 65 - 60 = 5, giving "01:05".
                mob_otp_countdown_text.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            @Override
            public void onFinish() {
                // Clearing the text and re-enabling all three views makes resend available again.
                mob_otp_countdown_text.setText("");
                mob_otp_countdown_text.setEnabled(true);
                mob_otp_resend_otp_layout.setEnabled(true);
                mob_otp_resend_otp_text.setEnabled(true);
            }
        }.start();
    }

    /**
     * The second argument, such as "GenerateOTP", goes out as the Statement element and also
     * chooses the response branch, which is why it is final. The third argument, the card
     * description text, goes out as SMSType. The destination mobile number is the same as the
     * sender's.
     */
    public void createGenericMobileOTP(String cardNum, final String statement, String message, String otpRefNo, String mobOTP) {
        Document fullyFormedDoc = getFullyFormedDoc();

        TA.setAttribute("type", "Generic_Mobile_OTP");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", statement));
        TA.appendChild(getElementFromDoc("To_MobileNo", gv.getMobileNumber()));

        TA.appendChild(getElementFromDoc("SMSType", message));

        TA.appendChild(getElementFromDoc("MobileOTP", mobOTP));
        TA.appendChild(getElementFromDoc("OTP_RefID", otpRefNo));
        TA.appendChild(getElementFromDoc("TrxnAmount", ""));
        TA.appendChild(getElementFromDoc("IsWalletCustomer", "1"));
        TA.appendChild(getElementFromDoc("Date", gv.getDate()));

        String normalRequest = formNormalRequest(fullyFormedDoc);
        String finalRequest = formFinalRequest(normalRequest);
        new VolleyCallBackRequest(finalRequest, normalRequest, this).sendRequest(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject jsonResp = new JSONObject(response);
                    // processType 0 is success. The keywords are compared case-insensitively, and
                    // a success for any other keyword does nothing.
                    if (processType == 0) {
                        if (statement.equalsIgnoreCase("GenerateOTP")) {
                            // The stored RefID is used by later resends and validations. If the
                            // key is missing, the catch shows the generic alert and the reference
                            // stays unchanged.
                            generatedOTPRefID = jsonResp.getString("RefID");
                            Toast.makeText(RupayPINForgot.this, getAppropriateLangText("otpSentSuccessfully"), Toast.LENGTH_LONG).show();
                        } else if (statement.equalsIgnoreCase("ResendOTP")) {
                            Toast.makeText(RupayPINForgot.this, getAppropriateLangText("otpResentSuccessfully"), Toast.LENGTH_LONG).show();
                        } else if (statement.equalsIgnoreCase("ValidateOTP")) {
                            // finish() runs before RupayPINCreate starts, so pressing back from
                            // the new screen does not return to this one.
                            finish();
                            intent = new Intent(RupayPINForgot.this, RupayPINCreate.class);
                            startActivity(intent);
                        }
                    } else {
                        // On failure, the server's Message is shown. If Message is absent, the
                        // exception goes to the generic alert below.
                        pop.showAlertDialog(RupayPINForgot.this, getAppropriateLangText("oops"), jsonResp.getString("Message"));
                    }

                } catch (Exception e) {

                    // This also covers a response that is not valid JSON.
                    pop.showAlertDialog(RupayPINForgot.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));

                }

            }
        });
    }

    /**
     * Sends the question and answer that verifyUpdatesecurity stored just before calling this,
     * together with a fixed VerifySecurityQuestionAnswer statement. It therefore has to run after
     * those values are set.
     */
    public void generateupdatesecurity() {
        Document fullyFormedDoc = getFullyFormedDoc();

        TA.setAttribute("type", "RuPayVerifySecurity");
        Element machineID = fullyFormedDoc.createElement("Machine_Id");
        machineID.appendChild(fullyFormedDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineID);

        Element mobile_num = fullyFormedDoc.createElement("Mobile_num");
        mobile_num.appendChild(fullyFormedDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);

        Element statement = fullyFormedDoc.createElement("Statement");
        statement.appendChild(fullyFormedDoc.createTextNode("VerifySecurityQuestionAnswer"));
        TA.appendChild(statement);

        // Only the last six characters are sent here, and the value is empty when the masked
        // number was too short.
        Element maskedCard = fullyFormedDoc.createElement("MaskedCard");
        maskedCard.appendChild(fullyFormedDoc.createTextNode(lastsixDigitsofcard));
        TA.appendChild(maskedCard);

        Element session_id = fullyFormedDoc.createElement("Session_Id");
        session_id.appendChild(fullyFormedDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_id);

        Element date = fullyFormedDoc.createElement("Date");
        date.appendChild(fullyFormedDoc.createTextNode(gv.getDate()));
        TA.appendChild(date);

        Element ReferenceNumber = fullyFormedDoc.createElement("ReferenceNumber");
        ReferenceNumber.appendChild(fullyFormedDoc.createTextNode(referenceNumber));
        TA.appendChild(ReferenceNumber);

        Element SecurityQuestion = fullyFormedDoc.createElement("SecurityQuestion");
        SecurityQuestion.appendChild(fullyFormedDoc.createTextNode(gv.getSecurityQuestion()));
        TA.appendChild(SecurityQuestion);

        Element SecurityAnswer = fullyFormedDoc.createElement("SecurityAnswer");
        SecurityAnswer.appendChild(fullyFormedDoc.createTextNode(gv.getSecurityAnswer()));
        TA.appendChild(SecurityAnswer);

        String normalRequest = formNormalRequest(fullyFormedDoc);
        String finalRequest = formFinalRequest(normalRequest);
        new VolleyCallBackRequest(finalRequest, normalRequest, this).sendRequest(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    // As in createGenericMobileOTP, processType 0 is the only success here.
                    if (processType != 0) {
                        JSONObject jsonResp = new JSONObject(response);
                        pop.showAlertDialog(RupayPINForgot.this, getAppropriateLangText("oops"), jsonResp.get("Message").toString());
                    } else {
                        String statusMsg = new JSONObject(response).getString("Message");
                        Toast.makeText(RupayPINForgot.this, statusMsg, Toast.LENGTH_LONG).show();


                        // After a successful check, the question, answer and submit button are
                        // locked so the verified answer cannot be changed. Then the OTP section is
                        // revealed.
                        layout_security_update.setEnabled(false);
                        spinChangeRupaypinChooseSecurityQuestion.setEnabled(false);
                        et_Rupay_pin_change_security_answer.setEnabled(false);
                        buttonVerify.setEnabled(false);

                        layout_otp_update.setVisibility(View.VISIBLE);
                        String message = "changing PIN for RuPay Card ending with " + maskString(lastsixDigitsofcard, 0, 2, 'X');
                        // The countdown starts before the first OTP request, so resend stays
                        // locked from the first send. The reference and OTP are empty because
                        // neither exists yet.
                        countDownResendEmail();
                        createGenericMobileOTP(lastsixDigitsofcard, "GenerateOTP", message, "", "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showAlertDialog(RupayPINForgot.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });
    }

    /**
     * Accepts exactly six ASCII digits. "12345" and "12345a" fail, set the error and move focus,
     * while "123456" clears any earlier error.
     */
    private boolean validateOTP() {
        if (!pop.getEditTextValue(mobOtp).matches("[0-9]{6}")) {
            input_layout_mob_otp.setError(getAppropriateLangText("enterValidTP"));
            mobOtp.requestFocus();
            return false;
        } else
            input_layout_mob_otp.setErrorEnabled(false);

        return true;
    }


    @Override
    public void intializeEditableFields() {

        // The OTP section stays hidden until generateupdatesecurity succeeds.
        layout_otp_update.setVisibility(View.GONE);
        llOtpAuth.setVisibility(View.VISIBLE);
        otp.setText(getAppropriateLangText("forgotPIN"));
        otptext.setText(getAppropriateLangText("otpSentResetRupaypin"));
        input_layout_mob_otp.setHint(getAppropriateLangText("enterOTP"));
        mob_otp_resend_otp_text.setText(getAppropriateLangText("resend_otp"));
        buttonVerify.setText(getAppropriateLangText("submit"));
        btnSubmitOtp.setText(getAppropriateLangText("verifyOTP"));
        noteChooseSQ.setText(getAppropriateLangText("note_choose_the_security_question_answer_you_opted_earlier"));
        input_layout_rupay_pin_change_security_answer.setHint(getAppropriateLangText("enter_answer"));
    }

    @Override
    protected void onPause() {
        // The AgentBaseActivity hook runs before super.onPause(), and sa is dismissed only when it
        // has been set. onStop repeats the same null check.
        AgentBaseActivity.view_paused();
        super.onPause();
        if (sa != null)
            sa.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null)
            sa.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching the views of a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("forgotPIN");
    }

    @Override
    public int getView() {
        return R.layout.activity_rupay_pinforgot;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * One watcher class serves both edit fields and decides what to do from the id of the view it
     * was created with.
     */
    private class MyTextWatcher implements TextWatcher {

        private final View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.mobOtp:
                    // Validate automatically once all six OTP digits are entered
                    if (mobOtp.length() == 6) {
                        // This path checks only the length, not the digit pattern. It runs on
                        // every edit that leaves exactly six characters, so replacing one digit of
                        // a full code sends another ValidateOTP.
                        String mobotp = pop.getEditTextValue(mobOtp);
                        String statement = "changing PIN for RuPay Card ending with " + maskString(lastsixDigitsofcard, 0, 2, 'X');
                        createGenericMobileOTP(lastsixDigitsofcard, "ValidateOTP", statement, generatedOTPRefID, mobotp);
                    }
                    break;
                case R.id.et_Rupay_pin_change_security_answer:
                    // Typing in the answer field clears the length error that validateFields may
                    // have set.
                    input_layout_rupay_pin_change_security_answer.setErrorEnabled(false);
                    break;
            }
        }
    }

    private void findViewByIds() {
        llOtpAuth = (LinearLayout) findViewById(R.id.llOtpAuth);
        mobOtp = (CustomEditText) findViewById(R.id.mobOtp);
        et_Rupay_pin_change_security_answer = (CustomEditText) findViewById(R.id.et_Rupay_pin_change_security_answer);
        input_layout_mob_otp = (CustomTextInputLayout) findViewById(R.id.input_layout_mob_otp);
        input_layout_rupay_pin_change_security_answer = (CustomTextInputLayout) findViewById(R.id.input_layout_rupay_pin_change_security_answer);
        mob_otp_countdown_text = (CustomTextView) findViewById(R.id.mob_otp_countdown_text);
        mob_otp_resend_otp_layout = (CardView) findViewById(R.id.mob_otp_resend_otp_layout);
        mob_otp_resend_otp_text = (CustomTextView) findViewById(R.id.mob_otp_resend_otp_text);
        noteChooseSQ = (CustomTextView) findViewById(R.id.noteChooseSQ);
        layout_otp_update = (LinearLayout) findViewById(R.id.layout_otp_update);
        layout_security_update = (LinearLayout) findViewById(R.id.layout_security_update);
        otp = (CustomTextView) findViewById(R.id.otp);
        otptext = (CustomTextView) findViewById(R.id.otptext);
        btnSubmitOtp = (CustomAppCompatButton) findViewById(R.id.btnSubmitOtp);
        buttonVerify = (Button) findViewById(R.id.buttonVerify);
        spinChangeRupaypinChooseSecurityQuestion = (Spinner) findViewById(R.id.spinChangeRupaypinChooseSecurityQuestion);
        // The lists are created here because activityLoaded appends to them and never creates them
        // itself.
        questionList = new ArrayList<String>();
        questionList1 = new ArrayList<String>();
    }

    /**
     * A position of 0 or less covers both the placeholder and -1, the value for no selection. The
     * answer needs at least three characters, so "ab" fails and gets an inline error.
     */
    public boolean validateFields() {

        if (spinChangeRupaypinChooseSecurityQuestion.getSelectedItemPosition() <= 0) {
            // Shows the error in red inside the spinner's selected row. That view can be null when
            // the spinner has no items, so the toast below is the only message that always
            // appears.
            TextView errorText = (TextView) spinChangeRupaypinChooseSecurityQuestion.getSelectedView();
            if (errorText != null) {
                errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
                errorText.setTextColor(Color.RED);
            }
            Toast.makeText(this, getAppropriateLangText("chooseSecurityQuestion"), Toast.LENGTH_LONG).show();
            return false;
        } else if (pop.getEditTextValue(et_Rupay_pin_change_security_answer).length() < 3) {
            input_layout_rupay_pin_change_security_answer.setError(getAppropriateLangText("securityAnsValidation"));
            et_Rupay_pin_change_security_answer.requestFocus();
            return false;
        }
        return true;
    }

    public void verifyUpdatesecurity(View view) {
        if (!validateFields()) {
            return;
        } else {

            // Reads the displayed text of the selected entry, so the question sent to the server
            // is exactly the string shown in the spinner.
            String quest = spinChangeRupaypinChooseSecurityQuestion.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion.getSelectedItemPosition()).toString();
            gv.setSecurityQuestion(quest);
            gv.setSecurityAnswer(pop.getEditTextValue(et_Rupay_pin_change_security_answer));
            generateupdatesecurity();
        }
    }
}
