package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.calbedor.upi.transport.model.PayerInfo;
import com.calbedor.upi.transport.model.sdk.SDKHandshake;
import com.squareup.picasso.Picasso;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.Utils.UPICheckSumGeneration;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.Utils.UtilClass;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UpiPspBankPrimaryAccSelectionListAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.fragment.SelectUPIPrimaryFragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Implements the SDK event listener plus two callback interfaces used by the account-selection
 * sheet and its adapter, so one instance receives both SDK replies and the user's account choices.
 */
public class ExternalIntentUpiPspMoneyTransferPage extends AgentBaseActivity implements OliveUpiEventListener,
        SelectUPIPrimaryFragment.OnPrimaryAccountChangeInteraction, UpiPspBankPrimaryAccSelectionListAdapter.PrimaryAccountFilter {
    /**
     * Static, so the linked-account list outlives this instance and is shared with any other code
     * that reads it. The statement 54 branch clears and refills it, and handleBankAccountList may
     * replace it.
     */
    public static ArrayList<Account> mBankModel = new ArrayList<>();
    /**
     * Static bank list filled from the statement 21 reply and handed to UpiPSPSelectBankList when
     * the user adds a bank account.
     */
    public static ArrayList<Bank> banksList = new ArrayList<>();
    LinearLayout llLinkedPrimaryAccount;
    private ScrollView scrollView;
    private CardView contactheader;
    private CustomTextViewBold tvSendFrom;
    private LinearLayout senderUpiLayout;
    private CustomTextView tvSendervpa;
    private ImageView bankIcon;
    private CustomTextViewBold tvSenderLinkedAc, tvReceiverAccount;
    private CustomTextView tvCheckBalance;
    private CustomTextViewBold tvSendTo;
    private LinearLayout receiverUpiLayout, llVpaLayout;
    private CustomTextView tvReceiverName;
    private ImageView verifiedUpi;
    private CustomTextView tvReceiverVpa;
    private LinearLayout llLayoutEditTextAmount;
    private CustomTextInputLayout textInputLayoutAmount, ilDescription;
    private CustomEditText editTextAmount, etDescription;
    private CustomAppCompatButton btnSendMoney;
    private LinearLayout llSelfPayBankDetails;
    private ImageView receiverBankIcon;
    private LinearLayout llReceiverAccount, llSaveVpaForFuture;
    private CheckBox cbSaveVpaForFuture;
    /**
     * activityLoaded sets this to false, so the next onResume only arms it instead of refetching
     * accounts while the start-up chain is already fetching them.
     */
    boolean shouldExecuteOnResume;
    /**
     * Set by the balance check, save-VPA and payment calls. Once it is true, later resumes no
     * longer refetch the account list.
     */
    boolean isAnyActionTriggered = false;
    /**
     * Guards handleBankAccountList so the first account is made default at most once per instance,
     * even though every account refresh runs that method again.
     */
    boolean vpaLinkRequested = false;

    boolean isSelfPay = false;
    boolean isSaveVpaNeeded = true;
    SelectUPIPrimaryFragment bottomSheetFragment;
    /**
     * True only when the SDK already holds a registered number. Without one the page shows a toast
     * and closes instead of starting the token request.
     */
    boolean isMobileNumFetchedForHandshake = false;

    SDKHandshake sdkHandshake = new SDKHandshake();

    /**
     * Written by the statement 12 branch: true after a "00" payload-key reply, false whenever the
     * key fetch is retried.
     */
    boolean isListKeysSuccess = false;
    /**
     * Payment fields written by formPayRequestAndSubmit. The statement 10 and 74 branches reuse
     * them, together with requestLog and responseLog, to send the UpdatePSPResponse log for the
     * same transaction.
     */
    String transId, merchantID, merchantSubId, merchantChannelId, transType, mccCode, refUrl, merchantVpa, remarks, merchantTransId, refCategory, initMode, purpose, requestLog, responseLog;
    BeneVpa benfvpa = new BeneVpa();
    /**
     * Amount string as produced by formater in formPayRequestAndSubmit. The same string goes to
     * the SDK and to both server log entries.
     */
    String upiPspTransamount;
    /**
     * Chooses between P2M and P2P. handleIntentValues derives it from the incoming mc value.
     */
    boolean isPayToMerchant = false;

    /**
     * Values read from the incoming intent by handleIntentValues. tr and tid are echoed back to
     * the caller in the result intent.
     */
    String scannedfrom = "";
    String scannedpayfrom = "";
    String receiverName = "";
    String receiverVpa = "";
    String scannedAmount = "";
    String scannedmam = "";
    String scannedMc = "";
    String scannedcu = "";
    String scannedurl = "";
    String scannedRemarks = "";
    String scannedtr = "";
    String scannedtid = "";

    @Override
    public int getView() {
        return R.layout.activity_upi_ext_intent_moneytransfer_page;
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

        // Numeric keyboard with a decimal point. DecimalDigitsKeyListener, given 6 and 2, further
        // limits what can be typed.
        editTextAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextAmount.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(6, 2)});

        // Clears an input that is only a point, or a point followed by zeros (".", ".0" or ".00"),
        // and drops the error; ".5" is kept. Setting the text to "" fires this watcher again, but
        // an empty string matches no branch, so the recursion stops there.
        editTextAmount.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                if (s.toString().equalsIgnoreCase(".")) {
                    editTextAmount.setText("");
                    textInputLayoutAmount.setErrorEnabled(false);
                } else if (s.toString().equalsIgnoreCase(".00") || s.toString().equalsIgnoreCase(".0")) {
                    editTextAmount.setText("");
                    textInputLayoutAmount.setErrorEnabled(false);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Saving happens only when the box is checked; unchecking does nothing. After a "00" save
        // reply the box is disabled, so the same VPA cannot be saved twice from this screen.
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
        tvSendFrom.setText(getAppropriateLangText("from"));
        tvSendTo.setText(getAppropriateLangText("to"));
    }

    @Override
    public void activityLoaded() {
        shouldExecuteOnResume = false;

        UtilClass appUtil = new UtilClass();
        String timeStamp = gv.getTimeStamp();
        // The same timestamp, transaction id, email and mobile number go into the checksum and
        // into getUPIToken, so the two must stay in step if either changes.
        String uqTxnId = UPICheckSumGeneration.generate35digitRandomString();
        String emailId = gv.getEmailId();
        String merchantMobNum = gv.getUpiMobileNumber();
        String merchTokenChecksum = appUtil.getCheckSumValue(this, timeStamp, uqTxnId, emailId, merchantMobNum);
        // The SDK's registered number decides the path. Null or empty closes the page with the
        // "UPI accounts not configured" toast; any other value starts the token request that
        // begins the start-up chain.
        String value = OliveUpiManager.getInstance(this).getRegisteredNumber();
        if (value != null && !value.equals("")) {
            isMobileNumFetchedForHandshake = true;
        } else {
            isMobileNumFetchedForHandshake = false;
        }
        if (isMobileNumFetchedForHandshake) {
            getUPIToken(timeStamp, uqTxnId, emailId, merchantMobNum, merchTokenChecksum, isMobileNumFetchedForHandshake);
        } else {
            Toast.makeText(this, "UPI accounts not configured in " + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            finish();
        }

        // The sheet is built fresh on each tap from the current mBankModel, so it shows the list
        // as it was last fetched.
        llLinkedPrimaryAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetFragment = SelectUPIPrimaryFragment.newInstance(mBankModel);
                bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
            }
        });

        // Nothing is paid here. A valid amount only starts the VPA check, and the statement 63
        // reply goes on to formPayRequestAndSubmit when its code is "00".
        btnSendMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.hideKeyboard(ExternalIntentUpiPspMoneyTransferPage.this, view);
                if (validateAmount()) {
                    callVerifyVpa(receiverVpa);
                }
            }
        });
        // Checks whatever account gv.getUpiDefaultAccount returns at tap time. The statement 19
        // branch shows the resulting balance.
        tvCheckBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBalanceTapped(gv.getUpiDefaultAccount());
            }
        });
    }

    /**
     * Builds the payer side from the current default account's reference number, the user's VPA
     * and the customer name, with MCC "1520", then asks the SDK to check the receiver VPA. The
     * progress dialog stays up until a reply branch hides it.
     */
    private void callVerifyVpa(String receiverVpa) {
        PayerInfo payerInfo = new PayerInfo();
        payerInfo.setMcc("1520");
        payerInfo.setPayervpa(gv.getUpiVpa());
        payerInfo.setAccountnumber(gv.getUpiDefaultAccount().getAccRefNumber());
        payerInfo.setName(gv.getCustomerName());
        showProgressDialog(getAppropriateLangText("LOADING"));
        // Registering this instance right before the call routes the reply to this activity's
        // onSuccessResponse or onFailureResponse. Every SDK call below repeats this step.
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).checkvpa(receiverVpa, payerInfo);
    }

    /**
     * Saves the receiver shown on screen and passes the displayed name as both the second and
     * third argument. The statement 17/44 branches handle the reply.
     */
    private void callSaveVpa() {
        isAnyActionTriggered = true;
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).savevpa(tvReceiverVpa.getText().toString(), tvReceiverName.getText().toString(), tvReceiverName.getText().toString());
    }

    /**
     * Starts the payment from the default account with the values prepared by
     * formPayRequestAndSubmit. The statement 10 branches handle the result and answer the calling
     * app.
     */
    private void callFTUsingVpa(BeneVpa benefvpa, String upiPspAmount, String remarks, String merchantVpa,
                                String merchantId, String merchantSubId, String merchantChannelId, String transType,
                                String mccCode, String transactionId, String refUrl, String merchantTransId,
                                String refCategory, String initMode, String purpose) {
        isAnyActionTriggered = true;
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).initiatePay(gv.getUpiDefaultAccount(), benefvpa, upiPspAmount, remarks, merchantVpa, merchantId, merchantSubId,
                merchantChannelId, transType, mccCode, transactionId, refUrl, merchantTransId, refCategory, initMode, purpose);
    }

    /**
     * Self-pay variant. Besides the default account as source, it passes the self-pay account's
     * reference number, type, name (an empty string when null) and IFSC. The statement 74 branches
     * handle its result.
     */
    private void callSelfPayFTUsingVpa(BeneVpa benefvpa, String upiPspAmount, String remarks, String merchantVpa,
                                       String merchantId, String merchantSubId, String merchantChannelId, String transType,
                                       String mccCode, String transactionId, String refUrl, String merchantTransId,
                                       String refCategory, String initMode, String purpose) {
        isAnyActionTriggered = true;
        Account accountDetail = new Account();
        accountDetail = gv.getSelfPayAccount();
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).initiateSelfPay(gv.getUpiDefaultAccount(),
                benefvpa, upiPspAmount, remarks, merchantVpa, merchantId, merchantSubId,
                merchantChannelId, transType, mccCode, transactionId, refUrl, merchantTransId, refCategory, initMode, purpose,
                accountDetail.getAccRefNumber(), accountDetail.getType(), accountDetail.getName() != null ? accountDetail.getName() : "", accountDetail.getIfsc());
    }

    /**
     * The bank list goes to UpiPSPSelectBankList through that class's static field rather than the
     * intent, so it is assigned before startActivity.
     */
    public void callAddBankAccountFunction() {
        Intent intent = new Intent(ExternalIntentUpiPspMoneyTransferPage.this, UpiPSPSelectBankList.class);
        UpiPSPSelectBankList.mBankModel = banksList;
        intent.putExtra("isFinishNeeded", true);
        startActivity(intent);
    }

    /**
     * Marks an action as started, so later resumes skip the account refetch, then asks the SDK for
     * the balance of the given account.
     */
    public void checkBalanceTapped(Account senderDetails) {
        isAnyActionTriggered = true;
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).checkBalance(senderDetails);
    }

    /**
     * Fills the handshake from stored user values, the merchant token saved by getUPIToken through
     * gv.setMerchantToken, and a fresh unique transaction id.
     */
    public void doSDKHandShake(boolean isMobileNumFetched) {
        String UniqueTransactionIdChecksum = UPICheckSumGeneration.generate35digitRandomString();
        sdkHandshake.setEmailId(gv.getEmailId());
        sdkHandshake.setMerchId("YOUR_MERCHANT_ID");
        sdkHandshake.setMerchChanId("YOUR_MERCHANT_ID");
        sdkHandshake.setSubmerchantid("YOUR_MERCHANT_ID");
        sdkHandshake.setMcccode("1520");
        sdkHandshake.setUnqCustId(gv.getUpiMobileNumber());
        sdkHandshake.setMobileNumber(gv.getUpiMobileNumber());
        sdkHandshake.setDeviceid(gv.getMachineId());
        sdkHandshake.setAppid("YOUR_APP_ID");
        sdkHandshake.setCustName(gv.getCustomerName());
        sdkHandshake.setMerchanttoken(gv.getMerchantToken());
        sdkHandshake.setUnqTxnId(UniqueTransactionIdChecksum);
        OliveUpiManager.getInstance(this).setListener(this);
        showProgressDialog(pop.getLocalizedString("LOADING", this));
        // The payload key is requested before the handshake is sent. The key reply is handled in
        // the statement 12 branch, which records it in isListKeysSuccess.
        OliveUpiManager.getInstance(this).fetchPayloadKey();
        OliveUpiManager.getInstance(this).initiateSDK(sdkHandshake);

    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        // Any dialog held in sa is dismissed so it is not left attached to a window that is going
        // away; onStop repeats this step.
        Dialog sa = this.sa;
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after activityLoaded only arms the flag. Each later resume refetches
        // accounts, unless a balance check, save or payment has been started.
        if (shouldExecuteOnResume) {
            if (!isAnyActionTriggered) {
                fetchAllAccounts();
            }
        } else {
            shouldExecuteOnResume = true;
        }
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        Dialog sa = this.sa;
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    public void onSuccessResponse(int mStatement, Object responbseObject) {
        // A timed-out session ends handling here after hiding progress, so every branch below runs
        // only while checkSessionTimeOut reports the session as valid.
        if (checkSessionTimeOut(responbseObject, ExternalIntentUpiPspMoneyTransferPage.this)) {
            hideProgressDialog();
            return;
        }
        // Statement 43 fetches the payload key again, then continues only when the SDK's
        // registered number equals gv.getUpiMobileNumber(), ignoring case. On a match the bank
        // list is fetched; otherwise a finish dialog reports that the wallet and SIM numbers
        // differ.
        if (mStatement == 43) {
            hideProgressDialog();
            OliveUpiManager.getInstance(ExternalIntentUpiPspMoneyTransferPage.this).fetchPayloadKey();
            if (OliveUpiManager.getInstance(this).getRegisteredNumber().equalsIgnoreCase(gv.getUpiMobileNumber())) {
                Result<String> result = new Result<>();
                result = (Result<String>) responbseObject;
                Toast.makeText(ExternalIntentUpiPspMoneyTransferPage.this, "Mobile Verification Success", Toast.LENGTH_SHORT).show();
                fetchBankList();
            } else {
                pop.showFinishDialog(ExternalIntentUpiPspMoneyTransferPage.this, pop.getLocalizedString("oops", ExternalIntentUpiPspMoneyTransferPage.this), pop.getLocalizedString("walletAndSIMNotSame", ExternalIntentUpiPspMoneyTransferPage.this), false);
            }
        } else if (mStatement == 12) {
            Result<String> result = new Result<>();
            try {
                String payloadresponse = "";
                result = (Result<String>) responbseObject;
                String code = result.getCode();
                payloadresponse = result.getData();
                String codeDescription = result.getResult();
                if (code.equalsIgnoreCase("00")) {
                    isListKeysSuccess = true;
                } else {
                    isListKeysSuccess = false;
                    OliveUpiManager.getInstance(this).fetchPayloadKey();
                }
            } catch (Exception exception) {
                isListKeysSuccess = false;
                OliveUpiManager.getInstance(this).fetchPayloadKey();
            }
        } else if (mStatement == 21) {
            hideProgressDialog();
            Result<ArrayList<Bank>> result = new Result<>();
            result = (Result<ArrayList<Bank>>) responbseObject;
            banksList = result.getData();
            gv.setUpiBanksList(banksList);
            fetchLinkedBankAccounts();
        } else if (mStatement == 54) {
            hideProgressDialog();
            ArrayList<CustomerBankAccounts> accountslist = (ArrayList<CustomerBankAccounts>) responbseObject;
            mBankModel.clear();
            for (CustomerBankAccounts customerBankAccounts : accountslist) {
                mBankModel.addAll(customerBankAccounts.getAccounts());
            }
            if (mBankModel.size() > 0) {
                handleBankAccountList(mBankModel);
            }
        } else if (mStatement == 73) {
            hideProgressDialog();
            Toast.makeText(ExternalIntentUpiPspMoneyTransferPage.this, "Account linked to vpa", Toast.LENGTH_SHORT).show();
            fetchAllAccounts();
        } else if (mStatement == 19) {
            hideProgressDialog();
            Result<String> result = null;
            try {
                result = new Result<>();
                result = (Result<String>) responbseObject;
                String code = result.getCode();
                String message = result.getData();
                handleUPIResponseByCode(this, code,
                        getAppropriateLangText("bankBalance"),
                        getAppropriateLangText("availableBal", message),
                        getAppropriateLangText("oops"), message, false, false);
            } catch (Exception e) {
                pop.showErrorDialog(ExternalIntentUpiPspMoneyTransferPage.this, getAppropriateLangText("oops"),
                        getAppropriateLangText("temporatilyServiceNotAvailable"));
            }

        } else if (mStatement == 10) {
            hideProgressDialog();
            String code = "";
            String refNum = "";
            String result = "";
            try {
                Result<String> res = new Result<>();
                res = (Result<String>) responbseObject;
                code = res.getCode();
                refNum = res.getData();
                result = res.getResult();
                if (code.equalsIgnoreCase("00")) {
                    // Any exception while building or sending the log is swallowed, so logging
                    // never stops the result from being returned to the caller.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", code);
                        jsonObject.put("RRN", refNum);
                        // responseLog is the Base64 of a small JSON object such as
                        // {"code":"00","RRN":"<data>"}, where data is the reference number from
                        // the SDK reply.
                        responseLog = Base64.encodeToString(jsonObject.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                        generatePSPUPILogReq("UpdatePSPResponse", benfvpa, upiPspTransamount, remarks,
                                merchantVpa, merchantID, merchantSubId, merchantChannelId, transType, mccCode, transId, refUrl,
                                transId, refCategory, initMode, purpose, refNum, requestLog, responseLog);
                    } catch (Exception e) {
                    }
                    try {
                        Intent intent = new Intent();
                        // TxnID echoes the caller's tid, or the id generated in handleIntentValues
                        // when tid was missing. txnRef echoes tr unchanged, and may be null.
                        intent.putExtra("TxnID", scannedtid);
                        intent.putExtra("responseCode", code);
                        intent.putExtra("ApprovalRefNo", refNum);
                        intent.putExtra("Status", result);
                        intent.putExtra("txnRef", scannedtr);
                        intent.putExtra("AppID", "com.ta.wallet.tawallet");
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (Exception e) {
                        pop.showFinishDialog(ExternalIntentUpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"), false);
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", code);
                        jsonObject.put("RRN", refNum);
                        responseLog = Base64.encodeToString(jsonObject.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                        generatePSPUPILogReq("UpdatePSPResponse", benfvpa, upiPspTransamount, remarks,
                                merchantVpa, merchantID, merchantSubId, merchantChannelId, transType, mccCode, transId, refUrl,
                                transId, refCategory, initMode, purpose, refNum, requestLog, responseLog);
                    } catch (Exception e) {
                    }
                    try {
                        Intent intent = new Intent();
                        intent.putExtra("TxnID", scannedtid);
                        intent.putExtra("responseCode", code);
                        intent.putExtra("ApprovalRefNo", refNum);
                        intent.putExtra("Status", result);
                        intent.putExtra("txnRef", scannedtr);
                        intent.putExtra("AppID", "com.ta.wallet.tawallet");
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (Exception e) {
                        pop.showFinishDialog(ExternalIntentUpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"), false);
                    }
                }
            } catch (Exception e) {
                pop.showFinishDialog(ExternalIntentUpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"), false);
            }

        } else if (mStatement == 74) {
            hideProgressDialog();
            try {
                String code = "";
                String refNum = "";
                String result = "";

                Result<String> res = new Result<>();
                res = (Result<String>) responbseObject;
                code = res.getCode();
                refNum = res.getData();
                result = res.getResult();
                if (code.equalsIgnoreCase("00")) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", code);
                        jsonObject.put("RRN", refNum);
                        responseLog = Base64.encodeToString(jsonObject.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                        generatePSPUPILogReq("UpdatePSPResponse", benfvpa, upiPspTransamount, remarks,
                                merchantVpa, merchantID, merchantSubId, merchantChannelId, transType, mccCode, transId, refUrl,
                                transId, refCategory, initMode, purpose, refNum, requestLog, responseLog);
                    } catch (Exception e) {
                    }
                    try {
                        Intent intent = new Intent(ExternalIntentUpiPspMoneyTransferPage.this, UPITransactionStatusPage.class);
                        intent.putExtra("receiverVpa", tvReceiverAccount.getText().toString());
                        intent.putExtra("receiverName", "Self Pay");
                        // The amount is parsed again from the field. If the field no longer
                        // parses, this throws and the generic error dialog is shown instead.
                        intent.putExtra("amountReceived", formater.format(Double.parseDouble(pop.getTrimmedEditText(editTextAmount))));
                        intent.putExtra("isSuccess", true);
                        startActivity(intent);
                    } catch (Exception e) {
                        pop.showErrorDialog(ExternalIntentUpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                    }

                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", code);
                        jsonObject.put("RRN", refNum);
                        responseLog = Base64.encodeToString(jsonObject.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                        generatePSPUPILogReq("UpdatePSPResponse", benfvpa, upiPspTransamount, remarks,
                                merchantVpa, merchantID, merchantSubId, merchantChannelId, transType, mccCode, transId, refUrl,
                                transId, refCategory, initMode, purpose, refNum, requestLog, responseLog);
                    } catch (Exception e) {
                    }
                    pop.showErrorDialog(ExternalIntentUpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), result);
                }
            } catch (Exception e) {
                pop.showErrorDialog(ExternalIntentUpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else if (mStatement == 17 || mStatement == 44) {
            hideProgressDialog();
            String responseMessage = "";
            String code = "";
            String message = "";
            try {
                Result<String> res = new Result<>();
                res = (Result<String>) responbseObject;
                code = res.getCode();
                message = res.getData();
                responseMessage = res.getResult();
                if (code.equalsIgnoreCase("00")) {
                    cbSaveVpaForFuture.setEnabled(false);
                } else {
                    pop.showErrorDialog(ExternalIntentUpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), responseMessage);
                }
            } catch (Exception e) {
                pop.showErrorDialog(ExternalIntentUpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else if (mStatement == 63) {
            hideProgressDialog();
            String responseMessage = "";
            String code = "";
            String message = "";
            try {
                Result<String> res = new Result<>();
                res = (Result<String>) responbseObject;
                code = res.getCode();
                message = res.getData();
                responseMessage = res.getResult();
                if (code.equalsIgnoreCase("00")) {
                    formPayRequestAndSubmit();
                } else {
                    pop.showFinishDialog(ExternalIntentUpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), responseMessage, false);

                }
            } catch (Exception e) {
                pop.showFinishDialog(ExternalIntentUpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"), false);
            }
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Mirrors onSuccessResponse statement by statement, but several failure branches still read a
     * Result from the error object. Statement 21 takes a bank list from it, and statements 63,
     * 17/44 and 10 act on a "00" code just as the success path does.
     */
    @Override
    public void onFailureResponse(int mstatement, Object responseError) {
        if (checkSessionTimeOut(responseError, ExternalIntentUpiPspMoneyTransferPage.this)) {
            hideProgressDialog();
            return;
        }
        if (mstatement == 43) {
            hideProgressDialog();
            pop.showFinishDialog(ExternalIntentUpiPspMoneyTransferPage.this, pop.getLocalizedString("oops", ExternalIntentUpiPspMoneyTransferPage.this), pop.getLocalizedString("failedToFetchDetailsTryLater", ExternalIntentUpiPspMoneyTransferPage.this), false);
        } else if (mstatement == 12) {
            Result<String> result = new Result<>();
            try {
                String payloadresponse = "";
                result = (Result<String>) responseError;
                String code = result.getCode();
                payloadresponse = result.getData();
                String codeDescription = result.getResult();
                if (code.equalsIgnoreCase("00")) {
                    isListKeysSuccess = true;
                } else {
                    isListKeysSuccess = false;
                    OliveUpiManager.getInstance(this).fetchPayloadKey();
                }
            } catch (Exception exception) {
                isListKeysSuccess = false;
                OliveUpiManager.getInstance(this).fetchPayloadKey();
            }
        } else if (mstatement == 21) {
            hideProgressDialog();
            try {
                Result<ArrayList<Bank>> result = new Result<>();
                result = (Result<ArrayList<Bank>>) responseError;
                banksList = result.getData();
                gv.setUpiBanksList(banksList);
                fetchLinkedBankAccounts();
            } catch (Exception e) {
                pop.showFinishDialog(ExternalIntentUpiPspMoneyTransferPage.this, pop.getLocalizedString("oops", ExternalIntentUpiPspMoneyTransferPage.this), pop.getLocalizedString("failedToFetchDetailsTryLater", ExternalIntentUpiPspMoneyTransferPage.this), false);
            }
        } else if (mstatement == 54) {
            hideProgressDialog();
            pop.showFinishDialog(ExternalIntentUpiPspMoneyTransferPage.this, pop.getLocalizedString("oops", ExternalIntentUpiPspMoneyTransferPage.this), pop.getLocalizedString("failedToFetchDetailsTryLater", ExternalIntentUpiPspMoneyTransferPage.this), false);
        } else if (mstatement == 54) {
            hideProgressDialog();
        } else if (mstatement == 19) {
            hideProgressDialog();
            Result<String> result = null;
            try {
                result = new Result<>();
                result = (Result<String>) responseError;
                String code = result.getCode();
                String message = result.getData();

                handleUPIResponseByCode(this, code,
                        getAppropriateLangText("bankBalance"),
                        getAppropriateLangText("availableBal", message),
                        getAppropriateLangText("oops"), message, false, false);
            } catch (Exception e) {
                pop.showErrorDialog(ExternalIntentUpiPspMoneyTransferPage.this, getAppropriateLangText("oops"),
                        getAppropriateLangText("temporatilyServiceNotAvailable"));
            }

        } else if (mstatement == 10) {
            hideProgressDialog();
            String code = "";
            String refNum = "";
            String result = "";
            try {
                Result<String> res = new Result<>();
                res = (Result<String>) responseError;
                code = res.getCode();
                refNum = res.getData();
                result = res.getResult();
                if (code.equalsIgnoreCase("00")) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", code);
                        jsonObject.put("RRN", refNum);
                        responseLog = Base64.encodeToString(jsonObject.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                        generatePSPUPILogReq("UpdatePSPResponse", benfvpa, upiPspTransamount, remarks,
                                merchantVpa, merchantID, merchantSubId, merchantChannelId, transType, mccCode, transId, refUrl,
                                transId, refCategory, initMode, purpose, refNum, requestLog, responseLog);
                    } catch (Exception e) {
                    }
                    try {
                        Intent intent = new Intent();
                        intent.putExtra("TxnID", scannedtid);
                        intent.putExtra("responseCode", code);
                        intent.putExtra("ApprovalRefNo", refNum);
                        intent.putExtra("Status", result);
                        intent.putExtra("txnRef", scannedtr);
                        intent.putExtra("AppID", "com.ta.wallet.tawallet");
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (Exception e) {
                        pop.showFinishDialog(ExternalIntentUpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"), false);
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", code);
                        jsonObject.put("RRN", refNum);
                        responseLog = Base64.encodeToString(jsonObject.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                        generatePSPUPILogReq("UpdatePSPResponse", benfvpa, upiPspTransamount, remarks,
                                merchantVpa, merchantID, merchantSubId, merchantChannelId, transType, mccCode, transId, refUrl,
                                transId, refCategory, initMode, purpose, refNum, requestLog, responseLog);
                    } catch (Exception e) {
                    }
                    try {
                        Intent intent = new Intent();
                        intent.putExtra("TxnID", scannedtid);
                        intent.putExtra("responseCode", code);
                        intent.putExtra("ApprovalRefNo", refNum);
                        intent.putExtra("Status", result);
                        intent.putExtra("txnRef", scannedtr);
                        intent.putExtra("AppID", "com.ta.wallet.tawallet");
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (Exception e) {
                        pop.showFinishDialog(ExternalIntentUpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"), false);
                    }
                }
            } catch (Exception e) {
                pop.showFinishDialog(ExternalIntentUpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"), false);
            }

        } else if (mstatement == 49 || mstatement == 39) {
            hideProgressDialog();
            Toast.makeText(ExternalIntentUpiPspMoneyTransferPage.this, "Deregistration Failure..Please try after some time", Toast.LENGTH_SHORT).show();
        } else if (mstatement == 73) {
            hideProgressDialog();
            Toast.makeText(ExternalIntentUpiPspMoneyTransferPage.this, "Account not linked to vpa", Toast.LENGTH_SHORT).show();
        } else if (mstatement == 74) {
            hideProgressDialog();
            pop.showErrorDialog(ExternalIntentUpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        } else if (mstatement == 17 || mstatement == 44) {
            hideProgressDialog();
            String responseMessage = "";
            String code = "";
            String message = "";
            try {
                Result<String> res = new Result<>();
                res = (Result<String>) responseError;
                code = res.getCode();
                message = res.getData();
                responseMessage = res.getResult();
                if (code.equalsIgnoreCase("00")) {
                    Toast.makeText(ExternalIntentUpiPspMoneyTransferPage.this, "VPA Saved", Toast.LENGTH_SHORT).show();
                    cbSaveVpaForFuture.setEnabled(false);
                } else {
                    pop.showErrorDialog(ExternalIntentUpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), responseMessage);
                }
            } catch (Exception e) {
                pop.showErrorDialog(ExternalIntentUpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else if (mstatement == 63) {
            hideProgressDialog();
            String responseMessage = "";
            String code = "";
            String message = "";
            try {
                Result<String> res = new Result<>();
                res = (Result<String>) responseError;
                code = res.getCode();
                message = res.getData();
                responseMessage = res.getResult();
                if (code.equalsIgnoreCase("00")) {
                    formPayRequestAndSubmit();
                } else {
                    pop.showFinishDialog(ExternalIntentUpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), responseMessage, false);

                }
            } catch (Exception e) {
                pop.showFinishDialog(ExternalIntentUpiPspMoneyTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"), false);
            }
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Builds the UPIPSP2O_servertoken XML request from the session values and the checksum inputs
     * and sends it through VolleyCallBackRequest. Its response listener carries the rest of the
     * start-up chain.
     */
    public void getUPIToken(String timeStamp, String uqTxnId, String emailId, String merchantMobNum, String merchantChecksum, boolean isMobileNumFetchedForHandshake) {
        Document d = getFullyFormedDoc();
        TA.setAttribute("type", "UPIPSP2O_servertoken");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNum()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", ""));

        TA.appendChild(getElementFromDoc("emailId", emailId));
        TA.appendChild(getElementFromDoc("merchId", "YOUR_MERCHANT_ID"));
        TA.appendChild(getElementFromDoc("merchChanId", "YOUR_MERCHANT_ID"));
        TA.appendChild(getElementFromDoc("submerchantid", "YOUR_MERCHANT_ID"));
        TA.appendChild(getElementFromDoc("mcccode", "1520"));
        TA.appendChild(getElementFromDoc("unqCustId", merchantMobNum));
        TA.appendChild(getElementFromDoc("timestamp", timeStamp));
        TA.appendChild(getElementFromDoc("mobilenumber", merchantMobNum));
        TA.appendChild(getElementFromDoc("unqTxnId", uqTxnId));
        TA.appendChild(getElementFromDoc("merchChecksum", merchantChecksum));

        // The plain request string and the final request built from it are both handed to
        // VolleyCallBackRequest.
        String normalReqStr = formNormalRequest(d);

        String finalRequest = formFinalRequest(normalReqStr);
        VolleyCallBackRequest post = new VolleyCallBackRequest(finalRequest, normalReqStr, this);
        post.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject resp = new JSONObject(response);
                    if (processType == 0) {
                        JSONObject mainresponseBase64 = resp;
                        byte[] decoded = Base64.decode(mainresponseBase64.getString("Response"), Base64.DEFAULT);

                        String mainresponseString = new String(decoded, StandardCharsets.UTF_8);
                        JSONObject mainresponse = new JSONObject(mainresponseString);
                        String mCode = "";
                        String mTokenReceived = "";
                        mCode = mainresponse.getString("code");
                        mTokenReceived = mainresponse.getString("result");
                        JSONObject dataObj = new JSONObject(mainresponse.getString("data"));
                        String merchantToken = dataObj.getString("merchantauthtoken");
                        gv.setMerchantToken(merchantToken);
                        // activityLoaded calls this method only with the flag set to true, so the
                        // handshake follows; false would close the page.
                        if (isMobileNumFetchedForHandshake) {
                            doSDKHandShake(isMobileNumFetchedForHandshake);
                        } else {
                            finish();
                        }
                    } else {
                        pop.showFinishDialog(ExternalIntentUpiPspMoneyTransferPage.this, pop.getLocalizedString("oops", ExternalIntentUpiPspMoneyTransferPage.this), pop.getLocalizedString("failedToFetchDetailsTryLater", ExternalIntentUpiPspMoneyTransferPage.this), false);
                    }
                } catch (Exception e) {
                    pop.showFinishDialog(ExternalIntentUpiPspMoneyTransferPage.this, pop.getLocalizedString("oops", ExternalIntentUpiPspMoneyTransferPage.this), pop.getLocalizedString("failedToFetchDetailsTryLater", ExternalIntentUpiPspMoneyTransferPage.this), false);
                }
            }
        });

    }

    /**
     * Shows progress and asks the SDK for the bank list, which the statement 21 branch receives.
     */
    private void fetchBankList() {
        showProgressDialog(pop.getLocalizedString("fetchingLinkedBankAccDetails", this));
        OliveUpiManager.getInstance(this).fetchListBanks();
    }

    private void fetchLinkedBankAccounts() {
        showProgressDialog(pop.getLocalizedString("fetchingLinkedBankAccDetails", this));
        OliveUpiManager.getInstance(this).fetchMyAccounts();
    }

    /**
     * Stores the flattened list. If no account has a VPA yet, the first account is made default,
     * once. The default is then chosen as the first account with a VPA, and the screen is filled
     * from the intent. Because setDefaultAccount only starts an SDK call, the immediate
     * setUpiDefaultAccount still finds no VPA and stores an empty Account; the statement 73
     * refetch runs this method again with the linked VPA. Any exception, including one from
     * handleIntentValues, shows a toast and finishes.
     */
    private void handleBankAccountList(ArrayList<Account> bankModel) {
        try {
            if (bankModel.size() > 0) {
                mBankModel = bankModel;
                if (!isVpaAvailForAtleastOneAcc(bankModel) && !vpaLinkRequested) {
                    vpaLinkRequested = true;
                    setVpaForIndexZeroAccount(bankModel.get(0));
                }
                setUpiDefaultAccount(bankModel);
                handleIntentValues();
                // A visible sheet is dismissed and shown again, rebuilt with the refreshed
                // mBankModel, rather than updated in place.
                if (bottomSheetFragment != null && bottomSheetFragment.isVisible()) {
                    bottomSheetFragment.dismiss();
                    bottomSheetFragment = SelectUPIPrimaryFragment.newInstance(mBankModel);
                    bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
                }
            } else {
                Toast.makeText(ExternalIntentUpiPspMoneyTransferPage.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(ExternalIntentUpiPspMoneyTransferPage.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void handleIntentValues() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            Uri upiUri = getIntent().getData();
            if (upiUri != null) {
                // Another app's upi://pay intent carries the values as the URI's query parameters.
                bundle = new Bundle();
                // Each pair maps a URI query key to the bundle key read below; for example
                // "am=10.00" becomes amount "10.00", and "tn" keeps its name. A missing parameter
                // is stored as null. The URI bundle replaces the extras, so from and pay_from are
                // null for URI launches.
                for (String[] name : new String[][]{{"pa", "vpa"}, {"pn", "name"}, {"am", "amount"}, {"mam", "mam"}, {"mc", "mc"}, {"cu", "cu"}, {"url", "url"}, {"tn", "tn"}, {"tr", "tr"}, {"tid", "tid"}}) {
                    bundle.putString(name[1], upiUri.getQueryParameter(name[0]));
                }
            }
            // If the intent has neither data nor extras, bundle is null here, and the exception is
            // caught in handleBankAccountList, which closes the page.
            scannedfrom = bundle.getString("from");
            scannedpayfrom = bundle.getString("pay_from");
            receiverName = bundle.getString("name");
            receiverVpa = bundle.getString("vpa");
            scannedAmount = bundle.getString("amount");
            scannedmam = bundle.getString("mam");
            scannedMc = bundle.getString("mc");
            scannedcu = bundle.getString("cu");
            scannedurl = bundle.getString("url");
            scannedRemarks = bundle.getString("tn");//remarks
            scannedtr = bundle.getString("tr");//order id
            scannedtid = bundle.getString("tid");
            // When tid is missing or empty, a generated id takes its place, so the result intent
            // always carries a TxnID.
            if (scannedtid == null || scannedtid.length() == 0) {
                scannedtid = UPICheckSumGeneration.generate35digitRandomString();
            }
            // mc decides P2M: null, "" or "0000" give P2P, and any other value, such as "5411",
            // gives P2M.
            if (scannedMc == null) {
                isPayToMerchant = false;
            } else if (scannedMc != null && scannedMc.equalsIgnoreCase("")) {
                isPayToMerchant = false;
            } else {
                isPayToMerchant = !(scannedMc != null && scannedMc.equalsIgnoreCase("0000"));
            }
            // A caller-supplied amount or note is shown and locked so the user cannot change it.
            // Without one, the field stays editable.
            if (scannedAmount != null && scannedAmount.length() > 0) {
                editTextAmount.setText(scannedAmount);
                editTextAmount.setEnabled(false);
                editTextAmount.setTextColor(getResources().getColor(R.color.primary_text));
            }
            if (scannedRemarks != null && scannedRemarks.length() > 0) {
                etDescription.setText(scannedRemarks);
                etDescription.setEnabled(false);
                etDescription.setTextColor(getResources().getColor(R.color.primary_text));
            }

            // Reads gv.getUpiDefaultAccount, so setUpiDefaultAccount must run first, as it does in
            // handleBankAccountList.
            setValuesInScreen(gv.getUpiDefaultAccount(), receiverVpa, receiverName);
        }
    }

    /**
     * Stops at the first account with a non-empty VPA. An empty list, or an exception while
     * scanning, gives false.
     */
    private boolean isVpaAvailForAtleastOneAcc(ArrayList<Account> mBankModel) {
        boolean isVpaAvailForAtleastOneAcc = false;
        try {
            for (Account a : mBankModel) {
                if (a.getVpa() != null && a.getVpa().length() > 0) {
                    isVpaAvailForAtleastOneAcc = true;
                    break;
                }
            }
        } catch (Exception e) {

        }
        return isVpaAvailForAtleastOneAcc;
    }

    private void setVpaForIndexZeroAccount(Account account) {
        setDefaultAccount(account);
    }

    /**
     * The first account with a non-empty VPA wins. With none, a new empty Account is stored
     * instead of null.
     */
    private void setUpiDefaultAccount(ArrayList<Account> mBankModel) {
        Account DefaultAccount = new Account();
        try {
            for (Account a : mBankModel) {
                if (a.getVpa() != null && a.getVpa().length() > 0) {
                    DefaultAccount = a;
                    break;
                }
            }
        } catch (Exception e) {

        }
        gv.setUpiDefaultAccount(DefaultAccount);
    }

    /**
     * Asks the SDK to make this account the default, passing the user's VPA twice and "Y". A
     * success reply arrives as statement 73, which refetches the accounts.
     */
    public void setDefaultAccount(Account account) {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).defaultAccount(account.getAccRefNumber(), account.getIfsc(), gv.getUpiVpa(), gv.getUpiVpa(), "Y");
    }

    /**
     * Accepts amounts from 1 to 2000 inclusive. For example, "2000" passes, "2000.01" and "0.99"
     * fail with the min-max error, and an empty or unparsable field fails earlier with the
     * enter-amount error.
     */
    public boolean validateAmount() {
        double toBeSentAmount = 0;
        String sAmount = pop.getTrimmedEditText(editTextAmount);
        try {
            toBeSentAmount = Double.parseDouble(sAmount);
        } catch (NumberFormatException nfe) {
            textInputLayoutAmount.setError(getAppropriateLangText("plEnterAmount"));
            editTextAmount.requestFocus();
            return false;
        }
        if (pop.getTrimmedEditText(editTextAmount).isEmpty()) {
            textInputLayoutAmount.setError(getAppropriateLangText("plEnterAmount"));
            editTextAmount.requestFocus();
            return false;
        } else if (toBeSentAmount < 1 || toBeSentAmount > 2000) {
            textInputLayoutAmount.setError(getAppropriateLangText("minMaxAmount", "1", "2000"));
            editTextAmount.requestFocus();
            return false;
        } else {
            textInputLayoutAmount.setErrorEnabled(false);
            return true;
        }
    }

    @Override
    public void onPrimaryAccountChanged() {

    }

    @Override
    public void onBalanceCheckFilter(Account account) {
    }

    /**
     * Makes the chosen account the default and closes the sheet. The refreshed list follows from
     * the statement 73 reply.
     */
    @Override
    public void onSetDefaultAccountFilter(Account account) {
        setDefaultAccount(account);
        bottomSheetFragment.dismiss();
    }

    @Override
    public void onNeedToCloseSheet() {
        bottomSheetFragment.dismiss();
    }

    /**
     * Called on resume and after statement 73. The accounts arrive in the statement 54 branch.
     */
    public void fetchAllAccounts() {
        OliveUpiManager.getInstance(this).setListener(this);
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).fetchMyAccounts();
    }

    /**
     * Fills only the sender side from the stored default account; the three-argument version below
     * also fills the receiver.
     */
    private void setValuesInScreen() {
        Account accountDetail = new Account();
        accountDetail = gv.getUpiDefaultAccount();
        tvSendervpa.setText(gv.getUpiVpa());
        tvSenderLinkedAc.setText(accountDetail.getMaskedAccnumber());
        String bankLogoUrl = fetchBankLogoUsingIIN(accountDetail.getIin());
        // A null or empty logo URL gives the bundled bank icon. Any other URL is loaded by
        // Picasso, with that icon as placeholder.
        if (bankLogoUrl != null && bankLogoUrl.isEmpty()) {
            bankIcon.setImageResource(R.drawable.ic_banks_icon);
        } else if (bankLogoUrl != null) {
            Picasso.with(ExternalIntentUpiPspMoneyTransferPage.this).load(bankLogoUrl).placeholder(R.drawable.ic_banks_icon).fit().centerInside().into(bankIcon);
        } else {
            bankIcon.setImageResource(R.drawable.ic_banks_icon);
        }
    }

    /**
     * title is the receiver VPA and desc the receiver name, both shown read-only. The self-pay
     * bank block is hidden and the VPA block shown.
     */
    private void setValuesInScreen(final Account accountDetail, String title, String desc) {
        llSelfPayBankDetails.setVisibility(View.GONE);
        llVpaLayout.setVisibility(View.VISIBLE);
        tvReceiverVpa.setText(title);
        tvReceiverVpa.setEnabled(false);
        tvReceiverName.setText(desc);
        tvReceiverName.setEnabled(false);
        if (isSaveVpaNeeded) {
            cbSaveVpaForFuture.setVisibility(View.VISIBLE);
        } else {
            cbSaveVpaForFuture.setVisibility(View.GONE);
        }
        tvSendervpa.setText(gv.getUpiVpa());
        tvSenderLinkedAc.setText(accountDetail.getMaskedAccnumber());
        String bankLogoUrl = fetchBankLogoUsingIIN(accountDetail.getIin());
        if (bankLogoUrl != null && bankLogoUrl.isEmpty()) {
            bankIcon.setImageResource(R.drawable.ic_banks_icon);
        } else if (bankLogoUrl != null) {
            Picasso.with(ExternalIntentUpiPspMoneyTransferPage.this).load(bankLogoUrl).placeholder(R.drawable.ic_banks_icon).fit().centerInside().into(bankIcon);
        } else {
            bankIcon.setImageResource(R.drawable.ic_banks_icon);
        }
    }

    /**
     * Collects the payment from the intent values and screen fields, logs it to the server as
     * InsertRequest, then starts the SDK payment through callFTUsingVpa.
     */
    private void formPayRequestAndSubmit() {
        // transId is the caller's tr and may be null. merchantTransId takes tid, which
        // handleIntentValues has already made non-empty.
        transId = scannedtr;

        if (scannedtid != null && scannedtid.length() > 0) {
            merchantTransId = scannedtid;
        } else {
            merchantTransId = UPICheckSumGeneration.generate35digitRandomString();
        }
        // The amount is parsed again from the field and formatted, so the SDK and both logs get
        // the same string.
        upiPspTransamount = formater.format(Double.parseDouble(pop.getTrimmedEditText(editTextAmount)));
        initMode = "04";
        purpose = "00";
        refCategory = "00";
        remarks = pop.getTrimmedEditText(etDescription);
        merchantVpa = "";
        merchantID = "YOUR_MERCHANT_ID";
        merchantSubId = "YOUR_MERCHANT_ID";
        merchantChannelId = "YOUR_MERCHANT_ID";
        // mccCode is the caller's mc exactly as given, so it is null or empty whenever the request
        // came without one.
        mccCode = scannedMc;
        if (scannedurl != null) {
            refUrl = scannedurl;
        } else {
            refUrl = "";
        }

        if (isPayToMerchant) {
            transType = "P2M";
        } else {
            transType = "P2P";
        }
        // The beneficiary is rebuilt from the displayed receiver fields, with the name used as
        // nickname as well. The statement 10 and 74 branches log this same object.
        benfvpa = new BeneVpa();
        benfvpa.setName(tvReceiverName.getText().toString());
        benfvpa.setNickname(tvReceiverName.getText().toString());
        benfvpa.setVpa(tvReceiverVpa.getText().toString());
        // Snapshot of the request. transType gets an INTENT_ prefix here, while the SDK receives
        // plain P2M or P2P.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("transId", transId);
            jsonObject.put("merchantTransId", merchantTransId);
            jsonObject.put("scannedTr", scannedtr);
            jsonObject.put("scannedTid", scannedtid);
            jsonObject.put("amount", upiPspTransamount);
            jsonObject.put("purpose", purpose);
            jsonObject.put("refCategory", refCategory);
            jsonObject.put("remarks", remarks);
            jsonObject.put("merchantVpa", merchantVpa);
            jsonObject.put("merchantID", merchantID);
            jsonObject.put("merchantSubId", merchantSubId);
            jsonObject.put("merchantChannelId", merchantChannelId);
            jsonObject.put("mccCode", mccCode);
            jsonObject.put("refUrl", refUrl);
            if (isPayToMerchant) {
                jsonObject.put("transType", "INTENT_P2M");
            } else {
                jsonObject.put("transType", "INTENT_P2P");
            }
            jsonObject.put("senderVpa", gv.getUpiDefaultAccount().getVpa());
            jsonObject.put("senderName", gv.getCustomerName());
            jsonObject.put("receiverVpa", tvReceiverVpa.getText().toString());
            jsonObject.put("receiverName", tvReceiverName.getText().toString());
            jsonObject.put("receiverNickName", tvReceiverName.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Kept in requestLog so the UpdatePSPResponse entry sends the same request snapshot
        // alongside the response.
        requestLog = Base64.encodeToString(jsonObject.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        // The log call receives transId for both the order id and the merchant transaction id,
        // while the SDK call below receives merchantTransId.
        generatePSPUPILogReq("InsertRequest", benfvpa, upiPspTransamount, remarks,
                merchantVpa, merchantID, merchantSubId, merchantChannelId, transType, mccCode, transId, refUrl,
                transId, refCategory, initMode, purpose, "", requestLog, "");
        callFTUsingVpa(benfvpa, upiPspTransamount, remarks, merchantVpa, merchantID, merchantSubId, merchantChannelId,
                transType, mccCode, transId, refUrl, merchantTransId, refCategory, initMode, purpose);
    }

    /**
     * Sends one PSP_UPI server log entry, either InsertRequest or UpdatePSPResponse as given by
     * statement. OrderID, amount, receiver VPA, both logs and the RRN come from the arguments; the
     * sender VPA and name come from the stored default account and customer name.
     */
    private void generatePSPUPILogReq(String statement, BeneVpa benfvpa, String upiPspTransamount, String remarks,
                                      String merchantVpa, String merchantID, String merchantSubId,
                                      String merchantChannelId, String transType, String mccCode, String transId,
                                      String refUrl, String merchantTransId, String refCategory, String initMode,
                                      String purpose, String refNum, String requestLog, String responseLog) {
        Document d = getFullyFormedDoc();
        TA.setAttribute("type", "PSP_UPI");

        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNum()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", statement));
        TA.appendChild(getElementFromDoc("TrxnType", "P2P"));
        TA.appendChild(getElementFromDoc("OrderID", transId));
        TA.appendChild(getElementFromDoc("Amount", upiPspTransamount));
        TA.appendChild(getElementFromDoc("Sender_VPA", gv.getUpiDefaultAccount().getVpa()));
        TA.appendChild(getElementFromDoc("Sender_Name", gv.getCustomerName()));
        TA.appendChild(getElementFromDoc("Receiver_VPA", benfvpa.getVpa()));
        TA.appendChild(getElementFromDoc("Request_Log", requestLog));
        TA.appendChild(getElementFromDoc("Response_Log", responseLog));
        TA.appendChild(getElementFromDoc("UPI_RRN", refNum));
        TA.appendChild(getElementFromDoc("Platform", "2"));
        TA.appendChild(getElementFromDoc("GeoLocation", gv.getGeoLocation()));
        TA.appendChild(getElementFromDoc("Date", gv.getTimeStamp()));
        String normalReqStr = formNormalRequest(d);
        String finalRequest = formFinalRequest(normalReqStr);
        ServerRequest post = new ServerRequest(finalRequest, normalReqStr, this, Boolean.FALSE);
        post.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject resp = new JSONObject(response);
                    if (responseCode.length() == 4) {
                        if (statement.equalsIgnoreCase("InsertRequest")) {
                            Toast.makeText(ExternalIntentUpiPspMoneyTransferPage.this, "Transaction inserted", Toast.LENGTH_LONG).show();
                        } else if (statement.equalsIgnoreCase("UpdatePSPResponse")) {
                            Toast.makeText(ExternalIntentUpiPspMoneyTransferPage.this, "Transaction updated", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }
}
