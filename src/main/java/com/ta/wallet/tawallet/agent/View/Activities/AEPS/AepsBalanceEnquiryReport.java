/*
 * Shows the agent's recent AEPS non-financial transactions in a list. intializeEditableFields
 * triggers loadRecentTransactions, which builds an XML request through base-class helpers,
 * serializes it and hands both forms to VolleyCallBackRequest together with a listener. When
 * processType is 1, the listener shows the server's Message in a dialog. Otherwise it flattens
 * each GetRecentTRXNs entry, including fields parsed from its nested Response JSON, into a string
 * map and binds the maps to AepsBalanceEnquiryAdapter on the RecyclerView. The pause and stop
 * hooks both dismiss sa when it is non-null.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AEPS;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.adapter.AepsBalanceEnquiryAdapter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AepsBalanceEnquiryReport extends AgentBaseActivity
{

    /**
     * Replaced with a new AepsBalanceEnquiryAdapter on every response that yields at least one
     * row; an empty result leaves the previous adapter in place.
     */
    public RecyclerView.Adapter recyclerAdapter;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public LinearLayout recyclerLayout;
    private CustomTextInputLayout fromDateLayout;
    private CustomEditText fromDateEdit;
    private CustomTextInputLayout toDateLayout;
    private CustomEditText toDateEdit;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public int getView()
    {
        return R.layout.activity_aeps_balance_enquiry_report;
    }

    @Override
    public String  pageTitle()
    {
        // Returns null only when getIntent() is null; otherwise the title is the localized
        // aepsbalancereport text.
        if (getIntent() != null) {

            return getAppropriateLangText("aepsbalancereport");
        }
        return null;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded()
    {

    }

    @Override
    public void findViews()
    {
        // recyclerView must be bound here before any response arrives, because the response
        // listener sets its layout manager and adapter without a null check.
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_for_BEStatement);
        recyclerLayout = (LinearLayout) findViewById(R.id.llRecyclerView);
        fromDateLayout  = (CustomTextInputLayout) findViewById(R.id.input_layout_fromdatereports);
        fromDateEdit  = (CustomEditText) findViewById(R.id.etfromdatereports);
        toDateLayout  = (CustomTextInputLayout)findViewById(R.id.input_layout_todatereports);
        toDateEdit  = (CustomEditText) findViewById(R.id.ettodatereports);
    }

    @Override
    public void intializeEditableFields()
    {
        loadRecentTransactions();
    }

    //Load Recent Transaction
    public void loadRecentTransactions()
    {

        // Every child element below is created from this doc and appended before the document is
        // serialized.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");
        Element mobile_num = doc.createElement("Machine_Id");
        // Go by the tags, not the local variable names: Machine_Id holds the machine id and
        // Mobile_num holds the mobile number.
        mobile_num.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(mobile_num);

        Element machine_id = doc.createElement("Mobile_num");
        machine_id.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(machine_id);

        Element Statement = doc.createElement("Statement");
        // Statement is fixed to AEPSNonFinancial, so this screen never asks for any other
        // statement kind.
        Statement.appendChild(doc.createTextNode("AEPSNonFinancial"));
        TA.appendChild(Statement);


        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);


        // Serialization must come after all appends, because the result is a String snapshot and
        // elements added later would not appear in it.
        String normalRequest = formNormalRequest(doc);

        String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, normalRequest, ((AgentBaseActivity) this));
        volleyCallBackRequest.setResponseListener(new FinalResponseListener()
        {
            @Override
            public void processFinalResponse(String response, String responseCode,int processType)
            {

                ArrayList<HashMap<String,String>> mapArrayList = new ArrayList<>();
                // processType 1 is the error path handled in the else branch; every other value is
                // parsed as a transaction list.
                if (processType!=1){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing or non-array GetRecentTRXNs throws into the outer catch, which
                        // only prints the stack trace, so the screen shows neither rows nor a
                        // toast.
                        JSONArray jsonArray = jsonObject.getJSONArray("GetRecentTRXNs");

                        for (int i = 0; i<jsonArray.length();i++)


                            {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // getString throws when any of these four keys is absent, and that
                                // abandons the whole response. Rows already parsed for earlier
                                // entries are dropped too, because the adapter is only set after
                                // the loop.
                                String Status = jsonObject1.getString("Status");
                                String Customername = jsonObject1.getString("Customername");
                                String RemitterAADHAAR = jsonObject1.getString("RemitterAADHAAR");
                                String RRN = jsonObject1.getString("RRN");



                                String Response_balance = jsonObject1.getString("Response");
                                // Response holds a JSON object encoded as a string, so it is
                                // parsed a second time; text that is not valid JSON also abandons
                                // the whole list.
                                JSONObject jsonObject_from_response = new JSONObject(Response_balance);
                                // The three optional fields below default to an empty string, but
                                // a missing balance shows as NA.
                                String Available_Balance = "NA";

                                try {
                                    Available_Balance = jsonObject_from_response.getString("Available Balance");

                                }catch (Exception e){
// TO HANDLE EXCEPTION IF NO VALUE PRESENT
                                }
                                String UIDAI_Auth_Code="";
                                try {
                                    UIDAI_Auth_Code = jsonObject_from_response.getString("UIDAI_Auth_Code");
                                }catch (Exception e){
// TO HANDLE EXCEPTION IF NO VALUE PRESENT
                                }

                                String STAN="";
                                try {
                                    STAN = jsonObject_from_response.getString("STAN");
                                }catch (Exception e){
// TO HANDLE EXCEPTION IF NO VALUE PRESENT
                                }

                                String Terminal_Id="";
                                try {
                                    Terminal_Id = jsonObject_from_response.getString("Terminal_Id");
                                }catch (Exception e){
// TO HANDLE EXCEPTION IF NO VALUE PRESENT
                                }





                                        String TransactionDatetime = jsonObject1.getString("TransactionDatetime");
                                        // TransactionDatetime is expected as yyyy-MM-ddTHH:mm:ss,
                                        // possibly followed by a fraction. Splitting on T gives
                                        // the date part, and the first eight characters of the
                                        // time part keep HH:mm:ss while dropping any fraction. A
                                        // value without T, or with fewer than eight characters
                                        // after it, throws and abandons the whole list.
                                        String[] parts = TransactionDatetime.split("T");
                                        String Transaction_Date = parts[0];
                                        String Transaction_Time_FUll = parts[1];
                                        String Transaction_Time= Transaction_Time_FUll.substring(0,8);

                                            HashMap<String, String> hashMap = new HashMap<>();


                                            hashMap.put("Status", Status);
                                            hashMap.put("Customername", Customername);
                                            hashMap.put("RemitterAADHAAR", RemitterAADHAAR);
                                            hashMap.put("UIDAI_Auth_Code", UIDAI_Auth_Code);
                                            hashMap.put("STAN", STAN);
                                            hashMap.put("Terminal_Id",Terminal_Id);
                                            hashMap.put("RRN", RRN);
                                            hashMap.put("Available Balance", Available_Balance);
                                            hashMap.put("date", Transaction_Date);
                                            hashMap.put("time", Transaction_Time);
                                            // Rows keep the order of the server array.
                                            mapArrayList.add(hashMap);
                            }

                        // An empty array shows a toast and leaves whatever list was shown before.
                        if (mapArrayList.size()==0){

                            Toast.makeText(AepsBalanceEnquiryReport.this, "No Records found...", Toast.LENGTH_LONG).show();
                        }else {
                            // A fresh layout manager and adapter are built for each non-empty
                            // response, replacing any earlier list.
                            layoutManager = new LinearLayoutManager(AepsBalanceEnquiryReport.this);
                            recyclerView.setLayoutManager(layoutManager);

                            recyclerAdapter = new AepsBalanceEnquiryAdapter(AepsBalanceEnquiryReport.this, mapArrayList);
                            recyclerView.setAdapter(recyclerAdapter);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The error body must be JSON with a Message field; otherwise the
                        // exception is only printed and no dialog appears.
                        pop.showMessageDialog((AgentBaseActivity) AepsBalanceEnquiryReport.this, "Oops!!", jsonObject.get("Message").toString(), false);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

            }

        });

    }


    @Override
    protected void onPause() {
        // view_paused runs before the superclass pause. sa is dismissed here and again in onStop,
        // each time only when it is non-null.
        view_paused();
        super.onPause();
        if (sa!=null){
            sa.dismiss();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);

        if (sa!=null){
            sa.dismiss();
        }
    }



}
