/*
 * Polls a status check for one AEPS transaction, identified by the "RRN" intent extra, and reports
 * the outcome. activityLoaded arms a Handler runnable that first fires 30 s later and re-posts
 * itself every 30 s while transactionDone is false. Tapping the status text runs the same check at
 * once. Each check builds an XML request whose response listener either sets transactionDone and
 * drops the queued run, or shows the server message and leaves polling going. onPause and
 * onBackPressed remove the queued run and onResume re-posts it, so polling continues only while
 * the screen is in front.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AEPS.AepsBalanceEnquiryReport;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AepsTransStatus extends AgentBaseActivity {
    private CustomTextView titleView;
    private CustomTextView instructionsView;
    private CustomTextView transStatusView;
    private ProgressBar progressBar;
    CustomAppCompatButton checkBalanceButton;
    Intent intent;
    String rrn;
    Handler handler = new Handler();
    Runnable pollRunnable;
    /**
     * 30 * 1000 = 30000 ms; this one value is used for the first post, each re-post and the post
     * in onResume.
     */
    int pollIntervalMs = 30 * 1000;
    /**
     * Set true only by a four-character response code; once true, onResume stops re-posting and
     * the runnable stops rescheduling.
     */
    boolean transactionDone = false;

    @Override
    public void activityLoaded() {
        intent = getIntent();
        // Read once here and reused by every later check, whether polled or tapped.
        rrn = intent.getStringExtra("RRN");

        // No check runs right away; the first one comes only after pollIntervalMs.
        scheduleStatusPolling();

        transStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual check outside the schedule; it does not move the time of the next
                // queued poll.
                checkTransactionStatus(rrn);
            }
        });

        checkBalanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent balReport = new Intent(AepsTransStatus.this,AepsBalanceEnquiryReport.class);
                startActivity(balReport);
            }
        });
    }

    public void checkTransactionStatus(String rrn)
    {
        Document doc= getFullyFormedDoc();
        // Child elements are appended in this order, which sets their order in the request body.
        TA.setAttribute("type","Get_AEPS_Trxn_StatusCheck");
        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getSentMobileNumber()));
        TA.appendChild(machineId);

        Element mobile = doc.createElement("Mobile_num");
        mobile.appendChild(doc.createTextNode(gv.getAgentRegNo()));
        TA.appendChild(mobile);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getAgentId()));
        TA.appendChild(sessionId);

        Element agentRrn = doc.createElement("RRN");
        agentRrn.appendChild(doc.createTextNode(rrn));
        TA.appendChild(agentRrn);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        // Both the plain request and the final form built from it go to ServerRequest; the reply
        // comes back through the listener set below.
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        final ServerRequest req = new ServerRequest(finalRequest,normalRequest,this,false);
        req.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode,int processType)
            {
                try
                {
                    JSONObject jsonObj = new JSONObject(response);
                    // Only the length of responseCode picks the branch. Four characters ends polling
                    // and shows the balance. A longer responseCode shows the message and lets polling
                    // continue. A shorter one does nothing.
                    if(responseCode.length()==4)
                    {
                        // getString throws when "Message" is missing, so the catch below skips the
                        // stop-and-show steps and polling carries on.
                        jsonObj.getString("Message");
                        transactionDone = true;
                        // Removes the already-queued next run, so no further scheduled check
                        // follows a success.
                        handler.removeCallbacks(pollRunnable);
                        // optString yields an empty string when the key is absent, so the alert
                        // would then read "Available Balance: " with nothing after it.
                        String availBal = jsonObj.optString("Available Balance");
                        pop.showAlertAndNavigate(AepsTransStatus.this, getAppropriateLangText("Status"), "Available Balance: "+availBal, AadhaarEnabledPaymentSystem.class,false);
                    }
                    else if(responseCode.length()>4)
                    {
                        // Leaves the queued poll in place, so the next run, up to 30 s later,
                        // repeats the check.
                        transactionDone = false;
                        String message = jsonObj.getString("Message");
                        pop.showAlertDialog(AepsTransStatus.this, getAppropriateLangText("Status"), message+"\n");
                    }
                }
                catch (Exception e)
                {
                    // Parse failures, including a non-JSON response, are only logged, and the
                    // polling state is left as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getView() {
        return R.layout.aeps_transcheck;
    }

    @Override
    public String pageTitle() {
        return "Transaction Status";
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        titleView = (CustomTextView)findViewById(R.id.textView5);
        transStatusView = (CustomTextView) findViewById(R.id.textTransStatus);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        instructionsView = (CustomTextView)findViewById(R.id.instructions);
        checkBalanceButton = (CustomAppCompatButton)findViewById(R.id.btnCheckAepsBalStatement);
    }

    @Override
    public void intializeEditableFields() {
        instructionsView.setText(getAppropriateLangText("aepsBalNoteAfterTrans"));
        checkBalanceButton.setText(getAppropriateLangText("aepsbalancereport"));
    }

    @Override
    public void onBackPressed() {
        handler.removeCallbacks(pollRunnable);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(pollRunnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pollRunnable is null until activityLoaded arms it. Removing before posting keeps a
        // single queued copy if a run is still pending.
        if (pollRunnable != null && !transactionDone) {
            handler.removeCallbacks(pollRunnable);
            handler.postDelayed(pollRunnable, pollIntervalMs);
        }
    }

    private void scheduleStatusPolling() {
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // Tested when the run fires, so a success that arrived between posts ends the loop
                // here.
                if (!transactionDone) {
                    checkTransactionStatus(rrn);
                    // Reschedule the next call
                    handler.postDelayed(this, pollIntervalMs);
                } else {
                    // No reschedule happens on this branch; it only hides the progress bar.
                    progressBar.setVisibility(View.GONE);
                    handler.removeCallbacks(pollRunnable);
                }
            }
        };
        handler.postDelayed(pollRunnable, pollIntervalMs);
    }
}
