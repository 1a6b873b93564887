/*
 * Shows a grid of gift-voucher options and opens the activity that is picked. activityLoaded loads
 * the labels from the giftVoucherArray resource, then calls init. init fills the grid with those
 * labels and two icons, and maps a tap at position n to the activity in this package whose simple
 * name is classNames[n]. Back and the toolbar home button launch MainActivity as the new root when
 * this activity is the task root, and otherwise just finish it.
 */
package com.ta.wallet.tawallet.agent.View.Activities.giftvouchers;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ImageTextGridAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

public class GiftVoucherCategory extends AgentBaseActivity {

    GridView utilityGrid;
    String[] labels;
    public int[] images = new int[]{R.drawable.purchasedcoupons,R.drawable.mycoupons};
    /**
     * Matched by position with the grid icons: 0 opens GiftVouchers and 1 opens
     * SentReceivedGiftCoupons. A new option needs a label, an icon and a class name at the same
     * index.
     */
    String [] classNames = new String[]{"GiftVouchers","SentReceivedGiftCoupons"};


    private void init() {

        // The number of grid items follows labels, so classNames needs at least as many entries as
        // the resource array, or a tap past its end throws ArrayIndexOutOfBoundsException.
        utilityGrid.setAdapter(new ImageTextGridAdapter(this,labels,new int[]{R.drawable.purchasedcoupons,R.drawable.mycoupons}));

        utilityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String name = classNames[position];
                Class<?> newActivity = null;
                try {
                    // The class is found by its full name at run time, so renaming or moving a
                    // target activity shows up only when its tile is tapped, not at build time.
                    newActivity = Class.forName("com.ta.wallet.tawallet.agent.View.Activities.giftvouchers." + name);
                } catch (ClassNotFoundException e) { }
                Intent i = new Intent(GiftVoucherCategory.this, newActivity);
                startActivity(i);
            }
        });

    }

    @Override
    public void activityLoaded() {
        labels = new String[]{};
        labels = getResources().getStringArray(R.array.giftVoucherArray);
        init();
    }

    @Override
    public void onBackPressed() {
        // If no activity sits below this one in the task, finishing would leave the app, so
        // MainActivity is started as the root instead.
        if (isTaskRoot()) {
            launchAsRootActivity(MainActivity.class);
        } else {
            finish();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (isTaskRoot()) {
                    launchAsRootActivity(MainActivity.class);
                }else {
                    finish();
                }
                break;
        }
        // Returns true for every item, so the menu event counts as handled even when it is not the
        // home button.
        return true;
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa!=null)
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
        if (sa!=null)
            sa.dismiss();
    }


    private void findViewByIds() {
        utilityGrid = (GridView)findViewById(R.id.utility_grid);
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public int getView() {
        return R.layout.common_utility_page;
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
        return getAppropriateLangText("activity_gift_vouchers");
    }
}
