/*
 * Runs an agent's money transfer to a recipient identified by mobile number and MMID, from form
 * entry through server submission. A tap on the pay button calls onPayClicked, which runs the
 * local input and limit checks in a fixed order. It then calls fetchImpsCharges, whose server
 * reply feeds showChargesConfirmation, and that method checks the wallet balance and may collect a
 * TPIN before calling submitImpsTransfer. Both server requests are built the same way: fields are
 * appended to the inherited TA element of the document from getFullyFormedDoc, then passed through
 * formNormalRequest and formFinalRequest. The tpin field is the only state handed from the TPIN
 * dialog to the submit request.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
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

public class AgentMMIDTransferActivity extends AgentBaseActivity {

    TextInputLayout mobileLayout;
    TextInputLayout mmidLayout;
    TextInputLayout amountLayout;
    TextInputLayout customerMobileLayout;
    TextInputEditText mobileInput;
    TextInputEditText mmidInput;
    TextInputEditText amountInput;
    TextInputEditText customerMobileInput;
    TextView noteText;
    TextView limitsText;
    Button payButton;
    /**
     * tpin is written only by the TPIN dialog's confirm handler and read by submitImpsTransfer;
     * amount is the "Amount" intent extra that checkTransferCap adds to the entered amount;
     * pendingTotal is added to the entered amount by checkPanRequirement.
     */
    String tpin, accountNumber, bankName, ifsc, recipientName, amount, pendingTotal;
    /**
     * Read by checkPanVerification and checkTransferLimits; both treat any exception while reading
     * it as a pass.
     */
    private UserLimits userLimits;
    /**
     * Title-cased and trimmed in place by showLimits each time the limits list is shown.
     */
    private String[] limitMessages;

    @Override
    public int getView() {
        return R.layout.activity_agent_mmidtransfer;
    }

    @Override
    public void findViews() {
        mobileLayout = findViewById(R.id.textInputLayoutMobile);
        mmidLayout = findViewById(R.id.textInputLayoutMMID);
        amountLayout = findViewById(R.id.textInputLayoutAmount);
        customerMobileLayout = findViewById(R.id.textInputLayoutcustomermobilenum);
        mobileInput = findViewById(R.id.editTextMobile);
        mmidInput = findViewById(R.id.editTextMMID);
        amountInput = findViewById(R.id.editTextAmount);
        customerMobileInput = findViewById(R.id.editTextcustomermobilenum);
        noteText = findViewById(R.id.textViewNote);
        limitsText = findViewById(R.id.textViewLimits);
        payButton = findViewById(R.id.buttonPay);
        // The recipient fields are pre-filled from intent extras: the mobile box gets the
        // "AccountNumber" extra and the MMID box gets the "Ifsc" extra.
        accountNumber = getIntent().getStringExtra("AccountNumber");
        bankName = getIntent().getStringExtra("Bankname");
        ifsc = getIntent().getStringExtra("Ifsc");
        recipientName = getIntent().getStringExtra("Name");
        amount = getIntent().getStringExtra("Amount");
        // Taken from gv once, when the views are bound, so checkPanRequirement uses this stored
        // value for the rest of the screen's life.
        pendingTotal = gv.getTransferredTotal();

        mobileInput.setText(accountNumber);
        mmidInput.setText(ifsc);
    }

    /**
     * Asks the server for the charges on actualAmount and, on success, hands the charges, the tax
     * and the total payable to showChargesConfirmation. The mobile and mmid values are only passed
     * through so the confirmation can submit them later.
     */
    public void fetchImpsCharges(final double actualAmount, final String mobile, final String mmid) {
        Document fullyFormedDoc = getFullyFormedDoc();
        // The type attribute on TA selects the server operation; the child elements below become
        // the request fields.
        TA.setAttribute("type", "Get_IMPS_Charges");

        Element childElement = fullyFormedDoc.createElement("Machine_Id");
        childElement.appendChild(fullyFormedDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(childElement);
        childElement = fullyFormedDoc.createElement("Mobile_num");
        childElement.appendChild(fullyFormedDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(childElement);
        childElement = fullyFormedDoc.createElement("Session_Id");
        childElement.appendChild(fullyFormedDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(childElement);
        childElement = fullyFormedDoc.createElement("Amount");
        childElement.appendChild(fullyFormedDoc.createTextNode(String.valueOf(actualAmount)));
        TA.appendChild(childElement);
        childElement = fullyFormedDoc.createElement("WalletType");
        childElement.appendChild(fullyFormedDoc.createTextNode(gv.getWalletType()));
        TA.appendChild(childElement);
        childElement = fullyFormedDoc.createElement("Date");
        childElement.appendChild(fullyFormedDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(childElement);

        // The plain XML and the wrapped form from formFinalRequest are both passed to the request
        // object.
        String fetchImpsChargesXml = formNormalRequest(fullyFormedDoc);
        String fetchImpsChargesXmlEncrypted = formFinalRequest(fetchImpsChargesXml);

        new VolleyCallBackRequest(fetchImpsChargesXmlEncrypted, fetchImpsChargesXml, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    // A four-character response code is the success branch. Any other length shows
                    // the server's "Message" text, and a parse failure in either branch falls to
                    // the catch and shows the try_later toast.
                    if (responseCode.length() == 4) {

                        JSONObject responseObj = new JSONObject(response);
                        String guidelineCh = responseObj.getString("GuidelineCharges");
                        String serviceTax = responseObj.getString("ServiceTax");
                        // Charges and tax arrive as strings and are added to the transfer amount.
                        // For example, amount 1000 with GuidelineCharges "5" and ServiceTax "0.9"
                        // gives 1005 and then a payable of 1005.9.
                        double chargesAmount = Double.parseDouble(guidelineCh);
                        chargesAmount = chargesAmount + actualAmount;
                        double taxable = Double.parseDouble(serviceTax);
                        double payable = chargesAmount + taxable;
                        showChargesConfirmation(guidelineCh, serviceTax, actualAmount, payable, mobile, mmid);

                    } else {

                        JSONObject responseObj = new JSONObject(response);
                        Toast.makeText(AgentMMIDTransferActivity.this, responseObj.getString("Message"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AgentMMIDTransferActivity.this, R.string.try_later, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Shows the amount, charges, GST and total, and does nothing further unless the user confirms.
     * On confirm it compares payable with gv.getBalance(). If the balance covers it, the method
     * either asks for a TPIN or submits directly; otherwise it shows the insufficient-balance
     * dialog.
     */
    public void showChargesConfirmation(String gc, String st, double actualAmount, double payable, String mobile, String mmid) {

        new SweetAlertDialog(AgentMMIDTransferActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("Are You Sure?")
                .setCustomImage(R.drawable.ta_logo)
                .setContentText("\nTransfer Amount: ₹" + actualAmount + "\nCharges: " + gc + "\nGST: " + st + "\nNet Payable Amount: " + payable + "\n\n")
                .setCancelText("Cancel")
                .setConfirmText("Yes,do it!")
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Double balance_float = gv.getBalance();
                        Double payable_float = Double.parseDouble(String.valueOf(payable));
                        // An equal balance is enough; the dialog appears only when payable is
                        // strictly greater than the balance.
                        if (payable_float <= balance_float) {
                            Double amount_float = Double.parseDouble(String.valueOf(payable));
                            // TPIN is asked only above this limit
                            double transactionLimit;
                            try {
                                // If the stored limit does not parse, the limit becomes 0, so a
                                // TPIN is requested for any positive payable while both flags are
                                // on.
                                transactionLimit = Double.parseDouble(gv.getTpinLimit());
                            } catch (NumberFormatException e) {
                                transactionLimit = 0.0;
                            }
                            // A TPIN is asked for only when the required flag is "1", the enabled
                            // flag is "true" (case-insensitive) and the payable is above the
                            // limit. For example, with limit "500" a payable of 1005.9 opens the
                            // TPIN dialog, while a payable of 500 goes straight to submit.
                            if (gv.getTpinRequiredFlag().equalsIgnoreCase("1") && gv.getTpinEnabledFlag().equalsIgnoreCase("true") && amount_float > transactionLimit) {
                                // getTPINFromUser builds the dialog and its widgets, so the
                                // buttons and the edit text referenced below are only wired after
                                // this call.
                                final AlertDialog tpinDialog = getTPINFromUser(AgentMMIDTransferActivity.this, ("Payable Amount: " + "₹" + payable));
                                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String tpin = pop.getTrimmedEditText(et_tpin_utility_confirmTpin);
                                        // Only the trimmed length is checked: any four characters
                                        // pass, and the dialog stays open with an error until they
                                        // do.
                                        if (tpin.length() != 4) {
                                            input_layout_tpin_utility_confirmTpin.setError(pop.getLocalizedString("enterValidTPIN", AgentMMIDTransferActivity.this));
                                            et_tpin_utility_confirmTpin.requestFocus();
                                            return;

                                        }
                                        tpinDialog.dismiss();

                                        // The TPIN is stored in the activity field because
                                        // submitImpsTransfer reads it from there rather than from
                                        // a parameter.
                                        AgentMMIDTransferActivity.this.tpin = pop.getTrimmedEditText(AgentMMIDTransferActivity.this.et_tpin_utility_confirmTpin);
                                        submitImpsTransfer(payable, mobile, mmid, actualAmount);
                                    }
                                });
                                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tpinDialog.dismiss();
                                    }
                                });
                                tpinDialog.show();

                            } else {
                                sweetAlertDialog.dismiss();
                                submitImpsTransfer(payable, mobile, mmid, actualAmount);
                            }

                        } else {
                            // The shortfall is rounded up to whole rupees. For example, payable
                            // 1005.9 against a balance of 1000 gives ceil(5.9) = 6.
                            int moneyRequired = (int) Math.ceil(payable_float - balance_float);
                            pop.showInsufficientBalanceDialog(AgentMMIDTransferActivity.this, pop.getLocalizedString("oops", AgentMMIDTransferActivity.this) + "\n" + pop.getLocalizedString("insufficientBalance", AgentMMIDTransferActivity.this), gv.getTopUpOption(), moneyRequired);

                        }
                    }
                })
                .show();
    }

    /**
     * Sends the transfer itself. The recipient mobile and MMID come from the parameters, the
     * Amount field carries actualAmount without charges, and the IFSC, account number, customer
     * mobile and PAN fields are sent as empty text.
     */
    public void submitImpsTransfer(final double payable, String mobile, String mmid, double actualAmount) {

        Document fullyFormedDoc = getFullyFormedDoc();
        TA.setAttribute("type", "IMPS_Transfer");

        Element childElement = fullyFormedDoc.createElement("Machine_Id");
        childElement.appendChild(fullyFormedDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(childElement);
        childElement = fullyFormedDoc.createElement("Mobile_num");
        childElement.appendChild(fullyFormedDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(childElement);
        childElement = fullyFormedDoc.createElement("IFSC_Code");
        childElement.appendChild(fullyFormedDoc.createTextNode(""));
        TA.appendChild(childElement);
        childElement = fullyFormedDoc.createElement("Account_Number");
        childElement.appendChild(fullyFormedDoc.createTextNode(""));
        TA.appendChild(childElement);
        childElement = fullyFormedDoc.createElement("Rec_Mobile_Num");
        childElement.appendChild(fullyFormedDoc.createTextNode(mobile));
        TA.appendChild(childElement);
        childElement = fullyFormedDoc.createElement("Rec_MMID");
        childElement.appendChild(fullyFormedDoc.createTextNode(mmid));
        TA.appendChild(childElement);
        childElement = fullyFormedDoc.createElement("Session_Id");
        childElement.appendChild(fullyFormedDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(childElement);
        childElement = fullyFormedDoc.createElement("Date");
        childElement.appendChild(fullyFormedDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(childElement);
        childElement = fullyFormedDoc.createElement("Amount");
        childElement.appendChild(fullyFormedDoc.createTextNode(actualAmount + ""));
        TA.appendChild(childElement);

        childElement = fullyFormedDoc.createElement("Location");
        childElement.appendChild(fullyFormedDoc.createTextNode(gv.getLocation()));
        TA.appendChild(childElement);

        childElement = fullyFormedDoc.createElement("Narration");
        childElement.appendChild(fullyFormedDoc.createTextNode("IMPS"));
        TA.appendChild(childElement);
        childElement = fullyFormedDoc.createElement("Order_Id");
        // A new order id is generated on every call, so each submission carries its own id.
        childElement.appendChild(fullyFormedDoc.createTextNode(pop.generateTransactionId(this)));
        TA.appendChild(childElement);
        childElement = fullyFormedDoc.createElement("TPIN");
        // When no TPIN dialog was shown and the field was never set, an empty TPIN is sent.
        childElement.appendChild(fullyFormedDoc.createTextNode(tpin != null ? tpin : ""));
        TA.appendChild(childElement);
        childElement = fullyFormedDoc.createElement("CustomerMobile");
        childElement.appendChild(fullyFormedDoc.createTextNode(""));
        TA.appendChild(childElement);
        childElement = fullyFormedDoc.createElement("PAN");
        childElement.appendChild(fullyFormedDoc.createTextNode(""));
        TA.appendChild(childElement);

        String submitImpsTransferXml = formNormalRequest(fullyFormedDoc);
        String submitImpsTransferXmlEncrypted = formFinalRequest(submitImpsTransferXml);

        new ServerRequest(submitImpsTransferXmlEncrypted, submitImpsTransferXml, this, true).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                JSONObject jsonObject;

                try {
                    jsonObject = new JSONObject(response);
                    // The branch depends only on the length of the response code: four characters
                    // means success and a longer code shows the server message as an error. A
                    // shorter code, or a reply that fails to parse as JSON, produces no dialog at
                    // all.
                    if (responseCode.length() == 4) {
                        // Navigation with code 12 runs before the success alert, which then leads
                        // to MainActivity.
                        new ActivityNavigator().navigate(12, AgentMMIDTransferActivity.this);
                        String message = jsonObject.getString("Message");
                        pop.showNavigateAlert(AgentMMIDTransferActivity.this, getAppropriateLangText("success"), message, MainActivity.class, false);

                    } else if (responseCode.length() > 4) {
                        String message = jsonObject.getString("Message");
                        pop.showErrorDialog(AgentMMIDTransferActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a titled list dialog from the given lines; tapping any line just closes it.
     */
    public Dialog createLimitsDialog(String[] messages) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.walletLimit)
                .setItems(messages, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Each check shows its own error and stops the flow on failure, so the order decides which
     * message the user sees first. The cheap field checks run first and the PAN and cap checks
     * after them, all before any network call.
     */
    public void onPayClicked() {
        if (!validateMobileNumber()) return;
        if (!validateMmid()) return;
        if (!validateAmount()) return;
        if (!validateMobile()) return;
        if (!checkPanRequirement()) return;
        if (!checkTransferCap()) return;

        String recipientMobile = mobileInput.getText().toString();
        String mmid = mmidInput.getText().toString();
        Double amount = Double.parseDouble(amountInput.getText().toString());
        String customerMobile = customerMobileInput.getText().toString();
        // The customer mobile, which may be empty, is stored in gv before the charges are
        // requested.
        gv.setCustomerMobile(customerMobile);
        pop.hideKeyboard(AgentMMIDTransferActivity.this, amountInput);
        // The limit check and then the second PAN check must both pass before any server request
        // is made; a failed limit check offers to show the limits list instead.
        if (checkTransferLimits()) {
            if (!checkPanVerification()) return;
            fetchImpsCharges(amount, recipientMobile, mmid);
        } else {
            showLimitExceededAlert();
        }
    }

    /**
     * Shows the limit message, and its confirm button opens the same limits list as tapping
     * textViewLimits.
     */
    private void showLimitExceededAlert() {
        new SweetAlertDialog(AgentMMIDTransferActivity.this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(pop.getLocalizedString("oops", AgentMMIDTransferActivity.this))
                .setContentText(pop.getLocalizedString("checkLimitsAndTryAgain", AgentMMIDTransferActivity.this))
                .setCancelText("Later")
                .setConfirmText(pop.getLocalizedString("limitsCheck", AgentMMIDTransferActivity.this))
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

    private boolean validateMobileNumber() {
        String userMobile = mobileInput.getText().toString();
        // Only emptiness and a minimum of 10 characters are checked here, so longer numbers pass.
        if (userMobile.isEmpty()) {
            mobileInput.requestFocus();
            mobileLayout.setError(getString(R.string.entermobileNumber));
            return false;
        } else if (userMobile.length() < 10) {
            mobileInput.requestFocus();
            mobileLayout.setError(getString(R.string.valid_mobile_text));
            return false;
        } else {
            mobileLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateAmount() {
        String amount = amountInput.getText().toString();
        // Rejects empty input, a lone ".", and anything that parses to zero, such as "0.00".
        if (amount.isEmpty() || amount.equalsIgnoreCase(".") || Double.parseDouble(amount) == 0) {
            amountLayout.setError(getString(R.string.enterValidAmount));
            amountInput.requestFocus();
            return false;
        } else {
            amountLayout.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateMmid() {
        String mmid = mmidInput.getText().toString();
        // An MMID must be exactly seven characters, and its prefix must then be found by
        // validateBankMmid.
        if (mmid.length() != 7) {
            mmidLayout.setError(getString(R.string.mmidLenghthValidation));
            mmidInput.requestFocus();
            return false;
        } else if (mmid.length() == 7) {
            // validateBankMmid sets the same error on failure, so setting it again here yields the
            // same message.
            if (!validateBankMmid(mmid)) {
                mmidLayout.setError(getString(R.string.MMIDNotInBankList));
                mmidInput.requestFocus();
                return false;
            }
            mmidLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The customer mobile is optional: empty input passes. Exactly ten characters must start with
     * 6 to 9 and contain only digits, so "9876543210" passes and "5876543210" fails. Any other
     * non-empty length fails.
     */
    private boolean validateMobile() {
        String mobile = customerMobileInput.getText().toString();
        if (mobile.isEmpty()) {
        } else if (mobile.length() == 10) {
            final String regEx = "^[6789]\\d{9}$";
            if (!mobile.matches(regEx)) {
                customerMobileLayout.setError(getString(R.string.valid_mobile_text));
                customerMobileInput.requestFocus();
                return false;
            } else {
                customerMobileLayout.setErrorEnabled(false);
            }
        } else if (!mobile.isEmpty()) {
            customerMobileLayout.setError(getString(R.string.valid_mobile_text));
            customerMobileInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Looks up the first four characters of the MMID in the R.array.nbin resource, ignoring case.
     * It sets the field error itself when there is no match or when the input has fewer than four
     * characters.
     */
    public boolean validateBankMmid(String mmid) {
        if (mmid.length() >= 4) {
            // the first four digits of an MMID identify the bank
            String nbin = mmid.substring(0, 4);
            String bank_name = "";
            Resources res = getResources();
            String[] nbin_list = res.getStringArray(R.array.nbin);
            final String[] bank_list = res.getStringArray(R.array.banks_list);
            boolean contains = false;
            for (int i = 0; i < nbin_list.length; i++) {
                if (nbin.equalsIgnoreCase(nbin_list[i])) {
                    bank_name = bank_list[1 + i];
                    contains = true;
                    break;
                }
            }
            if (contains) {
                return true;
            } else {
                mmidLayout.setError(getString(R.string.MMIDNotInBankList));
                mmidInput.requestFocus();
                return false;
            }
        } else {
            mmidLayout.setError(getString(R.string.mmidLenghthValidation));
            mmidInput.requestFocus();
            return false;
        }
    }

    /**
     * Adds the entered amount to the "Amount" intent extra and blocks the transfer when the sum is
     * over 100000. For example, 60000 plus 45000 gives 105000 and is blocked. If either value
     * fails to parse, payable stays 0.0 and the check passes.
     */
    private boolean checkTransferCap() {
        double payable = 0.0;
        try {
            String amount = amountInput.getText().toString();
            payable = Double.parseDouble(amount) + Double.parseDouble(this.amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (payable > 100000.0) {
            pop.showErrorDialog(this, "Your Transfer Limit exceded", "");
            return false;
        }
        return true;
    }

    /**
     * Adds the entered amount to pendingTotal; at 25000 or more an unverified PAN, shown by gv's
     * flag being "false", stops the flow. For example, 20000 plus 5000 reaches 25000 exactly and
     * triggers the check.
     */
    private boolean checkPanRequirement() {
        double payable = 0.0;
        try {
            String amount = amountInput.getText().toString();
            payable = Double.parseDouble(amount) + Double.parseDouble(pendingTotal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (payable >= 25000.0) {
            //check pan registration
            String isPanVerified = gv.getPanVerifiedFlag();
            if (isPanVerified.equalsIgnoreCase("false")) {
                showPanVerificationAlert();
                return false;
            }
        }
        return true;
    }

    /**
     * A second PAN gate that uses this month's totals from userLimits plus the entered amount.
     * Null or empty totals count as 0. The PAN state here comes from getStaticDataBaseContent,
     * where "0" means unverified, and any exception lets the transfer continue.
     */
    private boolean checkPanVerification() {
        try {
            Double payable = Double.parseDouble(amountInput.getText().toString());
            Double alreadySpentMMID = 0.0;
            Double alreadySpentUPI = 0.0;
            if (userLimits.getCustomerMonthTransfer() != null) {
                alreadySpentMMID = (userLimits.getCustomerMonthTransfer().isEmpty()) ? 0 : Double.parseDouble(userLimits.getCustomerMonthTransfer());
            }
            if (userLimits.getCustomerUnRegMonthTransfer() != null) {
                alreadySpentUPI = (userLimits.getCustomerUnRegMonthTransfer().isEmpty()) ? 0 : Double.parseDouble(userLimits.getCustomerUnRegMonthTransfer());
            }
            if ((alreadySpentMMID + alreadySpentUPI + payable) >= 25000) {
                String isPanVerified = getStaticDataBaseContent().getIsPanVerified();
                if (isPanVerified.equalsIgnoreCase("0")) {
                    showPanVerificationAlert();
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * The confirm button opens VerifyPAN; this screen stays on the back stack underneath it.
     */
    private void showPanVerificationAlert() {
        new SweetAlertDialog(AgentMMIDTransferActivity.this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(pop.getLocalizedString("oops", AgentMMIDTransferActivity.this))
                .setContentText(pop.getLocalizedString("agentPanMandateToTransfer", AgentMMIDTransferActivity.this))
                .setCancelText("Later")
                .setConfirmText(pop.getLocalizedString("verifyPan", AgentMMIDTransferActivity.this))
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
                        Intent i = new Intent(AgentMMIDTransferActivity.this, VerifyPAN.class);
                        startActivity(i);
                    }
                })
                .show();
    }

    /**
     * Passes only when the entered amount fits within both available amounts and at least one
     * transfer remains in the day's count. Null or empty values count as 0 and so fail the check,
     * while any exception returns true.
     */
    private boolean checkTransferLimits() {
        try {
            Double availableMMID = 0.0;
            Double availableUPI = 0.0;
            if (userLimits.getAvailableMonthTransfer() != null) {
                availableMMID = (userLimits.getAvailableMonthTransfer().isEmpty()) ? 0 : Double.parseDouble(userLimits.getAvailableMonthTransfer());
            }
            if (userLimits.getAvailableDayTransfer() != null) {
                availableUPI = (userLimits.getAvailableDayTransfer().isEmpty()) ? 0 : Double.parseDouble(userLimits.getAvailableDayTransfer());
            }
            int availableCount = 0;
            if (userLimits.getAvailableDayTransferLimitCount() != null) {
                availableCount = (userLimits.getAvailableDayTransferLimitCount().isEmpty()) ? 0 : Integer.parseInt(userLimits.getAvailableDayTransferLimitCount());
            }
            if ((availableMMID >= Double.parseDouble(amountInput.getText().toString())) && (availableUPI >= Double.parseDouble(amountInput.getText().toString())) && (availableCount > 0)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
    }

    @OnClick(R.id.textViewLimits)
    public void limits() {
        showLimits();
    }

    /**
     * Each message is title-cased and trimmed in place before the dialog is built, and any
     * exception is only logged, so no dialog appears in that case.
     */
    private void showLimits() {
        try {
            for (int i = 0; i < limitMessages.length; i++) {
                limitMessages[i] = MaterialColors.toTitleCase(limitMessages[i]).trim();
            }
            Dialog limit = createLimitsDialog(limitMessages);
            limit.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void activityLoaded() {

        // The pay button is wired here instead of through @OnClick, so a tap only starts the
        // checks once activityLoaded has run.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPayClicked();
            }
        });

    }

    @Override
    public String pageTitle() {
        // The title is a localized text looked up by the key "to_mmid_".
        return getAppropriateLangText("to_mmid_");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

    }

}
