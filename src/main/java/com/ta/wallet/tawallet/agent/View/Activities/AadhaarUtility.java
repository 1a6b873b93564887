/*
 * Shows a two-item grid of Aadhaar utilities and opens the activity whose simple class name sits
 * at the tapped position in pageKeys. The class is looked up by name in this package, so each key
 * must match an activity class there. iconIds and the labels built in init share that same order.
 * Back and the toolbar home button behave alike, returning to MainActivity when this activity is
 * the task root.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ImageTextGridAdapter;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

public class AadhaarUtility extends AgentBaseActivity {
    String labels[];
    int[] iconIds = {
            R.drawable.cash_disbursement_3,
            R.drawable.update_usertype_3};
    /**
     * Simple class names in grid order; each is joined to this package's name to find the
     * activity.
     */
    String pageKeys[] = {"DoPCashDisbursement","KYCActivity"};
    GridView gridView;

    private void init() {
        // Labels are built here from localized text, in the same order as iconIds and pageKeys.
        labels= new String[]{
                getAppropriateLangText("cashDisbursement"),
                getAppropriateLangText("kycauthentication")};
        gridView.setAdapter(new ImageTextGridAdapter(this, labels, iconIds));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String className = pageKeys[position];
                Class<?> tempClass = null;
                try {
                    // The position picks the key, so position 1 looks up
                    // "com.ta.wallet.tawallet.agent.View.Activities.KYCActivity".
                    tempClass = Class.forName("com.ta.wallet.tawallet.agent.View.Activities."+className);
                } catch (ClassNotFoundException e) {

                }
                Intent intent = new Intent(AadhaarUtility.this, tempClass);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // When this activity is the root of its task, back starts MainActivity through
        // launchAsRootActivity instead of only finishing.
        if (this.isTaskRoot()) {
            launchAsRootActivity(MainActivity.class);
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int obj = item.getItemId();
        if (obj == android.R.id.home) {
            if (this.isTaskRoot()) {
                launchAsRootActivity(MainActivity.class);
            } else {
                finish();
            }
        }
        return true;
    }

    private void findViewByIds() {
        gridView = (GridView) findViewById(R.id.aadhaar_utility_grid);
    }

    @Override
    public void activityLoaded() {
        init();
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("aadhaarUtility");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.aadhaar_utility_page;
    }

    @Override
    public void intializeEditableFields() {

    }
}
