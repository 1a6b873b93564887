/*
 * Lets the user choose a date for the video KYC call and sends it to the server as a new booking
 * or a change. intializeEditableFields reads the launching intent's flags and previous date.
 * activityLoaded wires the date-picker fragment and the submit button. The chosen date comes back
 * through populateSetDate, the ActivityCallbacks method. scheduleSlot posts the XML request, and
 * the length of the response code decides between moving on and showing an error alert.
 */
package com.ta.wallet.tawallet.agent.View.Activities.VCIPProcess;

import android.view.View;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.DateRangePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Picks the day of the video KYC call and books it (GetVCIPProcess, Statement Schedule, or
 * ReSchedule with the old date from "Dated"). After registration it ends at the login page,
 * otherwise at the dashboard.
 */
public class VCIPScheduleActivity extends AgentBaseActivity implements ActivityCallbacks {

    private CustomTextView infoText;
    private CustomEditText slotDateEdit;
    private CustomAppCompatButton submitButton;
    /**
     * Both flags are set once from the intent and read in scheduleSlot. isReSchedule picks the
     * Statement, and isFromRegistration picks the screen reached on success.
     */
    private boolean isReSchedule, isFromRegistration;
    /**
     * Stays empty when no Dated extra arrives, so a first booking sends an empty
     * RescheduledOldDate.
     */
    private String oldDate = "";

    @Override
    public int getView() {
        return R.layout.activity_vcip_schedule;
    }

    @Override
    public void findViews() {
        infoText = findViewById(R.id.activity_info);
        slotDateEdit = findViewById(R.id.etSlotDate);
        submitButton = findViewById(R.id.buttonSubmit);
    }

    @Override
    public void intializeEditableFields() {
        isReSchedule = getIntent().getBooleanExtra("IsReSchedule", false);
        isFromRegistration = getIntent().getBooleanExtra("IsFromRegistration", false);
        if (getIntent().getStringExtra("Dated") != null) {
            oldDate = getIntent().getStringExtra("Dated");
        }
        infoText.setText(getAppropriateLangText("selectVcipSlot"));
        slotDateEdit.setHint(getAppropriateLangText("selectDate"));
        submitButton.setText(getAppropriateLangText("submit"));
    }

    @Override
    public void activityLoaded() {
        // Making the field non-focusable keeps the keyboard closed, so the date can only come from
        // the picker through populateSetDate.
        slotDateEdit.setFocusable(false);
        slotDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DateRangePickerFragment().show(getSupportFragmentManager(), "DatePicker");
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows an error on the field itself, and nothing is sent.
                if (slotDateEdit.getText().toString().trim().isEmpty()) {
                    slotDateEdit.setError(getAppropriateLangText("selectDate"));
                } else {
                    scheduleSlot(slotDateEdit.getText().toString().trim());
                }
            }
        });
    }

    @Override
    public void populateSetDate(int year, int month, int day) {
        // The year is padded to four digits and the day and month to two, in yyyy-MM-dd order, so
        // month 3 and day 7 become 03 and 07. The month is written exactly as passed, so the
        // picker's value decides the number shown.
        slotDateEdit.setText(String.format("%04d-%02d-%02d", year, month, day));
    }

    private void scheduleSlot(String slotDate) {
        Document fullyFormedDoc = getFullyFormedDoc();
        TA.setAttribute("type", "GetVCIPProcess");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        // Statement chooses between a new booking and a change. The old date is sent in both
        // cases.
        TA.appendChild(getElementFromDoc("Statement", isReSchedule ? "ReSchedule" : "Schedule"));
        TA.appendChild(getElementFromDoc("VCIPSlot", slotDate));
        TA.appendChild(getElementFromDoc("RescheduledOldDate", oldDate));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));
        String normalRequest = formNormalRequest(fullyFormedDoc);
        String finalRequest = formFinalRequest(normalRequest);
        new VolleyCallBackRequest(finalRequest, normalRequest, this)
                .sendRequest(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // A 4-character response code counts as success and a longer one as
                            // failure. A shorter code does nothing, and processType is not
                            // consulted.
                            if (responseCode.length() == 4) {
                                showToast(object.getString("Message"));
                                if (isFromRegistration) {
                                    // From registration, LoginScreen becomes the root activity;
                                    // otherwise the user returns to the dashboard.
                                    launchAsRootActivity(LoginScreen.class);
                                } else {
                                    gotoDashBoard();
                                }
                            } else if (responseCode.length() > 4) {
                                pop.showAlertDialog(VCIPScheduleActivity.this, getAppropriateLangText("oops"), object.getString("Message"));
                            }
                        } catch (Exception e) {
                            // A parse failure is only printed, and the user sees no message.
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
