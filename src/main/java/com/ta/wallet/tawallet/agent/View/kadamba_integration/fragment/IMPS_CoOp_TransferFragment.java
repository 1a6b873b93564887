/*
 * Shows one saved beneficiary (account number, bank and IFSC filled in from the fragment
 * arguments) and lets the user enter an amount, pay, view limits or delete the beneficiary. When
 * the view is created it asks the server for the account holder's transaction limits and keeps
 * them as text labels that the limits dialog later shows. Pay runs the four field checks in order,
 * saves the typed amount in the activity's shared values, then requests the IMPS charges and
 * passes charges and total debit to the host through ImpsChargeListener. Delete asks for
 * confirmation, sends a removal request and goes back on success. Each request is built on the
 * host AgentBaseActivity's XML document and its TA element, so the fragment must be attached to an
 * AgentBaseActivity.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequestNew;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.Model.UserLimits;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BeneficiariesData;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Its view fields are filled by IMPS_CoOp_TransferFragment_ViewBinding, so they must stay
 * non-private.
 */
public class IMPS_CoOp_TransferFragment extends Fragment {

    /**
     * Set in onAttach only when the host implements ImpsChargeListener; the charges callback
     * reports through it.
     */
    private ImpsChargeListener listener;
    /**
     * The attached host, kept from onAttach; every request and toast goes through it, and requests
     * cast it to AgentBaseActivity.
     */
    private Context context;

    /**
     * Read from the arguments in onCreate; it fills the form and supplies the account, IFSC and
     * type for the charge callback and the removal request.
     */
    private BeneficiariesData beneficiary;

    @BindView(R.id.textInputLayoutAcNo)
    TextInputLayout textInputLayoutAcNo;
    @BindView(R.id.textInputLayoutBank)
    TextInputLayout textInputLayoutBank;
    @BindView(R.id.textInputLayoutIfsc)
    TextInputLayout textInputLayoutIfsc;
    @BindView(R.id.textInputLayoutAmount)
    TextInputLayout textInputLayoutAmount;
    @BindView(R.id.editTextAcNo)
    TextInputEditText editTextAcNo;
    @BindView(R.id.editTextBank)
    TextInputEditText editTextBank;
    @BindView(R.id.editTextIFSC)
    TextInputEditText editTextIFSC;
    @BindView(R.id.editTextAmount)
    TextInputEditText editTextAmount;
    @BindView(R.id.textViewLimits)
    TextView textViewLimits;
    @BindView(R.id.buttonPay)
    Button buttonPay;
    @BindView(R.id.buttonDelete)
    Button buttonDelete;

    HashMap<String, String> formValues;
    /**
     * Holds three entries (day transfer count, day amount, month amount) once the limits response
     * has been parsed; limits() rewrites them in place.
     */
    private String[] limitLabels;
    private UserLimits userLimits;

    /**
     * True when the text has at least one character; spaces count as content, so "  " passes.
     */
    private boolean isNonEmpty(String userInput) {
        if (userInput.isEmpty())
            return false;

        if (userInput.length() < 1)
            return false;

        return true;
    }

    /**
     * Stores the beneficiary under "beneficiariesData", the same key onCreate reads back, so both
     * must change together.
     */
    public static IMPS_CoOp_TransferFragment newInstance(BeneficiariesData beneficiariesData) {

        IMPS_CoOp_TransferFragment fragment = new IMPS_CoOp_TransferFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("beneficiariesData", beneficiariesData);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Each validator either shows an error on its layout, focuses its field and returns false, or
     * turns the error display off and returns true.
     */
    private boolean validateAccountNo() {
        if (!isNonEmpty(editTextAcNo.getText().toString())) {
            textInputLayoutAcNo.setError(getString(R.string.enterValidAccNo));
            editTextAcNo.requestFocus();
            return false;
        } else {
            textInputLayoutAcNo.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * TextUtils.isEmpty gives the same result here as isNonEmpty in validateAccountNo: only
     * zero-length text fails.
     */
    private boolean validateBankName() {
        if (TextUtils.isEmpty(editTextBank.getText().toString())) {
            textInputLayoutBank.setError(getString(R.string.plCorrectBankName));
            editTextBank.requestFocus();
            return false;
        } else {
            textInputLayoutBank.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateIfsc() {
        if (TextUtils.isEmpty(editTextIFSC.getText().toString())) {
            textInputLayoutIfsc.setError(getString(R.string.enterValidIFSCNo));
            editTextIFSC.requestFocus();
            return false;
        } else {
            textInputLayoutIfsc.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Rejects empty text, a value that parses to zero such as "0.00", or a lone "."; the empty
     * check comes first so parseDouble never sees an empty string.
     */
    private boolean validateAmount() {
        String stringAmount = editTextAmount.getText().toString();
        if (stringAmount.isEmpty() || (Double.parseDouble(stringAmount) == 0) || (stringAmount
                .equalsIgnoreCase("."))) {
            textInputLayoutAmount.setError(getString(R.string.enterValidAmount));
            editTextAmount.requestFocus();
            return false;
        } else {
            textInputLayoutAmount.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Title-cases and trims each label in place before building the dialog, so repeat taps act on
     * already cased text; any exception is printed and no dialog appears.
     */
    @OnClick(R.id.textViewLimits)
    public void limits() {
        try {
            for (int i = 0; i < limitLabels.length; i++) {
                limitLabels[i] = MaterialColors.toTitleCase(limitLabels[i]).trim();
            }
            buildLimitsDialog(limitLabels).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host; charge and tax come through as the server's strings, the amounts as
     * doubles already summed.
     */
    public interface ImpsChargeListener {
        void onImpsChargesReady(String guidelineCharge, String serviceTax, double transferAmount,
                                double amountToBeDebited, String beneficiaryAccountNo,
                                String accountNo, String ifsc);
    }

    /**
     * Sends a Get_IMPS_Charges request for the given amount and, on success, hands the charges to
     * listener; accountNo and ifsc are only passed through to the callback.
     */
    public void requestImpsCharges(final double transferAmount,
                                   final String accountNo,
                                   final String ifsc) {
        // The document comes from the host with its TA element; this method sets TA's type and
        // appends children in the order the request lists them.
        final Document doc = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type", "Get_IMPS_Charges");

        Element mid = doc.createElement("Machine_Id");
        mid.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(mid);

        Element mobile_number = doc.createElement("Mobile_num");
        mobile_number.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(mobile_number);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(sessionId);

        Element amount = doc.createElement("Amount");
        amount.appendChild(doc.createTextNode(String.valueOf(transferAmount)));
        ((AgentBaseActivity) context).TA.appendChild(amount);

        Element walletType = doc.createElement("WalletType");
        walletType.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getWalletType()));
        ((AgentBaseActivity) context).TA.appendChild(walletType);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getDate()));
        ((AgentBaseActivity) context).TA.appendChild(date);

        // The serialised document and the final form derived from it are both given to
        // VolleyCallBackRequest.
        String normalRequest = ((AgentBaseActivity) context).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity) context).formFinalRequest(normalRequest);

        VolleyCallBackRequest volleyCallBackRequest =
                new VolleyCallBackRequest(finalRequest, normalRequest, context);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    // A four-character response code counts as success; any other code shows the
                    // server's Message as a toast.
                    if (responseCode.length() == 4) {
                        JSONObject jObj = new JSONObject(response);
                        final String gdlCharge = jObj.getString("GuidelineCharges");
                        final String svcTax = (jObj.getString("ServiceTax"));

                        // Total debit is transfer plus both charges, e.g. 1000 + 5 + 0.90 =
                        // 1005.90, held as a double so it can carry floating-point rounding.
                        double amountToBeDebited = transferAmount +
                                Double.parseDouble(gdlCharge) + Double.parseDouble(svcTax);

                        // The beneficiary account comes from the saved beneficiary while accountNo
                        // is the field text, which onCreateView filled with that same value.
                        listener.onImpsChargesReady(gdlCharge, svcTax, transferAmount,
                                amountToBeDebited, beneficiary.getBeneficiaryAccountNumber(),
                                accountNo, ifsc);

                    } else {
                        JSONObject jObj = new JSONObject(response);
                        Toast.makeText(context, jObj.getString("Message"), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.try_later, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends IMPS_RemoveBeneficiary using the saved beneficiary's type, account number and IFSC,
     * not the edited field text.
     */
    public void removeBeneficiary() {

        final Document doc = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type", "IMPS_RemoveBeneficiary");

        Element mobile_id = doc.createElement("Machine_Id");
        mobile_id.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(mobile_id);

        Element mobile_number = doc.createElement("Mobile_num");
        mobile_number.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(mobile_number);

        Element mobile_Session = doc.createElement("Session_Id");
        mobile_Session.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(mobile_Session);

        Element statementType = doc.createElement("Statement_Type");
        statementType.appendChild(doc.createTextNode(beneficiary.getBeneficiaryType()));
        ((AgentBaseActivity) context).TA.appendChild(statementType);

        Element accountNo = doc.createElement("AccountNumber");
        accountNo.appendChild(doc.createTextNode(beneficiary.getBeneficiaryAccountNumber()));
        ((AgentBaseActivity) context).TA.appendChild(accountNo);

        Element ifsc = doc.createElement("IFSCCode");
        ifsc.appendChild(doc.createTextNode(beneficiary.getBeneficiaryIFSC()));
        ((AgentBaseActivity) context).TA.appendChild(ifsc);

        Element receiverNumber = doc.createElement("Rec_Mobile_Num");
        receiverNumber.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(receiverNumber);

        Element rec_mmid = doc.createElement("Rec_MMID");
        rec_mmid.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(rec_mmid);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getDate()));
        ((AgentBaseActivity) context).TA.appendChild(date);

        String normalRequest = ((AgentBaseActivity) context).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity) context).formFinalRequest(normalRequest);

        VolleyCallBackRequest volleyCallBackRequest =
                new VolleyCallBackRequest(finalRequest, normalRequest, context);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {

                    // Parsed before the code check so both branches can show the server's Message.
                    JSONObject jSonResponse = new JSONObject(response);

                    // On success the host's back action leaves this screen, since the beneficiary
                    // it shows is gone.
                    if (responseCode.length() == 4) {

                        Toast.makeText(context, jSonResponse.getString("Message"),
                                Toast.LENGTH_LONG).show();
                        ((AgentBaseActivity) context).onBackPressed();

                    } else {
                        Toast.makeText(context, jSonResponse.getString("Message"),
                                Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getString(R.string.something_wentwrong),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Only the confirm button leads to removeBeneficiary; cancel just dismisses the dialog.
     */
    public void confirmRemoveBeneficiary() {

        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.areYouSure))
                .setContentText(getString(R.string.confirmRemoveBeneficiary))
                .setCancelText(getString(R.string.noCancel))
                .setConfirmText(getString(R.string.yesDoIt))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The dialog is dismissed before the request starts, so a failure is shown
                        // as a toast with no dialog left open.
                        sweetAlertDialog.dismiss();
                        removeBeneficiary();
                    }
                })
                .show();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before the listener check so requests work even when the host does not implement
        // ImpsChargeListener.
        this.context = context;
        if (context instanceof ImpsChargeListener)
            listener = (ImpsChargeListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments beneficiary stays null, and onCreateView reads it straight away.
        if (getArguments() != null)
            beneficiary = getArguments().getParcelable("beneficiariesData");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_imps_coop_transfer, container, false);
        // Binding must happen before any field below is touched.
        ButterKnife.bind(this, view);


        // Taken from the activity's shared values when the view is created.
        formValues = ((AgentBaseActivity) context).gv.getFormValues();

        // The limits response comes back later through a callback, so limitLabels may still be
        // unset while the form is already usable.
        fetchTransactionLimits();

        editTextAcNo.setText(beneficiary.getBeneficiaryAccountNumber());
        editTextBank.setText(beneficiary.getBeneficiaryBank());
        editTextIFSC.setText(beneficiary.getBeneficiaryIFSC());
        // Numeric keypad with a decimal point; the filter then limits what may be typed.
        editTextAmount.setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextAmount.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(6, 2)});

        editTextAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Clears the field when it holds only ".", ".0" or ".00", so the amount cannot
                // start with a bare decimal point; setText("") triggers the watcher again, but
                // empty text matches none of these cases, so it does not loop.
                if (editable.toString().equalsIgnoreCase(".")) {
                    editTextAmount.setText("");
                } else if (editable.toString().equalsIgnoreCase(".00") ||
                        editable.toString().equalsIgnoreCase(".0")) {
                    editTextAmount.setText("");
                }
            }
        });

        return view;
    }

    /**
     * Requests Get_Account_holder_TransactionLimit and, on success, fills userLimits and
     * limitLabels; it uses VolleyCallBackRequestNew with a progress view id and the request name.
     */
    public void fetchTransactionLimits() {

        final org.w3c.dom.Document doc = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type",
                "Get_Account_holder_TransactionLimit");

        Element mid = doc.createElement("Machine_Id");
        mid.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(mid);

        Element mobinumber = doc.createElement("Mobile_num");
        mobinumber.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(mobinumber);

        Element mobileSession = doc.createElement("Session_Id");
        mobileSession.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(mobileSession);

        String nReq = ((AgentBaseActivity) context).formNormalRequest(doc);
        String fReq = ((AgentBaseActivity) context).formFinalRequest(nReq);

        VolleyCallBackRequestNew volleyCallBackRequest = new VolleyCallBackRequestNew(fReq,
                nReq, context, android.R.id.progress, "Get_Account_holder_TransactionLimit");
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                // Only a four-character code is handled; any other code leaves the limits unset
                // with no message.
                if (responseCode.length() == 4) {

                    try {
                        JSONObject jsonResponse = new JSONObject(response);

                        final JSONArray ulArray = (JSONArray) jsonResponse.get("UserLimits");

                        Type userlimitType = new TypeToken<UserLimits>() {
                        }.getType();
                        // Only the first UserLimits entry is used.
                        userLimits = new Gson().fromJson(ulArray.get(0).toString(), userlimitType);

                        // Each label is the resource text followed directly by the value, with no
                        // separator added here.
                        limitLabels = new String[]{
                                getString(R.string.daytransferlimits) +
                                        userLimits.getAvailableDayTransferLimitCount(),
                                getString(R.string.maxdaytransferlimit) +
                                        userLimits.getAvailableDayTransfer(),
                                getString(R.string.maxmonthtransferlimit) +
                                        userLimits.getAvailableMonthTransfer()};

                    } catch (Exception e) {
                        // A malformed limits response shows an error dialog instead of a toast.
                        e.printStackTrace();
                        WalletDialogHelper walletDialogHelper = new WalletDialogHelper();
                        walletDialogHelper.showErrorDialog(context,
                                getString(R.string.oops),
                                walletDialogHelper.getLocalizedString("checkagainaftersometime",
                                        context));

                    }
                }
            }
        });
    }

    /**
     * A plain list dialog; tapping any line only closes it.
     */
    public Dialog buildLimitsDialog(String[] limits) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.walletLimit)
                .setItems(limits, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        return builder.create();
    }

    /**
     * Stops at the first field that fails, so the user sees one error at a time in the order
     * account, bank, IFSC, amount.
     */
    @OnClick(R.id.buttonPay)
    public void sendMoney() {

        if (!validateAccountNo())
            return;

        if (!validateBankName())
            return;

        if (!validateIfsc())
            return;

        if (!validateAmount())
            return;

        final String accountNo = editTextAcNo.getText().toString();
        final String ifsc = editTextIFSC.getText().toString();
        final String firstAmount = (editTextAmount.getText().toString());
        // The amount is saved in the shared values as typed, e.g. "250.5", while the charge
        // request gets the parsed double 250.5.
        final Double amount = Double.parseDouble(firstAmount);
        ((AgentBaseActivity) context).gv.setAmount(firstAmount);

        requestImpsCharges(amount, accountNo, ifsc);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The delete button only opens the confirmation; the request is sent from the confirm handler.
     */
    @OnClick(R.id.buttonDelete)
    public void setButtonDelete() {
        confirmRemoveBeneficiary();
    }
}
