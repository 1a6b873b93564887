package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused;

/**
 * Loan repayment bill confirmation and payment: the same extras and BA_BBPS_PAYMENT flow as the
 * electricity screen.
 */
public class BillAvenueLoanRepaymentScreenThree extends BillAvenueElectricityScreenThree {

    @Override
    public String pageTitle() {
        return getAppropriateLangText("loanRepayment");
    }
}
