/*
 * Loads a list of categories from the server and shows them in a two-column grid, then opens a
 * detail screen when one is tapped. intializeEditableFields starts fetchCategories, which builds
 * an XML request from session values. Its response listener turns the TAConnect_Data Table array
 * into the tables list and a ConnectAdapter. activityLoaded attaches a RecyclerTouchListener whose
 * taps call onCategoryClicked with the adapter position. That position is used as an index into
 * the same tables list.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.adapter.ConnectAdapter;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Model.Table;
import com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donation.activites.DonationMainActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TAConnectActivity extends AgentBaseActivity {
    RecyclerView recyclerView;
    /**
     * Set only by the response listener in fetchCategories. onCategoryClicked indexes it by
     * adapter position, and the two line up because the adapter is built from this same list.
     */
    ArrayList<Table> tables;

    /**
     * Requests the TA Connect categories and shows them in a grid.
     */
    public void fetchCategories() {

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "GetTAConnect_Category");

        // Machine id, mobile number, session id and the current date come from gv. Each element is
        // appended to TA in the order shown.
        Element element2 = doc.createElement("Machine_Id");
        element2.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(element2);

        Element element21 = doc.createElement("Mobile_num");
        element21.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element21);

        Element element22 = doc.createElement("Session_Id");
        element22.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(element22);

        // Statement is the fixed text "Fetch", and CategoryID and Merchant_ID are sent empty.
        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode("Fetch"));
        TA.appendChild(statement);

        Element CategoryID = doc.createElement("CategoryID");
        CategoryID.appendChild(doc.createTextNode(""));
        TA.appendChild(CategoryID);

        Element Merchant_ID = doc.createElement("Merchant_ID");
        Merchant_ID.appendChild(doc.createTextNode(""));
        TA.appendChild(Merchant_ID);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        // Both the inner XML and the wrapped final request go to VolleyCallBackRequest. The reply
        // arrives in the listener set just below.
        String outXml = formNormalRequest(doc);
        String finalRequest = formFinalRequest(outXml);

        VolleyCallBackRequest mVol = new VolleyCallBackRequest(finalRequest, outXml, this);
        mVol.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    Gson gson;
                    // processType 1 shows the server's Message field and leaves the grid and tables
                    // unchanged.
                    if (processType == 1) {
                        JSONObject jsonObject = new JSONObject(response);
                        pop.showAlertDialog(TAConnectActivity.this, "Oops!!", jsonObject.get("Message").toString(), false);

                    } else {

                        JSONObject jsonObject = new JSONObject(response);

                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        gson = builder.create();

                        // Expects a TAConnect_Data object holding a Table array. Any other shape
                        // throws into the catch below, which reports it to the user.
                        JSONObject serviceobject = (JSONObject) jsonObject.get("TAConnect_Data");
                        JSONArray jsonArray = (JSONArray) serviceobject.get("Table");

                        // The TypeToken gives Gson the generic ArrayList<Table> type, which a
                        // plain class literal cannot express. Each successful reply replaces the
                        // list and sets a fresh adapter and a two-column grid manager.
                        Type type = new TypeToken<ArrayList<Table>>() {
                        }.getType();
                        tables = (gson).fromJson(jsonArray.toString(), type);


                        ConnectAdapter taConnectAdapter = new ConnectAdapter(TAConnectActivity.this, tables);
                        recyclerView.setLayoutManager(new GridLayoutManager(TAConnectActivity.this, 2));
                        recyclerView.setAdapter(taConnectAdapter);

                    }

                } catch (Exception e) {
                    // Any parse or cast failure is printed and reported with a generic retry
                    // alert, and the grid keeps whatever it showed before.
                    e.printStackTrace();
                    pop.showAlertDialog(TAConnectActivity.this, "Oops!!", "Unable to load the list. Please try again.", false);
                }
            }
        });


    }

    @Override
    public void findViews() {
        //Category recycler view
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public int getView() {
        return R.layout.activity_taconnect;
    }

    @Override
    public void intializeEditableFields() {
        // Fetching starts here, so the grid fills only after the server replies.
        fetchCategories();
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_taconnect");
    }


    @Override
    public void activityLoaded() {
        // A tap on a grid cell passes the cell's adapter position to onCategoryClicked.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onCategoryClicked(position);
            }
        }));
    }

    /**
     * Opens the screen for the clicked category; category 6 goes to the donation flow.
     */
    public void onCategoryClicked(int position) {
        Table table = tables.get(position);
        if (table.getId() == 6) {
            Intent intent = new Intent(TAConnectActivity.this, DonationMainActivity.class);
            // The whole Table goes under the extra key "table" to whichever screen is opened.
            intent.putExtra("table", table);
            startActivity(intent);
        } else {
            Intent intent = new Intent(TAConnectActivity.this, InstitutionActivity.class);
            intent.putExtra("table", table);
            startActivity(intent);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Touch event for item click
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private final GestureDetector gestureDetector;
        private final TAConnectActivity.OnItemClickListener listener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final TAConnectActivity.OnItemClickListener listener) {
            this.listener = listener;

            // onSingleTapUp returning true makes gestureDetector.onTouchEvent report a tap.
            // Because of that, scrolls and long presses never count as clicks, and a long press
            // does nothing.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // A click is reported only when the touch lands on a child, a listener exists and the
            // gesture detector sees a single tap. Returning false lets the RecyclerView keep
            // scrolling and lets children still receive the events.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child, rv.getChildAdapterPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

}
