/*
 * Shows a two-tile grid of merchant payment options and opens the screen for the tapped tile.
 * activityLoaded loads the localized labels from a string array and passes them, with the icon
 * ids, to an ImageTextGridAdapter. The click listener maps the tile position onto classNames. Tile
 * 0 starts the class found by reflection in this package, while tile 1 goes through
 * ActivityNavigator.launchForCode instead. Back press and the toolbar home button both return to
 * MainActivity when this is the task root, and otherwise finish; pause and stop also dismiss any
 * dialog held by the base class.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.ImageTextGridAdapter;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

public class NewMerchantPay extends BaseActivity {
    /**
     * icons and classNames are parallel arrays indexed by grid position, and the labels from
     * R.array.NewMerchantPayArray must line up with them entry by entry.
     */
    int[] icons = {R.drawable.scancode, R.drawable.showcode};
    String[] labels;
    String[] classNames = {"MerchantPay", "MerchantShowCode"};
    GridView utilityGrid;

    @Override
    public int getView() {
        return R.layout.merchant_utility_page;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    private void findViewByIds() {
        utilityGrid = findViewById(R.id.merchant_utility_grid);
    }

    @Override
    public void activityLoaded() {
        labels = new String[0];
        labels = getResources().getStringArray(R.array.NewMerchantPayArray);
        init();
    }

    private void init() {
        utilityGrid.setAdapter(new ImageTextGridAdapter(this, labels, icons));
        utilityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tile position indexes classNames directly, so every tile the adapter shows
                // needs a matching entry here.
                String className = classNames[position];
                Class c = null;
                try {
                    // The simple name is appended to this package's name. If no such class exists,
                    // the exception is swallowed and c stays null.
                    c = Class.forName("com.ta.wallet.tawallet.agent.View.Activities." + className);
                } catch (ClassNotFoundException ignored) {

                }
                if(position == 0){
                    Intent i = new Intent(NewMerchantPay.this, c);
                    startActivity(i);
                }
                else if(position == 1){
                    ActivityNavigator actnav = new ActivityNavigator();
                    // Position 1 does not start c; it hands this activity and the code 66 to
                    // ActivityNavigator.launchForCode.
                    actnav.launchForCode(66, NewMerchantPay.this);
                }

            }
        });
    }


    @Override
    public String pageTitle() {
        return getAppropriateLangText("merchantPay");
    }

    @Override
    public void onBackPressed() {
        // When nothing sits beneath this screen in the task, MainActivity is launched as the new
        // root rather than the screen simply finishing.
        if (isTaskRoot()) {
            launchAsRootActivity(MainActivity.class);
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (isTaskRoot()) {
                launchAsRootActivity(MainActivity.class);
            } else {
                finish();
            }
        }
        // Returns true for every item, so any menu item counts as handled even when it is not
        // home.
        return true;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    protected void onPause() {
        // The base hook runs before super.onPause, and the dialog is dismissed so that none stays
        // attached to this window while the activity is in the background.
        view_paused();
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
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
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
