/*
 * Lets the user edit one passenger's details and returns them to the activity that launched it.
 * findViews reads the passenger model, list position and passenger type from the launching Intent.
 * It sets the allowed age range for that type, fills the fields and spinners, and wires the save
 * button and the date-of-birth icon. A date chosen in the picker arrives through populateSetDate,
 * which writes the date and derives the age through updateAgeFromDob, so the disabled age field is
 * only ever filled by code. On save the validators run in a fixed order and the first failure
 * stops the save; otherwise the model is updated and sent back with the same position and type.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.MinorDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.RangeInputFilter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Model.availableFlights.PassengerModel;

import java.util.Calendar;
import java.util.Date;

public class PassengerEditActivity extends AgentBaseActivity implements ActivityCallbacks {
    /**
     * Holds the "type" extra, one of "adult", "child" or "infant". It picks both the age range and
     * the salutation list, and is echoed back in the result.
     */
    String passengerType;
    /**
     * Empty until getView reads the "title" extra, so pageTitle only gets a real key once getView
     * has run.
     */
    String titleKey="";
    @Override
    public void findViews() {
        final Intent intent = getIntent();
        // getExtras() must be non-null, and the "Model", "position" and "type" extras are all read
        // without a fallback.
        final PassengerModel passengerModel = intent.getExtras().getParcelable("Model");
        // The position is not used here. It is returned unchanged so the caller can put the edited
        // model back in the same slot.
        final int position = intent.getExtras().getInt("position");
        passengerType = intent.getExtras().getString("type");
        // Ages run adult 12–100, child 2–12 and infant 0–2. A type outside these three leaves
        // minAge and maxAge at 0.
        if (passengerType.equals("adult")) {
            minAge = 12;
            maxAge = 100;
        } else if (passengerType.equals("child")) {
            minAge = 2;
            maxAge = 12;
        } else if (passengerType.equals("infant")) {
            minAge = 0;
            maxAge = 2;
        }
        firstNameEditText = (TextInputEditText) findViewById(R.id.inputEditTextFirstName);
        middleNameEditText = (TextInputEditText) findViewById(R.id.inputEditTextMiddleName);
        lastNameEditText = (TextInputEditText) findViewById(R.id.inputEditTextLastName);
        ageEditText = (TextInputEditText) findViewById(R.id.inputEditTextAge);
        ageEditText.setFilters(new InputFilter[]{new RangeInputFilter(minAge, maxAge)});
        // The field is disabled, so the user cannot type an age. updateAgeFromDob is the only path
        // that sets it after the initial fill.
        ageEditText.setEnabled(false);
        dobEditText = (CustomEditText) findViewById(R.id.inputEditTextDob);
        saveButton = (Button) findViewById(R.id.buttonSave);
        firstNameLayout = (TextInputLayout) findViewById(R.id.textInputLayout);
        middleNameLayout = (TextInputLayout) findViewById(R.id.textInputLayout2);
        lastNameLayout = (TextInputLayout) findViewById(R.id.textInputLayout3);
        ageLayout = (TextInputLayout) findViewById(R.id.textInputLayout4);
        dobLayout = (TextInputLayout) findViewById(R.id.textInputLayout5);
        // Each watcher clears the error on the layout matching its own field as soon as that
        // field's text changes.
        firstNameEditText.addTextChangedListener(new ErrorClearingWatcher(firstNameEditText));
        middleNameEditText.addTextChangedListener(new ErrorClearingWatcher(middleNameEditText));
        lastNameEditText.addTextChangedListener(new ErrorClearingWatcher(lastNameEditText));
        ageEditText.addTextChangedListener(new ErrorClearingWatcher(ageEditText));
        dobEditText.addTextChangedListener(new ErrorClearingWatcher(dobEditText));
        // A first name containing "Add " or a last name equal to "Click Here" counts as the
        // unfilled placeholder, so the field is shown empty instead.
        if (passengerModel.getFirstName().contains("Add ")) {
            firstNameEditText.setText("");
        } else {
            firstNameEditText.setText(passengerModel.getFirstName());
        }
        if (passengerModel.getLastName().equals("Click Here")) {
            lastNameEditText.setText("");
        } else {
            lastNameEditText.setText(passengerModel.getLastName());
        }
        middleNameEditText.setText(passengerModel.getMiddleName());
        ageEditText.setText(passengerModel.getAge());
        dobEditText.setText(passengerModel.getDob());
        salutationSpinner = (Spinner) findViewById(R.id.spinner);
        // Adults get adult_array. Both child and infant use child_array.
        if (passengerType.equals("adult")) {
            salutationAdapter = ArrayAdapter.createFromResource(this,
                    R.array.adult_array, android.R.layout.simple_spinner_item);
        } else if (passengerType.equals("child")) {
            salutationAdapter = ArrayAdapter.createFromResource(this,
                    R.array.child_array, android.R.layout.simple_spinner_item);
        } else if (passengerType.equals("infant")) {
            salutationAdapter = ArrayAdapter.createFromResource(this,
                    R.array.child_array, android.R.layout.simple_spinner_item);
        }
        // Specify the layout to use when the list of choices appears
        if (salutationAdapter != null) {
            salutationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
        // Apply the adapter to the spinner
        salutationSpinner.setAdapter(salutationAdapter);
        // Reselects a salutation saved earlier. ArrayAdapter.getPosition returns -1 when the saved
        // text is not in the list.
        if (!(passengerModel.getSalutation() == null) && !passengerModel.getSalutation().equals("")) {
            int spinnerPosition = salutationAdapter.getPosition(passengerModel.getSalutation());
            salutationSpinner.setSelection(spinnerPosition);
        }
        // Selections are not tracked as they change. The save handler reads the spinner's current
        // item directly.
        salutationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Do Nothing
            }
        });
        genderSpinner = (Spinner) findViewById(R.id.spinner2);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.gender_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        genderSpinner.setAdapter(adapter);
        // Reselects the stored gender by its text. The save handler stores "M" or "F", and
        // getPosition gives -1 for text that is not in gender_array.
        if (!(passengerModel.getGender() == null) && !passengerModel.getGender().equals("")) {
            int spinnerPosition = adapter.getPosition(passengerModel.getGender());
            genderSpinner.setSelection(spinnerPosition);
        }
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Do Nothing
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order matters: first, middle and last name, then date of birth, then age.
                // Each validator sets its own error and focus, so only the first failing field is
                // flagged per tap.
                if (!isFirstNameValid(PassengerEditActivity.this)) {
                    return;
                }
                if (!isMiddleNameValid(PassengerEditActivity.this)) {
                    return;
                }
                if (!isLastNameValid(PassengerEditActivity.this)) {
                    return;
                }
                if (!isDobValid(PassengerEditActivity.this)) {
                    return;
                }
                if (!isAgeValid(PassengerEditActivity.this)) {
                    return;
                }
                final String fName = firstNameEditText.getText().toString();
                final String lName = lastNameEditText.getText().toString();
                final String mName = middleNameEditText.getText().toString();
                final String dob = dobEditText.getText().toString();
                final String age = ageEditText.getText().toString();
                final String salutation = salutationSpinner.getSelectedItem().toString();
                final String gender;
                // Only the exact item text "Male" maps to "M"; every other selection is stored as
                // "F".
                if ((genderSpinner.getSelectedItem().toString()).equals("Male")) {
                    gender = "M";
                } else {
                    gender = "F";
                }
                passengerModel.setFirstName(fName);
                passengerModel.setLastName(lName);
                passengerModel.setMiddleName(mName);
                passengerModel.setDob(dob);
                passengerModel.setAge(age);
                passengerModel.setSalutation(salutation);
                passengerModel.setGender(gender);
                // The flag is set to true on every successful save, whatever was changed.
                passengerModel.setFlag(true);
                // The result uses the same extra keys as the launching Intent ("Model",
                // "position", "type"), so the caller can read it with the same keys.
                final Intent intent = new Intent();
                intent.putExtra("Model", passengerModel);
                intent.putExtra("position", position);
                intent.putExtra("type", passengerType);
                setResult(RESULT_OK, intent);
                finish();
            }

        });
        dobEditText.setDrawableClickListener(new CustomEditText.OnDrawableClickListener() {

            @Override
            public void onDrawableClick(DrawablePosition target) {
                // Only the right-hand icon does real work: it opens the date picker with
                // "fromOrTo" set to "0". The other positions just show a toast.
                switch (target) {
                    case LEFT:
                        Toast.makeText(PassengerEditActivity.this, "Clicked on Left image", Toast.LENGTH_LONG).show();
                        break;
                    case RIGHT:
                        Bundle args = new Bundle();
                        MinorDatePickerFragment dPdFragment = new MinorDatePickerFragment();
                        args.putString("fromOrTo", "0");
                        MinorDatePickerFragment newFragment = new MinorDatePickerFragment();
                        newFragment.setArguments(args);
                        newFragment.show(getSupportFragmentManager(), "DatePicker");
                        break;
                    case BOTTOM:
                        Toast.makeText(PassengerEditActivity.this, "Clicked on Image image", Toast.LENGTH_LONG).show();
                        break;
                    case TOP:
                        Toast.makeText(PassengerEditActivity.this, "Clicked on Top image", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }

            }

        });
    }

    @Override
    public int getView() {
        // Besides naming the layout, this caches the title key that pageTitle translates, so
        // pageTitle relies on getView having run first.
        titleKey=getIntent().getExtras().getString("title");
        return R.layout.activity_passenger_edit;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText(titleKey);
    }


    @Override
    public void activityLoaded() {

    }

    @Override
    public void intializeEditableFields() {

    }

    /**
     * This is the ActivityCallbacks date hook. monthOfYear is treated as 1-based, which is why the
     * Date constructor gets monthOfYear - 1 while Joda's LocalDate gets it unchanged.
     */
    @Override
    public void populateSetDate(int year, int monthOfYear, int day) {

        // Initialize a Calendar object with current date
        Calendar currentDate = Calendar.getInstance();

        int mDay = currentDate.get(Calendar.DAY_OF_MONTH);
        int mMonth = currentDate.get(Calendar.MONTH);
        int mYear = currentDate.get(Calendar.YEAR);

        Date currentDateObj = new Date(mYear - 1900, mMonth, mDay, 0, 0);
        Date selectedDateObj = new Date(year - 1900, monthOfYear - 1, day, 0, 0);

            // The date is written as day-month-year without zero padding, e.g. 5-3-2015.
            // updateAgeFromDob may clear it again straight away if the age is out of range.
            String dobSelected = day + "-" + monthOfYear + "-" + year;
            dobEditText.setText(dobSelected);
            updateAgeFromDob(year, day, monthOfYear);
    }
    /**
     * Note the argument order: year, day, month. Age is the count of whole years from the birth
     * date to today, from Joda's yearsBetween.
     */
    public void updateAgeFromDob(int year, int day, int monthOfYear){
        org.joda.time.LocalDate dob = new org.joda.time.LocalDate(year, monthOfYear, day);
        org.joda.time.LocalDate curDate = new org.joda.time.LocalDate();
        org.joda.time.Years age = org.joda.time.Years.yearsBetween(dob, curDate);

        // minAge is inclusive and maxAge is exclusive. For a child (2–12), a birth date 10 years
        // back sets age "10", but one exactly 12 years back gives 12 >= 12. That clears both the
        // date and the age, shows the range error and refocuses the date field.
        if (age.getYears() < minAge || age.getYears() >= maxAge) {
            dobEditText.setText("");
            ageEditText.setText("");
            ageLayout.setError("Age shall be between " + minAge + " " + "and" + " " + maxAge);
            dobEditText.requestFocus();
        } else {
            ageLayout.setErrorEnabled(false);
            ageEditText.setText(String.valueOf(age.getYears()));
        }
    }
    /**
     * These views and limits are shared by findViews, the validators, updateAgeFromDob and
     * ErrorClearingWatcher.
     */
    TextInputEditText firstNameEditText, middleNameEditText, lastNameEditText, ageEditText;
    CustomEditText dobEditText;
    Spinner salutationSpinner, genderSpinner;
    Button saveButton;
    int minAge, maxAge;
    ArrayAdapter<CharSequence> salutationAdapter;
    TextInputLayout firstNameLayout, middleNameLayout, lastNameLayout, ageLayout, dobLayout;
    /**
     * One watcher class serves all five text fields. It uses the id of the view it wraps to decide
     * which layout's error to clear.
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
            // An id not in the list is ignored, so a new field needs its own case here to get this
            // behaviour.
            switch (view.getId()) {
                case R.id.inputEditTextFirstName:
                    firstNameLayout.setErrorEnabled(false);
                    break;
                case R.id.inputEditTextMiddleName:
                    middleNameLayout.setErrorEnabled(false);
                    break;
                case R.id.inputEditTextLastName:
                    lastNameLayout.setErrorEnabled(false);
                    break;
                case R.id.inputEditTextAge:
                    ageLayout.setErrorEnabled(false);
                    break;
                case R.id.inputEditTextDob:
                    dobLayout.setErrorEnabled(false);
                    break;
            }
        }
    }
    /**
     * Returns true when the text holds any character that is neither a letter nor a space
     * character, so true means the name is rejected. "Ann Lee" gives false, "Ann2" gives true, and
     * an empty string gives false.
     */
    private boolean getStringOfLettersOnly(String value) {
        for(int x=0;x<value.length();x++) {
            if( !Character.isLetter(value.charAt(x)) && !Character.isSpaceChar(value.charAt(x))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false only when the age is empty. A number outside minAge..maxAge (both inclusive
     * here) shows the range error but still returns true, so it does not block the save.
     */
    private boolean validateAge() {
        if (ageEditText.getText().toString().isEmpty()) {
            ageLayout.setError("Enter Age");
            ageEditText.requestFocus();
            return false;
        } else {
            if(!ageEditText.getText().toString().isEmpty()) {
                // parseInt expects digits only, which holds as long as the age text comes from
                // updateAgeFromDob or the stored model.
                int inputAge = Integer.parseInt(ageEditText.getText().toString());
                if (inputAge < minAge || inputAge > maxAge) {
                    ageLayout.setError("Age shall be between " + minAge + " " + "and" + " " + maxAge);
                }
            } else {
                ageLayout.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Checks presence only. The range check on the date already happened in updateAgeFromDob when
     * the date was picked.
     */
    private boolean validateDob() {
        if (dobEditText.getText().toString().isEmpty()) {
            dobLayout.setError("Enter Date of Birth");
            dobEditText.requestFocus();
            return false;
        } else {
            dobLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * First name is required and may hold only letters and spaces. Both failures show the same
     * "enterValidName" message.
     */
    private boolean validateFirstName() {
        if ((firstNameEditText.getText().toString()).isEmpty()) {
            firstNameLayout.setError(getAppropriateLangText("enterValidName"));
            firstNameEditText.requestFocus();
            return false;
        } else if ((getStringOfLettersOnly(firstNameEditText.getText().toString()))) {
            firstNameLayout.setError(getAppropriateLangText("enterValidName"));
            firstNameEditText.requestFocus();
            return false;
        } else {
            firstNameLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Last name has the same rules as first name, plus a minimum of 2 characters. length() counts
     * spaces too, so "A " passes that check.
     */
    private boolean validateLastName() {
        if ((lastNameEditText.getText().toString()).isEmpty()) {
            lastNameLayout.setError(getAppropriateLangText("enterValidName"));
            lastNameEditText.requestFocus();
            return false;
        } else if ((getStringOfLettersOnly(lastNameEditText.getText().toString()))) {
            lastNameLayout.setError(getAppropriateLangText("enterValidName"));
            lastNameEditText.requestFocus();
            return false;
        } else if (!(lastNameEditText.length() >= 2)) {
            lastNameLayout.setError("Last Name Should be atleast 2 characters");
            lastNameEditText.requestFocus();
            return false;
        } else {
            lastNameLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Middle name is optional: empty text passes, because getStringOfLettersOnly returns false for
     * it.
     */
    private boolean validateMiddleName() {
        if ((getStringOfLettersOnly(middleNameEditText.getText().toString()))) {
            middleNameLayout.setError(getAppropriateLangText("enterValidName"));
            middleNameEditText.requestFocus();
            return false;
        } else {
            middleNameLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * These static wrappers just forward to the instance validators. The save listener calls them
     * with the activity itself.
     */
    static boolean isFirstNameValid(PassengerEditActivity myFlightDetailActivity) {
        return myFlightDetailActivity.validateFirstName();
    }

    static boolean isMiddleNameValid(PassengerEditActivity myFlightDetailActivity) {
        return myFlightDetailActivity.validateMiddleName();
    }

    static boolean isLastNameValid(PassengerEditActivity myFlightDetailActivity) {
        return myFlightDetailActivity.validateLastName();
    }

    static boolean isDobValid(PassengerEditActivity myFlightDetailActivity) {
        return myFlightDetailActivity.validateDob();
    }

    static boolean isAgeValid(PassengerEditActivity myFlightDetailActivity) {
        return myFlightDetailActivity.validateAge();
    }
}
