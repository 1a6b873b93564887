/*
 * Collects a postal address for a physical gift card and forwards it, with the receiver details
 * received from the previous screen, to PhysicalGiftCardPreviewActivity. findViews reads the six
 * incoming extras. activityLoaded attaches an error-clearing watcher to each input and wires the
 * preview button to previewGiftCard. previewGiftCard checks the fields top to bottom and stops at
 * the first failure, which marks and focuses that field, and typing in a field later clears its
 * error.
 */
package com.ta.wallet.tawallet.agent.View.Activities.GiftCard;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

public class PhysicalGiftCardAddressActivity extends AgentBaseActivity {
    TextView beneficiaryDetails, addressNote;
    CustomTextInputLayout addressLine1Layout, addressLine2Layout, cityLayout, pincodeLayout;
    CustomEditText addressLine1Input, addressLine2Input, cityInput, pincodeInput;
    CustomAppCompatButton previewButton;
    String firstName, lastName, email, mobile, message, amount;

    /**
     * Tied to one input's view id, it turns off the matching layout's error after each edit. An id
     * not listed does nothing.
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
                case R.id.address_line1:
                    addressLine1Layout.setErrorEnabled(false);
                    return;
                case R.id.address_line2:
                    addressLine2Layout.setErrorEnabled(false);
                    return;
                case R.id.city_name:
                    cityLayout.setErrorEnabled(false);
                    return;
                case R.id.city_pincode:
                    pincodeLayout.setErrorEnabled(false);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * An empty value gets the "enter pincode" error, and any length other than six gets the format
     * error. For example, "5600" fails and "560001" passes. Only the length is checked.
     */
    private boolean isPincodeValid() {
        if (pop.getEditTextValue(pincodeInput).isEmpty() || pop.getEditTextValue(pincodeInput).length() == 0) {
            pincodeLayout.setError(getAppropriateLangText("enterValidPincode"));
            pincodeInput.requestFocus();
            return false;
        } else if (pop.getEditTextValue(pincodeInput).length() > 0 && pop.getEditTextValue(pincodeInput).length() != 6) {
            pincodeLayout.setError(getAppropriateLangText("stringPinCodeError"));
            pincodeInput.requestFocus();
            return false;
        } else {
            pincodeLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Only emptiness is checked, so any non-empty city name passes.
     */
    private boolean validateCity() {
        if (pop.getEditTextValue(cityInput).isEmpty()) {
            cityLayout.setError(getAppropriateLangText("enterValidCity"));
            cityInput.requestFocus();
            return false;
        }
        cityLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Indicates loading of activity is over and starting to operate now
     */
    @Override
    public void activityLoaded() {
        // Each watcher is given its own input so the switch can match that input's id to its
        // layout.
        addressLine1Input.addTextChangedListener(new ErrorClearingWatcher(addressLine1Input));
        addressLine2Input.addTextChangedListener(new ErrorClearingWatcher(addressLine2Input));
        cityInput.addTextChangedListener(new ErrorClearingWatcher(cityInput));
        pincodeInput.addTextChangedListener(new ErrorClearingWatcher(pincodeInput));
        previewButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        previewGiftCard();
                    }
                }
        );

    }

    /**
     * The first failing check wins. The city and pincode branches are empty because their
     * validators already set the error and focus.
     */
    public void previewGiftCard() {
        String address1 = pop.getEditTextValue(addressLine1Input);
        String address2 = pop.getEditTextValue(addressLine2Input);
        String city = pop.getEditTextValue(cityInput);
        String pincode = pop.getEditTextValue(pincodeInput);

        if (address1.isEmpty()) {
            addressLine1Layout.setError(getAppropriateLangText("enterValidDoornumber"));
            addressLine1Input.requestFocus();

        } else if (address2.isEmpty()) {
            addressLine2Layout.setError(getAppropriateLangText("enterValidStreet"));
            addressLine2Input.requestFocus();
        } else if (!validateCity()) {

        } else if (!isPincodeValid()) {

        } else {
            // The preview screen must read these exact keys. The receiver fields reuse the keys
            // this screen read in findViews, and the address goes under Address1, Address2,
            // Cityname and PINCODE.
            Intent previewActivity = new Intent(this, PhysicalGiftCardPreviewActivity.class);
            previewActivity.putExtra("Firstname", firstName);
            previewActivity.putExtra("Lastname", lastName);
            previewActivity.putExtra("Email", email);
            previewActivity.putExtra("Mobile", mobile);
            previewActivity.putExtra("Message", message);
            previewActivity.putExtra("Amount", amount);
            previewActivity.putExtra("Address1", address1);
            previewActivity.putExtra("Address2", address2);
            previewActivity.putExtra("Cityname", city);
            previewActivity.putExtra("PINCODE", pincode);

            startActivity(previewActivity);
        }

    }


    @Override
    public void findViews() {
        beneficiaryDetails = (TextView) findViewById(R.id.beneficiary_details);
        addressNote = findViewById(R.id.address_note);
        addressLine1Layout = (CustomTextInputLayout) findViewById(R.id.input_address_line1);
        addressLine2Layout = findViewById(R.id.input_address_line2);
        cityLayout = findViewById(R.id.input_layout_city);
        pincodeLayout = findViewById(R.id.input_layout_pincode);
        addressLine1Input = findViewById(R.id.address_line1);
        addressLine2Input = findViewById(R.id.address_line2);
        cityInput = findViewById(R.id.city_name);
        pincodeInput = findViewById(R.id.city_pincode);
        previewButton = findViewById(R.id.previewButton);


        // These extras are held in fields only so they can be passed on unchanged to the preview
        // screen.
        firstName = getIntent().getStringExtra("Firstname");
        lastName = getIntent().getStringExtra("Lastname");
        email = getIntent().getStringExtra("Email");
        mobile = getIntent().getStringExtra("Mobile");
        message = getIntent().getStringExtra("Message");
        amount = getIntent().getStringExtra("Amount");

    }

    @Override
    public void intializeEditableFields() {
        addressLine1Layout.setHint(getAppropriateLangText("enterdoornumber"));
        addressLine2Layout.setHint(getAppropriateLangText("enterstreet"));
        cityLayout.setHint(getAppropriateLangText("cityname"));
        pincodeLayout.setHint(getAppropriateLangText("pincode"));
        previewButton.setText(getAppropriateLangText("preview"));
        // This heading is a fixed English string, unlike the other labels, which come from
        // getAppropriateLangText.
        beneficiaryDetails.setText("Enter receiver address details");
        addressNote.setText(getAppropriateLangText("addressnote"));
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("giftreceiveraddress");

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Home goes to MainActivity as a new root when this is the last activity in the task,
     * otherwise it closes this screen. The method returns true for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            if (isTaskRoot()) {
                launchAsRootActivity(MainActivity.class);
            } else {
                finish();
            }
        }

        return true;
    }

    @Override
    public int getView() {
        return R.layout.activity_physical_gift_card_address;
    }

    /**
     * Dismisses the inherited dialog when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        Dialog sa = this.sa;
        if (sa != null) {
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
        // Repeats the dismissal on stop, covering a dialog shown after pause.
        Dialog sa = this.sa;
        if (sa != null) {
            sa.dismiss();
        }
    }
}
