/*
 * Fetches the agent's FASTag vehicle records and shows them as a list. When the base activity runs
 * intializeEditableFields, an XML request is built on the document from getFullyFormedDoc. That
 * request marks TA with the enrollment type and the FetchDetails statement, fills machine, mobile,
 * session and date from gv, and leaves every other element empty. The request text is converted to
 * its final form and given to a VolleyCallBackRequest, whose listener handles the reply. A
 * processType of 1 shows the server's Message in an alert; otherwise each entry of the reply's
 * Data array becomes a string map that FASTagVehicleAdapter renders in the RecyclerView.
 */
package com.ta.wallet.tawallet.agent.View.Activities.FASTag;

import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.FASTag.Adapter.FASTagVehicleAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Screen whose layout, view lookup, title and back button are supplied to AgentBaseActivity
 * through the overridden hooks; only recyclerView receives data here.
 */
public class MyFASTags extends AgentBaseActivity {

    public RecyclerView recyclerView;
    public LinearLayout recyclerViewLayout;
    /**
     * Replaced by a new FASTagVehicleAdapter on every reply that has at least one Data entry, so
     * the list always shows only the latest reply.
     */
    public RecyclerView.Adapter adapter;
    private CustomTextInputLayout
            fromDateLayout,
            toDateLayout;
    public RecyclerView.LayoutManager layoutManager;
    private CustomEditText
            fromDateEdit,
            toDateEdit;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Scratch values for the row being parsed. Each loop pass assigns all eight in either the try
     * or the catch before the map is built, so a row never inherits a value from the previous row.
     */
    String barcode="",fastagId="",recordId="",mobileNumber="",orderId="",status="",vehicleReg="",vehicleClass="";

    @Override
    public int getView() {
        // Layout inflated by the base activity; the ids looked up in findViews must exist in it or
        // the casts there yield null views.
        return R.layout.activity_my_fastags;
    }

    @Override
    public void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_for_vouchers);
        recyclerViewLayout = (LinearLayout) findViewById(R.id.llRecyclerView);
        fromDateLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_fromdatereports);
        fromDateEdit = (CustomEditText) findViewById(R.id.etfromdatereports);
        toDateLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_todatereports);
        toDateEdit = (CustomEditText) findViewById(R.id.ettodatereports);
    }

    @Override
    public void intializeEditableFields() {
        // The fetch starts as soon as this hook runs and uses only values from gv, so no user
        // input is needed before the list is requested.
        fetchFastTagDetails();
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        // The title is resolved through the language lookup with the key "myfastags" rather than a
        // fixed string.
        return getAppropriateLangText("myfastags");
    }


    /**
     * Builds the FetchDetails request in the shared XML document and attaches a listener that
     * turns the reply into list rows or an error message.
     */
    public void fetchFastTagDetails() {

        // Every element below is created by finalDoc and appended under TA; DOM appendChild
        // rejects nodes owned by another document, so TA has to belong to this document.
        Document finalDoc = getFullyFormedDoc();

        //=============request action name====================//
        TA.setAttribute("type", "NETC_Customer_Enrollment");

        //==============Machine Id==================//
        Element Machine_Id = finalDoc.createElement("Machine_Id");
        // Identifies the device, and the next two elements carry the agent's mobile number and
        // current session, all read from gv at request time.
        Machine_Id.appendChild(finalDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        //==============Mobile Number==================//
        Element Mobile_num = finalDoc.createElement("Mobile_num");
        Mobile_num.appendChild(finalDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        //==================Session_Id=================//
        Element Session_Id = finalDoc.createElement("Session_Id");
        Session_Id.appendChild(finalDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        //==================Statement=================//
        Element Statement = finalDoc.createElement("Statement");
        // FetchDetails selects the read operation; the enrolment fields that follow are still
        // sent, each as an element with empty text.
        Statement.appendChild(finalDoc.createTextNode("FetchDetails"));
        TA.appendChild(Statement);

        //==================VehicleReg=================//
        Element VehicleReg = finalDoc.createElement("VehicleReg");
        VehicleReg.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(VehicleReg);

        //==================VehicleClass=================//
        Element VehicleClass = finalDoc.createElement("VehicleClass");
        VehicleClass.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(VehicleClass);

        //==================AddressLine1=================//
        Element AddressLine1 = finalDoc.createElement("AddressLine1");
        AddressLine1.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(AddressLine1);

        //==================AddressLine2=================//
        Element AddressLine2 = finalDoc.createElement("AddressLine2");
        AddressLine2.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(AddressLine2);

        //==================AddressLine3=================//
        Element AddressLine3 = finalDoc.createElement("AddressLine3");
        AddressLine3.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(AddressLine3);

        //==================Pincode=================//
        Element Pincode = finalDoc.createElement("Pincode");
        Pincode.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(Pincode);

        //==================City=================//
        Element City = finalDoc.createElement("City");
        City.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(City);

        //==================OrderID=================//
        Element OrderID = finalDoc.createElement("OrderID");
        OrderID.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(OrderID);

        //==================Deposit_Amount=================//
        Element Deposit_Amount = finalDoc.createElement("Deposit_Amount");
        Deposit_Amount.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(Deposit_Amount);

        //==================Charges=================//
        Element Charges = finalDoc.createElement("Charges");
        Charges.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(Charges);

        //==================GST=================//
        Element GST = finalDoc.createElement("GST");
        GST.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(GST);

        //==================Amount=================//
        Element Amount = finalDoc.createElement("Amount");
        Amount.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(Amount);

        //==================isCommercialVehicle=================//
        Element isCommercialVehicle = finalDoc.createElement("isCommercialVehicle");
        isCommercialVehicle.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(isCommercialVehicle);

        //==================KYC=================//
        Element KYC = finalDoc.createElement("KYC");
        KYC.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(KYC);

        //==================RC_image1=================//
        Element RC_image1 = finalDoc.createElement("RC_image1");
        RC_image1.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(RC_image1);

        //==================RC_image2=================//
        Element RC_image2 = finalDoc.createElement("RC_image2");
        RC_image2.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(RC_image2);

        //==================image3=================//
        Element image3 = finalDoc.createElement("image3");
        image3.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(image3);

        //==================Date=================//
        Element Date = finalDoc.createElement("Date");
        // Unlike the blank fields above, Date carries a value, taken from gv when the request is
        // built.
        Date.appendChild(finalDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);


        // Serialises the filled document; the resulting text is passed both to formFinalRequest
        // and, unchanged, to the request object.
        String normalRequest = formNormalRequest(finalDoc);

        // This is derived from normalRequest, so it must follow that call.
        String finalRequest = formFinalRequest(normalRequest);

        // The request keeps both the final and the normal text, with this activity as its context,
        // so the listener's alerts and toasts attach to this screen.
        final VolleyCallBackRequest mVolleyCallBackRequest = new VolleyCallBackRequest(finalRequest, normalRequest, MyFASTags.this);
        mVolleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                // Created fresh for each reply so rows from an earlier reply are never mixed into
                // the new list.
                ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
                try {
                    // processType 1 is handled as a server-side failure whose reply carries a
                    // Message field instead of Data.
                    if (processType == 1) {
                        try {
                            JSONObject objectfordata = new JSONObject(response);
                            // If the reply is not JSON or has no Message, the inner catch only
                            // prints the stack trace, so the user sees neither a dialog nor a
                            // toast.
                            pop.showAlertDialog(MyFASTags.this, "Oops!!", objectfordata.get("Message").toString(), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // If the reply has no Data array, the outer catch handles the exception,
                        // so the screen keeps its current list and shows an error toast.
                        JSONObject object = new JSONObject(response);
                        JSONArray dataArray = object.getJSONArray("Data");
                        // An entry that is not a JSON object makes getJSONObject throw, which ends
                        // the whole loop in the outer catch rather than skipping that entry.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject objectFastagVehicleData = dataArray.getJSONObject(i);
                            try {
                                // getString throws when the key is absent, so each field has its
                                // own try; a row missing ID still produces a map, with the literal
                                // text "null" in that slot.
                                recordId = objectFastagVehicleData.getString("ID");
                            } catch (Exception e) {
                                recordId = "null";
                            }
                            try {
                                mobileNumber = objectFastagVehicleData.getString("Mobilenumber");
                            } catch (Exception e) {
                                mobileNumber = "null";
                            }
                            try {
                                vehicleReg = objectFastagVehicleData.getString("VehicleReg");
                            } catch (Exception e) {
                                vehicleReg = "null";
                            }
                            try {
                                vehicleClass = objectFastagVehicleData.getString("VehicleClass");
                            } catch (Exception e) {
                                vehicleClass = "null";
                            }
                            try {
                                orderId = objectFastagVehicleData.getString("OrderID");
                            } catch (Exception e) {
                                orderId = "null";
                            }
                            try {
                                status = objectFastagVehicleData.getString("Status");
                            } catch (Exception e) {
                                status = "null";
                            }
                            try {
                                // Barcode and FASTAGID fall back to "NA" instead of "null"; for
                                // example, an entry with only VehicleReg and Status yields "null"
                                // for Mobilenumber but "NA" for Barcode.
                                barcode = objectFastagVehicleData.getString("Barcode");
                            } catch (Exception e) {
                                barcode = "NA";
                            }
                            try {
                                fastagId = objectFastagVehicleData.getString("FASTAGID");
                            } catch (Exception e) {
                                fastagId = "NA";
                            }

                            // Map keys reuse the reply's field names, and this map is the only
                            // per-row data the adapter receives.
                            HashMap<String, String> hashMapForVehicleFastag = new HashMap<>();
                            hashMapForVehicleFastag.put("Mobilenumber", mobileNumber);
                            hashMapForVehicleFastag.put("VehicleReg", vehicleReg);
                            hashMapForVehicleFastag.put("VehicleClass", vehicleClass);
                            hashMapForVehicleFastag.put("OrderID", orderId);
                            hashMapForVehicleFastag.put("Status", status);
                            hashMapForVehicleFastag.put("Barcode", barcode);
                            hashMapForVehicleFastag.put("FASTAGID", fastagId);
                            arrayList.add(hashMapForVehicleFastag);
                        }

                        // An empty Data array shows a toast and leaves recyclerView's current
                        // adapter in place, so a list from an earlier reply stays visible.
                        if (arrayList.size() == 0) {
                            Toast.makeText(MyFASTags.this, "No FASTags found...", Toast.LENGTH_LONG).show();
                        } else {
                            // A new layout manager and adapter are set on each non-empty reply
                            // instead of updating the existing adapter's data.
                            layoutManager = new LinearLayoutManager(MyFASTags.this);
                            recyclerView.setLayoutManager(layoutManager);
                            adapter = new FASTagVehicleAdapter(MyFASTags.this, arrayList);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                } catch (Exception e) {
                    // Any parsing failure outside the per-field catches ends here, after the rows
                    // collected so far have been discarded, and the user is shown an error toast.
                    e.printStackTrace();
                    // This toast is the only feedback for a malformed success reply, such as one
                    // whose body is not JSON or lacks the Data array.
                    Toast.makeText(MyFASTags.this, "Unable to fetch FASTag details", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
