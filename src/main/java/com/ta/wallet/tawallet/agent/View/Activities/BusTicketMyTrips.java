/*
 * Lists the agent's trips in a vertical RecyclerView backed by a CancelledTicketsAdapter, and
 * shows a no-content message when gv's trip list is empty. The back key and the toolbar home
 * button take the same route: tripActions.exitMyTrips runs first, then BusTicketsActivity is
 * started with CLEAR_TOP and NEW_TASK. Pause, resume and stop forward to the base-class hooks, and
 * pause and stop also dismiss sa when it is set.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CancelledTicketsAdapter;
import com.ta.wallet.tawallet.agent.Controller.NavigationHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

public class BusTicketMyTrips extends AgentBaseActivity {
    CustomTextView noContentText;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;

    NavigationHelper tripActions = new NavigationHelper();

    /** METHOD INITIALIZES VIEWS */
    @Override
    public void findViews() {
        noContentText = (CustomTextView) findViewById(R.id.tv_btMyTrips_whenNoContent);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_for_my_trips);
    }

    /** METHOD TO ASSIGN VALUES TO INTIALIZED VIEWS */
    @Override
    public void activityLoaded() {
        // Setting recycler view
        layoutManager = new LinearLayoutManager(this);
        // Without a layout manager the RecyclerView lays out no rows.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new CancelledTicketsAdapter(this));
        // gv.getMyTripsList() must be non-null here. The message is only ever made visible;
        // nothing in this class hides it again.
        if (gv.getMyTripsList().size() == 0)
            noContentText.setVisibility(View.VISIBLE);
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public int getView() {
        return R.layout.bus_ticket_my_trips;
    }


    @Override
    public String pageTitle() {
        return getAppropriateLangText("mytrips");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    // Goes back to the bus tickets screen
    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so this method does not finish the activity.
        // CLEAR_TOP removes it only when a BusTicketsActivity already sits below it in the task.
        tripActions.exitMyTrips(this);
        Intent parentIntent = new Intent(this, BusTicketsActivity.class);
        parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(parentIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                tripActions.exitMyTrips(this);
                Intent parentIntent = new Intent(this, BusTicketsActivity.class);
                parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(parentIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        // sa is dismissed after super.onPause(), and the null check skips this when sa is unset.
        view_paused();
        super.onPause();
        if (sa != null)
            sa.dismiss();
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
        if (sa != null)
            sa.dismiss();
    }
}
