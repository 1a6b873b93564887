package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities;

import android.content.Intent;

import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused.BillAvenueGasScreenOne;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused.BillAvenueGasScreenThree;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

/**
 * Bill confirmation and BA_BBPS_PAYMENT for any BillAvenue category: the same extras (responseData,
 * optional1, optional2, spKeyValue, billerName, accountNum) and flow as the category screens,
 * titled by the "PageTitle" extra. After the payment it returns home, not to the gas screens.
 */
public class BillAvenueScreenThree extends BillAvenueGasScreenThree {

    @Override
    public String pageTitle() {
        return getIntent().getStringExtra("PageTitle");
    }

    @Override
    public void startActivity(Intent intent) {
        if (intent.getComponent() != null && BillAvenueGasScreenOne.class.getName().equals(intent.getComponent().getClassName())) {
            intent.setClass(this, MainActivity.class);
        }
        super.startActivity(intent);
    }
}
