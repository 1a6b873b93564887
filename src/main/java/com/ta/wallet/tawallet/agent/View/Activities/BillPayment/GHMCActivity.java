/*
 * Shows a grid of GHMC bill services, with labels from a string array resource and icons from
 * utilityIcons. Tapping a cell opens the activity whose simple class name sits at that position in
 * utilityActivities, loaded by reflection from the BillPayment package. The three arrays are
 * matched by index, so the label resource, icons and names must keep the same length and order.
 * Back from the hardware key or the toolbar home goes to GovtBills when this is the task's root,
 * and otherwise just finishes.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ImageTextGridAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.GovtBills;

public class GHMCActivity extends AgentBaseActivity {

    GridView utilityGrid;
    String[] utilityNames;
    int[] utilityIcons = {
            R.drawable.propertytax,
            R.drawable.tradelicense,

    };
    /**
     * Simple class names only; onItemClick adds the package prefix, so each entry must name a
     * class in the BillPayment package.
     */
    String[] utilityActivities = {
            "PropertyTaxActivity",
            "TradeLicenseActivity",

    };


    private void init() {
        utilityGrid.setAdapter(new ImageTextGridAdapter(GHMCActivity.this, utilityNames, utilityIcons));
        utilityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes straight into utilityActivities, so the tapped cell's
                // label and this entry must share an index.
                String activiyName = utilityActivities[position];
                Class currentClass = null;
                try {
                    currentClass = Class.forName("com.ta.wallet.tawallet.agent.View.Activities.BillPayment." + activiyName);
                } catch (ClassNotFoundException e) {

                }
                Intent intent = new Intent(GHMCActivity.this, currentClass);
                startActivity(intent);
            }
        });
    }


    @Override
    public void activityLoaded() {
        utilityNames = new String[]{};
        // Labels must be loaded before init, which hands them to the grid adapter.
        utilityNames = getResources().getStringArray(R.array.ghmcarray);
        init();
    }

    @Override
    public void onBackPressed() {
        // As the task's root there is no activity beneath to return to, so GovtBills is launched
        // as the new root instead of finishing.
        if (isTaskRoot()) {
            launchAsRootActivity(GovtBills.class);
        } else {
            finish();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (isTaskRoot()) {
                launchAsRootActivity(GovtBills.class);
            } else {
                finish();
            }
        }
        // Returns true for every item, so any menu event counts as handled even when it is not
        // home.
        return true;
    }
    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        // activeDialog is dismissed here and again in onStop, and the null check covers the case
        // where no dialog is open.
        if (activeDialog != null) activeDialog.dismiss();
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
        if (activeDialog != null) activeDialog.dismiss();
    }
    private void findViewByIds() {
        utilityGrid = (GridView) findViewById(R.id.paybill_utility_grid);
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public int getView() {
        return R.layout.paybill_utility_page;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("ghmc");
    }
}
