/*
 * Collects a bank, a beneficiary name and a ten-digit mobile number for an AEPS balance enquiry,
 * then asks for a biometric device and starts EkycBio with those values as extras. Tapping the
 * bank field parses a stored JSON list into a code-to-name map, keeps it in bankMap and opens a
 * SearchableListDialog. onFinishText receives the chosen name, fills the field and looks its code
 * up into selectedBankCode. Submitting runs the three validators in order and shows the device
 * dialog only when all pass; the device picked there sets deviceId. findViews must run before
 * intializeEditableFields and activityLoaded, because both use the views it looks up.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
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
import com.ta.wallet.tawallet.agent.View.Activities.AEPS.AepsBalanceEnquiryReport;
import com.ta.wallet.tawallet.agent.View.Activities.AEPS.EkycBio;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AadharPayBalanceEnquiry extends BaseActivity implements SearchableListDialog.OnTextSelectedListener {
    /**
     * Stays "" until a bank is picked in the selector. It is sent as the "Bank" extra, and a later
     * pick with no matching name leaves the old code in place.
     */
    String selectedBankCode = "";
    /**
     * Set by the device dialog and kept between uses of it, so a device name with no case keeps
     * whatever code was set before.
     */
    private String deviceId = "";

    @Override
    public void activityLoaded() {
        // Each watcher hides the error on its own field as soon as the text changes, so a stale
        // validation message never stays on screen while the user edits.
        this.bankListEdit.addTextChangedListener(new ErrorClearingWatcher(this.bankListEdit));
        this.nameEdit.addTextChangedListener(new ErrorClearingWatcher(this.nameEdit));
        this.mobileEdit.addTextChangedListener(new ErrorClearingWatcher(this.mobileEdit));
        this.bankListEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier bank error before the selector opens. A failure while loading
                // the list sets the error again.
                AadharPayBalanceEnquiry.this.bankListLayout.setErrorEnabled(false);
                btnSelectBankList(v);
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRequest(v);
            }
        });
    }

    @Override
    public void findViews() {
        this.bankListLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_BankList);
        this.nameLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_BeneficiaryName);
        this.bankListEdit = (CustomEditText) findViewById(R.id.etBankList);
        this.nameEdit = (CustomEditText) findViewById(R.id.etBeneficiaryName);
        this.ifscLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_PtoAIFSC);
        this.submitButton = (CustomAppCompatButton) findViewById(R.id.buttonSubmit);
        this.mobileEdit = (CustomEditText) findViewById(R.id.usermobilenumber);
        this.logo = (ImageView) findViewById(R.id.kotaklogo);
        this.mobileLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Mobilenumber);
    }

    @Override
    public void intializeEditableFields() {
        this.ifscLayout.setHint(getAppropriateLangText("ifsc_number"));
        this.ifscLayout.setVisibility(View.GONE);
        // Returning false from onCreateActionMode stops the text-selection action mode from
        // starting. Together with the two calls below, this removes the copy, cut and paste menu
        // from the mobile field.
        this.mobileEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        this.mobileEdit.setLongClickable(false);
        this.mobileEdit.setTextIsSelectable(false);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("AepsBalanceenquiry");
    }

    @Override
    public int getView() {
        return R.layout.activity_aadhar_pay_balance_enquiry;
    }

    private void btnSelectBankList(View view) {
        try {
            // A stored list of length 0 or 1 is treated as absent and no selector opens. A parse
            // failure does the same; both mark the bank field with an error.
            String bankList = getStaticDataBaseContent().getAEPSIINList();
            if (bankList.length() > 1) {
                handleServiceProviderData(new JSONArray(bankList));
            } else {
                this.bankListLayout.setError(getAppropriateLangText("select_bank_"));
            }
        } catch (Exception e) {
            this.bankListLayout.setError(getAppropriateLangText("select_bank_"));
        }
    }

    /**
     * Builds a map from code ("Value") to display name ("Text"). A repeated code keeps the last
     * name. An entry without Value or with a non-string Text is skipped.
     */
    private void handleServiceProviderData(JSONArray jsonArray) {
        HashMap<String, String> bankHashMap = new HashMap();
        try {
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                // A list element that is not a JSON object fails this cast. The catch below then
                // sets the bank error and no selector opens.
                JSONObject myJsonObj = (JSONObject) jsonArray.get(i);
                Object text = myJsonObj.opt("Text");
                if (!myJsonObj.has("Value") || !(text instanceof String)) {
                    continue;
                }
                // The code is turned into a string by concatenation, so a numeric Value of 12
                // becomes the key "12".
                bankHashMap.put("" + myJsonObj.get("Value"), (String) text);
            }
            // If every entry was skipped, the selector still opens, with an empty map.
            showBankSelector(bankHashMap);
        } catch (Exception e) {
            this.bankListLayout.setError(getAppropriateLangText("select_bank_"));
        }
    }

    private void submitRequest(View view) {
        // The && chain stops at the first failing check, so only one field shows an error and
        // takes focus: the bank first, then the name, then the mobile number.
        if (validateBank() && validateName() && validateMobile()) {
            pop.hideKeyboard(this, view);
            createDeviceDialog().show();
        }
    }

    private boolean validateName() {
        if (pop.getFieldText(this.nameEdit).isEmpty()) {
            this.nameLayout.setError(getAppropriateLangText("enterYourName"));
            this.nameEdit.requestFocus();
            return false;
        }
        this.nameLayout.setErrorEnabled(false);
        return true;
    }

    private boolean validateBank() {
        if (pop.getFieldText(this.bankListEdit).isEmpty()) {
            this.bankListLayout.setError(getAppropriateLangText("select_bank_"));
            this.bankListEdit.requestFocus();
            return false;
        }
        this.bankListLayout.setErrorEnabled(false);
        return true;
    }

    private Dialog createDeviceDialog() {
        // Each device name is matched exactly against the case labels below, so a label in this
        // array must match its case character for character to get a code.
        final String[] deviceNames = getResources().getStringArray(R.array.bm_devices_array);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.chooseBiometricDevice).setItems(deviceNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String deviceName = deviceNames[which];

                // Map the chosen biometric device to its device code
                switch (deviceName) {
                    case "Mantra(MFS100)":
                        AadharPayBalanceEnquiry.this.deviceId = "01";
                        break;
                    case "STARTEK(FM220)":
                        AadharPayBalanceEnquiry.this.deviceId = "02";
                        break;
                    case "SECUGEN(HU20)":
                        AadharPayBalanceEnquiry.this.deviceId = "03";
                        break;
                    case "Precision(PB510)":
                        AadharPayBalanceEnquiry.this.deviceId = "05";
                        break;
                    case "Morpho(MSO 1300 E3 2M)":
                        AadharPayBalanceEnquiry.this.deviceId = "06";
                        break;
                }
                // The intent is sent even when no case matched. In that case deviceId still holds
                // its previous value, or "" if no device has been chosen yet.
                Intent intent = new Intent(AadharPayBalanceEnquiry.this, EkycBio.class);
                intent.putExtra("ServiceType", "04");
                intent.putExtra("DeviceId", AadharPayBalanceEnquiry.this.deviceId);
                intent.putExtra("Service", "kyc");
                intent.putExtra("Stack", "02");
                intent.putExtra("Bank", AadharPayBalanceEnquiry.this.selectedBankCode);
                // The name and mobile extras are read straight from the fields, not from
                // pop.getFieldText, which the validators use.
                intent.putExtra("username", AadharPayBalanceEnquiry.this.nameEdit.getText().toString());
                intent.putExtra("mobilenum", AadharPayBalanceEnquiry.this.mobileEdit.getText().toString());
                AadharPayBalanceEnquiry.this.startActivity(intent);
            }
        });
        return builder.create();
    }

    private boolean validateMobile() {
        String mobile = pop.getFieldText(this.mobileEdit);
        // The length test uses the raw field length, and the regex then requires a first digit of
        // 6 to 9. For example, "98765" fails here with entermobileNumber; "5876543210" has ten
        // characters but fails the regex with valid_mobile_text; "9876543210" passes.
        if (this.mobileEdit.length() != 10) {
            this.mobileLayout.setError(getAppropriateLangText("entermobileNumber"));
            this.mobileEdit.requestFocus();
            return false;
        } else if (mobile.matches("^[6789]\\d{9}$")) {
            this.mobileLayout.setErrorEnabled(false);
            return true;
        } else {
            this.mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
            this.mobileEdit.requestFocus();
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main2, menu);
        return true;
    }

    /**
     * Replaced on each call to showBankSelector. onFinishText uses it to turn the chosen display
     * name back into a bank code.
     */
    HashMap<String, String> bankMap = new HashMap();
    SearchableListDialog optionDialog;

    public void showBankSelector(HashMap<String, String> bankMap) {
        this.bankMap = bankMap;
        // The 4 passed here is the result code that onFinishText accepts. The map travels to the
        // dialog as a Serializable argument under "RechargeHashMap".
        this.optionDialog = new SearchableListDialog(4);
        Bundle args = new Bundle();
        args.putSerializable("RechargeHashMap", bankMap);
        this.optionDialog.setArguments(args);
        this.optionDialog.show(getSupportFragmentManager(), "fragment");
    }

    boolean enabled = true;

    @Override
    public void onFinishText(String inputText, int resultCode, int position) {
        // Any other result code is ignored, which leaves both the field and selectedBankCode
        // unchanged.
        if (resultCode == 4) {
            this.bankListEdit.setText(inputText);
            // This is a reverse lookup by display name. If two codes share a name, the last one in
            // HashMap iteration order wins, and that order is not specified. If no name matches,
            // the previous code is kept.
            for (Map.Entry<String, String> entry : this.bankMap.entrySet()) {
                if (inputText.equals(entry.getValue()) && entry.getKey() != null) {
                    this.selectedBankCode = entry.getKey();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.aeps_balance_reports_statement) {
            startActivity(new Intent(this, AepsBalanceEnquiryReport.class));
        }
        // The superclass still handles every item, including the report item after the report
        // activity is launched.
        return super.onOptionsItemSelected(item);
    }

    ImageView logo;
    CustomTextInputLayout bankListLayout, nameLayout, ifscLayout, mobileLayout;
    CustomEditText bankListEdit, nameEdit, mobileEdit;
    CustomAppCompatButton submitButton;

    /**
     * Clears the error on the layout that matches the watched view's id. Views with any other id
     * are ignored.
     */
    private class ErrorClearingWatcher implements TextWatcher {
        private final View view;

        private ErrorClearingWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (this.view.getId()) {
                case R.id.etBankList:
                    AadharPayBalanceEnquiry.this.bankListLayout.setErrorEnabled(false);
                    return;
                case R.id.etBeneficiaryName:
                    AadharPayBalanceEnquiry.this.nameLayout.setErrorEnabled(false);
                    return;
                case R.id.usermobilenumber:
                    AadharPayBalanceEnquiry.this.mobileLayout.setErrorEnabled(false);
                    return;
                default:
                    return;
            }
        }
    }
}
