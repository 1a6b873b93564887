/*
 * Lists recent AEPS cash withdrawals as soon as the screen is set up. intializeEditableFields
 * calls fetchStatement, which builds a GetRecentTransactions request with Statement fixed to
 * AEPSCashWithdrawal and sends it through VolleyCallBackRequest. In the listener, each
 * GetRecentTRXNs entry is flattened into a string map for AepsCashWithdrawalAdapter, including
 * fields read from its nested Response JSON string. An empty result shows a toast instead of a
 * list.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AEPS;

import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.adapter.AepsCashWithdrawalAdapter;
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
import org.w3c.dom.Text;

public class CashWithdrawalStatement extends BaseActivity {
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter adapter;
    public LinearLayout container;

    private CustomEditText fromDateEdit,toDateEdit;
    private CustomTextInputLayout fromDateLayout,toDateLayout;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void activityLoaded() {

    }

    @Override
    public void findViews() {
        recyclerView = findViewById(R.id.recycler_view_for_CWStatement);
        container = findViewById(R.id.llRecyclerView);
        fromDateLayout =findViewById(R.id.input_layout_fromdatereports);
        fromDateEdit = findViewById(R.id.etfromdatereports);
        toDateLayout = findViewById(R.id.input_layout_todatereports);
        toDateEdit = findViewById(R.id.ettodatereports);
    }
    @Override
    public int getView() {
        return R.layout.activity_cash_withdrawal_statement;
    }
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Returns the localized statement title when getIntent() is non-null, and null otherwise.
     */
    @Override
    public String pageTitle() {
        Intent intent = getIntent();
        if(null != intent){
            return getAppropriateLangText("aepscashwithdrawalstatement");
        }else{
            return null;
        }
    }

    /**
     * The statement is requested from this hook rather than from a button, so each time the hook
     * runs a new request is sent; the recycler view it fills must already be found by findViews.
     */
    @Override
    public void intializeEditableFields() {
       fetchStatement();
    }

    /**
     * Unlike the reports request, this one has no Session_Id, From_Date or To_Date elements; the
     * elements go in the order Machine_Id, Mobile_num, Statement, Date.
     */
    public void fetchStatement(){
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type","GetRecentTransactions");

        Element machineId = doc.createElement("Machine_Id");
        Text machineIdText = doc.createTextNode(gv.getMachineId());
        machineId.appendChild(machineIdText);
        TA.appendChild(machineId);

        Element MobileNumber = doc.createElement("Mobile_num");
        Text mobileNoText = doc.createTextNode(gv.getMobileNumber());
        MobileNumber.appendChild(mobileNoText);
        TA.appendChild(MobileNumber);

        Element Statement = doc.createElement("Statement");
        String reportType ="AEPSCashWithdrawal" ;
        Text StatementText = doc.createTextNode(reportType);
        Statement.appendChild(StatementText);
        TA.appendChild(Statement);

        Element date = doc.createElement("Date");
        Text dateText = doc.createTextNode(gv.getCurrentDate());
        date.appendChild(dateText);
        TA.appendChild(date);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest VRequest = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        VRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                ArrayList<HashMap<String, String>> arr = new ArrayList<>();
                try{
                    // processType == 1 means the body holds an error "Message". Otherwise it must
                    // contain a "GetRecentTRXNs" array.
                    if(processType == 1){
                        JSONObject message = new JSONObject(response);
                        pop.showAlert(CashWithdrawalStatement.this,"Oops!!",message.get("Message").toString(),false);
                    }else{
                        // Status, Customername, RemitterAADHAAR, RRN, Amount and Response are
                        // required. They are read outside the per-entry catch, so a missing one
                        // reaches the outer catch and drops the whole result.
                        JSONObject jsonobject   = new JSONObject(response);
                        JSONArray jb = jsonobject.getJSONArray("GetRecentTRXNs");
                        for (int i=0;i< jb.length();i++){
                            JSONObject js=jb.getJSONObject(i);
                            String status = js.getString("Status");
                            String customerName = js.getString("Customername");
                            String remitterAadhaar = js.getString("RemitterAADHAAR");
                            String rrnum = js.getString("RRN");
                            String transamount = js.getString("Amount");
                            // Response holds a JSON object encoded as a string, which is parsed
                            // again below for the transaction detail fields.
                            String response1 = js.getString("Response");
                            // Entries whose response details cannot be read are skipped
                            try{
                                String balance = "";
                                String uidaiAuthCode = "";
                                String stan = "";
                                String terminalId = "";
                                // If Response is not valid JSON, or TransactionDatetime is missing
                                // or malformed, the empty handler below catches the exception and
                                // only this entry is left out of the list.
                                JSONObject resposenObject = new JSONObject(response1);

                                // Each nested field is optional on its own and defaults to an
                                // empty string, so one absent key does not drop the entry.
                                try{
                                    balance = resposenObject.getString("Available Balance");
                                }catch(Exception e){

                                }

                                try{
                                    uidaiAuthCode = resposenObject.getString("UIDAI_Auth_Code");
                                }catch(Exception e){

                                }

                                try{
                                    stan = resposenObject.getString("STAN");
                                }catch (Exception e){

                                }

                                try{
                                    terminalId = resposenObject.getString("Terminal_Id");
                                }catch(Exception e){

                                }

                                // TransactionDatetime is split at "T" and the time cut to its
                                // first eight characters, e.g. "10:15:30.123" becomes "10:15:30".
                                // A time shorter than eight characters throws, and the entry is
                                // skipped.
                                String dateTime = js.getString("TransactionDatetime");
                                String splitnow[] = dateTime.split("T");
                                String date = splitnow[0];
                                String time = splitnow[1];
                                String parsedTime = time.substring(0, 8);
                                // These keys, with date and time in lower case, are what is handed
                                // to AepsCashWithdrawalAdapter for each row.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("Status",status);
                                map.put("Customername",customerName);
                                map.put("RemitterAADHAAR",remitterAadhaar);
                                map.put("RRN",rrnum);
                                map.put("UIDAI_Auth_Code",uidaiAuthCode);
                                map.put("STAN",stan);
                                map.put("Terminal_Id",terminalId);
                                map.put("date",date);
                                map.put("time",parsedTime);
                                map.put("Amount",transamount);
                                arr.add(map);
                            }catch(Exception e){

                            }


                        }
                        // When no entry is usable, whether the array is empty or every entry was
                        // skipped, a long toast is shown and the list keeps whatever it showed
                        // before.
                        if(arr.size() == 0){
                            Toast.makeText(CashWithdrawalStatement.this,"No Records found...",Toast.LENGTH_LONG).show();
                        }else{
                            // Each successful fetch installs a new layout manager and adapter,
                            // replacing any earlier list.
                            layoutManager = new LinearLayoutManager(CashWithdrawalStatement.this);
                            recyclerView.setLayoutManager(layoutManager);
                            adapter = new AepsCashWithdrawalAdapter(CashWithdrawalStatement.this,arr);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                }catch(Exception e){
                    // On a parse failure the toast shows arr as collected so far, which may be
                    // empty or partial, and then the stack trace is logged.
                    Toast.makeText(CashWithdrawalStatement.this,"Size:"+arr, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        });
    }
}
