/*
 * Drives an IMPS bank transfer for an agent: choosing a beneficiary, entering transfer details,
 * reviewing a charges summary, then a load-money request confirmed by OTP and finally by TPIN.
 * Fragments report each step back through the listener interfaces this activity implements. The
 * activity then swaps fragments in one container or shows the charges dialog. Once the user
 * proceeds, transfer details go into gv and the total charges are checked against the balance. Two
 * XML requests then follow in order: the load-money request returns a UniqueID, and the
 * verification request sends that id with the OTP and the same order id, after which the TPIN
 * prompt opens.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.fundtransfer.adapter.BeneficiaryAdapter;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.AddBeneficiaryIMPSFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.IMPSChargesFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BeneficiariesData;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment.IMPS_CoOp_TransferFragment;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment.ImpsBeneficiaryFragment;

import java.util.HashMap;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class IMPS_MainActivity extends AgentBaseActivity implements BeneficiaryAdapter.OnBeneficiarySelectedListener, ImpsBeneficiaryFragment.Interaction, IMPS_CoOp_TransferFragment.ImpsChargeListener, IMPSChargesFragment.OnProceedListener {

    FrameLayout containerFrame;
    FragmentTransaction transaction;
    Fragment currentFragment;
    private SweetAlertDialog alertDialog;
    /**
     * Filled from gv in activityLoaded. Both request builders read the bank customer id, account
     * number, group id and IFSC from it, so it must be loaded before onProceed runs.
     */
    HashMap<String,String> customerDetails;
    /**
     * Holds the total charges saved in onProceed and carries them to the TPIN step after OTP
     * verification succeeds.
     */
    double amount;
    /**
     * Begins the transaction that onCreate commits for the first fragment; later steps open their
     * own transactions.
     */
    public IMPS_MainActivity() {
        transaction = getSupportFragmentManager().beginTransaction();
        currentFragment=null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first fragment is added only on a fresh start, since the fragment manager restores
        // it after recreation.
        if (savedInstanceState == null) {

            currentFragment = ImpsBeneficiaryFragment.newInstance();
            transaction.add(R.id.container_fragment, (Fragment) currentFragment, "")
                    .commit();

        }
    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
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
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    public int getView() {
        return R.layout.activity_imps__main;
    }

    @Override
    public void activityLoaded() {
        customerDetails=gv.getCustomerDetails();
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getString(R.string.imps_bank_transfer);
    }

    @Override
    public void findViews() {
        containerFrame=findViewById(R.id.container_fragment);
    }

    @Override
    public void onBeneficiarySelected(BeneficiariesData beneficiary) {
        Toast.makeText(this, beneficiary.getBeneficiaryName(), Toast.LENGTH_LONG).show();
        // The transfer fragment is added to the back stack, so back returns to the beneficiary
        // list.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        IMPS_CoOp_TransferFragment imps_transferFragment = IMPS_CoOp_TransferFragment.newInstance(beneficiary);
        transaction.replace(R.id.container_fragment, imps_transferFragment)
                .addToBackStack(null).commit();
    }

    @Override
    public void onImpsChargesReady(String accountNumber, String ifscCode, double transferAmount, double totalCharges, String beneficiaryName, String mobileNumber, String mmid) {
       // The charges summary is shown as a dialog over the transfer fragment rather than replacing
       // it, so dismissing it leaves the transfer screen in place.
       IMPSChargesFragment dialogFragment= IMPSChargesFragment.newInstance(accountNumber,ifscCode,transferAmount,totalCharges,beneficiaryName,mobileNumber,mmid,"","");
            dialogFragment.show(getSupportFragmentManager(),dialogFragment.getTag());
    }



    @Override
    public void onProceed(String guidelineCharges, String serviceTax, double transferAmount, double totalCharges, String bankName, String accountNumber, String ifscCode, String mmid, String mobileNumber, boolean immediatePay) {

        // Stores the transfer details in gv for later steps. The order id set here comes from its
        // own generateOrderId call, separate from the one sendLoadMoneyRequest generates.
        gv.setServiceType("IMPS");
        gv.setAccountNumber(accountNumber);
        gv.setIfsc(ifscCode);
        gv.setBeneficiaryName(bankName);
        gv.setTransferTo("To Bank");
        gv.setBeneficiaryMobile(mobileNumber);
        gv.setBeneficiaryMmid(mmid);
        String orderId = pop.generateOrderId(this);
        gv.setOrderId(orderId);
        // Saved so that the success path of verifyLoadMoneyOtp can pass it to showTpinDialog.
        amount = totalCharges;
        validateBalance(totalCharges);

    }

    public void sendLoadMoneyRequest(double totalCharges) {

        // getFullyFormedDoc supplies the document and TA is the element each field is appended to;
        // the type attribute selects the request kind.
        Document getreloaddoc = getFullyFormedDoc();

        TA.setAttribute("type", "Kadamba_Loadmoneyrequest");

        Element Machine_Id = getreloaddoc.createElement("Machine_Id");
        Machine_Id.appendChild(getreloaddoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = getreloaddoc.createElement("Mobile_num");
        Mobile_num.appendChild(getreloaddoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = getreloaddoc.createElement("Session_Id");
        Session_Id.appendChild(getreloaddoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Order_Id = getreloaddoc.createElement("Order_Id");
        // A fresh order id is generated for this request and captured, so the OTP dialog and the
        // verification request send the same value.
        final String orderId = pop.generateOrderId(this);
        Order_Id.appendChild(getreloaddoc.createTextNode(orderId));
        TA.appendChild(Order_Id);

        Element customerId = getreloaddoc.createElement("CustomerId");
        customerId.appendChild(getreloaddoc.createTextNode(customerDetails.get("BankCBS_CustomerID")));
        TA.appendChild(customerId);

        Element accountNumber = getreloaddoc.createElement("Account_Number");
        accountNumber.appendChild(getreloaddoc.createTextNode(customerDetails.get("BankCBS_AccountNumber")));
        TA.appendChild(accountNumber);

        Element societyId = getreloaddoc.createElement("Society_Id");
        societyId.appendChild(getreloaddoc.createTextNode(customerDetails.get("CustomerGroupID")));
        TA.appendChild(societyId);

        Element societyIfsc = getreloaddoc.createElement("Society_IFSC");
        societyIfsc.appendChild(getreloaddoc.createTextNode(customerDetails.get("BankCBS_IFSC")));
        TA.appendChild(societyIfsc);

        // Inside this method, amount names this Element, which hides the activity's amount field.
        Element amount = getreloaddoc.createElement("Amount");
        // The double is converted by string concatenation, so 500 is sent as 500.0.
        amount.appendChild(getreloaddoc.createTextNode(totalCharges+""));
        TA.appendChild(amount);

        Element date = getreloaddoc.createElement("Date");
        date.appendChild(getreloaddoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String normalRequest = formNormalRequest(getreloaddoc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest callbackRequest = new VolleyCallBackRequest(finalRequest, normalRequest, IMPS_MainActivity.this);
        final String finalOrderId = orderId;
        callbackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // A four-character response code counts as success and leads to parsing
                    // UniqueID and opening the OTP dialog; a code of any other length shows the
                    // server's Message in an alert.
                    if (responseCode.length() == 4) {
                        JSONObject jsonObject = new JSONObject(response);
                        String uniqueID = jsonObject.getString("UniqueID");
                        // UniqueID is passed as the transactionOrderId that verifyLoadMoneyOtp
                        // later sends as TransactionOrder_Id.
                        showOtpDialog(uniqueID, getString(R.string.enter_otp), "", finalOrderId);

                    } else {
                        JSONObject errorJson = new JSONObject(response);
                        pop.showAlert(IMPS_MainActivity.this,getString(R.string.oops),errorJson.getString("Message"));

                    }
                } catch (Exception e) {
                    // A parse failure here is only logged and no alert is shown, unlike the
                    // verification handler.
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Sends the OTP for the pending load-money request. orderId must be the value sent in that
     * request and transactionOrderId the UniqueID it returned; both are carried through
     * showOtpDialog.
     */
    public void verifyLoadMoneyOtp(String otp, String transactionOrderId, String orderId) {

        Document getreloaddoc = getFullyFormedDoc();

        TA.setAttribute("type", "Kadamba_Loadmoneyrequest_Verification");

        Element Machine_Id = getreloaddoc.createElement("Machine_Id");
        Machine_Id.appendChild(getreloaddoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = getreloaddoc.createElement("Mobile_num");
        Mobile_num.appendChild(getreloaddoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = getreloaddoc.createElement("Session_Id");
        Session_Id.appendChild(getreloaddoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Order_Id = getreloaddoc.createElement("Order_Id");
        Order_Id.appendChild(getreloaddoc.createTextNode(orderId));
        TA.appendChild(Order_Id);

        Element accountNumber = getreloaddoc.createElement("Account_Number");
        accountNumber.appendChild(getreloaddoc.createTextNode(customerDetails.get("BankCBS_AccountNumber")));
        TA.appendChild(accountNumber);

        Element customerId = getreloaddoc.createElement("CustomerId");
        customerId.appendChild(getreloaddoc.createTextNode(customerDetails.get("BankCBS_CustomerID")));
        TA.appendChild(customerId);

        Element TransactionOrder_Id = getreloaddoc.createElement("TransactionOrder_Id");
        TransactionOrder_Id.appendChild(getreloaddoc.createTextNode(transactionOrderId));
        TA.appendChild(TransactionOrder_Id);

        Element OTP = getreloaddoc.createElement("OTP");
        OTP.appendChild(getreloaddoc.createTextNode(otp));
        TA.appendChild(OTP);

        Element societyId = getreloaddoc.createElement("Society_Id");
        societyId.appendChild(getreloaddoc.createTextNode(customerDetails.get("CustomerGroupID")));
        TA.appendChild(societyId);

        Element societyIfsc = getreloaddoc.createElement("Society_IFSC");
        societyIfsc.appendChild(getreloaddoc.createTextNode(customerDetails.get("BankCBS_IFSC")));
        TA.appendChild(societyIfsc);

        Element date = getreloaddoc.createElement("Date");
        date.appendChild(getreloaddoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String normalRequest = formNormalRequest(getreloaddoc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest callbackRequest = new VolleyCallBackRequest(finalRequest, normalRequest, IMPS_MainActivity.this);
        final String finalOrderId = orderId;
        callbackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // On a four-character code the flow moves to the TPIN prompt with the amount
                    // saved by onProceed.
                    if (responseCode.length() == 4) {
                        JSONObject jsonObject = new JSONObject(response);
                        showTpinDialog(false,amount);

                    } else {
                        JSONObject errorJson = new JSONObject(response);
                        // On failure the OTP dialog reopens with the same ids and the server's
                        // Message as the error, so the user can retry without a new load-money
                        // request.
                        showOtpDialog(transactionOrderId, getString(R.string.re_enter_otp), errorJson.getString("Message"),finalOrderId);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showAlert(IMPS_MainActivity.this, getString(R.string.oops), getString(R.string.something_wentwrong));
                }
            }
        });

    }

    /**
     * Builds the OTP prompt and stores it in alertDialog. re_enter_otp and OTPMessage go to
     * setInputFields, and the ids are forwarded to verifyLoadMoneyOtp only on a valid entry.
     */
    public void showOtpDialog(final String transactionOrderId, String re_enter_otp, String OTPMessage, final String orderId) {
        alertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        alertDialog.setTitleText(getString(R.string.enter_otp));
        alertDialog.setContentText(getString(R.string.enter_code_otp));
        alertDialog.setConfirmText(getString(R.string.submit));
        alertDialog.showCancelButton(true);
        alertDialog.setInputFields("", re_enter_otp, OTPMessage);
        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // Only an entry of exactly six characters with no dot is accepted. For example,
                // 123456 is sent for verification, while 12345 or 12.456 keeps the dialog open
                // with an error.
                if (sDialog.getInputLength() == 6 && !sDialog.getInputText().contains(".")) {

                    // Reads from the alertDialog field, which at this point is the dialog that was
                    // clicked, since each call to this method replaces it.
                    String otp = alertDialog.inputEditText.getText().toString();
                    verifyLoadMoneyOtp(otp, transactionOrderId, orderId);
                    sDialog.dismiss();

                } else {
                    sDialog.setErrorText(getString(R.string.enterValidTP));
                }
            }
        });
        alertDialog.show();
        // Error text is applied after show and only when a message was given, which happens on the
        // retry path from verifyLoadMoneyOtp.
        if (!OTPMessage.equalsIgnoreCase("")) {
            alertDialog.setErrorText(OTPMessage);

        }
    }

    public void showTpinDialog(final boolean ignoreCurrentBalance, double amountToTransfer) {
        double currentBalance = gv.getBalance();

        // The amount comes from gv.getTransactionAmount parsed as a double, so a non-numeric value
        // throws NumberFormatException here.
        pop.showTpinDialog(this, "Enter your 4 digit TPIN to proceed", 10, Double.parseDouble(gv.getTransactionAmount()), true, false);
    }

    public void showSuccessDialog() {
        SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        alertDialog.setTitleText(getString(R.string.success));
        alertDialog.setContentText(getString(R.string.transactionSuccess));
        // The dialog is not dismissible, so the only way out is the confirm button, which
        // dismisses it and then runs onBackPressed.
        alertDialog.setDismissible(false);
        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                onBackPressed();
            }

        });
        alertDialog.show();
    }


    @Override
    public void onAddBeneficiary() {
       FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AddBeneficiaryIMPSFragment addBeneficiaryIMPSFragment = AddBeneficiaryIMPSFragment.newInstance();
        // The add-beneficiary form is added to the back stack, so back returns to the beneficiary
        // list.
        transaction.replace(R.id.container_fragment, addBeneficiaryIMPSFragment)
                .addToBackStack(null).commit();
    }

    /**
     * Sets current service 12 on a new ActivityNavigator, then sends the load-money request only
     * if the amount fits within the balance from gv. Otherwise it shows the insufficient-balance
     * dialog with the shortfall rounded up to a whole unit.
     */
    private void validateBalance(double amountToTransfer) {
        ActivityNavigator navigator = new ActivityNavigator();
        navigator.setCurrentService(12, this);
        double currentBalance = gv.getBalance();
        if (amountToTransfer <= currentBalance) {
            sendLoadMoneyRequest(amountToTransfer);
        } else {
            // For example, an amount of 1050.25 against a balance of 1000 gives ceil(50.25) = 51.
            int i = (int) Math.ceil(amountToTransfer - currentBalance);
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getCurrency(), i);
        }
    }
}
