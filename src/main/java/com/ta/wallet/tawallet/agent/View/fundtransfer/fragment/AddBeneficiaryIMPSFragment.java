/*
 * Drives a form for registering an IMPS bank beneficiary, with XML requests built on the host
 * AgentBaseActivity. onCreateView binds the views, starts the bank-list request whose result
 * fetchMasterData stores in mBankModels, and attaches ErrorClearingWatcher to the inputs. The
 * validate button runs the field checks, which record the entered account number and IFSC; after a
 * balance check and a charges dialog it sends an IMPS_Account_Validation request, and success
 * fills in the server's account name and locks the fields. The add button reruns the checks,
 * copies the form into fields, asks for confirmation, collects a four-digit TPIN and calls
 * submitBeneficiary. Request codes 150 and 400 bring IFSC and bank choices back from the search
 * screens.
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

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.AppUtils;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.LoadMoney;
import com.ta.wallet.tawallet.agent.View.Activities.NewFundTransferActivity;
import com.ta.wallet.tawallet.agent.View.Activities.TPINCreate;
import com.ta.wallet.tawallet.agent.View.fundtransfer.activities.FindIFSCCode;
import com.ta.wallet.tawallet.agent.View.fundtransfer.activities.SearchBankList;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BankModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Expects the host to be an AgentBaseActivity, and for the balance refresh and detach callbacks a
 * NewFundTransferActivity, because hostContext and getActivity() are cast to those types without
 * checks.
 */
public class AddBeneficiaryIMPSFragment extends Fragment {

    @BindView(R.id.acname)
    TextView acname;
    @BindView(R.id.verifyicon)
    ImageView verifyicon;
    @BindView(R.id.llverifyconfirmed)
    LinearLayout llverifyconfirmed;

    @BindView(R.id.input_layout_BankList)
    TextInputLayout input_layout_BankList;

    @BindView(R.id.input_layout_PtoAIFSC)
    TextInputLayout input_layout_PtoAIFSC;

    @BindView(R.id.input_layout_FAMamount)
    TextInputLayout input_layout_FAMamount;

    @BindView(R.id.il_PtoABankAccNoConf)
    TextInputLayout il_PtoABankAccNoConf;

    @BindView(R.id.input_layout_PtoABankAccNo)
    TextInputLayout input_layout_PtoABankAccNo;

    @BindView(R.id.input_layout_BeneficiaryName)
    TextInputLayout input_layout_BeneficiaryName;

    @BindView(R.id.etBankList)
    TextInputEditText etBankList;

    @BindView(R.id.etBeneficiaryName)
    TextInputEditText etBeneficiaryName;

    @BindView(R.id.etFAMamount)
    TextInputEditText etFAMamount;


    @BindView(R.id.etPtoAIFSC)
    TextInputEditText etPtoAIFSC;
    @BindView(R.id.etPtoABankAccNo)
    TextInputEditText etPtoABankAccNo;
    @BindView(R.id.etPtoABankAccNoConf)
    TextInputEditText etPtoABankAccNoConf;


    @BindView(R.id.buttonAddBeneficiary)
    Button buttonAddBeneficiary;
    @BindView(R.id.buttonValidate)
            Button buttonValidate;


    @BindView(R.id.id_search_button)
    TextView id_search_button;

    /**
     * Bank entries from the last successful master-data response. fetchMasterData replaces the
     * whole list and SearchBankList receives it, so it stays empty until that response arrives.
     */
    private ArrayList<BankModel> mBankModels = new ArrayList<>();

    private GlobalClass globalState;
    private String statusText = "";
    Double balance = 0.00;
    int counter = 0;

    /**
     * Snapshot of the form taken by addBeneficiary once its checks pass. The TPIN click handler in
     * showTpinConfirmation reads these later, so edits made after the add click do not reach
     * submitBeneficiary.
     */
    String ifsctype = "IFSC";
    String bankName = "";
    String accountNumber = "";
    double amount = 0.0;
    String ifscCode = "";
    String beneficiaryName = "";
    String recMobileNum = "";
    String recMmid = "";
    AppUtils messageHelper = new AppUtils();
    String accountName = "";
    String accountDetails = "";
    String message = "";
    String Error = "";


    boolean ifscValida = false;
    boolean accountValidNumber = false;
    boolean bankValid = false;
    /**
     * validateAccountNumbers and validateIfsc set these from the current text before they check
     * it, and showValidationChargesDialog reads them. They therefore hold what the latest
     * validation run saw, even if that run stopped early.
     */
    String ACC_CONFIRM = "";
    String ACC_CONFIM = "";
    String IFSCConfirm = "";
    boolean myFlag = false;

    /**
     * Context captured in onAttach. The request builders and dialogs cast it to AgentBaseActivity,
     * so it must be set before onCreateView runs fetchMasterData.
     */
    private Context hostContext;

    public AddBeneficiaryIMPSFragment() {
    }


    /**
     * Appends the validation fields to the activity's TA element in a fixed order, after setting
     * the type attribute. It then turns the document into the plain and final request strings for
     * VolleyCallBackRequest. The listener's success branch swaps the validate button for the add
     * button and disables the inputs, so the verified details are not edited before adding.
     */
    private void validateAccount(String accNumber, String accNumberConf, String ifsc) {
        AgentBaseActivity mActivity = (AgentBaseActivity) hostContext;
        Document doc = mActivity.getFullyFormedDoc();
        // getFullyFormedDoc supplies the document, and TA is the activity's element that receives
        // every child below; the type attribute marks this request as an account validation.
        mActivity.TA.setAttribute("type", "IMPS_Account_Validation");

        //Machine id
        Element MACHINE_ID = doc.createElement("Machine_Id");
        MACHINE_ID.appendChild(doc.createTextNode(mActivity.gv.getMachineId()));
        mActivity.TA.appendChild(MACHINE_ID);

        //Mobile num
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(mActivity.gv.getMobileNumber()));
        mActivity.TA.appendChild(Mobile_num);

        Element IFSC_Code = doc.createElement("IFSC_Code");
        IFSC_Code.appendChild(doc.createTextNode(ifsc));
        mActivity.TA.appendChild(IFSC_Code);

        Element Account_Number = doc.createElement("Account_Number");
        Account_Number.appendChild(doc.createTextNode(accNumber));
        mActivity.TA.appendChild(Account_Number);

        Element Rec_Mobile_Num = doc.createElement("Rec_Mobile_Num");
        Rec_Mobile_Num.appendChild(doc.createTextNode(""));
        mActivity.TA.appendChild(Rec_Mobile_Num);

        Element Rec_MMID = doc.createElement("Rec_MMID");
        Rec_MMID.appendChild(doc.createTextNode(""));
        mActivity.TA.appendChild(Rec_MMID);

        //Session ID
        Element SESSION_ID = doc.createElement("Session_Id");
        SESSION_ID.appendChild(doc.createTextNode(mActivity.gv.getSessionId()));
        mActivity.TA.appendChild(SESSION_ID);

        Element c = doc.createElement("Date");
        c.appendChild(doc.createTextNode(mActivity.gv.getCurrentDate()));
        mActivity.TA.appendChild(c);

        Element Amount = doc.createElement("Amount");
        // The validation call sends a fixed amount of 1. validateIMPSBeneficiary requires a wallet
        // balance of at least 1 before it offers this request.
        Amount.appendChild(doc.createTextNode("1"));
        mActivity.TA.appendChild(Amount);

        Element Narration = doc.createElement("Narration");
        Narration.appendChild(doc.createTextNode("IMPSAccountValidation"));
        mActivity.TA.appendChild(Narration);

        Element IMPSType = doc.createElement("IMPSType");
        IMPSType.appendChild(doc.createTextNode(""));
        mActivity.TA.appendChild(IMPSType);

        //Order ID
        Element c2 = doc.createElement("Order_Id");

        // Each validation attempt generates a new transaction id, which is both sent and stored on
        // gv, so code that reads gv's order id sees this request's id.
        String orderID = mActivity.pop.generateTransactionId(hostContext);
        c2.appendChild(doc.createTextNode(orderID));
        mActivity.gv.setOrderId(orderID);
        mActivity.TA.appendChild(c2);

        Element accountVerification = doc.createElement("AccountVerification");
        accountVerification.appendChild(doc.createTextNode("1"));
        mActivity.TA.appendChild(accountVerification);

        // formNormalRequest serializes the document and formFinalRequest wraps that text;
        // VolleyCallBackRequest receives both strings together.
        String normalXML = mActivity.formNormalRequest(doc);
        String mainRequest = mActivity.formFinalRequest(normalXML);

        VolleyCallBackRequest requestTask = new VolleyCallBackRequest(mainRequest, normalXML, hostContext);
        requestTask.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                JSONObject respObject;
                try {
                    respObject = new JSONObject(response);
                    // processType 0 means success and 1 means failure. Any other value returns without
                    // any message to the user.
                    if (processType == 0) {
                        //process success
                        //enable addBeneficiary btn change icon
                        buttonValidate.setVisibility(View.GONE);
                        // On success the buttons and the verified marker change before the
                        // response fields are read. These changes therefore stay even if Ach_Name
                        // or AccountDetails is missing and the inner catch fires.
                        verifyicon.setVisibility(View.VISIBLE);
                        buttonAddBeneficiary.setVisibility(View.VISIBLE);
                        llverifyconfirmed.setVisibility(View.VISIBLE);
                        try {
                            accountName = respObject.getString("Ach_Name");
                            acname.setText(accountName);
                            accountDetails = respObject.getString("AccountDetails");
                            //show response above button
                            messageHelper.showAlertMessage(hostContext,
                                    ((AgentBaseActivity) hostContext).getAppropriateLangText("validated"),
                                    "Name: " + accountName +
                                            "\nAccount Details: " + accountDetails);
                            // The server's account holder name replaces the typed beneficiary
                            // name. The name, bank, account and IFSC inputs and the IFSC search
                            // button are then disabled.
                            etBeneficiaryName.setText(accountName);
                            etPtoABankAccNoConf.setEnabled(false);
                            etPtoABankAccNo.setEnabled(false);
                            etBeneficiaryName.setEnabled(false);
                            etBankList.setEnabled(false);
                            etPtoAIFSC.setEnabled(false);
                            id_search_button.setEnabled(false);



                            // Casts the host to NewFundTransferActivity to refresh its balance
                            // after a successful validation.
                            NewFundTransferActivity mAct = (NewFundTransferActivity) getActivity();
                            mAct.refreshBalance2();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        return;
                    }
                    // Any processType other than 0 or 1 returns here. A JSON parse failure also
                    // returns, so respObject is assigned before the failure branch below reads it.
                    if (processType != 1) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                //process failure
                try {
                    // On failure the server's Message text appears under the localized oops title.
                    // If the Message key is missing, the exception is swallowed and no dialog
                    // appears.
                    String message = respObject.getString("Message");
                    messageHelper.showErrorDialog(hostContext,
                            ((AgentBaseActivity) hostContext).getAppropriateLangText("oops"),
                            message);

                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Copies the IFSC input into IFSCConfirm before checking it, then accepts it when it matches
     * the pattern. Example: ABCD0123456 passes (four letters, a zero, then six letters or digits);
     * ABCD1123456 fails because its fifth character is not zero.
     */
    private boolean validateIfsc() {
        String regex = "[a-zA-Z]{4}[0][a-zA-Z0-9]{6}$";
        IFSCConfirm = etPtoAIFSC.getText().toString();
        if (!IFSCConfirm.matches(regex)) {
            input_layout_PtoAIFSC.setError(getString(R.string.enterValidIFSCNo));
            etPtoAIFSC.requestFocus();
            return false;
        } else if (IFSCConfirm.isEmpty()) {
            input_layout_PtoAIFSC.setError(getString(R.string.enterValidIFSCNo));
            etPtoAIFSC.requestFocus();
            return false;
        } else {
            input_layout_PtoAIFSC.setErrorEnabled(false);
            ifscValida = true;
        }
        return true;
    }


    /**
     * Returns false for an empty string. A null argument would throw from isEmpty.
     */
    private boolean isValidString(String text) {
        if (text.isEmpty() || text.length() < 1) {
            return false;
        } else
            return true;
    }

    /**
     * Checks the account number, then its confirmation, then their equality, and stops at the
     * first problem with the error on the field at fault. Example: 1234 and 1243 are both
     * non-empty, so the mismatch error appears on the confirmation field.
     */
    private boolean validateAccountNumbers() {
        String accNumber = etPtoABankAccNo.getText().toString();
        String confirmNumber = etPtoABankAccNoConf.getText().toString();

        // Stored before any check, so ACC_CONFIRM changes even when this method returns false;
        // after a true result it equals the account number.
        ACC_CONFIRM = confirmNumber;
        if (!isValidString(accNumber)) {        //invalid
            input_layout_PtoABankAccNo.setError(getString(R.string.enterValidAccNo));
            etPtoABankAccNo.requestFocus();
            return false;
        }
        if (!isValidString(confirmNumber)) {        //invalid
            il_PtoABankAccNoConf.setError(getString(R.string.conf_bank_account_number));
            etPtoABankAccNoConf.requestFocus();
            return false;
        }

        if (!accNumber.equals(confirmNumber)) {
            il_PtoABankAccNoConf.setError(getString(R.string.acc_num_mismatch));
            etPtoABankAccNoConf.requestFocus();
            return false;
        } else {
            input_layout_PtoABankAccNo.setErrorEnabled(false);
            il_PtoABankAccNoConf.setErrorEnabled(false);
            accountValidNumber = true;
        }

        return true;
    }

    /**
     * For non-empty text the header check below decides the result: text containing "Other Banks"
     * or "Major Banks" is rejected and any other non-empty text is accepted. The case-insensitive
     * match against mBankModels in the loop decides only for an empty entry.
     */
    private boolean validateBankList() {
        String bankName = etBankList.getText().toString();
        boolean bankValid = false;
        for (BankModel mBankModel : mBankModels) {
            if (bankName.equalsIgnoreCase(mBankModel.getText())) {
                bankValid = true;
            }
        }

        if (bankName != null) {
            if (bankName.length() > 0 && (bankName.contains("Other Banks") || bankName.contains("Major Banks"))) {
                bankValid = false;
            } else if (bankName.length() > 0 && (!bankName.contains("Other Banks") || !bankName.contains("Major Banks"))) {
                bankValid = true;
            }
        }
        if (!bankValid) {
            input_layout_BankList.setError(getString(R.string.plCorrectBankName));
            etBankList.requestFocus();
            return false;
        } else
            input_layout_BankList.setErrorEnabled(false);

        return true;
    }

    private boolean validateBeneficiaryName() {
        if (etBeneficiaryName.getText().toString().isEmpty()) {
            input_layout_BeneficiaryName.setError(getString(R.string.enterValidName));
            etBeneficiaryName.requestFocus();
            return false;
        } else
            input_layout_BeneficiaryName.setErrorEnabled(false);

        return true;
    }


    /**
     * Add-button handler. It runs the four checks in the same order as validateIMPSBeneficiary and
     * stops at the first failure, which has already shown its field error. On success it copies
     * the form into the snapshot fields and starts the TPIN confirmation flow; no request is sent
     * from here.
     */
    @OnClick(R.id.buttonAddBeneficiary)
    public void addBeneficiary() {
        if (!validateBeneficiaryName()) {
            return;
        }
        if (!validateBankList()) {
            return;
        }
        if (!validateAccountNumbers()) {
            return;
        }
        if (!validateIfsc()) {
            return;
        }
        // The beneficiary is always added as IFSC type, with the receiver mobile number and MMID
        // sent empty.
        ifsctype = "IFSC";
        bankName = etBankList.getText().toString();
        accountNumber = etPtoABankAccNo.getText().toString();
        amount = 0.0;
        // A blank amount is sent as 0.0. Text that is not a number, such as "1,000", shows the
        // amount error and stops here.
        if (!etFAMamount.getText().toString().isEmpty()) {
            try {
                amount = Double.parseDouble(etFAMamount.getText().toString());
            } catch (NumberFormatException e) {
                etFAMamount.requestFocus();
                input_layout_FAMamount.setError(getString(R.string.enterValidAmount));
                return;
            }
        }
        ifscCode = etPtoAIFSC.getText().toString();
        beneficiaryName = etBeneficiaryName.getText().toString();
        recMobileNum = "";
        recMmid = "";

        //add beneficiary ke liye ask for TPIN and then make request [submitBeneficiary]
        //check tpin
        showTpinConfirmation();
    }

    /**
     * Rejects only a lone "." so that the amount watcher can clear a decimal point typed as the
     * first character. Any other text, including "", passes.
     */
    public boolean isValidAmountInput(String str) {
        //check the initial keypress for single decimal
        if (str.length() == 1 && str.equals("."))
            return false;

        return true;
    }

    /**
     * Requests the master table named by statement. When the response code has four characters, it
     * replaces mBankModels with the ServiceProviderDetails array decoded by Gson. Gson and the
     * list type are built before the request because the anonymous listener captures them.
     */
    public void fetchMasterData(String statement) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();
        // The anonymous TypeToken subclass keeps the generic ArrayList<BankModel> type, so Gson
        // builds BankModel elements rather than generic maps.
        Type type = new TypeToken<ArrayList<BankModel>>() {
        }.getType();


        // type=Get_MasterTableData>
        AgentBaseActivity mActivity = (AgentBaseActivity) hostContext;
        Document doc = mActivity.getFullyFormedDoc();
        mActivity.TA.setAttribute("type", "Get_MasterTableData");


        //Machine id
        Element MACHINE_ID = doc.createElement("Machine_Id");
        MACHINE_ID.appendChild(doc.createTextNode(mActivity.gv.getMachineId()));
        mActivity.TA.appendChild(MACHINE_ID);

        //Mobile num
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(mActivity.gv.getMobileNumber()));
        mActivity.TA.appendChild(Mobile_num);

        //Session ID
        Element SESSION_ID = doc.createElement("Session_Id");
        SESSION_ID.appendChild(doc.createTextNode(mActivity.gv.getSessionId()));
        mActivity.TA.appendChild(SESSION_ID);


        // Carries the caller's table name; onCreateView passes IMPSBankIFSCList.
        Element State = doc.createElement("Statement");
        State.appendChild(doc.createTextNode(statement));
        mActivity.TA.appendChild(State);

        Element c=doc.createElement("Date");
        c.appendChild(doc.createTextNode(mActivity.gv.getCurrentDate()));
        mActivity.TA.appendChild(c);


        String normalXML = mActivity.formNormalRequest(doc);
        String mainRequest = mActivity.formFinalRequest(normalXML);
        VolleyCallBackRequest requestTask = new VolleyCallBackRequest(mainRequest, normalXML, hostContext);
        requestTask.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                JSONArray cargos;

                try {
                    // A responseCode of length 4 is treated as success here. Any other length shows a
                    // generic toast and keeps the previous list.
                    if (responseCode.length() == 4) {
                        JSONObject respObject = new JSONObject(response);
                        cargos = respObject.getJSONArray("ServiceProviderDetails");
                        //Converting json object to array object using Gson
                        mBankModels = gson.fromJson(cargos.toString(), type);
                    } else {
                        Toast.makeText(hostContext, getString(R.string.oopsSomethingWentWrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the IMPS_AddBeneficiary request with its arguments in the element order below, ending
     * with the date. On a four-character response code it toasts the server message and triggers
     * the host's back navigation. Other codes toast the message and keep the form open for another
     * try.
     */
    public void submitBeneficiary(String ifscType2, String bankAddress, String accNum, double amount, String ifscCode, String beneficiaryName, String recMobNum, String recMmId, String tPin) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();
        Type type = new TypeToken<ArrayList<BankModel>>() {
        }.getType();


        // type=IMPS_AddBeneficiary>
        // <Machine_Id><Mobile_num><Session_Id><Statement_Type><ReceiverBankAddress><AccountNumber>
        // <Amount><IFSCCode><BeneficiaryName><Rec_Mobile_Num><Rec_MMID><TPIN></IMPS_AddBeneficiary>
        AgentBaseActivity mActivity = (AgentBaseActivity) hostContext;
        Document doc = mActivity.getFullyFormedDoc();
        mActivity.TA.setAttribute("type", "IMPS_AddBeneficiary");


        //Machine id
        Element MACHINE_ID = doc.createElement("Machine_Id");
        MACHINE_ID.appendChild(doc.createTextNode(mActivity.gv.getMachineId()));
        mActivity.TA.appendChild(MACHINE_ID);

        //Mobile num
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(mActivity.gv.getMobileNumber()));
        mActivity.TA.appendChild(Mobile_num);

        //Session ID
        Element SESSION_ID = doc.createElement("Session_Id");
        SESSION_ID.appendChild(doc.createTextNode(mActivity.gv.getSessionId()));
        mActivity.TA.appendChild(SESSION_ID);


        // Statement_Type carries the type passed in, which addBeneficiary sets to IFSC.
        Element State = doc.createElement("Statement_Type");
        State.appendChild(doc.createTextNode(ifscType2));
        mActivity.TA.appendChild(State);

        Element State1 = doc.createElement("ReceiverBankAddress");
        State1.appendChild(doc.createTextNode(bankAddress));
        mActivity.TA.appendChild(State1);

        Element State2 = doc.createElement("AccountNumber");
        State2.appendChild(doc.createTextNode(accNum));
        mActivity.TA.appendChild(State2);

        Element State3 = doc.createElement("Amount");
        // String.valueOf on a double: 1500 typed into the amount field is sent as "1500.0", and a
        // blank amount is sent as "0.0".
        State3.appendChild(doc.createTextNode(String.valueOf(amount)));
        mActivity.TA.appendChild(State3);

        Element State4 = doc.createElement("IFSCCode");
        State4.appendChild(doc.createTextNode(ifscCode));
        mActivity.TA.appendChild(State4);

        Element State5 = doc.createElement("BeneficiaryName");
        State5.appendChild(doc.createTextNode(beneficiaryName));
        mActivity.TA.appendChild(State5);

        Element State6 = doc.createElement("Rec_Mobile_Num");
        State6.appendChild(doc.createTextNode(recMobNum));
        mActivity.TA.appendChild(State6);

        Element State7 = doc.createElement("Rec_MMID");
        State7.appendChild(doc.createTextNode(recMmId));
        mActivity.TA.appendChild(State7);

        Element State8 = doc.createElement("TPIN");
        State8.appendChild(doc.createTextNode(tPin));
        mActivity.TA.appendChild(State8);

        Element c=doc.createElement("Date");
        c.appendChild(doc.createTextNode(mActivity.gv.getCurrentDate()));
        mActivity.TA.appendChild(c);

        String normalXML = mActivity.formNormalRequest(doc);
        String mainRequest = mActivity.formFinalRequest(normalXML);
        VolleyCallBackRequest requestTask = new VolleyCallBackRequest(mainRequest, normalXML, hostContext);
        requestTask.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                JSONObject respObject = null;
                try {
                    respObject = new JSONObject(response);
                    try {
                        // Both branches read Message. If that key is absent, the exception is
                        // printed, no toast appears and the screen stays open.
                        if (responseCode.length() == 4) {
                            String message = respObject.getString("Message");
                            Toast.makeText(hostContext, message, Toast.LENGTH_SHORT).show();
                            // Back navigation leaves the form only after a successful add.
                            getActivity().onBackPressed();
                        } else {
                            String message = respObject.getString("Message");
                            Toast.makeText(hostContext, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shown by validateIMPSBeneficiary when the wallet balance is below 1. Confirming dismisses
     * the dialog and opens LoadMoney; cancelling only dismisses it.
     */
    public void showLowBalanceDialog() {
        new SweetAlertDialog(hostContext, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(((((AgentBaseActivity) hostContext).getAppropriateLangText("lowBalance"))))
                .setContentText(((AgentBaseActivity) hostContext).getAppropriateLangText("loadmoney"))
                .setCancelText(((AgentBaseActivity) hostContext).getAppropriateLangText("dialog_cancel"))
                .setConfirmText(((AgentBaseActivity) hostContext).getAppropriateLangText("loadMoney")).showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Intent intentLoadmoney = new Intent(hostContext,
                                LoadMoney.class);
                        startActivity(intentLoadmoney);
                    }
                }).show();
    }

    /**
     * Shown when gv reports no TPIN. Confirming opens TPINCreate; nothing in this class resumes
     * the add afterwards, so the user has to press add again.
     */
    public void showCreateTpinDialog() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(messageHelper.getLocalizedString("message", getActivity()))
                .setContentText(messageHelper.getLocalizedString("createTpinToProceed", getActivity()))
                .setCancelText("Later")
                .setConfirmText(messageHelper.getLocalizedString("createTPIN", getActivity())).showCancelButton(true).setCancelClickListener(null)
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
                        Intent intent = new Intent(getActivity(),
                                TPINCreate.class);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * Handles results from the pickers. Code 150 comes from FindIFSCCode with an IFSC and a bank
     * name, after which both fields are made unclickable; code 400 comes from SearchBankList with
     * bank text and value. Code 300 writes bankBranchList into the IFSC field, although this class
     * starts activities only with 150 and 400. A null intent changes nothing, and each setText
     * fires the watchers, which clear the matching errors.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (requestCode == 300) {
                Bundle s = data.getExtras();
                String bankName = s.getString("bankBranchList");
                etPtoAIFSC.setText(bankName);
            } else if (requestCode == 150) {
                Bundle s = data.getExtras();
                String value = s.getString("Ifsc");
                String bankValue = s.getString("bankName");
                etPtoAIFSC.setText(value);
                etBankList.setText(bankValue);
                etPtoAIFSC.setClickable(false);
                etBankList.setClickable(false);
            } else if (requestCode == 400) {
                Bundle s = data.getExtras();
                String value = s.getString("mText");
                String value1 = s.getString("mValue");
                etBankList.setText(value);
                etPtoAIFSC.setText(value1);
            }
        }
    }

    /**
     * Keeps the context for later casts and requests. onAttach runs before onCreateView, so
     * hostContext is set when fetchMasterData runs there.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostContext = context;
    }

    /**
     * Factory with no arguments; the fragment reads no arguments bundle.
     */
    public static AddBeneficiaryIMPSFragment newInstance() {
        AddBeneficiaryIMPSFragment fragment = new AddBeneficiaryIMPSFragment();
        return fragment;
    }


    /**
     * Clears or sets a field's error as its text changes, choosing the case by the id of the view
     * the watcher was built with. onCreateView registers instances on the form inputs.
     */
    private class ErrorClearingWatcher implements TextWatcher {
        private final View innerview;

        private ErrorClearingWatcher(View v) {
            this.innerview = v;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (this.innerview.getId()) {

                case R.id.etBankList:
                    input_layout_BankList.setErrorEnabled(false);
                    break;
                case R.id.etPtoABankAccNo:
                    // The account-number error clears once at least two characters are present.
                    // The confirmation error clears as soon as the two numbers are equal.
                    if (etPtoABankAccNo.length() > 1) {
                        input_layout_PtoABankAccNo.setErrorEnabled(false);
                    }
                    if ((etPtoABankAccNo.getText().toString())
                            .equals(etPtoABankAccNoConf.getText().toString())) {
                        il_PtoABankAccNoConf.setErrorEnabled(false);
                    }
                    break;
                case R.id.etPtoABankAccNoConf:
                    if (etPtoABankAccNo.getText().toString()
                            .equals(etPtoABankAccNoConf.getText().toString())) {
                        il_PtoABankAccNoConf.setErrorEnabled(false);
                    } else {
                        // While the two numbers differ, the mismatch error shows live, but only
                        // after the main account number has at least two characters; typing into
                        // the confirmation field first shows nothing.
                        if (etPtoABankAccNo.length() > 1)
                            il_PtoABankAccNoConf.setError(getString(R.string.acc_num_mismatch));
                    }
                    break;
                case R.id.etFAMamount:
                    input_layout_FAMamount.setErrorEnabled(false);
                    // A lone "." is wiped. setText fires this watcher again with empty text, which
                    // passes isValidAmountInput, so the clearing does not loop.
                    if (editable.toString().length() == 1 && !isValidAmountInput(editable.toString())) {
                        etFAMamount.setText("");
                    }
                    break;
                case R.id.etBeneficiaryName:
                    input_layout_BeneficiaryName.setErrorEnabled(false);
                    break;
                case R.id.etPtoAIFSC:
                    input_layout_PtoAIFSC.setErrorEnabled(false);
                    break;
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views, then starts the bank-list request at once so that mBankModels can fill
     * while the user types. It also sets the title and wires the watchers and click handlers. The
     * AllCaps filter forces beneficiary names to upper case, including the name the server fills
     * in.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_beneficiary, container, false);
        ButterKnife.bind(this, v);
        AddBeneficiaryIMPSFragment.this.fetchMasterData("IMPSBankIFSCList");
        ((AgentBaseActivity) hostContext).setTitle(getString(R.string.addbeneffeciary));
        globalState = (GlobalClass) getActivity().getApplicationContext();
        this.etBeneficiaryName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        this.etBankList.addTextChangedListener(new ErrorClearingWatcher(this.etBankList));
        this.etBeneficiaryName.addTextChangedListener(new ErrorClearingWatcher(this.etBeneficiaryName));
        this.etFAMamount.addTextChangedListener(new ErrorClearingWatcher(this.etFAMamount));
        this.etPtoABankAccNo.addTextChangedListener(
                new ErrorClearingWatcher(this.etPtoABankAccNo));
        this.etPtoABankAccNoConf.addTextChangedListener(
                new ErrorClearingWatcher(this.etPtoABankAccNoConf));
        this.etFAMamount.addTextChangedListener(new ErrorClearingWatcher(this.etFAMamount));
        this.etPtoAIFSC.addTextChangedListener(new ErrorClearingWatcher(this.etPtoAIFSC));

        // The IFSC search result comes back to onActivityResult with request code 150.
        id_search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostContext, FindIFSCCode.class);
                startActivityForResult(intent, 150);
            }
        });
        // Tapping the bank field opens SearchBankList with the current bank models under request
        // code 400. Before the master data arrives, the initial empty list is passed, so the
        // picker still opens.
        this.etBankList.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   try {
                                                       if (mBankModels != null) {
                                                           Intent intent = new Intent(hostContext,
                                                                   SearchBankList.class);
                                                           intent.putExtra("mBankModels", mBankModels);
                                                           startActivityForResult(intent, 400);
                                                       } else
                                                           Toast.makeText(hostContext, getString(R.string.oopsSomethingWentWrong), Toast.LENGTH_SHORT).show();
                                                   } catch (Exception ex) {
                                                       ex.printStackTrace();
                                                   }

                                               }
                                           }
        );

        return v;
    }

    /**
     * Restores the fund transfer title and asks NewFundTransferActivity to reload IMPS
     * beneficiaries whenever this fragment detaches, whether or not an add succeeded.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().setTitle(getString(R.string.fundTransfer));
        NewFundTransferActivity mAct = (NewFundTransferActivity) getActivity();
        mAct.loadIMPSBeneficiaries();
    }


    /**
     * Asks the user to confirm the add. If gv's TPIN status equals "1", ignoring case, this shows
     * the activity's shared TPIN dialog and rebinds its confirm and cancel buttons here; otherwise
     * it shows the create-TPIN prompt.
     */
    public void showTpinConfirmation() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(messageHelper.getLocalizedString("confirmation", getActivity()))
                .setContentText(messageHelper.getLocalizedString("addbeneffeciary", getActivity()))
                .setCancelText(messageHelper.getLocalizedString("dialog_cancel", getActivity()))
                .setConfirmText(messageHelper.getLocalizedString("yesDoIt", getActivity())).showCancelButton(true)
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

                        if (((AgentBaseActivity) getActivity()).gv.getTpinStatus().equalsIgnoreCase("1")) {          //tpin already created
                            final androidx.appcompat.app.AlertDialog tpinDialog = ((AgentBaseActivity) getActivity()).getTPINFromUser(getActivity(), messageHelper.getLocalizedString("confirm_your_tpin", getActivity()));
                            ((AgentBaseActivity) getActivity()).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Accepts a TPIN of exactly four characters after trimming;
                                    // shorter or longer input keeps the dialog open with an error.
                                    // The accepted TPIN goes to submitBeneficiary together with
                                    // the snapshot taken in addBeneficiary.
                                    if (messageHelper.getTrimmedEditText(((AgentBaseActivity) getActivity()).et_tpin_utility_confirmTpin).length() != 4) {
                                        ((AgentBaseActivity) getActivity()).input_layout_tpin_utility_confirmTpin.setError(messageHelper.getLocalizedString("enterValidTPIN", getActivity()));
                                        ((AgentBaseActivity) getActivity()).et_tpin_utility_confirmTpin.requestFocus();
                                    } else {
                                        tpinDialog.dismiss();
                                        String tPin = messageHelper.getTrimmedEditText(((AgentBaseActivity) getActivity()).et_tpin_utility_confirmTpin);
                                        submitBeneficiary(ifsctype, bankName, accountNumber, amount, ifscCode, beneficiaryName, recMobileNum, recMmid, tPin);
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
                        } else {          //tpin not available
                            // If Tpin is not created yet
                            showCreateTpinDialog();
                        }
                    }
                }).show();
    }

    /**
     * Confirms the validation step. Accepting calls validateAccount with the account number and
     * IFSC recorded by the last run of the field checks.
     */
    public void showValidationChargesDialog() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(messageHelper.getLocalizedString("confirmation", getActivity()))
                .setContentText(messageHelper.getLocalizedString("validationCharges", getActivity()))
                .setCancelText(messageHelper.getLocalizedString("dialog_cancel", getActivity()))
                .setConfirmText(messageHelper.getLocalizedString("yesDoIt", getActivity())).showCancelButton(true)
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
                        AddBeneficiaryIMPSFragment.this.validateAccount(ACC_CONFIRM, ACC_CONFIM, IFSCConfirm);
                    }
                }).show();
    }

    /**
     * Validate-button handler. The checks fill ACC_CONFIRM and IFSCConfirm, then the wallet
     * balance decides which dialog opens. Example: a balance of 0.50 is below 1 and opens the
     * low-balance dialog, while 1.00 goes on to the charges confirmation.
     */
    @OnClick(R.id.buttonValidate)
    public void validateIMPSBeneficiary() {
        if (!validateBeneficiaryName()) {
            return;
        }
        if (!validateBankList()) {
            return;
        }
        if (!validateAccountNumbers()) {
            return;
        }
        if (!validateIfsc()) {
            return;
        }
        balance = ((AgentBaseActivity) hostContext).gv.getWalletBalance();
        if (balance < 1) {
            showLowBalanceDialog();
        } else {
            showValidationChargesDialog();
        }

    }


}
