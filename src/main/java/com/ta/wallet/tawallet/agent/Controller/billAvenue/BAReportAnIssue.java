/*
 * Lets an agent file a complaint against one transaction: the reference comes from the launching
 * intent, the issue type from a spinner and the description from a text field. Submitting runs the
 * spinner check, then the comment check, and stops at the first failure. Only when both pass does
 * it build an XML request by appending elements to TA on the document from getFullyFormedDoc, and
 * send it through VolleyCallBackRequest. The response callback shows either the assigned complaint
 * details or an error dialog.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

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
import org.w3c.dom.Element;

public class BAReportAnIssue extends AgentBaseActivity {
    private Spinner issueSpinner;
    private CustomTextInputLayout commentsInputLayout;
    private CustomEditText commentsEditText;
    private CustomAppCompatButton submitButton;
    private CardView cardViewSelectIssue;
    private LinearLayout issueLayout;
    /**
     * Starts empty, but activityLoaded overwrites it with getStringExtra, which returns null when
     * the intent has no "txnRefId" extra; that value goes straight into the request's txnRefId
     * element.
     */
    String transactionRefId="";

    @Override
    public void activityLoaded() {
        if(getIntent()!=null){
            transactionRefId=getIntent().getStringExtra("txnRefId");
        }
        // Entry 0 of selectIssueTypeArray acts as a placeholder, because validateSpinner rejects
        // position 0.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.selectIssueTypeArray, R.layout.spinner_layout);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        issueSpinner.setAdapter(adapter);
        issueSpinner.setPrompt(getAppropriateLangText("selectIssueType"));
        // The spinner is checked before the comments, so a missing issue type is reported even
        // when the comments are also invalid, and no request is sent until both checks return
        // true.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.hideKeyboard(BAReportAnIssue.this, v);

                if (!checkSpinner(BAReportAnIssue.this)) {
                    return;
                }

                if (!checkComments(BAReportAnIssue.this)) {
                    return;
                }

                sendReportIssue(BAReportAnIssue.this);
            }
        });
    }

    /**
     * Elements are appended in a fixed order. The complaint type is always "Transaction". The
     * description is the trimmed comment text and the disposition is the selected spinner text.
     * Callers are expected to have passed both validators first.
     */
    private void formFinalReportIssueAndSendToSwitch() {
        Document doc=getFullyFormedDoc();
        TA.setAttribute("type","BA_complaintRegistrationReq");
        Element machineid=getElementFromDoc("Machine_Id",gv.getMachineId());
        TA.appendChild(machineid);
        Element mbileNum=getElementFromDoc("Mobile_num",gv.getMobileNumber());
        TA.appendChild(mbileNum);
        Element SessionId=getElementFromDoc("Session_Id",gv.getSessionId());
        TA.appendChild(SessionId);
        Element statement=getElementFromDoc("Statement","ComplaintRegistration_Transaction");
        TA.appendChild(statement);
        Element complaintType=getElementFromDoc("complaintType","Transaction");
        TA.appendChild(complaintType);
        Element transref=getElementFromDoc("txnRefId",transactionRefId);
        TA.appendChild(transref);
        Element complientDesc=getElementFromDoc("complaintDesc",pop.getTrimmedEditText(commentsEditText));
        TA.appendChild(complientDesc);
        // Sends the visible label of the chosen entry, not its position; validation has already
        // ruled out the placeholder at position 0.
        Element complaintDisposition=getElementFromDoc("complaintDisposition",issueSpinner.getSelectedItem().toString());
        TA.appendChild(complaintDisposition);
        Element dateElem=getElementFromDoc("Date",  gv.getCurrentDate());
        TA.appendChild(dateElem);
        // txnReq is derived from the filled document and finalRequest from txnReq; both forms are
        // handed to VolleyCallBackRequest.
        String txnReq = formNormalRequest(doc);
        String finalRequest = formFinalRequest(txnReq);
        new VolleyCallBackRequest(finalRequest, txnReq, BAReportAnIssue.this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A four-character responseCode is the success case, and the response must then
                    // carry complaintAssigned and complaintId. A longer code carries a Message
                    // instead. Shorter codes show nothing. Unparsable JSON or a missing key falls
                    // to the catch and shows the generic unavailable message.
                    if (responseCode.length() == 4) {
                        pop.showBackDialog(BAReportAnIssue.this,"Complaint Assigned to : "+object.getString("complaintAssigned")+"\nComplaint Reference ID : "+object.getString("complaintId"),"",false);
                    } else if (responseCode.length() > 4) {
                        String errorMsg = object.getString("Message");
                        pop.showErrorDialog(BAReportAnIssue.this, getAppropriateLangText("oops"), errorMsg);
                    }
                } catch (final Exception e) {
                    pop.showErrorDialog(BAReportAnIssue.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });


    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void findViews() {
        cardViewSelectIssue = (CardView) findViewById(R.id.cvSelectIssue);
        issueLayout = (LinearLayout) findViewById(R.id.cvIssuelayout);
        issueSpinner = (Spinner) findViewById(R.id.issuesSpinner);
        commentsInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_complaintmessage);
        commentsEditText = (CustomEditText) findViewById(R.id.etcomplaintmessage);
        submitButton = (CustomAppCompatButton) findViewById(R.id.btnReportsubmit);
    }

    /**
     * onPause and onStop both dismiss sa when it is non-null, so whichever lifecycle path runs
     * first leaves it closed; the second dismiss is guarded the same way.
     */
    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        if (sa != null)
            sa.dismiss();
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
        if (sa != null)
            sa.dismiss();
    }

    @Override
    public int getView() {
        return R.layout.activity_bareportissue;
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
     * Static wrappers let the anonymous click listener call the private validators through the
     * activity instance.
     */
    static boolean checkSpinner(BAReportAnIssue bai) {
        return bai.validateSpinner();
    }

    static boolean checkComments(BAReportAnIssue bai) {
        return bai.validateComments();
    }

    /**
     * Position 0 fails: the placeholder's own TextView is rewritten with the prompt in red, so the
     * error shows inside the spinner. Any other position resets the colour to black. The cast
     * requires the spinner item layout's root to be a TextView.
     */
    private boolean validateSpinner() {
        if (issueSpinner.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView) issueSpinner.getSelectedView();
            errorText.setText(getAppropriateLangText("selectIssueType"));
            errorText.setTextColor(Color.RED);
            return false;
        } else {
            TextView errorText = (TextView) issueSpinner.getSelectedView();
            errorText.setTextColor(Color.BLACK);
        }
        return true;
    }

    private boolean validateComments() {

        // The length is taken after trimming. For example, "  ab " trims to "ab", length 2, and
        // gets the descriptionValidation error. Whitespace alone trims to length 0 and gets the
        // empty-field error. Three or more characters pass and clear the error.
        if (pop.getTrimmedEditText(commentsEditText).length() < 3) {
            if (pop.getTrimmedEditText(commentsEditText).length() == 0) {
                commentsInputLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                commentsEditText.requestFocus();
                return false;
            }
            commentsInputLayout.setError(getAppropriateLangText("descriptionValidation"));
            commentsEditText.requestFocus();
            return false;
        } else {
            commentsInputLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Only entry point to the request builder; the click listener calls it after both validators
     * succeed.
     */
    static void sendReportIssue(BAReportAnIssue bai) {
        bai.formFinalReportIssueAndSendToSwitch();
    }
}
