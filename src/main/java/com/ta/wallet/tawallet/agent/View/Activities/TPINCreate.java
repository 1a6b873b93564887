/*
 * Collects a new TPIN, its confirmation, and a security question and answer, either to create a
 * TPIN or, when launched with the parent extra fromForgot, to reset it. pageTitle picks the title
 * from that extra and keeps the launch intent in launchIntent, which onBackPressed and the toolbar
 * home handler check later. activityLoaded masks the TPIN fields, fills the question spinner, and
 * wires a TpinCreateWatcher to each field plus the proceed button. btncreateTPIN validates in
 * order, stores the values through gv and calls navigate with 56. In the reset flow, leaving the
 * screen asks for confirmation instead of closing it.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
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

public class TPINCreate extends AgentBaseActivity {

    CustomTextInputLayout newTpinLayout,
            confirmTpinLayout,
            securityAnswerLayout;
    CustomEditText newTpinEdit,
            confirmTpinEdit,
            securityAnswerEdit;
    Spinner securityQuestionSpinner;
    CustomAppCompatButton proceedButton;
    /**
     * Set as a side effect of pageTitle.
     */
    public String title = "";
    /**
     * Assigned only inside pageTitle. Until then it is null, and the back handlers simply finish.
     */
    Intent launchIntent;

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        // The back handlers depend on this assignment, so pageTitle must run before them for the
        // fromForgot confirmation to appear. equalsIgnoreCase means FromForgot counts too; any
        // other or missing parent value gives the create title.
        if ((launchIntent = getIntent()) != null) {
            if (getIntent().getStringExtra("parent") != null &&
                    getIntent().getStringExtra("parent").equalsIgnoreCase("fromForgot")) {
                title = getAppropriateLangText("resetTPIN");
            } else {
                title = getAppropriateLangText("createTPIN");
            }
        } else {
            title = getAppropriateLangText("createTPIN");
        }
        return title;
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public int getView() {
        return R.layout.tpin_create;
    }

    @Override
    public void intializeEditableFields() {
        newTpinLayout.setHint(getAppropriateLangText("enter_your_tpin"));
        confirmTpinLayout.setHint(getAppropriateLangText("confirm_your_tpin"));
        securityAnswerLayout.setHint(getAppropriateLangText("enter_answer"));
        proceedButton.setText(getAppropriateLangText("createTPIN"));
    }

    /**
     * Events and dependent codes goes in activityLoaded method.
     */
    @Override
    public void activityLoaded() {
        // Only the two TPIN fields are masked, so the answer stays readable. Position 0 of
        // security_questions is the entry that validateFields rejects.
        newTpinEdit.setTransformationMethod(new DotPasswordTransformation());
        confirmTpinEdit.setTransformationMethod(new DotPasswordTransformation());
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.security_questions, R.layout.spinner_layout);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        securityQuestionSpinner.setAdapter(adapter);
        securityQuestionSpinner.setPrompt(getAppropriateLangText("chooseSecurityQuestion"));
        newTpinEdit.addTextChangedListener(new TpinCreateWatcher(newTpinEdit));
        confirmTpinEdit.addTextChangedListener(new TpinCreateWatcher(confirmTpinEdit));
        securityAnswerEdit.addTextChangedListener(new TpinCreateWatcher(securityAnswerEdit));
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btncreateTPIN(view);
            }
        });
    }

    /**
     * Checks the new TPIN, then the confirmation, then the question and answer, stopping at the
     * first failure. Example: 1234 confirmed as 1234, the question at position 2 and the answer
     * blue pass every check, so the TPIN, the question text and the answer are stored and navigate
     * is called with 56.
     */
    public void btncreateTPIN(View view) {
        if (!validateNewTpin()) {
            return;
        }
        if (!validateConfirmTpin()) {
            return;
        }
        if (!validateFields()) {
            return;
        }
        gv.setTpin(pop.getText(newTpinEdit));
        gv.setSecurityQuestion(securityQuestionSpinner.getSelectedItem().toString());
        gv.setSecurityAnswer(pop.getText(securityAnswerEdit));
        pop.hideKeyboard(this, view);
        ActivityNavigator mNavigator = new ActivityNavigator();
        mNavigator.navigate(56, this);
    }


    private boolean validateFields() {
        // A Spinner has no error slot, so the selected row's own text is replaced with a red
        // prompt.
        if (securityQuestionSpinner.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView) securityQuestionSpinner.getSelectedView();
            errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
            errorText.setTextColor(Color.RED);
            return false;
        }
        // Needs at least 3 characters: ab fails and abc passes.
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
    private boolean validateConfirmTpin() {
        if (pop.getText(confirmTpinEdit).isEmpty()) {
            confirmTpinLayout.setError(getAppropriateLangText("plEnterconfirmTPIN"));
            confirmTpinEdit.requestFocus();
            return false;
        }
        // Exact string match. A mismatch is reported on the confirmation field, not on the new
        // TPIN.
        if (!pop.getText(newTpinEdit).equals(pop.getText(confirmTpinEdit))) {
            confirmTpinLayout.setError(getAppropriateLangText("TPINMismatch"));
            confirmTpinEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * If New Tpin is empty or its length <4 it will show an error as not valid
     */
    private boolean validateNewTpin() {
        if (pop.getText(newTpinEdit).isEmpty()) {
            newTpinLayout.setError(getAppropriateLangText("plEnternewTPIN"));
            newTpinEdit.requestFocus();
            return false;
        }
        // Minimum of 4 characters with no upper bound checked here: 123 fails and 1234 passes.
        if (pop.getText(newTpinEdit).length() < 4) {
            newTpinLayout.setError(getAppropriateLangText("TPINLengthValidation"));
            newTpinEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Text Watcher to Handle Edit Text Fields onChange error.
     */
    private class TpinCreateWatcher implements TextWatcher {

        View view;

        public TpinCreateWatcher(View veiw) {
            this.view = veiw;
        }

        /**
         * Turning the error off when the user types removes the stale message; setError in the
         * validators turns it back on.
         */
        public void afterTextChanged(Editable editable) {

            switch (view.getId()) {
                case R.id.et_tpin_create_ConfirmNewTpin:
                    confirmTpinLayout.setErrorEnabled(false);
                    break;
                case R.id.et_tpin_create_newTpin:
                    newTpinLayout.setErrorEnabled(false);
                    break;
                case R.id.et_tpin_create_security_answer:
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
     * In the reset flow the back key shows a confirmation dialog rather than finishing. Otherwise,
     * including when pageTitle has not set launchIntent, the activity just closes.
     */
    @Override
    public void onBackPressed() {
        if (launchIntent != null) {
            if (getIntent().getStringExtra("parent") != null
                    && getIntent().getStringExtra("parent").equalsIgnoreCase("fromForgot")) {
                pop.showConfirmDialog(this, getAppropriateLangText("cancelResetTPINProcess"), 8892);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar home behaves like the back key above. The method returns true for every item, so
        // no menu selection reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            if (launchIntent != null) {
                if (getIntent().getStringExtra("parent") != null
                        && getIntent().getStringExtra("parent").equalsIgnoreCase("fromForgot")) {
                    pop.showConfirmDialog(this, getAppropriateLangText("cancelResetTPINProcess"), 8892);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, and sa is dismissed afterwards if it is set.
        view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // view_resumed runs after super.onResume, with this activity passed in.
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null) {
            sa.dismiss();
        }
    }


    /**
     * To find views and reference these views with variables
     */
    private void findViewByIds() {

        // Only binds views. Masking, spinner setup and listeners are done later in activityLoaded.
        newTpinLayout
                = (CustomTextInputLayout) findViewById(R.id.input_layout_tpin_create_newTpin);
        confirmTpinLayout
                = (CustomTextInputLayout) findViewById(R.id.input_layout_tpin_create_ConfirmNewTpin);
        securityAnswerLayout
                = (CustomTextInputLayout)
                findViewById(R.id.input_layout_tpin_create_security_answer);
        newTpinEdit
                = (CustomEditText) findViewById(R.id.et_tpin_create_newTpin);
        confirmTpinEdit
                = (CustomEditText) findViewById(R.id.et_tpin_create_ConfirmNewTpin);
        securityAnswerEdit
                = (CustomEditText) findViewById(R.id.et_tpin_create_security_answer);
        securityQuestionSpinner
                = (Spinner) findViewById(R.id.spincreateTpinChooseSecurityQuestion);
        proceedButton
                = (CustomAppCompatButton) findViewById(R.id.btncreateTPINProceed);
    }
}
