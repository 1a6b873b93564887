/*
 * Shows a sender's name and mobile number, fetches the sender's customer record and beneficiaries
 * from the server, lists the beneficiaries and limits how many can be added. findViews reads the
 * Name, Mobilenumber, Verified and ID extras and fills the header. activityLoaded then sends a Get
 * request. Its callback replaces beneficiaryData, stores ID verification and usage totals in gv,
 * and attaches a BeneficiaryAdapter2. The add button checks beneficiaryData through
 * canAddBeneficiary, so a tap before the response is processed sees the initial empty array and is
 * allowed.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS.adapter.BeneficiaryAdapter2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SenderDetailsStatusActivity extends AgentBaseActivity {

    CustomTextView nameView,mobileNumberView;
    TextView messageView;
    String name,mobileNumber,verified,customerId;
    CustomAppCompatButton addBeneficiaryButton;
    RecyclerView beneficiaryList;
    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Ends up holding the InsertDatetime of the last beneficiary parsed; each row map also keeps
     * its own copy for the adapter.
     */
    String lastInsertDatetime="";
    /**
     * Starts empty and is replaced as a whole by the BeneficiaryData array of each response that
     * reaches the parsing branch; canAddBeneficiary counts its entries.
     */
    JSONArray beneficiaryData=new JSONArray();



    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("agentimps");
    }

    @Override
    public int getView() {
        return R.layout.activity_sender_details_status;
    }

    @Override
    public void activityLoaded() {
        // fetchCustomerData uses mobileNumber and beneficiaryList, both of which findViews sets.
        fetchCustomerData();

        addBeneficiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(canAddBeneficiary()) {
                    // The add screen receives the sender's Mobilenumber, ID and Name exactly as
                    // they were read from this activity's own extras.
                    Intent intent = new Intent(SenderDetailsStatusActivity.this, AddBenefeciaryAgentIMPS.class);
                    intent.putExtra("Mobilenumber", mobileNumber);
                    intent.putExtra("ID", customerId);
                    intent.putExtra("Name", name);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Returns false, after showing the error dialog, only when the count of beneficiaries dated
     * today is 10 or more. Any exception while counting falls through to true.
     */
    private boolean canAddBeneficiary() {
        int numberOfEntries=0;
		/*	Counts the beneficiaries added on the current date and blocks
			adding another one once 10 have been added that day		*/

        String dateVariable = gv.getCurrentDateTime();
        String date="",time;

        Date myDate=new Date();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            // If the current date-time string is null, date stays "" and nothing can match.
            // Without a space, date becomes the whole string before arr[1] throws, and it matches
            // only if it is itself in yyyy-MM-dd form.
            String arr[] = dateVariable.split(" ");
            date = arr[0];
            time = arr[1];

        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject beneficiaryDetails=new JSONObject();
        int numberOfBeneficiaries=beneficiaryData.length();
        try {
            for (int i = 0; i < numberOfBeneficiaries; i++) {
                String benedata = beneficiaryData.getJSONObject(i).getString("InsertDatetime");
                // InsertDatetime is read as dd-MM-yyyy, and parse ignores any trailing time. It is
                // then reformatted as yyyy-MM-dd so it can be compared with the date part of
                // gv.getCurrentDateTime.
                Date dataDate = new SimpleDateFormat("dd-MM-yyyy").parse(benedata);
                String formatedDate = new SimpleDateFormat("yyyy-MM-dd").format(dataDate);
                if (formatedDate.equals(date)) {
                    numberOfEntries++;
                }
            }
            // Example: 10 entries dated today plus 3 older ones give a count of 10, so the dialog
            // shows and the method returns false; with 9 today it returns true.
            if (numberOfEntries>=10) {
                pop.showErrorDialog(SenderDetailsStatusActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("exceededbeneficiary"));
                return false;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void findViews() {
        nameView=findViewById(R.id.tv_name);
        messageView=findViewById(R.id.textViewMessage);
        beneficiaryList=findViewById(R.id.recyclerView);
        mobileNumberView=findViewById(R.id.tv_mobilenumber);
        addBeneficiaryButton=findViewById(R.id.buttonAddBeneficiary);

        // The extras come from the launching screen. mobileNumber is later sent as Mobile_num and
        // passed on to the add screen.
        name=getIntent().getStringExtra("Name");
        mobileNumber=getIntent().getStringExtra("Mobilenumber");
        verified=getIntent().getStringExtra("Verified");
        customerId=getIntent().getStringExtra("ID");

        nameView.setText(name);
        mobileNumberView.setText(mobileNumber);

        // Stores the sender number on the shared gv object, outside this activity's own fields.
        gv.setSenderMobileNumber(mobileNumber);
    }

    /**
     * Builds a SemiC3_DMT_Customer_Enrolment request with Statement set to Get for the sender's
     * mobile number, leaving Name, DOB, IDType and IDNumber empty. It sends the request and
     * renders the reply in the callback.
     */
    public void fetchCustomerData()
    {
        org.w3c.dom.Document doc = getFullyFormedDoc();
        // The type attribute names the server operation; every element created below is appended
        // to TA.
        TA.setAttribute("type", "SemiC3_DMT_Customer_Enrolment");

        org.w3c.dom.Element machineID = doc.createElement("Machine_Id");
        machineID.appendChild(doc.createTextNode(gv
                .getMachineId()));
        TA.appendChild(machineID);

        org.w3c.dom.Element mobilenum = doc.createElement("Mobile_num");
        mobilenum.appendChild(doc.createTextNode(mobileNumber));
        TA.appendChild(mobilenum);

        org.w3c.dom.Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv
                .getSessionId()));
        TA.appendChild(sessionId);

        org.w3c.dom.Element Name = doc.createElement("Name");
        Name.appendChild(doc.createTextNode(""));
        TA.appendChild(Name);

        org.w3c.dom.Element statementtag = doc.createElement("Statement");
        statementtag.appendChild(doc.createTextNode("Get"));
        TA.appendChild(statementtag);

        org.w3c.dom.Element DOB = doc.createElement("DOB");
        DOB.appendChild(doc.createTextNode(""));
        TA.appendChild(DOB);

        org.w3c.dom.Element IDTYPE = doc.createElement("IDType");
        IDTYPE.appendChild(doc.createTextNode(""));
        TA.appendChild(IDTYPE);

        org.w3c.dom.Element IDNumber = doc.createElement("IDNumber");
        IDNumber.appendChild(doc.createTextNode(""));
        TA.appendChild(IDNumber);

        org.w3c.dom.Element agencycode = doc.createElement("Agencycode");
        agencycode.appendChild(doc.createTextNode("100000"));
        TA.appendChild(agencycode);

        org.w3c.dom.Element registeredByMobile = doc.createElement("RegisteredbyMobile");
        // RegisteredbyMobile carries the agent's own number from gv, not the sender's Mobile_num.
        registeredByMobile.appendChild(doc.createTextNode(gv.getAgentMobileNumber()));
        TA.appendChild(registeredByMobile);

        final String normalRequestValue = formNormalRequest(doc);
        // Both the plain XML string and the form produced from it by formFinalRequest are handed
        // to the request object.
        final String finalRequestValue = formFinalRequest(normalRequestValue);

        VolleyCallBackRequest request=new VolleyCallBackRequest(finalRequestValue,normalRequestValue,this);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                ArrayList<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
                try {
                    JSONObject jsonObject1;

                    // processType 1 means the response holds only a Message, which is shown as an
                    // error. Any other code is parsed as customer and beneficiary data.
                    if (processType == 1) {
                        jsonObject1 = new JSONObject(response);
                        String responseMessage = jsonObject1.getString("Message");
                        pop.showErrorDialog(SenderDetailsStatusActivity.this, getAppropriateLangText("oops"), responseMessage);
                    } else {
                        String status = "";
                        jsonObject1 = new JSONObject(response);
                        // Assigned before CustomerData is read, so canAddBeneficiary already
                        // counts the new list even if later parsing throws.
                        beneficiaryData = jsonObject1.getJSONArray("BeneficiaryData");
                        JSONArray customerArray = jsonObject1.getJSONArray("CustomerData");

                        // Each customer entry overwrites gv's IDVerified and TotalBenUsedAmount,
                        // so when there are several entries the last one wins.
                        for (int i = 0; i < customerArray.length(); i++) {
                            JSONObject customer = customerArray.getJSONObject(i);
                            status = customer.getString("IDVerified");
                            gv.setIdVerified(status);
                            String totalUsage = customer.getString("TotalBenUsedAmount");
                            gv.setTotalBenUsedAmount(totalUsage + "");
                        }

                        // A missing key makes getString throw JSONException, which jumps to the
                        // outer catch. No list is shown and the "No Beneficiary Data Found..."
                        // toast appears, even if earlier rows parsed.
                        for (int i = 0; i < beneficiaryData.length(); i++) {
                            JSONObject beneficiary = beneficiaryData.getJSONObject(i);
                            String type = beneficiary.getString("Type");
                            String beneficiaryName = beneficiary.getString("Name");
                            String bankName = beneficiary.getString("BankName");
                            String accountNumber = beneficiary.getString("AccountNumber");
                            String ifsc = beneficiary.getString("IFSC");
                            String usage = beneficiary.getString("Usage");
                            String amount = beneficiary.getString("Amount");
                            lastInsertDatetime = beneficiary.getString("InsertDatetime");
                            try {

                                // Each map carries all eight keys that BeneficiaryAdapter2 reads
                                // and trims, and it is added to aList only after every put.
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("Type", type);
                                map.put("Name", beneficiaryName);
                                map.put("BankName", bankName);
                                map.put("AccountNumber", accountNumber);
                                map.put("IFSC", ifsc);
                                try {

                                    map.put("Usage", usage);
                                    try {
                                        map.put("Amount", amount);
                                        map.put("InsertDatetime", lastInsertDatetime);
                                        aList.add(map);
                                    } catch (Exception e) {

                                    }
                                } catch (Exception e) {

                                }

                            } catch (Exception e) {

                            }
                        }
                        // An empty BeneficiaryData array leads here, and the list keeps any
                        // adapter set by an earlier response.
                        if (aList.size() == 0) {
                            Toast.makeText(SenderDetailsStatusActivity.this, "No Records found...", Toast.LENGTH_LONG).show();
                        } else {
                            layoutManager = new LinearLayoutManager(SenderDetailsStatusActivity.this);
                            beneficiaryList.setLayoutManager(layoutManager);
                            // The adapter is given aList itself, which is a new list on each
                            // response.
                            adapter = new BeneficiaryAdapter2(SenderDetailsStatusActivity.this,aList);
                            beneficiaryList.setAdapter(adapter);
                        }
                    }

                } catch (Exception e) {
                    // Reached on malformed JSON, on a missing BeneficiaryData or CustomerData
                    // array, on a missing Message when processType is 1, or on a missing field in
                    // any row.
                    Toast.makeText(SenderDetailsStatusActivity.this, "No Beneficiary Data Found...", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
    }
}
