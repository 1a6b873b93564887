package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankActivities;

import androidx.viewpager.widget.PagerAdapter;

import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankAdapters.YesBankPagerAdapter;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities.BAvenueBrowsePlans;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Browse plans for the YES Bank screens: the same "HashMap" extra, tabs and result as
 * BAvenueBrowsePlans; each tab lists its plans on YES Bank plan cards (YesBankPagerAdapter).
 */
public class YesBankBrowsePlans extends BAvenueBrowsePlans {

    @Override
    protected PagerAdapter plansPagerAdapter(int tabCount, String[] placeTabs, HashMap<String, ArrayList<HashMap<String, String>>> plans) {
        return new YesBankPagerAdapter(getSupportFragmentManager(), tabCount, placeTabs, plans);
    }
}
