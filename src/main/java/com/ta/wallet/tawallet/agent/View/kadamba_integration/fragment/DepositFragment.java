/*
 * Runs a deposit screen that moves money from the wallet towards the linked bank account shown on
 * it, with the account details read from gv into accountDetails in onActivityCreated. Each server
 * call builds an XML document, sets the type attribute on TA and appends child elements, then
 * turns the document into request strings and handles the JSON reply in a FinalResponseListener,
 * where a four-character responseCode counts as success. Proceed flows through validateAmount and
 * processDeposit into one of two paths: the TPIN dialog, then validateTpin, then requestCredit; or
 * requestCharges, then showConfirmation, then requestCredit. A successful credit is reported to
 * the host through DepositActionListener. The balance field, set by the balance enquiry reply,
 * gates every deposit, and onAttach must run first because every method casts context to
 * BaseActivity.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.GsonBuilder;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link DepositFragment.DepositActionListener} interface
 * to handle interaction events.
 * Use the {@link DepositFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DepositFragment extends Fragment {
    /**
     * Formats with exactly two decimals, so 12.5 becomes "12.50" and 1500 becomes "1500.00"; used
     * only by the confirmation text.
     */
    public DecimalFormat amountFormat = new DecimalFormat("0.00");
    @BindView(R.id.appBarlayout)
    AppBarLayout mAppBarlayout;
    @BindView(R.id.buttonRefreshBalance)
    AppCompatImageButton mButtonRefreshBalance;
    @BindView(R.id.textViewAccountNo)
    AppCompatTextView mTextViewAccountNo;
    @BindView(R.id.textViewAccountType)
    AppCompatTextView mTextViewAccountType;
    @BindView(R.id.textViewCustomerID)
    AppCompatTextView mTextViewCustomerID;
    @BindView(R.id.textInputLayoutAmount)
    TextInputLayout mTextInputLayoutAmount;
    @BindView(R.id.editTextAmount)
    TextInputEditText mEditTextAmount;
    @BindView(R.id.Walletbalance)
    AppCompatTextView mTextViewWalletbalance;
    @BindView(R.id.buttonProceed)
    AppCompatButton buttonProceed;
    @BindView(R.id.textViewBankName)
    AppCompatTextView mTextViewBankName;
    /**
     * Filled from gv in onActivityCreated; requestCharges, requestCredit, showTpinDialog and
     * showConfirmation read keys from it, so they depend on that step having run.
     */
    HashMap<String, String> accountDetails;
    Animation fadeAnimation;
    private DepositFragment.DepositActionListener listener;
    private Context context;
    private String accountNumber;
    private String customerId;
    private String accountType;
    private final String organizationName = "Example Trust";
    /**
     * Starts at zero and is only replaced by a successful balance enquiry reply, so until then
     * processDeposit treats any positive amount as more than the balance.
     */
    private double balance = 0.00f;
    /**
     * Holds the charge from the latest successful charges reply; it is overwritten on each such
     * reply before the confirmation is shown.
     */
    private double charges = 0.0f;

    public DepositFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment DepositFragment.
     */
    public static DepositFragment newInstance() {
        DepositFragment fragment = new DepositFragment();
        return fragment;
    }

    /**
     * method to request an enquiry about a/c balance
     */
    private void requestBalanceEnquiry() {
        // Asks the server for the wallet balance and, on success, both shows it and stores it for
        // processDeposit; called when the activity is created and on each refresh tap.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        // The document comes from the activity, and TA is changed on the activity, so the type
        // attribute and children must be set after this call and before formNormalRequest reads
        // the document.
        Document doc = ((BaseActivity) context).getFullyFormedDoc();
        ((BaseActivity) context).TA.setAttribute("type", "Balance_Enquiry");
        Element machineTypeElement = doc.createElement("Machine_Id");
        machineTypeElement.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(machineTypeElement);
        Element merchantIDElement = doc.createElement("Mobile_num");
        merchantIDElement.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(merchantIDElement);
        Element sessionIDElement = doc.createElement("Session_Id");
        sessionIDElement.appendChild(doc.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(sessionIDElement);
        Element dateElement = doc.createElement("Date");
        dateElement.appendChild(doc.createTextNode(((BaseActivity) context).gv.getCurrentDate()));
        ((BaseActivity) context).TA.appendChild(dateElement);
        // The normal request string is built first and fed into formFinalRequest; the request
        // object gets both strings, and its reply reaches the listener set just below.
        String completeRequest = ((BaseActivity) context).formNormalRequest(doc);
        String finalRequest = ((BaseActivity) context).formFinalRequest(completeRequest);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, completeRequest, context);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, final String responseCode, int processType) {
                try {
                    JSONObject responseJsonObj = new JSONObject(response);
                    // a four-character response header marks success
                    if (responseCode.length() == 4) {
                        // Stored in the field and in gv, so the comparison in processDeposit and
                        // the rest of the app see the same value.
                        balance = responseJsonObj.getDouble("Balance");
                        ((BaseActivity) context).gv.setWalletBalance(balance);
                        //showing balance
                        mTextViewWalletbalance.setText(MessageFormat.format("{0} {1}", getString(R.string.payrupee), ((BaseActivity) context).formater.format(balance)));
                        // The fade is replayed on every successful enquiry so a refreshed balance
                        // is visibly redrawn.
                        fadeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                        mTextViewWalletbalance.startAnimation(fadeAnimation);
                    } else {
                        // A failed reply is expected to carry a Message key; if it is absent,
                        // getString throws and the catch below shows the generic alert instead.
                        final String theMessage = responseJsonObj.getString("Message");

                        ((BaseActivity) context).pop.showAlertDialog(context, ((BaseActivity) context).getAppropriateLangText("oops"), theMessage, false);
                    }
                } catch (Exception e) {
                    // Catching Exception here also covers a missing Balance key and any failure
                    // while updating the views.
                    e.printStackTrace();
                    // unable to identify the data format
                    ((BaseActivity) context).pop.showAlertDialog(context, ((BaseActivity) context).getAppropriateLangText("oops"), "Something went wrong", false);
                }
            }
        });
    }

    /**
     * Asks the server what the deposit of the given amount will cost; the amount is sent exactly
     * as typed, and the society ID and IFSC come from accountDetails. On success the reply drives
     * showConfirmation, so the user sees the charges before any credit is requested.
     */
    private double requestCharges(String amount) {
        // instantiating gsonbuilder and serialize null
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        gsonBuilder.create();

        Document doc = ((BaseActivity) context).getFullyFormedDoc();
        ((BaseActivity) context).TA.setAttribute("type", "Kadamba_Charges");
        Element machineIDElement = doc.createElement("Machine_Id");
        machineIDElement.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(machineIDElement);
        Element mdnElement = doc.createElement("Mobile_num");
        mdnElement.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(mdnElement);
        Element SessionIDElement = doc.createElement("Session_Id");
        SessionIDElement.appendChild(doc.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(SessionIDElement);
        Element AmountElement = doc.createElement("Amount");
        AmountElement.appendChild(doc.createTextNode(amount));
        ((BaseActivity) context).TA.appendChild(AmountElement);
        Element stmtElement = doc.createElement("Statement");
        stmtElement.appendChild(doc.createTextNode("Deposit"));
        ((BaseActivity) context).TA.appendChild(stmtElement);
        Element societyIDElement = doc.createElement("Society_Id");
        societyIDElement.appendChild(doc.createTextNode(accountDetails.get("CustomerGroupID")));
        ((BaseActivity) context).TA.appendChild(societyIDElement);
        Element ifscElement = doc.createElement("Society_IFSC");
        ifscElement.appendChild(doc.createTextNode(accountDetails.get("BankCBS_IFSC")));
        ((BaseActivity) context).TA.appendChild(ifscElement);
        Element dateElement = doc.createElement("Date");
        dateElement.appendChild(doc.createTextNode(((BaseActivity) context).gv.getCurrentDate()));
        ((BaseActivity) context).TA.appendChild(dateElement);
        String normalRequest = ((BaseActivity) context).formNormalRequest(doc);
        String finalRequest = ((BaseActivity) context).formFinalRequest(normalRequest);
        VolleyCallBackRequest obj = new VolleyCallBackRequest(finalRequest, normalRequest, context);
        obj.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, final String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (responseCode.length() == 4) {
                        // The charge is saved in the field and passed straight to
                        // showConfirmation, which adds it to the amount for the net payable line.
                        charges = jsonObject.getDouble("Charges");
                        showConfirmation(amount, charges);
                    } else {
                        new WalletDialogHelper().showAlert(context, getString(R.string.oops), jsonObject.getString("Message"));
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught in this listener, unlike the balance and credit
                    // listeners, which catch any Exception.
                    e.printStackTrace();
                    // unable to identify the format
                    ((BaseActivity) context).pop.showAlertDialog(context, ((BaseActivity) context).getAppropriateLangText("oops"), "Something went wrong", false);
                }
            }
        });
        return charges;
    }

    /**
     * method to request for credit
     *
     * @param amount amount to deposit
     */
    private void requestCredit(String amount) {
        // instantiating gsonbuilder and serialize null
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        gsonBuilder.create();
        // Builds the credit request that moves the amount to the bank account; it carries the
        // account number, customer ID, society ID and IFSC from accountDetails.
        Document doc = ((BaseActivity) context).getFullyFormedDoc();
        ((BaseActivity) context).TA.setAttribute("type", "Kadamba_Credit_TAwallet_to_Kadamba");
        Element machineIDElement = doc.createElement("Machine_Id");
        machineIDElement.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(machineIDElement);
        Element mdnElement = doc.createElement("Mobile_num");
        mdnElement.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(mdnElement);
        Element SessionIDElement = doc.createElement("Session_Id");
        SessionIDElement.appendChild(doc.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(SessionIDElement);
        Element AccountNoElement = doc.createElement("Account_Number");
        AccountNoElement.appendChild(doc.createTextNode(accountDetails.get("BankCBS_AccountNumber")));
        ((BaseActivity) context).TA.appendChild(AccountNoElement);
        Element custIDElement = doc.createElement("CustomerID");
        custIDElement.appendChild(doc.createTextNode(accountDetails.get("BankCBS_CustomerID")));
        ((BaseActivity) context).TA.appendChild(custIDElement);
        Element societyIDElement = doc.createElement("Society_Id");
        societyIDElement.appendChild(doc.createTextNode(accountDetails.get("CustomerGroupID")));
        ((BaseActivity) context).TA.appendChild(societyIDElement);
        Element ifscElement = doc.createElement("Society_IFSC");
        ifscElement.appendChild(doc.createTextNode(accountDetails.get("BankCBS_IFSC")));
        ((BaseActivity) context).TA.appendChild(ifscElement);
        Element orderIdElement = doc.createElement("Order_Id");
        // A new order ID is generated for each call, so each confirmed deposit is sent with its
        // own order ID.
        orderIdElement.appendChild(doc.createTextNode(((BaseActivity) context).pop.generateOrderId(context)));
        ((BaseActivity) context).TA.appendChild(orderIdElement);
        Element AmountElement = doc.createElement("Amount");
        AmountElement.appendChild(doc.createTextNode(amount));
        ((BaseActivity) context).TA.appendChild(AmountElement);
        Element dateElement = doc.createElement("Date");
        dateElement.appendChild(doc.createTextNode(((BaseActivity) context).gv.getCurrentDate()));
        ((BaseActivity) context).TA.appendChild(dateElement);
        final String normalRequest = ((BaseActivity) context).formNormalRequest(doc);
        String finalRequest = ((BaseActivity) context).formFinalRequest(normalRequest);
        VolleyCallBackRequest obj = new VolleyCallBackRequest(finalRequest, normalRequest, context);
        obj.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, final String responseCode, int processType) {

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // a four-character response header marks success
                    if (responseCode.length() == 4) {
                        // The server's UniqueID and the amount string the user typed are passed on
                        // to the host activity, which decides what happens after the deposit is
                        // started.
                        String uniqueID = jsonObject.getString("UniqueID");
                        listener.onDepositInitiated(uniqueID, amount);
                    } else {
                        ((BaseActivity) context).pop.showAlertDialog(context, ((BaseActivity) context).getAppropriateLangText("oops"), jsonObject.getString("Message"), false);
                    }
                } catch (Exception e) {
                    // Any failure, including a missing UniqueID key, ends with the generic alert
                    // rather than a call to the listener.
                    e.printStackTrace();
                    // unable to identify the format
                    ((BaseActivity) context).pop.showAlertDialog(context, ((BaseActivity) context).getAppropriateLangText("oops"), "Something went wrong", false);

                }
            }
        });
    }

    private void showTpinDialog(final String amount) {
        // processDeposit has already parsed this same string, so this parse will not fail here.
        double rechargeAmount = Double.parseDouble(amount);
        // The activity builds the TPIN dialog from this prompt; its confirm and cancel buttons are
        // activity fields, so their listeners are set again on every call.
        final AlertDialog dialog = ((BaseActivity) context).getTPINFromUser(context, "Pay " + getString(R.string.payrupee) + ((BaseActivity) context).formater.format(rechargeAmount) + " to Deposit towards Account " + accountDetails.get("BankCBS_AccountNumber"));

        ((BaseActivity) context).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked here, and it must be exactly four characters; the
                // server checks the value in validateTpin.
                if (((BaseActivity) context).pop.getTextValue(((BaseActivity) context).et_tpin_utility_confirmTpin).length() != 4) {
                    ((BaseActivity) context).input_layout_tpin_utility_confirmTpin.setError(((BaseActivity) context).getAppropriateLangText("enterValidTPIN"));
                    ((BaseActivity) context).et_tpin_utility_confirmTpin.requestFocus();
                } else {
                    String tpin = ((BaseActivity) context).pop.getTextValue(((BaseActivity) context).et_tpin_utility_confirmTpin);
                    ((BaseActivity) context).gv.setTpin(tpin);
                    dialog.dismiss();
                    // The dialog is dismissed first, then the TPIN check is sent; a successful
                    // check leads straight to requestCredit, with no charges request or
                    // confirmation dialog on this path.
                    validateTpin(amount);
                }
            }
        });
        ((BaseActivity) context).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private double getWalletBalance() {
        // Parses the value from gv.getTpinLimit; if it is not a number the method returns zero, so
        // any positive amount counts as above the limit. For example, "2000" gives 2000.0 and
        // "abc" gives 0.0.
        double wallBal = 0.00f;
        try {
            wallBal = Double.parseDouble(((BaseActivity) context).gv.getTpinLimit());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return wallBal;
    }

    private boolean validateAmount() {
        // Only emptiness is checked here; text that is not a number is caught later when
        // processDeposit parses it.
        if (mEditTextAmount.getText().toString().isEmpty()) {
            mTextInputLayoutAmount.setErrorEnabled(true);
            mTextInputLayoutAmount.setError(getString(R.string.enterValidAmount));
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.buttonProceed)
    public void depositMoney() {
        if (!validateAmount()) {
            return;
        }
        // The raw text is passed on, and processDeposit parses it and decides which path to take.
        processDeposit(mEditTextAmount.getText().toString());
    }

    /**
     * Refresh balance
     */
    @OnClick(R.id.buttonRefreshBalance)
    public void refreshBalance() {
        // The rotate animation only plays on the button; the balance text itself changes when the
        // enquiry reply arrives.
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        mButtonRefreshBalance.startAnimation(anim);
        requestBalanceEnquiry();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The enquiry is started here, before the account details are read; its reply alone sets
        // balance, which processDeposit needs.
        requestBalanceEnquiry();
        // After this line, the methods that read account keys can be used; they run only from user
        // actions on the already created view.
        accountDetails = ((BaseActivity) context).gv.getCbsAccountDetails();
        // Restricts what can be typed into the amount field through the DecimalDigitsKeyListener
        // filter, before the user can enter anything.
        mEditTextAmount.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(6, 2)});
        accountNumber = accountDetails.get("BankCBS_AccountNumber");
        customerId = accountDetails.get("BankCBS_CustomerID");
        accountType = "Savings Bank";
        mTextViewAccountNo.setText(accountNumber);
        mTextViewCustomerID.setText(customerId);
        mTextViewBankName.setText(((BaseActivity) context).gv.getBankName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Any edit to the amount clears the error shown by validateAmount or processDeposit.
        mEditTextAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mTextInputLayoutAmount.setErrorEnabled(false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_deposit, container, false);
        // Binding here fills every @BindView field, so later lifecycle methods and click handlers
        // can use the views.
        ButterKnife.bind(this, v);
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return v;
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        // Context is stored before the listener check because every request and dialog method
        // casts it to BaseActivity.
        context = c;
        // A host that does not implement DepositActionListener makes attach fail at once with a
        // RuntimeException, so a successful credit always has a host listener while the fragment
        // is attached.
        if (c instanceof DepositFragment.DepositActionListener) {
            listener = (DepositFragment.DepositActionListener) c;
        } else {
            throw new RuntimeException(c.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment no longer holds the host activity.
        listener = null;
    }

    /**
     * Sends the TPIN stored in gv to the server for checking; on success it calls requestCredit
     * with the same amount, otherwise it shows the server's Message in an alert.
     */
    public void validateTpin(final String amount) {
        Document doc = ((BaseActivity) context).getFullyFormedDoc();
        ((BaseActivity) context).TA.setAttribute("type", "Validate_TPIN");
        Element machineIDElement = doc.createElement("Machine_Id");
        machineIDElement.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(machineIDElement);
        Element mdnElement = doc.createElement("Mobile_num");
        mdnElement.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(mdnElement);
        Element SessionIDElement = doc.createElement("Session_Id");
        SessionIDElement.appendChild(doc.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(SessionIDElement);
        Element tpinElement = doc.createElement("TPIN");
        tpinElement.appendChild(doc.createTextNode(((BaseActivity) context).gv.getTpin()));
        ((BaseActivity) context).TA.appendChild(tpinElement);
        Element dateElement = doc.createElement("Date");
        dateElement.appendChild(doc.createTextNode(((BaseActivity) context).gv.getCurrentDate()));
        ((BaseActivity) context).TA.appendChild(dateElement);
        String req = ((BaseActivity) context).formNormalRequest(doc);
        String finalRequest = ((BaseActivity) context).formFinalRequest(req);
        final String headerReq = req;

        VolleyCallBackRequest obj = new VolleyCallBackRequest(finalRequest, headerReq, context);
        obj.setResponseListener(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, final String responseCode, int processType) {
                try {
                    JSONObject dataObj = new JSONObject(response);
                    if (responseCode.length() == 4) {
                        requestCredit(amount);
                    } else {
                        new WalletDialogHelper().showAlert(context, getString(R.string.oops), dataObj.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // unable to identify the format
                    ((BaseActivity) context).pop.showAlertDialog(context, ((BaseActivity) context).getAppropriateLangText("oops"), "Something went wrong", false);
                }

            }
        });
    }

    public void processDeposit(final String amount) {
        double eamount;
        try {
            // Text such as "." or "-" that passes the emptiness check fails here and shows the
            // same error as an empty field.
            eamount = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            mTextInputLayoutAmount.setErrorEnabled(true);
            mTextInputLayoutAmount.setError(getString(R.string.enterValidAmount));
            return;
        }
        if (balance < eamount) {
            // The shortfall is rounded up to whole units; for example, a balance of 100.00 and an
            // amount of 150.50 give ceil(50.5) = 51.
            int shortAmount = (int) Math.ceil(eamount - balance);
            ((BaseActivity) context).pop.showInsufficientBalanceDialog(context, getString(R.string.oops), getString(R.string.insufficientBalance), shortAmount);
        } else {
            // The value used as the threshold comes from getWalletBalance, which parses
            // gv.getTpinLimit.
            double theWalletBalance = getWalletBalance();
            boolean isOverrideTpin = isTpinEnforced();
            // The TPIN dialog appears only if all three hold: TPIN required is "true", override is
            // "1", and the amount is above the limit from getWalletBalance(). Otherwise the
            // charges are asked for, and their reply shows the confirmation.
            if (isTpinRequired() && isOverrideTpin && eamount > theWalletBalance) {
                showTpinDialog(amount);
            } else {
                requestCharges(amount);
            }
        }
    }

    public void showConfirmation(final String amount, double charges) {
        // Builds the summary text from the typed amount and the server's charge; for example,
        // amount "500" and charges 10 give Amount 500.00, Charges 10.00 and Net Payable 510.00.
        double depositAmount = Double.parseDouble(amount);
        String amountTxt = "Amount\t\t" + getString(R.string.payrupee) + amountFormat.format(depositAmount);
        String chargesTxt = "\n\nCharges\t\t" + getString(R.string.payrupee) + amountFormat.format(charges);
        String totalTxt = "\n\nNet Payable\t\t" + getString(R.string.payrupee) + amountFormat.format(charges + depositAmount);
        String payToTxt = "\n\nPay " + getString(R.string.payrupee) + amountFormat.format(depositAmount) + " to Deposit towards Account No. " + accountDetails.get("BankCBS_AccountNumber");

        String alertTitle = ((BaseActivity) context).getAppropriateLangText("areYouSure");
        String alertNoCancel = ((BaseActivity) context).getAppropriateLangText("noCancel");
        String alertYesDoit = ((BaseActivity) context).getAppropriateLangText("yesDoIt");

        // Confirm dismisses the dialog and sends the credit request. The second
        // setCancelClickListener replaces the earlier null one, so cancel only dismisses the
        // dialog and nothing is sent.
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(alertTitle)
                .setContentText(amountTxt + chargesTxt + totalTxt + payToTxt)
                .setCancelText(alertNoCancel)
                .setConfirmText(alertYesDoit)
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // start the credit process
                        requestCredit(amount);
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }

    private boolean isTpinRequired() {
        String required = ((BaseActivity) context).gv.getTpinRequired();
        // The comparison ignores case, so "TRUE" and "true" both mean a TPIN is required.
        return required.equalsIgnoreCase("true");
    }

    private boolean isTpinEnforced() {
        String override = ((BaseActivity) context).gv.getTpinOverride();
        // Only the string "1" turns the override on; any other value sends the deposit down the
        // charges path.
        return override.equalsIgnoreCase("1");
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface DepositActionListener {
        /**
         * Called once per successful credit reply, with the server's UniqueID and the amount
         * string the user entered.
         */
        void onDepositInitiated(String uniqueID, String amount);
    }
}
