/*
 * Runs a screen that collects a mobile number and an amount, validates both, and opens a
 * confirmation dialog for a money request. intializeEditableFields and activityLoaded use the
 * views bound in findViews, so findViews must have run before them. The button handler checks the
 * mobile number, then the amount, stores both in gv, and shows the dialog. Text watchers clear
 * field errors as the user types. A contact picker can fill the mobile field, and onActivityResult
 * reads the picked contact back.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.MobileNumberEditText;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

public class RequestMoney extends AgentBaseActivity {


    /**
     * Root layout of the screen. returnTopLayout returns it, and it is handed to PermissionHelper.
     * It is null until findViews runs.
     */
    CoordinatorLayout coordinatorLayout;

    MobileNumberEditText mobileField;
    public CustomEditText amountField;
    /**
     * The wrapping layouts carry the hints and the error messages for the two input fields.
     */
    CustomTextInputLayout amountLayout, mobileLayout;
    CustomAppCompatButton requestButton;

    @Override
    public int getView() {
        return R.layout.request_money;
    }

    @Override
    public String pageTitle(){
      return  getAppropriateLangText("requestMoney");
    }

    @Override
    public void findViews() {
        coordinatorLayout = findViewById(R.id.clFRM);

        mobileField = findViewById(R.id.etFRMmobile);
        amountField = findViewById(R.id.etFRMamount);
        amountLayout = findViewById(R.id.input_layout_FRMamount);
        mobileLayout = findViewById(R.id.input_layout_FRMmobile);


        requestButton = findViewById(R.id.btnFRMRequestMoney);


    }

    public View returnTopLayout(){
        return coordinatorLayout;
    }

    @Override
    public void intializeEditableFields() {

        // Hints and button text are looked up by key through getAppropriateLangText, so they
        // follow the selected language.
        mobileLayout.setHint(getAppropriateLangText("mobileNumber"));
        amountLayout.setHint(getAppropriateLangText("enterAmount"));

        requestButton.setText(getAppropriateLangText("requestMoney"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {

        // Each watcher keeps its own field, so afterTextChanged can tell by view id which field
        // changed.
        mobileField.addTextChangedListener(new FieldTextWatcher(mobileField));
        amountField.addTextChangedListener(new FieldTextWatcher(amountField));

        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnRequestMoney(view);
            }
        });
    }

    public void btnRequestMoney(View view) {

        // The mobile number is checked first, and the method returns at the first failure, so the
        // amount is not checked or flagged while the mobile number is invalid.
        if (!validateMobile()) {
            return;
        } else if (!validateAmount()) {
            return;
        }
        String mobileNum = pop.getTrimmedEditText(mobileField);
        // Parsing cannot throw here, because validateAmount already accepted this same trimmed
        // text.
        Double amount = Double.parseDouble(pop.getTrimmedEditText(amountField));
        // The amount is stored through Double-to-String concatenation, so an input of "250" is
        // stored as "250.0".
        gv.setAmount("" + amount);
        gv.setReceiverMobile(mobileNum);
        pop.showConfirmActionDialog(RequestMoney.this, getAppropriateLangText("requestMoneyFrom", "" + formater.format(amount), mobileNum), 40);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries the contact picker's result, while request code 2 only launches
        // the picker.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri contactData = data.getData();
                    // Only the first row of the picked contact is read.
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String phoneNo = pop.getContactNumber(id, RequestMoney.this);
                        // getContactNumber's return values "0" and "1" are shown as "no valid
                        // phone number" and "no contacts permission", and both clear the field.
                        // Any other value is taken as the number.
                        if (phoneNo.equalsIgnoreCase("0")) {
                            pop.showErrorDialog(RequestMoney.this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                            mobileField.setText("");
                        } else if (phoneNo.equalsIgnoreCase("1")) {
                            pop.showErrorDialog(RequestMoney.this, getAppropriateLangText("alert"), getAppropriateLangText("noPermissionToAccessContacts"));
                            mobileField.setText("");
                        } else {
                            mobileField.setText(phoneNo);
                        }
                    }
                }
                break;
            case 2:
                // The picker is limited to phone entries, and its result returns under request
                // code 1.
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(contactPickerIntent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // For request code 2, the grant results go to PermissionHelper together with
                // coordinatorLayout and the "CONTACTS" label.
                new PermissionHelper(RequestMoney.this).handlePermissionResult(RequestMoney.this, permissions,
                        grantResults, coordinatorLayout, "CONTACTS");
                break;
        }

        // The superclass is called for every request code, after the local handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(RequestMoney.this);
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();

        // sa is dismissed when set, both here and in onStop.
        if (sa != null) {
            sa.dismiss();
        }


    }

    @Override
    protected void onStop() {
        super.onStop();

        view_stopped(RequestMoney.this);

        if (sa != null) {
            sa.dismiss();
        }

    }

    /*
     * validating mobile number
     * */
    private boolean validateMobile() {
        String mobile = pop.getTrimmedEditText(mobileField);


        // The input must be exactly 10 characters: a first digit of 6 to 9 followed by nine
        // digits. "9876543210" passes. "5876543210" and "98765" both fail and put the error on the
        // mobile layout.
        if (mobile.length() == 10) {

            if (!mobile.matches("^[6789]\\d{9}$")) {
                mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mobileField.requestFocus();
                return false;
            } else {
                mobileLayout.setErrorEnabled(false);
            }
        } else {
            mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
            mobileField.requestFocus();
            return false;
        }

        return true;
    }

    /*
     * validating amount
     * */
    private boolean validateAmount() {
        // The empty check comes first, so parseDouble never receives an empty string. Zero,
        // negative and unparsable amounts are rejected.
        String amountText = pop.getTrimmedEditText(amountField);
        boolean validAmount;
        try {
            validAmount = !amountText.isEmpty() && Double.parseDouble(amountText) > 0;
        } catch (NumberFormatException e) {
            validAmount = false;
        }
        if (!validAmount) {
            amountLayout.setError(getAppropriateLangText("enterValidAmount"));
            amountField.requestFocus();
            return false;
        } else {
            amountLayout.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * One instance watches each input field. Editing a field removes that field's error, and the
     * watcher also moves focus or clears input as shown below.
     */
    private class FieldTextWatcher implements TextWatcher {

        private final View view;

        private FieldTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable editable) {

            switch (view.getId()) {

                case R.id.etFRMmobile:

                    mobileLayout.setErrorEnabled(false);

                    // Once the mobile number reaches 10 characters, focus jumps to the amount
                    // field.
                    if (mobileField.length() > 0 && mobileField.length() == 10) {
                        amountField.requestFocus();
                    }

                    break;

                case R.id.etFRMamount:
                    amountLayout.setErrorEnabled(false);
                    // A one-character entry for which isNotSingleDot returns false is wiped.
                    // Setting the text to "" fires this watcher again with length 0, so the
                    // clearing does not repeat.
                    if (editable.toString().length() == 1 && !pop.isNotSingleDot(editable.toString())) {
                        amountField.setText("");
                    }
                    break;
            }
        }
    }
}
