/*
 * Shows AEPS cash-withdrawal reports filtered by settlement state. activityLoaded fills the type
 * spinner from a string-array resource and wires the report button. buttonGetReport rejects the
 * placeholder choice, then fetchReport builds a Get_AEPS_CWReports XML request on TA and sends it
 * through VolleyCallBackRequest. In the listener, each entry of the reply's Data array becomes a
 * string map for CashWithdrawalReportAdapter, and an empty array hands over to NoRecordsActivity
 * instead. populateSetDate and monthText check a picked date and format it into the date fields
 * and gv, keyed by dateTarget; the views must be found in findViews before activityLoaded uses
 * them.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AEPS;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.adapter.CashWithdrawalReportAdapter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class CashWithdrawalReports extends AgentBaseActivity implements ActivityCallbacks {
    private Spinner reportTypeSpinner;
    private CustomEditText fromDateEdit, toDateEdit;
    private CustomAppCompatButton getReportButton;

    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter adapter;

    TextView noRecordsText;
    /**
     * dateTarget picks which field populateSetDate writes: "0" means the from date, "1" the to
     * date, and any other value leaves both untouched.
     */
    String dateTarget,reportText="";
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void activityLoaded() {
        // The spinner entries come from R.array.cash_withdrawal_status. Position 0 is treated as
        // no choice by validateSpinnerReportType, so setSelection(0) starts the screen in a state
        // that cannot be sent until the user picks a type.
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this,
                R.array.cash_withdrawal_status, R.layout.spinner_layout);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reportTypeSpinner.setAdapter(arrayAdapter);
        reportTypeSpinner.setPrompt(getAppropriateLangText("selectReportType"));
        reportTypeSpinner.setSelection(0);


        getReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonGetReport(v);
            }
        });
    }

    @Override
    public void findViews() {
        findViewByIds();
    }
    @Override
    public int getView() {
        return R.layout.activity_cash_withdrawal_reports;
    }
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("cashwithdrawalreports");
    }

    @Override
    public void intializeEditableFields() {
        getReportButton.setText(getAppropriateLangText("get_report"));
    }

    /**
     * Click handler for the report button: no request is built or sent unless a real report type
     * is selected.
     */
    public void buttonGetReport(View view) {
        if (!validateSpinnerReportType()) return;
        fetchReport();
    }

    /**
     * Builds the request in a fixed element order (Machine_Id, Mobile_num, Session_Id, Statement,
     * From_Date, To_Date, Date) and sends it; the result arrives later in the listener, not as a
     * return value.
     */
    public void fetchReport(){
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type","Get_AEPS_CWReports");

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

        Element Statement = doc.createElement("Statement");
        String reportType;
        // The Statement value comes from the spinner's visible label, compared case-insensitively.
        // "Select Type" is passed through as is, "Settlement Pending" becomes
        // CashWithdrawalSettlementPending, and every other label becomes CashWithdrawalSettled, so
        // renaming or adding labels in the array resource changes what is requested.
        if(reportTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Select Type")){
            reportType ="Select Type";
        }else{
            if(reportTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Settlement Pending")){
                reportType = "CashWithdrawalSettlementPending";
            }else{
                reportType = "CashWithdrawalSettled";
            }
        }
        Text StatementText = doc.createTextNode(reportType);
        Statement.appendChild(StatementText);
        TA.appendChild(Statement);

        Element fromdate = doc.createElement("From_Date");
        // From_Date and To_Date always carry empty text here; the dates stored by populateSetDate
        // are not read by this method.
        String fndate = "";
        Text fromdateText = doc.createTextNode(fndate);
        fromdate.appendChild(fromdateText);
        TA.appendChild(fromdate);

        Element todate = doc.createElement("To_Date");
        String tondate = "";
        Text todateText = doc.createTextNode(tondate);
        todate.appendChild(todateText);
        TA.appendChild(todate);

        Element date = doc.createElement("Date");
        Text dateText = doc.createTextNode(gv.getCurrentDate());
        date.appendChild(dateText);
        TA.appendChild(date);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        // The request object is created first and its listener attached afterwards; the response
        // is handled only through processFinalResponse.
        VolleyCallBackRequest VRequest = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        VRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                ArrayList<HashMap<String, String>> arr = new ArrayList<>();

                try{
                    // processType == 1 means the body carries an error "Message", which is shown as an
                    // alert. Any other value means the body must contain a "Data" array.
                    if(processType == 1){
                        JSONObject message = new JSONObject(response);
                        pop.showAlert(CashWithdrawalReports.this,"Oops!!",message.get("Message").toString(),false);
                    }else{
                        JSONObject jsonobject   = new JSONObject(response);
                        JSONArray jb = jsonobject.getJSONArray("Data");
                        // Each Data entry must have RRN, Amount, TrxnDatetime, Status and AADHAAR.
                        // A missing one throws, the outer catch only prints the trace, and no list
                        // is shown for that response.
                        for (int i=0;i< jb.length();i++){
                            JSONObject js=jb.getJSONObject(i);
                            String rrn = js.getString("RRN");
                            String amount = js.getString("Amount");
                            String trxnDatetime = js.getString("TrxnDatetime");
                            String status = js.getString("Status");
                            String aadhaar = js.getString("AADHAAR");
                            String uniqueid ="";
                            // UniqueID is optional: when it is absent the row stores an empty
                            // string.
                            try{
                                uniqueid = js.getString("UniqueID");
                            }catch(Exception e){

                            }

                            // TrxnDatetime is split on "T" into date and time, so
                            // "<date>T10:15:30" yields "<date>" and "10:15:30". A value without
                            // "T" throws on splitnow[1] and aborts the whole parse.
                            String splitnow[] = trxnDatetime.split("T");
                            String trxnDate = splitnow[0];
                            String Trxntime = splitnow[1];
                            // One map per entry, with the keys below, is passed to
                            // CashWithdrawalReportAdapter in the order of the reply.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("RRN",rrn);
                            map.put("Amount",amount);
                            map.put("TrxnDate",trxnDate);
                            map.put("Trxntime",Trxntime);
                            map.put("Status", status);
                            map.put("AADHAAR",aadhaar);
                            map.put("UniqueID",uniqueid);
                            arr.add(map);
                        }
                        // An empty Data array replaces this screen with NoRecordsActivity, and
                        // finish() means going back from there does not return to this report
                        // form.
                        if(arr.size() == 0){
                            Intent intent = new Intent(CashWithdrawalReports.this, NoRecordsActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            // A new layout manager and adapter are set on every successful fetch,
                            // so each report replaces the previous list instead of adding to it.
                            layoutManager = new LinearLayoutManager(CashWithdrawalReports.this);
                            recyclerView.setLayoutManager(layoutManager);
                            adapter = new CashWithdrawalReportAdapter(CashWithdrawalReports.this,arr);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });
    }


    public void findViewByIds() {
        reportTypeSpinner = findViewById(R.id.spinWaterServProv);
        getReportButton = findViewById(R.id.btnReport);
        noRecordsText = findViewById(R.id.tv_no_records_found1);
        recyclerView = findViewById(R.id.recycler_view_for_CWStatement);
    }


    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (null != sa) sa.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (null != sa) sa.dismiss();
    }

    /**
     * Maps a 1-based month number to its three-letter English name, e.g. 3 gives "Mar"; any value
     * outside 1 to 12 gives an empty string.
     */
    public String  monthText(int num) {
        String m = "";
        switch (num) {
            case 1:
                m = "Jan";
                break;
            case 2:
                m = "Feb";
                break;
            case 3:
                m = "Mar";
                break;
            case 4:
                m = "Apr";
                break;
            case 5:
                m = "May";
                break;
            case 6:
                m = "Jun";
                break;
            case 7:
                m = "Jul";
                break;
            case 8:
                m = "Aug";
                break;
            case 9:
                m = "Sep";
                break;
            case 10:
                m = "Oct";
                break;
            case 11:
                m = "Nov";
                break;
            case 12:
                m = "Dec";
                break;
            default:
                break;
        }
        return m;
    }


    /**
     * Takes the picked date with a 1-based month, which goes straight to monthText and is reduced
     * by one for Date. Both dates are built at midnight with the deprecated Date constructor,
     * which takes year minus 1900 and a 0-based month. Picking today therefore compares equal and
     * is accepted; only days after today are rejected.
     */
    @Override
    public void populateSetDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        int now_d = calendar.get(Calendar.DAY_OF_MONTH);
        int now_m = calendar.get(Calendar.MONTH);
        int now_y = calendar.get(Calendar.YEAR);
        Date current_date = new Date((now_y - 1900), now_m, now_d, 0, 0);
        Date selected_date = new Date((year - 1900), (month - 1), day, 0, 0);

        // Two forms are kept: the display form, e.g. day 5, month 3, year Y gives "5-Mar-Y", and
        // the stored form "Y-3-5", which has no zero padding.
        String date_format="";
        date_format = day + "-" + monthText(month) + "-" + year;
        String date_format_final = year + "-" + month + "-" + day;

        // A future date shows a message and clears whichever field dateTarget names, both the text
        // field and the matching gv setter.
        if (selected_date.compareTo(current_date) > 0) {
            pop.showMessage(CashWithdrawalReports.this, getAppropriateLangText("cannotSetNextDate"));
            if(dateTarget.equalsIgnoreCase("0")){
                fromDateEdit.setText("");
                gv.setFromDate("");
            }else if(dateTarget.equalsIgnoreCase("1")){
                toDateEdit.setText("");
                gv.setToDate("");
            }

        } else {
            // A valid from date also blanks the to-date field on screen, so no to date shows until
            // one is picked again; the to date stored through gv is not cleared here.
            if(dateTarget.equalsIgnoreCase("0")){
                fromDateEdit.setText(date_format);
                toDateEdit.setText("");
                gv.setFromDate(date_format_final);
            }else if(dateTarget.equalsIgnoreCase("1")){
                toDateEdit.setText(date_format);
                gv.setToDate(date_format_final);
            }


        }
    }

    /**
     * Position 0 counts as no choice: the shown item's text turns red, which is the only error
     * cue, and false is returned so fetchReport is not called.
     */
    public boolean validateSpinnerReportType(){
        if (reportTypeSpinner.getSelectedItemPosition() == 0) {
            ((TextView)reportTypeSpinner.getSelectedView()).setTextColor(Color.RED);
            return false;
        }
        return true;
    }


}
