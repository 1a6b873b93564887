/*
 * Collects a new user's name, optional email, mobile number and a confirmed password, checks them
 * in a fixed order and stores the result in the application's GlobalClass before handing control
 * to ActivityNavigator. findViews binds the views, intializeEditableFields sets localized hints,
 * and activityLoaded wires the listeners, the contacts permission check and the optional
 * aadhaarData prefill. FieldTextWatcher gives light feedback while typing, while btnProceed,
 * reached from the button or the keyboard Enter/Done action on the password field, runs the full
 * validator chain. Back and the toolbar home item both open LoginScreen.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.DotPasswordTransformation;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

public class Registration extends AgentBaseActivity {
    private CustomEditText emailField;
    private CustomEditText nameField;
    private CustomEditText mobileField;
    private CustomEditText passwordField;
    private CustomEditText confirmPasswordField;
    TextView termsText ;
    /**
     * Overwritten by validatePasswordsMatch with the last compared values; btnProceed reads the
     * password field again rather than using these.
     */
    String password;
    String confirmPassword;
    CustomTextView passwordValidationText;
    CoordinatorLayout coordinatorLayout;
    CustomAppCompatButton proceedButton;
    // create layouts for all
    private CustomTextInputLayout nameLayout;
    private CustomTextInputLayout emailLayout;
    private CustomTextInputLayout mobileLayout;
    private CustomTextInputLayout passwordLayout;
    private CustomTextInputLayout confirmPasswordLayout;

    /**
     * One instance per input field; afterTextChanged switches on the bound view's id. Only the
     * name gets full validation while typing, the other fields mostly just drop a stale error,
     * leaving the real checks to btnProceed.
     */
    private class FieldTextWatcher implements TextWatcher {
        private final View view;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        private FieldTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.regName:
                    validateName();
                    break;
                case R.id.regEmail:
                    emailLayout.setErrorEnabled(false);
                    break;
                case R.id.regMobile:
                    // An empty mobile field shows the error at once; typing the tenth character
                    // moves focus to the password field without any format check, which
                    // validateMobile does later on submit.
                    if(mobileField.length()>0){
                        mobileLayout.setErrorEnabled(false);
                        if (mobileField.length()==10)
                            passwordField.requestFocus();
                    }else{
                        mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                    }
                    break;
                case R.id.regPass:
                    passwordLayout.setErrorEnabled(false);
                    break;
                case R.id.regconfirmPass:
                    confirmPasswordLayout.setErrorEnabled(false);
                    break;
            }
        }
    }

    @Override
    public void activityLoaded() {
        //hide password string
        passwordField.setTransformationMethod(new DotPasswordTransformation());
        confirmPasswordField.setTransformationMethod(new DotPasswordTransformation());
        // The CONTACTS tag passed here is passed again in onRequestPermissionsResult, so keep the
        // two in step.
        new PermissionHelper(this).checkPermission(Manifest.permission.READ_CONTACTS,
                this, coordinatorLayout, "CONTACTS");
        // Each watcher is bound to its own field so the id switch in afterTextChanged can tell
        // which field changed.
        nameField.addTextChangedListener(new FieldTextWatcher(nameField));
        emailField.addTextChangedListener(new FieldTextWatcher(emailField));
        mobileField.addTextChangedListener(new FieldTextWatcher(mobileField));
        passwordField.addTextChangedListener(new FieldTextWatcher(passwordField));
        confirmPasswordField.addTextChangedListener(new FieldTextWatcher(confirmPasswordField));
        // Html.fromHtml turns the terms string into spans and LinkMovementMethod makes its links
        // respond to taps; without the movement method the links show but do nothing.
        termsText.setText(Html.fromHtml(getString(R.string.TATermsAndConditions)));
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        //On Submitting text on Enter or Done Click
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // handled stays false on both paths, so the action is not consumed and the
                // system's default handling still runs after btnProceed.
                boolean handled = false;
                // A Done action can arrive with a null event, so the event is checked before its
                // key code is read; either Enter or Done on its own triggers btnProceed.
                if((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE))
                {
                    btnProceed(v);
                    handled = false;
                }
                return handled;
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnProceed(view);
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            String aadhaarData = intent.getStringExtra("aadhaarData");
            if (aadhaarData != null) {
                // Expects "name!email!mobile"; fewer than three parts throws
                // ArrayIndexOutOfBoundsException. Trailing empty parts are kept, so
                // "name!!" gives three elements.
                String[] aadhaarSplit = aadhaarData.split("!", -1);
                // Each setText fires FieldTextWatcher, so the name is validated at once and a
                // 10-character mobile value moves focus to the password field.
                nameField.setText(aadhaarSplit[0]);
                emailField.setText(aadhaarSplit[1]);
                mobileField.setText(aadhaarSplit[2]);
                // A field is locked only when its prefilled part is non-empty; for example a blank
                // email part leaves email editable while a filled mobile part is disabled. The
                // name field is never locked here.
                mobileField.setEnabled(pop.getFieldText(mobileField).length() <= 0);
                emailField.setEnabled(pop.getFieldText(emailField).length() <= 0);
            }
        }
    }

    /**
     * Runs the validators in screen order and returns at the first failure, so only one field gets
     * a new error and focus per attempt. On success the values are written to GlobalClass, OTP,
     * token and reference id are set to empty strings, the keyboard is hidden and
     * ActivityNavigator moves on.
     */
    public void btnProceed(View v) {
        boolean userValid = validateName();
        if (!userValid) {
            return;
        }
        boolean emailValid = validateEmail();
        if (!emailValid)
            return;
        boolean mobileValid = validateMobile();
        if (!mobileValid)
            return;

        boolean passwordValid = validatePasswordLength();
        if (!passwordValid) {
            return;
        }
        boolean passwordMatchValid = validatePasswordsMatch();
        if (!passwordMatchValid) {
            return;
        }
        String userName = pop.getFieldText(nameField);
        String mobile = pop.getFieldText(mobileField);
        // default the email if empty
        String email;
        // validateEmail accepts an empty email, so here it is replaced by the mobile number
        // followed by a fixed domain suffix; since the mobile already passed validation, the
        // stored email is never empty.
        if (pop.getFieldText(emailField).length() == 0)
            email = mobile +"@ta.com" ;
        else
            email = pop.getFieldText(emailField);
        String password = pop.getFieldText(passwordField);
        final GlobalClass globalValues = (GlobalClass) getApplicationContext();
        globalValues.setRegistrationName(userName);
        globalValues.setRegistrationEmail(email);
        // resetRegistrationState is called after name and email are set and before mobile and
        // password; keep this order when editing, as its effect on these values is defined in
        // GlobalClass.
        globalValues.resetRegistrationState();
        globalValues.setRegistrationMobile(mobile);
        globalValues.setRegistrationPassword(password);
        globalValues.setRegistrationOtp("");
        globalValues.setRegistrationToken("");
        globalValues.setRegistrationReferenceId("");
        // The type depends only on the length of getAadhaarNumber: exactly 12 characters gives
        // "2", any other length, e.g. 11, gives "1".
        if (globalValues.getAadhaarNumber().length() != 12) {
            globalValues.setRegistrationType("1");
        } else {
            globalValues.setRegistrationType("2");
        }
        ActivityNavigator navigator = new ActivityNavigator();
        pop.hideKeyboard(this, v);
        navigator.navigate(1, this);
    }

    @Override
    public void findViews() {
        // Every view used by the listeners and validators is bound here; findViewById returns null
        // for an id not present in the layout, which would fail later when that field is touched.
        emailField = (CustomEditText) findViewById(R.id.regEmail);
        nameField = (CustomEditText) findViewById(R.id.regName);
        mobileField = (CustomEditText) findViewById(R.id.regMobile);
        passwordField = (CustomEditText) findViewById(R.id.regPass);
        confirmPasswordField = (CustomEditText) findViewById(R.id.regconfirmPass);
        termsText = (TextView) findViewById(R.id.txttermsandconditions);
        passwordValidationText = (CustomTextView) findViewById(R.id.password_validation);
        // layouts
        nameLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_regName);
        emailLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_regEmail);
        mobileLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_regMobile);
        passwordLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_regPass);
        confirmPasswordLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_regconfirmPass);
        //other views
        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.topLayoutRegistration);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btnRegProceed);
    }

    @Override
    public void intializeEditableFields() {
        // Labels are looked up by key through getAppropriateLangText; the email hint key marks
        // that field as optional, matching validateEmail.
        nameLayout.setHint(getAppropriateLangText("enterYourName"));
        emailLayout.setHint(getAppropriateLangText("emailAddressOptional"));
        mobileLayout.setHint(getAppropriateLangText("entermobileNumber"));
        passwordValidationText.setText(getAppropriateLangText("password_validation"));
        passwordLayout.setHint(getAppropriateLangText("plEnterPassword"));
        confirmPasswordLayout.setHint(getAppropriateLangText("confirm_your_password"));
        proceedButton.setText(getAppropriateLangText("proceed"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 lists every account of type com.google and writes each into the email
        // field in turn, so the last account returned is what remains; with no accounts the field
        // is left as it was.
        if (requestCode == 2) {
            Account[] accounts = AccountManager.get(this).getAccountsByType
                    ("com.google");
            for (Account account : accounts) {
                String possibleEmail = account.name;
                emailField.setText(possibleEmail);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; LoginScreen is started with CLEAR_TOP, which removes this screen
        // from the task only if a LoginScreen instance sits below it.
        Intent nextScreen= new Intent(Registration.this,LoginScreen.class);
        nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(nextScreen);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home item behaves like onBackPressed; every other item falls through to
            // the base class.
            case android.R.id.home:
                Intent nextScreen= new Intent(Registration.this,LoginScreen.class);
                nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nextScreen);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public int getView() {
        return R.layout.registrationpage;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only code 2 is forwarded to PermissionHelper, with the same CONTACTS tag as in
        // activityLoaded; super runs for every code.
        if (requestCode == 2) {
            new PermissionHelper(this).handlePermissionResult(this, permissions, grantResults,
                    coordinatorLayout, "CONTACTS");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    public void setEmail(final String email) {
        // Posting to the UI thread lets callers on any thread set the field; from a background
        // thread the text is applied later, after setEmail has returned.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emailField.setText(email);
            }
        });
    }
    /**
     * TextUtils.isEmpty rules out null and empty before the platform EMAIL_ADDRESS pattern has to
     * match the whole string.
     */
    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    /**
     * Returns true as soon as it finds a character that is neither a letter nor a space character,
     * e.g. "ab 1" returns true at the digit and "ab cd" returns false; validateName treats true as
     * invalid.
     */
    private boolean getStringOfLettersOnly(String input) {
        for (int i = 0; i < input.length(); i++) {
            if (!Character.isLetter(input.charAt(i)) && !Character.isSpaceChar(input.charAt(i)))
                return true;
        }
        return false;
    }

    /**
     * Checks the password and then the confirmation, each first for empty and then for fewer than
     * 8 characters; a 7-character password gets the length message and focus. Clearing the other
     * layout's error keeps only the failing field marked, and equality is left to
     * validatePasswordsMatch.
     */
    private boolean validatePasswordLength() {
        if (pop.getFieldText(passwordField).length() == 0) {
            passwordLayout.setError(getAppropriateLangText("enterPassword"));
            confirmPasswordLayout.setErrorEnabled(false);
            passwordField.requestFocus();
            return false;
        } else if (pop.getFieldText(passwordField).length() < 8) {
            passwordLayout.setError(getAppropriateLangText("pwdToBe8DigitLong"));
            confirmPasswordLayout.setErrorEnabled(false);
            passwordField.requestFocus();
            return false;
        } else {
            passwordLayout.setErrorEnabled(false);
        }
        if (pop.getFieldText(confirmPasswordField).length() == 0) {
            confirmPasswordLayout.setError(getAppropriateLangText("enterPassword"));
            passwordLayout.setErrorEnabled(false);
            confirmPasswordField.requestFocus();
            return false;
        } else if (pop.getFieldText(confirmPasswordField).length() < 8) {
            confirmPasswordLayout.setError(getAppropriateLangText("pwdToBe8DigitLong"));
            passwordLayout.setErrorEnabled(false);
            confirmPasswordField.requestFocus();
            return false;
        } else {
            confirmPasswordLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validatePasswordsMatch() {
        password = pop.getFieldText(passwordField);
        confirmPassword = pop.getFieldText(confirmPasswordField);
        // The comparison is exact and case-sensitive; a mismatch marks only the confirmation field
        // and leaves any password error unchanged.
        if (password.equals(confirmPassword)) {
            passwordLayout.setErrorEnabled(false);
            confirmPasswordLayout.setErrorEnabled(false);
            return true;
        } else {
            confirmPasswordLayout.setError(getAppropriateLangText("pwdMismatch"));
            confirmPasswordField.requestFocus();
            return false;
        }
    }

    private boolean validateEmail() {
        String emailVal = pop.getFieldText(emailField);
        // An empty email passes because the field is optional; btnProceed substitutes a default
        // later.
        if (emailVal.length() == 0) {
            return true;
        } else if (emailVal.isEmpty() || !isValidEmail(emailVal)) {
            emailLayout.setError(getAppropriateLangText("enterValidEmail"));
            emailField.requestFocus();
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
        }
        return true;
    }
    private boolean validateMobile() {
        String mob = pop.getFieldText(mobileField);
        // Needs exactly 10 characters, all digits, starting with 6, 7, 8 or 9; a 10-digit value
        // starting with 5 or a 9-digit value both get valid_mobile_text and focus.
        if (mob.length() == 10) {
            if (!mob.matches("^[6789]\\d{9}$")) {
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

    /**
     * Empty input and input with any non-letter, non-space character share the enterValidName
     * error, so digits, hyphens and apostrophes all fail.
     */
    private boolean validateName() {
        if (pop.getFieldText(nameField).isEmpty()) {
            nameLayout.setError(getAppropriateLangText("enterValidName"));
            nameField.requestFocus();
            return false;
        } else if (getStringOfLettersOnly(pop.getFieldText(nameField))) {
            nameLayout.setError(getAppropriateLangText("enterValidName"));
            nameField.requestFocus();
            return false;
        } else
            nameLayout.setErrorEnabled(false);
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("registration");
    }
}
