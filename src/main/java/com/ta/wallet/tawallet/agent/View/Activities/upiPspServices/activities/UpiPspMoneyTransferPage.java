/*
 * Runs a UPI money-transfer screen. It shows the sender's linked bank account and VPA and the
 * receiver, which is either a VPA or, for self pay, another of the user's own accounts. It takes
 * an amount and a remark and submits the payment through OliveUpiManager. Setup is a chain of
 * calls: fetchBankList, then on the bank-list result the linked-accounts fetch, then on that
 * result handleBankAccountList picks the primary account and redraws the sender block. A send tap
 * validates the amount, stores the request values in instance fields, logs them to the server as
 * InsertRequest, and calls initiatePay or initiateSelfPay. The result arrives in onSuccessResponse
 * or onFailureResponse, switched on the integer request code; those handlers reuse the stored
 * fields to log UpdatePSPResponse before showing an outcome.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.BeneVpa;
import com.calbedor.upi.transport.model.CustomerBankAccounts;
import com.squareup.picasso.Picasso;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.Utils.UPICheckSumGeneration;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UpiPspBankPrimaryAccSelectionListAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.fragment.SelectUPIPrimaryFragment;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Receives UPI results through OliveUpiEventListener, plus account-change and close requests from
 * the primary-account bottom sheet and its list adapter. Every UPI call made here first registers
 * this page as the manager's listener, except fetchBankList and fetchLinkedBankAccounts.
 */
public class UpiPspMoneyTransferPage extends AgentBaseActivity
        implements OliveUpiEventListener,
        SelectUPIPrimaryFragment.OnPrimaryAccountChangeInteraction, UpiPspBankPrimaryAccSelectionListAdapter.PrimaryAccountFilter {
    /**
     * Keeps the initial load from running twice. activityLoaded clears this flag. The first
     * onResume that finds it false only sets it to true, and later resumes refetch the accounts.
     */
    boolean shouldExecuteOnResume;
    /**
     * Static, so it is shared by every instance and outlives the activity. It holds the accounts
     * of all linked banks flattened into one list, and it is the list handed to the bottom sheet.
     */
    public static ArrayList<Account> mBankModel = new ArrayList<>();
    /**
     * Static bank list. It is filled when the bank-list result arrives and handed to
     * UpiPSPSelectBankList before that screen starts.
     */
    public static ArrayList<Bank> banksList = new ArrayList<>();

    /**
     * These values stay on the instance between submit and result so that the result handlers can
     * log UpdatePSPResponse with the same values. A second submit before the first result arrives
     * overwrites them. requestLog and responseLog hold Base64 of the JSON summaries.
     */
    String merchantID, merchantSubId, remarks, merchantVpa, transId, transType, mccCode
            , merchantChannelId, refUrl, initMode, purpose, refCategory, requestLog, responseLog, upiPspTransamount;

    LinearLayout llLinkedPrimaryAccount;
    private CustomAppCompatButton btnSendMoney;
    private LinearLayout llReceiverAccount;
    private LinearLayout senderUpiLayout, llVpaLayout;
    private LinearLayout receiverUpiLayout;
    private LinearLayout llLayoutEditTextAmount;
    private CustomTextInputLayout textInputLayoutAmount, ilDescription;
    private CustomEditText editTextAmount, etDescription;
    SelectUPIPrimaryFragment bottomSheetFragment;
    private ScrollView scrollView;
    private CardView contactheader;
    private CustomTextView tvSendervpa, tvReceiverVpa, tvReceiverName, tvCheckBalance;
    private ImageView bankIcon, receiverBankIcon;
    private ImageView verifiedUpi;
    private LinearLayout llSelfPayBankDetails, llSaveVpaForFuture;
    private CustomTextViewBold tvSendTo, tvSendFrom, tvSenderLinkedAc, tvReceiverAccount;
    /**
     * isAnyActionTriggered is set by the balance check, payment and save-VPA calls, and nothing in
     * this class sets it back to false. After any of those calls, later resumes no longer refetch
     * accounts. isSelfPay and isSaveVpaNeeded come from the launching intent.
     */
    boolean isAnyActionTriggered = false, isSelfPay = false, isSaveVpaNeeded = true;
    private CheckBox cbSaveVpaForFuture;
    /**
     * Rebuilt on every submit. It is both passed to the payment call and read by
     * generatePSPUPILogReq for the receiver VPA in the log.
     */
    BeneVpa benfvpa = new BeneVpa();
    /**
     * isPayToMerchant turns a normal payment into P2M. isPaymentFromQR lowers the accepted amount
     * cap from 10000 to 2000.
     */
    boolean isPayToMerchant = false, isPaymentFromQR = false;

    @Override
    public int getView() {
        return R.layout.activity_upi_psp_moneytransfer_page;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("money_transfer");
    }

    @Override
    public void findViews() {
        scrollView = findViewById(R.id.scrollView);
        contactheader = findViewById(R.id.contactheader);

        tvSendFrom = findViewById(R.id.tv_send_from);
        senderUpiLayout = findViewById(R.id.sender_upi_layout);
        llLinkedPrimaryAccount = findViewById(R.id.llLinkedPrimaryAccount);
        tvSendervpa = findViewById(R.id.tvSendervpa);
        bankIcon = findViewById(R.id.bankIcon);
        tvSenderLinkedAc = findViewById(R.id.tv_sender_linked_ac);
        tvCheckBalance = findViewById(R.id.tv_check_balance);

        tvSendTo = findViewById(R.id.tv_send_to);
        receiverUpiLayout = findViewById(R.id.receiver_upi_layout);
        tvReceiverName = findViewById(R.id.tvReceiverName);
        verifiedUpi = findViewById(R.id.verified_upi);
        tvReceiverVpa = findViewById(R.id.tvReceiverVpa);

        llLayoutEditTextAmount = findViewById(R.id.ll_layout_editTextAmount);
        textInputLayoutAmount = findViewById(R.id.textInputLayoutAmount);
        ilDescription = findViewById(R.id.ilDescription);
        editTextAmount = findViewById(R.id.editTextAmount);
        etDescription = findViewById(R.id.etDescription);
        btnSendMoney = findViewById(R.id.btnSendMoney);

        llSelfPayBankDetails = findViewById(R.id.llSelfPayBankDetails);
        receiverBankIcon = findViewById(R.id.receiverBankIcon);
        llReceiverAccount = findViewById(R.id.llReceiverAccount);
        llSaveVpaForFuture = findViewById(R.id.llSaveVpaForFuture);
        cbSaveVpaForFuture = findViewById(R.id.cbSaveVpaForFuture);
        tvReceiverAccount = findViewById(R.id.tvReceiverAccount);

        llVpaLayout = findViewById(R.id.llVpaLayout);

        // Numeric keyboard with a decimal point. Further limits come from the listed input filter
        // and from validateAmount at send time.
        editTextAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextAmount.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(6, 2)});
        editTextAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable amount) {
                // An entry made only of ".", ".0" or ".00" is wiped and its error hidden. The
                // setText call re-enters this watcher with an empty string, which matches neither
                // branch, so it does not loop. "0.5" is not touched here; validateAmount rejects
                // it later.
                if (amount.toString().equalsIgnoreCase(".")) {
                    editTextAmount.setText("");
                    textInputLayoutAmount.setErrorEnabled(false);
                } else if (amount.toString().equalsIgnoreCase(".00") || amount.toString().equalsIgnoreCase(".0")) {
                    editTextAmount.setText("");
                    textInputLayoutAmount.setErrorEnabled(false);
                }
            }
        });

        // Only checking the box triggers a save; unchecking it does nothing. The save handler
        // disables the box when the result code is "00", so the same VPA is not saved again by
        // toggling.
        cbSaveVpaForFuture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()) {
                    callSaveVpa();
                }
            }
        });

    }

    @Override
    public void intializeEditableFields() {
        // Labels come from the localized text lookup rather than the layout.
        tvSendFrom.setText(getAppropriateLangText("from"));
        tvSendTo.setText(getAppropriateLangText("to"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refetch is skipped once any user action has started, so returning from the UPI PIN
        // flow does not reload the accounts and reset the primary account mid-payment.
        if (shouldExecuteOnResume) {
            if (!isAnyActionTriggered) {
                fetchAllAccounts();
            }
        } else {
            shouldExecuteOnResume = true;
        }
        // Called on every resume, whether or not the refetch ran.
        view_resumed(this);
    }

    @Override
    public void activityLoaded() {
        // Starts the load chain. The bank-list result calls fetchLinkedBankAccounts, whose result
        // fills mBankModel and redraws the sender block.
        fetchBankList();
        shouldExecuteOnResume = false;

        if (getIntent() != null) {
            String receiverVpa = getIntent().getStringExtra("receiverVpa");
            String receiverName = getIntent().getStringExtra("receiverName");

            String scannedAmount = getIntent().getStringExtra("scannedAmount");
            String scannedRemarks = getIntent().getStringExtra("scannedRemarks");
            String scannedMC = getIntent().getStringExtra("scannedMc");

            // A QR-supplied amount locks the field and marks the payment as QR. This applies the
            // 2000 cap in validateAmount. The text colour is reset so the disabled field still
            // reads as normal text.
            if (scannedAmount != null && scannedAmount.length() > 0) {
                editTextAmount.setText(scannedAmount);
                editTextAmount.setEnabled(false);
                isPaymentFromQR = true;
                editTextAmount.setTextColor(getResources().getColor(R.color.primary_text));
            }
            // A QR remark is locked the same way and is sent as the payment remark.
            if (scannedRemarks != null && scannedRemarks.length() > 0) {
                etDescription.setText(scannedRemarks);
                etDescription.setEnabled(false);
                etDescription.setTextColor(getResources().getColor(R.color.primary_text));
            }
            // A null, empty or "0000" merchant code means a person-to-person payment. Any other
            // value, for example "5411", makes formPayRequestAndSubmit send P2M.
            if (scannedMC == null) {
                isPayToMerchant = false;
            } else if (scannedMC.equalsIgnoreCase("")) {
                isPayToMerchant = false;
            } else if (scannedMC.equalsIgnoreCase("0000")) {
                isPayToMerchant = false;
            } else {
                isPayToMerchant = true;
            }

            isSelfPay = getIntent().getBooleanExtra("isSelfPay", false);
            isSaveVpaNeeded = getIntent().getBooleanExtra("isSaveVpaNeeded", true);

            // Self pay replaces the VPA receiver block with the receiver's own bank account. It
            // hides the save-VPA checkbox, because there is no outside VPA to save.
            if (isSelfPay) {
                llSelfPayBankDetails.setVisibility(View.VISIBLE);
                cbSaveVpaForFuture.setVisibility(View.GONE);
                llVpaLayout.setVisibility(View.GONE);

                Account rcvAccount = new Account();
                rcvAccount = gv.getSelfPayReceiverAccount();
                // Shows the masked number of the account chosen as the self-pay receiver. The
                // receiver must already be set before this page opens.
                tvReceiverAccount.setText(gv.getSelfPayReceiverAccount().getMaskedAccnumber());
                setValuesInScreenForSelfPay(gv.getUpiPrimaryAccount());
                // An empty logo URL or a null one falls back to the default bank icon. Any other
                // URL is loaded with the default icon as the placeholder while the image loads.
                String bankLogoUrl = fetchBankLogoUsingIIN(rcvAccount.getIin());
                if (bankLogoUrl != null && bankLogoUrl.isEmpty()) {
                    receiverBankIcon.setImageResource(R.drawable.ic_banks_icon);
                } else if (bankLogoUrl != null) {
                    Picasso.with(UpiPspMoneyTransferPage.this).load(bankLogoUrl).placeholder(R.drawable.ic_banks_icon)
                            .fit().centerInside().into(receiverBankIcon);
                } else {
                    receiverBankIcon.setImageResource(R.drawable.ic_banks_icon);
                }
            } else {
                // For a normal payment, the receiver VPA and name come straight from the intent
                // extras, and the sender comes from the current primary account.
                setValuesInScreen(gv.getUpiPrimaryAccount(), receiverVpa, receiverName);
            }
        } else {
            isPaymentFromQR = false;
        }

        llLinkedPrimaryAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is built from the static list as it stands at tap time. If the list is
                // refreshed while the sheet is open, handleBankAccountList rebuilds the sheet.
                bottomSheetFragment = SelectUPIPrimaryFragment.newInstance(mBankModel);
                bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
            }
        });

        btnSendMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMoneyaction();
            }
        });

        tvCheckBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the balance of whichever account is primary at tap time, not at page
                // load.
                checkBalanceTapped(gv.getUpiPrimaryAccount());
            }
        });
    }

    /**
     * Returns true only for an amount from 1 up to the cap, inclusive. The cap is 2000 for QR
     * payments and 10000 otherwise. On failure it sets the field error, focuses the field and
     * returns false.
     */
    public boolean validateAmount() {
        Double amt = 0.0;

        String amount = pop.getTrimmedEditText(editTextAmount);
        try {
            // Empty or non-numeric text, for example "" or "abc", fails here and is reported as
            // "enter amount".
            amt = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            textInputLayoutAmount.setError(getAppropriateLangText("plEnterAmount"));
            editTextAmount.requestFocus();
            return false;
        }

        if (pop.getTrimmedEditText(editTextAmount).isEmpty()) {
            textInputLayoutAmount.setError(getAppropriateLangText("plEnterAmount"));
            editTextAmount.requestFocus();
            return false;
        } else if (isPaymentFromQR && (amt < 1 || amt > 2000)) {
            textInputLayoutAmount.setError(getAppropriateLangText("minMaxAmount", "1", "9999"));
            editTextAmount.requestFocus();
            return false;
        } else if (amt < 1 || amt > 10000) {
            textInputLayoutAmount.setError(getAppropriateLangText("minMaxAmount", "1", "10000"));
            editTextAmount.requestFocus();
            return false;
        } else {
            textInputLayoutAmount.setErrorEnabled(false);
            return true;
        }
    }

    public void sendMoneyaction() {
        // Nothing is built or logged unless the amount passes validation.
        if (!validateAmount()) {
            return;
        }

        if (isSelfPay) {
            // For self pay, the sender and receiver accounts are compared by reference number,
            // ignoring case. If they match, a toast is shown and nothing is submitted.
            if (gv.getUpiPrimaryAccount().getAccRefNumber().equalsIgnoreCase(gv.getSelfPayReceiverAccount().getAccRefNumber())) {
                Toast.makeText(UpiPspMoneyTransferPage.this, getAppropriateLangText("senderReceivercantSame"), Toast.LENGTH_LONG).show();
            } else {
                formSelfPayRequestAndSubmit();
            }
        } else {
            formPayRequestAndSubmit();
        }
    }

    /**
     * Builds a VPA payment, logs it as InsertRequest, then starts it. The payment result later
     * reads the fields set here.
     */
    public void formPayRequestAndSubmit() {
        // One random id serves as both the order id and the reference id, in the log and in the
        // payment call alike. This lets the later UpdatePSPResponse log match the earlier insert.
        transId = UPICheckSumGeneration.generate35digitRandomString();

        // The parse is safe here only because validateAmount has already accepted this text. The
        // formatted string is what is paid, logged, and reused by the result log.
        upiPspTransamount = formater.format(Double.parseDouble(pop.getTrimmedEditText(editTextAmount)));

        initMode = "00";
        purpose = "00";
        refCategory = "00";
        remarks = "";

        // An empty description falls back to the fixed remark "UPI Fund Transfer".
        if (pop.getTrimmedEditText(etDescription) != null && pop.getTrimmedEditText(etDescription).length() > 0) {
            remarks = pop.getTrimmedEditText(etDescription);
        } else {
            remarks = "UPI Fund Transfer";
        }

        // Fixed channel values. Every payment from this page uses the same merchant id, sub-id,
        // channel id and category code, and no merchant VPA or reference URL.
        merchantVpa = "";
        merchantID = "TWALLET";
        merchantSubId = "TWALLET";
        merchantChannelId = "TWALLET";
        mccCode = "1520";
        refUrl = "";
        if (isPayToMerchant) {
            transType = "P2M";
        } else {
            transType = "P2P";
        }

        // The beneficiary is built from the text on screen, so the VPA and name paid are exactly
        // what the user sees. The name is also used as the nickname.
        benfvpa = new BeneVpa();
        benfvpa.setName(tvReceiverName.getText().toString());
        benfvpa.setNickname(tvReceiverName.getText().toString());
        benfvpa.setVpa(tvReceiverVpa.getText().toString());

        JSONObject reqDataFIRST = new JSONObject();

        // A JSONException is only printed. The log then still goes out with whichever fields were
        // put before the failure.
        try {
            reqDataFIRST.put("transId", transId);
            reqDataFIRST.put("amount", upiPspTransamount);
            reqDataFIRST.put("purpose", purpose);
            reqDataFIRST.put("refCategory", refCategory);
            reqDataFIRST.put("remarks", remarks);

            reqDataFIRST.put("merchantVpa", merchantVpa);
            reqDataFIRST.put("merchantID", merchantID);
            reqDataFIRST.put("merchantSubId", merchantSubId);
            reqDataFIRST.put("merchantChannelId", merchantChannelId);
            reqDataFIRST.put("mccCode", mccCode);
            reqDataFIRST.put("refUrl", refUrl);
            reqDataFIRST.put("transType", transType);

            reqDataFIRST.put("senderVpa", gv.getUpiPrimaryAccount().getVpa());
            reqDataFIRST.put("senderName", gv.getCustomerName());
            reqDataFIRST.put("receiverVpa", tvReceiverVpa.getText().toString());
            reqDataFIRST.put("receiverName", tvReceiverName.getText().toString());
            reqDataFIRST.put("receiverNickName", tvReceiverName.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The summary is stored Base64-encoded with Base64.DEFAULT, which wraps the output into
        // lines. The result handlers resend the same requestLog with the update.
        requestLog = Base64.encodeToString(reqDataFIRST.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        // The InsertRequest log goes before the payment, with an empty RRN and an empty response
        // log. The update after the result fills both.
        generatePSPUPILogReq("InsertRequest", benfvpa, upiPspTransamount
                , remarks, merchantVpa, merchantID, merchantSubId, merchantChannelId, transType,
                mccCode, transId, refUrl, transId, refCategory, initMode, purpose
                , "", requestLog, "");

        // Pays from the primary account read at call time inside callFTUsingVpa.
        callFTUsingVpa(benfvpa, upiPspTransamount, remarks, merchantVpa, merchantID,
                merchantSubId, merchantChannelId, transType, mccCode, transId, refUrl,
                transId, refCategory, initMode, purpose);
    }


    /**
     * Self-pay version of the request. It differs in the remark default, a fixed P2P type, and a
     * beneficiary that is the user's own VPA and name.
     */
    public void formSelfPayRequestAndSubmit() {
        transId = UPICheckSumGeneration.generate35digitRandomString();

        upiPspTransamount = formater.format(Double.parseDouble(pop.getTrimmedEditText(editTextAmount)));

        initMode = "00";
        purpose = "00";
        refCategory = "00";

        if (pop.getTrimmedEditText(etDescription) != null && pop.getTrimmedEditText(etDescription).length() > 0) {
            remarks = pop.getTrimmedEditText(etDescription);
        } else {
            // An empty description falls back to the fixed remark "Self Pay".
            remarks = "Self Pay";
        }

        merchantVpa = "";
        merchantID = "TWALLET";
        merchantSubId = "TWALLET";
        merchantChannelId = "TWALLET";
        mccCode = "1520";
        refUrl = "";
        // Always P2P, whatever merchant code came with the intent.
        transType = "P2P";

        // The beneficiary is the user themself. The receiving account travels separately as
        // account fields in callSelfPayFTUsingVpa.
        benfvpa = new BeneVpa();
        benfvpa.setVpa(gv.getUpiVpa());
        benfvpa.setName(gv.getCustomerName());
        benfvpa.setNickname(gv.getCustomerName());

        Account rcvAccount = new Account();
        rcvAccount = gv.getSelfPayReceiverAccount();

        JSONObject reqDataFIRST = new JSONObject();

        try {
            reqDataFIRST.put("transId", transId);
            reqDataFIRST.put("amount", upiPspTransamount);
            reqDataFIRST.put("purpose", purpose);
            reqDataFIRST.put("refCategory", refCategory);
            reqDataFIRST.put("remarks", remarks);

            reqDataFIRST.put("merchantVpa", merchantVpa);
            reqDataFIRST.put("merchantID", merchantID);
            reqDataFIRST.put("merchantSubId", merchantSubId);
            reqDataFIRST.put("merchantChannelId", merchantChannelId);
            reqDataFIRST.put("mccCode", mccCode);
            reqDataFIRST.put("refUrl", refUrl);
            reqDataFIRST.put("transType", transType);

            // The JSON sender VPA comes from getUpiVpa. generatePSPUPILogReq instead writes the
            // primary account's VPA as the sender.
            reqDataFIRST.put("senderVpa", gv.getUpiVpa());
            reqDataFIRST.put("senderName", gv.getCustomerName());
            // When the receiver account has no VPA or name, the user's own VPA and name are logged
            // in their place.
            reqDataFIRST.put("receiverVpa", rcvAccount.getVpa() != null ? rcvAccount.getVpa() : gv.getUpiVpa());
            reqDataFIRST.put("receiverName", rcvAccount.getName() != null ? rcvAccount.getName() : gv.getCustomerName());
            reqDataFIRST.put("receiverNickName", rcvAccount.getName() != null ? rcvAccount.getName() : gv.getCustomerName());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestLog = Base64.encodeToString(reqDataFIRST.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        generatePSPUPILogReq("InsertRequest", benfvpa, upiPspTransamount
                , remarks, merchantVpa, merchantID, merchantSubId, merchantChannelId, transType,
                mccCode, transId, refUrl, transId, refCategory, initMode, purpose
                , "", requestLog, "");

        // The receiver account is read again inside callSelfPayFTUsingVpa, so it must not change
        // between these two steps.
        callSelfPayFTUsingVpa(benfvpa, upiPspTransamount, remarks, merchantVpa, merchantID,
                merchantSubId, merchantChannelId, transType, mccCode, transId, refUrl,
                transId, refCategory, initMode, purpose);
    }


    /**
     * Fills the screen for a VPA payment: it hides the self-pay block, shows the receiver taken
     * from the intent, and shows the save checkbox only when the caller allowed it.
     */
    private void setValuesInScreen(Account acc, String rcvrVpa, String name) {
        llSelfPayBankDetails.setVisibility(View.GONE);
        llVpaLayout.setVisibility(View.VISIBLE);
        tvReceiverVpa.setText(rcvrVpa);
        tvReceiverName.setText(name);

        if (isSaveVpaNeeded) {
            cbSaveVpaForFuture.setVisibility(View.VISIBLE);
        } else {
            cbSaveVpaForFuture.setVisibility(View.GONE);
        }

        //To Showing Sender Details
        tvSendervpa.setText(gv.getUpiVpa());
        tvSenderLinkedAc.setText(acc.getMaskedAccnumber());
        // The same logo fallback rule applies as for the receiver: empty or null gives the default
        // icon, anything else is loaded with that icon as placeholder.
        String bankLogoUrl = fetchBankLogoUsingIIN(acc.getIin());
        if (bankLogoUrl != null && bankLogoUrl.isEmpty()) {
            bankIcon.setImageResource(R.drawable.ic_banks_icon);
        } else if (bankLogoUrl != null) {
            Picasso.with(UpiPspMoneyTransferPage.this).load(bankLogoUrl).placeholder(R.drawable.ic_banks_icon)
                    .fit().centerInside().into(bankIcon);
        } else {
            bankIcon.setImageResource(R.drawable.ic_banks_icon);
        }
    }

    /**
     * Redraws only the sender block for self pay. The receiver block was already filled in
     * activityLoaded.
     */
    private void setValuesInScreenForSelfPay(Account acc) {
        tvSendervpa.setText(gv.getUpiVpa());
        tvSenderLinkedAc.setText(acc.getMaskedAccnumber());
        String bankLogoUrl = fetchBankLogoUsingIIN(acc.getIin());
        if (bankLogoUrl != null && bankLogoUrl.isEmpty()) {
            bankIcon.setImageResource(R.drawable.ic_banks_icon);
        } else if (bankLogoUrl != null) {
            Picasso.with(UpiPspMoneyTransferPage.this).load(bankLogoUrl).placeholder(R.drawable.ic_banks_icon)
                    .fit().centerInside().into(bankIcon);
        } else {
            bankIcon.setImageResource(R.drawable.ic_banks_icon);
        }
    }


    @Override
    public void onBalanceCheckFilter(Account account) {

    }

    @Override
    public void onSetDefaultAccountFilter(Account account) {
        // Starts the default-account change, then closes the sheet at once without waiting for the
        // result. This assumes the sheet was opened from the account row, which sets
        // bottomSheetFragment.
        setDefaultAccount(account);
        bottomSheetFragment.dismiss();
    }

    @Override
    public void onPrimaryAccountChanged() {

    }

    @Override
    public void onNeedToCloseSheet() {
        // Closes the sheet opened from the account row.
        bottomSheetFragment.dismiss();
    }

    public void checkBalanceTapped(Account acc) {
        // Marks an action as started, so the next resume does not refetch the accounts while the
        // balance flow runs.
        isAnyActionTriggered = true;
        showProgressDialog(getAppropriateLangText("LOADING"));
        // Registers this page before each request so that results are delivered to its
        // onSuccessResponse and onFailureResponse.
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).checkBalance(acc);
    }

    /**
     * Shows progress, then fetches the linked accounts. The accounts result hides the dialog and
     * rebuilds the list.
     */
    public void fetchAllAccounts() {
        OliveUpiManager.getInstance(this).setListener(this);
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).fetchMyAccounts();
    }

    private void fetchBankList() {
        // Unlike the other calls, this sets no listener and shows no progress dialog. The
        // bank-list result handler does not hide any dialog either.
        OliveUpiManager.getInstance(this).fetchListBanks();
    }

    /**
     * Continues the load chain once the bank list has arrived.
     */
    private void fetchLinkedBankAccounts() {
        OliveUpiManager.getInstance(this).fetchMyAccounts();
    }

    /**
     * Makes the given account the default for the user's VPA, using its reference number and IFSC,
     * with the user's VPA passed twice and the flag "Y".
     */
    public void setDefaultAccount(Account acc) {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).defaultAccount(acc.getAccRefNumber(), acc.getIfsc(), gv.getUpiVpa(), gv.getUpiVpa(), "Y");
    }

    /**
     * Starts a VPA payment from the primary account. Its result comes back to the request-code-10
     * branch of the handlers.
     */
    private void callFTUsingVpa(BeneVpa benfVpa, String upiTransAmt, String transNote
            , String merchantVpa, String merchId, String merchantSubId, String merchantChannelId
            , String transType, String mcc, String orderId, String refUrl, String refId
            , String refCategory, String initMode, String purpose) {
        isAnyActionTriggered = true;
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).initiatePay(gv.getUpiPrimaryAccount(), benfVpa, upiTransAmt, transNote,
                merchantVpa, merchId, merchantSubId, merchantChannelId, transType, mcc, orderId, refUrl,
                refId, refCategory, initMode, purpose);
    }

    /**
     * Starts a self-pay payment. The receiver account's reference number, type, name and IFSC are
     * sent, and a null name becomes an empty string.
     */
    private void callSelfPayFTUsingVpa(BeneVpa benfVpa, String upiTransAmt, String transNote, String merchantVpa, String merchId, String merchantSubId, String merchantChannelId, String transType, String mcc, String orderId, String refUrl, String refId, String refCategory, String initMode, String purpose) {
        isAnyActionTriggered = true;
        Account account = new Account();
        account = gv.getSelfPayReceiverAccount();
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).initiateSelfPay(gv.getUpiPrimaryAccount(), benfVpa, upiTransAmt, transNote,
                merchantVpa, merchId, merchantSubId, merchantChannelId, transType,
                mcc, orderId, refUrl, refId, refCategory, initMode, purpose
                , account.getAccRefNumber(), account.getType(), account.getName() != null ? account.getName() : "", account.getIfsc());
    }


    /**
     * Saves the receiver shown on screen, using the displayed name as both name and nickname.
     */
    private void callSaveVpa() {
        isAnyActionTriggered = true;
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).savevpa(tvReceiverVpa.getText().toString(), tvReceiverName.getText().toString()
                , tvReceiverName.getText().toString());
    }


    @Override
    public void onSuccessResponse(int requestCode, Object response) {
        new StringBuilder().append("Hello").append(requestCode);

        // A timed-out session ends here after the dialog is hidden, whatever the request code.
        if (checkSessionTimeOut(response, UpiPspMoneyTransferPage.this)) {
            hideProgressDialog();
        } else {
            if (requestCode == 19) {
                // Reads the data as the balance string and passes it, with the code, to the shared
                // UPI response handler. A response that is not a Result, or data that is not a
                // String, shows the "service not available" dialog instead.
                hideProgressDialog();
                try {
                    Result model = new Result();
                    model = (Result) response;
                    String code = model.getCode();
                    String balance = (String) model.getData();

                    handleUPIResponseByCode(UpiPspMoneyTransferPage.this, code,
                            getAppropriateLangText("bankBalance"),
                            getAppropriateLangText("availableBal", balance),
                            getAppropriateLangText("oops"),
                            balance, false, false);
                } catch (Exception e) {
                    pop.showErrorDialog(UpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            } else if (requestCode == 17 || requestCode == 44) {
                // Code "00" confirms the save and disables the checkbox. Any other code shows the
                // description that came with the result.
                hideProgressDialog();
                try {
                    Result model = new Result();
                    model = (Result) response;
                    String code = model.getCode();
                    String data = (String) model.getData();
                    String desc = model.getResult();

                    if (code.equalsIgnoreCase("00")) {
                        Toast.makeText(UpiPspMoneyTransferPage.this, "VPA Saved", Toast.LENGTH_SHORT).show();
                        cbSaveVpaForFuture.setEnabled(false);
                    } else {
                        pop.showErrorDialog(UpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), desc);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(UpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            } else if (requestCode == 54) {
                // The UPI manager hands the linked accounts over as a plain list (no Result
                // wrapper); the list shown and paid from follows it.
                hideProgressDialog();
                ArrayList<CustomerBankAccounts> customerBankAccounts = (ArrayList<CustomerBankAccounts>) response;
                // Cleared before refilling, so a repeated fetch replaces the list instead of
                // appending to it. The accounts of every bank are flattened into one list.
                mBankModel.clear();

                for (CustomerBankAccounts bankAccounts : customerBankAccounts) {
                    mBankModel.addAll(bankAccounts.getAccounts());
                }
                handleBankAccountList(mBankModel);
            } else if (requestCode == 49 || requestCode == 39) {
                hideProgressDialog();
            } else if (requestCode == 73) {
                // Reports the account as linked, then refetches so that the primary account and
                // sender block pick up the new VPA.
                hideProgressDialog();
                Toast.makeText(UpiPspMoneyTransferPage.this, "Account linked to vpa", Toast.LENGTH_SHORT).show();
                fetchAllAccounts();
            } else if (requestCode == 10) {
                // Handles the VPA payment result. The data is the RRN, and the result text is the
                // message shown to the user.
                hideProgressDialog();

                Result model = new Result();

                try {
                    model = (Result) response;
                    String code = model.getCode();
                    String part = (String) model.getData();
                    String message = model.getResult();

                    // On "00", the update is logged with the RRN and the success page opens. A
                    // failure while building the log is swallowed, so navigation still happens.
                    if (code.equalsIgnoreCase("00")) {
                        try {
                            JSONObject resData = new JSONObject();
                            resData.put("code", code);
                            resData.put("RRN", part);
                            responseLog = Base64.encodeToString(resData.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                            generatePSPUPILogReq("UpdatePSPResponse", benfvpa, upiPspTransamount
                                    , remarks, merchantVpa, merchantID, merchantSubId, merchantChannelId,
                                    transType, mccCode, transId, refUrl, transId, refCategory, initMode,
                                    purpose, part, requestLog, responseLog);
                        } catch (Exception e) {

                        }

                        Intent intent = new Intent(UpiPspMoneyTransferPage.this, UPITransactionStatusPage.class);
                        intent.putExtra("receiverVpa", tvReceiverVpa.getText().toString());
                        intent.putExtra("receiverName", tvReceiverName.getText().toString());
                        // The amount shown on the status page is re-read from the field, which is
                        // locked or unchanged since submit.
                        intent.putExtra("amountReceived", formater.format(Double.parseDouble(pop.getTrimmedEditText(editTextAmount))));
                        intent.putExtra("isSuccess", true);
                        startActivity(intent);
                    } else if (code.equalsIgnoreCase("ZM")) {
                        // The PIN-retry, PIN-reset and insufficient-balance codes each open their
                        // own dialog and send no UpdatePSPResponse log.
                        incorrectRetryPIN(UpiPspMoneyTransferPage.this, message);
                    } else if (code.equalsIgnoreCase("Z6")) {
                        resetupipindialog(UpiPspMoneyTransferPage.this, getAppropriateLangText("upiresetpin")
                                , message);
                    } else if (code.equalsIgnoreCase("Z9")) {
                        alertforInsufficientbalance(UpiPspMoneyTransferPage.this, message);
                    } else {
                        // Any other code is logged with its RRN before the message is shown, so
                        // failed payments are recorded too.
                        try {
                            JSONObject resData = new JSONObject();
                            resData.put("code", code);
                            resData.put("RRN", part);
                            responseLog = Base64.encodeToString(resData.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                            generatePSPUPILogReq("UpdatePSPResponse", benfvpa, upiPspTransamount
                                    , remarks, merchantVpa, merchantID, merchantSubId, merchantChannelId,
                                    transType, mccCode, transId, refUrl, transId, refCategory, initMode,
                                    purpose, part, requestLog, responseLog);
                        } catch (Exception e) {

                        }
                        pop.showErrorDialog(UpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(UpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            } else if (requestCode == 74) {
                // Handles the self-pay result. The status page shows the receiver's masked account
                // as its "VPA" and the fixed name "Self Pay".
                hideProgressDialog();
                Result model = new Result();
                try {
                    model = (Result) response;
                    String code = model.getCode();
                    String part = (String) model.getData();
                    String message = model.getResult();

                    if (code.equalsIgnoreCase("00")) {
                        try {
                            JSONObject resData = new JSONObject();
                            resData.put("code", code);
                            resData.put("RRN", part);
                            responseLog = Base64.encodeToString(resData.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                            generatePSPUPILogReq("UpdatePSPResponse", benfvpa, upiPspTransamount
                                    , remarks, merchantVpa, merchantID, merchantSubId, merchantChannelId,
                                    transType, mccCode, transId, refUrl, transId, refCategory, initMode,
                                    purpose, part, requestLog, responseLog);
                        } catch (Exception e) {

                        }
                        Intent intent = new Intent(UpiPspMoneyTransferPage.this, UPITransactionStatusPage.class);
                        intent.putExtra("receiverVpa", tvReceiverAccount.getText().toString());
                        intent.putExtra("receiverName", "Self Pay");
                        intent.putExtra("amountReceived", formater.format(Double.parseDouble(pop.getTrimmedEditText(editTextAmount))));
                        intent.putExtra("isSuccess", true);
                        startActivity(intent);
                    } else if (code.equalsIgnoreCase("ZM")) {
                        incorrectRetryPIN(UpiPspMoneyTransferPage.this, message);
                    } else if (code.equalsIgnoreCase("Z6")) {
                        resetupipindialog(UpiPspMoneyTransferPage.this, getAppropriateLangText("upiresetpin")
                                , message);
                    } else if (code.equalsIgnoreCase("Z9")) {
                        alertforInsufficientbalance(UpiPspMoneyTransferPage.this, message);
                    } else {
                        try {
                            JSONObject resData = new JSONObject();
                            resData.put("code", code);
                            resData.put("RRN", part);
                            responseLog = Base64.encodeToString(resData.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                            generatePSPUPILogReq("UpdatePSPResponse", benfvpa, upiPspTransamount
                                    , remarks, merchantVpa, merchantID, merchantSubId, merchantChannelId,
                                    transType, mccCode, transId, refUrl, transId, refCategory, initMode,
                                    purpose, part, requestLog, responseLog);
                        } catch (Exception e) {

                        }
                        pop.showErrorDialog(UpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(UpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            } else if (requestCode == 21) {
                // This branch hides no dialog. On "00" it stores the bank list both statically and
                // through setUpiBankList, then continues to the accounts fetch, whose handler
                // hides the dialog.
                try {
                    Result model = new Result();
                    model = (Result) response;
                    String code = model.getCode();
                    String data = (String) model.getData();
                    String message = model.getResult();

                    if (code.equalsIgnoreCase("00")) {
                        banksList = (ArrayList<Bank>) model.getData();
                        gv.setUpiBankList(banksList);
                        fetchLinkedBankAccounts();
                    } else {
                        // Any other bank-list code ends in a dialog built with showFinishDialog
                        // and the result message.
                        pop.showFinishDialog(this, getAppropriateLangText("oops"), message, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 12) {
                // Only code "504" acts here, showing a dialog that navigates to MainActivity. "00"
                // and every other code are ignored.
                Result model = new Result();
                try {
                    model = (Result) response;
                    String code = model.getCode();
                    String balance = (String) model.getData();
                    String desc = model.getResult();
                    if (code.equalsIgnoreCase("00")) {

                    } else if (code.equalsIgnoreCase("504")) {
                        pop.showNavigateDialog(UpiPspMoneyTransferPage.this, pop.getLocalizedString("oops", UpiPspMoneyTransferPage.this), desc, MainActivity.class, false);
                    }
                } catch (Exception e) {

                }

            } else {
                // Any other request code only clears the progress dialog.
                hideProgressDialog();
            }
        }
    }

    @Override
    public void onFailureResponse(int requestCode, Object response) {
        // Failure results are handled much like success results. The differences are that the
        // accounts result arrives wrapped in a Result, and several codes show failure toasts.
        if (checkSessionTimeOut(response, UpiPspMoneyTransferPage.this)) {
            hideProgressDialog();
        } else {
            if (requestCode == 19) {
                hideProgressDialog();
                try {
                    Result model = new Result();
                    model = (Result) response;
                    String code = model.getCode();
                    String balance = (String) model.getData();

                    handleUPIResponseByCode(UpiPspMoneyTransferPage.this, code,
                            getAppropriateLangText("bankBalance"),
                            getAppropriateLangText("availableBal", balance),
                            getAppropriateLangText("oops"),
                            balance, false, false);
                } catch (Exception e) {
                    pop.showErrorDialog(UpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            } else if (requestCode == 17 || requestCode == 44) {
                hideProgressDialog();
                try {
                    Result model = new Result();
                    model = (Result) response;
                    String code = model.getCode();
                    String data = (String) model.getData();
                    String desc = model.getResult();

                    if (code.equalsIgnoreCase("00")) {
                        Toast.makeText(UpiPspMoneyTransferPage.this, "VPA Saved", Toast.LENGTH_SHORT).show();
                        cbSaveVpaForFuture.setEnabled(false);
                    } else {
                        pop.showErrorDialog(UpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), desc);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(UpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            } else if (requestCode == 54) {
                hideProgressDialog();
                try {
                    Result model = new Result();
                    model = (Result) response;
                    String code = model.getCode();
                    Object data = model.getData();
                    String message = model.getResult();

                    if (code.equalsIgnoreCase("00")) {
                        // On this path the account list sits inside the Result data and is
                        // accepted only with code "00". It is then flattened into mBankModel in
                        // the same way as on the success path.
                        ArrayList<CustomerBankAccounts> customerBankAccounts = (ArrayList<CustomerBankAccounts>) data;
                        mBankModel.clear();
                        for (CustomerBankAccounts bankAccounts : customerBankAccounts) {
                            mBankModel.addAll(bankAccounts.getAccounts());
                        }
                        handleBankAccountList(mBankModel);
                    } else {
                        // A non-"00" accounts result ends in the finish dialog with the result
                        // message.
                        pop.showFinishDialog(this, getAppropriateLangText("oops"), message, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 49 || requestCode == 39) {
                hideProgressDialog();
                // Both of these request codes show the same fixed deregistration-failure toast.
                Toast.makeText(UpiPspMoneyTransferPage.this, "Deregistration Failure..Please try after some time", Toast.LENGTH_SHORT).show();
            } else if (requestCode == 54) {
                hideProgressDialog();
            } else if (requestCode == 73) {
                hideProgressDialog();
                // Reports that linking failed. Unlike the success branch, it does not refetch the
                // accounts.
                Toast.makeText(UpiPspMoneyTransferPage.this, "Account not linked to vpa", Toast.LENGTH_SHORT).show();
            } else if (requestCode == 10) {
                // A payment result on the failure path is still branched on its code. A "00" here
                // logs the update and opens the status page marked successful, exactly as on the
                // success path.
                hideProgressDialog();
                Result model = new Result();

                try {
                    model = (Result) response;
                    String code = model.getCode();
                    String part = (String) model.getData();
                    String message = model.getResult();

                    if (code.equalsIgnoreCase("00")) {
                        try {
                            JSONObject resData = new JSONObject();
                            resData.put("code", code);
                            resData.put("RRN", part);
                            responseLog = Base64.encodeToString(resData.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                            generatePSPUPILogReq("UpdatePSPResponse", benfvpa, upiPspTransamount
                                    , remarks, merchantVpa, merchantID, merchantSubId, merchantChannelId,
                                    transType, mccCode, transId, refUrl, transId, refCategory, initMode,
                                    purpose, part, requestLog, responseLog);
                        } catch (Exception e) {

                        }

                        Intent intent = new Intent(UpiPspMoneyTransferPage.this, UPITransactionStatusPage.class);
                        intent.putExtra("receiverVpa", tvReceiverVpa.getText().toString());
                        intent.putExtra("receiverName", tvReceiverName.getText().toString());
                        intent.putExtra("amountReceived", formater.format(Double.parseDouble(pop.getTrimmedEditText(editTextAmount))));
                        intent.putExtra("isSuccess", true);
                        startActivity(intent);
                    } else if (code.equalsIgnoreCase("ZM")) {
                        incorrectRetryPIN(UpiPspMoneyTransferPage.this, message);
                    } else if (code.equalsIgnoreCase("Z6")) {
                        resetupipindialog(UpiPspMoneyTransferPage.this, getAppropriateLangText("upiresetpin")
                                , message);
                    } else if (code.equalsIgnoreCase("Z9")) {
                        alertforInsufficientbalance(UpiPspMoneyTransferPage.this, message);
                    } else {
                        try {
                            JSONObject resData = new JSONObject();
                            resData.put("code", code);
                            resData.put("RRN", part);
                            responseLog = Base64.encodeToString(resData.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                            generatePSPUPILogReq("UpdatePSPResponse", benfvpa, upiPspTransamount
                                    , remarks, merchantVpa, merchantID, merchantSubId, merchantChannelId,
                                    transType, mccCode, transId, refUrl, transId, refCategory, initMode,
                                    purpose, part, requestLog, responseLog);
                        } catch (Exception e) {

                        }

                        pop.showErrorDialog(UpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(UpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            } else if (requestCode == 74) {
                // Self-pay result on the failure path. The branches by code are the same as for
                // request code 74 on the success path.
                hideProgressDialog();
                Result model = new Result();
                try {
                    model = (Result) response;
                    String code = model.getCode();
                    String part = (String) model.getData();
                    String message = model.getResult();

                    if (code.equalsIgnoreCase("00")) {
                        try {
                            JSONObject resData = new JSONObject();
                            resData.put("code", code);
                            resData.put("RRN", part);
                            responseLog = Base64.encodeToString(resData.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                            generatePSPUPILogReq("UpdatePSPResponse", benfvpa, upiPspTransamount
                                    , remarks, merchantVpa, merchantID, merchantSubId, merchantChannelId,
                                    transType, mccCode, transId, refUrl, transId, refCategory, initMode,
                                    purpose, part, requestLog, responseLog);
                        } catch (Exception e) {

                        }
                        Intent intent = new Intent(UpiPspMoneyTransferPage.this, UPITransactionStatusPage.class);
                        intent.putExtra("receiverVpa", tvReceiverAccount.getText().toString());
                        intent.putExtra("receiverName", "Self Pay");
                        intent.putExtra("amountReceived", formater.format(Double.parseDouble(pop.getTrimmedEditText(editTextAmount))));
                        intent.putExtra("isSuccess", true);
                        startActivity(intent);
                    } else if (code.equalsIgnoreCase("ZM")) {
                        incorrectRetryPIN(UpiPspMoneyTransferPage.this, message);
                    } else if (code.equalsIgnoreCase("Z6")) {
                        resetupipindialog(UpiPspMoneyTransferPage.this, getAppropriateLangText("upiresetpin")
                                , message);
                    } else if (code.equalsIgnoreCase("Z9")) {
                        alertforInsufficientbalance(UpiPspMoneyTransferPage.this, message);
                    } else {
                        try {
                            JSONObject resData = new JSONObject();
                            resData.put("code", code);
                            resData.put("RRN", part);
                            responseLog = Base64.encodeToString(resData.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                            generatePSPUPILogReq("UpdatePSPResponse", benfvpa, upiPspTransamount
                                    , remarks, merchantVpa, merchantID, merchantSubId, merchantChannelId,
                                    transType, mccCode, transId, refUrl, transId, refCategory, initMode,
                                    purpose, part, requestLog, responseLog);
                        } catch (Exception e) {

                        }
                        pop.showErrorDialog(UpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(UpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            } else if (requestCode == 21) {
                try {
                    Result model = new Result();
                    model = (Result) response;
                    String code = model.getCode();
                    String data = (String) model.getData();
                    String message = model.getResult();

                    if (code.equalsIgnoreCase("00")) {
                        banksList = (ArrayList<Bank>) model.getData();
                        gv.setUpiBankList(banksList);
                        fetchLinkedBankAccounts();
                    } else {
                        pop.showFinishDialog(this, getAppropriateLangText("oops"), message, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the success path, an unreadable bank-list result here also shows the
                    // "service not available" dialog.
                    pop.showErrorDialog(UpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            } else if (requestCode == 12) {
                Result model = new Result();
                try {
                    model = (Result) response;
                    String code = model.getCode();
                    String balance = (String) model.getData();
                    String desc = model.getResult();
                    if (code.equalsIgnoreCase("00")) {

                    } else if (code.equalsIgnoreCase("504")) {
                        // Same "504" handling as on the success path: a dialog that navigates to
                        // MainActivity.
                        pop.showNavigateDialog(UpiPspMoneyTransferPage.this, pop.getLocalizedString("oops", UpiPspMoneyTransferPage.this), desc, MainActivity.class, false);
                    }
                } catch (Exception e) {

                }

            } else {
                hideProgressDialog();
            }
        }
    }

    /**
     * Adopts a fresh account list. An empty list, or any exception while handling it, shows a
     * toast and closes the page, because there is no account to pay from.
     */
    private void handleBankAccountList(ArrayList<Account> bankModel) {

        try {
            if (bankModel.size() > 0) {
                // Rebinds the static field to the given list. The accounts handlers pass
                // mBankModel itself, so this is usually the same list.
                mBankModel = bankModel;
                // When no account has a VPA, the first account is made the default, and that call
                // runs in the background. Meanwhile setUpiDefaultAccount finds no VPA and sets a
                // blank Account as primary until the accounts are fetched again.
                if (!isVpaAvailForAtleastOneAcc(bankModel)) {
                    setVpaForIndexZeroAccount(bankModel.get(0));
                }

                // The primary account must be set before the redraw, because setValuesInScreen
                // reads it.
                setUpiDefaultAccount(bankModel);
                setValuesInScreen();
                // A sheet that is open while the list changes is replaced with one built from the
                // new list. A closed sheet is left alone, since the next tap builds it fresh.
                if (bottomSheetFragment != null && bottomSheetFragment.isVisible()) {
                    bottomSheetFragment.dismiss();
                    bottomSheetFragment = SelectUPIPrimaryFragment.newInstance(mBankModel);
                    bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
                }
            } else {
                Toast.makeText(UpiPspMoneyTransferPage.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(UpiPspMoneyTransferPage.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Redraws the sender block from the current primary account and VPA. The receiver block is
     * left unchanged.
     */
    private void setValuesInScreen() {
        Account acc = new Account();
        acc = gv.getUpiPrimaryAccount();
        tvSendervpa.setText(gv.getUpiVpa());
        tvSenderLinkedAc.setText(acc.getMaskedAccnumber());
        String bankLogoUrl = fetchBankLogoUsingIIN(acc.getIin());
        if (bankLogoUrl != null && bankLogoUrl.isEmpty()) {
            bankIcon.setImageResource(R.drawable.ic_banks_icon);
        } else if (bankLogoUrl != null) {
            Picasso.with(UpiPspMoneyTransferPage.this).load(bankLogoUrl).placeholder(R.drawable.ic_banks_icon)
                    .fit().centerInside().into(bankIcon);
        } else {
            bankIcon.setImageResource(R.drawable.ic_banks_icon);
        }
    }


    private void setVpaForIndexZeroAccount(Account acc) {
        setDefaultAccount(acc);
    }

    /**
     * True as soon as one account has a non-empty VPA. Any exception during the scan gives false.
     */
    private boolean isVpaAvailForAtleastOneAcc(ArrayList<Account> accounts) {
        try {
            for (Account acc : accounts) {
                if (acc.getVpa() != null && acc.getVpa().length() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Makes the first account with a non-empty VPA the primary. For [A without a VPA, B with a
     * VPA], B is chosen. If none has a VPA, a new empty Account is stored instead.
     */
    private void setUpiDefaultAccount(ArrayList<Account> accounts) {
        Account defaultAcc = new Account();
        try {
            for (Account acc : accounts) {
                if (acc.getVpa() != null && acc.getVpa().length() > 0) {
                    defaultAcc = acc;
                    break;
                }
            }
        } catch (Exception e) {

        }

        gv.setUpiPrimaryAccount(defaultAcc);
    }

    /**
     * Opens the bank-selection screen with the static bank list placed on that screen's static
     * field before it starts. The isFinishNeeded extra is set to true.
     */
    public void callAddBankAccountFunction() {
        Intent intent = new Intent(UpiPspMoneyTransferPage.this, UpiPSPSelectBankList.class);
        UpiPSPSelectBankList.mBankModel = banksList;
        intent.putExtra("isFinishNeeded", true);
        startActivity(intent);
    }

    /**
     * Insufficient-balance dialog. Confirming dismisses it and starts a balance check on the
     * current primary account; the cancel button has no listener attached.
     */
    public void alertforInsufficientbalance(Context mCtx, String msg) {
        new SweetAlertDialog(mCtx, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("upiinsuffBal"))
                .setContentText(msg)
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("checkAccBalance"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog c) {
                        c.dismiss();
                        checkBalanceTapped(gv.getUpiPrimaryAccount());
                    }
                }).show();
    }

    /**
     * Sends one PSP_UPI log record to the server. The record carries the statement (InsertRequest
     * or UpdatePSPResponse), the order id, amount, sender and receiver, the encoded request and
     * response summaries, and the RRN. The other arguments are accepted but not written into the
     * document.
     */
    private void generatePSPUPILogReq(String statement, BeneVpa benV, String upiTransAmt, String trxNote,
                                      String merchantVpa, String merchId, String merchantSubId, String merchantChannelId,
                                      String transType, String mcc, String orderId, String refUrl, String refId,
                                      String refCategory, String initMode, String purpose, String rrn,
                                      String personalisedRequest, String personalisedResponse) {

        // Starts from the document built by getFullyFormedDoc. Each value below is added as a
        // child element in this order.
        Document doc = getFullyFormedDoc();
        final String type = "PSP_UPI";
        TA.setAttribute("type", type);

        Element machineId = getElementFromDoc("Machine_Id", gv.getMachineId());
        TA.appendChild(machineId);

        Element mobileNum = getElementFromDoc("Mobile_num", gv.getMobileNumber());
        TA.appendChild(mobileNum);

        Element sessonID = getElementFromDoc("Session_Id", gv.getSessionId());
        TA.appendChild(sessonID);

        Element statementElem = getElementFromDoc("Statement", statement);
        TA.appendChild(statementElem);

        // Written as the fixed value P2P. The transType argument does not reach the log, so
        // merchant payments are logged with the same type.
        Element trxnType = getElementFromDoc("TrxnType", "P2P");
        TA.appendChild(trxnType);

        Element orderIdElem = getElementFromDoc("OrderID", orderId);
        TA.appendChild(orderIdElem);

        Element amount = getElementFromDoc("Amount", upiTransAmt);
        TA.appendChild(amount);

        // The sender is the primary account's VPA at log time. If the primary account changes
        // between insert and update, the two records differ.
        Element senderVpa = getElementFromDoc("Sender_VPA", gv.getUpiPrimaryAccount().getVpa());
        TA.appendChild(senderVpa);

        Element senderName = getElementFromDoc("Sender_Name", gv.getCustomerName());
        TA.appendChild(senderName);

        Element receiverVpa = getElementFromDoc("Receiver_VPA", benV.getVpa());
        TA.appendChild(receiverVpa);

        Element requestLog = getElementFromDoc("Request_Log", personalisedRequest);
        TA.appendChild(requestLog);

        Element responseLog = getElementFromDoc("Response_Log", personalisedResponse);
        TA.appendChild(responseLog);

        // The RRN is empty for InsertRequest and holds the payment result data for
        // UpdatePSPResponse.
        Element rrnElement = getElementFromDoc("UPI_RRN", rrn);
        TA.appendChild(rrnElement);

        Element platform = getElementFromDoc("Platform", "2");
        TA.appendChild(platform);

        Element geoLocation = getElementFromDoc("GeoLocation", gv.getGeoLocation());
        TA.appendChild(geoLocation);

        Element date = getElementFromDoc("Date", gv.getCurrentDate());
        TA.appendChild(date);

        // The plain request is wrapped into the final form, and both versions go to ServerRequest,
        // along with this page as context and the flag false.
        String normalRequest = formNormalRequest(doc);
        String finalRequest_xml = formFinalRequest(normalRequest);
        ServerRequest req = new ServerRequest(finalRequest_xml, normalRequest, this, false);
        req.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jr = new JSONObject(response);
                    if (responseCode.length() == 4) {
                        if (statement.equalsIgnoreCase("InsertRequest")) {
                        } else if (statement.equalsIgnoreCase("UpdatePSPResponse")) {
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
