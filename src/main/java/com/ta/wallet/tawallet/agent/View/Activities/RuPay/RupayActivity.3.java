package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RupayActivity extends AgentBaseActivity {

    /**
     * Starts as an empty string so reads before the first response do not hit null. Allowaccess
     * and Message have no such default.
     */
    String Response_Code = "";

    String Allowaccess;

    String Message;

    //region Rupay temp fix layouts
    LinearLayout llRupayOptions, llRupayOptions_new,cvReferenceno;

    //endregion

    boolean isForBlockCardToNewCard;

    /**
     * Holds the last six characters of the masked card from the most recent successful status
     * response, and keeps its old value when the mask is six characters or shorter.
     */
    String lastsixDigitsofcard;

    //region Plastic Card Functionalities

    public void  GetCardStatus(final String isDuplicateCardRequest) {
        // All elements must be appended to doc before formNormalRequest serializes it, so new
        // fields go above that call. The request type is set on TA before any child is added.
        final Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetCardStatus");

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Reference_number1 = doc.createElement("ReferenceNumber");
        // The ReferenceNumber element carries the isDuplicateCardRequest argument as given, so
        // callers choose what the server sees in that field.
        Reference_number1.appendChild(doc.createTextNode(isDuplicateCardRequest));
        TA.appendChild(Reference_number1);
        String NormalRequest = formNormalRequest(doc);
        String FinalRequest = formFinalRequest(NormalRequest);
        // The listener is attached after construction. processFinalResponse receives both the
        // final and normal response strings plus the flag, and flag 1 selects the path that hides
        // the card views.
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(FinalRequest, NormalRequest, RupayActivity.this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String finalResponse, String normalResponse, int flag) {

                try {
                    JSONObject jsonResponse = new JSONObject(finalResponse);
                    try {
                        // A missing LimitsMaster array is caught here so the rest of the response
                        // is still processed. No per-mode limits are updated in that case.
                        JSONArray jsn = jsonResponse.getJSONArray("LimitsMaster");
                        HashMap<String, String> Map = new HashMap<String, String>();
                        List<HashMap<String, String>> MapListPass = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < jsn.length(); i++) {
                            JSONObject obj1 = jsn.getJSONObject(i);
                            String Mode = obj1.getString("Mode");
                            String Limit_Type = obj1.getString("LimitType");
                            String min_limit = obj1.getString("MinLimit");
                            String max_limit = obj1.getString("MaxLimit");
                            // Mode and LimitType are trimmed and compared case-insensitively. Rows
                            // with any other combination are ignored. If two rows share a
                            // combination, the later one overwrites the earlier in gv.
                            if(Mode.trim().equalsIgnoreCase("Online") && Limit_Type.trim().equalsIgnoreCase("Per Transaction")){
                                gv.setOnlinePerTransactionMinLimit(min_limit );
                                gv.setOnlinePerTransactionMaxLimit(max_limit );
                            }

                            if(Mode.trim().equalsIgnoreCase("Online") && Limit_Type.trim().equalsIgnoreCase("Per Day")){
                                gv.setOnlinePerDayMinLimit(min_limit );
                                gv.setOnlinePerDayMaxLimit(max_limit );
                            }
                             if(Mode.trim().equalsIgnoreCase("Online") && Limit_Type.trim().equalsIgnoreCase("Per Month")){
                                gv.setOnlinePerMonthMinLimit(min_limit );
                                gv.setOnlinePerMonthMaxLimit(max_limit );
                            }

                            if(Mode.trim().equalsIgnoreCase("POS") && Limit_Type.trim().equalsIgnoreCase("Per Transaction")){
                                gv.setPosPerTransactionMinLimit(min_limit );
                                gv.setPosPerTransactionMaxLimit(max_limit );
                            }

                            if(Mode.trim().equalsIgnoreCase("POS") && Limit_Type.trim().equalsIgnoreCase("Per Day")){
                                gv.setPosPerDayMinLimit(min_limit );
                                gv.setPosPerDayMaxLimit(max_limit );
                            }
                            if(Mode.trim().equalsIgnoreCase("POS") && Limit_Type.trim().equalsIgnoreCase("Per Month")){
                                gv.setPosPerMonthMinLimit(min_limit );
                                gv.setPosPerMonthMaxLimit(max_limit );
                            }
                            if(Mode.trim().equalsIgnoreCase("NFC") && Limit_Type.trim().equalsIgnoreCase("Per Transaction")){
                                gv.setNfcPerTransactionMinLimit(min_limit );
                                gv.setNfcPerTransactionMaxLimit(max_limit );
                            }
                            if(Mode.trim().equalsIgnoreCase("NFC") && Limit_Type.trim().equalsIgnoreCase("Per Day")){
                                gv.setNfcPerDayMinLimit(min_limit );
                                gv.setNfcPerDayMaxLimit(max_limit );
                            }
                            if(Mode.trim().equalsIgnoreCase("NFC") && Limit_Type.trim().equalsIgnoreCase("Per Month")){
                                gv.setNfcPerMonthMinLimit(min_limit );
                                gv.setNfcPerMonthMaxLimit(max_limit );
                            }
                            if(Mode.trim().equalsIgnoreCase("ATM") && Limit_Type.trim().equalsIgnoreCase("Per Transaction")){
                                gv.setAtmPerTransactionMinLimit(min_limit );
                                gv.setAtmPerTransactionMaxLimit(max_limit );
                            }
                            if(Mode.trim().equalsIgnoreCase("ATM") && Limit_Type.trim().equalsIgnoreCase("Per Day")){
                                gv.setAtmPerDayMinLimit(min_limit );
                                gv.setAtmPerDayMaxLimit(max_limit );
                            }
                            if(Mode.trim().equalsIgnoreCase("ATM") && Limit_Type.trim().equalsIgnoreCase("Per Month")){
                                gv.setAtmPerMonthMinLimit(min_limit );
                                gv.setAtmPerMonthMaxLimit(max_limit );
                            }
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        // BlockingID and Allowaccess share one try. A response without a
                        // BlockingID array therefore also skips reading and storing Allowaccess.
                        // An empty array is read but not stored.
                        JSONArray BlockingID = jsonResponse.getJSONArray("BlockingID");
                        if (BlockingID != null && BlockingID.length()>0) {
                            gv.setBlockingIds(BlockingID);
                        }
                        Allowaccess = jsonResponse.getString("Allowaccess");
                        gv.setAllowAccess(Allowaccess);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    JSONObject obj = new JSONObject();
                    JSONObject remainObject = new JSONObject();

                    JSONArray maskedjson = new JSONArray();
                    JSONObject  mobj = new JSONObject();
                    try {
                        // All three questions must be present. If any key is missing, none are
                        // stored, because gv.setSecurityQuestions is only reached after all three
                        // reads succeed.
                        String SecQuestion = jsonResponse.getString("Security_Question");
                        String SecQuestion2 = jsonResponse.getString("Security_Question_2");
                        String SecQuestion3 = jsonResponse.getString("Security_Question_3");
                        obj.put("Security_Question", SecQuestion);
                        obj.put("Security_Question_2", SecQuestion2);
                        obj.put("Security_Question_3", SecQuestion3);
                        maskedjson.put(obj);
                        gv.setSecurityQuestions(maskedjson );
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    // Message and Response_Code are read outside the inner try blocks. If either
                    // key is missing, control jumps to the outer catch and neither branch below
                    // runs, so the card views are left as they were.
                    Message = jsonResponse.getString("Message");
                    Response_Code = jsonResponse.getString("Response_Code");
                    if (flag == 1){
                        // Card details not usable: hide the card views and show the server message
                        getCvRupayCard(RupayActivity.this).setVisibility(View.GONE);
                        llRupayOptions.setVisibility(View.GONE);
                        llRupayOptions_new.setVisibility(View.GONE);
                        cvReferenceno.setVisibility(View.GONE);
                        // Response code 40062 shows an info alert titled from "rupay_pending" and
                        // stays on this screen. Every other code on this path shows an alert that
                        // opens MainActivity.
                        if (Response_Code.equalsIgnoreCase("40062")) {
                            pop.showInfoAlert(RupayActivity.this, getAppropriateLangText("rupay_pending"), jsonResponse.get("Message").toString(), false);
                        } else {
                            pop.showAlertAndOpenActivity(RupayActivity.this, getAppropriateLangText("oops"), jsonResponse.get("Message").toString(), MainActivity.class, false);
                        }
                    }
                    else{
                        llRupayOptions_new.setVisibility(View.VISIBLE);
                        llRupayOptions.setVisibility(View.GONE);
                        cvReferenceno.setVisibility(View.GONE);

                        // Getting necessary info
                        setMaskedCard(RupayActivity.this, jsonResponse.getString("MaskedCard"));
                        // gv takes the masked card back from the getter, not from the response
                        // string, so both hold the same stored value.
                        gv.setMaskedCardNumber(getMaskedCard(RupayActivity.this));

                        try {
                            // Only masked numbers longer than six characters set
                            // lastsixDigitsofcard. For example, a 16-character mask yields
                            // characters 10 to 15. Shorter values leave the field as it was, which
                            // is null before the first successful response.
                            if (getMaskedCard(RupayActivity.this).length() > 6) {
                                lastsixDigitsofcard = getMaskedCard(RupayActivity.this).substring(getMaskedCard(RupayActivity.this).length() - 6);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The EncKey is stored first and then copied into gv from the stored
                        // value, as with the masked card.
                        setEncKey(RupayActivity.this, jsonResponse.getString("EncKey"));
                        gv.setEncKey(getEncKey(RupayActivity.this));

                        setCardStatus(RupayActivity.this, jsonResponse.getString("CardStatus"));
                        // These reads share one try, so the first missing key stops every later
                        // setter. Earlier ones keep their new values.
                        try {

                            setPerDayLimit(RupayActivity.this, jsonResponse.getString("PerDayLimit"));
                            setPerTrxnLimit(RupayActivity.this, jsonResponse.getString("PerTrxnLimit"));
                            setPerMonthLimit(RupayActivity.this, jsonResponse.getString("PerMonthLimit"));
                            setMinLimit(RupayActivity.this, jsonResponse.getString("MinLimit"));
                            setMaxLimit(RupayActivity.this, jsonResponse.getString("MaxLimit"));


                            setPOSPerTransaction(RupayActivity.this, jsonResponse.getString("POSPerTransaction"));
                            setPOSLimitPerDay(RupayActivity.this, jsonResponse.getString("POSLimitPerDay"));
                            setPOSLimitPermonth(RupayActivity.this, jsonResponse.getString("POSLimitPermonth"));


                            setNFCLimitPerTransaction(RupayActivity.this, jsonResponse.getString("NFCLimitPerTransaction"));
                            setNFCLimitPerDay(RupayActivity.this, jsonResponse.getString("NFCLimitPerDay"));
                            setNFCLimitPermonth(RupayActivity.this, jsonResponse.getString("NFCLimitPermonth"));
                            setATMLimitPerTransaction(RupayActivity.this, jsonResponse.getString("ATMLimitPerTransaction"));
                            setATMLimitPerDay(RupayActivity.this, jsonResponse.getString("ATMLimitPerDay"));
                            setATMLimitPermonth(RupayActivity.this, jsonResponse.getString("ATMLimitPermonth"));

                            setOnline(RupayActivity.this, jsonResponse.getString("Online"));

                            setATM(RupayActivity.this, jsonResponse.getString("ATM"));
                            setPOS(RupayActivity.this, jsonResponse.getString("POS"));
                            setNFC(RupayActivity.this, jsonResponse.getString("NFC"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // This copy runs even if the block above stopped partway. For fields not
                        // set from this response, gv receives whatever the getters currently
                        // return.
                        gv.setCardPerDayLimit( getPerDayLimit( RupayActivity.this));
                        gv.setCardPerTrxnLimit( getPerTrxnLimit( RupayActivity.this));
                        gv.setCardPerMonthLimit( getPerMonthLimit( RupayActivity.this));
                        gv.setCardMinLimit( getMinLimit( RupayActivity.this));
                        gv.setCardMaxLimit( getMaxLimit( RupayActivity.this));
                        gv.setPosPerTransaction( getPOSPerTransaction( RupayActivity.this));
                        gv.setPosLimitPerDay( getPOSLimitPerDay( RupayActivity.this));
                        gv.setPosLimitPerMonth( getPOSLimitPermonth( RupayActivity.this));
                        gv.setNfcLimitPerTransaction( getNFCLimitPerTransaction( RupayActivity.this));
                        gv.setNfcLimitPerDay( getNFCLimitPerDay( RupayActivity.this));
                        gv.setNfcLimitPerMonth( getNFCLimitPermonth( RupayActivity.this));
                        gv.setAtmLimitPerTransaction( getATMLimitPerTransaction( RupayActivity.this));
                        gv.setAtmLimitPerDay( getATMLimitPerDay( RupayActivity.this));
                        gv.setAtmLimitPerMonth( getATMLimitPermonth( RupayActivity.this));
                        gv.setOnlineChannel( getOnline( RupayActivity.this));
                        gv.setPosChannel( getPOS( RupayActivity.this));
                        gv.setNfcChannel( getNFC( RupayActivity.this));
                        gv.setAtmChannel( getATM( RupayActivity.this));


                        // The per-transaction maximum is capped at 100000.00
                        if (convertStringTypeDecimalToInteger(getMaxLimit(RupayActivity.this)) > 100000.0) {
                            setPerTrxnMaxLimit(RupayActivity.this, "100000.00");
                            gv.setCardPerTrxnMaxLimit(getPerTrxnMaxLimit(RupayActivity.this));
                        } else if (convertStringTypeDecimalToInteger(getMaxLimit(RupayActivity.this)) < 100000.0) {
                            setPerTrxnMaxLimit(RupayActivity.this, getMaxLimit(RupayActivity.this));
                            gv.setCardPerTrxnMaxLimit(getPerTrxnMaxLimit(RupayActivity.this));
                        }


                        // The UI update comes last so it sees the card status, limits and channels
                        // stored above.
                        invokeModifyUIBasedOnStatus(RupayActivity.this, Message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Builds a two-button dialog whose content is the caller's message. Cancel closes both the
     * dialog and this activity. Confirm keeps this activity on the stack and opens RupayConsent.
     */
    public void NewCardGenerationProcess(String message) {
        new SweetAlertDialog(RupayActivity.this, 3)
                .setTitleText(getAppropriateLangText("cardblock"))
                .setContentText(message)
                .setCancelText(getAppropriateLangText("dialog_cancel"))
                .setConfirmText(getAppropriateLangText("newrupayCardRequest"))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // finish() follows dismiss() so the dialog is closed before the activity
                        // goes away.
                        finish();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        // Both flags are set before RupayConsent starts, so they are already in
                        // place when that screen is created and when this activity resumes.
                        gv.setNewCardRequest("1");
                        isForBlockCardToNewCard = true;
                        sDialog.dismiss();

                        Intent connector = new Intent(RupayActivity.this, RupayConsent.class);
                        startActivity(connector);
                    }
                })
                .show();
    }

    //endregion

    //region General Services
    public void OTP_Generation(final String edmail) {
        // Same build pattern as GetCardStatus. This request also carries the session id, email,
        // reference number, name on card, the three question-answer pairs and the date from gv.
        final Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "RupayCard");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_Num = doc.createElement("Mobile_num");
        Mobile_Num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_Num);

        Element Session_id = doc.createElement("Session_Id");
        Session_id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_id);

        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode("RupayCardRequest"));
        TA.appendChild(Statement);

        Element Email = doc.createElement("Email");
        Email.appendChild(doc.createTextNode(edmail));
        TA.appendChild(Email);

        Element RupayRefNo = doc.createElement("RupayRefNo");
        RupayRefNo.appendChild(doc.createTextNode(gv.getRupayRefNo()));
        TA.appendChild(RupayRefNo);

        Element RupayCardNumber = doc.createElement("RupayCardNumber");
        // RupayCardNumber, CardStatus and OTP are always sent as empty elements in this request.
        RupayCardNumber.appendChild(doc.createTextNode(""));
        TA.appendChild(RupayCardNumber);

        Element NameonCard = doc.createElement("NameonCard");
        NameonCard.appendChild(doc.createTextNode(gv.getNameOnCard()));
        TA.appendChild(NameonCard);

        Element CardStatus = doc.createElement("CardStatus");
        CardStatus.appendChild(doc.createTextNode(""));
        TA.appendChild(CardStatus);

        Element Security_Question = doc.createElement("SecurityQuestion");
        Security_Question.appendChild(doc.createTextNode(gv.getSecurityQuestion()));
        TA.appendChild(Security_Question);

        Element Security_Answer = doc.createElement("SecurityAnswer");
        Security_Answer.appendChild(doc.createTextNode(gv.getSecurityAnswer()));
        TA.appendChild(Security_Answer);

        Element Security_Question_2 = doc.createElement("SecurityQuestion2");
        Security_Question_2.appendChild(doc.createTextNode(gv.getSecurityQuestion2()));
        TA.appendChild(Security_Question_2);

        Element Security_Answer_2 = doc.createElement("SecurityAnswer2");
        Security_Answer_2.appendChild(doc.createTextNode(gv.getSecurityAnswer2()));
        TA.appendChild(Security_Answer_2);

        Element Security_Question_3 = doc.createElement("SecurityQuestion3");
        Security_Question_3.appendChild(doc.createTextNode(gv.getSecurityQuestion3()));
        TA.appendChild(Security_Question_3);

        Element Security_Answer_3 = doc.createElement("SecurityAnswer3");
        Security_Answer_3.appendChild(doc.createTextNode(gv.getSecurityAnswer3()));
        TA.appendChild(Security_Answer_3);

        Element OTP = doc.createElement("OTP");
        OTP.appendChild(doc.createTextNode(""));
        TA.appendChild(OTP);

        Element Date = doc.createElement("Date");
        // Element order here is the order serialized into the request, from Machine_Id through
        // Date.
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        // Conversion XML to String
        String NormalRequest = formNormalRequest(doc);


        String FinalRequest = formFinalRequest(NormalRequest);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(FinalRequest, NormalRequest, RupayActivity.this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String finalResponse, String normalResponse, int flag) {

                try {
                    JSONObject jsonResponse = new JSONObject(finalResponse);

                    // Parsing to JSON happens before the length check. A finalResponse that is not
                    // valid JSON skips both branches, even when normalResponse has length 4. A
                    // normalResponse shorter than four characters shows nothing.
                    if (normalResponse.length() == 4) {

                        smsSuccess();

                    } else if (normalResponse.length() > 4) {
                        // Any response longer than four characters is treated as a failure and its
                        // Message is shown. A missing Message key ends in the catch with no alert.
                        String mess = jsonResponse.getString("Message");
                        pop.showAlert(RupayActivity.this, getAppropriateLangText("oops"), mess);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //endregion

}
