package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused;

/**
 * Datacard bill confirmation and payment: the same extras and BA_BBPS_PAYMENT flow as the DTH
 * screen.
 */
public class BillAvenueDatacardScreenThree extends BillAvenueDTHScreenThree {

    @Override
    public String pageTitle() {
        return getAppropriateLangText("datacard");
    }
}
