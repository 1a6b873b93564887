/*
 * Shows a grid of three feature tiles plus a blank fourth cell, and opens the activity that
 * matches the tapped tile. findViews looks up the grid first. activityLoaded then builds the
 * localized labels and calls init, which gives those labels to the adapter and sets the click
 * listener. The icon, class name and label arrays are parallel, so index i of each describes the
 * same tile.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ImageTextGridAdapter;

public class FPUtility extends AgentBaseActivity {

    /**
     * Parallel to classNames and labels. All three must keep the same length and order, because a
     * grid position indexes into each of them.
     */
    int[] iconIds = new int[]{R.drawable.fp_register_3, R.drawable.pull_money_3, R.drawable.balanceenquiry, R.drawable.blank_3};
    /**
     * Simple class names that are resolved by reflection inside this activity's package. The empty
     * fourth entry matches the blank tile.
     */
    String[] classNames = new String[]{"DoPRegistration", "DoPPullMoney", "DOPBalanceEnquiry",""};
    String[] labels;
    GridView gridView;

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {
        // Built before init runs, because init hands this array to the adapter. The empty fourth
        // label pairs with the blank icon.
        labels = new String[]{getAppropriateLangText("userRegistration"), getAppropriateLangText("pullMoney"), getAppropriateLangText("userBalanceEnquiry"),""};
        init();
    }

    @Override
    public void intializeEditableFields() {

    }

    private void init() {

        gridView.setAdapter(new ImageTextGridAdapter(FPUtility.this, labels, iconIds));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The class name is read before the placeholder check. Index 3 still exists in
                // classNames, so tapping the blank cell reads an empty name and then returns.
                String className = classNames[position];
                // The last grid cell is a blank placeholder
                if(position == 3)
                    return;
                Class classObj = null;
                try {
                    // Prefixes the package name, so a tap on position 1 resolves "DoPPullMoney" to
                    // com.ta.wallet.tawallet.agent.View.Activities.DoPPullMoney, which the intent
                    // below starts.
                    classObj = Class.forName("com.ta.wallet.tawallet.agent.View.Activities." + className);
                } catch (ClassNotFoundException e) {
                }
                Intent classIntent = new Intent(FPUtility.this, classObj);
                startActivity(classIntent);
            }

        });
    }

    @Override
    public int getView() {
        return R.layout.fp_utility_page;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("fpUtility");
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    private void findViewByIds() {
        gridView = (GridView) findViewById(R.id.fp_utility_grid);
    }
}
