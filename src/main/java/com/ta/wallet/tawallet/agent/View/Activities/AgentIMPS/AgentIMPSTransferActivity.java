/*
 * Collects the beneficiary account, bank, IFSC, amount and optional mobile number for an agent
 * IMPS transfer, then runs field checks and limit checks before any network call. When the checks
 * pass, requestCharges asks the server for the charges, and showConfirmation shows the amount,
 * charges and payable total. ConfirmTransferListener then checks the wallet balance and may ask
 * for a TPIN through TpinConfirmListener. It ends in requestTransfer. The tpin field is shared
 * across these steps: it is written by the TPIN listener and read when the transfer request is
 * built.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.TransactionCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.Model.UserLimits;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.VerifyPAN;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AgentIMPSTransferActivity extends AgentBaseActivity {

    TextInputEditText accountEditText;
    TextInputEditText bankEditText;
    TextInputEditText ifscEditText;
    TextInputEditText amountEditText;
    TextInputEditText mobileEditText;
    TextView noteTextView;
    TextView limitsTextView;
    Button payButton;
    TextInputLayout accountLayout;
    TextInputLayout bankLayout;
    TextInputLayout ifscLayout;
    TextInputLayout amountLayout;
    TextInputLayout mobileLayout;


    /**
     * Read only by withinTransferLimits and checkPanRequirement. Both wrap their reads in a try,
     * so a null object or unparsable text leaves them returning true.
     */
    private UserLimits userLimits;
    /**
     * Each time showLimits runs, every entry is title-cased and trimmed in place before the list
     * dialog is built.
     */
    private String[] limitMessages;
    /**
     * amountFixed comes from the "Amount" extra and is added to the entered amount for the 100000
     * check. billerCode holds gv.getTransferredAmount() and is added for the 25000 PAN check. tpin
     * starts empty and is filled by TpinConfirmListener just before requestTransfer sends it.
     */
    String amountFixed, billerId, billerCode, tpin = "";

    /**
     * Only the account number, bank name and IFSC are written into the form by findViews.
     */
    String prefillAccountNumber, prefillBankName, prefillIfsc, prefillName;


    @Override
    public void intializeEditableFields() {

    }

    /**
     * Every validator and request builder below reads these views, so they must be bound here
     * first.
     */
    @Override
    public void findViews() {
        accountLayout = (TextInputLayout) findViewById(R.id.textInputLayoutAcNo);
        bankLayout = (TextInputLayout) findViewById(R.id.textInputLayoutBank);
        ifscLayout = (TextInputLayout) findViewById(R.id.textInputLayoutIfsc);
        amountLayout = (TextInputLayout) findViewById(R.id.textInputLayoutAmount);
        mobileLayout = (TextInputLayout) findViewById(R.id.textInputLayoutMobileNum);
        accountEditText = (TextInputEditText) findViewById(R.id.editTextAcNo);
        bankEditText = (TextInputEditText) findViewById(R.id.editTextBank);
        ifscEditText = (TextInputEditText) findViewById(R.id.editTextIFSC);
        amountEditText = (TextInputEditText) findViewById(R.id.editTextAmount);
        mobileEditText = (TextInputEditText) findViewById(R.id.editTextMobileNum);
        noteTextView = (TextView) findViewById(R.id.textViewNote);
        limitsTextView = (TextView) findViewById(R.id.textViewLimits);
        payButton = (Button) findViewById(R.id.buttonPay);

        // A missing extra gives null. A null amountFixed makes the parse in validateTransferLimit
        // fail, which leaves that check passing.
        prefillAccountNumber = getIntent().getStringExtra("AccountNumber");
        prefillBankName = getIntent().getStringExtra("Bankname");
        prefillIfsc = getIntent().getStringExtra("Ifsc");
        prefillName = getIntent().getStringExtra("Name");
        amountFixed = getIntent().getStringExtra("Amount");
        // Both values are read from the shared gv state once, when the views are set up, and are
        // not refreshed afterwards.
        billerCode = gv.getTransferredAmount();
        billerId = gv.getPanVerified();

        accountEditText.setText(prefillAccountNumber);
        bankEditText.setText(prefillBankName);
        ifscEditText.setText(prefillIfsc);
    }

    @Override
    public int getView() {
        return R.layout.activity_agent_impstransfer;
    }

    @Override
    public void activityLoaded() {
        // The limits text view is not wired here; its click reaches limits() through the @OnClick
        // binding.
        payButton.setOnClickListener(view -> onPayClicked());

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("agentimps");
    }

    /**
     * Any non-empty string passes; there is no length or digit check beyond that.
     */
    private boolean isAccNumValid(String accountNumber) {
        if (accountNumber.isEmpty()) {
            return false;
        }
        if (accountNumber.length() >= 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * All field validators share one pattern. On failure they set the layout's error text, focus
     * the field and return false. On success they clear the error with setErrorEnabled(false).
     */
    private boolean validateBankAccNum() {
        if (!isAccNumValid(accountEditText.getText().toString())) {
            accountLayout.setError(getString(R.string.enterValidAccNo));
            accountEditText.requestFocus();
            return false;
        } else {
            accountLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateBankName() {
        if (TextUtils.isEmpty(bankEditText.getText().toString())) {
            bankLayout.setError(getString(R.string.plCorrectBankName));
            bankEditText.requestFocus();
            return false;
        } else {
            bankLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateIFSC() {
        if (TextUtils.isEmpty(ifscEditText.getText().toString())) {
            ifscLayout.setError(getString(R.string.enterValidIFSCNo));
            ifscEditText.requestFocus();
            return false;
        } else {
            ifscLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateAmount() {
        String amt = amountEditText.getText().toString();
        // "." is rejected before parseDouble, which would throw on it. Text such as "0" or "0.00"
        // parses to zero and is rejected too.
        if (amt.isEmpty() || amt.equalsIgnoreCase(".") || Double.parseDouble(amt) == 0) {
            amountLayout.setError(getString(R.string.enterValidAmount));
            amountEditText.requestFocus();
            return false;
        } else {
            amountLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateMobile() {
        String mobile = mobileEditText.getText().toString();
        // The mobile number is optional, so an empty field passes at once.
        if (mobile.isEmpty()) {
            return true;
        }

        // For example, "9876543210" passes. "5876543210" has ten digits but fails the
        // leading-digit rule. "98765" fails in the length branch below.
        if (mobile.length() == 10) {
            if (!mobile.matches("^[6789]\\d{9}$")) {
                mobileLayout.setError(getString(R.string.valid_mobile_text));
                mobileEditText.requestFocus();
                return false;
            } else {
                mobileLayout.setErrorEnabled(false);
            }
        } else {
            if (!mobile.isEmpty()) {
                mobileLayout.setError(getString(R.string.valid_mobile_text));
                mobileEditText.requestFocus();
                return false;
            }
        }
        return true;
    }

    private boolean validateTransferLimit() {
        double finalAmountTransaction = 0;
        try {
            // Example: 60000 entered plus an amountFixed of 50000 gives 110000, which is above
            // 100000 and shows the limit dialog. If either parse fails, the total stays 0 and the
            // check passes.
            finalAmountTransaction = Double.parseDouble(amountEditText.getText().toString()) + Double.parseDouble(amountFixed);

        } catch (Exception e) {
            e.printStackTrace();
        }


        if (finalAmountTransaction > 100000) {

            pop.showErrorDialog(this, "Your Transfer Limit exceded", "");
            return false;
        }

        return true;
    }

    private boolean validateCustomerLimit() {
        double finalAmountTransaction = 0;
        try {
            // Example: 5000 entered plus a billerCode of 20000 gives exactly 25000, which meets
            // the >= test. If gv.getPanVerified() is "false", the PAN dialog is shown and payment
            // stops.
            finalAmountTransaction = Double.parseDouble(amountEditText.getText().toString()) + Double.parseDouble(billerCode);

        } catch (Exception e) {
            e.printStackTrace();
        }


        if (finalAmountTransaction >= 25000) {
            if (gv.getPanVerified().equalsIgnoreCase("false")) {
                showPanVerificationRequired();
                return false;
            }
        }

        return true;
    }

    /**
     * Called from the binding class's debouncing click listener on the limits text view.
     */
    @OnClick(R.id.textViewLimits)
    public void limits() {
        showLimits();
    }

    private void showLimits() {

        try {
            // Rewrites the array in place. A null array throws inside the try, so no dialog
            // appears.
            for (int i = 0; i < limitMessages.length; i++) {
                limitMessages[i] = MaterialColors.toTitleCase(limitMessages[i]).trim();
            }
            Dialog dialog = buildLimitsDialog(limitMessages);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The limits are shown as list items with no buttons; tapping any item just dismisses the
     * dialog.
     */
    public Dialog buildLimitsDialog(String[] messages) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.walletLimit)
                .setItems(messages, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        return builder.create();
    }


    /**
     * Returns false when the available monthly or daily amount is below the entered amount, or
     * when the remaining daily count is not positive. A null or empty limit string counts as 0, so
     * it fails for any positive amount. Example: month 50000, day 10000, count 2 and an amount of
     * 15000 fail on the daily limit. Any exception leaves the result true.
     */
    private boolean withinTransferLimits() {
        boolean withinLimit = true;
        try {
            Double monthlyLimit = 0.0, dailyLimit = 0.0;
            int dailyTimesLimit = 0;
            if (userLimits.getAvailableMonthTransfer() != null) {
                monthlyLimit = userLimits.getAvailableMonthTransfer().isEmpty() ? 0 : Double.parseDouble(userLimits.getAvailableMonthTransfer());
            }
            if (userLimits.getAvailableDayTransfer() != null) {
                dailyLimit = userLimits.getAvailableDayTransfer().isEmpty() ? 0 : Double.parseDouble(userLimits.getAvailableDayTransfer());
            }
            if (userLimits.getAvailableDayTransferLimitCount() != null) {
                dailyTimesLimit = userLimits.getAvailableDayTransferLimitCount().isEmpty() ? 0 : Integer.parseInt(userLimits.getAvailableDayTransferLimitCount());
            }
            if (monthlyLimit >= Double.parseDouble(amountEditText.getText().toString()) && dailyLimit >= Double.parseDouble(amountEditText.getText().toString()) && dailyTimesLimit > 0) {

            } else {
                withinLimit = false;
            }
        } catch (Exception e) {

        }

        return withinLimit;
    }


    /**
     * Adds the customer's monthly and unregistered monthly transfers to the entered amount.
     * Example: 15000 + 5000 + 5000 = 25000 reaches the threshold. The PAN dialog then appears only
     * if the stored PAN flag is "0". Any exception leaves the result true.
     */
    private boolean checkPanRequirement() {
        boolean withinLimit = true;
        try {
            Double customerMonthly = 0.0, customerUnRegMonth = 0.0;


            if (userLimits.getCustomerMonthTransfer() != null) {
                customerMonthly = userLimits.getCustomerMonthTransfer().isEmpty() ? 0 : Double.parseDouble(userLimits.getCustomerMonthTransfer());
            }
            if (userLimits.getCustomerUnRegMonthTransfer() != null) {
                customerUnRegMonth = userLimits.getCustomerUnRegMonthTransfer().isEmpty() ? 0 : Double.parseDouble(userLimits.getCustomerUnRegMonthTransfer());
            }
            if ((customerMonthly + customerUnRegMonth) + Double.parseDouble(amountEditText.getText().toString()) >= 25000) {

                if (getStaticDataBaseContent().getIsPanVerified().equalsIgnoreCase("0")) {
                    showPanVerificationRequired();
                    withinLimit = false;
                }

            }
        } catch (Exception e) {

        }

        return withinLimit;
    }

    /**
     * "Later" only dismisses the dialog. Confirm opens VerifyPAN on top of this screen, so the
     * form stays filled when the user comes back.
     */
    private void showPanVerificationRequired() {
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(pop.getLocalizedString("oops", this))
                .setContentText(pop.getLocalizedString("agentPanMandateToTransfer", this))
                .setCancelText("Later")
                .setConfirmText(pop.getLocalizedString("verifyPan", this))
                .showCancelButton(true)
                .setCancelClickListener(null)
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
                        Intent verifyPAN = new Intent(AgentIMPSTransferActivity.this, VerifyPAN.class);//Agent PAN
                        startActivity(verifyPAN);
                    }
                })
                .show();
    }

    /**
     * The confirm button reopens the same limits list that the limits text view shows.
     */
    private void showLimitsExceededDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(pop.getLocalizedString("oops", this))
                .setContentText(pop.getLocalizedString("checkLimitsAndTryAgain", this))
                .setCancelText("Later")
                .setConfirmText(pop.getLocalizedString("limitsCheck", this))
                .showCancelButton(true)
                .setCancelClickListener(null)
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
                        showLimits();
                    }
                })
                .show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one field shows an error
     * and takes focus at a time. The customer and transfer limit checks follow the field checks,
     * because they parse the amount that validateAmount has already vetted.
     */
    public void onPayClicked() {
        if (!validateBankAccNum()) {
            return;
        }

        if (!validateBankName()) {
            return;
        }

        if (!validateIFSC()) {
            return;
        }

        if (!validateAmount()) {
            return;
        }

        if (!validateMobile()) {
            return;
        }

        if (!validateCustomerLimit()) {
            return;
        }

        if (!validateTransferLimit()) {
            return;
        }

        String accountNumber = accountEditText.getText().toString();
        String ifsc = ifscEditText.getText().toString();
        Double amount = Double.parseDouble(amountEditText.getText().toString());

        String mobile = mobileEditText.getText().toString();
        // The entered mobile number is saved in the shared gv state before any request is made.
        gv.setTransferMobileNumber(mobile);

        pop.hideKeyboard(this, amountEditText);

        // The PAN requirement is checked only when the wallet limits allow the amount; otherwise
        // the limits-exceeded dialog offers the limits list.
        if (withinTransferLimits()) {
            if (!checkPanRequirement()) {
                return;
            }
            requestCharges(amount, accountNumber, ifsc);
        } else {
            showLimitsExceededDialog();
        }
    }

    /**
     * Builds a Get_IMPS_Charges XML request, sends it, and on success turns the reply into a
     * confirmation dialog. The account number and IFSC are only carried through to
     * showConfirmation; they are not part of this request.
     */
    public void requestCharges(final double amount, final String accountNumber, final String ifsc) {

        // getFullyFormedDoc supplies the document, and the request elements are appended under TA
        // in the order below.
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Get_IMPS_Charges");

        Element machineID = doc.createElement("Machine_Id");
        machineID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineID);

        Element mobileNo = doc.createElement("Mobile_num");
        mobileNo.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNo);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element e_Amount = doc.createElement("Amount");
        // String.valueOf on a double always has a decimal part, so an entry of 1000 is sent as
        // "1000.0".
        e_Amount.appendChild(doc.createTextNode(String.valueOf(amount)));
        TA.appendChild(e_Amount);

        Element walletType = doc.createElement("WalletType");
        walletType.appendChild(doc.createTextNode(gv.getWalletType()));
        TA.appendChild(walletType);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequest(finalRequest, normalRequest, this).setResponseListener((response, responseCode, processType) -> {

            try {
                // A four-character responseCode is treated as success. Any other length shows the
                // server's "Message" text.
                if (responseCode.length() == 4) {
                    JSONObject chargesResponse = new JSONObject(response);
                    String gstChargeString = chargesResponse.getString("GuidelineCharges");
                    String gstAmountString = chargesResponse.getString("ServiceTax");

                    Double gstCharge = Double.parseDouble(gstChargeString);
                    Double gstAmount = Double.parseDouble(gstAmountString);
                    double startamount = amount;
                    // Example: an amount of 1000 with GuidelineCharges "5" gives 1005. Adding
                    // ServiceTax "0.9" then gives a payable amount of 1005.9.
                    Double notPayable = startamount + gstCharge;
                    Double payableAmount = (notPayable + gstAmount);

                    // The raw charge strings are passed for display, while the computed total
                    // becomes the payable amount that is checked against the balance later.
                    showConfirmation(gstChargeString, gstAmountString, startamount, payableAmount, accountNumber, ifsc);

                } else {
                    JSONObject chargesResponse = new JSONObject(response);
                    Toast.makeText(AgentIMPSTransferActivity.this, chargesResponse.getString("Message"), Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A bad JSON body, a missing key or a non-numeric charge all end here with the
                // try-later toast.
                Toast.makeText(this, R.string.try_later, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void showConfirmation(final String gstChargeString, final String gstAmountString, final double amount, final double payableAmount, final String accountNumber, final String ifsc) {

        // Amounts are shown as raw doubles. The confirm button passes payableAmount as the net
        // payable and amount as the transfer amount to ConfirmTransferListener, which does the
        // balance and TPIN checks.
        new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("Are You Sure?")
                .setCustomImage(R.drawable.ta_logo)
                .setContentText("\nTransfer Amount: ₹" + amount +
                        "\nCharges: " + gstChargeString +
                        "\nGST: " + gstAmountString +
                        "\nNet Payable Amount: " + "\n" + payableAmount + "\n" + "\n")
                .setCancelText("Cancel")
                .setConfirmText("Yes,do it!")
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new ConfirmTransferListener(this,payableAmount,accountNumber,ifsc,amount))
                .show();
    }

    /**
     * Builds and sends an IMPS_Transfer request. The Amount element carries the amount parameter,
     * and the receiver mobile and MMID come from gv, not from the form.
     */
    public void requestTransfer(final double netPayable, final String accountNumber, final String ifsc, final double amount) {

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "IMPS_Transfer");

        Element machineID = doc.createElement("Machine_Id");
        machineID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineID);

        Element mobileNo = doc.createElement("Mobile_num");
        mobileNo.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNo);

        Element ifscCode = doc.createElement("IFSC_Code");
        ifscCode.appendChild(doc.createTextNode(ifsc));
        TA.appendChild(ifscCode);

        Element accountNo = doc.createElement("Account_Number");
        accountNo.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(accountNo);

        Element receiverMobile = doc.createElement("Rec_Mobile_Num");
        receiverMobile.appendChild(doc.createTextNode(gv.getReceiverMobileNumber()));
        TA.appendChild(receiverMobile);

        Element receiverMmid = doc.createElement("Rec_MMID");
        receiverMmid.appendChild(doc.createTextNode(gv.getReceiverMmid()));
        TA.appendChild(receiverMmid);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        Element e_Amount = doc.createElement("Amount");
        e_Amount.appendChild(doc.createTextNode("" + amount));
        TA.appendChild(e_Amount);

        Element location = doc.createElement("Location");
        location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(location);

        Element narration = doc.createElement("Narration");
        narration.appendChild(doc.createTextNode("IMPS"));
        TA.appendChild(narration);

        Element orderId = doc.createElement("Order_Id");
        // A fresh order id is generated on every call, so each attempt is sent as a separate
        // order.
        orderId.appendChild(doc.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(orderId);

        Element tpinElement = doc.createElement("TPIN");
        // Holds the value from the last TpinConfirmListener entry, or "" if no TPIN was asked for
        // in this activity.
        tpinElement.appendChild(doc.createTextNode(tpin));
        TA.appendChild(tpinElement);

        Element customerMobile = doc.createElement("CustomerMobile");
        // CustomerMobile and PAN are always sent empty from this screen.
        customerMobile.appendChild(doc.createTextNode(""));
        TA.appendChild(customerMobile);

        Element pan = doc.createElement("PAN");
        pan.appendChild(doc.createTextNode(""));
        TA.appendChild(pan);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        new TransactionCallBackRequest(finalRequest, normalRequest, this, Boolean.TRUE).setResponseListener((response, responseCode, processType) -> {

            try {
                JSONObject transferResponse = new JSONObject(response);
                // The success test is the same four-character rule used for charges. A longer
                // responseCode shows the server message in an error dialog.
                if (responseCode.length() == 4) {
                    // On success, the navigator is run and a success dialog leading to
                    // MainActivity is shown. A responseCode shorter than four characters shows
                    // nothing, and exceptions are only logged.
                    new ActivityNavigator().execute(12, AgentIMPSTransferActivity.this);
                    String message = transferResponse.getString("Message");
                    pop.showSuccessDialog(this, getAppropriateLangText("success"), message, MainActivity.class, false);
                } else if (responseCode.length() > 4) {
                    String message = transferResponse.getString("Message");
                    pop.showErrorDialog(this, getAppropriateLangText("oops"), message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
