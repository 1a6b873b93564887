/*
 * Polls the server for the status of an AEPS cash-deposit transaction identified by the RRN extra
 * until a reply marks it resolved. schedulePolling posts a Runnable that calls
 * checkTransactionStatus every 15 seconds, starting one interval after load, and tapping the
 * status text checks at once. Each check builds an XML request and handles the JSON reply in a
 * listener. On success the listener sets statusResolved, cancels the pending poll and navigates to
 * AadhaarEnabledPaymentSystem showing the balance. Pause and back cancel the pending poll, and
 * resume reposts it while statusResolved is still false.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AEPS;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AadhaarEnabledPaymentSystem;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CashDepositStatusCheck extends AgentBaseActivity {
    private CustomTextView statusTitle;
    private CustomTextView statusText;

    private ProgressBar progressBar;

    Intent intent;
    /**
     * Read once in activityLoaded; every poll and every tap use this same value.
     */
    String rrn;
    Handler handler = new Handler();
    Runnable pollRunnable;

    /**
     * Delay in milliseconds both before the first poll and between later polls.
     */
    int pollIntervalMs = 15000;

    /**
     * Set to true only by a 4-character responseCode and set back to false by a longer one; once
     * true, the Runnable and onResume stop rescheduling.
     */
    boolean statusResolved = false;

    @Override
    public void activityLoaded()
    {
        intent=getIntent();
        rrn=intent.getStringExtra("RRN");

        // The first automatic check runs after one full interval, not at load.
        schedulePolling();

        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkTransactionStatus(rrn);
            }
        });
    }


    /**
     * Appends Machine_Id, Mobile_num, Session_Id, RRN and Date in that order under the request
     * type Get_AEPS_Trxn_StatusCheck; the reply is handled in the listener set below.
     */
    public void  checkTransactionStatus(String rrn){


        Document doc = getFullyFormedDoc();


        TA.setAttribute("type", "Get_AEPS_Trxn_StatusCheck");

        Element  machine_Id = doc.createElement("Machine_Id");
        machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_Id);

        Element  mobile_num = doc.createElement("Mobile_num");
        mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);

        Element  session_Id = doc.createElement("Session_Id");
        session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_Id);

        Element  rRN = doc.createElement("RRN");
        rRN.appendChild(doc.createTextNode(rrn));
        TA.appendChild(rRN);

        Element  date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(date);

        // Both the plain XML string and the form returned by formFinalRequest are given to the
        // request object.
        final String normalRequest = formNormalRequest(doc);

        String finalRequest = formFinalRequest(normalRequest);



        VolleyCallBackRequest requestObj = new VolleyCallBackRequest(finalRequest, normalRequest, CashDepositStatusCheck.this);
        requestObj.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                String Message = null, getbalance = null;
                try {
                    final JSONObject jsonobject = new JSONObject(response);
                    // A 4-character responseCode is treated as success: polling stops and the screen
                    // navigates away with the balance. A longer responseCode shows the message and polling
                    // continues. Shorter ones are ignored.
                    if (responseCode.length() == 4) {

                      Message = jsonobject.getString("Message");
                      statusResolved = true;
                      handler.removeCallbacks(pollRunnable);
                      // A missing "Available Balance" reads as empty, so the message still shows.
                      getbalance=jsonobject.optString("Available Balance");
                      pop.showMessageAndNavigate(CashDepositStatusCheck.this,getAppropriateLangText("message"),"Cash Deposit: "+getbalance,AadhaarEnabledPaymentSystem.class,false);
                    } else if (responseCode.length() > 4) {
                        statusResolved = false;

                        Message = jsonobject.getString("Message");


                        pop.showMessage(CashDepositStatusCheck.this,getAppropriateLangText("oops"), Message);
                    }

                } catch (Exception e) {
                    // A reply that is not JSON or lacks Message is only logged; statusResolved is
                    // not set to true, so polling goes on.
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void findViews()
    {
        statusTitle = (CustomTextView) findViewById(R.id.textView5);
        statusText= (CustomTextView) findViewById(R.id.textTransStatus);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    public void intializeEditableFields() {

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
    public void onBackPressed() {
        // Stop the polling when exiting the activity
        handler.removeCallbacks(pollRunnable);
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        // Stop the polling when the activity is paused
        handler.removeCallbacks(pollRunnable);
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Restart the polling when the activity resumes
        if (pollRunnable != null && !statusResolved) {
            handler.removeCallbacks(pollRunnable);
            handler.postDelayed(pollRunnable, pollIntervalMs);
        }
    }

    private void schedulePolling() {
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // The next poll is posted right after a check is issued, without waiting for its
                // reply; a success reply then cancels that pending poll through removeCallbacks.
                if (!statusResolved) {
                    // Call the method to check the transaction status
                    checkTransactionStatus(rrn);

                    // Schedule the next poll after the specified interval
                    handler.postDelayed(this, pollIntervalMs);
                } else {
                    // Stop the handler when the status is resolved
                    handler.removeCallbacks(pollRunnable);
                }
            }
        };

        // Start the initial poll
        handler.postDelayed(pollRunnable, pollIntervalMs);
    }



}
