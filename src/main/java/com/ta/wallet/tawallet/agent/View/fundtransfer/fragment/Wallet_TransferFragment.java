/*
 * Shows a wallet transfer form for one beneficiary, who is passed in through the arguments bundle
 * and read back in onCreate. onCreateView binds the views, starts the transaction-limit request,
 * pre-fills the mobile field and restricts the amount field. The pay button validates both fields
 * and compares the amount with the available balance held in the host activity's gv. If the
 * balance covers it, the transfer details are stored on gv and passed to pop.checkTpinAndProceed;
 * otherwise an insufficient-balance dialog is shown. The delete button confirms, then sends a
 * remove request, and the limits text shows the lines built from the limit response.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequestNew;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.Model.UserLimits;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NewWalletBenfTransferFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.WalletBeneficiaryData;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Wallet_TransferFragment extends Fragment {


    /**
     * Used to hide the keyboard, to look up localized limit labels and, in a separate instance, to
     * show the limit error dialog.
     */
    WalletDialogHelper appHelper = new WalletDialogHelper();

    /**
     * Set in onAttach and cast to AgentBaseActivity on every use, so the host activity has to be
     * an AgentBaseActivity for any request or transfer to work.
     */
    Context context;

    @BindView(R.id.textInputLayoutMobile)
    TextInputLayout textInputLayoutMobile;
    @BindView(R.id.textInputLayoutAmount)
    TextInputLayout textInputLayoutAmount;
    @BindView(R.id.editTextMobile)
    TextInputEditText editTextMobile;
    @BindView(R.id.editTextAmount)
    TextInputEditText editTextAmount;
    @BindView(R.id.textViewLimits)
    TextView textViewLimits;


    /**
     * onCreateView reads the mobile number from this object without a check, so the fragment needs
     * to be created through newInstance for the value to be present.
     */
    private WalletBeneficiaryData beneficiaryData;
    /**
     * Filled from the first entry of the "UserLimits" array in the limit response.
     */
    private UserLimits userLimits;
    /**
     * Holds four label-plus-value lines and stays null until a limit response with a 4-character
     * code parses. Until then, limits() catches the resulting exception and shows nothing.
     */
    private String[] limitsArray;
    @BindView(R.id.buttonPay)
    Button buttonPay;
    @BindView(R.id.buttonDelete)
    Button buttonDelete;


    /**
     * Use this factory method to create a new instance of
     * this fragment for the given beneficiary.
     *
     * @param param1 Beneficiary to transfer to.
     * @return A new instance of fragment Wallet_TransferFragment.
     */
    public static Wallet_TransferFragment newInstance(WalletBeneficiaryData param1) {
        // The key "beneficiariesData" has to match the one onCreate reads.
        Wallet_TransferFragment fragment = new Wallet_TransferFragment();
        Bundle args = new Bundle();
        args.putParcelable("beneficiariesData", param1);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Android recreates fragments through this no-argument constructor, which is why the
     * beneficiary travels in the arguments bundle and not as a constructor parameter.
     */
    public Wallet_TransferFragment() {
        // Required empty public constructor
    }

    /**
     * Accepts exactly 10 digits with a first digit from 6 to 9. For example, "9876543210" passes,
     * "5876543210" fails the regex and "98765" fails the length check; both failures show the same
     * error and move focus to the field.
     */
    private boolean validateMobile() {
        String mobile = editTextMobile.getText().toString();
        if (mobile.length() == 10) {
            // if mobile number does not match the regexp, there will be an error

            if (!mobile.matches("^[6789]\\d{9}$")) {
                textInputLayoutMobile.setError(getString(R.string.valid_mobile_text));
                editTextMobile.requestFocus();
                return false;
            }
            // Clears any error left by an earlier failed attempt.
            textInputLayoutMobile.setErrorEnabled(false);
            return true;
        } else {
            textInputLayoutMobile.setError(getString(R.string.valid_mobile_text));
            editTextMobile.requestFocus();
            return false;
        }

    }

    /**
     * The isEmpty check comes first, so parseDouble is never called on an empty string. Values
     * such as "0" or "0.00" parse to zero and are rejected.
     */
    private boolean validateAmount() {
        String amount = editTextAmount.getText().toString();

        if (amount.isEmpty() || Double.parseDouble(amount) == 0 || amount.equalsIgnoreCase(".")) {
            textInputLayoutAmount.setError(getString(R.string.enterValidAmount));
            editTextAmount.requestFocus();
            return false;
        } else {
            textInputLayoutAmount.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Mobile is validated before amount, so only the first invalid field gets an error and focus
     * in one click.
     */
    @OnClick(R.id.buttonPay)
    public void sendMoney() {
        if (!validateMobile()) {
            return;
        }
        if (!validateAmount()) {
            return;
        }
        String amount = editTextAmount.getText().toString();
        // The amount is reformatted with the host's formater and parsed again, so the balance
        // comparison, the TPIN message and the stored amount all use the formatted value and not
        // the raw text.
        String amountFormated = ((AgentBaseActivity) context).formater.format(Double.parseDouble(amount));
        amount = amountFormated;
        Double availBal = ((AgentBaseActivity) context).gv.getAvailableBalance();
        Double transAmt = Double.parseDouble(amountFormated);
        String mob_num=editTextMobile.getText().toString();
        appHelper.hideKeyboard(getActivity(), editTextAmount);
        // A transfer equal to the balance is allowed, for example 500 against 500. On this path
        // the amount (as Double text, e.g. "250.0"), the receiver and a false transfer flag are
        // set on gv before checkTpinAndProceed is called.
        if (transAmt <= availBal) {


            ((AgentBaseActivity) context).gv.setTransferAmount(transAmt + "");
            ((AgentBaseActivity) context).gv.setReceiverMobileNumber(mob_num);
            ((AgentBaseActivity) context).gv.setTransferFlag(false);
            String finalAmount = amount;

            // Fills the transfer_amount_ template with the currency symbol resource, the formatted
            // amount and the mobile number; the message goes to checkTpinAndProceed with process
            // type 7.
            String msgtopass= String.format(getString(R.string.transfer_amount_),getString(R.string.payrupee), finalAmount,mob_num);
            ((AgentBaseActivity) context).pop.checkTpinAndProceed(context,msgtopass,7,transAmt,false,false);

        } else {
            // The shortfall is rounded up to a whole number, for example balance 100.00 and amount
            // 250.50 give 150.5, which becomes 151.
            int amt = (int) Math.ceil(transAmt - availBal);
            ((AgentBaseActivity) context).pop.showInsufficientBalanceDialog(context,getString(R.string.oops) + "\n" + getString(R.string.insufficientBalance),((AgentBaseActivity) context).gv.getBalanceText(),amt);
        }
    }

    /**
     * Builds an IMPS_RemoveBeneficiary request by appending elements to the host's TA element
     * inside the document from getFullyFormedDoc. The beneficiary type goes into Statement_Type
     * and its mobile into Rec_Mobile_Num, while AccountNumber, IFSCCode and Rec_MMID are sent as
     * empty text.
     */
    public void removebeneficiary() {
        Document doc = ((AgentBaseActivity) context).getFullyFormedDoc(); // Fully formed XML
        Element element = null;
        ((AgentBaseActivity) context).TA.setAttribute("type", "IMPS_RemoveBeneficiary"); // Set attribute type in 'TA' tag
        element = doc.createElement("Machine_Id"); // Create Element
        element.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMachineId())); // Add Child
        ((AgentBaseActivity) context).TA.appendChild(element); // Append Child with 'TA' Tag
        element = doc.createElement("Mobile_num");
        element.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(element);
        element = doc.createElement("Session_Id");
        element.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(element);
        element = doc.createElement("Statement_Type");
        element.appendChild(doc.createTextNode(beneficiaryData.getBeneficiaryType()));
        ((AgentBaseActivity) context).TA.appendChild(element);
        element = doc.createElement("AccountNumber");
        element.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(element);
        element = doc.createElement("IFSCCode");
        element.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(element);
        element = doc.createElement("Rec_Mobile_Num");
        element.appendChild(doc.createTextNode(beneficiaryData.getBeneficiaryMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(element);
        element = doc.createElement("Rec_MMID");
        element.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(element);
        element = doc.createElement("Date");
        element.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getCurrentDate()));
        ((AgentBaseActivity) context).TA.appendChild(element);

        // The serialized request and the value formFinalRequest derives from it are both handed to
        // VolleyCallBackRequest, and the outcome arrives in the listener set below.
        String request = ((AgentBaseActivity) context).formNormalRequest(doc);
        String checkSum = ((AgentBaseActivity) context).formFinalRequest(request); // Form Request
        VolleyCallBackRequest callBackRequest = new VolleyCallBackRequest(checkSum, request, context); // Call to CallBackRequest
        callBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                JSONObject j = null;
                try {
                    j = new JSONObject(response);
                    // A 4-character response code counts as success: the server message is shown
                    // and the host navigates back. Any other code only shows the message. A
                    // response that is not JSON or has no "Message" ends in the generic error
                    // toast.
                    if (responseCode.length() == 4) {
                        Toast.makeText(context, j.getString("Message"), Toast.LENGTH_LONG).show();
                        ((AgentBaseActivity) context).onBackPressed();
                    } else {
                        Toast.makeText(context, j.getString("Message"), Toast.LENGTH_LONG).show();
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getString(R.string.something_wentwrong), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The delete button only opens the confirmation; removal happens in its confirm callback.
     */
    @OnClick(R.id.buttonDelete)
    public void setButtonDelete() {
        confirmRemoveBeneficiary();
    }

    /**
     * Cancel only dismisses the dialog. Confirm dismisses it first and then calls
     * removebeneficiary, so nothing is sent unless the user confirms.
     */
    public void confirmRemoveBeneficiary() {

        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.areYouSure)).setContentText(getString(R.string.confirmRemoveBeneficiary))
                .setCancelText(getString(R.string.noCancel))
                .setConfirmText(getString(R.string.yesDoIt))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                removebeneficiary();
            }
        }).show();


    }

    /**
     * Sends a Get_Account_holder_TransactionLimit request with machine id, mobile and session id,
     * built on the host's TA element in the same way as the remove request.
     * VolleyCallBackRequestNew also receives android.R.id.progress and the request type name.
     */
    public void fetchTransactionLimits() {

        Document doc = ((AgentBaseActivity) context).getFullyFormedDoc(); // Fully formed XML
        Element element = null;
        ((AgentBaseActivity) context).TA.setAttribute("type", "Get_Account_holder_TransactionLimit"); // Set attribute type in 'TA' tag
        element = doc.createElement("Machine_Id"); // Create Element
        element.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMachineId())); // Add Child
        ((AgentBaseActivity) context).TA.appendChild(element); // Append Child with 'TA' Tag
        element = doc.createElement("Mobile_num");
        element.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(element);
        element = doc.createElement("Session_Id");
        element.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(element);

        String request = ((AgentBaseActivity) context).formNormalRequest(doc);
        String checkSum = ((AgentBaseActivity) context).formFinalRequest(request); // Form Request
        VolleyCallBackRequestNew callBackRequest = new VolleyCallBackRequestNew(checkSum, request, context, android.R.id.progress, "Get_Account_holder_TransactionLimit"); // Call to CallBackRequest
        callBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                // Responses whose code is not 4 characters are ignored here, which leaves
                // limitsArray null and the limits dialog unavailable.
                if (responseCode.length() == 4) {
                    try {
                        JSONObject j = new JSONObject(response);
                        // Only the first entry of the "UserLimits" array is mapped by Gson into
                        // UserLimits.
                        JSONArray jsonArray = (JSONArray) j.get("UserLimits");
                        Gson gson = new Gson();
                        Type type = new TypeToken<UserLimits>() {
                        }.getType();
                        userLimits = gson.fromJson(jsonArray.get(0).toString(), type);
                        // Each line is a localized label followed directly by its value. The first
                        // value comes from the beneficiary's user-defined limit and the other
                        // three come from userLimits.
                        limitsArray = new String[]{
                                appHelper.getLocalizedString("beneficiarypertrxnlimit",context) +
                                        beneficiaryData.getUserDefinedLimit()+"",
                                appHelper.getLocalizedString("perdaytrxnlimits",context)+
                                userLimits.getAvailableDayTransferLimitCount(),
                                appHelper.getLocalizedString("perdaymaxtrxnlimit",context)+
                                userLimits.getAvailableDayTransfer(),
                                appHelper.getLocalizedString("perdaymaxtrsframount",context)+
                                userLimits.getAvailableMonthTransfer()
                        };
                    } catch (Exception ex) {
                        // A parse or mapping failure shows an error dialog asking the user to try
                        // again later, instead of leaving the limits silently missing.
                        ex.printStackTrace();
                        WalletDialogHelper dialogHelper = new WalletDialogHelper();
                        dialogHelper.showErrorDialog(context, getString(R.string.oops) , dialogHelper.getLocalizedString("checkagainaftersometime",context));
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because every request and dialog in this fragment runs through the host activity.
        this.context = context;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments beneficiaryData stays null.
        if (getArguments() != null) {
            beneficiaryData = getArguments().getParcelable("beneficiariesData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wallet__transfer, container, false);
        ButterKnife.bind(this, view);

        // The limit request starts as soon as the views are bound, before the fields are filled.
        fetchTransactionLimits();
        editTextMobile.setText(beneficiaryData.getBeneficiaryMobileNumber());
        // Sets a numeric keyboard that allows decimals, and an input filter from
        // DecimalDigitsKeyListener with arguments 6 and 2.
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
            public void afterTextChanged(Editable s) {
                // Clears an amount that is exactly ".", ".0" or ".00", so the field never keeps a
                // decimal point with no whole part. The resulting empty text runs this watcher
                // again but matches neither branch, so no loop occurs.
                if (s.toString().equalsIgnoreCase(".")) {
                    editTextAmount.setText("");
                } else if (s.toString().equalsIgnoreCase(".00") || s.toString().equalsIgnoreCase(".0")) {
                    editTextAmount.setText("");
                }
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // When the stored context is a NewWalletBenfTransferFragment, detaching this fragment also
        // finishes that host activity.
        if (context instanceof NewWalletBenfTransferFragment) {
            ((NewWalletBenfTransferFragment) getActivity()).finish();
        }
    }

    /**
     * Title-cases and trims the stored entries in place, so each later tap applies the same
     * transform again to text that was already converted.
     */
    @OnClick(R.id.textViewLimits)
    public void limits() {
        try {
            for (int i = 0; i < limitsArray.length; i++) {
                limitsArray[i] = MaterialColors.toTitleCase(limitsArray[i]).trim();
            }
            showLimitsDialog(limitsArray).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds, but does not show, a list dialog of the given lines under the wallet transfer limit
     * title; tapping any line dismisses it.
     */
    public Dialog showLimitsDialog(String[] limitsArray) {
        // Initialize an alert dialog builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Set the alert dialog title
        builder.setTitle(R.string.wallettransferlimit);
        // Set the items list for alert dialog
        builder.setItems(limitsArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // Finally, make the alert dialog using builder
        return builder.create();
    }


}
