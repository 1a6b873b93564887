/*
 * Collects recipient details, an amount and an occasion message for a physical gift card, and once
 * the checks pass hands them as string extras to PhysicalGiftCardAddressActivity. The occasion
 * picker has two modes, chosen by whether getOccasionList() is empty. In list mode a horizontal
 * RecyclerView is built from the occasion details JSON, with a search screen for more occasions;
 * otherwise a spinner offers four fixed occasions. The amount field and seek bar mirror each other
 * through updateAmount: typed values move the bar, and user drags write rounded values back into
 * the field. A contact pick fills the mobile and name fields, and submitForm runs the validators
 * in a fixed order, stopping at the first failure.
 */
package com.ta.wallet.tawallet.agent.View.Activities.GiftCard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.PhysicalGiftEventsModel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives occasion taps from PhysicalGiftEventsAdapter through onEventClick, because
 * loadOccasions passes this activity to the adapter as its listener.
 */
public class PhysicalGiftCardActivity extends AgentBaseActivity implements PhysicalGiftEventsAdapter.ItemClickListener {
    LinearLayoutManager layoutManager;
    ImageView contactsImage;
    CoordinatorLayout voucherLayout;
    /**
     * Static, so one value is shared by every instance of this screen. The seek bar listener and
     * updateAmount set it to false for programmatic changes and to true after a user drag.
     */
    public static boolean userSeekActive = true;
    /**
     * Step used to round user seek bar positions down; with 100, a drag to 1,250 shows 1200 in the
     * amount field.
     */
    public static int amountStep = 100;
    LinearLayout topLayout;
    CustomTextView minLimitText, maxLimitText;
    private PhysicalGiftEventsAdapter occasionAdapter;
    CustomTextInputLayout firstNameLayout, lastNameLayout, mobileLayout, emailLayout, messageLayout;
    CustomEditText amountText, firstNameField, lastNameField, mobileField, emailField, amountInput, messageField;
    SeekBar amountSeekBar;
    CustomAppCompatButton nextButton;
    private Spinner occasionSpinner;
    CustomTextViewBold senderDetailsText, viewMoreOccasions, occasionHintText, selectedOccasionName;
    RecyclerView occasionRecycler;
    /**
     * Replaced as a whole by loadOccasions; its size decides in activityLoaded whether the
     * view-more link stays visible.
     */
    ArrayList<PhysicalGiftEventsModel> occasionModels = new ArrayList<>();
    /**
     * Holds the last string returned by the contact lookup, including the "0" and "1" markers
     * handled in onActivityResult.
     */
    String contactPhone = "";

    /**
     * Used in list mode. Looks the chosen name up in the occasion details JSON. A non-empty
     * description becomes the message, followed by the sender's upper-cased name, and the matching
     * image URL is stored. An unknown name or an empty description clears the message and turns on
     * the message error state instead.
     */
    private void onOccasionChosenFromList(AdapterView<?> parent, int position) {
        String selectedOccasion = parent.getItemAtPosition(position).toString();
        String description = getOccasionDescription(selectedOccasion);
        if (description.length() != 0) {
            messageField.setText(description + "\n From: " + gv.getUserName().toUpperCase());
            String url = getOccasionImageUrl(selectedOccasion);
            gv.setOccasionImageUrl(url);
        } else {
            messageField.setText("");
            messageLayout.setErrorEnabled(true);
        }
    }

    /**
     * Returns true as soon as any character is neither a letter nor a space character, and false
     * when only letters and spaces are present, including for the empty string. A true result
     * therefore means the name is rejected: "Mary Ann" gives false, "R2" gives true at the '2'.
     */
    private boolean getStringOfLettersOnly(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLetter(c) || Character.isSpaceChar(c)) {

            } else {
                return true;
            }

        }
        return false;
    }

    /**
     * Used in fallback mode: fills the message with a fixed greeting for each of the four built-in
     * occasions. The first case clears the message only if the selected text is exactly "Select
     * occasion". The spinner's first item comes from the language lookup, so any other prompt text
     * matches no case and leaves the message as it is.
     */
    private void onSuggestionSelected(AdapterView<?> parent, int position) {
        String selected = parent.getItemAtPosition(position).toString();
        switch (selected) {
            case "Select occasion":
                messageField.setText("");
                break;
            case "Birthday":
                messageField.setText("Wishing you a very Happy Birthday\nFrom " + gv.getUserName().toUpperCase());
                break;
            case "Anniversary":
                messageField.setText("Wishing you a very Happy Anniversary\nFrom " + gv.getUserName().toUpperCase());
                break;
            case "Best wishes":
                messageField.setText("Wishing you all the best !\nFrom " + gv.getUserName().toUpperCase());
                break;
            case "Wedding":
                messageField.setText("Best wishes on this wonderful journey, as you build your new lives together\nFrom " + gv.getUserName().toUpperCase());
                break;
        }
    }

    /**
     * Linear scan of the occasion details array for the first entry whose OccasionName matches
     * case-insensitively. Returns that entry's ImageURL, or an empty string when nothing matches
     * or any exception is thrown while parsing.
     */
    private String getOccasionImageUrl(String occasionName) {
        String imageUrl = "";
        try {
            JSONArray occasionArray = new JSONArray(gv.getOccasionDetails());
            for (int i = 0; i < occasionArray.length(); i++) {
                JSONObject occassionIndex = occasionArray.getJSONObject(i);
                if (occassionIndex.getString("OccasionName").equalsIgnoreCase(occasionName)) {
                    return occassionIndex.getString("ImageURL");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageUrl;
    }

    /**
     * Same scan as getOccasionImageUrl, but returns the Description. An empty result is what
     * onOccasionChosenFromList treats as no usable occasion.
     */
    private String getOccasionDescription(String occasionName) {
        String description = "";
        try {
            JSONArray occasionArray = new JSONArray(gv.getOccasionDetails());
            for (int i = 0; i < occasionArray.length(); i++) {
                JSONObject occassionIndex = occasionArray.getJSONObject(i);
                if (occassionIndex.getString("OccasionName").equalsIgnoreCase(occasionName)) {
                    return occassionIndex.getString("Description");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return description;
    }

    /**
     * Position 0 is always the prompt, because activityLoaded adds it first in every branch. On
     * failure the selected row's text is replaced with the prompt and coloured red. The selected
     * view is cast to TextView, so the spinner_layout row must be a TextView.
     */
    private boolean validateOccasion() {
        if (occasionSpinner.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView) occasionSpinner.getSelectedView();
            errorText.setText(getAppropriateLangText("giftdefaultoccasion"));
            errorText.setTextColor(Color.RED);//just to highlight that this is an error
            return false;
        } else {
            TextView errorText = (TextView) occasionSpinner.getSelectedView();
            errorText.setTextColor(Color.BLACK);
            return true;
        }
    }

    /**
     * Rejects an empty name, or one containing anything other than letters and spaces such as
     * "Ann2" or "O'Neil". Both cases show the same error text and move focus to the field; success
     * clears the error state.
     */
    private boolean validateFirstName() {
        if (pop.getText(firstNameField).isEmpty()) {
            firstNameLayout.setError(getAppropriateLangText("enterfirstname"));
            firstNameField.requestFocus();
            return false;
        } else if (getStringOfLettersOnly(pop.getText(firstNameField)) == true) {
            firstNameLayout.setError(getAppropriateLangText("enterfirstname"));
            firstNameField.requestFocus();
            return false;
        } else {
            firstNameLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Same rule as validateFirstName, applied to the last name field and its layout.
     */
    private boolean validateLastName() {
        if (pop.getText(lastNameField).isEmpty()) {
            lastNameLayout.setError(getAppropriateLangText("enterlastname"));
            lastNameField.requestFocus();
            return false;
        } else if (getStringOfLettersOnly(pop.getText(lastNameField)) == true) {
            lastNameLayout.setError(getAppropriateLangText("enterlastname"));
            lastNameField.requestFocus();
            return false;
        } else {
            lastNameLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The limits come from the language keys rupayGiftCardMinAmount and rupayGiftCardMaxAmount and
     * are inclusive. With limits of 500 and 10000, 499 and 10001 fail while 500 and 10000 pass. An
     * empty field shows a toast rather than a field error.
     */
    private boolean validateAmount() {
        if (pop.getText(amountInput).isEmpty()) {
            Toast.makeText(PhysicalGiftCardActivity.this, getAppropriateLangText("voucheramount"), Toast.LENGTH_LONG).show();
            amountInput.requestFocus();
            return false;
        } else if (Integer.parseInt(pop.getText(amountInput)) >= Integer.parseInt(getAppropriateLangText("rupayGiftCardMinAmount"))
                && Integer.parseInt(pop.getText(amountInput)) <= Integer.parseInt(getAppropriateLangText("rupayGiftCardMaxAmount"))) {
            return true;
        } else {
            // The toast text is filled with both limits formatted through formater, and the cursor
            // is then moved to the end of the current text.
            Toast.makeText(PhysicalGiftCardActivity.this, getAppropriateLangText("minMaxAmount", "" + formater.format(Integer.parseInt(getAppropriateLangText("rupayGiftCardMinAmount"))), "" + formater.format(Integer.parseInt(getAppropriateLangText("rupayGiftCardMaxAmount")))), Toast.LENGTH_LONG).show();
            amountInput.setSelection(Integer.parseInt(String.valueOf(pop.getText(amountInput).length())));
            return false;
        }
    }

    /**
     * An empty address and a malformed one produce the same error. Only a non-empty string matched
     * by Patterns.EMAIL_ADDRESS clears the error state.
     */
    private boolean validateEmail() {
        String email = pop.getText(emailField);
        if (email.length() == 0) {
            emailLayout.setError(getAppropriateLangText("enterValidEmail"));
            emailField.requestFocus();
            return false;
        }
        if (!email.isEmpty() && isValidEmail(email)) {
            emailLayout.setErrorEnabled(false);
        } else {
            emailLayout.setError(getAppropriateLangText("enterValidEmail"));
            emailField.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Accepts exactly ten characters: a first digit of 6, 7, 8 or 9 followed by nine more digits.
     * A ten-digit number starting with 5 gets the valid-number error, while any other length,
     * including empty, gets the enter-number error.
     */
    private boolean validateMobile() {
        String mobile = pop.getText(mobileField);

        // The length is checked on the field before the pattern runs, so a wrong length and a
        // wrong leading digit show different messages.
        if (mobileField.length() == 10) {

            if (mobile.matches("^[6789]\\d{9}$")) {
                mobileLayout.setErrorEnabled(false);
            } else {
                mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mobileField.requestFocus();
                return false;
            }
        } else {
            mobileLayout.setError(getAppropriateLangText("entermobileNumber"));
            mobileField.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Needs findViews to have run first, since it attaches listeners to the bound views. It asks
     * for contacts permission if not held and wires the text watchers. It then seeds the amount
     * with the minimum, sets up the seek bar, fills the occasion spinner and hooks the next button
     * to submitForm.
     */
    @Override
    public void activityLoaded() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestReadContactsPermission();
        }
        firstNameField.addTextChangedListener(new FieldTextWatcher(firstNameField));
        lastNameField.addTextChangedListener(new FieldTextWatcher(lastNameField));
        mobileField.addTextChangedListener(new FieldTextWatcher(mobileField));
        emailField.addTextChangedListener(new FieldTextWatcher(emailField));
        messageField.addTextChangedListener(new FieldTextWatcher(messageField));

        // The minimum is written before the amount watcher is attached, so this first text does
        // not move the seek bar.
        amountInput.setText(getAppropriateLangText("rupayGiftCardMinAmount"));
        amountInput.addTextChangedListener(new FieldTextWatcher(amountInput));

        amountSeekBar.setMax(Integer.parseInt(getAppropriateLangText("rupayGiftCardMaxAmount")));
        // setMin exists only from Android 8.0 (API 26). On older versions the bar keeps its zero
        // lower bound and is only placed at the minimum.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            amountSeekBar.setMin(Integer.parseInt(getAppropriateLangText("rupayGiftCardMinAmount")));
        } else {
            amountSeekBar.setProgress(Integer.parseInt(getAppropriateLangText("rupayGiftCardMinAmount")));
        }
        amountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // User drags are rounded to amountStep and written into the amount field.
                // Programmatic changes, including those made by updateAmount itself, re-enter
                // updateAmount with fromUser false, which sets the same progress again.
                if (fromUser == true) {
                    updateAmount(fromUser, progress, "");
                } else {
                    userSeekActive = false;
                    updateAmount(false, progress, "");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Position 0 of this list is always the prompt. In list mode it is added once
        // loadOccasions returns, or by a catch block if parsing fails before that point; in
        // fallback mode it precedes the four fixed occasions.
        ArrayList<String> spinnerArrayList = new ArrayList<String>();
        try {
            if (gv.getOccasionList().length() != 0 && !gv.getOccasionList().isEmpty()) {
                try {
                    JSONArray occasionArray = new JSONArray(gv.getOccasionList());
                    // Builds the recycler's models from the occasion details string, which is a
                    // different source from the occasion list string parsed just above for the
                    // spinner names.
                    loadOccasions();
                    spinnerArrayList.add(getAppropriateLangText("giftdefaultoccasion"));
                    for (int i = 0; i < occasionArray.length(); i++) {
                        JSONObject jsonCollectonObjDummy = occasionArray.getJSONObject(i);
                        String Name = jsonCollectonObjDummy.getString("OccasionName");
                        spinnerArrayList.add(Name);
                    }
                    // More than ten models show the underlined view-more link in the bundled
                    // Helvetica Neue bold face; ten or fewer hide it.
                    if (occasionModels.size() > 10) {
                        viewMoreOccasions.setText(getAppropriateLangText("viewmoreoccasions"));
                        viewMoreOccasions.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                        Typeface font = Typeface.createFromAsset(getAssets(), "helvetica_neue_bold.ttf");
                        viewMoreOccasions.setTypeface(font);
                    } else {
                        viewMoreOccasions.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    spinnerArrayList.add(getAppropriateLangText("giftdefaultoccasion"));
                }

            } else {
                String data = "Best wishes";
                spinnerArrayList.add(getAppropriateLangText("giftdefaultoccasion"));
                spinnerArrayList.add(data);
                String data1 = "Anniversary";
                spinnerArrayList.add(data1);
                String data2 = "Wedding";
                spinnerArrayList.add(data2);
                String data3 = "Birthday";
                spinnerArrayList.add(data3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            spinnerArrayList.add(getAppropriateLangText("giftdefaultoccasion"));
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, spinnerArrayList);
        occasionSpinner.setAdapter(spinnerArrayAdapter);
        // The handler is picked by the same occasion-list check used when building the list. List
        // mode looks names up in the details JSON, and fallback mode uses the fixed greetings. Any
        // exception from either handler is caught and ignored.
        occasionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                try {
                    if (gv.getOccasionList().length() != 0 && !gv.getOccasionList().isEmpty()) {
                        onOccasionChosenFromList(parent, position);
                    } else {
                        onSuggestionSelected(parent, position);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    /**
     * Binds every view used elsewhere in the class, so activityLoaded and intializeEditableFields
     * depend on it. The request codes 200 and 2222 started here are the ones onActivityResult
     * checks.
     */
    @Override
    public void findViews() {
        topLayout = findViewById(R.id.top_layout);
        senderDetailsText = findViewById(R.id.sender_details);
        amountText = findViewById(R.id.tv_amount);
        minLimitText = findViewById(R.id.tvmingiftamountlimit);
        maxLimitText = findViewById(R.id.tvmaxgiftamountlimit);
        firstNameLayout = findViewById(R.id.input_beneficiary_first_name);
        messageLayout = findViewById(R.id.input_message);
        lastNameLayout = findViewById(R.id.input_beneficiary_last_name);
        mobileLayout = findViewById(R.id.input_beneficiary_mobile_number);
        emailLayout = findViewById(R.id.input_beneficiary_email);
        firstNameField = findViewById(R.id.beneficiary_first_name);
        lastNameField = findViewById(R.id.beneficiary_last_name);
        mobileField = findViewById(R.id.beneficiary_mobile_number);
        emailField = findViewById(R.id.beneficiary_email);
        amountInput = findViewById(R.id.ce_amount);
        messageField = findViewById(R.id.txtMessage);
        amountSeekBar = findViewById(R.id.amountlimit);
        nextButton = findViewById(R.id.next);
        occasionSpinner = findViewById(R.id.messagesuggestions);
        occasionHintText = findViewById(R.id.tv_occasioHint);
        selectedOccasionName = findViewById(R.id.selectedName_occasion);
        viewMoreOccasions = findViewById(R.id.textView);
        occasionRecycler = findViewById(R.id.recyclerview);
        contactsImage = findViewById(R.id.Imgcontact);
        voucherLayout = findViewById(R.id.top_layout_voucher_details);

        viewMoreOccasions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhysicalGiftCardActivity.this, PhysicalGiftCardSearchActivity.class);
                startActivityForResult(intent, 200);
            }
        });
        contactsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the contacts picker for phone entries; the result comes back under code
                // 2222 in onActivityResult.
                Intent inetnt = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                inetnt.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(inetnt, 2222);
            }
        });
    }

    /**
     * One watcher class serves several fields and branches on the id of the view it was built
     * with. Only the amount field reacts while typing; the others just clear their error after
     * each edit.
     */
    private class FieldTextWatcher implements TextWatcher {
        private final View watchedView;

        private FieldTextWatcher(View view) {
            this.watchedView = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Every parseable amount, whether above, below or inside the limits, is pushed to the seek
         * bar through updateAmount with fromUser false; the three branches differ only in their
         * conditions. The bar keeps the shown position within its own range. Empty or non-numeric
         * text throws in parseInt and is caught, leaving the bar where it was.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (watchedView.getId() == R.id.ce_amount) {
                try {
                    String s1 = amountInput.getEditableText().toString();
                    final int amount = Integer.parseInt(s1);
                    if (amount > Integer.parseInt(getAppropriateLangText("rupayGiftCardMaxAmount"))) {
                        updateAmount(false, amount, s1);
                    } else if (amount < Integer.parseInt(getAppropriateLangText("rupayGiftCardMinAmount"))) {
                        updateAmount(false, amount, s1);
                    } else if (amount >= Integer.parseInt(getAppropriateLangText("rupayGiftCardMinAmount"))
                            && amount <= Integer.parseInt(getAppropriateLangText("rupayGiftCardMaxAmount"))) {
                        updateAmount(false, amount, s1);
                    }

                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        /**
         * Clears the error on the edited field, so a message from a failed submit disappears as
         * soon as the user types. The amount field has no case here because its errors are toasts.
         */
        public void afterTextChanged(Editable editable) {
            switch (watchedView.getId()) {
                case R.id.beneficiary_first_name:
                    firstNameLayout.setErrorEnabled(false);
                    break;
                case R.id.beneficiary_last_name:
                    lastNameLayout.setErrorEnabled(false);
                    break;
                case R.id.beneficiary_mobile_number:
                    mobileLayout.setErrorEnabled(false);
                    break;
                case R.id.beneficiary_email:
                    emailLayout.setErrorEnabled(false);
                    break;
                case R.id.txtMessage:
                    messageLayout.setErrorEnabled(false);
                    break;
            }
        }
    }

    /**
     * Values are read before validation, so the extras carry the text as it stood when Next was
     * pressed. Validators run in a fixed order: mobile, first name, last name, email, amount,
     * occasion, message. The first failure returns with focus or a toast on that field, so each
     * tap raises at most one error.
     */
    public void submitForm() {
        String email = pop.getText(emailField);
        String firstName = pop.getText(firstNameField);
        String lastName = pop.getText(lastNameField);
        String mobileNumber = pop.getText(mobileField);
        String message = pop.getText(messageField);
        String noOfGifts = pop.getText(amountInput);

        if (!validateMobile()) {
            return;
        }
        if (!validateFirstName()) {
            return;
        }
        if (!validateLastName()) {
            return;
        }
        if (!validateEmail()) {
            return;
        }
        if (!validateAmount()) {
            return;
        }
        // The spinner check runs only when the occasion details string is empty, so list mode
        // needs no spinner selection here.
        if ((gv.getOccasionDetails().length() == 0 || gv.getOccasionDetails().isEmpty()) && !validateOccasion()) {
            return;
        }
        if (message.isEmpty()) {
            messageLayout.setError(getAppropriateLangText("egiftmessage"));
            messageField.requestFocus();
            return;
        }
        // All six values are passed as strings, with the amount text under the Amount extra.
        Intent intent = new Intent(PhysicalGiftCardActivity.this, PhysicalGiftCardAddressActivity.class);
        intent.putExtra("Firstname", firstName);
        intent.putExtra("Lastname", lastName);
        intent.putExtra("Email", email);
        intent.putExtra("Mobile", mobileNumber);
        intent.putExtra("Message", message);
        intent.putExtra("Amount", noOfGifts);
        startActivity(intent);
    }

    /**
     * Sets localised hints and labels, and switches the occasion UI by the same occasion-list
     * check used in activityLoaded. A non-empty list shows the recycler, link and hint and hides
     * the spinner. An empty one shows the spinner and raises a service-unavailable dialog.
     * activityLoaded separately hides the link when there are ten or fewer occasions.
     */
    @Override
    public void intializeEditableFields() {
        minLimitText.setText("₹" + getAppropriateLangText("rupayGiftCardMinAmount"));
        maxLimitText.setText("₹" + getAppropriateLangText("rupayGiftCardMaxAmount"));
        firstNameLayout.setHint(getAppropriateLangText("beneficiaryfirstname"));
        lastNameLayout.setHint(getAppropriateLangText("beneficiarylastname"));
        mobileLayout.setHint(getAppropriateLangText("beneficiarymobilenumber"));
        emailLayout.setHint(getAppropriateLangText("beneficiaryemail"));
        messageField.setHint(getAppropriateLangText("egiftmessage"));
        senderDetailsText.setText(getAppropriateLangText("egiftsenderdetails"));
        amountText.setText(getAppropriateLangText("payrupee"));
        nextButton.setText(getAppropriateLangText("next"));
        if (gv.getOccasionList().length() != 0 && !gv.getOccasionList().isEmpty()) {
            occasionRecycler.setVisibility(View.VISIBLE);
            viewMoreOccasions.setVisibility(View.VISIBLE);
            occasionSpinner.setVisibility(View.GONE);
            occasionHintText.setVisibility(View.VISIBLE);
            occasionHintText.setText(getAppropriateLangText("giftdefaultoccasion"));
        } else {
            occasionRecycler.setVisibility(View.GONE);
            viewMoreOccasions.setVisibility(View.GONE);
            occasionSpinner.setVisibility(View.VISIBLE);
            occasionHintText.setVisibility(View.GONE);
            pop.showMessageDialog(PhysicalGiftCardActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("serviceunavailable"), false);
        }
    }

    /**
     * Deserialises the occasion details JSON with Gson into PhysicalGiftEventsModel objects,
     * replacing occasionModels. The recycler gets a new adapter with this activity as click
     * listener. The vertical layout manager set first is replaced by a horizontal one, so the list
     * scrolls sideways. Called from activityLoaded and again on every pause.
     */
    public void loadOccasions() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();
        Type listType = new TypeToken<ArrayList<PhysicalGiftEventsModel>>() {
        }.getType();
        occasionModels = gson.fromJson(gv.getOccasionDetails(), listType);
        occasionRecycler.setLayoutManager(new LinearLayoutManager(this));
        occasionAdapter = new PhysicalGiftEventsAdapter(this, occasionModels);
        layoutManager = new LinearLayoutManager(PhysicalGiftCardActivity.this, LinearLayoutManager.HORIZONTAL, false);
        occasionRecycler.setLayoutManager(layoutManager);
        occasionRecycler.setAdapter(occasionAdapter);
    }

    /**
     * Both sync directions share this method. With fromUser true the value is rounded down to a
     * multiple of amountStep, so 1,250 becomes 1,200 and 99 becomes 0, and it is written to the
     * amount field; that fires the amount watcher, which moves the bar to the rounded value. With
     * fromUser false the step of 1 leaves the value unchanged, so 1,234 stays 1,234, and the bar
     * is set to it.
     */
    public void updateAmount(boolean fromUser, int value, String value1) {
        if (fromUser == true) {
            // Round the seek bar value down to a whole step before showing it
            value = (value / amountStep) * amountStep;
            amountInput.setText(Integer.toString(value));
            userSeekActive = fromUser;
        } else {
            int step = 1;
            value = (value / step) * step;
            userSeekActive = false;
            amountSeekBar.setProgress(value);
        }
    }

    /**
     * Called by the adapter when an occasion is tapped. It shows the chosen name in a colour from
     * MaterialColors and fills the message with the description and the upper-cased sender name.
     * It then stores the image URL and occasion id.
     */
    @Override
    public void onEventClick(String EventID, String EventName, String EventDesc, String EventImageURL) {
        selectedOccasionName.setVisibility(View.VISIBLE);
        selectedOccasionName.setText(EventName);
        selectedOccasionName.setTextColor(MaterialColors.getMaterialColor("400", PhysicalGiftCardActivity.this));
        messageField.setText(EventDesc + "\n From: " + gv.getUserName().toUpperCase());
        gv.setGiftImageUrl(EventImageURL);
        gv.setGiftOccasionId(EventID);
    }

    @Override
    public int getView() {
        return R.layout.activity_physical_gift_card;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("physicalgiftcard");
    }

    /**
     * Results without data are ignored. Code 200 carries the occasion chosen on the search screen
     * in the extras mOccasionName, mDescription, mImageURL and mOccassionID, and applies it the
     * way onEventClick does. Code 2222 is a contact pick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 200) {
                selectedOccasionName.setVisibility(View.VISIBLE);
                selectedOccasionName.setText(data.getExtras().getString("mOccasionName"));
                selectedOccasionName.setTextColor(MaterialColors.getMaterialColor("400", PhysicalGiftCardActivity.this));
                messageField.setText(data.getExtras().getString("mDescription") + "\n From: " + gv.getUserName().toUpperCase());
                gv.setGiftImageUrl(data.getExtras().getString("mImageURL"));
                gv.setGiftOccasionId(data.getExtras().getString("mOccassionID"));
            } else if (requestCode == 2222) {
                try {
                    // Any failure while reading the picked contact is caught below and leaves the
                    // form fields unchanged.
                    Cursor phones = managedQuery(data.getData(), null, null, null, null);
                    if (phones.moveToFirst()) {
                        String contactId = phones.getString(phones.getColumnIndex(ContactsContract.Contacts._ID));
                        String rawContactName = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String phoneResult = pop.getPhoneNumber(contactId, this);
                        String givenName = "", familyName = "";
                        // The display name is split on single spaces: the first part becomes the
                        // first name and the second the last name, so any further parts are
                        // dropped. A one-word name such as "Asha" throws when index 1 is read. The
                        // catch keeps the first name already set and leaves the last name empty.
                        try {
                            if (rawContactName.length() > 0) {
                                String splittedName[] = rawContactName.split(" ");
                                if (!splittedName[0].isEmpty()) {
                                    givenName = splittedName[0];
                                }
                                if (!splittedName[1].isEmpty()) {
                                    familyName = splittedName[1];
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        contactPhone = phoneResult;
                        // The strings "0" and "1" are treated as markers, not numbers: "0" reports
                        // a contact without a valid phone number and "1" missing contact
                        // permission. Both clear the mobile field without touching the names.
                        if (phoneResult.equalsIgnoreCase("0")) {
                            pop.showAlert(this, getAppropriateLangText("alert"),
                                    getAppropriateLangText("contactNotValidPhNo"));
                            mobileField.setText("");
                        } else if (phoneResult.equalsIgnoreCase("1")) {
                            pop.showAlert(this, getAppropriateLangText("alert"),
                                    getAppropriateLangText("noPermissionToAccessContacts"));
                            mobileField.setText("");
                        } else {
                            mobileField.setText(phoneResult);
                            firstNameField.setText(givenName);
                            lastNameField.setText(familyName);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (this.sa != null) {
            this.sa.dismiss();
        }
        // Rebuilds the occasion models and adapter from the details JSON each time the screen
        // pauses, so occasionModels is replaced again.
        loadOccasions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 79:
                // The request made at screen start needs nothing on a grant; only a denial is reported.
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) break;
            // A denied code-79 result falls through to here, so both codes hand the result to
            // PermissionHelper with voucherLayout and the CONTACTS label.
            case 2:
                new PermissionHelper(this).handlePermissionResult(PhysicalGiftCardActivity.this, permissions, grantResults, voucherLayout, "CONTACTS");
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        if (this.sa != null) {
            this.sa.dismiss();
        }
    }

    /**
     * Requests READ_CONTACTS under code 79 only when no rationale is due. When a rationale should
     * be shown, nothing is requested and no rationale is displayed here.
     */
    protected void requestReadContactsPermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                    79);
        }
    }

    /**
     * This method validates if the input strings are valid Email Pattern.
     *
     * @param strEditText String EditText, its the email id.
     * @return boolean, true if valid otherwise false.
     */
    private boolean isValidEmail(String strEditText) {
        // The emptiness check makes a null or empty string false before the pattern runs.
        return !TextUtils.isEmpty(strEditText) && Patterns.EMAIL_ADDRESS.matcher(strEditText).matches();
    }
}
