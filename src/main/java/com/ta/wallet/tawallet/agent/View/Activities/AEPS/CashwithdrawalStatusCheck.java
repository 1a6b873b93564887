/*
 * Polls the status of one AEPS cash withdrawal, identified by the RRN passed in the starting
 * intent. activityLoaded reads the RRN and schedules statusPoller, which sends a
 * Get_AEPS_Trxn_StatusCheck request through ServerRequest every 90 seconds until a reply marks the
 * status final; tapping the status text sends the same request at once. statusResolved and
 * statusPoller are shared by the poller, the response listener and the lifecycle methods, which
 * cancel polling on pause and back and re-arm it on resume while unresolved. A final status shows
 * the withdrawn amount and redirects to AadhaarEnabledPaymentSystem.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AEPS;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AadhaarEnabledPaymentSystem;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class CashwithdrawalStatusCheck extends AgentBaseActivity {
    private CustomTextView headingText,transStatusText;
    private ProgressBar progressBar;
    CustomAppCompatButton checkStatementButton;
    Intent intent;
    /**
     * RRN read from the intent extra; every status request, polled or tapped, uses this value.
     */
    String rrn;

    Handler handler = new Handler();
    /**
     * Delay in milliseconds both before the first poll and between polls: 90000 ms is 90 seconds.
     */
    int pollIntervalMs = 90000;
    Runnable statusPoller;
    private CustomTextView instructionsText;

    int retryCount = 0;
    /**
     * Set true only by a final reply; the poller and onResume read it to decide whether to keep
     * polling.
     */
    boolean statusResolved = false;


    @Override
    public void activityLoaded() {
        // The RRN must be read before schedulePolling, because the poller sends it after the first
        // interval and each tap sends it at once.
        intent = getIntent();
        rrn = intent.getStringExtra("RRN");
        schedulePolling();
        transStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkTransactionStatus(rrn);
            }
        });
        // Opens the statement screen on top of this one without finishing it. onPause cancels
        // polling while that screen is shown, and onResume re-arms it afterwards if the status is
        // still unresolved.
        checkStatementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CashwithdrawalStatusCheck.this, CashWithdrawalStatement.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends one status request for rrnum with the elements Machine_Id, Mobile_num, Session_Id, RRN
     * and Date. The outcome is applied later in the listener, so a poll may fire again before an
     * earlier reply arrives.
     */
    public void checkTransactionStatus(String rrnum) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_AEPS_Trxn_StatusCheck");

        Element machineId = doc.createElement("Machine_Id");
        Text machineIdText = doc.createTextNode(gv.getMachineId());
        machineId.appendChild(machineIdText);
        TA.appendChild(machineId);

        Element MobileNumber = doc.createElement("Mobile_num");
        Text mobileNoText = doc.createTextNode(gv.getMobileNumber());
        MobileNumber.appendChild(mobileNoText);
        TA.appendChild(MobileNumber);

        Element SessionId = doc.createElement("Session_Id");
        Text SessionIdText = doc.createTextNode(gv.getSessionId());
        SessionId.appendChild(SessionIdText);
        TA.appendChild(SessionId);

        Element RRN = doc.createElement("RRN");
        Text RRNText = doc.createTextNode(rrnum);
        RRN.appendChild(RRNText);
        TA.appendChild(RRN);

        Element date = doc.createElement("Date");
        Text dateText = doc.createTextNode(gv.getCurrentDate());
        date.appendChild(dateText);
        TA.appendChild(date);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        ServerRequest SR = new ServerRequest(finalRequest, normalRequest,this,false);
        SR.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                JSONObject message = null;
                try {
                    message = new JSONObject(response);

                    // The length of responseCode decides the outcome. Exactly 4 characters means a final
                    // status: polling stops, the amount is shown, and the user is redirected. More
                    // than 4 means still pending: the message is shown and polling continues.
                    // Fewer than 4 does nothing.
                    if (responseCode.length() == 4) {
                        String msg = message.getString("Message");
                        statusResolved = true;
                        handler.removeCallbacks(statusPoller); // Stop polling
                        // optString gives an empty string when Trxn_Amount is missing, so the
                        // alert then reads "Cash Withdrawal Amount: " with nothing after it.
                        String TAmount = message.optString("Trxn_Amount");
                        String Abal = message.optString("Available Balance");
                        pop.showAlertWithRedirect(CashwithdrawalStatusCheck.this, getAppropriateLangText("Status"), "Cash Withdrawal Amount: " + TAmount, AadhaarEnabledPaymentSystem.class, false);

                    } else if (responseCode.length() > 4) {
                        // A pending reply keeps statusResolved false, so the next scheduled poll
                        // still runs.
                        statusResolved = false;
                        String msg = message.getString("Message");
                        pop.showInfoDialog(CashwithdrawalStatusCheck.this, getAppropriateLangText("Status"), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void findViews() {
        headingText = findViewById(R.id.textView5);
        transStatusText = findViewById(R.id.textTransStatus);
        progressBar = findViewById(R.id.progress_bar);
        instructionsText = findViewById(R.id.instructions);
        checkStatementButton = findViewById(R.id.btnCheckAepsBalStatement);
    }
    @Override
    public int getView() {
        return R.layout.aeps_transcheck;
    }
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }
    @Override
    public String pageTitle() {
        return "Transaction Status";
    }

    @Override
    public void intializeEditableFields() {
        instructionsText.setText(getAppropriateLangText("aepsBalNoteAfterTrans"));
        checkStatementButton.setText(getAppropriateLangText("cashwithdrawalreports"));
    }

    @Override
    public void onBackPressed() {
        // Polling is removed on back and on pause. It is restarted on resume while the status
        // is still pending; the manual tap can also check status.
        handler.removeCallbacks(statusPoller);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(statusPoller);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arming needs statusPoller to be non-null and the status unresolved. Removing first
        // keeps two copies of the poller from being queued, and the first poll after resume again
        // waits the full interval.
        if (statusPoller != null && !statusResolved) {
            handler.removeCallbacks(statusPoller);
            handler.postDelayed(statusPoller, pollIntervalMs);
        }
    }

    /**
     * Posts the poller once after pollIntervalMs. While unresolved, each run sends a request and
     * re-posts itself, so requests go out every interval whether or not earlier replies have
     * arrived; once resolved, a run hides the progress bar and does not re-post.
     */
    private void schedulePolling() {
        handler.postDelayed(statusPoller = new Runnable() {
            @Override
            public void run() {
                if (!statusResolved) {
                    checkTransactionStatus(rrn);
                    handler.postDelayed(this, pollIntervalMs);

                } else {
                    progressBar.setVisibility(View.GONE);
                    handler.removeCallbacks(statusPoller);
                }
            }
        }, pollIntervalMs);
    }
}
