/*
 * Shows a two-tab pager of received and sent UPI collect requests, and approves or rejects a
 * received request once the user confirms it in a dialog. Approval fills the activity's
 * transaction fields, logs an "InsertRequest" record to the server, then calls collectApprove on
 * the UPI manager; rejection fills fewer fields and calls collectReject. Both register this
 * activity as the manager's listener, and results are handled in onSuccessResponse and
 * onFailureResponse by an int type. Success callbacks log an "UpdatePSPResponse" record from the
 * same fields, so those fields must keep the values of the latest approve or reject until its
 * callback runs.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Intent;
import android.util.Base64;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.BeneVpa;
import com.calbedor.upi.transport.model.Collect;
import com.calbedor.upi.transport.model.PendingReqVo;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UPIReceivedMoneyRequestsAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UPISentMoneyRequestsAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.fragment.UPIReceivedRequestFragment;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.fragment.UPISentRequestsFragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Listens to both request-list adapters and to the UPI manager; the fields below are shared
 * between the methods that build a request and the callbacks that handle its result.
 */
public class UPIPSPReceivedandSentRequests extends AgentBaseActivity implements UPIReceivedMoneyRequestsAdapter.ReceivedMoneyRequestListener, UPISentMoneyRequestsAdapter.SentMoneyRequestListener, OliveUpiEventListener {

    private TabLayout tabLayout;
    public ViewPager viewPager;
    ViewPagerAdapter adapter;

    private UPIReceivedMoneyRequestsAdapter mUPIReceivedMoneyRequestsAdapter;
    private UPISentMoneyRequestsAdapter mUPISentMoneyRequestsAdapter;
    ArrayList<Collect> pendingCollectRequests;
    /**
     * Holds the last submitted transaction. formPayRequestAndSubmit sets every one of these,
     * callCollectReject sets only transId and upiPspTransamount, and the success callbacks read
     * them all when writing the response log.
     */
    String purpose, refCategory, initMode, remarks, transType;
    String transId;
    String merchantVpa;
    String merchantID;
    String merchantSubId;
    String merchantChannelId;
    String mccCode;
    String refUrl;
    String upiPspTransamount;

    /**
     * Passed to the status page when a type 24 result carries code "00". Only
     * formPayRequestAndSubmit sets them, so until an approval they stay empty strings.
     */
    String receiverVpa = "";
    String receiverName = "";
    String amountReceived = "";

    /**
     * Receiver used for the Receiver_VPA log field. Approve and reject each build a new instance,
     * so no value from an earlier request is carried over.
     */
    BeneVpa benfvpa = new BeneVpa();

    /**
     * Looks up the tab strip and the pager. intializeEditableFields uses both, so this must run
     * before it.
     */
    @Override
    public void findViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabs_upi_request);
        viewPager = (ViewPager) findViewById(R.id.viewpager_upi_req_rec);
    }

    @Override
    public void intializeEditableFields() {
        // The adapter must be set before setupWithViewPager, because that call builds the tabs
        // from the adapter's page titles.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // Selecting a tab moves the pager to the tab's own position, so tab index and page index
        // stay equal. Reselecting a tab goes to processTabs.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        viewPager.setCurrentItem(1);
                        break;
                    case 2:
                        viewPager.setCurrentItem(2);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                processTabs(tab);
            }
        });
    }

    /**
     * Gets the fragment for the pager's current item through the adapter and casts it to the type
     * of the reselected tab: the received fragment at 0, the sent fragment at 1. The order comes
     * from setupViewPager. Other positions do nothing.
     */
    public void processTabs(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                UPIReceivedRequestFragment tsRequestHome = (UPIReceivedRequestFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                break;
            case 1:
                UPISentRequestsFragment tsRequestCancelled = (UPISentRequestsFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                break;
        }
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public String pageTitle() {
        // The title is looked up by key in the current language, like every user-facing text in
        // this activity.
        return getAppropriateLangText("upirequeststitle");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        // Layout must contain tabs_upi_request and viewpager_upi_req_rec for findViews.
        return R.layout.activity_u_p_i__p_s_p__receivedand_sent_requests;
    }

    @Override
    public void sentrequestlistener() {
    }

    /**
     * Asks for confirmation before any network call. Only the confirm button goes on to
     * callCollectReject; the cancel listener is null, so cancelling starts no action.
     */
    @Override
    public void rejectedrequestlistener(final PendingReqVo pendingReqVo) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("areYouSure"))
                .setContentText(getAppropriateLangText("sureToRejectCollect"))
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The confirm dialog is dismissed before callCollectReject shows its
                        // progress dialog.
                        sDialog.dismiss();
                        callCollectReject(pendingReqVo);
                    }
                });
        sweetAlertDialog.show();

    }

    /**
     * Same confirmation flow as rejection, but confirming leads to formPayRequestAndSubmit, which
     * builds and sends a payment for this request.
     */
    @Override
    public void approverequestlistener(final PendingReqVo pendingReqVo) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("areYouSure"))
                .setContentText(getAppropriateLangText("sureToApproveCollect"))
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        formPayRequestAndSubmit(pendingReqVo);
                    }
                });
        sweetAlertDialog.show();
    }


    /**
     * Rejects a received collect request. It sets only the fields needed to log the outcome, then
     * hands the request object to collectReject unchanged.
     */
    private void callCollectReject(PendingReqVo pendingReqVo) {
        // The reject result is logged with the values of this request, not a previous approval.
        transId = pendingReqVo.getTxnid();
        // Keeps the raw amount string here, while an approval passes the amount through formater
        // first.
        upiPspTransamount = pendingReqVo.getAmount();
        benfvpa = new BeneVpa();
        benfvpa.setName(pendingReqVo.getBeneName());
        benfvpa.setNickname(pendingReqVo.getBeneName());
        benfvpa.setVpa(pendingReqVo.getPayeeVpa());
        // Clearing requestLog means a response record logged after a reject has an empty
        // Request_Log, not the last approval's request body.
        requestLog = "";
        showProgressDialog(getAppropriateLangText("LOADING"));
        // The listener is set again on every call and before collectReject, so the result is
        // delivered to this instance.
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).collectReject(pendingReqVo);

    }

    /**
     * Failure path. Every branch hides the progress dialog, and no log record is written here.
     * Types 24 and 29 unpack a Result; any other type only closes the dialog.
     */
    @Override
    public void onFailureResponse(int type, Object obj) {
        // The session timeout check runs first; when it returns true, the dialog is hidden and
        // nothing else happens.
        if (checkSessionTimeOut(obj, this)) {
            hideProgressDialog();
            return;
        }

        // A type 24 failure can still carry code "00"; in that case it opens the success status
        // page with receiverVpa, receiverName and amountReceived.
        if (type == 24) {
            hideProgressDialog();
            Result<Object> result = new Result<Object>();
            try {
                result = (Result<Object>) obj;
                String resultCode = result.getCode();
                String rrn = (String) result.getData();
                String resultMessage = result.getResult();
                // A null code makes equalsIgnoreCase throw, which lands in the catch below with
                // the generic service-unavailable alert. The same catch handles obj not being a
                // Result or its data not being a String.
                if (resultCode.equalsIgnoreCase("00")) {
                    Intent intent = new Intent(UPIPSPReceivedandSentRequests.this, UPITransactionStatusPage.class);
                    intent.putExtra("receiverVpa", receiverVpa);
                    intent.putExtra("receiverName", receiverName);
                    intent.putExtra("amountReceived", amountReceived);
                    intent.putExtra("isSuccess", true);
                    startActivity(intent);

                } else {

                    pop.showErrorAlert(UPIPSPReceivedandSentRequests.this, getAppropriateLangText("oops"),
                            resultMessage);


                }
            } catch (Exception e) {
                pop.showErrorAlert(UPIPSPReceivedandSentRequests.this, getAppropriateLangText("oops"),
                        getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else if (type == 29) {
            hideProgressDialog();
            Result<Object> result = new Result<Object>();
            try {
                result = (Result<Object>) obj;
                String resultCode = result.getCode();
                String rrn = (String) result.getData();
                String resultMessage = result.getResult();
                if (resultCode.equalsIgnoreCase("00")) {

                    pop.showSuccessAlert(UPIPSPReceivedandSentRequests.this, getAppropriateLangText("success"),
                            resultMessage, false);
                } else {
                    pop.showErrorAlert(UPIPSPReceivedandSentRequests.this, getAppropriateLangText("oops"),
                            resultMessage);
                }
            } catch (Exception e) {
                pop.showErrorAlert(UPIPSPReceivedandSentRequests.this, getAppropriateLangText("oops"),
                        getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else {
            hideProgressDialog();
        }


    }

    /**
     * requestLog is set before each UPI call and responseLog is built in onSuccessResponse; both
     * hold Base64 text sent as Request_Log and Response_Log.
     */
    String requestLog, responseLog;

    /**
     * Success path mirrors onFailureResponse, but it also logs an UpdatePSPResponse record before
     * showing the outcome, for "00" and for every other code.
     */
    @Override
    public void onSuccessResponse(int type, Object obj) {
        if (checkSessionTimeOut(obj, this)) {
            hideProgressDialog();
            return;
        }

        if (type == 24) {
            hideProgressDialog();

            Result<Object> result = new Result<Object>();
            try {
                result = (Result<Object>) obj;
                String resultCode = result.getCode();
                // The Result's data is read as the RRN; if it is not a String, the cast throws and
                // the outer catch shows the generic alert.
                String rrn = (String) result.getData();
                String resultMessage = result.getResult();
                if (resultCode.equalsIgnoreCase("00")) {
                    try {

                        // Example: code "00" and RRN "123" give {"code":"00","RRN":"123"}, which
                        // is UTF-8 encoded and then Base64 encoded; Base64.DEFAULT adds a trailing
                        // newline. A null RRN is dropped by JSONObject.put, leaving {"code":"00"}.
                        JSONObject object = new JSONObject();
                        object.put("code", resultCode);
                        object.put("RRN", rrn);
                        responseLog = Base64.encodeToString(object.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                        // Logging errors are caught by the empty catch, so the user still reaches
                        // the status page when the log call fails.
                        generatePSPUPILogReq("UpdatePSPResponse", benfvpa, upiPspTransamount, remarks, merchantVpa, merchantID, merchantSubId, merchantChannelId, transType, mccCode, transId, refUrl, transId, refCategory, initMode, purpose, rrn, requestLog, responseLog);
                    } catch (Exception e) {

                    }

                    // The status page is opened in its own try, so a failure there shows the
                    // generic alert and does not affect the log call already sent.
                    try {
                        Intent intent = new Intent(UPIPSPReceivedandSentRequests.this, UPITransactionStatusPage.class);
                        intent.putExtra("receiverVpa", receiverVpa);
                        intent.putExtra("receiverName", receiverName);
                        intent.putExtra("amountReceived", amountReceived);
                        intent.putExtra("isSuccess", true);
                        startActivity(intent);

                    } catch (Exception e) {
                        pop.showErrorAlert(UPIPSPReceivedandSentRequests.this, getAppropriateLangText("oops"),
                                getAppropriateLangText("temporatilyServiceNotAvailable"));
                    }

                } else {

                    // Codes other than "00" are logged the same way, so the server record also
                    // holds failed outcomes with their code and RRN.
                    try {
                        JSONObject object = new JSONObject();
                        object.put("code", resultCode);
                        object.put("RRN", rrn);
                        responseLog = Base64.encodeToString(object.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                        generatePSPUPILogReq("UpdatePSPResponse", benfvpa, upiPspTransamount, remarks, merchantVpa, merchantID, merchantSubId, merchantChannelId, transType, mccCode, transId, refUrl, transId, refCategory, initMode, purpose, rrn, requestLog, responseLog);
                    } catch (Exception e) {

                    }
                    try {
                        pop.showErrorAlert(UPIPSPReceivedandSentRequests.this, getAppropriateLangText("oops"),
                                resultMessage);
                    } catch (Exception e) {
                        pop.showErrorAlert(UPIPSPReceivedandSentRequests.this, getAppropriateLangText("oops"),
                                getAppropriateLangText("temporatilyServiceNotAvailable"));
                    }
                }
            } catch (Exception e) {
                pop.showErrorAlert(UPIPSPReceivedandSentRequests.this, getAppropriateLangText("oops"),
                        getAppropriateLangText("temporatilyServiceNotAvailable"));
            }

        } else if (type == 29) {
            hideProgressDialog();
            Result<Object> result = new Result<Object>();
            try {
                result = (Result<Object>) obj;
                String resultCode = result.getCode();
                String rrn = (String) result.getData();
                String resultMessage = result.getResult();
                if (resultCode.equalsIgnoreCase("00")) {

                    try {
                        JSONObject object = new JSONObject();
                        object.put("code", resultCode);
                        object.put("RRN", rrn);
                        responseLog = Base64.encodeToString(object.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                        generatePSPUPILogReq("UpdatePSPResponse", benfvpa, upiPspTransamount, remarks, merchantVpa, merchantID, merchantSubId, merchantChannelId, transType, mccCode, transId, refUrl, transId, refCategory, initMode, purpose, rrn, requestLog, responseLog);
                    } catch (Exception e) {

                    }
                    {

                        try {
                            pop.showSuccessAlert(UPIPSPReceivedandSentRequests.this, getAppropriateLangText("success"),
                                    resultMessage, false);
                        } catch (Exception e) {
                            pop.showErrorAlert(UPIPSPReceivedandSentRequests.this, getAppropriateLangText("oops"),
                                    getAppropriateLangText("temporatilyServiceNotAvailable"));
                        }

                    }

                } else {

                    try {
                        JSONObject object = new JSONObject();
                        object.put("code", resultCode);
                        object.put("RRN", rrn);
                        responseLog = Base64.encodeToString(object.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                        generatePSPUPILogReq("UpdatePSPResponse", benfvpa, upiPspTransamount, remarks, merchantVpa, merchantID, merchantSubId, merchantChannelId, transType, mccCode, transId, refUrl, transId, refCategory, initMode, purpose, rrn, requestLog, responseLog);
                    } catch (Exception e) {

                    }
                    try {
                        pop.showErrorAlert(UPIPSPReceivedandSentRequests.this, getAppropriateLangText("oops"),
                                resultMessage);
                    } catch (Exception e) {
                        pop.showErrorAlert(UPIPSPReceivedandSentRequests.this, getAppropriateLangText("oops"),
                                getAppropriateLangText("temporatilyServiceNotAvailable"));
                    }
                }
            } catch (Exception e) {
                pop.showErrorAlert(UPIPSPReceivedandSentRequests.this, getAppropriateLangText("oops"),
                        getAppropriateLangText("temporatilyServiceNotAvailable"));
            }

        } else {
            hideProgressDialog();

        }

    }

    /**
     * Builds and submits the payment for an approved collect request. The order matters: the
     * fields are set first, then the request JSON is built from them, then requestLog is stored
     * and logged, and only then is the UPI call made, so the success callback can pair its
     * response with this request.
     */
    private void formPayRequestAndSubmit(PendingReqVo pendingReqVo) {
        transId = pendingReqVo.getTxnid();
        // The amount must parse as a double; otherwise parseDouble throws NumberFormatException,
        // nothing here catches it, and no log or UPI call is made. The same formatted value is
        // shown later as amountReceived.
        upiPspTransamount = formater.format(Double.parseDouble(pendingReqVo.getAmount()));

        initMode = "00";
        purpose = "00";
        refCategory = "00";
        remarks = "";
        remarks = pendingReqVo.getNotes();
        // Fixed merchant values for a person-to-person payment; the merchant VPA and refUrl are
        // sent as empty strings.
        merchantVpa = "";
        merchantID = "TWALLET";
        merchantSubId = "TWALLET";
        merchantChannelId = "TWALLET";
        mccCode = "1520";
        refUrl = "";
        transType = "P2P";
        refCategory = "00";
        initMode = "00";

        // The receiver fields feed the request JSON here and the status page opened after a "00"
        // result.
        receiverVpa = pendingReqVo.getPayeeVpa();
        receiverName = pendingReqVo.getBeneName();
        amountReceived = formater.format(Double.parseDouble(pendingReqVo.getAmount()));

        benfvpa = new BeneVpa();
        benfvpa.setName(pendingReqVo.getBeneName());
        benfvpa.setNickname(pendingReqVo.getBeneName());
        benfvpa.setVpa(pendingReqVo.getPayeeVpa());

        // A JSONException from any put is only printed; the partly filled object is still encoded
        // and logged.
        JSONObject object = new JSONObject();
        try {
            object.put("transId", transId);
            object.put("amount", upiPspTransamount);
            object.put("purpose", purpose);
            object.put("refCategory", refCategory);
            object.put("remarks", remarks);
            object.put("merchantVpa", merchantVpa);
            object.put("merchantID", merchantID);
            object.put("merchantSubId", merchantSubId);
            object.put("merchantChannelId", merchantChannelId);
            object.put("mccCode", mccCode);
            object.put("refUrl", refUrl);
            object.put("transType", transType);
            // The sender VPA comes from the selected UPI account, the same source
            // generatePSPUPILogReq and collectApprove use.
            object.put("senderVpa", gv.getSelectedUpiAccount().getVpa());
            object.put("senderName", gv.getUserName());
            object.put("receiverVpa", receiverVpa);
            object.put("receiverName", receiverName);
            object.put("receiverNickName", receiverName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Kept in a field because the success callback sends this request log again next to the
        // response log.
        requestLog = Base64.encodeToString(object.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        // Writes the insert record before the UPI call, with an empty RRN and an empty response
        // log.
        generatePSPUPILogReq("InsertRequest", benfvpa, upiPspTransamount, remarks, merchantVpa, merchantID, merchantSubId, merchantChannelId, transType, mccCode, transId, refUrl, transId, refCategory, initMode, purpose, "", requestLog, "");
        // An empty string is passed as rrn, and transId is also passed as the order id given to
        // collectApprove.
        callFTUsingVpa(benfvpa, upiPspTransamount, remarks, merchantVpa, merchantID, merchantSubId, merchantChannelId, transType, mccCode, transId, refUrl, transId, refCategory, initMode, purpose, "");
    }

    // Sends the PSP UPI request/response log to the server
    private void generatePSPUPILogReq(String statement, BeneVpa vpa, String amount, String remarks, String
            merchantVpa, String merchantID, String merchantSubId, String merchantChannelId, String checkCallBack
            , String mcccode, String orderId, String refUrl, String transType, String refCategory, String intiMode
            , String flowType, String rrn, String request, String response) {
        // Builds an XML request: getFullyFormedDoc supplies the document, and each field is added
        // as a child element made by getElementFromDoc.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "PSP_UPI");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        // Statement tells the server which record kind this is: "InsertRequest" before the payment
        // call, "UpdatePSPResponse" after a result.
        TA.appendChild(getElementFromDoc("Statement", statement));
        // TrxnType is the constant "P2P", whatever value the transType parameter holds.
        TA.appendChild(getElementFromDoc("TrxnType", "P2P"));
        TA.appendChild(getElementFromDoc("OrderID", orderId));
        TA.appendChild(getElementFromDoc("Amount", amount));
        // The sender is read again from the selected account, not from a parameter, so the insert
        // and update records agree only if the selection has not changed between them.
        TA.appendChild(getElementFromDoc("Sender_VPA", gv.getSelectedUpiAccount().getVpa()));
        TA.appendChild(getElementFromDoc("Sender_Name", gv.getUserName()));
        TA.appendChild(getElementFromDoc("Receiver_VPA", vpa.getVpa()));
        TA.appendChild(getElementFromDoc("Request_Log", request));
        TA.appendChild(getElementFromDoc("Response_Log", response));
        // Empty for insert records; for update records it holds the RRN taken from the Result.
        TA.appendChild(getElementFromDoc("UPI_RRN", rrn));
        TA.appendChild(getElementFromDoc("Platform", "2"));
        TA.appendChild(getElementFromDoc("GeoLocation", gv.getGeoLocation()));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));
        // The document is serialised first, then formFinalRequest derives the string that is sent;
        // ServerRequest receives both forms.
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        // The reply handler only parses the response and compares strings; it changes no field or
        // view, so logging runs apart from what the user sees, and parse errors are ignored.
        new ServerRequest(finalRequest, normalRequest, this, Boolean.FALSE).
                setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (responseCode.length() == 4 && !statement.equalsIgnoreCase("InsertRequest")) {
                                statement.equalsIgnoreCase("UpdatePSPResponse");
                            }
                        } catch (Exception e) {

                        }
                    }

                });
    }

    /**
     * The order of addFragment calls fixes the tab order, received at 0 and sent at 1, which
     * processTabs relies on for its casts.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new UPIReceivedRequestFragment(), getAppropriateLangText("receivedrequests"));
        adapter.addFragment(new UPISentRequestsFragment(), getAppropriateLangText("sentrequests"));
        viewPager.setAdapter(adapter);
    }

    /**
     * Shows the progress dialog, registers this activity as listener, then asks the UPI manager to
     * approve the collect from the selected account; the result comes back through
     * onSuccessResponse or onFailureResponse.
     */
    private void callFTUsingVpa(BeneVpa benfvpa, String transAmount, String transRemark,
                                String merchantVpa, String merchantID, String merchantSubId,
                                String merchantChannelId, String checkCallBack,
                                String mcccode, String orderId, String refUrl,
                                String transType, String refCategory, String intiMode,
                                String flowType, String rrn) {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).collectApprove(gv.getSelectedUpiAccount(),
                benfvpa, transAmount, transRemark, orderId, rrn,
                merchantVpa, merchantID, merchantSubId,
                merchantChannelId, checkCallBack);
    }

    /**
     * Pager adapter over a fixed list of fragments and their tab titles, built once in
     * setupViewPager.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Parallel lists: index i of each describes the same page, so addFragment appends to both
         * in one call.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instances given to addFragment; a position outside the list throws
            // IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: refresh all fragments when data set changed
            return -2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Read by setupWithViewPager to label each tab, so titles must be added in the same
            // order as their fragments.
            return mFragmentTitleList.get(position);
        }
    }
}
