/*
 * Shows an existing UPI mandate with an edited end date and amount, asks the user to confirm, and
 * sends the modification through OliveUpiManager. The mandate comes from the static
 * needToModifyMandates, which must be set before this activity starts; the new end date and amount
 * come from intent extras. On load it requests the bank list, and when that reply carries code
 * "00" it requests the linked accounts, filling the static banksList and mBankModel that the
 * reset-PIN path hands on. The button leads through a confirmation dialog to ModifyMandate, and
 * each reply is routed in onSuccessResponse or onFailureResponse by its api number and status
 * code.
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
import com.calbedor.upi.transport.model.MandatesVo;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.Utils.UPICheckSumGeneration;

import java.util.ArrayList;

public class ModifiedMandateConfirmation extends AgentBaseActivity implements OliveUpiEventListener {

    /**
     * Passed as the payer account (first argument) to modifyMandate; activityLoaded replaces this
     * empty instance with the value of gv.getSelectedUpiAccount().
     */
    Account beneaccount = new Account();
    /**
     * Payee descriptor built in activityLoaded from the mandate's payee name, used as both name
     * and nickname, and its payee VPA.
     */
    BeneVpa benfvpa = new BeneVpa();
    private LinearLayout llSelfPayBankDetails;
    private LinearLayout llReceiverAccount;
    private LinearLayout llVpaLayout;
    private ImageView receiverBankIcon, verified_upi;
    private CustomTextView tvReceiverAccount, tvReceiverName, tvReceiverVpa, etfromdatereports, ettodatereports, tvamount, tvfrequency, tvDescription;
    private LinearLayout sender_upi_layout;
    private CustomTextView tvSendervpa;
    private LinearLayout receiver_upi_layout, llDurationlayout, lldetailsConf, llVerifiedVpa;
    private CustomTextView tv_send_to, tv_send_from,tvdetailsconfirmation,tvdurationconfirmation;
    private CardView contactheader;
    private ImageView confirmationimg;
    private ScrollView scrollView;
    private CustomTextViewBold tv_ensuretext;
    private CustomAppCompatButton btnSendMoney;
    /**
     * Parsed from the amount extra and sent in the request; stays 0.0 if the extra is missing or
     * not numeric.
     */
    double amountRuleValue = 0.0;
    /**
     * Parsed separately from the same amount text, but only used for the amounts shown on screen.
     */
    double amountValue = 0.0;
    /**
     * Request parameters filled once in activityLoaded and reused unchanged by the first submit
     * and by every PIN retry, so a retry sends the same merchant transaction id.
     */
    String merchatntTxnId= "",umn="",mandateName ="",expiry="",initiatedBy="",refurl="",validityStart ="",validityEnd ="",amountRule="",amount="",rule="",recurrence="",ruleValue="",ruleType="",note="",executeByPayeePSP="";
    /**
     * Static, so the flattened account list outlives this screen and is shared with any other
     * instance; filled by the reply numbered 54.
     */
    protected static ArrayList<Account> mBankModel= new ArrayList<>();
    /**
     * Static bank list, replaced as a whole by a successful reply numbered 21 and handed on by the
     * reset-PIN dialog.
     */
    protected static ArrayList<Bank> banksList= new ArrayList<>();
    /**
     * Public static input set before launch; every read in this class goes through it, so if it is
     * left at its empty default the screen and request carry the fields of an empty MandatesVo.
     */
    public static MandatesVo needToModifyMandates = new MandatesVo();

    @Override
    public int getView() {
        return R.layout.activity_modified_mandate_confirmation;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("upimandateconfirmation");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {


        // Starts the chain bank list, then linked accounts; both replies come back asynchronously
        // through the listener callbacks, not here.
        fetchBankList();

        try {
            if (getIntent() != null) {
                // Generated once per screen load; reopening the screen yields a new id, but
                // retrying after a wrong PIN does not.
                merchatntTxnId = UPICheckSumGeneration.generate35digitRandomString();
                umn = needToModifyMandates.getUmn();
                mandateName = needToModifyMandates.getMandateName();
                expiry = "";
                // The fixed values set here (initiatedBy, ruleValue "Y", executeByPayeePSP "N",
                // empty expiry, refurl and rule) do not depend on the mandate.
                initiatedBy = "PAYER_INITIATED";
                refurl = "";
                validityStart =needToModifyMandates.getValidity_start();
                // Only the end date and the amount are taken from the intent; the start date,
                // rule, recurrence and remarks keep the mandate's existing values.
                validityEnd = getIntent().getStringExtra("validityEnd");
                amountRule = needToModifyMandates.getAmountRule();
                amount = getIntent().getStringExtra("amount");
                try {
                    // Double.parseDouble throws on a null extra as well as on text such as "abc";
                    // both are caught here and amountRuleValue stays at 0.0.
                    amountRuleValue = Double.parseDouble(amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rule = "";
                recurrence = needToModifyMandates.getRecurrencePattern();
                ruleValue = "Y";
                ruleType = needToModifyMandates.getRule_type();
                note = needToModifyMandates.getRemarks();
                executeByPayeePSP = "N";

                benfvpa.setName(needToModifyMandates.getPayeeAccountName());
                benfvpa.setNickname(needToModifyMandates.getPayeeAccountName());
                benfvpa.setVpa(needToModifyMandates.getPayeeVpa());
                beneaccount = gv.getSelectedUpiAccount();
            }
            // Inside the outer try, so an exception while filling the views is printed and the
            // listener below is still attached.
            setValuestoLayout();
        }catch (Exception e){
            e.printStackTrace();
        }



        // Set outside the try so the button works even if reading the mandate or filling the
        // layout failed.
        btnSendMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModifyMandateAlert();
            }
        });
    }

    /**
     * Parameters are positional, and the callers pass rule as frequency, recurrence as
     * recurrencePattern, ruleValue as blockFund, ruleType as purpose and note as remarks; so
     * blockFund is always "Y" and frequency is always empty here.
     */
    public void ModifyMandate(Account payeraccount, BeneVpa beneficiary, String merchantTxnId, String umn,
                               String mandateName, String expiry, String initiatedBy, String refUrl, String validityStartDate,
                               String validityEndDate, String amountRule, double amount, String frequency, String recurrencePattern,
                               String blockFund, String purpose, String remarks, String executeByPayeePSP) {
        // The progress dialog shown here is hidden by the branch numbered 72 in either callback,
        // or by the session-timeout check.
        showProgressDialog(getAppropriateLangText("LOADING"));
        // Registers this activity right before the call so the reply reaches this screen's
        // onSuccessResponse or onFailureResponse.
        OliveUpiManager.getInstance(this).setListener(this);
        // The amount goes out as text produced by formater from the double, not as the raw extra
        // string.
        OliveUpiManager.getInstance(this).modifyMandate(payeraccount, beneficiary,merchantTxnId,  umn,
                mandateName,  expiry,  initiatedBy,  refUrl,  validityStartDate,
                validityEndDate,  amountRule, formater.format(amount),  frequency,  recurrencePattern,
                blockFund,  purpose,  remarks,  executeByPayeePSP);

    }

    @Override
    public void findViews() {

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        contactheader = (CardView) findViewById(R.id.contactheader);
        tv_ensuretext = (CustomTextViewBold) findViewById(R.id.tv_ensuretext);
        tv_send_from = (CustomTextView) findViewById(R.id.tv_send_from);
        sender_upi_layout = (LinearLayout) findViewById(R.id.sender_upi_layout);
        tvSendervpa = (CustomTextView) findViewById(R.id.tvSendervpa);
        tv_send_to = (CustomTextView) findViewById(R.id.tv_send_to);
        llSelfPayBankDetails = (LinearLayout) findViewById(R.id.llSelfPayBankDetails);
        receiverBankIcon = (ImageView) findViewById(R.id.receiverBankIcon);
        llReceiverAccount = (LinearLayout) findViewById(R.id.llReceiverAccount);
        tvReceiverAccount = (CustomTextView) findViewById(R.id.tvReceiverAccount);
        llVpaLayout = (LinearLayout) findViewById(R.id.llVpaLayout);
        receiver_upi_layout = (LinearLayout) findViewById(R.id.receiver_upi_layout);
        tvReceiverName = (CustomTextView) findViewById(R.id.tvReceiverName);
        llVerifiedVpa = (LinearLayout) findViewById(R.id.llVerifiedVpa);
        verified_upi = (ImageView) findViewById(R.id.verified_upi);
        tvReceiverVpa = (CustomTextView) findViewById(R.id.tvReceiverVpa);
        etfromdatereports = (CustomTextView) findViewById(R.id.etfromdatereports);
        ettodatereports = (CustomTextView) findViewById(R.id.ettodatereports);
        tvamount = (CustomTextView) findViewById(R.id.tvamount);
        tvfrequency = (CustomTextView) findViewById(R.id.tvfrequency);
        tvDescription = (CustomTextView) findViewById(R.id.tvDescription);
        lldetailsConf = (LinearLayout) findViewById(R.id.lldetailsConf);
        confirmationimg = (ImageView) findViewById(R.id.confirmationimg);
        tvdetailsconfirmation = (CustomTextView) findViewById(R.id.tvdetailsconfirmation);
        llDurationlayout = (LinearLayout) findViewById(R.id.llDurationlayout);
        tvdurationconfirmation = (CustomTextView) findViewById(R.id.tvdurationconfirmation);
        btnSendMoney = (CustomAppCompatButton) findViewById(R.id.btnSendMoney);
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, mirroring onResume, where view_resumed runs after
        // super.onResume.
        view_paused();
        super.onPause();
        if(sa!=null)
            sa.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(ModifiedMandateConfirmation.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(ModifiedMandateConfirmation.this);
        if(sa!=null)
            sa.dismiss();
    }

    @Override
    public void onSuccessResponse(int api_number, Object response_data) {

        // A timed-out session ends handling here, after hiding the progress dialog so it does not
        // stay on screen.
        if (super.checkSessionTimeOut(response_data, this)) {
           hideProgressDialog();
            return;
        }
        // Reply to the modify request: "00" opens the status page as a success, "ZM" offers a PIN
        // retry on this screen, "Z6" offers a PIN reset, and any other code opens the status page
        // as a failure.
        if(api_number == 72)
        {
            // Hidden before parsing so every outcome below, including the exception path, leaves
            // no progress dialog behind.
            hideProgressDialog();
            try{
                Result<String> result = new Result<>();
                result = (Result<String>) response_data;
                String status = result.getCode();
                String statusMsg = result.getData();
                String statusMsgthree = result.getResult();


                // A null code throws here and lands in the catch, which reports failure just like
                // an unknown code.
                if (status.equalsIgnoreCase("00")) {
                    Intent ii = new Intent(ModifiedMandateConfirmation.this, UPITransactionStatusPage.class);
                    ii.putExtra("receiverVpa", needToModifyMandates.getPayeeVpa());
                    ii.putExtra("receiverName", needToModifyMandates.getPayeeAccountName());
                    // The status page receives the original amount extra text, not the formatted
                    // value that was sent.
                    ii.putExtra("amountReceived", amount);
                    ii.putExtra("isSuccess", true);
                    startActivity(ii);
                }else if(status.equalsIgnoreCase("ZM")){
                    // Stays on this screen; the dialog's confirm resends the same stored
                    // parameters.
                    incorrectRetryPIN(statusMsgthree);
                }else if(status.equalsIgnoreCase("Z6")){
                    resetupipindialog(ModifiedMandateConfirmation.this, getAppropriateLangText("upiresetpin"),statusMsgthree);
                }else {
                    Intent ii = new Intent(ModifiedMandateConfirmation.this, UPITransactionStatusPage.class);
                    ii.putExtra("receiverVpa", needToModifyMandates.getPayeeVpa());
                    ii.putExtra("receiverName", needToModifyMandates.getPayeeAccountName());
                    ii.putExtra("amountReceived", amount);
                    ii.putExtra("isSuccess", false);
                    startActivity(ii);
                }


            }catch (Exception e){
                Intent ii = new Intent(ModifiedMandateConfirmation.this, UPITransactionStatusPage.class);
                ii.putExtra("receiverVpa", needToModifyMandates.getPayeeVpa());
                ii.putExtra("receiverName", needToModifyMandates.getPayeeAccountName());
                ii.putExtra("amountReceived", amount);
                ii.putExtra("isSuccess", false);
                startActivity(ii);
            }


        }else if (api_number == 54) {
            // Clearing before adding keeps a repeated response from duplicating accounts in
            // mBankModel. The UPI manager hands the accounts over as the list itself, not a
            // Result; a failed fetch arrives through onFailureResponse.
            try{
                        ArrayList<CustomerBankAccounts> bankmodel = (ArrayList<CustomerBankAccounts>) response_data;
                        mBankModel.clear();
                        // Each CustomerBankAccounts entry can hold several accounts, all added to
                        // one flat list: entries holding 2 and 1 accounts give mBankModel 3
                        // entries.
                        for (CustomerBankAccounts i : bankmodel) {
                            mBankModel.addAll(i.getAccounts());
                        }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else if (api_number == 21){
            try{
                Result<ArrayList<Bank>> result = new Result<>();
                 result = (Result<ArrayList<Bank>>) response_data;
                String status = result.getCode();
                String statusMsgthree = result.getResult();

                if (status.equalsIgnoreCase("00")) {
                   ArrayList<Bank> bankss = (ArrayList<Bank>) result.getData();
                    banksList = bankss;
                    gv.setBanksList(banksList);
                    fetchLinkedBankAccounts();
                } else {
                    // The alert text is the result's message field, shown under the localized
                    // "oops" title.
                    pop.showAlert(this, getAppropriateLangText("oops"), statusMsgthree, false);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            } else {
               hideProgressDialog();
            }
    }

    @Override
    public void onFailureResponse(int api_number, Object response_data) {

        // Same session check as the success path, before any branch reads the reply.
        if (super.checkSessionTimeOut(response_data, this)) {
            hideProgressDialog();
            return;
        }

        // Routed exactly like the success callback, so a failure reply that still carries "00"
        // opens the status page as a success.
        if(api_number == 72)
        {
            hideProgressDialog();
            try{
                Result<String> result = new Result<>();
                result = (Result<String>) response_data;
                String status = result.getCode();
                String statusMsg = result.getData();
                String statusMsgthree = result.getResult();


                if (status.equalsIgnoreCase("00")) {
                    Intent ii = new Intent(ModifiedMandateConfirmation.this, UPITransactionStatusPage.class);
                    ii.putExtra("receiverVpa", needToModifyMandates.getPayeeVpa());
                    ii.putExtra("receiverName", needToModifyMandates.getPayeeAccountName());
                    ii.putExtra("amountReceived", amount);
                    ii.putExtra("isSuccess", true);
                    startActivity(ii);
                }else if(status.equalsIgnoreCase("ZM")){
                    incorrectRetryPIN(statusMsgthree);
                }else if(status.equalsIgnoreCase("Z6")){
                    resetupipindialog(ModifiedMandateConfirmation.this, getAppropriateLangText("upiresetpin"),statusMsgthree);
                }else {
                    Intent ii = new Intent(ModifiedMandateConfirmation.this, UPITransactionStatusPage.class);
                    ii.putExtra("receiverVpa", needToModifyMandates.getPayeeVpa());
                    ii.putExtra("receiverName", needToModifyMandates.getPayeeAccountName());
                    ii.putExtra("amountReceived", amount);
                    ii.putExtra("isSuccess", false);
                    startActivity(ii);
                }


            }catch (Exception e){
                Intent ii = new Intent(ModifiedMandateConfirmation.this, UPITransactionStatusPage.class);
                ii.putExtra("receiverVpa", needToModifyMandates.getPayeeVpa());
                ii.putExtra("receiverName", needToModifyMandates.getPayeeAccountName());
                ii.putExtra("amountReceived", amount);
                ii.putExtra("isSuccess", false);
                startActivity(ii);
            }


        } else if (api_number == 54) {
                // Here the reply is read as a Result first, and its code decides between refilling
                // mBankModel and showing the result message in an alert.
                try{
                    Result<String> result = new Result<>();
                    result = (Result<String>) response_data;
                    String status = result.getCode();
                    String statusMsg = result.getData();
                    String statusMsgthree = result.getResult();

                    if (status.equalsIgnoreCase("00")) {
                        ArrayList<CustomerBankAccounts> bankmodel = (ArrayList<CustomerBankAccounts>) response_data;
                        mBankModel.clear();
                        for (CustomerBankAccounts i : bankmodel) {
                            mBankModel.addAll(i.getAccounts());
                        }
                    } else {
                        pop.showAlert(this, getAppropriateLangText("oops"), statusMsgthree, false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else if (api_number == 21){
            try{
                Result<ArrayList<Bank>> result = new Result<>();
                result = (Result<ArrayList<Bank>>) response_data;
                String status = result.getCode();
                String statusMsg = (String) (Object) result.getData();
                String statusMsgthree = result.getResult();

                if (status.equalsIgnoreCase("00")) {
                    ArrayList<Bank> bankss = (ArrayList<Bank>) result.getData();
                    banksList = bankss;
                    gv.setBanksList(banksList);
                    fetchLinkedBankAccounts();
                } else {
                    pop.showAlert(this, getAppropriateLangText("oops"), statusMsgthree, false);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        } else{
            hideProgressDialog();
        }
    }

    /**
     * Confirming calls ModifyMandate with the same fields as the first attempt, so the request is
     * sent again with the same transaction id.
     */
    public void incorrectRetryPIN(String msg){
        new SweetAlertDialog(ModifiedMandateConfirmation.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("incorrectpin"))
                .setContentText(msg)
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("upiretry"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        ModifyMandate(beneaccount,benfvpa,merchatntTxnId,umn,mandateName,expiry,initiatedBy,refurl,
                                validityStart,validityEnd,amountRule,amountRuleValue,rule,recurrence,ruleValue,ruleType,note,executeByPayeePSP);

                    }
                }).show();
    }

    @Override
    public void resetupipindialog(final Context mcntx, String title,String statusmsg){

        new SweetAlertDialog(mcntx, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)

                .setContentText(statusmsg)
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("resetUpiPin"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        Intent intent = new Intent(mcntx, ShowUPILinkedBankAccounts.class);
                        ShowUPILinkedBankAccounts.mBankModel = mBankModel;
                        ShowUPILinkedBankAccounts.banksList = banksList;
                        // The extra holds the context's string form, built by concatenation with
                        // an empty string.
                        intent.putExtra("activity",""+mcntx);
                        Toast.makeText(mcntx, "Reset your UPI PIN by clicking on Reset Option", Toast.LENGTH_LONG).show();
                        startActivity(intent);
                    }
                })
                .show();
    }


    /**
     * Only the confirm button sends the request; cancel closes without calling ModifyMandate.
     */
    public void ModifyMandateAlert(){
        new SweetAlertDialog(ModifiedMandateConfirmation.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("areYouSure"))
                .setContentText(getAppropriateLangText("mandatemodifytext"))
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        ModifyMandate(beneaccount,benfvpa,merchatntTxnId,umn,mandateName,expiry,initiatedBy,refurl,
                                validityStart,validityEnd,amountRule,amountRuleValue,rule,recurrence,ruleValue,ruleType,note,executeByPayeePSP);

                    }
                }).show();
    }


    /**
     * Fills the screen from the same fields the request uses. Each date is converted from ddMMyyyy
     * to dd-MM-yyyy text before display, and the amount is parsed again here, so an unparsable
     * amount is shown as the formatted value of 0.0.
     */
    public void setValuestoLayout() {
        try {
            amountValue = Double.parseDouble(amount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvSendervpa.setText(needToModifyMandates.getPayerVpa());
        tvReceiverName.setText(needToModifyMandates.getPayeeAccountName());
        tvReceiverVpa.setText(needToModifyMandates.getPayeeVpa());
        // validityStart comes from the mandate and validityEnd from the intent, so the two dates
        // can have different sources but must share the ddMMyyyy format.
        etfromdatereports.setText("From Date: " + pop.convertDateFormat(validityStart,"ddMMyyyy", "dd-MM-yyyy"));
        ettodatereports.setText("To Date: " + pop.convertDateFormat(validityEnd,"ddMMyyyy", "dd-MM-yyyy"));
        tvamount.setText("Amount: \u20b9 " + formater.format(amountValue));
        tvfrequency.setText("Frequency: " + recurrence);
        tvDescription.setText("Description: " + note);
        tv_ensuretext.setText(getAppropriateLangText("upimandateconfirmationtext"));
        // The localized template takes the converted start and end dates as its two arguments.
        tvdetailsconfirmation.setText(getAppropriateLangText("mandatedurationconfirmtext",pop.convertDateFormat(validityStart,"ddMMyyyy", "dd-MM-yyyy"),pop.convertDateFormat(validityEnd,"ddMMyyyy", "dd-MM-yyyy")));
        // This template takes three arguments in order: formatted amount, start date, end date.
        tvdurationconfirmation.setText(getAppropriateLangText("mandateconfirmationamount",formater.format(amountValue),pop.convertDateFormat(validityStart,"ddMMyyyy", "dd-MM-yyyy"),pop.convertDateFormat(validityEnd,"ddMMyyyy", "dd-MM-yyyy")));
        btnSendMoney.setText(getAppropriateLangText("upimandatemodifydetails"));
    }

    /**
     * Only triggers the request; the banks arrive in the reply numbered 21.
     */
    private void fetchBankList() {
        OliveUpiManager.getInstance(this).fetchListBanks();
    }

    /**
     * Called only after a successful bank list reply; the accounts arrive in the reply numbered
     * 54.
     */
    private void fetchLinkedBankAccounts() {
        OliveUpiManager.getInstance(this).fetchMyAccounts();
    }

}
