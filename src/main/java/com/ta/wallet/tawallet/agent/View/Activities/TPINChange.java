/*
 * Collects the old TPIN, a new TPIN with its confirmation, and a security question and answer,
 * checks them, and passes them on. findViewByIds binds the views, masks the three TPIN fields and
 * fills the question spinner, and intializeEditableFields sets the localized hints. activityLoaded
 * attaches a TpinChangeWatcher to each input and sets the proceed click handler. btnChangeTPIN
 * runs the validators in order and stops at the first failure, which puts an error on that field;
 * the watcher clears the error once the field is edited. On success the values are stored through
 * gv and ActivityNavigator.navigate is called with 58.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.DotPasswordTransformation;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

public class TPINChange extends AgentBaseActivity {

    CustomTextInputLayout oldTpinLayout,
            newTpinLayout,
            confirmTpinLayout,
            securityAnswerLayout;
    CustomEditText oldTpinEdit,
            newTpinEdit,
            confirmTpinEdit,
            securityAnswerEdit;
    Spinner securityQuestionSpinner;
    CustomAppCompatButton proceedButton;
    CustomTextView noteText;

    /**
     * Order matters: old TPIN, new TPIN, confirmation, then question and answer, so only the first
     * failing field shows an error and takes focus. Example: old 1234, new 5678 and confirm 5679
     * fails at validateConfirmTpin with TPINMismatch, and nothing is stored.
     */
    public void btnChangeTPIN(View view) {
        if (!validateOldTpin()) {
            return;
        }
        if (!validateNewTpin()) {
            return;
        }
        if (!validateConfirmTpin()) {
            return;
        }
        if (!validateFields()) {
            return;
        }

        // Values are stored only after every check has passed. The old TPIN goes to setTpin and
        // the new one to setNewTpin.
        gv.setTpin(pop.getText(oldTpinEdit));
        gv.setNewTpin(pop.getText(newTpinEdit));
        // The question is stored as the spinner's displayed text, not as its index.
        gv.setSecurityQuestion(securityQuestionSpinner.getSelectedItem().toString());
        gv.setSecurityAnswer(pop.getText(securityAnswerEdit));

        pop.hideKeyboard(this, view);

        ActivityNavigator navigator = new ActivityNavigator();
        navigator.navigate(58, this);
    }

    /**
     * Method to validate the security question and answer: if no question is chosen, or the
     * security answer is shorter than 3 characters, it will show an error and return false.
     */
    public boolean validateFields() {
        // Position 0 of the security_questions array counts as no choice. A Spinner has no error
        // field, so the error is shown by rewriting the selected row's text in red.
        if (securityQuestionSpinner.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView) securityQuestionSpinner.getSelectedView();
            errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
            errorText.setTextColor(Color.RED);//just to highlight that this is an error
            return false;
        }
        // Only the length is checked here: an answer of ab has length 2 and fails, while abc
        // passes.
        if (pop.getText(securityAnswerEdit).length() < 3) {
            securityAnswerLayout.setError(getAppropriateLangText("securityAnsValidation"));
            securityAnswerEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Method will check if Confirm TPIN is Empty or Not, if not empty then simply this will check
     * for confirm and new TPIN matches
     */
    public boolean validateConfirmTpin() {
        if (pop.getText(confirmTpinEdit).isEmpty()) {
            confirmTpinLayout.setError(getAppropriateLangText("plEnterconfirmTPIN"));
            confirmTpinEdit.requestFocus();
            return false;
        }
        // Plain string equality, so 1234 and 01234 differ and fail with TPINMismatch.
        if (!pop.getText(newTpinEdit).equals(pop.getText(confirmTpinEdit))) {
            confirmTpinLayout.setError(getAppropriateLangText("TPINMismatch"));
            confirmTpinEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Validate New TPIN
     */

    public boolean validateNewTpin() {
        if (pop.getText(newTpinEdit).isEmpty()) {
            newTpinLayout.setError(getAppropriateLangText("plEnternewTPIN"));
            newTpinEdit.requestFocus();
            return false;
        }
        // Empty and short values get separate messages. Only a minimum of 4 characters is checked,
        // so 123 fails and 123456 passes.
        if (pop.getText(newTpinEdit).length() < 4) {
            newTpinLayout.setError(getAppropriateLangText("TPINLengthValidation"));
            newTpinEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Validate Old TPIN
     */
    public boolean validateOldTpin() {
        // Same rules as validateNewTpin, applied to the current TPIN before the new one is
        // checked.
        if (pop.getText(oldTpinEdit).isEmpty()) {
            oldTpinLayout.setError(getAppropriateLangText("plEnteroldTPIN"));
            oldTpinEdit.requestFocus();
            return false;
        }
        if (pop.getText(oldTpinEdit).length() < 4) {
            oldTpinLayout.setError(getAppropriateLangText("TPINLengthValidation"));
            oldTpinEdit.requestFocus();
            return false;
        }
        return true;
    }


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("changeTPIN");
    }

    @Override
    public void findViews() {
        findViewByIds();
    }


    @Override
    public void intializeEditableFields() {
        oldTpinLayout.setHint(getAppropriateLangText("oldTPIN"));
        newTpinLayout.setHint(getAppropriateLangText("newTPIN"));
        confirmTpinLayout.setHint(getAppropriateLangText("confirm_new_tpin"));
        noteText.setText(getAppropriateLangText("note_choose_the_security_question_answer_you_opted_earlier"));
        securityAnswerLayout.setHint(getAppropriateLangText("enter_answer"));
        proceedButton.setText(getAppropriateLangText("changeTPIN"));
    }

    /**
     * Events and dependent codes goes in activityLoaded method.
     */
    @Override
    public void activityLoaded() {
        // Each watcher is tied to the field it watches, so its afterTextChanged can tell which
        // layout's error to clear.
        oldTpinEdit.addTextChangedListener(new TpinChangeWatcher(oldTpinEdit));
        newTpinEdit.addTextChangedListener(new TpinChangeWatcher(newTpinEdit));
        confirmTpinEdit.addTextChangedListener(new TpinChangeWatcher(confirmTpinEdit));
        securityAnswerEdit.addTextChangedListener(new TpinChangeWatcher(securityAnswerEdit));
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnChangeTPIN(view);
            }
        });
    }

    @Override
    public int getView() {
        return R.layout.tpin_change;
    }


    /**
     * Text Watcher to Handle Edit Text Fields onChange error.
     */
    private class TpinChangeWatcher implements TextWatcher {

        View view;

        public TpinChangeWatcher(View view) {
            this.view = view;
        }

        /**
         * Disabling the error hides the message as soon as the user edits the field. The next
         * failed validation turns it on again through setError.
         */
        public void afterTextChanged(Editable editable) {

            // Fields are matched by view ID; a view whose ID is not listed is ignored.
            switch (view.getId()) {
                case R.id.et_tpin_change_ConfirmNewTpin:
                    confirmTpinLayout.setErrorEnabled(false);
                    break;
                case R.id.et_tpin_change_newTpin:
                    newTpinLayout.setErrorEnabled(false);
                    break;
                case R.id.et_tpin_change_oldTpin:
                    oldTpinLayout.setErrorEnabled(false);
                    break;
                case R.id.et_tpin_change_security_answer:
                    securityAnswerLayout.setErrorEnabled(false);
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    }

    /**
     * To find views and reference these views with variables
     */
    private void findViewByIds() {

        oldTpinLayout
                = (CustomTextInputLayout) findViewById(R.id.input_layout_tpin_change_oldTpin);
        newTpinLayout
                = (CustomTextInputLayout) findViewById(R.id.input_layout_tpin_change_newTpin);
        confirmTpinLayout
                = (CustomTextInputLayout) findViewById(R.id.input_layout_tpin_change_ConfirmNewTpin);
        securityAnswerLayout
                = (CustomTextInputLayout)
                findViewById(R.id.input_layout_tpin_change_security_answer);
        oldTpinEdit
                = (CustomEditText) findViewById(R.id.et_tpin_change_oldTpin);
        newTpinEdit
                = (CustomEditText) findViewById(R.id.et_tpin_change_newTpin);
        confirmTpinEdit
                = (CustomEditText) findViewById(R.id.et_tpin_change_ConfirmNewTpin);
        securityAnswerEdit
                = (CustomEditText) findViewById(R.id.et_tpin_change_security_answer);
        securityQuestionSpinner
                = (Spinner) findViewById(R.id.spinChangeTpinChooseSecurityQuestion);
        proceedButton
                = (CustomAppCompatButton) findViewById(R.id.btnChangeTPINProceed);
        noteText = (CustomTextView) findViewById(R.id.noteChooseSQ);
        // Only the three TPIN fields are masked; the security answer stays readable.
        oldTpinEdit.setTransformationMethod(new DotPasswordTransformation());
        newTpinEdit.setTransformationMethod(new DotPasswordTransformation());
        confirmTpinEdit.setTransformationMethod(new DotPasswordTransformation());
        // The spinner shows the security_questions array, whose first entry is the one
        // validateFields treats as unselected.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.security_questions, R.layout.spinner_layout);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        securityQuestionSpinner.setAdapter(adapter);
        securityQuestionSpinner.setPrompt(getAppropriateLangText("chooseSecurityQuestion"));
    }
}
