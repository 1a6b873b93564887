/*
 * Lets the user change the stored name and email. activityLoaded fills both fields from gv,
 * disables the name field and wires a watcher that clears each field's error on edit. The update
 * button runs onClickbtnDone, which requires a name of letters and spaces only and a valid,
 * non-empty email. It then compares both with gv's stored values and, if something changed, stores
 * the new values in gv and navigates with code 14; an empty string is stored for whichever value
 * did not change.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

public class EditProfile extends AgentBaseActivity {

    CustomEditText nameField,emailField;
    CustomTextInputLayout nameLayout,emailLayout;
    CustomAppCompatButton updateButton;

    /**
     * Returns true as soon as a character is neither a letter nor a space character, so true means
     * the text fails the name rule: "Ann Lee" gives false, "Ann2" gives true, and an empty string
     * gives false.
     */
    private boolean getStringOfLettersOnly(String s) {
        boolean ans = false;
        for (int i = 0; i < s.length(); i++) {  //Check each character of string
                if (Character.isLetter(s.charAt(i)) == true || Character.isSpaceChar(s.charAt(i)) == true) { //Letters and spaces are allowed
            } else {
                ans = true;
                break;
            }
        }
        return ans;
    }

    /**
     * Email is required here, unlike on the registration form: empty or non-matching text sets the
     * error and focuses the field, while a valid one clears any earlier error.
     */
    private boolean validateEmail() {

        String email = pop.getEditTextValue(emailField);

        if (email.isEmpty() || !isValidEmail(email)) {
            emailLayout.setError(getAppropriateLangText("enterValidEmail"));
            emailField.requestFocus();
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Fails on empty text or on any character other than letters and spaces, using the same error
     * text for both cases.
     */
    private boolean validateName() {

        if (pop.getEditTextValue(nameField).isEmpty()) {
            nameLayout.setError(getAppropriateLangText("enterValidName"));
            nameField.requestFocus();
            return false;
        } else {
            if (getStringOfLettersOnly(pop.getEditTextValue(nameField)))
            {
                nameLayout.setError(getAppropriateLangText("enterValidName"));
                nameField.requestFocus();
                return false;
            } else
            {
                nameLayout.setErrorEnabled(false);
            }
        }

        return true;
    }
    @Override
    public void activityLoaded() {
        nameField.setText(gv.getUserName());
        // Puts the cursor after the prefilled name.
        nameField.setSelection(gv.getUserName().length());
        nameField.setEnabled(false);
        emailField.setText(gv.getUserEmail());
        nameField.addTextChangedListener(new ProfileErrorWatcher(nameField));
        emailField.addTextChangedListener(new ProfileErrorWatcher(emailField));


        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickbtnDone(v);
            }
        });

    }

    @Override
    public void findViews() {


        nameField  =  (CustomEditText) findViewById(R.id.editprofileregName);
        emailField =  (CustomEditText) findViewById(R.id.editprofileregEmail);
        nameLayout =  (CustomTextInputLayout) findViewById(R.id.il_editprofileregName);
        emailLayout =  (CustomTextInputLayout) findViewById(R.id.il_editprofileregEmail);
        updateButton = (CustomAppCompatButton) findViewById(R.id.btnEditProfileUpdate);

    }

    @Override
    public void intializeEditableFields() {
        nameLayout.setHint(getAppropriateLangText("edit_your_name"));
        emailLayout.setHint(getAppropriateLangText("new_email_address"));
        updateButton.setText(getAppropriateLangText("update"));

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("edit_profile");
    }

    @Override
    public int getView() {
        return R.layout.editprofile;
    }

    /**
     * Clears the error of whichever field it was attached to, chosen by that field's view id.
     */
    private class ProfileErrorWatcher implements TextWatcher {
        private final View view;

        private ProfileErrorWatcher(View view) {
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
            switch (view.getId()){
                case R.id.editprofileregName:
                    nameLayout.setErrorEnabled(false);
                    break;
                case R.id.editprofileregEmail:
                    emailLayout.setErrorEnabled(false);
                    break;
            }
        }
    }

    /**
     * Validation stops at the first failure, name before email. The branches compare the entered
     * values with gv's current ones: with stored name A and email X, input A and Y stores new name
     * "" and new email Y, so the empty string marks the unchanged value. Changing both stores
     * both, and changing neither only shows a message.
     */
    public void onClickbtnDone(View view) {
        if (!validateName())
        {
            return;
        } else if (!validateEmail())
        {
            return;

        } else {

            String name, email;
            name = pop.getEditTextValue(nameField);
            email = pop.getEditTextValue(emailField);

            if ((gv.getUserName().equals(name)) && (gv.getUserEmail().equals(email))) {
                pop.showMessage(this, getAppropriateLangText("noChangesMade"));
            } else if (gv.getUserName().equals(name) && !(gv.getUserEmail().equals(email))) {
                gv.setNewName("");
                gv.setNewEmail(email);
                ActivityNavigator ac = new ActivityNavigator();
                pop.hideKeyboard(EditProfile.this, view);
                ac.navigate(14, EditProfile.this);
            } else if (!(gv.getUserName().equals(name)) && gv.getUserEmail().equals(email)) {
                gv.setNewName(name);
                gv.setNewEmail("");
                ActivityNavigator ac = new ActivityNavigator();
                pop.hideKeyboard(EditProfile.this, view);
                ac.navigate(14, EditProfile.this);
            } else {
                gv.setNewName(name);
                gv.setNewEmail(email);
                ActivityNavigator ac = new ActivityNavigator();
                pop.hideKeyboard(EditProfile.this, view);
                ac.navigate(14, EditProfile.this);
            }
        }
    }

    /**
     * Empty text fails before the EMAIL_ADDRESS pattern is applied, as in the registration form's
     * check.
     */
    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


}
