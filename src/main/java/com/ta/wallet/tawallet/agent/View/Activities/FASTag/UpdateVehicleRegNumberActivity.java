/*
 * Collects a new vehicle registration number, checks that it is not blank, and sends it to the
 * server together with the tag's class and ID from the launching intent. activityLoaded wires the
 * proceed button. Its handler validates and upper-cases the text, then submitUpdateRequest builds
 * and posts the XML request. A success reply shows the server's message and moves on to MyFASTags.
 * Any other result stays on this screen with an alert.
 */
package com.ta.wallet.tawallet.agent.View.Activities.FASTag;

import android.view.View;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Updates the vehicle registration number of one FASTag (extras "vehicleClass" and
 * "fastagidvalue") with a NETC_Customer_Enrollment request.
 */
public class UpdateVehicleRegNumberActivity extends AgentBaseActivity {

    CustomTextInputLayout vehicleNoLayout;
    CustomEditText vehicleNoField;
    CustomAppCompatButton proceedButton;

    @Override
    public int getView() {
        return R.layout.activity_update_vehicle_reg_number;
    }

    @Override
    public void findViews() {
        vehicleNoLayout = findViewById(R.id.input_layout_VehicleNo);
        vehicleNoField = findViewById(R.id.etVehicleNo);
        proceedButton = findViewById(R.id.btnProceed);
    }

    @Override
    public void intializeEditableFields() {
        vehicleNoLayout.setHint(getAppropriateLangText("enterVehicalRegNo"));
        proceedButton.setText(getAppropriateLangText("proceed"));
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("fastag");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a field holding only spaces counts as empty.
                String vehicleReg = vehicleNoField.getText().toString().trim();
                if (vehicleReg.isEmpty()) {
                    vehicleNoLayout.setError(getAppropriateLangText("entervalidVehicalRegNo"));
                    return;
                }
                // Clears an error message left over from an earlier empty attempt.
                vehicleNoLayout.setError(null);
                // Upper-casing uses the default locale, so for example ka01ab1234 is sent as
                // KA01AB1234.
                submitUpdateRequest(vehicleReg.toUpperCase());
            }
        });
    }

    private void submitUpdateRequest(String vehicleReg) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "NETC_Customer_Enrollment");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        // The Statement value selects the registration-update variant of the enrollment operation.
        TA.appendChild(getElementFromDoc("Statement", "UpdateVehicleReg"));
        TA.appendChild(getElementFromDoc("VehicleReg", vehicleReg));
        // getStringExtra returns null when an extra is absent, and that null is passed on as the
        // element value without any check.
        TA.appendChild(getElementFromDoc("VehicleClass", getIntent().getStringExtra("vehicleClass")));
        TA.appendChild(getElementFromDoc("FASTAGID", getIntent().getStringExtra("fastagidvalue")));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));
        String xml = formNormalRequest(doc);
        VolleyCallBackRequest request = new VolleyCallBackRequest(formFinalRequest(xml), xml, this);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Message is read before the status is checked, so a reply without it lands in
                    // the catch block even when processType is 0.
                    String message = new JSONObject(response).getString("Message");
                    if (processType == 0) {
                        // showSuccessDialogAndNavigate is given MyFASTags as the screen to open
                        // after the success dialog.
                        pop.showSuccessDialogAndNavigate(UpdateVehicleRegNumberActivity.this, getAppropriateLangText("success"), message, MyFASTags.class, false);
                    } else {
                        pop.showAlertDialog(UpdateVehicleRegNumberActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    pop.showAlertDialog(UpdateVehicleRegNumberActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }
}
