/*
 * Shows a localized prompt and a proceed button; each tap builds and sends one GetVCIPProcess
 * request from values read through gv, along with the Aadhaar, PAN and current date. A response
 * code of exactly four characters counts as success: the Data array is stored with gv.setVcipData
 * and VCIPScheduleActivity opens with Isselectslot set to true, while a longer code shows the
 * server's Message. findViews must run before intializeEditableFields and activityLoaded, since
 * both use the views it looks up.
 */
package com.ta.wallet.tawallet.agent.View.Activities.VCIPProcess;

import android.content.Intent;
import android.view.View;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Starts the video KYC upgrade of the logged-in wallet: registers the request (GetVCIPProcess,
 * Statement Insert) and on success opens slot selection.
 */
public class VideoKYC extends AgentBaseActivity {

    private CustomTextView infoText;
    private CustomAppCompatButton proceedButton;

    @Override
    public int getView() {
        return R.layout.activity_videokyc;
    }

    @Override
    public void findViews() {
        infoText = findViewById(R.id.activity_info);
        proceedButton = findViewById(R.id.buttonSubmit);
    }

    @Override
    public void intializeEditableFields() {
        infoText.setText(getAppropriateLangText("processfullkyc"));
        proceedButton.setText(getAppropriateLangText("proceed"));
    }

    @Override
    public void activityLoaded() {
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVcipProcess();
            }
        });
    }

    private void requestVcipProcess() {
        Document fullyFormedDoc = getFullyFormedDoc();
        TA.setAttribute("type", "GetVCIPProcess");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "Insert"));
        TA.appendChild(getElementFromDoc("AADHAAR", gv.getAadhaar()));
        // This and the other build steps run outside the try in the callback, so an exception
        // here, e.g. getUserDetails() returning null, is not caught there.
        TA.appendChild(getElementFromDoc("PanCard", gv.getUserDetails().getPAN()));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));
        String normalRequest = formNormalRequest(fullyFormedDoc);
        String finalRequest = formFinalRequest(normalRequest);
        new VolleyCallBackRequest(finalRequest, normalRequest, this)
                .sendRequest(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Success is judged by length only: a four-character code goes on, a
                            // five-character one shows Message, and a code shorter than four
                            // matches neither branch, so nothing is shown.
                            if (responseCode.length() == 4) {
                                // The cast throws ClassCastException if Data is not a JSON array;
                                // the catch then only prints the trace and this screen stays open.
                                gv.setVcipData((JSONArray) object.get("Data"));
                                Intent intent = new Intent(VideoKYC.this, VCIPScheduleActivity.class);
                                intent.putExtra("Isselectslot", true);
                                startActivity(intent);
                                // finish() takes this screen off the back stack, so going back
                                // from scheduling skips it.
                                finish();
                            } else if (responseCode.length() > 4) {
                                pop.showAlertDialog(VideoKYC.this, getAppropriateLangText("oops"), object.getString("Message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("videoKyc");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }
}
