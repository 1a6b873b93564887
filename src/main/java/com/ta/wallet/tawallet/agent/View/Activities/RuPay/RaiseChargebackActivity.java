/*
 * Collects a complaint about an order and submits it as a RuPay chargeback request. activityLoaded
 * fills the order title and id and wires the submit button. A click validates the message, adds
 * device and customer details, works out the order id and sends an XML request through
 * VolleyCallBackRequest. The response listener refreshes the balance, then shows either a success
 * dialog that opens MainActivity or the server's error message. The orderid field and gv's
 * customer feedback value carry data from the click handler to the request builder.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.os.Build;
import android.view.View;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;
import org.w3c.dom.Document;

public class RaiseChargebackActivity extends AgentBaseActivity {
    CustomTextInputLayout input_layout_complaintmessage,inputLayoutMiniStmtOrderId;
    CustomEditText etcomplaintmessage,miniStmtOrderId;
        CustomTextView tvOrderTitle;
   CustomAppCompatButton btnchargebacksubmit;
/**
 * Starts empty. activityLoaded sets it from the intent's trxnOrderId extra, and a click may then
 * overwrite it with the order id field's text.
 */
String orderid = "";
    @Override
    public int getView() {
        return R.layout.activity_raise_chargeback;
    }

    @Override
    public void intializeEditableFields() {
        inputLayoutMiniStmtOrderId.setHint(getAppropriateLangText("orderId"));

    }

    @Override
    public void activityLoaded() {
        orderid = getIntent().getStringExtra("trxnOrderId");

        // When gv has an order id, the field shows it read-only and orderid keeps the intent
        // value. When gv's id is null, the field stays editable and its text becomes the order id
        // on submit.
        tvOrderTitle.setText(gv.getOrderTitle());
            miniStmtOrderId.setText(gv.getOrderId());
        if(gv.getOrderId()!=null) {
            miniStmtOrderId.setEnabled(false);
        }

        btnchargebacksubmit.setOnClickListener(this::forwardSubmitClick);


    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("rupay_raise_chargeback");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        input_layout_complaintmessage = (CustomTextInputLayout) findViewById(R.id.input_layout_complaintmessage);
        etcomplaintmessage = (CustomEditText) findViewById(R.id.etcomplaintmessage);
        miniStmtOrderId = (CustomEditText) findViewById(R.id.miniStmtOrderId);
        inputLayoutMiniStmtOrderId  = (CustomTextInputLayout) findViewById(R.id.input_layout_miniStmtOrderId);
        tvOrderTitle = findViewById(R.id.tvOrderTitle);
        btnchargebacksubmit = (CustomAppCompatButton) findViewById(R.id.btnchargebacksubmit);
    }

    void forwardSubmitClick(View v) {
        buttonRaiseChargeback(v);
    }

    private void buttonRaiseChargeback(View v) {
        if (!validateFeedbackReply()) {
            return;
        }

        // Device and customer details go below the typed complaint, so the request carries
        // everything in one CustomerFeedback value.
        String messagetowithdeviceinfo = etcomplaintmessage.getText().toString()+
                "\nDevice Model: "+ Build.MANUFACTURER+ Build.MODEL +"\nOS Version: "+Build.VERSION.SDK_INT+"\nApp Version: "+ gv.getAppVersion() +"\nName: "+ gv.getCustomerName()
                +"\nMobile No. "+ gv.getMobileNumber();
        // Caps the feedback at 250 characters by falling back to the bare complaint. A
        // 200-character complaint plus 80 characters of details gives 280, so only the 200 typed
        // characters are stored. The complaint itself is never shortened.
        String messageto50chars = (messagetowithdeviceinfo.length()>250?etcomplaintmessage.getText().toString():messagetowithdeviceinfo);
        gv.setCustomerFeedback(messageto50chars);
        if (miniStmtOrderId.isEnabled()) orderid = miniStmtOrderId.getText().toString();

        raiseChargebackfinalrequest();
    }

    private void raiseChargebackfinalrequest() {
        // getFullyFormedDoc is called before anything is appended to TA, and formNormalRequest
        // serializes its returned document. Order_Id and CustomerFeedback come from state set in
        // buttonRaiseChargeback.
        Document userNameAndPassword = getFullyFormedDoc();
        TA.setAttribute("type", "RuPayChargebackDetails");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "RaiseChargeback"));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Date", gv.getDate()));

        TA.appendChild(getElementFromDoc("Order_Id", orderid));

        TA.appendChild(getElementFromDoc("CustomerFeedback", gv.getCustomerFeedback()));


        String normalRequest = formNormalRequest(userNameAndPassword);
        String finalRequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequest(finalRequest, normalRequest, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // The balance is refreshed for every reply that parses as JSON, before the
                    // response code is checked.
                    callBalanceEnquiry(RaiseChargebackActivity.this);
                    // A four-character response code counts as success, and a longer one shows the
                    // server's Message. Shorter codes show nothing, and a reply that is not JSON
                    // is only printed.
                    if (responseCode.length() == 4) {
                        raisechargebacksubmitSuccessfull();
                    } else if (responseCode.length() > 4) {
                        String message = responseObj.getString("Message");
                        pop.showAlertDialog(RaiseChargebackActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public void raisechargebacksubmitSuccessfull() {
        pop.showSuccessDialogAndOpen(RaiseChargebackActivity.this, "Chargeback submitted successfully", "", MainActivity.class, false);
    }

    /**
     * Needs at least three characters. An empty field gets the empty-field error and one or two
     * characters get the description error; both move focus to the field. Valid input turns the
     * error off.
     */
    private boolean validateFeedbackReply() {

        if (pop.getTextValue(etcomplaintmessage).length()<3) {
            if (pop.getTextValue(etcomplaintmessage).length() == 0) {
                input_layout_complaintmessage.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                etcomplaintmessage.requestFocus();
                return false;
            } else {
                input_layout_complaintmessage.setError(getAppropriateLangText("descriptionValidation"));
                etcomplaintmessage.requestFocus();
                return false;
            }
        } else {
            input_layout_complaintmessage.setErrorEnabled(false);
        }

        return true;
    }

    @Override
    protected void onPause() {
        // Any dialog held in sa is dismissed on pause and on stop, so none stays open while the
        // activity is not in the foreground.
        view_paused();
        super.onPause();
        if (sa != null) sa.dismiss();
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
        if (sa != null) sa.dismiss();
    }
}
