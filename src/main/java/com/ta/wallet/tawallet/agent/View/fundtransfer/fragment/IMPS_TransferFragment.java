/*
 * Shows a saved bank beneficiary with account, bank and IFSC prefilled, takes an amount (and a
 * recipient mobile number when the wallet type is "1"), and on Pay checks the fields, the fetched
 * limits and PAN status before asking the server for IMPS charges. Limits are requested when the
 * view is created and held in userLimits and limitsText, which the pay checks and the limits
 * dialog read later. Each of the three server calls gets a document from the hosting
 * AgentBaseActivity, sets a type attribute on the host's TA element, appends child elements to it,
 * and sends the formed request through a Volley callback class. A successful charges reply goes to
 * the host through ChargesListener. The delete button removes the beneficiary after confirmation
 * and then goes back.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.ta.wallet.tawallet.agent.View.Activities.NewFundTransferActivity;
import com.ta.wallet.tawallet.agent.View.Activities.VerifyPAN;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BeneficiariesData;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class IMPS_TransferFragment extends Fragment {

    /**
     * Four label-plus-value lines built from the limits reply. It stays null until that reply
     * parses, and until then showLimits shows nothing because its catch absorbs the failure.
     */
    private String[] limitsText;

    /**
     * These views are bound by ButterKnife in onCreateView, so they are null before that call.
     */
    @BindView(R.id.editTextAcNo)TextInputEditText editTextAcNo;
    @BindView(R.id.editTextBank)TextInputEditText editTextBank;
    @BindView(R.id.editTextIFSC)TextInputEditText editTextIFSC;
    @BindView(R.id.editTextAmount)TextInputEditText editTextAmount;
    @BindView(R.id.editTextMobileNum)TextInputEditText editTextMobileNum;
    @BindView(R.id.textViewLimits) TextView textViewLimits;
    @BindView(R.id.textInputLayoutAcNo)TextInputLayout textInputLayoutAcNo;
    @BindView(R.id.textInputLayoutBank) TextInputLayout textInputLayoutBank;
    @BindView(R.id.textInputLayoutIfsc)TextInputLayout textInputLayoutIfsc;
    @BindView(R.id.textInputLayoutAmount)TextInputLayout textInputLayoutAmount;
    @BindView(R.id.textInputLayoutMobileNum)TextInputLayout textInputLayoutMobileNum;
    @BindView(R.id.buttonPay)Button buttonPay;
    @BindView(R.id.buttonDelete) Button buttonDelete;

    /**
     * Set only when the attached context implements ChargesListener, otherwise it stays null.
     */
    private ChargesListener listener;
    /**
     * Read from the arguments in onCreate. It supplies the prefilled fields, the per-beneficiary
     * limit line and the fields of the removal request.
     */
    private BeneficiariesData beneficiary;
    WalletDialogHelper uiHelper = new WalletDialogHelper();

    /**
     * The first element of the reply's UserLimits array. While it is null, both
     * isWithinTransferLimits and checkCustomerLimits return true, so Pay goes straight on to the
     * charges request.
     */
    private UserLimits userLimits;

    /**
     * Kept from onAttach and cast to AgentBaseActivity throughout for request building, global
     * values and dialogs, so the host must be that activity type.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if(context instanceof ChargesListener)
            listener = (ChargesListener) context;
    }

    public IMPS_TransferFragment() {}

    /**
     * Stores the beneficiary under the "beneficiariesData" key that onCreate reads back.
     * onCreateView dereferences beneficiary, so the fragment is expected to be created through
     * this method.
     */
    public static IMPS_TransferFragment newInstance(BeneficiariesData data) {
        IMPS_TransferFragment fragment = new IMPS_TransferFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("beneficiariesData", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            beneficiary = getArguments().getParcelable("beneficiariesData");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imps__transfer, container, false);
        ButterKnife.bind(this, view);
        // The limits request is asynchronous. Pay pressed before its reply arrives runs the limit
        // checks with userLimits still null.
        fetchTransactionLimits();

        editTextAcNo.setText(beneficiary.getBeneficiaryAccountNumber());
        editTextBank.setText(beneficiary.getBeneficiaryBank());
        editTextIFSC.setText(beneficiary.getBeneficiaryIFSC());
        editTextMobileNum.addTextChangedListener(new MobileNumberWatcher(editTextMobileNum));
        editTextAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextAmount.setFilters(new InputFilter[] {new DecimalDigitsKeyListener(6,2) });

        // Only the exact wallet type "1" (any case) shows the mobile field. The same test in
        // sendMoney decides whether the number is validated.
        if (((AgentBaseActivity)context).gv.getWalletType() != null && ((AgentBaseActivity)context).gv.getWalletType().equalsIgnoreCase("1")) {
            editTextMobileNum.setVisibility(View.VISIBLE);
        }
        else {
            editTextMobileNum.setVisibility(View.GONE);
        }

        editTextAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Input made up only of ".", ".0" or ".00" is cleared, while ".5" stays. Setting
                // "" calls this method again with empty text, which matches no branch, so it does
                // not loop.
                if (editable.toString().equalsIgnoreCase(".")) {
                    editTextAmount.setText("");
                }
                else if (editable.toString().equalsIgnoreCase(".00") || editable.toString().equalsIgnoreCase(".0")) {
                    editTextAmount.setText("");
                }
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        // Restores the host's title to the fund-transfer title when this fragment leaves.
        super.onDetach();
        ((NewFundTransferActivity) getActivity()).setTitle(getString(R.string.fundTransfer));

    }

    /**
     * Receives the charge breakdown. beneficiaryAccountNumber comes from the stored beneficiary,
     * while accountNumber and ifsc come from the on-screen fields.
     */
    public interface ChargesListener{
        void onChargesCalculated(String serviceCharge, String gstCharge, double amount, double totalAmount, String beneficiaryAccountNumber, String accountNumber, String ifsc);
    }

    /**
     * The checks run in screen order and stop at the first failure, so only one field gets the
     * error and the focus at a time.
     */
    @OnClick(R.id.buttonPay)
    public void sendMoney(){

        if (!validateAccountNumber()) {

            return;
        }

        if (!validateBankName()) {

            return;
        }

        if (!validateIfsc()) {

            return;
        }

        if (!validateAmount()) {

            return;
        }

        if (((AgentBaseActivity)context).gv.getWalletType() != null && ((AgentBaseActivity)context).gv.getWalletType().equalsIgnoreCase("1")) {
            if (!validateMobileNum()) {

                return;
            }

        }

        String accNo = editTextAcNo.getText().toString();
        String ifsc = editTextIFSC.getText().toString();
        // validateAmount has already rejected empty and zero text before this parse.
        Double amount = Double.parseDouble(editTextAmount.getText().toString());
        // The number is stored globally even when the field is hidden, in which case it is
        // whatever text the hidden field holds, usually empty.
        String mobileNumber = editTextMobileNum.getText().toString();
        ((AgentBaseActivity)context).gv.setRecipientMobileNumber(mobileNumber);
        uiHelper.hideKeyboard(getActivity(), editTextAmount);

        // The transfer limits are checked first, then the customer/PAN check, and only then is the
        // charges request sent. Exceeding a limit shows the dialog instead of sending anything.
        if (isWithinTransferLimits()) {
            if (!checkCustomerLimits()) {
                return;
            }
            requestImpsCharges(amount, accNo, ifsc);
        }
        else {

            showLimitsExceededDialog();
        }

    }

    /**
     * Removal runs only from the confirm button. Cancel just closes the dialog.
     */
    public void confirmRemoveBeneficiary(){

        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.areYouSure))
                .setContentText(getString(R.string.confirmRemoveBeneficiary))
                .setCancelText(getString(R.string.noCancel))
                .setConfirmText(getString(R.string.yesDoIt))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        removeBeneficiary();
                    }
                })
                .show();

    }

    @OnClick(R.id.buttonDelete)
    public void setButtonDelete(){
        confirmRemoveBeneficiary();
    }

    /**
     * Sends machine id, mobile number and session id with the type
     * Get_Account_holder_TransactionLimit. The reply fills userLimits and limitsText.
     */
    public void fetchTransactionLimits(){
        // Children are appended to the host's TA element rather than to doc_to_send directly, and
        // the request text is then formed from doc_to_send.
        Document doc_to_send = ((AgentBaseActivity)context).getFullyFormedDoc();
        ((AgentBaseActivity)context).TA.setAttribute("type", "Get_Account_holder_TransactionLimit");

        Element Terminal_IDEle = doc_to_send.createElement("Machine_Id");
        Terminal_IDEle.appendChild(doc_to_send.createTextNode(((AgentBaseActivity)context).gv.getMachineId()));
        ((AgentBaseActivity)context).TA.appendChild(Terminal_IDEle);

        Element Tel_NumEle = doc_to_send.createElement("Mobile_num");
        Tel_NumEle.appendChild(doc_to_send.createTextNode((((AgentBaseActivity)context).gv.getMobileNumber())));
        ((AgentBaseActivity)context).TA.appendChild(Tel_NumEle);

        Element CreatedOn = doc_to_send.createElement("Session_Id");
        CreatedOn.appendChild(doc_to_send.createTextNode(((AgentBaseActivity)context).gv.getSessionId()));
        ((AgentBaseActivity)context).TA.appendChild(CreatedOn);

        // The inner request string and its final wrapped form are both passed to the Volley
        // request.
        String to_send = ((AgentBaseActivity)context).formNormalRequest(doc_to_send);
        String final_to_send = ((AgentBaseActivity)context).formFinalRequest(to_send);

        // Unlike the other two calls, this one uses VolleyCallBackRequestNew with a progress view
        // id and the request type name.
        new VolleyCallBackRequestNew(final_to_send, to_send, context, android.R.id.progress, "Get_Account_holder_TransactionLimit").setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                // Only a length-4 responseCode is handled. Any other response is dropped silently, leaving
                // userLimits and limitsText null.
                if (responseCode.length() == 4){
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray userLimitsJson = (JSONArray) jsonObject.get("UserLimits");
                        Gson gson = new Gson();
                        Type listUserLimit = new TypeToken<UserLimits>() {
                        }.getType();
                        // Only element 0 of the array is used. An empty array throws here and
                        // lands in the catch, which shows the error dialog.
                        userLimits = gson.fromJson(userLimitsJson.get(0).toString(), listUserLimit);
                        // The first line uses the beneficiary's own limit, and the other three use
                        // reply values. The fourth line pairs its label with the available month
                        // transfer.
                        limitsText = new String[]{
                                uiHelper.getLocalizedString("beneficiarypertrxnlimit", context) + beneficiary.getUserDefinedLimit(),
                                uiHelper.getLocalizedString("perdaytrxnlimits", context) + userLimits.getAvailableDayTransferLimitCount(),
                                uiHelper.getLocalizedString("perdaymaxtrxnlimit", context) + userLimits.getAvailableDayTransfer(),
                                uiHelper.getLocalizedString("perdaymaxtrsframount", context) + userLimits.getAvailableMonthTransfer(),
                        };

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        WalletDialogHelper uiHelper = new WalletDialogHelper();
                        uiHelper.showErrorDialog(context, getString(R.string.oops), uiHelper.getLocalizedString("checkagainaftersometime", context));
                    }
                }
            }
        });

    }

    @OnClick({R.id.textViewLimits})
    public void limits(){
        showLimits();
    }
    /**
     * Title-cases and trims each line in place, so later calls reprocess text that was already
     * converted. Any failure, such as limitsText still being null, is only printed.
     */
    private void showLimits() {
        try {

            for(int i = 0; i < limitsText.length; i++)
                limitsText[i] = MaterialColors.toTitleCase(limitsText[i]).trim();

            Dialog dialog = createLimitsDialog(limitsText);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Offered when isWithinTransferLimits fails. Confirm opens the limits list, and the later
     * cancel listener replaces the null one set just before it.
     */
    private void showLimitsExceededDialog() {
         new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(uiHelper.getLocalizedString("oops", getActivity()))
                .setContentText(uiHelper.getLocalizedString("checkLimitsAndTryAgain", getActivity()))
                .setCancelText("Later")
                .setConfirmText(uiHelper.getLocalizedString("limitsCheck", getActivity()))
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
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        showLimits();
                    }
                })
                .show();
    }
    /**
     * Shown when checkCustomerLimits finds an unverified PAN. Confirm opens VerifyPAN, and this
     * fragment does not resume the transfer, so the user presses Pay again.
     */
    private void showPanVerificationDialog() {

        new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(uiHelper.getLocalizedString("oops", getActivity()))
                .setContentText(uiHelper.getLocalizedString("panMandateToTransfer", getActivity()))
                .setCancelText("Later")
                .setConfirmText(uiHelper.getLocalizedString("verifyPan", getActivity()))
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
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        Intent intent = new Intent(getActivity(), VerifyPAN.class);
                        startActivity(intent);
                    }
                }).show();
    }
    /**
     * Shows the lines as a plain list. Tapping any item only dismisses the dialog.
     */
    public Dialog createLimitsDialog(String[] data) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.impsTransferLimit)
                .setItems(data, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        return builder.create();
    }

    /**
     * Valid only for exactly ten digits starting with 6, 7, 8 or 9. For example "9876543210"
     * passes, while "5876543210" fails the pattern and "987654321" fails the length.
     */
    private boolean validateMobileNum() {
        String mobileNumber = editTextMobileNum.getText().toString();
        boolean isValid = true;

        if(mobileNumber.isEmpty() ){
            isValid = false;

        }
        else{
            if(mobileNumber.length()==10){
                if(!mobileNumber.matches("^[6789]\\d{9}$")) {
                    isValid = false;
                }
            }else{
                isValid=false;
            }
        }

        if (!isValid) {

            textInputLayoutMobileNum.setError(getString(R.string.valid_mobile_text));
            editTextMobileNum.requestFocus();
            return false;
        } else {
            // Turning error display off also clears any earlier message from this layout.
            textInputLayoutMobileNum.setErrorEnabled(false);
            return true;
        }

    }

    /**
     * The only check is that the text is not empty.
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

    /**
     * Uses the layout's error-enabled state as the result, since setError with a message turns
     * error display on. For example "0.00" parses to 0 and gets the error, while "12.5" clears it
     * and returns true.
     */
    private boolean validateAmount() {
        String amountString = editTextAmount.getText().toString();

        if (amountString.isEmpty())
            textInputLayoutAmount.setError(getString(R.string.enterValidAmount));
        else if (Double.parseDouble(amountString) == 0) {
            textInputLayoutAmount.setError(getString(R.string.enterValidAmount));
        } else if(amountString.equalsIgnoreCase(".")) {
            textInputLayoutAmount.setError(getString(R.string.enterValidAmount));
        } else
            textInputLayoutAmount.setErrorEnabled(false);

        if (!textInputLayoutAmount.isErrorEnabled()) {
            return true;
        }

        editTextAmount.requestFocus();
        return false;
    }

    /**
     * Relies on isNotEmpty, so any non-empty text, even spaces, is accepted.
     */
    private boolean validateAccountNumber() {
        if (!isNotEmpty(editTextAcNo.getText().toString())) {
            textInputLayoutAcNo.setError(getString(R.string.enterValidAccNo));
            editTextAcNo.requestFocus();
            return false;
        } else {
            textInputLayoutAcNo.setErrorEnabled(false);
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
     * Returns true for any string of length 1 or more, whitespace included.
     */
    private boolean isNotEmpty(String string) {
        if(string.isEmpty() )
            return false;

        return  string.length() >=1;
    }

    /**
     * Sends the amount as String.valueOf(double), so 1500 goes out as "1500.0", together with the
     * wallet type and the current date.
     */
    public void requestImpsCharges(final double amount, final String accNo, final String ifsc) {

        Document doc_to_send = ((AgentBaseActivity)context).getFullyFormedDoc();
        ((AgentBaseActivity)context).TA.setAttribute("type", "Get_IMPS_Charges");

        Element Terminal_IDEle = doc_to_send.createElement("Machine_Id");
        Terminal_IDEle.appendChild(doc_to_send.createTextNode(((AgentBaseActivity)context).gv.getMachineId()));
        ((AgentBaseActivity)context).TA.appendChild(Terminal_IDEle);

        Element Tel_NumEle = doc_to_send.createElement("Mobile_num");
        Tel_NumEle.appendChild(doc_to_send.createTextNode(((AgentBaseActivity)context).gv.getMobileNumber()));
        ((AgentBaseActivity)context).TA.appendChild(Tel_NumEle);

        Element CreatedOn = doc_to_send.createElement("Session_Id");
        CreatedOn.appendChild(doc_to_send.createTextNode(((AgentBaseActivity)context).gv.getSessionId()));
        ((AgentBaseActivity)context).TA.appendChild(CreatedOn);

        Element AmountEle = doc_to_send.createElement("Amount");
        AmountEle.appendChild(doc_to_send.createTextNode(String.valueOf(amount)));
        ((AgentBaseActivity)context).TA.appendChild(AmountEle);

        Element walletType = doc_to_send.createElement("WalletType");
        walletType.appendChild(doc_to_send.createTextNode(((AgentBaseActivity)context).gv.getWalletType()));
        ((AgentBaseActivity)context).TA.appendChild(walletType);

        Element f_ev_date = doc_to_send.createElement("Date");
        f_ev_date.appendChild(doc_to_send.createTextNode(((AgentBaseActivity)context).gv.getCurrentDate()));
        ((AgentBaseActivity)context).TA.appendChild(f_ev_date);

        String to_send = ((AgentBaseActivity)context).formNormalRequest(doc_to_send);

        String final_to_send = ((AgentBaseActivity)context).formFinalRequest(to_send);

        new VolleyCallBackRequest(final_to_send, to_send, context).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // A responseCode of length 4 is the only one treated as success. Any other code
                    // shows the server's Message text.
                    if (responseCode.length() == 4){
                        JSONObject jsonObject = new JSONObject(response);

                        String serviceCharge = jsonObject.getString("GuidelineCharges");
                        String gstCharge = jsonObject.getString("ServiceTax");
                        // For example, amount 1000 with GuidelineCharges "5" and ServiceTax "0.9"
                        // gives 1005.9. A non-numeric charge string throws into the catch and
                        // shows the try-later toast.
                        double totalAmt = amount + Double.parseDouble(serviceCharge) + Double.parseDouble(gstCharge);
                        // The beneficiary's stored account number comes first, then the account
                        // number and IFSC from the screen.
                        listener.onChargesCalculated(serviceCharge, gstCharge, amount, totalAmt, beneficiary.getBeneficiaryAccountNumber(), accNo, ifsc);

                    } else {
                        JSONObject jsonObject_con = new JSONObject(response);
                        // A reply without Message throws in getString and falls to the catch's
                        // try-later toast.
                        Toast.makeText(context, jsonObject_con.getString("Message"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(context, R.string.try_later, Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Sends the beneficiary type as Statement_Type along with the beneficiary's stored account
     * number and IFSC, not the on-screen values.
     */
    public void removeBeneficiary(){

        Document doc_to_send = ((AgentBaseActivity)context).getFullyFormedDoc();
        ((AgentBaseActivity)context).TA.setAttribute("type", "IMPS_RemoveBeneficiary");

        Element Terminal_IDEle = doc_to_send.createElement("Machine_Id");
        Terminal_IDEle.appendChild(doc_to_send.createTextNode(((AgentBaseActivity)context).gv.getMachineId()));
        ((AgentBaseActivity)context).TA.appendChild(Terminal_IDEle);

        Element Tel_NumEle = doc_to_send.createElement("Mobile_num");
        Tel_NumEle.appendChild(doc_to_send.createTextNode((((AgentBaseActivity)context).gv.getMobileNumber())));
        ((AgentBaseActivity)context).TA.appendChild(Tel_NumEle);

        Element CreatedOn = doc_to_send.createElement("Session_Id");
        CreatedOn.appendChild(doc_to_send.createTextNode(((AgentBaseActivity)context).gv.getSessionId()));
        ((AgentBaseActivity)context).TA.appendChild(CreatedOn);

        Element StatementType = doc_to_send.createElement("Statement_Type");
        StatementType.appendChild(doc_to_send.createTextNode(beneficiary.getBeneficiaryType()));
        ((AgentBaseActivity)context).TA.appendChild(StatementType);

        Element AccountNumber = doc_to_send.createElement("AccountNumber");
        AccountNumber.appendChild(doc_to_send.createTextNode(beneficiary.getBeneficiaryAccountNumber()));
        ((AgentBaseActivity)context).TA.appendChild(AccountNumber);

        Element IFSC = doc_to_send.createElement("IFSCCode");
        IFSC.appendChild(doc_to_send.createTextNode(beneficiary.getBeneficiaryIFSC()));
        ((AgentBaseActivity)context).TA.appendChild(IFSC);

        Element beneMobileNum = doc_to_send.createElement("Rec_Mobile_Num");
        // Recipient mobile and MMID are always sent as empty elements.
        beneMobileNum.appendChild(doc_to_send.createTextNode(""));
        ((AgentBaseActivity)context).TA.appendChild(beneMobileNum);

        Element beneMMID = doc_to_send.createElement("Rec_MMID");
        beneMMID.appendChild(doc_to_send.createTextNode(""));
        ((AgentBaseActivity)context).TA.appendChild(beneMMID);

        Element f_ev_date = doc_to_send.createElement("Date");
        f_ev_date.appendChild(doc_to_send.createTextNode(((AgentBaseActivity)context).gv.getCurrentDate()));
        ((AgentBaseActivity)context).TA.appendChild(f_ev_date);

        String to_send = ((AgentBaseActivity)context).formNormalRequest(doc_to_send);
        String final_to_send = ((AgentBaseActivity)context).formFinalRequest(to_send);

        new VolleyCallBackRequest(final_to_send, to_send, context).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // The response is parsed before responseCode is checked, so a body that is not JSON
                    // shows the generic error even on success.
                    JSONObject jsonObject_con = new JSONObject(response);
                    if (responseCode.length() == 4) {
                        // On success the server's message is shown and the host is sent back,
                        // leaving this screen.
                        Toast.makeText(context, jsonObject_con.getString("Message"), Toast.LENGTH_LONG).show();
                        ((AgentBaseActivity)context).onBackPressed();
                    } else {
                        Toast.makeText(context, jsonObject_con.getString("Message"), Toast.LENGTH_LONG).show();

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(context, getString(R.string.something_wentwrong),Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private boolean isWithinTransferLimits() {
        // -1 marks a limit whose getter returned null. An empty string becomes 0 instead, which
        // the later checks treat as a real limit.
        double availableMonthTransfer = -1;
        double availableDayTransfer = -1;
        int availableDayTransferLimitCount = -1;
        boolean isWithinLimit = true;

        try {
            if (userLimits != null) {
                if (userLimits.getAvailableMonthTransfer() != null)
                    availableMonthTransfer = userLimits.getAvailableMonthTransfer().isEmpty() ? 0 : Double.parseDouble(userLimits.getAvailableMonthTransfer());

                if (userLimits.getAvailableDayTransfer() != null)
                    availableDayTransfer = userLimits.getAvailableDayTransfer().isEmpty() ? 0 : Double.parseDouble(userLimits.getAvailableDayTransfer());

                // The count goes through Integer.parseInt, so a value like "3.0" throws and the
                // catch makes the check fail.
                if (userLimits.getAvailableDayTransferLimitCount() != null)
                    availableDayTransferLimitCount = userLimits.getAvailableDayTransferLimitCount().isEmpty() ? 0 : Integer.parseInt(userLimits.getAvailableDayTransferLimitCount());

                // No limits were sent at all
                if (Double.compare(availableMonthTransfer, -1) == 0 && Double.compare(availableDayTransfer, -1) == 0 && availableDayTransferLimitCount == -1)
                    return true;

                // Each limit that was sent must cover the entered amount, and if a count was sent
                // at least one transfer must remain today. Example: amount 500 with month 10000,
                // day 400 and count 3 fails on the day limit. An empty limit string counts as 0,
                // so it always blocks.
                if (Double.compare(availableMonthTransfer, -1) == 0 || availableMonthTransfer >= Double.parseDouble(editTextAmount.getText().toString())) {
                    if (Double.compare(availableDayTransfer, -1) == 0 || availableDayTransfer >= Double.parseDouble(editTextAmount.getText().toString()))
                        if(availableDayTransferLimitCount == -1 || availableDayTransferLimitCount > 0) {
                            isWithinLimit = true;
                        }
                        else{
                        isWithinLimit = false;
                    }
                    else{
                        isWithinLimit = false;
                    }
                } else {
                    isWithinLimit = false;
                }
            }
        } catch (Exception ex) {
            // Any parse failure, in a limit or in the amount text, counts as over the limit, so
            // the limits-exceeded dialog appears.
            ex.printStackTrace();
            isWithinLimit = false;
        }
        return isWithinLimit;
    }


    /**
     * Sums the customer month transfer, the unregistered month transfer and the entered amount.
     * For example 30000 + 15000 + 6000 = 51000 reaches the threshold, so a PAN flag of "0" shows
     * the PAN dialog and returns false.
     */
    private boolean checkCustomerLimits() {

        // An absent value stays -1 and still enters the sum. For example, registered absent,
        // unregistered 20000 and amount 30001 give 50000, which triggers the PAN check.
        double monthTransferLimit = -1;
        double monthTransferLimitUnReg = -1;

        try {

            if (userLimits != null) {
                if (userLimits.getCustomerMonthTransfer() != null)
                    monthTransferLimit = userLimits.getCustomerMonthTransfer().isEmpty() ? 0 : Double.parseDouble(userLimits.getCustomerMonthTransfer());

                if (userLimits.getCustomerUnRegMonthTransfer() != null)
                    monthTransferLimitUnReg = userLimits.getCustomerUnRegMonthTransfer().isEmpty() ? 0 : Double.parseDouble(userLimits.getCustomerUnRegMonthTransfer());



            if (Double.compare(monthTransferLimit, -1) == 0 &&
                    Double.compare(monthTransferLimitUnReg, -1) == 0)
                return true;

            // From 50000 per month onwards an unverified PAN blocks the transfer
            if (monthTransferLimit + monthTransferLimitUnReg + Double.parseDouble(editTextAmount.getText().toString()) >= 50000) {
                // Only the flag "0" blocks. A null flag throws and ends in the catch, which also
                // returns false.
                if (((AgentBaseActivity) context).getStaticDataBaseContent().getIsPanVerified().equalsIgnoreCase("0")) {
                    showPanVerificationDialog();
                    return false;
                }
            }
            }


        } catch (Exception ex) {
            // A failure here blocks the transfer with the try-later toast.
            ex.printStackTrace();
            Toast.makeText(context, R.string.try_later, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Clears the mobile field's error as soon as the user edits it again. The switch on view id
     * limits this to the mobile field.
     */
    private class MobileNumberWatcher implements TextWatcher {

        private final View view;

        private MobileNumberWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                case R.id.editTextMobileNum:
                    textInputLayoutMobileNum.setErrorEnabled(false);
                    break;

            }
        }
    }
}
