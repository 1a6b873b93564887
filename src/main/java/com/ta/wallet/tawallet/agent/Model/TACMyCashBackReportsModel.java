/*
 * Read-only cashback report row; the amount and date stay as text, so sorting or summing needs
 * parsing first.
 */
package com.ta.wallet.tawallet.agent.Model;

public class TACMyCashBackReportsModel {
    private String CashbackAmount;
    private String Description;
    private String TransactionDoneBy;
    private String TrxnDate;

    public String getCashbackAmount() {
        return CashbackAmount;
    }

    public String getDescription() {
        return Description;
    }

    public String getTransactionDoneBy() {
        return TransactionDoneBy;
    }

    public String getTrxnDate() {
        return TrxnDate;
    }
}
