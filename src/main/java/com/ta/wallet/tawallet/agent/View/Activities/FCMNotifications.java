/*
 * Shows the user's notifications as a list fetched from the server. activityLoaded calls
 * loadNotifications, which adds the request type plus the machine id, mobile number and session id
 * from gv to the request document. It turns the document into a normal and a final request and
 * sends both through VolleyCallBackRequest. The response listener parses the JSON, builds one map
 * per notification and installs a NotificationAdapter on the RecyclerView, or shows a toast or
 * error dialog instead.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.adapter.NotificationAdapter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FCMNotifications extends AgentBaseActivity {

    /**
     * Replaced with a new instance on each non-empty response.
     */
    public RecyclerView.Adapter adapter;
   public RecyclerView.LayoutManager layoutManager;
    private LinearLayout notifyLayout;
    private CustomTextView emptyText;
   private RecyclerView recyclerView;

    @Override
    public void activityLoaded() {
        loadNotifications();
    }

    @Override
    public void findViews() {
        emptyText = (CustomTextView) findViewById(R.id.tvnonotifications);
        notifyLayout = (LinearLayout) findViewById(R.id.llRVNotify);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_for_notification);
    }

    @Override
    public void intializeEditableFields() {
        emptyText.setText(getAppropriateLangText("no_notifications_found"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("notification");
    }

    @Override
    public int getView() {
        return R.layout.activity_fcmnotifications;
    }

    /**
     * Both request strings come from the same doc: normalReq from the document and finalReq from
     * normalReq, and the callback request receives both.
     */
    public void loadNotifications(){

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_Notifications");
        Element machine_id = doc.createElement("Machine_Id");
        machine_id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);
        Element mobile_num = doc.createElement("Mobile_num");
        mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);
        Element session_id = doc.createElement("Session_Id");
        session_id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_id);

        String normalReq=formNormalRequest(doc);

        String finalReq=formFinalRequest(normalReq);

        VolleyCallBackRequest vpr = new VolleyCallBackRequest(finalReq, normalReq, FCMNotifications.this);

        vpr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode,int processType) {

                // Each notification becomes a map with NotificationID, Notification and
                // InsertDatetime. ReadNotification must also be present even though its value is
                // not stored, so an item missing any of the four keys throws and the whole
                // response ends in the no-records toast.
                ArrayList<HashMap<String,String>> ListItems=new ArrayList<>();

                try{
                    // Message is read before the status check, so a response without it throws and
                    // only the no-records toast is shown.
                    JSONObject job = new JSONObject(response);
                    String msg = job.getString("Message");
                    // The response code's length picks the path: exactly four characters means a
                    // list, longer shows Message in an error dialog, and shorter does nothing.
                    if(responseCode.length()==4) {

                            JSONArray jsArr = job.getJSONArray("Notificationdetails");
                            for (int i = 0; i < jsArr.length(); i++) {
                                JSONObject notobj = jsArr.getJSONObject(i);
                                String NotificationID = notobj.getString("NotificationID");
                                String Notification = notobj.getString("Notification");
                                String InsertDatetime = notobj.getString("InsertDatetime");
                                notobj.getString("ReadNotification");
                                HashMap<String, String> individualNotification = new HashMap<>();
                                individualNotification.put("NotificationID", NotificationID);
                                individualNotification.put("Notification", Notification);
                                individualNotification.put("InsertDatetime", InsertDatetime);
                                ListItems.add(individualNotification);
                            }

                            // An empty Notificationdetails array gives a toast rather than an
                            // empty list.
                            if (ListItems.size() == 0) {
                                Toast.makeText(FCMNotifications.this, "No Records found...", Toast.LENGTH_LONG).show();
                            }
                            else {
                                // A fresh layout manager and adapter are set on every successful
                                // load.
                                layoutManager = new LinearLayoutManager(FCMNotifications.this);
                                recyclerView.setLayoutManager(layoutManager);
                                adapter = new NotificationAdapter(FCMNotifications.this, ListItems);
                                recyclerView.setAdapter(adapter);
                            }

                    }
                    else if(responseCode.length()>4){
                        pop.showErrorDialog(FCMNotifications.this, getAppropriateLangText("oops"),msg);
                    }
                }catch (Exception e){
                    // Any JSON error or missing key ends here, with the same toast as an empty
                    // list.
                    e.printStackTrace();
                    Toast.makeText(FCMNotifications.this, "No Records found...", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
