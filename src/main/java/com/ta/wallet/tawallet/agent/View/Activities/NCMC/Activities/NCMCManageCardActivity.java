/*
 * Manages one contactless card on a single screen. It shows the card's NFC limits, reveals the
 * card details for ten seconds, and sets or confirms the card PIN. On load, activityLoaded reads a
 * reference number from the customer details and sends GetCardStatus. The reply fills the
 * activity's fields, passes the limits on to gv, and then redraws the card number and limits.
 * Tapping the expiry/CVV area branches on cardStatus into a set-PIN popup, a confirm-PIN dialog or
 * a blocked-card error. The entered PIN goes through CryptoHelper and a RupayEncryption3DES
 * request, and the returned RPIN drives either ViewCardDetails or GeneratePIN, which ends by
 * fetching the status again. Every request is an XML document built from getFullyFormedDoc, with
 * child elements appended to TA and sent through VolleyCallBackRequest; every reply is parsed as
 * JSON and routed by processType.
 */
package com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CryptoHelper;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The many fields below are written by the network callbacks and read later by click handlers, so
 * the order in which replies arrive decides what a tap does. For example, cardStatus and encKey
 * hold nothing useful until a GetCardStatus reply succeeds.
 */
@SuppressWarnings("ALL")
public class NCMCManageCardActivity extends AgentBaseActivity {
    /**
     * Rotated with R.anim.rotatenew each time ViewCardDetails succeeds, just before the revealed
     * number is written.
     */
    private CardView cardView;
    /**
     * Assigned in activityLoaded from RupayRefernceNo of the first CustomerDetails entry, and null
     * until then. GetCardStatus, GeneratePIN and ViewCardDetails all put this field, not their
     * arguments, into the ReferenceNumber element.
     */
    String referenceNumber;
    /**
     * Filled only by a successful ViewCardDetails reply. The expiry is written as month/year.
     */
    CustomTextViewBold expiryText, cvvText;
    /**
     * expiryCvvLayout is the tap target that runs the status alerts and is hidden during the
     * reveal countdown; cardDetailsLayout is visible only during that countdown.
     */
    LinearLayout expiryCvvLayout, cardDetailsLayout;
    /**
     * Shows the remaining seconds of the reveal window and is hidden again when the timer
     * finishes.
     */
    TextView countdownText;
    /**
     * Shows, in turn, the spaced VirtualAccountNumber from intializeEditableFields, the spaced
     * masked card after GetCardStatus, and the spaced EncCardNumber during a reveal, after which
     * it returns to the masked card.
     */
    private CustomTextViewBold cardNumberText;
    /**
     * This heading and the label/amount views below always show the NFC limits read from gv, never
     * the POS or ATM ones.
     */
    private CustomTextViewBold tapHeadingText;
    private CustomTextView perTranLimitLabel;
    private CustomTextView perTranLimitAmount;
    private CustomTextView perDayLimitLabel;
    private CustomTextView perDayLimitAmount;
    private CustomTextView perMonthLimitLabel;
    private CustomTextView perMonthLimitAmount;
    /**
     * Opens NCMCTransactionLimitChange; the limits shown here are redrawn in onResume when the
     * user comes back.
     */
    private CustomTextViewBold changeLimitsButton;




    private String statusMessage = "";
    private String encKey;
    String lastActionText = "";
    /**
     * Overwritten with Response_Code on each GetCardStatus reply that carries both Message and
     * Response_Code.
     */
    String responseCode = "";

    private final String cardTypeCode = "";
    private final String cardLabel = "";
    private final String cardSubtype = "";
    private final String cardNote = "";
    private final String cardRemark = "";
    private final String cardHolderName = "";

    /**
     * Starts as "0", which matches none of the branches in alertsBasedonCardStatus, so tapping
     * before a successful status reply does nothing.
     */
    private String cardStatus = "0";
    /**
     * The card number as GetCardStatus returns it. getSpacedCardNumber needs at least 16
     * characters of it, both in modifyUIBasedOnStatus and when the countdown finishes.
     */
    private String maskedCard = "";
    /**
     * Per-day, per-transaction and per-month limits are copied as raw strings from the
     * GetCardStatus reply and then passed on to gv unchanged.
     */
    private String dailyLimit = "";
    private String trxnLimit = "";
    private String monthlyLimit = "";

    /**
     * minLimit and maxLimit come from the reply; cappedLimit is maxLimit limited to "100000.00" by
     * the rule in GetCardStatus.
     */
    private String minLimit = "";
    private String maxLimit = "";
    private String cappedLimit = "";

    // Card-specific modes
    private String posTrxnLimit = "";
    private String posDayLimit = "";
    private String posMonthLimit = "";
    private String nfcTrxnLimit = "";
    private String nfcDayLimit = "";
    private String nfcMonthLimit = "";
    private String atmTrxnLimit = "";
    private String atmDayLimit = "";
    private String atmMonthLimit = "";

    /**
     * Stored exactly as received from the Online, ATM, POS and NFC keys; of the four, only
     * nfcEnabled is passed on to gv.
     */
    private String atmEnabled = "";
    private String onlineEnabled = "";
    private String posEnabled = "";
    private String nfcEnabled = "";

    /**
     * The RPIN from the most recent RupayEncryption3DES reply, used by both the view-details path
     * and the set-PIN path.
     */
    private String rPin = "";
    /**
     * encryptedPin comes from the confirm-PIN dialog and newEncryptedPin from the set-PIN popup.
     * Each is the xorHex of the PIN hex and the mobile hex, and is sent as Hex_XOR_Value.
     */
    String encryptedPin = "";
    String newEncryptedPin = "";
    String pendingEncKey = "";

    private int selectedIndex = -1;

    public Double maxAmount = null;

    String message = "";
    String savedReference = "";
    String allowAccess = "";

    private final ArrayList<String> cardIdList = new ArrayList<String>();

    boolean isRegistered = false;
    boolean isLimitsLoaded = false;
    String cardMode = "No";
    /**
     * Set to the last six characters of the masked card only when it is longer than six
     * characters; otherwise it keeps its previous value.
     */
    String last6Digits = "";
    /**
     * Picks the heading text of the set-PIN popup; any other value of this flag gives the generic
     * heading.
     */
    boolean isNewCard = false;
    boolean isBlocked = false;
    String lastError = "";
    String lastDetail = "";
    String lastCode = "";
    boolean hasPendingLimit = false;
    boolean isSyncing = false;
    boolean isProcessing = false;
    boolean isVerified = false;
    boolean isPinSet = false;
    boolean isCancelled = false;
    boolean isRefreshed = false;

    /**
     * Routes a tap on the expiry/CVV area by the cardStatus string from the last GetCardStatus
     * reply. "3" opens the set-PIN popup, "4" asks for the existing PIN so the details can be
     * revealed, "5" shows the blocked-card error, and any other value does nothing.
     */
    private void alertsBasedonCardStatus() {


        if (cardStatus.equalsIgnoreCase("3")) {

            try {

                // Exceptions from building the popup are only logged, so a failure here leaves the
                // screen unchanged.
                showSetRupayPINPopupNew(NCMCManageCardActivity.this);
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (cardStatus.equalsIgnoreCase("4")) {

            // The confirm, cancel and forgot-PIN listeners below are attached again on every tap,
            // each time bound to this newly built dialog.
            final androidx.appcompat.app.AlertDialog d = getRupayPINFromUser(NCMCManageCardActivity.this, getAppropriateLangText("confirm_your_ncmcpin"));
            btn_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.hideKeyboard(NCMCManageCardActivity.this, v);

                    // The trimmed PIN must be exactly 4 characters long; any other length keeps
                    // the dialog open and shows the error under the field.
                    if (pop.getTrimmedEditText(et_confirmRupaypin).length() != 4) {
                        input_layout_utility_confirmRupaypin.setError(getAppropriateLangText("enterValidncmcPin"));
                        et_confirmRupaypin.requestFocus();
                        return;
                    } else {

                        // The dialog is closed before the encryption request is sent, so a failed
                        // request does not bring it back.
                        d.dismiss();

                            // The PIN string goes through CryptoHelper.pinToHex, and the result is
                            // combined by xorHex with mobileToHex of the registered mobile. The
                            // combined value, not the PIN, is what leaves the device.
                            String encry_p = CryptoHelper.pinToHex(pop.getTrimmedEditText(et_confirmRupaypin));
                            encryptedPin = CryptoHelper.xorHex(encry_p, CryptoHelper.mobileToHex(gv.getNcmcRegisteredMobile()));

                            try {

                                CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(encryptedPin),CryptoHelper.hexToBytes(encKey));
                            } catch (Exception e)
                            {

                                e.printStackTrace();
                            }
                            // An empty per_trxn is passed because this path ends in
                            // ViewCardDetails, not GeneratePIN. Its RPIN reply is handled in
                            // Rupayencryption3DES.
                            Rupayencryption3DES(encryptedPin, encKey, "");

                    }
                }
            });
            btn_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.dismiss();
                }
            });
            d.show();


            // Opens NCMCForgotPin over this screen without dismissing the PIN dialog.
            forgotRupaypinText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(NCMCManageCardActivity.this, NCMCForgotPin.class);
                    startActivity(i);


                }
            });
        } else if (cardStatus.equalsIgnoreCase("5")) {


            try {

                // Only a dialog is shown for status "5"; no request is made and no state changes.
                pop.showErrorDialog(NCMCManageCardActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("rupayCardBlockError"), false);

            } catch (Exception e) {
                e.printStackTrace();


            }

        }


    }

    /**
     * Runs at the end of a successful GetCardStatus reply, inside that callback's try. If
     * maskedCard is shorter than 16 characters, getSpacedCardNumber throws, the exception is
     * logged, and the limits are not redrawn.
     */
    private void modifyUIBasedOnStatus(String response) {
        // Keeps a copy of the reference number that was current when the status was last shown.
        savedReference = referenceNumber;
        cardNumberText.setText(getSpacedCardNumber(maskedCard));
        setInitialLimitsFromAPI();
    }

    /**
     * Sets the card PIN together with the full set of limits. rpin is the RPIN returned by the
     * set-PIN encryption request, and pertrn comes from gv.getOnlinePerTrxnLimit() in the popup.
     * Every other limit element is read from gv at the moment of the call, so it carries whatever
     * gv holds then.
     */
    public void GeneratePIN(String rpin, String pertrn) {
        Document d = getFullyFormedDoc();

        // Each request method sets this type attribute and appends its elements to TA right after
        // getFullyFormedDoc, so the calls must stay in this order.
        TA.setAttribute("type", "Generate_Card_PIN");


        Element Mobile_num = d.createElement("Mobile_num");
        Mobile_num.appendChild(d.createTextNode(gv.getNcmcRegisteredMobile()));
        TA.appendChild(Mobile_num);


        Element R_PIN = d.createElement("R_PIN");
        R_PIN.appendChild(d.createTextNode(rpin));
        TA.appendChild(R_PIN);


        Element PerTrxnLimit = d.createElement("PerTrxnLimit");
        PerTrxnLimit.appendChild(d.createTextNode(pertrn));
        TA.appendChild(PerTrxnLimit);


        Element PerDayLimit = d.createElement("PerDayLimit");
        PerDayLimit.appendChild(d.createTextNode(gv.getOnlinePerDayLimit()));
        TA.appendChild(PerDayLimit);


        Element PerMonthLimit = d.createElement("PerMonthLimit");
        PerMonthLimit.appendChild(d.createTextNode(gv.getOnlinePerMonthLimit()));
        TA.appendChild(PerMonthLimit);


        Element POSPerTransaction = d.createElement("POSPerTransaction");
        POSPerTransaction.appendChild(d.createTextNode(gv.getPosPerTrxnLimit()));
        TA.appendChild(POSPerTransaction);


        Element POSPerday = d.createElement("POSPerday");
        POSPerday.appendChild(d.createTextNode(gv.getPosPerDayLimit()));
        TA.appendChild(POSPerday);


        Element POSPerMonth = d.createElement("POSPerMonth");
        POSPerMonth.appendChild(d.createTextNode(gv.getPosPerMonthLimit()));
        TA.appendChild(POSPerMonth);


        Element NFCPerTransaction = d.createElement("NFCPerTransaction");
        NFCPerTransaction.appendChild(d.createTextNode(gv.getNfcPerTrxnLimit()));
        TA.appendChild(NFCPerTransaction);


        Element NFCPOSPerday = d.createElement("NFCPOSPerday");
        NFCPOSPerday.appendChild(d.createTextNode(gv.getNfcPerDayLimit()));
        TA.appendChild(NFCPOSPerday);


        Element NFCPerMonth = d.createElement("NFCPerMonth");
        NFCPerMonth.appendChild(d.createTextNode(gv.getNfcPerMonthLimit()));
        TA.appendChild(NFCPerMonth);


        Element ATMPerTransaction = d.createElement("ATMPerTransaction");
        ATMPerTransaction.appendChild(d.createTextNode(gv.getAtmPerTrxnLimit()));
        TA.appendChild(ATMPerTransaction);


        Element ATMPOSPerday = d.createElement("ATMPOSPerday");
        ATMPOSPerday.appendChild(d.createTextNode(gv.getAtmPerDayLimit()));
        TA.appendChild(ATMPOSPerday);


        Element ATMPerMonth = d.createElement("ATMPerMonth");
        ATMPerMonth.appendChild(d.createTextNode(gv.getAtmPerMonthLimit()));
        TA.appendChild(ATMPerMonth);

        Element ReferenceNumber = d.createElement("ReferenceNumber");
        // Uses the referenceNumber field; if activityLoaded failed to read it, the text node is
        // built from null.
        ReferenceNumber.appendChild(d.createTextNode(referenceNumber));
        TA.appendChild(ReferenceNumber);


        // Both the normal and the final form of the same request are handed to
        // VolleyCallBackRequest.
        String NormalReq = formNormalRequest(d);
        String requestXML = formFinalRequest(NormalReq);


        new VolleyCallBackRequest(requestXML, NormalReq, NCMCManageCardActivity.this)

                .setResponseListener(new FinalResponseListener() {

                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            // Only processType 1 is treated as failure; every other value follows
                            // the success path. A response without "Message" throws here, and the
                            // exception is only logged, so no popup appears.
                            if (processType == 1) {
                                JSONObject Jobj2 = new JSONObject(response);
                                pop.showErrorDialog(NCMCManageCardActivity.this, getAppropriateLangText("oops"), Jobj2.get("Message").toString());
                            } else {
                                JSONObject Jobj2 = new JSONObject(response);
                                pop.showSuccessDialog(NCMCManageCardActivity.this, getAppropriateLangText("success"), Jobj2.get("Message").toString(), NCMCManageCardActivity.class, false);
                                // After a success, the status is fetched again so that the limits
                                // and card status on screen reflect the new PIN.
                                GetCardStatus(gv.getRupayReferenceNo());


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                });

    }


    /**
     * Fetches the card's state and limits. The reply is processed in order: NFC min/max bounds
     * from LimitsMaster, then block reasons and access, then Message and Response_Code, and
     * finally either a failure dialog or the full update of fields, gv values and the screen. The
     * sections are in separate try blocks, so a missing section is skipped but does not stop the
     * later ones.
     */
    public void GetCardStatus(String referenceno) {
        Document d = getFullyFormedDoc();

        TA.setAttribute("type", "GetCardStatus");


        Element Mobile_num = d.createElement("Mobile_num");
        Mobile_num.appendChild(d.createTextNode(gv.getNcmcRegisteredMobile()));
        TA.appendChild(Mobile_num);


        Element Machine_Id = d.createElement("Machine_Id");
        Machine_Id.appendChild(d.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);


        Element ReferenceNumber = d.createElement("ReferenceNumber");
        // The ReferenceNumber element carries the referenceNumber field set in activityLoaded.
        ReferenceNumber.appendChild(d.createTextNode(referenceNumber));


        TA.appendChild(ReferenceNumber);


        String NormalReq = formNormalRequest(d);
        String requestXML = formFinalRequest(NormalReq);

        new VolleyCallBackRequest(requestXML, NormalReq, NCMCManageCardActivity.this)
                .setResponseListener(new FinalResponseListener() {

                    @Override
                    public void processFinalResponse(String response, String response_code, int processType) {
                        try {


                            // If the reply is not a JSON object, the outer catch only logs it and
                            // the screen stays as it was.
                            JSONObject Jobj1 = new JSONObject(response);
                            try {

                                JSONArray limits = Jobj1.getJSONArray("LimitsMaster");

                                Map<String, String> validatedLimits = new HashMap<String, String>();
                                ArrayList<String> validModes = new ArrayList<String>();

                                // Each LimitsMaster row must have Mode, LimitType, MinLimit and
                                // MaxLimit. A row missing one of them throws and ends the loop, so
                                // the rows after it are not read.
                                for (int i = 0; i < limits.length(); i++) {
                                    JSONObject limitObj = limits.getJSONObject(i);

                                    String mode = limitObj.getString("Mode");
                                    String type = limitObj.getString("LimitType");

                                    String min = limitObj.getString("MinLimit");
                                    String max = limitObj.getString("MaxLimit");


                                    // Mode and LimitType are trimmed and compared without case, so
                                    // " nfc " matches NFC. Rows for other modes are skipped, and a
                                    // later matching row overwrites an earlier one.
                                    if (mode.trim().equalsIgnoreCase("NFC") && type.trim().equalsIgnoreCase("Per Transaction")) {


                                        gv.setNfcMinPerTrxnLimit(min);
                                        gv.setNfcMaxPerTrxnLimit(max);


                                    }


                                    if (mode.trim().equalsIgnoreCase("NFC") && type.trim().equalsIgnoreCase("Per Day")) {


                                        gv.setNfcMinPerDayLimit(min);
                                        gv.setNfcMaxPerDayLimit(max);
                                    }
                                    if (mode.trim().equalsIgnoreCase("NFC") && type.trim().equalsIgnoreCase("Per Month")) {


                                        gv.setNfcMinPerMonthLimit(min);
                                        gv.setNfcMaxPerMonthLimit(max);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {


                                // BlockingID and Allowaccess share one try block: if BlockingID is
                                // absent, the throw also skips reading Allowaccess, which keeps
                                // its previous value.
                                JSONArray blockalert = Jobj1.getJSONArray("BlockingID");

                                // An empty BlockingID array leaves the block reasons held in gv
                                // untouched.
                                if (blockalert != null && blockalert.length() > 0) {
                                    gv.setBlockReasons(blockalert);


                                }

                                allowAccess = Jobj1.getString("Allowaccess");
                                gv.setAllowAccess(allowAccess);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }


                            // Both keys are required; if either is missing, the outer catch ends
                            // processing before any dialog or screen update.
                            message = Jobj1.getString("Message");
                            responseCode = Jobj1.getString("Response_Code");


                            if (processType == 1) {

                                // On failure the code "40062" gets an alert dialog titled
                                // rupay_pending; every other code gets the failure dialog. Both
                                // show the server's Message text.
                                if (responseCode.equalsIgnoreCase("40062")) {


                                    pop.showAlertDialog(NCMCManageCardActivity.this, getAppropriateLangText("rupay_pending"), Jobj1.get("Message").toString(), false);


                                } else {

                                    pop.showFailureDialog(NCMCManageCardActivity.this, getAppropriateLangText("oops"), Jobj1.get("Message").toString(), NCMCManageCardActivity.class, false);
                                }


                            } else {


                                setMaskedCard(NCMCManageCardActivity.this, Jobj1.getString("MaskedCard"));

                                gv.setMaskedCard(getMaskedCard(NCMCManageCardActivity.this));

                                try {

                                    // Example: a 16-character masked card "1234XXXXXXXX5678" gives
                                    // substring(10), so last6Digits is "XX5678".
                                    if (getMaskedCard(NCMCManageCardActivity.this).length() > 6) {
                                        last6Digits = getMaskedCard(NCMCManageCardActivity.this).substring(getMaskedCard(NCMCManageCardActivity.this).length() - 6);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The EncKey stored here is the key used later by both PIN dialogs
                                // when calling Rupayencryption3DES.
                                setEncKey(NCMCManageCardActivity.this, Jobj1.getString("EncKey"));
                                gv.setEncKey(getEncKey(NCMCManageCardActivity.this));


                                setCardStatus(NCMCManageCardActivity.this, Jobj1.getString("CardStatus"));
                                // All these keys are read in one try block, so the first missing
                                // key stops the remaining setters. Fields set before it hold the
                                // new values, and fields after it keep their old ones.
                                try {
                                    setDailyLimit(NCMCManageCardActivity.this, Jobj1.getString("PerDayLimit"));
                                    setTrxnLimit(NCMCManageCardActivity.this, Jobj1.getString("PerTrxnLimit"));
                                    setMonthlyLimit(NCMCManageCardActivity.this, Jobj1.getString("PerMonthLimit"));
                                    setMinLimit(NCMCManageCardActivity.this, Jobj1.getString("MinLimit"));
                                    setMaxLimit(NCMCManageCardActivity.this, Jobj1.getString("MaxLimit"));
                                    setPosTrxnLimit(NCMCManageCardActivity.this, Jobj1.getString("POSPerTransaction"));
                                    setPosDayLimit(NCMCManageCardActivity.this, Jobj1.getString("POSLimitPerDay"));
                                    setPosMonthLimit(NCMCManageCardActivity.this, Jobj1.getString("POSLimitPermonth"));
                                    setNfcTrxnLimit(NCMCManageCardActivity.this, Jobj1.getString("NFCLimitPerTransaction"));
                                    setNfcDayLimit(NCMCManageCardActivity.this, Jobj1.getString("NFCLimitPerDay"));
                                    setNfcMonthLimit(NCMCManageCardActivity.this, Jobj1.getString("NFCLimitPermonth"));
                                    setAtmTrxnLimit(NCMCManageCardActivity.this, Jobj1.getString("ATMLimitPerTransaction"));
                                    setAtmDayLimit(NCMCManageCardActivity.this, Jobj1.getString("ATMLimitPerDay"));
                                    setAtmMonthLimit(NCMCManageCardActivity.this, Jobj1.getString("ATMLimitPermonth"));
                                    setOnlineEnabled(NCMCManageCardActivity.this, Jobj1.getString("Online"));
                                    setAtmEnabled(NCMCManageCardActivity.this, Jobj1.getString("ATM"));
                                    setPosEnabled(NCMCManageCardActivity.this, Jobj1.getString("POS"));
                                    setNfcEnabled(NCMCManageCardActivity.this, Jobj1.getString("NFC"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // These values are passed to gv even when the block above stopped
                                // early, so gv can receive a mix of new and old values.
                                gv.setPerDayLimit(getDailyLimit(NCMCManageCardActivity.this));
                                gv.setPerTrxnLimit(getTrxnLimit(NCMCManageCardActivity.this));
                                gv.setPerMonthLimit(getMonthlyLimit(NCMCManageCardActivity.this));
                                gv.setMinLimit(getMinLimit(NCMCManageCardActivity.this));
                                gv.setMaxLimit(getMaxLimit(NCMCManageCardActivity.this));
                                gv.setNfcPerTrxnLimit(getNfcTrxnLimit(NCMCManageCardActivity.this));
                                gv.setNfcPerDayLimit(getNfcDayLimit(NCMCManageCardActivity.this));
                                gv.setNfcPerMonthLimit(getNfcMonthLimit(NCMCManageCardActivity.this));
                                gv.setNfcEnabled(getNfcEnabled(NCMCManageCardActivity.this));

                                // Capping rule: a MaxLimit above 100000 is capped to "100000.00",
                                // and one at or below 100000 is used as received.
                                if (convertStringTypeDecimalToInteger(getMaxLimit(NCMCManageCardActivity.this)) > 100000) {


                                    // Example: if MaxLimit "250000.00" converts to 250000,
                                    // cappedLimit becomes "100000.00".
                                    setCappedLimit(NCMCManageCardActivity.this, "100000.00");
                                    gv.setLimitAmount(getCappedLimit(NCMCManageCardActivity.this));

                                } else if (convertStringTypeDecimalToInteger(getMaxLimit(NCMCManageCardActivity.this)) <= 100000) {


                                    // Example: if MaxLimit "50000.00" converts to 50000,
                                    // cappedLimit stays "50000.00".
                                    setCappedLimit(NCMCManageCardActivity.this, getMaxLimit(NCMCManageCardActivity.this));
                                    gv.setLimitAmount(getCappedLimit(NCMCManageCardActivity.this));
                                }


                                // Runs last, so the card number and NFC limits are drawn only
                                // after the fields and gv have been updated.
                                refreshStatusUi(NCMCManageCardActivity.this, message);

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                });

    }


    /**
     * Sends the XOR-combined PIN value and encKey to be processed on the server. The returned RPIN
     * is stored and passed straight to ViewCardDetails, so this is the reveal-details path;
     * per_trxn is only forwarded.
     */
    public void Rupayencryption3DES(final String Hex_XOR_Value, final String EncKey, final String per_trxn) {
        Document d = getFullyFormedDoc();

        TA.setAttribute("type", "RupayEncryption3DES");


        Element Machine_Id = d.createElement("Machine_Id");
        Machine_Id.appendChild(d.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);


        Element Mobile_num = d.createElement("Mobile_num");
        Mobile_num.appendChild(d.createTextNode(gv.getNcmcRegisteredMobile()));
        TA.appendChild(Mobile_num);

        Element HexXORValue = d.createElement("Hex_XOR_Value");
        HexXORValue.appendChild(d.createTextNode(Hex_XOR_Value));
        TA.appendChild(HexXORValue);

        Element encKey = d.createElement("Enc_Key");
        encKey.appendChild(d.createTextNode(EncKey));
        TA.appendChild(encKey);

        // The Date element takes gv.getCurrentDate() at the moment the request is built.
        Element dateElement = d.createElement("Date");
        dateElement.appendChild(d.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateElement);


        String NormalReq = formNormalRequest(d);
        String requestXML = formFinalRequest(NormalReq);


        new VolleyCallBackRequest(requestXML, NormalReq, NCMCManageCardActivity.this)
                .setResponseListener(new FinalResponseListener() {

                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {

                            JSONObject Jobj2 = new JSONObject(response);
                            // Only processType 0 continues. Any other value ends the flow with no
                            // message to the user; a reply without RPIN shows the technical error.
                            if (processType == 0) {


                                try {

                                    // The RPIN is stored before ViewCardDetails is called because
                                    // ViewCardDetails reads it back through getRPin.
                                    setRPin(NCMCManageCardActivity.this, Jobj2.getString("RPIN"));
                                    ViewCardDetails(getRPin(NCMCManageCardActivity.this), per_trxn);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                    pop.showErrorDialog(NCMCManageCardActivity.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"));
                                }

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });

    }

    /**
     * Builds the same RupayEncryption3DES request as Rupayencryption3DES but sends the RPIN on to
     * GeneratePIN instead of ViewCardDetails. per_trxn becomes the PerTrxnLimit element of that
     * request.
     */
    public void Rupayencryption3DES_SET_PIN(final String Hex_XOR_Value, final String EncKey, final String per_trxn) {
        Document d = getFullyFormedDoc();

        TA.setAttribute("type", "RupayEncryption3DES");


        Element Machine_Id = d.createElement("Machine_Id");
        Machine_Id.appendChild(d.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);


        Element Mobile_num = d.createElement("Mobile_num");
        Mobile_num.appendChild(d.createTextNode(gv.getNcmcRegisteredMobile()));
        TA.appendChild(Mobile_num);

        Element HexXORValue = d.createElement("Hex_XOR_Value");
        HexXORValue.appendChild(d.createTextNode(Hex_XOR_Value));
        TA.appendChild(HexXORValue);

        Element encKey = d.createElement("Enc_Key");
        encKey.appendChild(d.createTextNode(EncKey));
        TA.appendChild(encKey);

        Element dateElement = d.createElement("Date");
        dateElement.appendChild(d.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateElement);


        String NormalReq = formNormalRequest(d);
        String requestXML = formFinalRequest(NormalReq);


        new VolleyCallBackRequest(requestXML, NormalReq, NCMCManageCardActivity.this)
                .setResponseListener(new FinalResponseListener() {

                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {

                            JSONObject Jobj2 = new JSONObject(response);
                            // Continues only on processType 0. Other values end the flow
                            // silently; a reply without RPIN shows the technical error.
                            if (processType == 0) {

                                // Unlike the view path, a missing RPIN here is caught by the
                                // single outer catch, which also shows the technical-error dialog
                                // when the reply is not JSON.
                                setRPin(NCMCManageCardActivity.this, Jobj2.getString("RPIN"));
                                GeneratePIN(getRPin(NCMCManageCardActivity.this), per_trxn);


                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            pop.showErrorDialog(NCMCManageCardActivity.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"));
                        }

                    }

                });

    }

    /**
     * Inserts a space after every fourth character except at the end. Example: "1234567890" gets
     * spaces after i=3 and i=7, giving "1234 5678 90"; "12345678" gives "1234 5678" with no
     * trailing space. An empty string returns empty, and null throws.
     */
    public String formatWithSpaces(String cardNumber) {
        StringBuilder formattedNumber = new StringBuilder();

        for (int i = 0; i < cardNumber.length(); i++) {
            formattedNumber.append(cardNumber.charAt(i));

            // (i + 1) is the count of characters written so far, and the second test stops a space
            // from being added after the last character.
            if ((i + 1) % 4 == 0 && (i + 1) < cardNumber.length()) {
                formattedNumber.append(" ");
            }
        }

        return formattedNumber.toString();
    }

    /**
     * Sends the RPIN, reference number and gv's masked card to retrieve the full card number,
     * expiry and CVV. On success these are shown for ten seconds; on failure either the server
     * message is shown, or a technical error is shown and the status is re-fetched. per_tran is
     * not put into the request.
     */
    public void ViewCardDetails(String rPin, final String per_tran) {
        Document d = getFullyFormedDoc();

        TA.setAttribute("type", "ViewOriginalCard");


        Element Mobile_num = d.createElement("Mobile_num");
        Mobile_num.appendChild(d.createTextNode(gv.getNcmcRegisteredMobile()));
        TA.appendChild(Mobile_num);


        Element Machine_Id = d.createElement("Machine_Id");
        Machine_Id.appendChild(d.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);


        Element R_PIN = d.createElement("R_PIN");
        R_PIN.appendChild(d.createTextNode(rPin));
        TA.appendChild(R_PIN);

        Element ReferenceNumber = d.createElement("ReferenceNumber");
        ReferenceNumber.appendChild(d.createTextNode(referenceNumber));


        TA.appendChild(ReferenceNumber);


        Element MaskedCard = d.createElement("MaskedCard");
        // Uses gv.getMaskedCard(), which GetCardStatus sets alongside the maskedCard field.
        MaskedCard.appendChild(d.createTextNode(gv.getMaskedCard()));


        TA.appendChild(MaskedCard);


        String NormalReq = formNormalRequest(d);
        String requestXML = formFinalRequest(NormalReq);


        new VolleyCallBackRequest(requestXML, NormalReq, NCMCManageCardActivity.this)
                .setResponseListener(new FinalResponseListener() {

                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {

                            JSONObject Jobj3 = new JSONObject(response);

                            // This callback uses the responseCode argument, not a Response_Code
                            // field from the JSON.
                            if (processType == 1) {

                                // The code "80001" shows the server's Message; any other failure
                                // code shows the technical error and then calls GetCardStatus
                                // again.
                                if (responseCode.equalsIgnoreCase("80001")) {

                                    pop.showErrorDialog(NCMCManageCardActivity.this, getAppropriateLangText("oops"), Jobj3.get("Message").toString());

                                } else {

                                    pop.showErrorDialog(NCMCManageCardActivity.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"));
                                    // GetCardStatus ignores its argument and sends the
                                    // referenceNumber field.
                                    GetCardStatus(gv.getRupayReferenceNo());

                                }


                            } else {
                                // ExpDate, EncCardNumber and CVV are all required; a missing key
                                // is caught and logged, and nothing is revealed.
                                String expireDate = Jobj3.getString("ExpDate");
                                String encCardNumber = Jobj3.getString("EncCardNumber");
                                String cvv = Jobj3.getString("CVV");


                                // Takes characters 0–1 and everything from index 4 onward.
                                // Example: "072031" gives "07" and "31", shown as "07/31". A value
                                // shorter than 4 characters throws and stops the reveal.
                                String onlymonth = expireDate.substring(0, 2);
                                String onlyYear = expireDate.substring(4);

                                // The animation starts before the texts are set, so the new values
                                // appear while the card is rotating.
                                Animation animRotate = AnimationUtils.loadAnimation(NCMCManageCardActivity.this, R.anim.rotatenew);


                                getCardView(NCMCManageCardActivity.this).startAnimation(animRotate);

                                expiryText.setText(onlymonth + "/" + onlyYear);
                                cvvText.setText(cvv);
                                // EncCardNumber is shown as received, spaced by
                                // getSpacedCardNumber, so it needs at least 16 characters.
                                getCardNumberText(NCMCManageCardActivity.this).setText(spacedCardNumber(NCMCManageCardActivity.this, encCardNumber));

                                cardDetailsLayout.setVisibility(View.VISIBLE);

                                // Starts the ten-second window that later restores the masked
                                // number; each successful reveal starts a new timer.
                                countDowncardvisibility();


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });

    }


    /**
     * Reads the reference number and requests the card status, then wires the two tap handlers. A
     * JSON error in the customer details skips the status request, but the listeners are still
     * attached.
     */
    @Override
    public void activityLoaded() {

        String CustomerDetails = null;
        try {
            // CustomerDetails is held as a string containing a JSON array, so it is parsed a
            // second time, and only its first element is used.
            CustomerDetails = gv.getCustomerDetailsResponse().getString("CustomerDetails");
            JSONArray CustomerArray = new JSONArray(CustomerDetails);
            JSONObject userObject = CustomerArray.getJSONObject(0);
            referenceNumber = userObject.getString("RupayReferenceNo");
            GetCardStatus(referenceNumber);


        } catch (JSONException e) {
            e.printStackTrace();
        }



        // A tap on the expiry/CVV area acts on whatever cardStatus the last status reply left, and
        // does nothing before one arrives.
        expiryCvvLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runCardStatusAlerts(NCMCManageCardActivity.this);


            }
        });

        // Set click listener for change limits button
        changeLimitsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigate to Change Transaction Limit page
                Intent i = new Intent(NCMCManageCardActivity.this, NCMCTransactionLimitChange.class);
                // The extra "Limittype" is passed as the string "2" to NCMCTransactionLimitChange.
                i.putExtra("Limittype", "2");
                startActivity(i);
            }
        });


    }




    /**
     * Reveals the card details for ten seconds and then restores the masked view. The number shown
     * at the end is rebuilt from maskedCard, not from the revealed value.
     */
    public void countDowncardvisibility() {
        expiryCvvLayout.setVisibility(View.GONE);
        countdownText.setVisibility(View.VISIBLE);
        cardDetailsLayout.setVisibility(View.VISIBLE);

        // CountDownTimer calls onTick about every 1000 ms and onFinish after 10000 ms in total.
        new CountDownTimer(10000, 1000) { // 10 seconds countdown, ticks every second

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops fractions, so 9,600 ms left is shown as "9 seconds".
                countdownText.setText(getAppropriateLangText("rupayCardVisible") + "\t" + millisUntilFinished / 1000 + " seconds");
            }

            @Override
            public void onFinish() {
                // getSpacedCardNumber throws here if maskedCard is shorter than 16 characters, and
                // then the layouts below are not restored.
                getCardNumberText(NCMCManageCardActivity.this).setText(spacedCardNumber(NCMCManageCardActivity.this, getMaskedCard(NCMCManageCardActivity.this)));
                expiryCvvLayout.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.GONE);
                cardDetailsLayout.setVisibility(View.GONE);

            }
        }.start();


    }


    /**
     * Binds every view this activity writes to; it must run before intializeEditableFields,
     * activityLoaded or onResume touch those fields.
     */
    @Override
    public void findViews() {
        cardView = (CardView) findViewById(R.id.cvRupayCard);
        expiryText = findViewById(R.id.card_exp_date_tv);
        cvvText = findViewById(R.id.card_cvv_date_tv);

        expiryCvvLayout = findViewById(R.id.viewExpiryCvv);

        cardDetailsLayout = findViewById(R.id.card_details_ll);
        countdownText = findViewById(R.id.countdownTextView);
        cardNumberText = findViewById(R.id.card_number_tv);
        tapHeadingText = findViewById(R.id.heading_card_tap_transaction);
        perTranLimitLabel = findViewById(R.id.card_tap_transaction_per_tran_limit);
        perTranLimitAmount = findViewById(R.id.card_tap_transaction_per_tran_limit_amount);
        perDayLimitLabel = findViewById(R.id.card_tap_transaction_per_day_tran_limit);
        perDayLimitAmount = findViewById(R.id.card_tap_transaction_per_day_tran_limit_amount);
        perMonthLimitLabel = findViewById(R.id.card_tap_transaction_per_month_tran_limit);
        perMonthLimitAmount = findViewById(R.id.card_tap_transaction_per_month_tran_limit_amount);
        changeLimitsButton = findViewById(R.id.card_tap_chane_transaction_limits);


        // Set up toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Tints the toolbar's back-arrow icon black.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
    }



    /**
     * Shows the spaced VirtualAccountNumber as a placeholder card number and draws the NFC limits
     * already held in gv, both before any status reply arrives.
     */
    @Override
    public void intializeEditableFields() {
        // Populate customer data from session
        try {
            JSONObject credentials = gv.getCustomerDetailsResponse();
            String CustomerDetails = credentials.getString("CustomerDetails");
            JSONArray CustomerArray = new JSONArray(CustomerDetails);
            JSONObject userObject = CustomerArray.getJSONObject(0);

            // CustomerName and Balance are read before the number is set, so a missing key in
            // either skips setting the card number text.
            String fullname = userObject.getString("CustomerName");
            String AvailableCash = userObject.getString("Balance");
            // Example: a 16-digit account number is shown as four groups of four digits.
            String vid = formatWithSpaces(userObject.getString("VirtualAccountNumber"));


            cardNumberText.setText(vid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even when reading the customer details failed, so the limit labels are always
        // filled in.
        setInitialLimitsFromAPI();
    }

    /**
     * Redraws the NFC limits from gv each time the screen comes back into view, for example after
     * returning from the limit-change screen, without making a new request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setInitialLimitsFromAPI();
        view_resumed(NCMCManageCardActivity.this);
    }




    /**
     * Collects a new PIN and its confirmation, then sends it through Rupayencryption3DES_SET_PIN
     * with the online per-transaction limit. That request continues into GeneratePIN and then into
     * a fresh GetCardStatus.
     */
    public void showSetRupayPINPopupNew(Context context) {
        final TextView pinCreation;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setCancelable(false);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.set_new_ncmcpin_popup, null);
        builder.setView(dialogView);
        // The later setCancelable(true) replaces the earlier false, so the dialog can be dismissed
        // with back or by tapping outside it.
        builder.setCancelable(true);
        pinCreation = (CustomTextView) dialogView.findViewById(R.id.pinCreation);

        final CustomTextInputLayout newPinLL = dialogView.findViewById(R.id.inputLayoutNewRupaypin);
        final CustomTextInputLayout trnxlimit = dialogView.findViewById(R.id.inputLayoutTrxnLimit);
        final CustomTextInputLayout trnxlimitperDay = dialogView.findViewById(R.id.inputLayout_PerDay_TrxnLimit);
        final CustomTextInputLayout trnxlimitperMonth = dialogView.findViewById(R.id.inputLayout_PerMonth_TrxnLimit);

        final LinearLayout llonline = dialogView.findViewById(R.id.llonlinemain);
        final LinearLayout llswipe = dialogView.findViewById(R.id.llswipemain);
        final LinearLayout lltap = dialogView.findViewById(R.id.lltapmain);
        final LinearLayout llatm = dialogView.findViewById(R.id.llatmmain);


        final CustomEditText newPin = dialogView.findViewById(R.id.etNewPin);

        final CustomTextInputLayout confirmPinLL = dialogView.findViewById(R.id.inputLayoutConfNewRupaypin);
        final CustomEditText confirmPin = dialogView.findViewById(R.id.etConfirmNewPin);
        final Button btcancel = (CustomAppCompatButton) dialogView.findViewById(R.id.btnCancel);
        final Button btok = (CustomAppCompatButton) dialogView.findViewById(R.id.btnConfirm);
        // isNewCard only changes the heading; the validation and request that follow are the same.
        if (isNewCard) {
            pinCreation.setText("Set your NCMC PIN for the new Contactless card");

        } else {
            pinCreation.setText("Set your NCMC PIN");
        }


        // Each PIN field gets an ErrorClearingTextWatcher and also the anonymous watcher below,
        // which turns the error off on every change.
        newPin.addTextChangedListener(new ErrorClearingTextWatcher(newPin, newPinLL));
        confirmPin.addTextChangedListener(new ErrorClearingTextWatcher(confirmPin, confirmPinLL));
        btok.setText(getAppropriateLangText("proceed"));
        btcancel.setText(getAppropriateLangText("Cancel"));
        newPin.requestFocus();
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        newPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newPinLL.setErrorEnabled(false);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmPinLL.setErrorEnabled(false);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        btok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    pop.hideKeyboard(NCMCManageCardActivity.this, v);

                    // Checks run in this order: new PIN empty, new PIN shorter than 4, confirm PIN
                    // empty. Only a lower length bound is enforced, so a 6-digit PIN passes.
                    if (pop.getTrimmedEditText(newPin).isEmpty()) {


                        newPinLL.setError(getAppropriateLangText("enter_your_pin"));
                        newPin.requestFocus();
                        return;
                    } else if (pop.getTrimmedEditText(newPin).length() < 4) {
                        newPinLL.setError(getAppropriateLangText("pin_validation"));
                        newPin.requestFocus();
                        return;
                    } else if (pop.getTrimmedEditText(confirmPin).isEmpty()) {
                        confirmPinLL.setError(getAppropriateLangText("pl_enter_confirm_pin"));
                        confirmPin.requestFocus();
                        return;
                    }


                } catch (Exception w) {
                    w.printStackTrace();
                }


                // Compared after trimming. Example: "1234" against "1243" keeps the dialog open
                // and shows new_pin_mismatch under the confirm field.
                if (!pop.getTrimmedEditText(newPin).equals(pop.getTrimmedEditText(confirmPin))) {
                    confirmPinLL.setError(getAppropriateLangText("new_pin_mismatch"));
                    confirmPin.requestFocus();
                    return;
                }
                try {


                    // The text is passed to pinToHex without trimming, while the checks above used
                    // trimmed values.
                    String encry_P = CryptoHelper.pinToHex(newPin.getText().toString());
                    newEncryptedPin = CryptoHelper.xorHex(encry_P, CryptoHelper.mobileToHex(gv.getNcmcRegisteredMobile()));

                    CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(newEncryptedPin), CryptoHelper.hexToBytes(encKey));
                    // The dialog is dismissed only after the encryption call returns. If an
                    // exception is thrown before this point, the dialog stays open and no message
                    // is shown.
                    dialog.dismiss();
                    // encKey must already hold the EncKey from a successful GetCardStatus reply.
                    Rupayencryption3DES_SET_PIN(newEncryptedPin, encKey, gv.getOnlinePerTrxnLimit());


                } catch (Exception e) {
                }


            }
        });
        btcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public int getView() {
        // The layout inflated for this activity; every view ID in findViews must exist in it.
        return R.layout.activity_ncmcmanage_card;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return "Manage Card";
    }


    /**
     * Makes no request despite its name: it fills in the NFC labels and prefixes the three gv NFC
     * limit strings with "₹". An empty limit is shown as "₹" alone.
     */
    private void setInitialLimitsFromAPI() {
        tapHeadingText.setText(getAppropriateLangText("nfc"));
        perTranLimitLabel.setText(getAppropriateLangText("rupaypertrxnlimit"));
        perDayLimitLabel.setText(getAppropriateLangText("rupayperdaytrxnlimit"));
        perMonthLimitLabel.setText(getAppropriateLangText("rupaypermonthtrxnlimit"));
        perTranLimitAmount.setText("₹" + gv.getNfcPerTrxnLimit());
        perDayLimitAmount.setText("₹" + gv.getNfcPerDayLimit());
        perMonthLimitAmount.setText("₹" + gv.getNfcPerMonthLimit());
    }

    /**
     * Splits the first 16 characters into four groups of four. Example: "1234567812345678" gives
     * "1234 5678 1234 5678". Characters after the 16th are dropped, and a shorter string throws
     * StringIndexOutOfBoundsException.
     */
    private String getSpacedCardNumber(String cardNumber) {
        // Format as XXXX XXXX XXXX XXXX

        return cardNumber.substring(0, 4) + " " +
                cardNumber.substring(4, 8) + " " +
                cardNumber.substring(8, 12) + " " +
                cardNumber.substring(12, 16);


    }


    /**
     * These static helpers read or write a field on the activity instance passed to them; they
     * keep no state of their own.
     */
    private static void setAtmEnabled(NCMCManageCardActivity activity, String atmEnabled) {
        activity.atmEnabled = atmEnabled;
    }

    private static void setNfcEnabled(NCMCManageCardActivity activity, String nfcEnabled) {
        activity.nfcEnabled = nfcEnabled;
    }

    private static void setNfcDayLimit(NCMCManageCardActivity activity, String nfcDayLimit) {
        activity.nfcDayLimit = nfcDayLimit;
    }

    private static void setNfcTrxnLimit(NCMCManageCardActivity activity, String nfcTrxnLimit) {
        activity.nfcTrxnLimit = nfcTrxnLimit;
    }

    private static void setNfcMonthLimit(NCMCManageCardActivity activity, String nfcMonthLimit) {
        activity.nfcMonthLimit = nfcMonthLimit;
    }

    private static void setAtmTrxnLimit(NCMCManageCardActivity activity, String atmTrxnLimit) {
        activity.atmTrxnLimit = atmTrxnLimit;
    }

    private static void setAtmDayLimit(NCMCManageCardActivity activity, String atmDayLimit) {
        activity.atmDayLimit = atmDayLimit;
    }

    private static void setAtmMonthLimit(NCMCManageCardActivity activity, String atmMonthLimit) {
        activity.atmMonthLimit = atmMonthLimit;
    }

    private static void setOnlineEnabled(NCMCManageCardActivity activity, String onlineEnabled) {
        activity.onlineEnabled = onlineEnabled;
    }

    private static void setPosEnabled(NCMCManageCardActivity activity, String posEnabled) {
        activity.posEnabled = posEnabled;
    }

    private static void setPosDayLimit(NCMCManageCardActivity activity, String posDayLimit) {
        activity.posDayLimit = posDayLimit;
    }

    private static void setPosMonthLimit(NCMCManageCardActivity activity, String posMonthLimit) {
        activity.posMonthLimit = posMonthLimit;
    }

    private static void setPosTrxnLimit(NCMCManageCardActivity activity, String posTrxnLimit) {
        activity.posTrxnLimit = posTrxnLimit;
    }

    private static void setDailyLimit(NCMCManageCardActivity activity, String dailyLimit) {
        activity.dailyLimit = dailyLimit;
    }

    private static void setMonthlyLimit(NCMCManageCardActivity activity, String monthlyLimit) {
        activity.monthlyLimit = monthlyLimit;
    }

    private static void setTrxnLimit(NCMCManageCardActivity activity, String trxnLimit) {
        activity.trxnLimit = trxnLimit;
    }

    private static void setMinLimit(NCMCManageCardActivity activity, String minLimit) {
        activity.minLimit = minLimit;
    }

    private static void setMaxLimit(NCMCManageCardActivity activity, String maxLimit) {
        activity.maxLimit = maxLimit;
    }

    private static void setCappedLimit(NCMCManageCardActivity activity, String cappedLimit) {
        activity.cappedLimit = cappedLimit;
    }

    private static void setRPin(NCMCManageCardActivity activity, String rPin) {
        activity.rPin = rPin;
    }

    /**
     * Forwards to alertsBasedonCardStatus, which acts on the cardStatus string from the last
     * status reply.
     */
    private static void runCardStatusAlerts(NCMCManageCardActivity activity) {
        activity.alertsBasedonCardStatus();
    }

    /**
     * Forwards to getSpacedCardNumber, so it carries the same 16-character requirement.
     */
    private static String spacedCardNumber(NCMCManageCardActivity activity, String cardNumber) {
        return activity.getSpacedCardNumber(cardNumber);
    }

    /**
     * Forwards to modifyUIBasedOnStatus, which redraws the masked card number and the NFC limits.
     */
    private static void refreshStatusUi(NCMCManageCardActivity activity, String message) {
        activity.modifyUIBasedOnStatus(message);
    }

    /**
     * Stores the raw CardStatus string; alertsBasedonCardStatus compares it without regard to
     * case.
     */
    private static void setCardStatus(NCMCManageCardActivity activity, String cardStatus) {
        activity.cardStatus = cardStatus;
    }

    private static void setEncKey(NCMCManageCardActivity activity, String encKey) {
        activity.encKey = encKey;
    }

    private static void setMaskedCard(NCMCManageCardActivity activity, String maskedCard) {
        activity.maskedCard = maskedCard;
    }

    /**
     * Returns the EncKey stored by GetCardStatus, or null if no successful reply has arrived yet.
     */
    private static String getEncKey(NCMCManageCardActivity activity) {
        return activity.encKey;
    }

    private static String getMaskedCard(NCMCManageCardActivity activity) {
        return activity.maskedCard;
    }

    private static String getMaxLimit(NCMCManageCardActivity activity) {
        return activity.maxLimit;
    }

    private static String getMinLimit(NCMCManageCardActivity activity) {
        return activity.minLimit;
    }

    private static String getNfcEnabled(NCMCManageCardActivity activity) {
        return activity.nfcEnabled;
    }

    private static String getNfcDayLimit(NCMCManageCardActivity activity) {
        return activity.nfcDayLimit;
    }

    private static String getNfcTrxnLimit(NCMCManageCardActivity activity) {
        return activity.nfcTrxnLimit;
    }

    private static String getNfcMonthLimit(NCMCManageCardActivity activity) {
        return activity.nfcMonthLimit;
    }

    private static String getDailyLimit(NCMCManageCardActivity activity) {
        return activity.dailyLimit;
    }

    private static String getMonthlyLimit(NCMCManageCardActivity activity) {
        return activity.monthlyLimit;
    }

    private static String getTrxnLimit(NCMCManageCardActivity activity) {
        return activity.trxnLimit;
    }

    private static String getCappedLimit(NCMCManageCardActivity activity) {
        return activity.cappedLimit;
    }

    private static String getRPin(NCMCManageCardActivity activity) {
        return activity.rPin;
    }

    /**
     * The same view that intializeEditableFields, ViewCardDetails and the countdown write to, so
     * the last writer decides what is shown.
     */
    private static CustomTextViewBold getCardNumberText(NCMCManageCardActivity activity) {
        return activity.cardNumberText;
    }

    private static CardView getCardView(NCMCManageCardActivity activity) {
        return activity.cardView;
    }

}
