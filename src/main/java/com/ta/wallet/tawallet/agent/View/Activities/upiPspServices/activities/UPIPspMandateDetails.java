/*
 * Shows one mandate as labelled text lines, reading from whichever static model matches the
 * "BtnStatus" extra. The caller must assign the static fields before starting this activity,
 * because they are the only source of the data. line() builds every row the same way, and the
 * modify button passes the MandatesVo on to UPIPspModifyMandateDetails.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Intent;
import android.view.View;

import com.calbedor.upi.transport.model.MandatesVo;
import com.calbedor.upi.transport.model.PendingMandateReqVo;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

/**
 * Details of the mandate picked in UPIPspMandateRequests. "BtnStatus" tells the list it came from:
 * A active, P pending, C completed (mPendingMandatesVoModels) or PI a request awaiting the user's
 * approval (mPendingMandatesReqModels). Only an active mandate can be modified.
 */
public class UPIPspMandateDetails extends AgentBaseActivity {

    /**
     * Static, so whatever is assigned before launch is read here. The initial instance means the
     * screen has a model object even if nothing was assigned.
     */
    public static MandatesVo mPendingMandatesVoModels = new MandatesVo();
    /**
     * Read only when BtnStatus is "PI". Like the field above, it must be set before launch.
     */
    public static PendingMandateReqVo mPendingMandatesReqModels = new PendingMandateReqVo();

    private CustomTextView tvMandateDetails;
    private CustomAppCompatButton btnModifyMandate;
    private String btnStatus;

    @Override
    public int getView() {
        return R.layout.activity_upi_psp_mandate_details;
    }

    @Override
    public void findViews() {
        tvMandateDetails = findViewById(R.id.tvMandateDetails);
        btnModifyMandate = findViewById(R.id.btnModifyMandate);
    }

    @Override
    public void intializeEditableFields() {
        // This is null when the extra is missing. Each comparison below calls equalsIgnoreCase on
        // the literal, so a null status does not throw; it simply matches nothing.
        btnStatus = getIntent().getStringExtra("BtnStatus");
        btnModifyMandate.setText(getAppropriateLangText("upimandatemodifydetails"));
        // The match ignores case, so "a" also shows the button. Every other status, including
        // null, hides it.
        btnModifyMandate.setVisibility("A".equalsIgnoreCase(btnStatus) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void activityLoaded() {
        StringBuilder details = new StringBuilder();
        // Any status other than "PI", including null and the hidden-button statuses, shows the
        // MandatesVo branch.
        if ("PI".equalsIgnoreCase(btnStatus)) {
            PendingMandateReqVo request = mPendingMandatesReqModels;
            line(details, "UMN", request.getUmn());
            line(details, "Payee VPA", request.getPayeeVpa());
            line(details, "Payer VPA", request.getPayerVpa());
            line(details, "Amount", request.getAmount());
            line(details, "Recurrence", request.getRecurrencePattern());
            line(details, "Valid from", request.getValidity_start());
            line(details, "Valid to", request.getValidity_end());
            // Only the remarks label is localized; every other label is a fixed English literal.
            line(details, getAppropriateLangText("remarks"), request.getRemarks());
            line(details, "Status", request.getStatus());
        } else {
            MandatesVo mandate = mPendingMandatesVoModels;
            line(details, "Mandate", mandate.getMandateName());
            line(details, "UMN", mandate.getUmn());
            line(details, "Payee", mandate.getPayeeAccountName());
            line(details, "Payee VPA", mandate.getPayeeVpa());
            line(details, "Payer VPA", mandate.getPayerVpa());
            line(details, "Amount", mandate.getAmount());
            line(details, "Amount rule", mandate.getAmountRule());
            line(details, "Recurrence", mandate.getRecurrencePattern());
            line(details, "Valid from", mandate.getValidity_start());
            line(details, "Valid to", mandate.getValidity_end());
            line(details, getAppropriateLangText("remarks"), mandate.getRemarks());
            line(details, "Payer status", mandate.getPayerStatus());
            line(details, "Payee status", mandate.getPayeeStatus());
        }
        tvMandateDetails.setText(details.toString());
        btnModifyMandate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same MandatesVo object is handed over by reference, not copied.
                UPIPspModifyMandateDetails.needToModifyMandates = mPendingMandatesVoModels;
                Intent intent = new Intent(UPIPspMandateDetails.this, UPIPspModifyMandateDetails.class);
                // The payee account name is sent as receiverName and may be null.
                intent.putExtra("receiverName", mPendingMandatesVoModels.getPayeeAccountName());
                startActivity(intent);
            }
        });
    }

    private static void line(StringBuilder details, String label, String value) {
        // A null value becomes empty text, so the label still shows. For example, line(sb, "UMN",
        // null) appends "UMN: " and a newline. Since every row ends with a newline, the full text
        // ends with one too.
        details.append(label).append(": ").append(value != null ? value : "").append('\n');
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("upimandate");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }
}
