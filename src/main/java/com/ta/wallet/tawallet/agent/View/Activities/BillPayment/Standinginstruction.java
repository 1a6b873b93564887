/*
 * Shows the agent's electricity bill autopay and reminder records in a list and lets the user
 * switch one of them off. Loading runs through fetchStandingInstructions, which builds an XML
 * request with Statement "Get"; the JSON reply's Data array is parsed with Gson into
 * autopayRequests and handed to StandardInstructionAdapter. The adapter's click callbacks read the
 * tapped record, set the flag fields, copy the record's details into shared fields through
 * populateFields and open a confirmation dialog. Only on confirm does disableReminder or
 * disableAutoPay send an "Update" request, whose reply replaces the list and shows a success
 * dialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequestNew;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter.StandardInstructionAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.AutopayRequests;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements the adapter's click interfaces so row actions call back here. Each callback uses its
 * position argument as an index into autopayRequests, so the adapter must be built from the same
 * list instance that this activity holds.
 */
public class Standinginstruction extends AgentBaseActivity implements StandardInstructionAdapter.OnDisableSIClickListener , StandardInstructionAdapter.OnDisableReminderClickListener, StandardInstructionAdapter.OnRepeatClickListener{
    /**
     * Card made visible, together with the RecyclerView, once a fetch returns a non-empty Data
     * array.
     */
    @BindView(R.id.lla)
    CardView lla;
    /**
     * Hidden when a fetch returns records.
     */
    @BindView(R.id.tvnodata)
    TextView tvnodata;
    /**
     * Snapshot of the tapped record's states, used only by the reminder path in
     * onDisableReminderClick.
     */
    boolean reminder, isActive, autoPay;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Hidden alongside tvnodata when records arrive.
     */
    @BindView(R.id.tvlla)
    CardView tvlla;
    /**
     * Snapshot of the tapped record's states, used only by the autopay path in onDisableSIClick.
     */
    boolean activeState, reminderState, autoPayState;
    /**
     * Reassigned wholesale to the parsed Data array by every successful reply, both from the fetch
     * and from the two disable requests, never appended to.
     */
    ArrayList<AutopayRequests> autopayRequests = new ArrayList<>();
    /**
     * Shared request fields, written by the click callbacks and populateFields and then passed as
     * arguments to the confirm methods. Because they are fields, a flag that no branch sets on a
     * click keeps the value left by an earlier click.
     */
    String requestId="", billType="", action="", toMobileNumber="", description="", scNo="", ero="", district="",
            spKey="", type="", prepaid="", reminderFlag="", autoPayFlag="", consentFlag="", remarks="";
    Fragment fragment = null;
    /**
     * Copies the record's identifying details into the request fields and stores the passed flags
     * and action. The callbacks pass the fields themselves as flag arguments, so those assignments
     * keep the values just chosen; remarks is cleared on every call.
     */
    private void populateFields(AutopayRequests list, String billType, String reminderFlag, String autoPayFlag, String consentFlag, String action){
        this.requestId = list.getRequestID();
        this.billType = billType;
        this.toMobileNumber = list.getTO_MOBILE_NUMBER();
        this.description = list.getDescription();
        this.scNo = list.getSCNO();
        this.ero = list.getERO();
        this.district= list.getDISTRICT();
        this.spKey = list.getSPKEY();
        this.type = list.getType();
        this.prepaid = list.getPrepaid();;
        this.reminderFlag = reminderFlag;
        this.autoPayFlag = autoPayFlag;
        this.consentFlag = consentFlag;
        this.action = action;
        this.remarks = "";
    }

    /**
     * Prepares a reminder switch-off for the tapped row. The flag choice keeps autoPayFlag in step
     * with the record's current autopay state, for example active, reminder on and autopay off
     * gives reminder "1", autopay "0", consent "0".
     */
    @Override
    public void onDisableReminderClick(int position) {

        try {
            AutopayRequests list = autopayRequests.get(position);
            // Bill type is fixed, so every request from this screen is labelled as an electricity
            // bill.
            billType = "Electricity";
            isActive = list.getIsActive();
            reminder = list.getReminder();
            autoPay = list.getAutoPay();
            action = "Update";
            // Only active records with the reminder on match a branch; any other combination
            // leaves the three flags as they were.
            if(isActive && reminder && autoPay){
                reminderFlag = "1";
                autoPayFlag = "1";
                consentFlag = "0";
            } else if (isActive && reminder && !autoPay){
                reminderFlag = "1";
                autoPayFlag = "0";
                consentFlag = "0";
            }
            populateFields(list, billType, reminderFlag, autoPayFlag, consentFlag, "Update");
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // The fields are passed by value here, so the dialog's confirm action keeps these values
        // even if another row is tapped before it is confirmed.
        confirmDisableReminder(action, requestId, billType, toMobileNumber, description, scNo, ero, district, spKey, type,
                prepaid, reminderFlag, autoPayFlag, consentFlag);
    }

    /**
     * Prepares an autopay switch-off for the tapped row. autoPayFlag is always "0" in a matched
     * branch, while consentFlag follows the record's reminder state: active, reminder on and
     * autopay on gives "1","0","1"; active, reminder off and autopay on gives "1","0","0".
     */
    @Override
    public void onDisableSIClick(int position) {

        try {
            AutopayRequests list = autopayRequests.get(position);
             billType = "Electricity";
             activeState = list.getIsActive();
             reminderState = list.getReminder();
             autoPayState = list.getAutoPay();
            action = "Update";

            // Records without autopay on, or inactive ones, match neither branch and keep the
            // previous flag values.
            if (activeState && reminderState && autoPayState){
                reminderFlag = "1";
                autoPayFlag = "0"; //removing Auto Pay
                consentFlag = "1";
            } else if (activeState && !reminderState && autoPayState ){
                reminderFlag = "1";
                autoPayFlag = "0"; //removing Auto Pay
                consentFlag = "0";
            }
            populateFields(list, billType, reminderFlag, autoPayFlag, consentFlag, "Update");
        }
        catch (Exception e){
            e.printStackTrace();
        }

        confirmDisableAutoPay(action, requestId, billType, toMobileNumber, description, scNo, ero, district, spKey, type,
                prepaid, reminderFlag, autoPayFlag, consentFlag);
    }


    /**
     * Requests every autopay and reminder record for the logged-in agent and fills the list from
     * the reply. The XML carries session identity plus Statement "Get" and leaves the
     * record-specific elements empty, since no single record is targeted.
     */
    public void fetchStandingInstructions() {
        final Document doc = getFullyFormedDoc();

        // TA is the element every child below is appended to; the "type" attribute names the
        // request kind shared by the fetch and both disable calls.
        TA.setAttribute("type", "AutoPay_Reminders_Request");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNum()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode("Get"));
        TA.appendChild(Statement);

        // Record-specific elements are sent empty but still present, so the request has the same
        // element set and order as the "Update" requests below.
        Element RequestID = doc.createElement("RequestID");
        RequestID.appendChild(doc.createTextNode(""));
        TA.appendChild(RequestID);

        Element TransactionType = doc.createElement("TransactionType");
        TransactionType.appendChild(doc.createTextNode(""));
        TA.appendChild(TransactionType);

        Element TO_MOBILE_NUMBER = doc.createElement("TO_MOBILE_NUMBER");
        TO_MOBILE_NUMBER.appendChild(doc.createTextNode(""));
        TA.appendChild(TO_MOBILE_NUMBER);

        Element Description = doc.createElement("Description");
        Description.appendChild(doc.createTextNode(""));
        TA.appendChild(Description);

        Element IPOptional1 = doc.createElement("IPOptional1");
        IPOptional1.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional1);


        Element IPOptional2 = doc.createElement("IPOptional2");
        IPOptional2.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional2);


        Element IPOptional3 = doc.createElement("IPOptional3");
        IPOptional3.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional3);


        Element IPOptional4 = doc.createElement("IPOptional4");
        IPOptional4.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional4);


        Element IPOptional5 = doc.createElement("IPOptional5");
        IPOptional5.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional5);


        Element IPOptional6 = doc.createElement("IPOptional6");
        IPOptional6.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional6);


        Element IPOptional7 = doc.createElement("IPOptional7");
        IPOptional7.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional7);


        Element SCNO = doc.createElement("SCNO");
        SCNO.appendChild(doc.createTextNode(""));
        TA.appendChild(SCNO);

        Element ERO = doc.createElement("ERO");
        ERO.appendChild(doc.createTextNode(""));
        TA.appendChild(ERO);

        Element DISTRICT = doc.createElement("DISTRICT");
        DISTRICT.appendChild(doc.createTextNode(""));
        TA.appendChild(DISTRICT);

        Element SPKEY = doc.createElement("SPKEY");
        SPKEY.appendChild(doc.createTextNode(""));
        TA.appendChild(SPKEY);

        Element AutoPay_Type = doc.createElement("Type");
        AutoPay_Type.appendChild(doc.createTextNode(""));
        TA.appendChild(AutoPay_Type);


        Element Prepaid = doc.createElement("Prepaid");
        Prepaid.appendChild(doc.createTextNode(""));
        TA.appendChild(Prepaid);


        Element Consent = doc.createElement("Consent");
        Consent.appendChild(doc.createTextNode(""));
        TA.appendChild(Consent);

        Element TransactionAmountlimit = doc.createElement("TransactionAmountlimit");
        TransactionAmountlimit.appendChild(doc.createTextNode(""));
        TA.appendChild(TransactionAmountlimit);


        Element isActive = doc.createElement("IsActive");
        isActive.appendChild(doc.createTextNode(""));
        TA.appendChild(isActive);


        Element Reminder = doc.createElement("Reminder");
        Reminder.appendChild(doc.createTextNode(""));
        TA.appendChild(Reminder);

        Element AutoPay = doc.createElement("AutoPay");
        AutoPay.appendChild(doc.createTextNode(""));
        TA.appendChild(AutoPay);


        // Of the trailing elements, only Email and Date carry values from gv.
        Element Email = doc.createElement("Email");
        Email.appendChild(doc.createTextNode(gv.getEmail()));
        TA.appendChild(Email);


        Element ServiceProvider = doc.createElement("ServiceProvider");
        ServiceProvider.appendChild(doc.createTextNode(""));
        TA.appendChild(ServiceProvider);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        // The plain XML string is formed first and then passed to formFinalRequest; both strings
        // go to the request object.
        String Request = formNormalRequest(doc);
        String encRequest = formFinalRequest(Request);
        VolleyCallBackRequest req = new VolleyCallBackRequest(encRequest, Request, Standinginstruction.this);
        // The reply arrives in processFinalResponse; every failure inside is caught and printed,
        // so a bad reply leaves the screen as it was.
        req.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // serializeNulls affects only Gson output, so it does not change how the reply
                    // is parsed below.
                    gsonBuilder.serializeNulls();
                    Gson gson;

                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray throws when Data is missing or not an array, which the outer
                    // catch swallows; the null check after it never sees null.
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    if (jsonArray != null && jsonArray.length() > 0) {

                        // Swap the placeholder views for the list before parsing, so the list area
                        // shows even if parsing then fails.
                        tvlla.setVisibility(View.GONE);
                        tvnodata.setVisibility(View.GONE);
                        lla.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);

                        boolean flag = true;
                        try {
                            gson = gsonBuilder.create();

                            Type listType = new TypeToken<ArrayList<AutopayRequests>>() {
                            }.getType();

                            // Replaces the list the callbacks index into with the parsed records.
                            autopayRequests = gson.fromJson(jsonArray.toString(), listType);

                            // The three conditions together mean "autopay or reminder is on". flag
                            // stays true only when every record has both off; for example records
                            // with (autopay off, reminder off) and (off, on) set flag false at the
                            // second one and stop the scan.
                            for (int i = 0; i < autopayRequests.size(); i++) {
                                if ((autopayRequests.get(i).getAutoPay() && !autopayRequests.get(i).getReminder())
                                        || (!autopayRequests.get(i).getAutoPay() && autopayRequests.get(i).getReminder())
                                        || (autopayRequests.get(i).getAutoPay() && autopayRequests.get(i).getReminder())) {
                                    flag = false;
                                    break;
                                }
                            } if (flag) {
                                StandardInstructionAdapter adapter = new StandardInstructionAdapter(autopayRequests, Standinginstruction.this);
                                recyclerView.setLayoutManager(new LinearLayoutManager(Standinginstruction.this));
                                recyclerView.setAdapter(adapter);
                                showNoListFound();
                            } else {
                                StandardInstructionAdapter adapter = new StandardInstructionAdapter(autopayRequests, Standinginstruction.this);
                                recyclerView.setLayoutManager(new LinearLayoutManager(Standinginstruction.this));
                                recyclerView.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An empty Data array shows an error dialog and navigates to MainActivity.
                        pop.showErrorDialogAndNavigate(Standinginstruction.this, getAppropriateLangText("oops"), getAppropriateLangText("nosilistfound"),
                                MainActivity.class, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sends an "Update" for one record to switch its reminder off. Parameters shadow the fields of
     * the same names, so the values captured by the confirmation dialog are used, not the current
     * fields. Identity details come from the record, and the Consent element carries a sentence
     * naming the SCNo.
     */
    public void disableReminder(String action, String requestId, String billType, String toMobileNumber, String description, String scNo,
                                String ero, String district, String spKey, String type, String prepaid, String reminderFlag,
                                String autoPayFlag, String consentFlag) {
        final Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "AutoPay_Reminders_Request");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNum()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = doc.createElement("Statement");
        // action is "Update" when reached from the click callbacks, which the server-side
        // Statement element receives.
        Statement.appendChild(doc.createTextNode(action));
        TA.appendChild(Statement);

        Element RequestID = doc.createElement("RequestID");
        // String.valueOf turns a null requestId into the text "null" instead of passing null to
        // createTextNode.
        RequestID.appendChild(doc.createTextNode(String.valueOf(requestId)));
        TA.appendChild(RequestID);

        Element TransactionType = doc.createElement("TransactionType");
        TransactionType.appendChild(doc.createTextNode(billType));
        TA.appendChild(TransactionType);

        Element TO_MOBILE_NUMBER = doc.createElement("TO_MOBILE_NUMBER");
        TO_MOBILE_NUMBER.appendChild(doc.createTextNode(toMobileNumber));
        TA.appendChild(TO_MOBILE_NUMBER);

        Element Description = doc.createElement("Description");
        Description.appendChild(doc.createTextNode(description));
        TA.appendChild(Description);

        Element IPOptional1 = doc.createElement("IPOptional1");
        IPOptional1.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional1);


        Element IPOptional2 = doc.createElement("IPOptional2");
        IPOptional2.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional2);


        Element IPOptional3 = doc.createElement("IPOptional3");
        IPOptional3.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional3);


        Element IPOptional4 = doc.createElement("IPOptional4");
        IPOptional4.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional4);


        Element IPOptional5 = doc.createElement("IPOptional5");
        IPOptional5.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional5);


        Element IPOptional6 = doc.createElement("IPOptional6");
        IPOptional6.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional6);


        Element IPOptional7 = doc.createElement("IPOptional7");
        IPOptional7.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional7);


        Element SCNO = doc.createElement("SCNO");
        SCNO.appendChild(doc.createTextNode(scNo));
        TA.appendChild(SCNO);

        Element ERO = doc.createElement("ERO");
        ERO.appendChild(doc.createTextNode(ero));
        TA.appendChild(ERO);

        Element DISTRICT = doc.createElement("DISTRICT");
        DISTRICT.appendChild(doc.createTextNode(district));
        TA.appendChild(DISTRICT);

        Element SPKEY = doc.createElement("SPKEY");
        SPKEY.appendChild(doc.createTextNode(spKey));
        TA.appendChild(SPKEY);

        Element AutoPay_Type = doc.createElement("Type");
        AutoPay_Type.appendChild(doc.createTextNode(type));
        TA.appendChild(AutoPay_Type);


        Element Prepaid = doc.createElement("Prepaid");
        // prepaid is already a String, so valueOf here only matters for null, as with requestId.
        Prepaid.appendChild(doc.createTextNode(String.valueOf(prepaid)));
        TA.appendChild(Prepaid);


        Element Consent = doc.createElement("Consent");
        Consent.appendChild(doc.createTextNode("The Reminder settings for the electricity bill of SCNo:" + scNo + "is disabled"));
        TA.appendChild(Consent);

        Element TransactionAmountlimit = doc.createElement("TransactionAmountlimit");
        TransactionAmountlimit.appendChild(doc.createTextNode(""));
        TA.appendChild(TransactionAmountlimit);


        Element isActive = doc.createElement("IsActive");
        isActive.appendChild(doc.createTextNode(reminderFlag));
        TA.appendChild(isActive);


        Element Reminder = doc.createElement("Reminder");
        Reminder.appendChild(doc.createTextNode(consentFlag));
        TA.appendChild(Reminder);

        Element AutoPay = doc.createElement("AutoPay");
        AutoPay.appendChild(doc.createTextNode(autoPayFlag));
        TA.appendChild(AutoPay);


        Element Email = doc.createElement("Email");
        Email.appendChild(doc.createTextNode(gv.getEmail()));
        TA.appendChild(Email);


        Element ServiceProvider = doc.createElement("ServiceProvider");
        ServiceProvider.appendChild(doc.createTextNode(""));
        TA.appendChild(ServiceProvider);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        String Request = formNormalRequest(doc);
        String encRequest = formFinalRequest(Request);
        // Unlike the fetch, this request object is given the progress bar view id and a
        // "service_provider" key.
        VolleyCallBackRequestNew req = new VolleyCallBackRequestNew(encRequest, Request, Standinginstruction.this, R.id.progressBar, "service_provider");
        req.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.serializeNulls();

                    JSONObject jsonObject = new JSONObject(response);
                    // A missing Data key throws here and is caught below without any dialog.
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    // This branch runs only when the Data array is not empty
                    if(jsonArray.length()>0) {
                        try {
                            Type listType = new TypeToken<ArrayList<AutopayRequests>>() {
                            }.getType();
                            Gson gson = new Gson();

                            // A plain Gson is used for parsing; the builder above is configured
                            // but not used for this reply.
                            autopayRequests = gson.fromJson(jsonArray.toString(), listType);

                            // The reply's records replace the list and a new adapter is attached,
                            // so the positions used by later clicks refer to the refreshed
                            // records.
                            StandardInstructionAdapter adapter = new StandardInstructionAdapter(autopayRequests, Standinginstruction.this);
                            recyclerView.setLayoutManager(new LinearLayoutManager(Standinginstruction.this));
                            recyclerView.setAdapter(adapter);
                            recyclerView.setAdapter(adapter);
                            // The success dialog navigates to this same activity class, reopening
                            // the list screen.
                            pop.showSuccessDialogAndNavigate(Standinginstruction.this, getAppropriateLangText("success"), "Reminder is Disabled Successfully", Standinginstruction.class, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else{
                        // An empty Data array is treated as a refusal; its Message text is shown
                        // as the error. getString throws if Message is absent, and that is caught
                        // below.
                        String message = jsonObject.getString("Message");
                        pop.showErrorDialog(Standinginstruction.this, getAppropriateLangText("oops"), message );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same request and reply handling as disableReminder, for switching autopay off: the element
     * set and order match, and only the Consent sentence and the success message differ. It is
     * reached only through the confirm button of confirmDisableAutoPay.
     */
    public void disableAutoPay(String action, String requestId, String billType, String toMobileNumber, String description, String scNo,
                               String ero, String district, String spKey, String type, String prepaid, String reminderFlag, String autoPayFlag,
                               String consentFlag) {
        final Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "AutoPay_Reminders_Request");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNum()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode(action));
        TA.appendChild(Statement);

        Element RequestID = doc.createElement("RequestID");
        RequestID.appendChild(doc.createTextNode(String.valueOf(requestId)));
        TA.appendChild(RequestID);

        Element TransactionType = doc.createElement("TransactionType");
        TransactionType.appendChild(doc.createTextNode(billType));
        TA.appendChild(TransactionType);

        Element TO_MOBILE_NUMBER = doc.createElement("TO_MOBILE_NUMBER");
        TO_MOBILE_NUMBER.appendChild(doc.createTextNode(toMobileNumber));
        TA.appendChild(TO_MOBILE_NUMBER);

        Element Description = doc.createElement("Description");
        Description.appendChild(doc.createTextNode(description));
        TA.appendChild(Description);

        Element IPOptional1 = doc.createElement("IPOptional1");
        IPOptional1.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional1);


        Element IPOptional2 = doc.createElement("IPOptional2");
        IPOptional2.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional2);


        Element IPOptional3 = doc.createElement("IPOptional3");
        IPOptional3.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional3);


        Element IPOptional4 = doc.createElement("IPOptional4");
        IPOptional4.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional4);


        Element IPOptional5 = doc.createElement("IPOptional5");
        IPOptional5.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional5);


        Element IPOptional6 = doc.createElement("IPOptional6");
        IPOptional6.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional6);


        Element IPOptional7 = doc.createElement("IPOptional7");
        IPOptional7.appendChild(doc.createTextNode(""));
        TA.appendChild(IPOptional7);


        Element SCNO = doc.createElement("SCNO");
        SCNO.appendChild(doc.createTextNode(scNo));
        TA.appendChild(SCNO);

        Element ERO = doc.createElement("ERO");
        ERO.appendChild(doc.createTextNode(ero));
        TA.appendChild(ERO);

        Element DISTRICT = doc.createElement("DISTRICT");
        DISTRICT.appendChild(doc.createTextNode(district));
        TA.appendChild(DISTRICT);

        Element SPKEY = doc.createElement("SPKEY");
        SPKEY.appendChild(doc.createTextNode(spKey));
        TA.appendChild(SPKEY);

        Element AutoPay_Type = doc.createElement("Type");
        AutoPay_Type.appendChild(doc.createTextNode(type));
        TA.appendChild(AutoPay_Type);


        Element Prepaid = doc.createElement("Prepaid");
        Prepaid.appendChild(doc.createTextNode(String.valueOf(prepaid)));
        TA.appendChild(Prepaid);


        Element Consent = doc.createElement("Consent");
        // The sentence names autopay rather than reminder; otherwise built the same way as in
        // disableReminder.
        Consent.appendChild(doc.createTextNode("The Autopay settings for the electricity bill of SCNo:" + scNo + "is disabled"));
        TA.appendChild(Consent);

        Element TransactionAmountlimit = doc.createElement("TransactionAmountlimit");
        TransactionAmountlimit.appendChild(doc.createTextNode(""));
        TA.appendChild(TransactionAmountlimit);


        Element isActive = doc.createElement("IsActive");
        isActive.appendChild(doc.createTextNode(reminderFlag));
        TA.appendChild(isActive);


        Element Reminder = doc.createElement("Reminder");
        Reminder.appendChild(doc.createTextNode(consentFlag));
        TA.appendChild(Reminder);

        Element AutoPay = doc.createElement("AutoPay");
        AutoPay.appendChild(doc.createTextNode(autoPayFlag));
        TA.appendChild(AutoPay);


        Element Email = doc.createElement("Email");
        Email.appendChild(doc.createTextNode(gv.getEmail()));
        TA.appendChild(Email);


        Element ServiceProvider = doc.createElement("ServiceProvider");
        ServiceProvider.appendChild(doc.createTextNode(""));
        TA.appendChild(ServiceProvider);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        String Request = formNormalRequest(doc);
        String encRequest = formFinalRequest(Request);
        VolleyCallBackRequestNew req = new VolleyCallBackRequestNew(encRequest, Request, Standinginstruction.this, R.id.progressBar, "service_provider");
        req.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.serializeNulls();

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    // This branch runs only when the Data array is not empty
                    if(jsonArray.length()>0) {
                        try {
                            Type listType = new TypeToken<ArrayList<AutopayRequests>>() {
                            }.getType();
                            Gson gson = new Gson();

                            autopayRequests = gson.fromJson(jsonArray.toString(), listType);

                            StandardInstructionAdapter adapter = new StandardInstructionAdapter(autopayRequests, Standinginstruction.this);
                            recyclerView.setLayoutManager(new LinearLayoutManager(Standinginstruction.this));
                            recyclerView.setAdapter(adapter);
                            recyclerView.setAdapter(adapter);
                            // Reopens this activity after the success dialog, as the reminder path
                            // does.
                            pop.showSuccessDialogAndNavigate(Standinginstruction.this, getAppropriateLangText("success"), "Autopay is Disabled Successfully", Standinginstruction.class, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else{
                        // Same refusal handling as the reminder path: the server's Message is
                        // shown and the list is left unchanged.
                        String message = jsonObject.getString("Message");
                        pop.showErrorDialog(Standinginstruction.this, getAppropriateLangText("oops"), message );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public String pageTitle() {
        // Title text is looked up by key through the base class's language lookup.
        return getAppropriateLangText("disablesi");
    }

    @Override
    public int getView() {
        // Layout holding the RecyclerView, the cards and the no-data text bound above.
        return R.layout.activity_standinginstruction;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void onItemClick(int position) {

    }

    /**
     * Alert used when every fetched record has both autopay and reminder off; it does not hide the
     * list.
     */
    public void showNoListFound(){
        pop.showAlertDialog(Standinginstruction.this, getAppropriateLangText("oops"), "No SI List Found", false);
    }

    /**
     * Loading entry point: the fetch is started from here and any exception thrown while building
     * the request is printed and ignored.
     */
    @Override
    public void intializeEditableFields() {
        try {
            fetchStandingInstructions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the user to confirm switching off the reminder. Cancel only dismisses; confirm
     * dismisses and then sends the request with the arguments captured at the time the dialog was
     * built.
     */
    public void confirmDisableReminder(String action, String requestId, String billType, String toMobileNumber, String description, String scNo,
                                       String ero, String district, String spKey, String type, String prepaid, String reminderFlag,
                                       String autoPayFlag, String consentFlag) {
        new SweetAlertDialog(Standinginstruction.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("disablereminder"))
                .setContentText(getAppropriateLangText("disablereminderconf"))
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Dismiss first so the dialog is gone before the request and its result
                        // dialogs start.
                        sweetAlertDialog.dismiss();
                        disableReminder(action, requestId, billType, toMobileNumber, description, scNo,
                                ero, district, spKey, type, prepaid, reminderFlag, autoPayFlag, consentFlag);
                    }
                })
                .show();
    }

    /**
     * Confirmation for switching off autopay, built the same way as confirmDisableReminder with
     * different title and content keys.
     */
    public void confirmDisableAutoPay(String action, String requestId, String billType, String toMobileNumber, String description,
                                      String scNo, String ero, String district, String spKey, String type, String prepaid,
                                      String reminderFlag, String autoPayFlag, String consentFlag) {
        new SweetAlertDialog(Standinginstruction.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("disablesititle"))
                .setContentText(getAppropriateLangText("disablesicontent"))
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Sends the captured values; nothing is sent if the dialog is cancelled.
                        disableAutoPay(action, requestId, billType, toMobileNumber, description, scNo,
                                ero, district, spKey, type, prepaid, reminderFlag, autoPayFlag, consentFlag);
                    }
                })
                .show();
    }
}
