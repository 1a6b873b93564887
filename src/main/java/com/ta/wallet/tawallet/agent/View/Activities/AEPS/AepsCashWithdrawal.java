/*
 * Collects an AEPS cash-withdrawal request. The agent picks a bank from a searchable list, enters
 * an amount, a beneficiary name and a mobile number, and then chooses a biometric device before
 * the values are passed to CashWithdrawalKyc. Tapping the bank field reads a JSON list from
 * getStaticDataBaseContent, builds a code-to-name map, stores it in bankCodes and shows it in a
 * SearchableListDialog. The chosen name comes back through onFinishText, which looks up its code
 * into selectedBankCode. Submit runs the field checks in a fixed order and stops at the first
 * failure; only when all pass does the device dialog open, and its choice sets deviceId and starts
 * the next screen.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AEPS;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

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

public class AepsCashWithdrawal extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener
{
    CustomTextInputLayout inputLayoutBankList;

    CustomTextInputLayout inputLayoutBeneficiaryName;

    CustomTextInputLayout inputLayoutIfsc;

    CustomTextInputLayout inputLayoutMobile;

    CustomTextInputLayout inputLayoutAmount;

    CustomEditText bankListEdit;
    CustomEditText beneficiaryNameEdit;
    CustomEditText mobileEdit;
    /**
     * Set when a device is tapped in the device dialog and sent as the DeviceId extra; a label
     * that matches no case leaves the previous value, which is empty on first use.
     */
    private String deviceId = "";

    CustomEditText amountEdit;

    CustomAppCompatButton submitButton;
    /**
     * Maps bank code to display name; showBankListDialog replaces it each time the picker opens,
     * and onFinishText reads it to turn the chosen name back into a code.
     */
    HashMap<String,String> bankCodes=new HashMap<>();
    SearchableListDialog deviceListFragment;

    boolean initialized =true;

    ImageView logoImage;
    /**
     * Code of the last bank resolved in onFinishText; empty until a bank is picked, and sent as
     * the Bank extra.
     */
    String selectedBankCode="";

    int count = 0;

    /**
     * Runs when the bank field is tapped, after its error is cleared; a usable list goes on to
     * handleServiceProviderData, which opens the picker.
     */
    private void btnSelectBankList(View v)
    {
        try {
            final String data = getStaticDataBaseContent().getAEPSIINList();
            // An empty or one-character payload, or any parse failure, marks the bank field with
            // an error instead of opening the picker.
            if (data.length() > 1)
            {
                JSONArray array = new JSONArray(data);

                handleServiceProviderData(array);
            }
            else
            {
                inputLayoutBankList.setError(getAppropriateLangText("select_bank_"));
            }
        }
        catch (Exception e)
        {
            inputLayoutBankList.setError(getAppropriateLangText("select_bank_"));
        }
    }

    /**
     * Turns an entry such as {"Value": 12, "Text": "A"} into the map pair "12" -> "A"; if the
     * array holds a non-object, the cast throws and the bank field gets the error instead of a
     * dialog.
     */
    private void handleServiceProviderData(JSONArray array)
    {

        HashMap<String,String> codes=new HashMap<>();
        try {
            for (int k = 0; k < array.length(); ++k)
            {
                JSONObject iinObject = (JSONObject) array.get(k);
                // Value is concatenated with "" so numeric values become string keys. If Values
                // repeat, the last one wins. An entry without Value or with a non-string Text is
                // skipped.
                Object text = iinObject.opt("Text");
                if (!iinObject.has("Value") || !(text instanceof String))
                {
                    continue;
                }
                codes.put(iinObject.get("Value")+ "", (String) text);
            }

            // The dialog opens even if every entry was skipped and the map is empty.
            showBankListDialog(codes);

        }
        catch (Exception e)
        {
            inputLayoutBankList.setError(getAppropriateLangText("select_bank_"));
        }
    }

    /**
     * Checks run in the order bank, amount, name, mobile; the first failing check sets its own
     * error and focus, and the later checks are not run, so their fields keep whatever error state
     * they had.
     */
    private void submitForm(View view)
    {
        if (!validateBankSelection())
        {
            return;
        }

        if (!validateAmount())
        {
            return;
        }





        if (!validateBeneficiaryName())
        {
            return;
        }

        if (!validateMobile())
        {
            return;
        }


        // The keyboard is hidden only after all four checks pass, just before the device dialog
        // opens.
        pop.hideKeyboard(this, view);

        Dialog dialog=createDeviceDialog();
        dialog.show();

    }

    /**
     * Fails on an empty bank field, which holds text only after a pick in onFinishText sets it.
     */
    private boolean validateBankSelection()
    {
        if (pop.getFieldText(bankListEdit).isEmpty())
        {
            inputLayoutBankList.setError(getAppropriateLangText("select_bank_"));
            bankListEdit.requestFocus();
            return false;
        }
        else
        {
            inputLayoutBankList.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateBeneficiaryName()
    {
        if (pop.getFieldText(beneficiaryNameEdit).isEmpty())
        {
            inputLayoutBeneficiaryName.setError(getAppropriateLangText("enterYourName"));
            beneficiaryNameEdit.requestFocus();
            return false;
        }
        else
        {
            inputLayoutBeneficiaryName.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Lists the device labels from the bm_devices_array resource. Tapping one maps its label to a
     * two-digit id and starts CashWithdrawalKyc with the form values plus fixed ServiceType,
     * Service and Stack extras.
     */
    private Dialog createDeviceDialog()
    {
        final String[] items = this.getResources().getStringArray(R.array.bm_devices_array);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.chooseBiometricDevice).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which){
                // Labels must match these case strings exactly, including spacing; any other label
                // falls through and keeps the old deviceId.
                switch (items[which])
                {
                    case "Mantra(MFS100)":
                        deviceId="01";
                        break;
                    case"STARTEK(FM220)":
                        deviceId="02";
                        break;
                    case "SECUGEN(HU20)":
                        deviceId="03";
                        break;
                    case"Precision(PB510)":
                        deviceId="05";
                        break;
                    case "Morpho(MSO 1300 E3 2M)":
                        deviceId="06";
                        break;
                }
                Intent kycIntent = new Intent(AepsCashWithdrawal.this, CashWithdrawalKyc.class);

                kycIntent.putExtra("ServiceType","04");
                kycIntent.putExtra("DeviceId",deviceId);
                kycIntent.putExtra("Service","kyc");
                kycIntent.putExtra("Stack","02");
                kycIntent.putExtra("Bank",selectedBankCode);
                // Name, mobile and amount are read directly from the fields at the moment a device
                // is tapped.
                kycIntent.putExtra("username",beneficiaryNameEdit.getText().toString());
                kycIntent.putExtra("mobilenum",mobileEdit.getText().toString());
                kycIntent.putExtra("cashwithdrawalamount",amountEdit.getText().toString());

                startActivity(kycIntent);
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }
    /**
     * Length is checked first on the field's text, then the text from getFieldText must match the
     * pattern: for example 9876543210 passes, while 5876543210 has ten characters but fails
     * because it starts with 5.
     */
    private boolean validateMobile()
    {

        String mob = pop.getFieldText(mobileEdit);

        if  (mobileEdit.length() != 10) {
            inputLayoutMobile.setError(getAppropriateLangText("entermobileNumber"));
            mobileEdit.requestFocus();
            return false;
        }
        else {
            if (!mob.matches("^[6789]\\d{9}$")) {
                inputLayoutMobile.setError(getAppropriateLangText("valid_mobile_text"));
                mobileEdit.requestFocus();
                return false;
            }
            else {
                inputLayoutMobile.setErrorEnabled(false);
            }
        }
        return true;
    }



    @Override
    public int getView()
    {
        return R.layout.activity_aeps_cash_withdrawal;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main3, menu);
        return true;
    }



    @Override
    public void findViews()
    {
        inputLayoutBankList = (CustomTextInputLayout) findViewById(R.id.input_layout_BankList);
        inputLayoutBeneficiaryName = (CustomTextInputLayout) findViewById(R.id.input_layout_BeneficiaryName);
        bankListEdit = (CustomEditText) findViewById(R.id.etBankList);
        beneficiaryNameEdit = (CustomEditText) findViewById(R.id.etBeneficiaryName);
        inputLayoutIfsc = (CustomTextInputLayout) findViewById(R.id.input_layout_PtoAIFSC);
        submitButton = (CustomAppCompatButton) findViewById(R.id.buttonSubmit);

        mobileEdit =  findViewById(R.id.usermobilenumber);
        inputLayoutMobile =  findViewById(R.id.input_layout_Mobilenumber);
        inputLayoutAmount =  findViewById(R.id.input_layout_withdrawal_Amount);
        amountEdit =  findViewById(R.id.withdrawalAmount);
        logoImage=findViewById(R.id.kotaklogo);

    }

    /**
     * The IFSC field gets a hint and is then hidden, so it is not used in this form.
     */
    @Override
    public void intializeEditableFields() {

        inputLayoutIfsc.setHint(getAppropriateLangText("ifsc_number"));

        inputLayoutIfsc.setVisibility(View.GONE);


    }

    @Override
    public void activityLoaded() {

        // Each field has its own watcher, so typing clears only that field's error.
        bankListEdit.addTextChangedListener(new ErrorClearingWatcher(bankListEdit));

        amountEdit.addTextChangedListener(new ErrorClearingWatcher(amountEdit));

        beneficiaryNameEdit.addTextChangedListener(new ErrorClearingWatcher(beneficiaryNameEdit));
        mobileEdit.addTextChangedListener(new ErrorClearingWatcher(mobileEdit));

        bankListEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                {
                    inputLayoutBankList.setErrorEnabled(false);
                    btnSelectBankList(v);
                }
            }
        });



        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                {
                    submitForm(v);
                }
            }
        });
    }

    /**
     * Passes the map to the dialog as a serializable argument under the key RechargeHashMap;
     * onFinishText only acts on operation 4, the same number given to the dialog here.
     */
    public void showBankListDialog(HashMap<String, String> codes) {
        bankCodes=codes;
        deviceListFragment = new SearchableListDialog(4);
        Bundle args = new Bundle();
        args.putSerializable("RechargeHashMap", codes);
        deviceListFragment.setArguments(args);
        deviceListFragment.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * Shows the picked name, then searches bankCodes for a code with that name. If several codes
     * share the name, the last one met in HashMap order is kept; if none matches, selectedBankCode
     * keeps its earlier value.
     */
    @Override
    public void onFinishText(String inputText, int operation, int positionValue)
    {
        if (operation == 4)
        {
            bankListEdit.setText(inputText);
            for (Map.Entry<String, String> entry : bankCodes.entrySet()) {
                if (inputText.equals(entry.getValue()))
                {

                    if (entry.getKey()!=null)
                    {
                        selectedBankCode = entry.getKey();
                    }

                }
            }
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("AepsCashWithdrawal");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Opens the cash-withdrawal statement screen; other items go to the superclass handling.
        if(id==R.id.aeps_cashwithdrawal_reports_statement){
           startActivity(new Intent(AepsCashWithdrawal.this,CashWithdrawalStatement.class));
        }
     return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if(sa!=null){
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
        if(sa!=null){
            sa.dismiss();
        }
    }


    /**
     * Text that Double.parseDouble rejects, including empty text, fails at the parse with the
     * enter-amount prompt. The accepted range is 500 to 10000 inclusive: 500 and 10000 pass, while
     * 499.99 and 10000.01 show the min-max error.
     */
    public boolean validateAmount()
    {
        String value = pop.getFieldText(amountEdit);
        double amount = 0.0;

        try
        {
            amount = Double.parseDouble(value);
        }
        catch (NumberFormatException ex)
        {
            inputLayoutAmount.setError(getAppropriateLangText("plEnterAmount"));
            amountEdit.requestFocus();
            return false;
        }


        if (pop.getFieldText(amountEdit).isEmpty())
        {
            inputLayoutAmount.setError(getAppropriateLangText("plEnterAmount"));
            amountEdit.requestFocus();
            return false;

        }


        else if (amount < 500 || amount > 10000)
        {
            inputLayoutAmount.setError(getAppropriateLangText("minMaxAmount", "500", "10000"));
            amountEdit.requestFocus();
            return false;
        }
        else
        {
            inputLayoutAmount.setErrorEnabled(false);
        }

        return true;
    }



    /**
     * Shared by all four fields. The id of the view it was built with picks which layout's error
     * to clear, and any other id does nothing.
     */
    private class ErrorClearingWatcher implements TextWatcher
    {
        private final View view;

        private ErrorClearingWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                case R.id.etBankList:
                    inputLayoutBankList.setErrorEnabled(false);
                    break;

                case R.id.etBeneficiaryName:
                    inputLayoutBeneficiaryName.setErrorEnabled(false);
                    break;

                case R.id.usermobilenumber:
                    inputLayoutMobile.setErrorEnabled(false);
                    break;

                case R.id.withdrawalAmount:
                    inputLayoutAmount.setErrorEnabled(false);
                    break;
            }

        }
    }
}
