/*
 * The button's click listener builds the request from the machine id, mobile number, session id,
 * request date and the PTIN typed in. The reply is parsed on the response callback. activityLoaded
 * and intializeEditableFields both use the button that findViews looks up. Every failure on the
 * response path ends in an error dialog rather than navigation.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.view.View;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Takes a PTIN; submit asks the server for that property's details and dues (GHMC_PropertyTax), keeps
 * them on GlobalClass and opens PropertyTaxDetails.
 */
public class PropertyTaxActivity extends AgentBaseActivity {
    private CustomEditText ptinInput;
    private CustomAppCompatButton submitButton;

    @Override
    public void findViews() {
        ptinInput = (CustomEditText) findViewById(R.id.etPtinNum);
        submitButton = (CustomAppCompatButton) findViewById(R.id.btnPtinSubmit);


    }

    @Override
    public void activityLoaded() {

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Document doc = getFullyFormedDoc();
                TA.setAttribute("type", "GHMC_PropertyTax");
                // getElementFromDoc builds each child element from a tag name and text value, in
                // place of the manual createElement calls used elsewhere.
                TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
                TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
                TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
                TA.appendChild(getElementFromDoc("Date", gv.getRequestDate()));
                TA.appendChild(getElementFromDoc("PTIN", pop.getText(ptinInput)));
                String xml = formNormalRequest(doc);
                new VolleyCallBackRequest(formFinalRequest(xml), xml, PropertyTaxActivity.this).setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            JSONObject reply = new JSONObject(response);
                            // A non-zero processType is treated as a server-side failure, and the
                            // reply's Message is shown. A reply without Message throws and falls
                            // through to the generic dialog.
                            if (processType != 0) {
                                pop.showErrorDialog(PropertyTaxActivity.this, getAppropriateLangText("oops"), reply.getString("Message"));
                                return;
                            }
                            // Each row holds the keys PropertyTaxDetails reads: key and value, Description and Amount.
                            JSONArray details = reply.getJSONArray("PropertyTaxDetails");
                            ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                            for (int i = 0; i < details.length(); i++) {
                                HashMap<String, String> row = new HashMap<>();
                                for (Iterator<String> keys = details.getJSONObject(i).keys(); keys.hasNext(); ) {
                                    String key = keys.next();
                                    // Android's JSONObject.getString turns non-string values into
                                    // text, so an Amount of 1200 is stored as "1200".
                                    row.put(key, details.getJSONObject(i).getString(key));
                                }
                                rows.add(row);
                            }
                            // The rows are handed over through gv because the Intent below carries
                            // no extras.
                            gv.setPropertyTaxDetails(rows);
                            Intent intent = new Intent(PropertyTaxActivity.this,PropertyTaxDetails.class) ;
                            startActivity(intent);
                        } catch (Exception e) {
                            // Reached when the response is not JSON or lacks the
                            // PropertyTaxDetails array. In that case a generic retry message
                            // replaces any server text.
                            pop.showErrorDialog(PropertyTaxActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("requestNotProcessedTryAgain"));
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getView() {
        return R.layout.propertytax;
    }

    @Override
    public void intializeEditableFields() {

        // The button label comes from the language-text lookup rather than the layout.
        submitButton.setText(getAppropriateLangText("proceed"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("ghmc");
    }
}
