/*
 * Shows four switches for a card's online, swipe (POS), tap (NFC) and ATM channels, and sends a
 * server request when the user confirms a change to one of them. Each switch is drawn from a
 * True/False status string kept in appGlobals. activityLoaded wires the switches and draws them. A
 * user toggle is flipped back, confirmed in a dialog, and then sent by CallRupayBlockunblock as an
 * UpdateChannelStatus request that carries all four channel values. The reply either stores the
 * new value and redraws, or redraws the old state and shows the server message. Two int fields,
 * isFromSwitch and blockedResponseStatus, keep the change events raised by code-driven setChecked
 * calls from starting a new request. The file also builds GetCardStatus and RupayEncryption3DES
 * requests and a PIN dialog chosen by CardStatus.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CryptoHelper;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The activity is its own checked-change listener, so all four switches lead into one
 * onCheckedChanged, which branches on the view id.
 */
public class NewBlockRupayCard extends AgentBaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Static, so every instance shares one value. alertsBasedonCardStatus acts only on "4" (ask
     * for the PIN) and "5" (show a block error); the default "0" matches neither.
     */
    public static String CardStatus = "0";
    private CustomTextViewBold tv_online_block, tvperment_block1, tv_card_swipe_block, tv_card_tap_block, tv_atm_withdrawal_block;
    private CustomTextView ctv_online_block, ctv_card_swipe_block, ctv_card_tap_block, ctv_atm_withdrawal_block, tvperment_block2;
    private SwitchCompat switch_online_block, switch_card_swipe_block, switch_card_tap_block, switch_atm_withdrawalp_block;
    int succOrFail = 0;
    private ScrollView limit_change_scrollview;
    /**
     * lastsixDigitsofcard holds the last six characters of the masked number and stays empty
     * unless that number is longer than six characters.
     */
    String MaskedcardNo = "", lastsixDigitsofcard = "";
    private ImageView permanent_block_image;
    private LinearLayout llpermanentblock;
    /**
     * Filled from the RupayEncryption3DES reply, and only when processType is 0.
     */
    private String RPIN = "";
    private String EncKey = "";
    /**
     * Set by the PIN dialog to the XOR of the PIN block and the mobile-number block, then read
     * back by getHexXor when the 3DES request is built.
     */
    private String Hex_XOR = "";
    /**
     * Nonzero while code, not the user, sets switch states. In that case onCheckedChanged accepts
     * the new state instead of flipping it back and asking for confirmation.
     */
    int isFromSwitch = 0;
    /**
     * 2 is the idle value, in which a toggle opens a confirmation. 0 (success) and 1 (failure) are
     * set just before a server reply redraws the switches, so that the next change event is
     * absorbed and the value goes back to 2.
     */
    int blockedResponseStatus = 2;
    private String MaskedCard = "";

    @Override
    public void activityLoaded() {
        // Raised before the listeners are attached and updateUI runs, so the events fired by
        // updateUI's setChecked calls count as code-driven. It is reset to 0 at the end so that
        // later taps go through confirmation.
        isFromSwitch++;
        EncKey = appGlobals.getEncKey();
        MaskedcardNo = appGlobals.getMaskedCardNo();
        try {
            // Example: for a 16-character masked number this keeps characters 10 to 15. A string
            // of six or fewer characters leaves the field as it was.
            if (MaskedcardNo.length() > 6)
                lastsixDigitsofcard = MaskedcardNo.substring(MaskedcardNo.length() - 6);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners are attached before updateUI so that its setChecked calls reach
        // onCheckedChanged while isFromSwitch is 1 and are accepted as they are.
        switch_online_block.setOnCheckedChangeListener(this);
        switch_card_swipe_block.setOnCheckedChangeListener(this);
        switch_card_tap_block.setOnCheckedChangeListener(this);
        switch_atm_withdrawalp_block.setOnCheckedChangeListener(this);
        updateUI();
        isFromSwitch = 0;
    }

    @Override
    public int getView() {
        return R.layout.activity_new_block_rupay_card;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("unblockorblock");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        limit_change_scrollview = (ScrollView) findViewById(R.id.limit_change_scrollview);
        tv_online_block = (CustomTextViewBold) findViewById(R.id.tv_online_block);
        ctv_online_block = (CustomTextView) findViewById(R.id.ctv_online_block);
        switch_online_block = (SwitchCompat) findViewById(R.id.switch_online_block);
        tv_card_swipe_block = (CustomTextViewBold) findViewById(R.id.tv_card_swipe_block);
        ctv_card_swipe_block = (CustomTextView) findViewById(R.id.ctv_card_swipe_block);
        switch_card_swipe_block = (SwitchCompat) findViewById(R.id.switch_card_swipe_block);
        tv_card_tap_block = (CustomTextViewBold) findViewById(R.id.tv_card_tap_block);
        ctv_card_tap_block = (CustomTextView) findViewById(R.id.ctv_card_tap_block);
        switch_card_tap_block = (SwitchCompat) findViewById(R.id.switch_card_tap_block);
        tv_atm_withdrawal_block = (CustomTextViewBold) findViewById(R.id.tv_atm_withdrawal_block);
        ctv_atm_withdrawal_block = (CustomTextView) findViewById(R.id.ctv_atm_withdrawal_block);
        switch_atm_withdrawalp_block = (SwitchCompat) findViewById(R.id.switch_atm_withdrawalp_block);
        tvperment_block1 = (CustomTextViewBold) findViewById(R.id.tvperment_block1);
        tvperment_block2 = (CustomTextView) findViewById(R.id.tvperment_block2);
        permanent_block_image = (ImageView) findViewById(R.id.permanent_block_image);
        llpermanentblock = (LinearLayout) findViewById(R.id.llpermanentblock);
    }

    @Override
    public void intializeEditableFields() {
        tv_online_block.setText(getAppropriateLangText("onlinetransactions"));
        tv_card_swipe_block.setText(getAppropriateLangText("cardswipetransactions"));
        tv_card_tap_block.setText(getAppropriateLangText("nfctransactions"));
        tv_atm_withdrawal_block.setText(getAppropriateLangText("atmwithdrawals"));
        // The permanent block row does not use a switch; it opens RupayBlockCard.
        llpermanentblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(NewBlockRupayCard.this, RupayBlockCard.class);
                startActivity(in);
            }
        });
    }

    // A user toggle is reverted until the server confirms the change.
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case takes the same three steps in order: absorb the event caused by a redraw after
        // a reply, accept a code-driven change, or flip a user change back and ask for
        // confirmation.
        switch (buttonView.getId()) {

            case R.id.switch_online_block:

                // With status 0 or 1, the handler's own check for 2 fails, so no dialog opens. The
                // event only uses up the status, which goes back to 2 so that the next tap is
                // handled normally.
                if (blockedResponseStatus == 0 || blockedResponseStatus == 1) {
                    handleEnableDisableBLOCK_ONLINE(isChecked);
                    blockedResponseStatus = 2;
                    return;
                }
                // This is a code-driven change from activityLoaded. Setting the same value again
                // changes nothing, and the event ends here without a request.
                if (isFromSwitch > 0) {
                    switch_online_block.setChecked(isChecked);
                    return;
                } else {
                    // Flips the switch back so it keeps showing the stored state until a reply
                    // arrives. CompoundButton does not call its listeners again while it is
                    // already notifying them, so this nested setChecked raises no second event.
                    // Example: the user turns the switch on, it returns to off, and the dialog
                    // asks to enable the channel.
                    switch_online_block.setChecked(!isChecked);
                    handleEnableDisableBLOCK_ONLINE(isChecked);
                }
                break;

            case R.id.switch_card_swipe_block:
                // Same absorbing step as in the online case. While status is 0 or 1, the handler
                // called here shows nothing.
                if (blockedResponseStatus == 0 || blockedResponseStatus == 1) {
                    handleEnableDisableBLOCK_ONLINE(isChecked);
                    blockedResponseStatus = 2;
                    return;
                }
                if (isFromSwitch > 0) {
                    switch_card_swipe_block.setChecked(isChecked);
                    return;
                } else {
                    switch_card_swipe_block.setChecked(!isChecked);
                    // The user's requested value is passed, not the flipped-back one, so the
                    // dialog wording and the request both describe the wanted state.
                    handleEnableDisableBLOCK_SWIPE(isChecked);
                }
                break;

            case R.id.switch_card_tap_block:
                if (blockedResponseStatus == 0 || blockedResponseStatus == 1) {
                    handleEnableDisableBLOCK_ONLINE(isChecked);
                    blockedResponseStatus = 2;
                    return;
                }
                if (isFromSwitch > 0) {
                    switch_card_tap_block.setChecked(isChecked);
                    return;
                } else {
                    switch_card_tap_block.setChecked(!isChecked);
                    handleEnableDisableBLOCK_TAP(isChecked);
                }

                break;
            case R.id.switch_atm_withdrawalp_block:
                if (blockedResponseStatus == 0 || blockedResponseStatus == 1) {
                    handleEnableDisableBLOCK_ONLINE(isChecked);
                    blockedResponseStatus = 2;
                    return;
                }
                if (isFromSwitch > 0) {
                    switch_atm_withdrawalp_block.setChecked(isChecked);
                    return;
                } else {
                    switch_atm_withdrawalp_block.setChecked(!isChecked);
                    handleEnableDisableBLOCK_ATM(isChecked);
                }
                break;


        }
    }

    /**
     * Picks the enable or disable wording from isChecked and tags the request ECOMM. It acts only
     * when isFromSwitch is 0 and status is 2, so calls made from the absorbing step do nothing.
     */
    private void handleEnableDisableBLOCK_ONLINE(boolean isChecked) {
        if (isFromSwitch == 0) {
            if (!isChecked) {

                if (blockedResponseStatus == 2) {
                    showAlertforblock(isChecked, getAppropriateLangText("disbaleonlinetransactions"), "ECOMM");
                }

            } else {

                if (blockedResponseStatus == 2) {

                    showAlertforblock(isChecked, getAppropriateLangText("enableonlinetransactions"), "ECOMM");

                }

            }
        }
    }

    /**
     * Same gating as the online handler, with swipe wording and the SWIPECARD tag.
     */
    private void handleEnableDisableBLOCK_SWIPE(boolean isChecked) {
        if (isFromSwitch == 0) {
            if (!isChecked) {

                if (blockedResponseStatus == 2) {

                    showAlertforblock(isChecked, getAppropriateLangText("disableswipetransactions"), "SWIPECARD");


                }

            } else {

                if (blockedResponseStatus == 2) {

                    showAlertforblock(isChecked, getAppropriateLangText("enableswipetransactions"), "SWIPECARD");

                }

            }
        }
    }

    /**
     * Same gating as the online handler, with tap wording and the TAPCARD tag.
     */
    private void handleEnableDisableBLOCK_TAP(boolean isChecked) {

        if (isFromSwitch == 0) {
            if (!isChecked) {

                if (blockedResponseStatus == 2) {

                    showAlertforblock(isChecked, getAppropriateLangText("disablenfctransactions"), "TAPCARD");

                }

            } else {

                if (blockedResponseStatus == 2) {

                    showAlertforblock(isChecked, getAppropriateLangText("enablenfctransactions"), "TAPCARD");

                }

            }
        }
    }

    /**
     * Same gating as the online handler, with ATM wording and the ATM tag.
     */
    private void handleEnableDisableBLOCK_ATM(boolean isChecked) {
        if (isFromSwitch == 0) {
            if (!isChecked) {

                if (blockedResponseStatus == 2) {

                    showAlertforblock(isChecked, getAppropriateLangText("disableatmwithdrawals"), "ATM");

                }

            } else {

                if (blockedResponseStatus == 2) {

                    showAlertforblock(isChecked, getAppropriateLangText("enableatmwithdrawals"), "ATM");

                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the code-driven-change flag so that the next load starts from 0 before
        // activityLoaded raises it.
        isFromSwitch = 0;
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        // Closes any dialog the base class tracks when the screen leaves the foreground.
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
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
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
        // Reset here as well, so a switch event arriving after the screen stops is not taken as
        // code-driven.
        isFromSwitch = 0;
    }

    /**
     * Cancel only closes the dialog. The switch stays in its flipped-back state, which matches
     * appGlobals, so nothing is sent. Confirm hides the keyboard and sends the requested value
     * with the channel tag.
     */
    public void showAlertforblock(final boolean isChecked, String msg,
                                  final String TransType) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("confirmation"))
                .setContentText(msg)
                .setCancelText(getAppropriateLangText("dialog_cancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        popups.hideKeyboard(NewBlockRupayCard.this, limit_change_scrollview);
                        CallRupayBlockunblock(isChecked, TransType);

                    }
                })
                .show();
    }


    /**
     * Builds and sends one UpdateChannelStatus request carrying all four channel values. The
     * channel named by TransType gets the requested value, and the other three repeat their
     * current appGlobals strings. The reply sets blockedResponseStatus before redrawing, so the
     * resulting switch event is absorbed.
     */
    public void CallRupayBlockunblock(final boolean isChecked, final String TransType) {
        // rootElement is shared state set up by getFullyFormedDoc, so the type attribute and the
        // child elements land on the document just built.
        Document doc = getFullyFormedDoc();
        rootElement.setAttribute("type", "UpdateChannelStatus");

        Element machine_id_or_user_id = doc.createElement("Machine_Id");
        machine_id_or_user_id.appendChild(doc.createTextNode(appGlobals.getMachineId()));
        rootElement.appendChild(machine_id_or_user_id);

        Element custphone = doc.createElement("Mobile_num");
        custphone.appendChild(doc.createTextNode(appGlobals.getMobileNumber()));
        rootElement.appendChild(custphone);

        Element refno = doc.createElement("ReferenceNumber");
        refno.appendChild(doc.createTextNode(appGlobals.getReferenceNumber()));
        rootElement.appendChild(refno);

        Element Online = doc.createElement("Online");
        // Example: TransType ECOMM with isChecked false sends Online as False, while POS, NFC and
        // ATM carry their stored strings unchanged.
        Online.appendChild(doc.createTextNode(getOnlineBlockStatus(isChecked, TransType)));
        rootElement.appendChild(Online);

        Element POS = doc.createElement("POS");
        POS.appendChild(doc.createTextNode(getPOSBlockStatus(isChecked, TransType)));
        rootElement.appendChild(POS);

        Element NFC = doc.createElement("NFC");
        NFC.appendChild(doc.createTextNode(getNFCBlockStatus(isChecked, TransType)));
        rootElement.appendChild(NFC);

        Element ATM = doc.createElement("ATM");
        ATM.appendChild(doc.createTextNode(getATMBlockStatus(isChecked, TransType)));
        rootElement.appendChild(ATM);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(appGlobals.getCurrentDate()));
        rootElement.appendChild(Date);

        // The plain XML is formed first and then wrapped into the final packet. Both are passed to
        // the request.
        String normalReq = formNormalRequest(doc);

        String finalRequestPkt = formFinalRequest(normalReq);

        new VolleyCallBackRequest(finalRequestPkt, normalReq, this)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // processType 0 is handled as success: the value is stored, the
                            // switches are redrawn and a status popup is shown.
                            if (processType == 0) {
                                isFromSwitch = 0;
                                // Status 0 makes the change event fired by updateUI's setChecked
                                // get absorbed instead of flipped back.
                                blockedResponseStatus = 0;
                                updateSwitchValues(isChecked, TransType);
                                // Runs after updateSwitchValues so the popup reads the status that
                                // was just stored.
                                showMessagestatusmessage(TransType);
                            } else {
                                isFromSwitch = 0;
                                // For any other processType, the switches are redrawn from the
                                // unchanged globals while status is 1. Status then returns to 2,
                                // and the server's Message is shown.
                                blockedResponseStatus = 1;
                                updateUI();
                                blockedResponseStatus = 2;
                                popups.showErrorAlert(NewBlockRupayCard.this, getAppropriateLangText("oops"), json.getString("Message"), false);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Picks the enabled or disabled popup for the channel from the status now stored in
     * appGlobals. A type outside the four tags shows nothing.
     */
    private void showMessagestatusmessage(String type) {
        switch (type) {
            case "SWIPECARD":
                if (appGlobals.getPosStatus().equalsIgnoreCase("False")) {

                    popups.showStatusAlert(NewBlockRupayCard.this, getAppropriateLangText("disabled"), getAppropriateLangText("cardswipedisabled"));

                } else {
                    popups.showStatusAlert(NewBlockRupayCard.this, getAppropriateLangText("enabled"), getAppropriateLangText("cardswipeenabled"));

                }
                break;

            case "TAPCARD":

                if (appGlobals.getNfcStatus().equalsIgnoreCase("False")) {
                    popups.showStatusAlert(NewBlockRupayCard.this, getAppropriateLangText("disabled"), getAppropriateLangText("nfcdisabled"));

                } else {

                    popups.showStatusAlert(NewBlockRupayCard.this, getAppropriateLangText("enabled"), getAppropriateLangText("nfcenabled"));

                }
                break;
            case "ATM":

                if (appGlobals.getAtmStatus().equalsIgnoreCase("False")) {

                    popups.showStatusAlert(NewBlockRupayCard.this, getAppropriateLangText("disabled"), getAppropriateLangText("atmcashwithdrawalsdisabled"));

                } else {

                    popups.showStatusAlert(NewBlockRupayCard.this, getAppropriateLangText("enabled"), getAppropriateLangText("atmwithdrawalsenabled"));

                }
                break;
            case "ECOMM":

                if (appGlobals.getOnlineStatus().equalsIgnoreCase("False")) {

                    popups.showStatusAlert(NewBlockRupayCard.this, getAppropriateLangText("disabled"), getAppropriateLangText("onlinedisabled"));
                } else {

                    popups.showStatusAlert(NewBlockRupayCard.this, getAppropriateLangText("enabled"), getAppropriateLangText("onlineenabled"));

                }
                break;
        }
    }

    /**
     * Stores True or False for the channel named by TransType, then redraws all four switches. Any
     * other TransType only redraws.
     */
    private void updateSwitchValues(boolean isChecked, String TransType) {
        switch (TransType) {
            case "SWIPECARD":
                if (!isChecked) {
                    appGlobals.setPosStatus("False");

                } else {
                    appGlobals.setPosStatus("True");
                }
                break;
            case "TAPCARD":
                if (!isChecked) {
                    appGlobals.setNfcStatus("False");

                } else {
                    appGlobals.setNfcStatus("True");
                }
                break;
            case "ATM":
                if (!isChecked) {
                    appGlobals.setAtmStatus("False");

                } else {
                    appGlobals.setAtmStatus("True");
                }
                break;
            case "ECOMM":
                if (!isChecked) {
                    appGlobals.setOnlineStatus("False");

                } else {
                    appGlobals.setOnlineStatus("True");
                }
                break;
        }
        updateUI();
    }

    /**
     * Asks the server for the card's state by reference number. For any processType other than 1,
     * it stores the masked card, its last six characters, the encryption key, CardStatus and the
     * four channel strings, then redraws.
     */
    public void GetCardStatus(final String refNo) {
        Document doc = getFullyFormedDoc();
        rootElement.setAttribute("type", "GetCardStatus");

        Element mobile_num = doc.createElement("Mobile_num");
        mobile_num.appendChild(doc.createTextNode(appGlobals.getMobileNumber()));
        rootElement.appendChild(mobile_num);

        Element trxnId = doc.createElement("Machine_Id");
        trxnId.appendChild(doc.createTextNode(appGlobals.getMachineId()));
        rootElement.appendChild(trxnId);

        Element res_detail = doc.createElement("ReferenceNumber");
        res_detail.appendChild(doc.createTextNode(refNo));
        rootElement.appendChild(res_detail);

        String normalReq = formNormalRequest(doc);

        String finalRequestPkt = formFinalRequest(normalReq);

        new VolleyCallBackRequest(finalRequestPkt, normalReq, this)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Reading Message and Response_Code without using them means a reply
                            // missing either one throws into the catch, so nothing is stored.
                            json.getString("Message");
                            json.getString("Response_Code");
                            if (processType != 1) {


                                MaskedCard = json.getString("MaskedCard");
                                appGlobals.setMaskedCard(MaskedCard);

                                try {
                                    // Same last-six rule as in activityLoaded, applied to the
                                    // masked card from the reply.
                                    if (MaskedCard.length() > 6) {
                                        lastsixDigitsofcard = MaskedCard.substring(MaskedCard.length() - 6);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                EncKey = json.getString("EncKey");
                                appGlobals.setEncKey(EncKey);
                                CardStatus = (json.getString("CardStatus"));
                                appGlobals.setOnlineStatus(json.getString("Online"));
                                appGlobals.setPosStatus(json.getString("POS"));
                                appGlobals.setNfcStatus(json.getString("NFC"));
                                appGlobals.setAtmStatus(json.getString("ATM"));
                                updateUI();
                                isFromSwitch = 0;

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * Sends the XOR hex value and the key to the server. On processType 0 the RPIN from the reply
     * is kept in the RPIN field; any parse failure is ignored without logging.
     */
    public void Rupayencryption3DES(String xorEncoded, String key) {
        Document doc = getFullyFormedDoc();
        rootElement.setAttribute("type", "RupayEncryption3DES");

        Element machine_id_or_user_id = doc.createElement("Machine_Id");
        machine_id_or_user_id.appendChild(doc.createTextNode(appGlobals.getMachineId()));
        rootElement.appendChild(machine_id_or_user_id);

        Element mobile_num = doc.createElement("Mobile_num");
        mobile_num.appendChild(doc.createTextNode(appGlobals.getMobileNumber()));
        rootElement.appendChild(mobile_num);

        Element Hex_XOR_Value = doc.createElement("Hex_XOR_Value");
        Hex_XOR_Value.appendChild(doc.createTextNode(xorEncoded));
        rootElement.appendChild(Hex_XOR_Value);

        Element EncKey = doc.createElement("Enc_Key");
        EncKey.appendChild(doc.createTextNode(key));
        rootElement.appendChild(EncKey);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(appGlobals.getCurrentDate()));
        rootElement.appendChild(Date);

        String normalReq3DES = formNormalRequest(doc);

        String finalReq3DES = formFinalRequest(normalReq3DES);

        new VolleyCallBackRequest(finalReq3DES, normalReq3DES, this)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (processType == 0) {
                                RPIN = json.getString("RPIN");
                            }
                        } catch (Exception ignored) {

                        }
                    }
                });

    }

    /**
     * Status "4" opens a PIN dialog whose confirm button builds the XOR value and sends the 3DES
     * request. Status "5" shows a block error, and any other value does nothing.
     */
    private void alertsBasedonCardStatus() {
        if (CardStatus.equalsIgnoreCase("4")) {
            final AlertDialog dialog = getRupayPINFromUser(NewBlockRupayCard.this, getAppropriateLangText("confirm_your_pin"));
            btn_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popups.hideKeyboard(NewBlockRupayCard.this, v);
                    // Only a four-character PIN is accepted. Anything else sets an error on the
                    // input and leaves the dialog open.
                    if (popups.getEditTextValue(et_confirmRupaypin).length() != 4) {
                        input_layout_utility_confirmRupaypin.setError(getAppropriateLangText("enterValidRupayPin"));
                        et_confirmRupaypin.requestFocus();
                        return;
                    }
                    dialog.dismiss();
                    // PIN block XORed with the block built from the mobile number
                    String xorEncoded = CryptoHelper.xorHex(CryptoHelper.pinToHex(popups.getEditTextValue(et_confirmRupaypin)), CryptoHelper.mobileToHex(appGlobals.getMobileNumber()));
                    // Stored before sending so that Rupayencryption3DES receives the same value
                    // through getHexXor.
                    setHexXor(NewBlockRupayCard.this, xorEncoded);
                    try {
                        // An exception from the local 3DES step is only logged, and the request
                        // below is sent either way.
                        CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(xorEncoded), CryptoHelper.hexToBytes(getEncKey(NewBlockRupayCard.this)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Rupayencryption3DES(getHexXor(NewBlockRupayCard.this), getEncKey(NewBlockRupayCard.this));
                }
            });
            btn_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            // The forgot-PIN link is wired after the dialog is shown and opens RupayPINForgot.
            forgotRupaypinText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(NewBlockRupayCard.this, RupayPINForgot.class);
                    startActivity(in);
                }
            });


        } else if (CardStatus.equalsIgnoreCase("5")) {
            try {
                popups.showErrorAlert(NewBlockRupayCard.this, getAppropriateLangText("oops"), getAppropriateLangText("rupayCardBlockError"), false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Any value other than False, ignoring case, counts as enabled, so True and an unexpected
     * string both turn the switch on. Each setChecked that actually changes a switch fires
     * onCheckedChanged, which is why activityLoaded and the UpdateChannelStatus callback set
     * isFromSwitch or blockedResponseStatus before calling this.
     */
    public void updateUI() {

        if (appGlobals.getOnlineStatus().equalsIgnoreCase("False")) {
            switch_online_block.setChecked(false);
            ctv_online_block.setText(getAppropriateLangText("disabled"));
            ctv_online_block.setTextColor(getResources().getColor(R.color.error_stroke_color));
        } else {
            switch_online_block.setChecked(true);
            ctv_online_block.setText(getAppropriateLangText("enabled"));
            ctv_online_block.setTextColor(getResources().getColor(R.color.green));
        }
        if (appGlobals.getNfcStatus().equalsIgnoreCase("False")) {
            switch_card_tap_block.setChecked(false);
            ctv_card_tap_block.setText(getAppropriateLangText("disabled"));

            ctv_card_tap_block.setTextColor(getResources().getColor(R.color.error_stroke_color));
        } else {
            switch_card_tap_block.setChecked(true);
            ctv_card_tap_block.setText(getAppropriateLangText("enabled"));
            ctv_card_tap_block.setTextColor(getResources().getColor(R.color.green));
        }
        if (appGlobals.getPosStatus().equalsIgnoreCase("False")) {
            switch_card_swipe_block.setChecked(false);
            ctv_card_swipe_block.setText(getAppropriateLangText("disabled"));

            ctv_card_swipe_block.setTextColor(getResources().getColor(R.color.error_stroke_color));
        } else {
            switch_card_swipe_block.setChecked(true);
            ctv_card_swipe_block.setText(getAppropriateLangText("enabled"));

            ctv_card_swipe_block.setTextColor(getResources().getColor(R.color.green));
        }

        if (appGlobals.getAtmStatus().equalsIgnoreCase("False")) {
            switch_atm_withdrawalp_block.setChecked(false);
            ctv_atm_withdrawal_block.setText(getAppropriateLangText("disabled"));
            ctv_atm_withdrawal_block.setTextColor(getResources().getColor(R.color.error_stroke_color));
        } else {
            switch_atm_withdrawalp_block.setChecked(true);
            ctv_atm_withdrawal_block.setText(getAppropriateLangText("enabled"));
            ctv_atm_withdrawal_block.setTextColor(getResources().getColor(R.color.green));
        }
    }

    /**
     * Returns the stored online string unless TransType is ECOMM, in which case it returns True or
     * False from isChecked.
     */
    public String getOnlineBlockStatus(boolean isChecked, String TransType) {
        String onlineStatus = appGlobals.getOnlineStatus();
        switch (TransType) {
            case "ECOMM":
                if (!isChecked) {
                    onlineStatus = "False";
                } else {
                    onlineStatus = "True";
                }
                break;
        }
        return onlineStatus;

    }

    /**
     * Returns the stored POS string unless TransType is SWIPECARD, in which case it returns the
     * requested True or False.
     */
    public String getPOSBlockStatus(boolean isChecked, String TransType) {
        String posStatus = appGlobals.getPosStatus();
        switch (TransType) {
            case "SWIPECARD":
                if (!isChecked) {
                    posStatus = "False";
                } else {
                    posStatus = "True";
                }
                break;
        }
        return posStatus;

    }

    /**
     * Returns the stored NFC string unless TransType is TAPCARD, in which case it returns the
     * requested True or False.
     */
    public String getNFCBlockStatus(boolean isChecked, String TransType) {
        String nfcStatus = appGlobals.getNfcStatus();
        switch (TransType) {
            case "TAPCARD":
                if (!isChecked) {
                    nfcStatus = "False";
                } else {
                    nfcStatus = "True";
                }
                break;
        }
        return nfcStatus;

    }

    /**
     * Returns the stored ATM string unless TransType is ATM, in which case it returns the
     * requested True or False.
     */
    public String getATMBlockStatus(boolean isChecked, String TransType) {
        String atmStatus = appGlobals.getAtmStatus();
        switch (TransType) {
            case "ATM":
                if (!isChecked) {
                    atmStatus = "False";
                } else {
                    atmStatus = "True";
                }
                break;
        }
        return atmStatus;

    }

    /**
     * Static accessors let other code in this package reach the private fields of a given
     * instance. They read and write that instance's live state directly.
     */
    static String getEncKey(NewBlockRupayCard activity) {
        return activity.EncKey;
    }

    static String getHexXor(NewBlockRupayCard activity) {
        return activity.Hex_XOR;
    }

    static void setEncKey(NewBlockRupayCard activity, String encKey) {
        activity.EncKey = encKey;
    }

    /**
     * Writes the value that getHexXor later hands to the 3DES request.
     */
    static void setHexXor(NewBlockRupayCard activity, String hexXor) {
        activity.Hex_XOR = hexXor;
    }

    static String getMaskedCard(NewBlockRupayCard activity) {
        return activity.MaskedCard;
    }

    static void setMaskedCard(NewBlockRupayCard activity, String maskedCard) {
        activity.MaskedCard = maskedCard;
    }

    static void setRPIN(NewBlockRupayCard activity, String rpin) {
        activity.RPIN = rpin;
    }

    /**
     * Exposes the scroll view that the confirm step passes to hideKeyboard.
     */
    static ScrollView getLimitChangeScrollview(NewBlockRupayCard activity) {
        return activity.limit_change_scrollview;
    }

    /**
     * Passes through to the private status popup, which reads the channel status currently stored
     * in appGlobals.
     */
    static void relayShowMessageStatus(NewBlockRupayCard activity, String type) {
        activity.showMessagestatusmessage(type);
    }

    /**
     * Passes through to the private store-and-redraw step. The caller should set
     * blockedResponseStatus first if the redraw's switch event must be absorbed.
     */
    static void relayUpdateSwitchValues(NewBlockRupayCard activity, boolean isChecked, String transType) {
        activity.updateSwitchValues(isChecked, transType);
    }
}
