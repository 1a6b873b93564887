/*
 * Supplies one BillAvenuePlansFragment per category tab, along with the tab titles. Each fragment
 * receives the whole category map under "HashMap" and its own category name under "planName", from
 * which it can pick its list. pageCount must not exceed planNames.length, because getPageTitle
 * indexes the array directly.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueAdapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ta.wallet.tawallet.agent.Controller.billAvenue.Fragment.BillAvenuePlansFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class BrowsePlansPagerAdapter extends FragmentStatePagerAdapter {

    int pageCount;
    String[] planNames;
    Fragment currentFragment = null;
    HashMap<String, ArrayList<HashMap<String, String>>> plansByCategory;

    public BrowsePlansPagerAdapter(FragmentManager fm, int pageCount, String[] placeTabs, HashMap<String, ArrayList<HashMap<String, String>>> plansByCategory) {
        super(fm);
        this.pageCount = pageCount;
        this.planNames = placeTabs;
        this.plansByCategory = plansByCategory;
    }

    @Override
    public Fragment getItem(int position) {
        // The loop stops only at i == position, so any position from 0 to pageCount - 1 gets a new
        // fragment. Any other position returns the previously stored currentFragment, or null if
        // none was built yet.
        for (int i = 0; i < pageCount; i++) {
            if (i != position)
                continue;
            else if (i == position) {
                currentFragment = BillAvenuePlansFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putSerializable("HashMap", plansByCategory);
                bundle.putString("planName", planNames[i]);
                currentFragment.setArguments(bundle);
                break;
            }
        }
        return currentFragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return planNames[position];
    }
}
