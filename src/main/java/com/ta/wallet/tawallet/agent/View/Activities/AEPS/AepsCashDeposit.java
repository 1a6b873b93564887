/*
 * Collects the details of an AEPS cash deposit and passes them to CashDepositKyc. Tapping the bank
 * field loads the static IIN list, turns it into a code-to-name map and shows it in a
 * SearchableListDialog. onFinishText writes the picked name into the field and resolves its code
 * through bankMap into selectedBankCode. Submit checks bank, amount, beneficiary and mobile in
 * that order, then shows a biometric device chooser whose pick sets deviceCode and starts
 * CashDepositKyc with every value as an extra. ErrorClearingWatcher clears a field's error as soon
 * as its text changes.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AEPS;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AepsCashDeposit extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener
{
    /**
     * Maps bank code (each entry's Value) to display name (its Text); it is replaced each time the
     * bank dialog opens and is searched by name in onFinishText.
     */
    HashMap<String, String> bankMap = new HashMap<>();
    CustomTextInputLayout bankListLayout;
    CustomTextInputLayout beneficiaryLayout;
    CustomTextInputLayout ifscLayout;
    CustomEditText bankListEdit;
    CustomEditText beneficiaryEdit;
    CustomAppCompatButton submitButton;
    CustomEditText mobileEdit;
    CustomTextInputLayout mobileLayout;
    CustomTextInputLayout amountLayout;
    CustomEditText amountEdit;
    SearchableListDialog bankListDialog;

    boolean enabled = true;
    /**
     * Stays empty until a picked name matches an entry in bankMap, then keeps the last matched
     * code; it is sent as the Bank extra.
     */
    String selectedBankCode="";
    /**
     * Set by the device chooser; a label with no case in the switch leaves the earlier value,
     * which starts empty.
     */
    private String deviceCode="";

    @Override
    public int getView()
    {
        return R.layout.activity_aeps_cash_deposit;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle()
    {
        return getAppropriateLangText("aepscashdeposit");
    }

    @Override
    public void activityLoaded()
    {

        // These listeners use fields bound in findViews, so findViews must have run before this
        // hook.
        bankListEdit.addTextChangedListener(new ErrorClearingWatcher(bankListEdit));
        amountEdit.addTextChangedListener(new ErrorClearingWatcher(amountEdit));
        beneficiaryEdit.addTextChangedListener(new ErrorClearingWatcher(beneficiaryEdit));
        mobileEdit.addTextChangedListener(new ErrorClearingWatcher(mobileEdit));

        bankListEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The old error is cleared before loading because a failed load sets it again.
                bankListLayout.setErrorEnabled(false);
                onBankFieldClicked( v);

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClicked();

            }
        });
    }

    @Override
    public void findViews()
    {

        bankListLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_BankList);
        beneficiaryLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_BeneficiaryName);
        bankListEdit = (CustomEditText) findViewById(R.id.etBankList);
        beneficiaryEdit = (CustomEditText) findViewById(R.id.etBeneficiaryName);
        ifscLayout = (CustomTextInputLayout)findViewById(R.id.input_layout_PtoAIFSC);
        submitButton = (CustomAppCompatButton)findViewById(R.id.buttonSubmit);
        mobileEdit = (CustomEditText) findViewById(R.id.usermobilenumber);
        mobileLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Mobilenumber);
        amountLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_deposit_Amount);
        amountEdit = (CustomEditText) findViewById(R.id.depositAmount);
    }

    @Override
    public void intializeEditableFields() {
        // The IFSC field is hidden, and no IFSC value is among the extras sent on.
        ifscLayout.setHint(getAppropriateLangText("ifsc_number"));
        ifscLayout.setVisibility(View.GONE);
    }

    //Bank list
    private void btnSelectBankList(View v)
    {
        try
        {
            // Any failure here, such as a null or malformed list, opens no dialog and shows an
            // error on the bank field.
            String aepsiinList = getStaticDataBaseContent().getAEPSIINList();

            // Empty or one-character content shows the same error; an empty array "[]" still
            // passes and opens a dialog with no entries.
            if (aepsiinList.length()>1){

                JSONArray jsonArray = new JSONArray(aepsiinList);

                handleServiceProviderData(jsonArray);
            }
            else
            {
                bankListLayout.setError(getAppropriateLangText("select_bank_"));
            }

        }
        catch (Exception e)
        {
            bankListLayout.setError(getAppropriateLangText("select_bank_"));
        }
    }

    private void handleServiceProviderData(JSONArray jsonArray)
    {
        JSONObject jsonobject;
        HashMap<String, String> hashMap = new HashMap<>();
        try
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                // An element that is not a JSON object throws ClassCastException, which ends the
                // loop and shows the bank error with no dialog.
                jsonobject = (JSONObject) jsonArray.get(i);
                // The "" + concatenation turns numeric codes into strings. An entry without Value
                // or with a non-string Text is skipped. Duplicate Values keep the last Text.
                Object text = jsonobject.opt("Text");
                if (!jsonobject.has("Value") || !(text instanceof String))
                {
                    continue;
                }
                hashMap.put("" + jsonobject.get("Value"), (String) text);
            }
            // The dialog still opens when every entry was skipped, and then shows an empty list.
            showBankList(hashMap);
        }
        catch (Exception e)
        {
            bankListLayout.setError(getAppropriateLangText("select_bank_"));
        }
    }

    public void showBankList(HashMap<String, String> hashMap)
    {

        // bankMap must be set before the dialog opens, because onFinishText resolves the picked
        // name against it.
        bankMap =hashMap;
        // 4 identifies the bank list selection
        bankListDialog = new SearchableListDialog(4);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RechargeHashMap",hashMap);
        bankListDialog.setArguments(bundle);
        bankListDialog.show(getSupportFragmentManager(), "fragment");
    }

    @Override
    public void onFinishText(String text, int type, int position)
    {
        // Only bank-dialog selections (type 4) are handled. position is ignored and the code is
        // found by reverse lookup on the display name. For example, with bankMap {A1=Bank X,
        // B2=Bank Y}, picking Bank Y sets selectedBankCode to B2. If two codes share a name, the
        // one met last in HashMap iteration order wins, and a name with no entry leaves the
        // previous code.
        if (type == 4 )
        {
            bankListEdit.setText(text);

            Map<String, String> map = bankMap;
            for (HashMap.Entry<String, String> entry : map.entrySet()) {
                String ifsc = text;
                if (ifsc.equals(entry.getValue()) && entry.getKey()!=null) {
                    selectedBankCode = entry.getKey();
                }
            }
        }
    }

    private void onBankFieldClicked(View v)
    {
        btnSelectBankList(v);
    }

    private boolean validateBankList()
    {
        // Only emptiness is checked here; the text is not compared with the names in bankMap.
        if (pop.getFieldText(bankListEdit).isEmpty())
        {
            bankListLayout.setError(getAppropriateLangText("select_bank_"));
            bankListEdit.requestFocus();
            return false;
        }
        else
        {
            bankListLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateBeneficiary()
    {
        if (pop.getFieldText(beneficiaryEdit).isEmpty())
        {
            beneficiaryLayout.setError(getAppropriateLangText("enterYourName"));
            beneficiaryEdit.requestFocus();
            return false;
        }
        else
        {
            beneficiaryLayout.setErrorEnabled(false);
        }
        return true;
    }

    private void onSubmitClicked()
    {
       submitDetails();
    }

    /**
     * Validators run in form order and return at the first failure, so at most one field gets a
     * new error and the focus.
     */
    private void submitDetails()
    {

        if (!validateBankList())
        {
            return;
        }
        if (!validateAmount())
        {
            return;
        }
        if (!validateBeneficiary())
        {
            return;
        }
        if (!validateMobile())
        {
            return;
        }

        // The device chooser appears only after every field passes.
        createDeviceDialog().show();
    }

    private Dialog createDeviceDialog() {
       // Labels come from the bm_devices_array resource and are compared below as exact strings,
       // so any renamed or added array entry needs a matching case.
       final String[] nonStringKey = getResources().getStringArray(R.array.bm_devices_array);
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.chooseBiometricDevice).setItems(nonStringKey, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped label in that array.
                String device = nonStringKey[which];
                switch (device) {
                    case "Mantra(MFS100)":
                        deviceCode = "01";
                        break;
                    case "STARTEK(FM220)":
                        deviceCode = "02";
                        break;
                    case "SECUGEN(HU20)":
                        deviceCode = "03";
                        break;

                    case "Precision(PB510)":
                        deviceCode = "05";
                        break;
                    case "Morpho(MSO 1300 E3 2M)":
                        deviceCode = "06";
                        break;
                }
                //Cash Deposit - 04
                // DeviceId - (01- Mantra,02-Startec,03-SecuGen,05-Precision,06-Morpho)
                // Bank - IIN number
                // username - User Input
                // mobile number - User Input
                // deposit amount - User Input

                Intent intent = new Intent(AepsCashDeposit.this, CashDepositKyc.class);
                intent.putExtra("ServiceType","04");
                intent.putExtra("DeviceId",deviceCode);
                intent.putExtra("Service","kyc");
                intent.putExtra("Stack","02");
                intent.putExtra("Bank",selectedBankCode);
                // Field texts are read from the views when a device is picked, using raw getText
                // rather than pop.getFieldText as the validators do.
                intent.putExtra("username", beneficiaryEdit.getText().toString());
                intent.putExtra("mobilenum", mobileEdit.getText().toString());
                intent.putExtra("depositamount",amountEdit.getText().toString());
                // This activity is not finished, so going back returns to the filled form.
                startActivity(intent);

            }
        });
        return dialogBuilder.create();
    }
    /**
     * Text that is empty or not a number fails parsing and shows the enter-amount error. Parsed
     * amounts must lie between 500 and 5000 inclusive: 500 and 5000 pass, while 499.99 and 5000.01
     * fail with the min-max error.
     */
    public boolean validateAmount()
    {

        String aepsWithdrawalAmount = pop.getFieldText(amountEdit);
        double amount ;

        try {
            amount = Double.parseDouble(aepsWithdrawalAmount);
        }catch (NumberFormatException nfe) {
            amountLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEdit.requestFocus();
            return false;
        }

        if (pop.getFieldText(amountEdit).isEmpty()) {
            amountLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEdit.requestFocus();
            return false;
        } else if (amount < 500 || amount > 5000) {
            amountLayout.setError(getAppropriateLangText("minMaxAmount","500","5000"));
            amountEdit.requestFocus();
            return false;
        } else {

            amountLayout.setErrorEnabled(false);
        }

        return true;
    }
    private boolean validateMobile()
    {
        // The raw length must be exactly 10, and the text must then be a 6, 7, 8 or 9 followed by
        // nine digits. A ten-digit entry starting with 9 passes, one starting with 5 fails with
        // entermobileNumber, and a nine-character entry fails with valid_mobile_text.
        if(mobileEdit.length() == 10)
        {
            String mobile = pop.getFieldText(mobileEdit);
            if(!mobile.matches("^[6789]\\d{9}$"))
            {
                mobileLayout.setError(getAppropriateLangText("entermobileNumber"));
                mobileEdit.requestFocus();
                return false;
            }
            else
            {
                mobileLayout.setErrorEnabled(false);
            }
            return true;
        }
        mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
        mobileEdit.requestFocus();
        return false;
    }

    /**
     * Clears the error of the layout belonging to the watched field after any text change, even
     * one that leaves the field invalid, since validation runs again only on submit. Views whose
     * id has no case are ignored.
     */
    private class ErrorClearingWatcher implements TextWatcher
    {
        private final View targetView;

        private ErrorClearingWatcher(View targetView)
        {
            this.targetView = targetView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            switch (targetView.getId())
            {
                case R.id.etBankList:
                    bankListLayout.setErrorEnabled(false);
                    break;
                case R.id.etBeneficiaryName:
                    beneficiaryLayout.setErrorEnabled(false);
                    break;
                case R.id.depositAmount:
                    amountLayout.setErrorEnabled(false);
                    break;
                case R.id.usermobilenumber:
                    mobileLayout.setErrorEnabled(false);
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        // view_paused runs before the superclass pause, and sa is dismissed in both pause and stop
        // when it is non-null.
        view_paused();
        super.onPause();
        if (sa!=null){
            sa.dismiss();
        }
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

        if (sa!=null){
            sa.dismiss();
        }
    }


}
