package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Screen for the RuPay card flows: email OTP verification, the card generation request, fetching
 * the RPIN, and showing card details. Each request builds an XML document, forms a normal and a
 * final string from it, and passes both to VolleyCallBackRequest. The reply is parsed as JSON.
 */
public class RupayActivity extends AgentBaseActivity {
    boolean isFromRupayBinMigration;
    boolean emailVerfied;
    private String referenceNumber = "";
    LinearLayout llRupayOptions, llRupayOptions_new, layout_emailverification, timerLayout;
    CustomEditText etemail, et_Rupay_pin_change_security_answer, et_Rupay_pin_change_security_answer_confirm;
    Spinner spinChangeRupaypinChooseSecurityQuestion;
    CustomAppCompatButton buttonSubmitQuestions;
    CustomAppCompatButton buttonPreviousQ2;
    CountDownTimer countDownTimer;
    CustomTextView mob_otp_countdown_text;
    CustomTextView mob_otp_resend_otp_text;
    PinEntryEditText txtPinEntry;
    private CustomTextView emailOTPsent;
    private CardView cvRupayCard;
    private LinearLayout resendotpLayout;
    private CustomTextView noteEmailchange;
    private CustomTextView cardGenerationStatus;

    /**
     * Sends the email OTP for verification together with the three security questions and answers
     * held in gv. On success it locks the form, stores the returned reference number and checks
     * the card status.
     */
    public void OTP_Verify(String OTP, String email) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RupayCard");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode("VerifyEmailOTP"));
        TA.appendChild(Statement);

        Element Email = doc.createElement("Email");
        Email.appendChild(doc.createTextNode(email));
        TA.appendChild(Email);

        Element RupayRefNo = doc.createElement("RupayRefNo");
        // The reference number, card number and card status are sent empty, because no card exists
        // yet at this step.
        RupayRefNo.appendChild(doc.createTextNode(""));
        TA.appendChild(RupayRefNo);

        Element RupayCardNumber = doc.createElement("RupayCardNumber");
        RupayCardNumber.appendChild(doc.createTextNode(""));
        TA.appendChild(RupayCardNumber);

        Element NameonCard = doc.createElement("NameonCard");
        NameonCard.appendChild(doc.createTextNode(gv.getCustomerName()));
        TA.appendChild(NameonCard);

        Element CardStatus = doc.createElement("CardStatus");
        CardStatus.appendChild(doc.createTextNode(""));
        TA.appendChild(CardStatus);

        Element OtpValue = doc.createElement("OTP");
        OtpValue.appendChild(doc.createTextNode(OTP));
        TA.appendChild(OtpValue);

        Element ReqTypeID = doc.createElement("ReqTypeID");
        ReqTypeID.appendChild(doc.createTextNode("1"));
        TA.appendChild(ReqTypeID);

        Element SecurityQuestion1 = doc.createElement("SecurityQuestion");
        SecurityQuestion1.appendChild(doc.createTextNode(gv.getSecurityQuestion1()));
        TA.appendChild(SecurityQuestion1);

        Element SecurityAnswer1 = doc.createElement("SecurityAnswer");
        SecurityAnswer1.appendChild(doc.createTextNode(gv.getSecurityAnswer1()));
        TA.appendChild(SecurityAnswer1);

        Element SecurityQuestion2 = doc.createElement("SecurityQuestion2");
        SecurityQuestion2.appendChild(doc.createTextNode(gv.getSecurityQuestion2()));
        TA.appendChild(SecurityQuestion2);

        Element SecurityAnswer2 = doc.createElement("SecurityQuestion2");
        SecurityAnswer2.appendChild(doc.createTextNode(gv.getSecurityAnswer2()));
        TA.appendChild(SecurityAnswer2);

        Element SecurityQuestion3 = doc.createElement("SecurityQuestion3");
        SecurityQuestion3.appendChild(doc.createTextNode(gv.getSecurityQuestion3()));
        TA.appendChild(SecurityQuestion3);

        Element SecurityAnswer3 = doc.createElement("SecurityAnswer3");
        SecurityAnswer3.appendChild(doc.createTextNode(gv.getSecurityAnswer3()));
        TA.appendChild(SecurityAnswer3);
        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(date);

        String p1 = formNormalRequest(doc);
        String p2 = formFinalRequest(p1);
        VolleyCallBackRequest request = new VolleyCallBackRequest(p2, p1, this);

        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String responsePayLoad, String ErrCode, int responseCode) {
                JSONObject responseData1 = null;
                String message;
                try {
                    responseData1 = new JSONObject(responsePayLoad);
                    // An ErrCode of exactly four characters is success and a longer one is an
                    // error. A shorter code matches neither branch, so nothing happens and no
                    // message is shown.
                    if (ErrCode.length() == 4) {

                        message = responseData1.getString("Message");
                        OTPverifiedSuccess();
                        // The reference number is stored on the activity and in gv before
                        // GetCardStatus is called with it, so both hold the same value when the
                        // status check runs.
                        RupayActivity.setReferenceNumber(RupayActivity.this, responseData1.getString("ReferenceNumber"));
                        gv.setRupayReferenceNumber(RupayActivity.getReferenceNumber(RupayActivity.this));
                        Toast.makeText(RupayActivity.this, message, Toast.LENGTH_LONG).show();
                        // The request status is reset to "0" before the status check, the same as
                        // after a card generation request.
                        gv.setRupayCardRequestStatus("0");
                        GetCardStatus(RupayActivity.getReferenceNumber(RupayActivity.this));
                    } else if (ErrCode.length() > 4) {
                        // Clearing the entry also fires the TextWatcher added in
                        // ValidateEmailVerifiedUser when that watcher is attached, so verifyOTP
                        // runs again on the now empty entry.
                        txtPinEntry.setText("");
                        message = responseData1.getString("Message");
                        pop.showAlert(RupayActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    // A parse failure or a missing Message key is only logged, so the OTP entry is
                    // not cleared and no alert is shown.
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * This only has an effect while timerLayout is visible, so a second call after the layout is
     * hidden does nothing. It stops the resend timer and disables every input on the form, then
     * sets emailVerfied.
     */
    public void OTPverifiedSuccess() {
        if (timerLayout.getVisibility() == View.VISIBLE) {
            timerLayout.setVisibility(View.GONE);
            mob_otp_countdown_text.setEnabled(false);
            mob_otp_resend_otp_text.setEnabled(false);
            countDownTimer.cancel();
            emailOTPsent.setVisibility(View.GONE);
            buttonSubmitQuestions.setText(getAppropriateLangText("verified"));
            buttonSubmitQuestions.setEnabled(false);
            buttonPreviousQ2.setEnabled(false);
            etemail.setEnabled(false);
            spinChangeRupaypinChooseSecurityQuestion.setEnabled(false);
            et_Rupay_pin_change_security_answer.setEnabled(false);
            et_Rupay_pin_change_security_answer_confirm.setEnabled(false);
            emailVerfied = true;
        }
    }

    /**
     * Requests a new card for the given email. On success it stores the reference number, then
     * either polls the card status (bin migration) or refreshes the screen.
     */
    public void RuPayCardGenerationRequest(String email) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RuPayCardGenerationRequest");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        // Mobile verification is always reported as done ("1"). Only the email flag comes from gv.
        Element IsMobileVerified = doc.createElement("IsMobileVerified");
        IsMobileVerified.appendChild(doc.createTextNode("1"));
        TA.appendChild(IsMobileVerified);

        // The same email is sent under both Email_ID and Email.
        Element Email_ID = doc.createElement("Email_ID");
        Email_ID.appendChild(doc.createTextNode(email));
        TA.appendChild(Email_ID);

        Element Email = doc.createElement("Email");
        Email.appendChild(doc.createTextNode(email));
        TA.appendChild(Email);

        Element IsEmailVerified = doc.createElement("IsEmailVerified");
        IsEmailVerified.appendChild(doc.createTextNode(gv.getIsEmailVerified()));
        TA.appendChild(IsEmailVerified);

        Element Virtual_Account = doc.createElement("Virtual_Account");
        Virtual_Account.appendChild(doc.createTextNode(gv.getVirtualAccount()));
        TA.appendChild(Virtual_Account);

        Element ReqTypeID = doc.createElement("ReqTypeID");
        ReqTypeID.appendChild(doc.createTextNode("1"));
        TA.appendChild(ReqTypeID);

        Element CustomerName = doc.createElement("CustomerName");
        CustomerName.appendChild(doc.createTextNode(gv.getCustomerName()));
        TA.appendChild(CustomerName);

        Element NameonCard = doc.createElement("NameonCard");
        NameonCard.appendChild(doc.createTextNode(gv.getCustomerName()));
        TA.appendChild(NameonCard);

        Element RequestedBy = doc.createElement("RequestedBy");
        RequestedBy.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(RequestedBy);

        Element SecurityQuestion1 = doc.createElement("SecurityQuestion");
        SecurityQuestion1.appendChild(doc.createTextNode(gv.getSecurityQuestion1()));
        TA.appendChild(SecurityQuestion1);

        Element SecurityAnswer1 = doc.createElement("SecurityAnswer");
        SecurityAnswer1.appendChild(doc.createTextNode(gv.getSecurityAnswer1()));
        TA.appendChild(SecurityAnswer1);

        Element SecurityQuestion2 = doc.createElement("SecurityQuestion2");
        SecurityQuestion2.appendChild(doc.createTextNode(gv.getSecurityQuestion2()));
        TA.appendChild(SecurityQuestion2);

        Element SecurityAnswer2 = doc.createElement("SecurityAnswer2");
        SecurityAnswer2.appendChild(doc.createTextNode(gv.getSecurityAnswer2()));
        TA.appendChild(SecurityAnswer2);

        Element SecurityQuestion3 = doc.createElement("SecurityQuestion3");
        SecurityQuestion3.appendChild(doc.createTextNode(gv.getSecurityQuestion3()));
        TA.appendChild(SecurityQuestion3);

        Element SecurityAnswer3 = doc.createElement("SecurityAnswer3");
        SecurityAnswer3.appendChild(doc.createTextNode(gv.getSecurityAnswer3()));
        TA.appendChild(SecurityAnswer3);
        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(date);

        String p1 = formNormalRequest(doc);
        String p2 = formFinalRequest(p1);
        VolleyCallBackRequest request = new VolleyCallBackRequest(p2, p1, this);

        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String responsePayLoad, String ErrCode, int responseCode) {
                JSONObject responseData1 = null;
                String message;
                try {
                    responseData1 = new JSONObject(responsePayLoad);
                    if (ErrCode.length() == 4) {
                        gv.setRupayCardRequestStatus("0");
                        message = responseData1.getString("Message");
                        RupayActivity.setReferenceNumber(RupayActivity.this, responseData1.getString("ReferenceNumber"));
                        gv.setRupayReferenceNumber(RupayActivity.getReferenceNumber(RupayActivity.this));
                        Toast.makeText(RupayActivity.this, message, Toast.LENGTH_LONG).show();
                        // In the bin-migration flow the user stays on this screen, the email
                        // section and status view are hidden, and the card status is polled.
                        // Otherwise the whole screen is refreshed.
                        if (isFromRupayBinMigration) {
                            layout_emailverification.setVisibility(View.GONE);
                            RupayActivity.getCardGenerationStatus(RupayActivity.this).setVisibility(View.GONE);
                            GetCardStatus(RupayActivity.getReferenceNumber(RupayActivity.this));
                        } else {
                            RupayActivity.invokeRefreshActivity(RupayActivity.this);
                        }

                    } else if (ErrCode.length() > 4) {
                        message = responseData1.getString("Message");
                        // An error here shows the message and sends the user back to MainActivity.
                        pop.showAlertAndRedirect(RupayActivity.this, getAppropriateLangText("oops"), message, MainActivity.class, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    // Fetches the RPIN from the server, then continues with the action named by Statement.
    public void Rupayencryption3DES(String HexXORValue, String EncKey, final String Statement) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RupayEncryption3DES");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Hex_XOR_Value = doc.createElement("Hex_XOR_Value");
        Hex_XOR_Value.appendChild(doc.createTextNode(HexXORValue));
        TA.appendChild(Hex_XOR_Value);

        Element Enc_Key = doc.createElement("Enc_Key");
        Enc_Key.appendChild(doc.createTextNode(EncKey));
        TA.appendChild(Enc_Key);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(date);

        String p1 = formNormalRequest(doc);
        String p2 = formFinalRequest(p1);
        VolleyCallBackRequest request = new VolleyCallBackRequest(p2, p1, this);

        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String responsePayLoad, String ErrCode, int responseCode) {

                JSONObject responseData1 = null;
                try {
                    responseData1 = new JSONObject(responsePayLoad);
                    // The next step runs only when responseCode is 0. Any other code, or a payload
                    // that is not JSON, ends the flow without showing the user anything.
                    if (responseCode == 0) {
                        RupayActivity.setRPIN(RupayActivity.this, responseData1.getString("RPIN"));

                        // Statement is compared ignoring case. Any value other than the two named
                        // here goes to ViewCardDetails, which checks separately for ISSUERTOKEN.
                        if (Statement.equalsIgnoreCase("VerifyPhysicalCard")) {
                            callActivatePhysicalCard(RupayActivity.getRPIN(RupayActivity.this));
                        } else if (Statement.equalsIgnoreCase("BlockRupayCard")) {
                            // The card is passed to invokeRupayBlockCard with the fixed values
                            // "Hot Listed" and "6".
                            RupayActivity.invokeRupayBlockCard(RupayActivity.this, RupayActivity.getRPIN(RupayActivity.this),
                                    gv.getRupayCardNumber(), "Hot Listed", "6");
                        } else {
                            ViewCardDetails(RupayActivity.getRPIN(RupayActivity.this), Statement);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });


    }

    /**
     * Sends the same RupayEncryption3DES request as Rupayencryption3DES. On success it always
     * continues with GeneratePIN for the given Amount.
     */
    public void Rupayencryption3DES_SET_PIN(String HexXORValue, String EncKey, final String Amount) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RupayEncryption3DES");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Hex_XOR_Value = doc.createElement("Hex_XOR_Value");
        Hex_XOR_Value.appendChild(doc.createTextNode(HexXORValue));
        TA.appendChild(Hex_XOR_Value);

        Element Enc_Key = doc.createElement("Enc_Key");
        Enc_Key.appendChild(doc.createTextNode(EncKey));
        TA.appendChild(Enc_Key);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(date);

        String p1 = formNormalRequest(doc);
        String p2 = formFinalRequest(p1);
        VolleyCallBackRequest request = new VolleyCallBackRequest(p2, p1, this);

        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String responsePayLoad, String ErrCode, int responseCode) {

                JSONObject responseData1 = null;
                try {
                    responseData1 = new JSONObject(responsePayLoad);
                    if (responseCode == 0) {
                        RupayActivity.setRPIN(RupayActivity.this, responseData1.getString("RPIN"));
                        GeneratePIN(RupayActivity.getRPIN(RupayActivity.this), Amount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Sets up the email section from gv's email-verified flag. With "0" the email stays editable
     * and an OTP must be sent and verified first. With "1" the email is locked and the submit
     * button goes straight to the card request. Any other value changes nothing.
     */
    public void ValidateEmailVerifiedUser() {
        if (gv.getIsEmailVerified().equalsIgnoreCase("0")) {
            layout_emailverification.setVisibility(View.VISIBLE);
            etemail.setEnabled(true);
            noteEmailchange.setVisibility(View.VISIBLE);
            noteEmailchange.setText("OTP will be sent to your Email for verification");
            cvRupayCard.setVisibility(View.GONE);
            cardGenerationStatus.setVisibility(View.GONE);
            llRupayOptions.setVisibility(View.GONE);
            llRupayOptions_new.setVisibility(View.GONE);
            buttonSubmitQuestions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendOTP(v);
                }
            });
            // afterTextChanged fires on every typed digit and on every setText call, so verifyOTP
            // runs on each change. Each call of ValidateEmailVerifiedUser with status "0" adds one
            // more watcher on top of any already attached.
            txtPinEntry.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    verifyOTP(txtPinEntry);
                }
            });
            // Resend goes through the same sendOTP path as the submit button.
            mob_otp_resend_otp_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendOTP(v);
                }
            });


        } else if (gv.getIsEmailVerified().equalsIgnoreCase("1")) {
            layout_emailverification.setVisibility(View.VISIBLE);
            etemail.setEnabled(false);
            noteEmailchange.setVisibility(View.GONE);
            cvRupayCard.setVisibility(View.GONE);
            cardGenerationStatus.setVisibility(View.GONE);
            llRupayOptions.setVisibility(View.GONE);
            llRupayOptions_new.setVisibility(View.GONE);
            timerLayout.setVisibility(View.GONE);
            resendotpLayout.setVisibility(View.GONE);

            buttonSubmitQuestions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verifiedEmailUserCardRequest(v);
                }
            });

        }
    }

    /**
     * Fetches the card details with the RPIN. For ISSUERTOKEN it passes the encrypted card number
     * and expiry on to invokeCallRupayIssuerTokens. Otherwise it shows expiry, CVV and the spaced
     * card number on the card view.
     */
    public void ViewCardDetails(final String RPIN, final String Statement) {

        final String Processingcode = "ViewOriginalCard";


        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", Processingcode);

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
        // This sends the referenceNumber field, which starts as an empty string.
        ReferenceNumber.appendChild(doc.createTextNode(referenceNumber));
        TA.appendChild(ReferenceNumber);

        Element MaskedCard = doc.createElement("MaskedCard");
        MaskedCard.appendChild(doc.createTextNode(gv.getMaskedCardNumber()));
        TA.appendChild(MaskedCard);

        String p1 = formNormalRequest(doc);
        String p2 = formFinalRequest(p1);
        VolleyCallBackRequest request = new VolleyCallBackRequest(p2, p1, this);

        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String responsePayLoad, String ErrCode, int responseCode) {

                JSONObject responseData1 = null;
                try {
                    responseData1 = new JSONObject(responsePayLoad);

                    // Only responseCode 1 counts as failure. ErrCode 80001 shows the server's
                    // message, and any other failure code shows the generic technical error and
                    // refreshes the RuPay session. Every other responseCode is handled as success.
                    if (responseCode == 1) {
                        if (ErrCode.equalsIgnoreCase("80001")) {
                            pop.showAlert(RupayActivity.this, getAppropriateLangText("oops"), responseData1.get("Message").toString());
                        } else {
                            pop.showAlertDialog(RupayActivity.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"), false);
                            // The RuPay session is refreshed only for failures other than 80001.
                            RefreshRupaysession();
                        }
                    } else {
                        // The ISSUERTOKEN path reads only ExpDate and EncCardNumber, so it works
                        // without a CVV key. The other path needs all three keys; a missing one
                        // throws before any view changes.
                        if (Statement.equalsIgnoreCase("ISSUERTOKEN")) {
                            String expDate = responseData1.getString("ExpDate");
                            String encCardnumber = responseData1.getString("EncCardNumber");
                            RupayActivity.invokeCallRupayIssuerTokens(RupayActivity.this, encCardnumber, expDate);
                        } else {
                            String expDate = responseData1.getString("ExpDate");
                            String encCardnumber = responseData1.getString("EncCardNumber");
                            String cvv = responseData1.getString("CVV");
                            // This takes characters 0–1 as the month and everything from index 4
                            // as the year. For a six-character ExpDate such as 082027 the card
                            // shows 08/27, and characters 2–3 are dropped. A value shorter than
                            // two characters throws, and the catch below leaves the card face
                            // unchanged.
                            String newMonth = expDate.substring(0, 2);
                            String newyear = expDate.substring(4);
                            RupayActivity.getViewExpiryCvv(RupayActivity.this).setVisibility(View.GONE);
                            RupayActivity.getLlExpiryDate(RupayActivity.this).setVisibility(View.VISIBLE);
                            RupayActivity.getLlCvv(RupayActivity.this).setVisibility(View.VISIBLE);
                            // The card view is rotated with the rotatenew animation as the hidden
                            // details are revealed.
                            final Animation animation = AnimationUtils.loadAnimation(RupayActivity.this, R.anim.rotatenew);
                            RupayActivity.getCvRupayCard(RupayActivity.this).startAnimation(animation);
                            RupayActivity.getTvExpiryDateValue(RupayActivity.this).setText(newMonth + "/" + newyear);
                            RupayActivity.getTvCvvValue(RupayActivity.this).setText(cvv);
                            RupayActivity.getCardNumber(RupayActivity.this).setText(
                                    RupayActivity.invokeGetSpacedCardNumber(RupayActivity.this, encCardnumber));
                            RupayActivity.getCopyIcon(RupayActivity.this).setVisibility(View.VISIBLE);
                            countDowncardvisibility();
                        }
                    }
                } catch (Exception e) {
                    // If anything in the reveal throws, the views already changed before that
                    // point keep their new state.
                    e.printStackTrace();
                }
            }
        });


    }


}
