/*
 * Lets an agent add an IMPS beneficiary identified by mobile number and MMID. onCreateView starts
 * fetchBankList, whose list feeds the bank picker; the picker's choice comes back through
 * onActivityResult into the bank and MMID fields. Validate runs the local checks, a balance check
 * and a charges prompt before validateAccount, whose success branch shows Save and locks the
 * fields. Save repeats the checks and copies the form into shared string fields, which
 * showConfirmDialog reads when it calls addBeneficiary after TPIN entry. Every request is built as
 * XML under the host activity's TA element, so the host must be an AgentBaseActivity.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.LoadMoney;
import com.ta.wallet.tawallet.agent.View.Activities.NewFundTransferActivity;
import com.ta.wallet.tawallet.agent.View.Activities.TPINCreate;
import com.ta.wallet.tawallet.agent.View.fundtransfer.activities.SearchBankList;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BankModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The host must be an AgentBaseActivity for the request methods and a NewFundTransferActivity for
 * onDetach and the validation success branch. Both are reached through unchecked casts of the
 * context or of getActivity().
 */
public class AddBeneficiaryMMIDFragment extends Fragment {

    /**
     * Context from onAttach. Every server request, dialog and toast here uses it, and it is cast
     * to AgentBaseActivity to reach the request helpers and the shared gv values.
     */
    private Context hostContext;

    public AddBeneficiaryMMIDFragment() {
    }

    public static AddBeneficiaryMMIDFragment newInstance() {
        AddBeneficiaryMMIDFragment fragment = new AddBeneficiaryMMIDFragment();
        return fragment;
    }

    @BindView(R.id.editTextName)
    TextInputEditText mEditTextName;

    @BindView(R.id.editTextConfMobile)
    TextInputEditText mEditTextConfMobile;

    @BindView(R.id.editTextAmount)
    TextInputEditText mEditTextAmount;

    @BindView(R.id.input_layout_BankList)
    TextInputLayout input_layout_BankList;

    @BindView(R.id.etBankList)
    TextInputEditText mEditTextBank;


    @BindView(R.id.editTextMMID)
    TextInputEditText mEditTextMMID;

    @BindView(R.id.buttonSave)
    Button buttonSave;

    @BindView(R.id.buttonValidate)
    Button buttonValidate;


    @BindView(R.id.llverifyconfirmed)
    LinearLayout llverifyconfirmed;

    @BindView(R.id.acname)
    TextView acname;

    @BindView(R.id.verifyicon)
    ImageView verifyicon;

    @BindView(R.id.editTextMobile)
    TextInputEditText mEditTextMobile;

    @BindView(R.id.textInputLayoutMMID)
    TextInputLayout textInputLayoutMMID;

    /**
     * Starts empty and is replaced only when a bank-list response succeeds, so tapping the bank
     * field before that response passes an empty list to the picker. The loop in isBankNameValid
     * compares the bank field against the entries' text.
     */
    private ArrayList<BankModel> bankList = new ArrayList<BankModel>();

    /**
     * Wallet balance read from gv when Validate is pressed; below 3 the low balance dialog
     * replaces the charges prompt.
     */
    Double balance = 0.0;
    int attemptCount =0;

    /**
     * setmButtonSave copies the form into these values, and the TPIN confirm listener in
     * showConfirmDialog reads them later, so edits made after pressing Save are not sent.
     * accountNumber and ifscCode are only ever set to empty strings, and accountHolderName and
     * accountDetails are filled from the validation response.
     */
    String transferType = "", bankName = "", accountNumber = "", ifscCode = "", beneficiaryName = "", recipientMobile = "", recipientMmid = "", accountHolderName = "", accountDetails = "";
    double amount = 0.0;
    /**
     * Shared helper for alert dialogs, localized strings and trimmed TPIN text.
     */
    WalletDialogHelper dialogHelper = new WalletDialogHelper();

    @BindView(R.id.textInputLayoutName)
    TextInputLayout mTextInputLayoutName;

    @BindView(R.id.textInputLayoutMobile)
    TextInputLayout mTextInputLayoutMobile;

    @BindView(R.id.textInputLayoutConfMobile)
    TextInputLayout mTextInputLayoutConfMobile;

    @BindView(R.id.textInputLayoutAmount)
    TextInputLayout mTextInputLayoutAmount;

    /**
     * Sends an IMPS account validation request for the recipient mobile and MMID held by gv, with
     * a fixed Amount of 1 and AccountVerification set to 1. IFSC_Code, Account_Number and IMPSType
     * go as empty elements. It is called only from the confirm button of
     * showValidationChargesDialog.
     */
    private void validateAccount() {

        // The DOM rejects nodes from another document, so the activity's TA element must belong to
        // the document returned here. Each element below is created from doc and appended to TA,
        // and the type attribute on TA names the request, here IMPS_Account_Validation.
        Document doc = ((AgentBaseActivity) hostContext).getFullyFormedDoc();

        ((AgentBaseActivity) hostContext).TA.setAttribute("type", "IMPS_Account_Validation");

        Element machineIdElement = doc.createElement("Machine_Id");
        machineIdElement.appendChild(doc.createTextNode(((AgentBaseActivity) hostContext).gv.getMachineId()));
        ((AgentBaseActivity) hostContext).TA.appendChild(machineIdElement);


        Element mobileNumElement = doc.createElement("Mobile_num");
        mobileNumElement.appendChild(doc.createTextNode(((AgentBaseActivity) hostContext).gv.getMobileNumber()));
        ((AgentBaseActivity) hostContext).TA.appendChild(mobileNumElement);

        Element ifscCodeElement = doc.createElement("IFSC_Code");
        ifscCodeElement.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity) hostContext).TA.appendChild(ifscCodeElement);

        Element accNumElement = doc.createElement("Account_Number");
        accNumElement.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity) hostContext).TA.appendChild(accNumElement);

        Element recMobileElement = doc.createElement("Rec_Mobile_Num");
        // The recipient mobile and MMID come from gv getters, not from the form fields that
        // isMobileValid and isMmidValid read.
        recMobileElement.appendChild(doc.createTextNode(((AgentBaseActivity) hostContext).gv.getRecipientMobile()));
        ((AgentBaseActivity) hostContext).TA.appendChild(recMobileElement);

        Element recMmidElement = doc.createElement("Rec_MMID");
        recMmidElement.appendChild(doc.createTextNode(((AgentBaseActivity) hostContext).gv.getRecipientMmid()));
        ((AgentBaseActivity) hostContext).TA.appendChild(recMmidElement);


        Element sessionIdElement = doc.createElement("Session_Id");
        sessionIdElement.appendChild(doc.createTextNode(((AgentBaseActivity) hostContext).gv.getSessionId()));
        ((AgentBaseActivity) hostContext).TA.appendChild(sessionIdElement);

        Element dateElement = doc.createElement("Date");
        dateElement.appendChild(doc.createTextNode(((AgentBaseActivity) hostContext).gv.getCurrentDate()));
        ((AgentBaseActivity) hostContext).TA.appendChild(dateElement);


        Element amountElement = doc.createElement("Amount");
        amountElement.appendChild(doc.createTextNode("1"));
        ((AgentBaseActivity) hostContext).TA.appendChild(amountElement);

        Element narElement = doc.createElement("Narration");
        narElement.appendChild(doc.createTextNode("IMPSAccountValidation"));
        ((AgentBaseActivity) hostContext).TA.appendChild(narElement);

        Element typeElement = doc.createElement("IMPSType");
        typeElement.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity) hostContext).TA.appendChild(typeElement);


        Element orderIdElement = doc.createElement("Order_Id");
        // Each validation request gets a new order id, which is also stored on gv, so later
        // readers of gv's order id get the one from this request.
        String orderId = ((AgentBaseActivity) hostContext).pop.generateTransactionId(hostContext);
        orderIdElement.appendChild(doc.createTextNode(orderId));
        ((AgentBaseActivity) hostContext).gv.setOrderId(orderId);
        ((AgentBaseActivity) hostContext).TA.appendChild(orderIdElement);

        Element accElement = doc.createElement("AccountVerification");
        accElement.appendChild(doc.createTextNode("1"));
        ((AgentBaseActivity) hostContext).TA.appendChild(accElement);

        // formNormalRequest serializes doc, and formFinalRequest derives a second string from it.
        // VolleyCallBackRequest receives both strings and later hands the reply to
        // processFinalResponse.
        String normalRequest = ((AgentBaseActivity) hostContext).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity) hostContext).formFinalRequest(normalRequest);

        new VolleyCallBackRequest(finalRequest, normalRequest, hostContext)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {

                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);

                            // A processType of 0 is handled as a verified account and 1 as a
                            // rejection with a server message; any other value leaves the screen
                            // unchanged.
                            switch (processType) {
                                case 0:

                                    // The buttons and icon change before the response fields are
                                    // read. If Ach_Name or AccountDetails is missing, Save is
                                    // already shown while the exception skips locking the fields
                                    // and refreshing the balance.
                                    buttonValidate.setVisibility(View.GONE);
                                    verifyicon.setVisibility(View.VISIBLE);
                                    buttonSave.setVisibility(View.VISIBLE);
                                    llverifyconfirmed.setVisibility(View.VISIBLE);

                                    try {
                                        accountHolderName = jsonObject.getString("Ach_Name");

                                        acname.setText(accountHolderName);
                                        accountDetails = jsonObject.getString("AccountDetails");
                                        dialogHelper.showAlertMessage(hostContext, ((AgentBaseActivity) hostContext).getAppropriateLangText("validated"), "Name: " + accountHolderName + "\nAccount Details: " + accountDetails);

                                        // The server's account holder name replaces the typed
                                        // name, and the name, bank, mobile, confirm mobile and
                                        // MMID fields are disabled, so the values Save reads match
                                        // the ones just validated. The host's balance is then
                                        // refreshed, which needs the host to be a
                                        // NewFundTransferActivity.
                                        mEditTextName.setText(accountHolderName);
                                        mEditTextName.setEnabled(false);

                                        mEditTextBank.setEnabled(false);
                                        mEditTextMobile.setEnabled(false);
                                        mEditTextConfMobile.setEnabled(false);
                                        mEditTextMMID.setEnabled(false);
                                        ((NewFundTransferActivity) getActivity()).refreshBalance2();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    break;
                                case 1:
                                    try {
                                        // A reply without a Message key throws into the empty
                                        // catch, so such a rejection shows no dialog.
                                        String responseMessage = jsonObject.getString("Message");
                                        dialogHelper.showErrorDialog(hostContext, ((AgentBaseActivity) hostContext).getAppropriateLangText("oops"), responseMessage);
                                    } catch (Exception e) {

                                    }

                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Any non-empty bank name is accepted unless it contains the text Other Banks or Major Banks,
     * and the checks after the loop override the loop's result. The loop therefore decides only
     * for an empty field, where it matches just an entry whose text is empty. Example: "Major
     * Banks" fails, while any other typed name passes.
     */
    private boolean isBankNameValid() {
        String strBankName = mEditTextBank.getText().toString();

        boolean isBvalid = false;

        for (BankModel bankModel : bankList) {
            if (strBankName.equalsIgnoreCase(bankModel.getText())) {
                isBvalid = true;
            }
        }

        if (strBankName != null) {
            if (strBankName.length() > 0 && (strBankName.contains("Other Banks") || strBankName.contains("Major Banks"))) {
                isBvalid = false;
            } else if (strBankName.length() > 0 && (!strBankName.contains("Other Banks") || !strBankName.contains("Major Banks"))) {
                isBvalid = true;
            }
        }

        // On failure, the error is shown on the bank layout and focus moves to the field. On
        // success, the layout's error is disabled, which hides any earlier message.
        if (!isBvalid) {
            input_layout_BankList.setError(getString(R.string.plCorrectBankName));
            mEditTextBank.requestFocus();
            return false;

        } else {
            input_layout_BankList.setErrorEnabled(false);

        }

        return true;

    }

    /**
     * Accepts exactly seven characters whose first four appear in R.array.nbin, checked through
     * isMmidInBankList. Example: "123456" fails on length, and "1234567" passes only if "1234" is
     * in that array. The typed value is stored on gv before any check, so it is stored even when
     * invalid.
     */
    private boolean isMmidValid() {
        String strMMID = mEditTextMMID.getText().toString();
        ((AgentBaseActivity) hostContext).gv.setMmid(strMMID);

        if (strMMID.length() != 7) {
            textInputLayoutMMID.setError(getString(R.string.mmidLenghthValidation));
            mEditTextMMID.requestFocus();
            return false;
        } else if (strMMID.length() == 7) {
            // isMmidInBankList already sets this error and focus on a miss, so here they are only
            // repeated.
            if (!isMmidInBankList(strMMID)) {
                textInputLayoutMMID.setError(getString(R.string.MMIDNotInBankList));
                mEditTextMMID.requestFocus();
                return false;

            } else {
                textInputLayoutMMID.setErrorEnabled(false);

            }

        }
        return true;
    }

    /**
     * Requires a mobile number of at least 10 characters and an identical confirmation; only a
     * minimum length is checked. Example: "12345" fails on length, and "1234567890" with
     * confirmation "1234567891" fails as a mismatch. The confirmation is stored on gv before the
     * checks, and both layouts' errors are cleared only when every check passes.
     */
    private boolean isMobileValid() {
        String strMobileNumber = mEditTextMobile.getText().toString();
        String strConfMobileNumber = mEditTextConfMobile.getText().toString();
        ((AgentBaseActivity) hostContext).gv.setConfirmMobile(strConfMobileNumber);

        if (strMobileNumber.isEmpty()) {
            mEditTextMobile.requestFocus();
            mTextInputLayoutMobile.setError(getString(R.string.entermobileNumber));
            return false;
        } else if (strMobileNumber.length() < 10) {

            mEditTextMobile.requestFocus();
            mTextInputLayoutMobile.setError(getString(R.string.valid_mobile_text));
            return false;
        }
        if (strConfMobileNumber.isEmpty()) {
            mEditTextConfMobile.requestFocus();
            mTextInputLayoutConfMobile.setError(getString(R.string.entermobileNumber));
            return false;
        } else if (!strConfMobileNumber.equalsIgnoreCase(strMobileNumber)) {

            mEditTextConfMobile.requestFocus();
            mTextInputLayoutConfMobile.setError(getString(R.string.mobileNumbermismatch));
            return false;
        }
        mTextInputLayoutMobile.setErrorEnabled(false);
        mTextInputLayoutConfMobile.setErrorEnabled(false);
        return true;
    }

    /**
     * Requests the master table rows named by statement (onCreateView passes IMPSBankNBINList). On
     * success, Gson parses the ServiceProviderDetails array into BankModel entries. The reply
     * arrives asynchronously, so bankList changes only once the callback runs.
     */
    public void fetchBankList(final String statement) {

        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
        gsonBuilder.serializeNulls();
        com.google.gson.Gson gson = gsonBuilder.create();

        // The anonymous TypeToken subclass keeps the generic type ArrayList<BankModel> at runtime,
        // which Gson needs to build BankModel objects rather than plain maps.
        Type listType = new com.google.gson.reflect.TypeToken<ArrayList<BankModel>>() {
        }.getType();

        Document doc = ((AgentBaseActivity) hostContext).getFullyFormedDoc();

        ((AgentBaseActivity) hostContext).TA.setAttribute("type", "Get_MasterTableData");

        Element machineIdElement = doc.createElement("Machine_Id");
        machineIdElement.appendChild(doc.createTextNode(((AgentBaseActivity) hostContext).gv.getMachineId()));
        ((AgentBaseActivity) hostContext).TA.appendChild(machineIdElement);


        Element mobileNumElement = doc.createElement("Mobile_num");
        mobileNumElement.appendChild(doc.createTextNode(((AgentBaseActivity) hostContext).gv.getMobileNumber()));
        ((AgentBaseActivity) hostContext).TA.appendChild(mobileNumElement);

        Element sessionIdElement = doc.createElement("Session_Id");
        sessionIdElement.appendChild(doc.createTextNode(((AgentBaseActivity) hostContext).gv.getSessionId()));
        ((AgentBaseActivity) hostContext).TA.appendChild(sessionIdElement);

        // statement is the only caller-supplied value in this request; the other elements come
        // from gv.
        Element statementElement = doc.createElement("Statement");
        statementElement.appendChild(doc.createTextNode(statement));
        ((AgentBaseActivity) hostContext).TA.appendChild(statementElement);

        Element dateElement = doc.createElement("Date");
        dateElement.appendChild(doc.createTextNode(((AgentBaseActivity) hostContext).gv.getCurrentDate()));
        ((AgentBaseActivity) hostContext).TA.appendChild(dateElement);

        String normalRequest = ((AgentBaseActivity) hostContext).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity) hostContext).formFinalRequest(normalRequest);

        new VolleyCallBackRequest(finalRequest, normalRequest, hostContext)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            // A responseCode of exactly four characters counts as success. Only then is
                            // bankList replaced; on any other code the old list is kept and a
                            // toast is shown.
                            if (responseCode.length() == 4) {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("ServiceProviderDetails");
                                bankList = gson.fromJson(jsonArray.toString(), listType);
                            } else {

                                Toast.makeText(hostContext, getString(R.string.oopsSomethingWentWrong), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A parse failure, such as a missing ServiceProviderDetails array, is
                            // only logged and leaves the old bankList in place.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends an IMPS add-beneficiary request with the values captured by setmButtonSave and the
     * TPIN from showConfirmDialog. statementType carries the transfer type, which Save sets to
     * MMID, and bankName goes into ReceiverBankAddress.
     */
    public void addBeneficiary(final String statementType, final String bankName, final String accountNumber,
                               final double amount, final String ifscCode, final String beneficiaryName, final String recipientMobile, final String recipientMmid, String tpin) {

        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
        gsonBuilder.serializeNulls();
        com.google.gson.Gson gson = gsonBuilder.create();

        Type listType = new com.google.gson.reflect.TypeToken<ArrayList<BankModel>>() {
        }.getType();

        Document doc = ((AgentBaseActivity) hostContext).getFullyFormedDoc();

        ((AgentBaseActivity) hostContext).TA.setAttribute("type", "IMPS_AddBeneficiary");

        Element machineIdElement = doc.createElement("Machine_Id");
        machineIdElement.appendChild(doc.createTextNode(((AgentBaseActivity) hostContext).gv.getMachineId()));
        ((AgentBaseActivity) hostContext).TA.appendChild(machineIdElement);

        Element mobileNumElement = doc.createElement("Mobile_num");
        mobileNumElement.appendChild(doc.createTextNode(((AgentBaseActivity) hostContext).gv.getMobileNumber()));
        ((AgentBaseActivity) hostContext).TA.appendChild(mobileNumElement);

        Element sessionIdElement = doc.createElement("Session_Id");
        sessionIdElement.appendChild(doc.createTextNode(((AgentBaseActivity) hostContext).gv.getSessionId()));
        ((AgentBaseActivity) hostContext).TA.appendChild(sessionIdElement);

        Element stateMentTypeElement = doc.createElement("Statement_Type");
        stateMentTypeElement.appendChild(doc.createTextNode(statementType));
        ((AgentBaseActivity) hostContext).TA.appendChild(stateMentTypeElement);


        Element statementElement = doc.createElement("ReceiverBankAddress");
        statementElement.appendChild(doc.createTextNode(bankName));
        ((AgentBaseActivity) hostContext).TA.appendChild(statementElement);


        Element accountNumElement = doc.createElement("AccountNumber");
        accountNumElement.appendChild(doc.createTextNode(accountNumber));
        ((AgentBaseActivity) hostContext).TA.appendChild(accountNumElement);


        Element amountElement = doc.createElement("Amount");
        // String.valueOf turns the default amount into "0.0", so an empty amount field is sent as
        // that text.
        amountElement.appendChild(doc.createTextNode(String.valueOf(amount)));
        ((AgentBaseActivity) hostContext).TA.appendChild(amountElement);


        Element ifscElement = doc.createElement("IFSCCode");
        ifscElement.appendChild(doc.createTextNode(ifscCode));
        ((AgentBaseActivity) hostContext).TA.appendChild(ifscElement);


        Element beneficieryElement = doc.createElement("BeneficiaryName");
        beneficieryElement.appendChild(doc.createTextNode(beneficiaryName));
        ((AgentBaseActivity) hostContext).TA.appendChild(beneficieryElement);


        Element recMobileElement = doc.createElement("Rec_Mobile_Num");
        recMobileElement.appendChild(doc.createTextNode(recipientMobile));
        ((AgentBaseActivity) hostContext).TA.appendChild(recMobileElement);


        Element recMMIDElement = doc.createElement("Rec_MMID");
        recMMIDElement.appendChild(doc.createTextNode(recipientMmid));
        ((AgentBaseActivity) hostContext).TA.appendChild(recMMIDElement);


        Element statusElement = doc.createElement("TPIN");
        statusElement.appendChild(doc.createTextNode(tpin));
        ((AgentBaseActivity) hostContext).TA.appendChild(statusElement);

        Element dateElement = doc.createElement("Date");
        dateElement.appendChild(doc.createTextNode(((AgentBaseActivity) hostContext).gv.getCurrentDate()));
        ((AgentBaseActivity) hostContext).TA.appendChild(dateElement);

        String normalRequest = ((AgentBaseActivity) hostContext).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity) hostContext).formFinalRequest(normalRequest);

        new VolleyCallBackRequest(finalRequest, normalRequest, hostContext)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            // The reply is parsed before the code is checked, so Message is shown
                            // on both success and failure. A reply without Message throws into the
                            // catch, which only logs, and the user sees nothing. On success the
                            // activity's onBackPressed runs; if that removes this fragment,
                            // onDetach reloads the MMID beneficiary list.
                            JSONObject jsonObject = new JSONObject(response);
                            if (responseCode.length() == 4) {

                                Toast.makeText(hostContext, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                getActivity().onBackPressed();
                            } else {

                                Toast.makeText(hostContext, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Shown by validateBeneficiary when the balance is below 3. Confirm opens LoadMoney, and
     * cancel only dismisses.
     */
    public void showLowBalanceDialog() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(hostContext, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(((AgentBaseActivity) hostContext).getAppropriateLangText("lowBalance"))
                .setContentText(((AgentBaseActivity) hostContext).getAppropriateLangText("loadmoney"))
                .setCancelText(((AgentBaseActivity) hostContext).getAppropriateLangText("dialog_cancel"))
                .setConfirmText(((AgentBaseActivity) hostContext).getAppropriateLangText("loadMoney")).showCancelButton(true)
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

                        Intent intent = new Intent(hostContext, LoadMoney.class);
                        startActivity(intent);

                    }
                });
        sweetAlertDialog.show();
    }

    /**
     * Shown by showConfirmDialog when gv's TPIN status is not "1". Confirm opens TPINCreate, and
     * nothing resumes afterwards, so the user must press Save again to reach the TPIN prompt.
     */
    public void showCreateTpinDialog() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(dialogHelper.getLocalizedString("message", getActivity()))
                .setContentText(dialogHelper.getLocalizedString("createTpinToProceed", getActivity()))
                .setCancelText("Later")
                .setConfirmText(dialogHelper.getLocalizedString("createTPIN", getActivity())).showCancelButton(true)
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
                        Intent intent = new Intent(getActivity(), TPINCreate.class);
                        startActivity(intent);
                    }
                });
        sweetAlertDialog.show();
    }

    /**
     * Handles the picker result for request code 400, started from the bank field. Any result
     * carrying data, whatever its resultCode, sets the bank name from mText and the MMID from
     * mValue. Both setText calls fire FieldErrorWatcher, which clears those fields' errors.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 400) {
            Bundle mBundle = data.getExtras();
            String strMbankName = mBundle.getString("mText");
            String strMMID = mBundle.getString("mValue");

            mEditTextBank.setText(strMbankName);
            mEditTextMMID.setText(strMMID);

        }
    }

    /**
     * Android calls onAttach before onCreateView, so hostContext is set before the casts in
     * onCreateView and fetchBankList use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every @BindView field is null until ButterKnife.bind runs, so no bound view may be
        // touched before this call.
        View view = inflater.inflate(R.layout.fragment_add_beneficiary_mmid, container, false);
        ButterKnife.bind(this, view);

        ((AgentBaseActivity) hostContext).setTitle(getString(R.string.addbeneffeciary));
        // The AllCaps filter upper-cases the name as typed, and it also applies to the name that
        // setText fills in from the validation response.
        mEditTextName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // Each view creation starts a new bank-list request, so coming back to this fragment's
        // view fetches the list again.
        fetchBankList("IMPSBankNBINList");

        // Each watcher identifies its field by view id; afterTextChanged decides what each field
        // clears.
        mEditTextName.addTextChangedListener(new FieldErrorWatcher(mEditTextName));
        mEditTextBank.addTextChangedListener(new FieldErrorWatcher(mEditTextBank));
        mEditTextMobile.addTextChangedListener(new FieldErrorWatcher(mEditTextMobile));
        mEditTextConfMobile.addTextChangedListener(new FieldErrorWatcher(mEditTextConfMobile));
        mEditTextAmount.addTextChangedListener(new FieldErrorWatcher(mEditTextAmount));
        mEditTextMMID.addTextChangedListener(new FieldErrorWatcher(mEditTextMMID));

        // Tapping the bank field opens SearchBankList with the current bankList as an extra and
        // waits for the choice under request code 400, the code that onActivityResult checks.
        mEditTextBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (bankList != null) {
                        Intent mIntent = new Intent(hostContext, SearchBankList.class);
                        mIntent.putExtra("mBankModels", bankList);
                        startActivityForResult(mIntent, 400);

                    } else {
                        Toast.makeText(hostContext, getString(R.string.oopsSomethingWentWrong), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        return view;
    }

    /**
     * Sets or clears a field's error while the user types, chosen by the watched view's id. The
     * mobile field is watched but has no case, so its error stays until the next validation.
     */
    private class FieldErrorWatcher implements TextWatcher {
        private final View view;

        private FieldErrorWatcher(View view) {
            super();
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etBankList:
                    input_layout_BankList.setErrorEnabled(false);

                    break;

                case R.id.editTextName:
                    // The name error clears only once the field holds more than one character:
                    // typing "A" leaves it, "AB" clears it.
                    if (mEditTextName.length() > 1) {

                        mTextInputLayoutName.setErrorEnabled(false);
                    }

                    break;
                case R.id.editTextConfMobile:
                    // Compares the two mobile fields on every confirmation edit. If they are equal
                    // the error clears; otherwise the mismatch error appears only when the first
                    // mobile field has more than one character.
                    if (mEditTextMobile.getText().toString().equals(mEditTextConfMobile.getText().toString())) {

                        mTextInputLayoutConfMobile.setErrorEnabled(false);
                    } else {
                        if (mEditTextMobile.length() > 1) {
                            mTextInputLayoutConfMobile.setError(getString(R.string.mobileNumbermismatch));
                        }
                    }
                    break;
                case R.id.editTextAmount:

                    mTextInputLayoutAmount.setErrorEnabled(false);
                    // A text that is exactly "." is emptied, so an amount cannot start with a
                    // point, while "0.5" is kept. The setText call runs this watcher again with
                    // empty text, which passes untouched.
                    String currentAmountString = editable.toString();
                    if (currentAmountString.length() == 1 && !isValidAmountInput(editable.toString())) {
                        mEditTextAmount.setText("");
                    }
                    break;

                case R.id.editTextMMID:
                    textInputLayoutMMID.setErrorEnabled(false);
                    break;

            }

        }
    }

    /**
     * Returns false only for the one-character string "."; every other input, including empty text
     * or "..", is accepted.
     */
    public boolean isValidAmountInput(String input) {
        boolean isValid = true;
        if (input.length() == 1 && input.equals(".")) {
            isValid = false;
        }
        return isValid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Runs the name, bank, mobile and MMID checks in that order and stops at the first failure,
     * which has already shown its error and moved focus. The amount is optional: empty means 0.0,
     * and text that Double.parseDouble rejects shows an error and stops. Only then are the form
     * values copied into the fields that showConfirmDialog reads. validateAccount's success branch
     * is what makes this button visible.
     */
    @OnClick(R.id.buttonSave)
    public void setmButtonSave() {
        if (!isNameValid())
            return;
        if (!isBankNameValid()) {
            return;
        }
        if (!isMobileValid()) {
            return;
        }

        if (!isMmidValid()) {
            return;
        }
        transferType = "MMID";
        bankName = mEditTextBank.getText().toString();
        accountNumber = "";
        amount = 0.0;
        if (!mEditTextAmount.getText().toString().isEmpty()) {
            try {
                amount = Double.parseDouble(mEditTextAmount.getText().toString());
            } catch (NumberFormatException e) {
                mEditTextAmount.requestFocus();
                mTextInputLayoutAmount.setError(getString(R.string.enterValidAmount));
                return;
            }
        }
        ifscCode = "";
        beneficiaryName = mEditTextName.getText().toString();
        recipientMobile = mEditTextMobile.getText().toString();
        recipientMmid = mEditTextMMID.getText().toString();

        showConfirmDialog();

    }

    /**
     * Runs the same four checks as Save, then lets the wallet balance decide. A balance of 2.5
     * opens the low balance dialog; 3.0 opens the charges prompt, whose confirm button calls
     * validateAccount.
     */
    @OnClick(R.id.buttonValidate)
    public void validateBeneficiary() {
        if (!isNameValid())
            return;
        if (!isBankNameValid())
            return;
        if (!isMobileValid())
            return;

        if (!isMmidValid())
            return;


        balance = ((AgentBaseActivity) hostContext).gv.getBalance();
        if (balance < 3) {
            showLowBalanceDialog();
        } else {
            showValidationChargesDialog();
        }


    }

    /**
     * Only emptiness is checked, so a single space counts as a name. The error is enabled
     * explicitly before its message is set.
     */
    public boolean isNameValid() {

        if (mEditTextName.getText().toString().isEmpty()) {
            mEditTextName.requestFocus();
            mTextInputLayoutName.setErrorEnabled(true);
            mTextInputLayoutName.setError(getString(R.string.enterValidName));
            return false;
        }

        mTextInputLayoutName.setErrorEnabled(false);
        return true;
    }

    /**
     * On confirm, gv's TPIN status decides the path: "1" opens the activity's TPIN dialog, and any
     * other value the create-TPIN prompt. The TPIN dialog's buttons are activity views, so their
     * click listeners are attached again on every confirmation. The confirm button then calls
     * addBeneficiary with the values saved by setmButtonSave.
     */
    public void showConfirmDialog() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(dialogHelper.getLocalizedString("confirmation", getActivity()))
                .setContentText(dialogHelper.getLocalizedString("addbeneffeciary", getActivity()))
                .setCancelText(dialogHelper.getLocalizedString("dialog_cancel", getActivity()))
                .setConfirmText(dialogHelper.getLocalizedString("yesDoIt", getActivity())).showCancelButton(true)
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

                        if (((AgentBaseActivity) getActivity()).gv.getTpinStatus().equalsIgnoreCase("1")) {
                            final AlertDialog tpinDialog = ((AgentBaseActivity) getActivity()).getTPINFromUser(getActivity(), dialogHelper.getLocalizedString("confirm_your_tpin", getActivity()));
                            ((AgentBaseActivity) getActivity()).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A trimmed TPIN of any length other than four keeps the
                                    // dialog open with an error on the activity's TPIN layout.
                                    // Example: "123" stays open, while "1234" dismisses the dialog
                                    // and sends the request.
                                    if (dialogHelper.getTrimmedEditText(((AgentBaseActivity) getActivity()).et_tpin_utility_confirmTpin).length() != 4) {
                                        ((AgentBaseActivity) getActivity()).input_layout_tpin_utility_confirmTpin.setError(dialogHelper.getLocalizedString("enterValidTPIN", getActivity()));
                                        ((AgentBaseActivity) getActivity()).et_tpin_utility_confirmTpin.requestFocus();
                                        return;
                                    } else {
                                        tpinDialog.dismiss();


                                        String strTpin = dialogHelper.getTrimmedEditText(((AgentBaseActivity) getActivity()).et_tpin_utility_confirmTpin);


                                        addBeneficiary(transferType, bankName, accountNumber, amount, ifscCode, beneficiaryName, recipientMobile, recipientMmid, strTpin);


                                    }
                                }
                            });
                            ((AgentBaseActivity) getActivity()).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tpinDialog.dismiss();
                                }
                            });
                            tpinDialog.show();
                        } else {
                            showCreateTpinDialog();
                        }
                    }
                });
        sweetAlertDialog.show();
    }

    /**
     * Casts the host to NewFundTransferActivity. After this fragment detaches, the title returns
     * to fund transfer and loadMMIDBeneficiaries reloads the MMID beneficiary list.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        ((NewFundTransferActivity) getActivity()).setTitle(getString(R.string.fundTransfer));
        ((NewFundTransferActivity) getActivity()).loadMMIDBeneficiaries();
    }

    /**
     * Matches the first four characters of the MMID against R.array.nbin, and input shorter than
     * four fails with the length error. Example: "1234567" is checked as "1234". On a miss it sets
     * the not-in-list error and focus itself. On a match, banks_list is read at index i + 1, so it
     * needs an entry one past the matching nbin index.
     */
    public boolean isMmidInBankList(String mmidEntered) {
        String mmid = "";
        boolean isVaildMMID = false;
        if (mmidEntered.length() >= 4) {
            mmid = mmidEntered.substring(0, 4);
            String[] nbinCodes = getResources().getStringArray(R.array.nbin);
            for (int i = 0; i < nbinCodes.length; i++) {
                String nbin = nbinCodes[i];
                if (mmid.equalsIgnoreCase(nbin)) {
                    String bankName = getResources().getStringArray(R.array.banks_list)[i + 1];
                    isVaildMMID = true;
                    break;
                }
            }
            if (!isVaildMMID) {
                textInputLayoutMMID.setError(getString(R.string.MMIDNotInBankList));
                mEditTextMMID.requestFocus();
                return false;
            }
        } else {
            textInputLayoutMMID.setError(getString(R.string.mmidLenghthValidation));
            mEditTextMMID.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Asks the user to accept the validation charges before the account is validated.
     */
    public void showValidationChargesDialog() {
        // Confirm dismisses the dialog and sends the validation request through validateAccount;
        // cancel leaves the form unchanged and sends nothing.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(dialogHelper.getLocalizedString("confirmation", getActivity()))
                .setContentText(dialogHelper.getLocalizedString("validationCharges", getActivity()))
                .setCancelText(dialogHelper.getLocalizedString("dialog_cancel", getActivity()))
                .setConfirmText(dialogHelper.getLocalizedString("yesDoIt", getActivity())).showCancelButton(true)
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
                        validateAccount();
                    }
                });
        sweetAlertDialog.show();
    }
}
