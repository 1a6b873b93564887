/*
 * Resets a RuPay card PIN in two stages: the user answers a security question, then confirms a
 * mobile OTP. activityLoaded derives the card suffix, fills the question spinner, requests a first
 * OTP and starts the resend countdown. A submitted question and answer pass through validateFields
 * and verifyUpdatesecurity to generateupdatesecurity; on success that disables those inputs and
 * requests a fresh OTP. Every OTP step goes through createGenericMobileOTP, which keeps the RefID
 * from a generate response in otpRefId for later resend and validate calls. A validated OTP opens
 * NCMCPinCreate and finishes this screen.
 */
package com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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

import androidx.appcompat.widget.Toolbar;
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

public class NCMCForgotPin extends AgentBaseActivity {
    private BroadcastReceiver activityReceiver;
    CustomEditText otpEditText;
    CustomEditText securityAnswerEditText;
    CustomTextInputLayout otpInputLayout, securityAnswerInputLayout;
    CustomTextView otpCountdownText;
    ArrayList<String> serverQuestions, spinnerQuestions;
    CustomTextView noteText,resendOtpText,otpLabel,otpHintText;
    CustomAppCompatButton submitOtpButton;
    CoordinatorLayout coordinatorLayout;
    /**
     * Sent as ReferenceNumber by generateupdatesecurity. It stays empty unless
     * gv.getRupayReferenceNo() returns a non-empty value at load.
     */
    private String referenceId = "" ;
    String cardNumber = "";
    /**
     * Holds the last six characters of the masked card and is used in every OTP request and as
     * MaskedCard. It stays empty when the masked card has six or fewer characters.
     */
    String cardSuffix = "";
    /**
     * Set only from the RefID of a successful GenerateOTP response. ResendOTP and ValidateOTP send
     * it back, so before that response arrives they send an empty value.
     */
    String otpRefId = ""   ;
    String pendingValue = "";
  public   Intent nextIntent;
    LinearLayout otpAuthLayout;
    LinearLayout otpUpdateLayout;
    LinearLayout securityUpdateLayout;
    Spinner questionSpinner;
    Button verifyButton;
    CardView resendOtpLayout;
    /**
     * Kept as a field so that a new countdown, a successful validation and onDestroy can each
     * cancel the running timer.
     */
    private CountDownTimer resendTimer;
    @Override
    protected void onDestroy() {
        // Cancelling here stops onTick and onFinish from updating the views of a destroyed
        // activity.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }
    @Override
    public void activityLoaded() {
        securityAnswerEditText.addTextChangedListener(new FieldTextWatcher(securityAnswerEditText));
        cardNumber=gv.getMaskedCard();
        try {
            // For a 16-character masked card the suffix is characters 10 to 15. A card of exactly
            // six characters keeps the empty suffix because the test is strictly greater. A null
            // card throws inside the try, which also skips the reference lookup.
            if(cardNumber.length()>6)
            {
                cardSuffix=cardNumber.substring(cardNumber.length()-6);
            }
            if (gv.getRupayReferenceNo() != null && gv.getRupayReferenceNo().length() > 0) {
                referenceId = gv.getRupayReferenceNo();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        //Create OTP
        createGenericMobileOTP(cardSuffix,"GenerateOTP","changing PIN for RuPay Card ending with "+maskString(cardSuffix,0,2,'X'),"","");

        JSONArray securityQuestionResponse = new JSONArray();
        JSONObject securityQuestionResponseObj = new JSONObject();
        try {
            String securityQuestion = null;
            String securityQuestionn = null;
            // An empty gv.getSecurityQuestions() makes gv.getSecurityQuestion() the source, and
            // that value must parse as an array of objects with a Question key. Otherwise each
            // object in the list supplies three questions.
            if (gv.getSecurityQuestions().length() == 0) {
                securityQuestion = gv.getSecurityQuestion();
            } else securityQuestionn = gv.getSecurityQuestions().toString();

            if (securityQuestion != null) {
                JSONArray jsonArrayq = new JSONArray(securityQuestion);


                // The placeholder always goes in first, so spinner position 0 is never a real
                // question, and validateFields rejects it. With three server questions the spinner
                // holds four entries.
                securityQuestionResponseObj.put("Question", "Choose Security Question");
                securityQuestionResponseObj.put("IsActive", "true");
                securityQuestionResponse.put(securityQuestionResponseObj);

                for (int j = 0; j < securityQuestionResponse.length(); j++) {
                    String one = securityQuestionResponse.getJSONObject(j).getString("Question");
                    spinnerQuestions.add(one);
                }
                for (int j = 0; j < jsonArrayq.length(); j++) {
                    String one = jsonArrayq.getJSONObject(j).getString("Question");
                    serverQuestions.add(one);
                }
                spinnerQuestions.addAll(serverQuestions);
                ArrayAdapter adp1 = new ArrayAdapter(NCMCForgotPin.this, android.R.layout.simple_spinner_dropdown_item, spinnerQuestions);
                questionSpinner.setAdapter(adp1);
                questionSpinner.setSelection(0);
            } else {
                JSONArray jsonArrayQ = new JSONArray(securityQuestionn);
                securityQuestionResponseObj.put("Question", "Choose Security Question");
                securityQuestionResponseObj.put("IsActive", "true");
                securityQuestionResponse.put(securityQuestionResponseObj);

                for (int j = 0; j < securityQuestionResponse.length(); j++) {
                    String one = securityQuestionResponse.getJSONObject(j).getString("Question");
                    spinnerQuestions.add(one);
                }
                // Each server object adds three entries, so two objects give six questions after
                // the placeholder.
                for (int j = 0; j < jsonArrayQ.length(); j++) {
                    JSONObject jsonObject = jsonArrayQ.getJSONObject(j);
                    String two = jsonObject.getString("Security_Question");
                    String three = jsonObject.getString("Security_Question_2");
                    String four = jsonObject.getString("Security_Question_3");

                    serverQuestions.add(two);
                    serverQuestions.add(three);
                    serverQuestions.add(four);
                }

                spinnerQuestions.addAll(serverQuestions);
                ArrayAdapter adp1 = new ArrayAdapter(NCMCForgotPin.this, android.R.layout.simple_spinner_dropdown_item, spinnerQuestions);
                questionSpinner.setAdapter(adp1);
                questionSpinner.setSelection(0);
            }

        } catch (Exception e) {
            // A parse error or missing key lands here before setAdapter runs, so the spinner gets
            // no entries. The OTP request sent above still proceeds.
            e.printStackTrace();
        }

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyUpdatesecurity(v);
            }
        });
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        otpEditText.addTextChangedListener(new FieldTextWatcher(otpEditText));
        activityReceiver = new OtpSmsReceiver(NCMCForgotPin.this);

        resendOtpLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnResendOtp(cardSuffix);
            }
        });

        submitOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnVerify(v);
            }
        });
        // Starting the countdown at load matches the GenerateOTP request sent above, so resend
        // stays disabled until the first timer finishes.
        countDownResendEmail();

    }

    /**
     * Restarts the countdown before sending, so the resend controls are disabled again while the
     * request is pending. The parameter shadows the field of the same name.
     */
    public void btnResendOtp(String cardSuffix) {
        countDownResendEmail();
        createGenericMobileOTP(cardSuffix,"ResendOTP","changing PIN for RuPay Card ending with "+maskString(cardSuffix,0,2,'X'),otpRefId,"");
    }
    private boolean validateOTP() {
        String input = pop.getTrimmedEditText(otpEditText);
        // Requires exactly six ASCII digits after trimming: "123456" passes, while "12345" and
        // "12a456" fail.
        if (!input.matches("[0-9]{6}")) {
            otpInputLayout.setError(getAppropriateLangText("enterValidTP"));
            otpEditText.requestFocus();
            return false;
        } else {
            otpInputLayout.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * This is the button path. The text watcher sends the same ValidateOTP request automatically
     * once six characters are typed.
     */
    public void btnVerify(View v) {
        if (!validateOTP()) {
            return;
        }

        String otpValue = pop.getTrimmedEditText(otpEditText);
        createGenericMobileOTP(cardSuffix,"ValidateOTP","changing PIN for RuPay Card ending with "+maskString(cardSuffix,0,2,'X'),otpRefId,otpValue);
    }

    /**
     * Disables every resend control for 70 000 ms and shows the time left as mm:ss. For example,
     * 65 000 ms left shows 01:05. The controls are re-enabled only in onFinish. Each call cancels
     * any running timer and starts a new one.
     */
    public void countDownResendEmail()
    {
        otpCountdownText.setEnabled(false);
        resendOtpLayout.setEnabled(false);
        resendOtpText.setEnabled(false);
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        resendTimer = new CountDownTimer(70000, 1000) {
            public void onTick(long millisUntilFinished) {
                otpCountdownText.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }
            public void onFinish() {
                otpCountdownText.setText("");
                otpCountdownText.setEnabled(true);
                resendOtpLayout.setEnabled(true);
                resendOtpText.setEnabled(true);
            }
        }.start();
    }


    /**
     * Builds one Generic_Mobile_OTP request and sends it. Statement picks the operation, and the
     * callback also captures it to decide what success means. Generate calls pass an empty
     * OTP_RefID and MobileOTP; resend passes otpRefId; validate passes otpRefId and the typed
     * code. SMSType carries the caller's descriptive text, and the registered mobile goes into
     * both Mobile_num and To_MobileNo.
     */
    public void createGenericMobileOTP(String cardSuffix, String Statement, String SMSType, String OTP_RefID, String MobileOTP)
    {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Generic_Mobile_OTP");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getNcmcRegisteredMobile()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", Statement));
        TA.appendChild(getElementFromDoc("To_MobileNo", gv.getNcmcRegisteredMobile()));
        TA.appendChild(getElementFromDoc("SMSType", SMSType));
        TA.appendChild(getElementFromDoc("MobileOTP", MobileOTP));
        TA.appendChild(getElementFromDoc("OTP_RefID", OTP_RefID));
        TA.appendChild(getElementFromDoc("TrxnAmount", ""));
        TA.appendChild(getElementFromDoc("IsWalletCustomer", "1"));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));


        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, normalRequest, NCMCForgotPin.this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try
                {
                    // The response is parsed before processType is checked, so a non-JSON body on
                    // either branch ends in the generic service error below.
                    JSONObject jsonObject = new JSONObject(response);
                    // Only processType 0 counts as success. Any other code shows the server's
                    // "Message" text.
                    if(processType==0) {
                        if (Statement.equalsIgnoreCase("GenerateOTP")) {
                            // A missing RefID throws and shows the generic error, leaving otpRefId
                            // unchanged.
                            otpRefId = jsonObject.getString("RefID");
                            Toast.makeText(NCMCForgotPin.this, getAppropriateLangText("otpSentSuccessfully"), Toast.LENGTH_LONG).show();

                        } else if (Statement.equalsIgnoreCase("ResendOTP")) {
                            Toast.makeText(NCMCForgotPin.this, getAppropriateLangText("otpResentSuccessfully"), Toast.LENGTH_LONG).show();
                        } else if (Statement.equalsIgnoreCase("ValidateOTP")) {
                            // The timer is cancelled before finish so its callbacks do not outlive
                            // this screen.
                            nextIntent = new Intent(NCMCForgotPin.this, NCMCPinCreate.class);
                            startActivity(nextIntent);
                            if (resendTimer != null) {
                                resendTimer.cancel();
                            }
                            finish();
                        }
                    }
                    else
                    {
                        String message = jsonObject.getString("Message");
                        pop.showErrorDialog(NCMCForgotPin.this, getAppropriateLangText("oops"), message);
                    }
                }
                catch (Exception ex)
                {
                    // Covers unparseable responses and missing keys. The server's own text is not
                    // shown in this case.
                    pop.showErrorDialog(NCMCForgotPin.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    @Override
    public void findViews() {
        otpAuthLayout = findViewById(R.id.llOtpAuth);
        otpEditText = findViewById(R.id.mobOtp);
        securityAnswerEditText = findViewById(R.id.et_Rupay_pin_change_security_answer);
        otpInputLayout = findViewById(R.id.input_layout_mob_otp);
        securityAnswerInputLayout = findViewById(R.id.input_layout_rupay_pin_change_security_answer);
        otpCountdownText = findViewById(R.id.mob_otp_countdown_text);
        resendOtpLayout = findViewById(R.id.mob_otp_resend_otp_layout);
        resendOtpText = findViewById(R.id.mob_otp_resend_otp_text);
        noteText = findViewById(R.id.noteChooseSQ);
        otpUpdateLayout = findViewById(R.id.layout_otp_update);
        securityUpdateLayout = findViewById(R.id.layout_security_update);
        otpLabel = findViewById(R.id.otp);
        otpHintText = findViewById(R.id.otptext);
        submitOtpButton = findViewById(R.id.btnSubmitOtp);
        verifyButton = findViewById(R.id.buttonVerify);
        questionSpinner = findViewById(R.id.spinChangeRupaypinChooseSecurityQuestion);
        serverQuestions = new ArrayList<>();
        spinnerQuestions = new ArrayList<>();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = toolbar.getNavigationIcon();
        upArrow.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

    }
    /**
     * Sends the chosen question and answer as read from gv.getSecurityQuestion() and gv.getSecurityAnswer(). verifyUpdatesecurity
     * calls gv.ff and gv.cf with those values just before calling this.
     */
    public void generateupdatesecurity() {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "RuPayVerifySecurity");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getNcmcRegisteredMobile()));
        TA.appendChild(Mobile_num);

        Element eleStatement = doc.createElement("Statement");
        eleStatement.appendChild(doc.createTextNode("VerifySecurityQuestionAnswer"));
        TA.appendChild(eleStatement);

        Element eleCardNo = doc.createElement("MaskedCard");
        // MaskedCard carries only the six-character suffix, not the full masked card.
        eleCardNo.appendChild(doc.createTextNode(cardSuffix));
        TA.appendChild(eleCardNo);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element eleTimeStamp = doc.createElement("Date");
        eleTimeStamp.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(eleTimeStamp);

        Element refNo = doc.createElement("ReferenceNumber");
        // ReferenceNumber is empty unless a reference was found at load.
        refNo.appendChild(doc.createTextNode(referenceId));
        TA.appendChild(refNo);

        Element SecurityQuestion = doc.createElement("SecurityQuestion");
        SecurityQuestion.appendChild(doc.createTextNode(gv.getSecurityQuestion()));
        TA.appendChild(SecurityQuestion);

        Element SecurityAnswer = doc.createElement("SecurityAnswer");
        SecurityAnswer.appendChild(doc.createTextNode(gv.getSecurityAnswer()));
        TA.appendChild(SecurityAnswer);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, normalRequest, NCMCForgotPin.this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {

                    // Any non-zero processType is treated as a failure. The success branch still
                    // expects a "Message" key.
                    if (processType != 0) {
                        JSONObject jsonObject = new JSONObject(response);
                        pop.showErrorDialog(NCMCForgotPin.this, getAppropriateLangText("oops"), jsonObject.get("Message").toString());
                    } else {


                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.getString("Message");
                        Toast.makeText(NCMCForgotPin.this, message, Toast.LENGTH_LONG).show();
                        // Locking the question inputs after success stops a second verification
                        // while the OTP step runs.
                        securityUpdateLayout.setEnabled(false);
                        questionSpinner.setEnabled(false);
                        securityAnswerEditText.setEnabled(false);
                        verifyButton.setEnabled(false);

                        otpUpdateLayout.setVisibility(View.VISIBLE);
                        // A fresh OTP is requested with an empty ref id, so its RefID replaces
                        // otpRefId. The countdown is not restarted here.
                        createGenericMobileOTP(cardSuffix,"GenerateOTP","changing PIN for RuPay Card ending with "+maskString(cardSuffix,0,2,'X'),"","");
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                    pop.showErrorDialog(NCMCForgotPin.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }
    @Override
    public void intializeEditableFields() {
        // Both OTP sections are visible from the start. All captions below are looked up by key
        // through getAppropriateLangText rather than set as literals.
        otpUpdateLayout.setVisibility(View.VISIBLE);
        otpAuthLayout.setVisibility(View.VISIBLE);
        otpLabel.setText(getAppropriateLangText("forgotPIN"));
        otpHintText.setText(getAppropriateLangText("otpSentResetRupaypin"));
        otpInputLayout.setHint(getAppropriateLangText("enterOTP"));
        resendOtpText.setText(getAppropriateLangText("resend_otp"));
        verifyButton.setText(getAppropriateLangText("submit"));
        submitOtpButton.setText(getAppropriateLangText("verifyOTP"));
        noteText.setText(getAppropriateLangText("note_choose_the_security_question_answer_you_opted_earlier"));
        securityAnswerInputLayout.setHint(getAppropriateLangText("enter_answer"));
    }

    @Override
    public int getView() {
        return R.layout.activity_ncmcforgot_pin;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return "Forgot NCMC Pin";
    }

    /**
     * One watcher class serves both fields by switching on the id of the view it was built with.
     * Any other id does nothing.
     */
    private class FieldTextWatcher implements TextWatcher {

        private final View view;

        private FieldTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.et_Rupay_pin_change_security_answer:
                    // Typing in the answer clears the error that validateFields set.
                    securityAnswerInputLayout.setErrorEnabled(false);
                    break;
                case R.id.mobOtp:
                    // A complete 6-digit OTP is validated right away
                    if (otpEditText.length() == 6) {
                        // Only the raw length is tested here, so the digit rule in validateOTP
                        // applies only to the button path. Each change that leaves exactly six
                        // characters sends another request.
                        String otpValue = pop.getTrimmedEditText(otpEditText);
                        createGenericMobileOTP(cardSuffix,"ValidateOTP","changing PIN for RuPay Card ending with "+maskString(cardSuffix,0,2,'X'),otpRefId,otpValue);                    }
                    break;
                default:
                    break;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(NCMCForgotPin.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(NCMCForgotPin.this);
        if (sa != null) {
            sa.dismiss();
        }
    }

    public boolean validateFields() {
        // Position 0 is the placeholder and -1 means nothing is selected, so both fail.
        if (questionSpinner.getSelectedItemPosition() <= 0) {
            // The selected row's view is rewritten in red as an inline error. It can be null when
            // the spinner has no selected view laid out yet.
            TextView errorText = (TextView) questionSpinner.getSelectedView();
            if (errorText != null) {
                errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));//changes the selected item text to this
                errorText.setTextColor(Color.RED);//just to highlight that this is an error
            }
            Toast.makeText(NCMCForgotPin.this, getAppropriateLangText("chooseSecurityQuestion"), Toast.LENGTH_LONG).show();
            return false;
        } else if (pop.getTrimmedEditText(securityAnswerEditText).length() < 3) {
            securityAnswerInputLayout.setError(getAppropriateLangText("securityAnsValidation"));
            securityAnswerEditText.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    public void verifyUpdatesecurity(View view) {
        if (!validateFields()) {
            return;
        }
        // The question text is stored, not its index. Both setters must run before
        // generateupdatesecurity, which reads the values back. activityLoaded may read the
        // question list from gv.getSecurityQuestion(), and that value is replaced here by the
        // single chosen question.
        String securityQuestion = questionSpinner.getItemAtPosition(questionSpinner.getSelectedItemPosition()).toString();
        gv.setSecurityQuestion(securityQuestion);
        String answerText = pop.getTrimmedEditText(securityAnswerEditText);
        gv.setSecurityAnswer(answerText);
        generateupdatesecurity();

    }



}
