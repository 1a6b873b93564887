package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankActivities;

import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities.BAvenueBrowsePlans;

/**
 * Browse plans for the YES Bank screens: the same "HashMap" extra, tabs and result as
 * BAvenueBrowsePlans.
 */
public class YesBankBrowsePlans extends BAvenueBrowsePlans {
}
