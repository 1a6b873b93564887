/*
 * Shows a card holder's wallet and card balances, a grid of menu shortcuts and the card's masked
 * number, and lets the user reveal the full card details or set a card PIN. activityLoaded reads
 * the cached customer details, then starts GetCardStatus and fetchBalance. The card-status reply
 * fills the limit, key and status fields that the tap handler on the expiry/CVV strip later
 * branches on. Each server call builds an XML document, passes it through formNormalRequest and
 * formFinalRequest, and handles the reply in a FinalResponseListener in which processType 0 is
 * success. Revealing details chains Rupayencryption3DES into ViewCardDetails. Setting a PIN chains
 * Rupayencryption3DES_SET_PIN into GeneratePIN, which ends by fetching the card status again.
 */
package com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.CryptoHelper;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.UtilityCards.UtilityActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Fragments.adapter.MainMenuAdapter;
import com.ta.wallet.tawallet.agent.View.Fragments.model.MainMenuItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements the menu adapter's listener, so the grid reports taps through onMainMenuItemClick and
 * onUtilityCardClick.
 */
public class NCMCHomeActivity extends AgentBaseActivity implements MainMenuAdapter.OnItemClickListener {

    /**
     * responseCode holds the Response_Code of the latest GetCardStatus reply. The listener
     * parameters named responseCode in the other requests shadow it and never write it.
     */
    String responseCode = "", pendingMessage = "";
    private final String emptyValueOne = "", emptyValueTwo = "", emptyValueThree = "", emptyValueFour = "", emptyValueFive = "", emptyValueSix = "";

    /**
     * cardStatus starts at "0", which matches no branch in alertsBasedonCardStatus, so tapping the
     * reveal strip does nothing until a successful GetCardStatus reply stores the server's
     * CardStatus. maskedCard holds the server's masked number, which getSpacedCardNumber splits
     * into groups.
     */
    private String cardStatus = "0", maskedCard = "";
    /**
     * These card-wide limits are copied from the GetCardStatus reply and then passed to gv
     * setters. They stay empty strings if the reply lacks them.
     */
    private String perDayLimit = "", perTrxnLimit = "", perMonthLimit = "",
            minLimit = "", maxLimit = "";
    /**
     * Per-channel limits, parsed in the same try block as the card-wide ones. limitAmount is
     * MaxLimit capped at 100000.00.
     */
    private String limitAmount = "", posPerTrxnLimit = "", posPerDayLimit = "",
            posPerMonthLimit = "", nfcPerTrxnLimit = "", nfcPerDayLimit = "", nfcPerMonthLimit = "",
            atmPerTrxnLimit = "", atmPerDayLimit = "", atmPerMonthLimit = "";

    /**
     * encryptedPin holds the hex XOR of the PIN block and the mobile-number block in the reveal
     * flow, and newEncryptedPin holds the same in the set-PIN flow. Each is sent as Hex_XOR_Value.
     */
    String encryptedPin = "", newEncryptedPin = "", tempValue = "";
    public Double balance = null;
    String statusMessage = "", displayReference = "", allowAccess = "";
    /**
     * Hex key from the EncKey field of a successful GetCardStatus reply, and null until then.
     * CardStatus is read after EncKey, so the PIN branches that use this key can only be reached
     * once it is set.
     */
    private String encKey;
    boolean cardLoaded;
    boolean hasCardFlag;
    String yesNoFlag = "No", lastSixDigits = "", pinStatusText = "", limitStatusText = "", cardStatusText = "";
    boolean isNewContactlessCard, isPinSet;
    boolean atmFlag, posFlag, nfcFlag, onlineFlag, statusFlagW, statusFlagX, statusFlagY;
    private String onlineEnabled = "", posEnabled = "", nfcEnabled = "", atmEnabled = "";

    private CardView rupayCardView;
    CustomTextViewBold cardNumberText;
    CustomTextViewBold expDateText;
    CustomTextViewBold cvvText;
    CustomTextView cardBalanceText, walletBalanceText;
    CustomTextViewBold toolbarSubtitle;
    ImageView logoImage;

    LinearLayout viewExpiryCvvLayout, cardDetailsLayout, balanceLayout, limitsLayout, statusLayout;
    private final ArrayList<String> blockingIds = new ArrayList<String>();

    TextView countdownText;

    private String lastReference = "";

    private int selectedCardIndex = -1;

    /**
     * Holds the RPIN returned by the encryption request and passes it on to ViewCardDetails or
     * GeneratePIN.
     */
    private String rPin = "";

    /**
     * Read from RupayReferenceNo in activityLoaded. Every request here that carries a
     * ReferenceNumber element takes its value from this field.
     */
    String referenceNumber;

    /**
     * Filled by buildMainMenu, which appends, so a second call would list each shortcut twice.
     * selectedMenuItem is only scratch space while building.
     */
    ArrayList<MainMenuItems> menuItems = new ArrayList<>();
    RecyclerView menuRecyclerView;
    MainMenuItems selectedMenuItem;
    /**
     * Four columns, so the five items from buildMainMenu fill one row of four and a second row of
     * one.
     */
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);

    @Override
    public int getView() {
        return R.layout.activity_ncmchome;
    }

    /**
     * statusLayout, balanceLayout and limitsLayout are not looked up here, which is why the
     * card-status failure path null-checks them before hiding them.
     */
    @Override
    public void findViews() {
        rupayCardView = findViewById(R.id.cvRupayCard);
        expDateText = findViewById(R.id.card_exp_date_tv);
        cvvText = findViewById(R.id.card_cvv_date_tv);
        logoImage = findViewById(R.id.imageViewLogo);
        toolbarSubtitle = findViewById(R.id.toolbar_subtitle);
        cardNumberText = findViewById(R.id.card_number_tv);
        walletBalanceText = findViewById(R.id.wallet_balance);
        cardBalanceText = findViewById(R.id.card_balance);
        menuRecyclerView = findViewById(R.id.recyclerView1);
        viewExpiryCvvLayout = findViewById(R.id.viewExpiryCvv);
        cardDetailsLayout = findViewById(R.id.card_details_ll);
        countdownText = findViewById(R.id.countdownTextView);
    }

    @Override
    public boolean isToolBarBackButton() {
        return false;
    }

    @Override
    public String pageTitle() {
        return "NCMC";
    }

    @Override
    public void intializeEditableFields() {
        logoImage.setImageResource(R.drawable.ta_logo);
        toolbarSubtitle.setText("National Common Mobility Card(NCMC)");
    }

    /**
     * The steps run in order. The reference number must be stored before GetCardStatus runs,
     * because that request reads the field. A JSONException anywhere in the block, such as a
     * missing key or an empty CustomerDetails array, skips the card-status call and the remaining
     * text updates. The balance request, menu and click wiring after the catch still run.
     */
    @Override
    public void activityLoaded() {
        try {
            JSONObject response = gv.getCustomerDetailsResponse();
            JSONArray responseArray = new JSONArray(response.getString("CustomerDetails"));
            JSONObject jsonObject = responseArray.getJSONObject(0);

            String customerName = jsonObject.getString("CustomerName");
            String bal = jsonObject.getString("Balance");
            String cardBalance = jsonObject.getString("CardBalance");
            String virtualAccountNo = jsonObject.getString("VirtualAccountNumber");
            referenceNumber = jsonObject.getString("RupayReferenceNo");
            gv.setRupayReferenceNo(referenceNumber);
            GetCardStatus(referenceNumber);
            gv.setVirtualAccountNumber(virtualAccountNo);
            // This first value has no rupee sign. The fetchBalance reply overwrites it with a
            // prefixed amount.
            walletBalanceText.setText(bal + "");
            cardBalanceText.setText("₹" + cardBalance);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // fetchBalance also runs from onResume, so the balance is requested again each time the
        // screen returns to the foreground.
        fetchBalance();
        buildMainMenu();
        MainMenuAdapter menuAdapter = new MainMenuAdapter(this, menuItems);
        menuRecyclerView.setLayoutManager(gridLayoutManager);
        menuRecyclerView.setAdapter(menuAdapter);

        // The handler reads cardStatus at tap time, so it follows the latest GetCardStatus reply.
        viewExpiryCvvLayout.setOnClickListener(view -> alertsBasedonCardStatus());

    }


    /**
     * Branches on the server's CardStatus. "3" opens the set-PIN popup, "4" asks for the existing
     * PIN so the card details can be revealed, and "5" shows a blocked-card dialog. Any other
     * value, including the initial "0", does nothing.
     */
    private void alertsBasedonCardStatus() {

        if (cardStatus.equalsIgnoreCase("3")) {
            try {
                showSetRupayPINPopupNew(NCMCHomeActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (cardStatus.equalsIgnoreCase("4")) {
            // The listeners below are attached after the dialog is created. setOnClickListener
            // replaces any listener left from an earlier tap, so each tap's dialog drives only its
            // own PIN check.
            AlertDialog dialog = getRupayPINFromUser(NCMCHomeActivity.this, getAppropriateLangText("confirm_your_ncmcpin"));
            btn_utility_confirm_button.setOnClickListener(view -> {

                pop.hideKeyboard(NCMCHomeActivity.this, view);

                // Only exactly four characters are accepted. Anything else keeps the dialog open,
                // shows an error and refocuses the field.
                if (pop.getTrimmedEditText(et_confirmRupaypin).length() != 4) {
                    input_layout_utility_confirmRupaypin.setError(getAppropriateLangText("enterValidncmcPin"));
                    et_confirmRupaypin.requestFocus();
                } else {
                    dialog.dismiss();

                    // XOR the PIN block with the block formed from the mobile number
                    encryptedPin = CryptoHelper.xorHex(CryptoHelper.pinToHex(pop.getTrimmedEditText(et_confirmRupaypin)),
                            CryptoHelper.mobileToHex(gv.getMobileNumber()));
                    try {

                        CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(encryptedPin), CryptoHelper.hexToBytes(getEncKey()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The server turns this XOR value and key into an RPIN. The empty third
                    // argument becomes the refNum handed to ViewCardDetails.
                    Rupayencryption3DES(encryptedPin, getEncKey(), "");
                }
            });
            btn_utility_cancel_button.setOnClickListener(view -> {
                dialog.dismiss();
            });
            dialog.show();
            // Opens NCMCForgotPin without dismissing the PIN dialog, so the dialog is still there
            // when the user comes back.
            forgotRupaypinText.setOnClickListener(view -> {
                Intent intent = new Intent(NCMCHomeActivity.this, NCMCForgotPin.class);
                startActivity(intent);

            });
        } else if (cardStatus.equalsIgnoreCase("5")) {
            try {
                pop.showFinishDialog(NCMCHomeActivity.this,
                        getAppropriateLangText("oops"), getAppropriateLangText("rupayCardBlockError"), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Makes the card face visible with the masked number. getSpacedCardNumber needs at least 16
     * characters in maskedCard.
     */
    private void modifyUIBasedOnStatus(String status) {
        displayReference = referenceNumber;
        rupayCardView.setVisibility(View.VISIBLE);
        cardNumberText.setText(getSpacedCardNumber(maskedCard));

    }


    /**
     * Sends the server-issued RPIN together with the per-transaction limit passed in. Every other
     * limit element is read from gv getters at the moment the request is built. On success the
     * alert navigates to this activity, and the card status is fetched again so the reveal strip
     * follows the new CardStatus.
     */
    public void GeneratePIN(final String rPinValue, String perTrxnLimit) {

        Document mainReq = getFullyFormedDoc();
        TA.setAttribute("type", "Generate_Card_PIN");

        Element requestElement = mainReq.createElement("Mobile_num");
        requestElement.appendChild(mainReq.createTextNode(gv.getMobileNumber()));
        TA.appendChild(requestElement);


        Element Machine_IdElement = mainReq.createElement("R_PIN");

        Machine_IdElement.appendChild(mainReq.createTextNode(rPinValue));
        TA.appendChild(Machine_IdElement);


        Element SessionElement = mainReq.createElement("PerTrxnLimit");

        SessionElement.appendChild(mainReq.createTextNode(perTrxnLimit));
        TA.appendChild(SessionElement);


        Element DateElement = mainReq.createElement("PerDayLimit");
        DateElement.appendChild(mainReq.createTextNode(gv.getPerDayLimit()));
        TA.appendChild(DateElement);

        Element PerMonthLimit = mainReq.createElement("PerMonthLimit");
        PerMonthLimit.appendChild(mainReq.createTextNode(gv.getPerMonthLimit()));
        TA.appendChild(PerMonthLimit);


        Element POSPerTransaction = mainReq.createElement("POSPerTransaction");

        POSPerTransaction.appendChild(mainReq.createTextNode(gv.getPosPerTransactionLimit()));
        TA.appendChild(POSPerTransaction);

        Element POSPerday = mainReq.createElement("POSPerday");

        POSPerday.appendChild(mainReq.createTextNode(gv.getPosPerDayLimit()));
        TA.appendChild(POSPerday);

        Element ATMPerMonth = mainReq.createElement("POSPerMonth");

        ATMPerMonth.appendChild(mainReq.createTextNode(gv.getPosPerMonthLimit()));
        TA.appendChild(ATMPerMonth);

        Element NFCPerTransaction = mainReq.createElement("NFCPerTransaction");

        NFCPerTransaction.appendChild(mainReq.createTextNode(gv.getNfcPerTransactionLimit()));
        TA.appendChild(NFCPerTransaction);

        Element NFCPOSPerday = mainReq.createElement("NFCPOSPerday");

        NFCPOSPerday.appendChild(mainReq.createTextNode(gv.getNfcPerDayLimit()));
        TA.appendChild(NFCPOSPerday);

        Element NFCPerMonth = mainReq.createElement("NFCPerMonth");

        NFCPerMonth.appendChild(mainReq.createTextNode(gv.getNfcPerMonthLimit()));
        TA.appendChild(NFCPerMonth);

        Element ATMPerTransaction = mainReq.createElement("ATMPerTransaction");

        ATMPerTransaction.appendChild(mainReq.createTextNode(gv.getAtmPerTransactionLimit()));
        TA.appendChild(ATMPerTransaction);

        Element ATMPOSPerDay = mainReq.createElement("ATMPOSPerday");

        ATMPOSPerDay.appendChild(mainReq.createTextNode(gv.getAtmPerDayLimit()));
        TA.appendChild(ATMPOSPerDay);

        Element ATMPerMonth1 = mainReq.createElement("ATMPerMonth");

        ATMPerMonth1.appendChild(mainReq.createTextNode(gv.getAtmPerMonthLimit()));
        TA.appendChild(ATMPerMonth1);

        Element ReferenceNumber = mainReq.createElement("ReferenceNumber");

        ReferenceNumber.appendChild(mainReq.createTextNode(referenceNumber));
        TA.appendChild(ReferenceNumber);


        // formNormalRequest serialises the document, and formFinalRequest builds the sent form
        // from that text. VolleyCallBackRequest receives both strings, and its reply comes back
        // through the listener set next.
        String myReq = formNormalRequest(mainReq);
        String finalReq = formFinalRequest(myReq);
        VolleyCallBackRequest vcr = new VolleyCallBackRequest(finalReq, myReq, this);
        vcr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    // processType 1 is the failure path, where the server's Message is shown in an
                    // error dialog. A reply that is not JSON or has no Message falls to the catch
                    // and shows nothing.
                    if (processType == 1) {
                        JSONObject json = new JSONObject(response);
                        pop.showErrorDialog(NCMCHomeActivity.this, getAppropriateLangText("oops"),
                                json.get("Message").toString());
                    } else {
                        JSONObject json = new JSONObject(response);
                        pop.showNavigateAlert(NCMCHomeActivity.this, getAppropriateLangText("success"),
                                json.get("Message").toString(), NCMCHomeActivity.class, false);
                        GetCardStatus(gv.getRupayReferenceNo());

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });


    }

    /**
     * Loads the card's state: NFC minimum and maximum bounds from LimitsMaster, blocking IDs and
     * the access flag, and, on success, the masked card, key, status and all limits, which are
     * then copied to gv setters.
     */
    public void GetCardStatus(String referenceNumber) {
        Document mainReq = getFullyFormedDoc();
        TA.setAttribute("type", "GetCardStatus");

        Element requestElement = mainReq.createElement("Mobile_num");
        requestElement.appendChild(mainReq.createTextNode(gv.getMobileNumber()));
        TA.appendChild(requestElement);
        Element machineElement = mainReq.createElement("Machine_Id");
        machineElement.appendChild(mainReq.createTextNode(gv.getMachineId()));
        TA.appendChild(machineElement);


        Element ReferenceElement = mainReq.createElement("ReferenceNumber");
        ReferenceElement.appendChild(mainReq.createTextNode(this.referenceNumber));
        TA.appendChild(ReferenceElement);


        String myReq = formNormalRequest(mainReq);

        String finalReq = formFinalRequest(myReq);

        VolleyCallBackRequest vcr = new VolleyCallBackRequest(finalReq, myReq, this);
        vcr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String hasDataString, int processType) {

                try {
                    JSONObject json = new JSONObject(response);
                    // Each of these sub-blocks has its own catch, so a missing LimitsMaster or
                    // BlockingID array does not stop the main fields below from being read.
                    try {
                        JSONArray LimitsMaster = json.getJSONArray("LimitsMaster");
                        Map<String, String> limitMap = new HashMap<>();
                        List<String> combinedValues = new ArrayList<>();
                        // Only rows whose Mode is NFC and whose LimitType is Per Transaction, Per
                        // Day or Per Month are used. Both are compared trimmed and
                        // case-insensitively. If two rows match the same pair, the later row wins.
                        // For example, Mode " nfc " with LimitType "Per Day" sets the NFC per-day
                        // min and max.
                        for (int i = 0; i < LimitsMaster.length(); i++) {
                            JSONObject record = LimitsMaster.getJSONObject(i);
                            String mode = record.getString("Mode");
                            String limitType = record.getString("LimitType");
                            String minLimit = record.getString("MinLimit");
                            String maxLimit = record.getString("MaxLimit");
                            if (mode.trim().equalsIgnoreCase("NFC") &&
                                    limitType.trim().equalsIgnoreCase("Per Transaction")) {
                                gv.setNfcPerTransactionMinLimit(minLimit);
                                gv.setNfcPerTransactionMaxLimit(maxLimit);

                            }
                            if (mode.trim().equalsIgnoreCase("NFC") &&
                                    limitType.trim().equalsIgnoreCase("Per Day")) {
                                gv.setNfcPerDayMinLimit(minLimit);
                                gv.setNfcPerDayMaxLimit(maxLimit);
                            }
                            if (mode.trim().equalsIgnoreCase("NFC") &&
                                    limitType.trim().equalsIgnoreCase("Per Month")) {
                                gv.setNfcPerMonthMinLimit(minLimit);
                                gv.setNfcPerMonthMaxLimit(maxLimit);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        JSONArray withoutBlockID1 = json.getJSONArray("BlockingID");
                        // An empty array leaves the earlier blocking IDs as they were. Allowaccess
                        // is read in the same try, so a reply without BlockingID also skips the
                        // access flag.
                        if (withoutBlockID1 != null && withoutBlockID1.length() > 0) {
                            gv.setBlockingIds((JSONArray) withoutBlockID1);
                        }


                        allowAccess = json.getString("Allowaccess");
                        gv.setAllowAccess(allowAccess);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Message and Response_Code are required. If either is missing, the outer
                    // catch ends the handling and no UI changes.
                    statusMessage = json.getString("Message");

                    responseCode = json.getString("Response_Code");
                    if (processType == 1) {//processType 1 = true, processType 0 = false
                        // On failure the card face is hidden. The three layouts are only hidden
                        // when they have been assigned.
                        getRupayCardView().setVisibility(View.GONE);
                        if (statusLayout != null) statusLayout.setVisibility(View.GONE);
                        if (balanceLayout != null) balanceLayout.setVisibility(View.GONE);
                        if (limitsLayout != null) limitsLayout.setVisibility(View.GONE);
                        // Code 40062 gets a finish alert with the rupay_pending title. Every other
                        // failure code gets a dialog that navigates to this activity.
                        if (responseCode.equalsIgnoreCase("40062")) {
                            pop.showFinishAlert(NCMCHomeActivity.this, getAppropriateLangText("rupay_pending"), json.get("Message").toString(), false);

                        } else {
                            pop.showNavigateDialog(NCMCHomeActivity.this, getAppropriateLangText("oops"),
                                    json.get("Message").toString(),NCMCHomeActivity.class,false);
                        }


                    } else {

                        maskedCard = json.getString("MaskedCard");

                        gv.setMaskedCard(getMaskedCard());
                        try {
                            // For a 16-character masked number, the last six characters start at
                            // index 10. Six or fewer characters leave lastSixDigits unchanged.
                            if (getMaskedCard().length()>6) {
                                lastSixDigits = getMaskedCard().substring(getMaskedCard().length() - 6);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // EncKey is read before CardStatus. If EncKey is missing, the status keeps
                        // its old value and the PIN branches stay unreachable.
                        encKey = json.getString("EncKey");
                        gv.setEncKey(getEncKey());

                        setCardStatus((json.getString("CardStatus")));


                        // These reads run in order inside one try. The first missing key stops the
                        // rest, and each later field keeps its previous value. For example, a
                        // reply without MinLimit leaves MinLimit, MaxLimit, every channel limit
                        // and every channel flag unchanged.
                        try {

                            perDayLimit = (json.getString("PerDayLimit"));

                            perTrxnLimit = (json.getString("PerTrxnLimit"));

                            perMonthLimit = (json.getString("PerMonthLimit"));

                            minLimit = (json.getString("MinLimit"));

                            maxLimit = (json.getString("MaxLimit"));

                            setPosPerTrxnLimit(json.getString("POSPerTransaction"));

                            setPosPerDayLimit(json.getString("POSLimitPerDay"));

                            setPosPerMonthLimit(json.getString("POSLimitPermonth"));

                            setNfcPerTrxnLimit(json.getString("NFCLimitPerTransaction"));

                            setNfcPerDayLimit(json.getString("NFCLimitPerDay"));

                            setNfcPerMonthLimit(json.getString("NFCLimitPermonth"));

                            setAtmPerTrxnLimit(json.getString("ATMLimitPerTransaction"));

                            setAtmPerDayLimit(json.getString("ATMLimitPerDay"));

                            setAtmPerMonthLimit(json.getString("ATMLimitPermonth"));

                            setOnlineEnabled(json.getString("Online"));

                            setAtmEnabled(json.getString("ATM"));

                            setPosEnabled(json.getString("POS"));

                            setNfcEnabled(json.getString("NFC"));
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                        // These run even when the block above stopped part way, so gv receives
                        // whatever values the fields hold at that point.
                        gv.setPerDayLimit(getPerDayLimit());
                        gv.setPerTransactionLimit(getPerTrxnLimit());
                        gv.setPerMonthLimit(getPerMonthLimit());
                        gv.setMinLimit(getMinLimit());
                        gv.setMaxLimit(getMaxLimit());
                        gv.setNfcPerTransactionLimit(getNfcPerTrxnLimit());
                        gv.setNfcPerDayLimit(getNfcPerDayLimit());
                        gv.setNfcPerMonthLimit(getNfcPerMonthLimit());
                        gv.setNfcEnabled(getNfcEnabled());
                        // For example, a converted max limit of 250000 stores "100000.00", while
                        // 50000 keeps the raw MaxLimit string, so the stored format follows the
                        // server.
                        if (convertStringTypeDecimalToInteger(getMaxLimit()) > 100000.00) {
                            setLimitAmount("100000.00");
                            gv.setLimitAmount(getLimitAmount());
                        } else if (convertStringTypeDecimalToInteger(getMaxLimit()) <= 100000) {
                            setLimitAmount((getMaxLimit()));
                            gv.setLimitAmount(getLimitAmount());
                        }


                        // Redraws the card face with the newly stored masked number.
                        modifyUIBasedOnStatus(statusMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Sends the PIN XOR block and the key together with the current date. The RPIN from a success
     * reply goes straight into ViewCardDetails. A failure reply shows nothing here. A reply that
     * is not JSON or lacks RPIN reaches the catch and shows a technical-error dialog.
     */
    public void Rupayencryption3DES(final String hex_XOR_Value, String Enc_key, String ReferenceNum) {

        Document mainReq = getFullyFormedDoc();
        TA.setAttribute("type", "RupayEncryption3DES");

        Element requestElement = mainReq.createElement("Machine_Id");
        requestElement.appendChild(mainReq.createTextNode(gv.getMachineId()));
        TA.appendChild(requestElement);
        Element machineElement = mainReq.createElement("Mobile_num");
        machineElement.appendChild(mainReq.createTextNode(gv.getMobileNumber()));
        TA.appendChild(machineElement);


        Element xorValElement = mainReq.createElement("Hex_XOR_Value");
        xorValElement.appendChild(mainReq.createTextNode(hex_XOR_Value));
        TA.appendChild(xorValElement);

        Element encKeyElement = mainReq.createElement("Enc_Key");
        encKeyElement.appendChild(mainReq.createTextNode(Enc_key));
        TA.appendChild(encKeyElement);

        Element dateElement = mainReq.createElement("Date");
        dateElement.appendChild(mainReq.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateElement);

        String myReq = formNormalRequest(mainReq);

        String finalReq = formFinalRequest(myReq);

        VolleyCallBackRequest vcr = new VolleyCallBackRequest(finalReq, myReq, this);
        vcr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {


                    JSONObject json = new JSONObject(response);
                    if (processType == 0) {

                        setRPin(json.getString("RPIN"));
                        ViewCardDetails(getRPin(), ReferenceNum);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(NCMCHomeActivity.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"));
                }
            }
        });


    }

    /**
     * Builds the same RupayEncryption3DES request as Rupayencryption3DES, but the returned RPIN
     * feeds GeneratePIN together with the captured perTrxnLimit. Error handling is the same:
     * nothing on processType 1, and a technical-error dialog on a parse failure.
     */
    public void Rupayencryption3DES_SET_PIN(final String hex_XOR_Value, String Enc_key, String perTrxnLimit) {

        Document mainReq = getFullyFormedDoc();
        TA.setAttribute("type", "RupayEncryption3DES");
        Element requestElement = mainReq.createElement("Machine_Id");
        requestElement.appendChild(mainReq.createTextNode(gv.getMachineId()));
        TA.appendChild(requestElement);

        Element machineElement = mainReq.createElement("Mobile_num");
        machineElement.appendChild(mainReq.createTextNode(gv.getMobileNumber()));
        TA.appendChild(machineElement);

        Element xorValElement = mainReq.createElement("Hex_XOR_Value");
        xorValElement.appendChild(mainReq.createTextNode(hex_XOR_Value));
        TA.appendChild(xorValElement);

        Element encKeyElement = mainReq.createElement("Enc_Key");
        encKeyElement.appendChild(mainReq.createTextNode(Enc_key));
        TA.appendChild(encKeyElement);

        Element dateElement = mainReq.createElement("Date");
        dateElement.appendChild(mainReq.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateElement);

        String myReq = formNormalRequest(mainReq);
        String finalReq = formFinalRequest(myReq);

        VolleyCallBackRequest vcr = new VolleyCallBackRequest(finalReq, myReq, this);
        vcr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {

                    JSONObject json = new JSONObject(response);
                    if (processType == 0) {

                        setRPin(json.getString("RPIN"));
                        GeneratePIN(getRPin(), perTrxnLimit);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(NCMCHomeActivity.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"));
                }

            }
        });


    }

    /**
     * Uses ServerRequest with false as its fourth argument rather than VolleyCallBackRequest. It
     * also sends Session_Id, which none of the card requests carry.
     */
    public void fetchBalance() {
        Document mainReq = getFullyFormedDoc();

        TA.setAttribute("type", "Balance_Enquiry");

        Element machineElement = mainReq.createElement("Machine_Id");
        machineElement.appendChild(mainReq.createTextNode(gv.getMachineId()));
        TA.appendChild(machineElement);

        Element mobileElement = mainReq.createElement("Mobile_num");
        mobileElement.appendChild(mainReq.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileElement);

        Element sessionElement = mainReq.createElement("Session_Id");
        sessionElement.appendChild(mainReq.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionElement);

        Element dateelement = mainReq.createElement("Date");
        dateelement.appendChild(mainReq.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateelement);

        String myReq = formNormalRequest(mainReq);
        String finalReq = formFinalRequest(myReq);
        ServerRequest vcr = new ServerRequest(finalReq, myReq, this, false);
        vcr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {

                    JSONObject json = new JSONObject(response);
                    // The value is unused, but the read acts as a check: a reply without Message
                    // jumps to the catch, so neither a balance nor an error is shown.
                    json.getString("Message");

                    if (processType == 0) {
                        // getDouble accepts numbers or numeric strings. The texts use Double's own
                        // formatting, so 150.5 shows as ₹150.5 and 200 as ₹200.0.
                        Double Amount = json.getDouble("Balance");
                        Double cardBalance = json.getDouble("CardBalance");
                        // Only the wallet balance is passed to gv; the card balance is only
                        // displayed.
                        gv.setBalance(Amount);
                        walletBalanceText.setText("₹" + Amount);
                        cardBalanceText.setText("₹" + cardBalance);

                    } else {
                        pop.showErrorDialog(NCMCHomeActivity.this, getAppropriateLangText("oops"), json.get("Message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


    }

    /**
     * The first argument of each item is the flag that onMainMenuItemClick passes to
     * openMenuScreen, so these strings must match the switch cases there. The icon keys are a
     * separate set, matched in getMenuIconRes.
     */
    public void buildMainMenu() {
        selectedMenuItem = new MainMenuItems("Profile", getString(R.string.profile), getMenuIconRes("Profile"));
        menuItems.add(selectedMenuItem);
        selectedMenuItem = new MainMenuItems("LoadMoney", getString(R.string.loadMoney), getMenuIconRes("Add"));
        menuItems.add(selectedMenuItem);
        selectedMenuItem = new MainMenuItems("ManageCard", "Manage Card", getMenuIconRes("Manage"));
        menuItems.add(selectedMenuItem);
        selectedMenuItem = new MainMenuItems("FAQS", getString(R.string.helpFAQ), getMenuIconRes("FAQS"));
        menuItems.add(selectedMenuItem);
        selectedMenuItem = new MainMenuItems("Statement", getString(R.string.miniStmt), getMenuIconRes("Statement"));
        menuItems.add(selectedMenuItem);
    }

    /**
     * Returns 0 for any key other than Add, Manage, Profile, FAQS or Statement. Matching is
     * case-sensitive, so "add" also gets 0.
     */
    public int getMenuIconRes(String flag) {
        int iconResource = 0;
        switch (flag) {
            case "Add": {
                iconResource = R.drawable.addmoney_ncmc;
            }
            break;
            case "Manage":
                iconResource = R.drawable.manage_ncmc;
                break;
            case "Profile":
                iconResource = R.drawable.user_ncmc;
                break;
            case "FAQS":
                iconResource = R.drawable.faq;
                break;
            case "Statement":
                iconResource = R.drawable.statement;
        }
        return iconResource;

    }

    @Override
    public void onMainMenuItemClick(String flag) {
        openMenuScreen(flag);
    }

    /**
     * An unknown flag leaves intent null, so nothing opens.
     */
    public void openMenuScreen(String flag) {
        ActivityNavigator an = new ActivityNavigator();

        Intent intent = null;

        switch (flag) {
            case "ManageCard":
                intent = new Intent(this, NCMCManageCardActivity.class);
                break;
            case "Statement":
                intent = new Intent(this, NCMCStatementActivity.class);
                break;
            case "FAQS":
                intent = new Intent(this, NCMCHelpAndFAQs.class);
                break;
            case "LoadMoney": {
                intent = new Intent(this, NCMCAddMoneyActivity.class);
            }
            break;
            case "Profile": {
                intent = new Intent(this, NCMCProfileActivity.class);
            }
            break;
        }

        if (intent != null)
            startActivity(intent);
    }

    /**
     * Sends the RPIN with the referenceNumber field and gv's masked card. On success it shows the
     * full number, expiry and CVV for a limited time.
     */
    public void ViewCardDetails(String rPIN, String refNum) {

        Document mainReq = getFullyFormedDoc();

        TA.setAttribute("type", "ViewOriginalCard");

        Element reqTypeElement = mainReq.createElement("Mobile_num");
        reqTypeElement.appendChild(mainReq.createTextNode(gv.getMobileNumber()));
        TA.appendChild(reqTypeElement);

        Element machineElement = mainReq.createElement("Machine_Id");
        machineElement.appendChild(mainReq.createTextNode(gv.getMachineId()));
        TA.appendChild(machineElement);

        Element pinElement = mainReq.createElement("R_PIN");
        pinElement.appendChild(mainReq.createTextNode(rPIN));
        TA.appendChild(pinElement);

        Element RupayElement = mainReq.createElement("ReferenceNumber");
        RupayElement.appendChild(mainReq.createTextNode(referenceNumber));
        TA.appendChild(RupayElement);

        Element maskedCardElement = mainReq.createElement("MaskedCard");

        maskedCardElement.appendChild(mainReq.createTextNode(gv.getMaskedCard()));
        TA.appendChild(maskedCardElement);

        String myReq = formNormalRequest(mainReq);
        String finalReq = formFinalRequest(myReq);

        VolleyCallBackRequest vcr = new VolleyCallBackRequest(finalReq, myReq, this);
        vcr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {


                    JSONObject json = new JSONObject(response);

                    if (processType == 1) {

                        // Code 80001 shows the server's own message. Other failure codes show a
                        // generic error and fetch the card status again.
                        if (responseCode.equalsIgnoreCase("80001")) {
                            pop.showErrorDialog(NCMCHomeActivity.this, getAppropriateLangText("oops"), json.get("Message").toString());
                        } else {
                            pop.showErrorDialog(NCMCHomeActivity.this, getAppropriateLangText("technicalerror"),
                                    getAppropriateLangText("technerrorcontent"));
                            GetCardStatus(gv.getRupayReferenceNo());

                        }
                    } else {

                        String expDate = json.getString("ExpDate");
                        String encCardNumber = json.getString("EncCardNumber");
                        String cvv = json.getString("CVV");
                        // ExpDate needs at least four characters. Characters 0 and 1 become the
                        // month and everything from index 4 on becomes the year, so "122029" shows
                        // as "12/29". Characters 2 and 3 are dropped.
                        String month = expDate.substring(0, 2);
                        String year = expDate.substring(4);

                        // The rotate animation starts on the card view before the details are
                        // filled in.
                        Animation animRotate = AnimationUtils.loadAnimation(NCMCHomeActivity.this, R.anim.rotatenew);
                        getRupayCardView().startAnimation(animRotate);
                        expDateText.setText(month + "/" + year);

                        cvvText.setText(cvv);
                        cardNumberText.setText(getSpacedCardNumber(encCardNumber));
                        cardDetailsLayout.setVisibility(View.VISIBLE);
                        // Starts the ten-second window, after which the masked number returns.
                        countDowncardvisibility();


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Reads the utility-card list saved in preferences as a JSON array and opens UtilityActivity
     * for the first entry whose service_provider matches. Each field is passed on as a string
     * extra. Any parse or key error is caught, and then no screen opens.
     */
    public void openUtilityCard(String service_provider) {
        try {

            String UtilityCardsJson = gv.getPreferences().getUtilityCards();
            JSONArray UtilityCardsJsonArray = new JSONArray(UtilityCardsJson);


            JSONObject jsonObject_service_provider;

            for (int i = 0; i < UtilityCardsJsonArray.length(); i++) {
                jsonObject_service_provider = (JSONObject) UtilityCardsJsonArray.get(i);

                // The match ignores case. Concatenating with "" turns a JSON null into the text
                // "null" instead of failing.
                String service_providerSP = "" + jsonObject_service_provider.get("service_provider");
                if (service_providerSP.equalsIgnoreCase(service_provider)) {

                    {
                        String service_type = "" + jsonObject_service_provider.get("service_type");
                        String Service_Desc = "" + jsonObject_service_provider.get("Service_Desc");
                        String Provider_key = "" + jsonObject_service_provider.get("Provider_key");
                        String MerchantsUnderthisCategory = "" + jsonObject_service_provider.get("MerchantsUnderthisCategory");
                        String CardNo = "" + jsonObject_service_provider.get("CardNo");
                        String CardAccountNo = "" + jsonObject_service_provider.get("CardAccountNo");
                        String ReceiverName = "" + jsonObject_service_provider.get("ReceiverName");
                        String ReceiverMobile = "" + jsonObject_service_provider.get("ReceiverMobile");
                        String ReceiverEmail = "" + jsonObject_service_provider.get("ReceiverEmail");
                        String Amount = "" + jsonObject_service_provider.get("Amount");
                        String GiftCardBalance = "" + jsonObject_service_provider.get("GiftCardBalance");
                        String InsertDatetime = "" + jsonObject_service_provider.get("InsertDatetime");

                        // split("T") cuts at every T. date is the text before the first T, and
                        // firstfivetime is the first 8 characters after it. A value without a T,
                        // or with fewer than 8 characters after it, throws and is caught, so
                        // nothing opens.
                        String[] separated = InsertDatetime.split("T");
                        String date = separated[0];
                        String firstfivetime = separated[1].substring(0, 8);

                        String Flag = "" + jsonObject_service_provider.get("Flag");
                        String URL = "" + jsonObject_service_provider.get("URL");
                        String PurchaserName = "" + jsonObject_service_provider.get("PurchaserName");

                        Intent utilityIntent = new Intent(this, UtilityActivity.class);

                        utilityIntent.putExtra("service_type", service_type);
                        utilityIntent.putExtra("service_provider", service_providerSP);
                        utilityIntent.putExtra("Service_Desc", Service_Desc);
                        utilityIntent.putExtra("Provider_key", Provider_key);
                        utilityIntent.putExtra("MerchantsUnderthisCategory", MerchantsUnderthisCategory);
                        utilityIntent.putExtra("CardNo", CardNo);
                        utilityIntent.putExtra("CardAccountNo", CardAccountNo);
                        utilityIntent.putExtra("ReceiverName", ReceiverName);
                        utilityIntent.putExtra("ReceiverMobile", ReceiverMobile);
                        utilityIntent.putExtra("ReceiverEmail", ReceiverEmail);
                        utilityIntent.putExtra("Amount", Amount);
                        utilityIntent.putExtra("GiftCardBalance", GiftCardBalance);
                        utilityIntent.putExtra("InsertDatetime", InsertDatetime);
                        utilityIntent.putExtra("date", date);
                        utilityIntent.putExtra("firstfivetime", firstfivetime);
                        utilityIntent.putExtra("Flag", Flag);
                        utilityIntent.putExtra("URL", URL);
                        utilityIntent.putExtra("PurchaserName", PurchaserName);
                        startActivity(utilityIntent);

                    }


                    // Stops at the first matching provider, so later duplicates are never opened.
                    break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Groups the first 16 characters in fours, so "1111222233334444" becomes "1111 2222 3333
     * 4444". Characters past 16 are dropped, and a shorter string throws
     * StringIndexOutOfBoundsException.
     */
    private String getSpacedCardNumber(String encCardNumber) {

        String s = encCardNumber.substring(0, 4) + " " + encCardNumber.substring(4, 8) + " " +
                encCardNumber.substring(8, 12) + " " + encCardNumber.substring(12, 16);
        return s;
    }

    @Override
    public void onUtilityCardClick(String service_provider) {
        openUtilityCard(service_provider);
    }

    /**
     * Swaps the reveal strip for the countdown text for 10000 ms, ticking every 1000 ms. When the
     * time ends, the masked number, the strip and the hidden details are restored.
     */
    public void countDowncardvisibility() {
        viewExpiryCvvLayout.setVisibility(View.GONE);
        countdownText.setVisibility(View.VISIBLE);
        cardDetailsLayout.setVisibility(View.VISIBLE);
        long countDown = 10000;
        long interval = 1000;
        new CountDownTimer(countDown, interval) {

            @Override
            public void onTick(long l) {
                // l / 1000 is integer division, so a tick with 9999 ms left shows 9 seconds.
                countdownText.setText(getAppropriateLangText("rupayCardVisible") + "\t" + l / 1000 + " seconds");
            }

            @Override
            public void onFinish() {
                // Puts the masked number back over the full number that ViewCardDetails displayed.
                cardNumberText.setText(getSpacedCardNumber(maskedCard));
                viewExpiryCvvLayout.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.GONE);
                cardDetailsLayout.setVisibility(View.GONE);

            }
        }.start();
    }

    /**
     * Popup for choosing a new PIN and the per-channel limits. Once both PIN fields pass the
     * checks, it stores the limits through gv setters and starts the set-PIN request chain.
     */
    public void showSetRupayPINPopupNew(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.set_new_ncmcpin_popup, null);
        builder.setView(dialogView);

        // This later call overrides the earlier setCancelable(false), so back presses or outside
        // taps can dismiss the popup.
        builder.setCancelable(true);

        TextView pinCreation = (CustomTextView) dialogView.findViewById(R.id.pinCreation);
        CustomTextInputLayout newRuPayPinLayout = (CustomTextInputLayout) dialogView.findViewById(R.id.inputLayoutNewRupaypin);
        CustomTextInputLayout trxnLimitLayout = (CustomTextInputLayout) dialogView.findViewById(R.id.inputLayoutTrxnLimit);
        CustomTextInputLayout perDayTrxnLayout = (CustomTextInputLayout) dialogView.findViewById(R.id.inputLayout_PerDay_TrxnLimit);
        CustomTextInputLayout perMonthTrxnLayout = (CustomTextInputLayout) dialogView.findViewById(R.id.inputLayout_PerMonth_TrxnLimit);
        LinearLayout onlineLayout = (LinearLayout) dialogView.findViewById(R.id.llonlinemain);
        LinearLayout swipeLayout = (LinearLayout) dialogView.findViewById(R.id.llswipemain);
        LinearLayout tapLayout = (LinearLayout) dialogView.findViewById(R.id.lltapmain);
        LinearLayout atmLayout = (LinearLayout) dialogView.findViewById(R.id.llatmmain);
        CustomEditText newPinEditText = (CustomEditText) dialogView.findViewById(R.id.etNewPin);
        CustomTextInputLayout confNewRuPayPinLayout = (CustomTextInputLayout) dialogView.findViewById(R.id.inputLayoutConfNewRupaypin);
        CustomEditText confNewPinEditText = (CustomEditText) dialogView.findViewById(R.id.etConfirmNewPin);
        Button cancel_button = (CustomAppCompatButton) dialogView.findViewById(R.id.btnCancel);
        Button confirm_button = (CustomAppCompatButton) dialogView.findViewById(R.id.btnConfirm);


        // isNewContactlessCard only changes the heading text, not the flow.
        if (isNewContactlessCard) {
            pinCreation.setText("Set your NCMC PIN for the new Contactless card");
        } else {
            pinCreation.setText("Set your NCMC PIN");
        }

        // Each PIN field ends up with two watchers, this one and the anonymous one added below.
        // Both clear the layout's error as the user types.
        newPinEditText.addTextChangedListener(new ErrorClearingTextWatcher(newPinEditText, newRuPayPinLayout));
        confNewPinEditText.addTextChangedListener(new ErrorClearingTextWatcher(confNewPinEditText, confNewRuPayPinLayout));

        confirm_button.setText(getAppropriateLangText("proceed"));
        cancel_button.setText(getAppropriateLangText("Cancel"));
        newPinEditText.requestFocus();
        AlertDialog dialog = builder.create();

        newPinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newRuPayPinLayout.setErrorEnabled(false); // Disable error once text is being changed
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confNewPinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confNewRuPayPinLayout.setErrorEnabled(false); // Disable error once text is being changed
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The checks run in order: new PIN empty, new PIN shorter than 4, then confirm PIN empty.
        // The first failure sets that field's error and returns from the lambda before the match
        // check.
        confirm_button.setOnClickListener(view -> {
            try {
                pop.hideKeyboard(NCMCHomeActivity.this, view);
                if (pop.getTrimmedEditText(newPinEditText).isEmpty()) {
                    newRuPayPinLayout.setError(getAppropriateLangText("enter_your_pin"));
                    newPinEditText.requestFocus();
                    return;
                } else if (pop.getTrimmedEditText(newPinEditText).length() < 4) {
                    newRuPayPinLayout.setError(getAppropriateLangText("pin_validation"));
                    newPinEditText.requestFocus();
                    return;
                } else if (pop.getTrimmedEditText(confNewPinEditText).isEmpty()) {
                    confNewRuPayPinLayout.setError(getAppropriateLangText("pl_enter_confirm_pin"));
                    confNewPinEditText.requestFocus();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Mismatched entries keep the popup open, with the error shown on the confirm field.
            if (!pop.getTrimmedEditText(newPinEditText).equals(pop.getTrimmedEditText(confNewPinEditText))) {
                confNewRuPayPinLayout.setError(getAppropriateLangText("new_pin_mismatch"));
                confNewPinEditText.requestFocus();
            } else {

                try {
                    // XORs the PIN block with the mobile-number block to form the hex value sent
                    // as Hex_XOR_Value.
                    String ncmcencrPIn = newPinEditText.getText().toString();
                newEncryptedPin = CryptoHelper.xorHex(CryptoHelper.pinToHex(ncmcencrPIn),
                        CryptoHelper.mobileToHex(gv.getMobileNumber()));
                CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(newEncryptedPin), CryptoHelper.hexToBytes(getEncKey()));


                    // The dialog is dismissed before the limit fields are read. dialogView is
                    // still held, so findViewById on it keeps working.
                    dialog.dismiss();

                    // The limits typed in the popup go out with the PIN: GeneratePIN reads them from gv
                    gv.setPerTransactionLimit(pop.getTrimmedEditText(dialogView.findViewById(R.id.etTrxnLimit)));
                    gv.setPerDayLimit(pop.getTrimmedEditText(dialogView.findViewById(R.id.etPerday_TrxnLimit)));
                    gv.setPerMonthLimit(pop.getTrimmedEditText(dialogView.findViewById(R.id.etPerMonth_TrxnLimit)));
                    gv.setSwipePerTxnLimit(pop.getTrimmedEditText(dialogView.findViewById(R.id.swipe_etTrxnLimit)));
                    gv.setSwipePerDayLimit(pop.getTrimmedEditText(dialogView.findViewById(R.id.swipe_etPerday_TrxnLimit)));
                    gv.setSwipePerMonthLimit(pop.getTrimmedEditText(dialogView.findViewById(R.id.swipe_etPerMonth_TrxnLimit)));
                    gv.setTapPerTxnLimit(pop.getTrimmedEditText(dialogView.findViewById(R.id.tap_etTrxnLimit)));
                    gv.setTapPerDayLimit(pop.getTrimmedEditText(dialogView.findViewById(R.id.tap_etPerday_TrxnLimit)));
                    gv.setTapPerMonthLimit(pop.getTrimmedEditText(dialogView.findViewById(R.id.tap_etPerMonth_TrxnLimit)));
                    gv.setAtmPerTxnLimit(pop.getTrimmedEditText(dialogView.findViewById(R.id.atm_etTrxnLimit)));
                    gv.setAtmPerDayLimit(pop.getTrimmedEditText(dialogView.findViewById(R.id.atm_etPerday_TrxnLimit)));
                    gv.setAtmPerMonthLimit(pop.getTrimmedEditText(dialogView.findViewById(R.id.atm_etPerMonth_TrxnLimit)));
                    // The per-transaction limit passed here is the one stored through the setter
                    // above. The remaining limits reach GeneratePIN through gv getters.
                    Rupayencryption3DES_SET_PIN(newEncryptedPin, getEncKey(), gv.getPerTransactionLimit());
                }catch (Exception e){

                }

            }

        });

        cancel_button.setOnClickListener(view -> {
            dialog.dismiss();

        });
        dialog.show();
    }

    /**
     * Set by the first back press and cleared 2000 ms later, so only a second press inside that
     * window asks to log out.
     */
    boolean backPressedOnce = false;

    /**
     * A first press only shows a toast. A second press within two seconds opens the logout
     * confirmation with request code 1132 and returns without leaving the screen.
     */
    @Override
    public void onBackPressed() {

        if (backPressedOnce) {
            pop.showConfirmActionDialog(NCMCHomeActivity.this, pop.getLocalizedString("wantToLogout", this), 1132);
            return;
        }

        backPressedOnce = true;
        Toast.makeText(this, getString(R.string.clickAgainToExit), Toast.LENGTH_SHORT).show();

        // Handler() with no arguments posts to the current thread's looper, which here is the UI
        // thread that runs onBackPressed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Fetches the balance again on every resume, so amounts changed on another screen show when
     * the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fetchBalance();
    }

    private void setCardStatus(String cardStatus1) {
        this.cardStatus = cardStatus1;
    }

    String getMaskedCard() {
        return maskedCard;
    }

    private String getPerDayLimit() {
        return perDayLimit;
    }

    private String getPerTrxnLimit() {
        return perTrxnLimit;
    }

    private String getPerMonthLimit() {
        return perMonthLimit;
    }

    private String getMinLimit() {
        return minLimit;
    }

    private String getMaxLimit() {
        return maxLimit;
    }

    private void setPosPerTrxnLimit(String posPerTrxnLimit) {
        this.posPerTrxnLimit = posPerTrxnLimit;
    }

    private void setPosPerDayLimit(String posPerDayLimit) {
        this.posPerDayLimit = posPerDayLimit;
    }

    private void setPosPerMonthLimit(String posPerMonthLimit) {
        this.posPerMonthLimit = posPerMonthLimit;
    }

    private String getNfcPerTrxnLimit() {
        return nfcPerTrxnLimit;
    }

    private void setNfcPerTrxnLimit(String nfcPerTrxnLimit) {
        this.nfcPerTrxnLimit = nfcPerTrxnLimit;
    }

    private String getNfcPerDayLimit() {
        return nfcPerDayLimit;
    }

    private void setNfcPerDayLimit(String nfcPerDayLimit) {
        this.nfcPerDayLimit = nfcPerDayLimit;
    }

    private String getNfcPerMonthLimit() {
        return nfcPerMonthLimit;
    }

    private void setNfcPerMonthLimit(String nfcPerMonthLimit) {
        this.nfcPerMonthLimit = nfcPerMonthLimit;
    }

    private void setAtmPerTrxnLimit(String atmPerTrxnLimit) {
        this.atmPerTrxnLimit = atmPerTrxnLimit;
    }

    private void setAtmPerDayLimit(String atmPerDayLimit) {
        this.atmPerDayLimit = atmPerDayLimit;
    }

    private void setAtmPerMonthLimit(String atmPerMonthLimit) {
        this.atmPerMonthLimit = atmPerMonthLimit;
    }

    /**
     * Null until a GetCardStatus success reply has been read, and passed as the key to both
     * encryption requests.
     */
    private String getEncKey() {
        return encKey;
    }

    private String getRPin() {
        return rPin;
    }

    private void setRPin(String rPin1) {
        this.rPin = rPin1;
    }

    private String getLimitAmount() {
        return limitAmount;
    }

    private void setLimitAmount(String limitAmount) {
        this.limitAmount = limitAmount;
    }

    private void setOnlineEnabled(String onlineEnabled) {
        this.onlineEnabled = onlineEnabled;
    }

    private void setPosEnabled(String posEnabled) {
        this.posEnabled = posEnabled;
    }

    private String getNfcEnabled() {
        return nfcEnabled;
    }

    private void setNfcEnabled(String nfcEnabled) {
        this.nfcEnabled = nfcEnabled;
    }

    private void setAtmEnabled(String atmEnabled) {
        this.atmEnabled = atmEnabled;
    }

    CardView getRupayCardView() {
        return rupayCardView;
    }
}
