/*
 * Collects a school fee payment made up of an admission id, a school and a fee type picked from
 * spinners filled from gv's school and fee-type maps, an amount and a description. btnFeespaynow
 * runs the field checks in order and stops at the first failure. It then maps the chosen display
 * names back to their map keys, stores the receiver, amount, source and a "$$"-joined detail
 * string on gv, and shows either a payment confirmation or an insufficient-balance dialog.
 * FieldErrorWatcher clears a field's error once it has text again. activityLoaded sets up the
 * spinners, listeners and text filters, and relies on findViewByIds having filled the view fields
 * first.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeesActivity extends AgentBaseActivity {

    private LinearLayout topLayout;
    private CustomTextInputLayout regidLayout;
    private CustomEditText regidEdit;
    private CustomTextInputLayout amountLayout;
    private CustomEditText amountEdit;
    private CustomTextInputLayout descriptionLayout;
    private CustomEditText descriptionEdit;
    private AppCompatCheckBox useRewardsCheckBox;
    private CustomTextView rewardPointsText;
    private CustomAppCompatButton payNowButton;
    ArrayList<HashMap<String, String>> schoolList = null;
    ArrayList<HashMap<String, String>> feeTypeList = null;
    private Spinner schoolSpinner, feeTypeSpinner;

    /**
     * Binds each view field from the fees layout; every other method reads these fields, so this
     * must run before activityLoaded, btnFeespaynow or intializeEditableFields touch them.
     */
    private void findViewByIds() {
        topLayout = (LinearLayout) findViewById(R.id.topLayoutFees);
        regidLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_FeesRegid);
        regidEdit = (CustomEditText) findViewById(R.id.etFeesRegid);
        schoolSpinner = (Spinner) findViewById(R.id.spinFeesSelectSchoolName);
        feeTypeSpinner = (Spinner) findViewById(R.id.spinFeesSelectPaymentFor);
        amountLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Feesamount);
        amountEdit = (CustomEditText) findViewById(R.id.etFeesamount);
        descriptionLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_FeesDescription);
        descriptionEdit = (CustomEditText) findViewById(R.id.ET_fees_description);
        useRewardsCheckBox = (AppCompatCheckBox) findViewById(R.id.cbPayBillsFeesUseRewards);
        rewardPointsText = (CustomTextView) findViewById(R.id.tvPayBillsFeesRewardPointsAmount);
        payNowButton = (CustomAppCompatButton) findViewById(R.id.btnFeespaynow);
    }


    /**
     * Fails only on empty text, setting the error on the wrapping layout and moving focus to the
     * field so the user lands on it.
     */
    private boolean validateRegid() {
        String operatorId = (pop.getTextValue(regidEdit));
        if (operatorId.isEmpty()) {
            regidLayout.setError(getAppropriateLangText("enterAdmissionID"));
            regidEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Same empty check as validateRegid, applied to the description field and its layout.
     */
    private boolean validateDescription() {
        String amount = pop.getTextValue(descriptionEdit);
        if (amount.isEmpty()) {
            descriptionLayout.setError(getAppropriateLangText("enterDescription"));
            descriptionEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Rejects an empty, non-numeric or non-positive amount, so the parse in btnFeespaynow always
     * gets a number above zero.
     */
    private boolean validateAmount() {
        String amount = pop.getTextValue(amountEdit);
        if (amount.isEmpty() || !isPositiveAmount(amount)) {
            amountLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Example: "12.50" gives true, "0" and "-3" give false, and "abc" makes parseDouble throw
     * NumberFormatException, which is caught and returned as false.
     */
    private boolean isPositiveAmount(String text) {
        try {
            return Double.parseDouble(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }


    @Override
    public void activityLoaded() {
        // Index 0 of each spinner list is a prompt entry, which is why the spinner validators
        // treat position 0 as no choice; the real names follow in the map's own iteration order.
        ArrayList<String> array_spinner_School = new ArrayList<String>();
        array_spinner_School.add(getAppropriateLangText("selectSchoolName"));
        for (String SchoolName : gv.getSchoolMap().values()) {
            array_spinner_School.add(SchoolName);
        }


        ArrayAdapter<String> spinnerSchoolAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, array_spinner_School);
        spinnerSchoolAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        schoolSpinner.setAdapter(spinnerSchoolAdapter);

        ArrayList<String> array_spinner_FeeType = new ArrayList<String>();
        array_spinner_FeeType.add(getAppropriateLangText("selectSchoolFeeType"));
        for (String FeeTypeName : gv.getFeeTypeMap().values()) {
            array_spinner_FeeType.add(FeeTypeName);
        }
        ArrayAdapter<String> spinnerFeeTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, array_spinner_FeeType);
        spinnerFeeTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feeTypeSpinner.setAdapter(spinnerFeeTypeAdapter);

        // Each text field gets its own watcher instance holding the field it watches, and
        // afterTextChanged switches on that view's id.
        regidEdit.addTextChangedListener(new FieldErrorWatcher(regidEdit));
        // The raw input type brings up a numeric keyboard with a decimal point, while the filter
        // on the next line limits what can be typed.
        amountEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEdit.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(6, 2)});
        amountEdit.addTextChangedListener(new FieldErrorWatcher(amountEdit));
        descriptionEdit.addTextChangedListener(new FieldErrorWatcher(descriptionEdit));
        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFeespaynow(v);
            }
        });
    }

    /**
     * The checks run in screen order and each one marks or focuses its own field, so returning at
     * the first failure leaves the user on the earliest bad field.
     */
    public void btnFeespaynow(View view) {

        if (!validateRegid()) {
            return;
        }

        if (!validateSchoolName()) {
            return;
        }

        if (!validateFeeType()) {
            return;
        }

        if (!validateAmount()) {
            return;
        }
        if (!validateDescription()) {
            return;
        }

        // Display names are turned back into ids by scanning map values; if two entries share a
        // name, the last one met in iteration wins, and a name that is not found leaves the id
        // empty.
        String schoolName = (String) schoolSpinner.getSelectedItem();
        String schoolId = "";
        for (Map.Entry<String, String> schol : gv.getSchoolMap().entrySet()) {
            if (schoolName.equals(schol.getValue())) {
                schoolId = schol.getKey();
            }
        }
        String feeTypeName = (String) feeTypeSpinner.getSelectedItem();
        String feeTypeId = "";
        for (Map.Entry<String, String> schol : gv.getFeeTypeMap().entrySet()) {
            if (feeTypeName.equals(schol.getValue())) {
                feeTypeId = schol.getKey();
            }
        }

        // The receiver is the merchant id of the chosen school.
        String receiverId = "";
        // With no matching entry, receiverId stays empty.
        for (Map.Entry<String, String> schol : gv.getFeeReceiverMap().entrySet()) {
            if (schoolName.equals(schol.getValue())) {
                receiverId = schol.getKey();
            }
        }

        String descriptionText = (pop.getTextValue(descriptionEdit));
        String amountText = (pop.getTextValue(amountEdit));
        String regIdText = (pop.getTextValue(regidEdit));
        // Parsing cannot throw here because validateAmount has already accepted the same text as a
        // positive number.
        final Double amount = Double.parseDouble(amountText);
        final Double wallentBalanceAmount = gv.getWalletBalance();
        Double transferAmount = Double.parseDouble(amountText);
        // Example: school id "S1", fee type "F2", reg id "A100" and description "Term 1" give
        // "S1$$F2$$A100$$Term 1".
        String upiSnippet = schoolId + "$$" + feeTypeId + "$$" + regIdText + "$$" + descriptionText;
        // These gv values are set before either dialog is shown, so they hold the pending
        // payment's details whichever branch follows.
        gv.setReceiverId(receiverId);
        gv.setTransactionAmount("" + amountText);
        gv.setTransactionRemarks("");
        gv.setPaymentSource("wallet");
        gv.setBillPaymentDetails(upiSnippet);
        // An amount exactly equal to the wallet balance still goes to the confirmation dialog.
        if (transferAmount <= wallentBalanceAmount) {
            pop.showPaymentConfirmationDialog(this, "" + getAppropriateLangText("payToMerchantConfirmation",amountText), 21, amount, false, false);
        } else {
            // The shortfall is rounded up to a whole unit: an amount of 150.25 against a balance
            // of 100 gives ceil(50.25) = 51.
            int diff = (int) Math.ceil(transferAmount - wallentBalanceAmount);
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops")+"\n"+getAppropriateLangText("insufficientBalance"), gv.getTopUpInfo(), diff);
        }
    }

    /**
     * Hint and label texts come from getAppropriateLangText keys, so they follow the app's chosen
     * language rather than the layout's own strings.
     */
    @Override
    public void intializeEditableFields() {
        regidLayout.setHint(getAppropriateLangText("enterAdmissionID"));
        amountLayout.setHint(getAppropriateLangText("enterAmount"));
        descriptionLayout.setHint(getAppropriateLangText("description_optional"));
        useRewardsCheckBox.setText(getAppropriateLangText("use_reward_points"));
        rewardPointsText.setText(getAppropriateLangText("rewardPointWorth"));
        payNowButton.setText(getAppropriateLangText("pay_now"));
    }

    /**
     * Position 0 is the prompt entry, so it counts as no selection and the shown text turns red;
     * otherwise focus moves on to the amount field, which is checked next.
     */
    public boolean validateFeeType() {
        if (feeTypeSpinner.getSelectedItemPosition() == 0) {
            ((TextView) feeTypeSpinner.getSelectedView()).setTextColor(Color.RED);
            return false;
        } else {
            amountEdit.requestFocus();
        }
        return true;

    }

    /**
     * Same prompt check for the school spinner; on success focus moves to the fee-type spinner,
     * which btnFeespaynow checks next.
     */
    public boolean validateSchoolName() {
        if (schoolSpinner.getSelectedItemPosition() == 0) {
            ((TextView) schoolSpinner.getSelectedView()).setTextColor(Color.RED);
            return false;
        } else {
            feeTypeSpinner.requestFocus();
        }
        return true;

    }

    /**
     * Only clears errors and never sets them; the validators are the only place an error is
     * raised.
     */
    private class FieldErrorWatcher implements TextWatcher {

        private final View view;

        private FieldErrorWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        /**
         * Each case reads the field directly rather than the Editable passed in, and emptying a
         * field again does not bring its error back.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etFeesRegid:
                    if (regidEdit.length() > 0) {
                        regidLayout.setErrorEnabled(false);
                    }
                    break;
                case R.id.ET_fees_description:
                    if (descriptionEdit.length() > 0) {
                        descriptionLayout.setErrorEnabled(false);
                    }
                    break;
                case R.id.etFeesamount:
                    if (amountEdit.length() > 0) {
                            amountLayout.setErrorEnabled(false);
                    }
                    break;
            }
        }
    }
    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public int getView() {
        return R.layout.fragment_fees;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("fees");
    }
}
