/*
 * Screen for reporting a problem with one transaction, whose reference arrives in the intent extra
 * "transactionReference". activityLoaded fills the issue spinner from R.array.selectIssueTypeArray
 * and wires the submit button. On submit, the spinner is checked first and the complaint text
 * second, and the request is built only when both pass. formFinalReportIssueAndSendToSwitch
 * appends the complaint fields to an XML document and turns it into two request strings for
 * VolleyCallBackRequest. Its listener then shows a success or error dialog based on the length of
 * the response code. onPause and onStop both dismiss sa when it is non-null.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankActivities;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONObject;
import org.w3c.dom.Document;

public class YesBankReportAnIssue extends AgentBaseActivity {
    private CardView cvSelectIssue;
    private LinearLayout cvIssuelayout;
    private Spinner issuesSpinner;
    private CustomTextInputLayout inputLayoutComplaintmessage;
    private CustomEditText etcomplaintmessage;
    private CustomAppCompatButton btnReportsubmit;
    /**
     * Starts empty and is overwritten in activityLoaded; getStringExtra returns null when the
     * intent lacks the extra, so this may then hold null.
     */
    String selectedTxnRefId = "";

    @Override
    public int getView() {
        return R.layout.activity_yes_bank_report_an_issue;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("reportIssue");
    }


    /**
     * Reached only from the submit click after both validators pass. All elements are appended
     * before formNormalRequest reads fullyFormedDoc, so the request strings are built from the
     * completed document.
     */
    private void formFinalReportIssueAndSendToSwitch() {
        Document fullyFormedDoc = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "ComplaintRegistration_Transaction"));
        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(getElementFromDoc("txnRefId", selectedTxnRefId));
        // validateComments has already required this text to be at least three characters long.
        TA.appendChild(getElementFromDoc("complaintDesc", pop.getTrimmedEditText(etcomplaintmessage)));
        // Sends the display text of the chosen spinner row, not its index; validateSpinner has
        // already rejected position 0.
        TA.appendChild(getElementFromDoc("complaintDisposition", issuesSpinner.getSelectedItem().toString()));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentTimestamp()));

        String requestStr = formNormalRequest(fullyFormedDoc);
        String checkSumRequestStr = formFinalRequest(requestStr);
        // Both the plain request string and the one derived from it by formFinalRequest are handed
        // over, together with this activity.
        VolleyCallBackRequest requestConstructor = new VolleyCallBackRequest(checkSumRequestStr, requestStr, this);
        requestConstructor.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Unparseable JSON, a missing key read by getString, or a null responseCode
                    // all throw inside this try and end in the generic
                    // "temporatilyServiceNotAvailable" dialog. For example, a four-character code
                    // whose body lacks "complaintId" lands there.
                    JSONObject respJson = new JSONObject(response);
                    // A responseCode of exactly four characters counts as success. The dialog
                    // then shows complaintAssigned and complaintId read from the JSON.
                    if (responseCode.length() == 4) {
                        // The message joins the two values on two lines, for example "Complaint
                        // Assigned to : X" and then "Complaint Reference ID : Y".
                        pop.showBackDialog(YesBankReportAnIssue.this, "Complaint Assigned to : " + respJson.getString("complaintAssigned") + "\nComplaint Reference ID : " + respJson.getString("complaintId"), "", false);

                    } else if (responseCode.length() > 4) {
                        // A longer responseCode counts as failure and shows the server's
                        // "Message". Any shorter length shows nothing at all.
                        String errMsg = respJson.getString("Message");
                        pop.showErrorDialog(YesBankReportAnIssue.this, getAppropriateLangText("oops"), errMsg);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(YesBankReportAnIssue.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }

        });
    }
    /**
     * Uses the length of the text returned by getTrimmedEditText. A length of 0 gives the
     * empty-field error, 1 or 2 gives "descriptionValidation", and 3 or more passes. For example,
     * a two-character text fails with descriptionValidation. Both failures move focus to the
     * field.
     */
    private boolean validateComments() {
        if (pop.getTrimmedEditText(etcomplaintmessage).length() < 3) {
            if (pop.getTrimmedEditText(etcomplaintmessage).length() == 0) {
                inputLayoutComplaintmessage.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                etcomplaintmessage.requestFocus();
                return false;
            }
            inputLayoutComplaintmessage.setError(getAppropriateLangText("descriptionValidation"));
            etcomplaintmessage.requestFocus();
            return false;
        } else {
            // Disabling the error removes a message left from an earlier failed attempt.
            inputLayoutComplaintmessage.setErrorEnabled(false);
            return true;
        }

    }
    /**
     * Position 0 counts as no issue chosen. In that case only the displayed row's text and color
     * change, to the selectIssueType prompt in red; the adapter data stays the same. Any other
     * position resets the color to black, undoing the red from a previous rejection.
     */
    private boolean validateSpinner() {
        if (issuesSpinner.getSelectedItemPosition() == 0) {
            TextView selectedTextView = (TextView) issuesSpinner.getSelectedView();
            selectedTextView.setText(getAppropriateLangText("selectIssueType"));
            selectedTextView.setTextColor(Color.RED);
            return false;
        }
        ((TextView) issuesSpinner.getSelectedView()).setTextColor(Color.BLACK);
        return true;
    }

    @Override
    public void findViews() {
        cvSelectIssue = findViewById(R.id.cvSelectIssue);
        cvIssuelayout = findViewById(R.id.cvIssuelayout);
        issuesSpinner = findViewById(R.id.issuesSpinner);
        inputLayoutComplaintmessage = findViewById(R.id.input_layout_complaintmessage);
        etcomplaintmessage = findViewById(R.id.etcomplaintmessage);
        btnReportsubmit = findViewById(R.id.btnReportsubmit);
    }

    @Override
    public void activityLoaded() {

        // The guard keeps the field at its initial empty string when there is no intent.
        if (getIntent() != null) {
            selectedTxnRefId = getIntent().getStringExtra("transactionReference");
        }


        // The spinner rows come from a string-array resource, and the dropdown uses the platform's
        // simple_spinner_dropdown_item layout.
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(YesBankReportAnIssue.this, R.array.selectIssueTypeArray, R.layout.spinner_layout);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        issuesSpinner.setAdapter(spinnerAdapter);
        issuesSpinner.setPrompt(getAppropriateLangText("selectIssueType"));

        // The && order makes the comment check run only after the spinner passes, so at most one
        // validation error is shown per tap.
        btnReportsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.hideKeyboard(YesBankReportAnIssue.this, v);
                if (!isSpinnerSelected(YesBankReportAnIssue.this)) return;
                if (!isCommentValid(YesBankReportAnIssue.this)) return;
                submitReportIssue(YesBankReportAnIssue.this);
            }
        });
    }

    /**
     * These static helpers call the private instance methods on the given activity; the click
     * listener goes through them.
     */
    static void submitReportIssue(YesBankReportAnIssue activity) {
        activity.formFinalReportIssueAndSendToSwitch();
    }

    static boolean isCommentValid(YesBankReportAnIssue activity) {
        return activity.validateComments();
    }

    static boolean isSpinnerSelected(YesBankReportAnIssue activity) {
        return activity.validateSpinner();
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, the reverse of onResume, which calls super first.
        view_paused();
        super.onPause();
        Dialog dialog = sa;
        if (dialog != null) dialog.dismiss();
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
        // Repeats the dismissal from onPause in case sa was set again after the pause.
        Dialog dialog = sa;
        if (dialog != null) dialog.dismiss();
    }
}
