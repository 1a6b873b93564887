/*
 * Shows the agent's notification list: when the screen loads it sends a Get_Notifications XML
 * request carrying the machine id, mobile number and session id, parses the JSON reply into one
 * map per notification and hands that list to a NotificationAdapter in the RecyclerView. Tapping a
 * row opens a NotificationDetailsSheet through onNotificationClick, and the sheet reports back
 * through onNotificationAction, which either closes it or records the notification as read and
 * navigates onward. The bottomSheet field is the state the two callbacks share. An empty list or
 * absent agent details show the no-notifications text instead of the list.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.NotificationAdapter;
import com.ta.wallet.tawallet.agent.View.Fragments.NotificationDetailsSheet;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Notifications extends BaseActivity implements  NotificationAdapter.NotificationClickListener, NotificationDetailsSheet.SheetListener {
    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Set only in onNotificationClick, so onNotificationAction relies on a sheet having been shown
     * before it is called.
     */
    BottomSheetDialogFragment bottomSheet;
    private LinearLayout notificationsContainer;
    private RecyclerView recyclerView;
    private CustomTextView noNotificationsText;

    @Override
    public void onNotificationAction(String action, String notificationId) {
        // Only the actions "read" and "close" are handled; any other string leaves the sheet open.
        switch (action) {
            case "read":
                bottomSheet.dismiss();
                ActivityNavigator navigator = new ActivityNavigator();
                // Both values are set before the launch call, so they are already in place when it
                // runs.
                gv.setNotificationId(notificationId);
                gv.setNotificationStatus("Read");
                navigator.launch(73,this);
                break;
            case "close":
                bottomSheet.dismiss();
                break;
            }
        }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("notification");
    }

    @Override
    public void findViews() {
        noNotificationsText = (CustomTextView) findViewById(R.id.tvnonotifications);
        notificationsContainer = (LinearLayout) findViewById(R.id.llRVNotify);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_for_notification);
    }

    /**
     * Builds the request document, sends it and fills the list from the reply; the three child
     * elements are appended in the order Machine_Id, Mobile_num, Session_Id.
     */
    public void loadNotifications(){
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_Notifications");
        Element Machine_Id = doc.createElement("Machine_Id");

        String machineIDData = gv.getMachineId();

        Machine_Id.appendChild(doc.createTextNode(machineIDData));

        TA.appendChild(Machine_Id);
        Element Agent_Number = doc.createElement("Mobile_num");
        Agent_Number.appendChild(doc.createTextNode(gv.getMobileNumber()));

        TA.appendChild(Agent_Number);

        Element Session_Id = doc.createElement("Session_Id");

        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));

        TA.appendChild(Session_Id);

        // The plain request is formed first and the final request is derived from it; both go to
        // VolleyCallBackRequest, and the list is filled only inside the listener once the reply
        // arrives.
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        new VolleyCallBackRequest(finalRequest, normalRequest, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                ArrayList<HashMap<String, String>> notificationsList = new ArrayList<>();
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // Read before the response code is checked, so a reply without a Message field
                    // falls to the outer catch and shows the generic retry dialog, even when the
                    // code signals success.
                    String Message = jsonObject.getString("Message");


                    // Only the length of the code is tested: four characters means success, more
                    // than four shows the server's Message, and fewer leaves the screen unchanged.
                    if (responseCode.length() == 4) {
                        // Success Code
                        JSONArray jsonArray;
                        // Defaults to "0" so a reply without NotificationCount stores a count of
                        // zero.
                        String notificationC = "0";
                        try {
                            notificationC = jsonObject.getString("NotificationCount");
                        } catch (Exception e) {
                        }
                        try {
                            // A non-numeric count such as "abc" stops processing here, with no
                            // list shown and no dialog.
                            gv.setNotificationCount(Integer.parseInt(notificationC));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        try {
                            // A missing or non-array Notificationdetails throws into the catch
                            // below, which shows the retry dialog.
                            jsonArray = (JSONArray) jsonObject.get("Notificationdetails");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String notification_id = "";
                                String notification = "";
                                String insertDateTime = "";
                                String readNotification = "";
                                JSONObject jobject = (JSONObject) jsonArray.get(i);
                                try {
                                    // The id may arrive as a string or a number: a number makes
                                    // this cast throw and the fallback turns, for example, 42 into
                                    // "42"; any other type throws again and ends in the retry
                                    // dialog.
                                    notification_id = (String) jobject.get("NotificationID");
                                } catch (Exception e) {
                                    notification_id = String.valueOf((Integer) jobject.get("NotificationID"));
                                }
                                try {
                                    // Missing or non-string text and dates stay as empty strings
                                    // instead of failing the row.
                                    notification = (String) jobject.get("Notification");
                                } catch (Exception e) {
                                }
                                try {
                                    insertDateTime = (String) jobject.get("InsertDatetime");
                                } catch (Exception e) {
                                }
                                try {
                                    readNotification = (String) jobject.get("ReadNotification");
                                } catch (Exception e) {
                                    // Same string-or-number handling as the id;
                                    // onNotificationClick later treats "1" as read.
                                    readNotification = String.valueOf((Integer) jobject.get("ReadNotification"));
                                }

                                // Each row is a map keyed by the reply's own field names.
                                HashMap<String, String> HM = new HashMap<String, String>();

                                HM.put("NotificationID", notification_id);

                                HM.put("Notification", notification);
                                HM.put("InsertDatetime", insertDateTime);
                                HM.put("ReadNotification", readNotification);

                                notificationsList.add(HM);
                            }
                            layoutManager = new LinearLayoutManager(Notifications.this);
                            recyclerView.setLayoutManager(layoutManager);
                            // Without agent details the list is hidden even when notifications
                            // were parsed.
                            if (gv.getAgentDetails() != null) {
                                // An empty array shows the no-notifications text and hides the
                                // list container.
                                if (notificationsList.size() == 0) {
                                    noNotificationsText.setVisibility(View.VISIBLE);
                                    notificationsContainer.setVisibility(View.GONE);
                                    return;
                                }
                                adapter = new NotificationAdapter(Notifications.this, notificationsList);
                                recyclerView.addItemDecoration(new DividerItemDecoration(Notifications.this, DividerItemDecoration.VERTICAL));
                                recyclerView.setAdapter(adapter);
                            } else {
                                noNotificationsText.setVisibility(View.VISIBLE);
                                notificationsContainer.setVisibility(View.GONE);
                                return;
                            }
                        } catch (Exception e) {
                            try {
                                pop.showMessageDialog(Notifications.this, getAppropriateLangText("oops"), getAppropriateLangText("requestNotProcessedTryAgain"));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            return;
                        }
                    } else if (responseCode.length() > 4) {
                        pop.showMessageDialog(Notifications.this, getAppropriateLangText("oops"), Message);
                    }

                } catch (Exception e) {
                    // Reached when the reply is not valid JSON or has no Message; it logs and
                    // shows the generic retry dialog.
                    e.printStackTrace();
                    try {
                        pop.showMessageDialog(Notifications.this, getAppropriateLangText("oops"), getAppropriateLangText("requestNotProcessedTryAgain"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public void onNotificationClick(String notification_id, String notification,String insertDateTime, String readNotification) {
        // The read flag is a case-insensitive match on "1", so "0", "" or any other value counts
        // as unread; keeping the sheet in bottomSheet lets onNotificationAction dismiss it later.
        bottomSheet = NotificationDetailsSheet.newInstance(notification_id, notification, insertDateTime, readNotification.equalsIgnoreCase("1"));
        bottomSheet.show(getSupportFragmentManager(), "Notifications");
    }

    @Override
    public void activityLoaded() {
        // Every call sends a fresh request and rebuilds the list from its reply.
        loadNotifications();
    }

    @Override
    public int getView() {
        return R.layout.notifications;
    }

    @Override
    public void intializeEditableFields() {
        // The empty-state text comes from the language lookup rather than the layout.
        noNotificationsText.setText(getAppropriateLangText("no_notifications_found"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }
}
