/*
 * Shows a searchable list of merchants fetched from the server and returns the one the user taps
 * to the caller. findViews reads the launch extras (type, statement, CategoryID, Merchant_ID,
 * title) and binds the views. activityLoaded then calls fetchCategories, which builds an XML
 * request from session values and those extras and hands it to VolleyCallBackRequest. Its listener
 * parses the TAConnect_Data.Table array into merchants and calls populateList, which wires up the
 * adapter, search filtering and a touch listener. A tap puts the chosen merchant's fields in the
 * result intent and finishes the activity.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.adapter.MerchantAdapter;
import com.ta.wallet.tawallet.agent.Controller.other.DividerItemDecoration;
import com.ta.wallet.tawallet.agent.Model.MerchantTable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TAConnectGenericListActivity extends AgentBaseActivity {

    /**
     * Launch extra read in findViews. The response is turned into a list only when it equals 1,
     * and a missing extra reads as 0, so no list is shown.
     */
    int type;
    /**
     * Filled from the server response before populateList runs. Item clicks look up rows in it by
     * adapter position.
     */
    ArrayList<MerchantTable> merchants;
    MerchantAdapter adapter;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Optional request filters taken from the launch intent. getString can leave them null, and
     * fetchCategories sends null as empty text.
     */
    String statement = "";
    String categoryId = "";
    String merchantId = "";
    String title = "";
    SearchView searchView;

    /**
     * Appends child elements to TA in a fixed order: Machine_Id, Mobile_num, Session_Id,
     * Statement, CategoryID, Merchant_ID, then Date. Both the plain XML string and its final form
     * are passed to VolleyCallBackRequest, and the listener attached to it handles the reply.
     */
    public void fetchCategories() {
        Document fullyFormedDoc = getFullyFormedDoc();
        // Attribute for request
        TA.setAttribute("type", "GetTAConnect_Category");
        // Elements for request
        Element Machine_Id = fullyFormedDoc.createElement("Machine_Id");
        Machine_Id.appendChild(fullyFormedDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = fullyFormedDoc.createElement("Mobile_num");
        Mobile_num.appendChild(fullyFormedDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = fullyFormedDoc.createElement("Session_Id");
        Session_Id.appendChild(fullyFormedDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = fullyFormedDoc.createElement("Statement");
        // Null filter extras are written as empty text, so each element is present in the request.
        Statement.appendChild(fullyFormedDoc.createTextNode(statement == null ? "" : statement));
        TA.appendChild(Statement);

        Element CategoryID = fullyFormedDoc.createElement("CategoryID");
        CategoryID.appendChild(fullyFormedDoc.createTextNode(categoryId == null ? "" : categoryId));
        TA.appendChild(CategoryID);

        Element Merchant_ID = fullyFormedDoc.createElement("Merchant_ID");
        Merchant_ID.appendChild(fullyFormedDoc.createTextNode(merchantId == null ? "" : merchantId));
        TA.appendChild(Merchant_ID);


        Element Date = fullyFormedDoc.createElement("Date");
        Date.appendChild(fullyFormedDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);


        // Preparing normal XML request
        String request = formNormalRequest(fullyFormedDoc);
        // Converting XML to the final request
        String finalRequest = formFinalRequest(request);
        VolleyCallBackRequest v = new VolleyCallBackRequest(finalRequest, request, this);
        v.setResponseListener(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    // A processType of 1 is shown as an alert with the response's Message field, and
                    // the list stays unset.
                    if (processType == 1) {
                        JSONObject jsObj = new JSONObject(response);
                        pop.showAlert(TAConnectGenericListActivity.this, "Oops!!",
                                jsObj.get("Message").toString(), false);
                    } else {
                        // Any processType other than 1 is read as data: the object under
                        // TAConnect_Data holds a Table array whose entries map onto MerchantTable.
                        JSONObject jsObj = new JSONObject(response);
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        Gson mGson = builder.create();
                        JSONObject inn = (JSONObject) jsObj.get("TAConnect_Data");
                        JSONArray array = (JSONArray) inn.get("Table");
                        if (type == 1) {
                            // This local Type named type shadows the int field only inside this
                            // block. TypeToken keeps the generic ArrayList<MerchantTable> type, so
                            // Gson builds MerchantTable items rather than maps.
                            java.lang.reflect.Type type = new TypeToken<ArrayList<MerchantTable>>() {
                            }.getType();
                            merchants = mGson.fromJson(array.toString(), type);
                            // The list is built only after merchants is assigned, because the
                            // adapter is created from it.
                            populateList();
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are printed, and the user is shown an alert.
                    e.printStackTrace();
                    // A missing key such as Message or Table, or a value of the wrong type in one
                    // of the casts, also ends up here, so a malformed reply shows this generic
                    // alert.
                    pop.showAlert(TAConnectGenericListActivity.this, "Oops!!",
                            "Unable to load the list. Please try again.", false);
                }


            }

        });

    }

    /**
     * Needs recyclerView, searchView and merchants to be set, and runs once per successful data
     * reply. Search text is forwarded to the adapter's filter, and a tap on a row ends the
     * activity with RESULT_OK and that row's fields.
     */
    public void populateList() {

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MerchantAdapter(merchants, this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing extra, because filtering already follows each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filter the list according to the text entered by user
                adapter.getFilter().filter(newText);
                return false;
            }
        });
        // Retrieving item click pressed by user
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The caller receives the name and the category and merchant IDs as strings, plus
                // the CategorizedPayers flag, all read from merchants at the clicked position.
                Intent data = new Intent();
                data.putExtra("item", String.valueOf(merchants.get(position).getName()));
                data.putExtra("CategoryID", String.valueOf(merchants.get(position).getCategoryID()));
                data.putExtra("Merchant_ID", String.valueOf(merchants.get(position).getID()));
                data.putExtra("CategorizedPayers", merchants.get(position).isCategorizedPayers());
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_taconnect_generic_list");
    }

    @Override
    public void findViews() {
        Intent intent = getIntent();
        // getExtras() must be non-null, so the launcher has to supply extras. A missing int type
        // gives 0, and missing strings give null.
        type = intent.getExtras().getInt("type");
        statement = intent.getExtras().getString("statement");
        categoryId = intent.getExtras().getString("CategoryID");
        merchantId = intent.getExtras().getString("Merchant_ID");
        title = intent.getExtras().getString("title");

        recyclerView = findViewById(R.id.city_list);
        searchView = findViewById(R.id.searchView);
        setTitle(title);
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        // The request goes out once the activity has loaded, after findViews has set the filters
        // it sends.
        fetchCategories();
    }

    @Override
    public int getView() {
        return R.layout.activity_taconnect_generic_list;
    }

    // For interacting with Items in recyclerview
    public interface RecyclerClickListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

    }

    /**
     * Turns raw touches on the RecyclerView into item callbacks through a GestureDetector, without
     * consuming the events.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private TAConnectGenericListActivity.RecyclerClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final TAConnectGenericListActivity.RecyclerClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                // Returning true on a single tap-up makes gestureDetector.onTouchEvent report true
                // for a tap, and onInterceptTouchEvent uses that as its click signal.
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses are reported through the detector's own callback rather than
                    // through onInterceptTouchEvent, using the child view under the press point.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            // The detector sees an event only when it lands on a row and a listener exists,
            // because of the short-circuit checks. A click fires only when the detector also
            // recognises a tap, and a row at NO_POSITION is skipped.
            View child = view.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                int position = view.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION) {
                    clickListener.onItemClick(child, position);
                }
            }
            // Returning false every time lets the RecyclerView keep scrolling and handling touches
            // itself.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {
        }

    }

}
