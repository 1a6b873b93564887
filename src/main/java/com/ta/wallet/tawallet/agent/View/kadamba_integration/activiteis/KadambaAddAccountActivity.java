/*
 * Lets the user pick one of their bank accounts, fetched from the server, and link it to the
 * wallet after confirming with an OTP. findViews loads the currently linked account's details and
 * calls fetchAccounts, which requests the account list, drops the account already linked and fills
 * the RecyclerView through BankListAdapter. Tapping the add button checks the selection and opens
 * a confirmation dialog; confirming calls linkAccount, whose success opens the OTP dialog, and
 * submitting a six-character code calls verifyOtp. On a verified OTP the chosen account becomes
 * the stored linked account and the screen moves to KadambaMainActivity. All three server calls
 * build their XML the same way: getFullyFormedDoc, set the request type, append elements, then
 * pass the formNormalRequest and formFinalRequest strings to a VolleyCallBackRequest whose
 * listener handles the reply.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.adapter.BankListAdapter;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.model.KadambaAccountsModels;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The activity also serves as the adapter's selection listener, so row taps arrive in
 * onAccountSelected.
 */
public class KadambaAddAccountActivity extends AgentBaseActivity implements BankListAdapter.AccountSelectionListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created only in setupAdapter, after a non-empty account list arrives, so it stays null if
     * loading fails.
     */
    private BankListAdapter adapter;

    @BindView(R.id.addAccount)
    Button addAccount;
    /**
     * Rows shown in the list. fetchAccounts replaces this list with the parsed server list, and
     * selectedPosition indexes into it.
     */
    private ArrayList<KadambaAccountsModels> accounts;

    /**
     * Details of the currently linked account, read in findViews. The keys used here include
     * CustomerGroupID, BankCBS_IFSC and BankCBS_AccountNumber.
     */
    HashMap<String, String> customerDetails;
    /**
     * Index of the chosen row in accounts, or -1 when nothing is chosen. linkAccount and verifyOtp
     * both read it, so the list must not change between confirmation and OTP verification.
     */
    private int selectedPosition = -1;
    /**
     * Screen title from the "title" intent extra. showConfirmDialog compares it with the
     * change_account and link_account strings to pick the warning text.
     */
    private String title;

    @BindView(R.id.topLayoutRegistration)
    CoordinatorLayout mTopLayoutRegistration;
    /**
     * The most recent OTP dialog, kept so handleSmsIntent can write a code from an SMS into its
     * input field.
     */
    private SweetAlertDialog alertDialog;

    /**
     * The list starts empty so it is non-null until fetchAccounts replaces it.
     */
    public KadambaAddAccountActivity() {
        accounts = new ArrayList<>();
    }

    /**
     * The selection is read from the adapter's own field rather than from the copy kept by
     * onAccountSelected. With no selection an error is shown, picking the account that is already
     * linked shows an info message, and any other choice opens the confirmation dialog. If the
     * adapter was never built, the dereference throws and the catch shows the generic error.
     */
    @OnClick(R.id.addAccount)
    public void button_add_account() {
        try {
            selectedPosition = adapter.selectedPosition;
            if (selectedPosition == -1) {
                pop.showErrorAlert(KadambaAddAccountActivity.this, getAppropriateLangText("oops"), getString(R.string.please_select_bank));
            } else {
                String selectedAccount = accounts.get(selectedPosition).getAccountNumber();
                if (selectedAccount.equalsIgnoreCase(customerDetails.get("BankCBS_AccountNumber"))) {
                    pop.showInfoAlert(KadambaAddAccountActivity.this, getString(R.string.kadamba_account) + selectedAccount + getString(R.string.alreadylinked));
                } else {
                    showConfirmDialog();
                }
            }
        } catch (Exception e) {
            pop.showErrorAlert(KadambaAddAccountActivity.this, getAppropriateLangText("oops"), getString(R.string.something_wentwrong));
        }
    }

    /**
     * The message depends on title: change_account formats the old and new account numbers into
     * its note, link_account puts the new number between two strings, and any other title leaves
     * the message empty. Confirming dismisses the dialog before starting linkAccount; cancelling
     * only dismisses it.
     */
    private void showConfirmDialog() {
        String alertMessage = "";

        if (title.equalsIgnoreCase(getString(R.string.change_account))) {
            alertMessage = getString(R.string.change_account_note, customerDetails.get("BankCBS_AccountNumber"), accounts.get(selectedPosition).getAccountNumber());
        } else if (title.equalsIgnoreCase(getString(R.string.link_account))) {
            alertMessage = getString(R.string.link_accont_note) + accounts.get(selectedPosition).getAccountNumber() + getString(R.string.with_ta_walet);

        }
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("areYouSure"))
                .setContentText(alertMessage)
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        linkAccount();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Layout that the base activity inflates for this screen.
     */
    @Override
    public int getView() {
        return R.layout.activity_kadamba_add_account;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * The title comes from the language-text lookup rather than from Android string resources.
     */
    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_kadamba_add_account");
    }

    /**
     * Linked-account details are loaded before fetchAccounts, because both the request and the
     * filtering of its reply read customerDetails.
     */
    @Override
    public void findViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        customerDetails = gv.getSocietyDetails();
        fetchAccounts();
    }

    /**
     * Expects the starting intent to carry a "title" extra. The same string later decides the text
     * of showConfirmDialog.
     */
    @Override
    public void activityLoaded() {
        title = getIntent().getExtras().getString("title");
        getSupportActionBar().setTitle(title);
    }

    /**
     * Every row other than position ends up unchecked and the row at position ends up checked,
     * then the whole list redraws. Example: rows 0 and 2 checked and position 1 leaves only row 1
     * checked.
     */
    @Override
    public void onAccountSelected(int position) {
        selectedPosition = position;
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).isChecked()) {
                if (i == position) {

                } else {
                    accounts.get(i).setChecked(false);
                }
            } else {
                accounts.get(i).setChecked(false);
            }
        }
        accounts.get(position).setChecked(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests the customer's accounts for the linked society. A five-character response code is
     * treated as failure and shows the server Message, with the Kadamba title appended when the
     * message contains "Not Registered". A four-character code is parsed from the AccountDeatails
     * array. Any other length shows nothing but still hides the progress.
     */
    public void fetchAccounts() {
        Gson gson = new GsonBuilder().serializeNulls().create();
        final Type listType = new TypeToken<ArrayList<KadambaAccountsModels>>() {
        }.getType();
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Kadamba_Get_Account_Details");

        Element machine_IDElem = doc.createElement("Machine_Id");
        machine_IDElem.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_IDElem);

        Element mobliNumFElem = doc.createElement("Mobile_num");
        mobliNumFElem.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobliNumFElem);

        Element sessionIdElem = doc.createElement("Session_Id");
        sessionIdElem.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdElem);

        Element orderIdElem = doc.createElement("Order_Id");
        // Each request carries a newly generated order ID, separate from the transaction ID used
        // later in OTP verification.
        orderIdElem.appendChild(doc.createTextNode(pop.generateOrderId(KadambaAddAccountActivity.this)));
        TA.appendChild(orderIdElem);


        Element societyCodeElem = doc.createElement("Society_Id");
        societyCodeElem.appendChild(doc.createTextNode(customerDetails.get("CustomerGroupID")));
        TA.appendChild(societyCodeElem);

        Element societyIFSCElem = doc.createElement("Society_IFSC");
        societyIFSCElem.appendChild(doc.createTextNode(customerDetails.get("BankCBS_IFSC")));
        TA.appendChild(societyIFSCElem);

        Element dateElem = doc.createElement("Date");
        dateElem.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateElem);

        String reqXml = formNormalRequest(doc);

        final String encodedXMLString = formFinalRequest(reqXml);

        final VolleyCallBackRequest volleyRequest = new VolleyCallBackRequest(encodedXMLString, reqXml, this);
        volleyRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (responseCode.length() == 5) {
                        if (jsonObject.getString("Message").contains("Not Registered")) {
                            pop.showErrorDialog(KadambaAddAccountActivity.this, getAppropriateLangText("oops"), jsonObject.get("Message") + "with " + getString(R.string.kadamba_title), false);
                        } else {
                            pop.showErrorDialog(KadambaAddAccountActivity.this, getAppropriateLangText("oops"), "" + jsonObject.get("Message"), false);
                        }

                    } else if (responseCode.length() == 4) {
                        // The parsed list replaces accounts entirely, so any earlier selection
                        // indexes would no longer apply.
                        accounts = gson.fromJson(jsonObject.getJSONArray("AccountDeatails").toString(), listType);
                        if (accounts != null) {
                            // The account that is already linked is not offered again
                            for (int i = 0; i < accounts.size(); i++) {
                                // Because of the break, only the first matching entry is removed.
                                // For example, [A, B, C] with B linked becomes [A, C]. If the only
                                // returned account is the linked one, the list becomes empty and
                                // no_accounts is shown instead of building the adapter.
                                if (accounts.get(i).getAccountNumber().equalsIgnoreCase(customerDetails.get("BankCBS_AccountNumber"))) {
                                    accounts.remove(i);
                                    break;
                                }
                            }
                            if (accounts.isEmpty()) {
                                pop.showErrorDialog(KadambaAddAccountActivity.this, getAppropriateLangText("oops"), getString(R.string.no_accounts), false);
                            } else {
                                setupAdapter();
                            }
                        } else {
                            pop.showErrorDialog(KadambaAddAccountActivity.this, getAppropriateLangText("oops"), getString(R.string.something_wentwrong), false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pop.showErrorDialog(KadambaAddAccountActivity.this, getAppropriateLangText("oops"), getString(R.string.something_wentwrong), false);
                }
                // Runs after both the handled paths and the caught JSON error, so the progress
                // indicator is hidden and the list made visible whatever the outcome.
                volleyRequest.hideProgress();
                recyclerView.setVisibility(View.VISIBLE);

            }

        });
    }

    /**
     * The adapter receives this activity as its selection listener.
     */
    private void setupAdapter() {
        adapter = new BankListAdapter(accounts, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Asks the server to link the chosen account. A five-character code shows the server Message,
     * and any length other than four or five shows the generic error. On success the reply's
     * UniqueID goes into the OTP dialog and is later sent back as TransactionOrder_Id.
     */
    public void linkAccount() {
        final String accountNumber = accounts.get(selectedPosition).getAccountNumber();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Kadamba_Link_Account_No");

        Element machine_IDElem = doc.createElement("Machine_Id");
        machine_IDElem.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_IDElem);

        Element mobliNumFElem = doc.createElement("Mobile_num");
        mobliNumFElem.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobliNumFElem);

        Element sessionIdElem = doc.createElement("Session_Id");
        sessionIdElem.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdElem);

        Element orderIdElem = doc.createElement("Order_Id");
        orderIdElem.appendChild(doc.createTextNode(pop.generateOrderId(KadambaAddAccountActivity.this)));
        TA.appendChild(orderIdElem);

        Element accountNumberElem = doc.createElement("Virtual_Account");
        accountNumberElem.appendChild(doc.createTextNode(gv.getVirtualAccount()));
        TA.appendChild(accountNumberElem);

        // Account_Number is the chosen row's number, captured when the method starts.
        Element getbalElem = doc.createElement("Account_Number");
        getbalElem.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(getbalElem);

        Element societyCodeElem = doc.createElement("Society_Id");
        societyCodeElem.appendChild(doc.createTextNode(customerDetails.get("CustomerGroupID")));
        TA.appendChild(societyCodeElem);

        Element societyIFSCElem = doc.createElement("Society_IFSC");
        societyIFSCElem.appendChild(doc.createTextNode(customerDetails.get("BankCBS_IFSC")));
        TA.appendChild(societyIFSCElem);

        Element dateElem = doc.createElement("Date");
        dateElem.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateElem);

        String reqXml = formNormalRequest(doc);

        final String encodedXMLString = formFinalRequest(reqXml);

        VolleyCallBackRequest volleyRequest = new VolleyCallBackRequest(encodedXMLString, reqXml, KadambaAddAccountActivity.this);
        volleyRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (responseCode.length() == 5) {
                        pop.showErrorDialog(KadambaAddAccountActivity.this, getAppropriateLangText("oops"), "" + jsonObject.get("Message"), false);
                    } else if (responseCode.length() == 4) {
                        String transactionOrderId = jsonObject.getString("UniqueID");
                        showOtpDialog(transactionOrderId, "Enter OTP", "");
                    } else {
                        pop.showErrorDialog(KadambaAddAccountActivity.this, getAppropriateLangText("oops"), getString(R.string.something_wentwrong), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pop.showErrorDialog(KadambaAddAccountActivity.this, getAppropriateLangText("oops"), getString(R.string.something_wentwrong), false);
                }
            }

        });
    }

    /**
     * Sends the OTP together with the chosen account's number, customer ID and type, plus the
     * transaction ID from linkAccount. selectedPosition is read again here, so this relies on the
     * same row that was confirmed for linking.
     */
    public void verifyOtp(String otp, final String transactionOrderId) {
        final String accountNumber = accounts.get(selectedPosition).getAccountNumber();
        final String accountID = accounts.get(selectedPosition).getCustomerID();
        final String accountType = accounts.get(selectedPosition).getAccountType();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Kadamba_Linking_OTP_Verfication");

        Element machine_IDElem = doc.createElement("Machine_Id");
        machine_IDElem.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_IDElem);

        Element mobliNumFElem = doc.createElement("Mobile_num");
        mobliNumFElem.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobliNumFElem);

        Element sessionIdElem = doc.createElement("Session_Id");
        sessionIdElem.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdElem);

        Element orderIdElem = doc.createElement("Order_Id");
        orderIdElem.appendChild(doc.createTextNode(pop.generateOrderId(KadambaAddAccountActivity.this)));
        TA.appendChild(orderIdElem);

        Element transactionOrderIDElem = doc.createElement("TransactionOrder_Id");
        transactionOrderIDElem.appendChild(doc.createTextNode(transactionOrderId));
        TA.appendChild(transactionOrderIDElem);

        Element customerIDElem = doc.createElement("CustomerID");
        customerIDElem.appendChild(doc.createTextNode(accountID));
        TA.appendChild(customerIDElem);

        Element accountTypeElem = doc.createElement("Account_Type");
        accountTypeElem.appendChild(doc.createTextNode(accountType));
        TA.appendChild(accountTypeElem);

        Element accountElem = doc.createElement("Account_Number");
        accountElem.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(accountElem);

        Element otpElem = doc.createElement("OTP");
        otpElem.appendChild(doc.createTextNode(otp));
        TA.appendChild(otpElem);

        Element societyCodeElem = doc.createElement("Society_Id");
        societyCodeElem.appendChild(doc.createTextNode(customerDetails.get("CustomerGroupID")));
        TA.appendChild(societyCodeElem);

        Element societyIFSCElem = doc.createElement("Society_IFSC");
        societyIFSCElem.appendChild(doc.createTextNode(customerDetails.get("BankCBS_IFSC")));
        TA.appendChild(societyIFSCElem);

        Element dateElem = doc.createElement("Date");
        dateElem.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateElem);

        String reqXml = formNormalRequest(doc);

        final String encodedXMLString = formFinalRequest(reqXml);

        VolleyCallBackRequest volleyRequest = new VolleyCallBackRequest(encodedXMLString, reqXml, KadambaAddAccountActivity.this);
        volleyRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (responseCode.length() == 5) {
                        // Only the message "Invalid OTP" (in any case) reopens the OTP dialog,
                        // with the re-enter hint and the message shown as an inline error. Other
                        // failures end in an error dialog.
                        if (jsonObject.getString("Message").equalsIgnoreCase("Invalid OTP")) {
                            showOtpDialog(transactionOrderId, getString(R.string.re_enter_otp), jsonObject.getString("Message"));
                        } else {
                            pop.showErrorDialog(KadambaAddAccountActivity.this, getAppropriateLangText("oops"), "" + jsonObject.get("Message"), false);
                        }
                    } else if (responseCode.length() == 4) {
                        // The new linked-account map keeps the society fields from the old details
                        // but takes the account number and customer ID from the chosen row. It is
                        // then stored, and the user is sent to KadambaMainActivity with the server
                        // Message.
                        HashMap<String, String> accountDetails = new HashMap<>();
                        try {
                            accountDetails.put("CustomerGroupID", customerDetails.get("CustomerGroupID"));
                            accountDetails.put("CustomerGroup", customerDetails.get("CustomerGroup"));
                            accountDetails.put("Logo", customerDetails.get("Logo"));
                            accountDetails.put("BankCBS_AccountNumber", accountNumber);
                            accountDetails.put("BankCBS_CustomerID", accountID);
                            accountDetails.put("BankCBS_IFSC", customerDetails.get("BankCBS_IFSC"));
                            accountDetails.put("BankCBS_AccountType", customerDetails.get("BankCBS_AccountType"));
                        } catch (Exception e) {
                        }
                        try {
                            gv.setSocietyDetails(accountDetails);
                            gv.setBankCbsAccountNumber(accountNumber);
                            gv.setBankCbsCustomerId(accountID);
                            pop.showSuccessAndNavigate(KadambaAddAccountActivity.this, jsonObject.getString("Message"), getString(R.string.otp_verified), KadambaMainActivity.class, false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pop.showErrorDialog(KadambaAddAccountActivity.this, getAppropriateLangText("oops"), getString(R.string.something_wentwrong), false);
                        }

                    } else {
                        pop.showErrorDialog(KadambaAddAccountActivity.this, getAppropriateLangText("oops"), getString(R.string.something_wentwrong), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pop.showErrorDialog(KadambaAddAccountActivity.this, getAppropriateLangText("oops"), getString(R.string.something_wentwrong), false);
                }

            }

        });
    }

    /**
     * hint is placed in the input field. The confirm handler accepts only an input of exactly six
     * characters that contains no dot: "123456" is submitted, while "12.456" or "12345" get the
     * enterValidTP error. On acceptance verifyOtp starts before the dialog is dismissed.
     */
    public void showOtpDialog(final String transactionOrderId, String hint, String oldOtpError) {
        alertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.enterOTP))
                .setContentText(getString(R.string.please_enter_code))
                .setConfirmText(getString(R.string.submit))
                .showCancelButton(true)
                .showInputField("", hint, oldOtpError).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        if (sDialog.getInputLength() == 6) {
                            String otp = "";
                            if ((otp = sDialog.getInputText()).contains(".")) {
                                sDialog.setInputError(getAppropriateLangText("enterValidTP"));
                            } else {
                                otp = sDialog.inputEditText.getText().toString();
                                verifyOtp(otp, transactionOrderId);
                                sDialog.dismiss();
                            }
                        } else {
                            sDialog.setInputError(getAppropriateLangText("enterValidTP"));
                        }
                    }
                });
        alertDialog.show();
        // An empty oldOtpError means a first attempt, so no error is shown. A retry after "Invalid
        // OTP" shows the server message under the field once the dialog is visible.
        if (!oldOtpError.equalsIgnoreCase(""))
            alertDialog.setInputError(oldOtpError);
    }

    /**
     * Hands every received broadcast to handleSmsIntent.
     */
    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleSmsIntent(intent);
        }
    };

    // Fills the OTP field from an incoming SMS of the expected sender
    private void handleSmsIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs;
        if (bundle != null) {
            // Each PDU in the "pdus" extra is decoded into its own SmsMessage. Only senders whose
            // address contains one of the two literal casings checked below are used.
            Object[] pdus = (Object[]) bundle.get("pdus");
            int len = pdus.length;
            msgs = new SmsMessage[len];
            for (int i = 0; i < len; i++) {
                msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                String senderNumber = msgs[i].getOriginatingAddress();
                if (senderNumber.contains("KANARA") || senderNumber.contains("kanara")) {
                    String receivedOtp = extractOtp(msgs[i].getMessageBody());
                    if (receivedOtp != null && alertDialog != null) {
                        // After the first code is written into the field, the receiver is
                        // unregistered, so later messages no longer fill it.
                        alertDialog.inputEditText.setText(receivedOtp);
                        unregisterReceiver(smsReceiver);
                    }
                }
            }
        }
    }

    /**
     * Returns the first run of six consecutive digits, or null if there is none. For example,
     * "code 482913 for login" gives "482913", and "1234567" gives "123456" because find stops at
     * the first six digits.
     */
    public String extractOtp(String message) {
        Pattern otpPattern = Pattern.compile("(\\d{6})");
        Matcher matcher = otpPattern.matcher(message);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return null;
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * for instance after handleSmsIntent has already unregistered it. The empty catch absorbs
     * that.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(smsReceiver);
        } catch (Exception e) {

        }
        view_paused();
        if (sa != null)
            sa.dismiss();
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
        if (sa != null)
            sa.dismiss();
    }
}
