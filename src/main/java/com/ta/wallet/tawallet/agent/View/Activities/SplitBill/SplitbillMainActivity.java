/*
 * Collects a bill's amount, name, number and member count, checks them, and works out each
 * person's share before opening ContactsList. The Next button runs the four checks in order, and
 * if all pass it shows a dialog offering a customized or an equal split. Either choice calls
 * proceedWithSplit, which divides the amount by the entered count plus one. computeSplitShares and
 * computeAdminShare then fill the shared fields splitShare, adminShare and memberShare.
 * openContactsList copies those fields into gv and into the intent extras, and the options menu
 * opens the sent and received request lists.
 */
package com.ta.wallet.tawallet.agent.View.Activities.SplitBill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class SplitbillMainActivity extends AgentBaseActivity {
    CustomEditText amountField, billNameField, groupMembersField, billNumberField;
    CustomTextInputLayout amountLayout, billNameLayout, billNumberLayout, groupMembersLayout;
    /**
     * Shared results of the share calculation. They are written by computeSplitShares and
     * computeAdminShare and read by openContactsList, so they are valid only after
     * proceedWithSplit has run.
     */
    double splitShare = 0.0, adminShare = 0.0, memberShare = 0.0;
    CustomAppCompatButton nextButton;

//Overridden AgentBase Activity


    @Override
    public void findViews() {
        amountLayout = findViewById(R.id.il_layout_amount);
        amountField = findViewById(R.id.et_amount);
        billNameLayout = findViewById(R.id.il_layout_billname);
        billNameField = findViewById(R.id.et_billname);
        billNumberLayout = findViewById(R.id.il_layout_billnumber);
        billNumberField = findViewById(R.id.et_billnumber);
        groupMembersLayout = findViewById(R.id.il_layout_group_members);
        groupMembersField = findViewById(R.id.et_group_members);
        nextButton = findViewById(R.id.et_button_next);

    }


    @Override
    public void activityLoaded() {
        // Each watcher clears the error on its own field's layout as soon as the text changes.
        amountField.addTextChangedListener(new ErrorClearingWatcher(amountField));
        billNameField.addTextChangedListener(new ErrorClearingWatcher(billNameField));
        billNumberField.addTextChangedListener(new ErrorClearingWatcher(billNumberField));
        groupMembersField.addTextChangedListener(new ErrorClearingWatcher(groupMembersField));



    }


    @Override
    public int getView() {
        return R.layout.splitbill_main_contacts_list_view;
    }


    @Override
    public void intializeEditableFields() {
        // Nothing happens until this button is pressed; typing alone only clears errors.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndShowSplitDialog(v);
            }
        });

    }




    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
//USER DEFINED METHODS

    private boolean validateBillName() {
        // Any non-empty text passes, including text made only of spaces, unless pop.getTextValue
        // trims it.
        if (pop.getTextValue(billNameField).isEmpty()) {
           billNameLayout.setError(getAppropriateLangText("billnamenotbeempty"));
            billNameField.requestFocus();
            return false;
        } else {
            billNameLayout.setErrorEnabled(false);
            return true;
        }
    }
    private boolean validateBillNumber() {
        if (pop.getTextValue(billNumberField).isEmpty()) {
            billNumberLayout.setError(getAppropriateLangText("billnumbernotbeempty"));
            billNumberField.requestFocus();
            return false;
        } else {
            billNumberLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * The count entered here excludes the requester, because proceedWithSplit adds one. For
     * example, 3 entered means the bill is split four ways.
     */
    private boolean validateGroupMembers() {
        String memberscount = pop.getTextValue(groupMembersField);
        if (pop.getTextValue(groupMembersField).isEmpty()) {
            groupMembersLayout.setError(getAppropriateLangText("groupmembersnotbeempty"));
            groupMembersField.requestFocus();
            return false;
        } else {
            // A second-level check covers every non-empty entry, so, for example, "0", "5" and
            // "12" all get the memberscount error.
            if(memberscount.length()==1)
            {
                // A single character must be a digit from 1 to 4. Entries of two or more
                // characters are rejected.
                if (!memberscount.matches("^[1234]\\d{0}$"))
                {
                    groupMembersLayout.setError(getAppropriateLangText("memberscount"));
                    groupMembersField.requestFocus();
                    return false;
                }
            }
            else {
                groupMembersLayout.setError(getAppropriateLangText("memberscount"));
                groupMembersField.requestFocus();
                return false;
            }

            return true;
        }
    }

    private boolean validateAmount() {
        String amountString = pop.getTextValue(amountField);
        double amount;
        // Parsing comes first, so empty or non-numeric text gets the plEnterAmount error before
        // the emptiness check is reached.
        try {
            amount = Double.parseDouble(amountString);
        } catch (NumberFormatException e) {
          amountLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountField.requestFocus();
            return false;
        }

        if (pop.getTextValue(amountField).isEmpty()) {
            amountLayout.setError(getAppropriateLangText("amountnotbeempty"));
            amountField.requestFocus();
            return false;
        }

        // Both limits are inclusive: 10 and 25000 pass, while 9.99 and 25000.01 fail.
        if (amount < 10 || amount > 25000) {
            amountLayout.setError(getAppropriateLangText("minMaxAmount", "10", "25000"));
            amountField.requestFocus();
            return false;
        }

        amountLayout.setErrorEnabled(false);
        return true;
    }








    /**
     * One watcher class serves all four fields and picks which layout to clear from the watched
     * view's id. A view whose id is not listed is left unchanged.
     */
    private class ErrorClearingWatcher implements TextWatcher {
        private final View watchedView;

        public ErrorClearingWatcher(View v) {
            this.watchedView = v;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (watchedView.getId()) {
                case R.id.et_amount:
                    amountLayout.setErrorEnabled(false);
                    break;
                case R.id.et_billname:
                    billNameLayout.setErrorEnabled(false);
                    break;
                case R.id.et_billnumber:
                    billNumberLayout.setErrorEnabled(false);
                    break;
                case R.id.et_group_members:
                    groupMembersLayout.setErrorEnabled(false);
                    break;
            }
        }
    }
    private void showSplitTypeDialog(final Context context) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setCancelable(false);
        // The context is cast to Activity to get an inflater, so callers must pass an Activity;
        // validateAndShowSplitDialog passes this.
        final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.show_split_popup, null);
        builder.setView(dialogView);
        // The later call wins, so the dialog can be dismissed with back or an outside tap, and
        // neither split then runs.
        builder.setCancelable(true);

        CustomTextView textView = (CustomTextView) dialogView.findViewById(R.id.selectsplittype);
        Button CustomSplitbutton = (CustomAppCompatButton) dialogView.findViewById(R.id.btnCustomize);
        Button EqualSplitbutton = (CustomAppCompatButton) dialogView.findViewById(R.id.btnEqual);

        CustomSplitbutton.setText(getAppropriateLangText("customized"));
        EqualSplitbutton.setText(getAppropriateLangText("equalized"));
        textView.setText(getAppropriateLangText("splittype"));
        final androidx.appcompat.app.AlertDialog dialog = builder.create();

        // The dialog is closed before the split starts. Customized passes true, which reaches
        // ContactsList as isEditable.
        CustomSplitbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                proceedWithSplit(true);
            }

        });

        EqualSplitbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                proceedWithSplit(false);
            }
        });
        dialog.show();
    }


    /**
     * The checks run in screen order and stop at the first failure, so only one field shows an
     * error and takes focus at a time.
     */
    private void validateAndShowSplitDialog(View view ) {
        if (!validateAmount()) return;
        if (!validateBillName()) return;
        if (!validateBillNumber()) return;
        if (!validateGroupMembers()) return;
        showSplitTypeDialog(this);
    }
    private void openContactsList(boolean isCustom) {
        String totalamount = amountField.getText().toString();
        String billname = billNameField.getText().toString();
        String billnumber = billNumberField.getText().toString();
        String MembersCount = groupMembersField.getText().toString();
        // gv gets the same shares as the extras, so later screens can read them from either place.
        gv.setAdminShare(adminShare);
        gv.setMemberShare(memberShare);
        Intent intent = new Intent(this, ContactsList.class);
        intent.putExtra("totalamount", totalamount);
        // Carries the value left in splitShare: the whole share when the amount divides evenly,
        // otherwise only its fraction.
        intent.putExtra("splittedamount", Double.toString(splitShare));
        intent.putExtra("adminshare", adminShare);
        intent.putExtra("membershare", memberShare);
        intent.putExtra("billname", billname);
        intent.putExtra("billnumber", billnumber);
        // This is the count as typed, without the requester who is added in proceedWithSplit.
        intent.putExtra("MembersCount", MembersCount);
        intent.putExtra("isEditable", isCustom);
        startActivity(intent);
    }
    /**
     * The fields are read again and not taken from the validated values, so the parses assume the
     * text has not changed since the checks passed.
     */
    private void proceedWithSplit(boolean isEditable) {
        String totalamount = amountField.getText().toString();
        String billname = billNameField.getText().toString();
        String billnumber = billNumberField.getText().toString();
        String MembersCount = groupMembersField.getText().toString();
        double totalAmountVal = Double.parseDouble(totalamount);
        // Adding one counts the requester. The checks limit the entered count to 1 through 4, so
        // the divisor is 2 through 5.
        int memberCount = Integer.parseInt(MembersCount) + 1;
        splitShare = totalAmountVal / memberCount;
        splitShare = computeSplitShares(splitShare, memberCount);

        openContactsList(isEditable);
    }
    /**
     * Even split, for example 100 / 4 = 25.0: admin, member and split shares all become 25. Uneven
     * split, for example 100 / 3 = 33.333333333333336: members get 33, the requester gets 34, and
     * the fraction is returned.
     */
    public double computeSplitShares(double splitShare, int count) {

        if (splitShare % 1 == 0) {
            DecimalFormat df = new DecimalFormat("0");
            df.setRoundingMode(RoundingMode.DOWN);
            df.format(splitShare);
            String adminshare = df.format(splitShare);
            adminShare = Double.parseDouble(adminshare);
            String membershare = df.format(splitShare);
            memberShare = Double.parseDouble(membershare);
            String splittedshare = df.format(splitShare);
            return Double.parseDouble(splittedshare);
        } else {
            // With amounts from 10 to 25000 and 2 to 5 people, a share lies between 2 and 12500.
            // Java prints such values without an exponent, so the text always contains a "." to
            // split on.
            var splitBreak = String.valueOf(splitShare);
            String[] split = splitBreak.split("\\.");
            // 33.333333333333336 becomes {33.0, 0.333333333333336}. The fraction keeps the printed
            // digits, not the exact binary remainder.
            Double[] split_Value = {Double.parseDouble(split[0]), Double.parseDouble("0." + split[1])};

            computeAdminShare(split_Value[1], count, split_Value[0]);
            DecimalFormat wholePart = new DecimalFormat("0");
            wholePart.setRoundingMode(RoundingMode.DOWN);
            wholePart.format(split_Value[0]);
            // Every member gets only the whole part, which rounds down. For example, a share of
            // 16.666666666666668 gives 16.
            String membershare = wholePart.format(split_Value[0]);
            memberShare = Double.parseDouble(membershare);
            // Returns the fractional part of the share
            return split_Value[1];

        }
    }
    /**
     * The requester's share is the entered amount minus the other members' whole shares, so the
     * shares add back to the entered amount.
     */
    public Double computeAdminShare(Double decimalPlace, int count, Double wholeNumber) {
        // The fractions of all shares go to the requester: the entered amount less the members'
        // whole shares, 100 - 33 * 2 = 34, so 34 + 33 + 33 = 100.
        var total = decimalPlace * count + wholeNumber;
        DecimalFormat df = new DecimalFormat("0");
        // The requester's share is taken from the entered amount, so no leftover is dropped.
        df.setRoundingMode(RoundingMode.DOWN);
        df.format(total);
        String adminshare = df.format(total);
        // A second example with 50 split three ways: 50 - 16 * 2 = 18, and 18 + 16 + 16 = 50.
        adminShare = Double.parseDouble(amountField.getText().toString()) - wholeNumber * (count - 1);
        // Returns about the same figure by adding the fraction back count times. For 50 split
        // three ways, 0.666...*3 + 16 is about 18.
        return total;
    }


//Inflation & Options

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.getsplitrequests, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the sent and received items are handled here; any other item goes to the base
        // class.
        switch (id) {
            case R.id.sent:
                Intent intent = new Intent(this, SentSplitBillRequest.class);
                startActivity(intent);
                return true;
            case R.id.received:
                intent = new Intent(this, SplitBillRequest.class);
                startActivity(intent);
                return true;
        }


        return super.onOptionsItemSelected(item);
    }


    @Override
    public String pageTitle() {
        // Unlike the two request lists, this title is looked up for the current language.
        return getAppropriateLangText("splitbills");
    }
}
