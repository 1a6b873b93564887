package com.ta.wallet.tawallet.agent.View.Activities.AEPS;

/**
 * Aadhaar-authenticated cash deposit: the same RD-service capture and request as a cash
 * withdrawal, with statement "CD" and the amount passed as "depositamount".
 */
public class CashDepositKyc extends CashWithdrawalKyc {

    @Override
    public String pageTitle() {
        return getAppropriateLangText("AepsCashDeposit");
    }

    @Override
    public void findViews() {
        super.findViews();
        withdrawalAmountInput = getIntent().getStringExtra("depositamount");
        amountCaption = "Deposit";
        transactionSubject = "TA Wallet:AePS Cash Deposit";
    }

    @Override
    String aepsStatement() {
        return "CD";
    }
}
