/*
 * Shows bill plans grouped by category in swipeable tabs and returns the plan a user taps to the
 * screen that launched it. activityLoaded reads a category-to-plans map from the launching
 * intent's "HashMap" extra, makes one tab title per map key, and hands both to a
 * BrowsePlansPagerAdapter, which gives each category its own page. When a plan card is tapped,
 * BrowsePlansAdapter calls finishBrowsePlansDataWithResult, which sets RESULT_OK with the amount
 * and plan name and closes the screen. findViews has to run before activityLoaded, because
 * activityLoaded uses tabLayout and viewPager.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueAdapter.BrowsePlansPagerAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class BAvenueBrowsePlans extends AgentBaseActivity {

    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Starts as an empty map, so a launch without extras gives zero tabs instead of failing on
     * size().
     */
    HashMap<String, ArrayList<HashMap<String, String>>> browsePlansData = new HashMap<>();


    @Override
    public void findViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public int getView() {
        return R.layout.tabviewpager;
    }


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        // With an empty prefix the title is just the localized "browsePlans" text. With the prefix
        // "Mobile" it becomes "Mobile " followed by that text.
        return gv.getPageTitlePrefix().equals("") ? getAppropriateLangText("browsePlans") : gv.getPageTitlePrefix()+" "+ getAppropriateLangText("browsePlans");
    }

    @Override
    public void activityLoaded() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            browsePlansData = (HashMap<String, ArrayList<HashMap<String, String>>>) bundle.getSerializable("HashMap");
        }

        // Tab titles follow the map's key iteration order, which HashMap does not specify. Index i
        // here is also the page index the pager adapter uses for that title.
        String[] placeTabs = new String[browsePlansData.size()];


        for (int i = 0; i < browsePlansData.size(); i++) {

            String tabNameToAdd = browsePlansData.keySet().toArray()[i] + "";
            tabLayout.addTab(tabLayout.newTab()
                    .setText(tabNameToAdd));
            placeTabs[i] = tabNameToAdd;
        }
        viewPager.setAdapter(plansPagerAdapter(tabLayout.getTabCount(), placeTabs, browsePlansData));
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the labels shown
        // come from placeTabs, and their count comes from the tab count passed above.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The tabs' pages, one list of plans per category.
     */
    protected PagerAdapter plansPagerAdapter(int tabCount, String[] placeTabs, HashMap<String, ArrayList<HashMap<String, String>>> plans) {
        return new BrowsePlansPagerAdapter(getSupportFragmentManager(), tabCount, placeTabs, plans);
    }


    /**
     * The plan amount goes out under param_result1 and the plan name under param_result2, in the
     * order BrowsePlansAdapter passes them.
     */
    public void finishBrowsePlansDataWithResult(String result1, String result2) {
        Bundle bundle = new Bundle();
        bundle.putString("param_result1", result1);
        bundle.putString("param_result2", result2);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }


    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        // alertDialog is a base-class field. It is dismissed on pause and again on stop, so no
        // dialog stays attached to a window that is going away.
        Dialog alertDialog = this.alertDialog;
        if (alertDialog!=null)
            alertDialog.dismiss();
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
        Dialog alertDialog = this.alertDialog;
        if (alertDialog!=null)
            alertDialog.dismiss();
    }
}
