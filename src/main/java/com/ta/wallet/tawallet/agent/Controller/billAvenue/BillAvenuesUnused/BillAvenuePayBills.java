/*
 * Shows bill payment categories in a two-column grid, built from JSON held in gv, and opens a
 * screen for the tapped one. loadCategories fills the shared categories list and the adapter. A
 * touch listener added in activityLoaded maps a tap to an adapter position, and openCategory reads
 * that position from the same list. "Prepaid" taps are routed by the integration settings, either
 * to the service search or to Recharge; every other keyword goes straight to the search.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities.BillAvenueServicesSearch;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueAdapter.BillAvenueCategoriesAdapter;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BillAvenueCategories;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Recharge;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillAvenuePayBills extends BaseActivity {


    RecyclerView recyclerView;

    /**
     * Positions passed to openCategory index this list. It stays null when gv holds no category
     * data.
     */
    ArrayList<BillAvenueCategories> categories;

    private void openRecharge(Context context){
        Intent intent = new Intent(context, Recharge.class);
        context.startActivity(intent);
    }

    public void loadCategories() {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            Gson gson = gsonBuilder.create();
            // A null or zero-length array skips the whole setup, so the grid gets no adapter.
            // Failures such as bad JSON, or recyclerView not yet bound by findViews, are caught
            // and printed.
            if(gv.getBillAvenueCategories() != null
                    && gv.getBillAvenueCategories().length() != 0){

                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // BillAvenueCategories objects rather than maps.
                Type listType = new TypeToken<ArrayList<BillAvenueCategories>>() {
                }.getType();

                categories = gson.fromJson(gv.getBillAvenueCategories().toString(), listType);
                BillAvenueCategoriesAdapter adapter = new BillAvenueCategoriesAdapter(this, categories);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                recyclerView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Turns raw touches into item clicks by finding the child view under the touch point.
     */
    class CategoryTouchListener implements RecyclerView.OnItemTouchListener {

        private final BillAvenuePayBills.OnItemClickListener listener;
        private final GestureDetector gestureDetector;

        public CategoryTouchListener(Context context, RecyclerView recyclerView, BillAvenuePayBills.OnItemClickListener listener) {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true for a
                    // completed single tap, and that is what triggers the click below.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                }
            });
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            if (child != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
                listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so the RecyclerView still scrolls and its
            // children still get events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

        }
    }


    public void openCategory(final int position) {
        final BillAvenueCategories billAvenueCategories = categories.get(position);
        final String pageTitle = billAvenueCategories.getCategory();
        final String key       = billAvenueCategories.getKeyword();
        try {

            // Any keyword other than "Prepaid" (case-insensitive) goes to the search screen with
            // SERVICE_KEY and PageTitle extras. A null keyword throws here and lands in the outer
            // catch.
            if (!billAvenueCategories.getKeyword().equalsIgnoreCase("Prepaid")) {
                Intent intent = new Intent(this, BillAvenueServicesSearch.class);
                intent.putExtra("SERVICE_KEY", key);
                intent.putExtra("PageTitle", pageTitle);
                startActivity(intent);
            } else {
                //switch between TA prepaid and BillAvenue recharges
                try {
                    String rech = gv.getIntegrationSettings().getPrepaid();
                    // Strings of one character or fewer fall back to Recharge. "[]" passes this
                    // check, but array.get(0) then throws and the inner catch opens Recharge.
                    if (rech.length() > 1) {
                        JSONArray array = new JSONArray(rech);
                        try {
                            // Only the first array element is read. For example,
                            // [{"Integration":"ba"}] opens the search. A missing key, a non-string
                            // value or a non-object element throws and falls back to Recharge.
                            if(((String) ((JSONObject) array.get(0)).get("Integration")).equalsIgnoreCase("BA")){
                                Intent intent = new Intent(this, BillAvenueServicesSearch.class);
                                intent.putExtra("SERVICE_KEY", key);
                                intent.putExtra("PageTitle", pageTitle);
                                startActivity(intent);
                            }else openRecharge(this);
                        } catch (Exception e) {
                            openRecharge(this);
                        }
                    } else openRecharge(this);
                } catch (Exception e) {
                    // Covers null integration settings or a null prepaid string, which also end up
                    // on Recharge.
                    openRecharge(this);
                }

            }
        } catch (Exception e) {
            // Reached when the search launch itself throws. The user sees a "coming soon" dialog
            // instead of a crash.
            pop.showMessageDialog(this, getAppropriateLangText("comingSoon"),"This feature is currently not available");
            e.printStackTrace();
        }
    }


    @Override
    public int getView() {
        return R.layout.pay_bill_avenue_utilitypage;
    }

    @Override
    public String pageTitle() {
        return "Pay Bills";
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // When this activity is the only one in its task, finishing would leave the app, so
        // MainActivity is started as the new root instead.
        if (isTaskRoot()) {
            launchAsRootActivity(MainActivity.class);
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (isTaskRoot()) {
                launchAsRootActivity(MainActivity.class);
            } else {
                finish();
            }
        }
        // Returns true for every menu item, so no selection reaches the superclass handling.
        return true;
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        // sa is dismissed on pause and again on stop. The null check covers the case where it was
        // never created.
        if (this.sa != null) {
            this.sa.dismiss();
        }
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
        if (this.sa != null) {
            this.sa.dismiss();
        }
    }

    private void findViewByIds() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    //Do Something when the activity loads
    public void activityLoaded() {
        // The anonymous listener forwards each detected tap to openCategory, which relies on
        // categories already being loaded.
        recyclerView.addOnItemTouchListener(new CategoryTouchListener(this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openCategory(position);

            }
        }));
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    //Here initialize data to be shown on the activity
    public void intializeEditableFields() {
        loadCategories();
    }
}
