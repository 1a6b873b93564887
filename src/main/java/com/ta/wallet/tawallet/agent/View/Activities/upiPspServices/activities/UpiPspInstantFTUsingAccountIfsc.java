package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.PayerInfo;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.fundtransfer.activities.FindIFSCCode;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpiPspInstantFTUsingAccountIfsc extends AgentBaseActivity implements OliveUpiEventListener {
    CustomEditText etBeneficiaryName,etPtoABankAccNo,etPtoABankAccNoConf,etPtoAIFSC;
    CustomAppCompatButton btnconfirm;
    CustomTextInputLayout input_layout_BeneficiaryName,input_layout_PtoABankAccNo,il_PtoABankAccNoConf,input_layout_PtoAIFSC;
   TextView id_search_button;

    /**
     * Static, so both lists belong to the class rather than to one screen; on a "00" reply they
     * are assigned by reference to UpiPspMoneyTransferPage's fields of the same names.
     */
    public static ArrayList<Account> mBankModel = new ArrayList<Account>();
    public static ArrayList<Bank> banksList = new ArrayList<Bank>();
    @Override
    public int getView() {
        return R.layout.activity_upi_psp_ftusing_ifsc_or_account;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("money_transfer");
    }

    @Override
    public void intializeEditableFields() {
        input_layout_BeneficiaryName.setHint(getAppropriateLangText("beneficiaryName"));
        input_layout_PtoABankAccNo.setHint(getAppropriateLangText("enteraccountnumber"));
        il_PtoABankAccNoConf.setHint(getAppropriateLangText("confirm_account"));
        input_layout_PtoAIFSC.setHint(getAppropriateLangText("enterifsc"));
        btnconfirm.setText(getAppropriateLangText("confirm"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        input_layout_BeneficiaryName = findViewById(R.id.input_layout_BeneficiaryName);
        input_layout_PtoABankAccNo = findViewById(R.id.input_layout_PtoABankAccNo);
        il_PtoABankAccNoConf = findViewById(R.id.il_PtoABankAccNoConf);
        input_layout_PtoAIFSC = findViewById(R.id.input_layout_PtoAIFSC);

        etBeneficiaryName = findViewById(R.id.etBeneficiaryName);
        etPtoABankAccNo = findViewById(R.id.etPtoABankAccNo);
        etPtoABankAccNoConf = findViewById(R.id.etPtoABankAccNoConf);
        etPtoAIFSC = findViewById(R.id.etPtoAIFSC);

        id_search_button = findViewById(R.id.id_search_button);

        btnconfirm = findViewById(R.id.btnconfirm);
        // Request code 150 here must match the check in onActivityResult, or the picked IFSC is
        // never written into the field.
        id_search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openNew = new Intent(UpiPspInstantFTUsingAccountIfsc.this, FindIFSCCode.class);
                startActivityForResult(openNew,150);
            }
        });
    }


    @Override
    public void activityLoaded() {
        // Each watcher keeps the field it was built with, so afterTextChanged can clear the error
        // on that field's own layout.
        etBeneficiaryName.addTextChangedListener(new UpiPspInstantFTUsingAccountIfsc.MyTextWatcher(etBeneficiaryName));
        etPtoABankAccNo.addTextChangedListener(new UpiPspInstantFTUsingAccountIfsc.MyTextWatcher(etPtoABankAccNo));
        etPtoABankAccNoConf.addTextChangedListener(new UpiPspInstantFTUsingAccountIfsc.MyTextWatcher(etPtoABankAccNoConf));
        etPtoAIFSC.addTextChangedListener(new UpiPspInstantFTUsingAccountIfsc.MyTextWatcher(etPtoAIFSC));

        // Letters are upper-cased as they are typed; validateName still rejects any digit or
        // symbol.
        etBeneficiaryName.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        btnconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, and then validatefields runs the checks and, if
                // all pass, sends the request.
                pop.hideKeyboard(UpiPspInstantFTUsingAccountIfsc.this, v);
                validatefields();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker closes without an Intent, data is null and the IFSC field is left as it
        // was.
        if(data != null) {
            if(requestCode == 150){
                // Reads the "Ifsc" and "bankName" extras and writes only the IFSC into the field,
                // which is then made non-clickable.
                Bundle b = data.getExtras();
                String ifsc = b.getString("Ifsc");
                String bankname = b.getString("bankName");
                etPtoAIFSC.setText(ifsc);
                etPtoAIFSC.setClickable(false);
            }
        }
    }

    /**
     * Clears a field's error as soon as that field is edited, so a message from a failed check
     * stays only until the user changes the text.
     */
    private class MyTextWatcher implements TextWatcher {

        private final View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (view.getId()) {
                case R.id.etBeneficiaryName:

                    break;
                case R.id.etPtoABankAccNo:

                    break;
                case R.id.etPtoABankAccNoConf:

                    break;

                case R.id.etPtoAIFSC:

                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The view's id selects which layout loses its error; an id with no case does nothing.
            switch (view.getId()) {
                case R.id.etBeneficiaryName:
                    input_layout_BeneficiaryName.setErrorEnabled(false);
                    break;
                case R.id.etPtoABankAccNo:
                    input_layout_PtoABankAccNo.setErrorEnabled(false);
                    break;
                case R.id.etPtoABankAccNoConf:
                    il_PtoABankAccNoConf.setErrorEnabled(false);
                    break;
                case R.id.etPtoAIFSC:
                    input_layout_PtoAIFSC.setErrorEnabled(false);
                    break;

            }
        }
    }

    /**
     * The checks stop at the first failure, so at most one field gets an error and focus per
     * press, and the UPI request is sent only when all three pass.
     */
    public void validatefields() {
        if (!validateName())
            return;

        else if (!validateBankAccNum())
            return;

        else if (!validateIFSC())
            return;

        else
            formVpaForAccountPlusIFSCAndRedirect();
    }

    /**
     * The same message covers three cases: an empty name, a name of three characters or fewer, and
     * a name with a character that is not a letter or space. For example, "RAM" (length 3) fails,
     * while "RAMU" passes.
     */
    private boolean validateName() {
        if (pop.getText(etBeneficiaryName).isEmpty()) {
            input_layout_BeneficiaryName.setError(getAppropriateLangText("enterValidName"));
            etBeneficiaryName.requestFocus();
            return false;
        } else if (pop.getText(etBeneficiaryName).length() <= 3) {
            input_layout_BeneficiaryName.setError(getAppropriateLangText("enterValidName"));
            etBeneficiaryName.requestFocus();
            return false;
        } else if (getStringOfLettersOnly(pop.getText(etBeneficiaryName))) {
            input_layout_BeneficiaryName.setError(getAppropriateLangText("enterValidName"));
            etBeneficiaryName.requestFocus();
            return false;
        } else {
            input_layout_BeneficiaryName.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Both entries must pass isAccNumValid and then match exactly. For example, "1234" against
     * "1243" puts the mismatch error on the confirm field and moves focus there.
     */
    private boolean validateBankAccNum() {
        String bnkAccNum = pop.getText(etPtoABankAccNo);
        String bnkAccNumconf = pop.getText(etPtoABankAccNoConf);

        if (!isAccNumValid(bnkAccNum)) {
            input_layout_PtoABankAccNo.setError(getAppropriateLangText("enterValidAccNo"));
            etPtoABankAccNo.requestFocus();
            return false;
        } else if (!isAccNumValid(bnkAccNumconf)) {
            il_PtoABankAccNoConf.setError(getAppropriateLangText("conf_bank_account_number"));
            etPtoABankAccNoConf.requestFocus();
            return false;
        } else if (!bnkAccNum.equals(bnkAccNumconf)) {
            il_PtoABankAccNoConf.setError(getAppropriateLangText("acc_num_mismatch"));
            etPtoABankAccNoConf.requestFocus();
            return false;
        } else {
            input_layout_PtoABankAccNo.setErrorEnabled(false);
            il_PtoABankAccNoConf.setErrorEnabled(false);
        }

        return true;
    }
    private boolean validateIFSC() {
        String ptoaifsc = pop.getText(etPtoAIFSC);
        // The code must be four letters, then the digit 0, then six letters or digits, eleven
        // characters in all, because matches() tests the whole string. For example, "ABCD0123456"
        // passes, while "ABCD1123456" fails at the fifth character. Lower-case letters are also
        // accepted.
        Pattern ptrn = Pattern.compile("[a-zA-Z]{4}[0][a-zA-Z0-9]{6}$");
        Matcher m = ptrn.matcher(ptoaifsc);
        if (!m.matches()) {
            input_layout_PtoAIFSC.setError(getAppropriateLangText("enterValidIFSCNo"));
            etPtoAIFSC.requestFocus();
            return false;
        } else {
            input_layout_PtoAIFSC.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Fills the payer from the shared gv values (VPA, name and the selected account's reference
     * number) and builds the payee address from the account and IFSC fields.
     */
    private void formVpaForAccountPlusIFSCAndRedirect(){
        PayerInfo payerInfo = new PayerInfo();
        payerInfo.setMcc("1520");
        payerInfo.setPayervpa(gv.getVpa());
        payerInfo.setAccountnumber(gv.getSelectedAccount().getAccRefNumber());
        payerInfo.setName(gv.getName());

        // Payee VPA in the account@IFSC.ifsc.npci form
        String payee_vpa = pop.getText(etPtoABankAccNo) + "@" + pop.getText(etPtoAIFSC) + ".ifsc.npci";

        // The progress dialog is hidden again in every branch of both response callbacks.
        showProgressDialog(getAppropriateLangText("LOADING"));
        // The listener is set before checkvpa so that its reply reaches this activity's callbacks.
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).checkvpa(payee_vpa, payerInfo);
    }

    /**
     * Accepts any non-empty string; the length test gives the same answer as isEmpty, and no
     * digits or length limits are checked.
     */
    private boolean isAccNumValid(String pin) {
        if (pin.isEmpty())
            return false;
        else if (pin.length() < 1)
            return false;
        else
            return true;
    }
    // Returns true when the name contains anything other than letters and spaces
    private boolean getStringOfLettersOnly(String name) {
        // Returns true at the first character that is neither a letter nor a space character. For
        // example, "RAM1" returns true at index 3, which makes validateName fail.
        for (int i = 0; i < name.length(); i++) {
            if (!Character.isLetter(name.charAt(i)) && !Character.isSpaceChar(name.charAt(i))) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void onSuccessResponse(int responseCode, Object response) {
        // The session timeout check runs first; when it reports a timeout, only the dialog is
        // hidden and the response is not read.
        if (checkSessionTimeOut(response, UpiPspInstantFTUsingAccountIfsc.this)) {
            hideProgressDialog();
        } else if (responseCode == 10) {
            hideProgressDialog();
            // A bad cast or a null result code throws inside the try, and the catch turns that
            // into the generic "service not available" alert.
            try {
                String receiver_name = "";
                Result<String> result= new Result<String>();
                result = (Result<String>)response;
                String ResCode = result.getCode();
                receiver_name = result.getData();
                String respMsg = result.getResult();
                // For response code 10, the result code and message go to handleUPIResponseByCode,
                // which gets both the success texts and the "oops" texts to choose between.
                handleUPIResponseByCode(UpiPspInstantFTUsingAccountIfsc.this,ResCode,getAppropriateLangText("success"),getAppropriateLangText("upiFundTransSuccess"),
                        getAppropriateLangText("oops"),respMsg,false,false);
            } catch (Exception ex) {
                pop.showAlert(UpiPspInstantFTUsingAccountIfsc.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else if (responseCode == 63) {
            hideProgressDialog();
            try {
                String receiver_name = "";
                Result<String> result= new Result<String>();
                result = (Result<String>)response;
                String ResCode = result.getCode();
                receiver_name = result.getData();
                String respMsg = result.getResult();

                // Only result code "00", in any case, moves on to the transfer page; any other
                // code shows the server's message in an alert.
                if (ResCode.equalsIgnoreCase("00")) {
                    String payee_vpa = pop.getText(etPtoABankAccNo) + "@" + pop.getText(etPtoAIFSC) + ".ifsc.npci";
                    Intent openNew = new Intent(UpiPspInstantFTUsingAccountIfsc.this, UpiPspMoneyTransferPage.class);
                    openNew.putExtra("receiverVpa", payee_vpa);
                    openNew.putExtra("receiverName", receiver_name);
                    // The static lists are assigned, not copied, so both screens share the same
                    // list objects.
                    UpiPspMoneyTransferPage.banksList = banksList;
                    UpiPspMoneyTransferPage.mBankModel = mBankModel;
                    startActivity(openNew);
                } else {
                    pop.showAlert(UpiPspInstantFTUsingAccountIfsc.this, getAppropriateLangText("oops"), respMsg);
                }
            } catch (Exception ex) {
                pop.showAlert(UpiPspInstantFTUsingAccountIfsc.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else {
            // Any other response code only hides the dialog, and the user sees no message.
            hideProgressDialog();
        }
    }

    @Override
    public void onFailureResponse(int responseCode, Object response) {
        if (checkSessionTimeOut(response, UpiPspInstantFTUsingAccountIfsc.this)) {
            hideProgressDialog();
        } else if (responseCode == 10) {
            hideProgressDialog();
            pop.showAlert(UpiPspInstantFTUsingAccountIfsc.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        } else if (responseCode == 63) {
            hideProgressDialog();
            try {
                String receiver_name = "";
                Result<String> result= new Result<String>();
                result = (Result<String>)response;
                String ResCode = result.getCode();
                receiver_name = result.getData();
                String respMsg = result.getResult();

                if (ResCode.equalsIgnoreCase("00")) {
                    String payee_vpa = pop.getText(etPtoABankAccNo) + "@" + pop.getText(etPtoAIFSC) + ".ifsc.npci";
                    Intent openNew = new Intent(UpiPspInstantFTUsingAccountIfsc.this, UpiPspMoneyTransferPage.class);
                    openNew.putExtra("receiverVpa", payee_vpa);
                    openNew.putExtra("receiverName", receiver_name);
                    UpiPspMoneyTransferPage.banksList = banksList;
                    UpiPspMoneyTransferPage.mBankModel = mBankModel;
                    startActivity(openNew);
                } else {
                    pop.showAlert(UpiPspInstantFTUsingAccountIfsc.this, getAppropriateLangText("oops"), respMsg);
                }
            } catch (Exception ex) {
                pop.showAlert(UpiPspInstantFTUsingAccountIfsc.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else {
            hideProgressDialog();
        }
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, and sa, if set, is dismissed so it does not stay
        // open over a paused screen.
        view_paused();
        super.onPause();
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
        // As in onPause, sa is dismissed after the base class has handled the stop.
        view_stopped(this);
        if (sa != null)
            sa.dismiss();
    }
}
