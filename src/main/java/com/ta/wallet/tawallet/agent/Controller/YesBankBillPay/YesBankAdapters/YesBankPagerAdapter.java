/*
 * Feeds a ViewPager with one new YesBankFragmentView per tab. Each fragment gets the whole map of
 * plan data under "HashMap" and its own tab title under "planName". The titles array is indexed by
 * tab position, so it needs at least mNumOfTabs entries.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankAdapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YBFragments.YesBankFragmentView;

import java.util.ArrayList;
import java.util.HashMap;

public class YesBankPagerAdapter extends FragmentStatePagerAdapter {
    String[] tabTitles;
    int mNumOfTabs;
    Fragment fragment = null;

    HashMap<String, ArrayList<HashMap<String, String>>> hashMapArrayList;

    public YesBankPagerAdapter(FragmentManager fm, int NumOfTabs, String[] names, HashMap<String, ArrayList<HashMap<String, String>>> hashMapArrayList) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        tabTitles = names;
        this.hashMapArrayList=hashMapArrayList;
    }

    @Override
    public Fragment getItem(int position) {

        // The loop only matches i against position. For a position outside 0 to mNumOfTabs-1, it
        // returns whatever fragment the field holds from an earlier call, or null if there was
        // none.
        for (int i = 0; i < mNumOfTabs; i++) {
            if (i == position) {
                fragment = YesBankFragmentView.newInstance();
                Bundle args = new Bundle();
                args.putSerializable("HashMap", hashMapArrayList);
                args.putString("planName", tabTitles[i]);
                fragment.setArguments(args);
                break;
            }


        }

        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return tabTitles[position];
    }
}
