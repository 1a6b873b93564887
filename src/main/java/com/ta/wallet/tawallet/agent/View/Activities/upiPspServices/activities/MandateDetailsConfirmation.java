/*
 * Shows a confirmation screen for a UPI mandate whose details arrive as Intent string extras, and
 * submits the mandate through OliveUpiManager once the user confirms. On load it copies the extras
 * into fields, renders them, and starts a bank-list fetch; a successful bank-list reply chains
 * into a linked-accounts fetch, and both results are kept in static lists. The create button opens
 * a warning dialog, and confirming builds a BeneVpa from the receiver fields and sends the create
 * request with this activity registered as the listener. Both listener callbacks branch on the
 * request id. A create reply leads to UPITransactionStatusPage, a PIN retry dialog or a PIN reset
 * dialog, and the reset path hands the stored lists to ShowUPILinkedBankAccounts.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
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
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog.OnSweetClickListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;

/**
 * Implements OliveUpiEventListener so the manager's replies to the requests made here arrive in
 * onSuccessResponse and onFailureResponse below.
 */
public class MandateDetailsConfirmation extends AgentBaseActivity implements OliveUpiEventListener {

    private ScrollView scrollView;
    private CardView contactheader;
    /**
     * Static, so it is shared by every instance of this activity. It is rebuilt on each
     * linked-accounts reply, and resetupipindialog hands the same object by reference to
     * ShowUPILinkedBankAccounts.
     */
    protected static ArrayList<Account> mBankModel = new ArrayList<>();
    /**
     * Static and replaced wholesale, not appended to, whenever a bank-list reply carries code
     * "00".
     */
    protected static ArrayList<Bank> banksList = new ArrayList<>();
    private CustomTextView tv_send_from;
    private LinearLayout sender_upi_layout;
    private CustomTextView tvSendervpa;
    private CustomTextView tv_send_to;
    private LinearLayout llSelfPayBankDetails;
    private ImageView receiverBankIcon;
    private LinearLayout llReceiverAccount;
    private CustomTextView tvReceiverAccount;
    private CustomTextViewBold tv_ensuretext;
    private LinearLayout llVpaLayout;
    private LinearLayout receiver_upi_layout;
    private CustomTextView tvReceiverName;
    private LinearLayout llVerifiedVpa;
    private ImageView verified_upi;
    private CustomTextView tvReceiverVpa;
    private CustomTextView etfromdatereports;
    private CustomTextView ettodatereports;
    private CustomTextView tvamount;
    private CustomTextView tvfrequency;
    private CustomTextView tvDescription;
    private LinearLayout lldetailsConf;
    private ImageView confirmationimg;
    private CustomTextView tvdetailsconfirmation;
    private LinearLayout llDurationlayout;
    private CustomTextView tvdurationconfirmation;
    private CustomAppCompatButton btnSendMoney;
    /**
     * These defaults hold only until getIntentvalues runs. getStringExtra returns null for a
     * missing key, so any absent extra turns its field into null rather than "".
     */
    String umn = "";
    String merchatntTxnId = "";
    String remark = "";
    String orderid = "";
    String refUrl = "";
    String refCategory = "";
    String initmode = "";
    String purpose = "";
    String sharetoPayee = "";
    String validityStart = "";
    String validityEnd = "";
    String mandateName = "";
    String revocable = "";
    String amountrule = "";
    String amount = "";
    String recurrence = "";
    String ruleValue = "";
    String ruletype = "";
    String executeByPayeePSP = "";
    String initiatedBy = "";
    String blockfund = "";
    String expiry = "";
    String purposecode = "";
    String receiverName = "";
    String receiverVpa = "";
    String senderVpa = "";
    /**
     * Keeps the last amount that parsed successfully. It is 0.0 if parsing has never succeeded.
     */
    double amountRuleValue = 0.0;


    /**
     * Shows the progress dialog before sending. That dialog is hidden again only in the
     * create-request branch of either callback, or on session timeout. setListener is called
     * before createMandateRequest so the reply reaches this activity. The amount goes out as text
     * produced by formater, and "CREATE" and "1520" are passed as fixed arguments alongside the
     * intent-supplied values.
     */
    private void CreateMandate(String umn, String remark, String orderid, String refUrl, String merchatntTxnId, String refCategory, String initmode, String purpose, String sharetoPayee, String validityStart, String validityEnd, String mandateName, String revocable, String amountrule, String recurrence, String ruleValue, String ruletype, String executeByPayeePSP, String initiatedBy, String blockfund, String expiry, String purposecode, double amount,BeneVpa beneVpa) {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).createMandateRequest(gv.getCustomerId(),beneVpa, umn, "CREATE", remark, "1520", orderid, refUrl, merchatntTxnId, refCategory, initmode, purpose, sharetoPayee, validityStart, validityEnd, mandateName, revocable, amountrule, formater.format(amount), recurrence, ruleValue, ruletype, executeByPayeePSP, initiatedBy, blockfund, expiry, purposecode);

    }


    /**
     * Re-parses amount on every call. For example, "250.5" gives 250.5. A null or non-numeric
     * value such as "12a" throws, the stack trace is printed, and the previous amountRuleValue is
     * reused. The confirm dialog and the incorrect-PIN retry both call this, so a retry resubmits
     * exactly the same intent values.
     */
    public void InitiateCreateMandate() {
        try {
            amountRuleValue = Double.parseDouble(amount);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The receiver name fills both the name and the nickname of the beneficiary.
        BeneVpa beneVpa = new BeneVpa();
        beneVpa.setName(receiverName);
        beneVpa.setNickname(receiverName);
        beneVpa.setVpa(receiverVpa);
        CreateMandate(umn, remark, orderid, refUrl, merchatntTxnId, refCategory, initmode, purpose, sharetoPayee, validityStart, validityEnd, mandateName, revocable, amountrule, recurrence, ruleValue, ruletype, executeByPayeePSP, initiatedBy, blockfund, expiry, purposecode, amountRuleValue,beneVpa);
    }


    @Override
    public void activityLoaded() {
        // Starts the chain in which a bank-list reply with code "00" triggers
        // fetchLinkedBankAccounts, and that reply fills mBankModel.
        fetchBankList();

        // Without an intent the fields keep their "" defaults, and the screen shows empty values.
        if (getIntent() != null) {
            getIntentvalues();
        }
        // Used only for display and kept separate from amountRuleValue. If amount is missing or
        // unparsable, the screen shows the formatted 0.00 while the parse exception is only
        // printed.
        double amountInR = 0.00;
        try {
            amountInR = Double.parseDouble(amount);

        } catch (Exception e) {
            e.printStackTrace();
        }
        tvSendervpa.setText(senderVpa);
        tvReceiverName.setText(receiverName);
        tvReceiverVpa.setText(receiverVpa);
        // The validity dates are expected as ddMMyyyy and are shown as dd-MM-yyyy. The same
        // conversion is repeated for both confirmation texts below.
        etfromdatereports.setText("From Date: " + pop.formatDate(validityStart, "ddMMyyyy", "dd-MM-yyyy"));
        ettodatereports.setText("To Date: " + pop.formatDate(validityEnd, "ddMMyyyy", "dd-MM-yyyy"));
        tvamount.setText("Amount: ₹ " + formater.format(amountInR));
        tvfrequency.setText("Frequency: " + recurrence);
        // String concatenation turns a null remark, meaning a missing extra, into the literal text
        // "null" after the prefix.
        tvDescription.setText("Description: " + remark);
        tv_ensuretext.setText(getAppropriateLangText("upimandateconfirmationtext"));
        // The localized templates receive the already formatted dates, and the amount as well for
        // the second text, as arguments.
        tvdetailsconfirmation.setText(getAppropriateLangText("mandatedurationconfirmtext", pop.formatDate(validityStart, "ddMMyyyy", "dd-MM-yyyy"), pop.formatDate(validityEnd, "ddMMyyyy", "dd-MM-yyyy")));

        tvdurationconfirmation.setText(getAppropriateLangText("mandateconfirmationamount", formater.format(amountInR), pop.formatDate(validityStart, "ddMMyyyy", "dd-MM-yyyy"), pop.formatDate(validityEnd, "ddMMyyyy", "dd-MM-yyyy")));
        btnSendMoney.setText(getAppropriateLangText("upimandatecreate"));
    }

    /**
     * Confirming is the only path from the create button to InitiateCreateMandate.
     */
    public void alertformandateCreation() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("areYouSure"))
                .setContentText(getAppropriateLangText("mandatecreateconfirm"))
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Dismisses the dialog before starting the request, so only the progress
                        // dialog remains on screen during the call.
                        sweetAlertDialog.dismiss();
                        InitiateCreateMandate();
                    }
                })
                .show();
    }

    @Override
    public void findViews() {
        scrollView = findViewById(R.id.scrollView);
        contactheader = findViewById(R.id.contactheader);
        tv_send_from = findViewById(R.id.tv_send_from);
        sender_upi_layout = findViewById(R.id.sender_upi_layout);
        tvSendervpa = findViewById(R.id.tvSendervpa);
        tv_send_to = findViewById(R.id.tv_send_to);
        llSelfPayBankDetails = findViewById(R.id.llSelfPayBankDetails);
        receiverBankIcon = findViewById(R.id.receiverBankIcon);
        llReceiverAccount = findViewById(R.id.llReceiverAccount);
        tvReceiverAccount = findViewById(R.id.tvReceiverAccount);
        tv_ensuretext = findViewById(R.id.tv_ensuretext);
        llVpaLayout = findViewById(R.id.llVpaLayout);
        receiver_upi_layout = findViewById(R.id.receiver_upi_layout);
        tvReceiverName = findViewById(R.id.tvReceiverName);
        llVerifiedVpa = findViewById(R.id.llVerifiedVpa);
        verified_upi = findViewById(R.id.verified_upi);
        tvReceiverVpa = findViewById(R.id.tvReceiverVpa);
        etfromdatereports = findViewById(R.id.etfromdatereports);
        ettodatereports = findViewById(R.id.ettodatereports);
        tvamount = findViewById(R.id.tvamount);
        tvfrequency = findViewById(R.id.tvfrequency);
        tvDescription = findViewById(R.id.tvDescription);
        lldetailsConf = findViewById(R.id.lldetailsConf);
        confirmationimg = findViewById(R.id.confirmationimg);
        tvdetailsconfirmation = findViewById(R.id.tvdetailsconfirmation);
        llDurationlayout = findViewById(R.id.llDurationlayout);
        tvdurationconfirmation = findViewById(R.id.tvdurationconfirmation);
        btnSendMoney = findViewById(R.id.btnSendMoney);

        // The click only opens the confirmation dialog and does not submit anything by itself.
        btnSendMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertformandateCreation();
            }
        });


    }


    /**
     * Runs once per load. Any exception is printed and leaves later fields at their earlier
     * values, which means "" on a fresh activity.
     */
    public void getIntentvalues() {
        try {
            umn = getIntent().getStringExtra("umn");
            merchatntTxnId = getIntent().getStringExtra("merchatntTxnId");
            remark = getIntent().getStringExtra("remark");
            orderid = getIntent().getStringExtra("orderid");
            refUrl = getIntent().getStringExtra("refUrl");
            refCategory = getIntent().getStringExtra("refCategory");
            initmode = getIntent().getStringExtra("initmode");
            purpose = getIntent().getStringExtra("purpose");
            sharetoPayee = getIntent().getStringExtra("sharetoPayee");
            validityStart = getIntent().getStringExtra("validityStart");
            validityEnd = getIntent().getStringExtra("validityEnd");
            mandateName = getIntent().getStringExtra("mandateName");
            revocable = getIntent().getStringExtra("revocable");
            amountrule = getIntent().getStringExtra("amountrule");
            amount = getIntent().getStringExtra("amount");
            recurrence = getIntent().getStringExtra("recurrence");
            ruleValue = getIntent().getStringExtra("ruleValue");
            ruletype = getIntent().getStringExtra("ruletype");
            executeByPayeePSP = getIntent().getStringExtra("executeByPayeePSP");
            initiatedBy = getIntent().getStringExtra("initiatedBy");
            blockfund = getIntent().getStringExtra("blockfund");
            expiry = getIntent().getStringExtra("expiry");
            purposecode = getIntent().getStringExtra("purposecode");
            receiverName = getIntent().getStringExtra("receiverName");
            receiverVpa = getIntent().getStringExtra("receiverVpa");
            senderVpa = getIntent().getStringExtra("senderVpa");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getView() {
        return R.layout.activity_mandate_details_confirmation;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("upimandateconfirmation");
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void onSuccessResponse(int requestId, Object result) {
        if (checkSessionTimeOut(result, this)) {
            hideProgressDialog();
            return;
        }
        // 64: create mandate, 54: linked bank accounts, 21: bank list
        if (requestId == 64) {
            hideProgressDialog();
            try {

                Result<String> response = new Result<String>();
                response = (Result) result;
                String code = response.getCode();
                String data = response.getData();
                String message = response.getResult();
                // A null code throws here. The catch below then opens the status page as a
                // failure.
                if (code.equalsIgnoreCase("00")) {
                    Intent Intent = new Intent(MandateDetailsConfirmation.this, UPITransactionStatusPage.class);
                    Intent.putExtra("receiverVpa", receiverVpa);
                    Intent.putExtra("receiverName", receiverName);
                    // Passes the raw amount string from the intent, not the formatted display
                    // value.
                    Intent.putExtra("amountReceived", amount);
                    Intent.putExtra("isSuccess", true);
                    startActivity(Intent);
                } else if (code.equalsIgnoreCase("ZM")) {
                    // This code leads to a retry dialog whose confirm resubmits the same mandate.
                    incorrectRetryPIN(message);
                } else if (code.equalsIgnoreCase("Z6")) {
                    // This code offers a PIN reset, which needs the account lists gathered by the
                    // earlier fetches.
                    resetupipindialog(MandateDetailsConfirmation.this, getAppropriateLangText("upiresetpin"), message);
                } else {
                    Intent Intent = new Intent(MandateDetailsConfirmation.this, UPITransactionStatusPage.class);
                    Intent.putExtra("receiverVpa", receiverVpa);
                    Intent.putExtra("receiverName", receiverName);
                    Intent.putExtra("amountReceived", amount);
                    Intent.putExtra("isSuccess", false);
                    startActivity(Intent);
                }


            } catch (Exception e) {
                // Any exception while reading or casting the response, for example a result that
                // is not a Result, is treated as a failed creation.
                Intent Intent = new Intent(MandateDetailsConfirmation.this, UPITransactionStatusPage.class);
                Intent.putExtra("receiverVpa", receiverVpa);
                Intent.putExtra("receiverName", receiverName);
                Intent.putExtra("amountReceived", amount);
                Intent.putExtra("isSuccess", false);
                startActivity(Intent);
            }
        } else if (requestId == 54) {
            hideProgressDialog();
            try {


                // The UPI manager hands the linked accounts over as the list itself, not a Result;
                // a failed fetch arrives through onFailureResponse.
                ArrayList<CustomerBankAccounts> customerDetails = (ArrayList<CustomerBankAccounts>) result;
                // The list is cleared first so repeated replies do not pile up. It is then
                // flattened: two entries holding 2 and 1 accounts leave mBankModel with 3 Account
                // objects.
                mBankModel.clear();
                for (CustomerBankAccounts customerBankAccounts : customerDetails) {
                    mBankModel.addAll(customerBankAccounts.getAccounts());
                }


            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (requestId == 21) {
            hideProgressDialog();
            try {

                Result response = new Result();
                response = (Result) result;
                String method = response.getCode();
                Object data = response.getData();
                String message = response.getResult();

                // Only on "00" is the list stored, both statically and through gv, and the
                // linked-accounts fetch started. Any other code shows the reply message and ends
                // the chain.
                if (method.equalsIgnoreCase("00")) {
                    ArrayList<Bank> banklistarray = (ArrayList<Bank>) response.getData();
                    // Assigns the returned list object itself, so later readers of banksList see
                    // this same instance.
                    banksList = banklistarray;
                    gv.saveBanksList(banklistarray);
                    fetchLinkedBankAccounts();
                } else {
                    pop.showDialog(this, getAppropriateLangText("oops"), message, false);
                }


            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            // Any other request id only hides the progress dialog.
            hideProgressDialog();
        }
    }

    @Override
    public void onFailureResponse(int requestId, Object result) {
        if (checkSessionTimeOut(result, this)) {
            hideProgressDialog();
            return;
        }
        // 64: create mandate, 54: linked bank accounts, 21: bank list
        if (requestId == 64) {
            hideProgressDialog();
            try {

                Result<String> response = new Result<String>();
                response = (Result) result;
                String code = response.getCode();
                String data = response.getData();
                String message = response.getResult();
                if (code.equalsIgnoreCase("00")) {
                    Intent Intent = new Intent(MandateDetailsConfirmation.this, UPITransactionStatusPage.class);
                    Intent.putExtra("receiverVpa", receiverVpa);
                    Intent.putExtra("receiverName", receiverName);
                    Intent.putExtra("amountReceived", amount);
                    Intent.putExtra("isSuccess", true);
                    startActivity(Intent);
                } else if (code.equalsIgnoreCase("ZM")) {
                    incorrectRetryPIN(message);
                } else if (code.equalsIgnoreCase("Z6")) {
                    resetupipindialog(MandateDetailsConfirmation.this, getAppropriateLangText("upiresetpin"), message);
                } else {
                    Intent Intent = new Intent(MandateDetailsConfirmation.this, UPITransactionStatusPage.class);
                    Intent.putExtra("receiverVpa", receiverVpa);
                    Intent.putExtra("receiverName", receiverName);
                    Intent.putExtra("amountReceived", amount);
                    Intent.putExtra("isSuccess", false);
                    startActivity(Intent);
                }


            } catch (Exception e) {
                Intent Intent = new Intent(MandateDetailsConfirmation.this, UPITransactionStatusPage.class);
                Intent.putExtra("receiverVpa", receiverVpa);
                Intent.putExtra("receiverName", receiverName);
                Intent.putExtra("amountReceived", amount);
                Intent.putExtra("isSuccess", false);
                startActivity(Intent);
            }
        } else if (requestId == 54) {
            try {


                // In this callback the linked-accounts reply is a Result wrapping the list, unlike
                // the success callback, where the list arrives directly.
                Result<String> response = new Result<String>();
                response = (Result) result;
                String code = response.getCode();
                Object data = response.getData();
                String message = response.getResult();
                if (code.equalsIgnoreCase("00")) {
                    // Flattens the accounts the same way as the success branch, clearing first so
                    // nothing is duplicated.
                    ArrayList<CustomerBankAccounts> customerDetails = (ArrayList<CustomerBankAccounts>) data;
                    mBankModel.clear();
                    for (CustomerBankAccounts customerBankAccounts : customerDetails) {
                        mBankModel.addAll(customerBankAccounts.getAccounts());
                    }
                } else {
                    // A non-"00" code shows the reply message, and mBankModel keeps whatever it
                    // held before.
                    pop.showDialog(this, getAppropriateLangText("oops"), message, false);
                }


            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (requestId == 21) {
            // A bank-list reply with code "00" here also stores the list and continues to the
            // linked-accounts fetch.
            try {

                Result response = new Result();
                response = (Result) result;
                String method = response.getCode();
                Object data = response.getData();
                String message = response.getResult();

                if (method.equalsIgnoreCase("00")) {
                    ArrayList<Bank> banklistarray = (ArrayList<Bank>) response.getData();
                    banksList = banklistarray;
                    gv.saveBanksList(banklistarray);
                    fetchLinkedBankAccounts();
                } else {
                    pop.showDialog(this, getAppropriateLangText("oops"), message, false);
                }


            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            hideProgressDialog();
        }
    }


    /**
     * The dialog shows the message from the failed create reply. Retry runs InitiateCreateMandate
     * again with unchanged fields, and cancel leaves the user on this screen.
     */
    public void incorrectRetryPIN(String msg) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("incorrectpin"))
                .setContentText(msg)
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("upiretry"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        InitiateCreateMandate();
                    }
                })
                .show();
    }


    @Override
    public void resetupipindialog(Context context, String title, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("resetUpiPin"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Intent i = new Intent(context, ShowUPILinkedBankAccounts.class);
                        // The static lists are assigned before startActivity, so the next screen
                        // reads the accounts and banks gathered by the fetch chain. They are empty
                        // if those fetches did not succeed.
                        ShowUPILinkedBankAccounts.mBankModel = mBankModel;
                        ShowUPILinkedBankAccounts.banksList = banksList;
                        // Sends the context's string form, from String.valueOf, as the "activity"
                        // extra.
                        i.putExtra("activity", "" + String.valueOf(context));
                        // This message is a fixed English string rather than a localized text like
                        // the others.
                        Toast.makeText(context, "Reset your UPI PIN by clicking on Reset Option", Toast.LENGTH_LONG).show();
                        startActivity(i);

                    }
                })
                .show();
    }


    /**
     * The bank-list reply, request 21, is what starts fetchLinkedBankAccounts, so this is the only
     * entry into the chain.
     */
    private void fetchBankList() {

        OliveUpiManager.getInstance(this).fetchListBanks();
    }

    /**
     * Called only after a bank-list reply with code "00". Its reply, request 54, refills
     * mBankModel.
     */
    private void fetchLinkedBankAccounts() {

        OliveUpiManager.getInstance(this).fetchMyAccounts();

    }


}
