/*
 * Pager adapter that builds one PlanDetailsFragment per plan name. Each fragment is given the
 * whole plan map plus its own name as arguments. getCount and getPageTitle read count and
 * planNames directly, so planNames must hold at least count entries.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ta.wallet.tawallet.agent.View.Fragments.PlanDetailsFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class PlanPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    int count;
    Fragment currentFragment = null;

    String[] planNames;

    HashMap<String, ArrayList<HashMap<String, String>>> planData;

    public PlanPagerAdapter(FragmentManager fm, int count, String[] planNames, HashMap<String, ArrayList<HashMap<String, String>>> planData) {
        super(fm);
        this.count = count;
        this.planNames = planNames;
        this.planData = planData;
    }

    @Override
    public Fragment getItem(int position) {
        // The loop only finds the matching index. A position outside 0 to count-1 builds nothing
        // and returns the last fragment made, or null before any.
        for (int i = 0; i < count; i++) {
            if (i == position) {
                currentFragment = PlanDetailsFragment.newInstance();
                Bundle bundle = new Bundle();
                // Every page receives the same full map under the key HashMap, alongside its own
                // planName.
                bundle.putSerializable("HashMap", planData);
                bundle.putString("planName", planNames[i]);
                currentFragment.setArguments(bundle);
                break;
            }
        }
        return currentFragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes planNames directly, with no bounds check against count.
        return planNames[position];
    }

}
