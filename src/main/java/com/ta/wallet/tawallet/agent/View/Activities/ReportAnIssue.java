/*
 * Lets the user report a problem with an order: title and order id are filled from gv, a spinner
 * of fixed reasons prefills the complaint text, and submitFeedback checks the text, appends device
 * and user details when they fit, stores the message with gv.setComplaintMessage and moves on
 * through ActivityNavigator. The complaint must be at least 30 characters; validateFeedbackReply
 * enforces this on submit, and the text watcher clears the error once the length is reached.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class ReportAnIssue extends AgentBaseActivity {

    private CustomTextView orderTitleText;
    private CustomTextInputLayout orderIdLayout;
    private CustomEditText orderIdField;
    private CustomTextInputLayout complaintLayout;
    private CustomEditText complaintField;
    private CustomAppCompatButton submitButton;
    private Spinner issueSpinner;
    @Override
    public void activityLoaded() {
        orderTitleText.setText(gv.getOrderTitle());
        orderIdField.setText(gv.getOrderId());
        // The order id field is locked whenever getOrderId is non-null; with null it stays
        // editable.
        if (gv.getOrderId() !=null){
            orderIdField.setEnabled(false);
        }
        complaintField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence sequence, final int i, final int i1, final int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Uses the same 30-character minimum as validateFeedbackReply; shorter text keeps
                // any shown error until submit checks again.
                if (complaintField.length() >= 30) {
                    complaintLayout.setErrorEnabled(false);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                submitFeedback(view);
            }
        });
        // issue reasons adapter
        final List<String> list = new ArrayList<>();
        // onItemSelected compares against these exact labels, so a changed label needs the same
        // change there; the first entry serves as the prompt.
        list.add("Choose Issue Reason");
        list.add("Load money amount is not credited to wallet");
        list.add("Credited to wrong beneficiary");
        list.add("Amount debited from wallet, but transaction is failed");
        list.add("Refund not received yet");
        list.add("Others");
        ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.spinner_layout, list);
        // attaching data adapter to spinner
        issueSpinner.setAdapter(dataAdapter);
        issueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i, final long l) {
                try {
                    final String item = adapterView.getItemAtPosition(i).toString();
                    // The prompt clears the text; Others clears it and turns error display on for
                    // the user's own words. Any other reason is copied in as the complaint, but
                    // "Refund not received yet" (23 characters) and "Credited to wrong
                    // beneficiary" (29) fall below the 30-character minimum and need more text
                    // before submit passes.
                    if (item.equalsIgnoreCase("Choose Issue Reason")){
                        complaintField.setText("");
                    }else if(item.equalsIgnoreCase("Others")){
                        complaintField.setText("");
                        complaintLayout.setErrorEnabled(true);
                    }else{
                        complaintField.setText(item);
                        complaintLayout.setErrorEnabled(false);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void findViews() {
        orderTitleText = (CustomTextView) findViewById(R.id.tvOrderTitle);
        orderIdLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_miniStmtOrderId);
        orderIdField = (CustomEditText) findViewById(R.id.miniStmtOrderId);
        complaintLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_complaintmessage);
        complaintField = (CustomEditText) findViewById(R.id.etcomplaintmessage);
        submitButton = (CustomAppCompatButton) findViewById(R.id.btnissuesubmit);
        issueSpinner = (Spinner) findViewById(R.id.issueSuggestions);
    }

    @Override
    public void intializeEditableFields() {
        orderIdLayout.setHint(getAppropriateLangText("orderId"));
        complaintLayout.setHint(getAppropriateLangText("description"));
        submitButton.setText(getAppropriateLangText("submit"));
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause; sa is dismissed here and again in onStop when it
        // is set.
        view_paused();
        super.onPause();
        if (sa!=null){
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
        if (sa!=null){
            sa.dismiss();
        }
    }

    @Override
    public int getView() {
        return R.layout.report_an_issue;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }
    /**
     * Nothing is stored or navigated unless validateFeedbackReply passes.
     */
    private void submitFeedback(View v) {
        final boolean feedbackValid = validateFeedbackReply();
        if (!feedbackValid) {
            return;
        }
        // if the message with device details exceeds 250 characters then do not send device details
        String complaintMessage;
        // The fixed labels alone take 61 characters and SDK_INT adds at least one digit, so a
        // complaint of 189 characters or more is always sent without the details; shorter ones
        // keep them only while the total stays within 250.
        String deviceDetails = "\nDevice Model: " + Build.MANUFACTURER + Build.MODEL
                + "\nOS Version: " + Build.VERSION.SDK_INT
                + "\nApp Version: " + gv.getVersionName()
                + "\nName: " + gv.getUserName()
                + "\nMobile No. " + gv.getMobileNumber();
        complaintMessage = complaintField.getText().toString() + deviceDetails;
        if (complaintMessage.length() > 250) {
            complaintMessage = complaintField.getText().toString();
        }
        // The message goes through gv rather than an intent extra, so it has to be set before
        // navigate runs.
        gv.setComplaintMessage(complaintMessage);
        final ActivityNavigator sn = new ActivityNavigator();
        sn.navigate(75, this);
    }

    private boolean validateFeedbackReply() {
        // Empty text gets fieldShouldNotBeEmpty, 1 to 29 characters get feedback_validate_length
        // (e.g. 12 characters fails with the length message), and 30 or more clears the error.
        if (pop.getFieldText(complaintField).length() < 30) {
            if(pop.getFieldText(complaintField).length() == 0) {
                complaintLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                complaintField.requestFocus();
                return false;
            }
            complaintLayout.setError(getAppropriateLangText("feedback_validate_length"));
            complaintField.requestFocus();
            return false;
        } else {
            complaintLayout.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("reportIssue");
    }
}
