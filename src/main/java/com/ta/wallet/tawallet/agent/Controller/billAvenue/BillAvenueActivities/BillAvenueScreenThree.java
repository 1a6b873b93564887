package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities;

import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused.BillAvenueGasScreenThree;

/**
 * Bill confirmation and BA_BBPS_PAYMENT for any BillAvenue category: the same extras (responseData,
 * optional1, optional2, spKeyValue, billerName, accountNum) and flow as the category screens,
 * titled by the "PageTitle" extra.
 */
public class BillAvenueScreenThree extends BillAvenueGasScreenThree {

    @Override
    public String pageTitle() {
        return getIntent().getStringExtra("PageTitle");
    }
}
