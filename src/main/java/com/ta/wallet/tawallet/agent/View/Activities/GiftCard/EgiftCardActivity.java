/*
 * Collects the details of an e-gift card (recipient name, mobile number, email, amount, occasion,
 * message and sending date), checks them, and opens GiftCardPreviewActivity. Occasions come from a
 * JSON string read through gv. When that string is non-empty they appear as a horizontal card
 * list, with a search screen for more; otherwise a spinner of fixed English names is shown. The
 * amount text field and the seek bar are kept in step through setAmount. A contact pick fills the
 * mobile and name fields, and populateSetDate receives the picked sending date. Amount, image URL,
 * occasion id and sending date are written to gv rather than passed as extras; only the names,
 * email, mobile and message travel in the preview intent.
 */
package com.ta.wallet.tawallet.agent.View.Activities.GiftCard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.DateRangePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.EgiftEventsModel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen logic driven by the base activity's hooks (findViews, intializeEditableFields,
 * activityLoaded). It also receives occasion taps from EgiftEventsAdapter and date picks through
 * ActivityCallbacks.
 */
public class EgiftCardActivity extends AgentBaseActivity implements ActivityCallbacks, EgiftEventsAdapter.OccasionSelectListener {

    private TextInputLayout mobileInputLayout;
    private Spinner occasionSpinner;
    /**
     * Rebuilt on each loadOccasions call, so a new instance replaces the old one on every pause.
     */
    private EgiftEventsAdapter occasionAdapter;
    /**
     * Replaced wholesale by the Gson result in loadOccasions. Its size decides whether the "view
     * more" link stays visible.
     */
    ArrayList<EgiftEventsModel> occasions = new ArrayList<>();
    LinearLayoutManager layoutManager;
    /**
     * Granularity of amounts chosen by dragging the seek bar. A drag to 1,250 writes 1200 into the
     * amount field.
     */
    public static int amountStep = 100;
    /**
     * Static, so it is shared by every instance of the activity. setAmount and the seek bar
     * listener write it.
     */
    public static boolean fromUser = true;

    /**
     * Holds what pop.getContactNumber returned for the picked contact: either a phone number or
     * one of the "0" and "1" results that onActivityResult treats as failures.
     */
    String selectedServiceProvider = "";


    //Views
    LinearLayout topLayout;
    CustomTextViewBold senderDetails, occasionHint, selectedOccasion, viewMoreOccasions;
    CustomTextInputLayout firstNameLayout, lastNameLayout, mobileNumberLayout, emailLayout, sendingDateLayout, messageLayout;
    CustomEditText firstNameField, lastNameField, mobileField, emailField, amountField, amountText, messageField, dateField;
    CustomTextView minAmountText, maxAmountText;
    SeekBar amountSeekBar;
    CustomAppCompatButton previewButton;
    RecyclerView recyclerView;
    ImageView contactImage;
    CoordinatorLayout voucherDetailsLayout;

    @Override
    public int getView() {
        return R.layout.activity_e_gift_card;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("egiftcard");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Binds every view once and wires the two launchers whose results arrive in onActivityResult.
     * Request code 200 is the occasion search and 2222 is the contact pick.
     */
    @Override
    public void findViews() {

        mobileInputLayout = findViewById(R.id.tilMobile);

        topLayout = findViewById(R.id.top_layout);
        senderDetails = findViewById(R.id.sender_details);
        occasionHint = findViewById(R.id.tv_occasioHint);
        selectedOccasion = findViewById(R.id.selectedName_occasion);
        viewMoreOccasions = findViewById(R.id.textView);

        amountText = findViewById(R.id.tv_amount);
        minAmountText = findViewById(R.id.tvmingiftamountlimit);
        maxAmountText = findViewById(R.id.tvmaxgiftamountlimit);

        firstNameLayout = findViewById(R.id.input_beneficiary_first_name);
        messageLayout = findViewById(R.id.input_message);
        lastNameLayout = findViewById(R.id.input_beneficiary_last_name);
        mobileNumberLayout = findViewById(R.id.input_beneficiary_mobile_number);
        emailLayout = findViewById(R.id.input_beneficiary_email);
        sendingDateLayout = findViewById(R.id.input_layout_sendingdate);

        firstNameField = findViewById(R.id.beneficiary_first_name);
        lastNameField = findViewById(R.id.beneficiary_last_name);
        mobileField = findViewById(R.id.beneficiary_mobile_number);
        emailField = findViewById(R.id.beneficiary_email);
        amountField = findViewById(R.id.ce_amount);

        messageField = findViewById(R.id.txtMessage);
        dateField = findViewById(R.id.etdateofsending);

        amountSeekBar = findViewById(R.id.amountlimit);
        previewButton = findViewById(R.id.previewButton);
        occasionSpinner = findViewById(R.id.messagesuggestions);
        recyclerView = findViewById(R.id.recyclerview);
        contactImage = findViewById(R.id.Imgcontact);
        voucherDetailsLayout = findViewById(R.id.top_layout_voucher_details);

        // The search screen answers with extras named mOccasionName, mDescription, mImageURL and
        // mOccassionID, which are read under request code 200.
        viewMoreOccasions.setOnClickListener(view -> {
            Intent intent = new Intent(this, EgiftCardSearchActivity.class);
            startActivityForResult(intent, 200);
        });

        // The pick is narrowed to phone-type contacts, and the chosen row's URI comes back as the
        // result data.
        contactImage.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, 2222);

        });

    }

    /**
     * Fills labels from localized text and picks which occasion UI to show. The min and max amount
     * keys are shown with a rupee sign here, and activityLoaded also parses them as integers.
     */
    @Override
    public void intializeEditableFields() {
        minAmountText.setText("\u20B9" + getAppropriateLangText("rupayGiftCardMinAmount"));
        maxAmountText.setText("\u20B9" + getAppropriateLangText("rupayGiftCardMaxAmount"));

        firstNameLayout.setHint(getAppropriateLangText("beneficiaryfirstname"));
        lastNameLayout.setHint(getAppropriateLangText("beneficiarylastname"));
        mobileNumberLayout.setHint(getAppropriateLangText("beneficiarymobilenumber"));
        emailLayout.setHint(getAppropriateLangText("beneficiaryemail"));
        messageField.setHint(getAppropriateLangText("egiftmessage"));
        senderDetails.setText(getAppropriateLangText("egiftsenderdetails"));
        amountText.setText(getAppropriateLangText("payrupee"));
        previewButton.setText(getAppropriateLangText("preview"));

        dateField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calendar, 0);

        // A non-empty occasions string selects the card list. An empty one shows the spinner and
        // an alert, but the form stays usable with the fixed occasion names.
        if (!gv.getGiftOccasions().equalsIgnoreCase("")
                && !gv.getGiftOccasions().isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            viewMoreOccasions.setVisibility(View.VISIBLE);
            occasionSpinner.setVisibility(View.GONE);
            occasionHint.setVisibility(View.VISIBLE);
            occasionHint.setText(getAppropriateLangText("giftdefaultoccasion"));
        } else {
            recyclerView.setVisibility(View.GONE);
            viewMoreOccasions.setVisibility(View.GONE);
            occasionSpinner.setVisibility(View.VISIBLE);
            occasionHint.setVisibility(View.GONE);
            pop.showAlertDialog(EgiftCardActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("serviceunavailable"), false);
        }

    }


    /**
     * Runs after the views exist. It asks for contacts access, attaches the field watchers, sets
     * up the amount range and builds the spinner list.
     */
    @Override
    public void activityLoaded() {

        if (ContextCompat.checkSelfPermission(EgiftCardActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            requestReadContactsPermission();

        firstNameField.addTextChangedListener(new FieldWatcher(firstNameField));
        lastNameField.addTextChangedListener(new FieldWatcher(lastNameField));
        mobileField.addTextChangedListener(new FieldWatcher(mobileField));
        emailField.addTextChangedListener(new FieldWatcher(emailField));
        messageField.addTextChangedListener(new FieldWatcher(messageField));
        // The text is set before the watcher is attached, so the opening amount does not run
        // through setAmount.
        amountField.setText(getAppropriateLangText("rupayGiftCardMinAmount"));
        amountField.addTextChangedListener(new FieldWatcher(amountField));

        // The bar's range is taken straight from the same localized limits that validateAmount
        // checks.
        amountSeekBar.setMax(Integer.parseInt(getAppropriateLangText("rupayGiftCardMaxAmount")));
        // SeekBar.setMin exists only from API 26. On older versions the bar still starts at 0, and
        // only its starting position is placed at the minimum.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            amountSeekBar.setMin(Integer.parseInt(getAppropriateLangText("rupayGiftCardMinAmount")));
        } else
            amountSeekBar.setProgress(Integer.parseInt(getAppropriateLangText("rupayGiftCardMinAmount")));

        // Position 0 is always the localized "default occasion" label. validateOccasion treats
        // selecting it as having no choice.
        ArrayList<String> stringArray = new ArrayList<>();
        // These four literal names must match the cases in applyDefaultOccasion, or picking them
        // will not fill a message.
        if (gv.getGiftOccasions().length() == 0 ||
                gv.getGiftOccasions().isEmpty()) {
            stringArray.add(getAppropriateLangText("giftdefaultoccasion"));
            stringArray.add("Best wishes");
            stringArray.add("Anniversary");
            stringArray.add("Wedding");
            stringArray.add("Birthday");
        } else {
            try {
                // The same string is parsed twice: here for spinner names, and by Gson in
                // loadOccasions for the card list. A parse failure drops the spinner back to the
                // label alone.
                JSONArray oOccasionsArray = new JSONArray(gv.getGiftOccasions());
                loadOccasions();
                stringArray.add(getAppropriateLangText("giftdefaultoccasion"));

                for (int idx = 0; idx < oOccasionsArray.length(); idx++) {
                    JSONObject oOccasionObject = oOccasionsArray.getJSONObject(idx);
                    String occasionSelected = oOccasionObject.getString("OccasionName");
                    stringArray.add(occasionSelected);
                }

                // The card list shows everything it was given, while more than ten occasions also
                // reveals an underlined bold "view more" link to the search screen.
                if (occasions.size() > 10) {
                    viewMoreOccasions.setText(getAppropriateLangText("viewmoreoccasions"));
                    viewMoreOccasions.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                    Typeface font = Typeface.createFromAsset(getAssets(), "helvetica_neue_bold.ttf");
                    viewMoreOccasions.setTypeface(font);
                } else
                    viewMoreOccasions.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
                stringArray.add(getAppropriateLangText("giftdefaultoccasion"));
            }
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, stringArray);
        occasionSpinner.setAdapter(arrayAdapter);

        occasionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Chooses the lookup the same way intializeEditableFields chose the UI. A
                    // non-empty occasions string looks up its JSON, otherwise the fixed messages
                    // are used.
                    if (!gv.getGiftOccasions().equalsIgnoreCase("")
                            && !gv.getGiftOccasions().isEmpty()) {

                        applyApiOccasion(adapterView, position);

                    } else {
                        applyDefaultOccasion(adapterView, position);
                    }

                } catch (Exception ignored) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Each finger-down opens the date picker, and the result arrives through populateSetDate.
        dateField.setOnTouchListener((view, motionEvent) -> {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                DateRangePickerFragment mDateRangePicker = new DateRangePickerFragment();
                Bundle mDateBundle = null;
                mDateRangePicker.setArguments(mDateBundle);
                mDateRangePicker.show(getSupportFragmentManager(), "DatePicker");
            }
            // Returning true consumes every touch, so the field's own text editing never starts
            // and the date can only be set through the picker.
            return true;
        });

        dateField.addTextChangedListener(new FieldWatcher(dateField));
        amountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The parameter shadows the static field. User drags write a rounded amount into
                // the text field, and programmatic changes only push the value back into the bar.
                if (fromUser) {
                    setAmount(fromUser, progress, "");
                } else {
                    EgiftCardActivity.fromUser = false;
                    setAmount(false, progress, "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        previewButton.setOnClickListener(v -> openPreview());

    }

    /**
     * Looks the chosen name up in the JSON case-insensitively. A hit fills the message with the
     * description plus a "From:" line in the upper-cased user name and stores the image URL. A
     * miss, which includes the position 0 label, clears the message and turns on its error state.
     */
    private void applyApiOccasion(AdapterView<?> adapterView, int position) {
        String mSelectedVoucherCategory = adapterView.getItemAtPosition(position).toString();
        String mDescription = findDescription(mSelectedVoucherCategory);
        if (mDescription.length() != 0) {
            messageField.setText(mDescription + "\n From: " + gv.getUserName().toUpperCase());
            String mImageURL = findImageUrl(mSelectedVoucherCategory);
            gv.setGiftImageUrl(mImageURL);
        } else {
            messageField.setText("");
            messageLayout.setErrorEnabled(true);
        }
    }

    /**
     * Matches the exact literal names from activityLoaded. A name with no case, including a
     * localized position 0 label that is not literally "Select occasion", leaves the message as it
     * was.
     */
    private void applyDefaultOccasion(AdapterView<?> adapterView, int position) {
        String mSelectedVoucherCategory = adapterView.getItemAtPosition(position).toString();
        switch (mSelectedVoucherCategory) {
            case "Select occasion":
                messageField.setText("");
                break;
            case "Wedding":
                messageField.setText("Best wishes on this wonderful journey, as you build your new lives together\nFrom " + gv.getUserName().toUpperCase());
                break;
            case "Anniversary":
                messageField.setText("Wishing you a very Happy Anniversary\nFrom " + gv.getUserName().toUpperCase());
                break;
            case "Birthday":
                messageField.setText("Wishing you a very Happy Birthday\nFrom " + gv.getUserName().toUpperCase());
                break;
            case "Best wishes":
                messageField.setText("Wishing you all the best !\nFrom " + gv.getUserName().toUpperCase());
                break;
        }
    }

    /**
     * One watcher class serves every field, branching on the watched view's id. Only the amount
     * field does work while text changes; the listed input layouts lose their error state after
     * any edit.
     */
    private class FieldWatcher implements TextWatcher {
        private final View view;

        private FieldWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every parsable amount, in range or not, is pushed to the seek bar, which clamps it
            // to its own range. Empty or non-numeric text throws inside the try and is only
            // printed.
            if (view.getId() == R.id.ce_amount) {
                try {
                    String amountValue = amountField.getEditableText().toString();
                    int amount = Integer.parseInt(amountValue);
                    if (amount > Integer.parseInt(getAppropriateLangText("rupayGiftCardMaxAmount"))) {
                        setAmount(false, amount, amountValue);
                    } else {
                        if (amount < Integer.parseInt(getAppropriateLangText("rupayGiftCardMinAmount"))) {
                            setAmount(false, amount, amountValue);
                        } else if (amount >= Integer.parseInt(getAppropriateLangText("rupayGiftCardMinAmount"))
                                && amount <= Integer.parseInt(getAppropriateLangText("rupayGiftCardMaxAmount"))) {
                            setAmount(false, amount, amountValue);
                        }
                    }
                } catch (Exception invalid) {
                    invalid.printStackTrace();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.beneficiary_first_name:
                    firstNameLayout.setErrorEnabled(false);
                    break;
                case R.id.beneficiary_last_name:
                    lastNameLayout.setErrorEnabled(false);
                    break;
                case R.id.beneficiary_mobile_number:
                    mobileNumberLayout.setErrorEnabled(false);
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
     * Turns the occasions JSON into EgiftEventsModel items through Gson and attaches a fresh
     * adapter. The vertical layout manager set first is replaced at once by a horizontal one, so
     * the list scrolls sideways.
     */
    public void loadOccasions() {
        Gson gson = new GsonBuilder().serializeNulls().create();
        Type listType = new TypeToken<ArrayList<EgiftEventsModel>>() {
        }.getType();
        occasions = gson.fromJson(gv.getGiftOccasions(), listType);

        recyclerView.setLayoutManager(new LinearLayoutManager(EgiftCardActivity.this));
        occasionAdapter = new EgiftEventsAdapter(EgiftCardActivity.this, occasions);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(occasionAdapter);

    }


    /**
     * Checks the form in a fixed order and stops at the first failure, which focuses that field
     * and shows its error. Order: mobile, first name, last name, email, amount, occasion (spinner
     * mode only), message. Any exception is printed and no preview opens.
     */
    public void openPreview() {
        try {
            String emailValue = pop.getText(emailField);
            String firstNameValue = pop.getText(firstNameField);
            String lastNameValue = pop.getText(lastNameField);
            String mobileNumberValue = pop.getText(mobileField);
            String messageValue = pop.getText(messageField);
            String amountValue = pop.getText(amountField);
            // The amount is stored before any check runs, so gv holds the typed text even when
            // validation then fails.
            gv.setGiftAmount(amountValue);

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
            // In card-list mode the occasion step is skipped entirely, because the spinner is
            // hidden there and the choice is held through gv instead.
            if (gv.getGiftOccasions().length() != 0
                    && !gv.getGiftOccasions().isEmpty()) {
            } else if (!validateOccasion()) {
                return;
            }

            if (messageValue.isEmpty()) {
                messageLayout.setError(getAppropriateLangText("egiftmessage"));
                messageField.requestFocus();
                return;
            }

            // The amount, image URL, occasion id and sending date reach the preview only through
            // gv, not through these extras.
            Intent gift = new Intent(EgiftCardActivity.this, GiftCardPreviewActivity.class);
            gift.putExtra("FirstName", firstNameValue);
            gift.putExtra("LastName", lastNameValue);
            gift.putExtra("Email", emailValue);
            gift.putExtra("MobileNumber", mobileNumberValue);
            gift.putExtra("MessageToRecevier", messageValue);

            startActivity(gift);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0 is the placeholder label, so it is repainted red with the default text and the
     * check fails. Any other position is painted black and passes.
     */
    private boolean validateOccasion() {
        if (occasionSpinner.getSelectedItemPosition() == 0) {
            TextView selectedTextView = (TextView) occasionSpinner.getSelectedView();
            selectedTextView.setText(getAppropriateLangText("giftdefaultoccasion"));
            selectedTextView.setTextColor(Color.RED);
            return false;
        }
        TextView selectedTextView = (TextView) occasionSpinner.getSelectedView();
        selectedTextView.setTextColor(Color.BLACK);

        return true;
    }

    /**
     * Fails on empty text or on any character that is neither a letter nor a space. For example
     * "Anne-Marie" fails at the hyphen, while "Mary Ann" passes.
     */
    private boolean validateFirstName() {
        if (pop.getText(firstNameField).isEmpty()) {
            firstNameLayout.setError(getAppropriateLangText("enterfirstname"));
            firstNameField.requestFocus();
            return false;
        }
        // getStringOfLettersOnly returns true when it finds a bad character, so true here means
        // rejection.
        if (getStringOfLettersOnly(pop.getText(firstNameField))) {
            firstNameLayout.setError(getAppropriateLangText("enterfirstname"));
            firstNameField.requestFocus();
            return false;
        } else {
            firstNameLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateLastName() {
        if (pop.getText(lastNameField).isEmpty()) {
            lastNameLayout.setError(getAppropriateLangText("enterlastname"));
            lastNameField.requestFocus();
            return false;
        }

        if (getStringOfLettersOnly(pop.getText(lastNameField))) {
            lastNameLayout.setError(getAppropriateLangText("enterlastname"));
            lastNameField.requestFocus();
            return false;
        } else {
            lastNameLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Scans left to right and returns true at the first character that is neither a letter nor a
     * space char. Empty text returns false.
     */
    private boolean getStringOfLettersOnly(String name) {
        for (int ctr = 0; ctr < name.length(); ctr++) {
            if (!Character.isLetter(name.charAt(ctr)) && !Character.isSpaceChar(name.charAt(ctr))) {
                return true;
            }
        }
        return false;
    }


    /**
     * Uses Android's built-in Patterns.EMAIL_ADDRESS. Empty input is rejected before the matcher
     * runs.
     */
    private boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Empty input and a pattern mismatch both set the same "enterValidEmail" error and take focus;
     * only a match clears the error.
     */
    private boolean validateEmail() {
        String emailId = pop.getText(emailField);
        if (emailId.length() == 0) {
            emailLayout.setError(getAppropriateLangText("enterValidEmail"));
            emailField.requestFocus();
            return false;
        } else {
            if (!emailId.isEmpty() && isValidEmail(emailId)) {
                emailLayout.setErrorEnabled(false);
                return true;
            } else {
                emailLayout.setError(getAppropriateLangText("enterValidEmail"));
                emailField.requestFocus();
                return false;
            }
        }
    }

    /**
     * Re-parses the occasions JSON on every call and returns the first entry whose OccasionName
     * matches ignoring case. It gives "" when nothing matches, the JSON cannot be parsed or the
     * Description key is missing.
     */
    private String findDescription(String imageDescription) {
        String description = "";
        try {
            JSONArray oOccasionsArray = new JSONArray((gv.getGiftOccasions()));
            for (int idx = 0; idx < oOccasionsArray.length(); idx++) {
                JSONObject oOccasionObject = oOccasionsArray.getJSONObject(idx);
                String occasionName = oOccasionObject.getString("OccasionName");
                if (occasionName.equalsIgnoreCase(imageDescription))
                    return oOccasionObject.getString("Description");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return description;
    }

    /**
     * Same scan as findDescription but returns ImageURL, with "" for no match or any parse or key
     * error.
     */
    private String findImageUrl(String imageName) {
        String image = "";
        try {
            JSONArray oOccasionsArray = new JSONArray((gv.getGiftOccasions()));
            for (int idx = 0; idx < oOccasionsArray.length(); idx++) {
                JSONObject oOccasionObject = oOccasionsArray.getJSONObject(idx);
                String occasionName = oOccasionObject.getString("OccasionName");
                if (occasionName.equalsIgnoreCase(imageName))
                    return oOccasionObject.getString("ImageURL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * With toEditText true, the value is rounded down to amountStep and written to the text field;
     * 1,234 becomes 1200. That write fires the amount watcher, which calls back here with false
     * and moves the bar to 1200. The false path divides and multiplies by 1, so the value reaches
     * the bar unchanged apart from the bar's own clamping.
     */
    public void setAmount(boolean toEditText, int progress, String amountValue) {
        if (toEditText) {
            int j = progress / amountStep;
            int k = j * amountStep;
            amountField.setText(Integer.toString(k));
            fromUser = toEditText;
        } else {
            int i = 1;
            int j = progress / i;
            int k = j * i;
            fromUser = false;
            amountSeekBar.setProgress(k);
        }
    }

    /**
     * Called by the card adapter when an occasion card is tapped. It fills the same fields as a
     * result from the search screen: name label, message with "From:" line, image URL and occasion
     * id.
     */
    @Override
    public void onOccasionSelected(String id, String name, String description, String imageurl) {
        selectedOccasion.setVisibility(View.VISIBLE);
        selectedOccasion.setText(name);
        selectedOccasion.setTextColor(MaterialColors.getMaterialColor("400", EgiftCardActivity.this));
        messageField.setText(description + "\n From: " + gv.getUserName().toUpperCase());
        gv.setGiftImageUrl(imageurl);
        gv.setGiftOccasionId(id);
    }

    /**
     * Results without data, such as a cancelled pick, are ignored for both request codes.
     */
    @Override
    @SuppressLint("Range")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 200) {
                selectedOccasion.setVisibility(View.VISIBLE);
                selectedOccasion.setText(data.getExtras().getString("mOccasionName"));
                selectedOccasion.setTextColor(MaterialColors.getMaterialColor("400", EgiftCardActivity.this));
                messageField.setText(data.getExtras().getString("mDescription") + "\n From: " + gv.getUserName().toUpperCase());
                gv.setGiftImageUrl(data.getExtras().getString("mImageURL"));
                gv.setGiftOccasionId(data.getExtras().getString("mOccassionID"));
            } else if (requestCode == 2222) {
                try {
                    // getData() method will have the Contact URI.
                    Uri uri = data.getData();
                    // managedQuery ties the cursor to the activity's lifecycle, so it is not
                    // closed here.
                    Cursor cursor = managedQuery(uri, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        selectedServiceProvider = pop.getContactNumber(id, EgiftCardActivity.this);
                        String mSelectedContactName = "";
                        String mSelectedContactLastName = "";
                        try {
                            // The name is split on single spaces. Words after the second are
                            // dropped, and a one-word name throws on index 1, so it keeps the
                            // first name and leaves the last name empty.
                            if (name.length() > 0) {
                                String[] contactName = name.split(" ");
                                if (!contactName[0].isEmpty()) {
                                    mSelectedContactName = contactName[0];
                                }
                                if (!contactName[1].isEmpty()) {
                                    mSelectedContactLastName = contactName[1];
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (selectedServiceProvider.equalsIgnoreCase("0")) {
                            pop.showAlert(EgiftCardActivity.this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                            mobileField.setText("");
                            return;
                        } else if (selectedServiceProvider.equalsIgnoreCase("1")) {
                            pop.showAlert(EgiftCardActivity.this, getAppropriateLangText("alert"), getAppropriateLangText("noPermissionToAccessContacts"));
                            mobileField.setText("");
                            return;
                        } else {
                            mobileField.setText(selectedServiceProvider);
                            firstNameField.setText(mSelectedContactName);
                            lastNameField.setText(mSelectedContactLastName);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Besides the base pause hook and dismissing sa, each pause re-parses the occasions and
     * rebuilds the card list adapter.
     */
    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        if (sa != null) sa.dismiss();
        loadOccasions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Request code 2, and a denial of the code 79 request made at screen start, are handed to
        // PermissionHelper. Every code is then passed to the superclass.
        switch (requestCode) {
            case 79:
                // An empty result array counts the same as a grant here, so nothing is handed on.
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) break;
            case 2:
                PermissionHelper permissionHelper = new PermissionHelper(EgiftCardActivity.this);
                permissionHelper.handlePermissionResult(EgiftCardActivity.this, permissions, grantResults, voucherDetailsLayout, "CONTACTS");
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Notifies the base class after the framework resume, mirroring the view_paused call in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        view_resumed(EgiftCardActivity.this);
    }

    /**
     * After the base stop hook, sa is dismissed here as well as in onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();

        view_stopped(EgiftCardActivity.this);

        if (sa != null) sa.dismiss();
    }

    /**
     * Receives the picker result with month counted from 1, since it is shifted by one for Date
     * and passed as is to monthText. Dates before today are refused and the field is cleared;
     * today itself is accepted.
     */
    @Override
    public void populateSetDate(int year, int month, int dayOfMonth) {
        final Calendar c = Calendar.getInstance();
        int mCurrentDay = c.get(Calendar.DAY_OF_MONTH);
        int mCurrentMonth = c.get(Calendar.MONTH);
        int mCurrentYear = c.get(Calendar.YEAR);
        // The deprecated Date constructor takes years since 1900, so both dates are built the same
        // way at midnight. Only the calendar day is compared, not the time.
        Date today = new Date(mCurrentYear - 1900, mCurrentMonth, mCurrentDay, 0, 0);
        Date selectedDate = new Date(year - 1900, month - 1, dayOfMonth, 0, 0);
        String mSelectedDate = dayOfMonth + " " + monthText(month) + " " + year;
        if (selectedDate.compareTo(today) < 0) {
            pop.showMessage(EgiftCardActivity.this,
                    getAppropriateLangText("cannotSetPrevDate"));
            dateField.setText("");
        } else {
            dateField.setText(mSelectedDate);
            // Both gift values are stored only for an accepted date. The
            // stored form is not zero-padded, so month 3 and day 7 end in "-3-7".
            gv.setGiftSendingDateText(mSelectedDate);
            gv.setGiftSendingDate(year + "-" + month + "-" + dayOfMonth);
        }

    }

    /**
     * Maps 1 to "Jan" through 12 to "Dec" and returns "" for any other value, which would leave a
     * double space in the shown date.
     */
    public String monthText(int month) {
        String monthText = "";
        switch (month) {
            case 1:
                monthText = "Jan";
                break;
            case 2:
                monthText = "Feb";
                break;
            case 3:
                monthText = "Mar";
                break;
            case 4:
                monthText = "Apr";
                break;
            case 5:
                monthText = "May";
                break;
            case 6:
                monthText = "Jun";
                break;
            case 7:
                monthText = "Jul";
                break;
            case 8:
                monthText = "Aug";
                break;
            case 9:
                monthText = "Sep";
                break;
            case 10:
                monthText = "Oct";
                break;
            case 11:
                monthText = "Nov";
                break;
            case 12:
                monthText = "Dec";
                break;
        }
        return monthText;
    }

    // Request runtime permission for reading contacts
    protected void requestReadContactsPermission() {
        // The request is sent only when Android says no rationale is due. When a rationale is due,
        // this method asks for nothing.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(EgiftCardActivity.this, Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions(EgiftCardActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 79);

        }

    }

    /**
     * Accepts exactly ten characters where the first is 6, 7, 8 or 9 and the rest are digits. Any
     * other length fails in the else branch before the regex runs.
     */
    public boolean validateMobile() {
        String acct = pop.getText(mobileField);

        if (acct.length() == 10) {
            final String regex = "^[6789]\\d{9}$";

            if (!acct.matches(regex)) {
                mobileNumberLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mobileField.requestFocus();
                return false;
            } else {
                mobileNumberLayout.setErrorEnabled(false);
                return true;
            }
        } else {
            mobileNumberLayout.setError(getAppropriateLangText("valid_mobile_text"));
            mobileField.requestFocus();
            return false;
        }

    }

    /**
     * Rejects empty text, then anything Integer.parseInt cannot read (including values beyond int
     * range), then values outside the localized minimum and maximum. Each failure shows a toast.
     */
    private boolean validateAmount() {
        if (pop.getText(amountField).isEmpty()) {
            Toast.makeText(EgiftCardActivity.this, getAppropriateLangText("voucheramount"), Toast.LENGTH_LONG).show();
            amountField.requestFocus();
            return false;
        }
        try {
            Integer.parseInt(pop.getText(amountField));
        } catch (NumberFormatException e) {
            Toast.makeText(EgiftCardActivity.this, getAppropriateLangText("voucheramount"), Toast.LENGTH_LONG).show();
            amountField.requestFocus();
            return false;
        }
        // The range toast fills both formatted limits into the "minMaxAmount" text. Rather than
        // focusing the field, it moves the cursor to the end of the typed amount.
        if (Integer.parseInt(pop.getText(amountField)) < Integer.parseInt(getAppropriateLangText("rupayGiftCardMinAmount"))
                || Integer.parseInt(pop.getText(amountField)) > Integer.parseInt(getAppropriateLangText("rupayGiftCardMaxAmount"))) {
            Toast.makeText(EgiftCardActivity.this, getAppropriateLangText("minMaxAmount", "" + formater.format(Integer.parseInt(getAppropriateLangText("rupayGiftCardMinAmount"))), "" + formater.format(Integer.parseInt(getAppropriateLangText("rupayGiftCardMaxAmount")))), Toast.LENGTH_LONG).show();
            amountField.setSelection(Integer.parseInt(String.valueOf(pop.getText(amountField).length())));
            return false;
        }
        return true;
    }


}
