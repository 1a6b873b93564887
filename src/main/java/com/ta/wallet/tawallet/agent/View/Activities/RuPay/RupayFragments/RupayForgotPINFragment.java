/*
 * Runs the forgot-PIN flow for a RuPay card in two stages. First the user picks a security
 * question and types the answer, and verifyUpdatesecurity sends them as a RuPayVerifySecurity
 * request. On success the question form is locked, the OTP section appears, a resend countdown
 * starts and a GenerateOTP request goes out, whose RefID is kept in generatedOTPRefID for later
 * resend and validation calls. The OTP can be typed or filled from an SMS through the SMS User
 * Consent API, and reaching six characters sends ValidateOTP; success finishes the host activity
 * and opens RupayPINCreate. The host must be an AgentBaseActivity, since mContext is cast to it
 * for every request and for masking.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayFragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.SmsRetrieverReceiver;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.OtpSmsReceiver;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayPINCreate;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RupayForgotPINFragment extends Fragment {
    Spinner spinChangeRupaypinChooseSecurityQuestion;
    public Intent intent;
    Button buttonVerify;
    WalletDialogHelper pop = new WalletDialogHelper();
    LinearLayout llOtpAuth;
    private Context mContext;
    GlobalClass globalClass;
    /**
     * Stays empty unless GlobalClass holds a non-empty reference number when the view is created;
     * it is sent as ReferenceNumber in the security check.
     */
    private String referenceNumber = "";
    /**
     * lastsixDigitsofcard is the card suffix sent with every request in this screen; it stays
     * empty when the masked number has six or fewer characters.
     */
    String MaskedcardNo = "",lastsixDigitsofcard = "";

    CustomEditText et_Rupay_pin_change_security_answer;
    /**
     * questionList holds the questions parsed from GlobalClass; questionList1 is the spinner's
     * content, a placeholder at index 0 followed by questionList.
     */
    ArrayList<String> questionList, questionList1;


    /**
     * Request code that pairs the consent activity started from the SMS receiver with its result
     * in onActivityResult.
     */
    private static final int REQ_USER_CONSENT = 200;
    private BroadcastReceiver myBroadcast;
    CustomEditText mobOtp;
    /**
     * Holds the most recently started resend countdown so onDestroyView can cancel it before its
     * callbacks touch released views.
     */
    CountDownTimer countDownTimer;
    LinearLayout layout_otp_update,layout_security_update;
    CustomAppCompatButton btnSubmitOtp;
    /**
     * Empty until a GenerateOTP response arrives, so resend or validation before that sends an
     * empty OTP_RefID.
     */
    String generatedOTPRefID="";
    CoordinatorLayout coordinatorLayout;
    CustomTextView otp, otptext, mob_otp_resend_otp_text, mob_otp_countdown_text,noteChooseSQ;
    CardView mob_otp_resend_otp_layout;
    CustomTextInputLayout input_layout_mob_otp,input_layout_rupay_pin_change_security_answer;
    /**
     * Registered at the end of onCreateView and unregistered and nulled in onDestroyView, which
     * keeps the two calls paired.
     */
    SmsRetrieverReceiver smsBroadcastRecevier;
    IntentFilter filter;

    /**
     * Extracts the OTP from the SMS text returned by the consent screen.
     */
    private void getOtpFromMessage(String message) {
        // The pattern finds the first run of six consecutive digits anywhere in the message, for
        // example "Your OTP is 482913" gives "482913".
        Pattern otpPattern = Pattern.compile("(|^)\\d{6}");
        Matcher matcher = otpPattern.matcher(message);
        if (matcher.find()) {
            // Setting the text fires MyTextWatcher, which sends ValidateOTP once the field holds
            // six characters, so a filled-in OTP is submitted without a button press.
            mobOtp.setText(matcher.group(0));
            mobOtp.setSelection(mobOtp.getText().length());
        }
    }

    /**
     * Creates the SMS retriever receiver and registers it on the stored context.
     */
    private void registerBroadcastReceiver() {
        smsBroadcastRecevier = new SmsRetrieverReceiver();
        // On a retrieved message the receiver hands over the consent intent, which is launched for
        // a result so the user can allow the app to read that one SMS.
        smsBroadcastRecevier.listener = new SmsRetrieverReceiver.SmsRetrieverListener() {
            @Override
            public void onSuccess(Intent intent) {
                startActivityForResult(intent, REQ_USER_CONSENT);
            }

            @Override
            public void onFailure() {
            }
        };
        // SEND_PERMISSION limits delivery to senders holding the Play services permission; from
        // Android 13 an exported flag must also be passed explicitly.
        filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(smsBroadcastRecevier, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(smsBroadcastRecevier, filter, SmsRetriever.SEND_PERMISSION, null);
        }
    }

    /**
     * Receives the consent screen's result and passes the SMS text to getOtpFromMessage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_USER_CONSENT) {
            // With no data there is no message to read, so the field is left as it is.
            if (data != null) {
                String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                getOtpFromMessage(message);
            }
        }
    }

    private String replaceUnicodeString(String str) {
        String arr[] = null;
        String p = "";
        try {
            str = str.replace("\\", "");
            arr = str.split("u");
            for (int i = 1; i < arr.length; i++) {
                p = p + (char) Integer.parseInt(arr[i], 16);
            }
        } catch (Exception e) {
            p = str;
        }
        return p;
    }

    /**
     * Starts listening for one incoming SMS; a null sender means messages from any number qualify.
     * Success and failure are both ignored, leaving manual entry as the fallback.
     */
    private void startSmsUserConsent() {
        SmsRetrieverClient client = SmsRetriever.getClient(mContext);
        client.startSmsUserConsent(null).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Keeps the context for the dialogs, receivers and request building used throughout the
     * fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * Releases what onCreateView and the countdown started so nothing outlives the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (smsBroadcastRecevier != null) {
            mContext.unregisterReceiver(smsBroadcastRecevier);
            smsBroadcastRecevier = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rupay_forgot_pin, container, false);
        // The application object is the app's GlobalClass, the source of card, session, reference
        // and security-question data.
        globalClass = (GlobalClass) getActivity().getApplicationContext();

        llOtpAuth = view.findViewById(R.id.llOtpAuth);
        mobOtp =  view.findViewById(R.id.mobOtp);
        et_Rupay_pin_change_security_answer = view.findViewById(R.id.et_Rupay_pin_change_security_answer);
        input_layout_mob_otp = view.findViewById(R.id.input_layout_mob_otp);
        input_layout_rupay_pin_change_security_answer = view.findViewById(R.id.input_layout_rupay_pin_change_security_answer);
        mob_otp_countdown_text = view.findViewById(R.id.mob_otp_countdown_text);
        mob_otp_resend_otp_layout = view.findViewById(R.id.mob_otp_resend_otp_layout);
        mob_otp_resend_otp_text = view.findViewById(R.id.mob_otp_resend_otp_text);
        noteChooseSQ = view.findViewById(R.id.noteChooseSQ);
        layout_otp_update =  view.findViewById(R.id.layout_otp_update);
        layout_security_update =  view.findViewById(R.id.layout_security_update);
        otp =  view.findViewById(R.id.otp);
        otptext =  view.findViewById(R.id.otptext);
        btnSubmitOtp = view.findViewById(R.id.btnSubmitOtp);

        buttonVerify =  view.findViewById(R.id.buttonVerify);
        spinChangeRupaypinChooseSecurityQuestion =  view.findViewById(R.id.spinChangeRupaypinChooseSecurityQuestion);

        questionList = new ArrayList<>();
        questionList1 = new ArrayList<>();

        et_Rupay_pin_change_security_answer.addTextChangedListener(new MyTextWatcher(et_Rupay_pin_change_security_answer));

        // For example a twelve-character masked number "XXXXXX123456" gives lastsixDigitsofcard
        // "123456".
        MaskedcardNo = globalClass.getMaskedCardNumber();

        try {
            if(MaskedcardNo.length()>6)
            {
                lastsixDigitsofcard = MaskedcardNo.substring(MaskedcardNo.length() - 6);
            }
            // A null or empty reference number leaves the field at its initial empty value.
            if (globalClass.getReferenceNumber() != null && globalClass.getReferenceNumber().length() > 0) {
                referenceNumber = globalClass.getReferenceNumber();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONArray result2 = new JSONArray();
        JSONObject jsonObject1 = new JSONObject();
        try {
            String SecurityQuestion = null, SecurityQuestionArray = null;
            // When the security-question value is empty, the question list string is parsed as an
            // array of objects with a "Question" key; otherwise the security-question value is
            // parsed as objects carrying three questions each.
            if (globalClass.getSecurityQuestions().length() == 0) {
                SecurityQuestionArray = globalClass.getSecurityQuestionList();
            } else {
                SecurityQuestion = globalClass.getSecurityQuestions().toString();
            }
            if (SecurityQuestionArray != null) {

                // In both branches a "Choose Security Question" placeholder goes first, so
                // validateFields can reject position 0; the placeholder array holds only that
                // single entry.
                JSONArray result = new JSONArray(SecurityQuestionArray);
                jsonObject1.put("Question", "Choose Security Question");
                jsonObject1.put("IsActive", "true");
                result2.put(jsonObject1);
                for (int i = 0; i < result2.length(); i++) {
                    JSONObject finalObj = result2.getJSONObject(i);
                    String Question = finalObj.getString("Question");
                    questionList1.add(Question);
                }
                for (int i = 0; i < result.length(); i++) {
                    JSONObject finalObj = result.getJSONObject(i);
                    String Question = finalObj.getString("Question");
                    questionList.add(Question);

                }
                questionList1.addAll(questionList);
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, questionList1);
                spinChangeRupaypinChooseSecurityQuestion.setAdapter(spinnerArrayAdapter);
                spinChangeRupaypinChooseSecurityQuestion.setSelection(0);
            } else {

                JSONArray result = new JSONArray(SecurityQuestion);
                jsonObject1.put("Question", "Choose Security Question");
                jsonObject1.put("IsActive", "true");
                result2.put(jsonObject1);
                for (int i = 0; i < result2.length(); i++) {
                    JSONObject finalObj = result2.getJSONObject(i);
                    String Question = finalObj.getString("Question");
                    questionList1.add(Question);
                }
                // Each object adds three entries, so one object yields a spinner of four items:
                // the placeholder plus Security_Question, Security_Question_2 and
                // Security_Question_3.
                for (int i = 0; i < result.length(); i++) {
                    JSONObject finalObj = result.getJSONObject(i);
                    String Question = finalObj.getString("Security_Question");
                    String Question2 = finalObj.getString("Security_Question_2");
                    String Question3 = finalObj.getString("Security_Question_3");
                    questionList.add(Question);
                    questionList.add(Question2);
                    questionList.add(Question3);

                }
                questionList1.addAll(questionList);
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, questionList1);
                spinChangeRupaypinChooseSecurityQuestion.setAdapter(spinnerArrayAdapter);
                spinChangeRupaypinChooseSecurityQuestion.setSelection(0);
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }

        buttonVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyUpdatesecurity(view);
            }
        });

        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);

        // The same watcher class serves both inputs and branches on the view id it was built with.
        mobOtp.addTextChangedListener(new MyTextWatcher(mobOtp));
        myBroadcast = new OtpSmsReceiver(mContext);

        mob_otp_resend_otp_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resend otp here
                btnResendOtp(lastsixDigitsofcard);
            }
        });

        btnSubmitOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnVerify(v);
            }
        });
        // The OTP section stays hidden until the security answer is accepted in
        // generateupdatesecurity.
        layout_otp_update.setVisibility(View.GONE);
        // The labels below come from WalletDialogHelper by key for the given context.
        llOtpAuth.setVisibility(View.VISIBLE);

        // Set the localized labels
            otp.setText(pop.getLabel("forgotPIN", mContext));
            otptext.setText(pop.getLabel("otpSentResetRupaypin", mContext));
            input_layout_mob_otp.setHint(pop.getLabel("enterOTP", mContext));
            mob_otp_resend_otp_text.setText(pop.getLabel("resend_otp", mContext));
            buttonVerify.setText(pop.getLabel("submit", mContext));
            btnSubmitOtp.setText(pop.getLabel("verifyOTP", mContext));
            noteChooseSQ.setText(pop.getLabel("note_choose_the_security_question_answer_you_opted_earlier", mContext));
            input_layout_rupay_pin_change_security_answer.setHint(pop.getLabel("enter_answer", mContext));

        // Listening starts together with the receiver registration so a message arriving later in
        // this screen can reach the consent flow.
        startSmsUserConsent();
        registerBroadcastReceiver();

        return view;
    }

    /**
     * Accepts exactly six digits; "12345" or "12a456" shows the error on the OTP layout and moves
     * focus back to the field.
     */
    private boolean validateOTP() {
        if (!pop.getTextValue(mobOtp).matches("[0-9]{6}")) {
            input_layout_mob_otp.setError(pop.getLabel("enterValidTP", mContext));
            mobOtp.requestFocus();
            return false;
        } else {
            input_layout_mob_otp.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * Disables the resend controls for the countdown, then asks for a new OTP under the stored
     * RefID, with an empty OTP value.
     */
    public void btnResendOtp(String LastSixOFCard) {

        countDownResendEmail();
        // The SMS type text ends with the card digits as returned by the host's maskString.
        createGenericMobileOTP(LastSixOFCard, "ResendOTP", "changing PIN for RuPay Card ending with " + ((AgentBaseActivity) mContext).maskString(LastSixOFCard,0,2,'X'), generatedOTPRefID,"");
    }

    /**
     * Manual submit path: it validates the format first, unlike the watcher, which sends as soon
     * as six characters are present.
     */
    public void btnVerify(View v) {
        if (!validateOTP())
        {
            return;
        }
        String FinalOTP = pop.getTextValue(mobOtp);

        //validate mobile otp
        createGenericMobileOTP(lastsixDigitsofcard, "ValidateOTP", "changing PIN for RuPay Card ending with " + ((AgentBaseActivity) mContext).maskString(lastsixDigitsofcard,0,2,'X'), generatedOTPRefID,FinalOTP);
    }


    /**
     * Disables the countdown text and resend controls and restarts a 70-second countdown that
     * re-enables them when it ends.
     */
    public void countDownResendEmail() {

        mob_otp_countdown_text.setEnabled(false);
        mob_otp_resend_otp_layout.setEnabled(false);
        mob_otp_resend_otp_text.setEnabled(false);

        // Ticks every second; each call replaces the stored timer with a new one.
        countDownTimer = new CountDownTimer(70000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Shows the remaining time as mm:ss, minutes plus leftover seconds; for 65,000 ms
                // that is 1 minute and 65 − 60 = 5 seconds, shown as "01:05".
                mob_otp_countdown_text.setText("" + String.format("%02d:%02d",

                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),

                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -

                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));


            }

            @Override
            public void onFinish() {

                // Clearing the text and re-enabling the controls lets the user request another
                // OTP.
                mob_otp_countdown_text.setText("");
                mob_otp_countdown_text.setEnabled(true);
                mob_otp_resend_otp_layout.setEnabled(true);
                mob_otp_resend_otp_text.setEnabled(true);

            }
        }.start();
    }

    /**
     * Builds a Generic_Mobile_OTP request whose Statement selects generation, resend or
     * validation, then handles the reply for that statement. The same mobile number is sent as
     * Mobile_num and To_MobileNo, and IsWalletCustomer is fixed at "1".
     */
    public void createGenericMobileOTP(String reference, String statement, String SMSType, String OTPRefId, String otpEntered) {
        // Fields are appended as children of the host's TA element after getFullyFormedDoc returns
        // the document that is serialized below.
        Document doc = ((AgentBaseActivity) mContext).getFullyFormedDoc();
        ((AgentBaseActivity) mContext).TA.setAttribute("type", "Generic_Mobile_OTP");
        ((AgentBaseActivity) mContext).TA.appendChild(((AgentBaseActivity) mContext).getElementFromDoc("Machine_Id", globalClass.getMachineId()));
        ((AgentBaseActivity) mContext).TA.appendChild(((AgentBaseActivity) mContext).getElementFromDoc("Mobile_num", globalClass.getMobileNumber()));
        ((AgentBaseActivity) mContext).TA.appendChild(((AgentBaseActivity) mContext).getElementFromDoc("Session_Id", globalClass.getSessionId()));
        ((AgentBaseActivity) mContext).TA.appendChild(((AgentBaseActivity) mContext).getElementFromDoc("Statement", statement));
        ((AgentBaseActivity) mContext).TA.appendChild(((AgentBaseActivity) mContext).getElementFromDoc("To_MobileNo", globalClass.getMobileNumber()));
        ((AgentBaseActivity) mContext).TA.appendChild(((AgentBaseActivity) mContext).getElementFromDoc("SMSType", SMSType));
        ((AgentBaseActivity) mContext).TA.appendChild(((AgentBaseActivity) mContext).getElementFromDoc("MobileOTP", otpEntered));
        ((AgentBaseActivity) mContext).TA.appendChild(((AgentBaseActivity) mContext).getElementFromDoc("OTP_RefID", OTPRefId));
        ((AgentBaseActivity) mContext).TA.appendChild(((AgentBaseActivity) mContext).getElementFromDoc("TrxnAmount", ""));
        ((AgentBaseActivity) mContext).TA.appendChild(((AgentBaseActivity) mContext).getElementFromDoc("IsWalletCustomer", "1"));
        ((AgentBaseActivity) mContext).TA.appendChild(((AgentBaseActivity) mContext).getElementFromDoc("Date", globalClass.getDate()));

        // The serialized document is wrapped by formFinalRequest, and both forms are given to
        // VolleyCallBackRequest; the reply reaches the listener set next.
        String normalRequest = ((AgentBaseActivity) mContext).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity) mContext).formFinalRequest(normalRequest);
        VolleyCallBackRequest callBackRequest = new VolleyCallBackRequest(finalRequest, normalRequest, mContext);
        callBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // processType 0 is the only success here. Any other code shows the server's
                    // Message.
                    if (processType == 0) {
                        if (statement.equalsIgnoreCase("GenerateOTP")) {
                            // The RefID from generation is what later ResendOTP and ValidateOTP
                            // calls send as OTP_RefID.
                            generatedOTPRefID = obj.getString("RefID");
                            Toast.makeText(mContext, pop.getLabel("otpSentSuccessfully", mContext), Toast.LENGTH_LONG).show();

                        } else if (statement.equalsIgnoreCase("ResendOTP")) {
                            Toast.makeText(mContext, pop.getLabel("otpResentSuccessfully", mContext), Toast.LENGTH_LONG).show();
                        } else if (statement.equalsIgnoreCase("ValidateOTP")) {
                            ((AgentBaseActivity) mContext).finish();
                            // The host activity is finished first, so leaving PIN creation does
                            // not return to this screen.
                            intent = new Intent(mContext, RupayPINCreate.class);
                            startActivity(intent);

                        }
                    } else {
                        // A failure reply without a Message key throws here and falls through to
                        // the generic service-unavailable dialog.
                        String str = obj.getString("Message");
                        pop.showAlertDialog(mContext, pop.getLabel("oops", mContext), str);
                    }

                } catch (Exception e) {
                    // Covers unparsable responses and missing keys, including a missing RefID
                    // after a GenerateOTP success.
                    pop.showAlertDialog(mContext, pop.getLabel("oops", mContext), pop.getLabel("temporatilyServiceNotAvailable", mContext));
                }
            }
        });
    }


    /**
     * Text watcher bound to one input view, reacting only after each edit.
     */
    private class MyTextWatcher implements TextWatcher {

        private final View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Branches on the id of the view this watcher was built for.
            switch (view.getId()) {
                case R.id.et_Rupay_pin_change_security_answer:
                    // Typing in the answer clears the error set by validateFields.
                    input_layout_rupay_pin_change_security_answer.setErrorEnabled(false);
                    break;
                case R.id.mobOtp:
                    // Any edit that leaves exactly six characters sends ValidateOTP again, for
                    // example deleting and retyping the last digit sends a second request.
                    if(mobOtp.length()==6)
                    {
                        String FinalOTP = pop.getTextValue(mobOtp);

                        //validate mobile otp
                        createGenericMobileOTP(lastsixDigitsofcard, "ValidateOTP", "changing PIN for RuPay Card ending with "  + ((AgentBaseActivity) mContext).maskString(lastsixDigitsofcard,0,2,'X'), generatedOTPRefID,FinalOTP);

                    }

                    break;

            }

        }
    }

    /**
     * Checks the security-question form before anything is sent.
     */
    public boolean validateFields() {

        // Position 0 is the placeholder and -1 means nothing is selected, so both are rejected.
        if (spinChangeRupaypinChooseSecurityQuestion.getSelectedItemPosition() <= 0) {
            View selectedView = spinChangeRupaypinChooseSecurityQuestion.getSelectedView();
            // The shown placeholder row is relabelled in red so the error appears in the spinner
            // itself, along with the toast.
            if (selectedView != null) {
                ((TextView) selectedView).setText(pop.getLabel("chooseSecurityQuestion", mContext));
                ((TextView) selectedView).setTextColor(Color.RED);
            }
            Toast.makeText(mContext, pop.getLabel("chooseSecurityQuestion", mContext), Toast.LENGTH_LONG).show();
            return false;
        }
        // Answers shorter than three characters, such as "ab", set the answer layout's error and
        // refocus the field.
        if (pop.getTextValue(et_Rupay_pin_change_security_answer).length() < 3) {
            input_layout_rupay_pin_change_security_answer.setError(pop.getLabel("securityAnsValidation", mContext));
            et_Rupay_pin_change_security_answer.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Stores the chosen question and answer in GlobalClass, where generateupdatesecurity reads
     * them back when building the request.
     */
    public void verifyUpdatesecurity(View view) {

        if (!validateFields()) {
            return;
        }
        // The item is read from the spinner's current adapter, so the placeholder offset is
        // already included.
        String currentQuestion = spinChangeRupaypinChooseSecurityQuestion.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion.getSelectedItemPosition()).toString();
        globalClass.setSecurityQuestion(currentQuestion);
        globalClass.setSecurityAnswer(pop.getTextValue(et_Rupay_pin_change_security_answer));
        generateupdatesecurity();


    }


    /**
     * Builds and sends the RuPayVerifySecurity request with elements created directly on the
     * document, then on success switches the screen to the OTP stage.
     */
    public void generateupdatesecurity() {
        Document doc = ((AgentBaseActivity) mContext).getFullyFormedDoc();
        ((AgentBaseActivity) mContext).TA.setAttribute("type", "RuPayVerifySecurity");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(globalClass.getMachineId()));
        ((AgentBaseActivity) mContext).TA.appendChild(Machine_Id);
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(globalClass.getMobileNumber()));
        ((AgentBaseActivity) mContext).TA.appendChild(Mobile_num);
        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode("VerifySecurityQuestionAnswer"));
        ((AgentBaseActivity) mContext).TA.appendChild(Statement);
        // MaskedCard carries only the last six digits, or an empty string when the masked number
        // was too short.
        Element MaskedCard = doc.createElement("MaskedCard");
        MaskedCard.appendChild(doc.createTextNode(lastsixDigitsofcard));
        ((AgentBaseActivity) mContext).TA.appendChild(MaskedCard);
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(globalClass.getSessionId()));
        ((AgentBaseActivity) mContext).TA.appendChild(Session_Id);
        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(globalClass.getDate()));
        ((AgentBaseActivity) mContext).TA.appendChild(Date);
        // ReferenceNumber is empty when GlobalClass had none at view creation.
        Element ReferenceNumber = doc.createElement("ReferenceNumber");
        ReferenceNumber.appendChild(doc.createTextNode(referenceNumber));
        ((AgentBaseActivity) mContext).TA.appendChild(ReferenceNumber);
        Element SecurityQuestion = doc.createElement("SecurityQuestion");
        SecurityQuestion.appendChild(doc.createTextNode(globalClass.getSecurityQuestion()));
        ((AgentBaseActivity) mContext).TA.appendChild(SecurityQuestion);
        Element SecurityAnswer = doc.createElement("SecurityAnswer");
        SecurityAnswer.appendChild(doc.createTextNode(globalClass.getSecurityAnswer()));
        ((AgentBaseActivity) mContext).TA.appendChild(SecurityAnswer);

        String normalRequest = ((AgentBaseActivity) mContext).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity) mContext).formFinalRequest(normalRequest);

        VolleyCallBackRequest callBackRequest = new VolleyCallBackRequest(finalRequest, normalRequest, mContext);
        callBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {

                    // As in the OTP handler, processType 0 is the only success here. Any other code
                    // shows the server's Message.
                    if (processType != 0) {
                        JSONObject jsonObject = new JSONObject(response);
                        // A non-success reply shows the server's Message; if that key is absent,
                        // the catch shows the generic dialog.
                        pop.showAlertDialog(mContext, pop.getLabel("oops", mContext), jsonObject.get("Message").toString());


                    } else {

                        JSONObject jsonObject = new JSONObject(response);

                        String str1 = jsonObject.getString("Message");
                        Toast.makeText(mContext, str1, Toast.LENGTH_LONG).show();
                        // Locking the question form stops the answer from changing once it is
                        // verified, leaving OTP entry as the only way forward.
                        layout_security_update.setEnabled(false);
                        spinChangeRupaypinChooseSecurityQuestion.setEnabled(false);
                        et_Rupay_pin_change_security_answer.setEnabled(false);
                        buttonVerify.setEnabled(false);
                        layout_otp_update.setVisibility(View.VISIBLE);
                        // The countdown starts along with the first OTP request, so resend stays
                        // disabled for its 70 seconds.
                        countDownResendEmail();
                        // GenerateOTP goes out with an empty RefID and OTP; its reply fills
                        // generatedOTPRefID for the later steps.
                        createGenericMobileOTP(lastsixDigitsofcard, "GenerateOTP", "changing PIN for RuPay Card ending with " + ((AgentBaseActivity) mContext).maskString(lastsixDigitsofcard,0,2,'X'), "", "");


                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    // Parsing errors here leave the question form enabled, so the user can submit
                    // again.
                    pop.showAlertDialog(mContext, pop.getLabel("oops", mContext), pop.getLabel("temporatilyServiceNotAvailable", mContext));
                }

            }
        });
    }
}
