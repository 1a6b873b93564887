/*
 * Holds one merchant transaction row as MerchantStatement parses it from the server's Table array.
 * Every field is set, but only id, date, payer name and amount have getters, and
 * TransactionAdapter reads those.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Merchant.Model;

public class Transaction2 {
    private String trxnId;
    private String trxnDate;
    private String trxnType;
    private String payerName;
    private String mobileNumber;
    /**
     * Kept as a double, so the adapter prints it with a decimal part, e.g. 75.0.
     */
    private double amount;
    private String remarks;

    public double getAmount() {
        return amount;
    }

    public String getPayerName() {
        return payerName;
    }

    public String getTrxnDate() {
        return trxnDate;
    }

    public String getTrxnId() {
        return trxnId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setTrxnDate(String trxnDate) {
        this.trxnDate = trxnDate;
    }

    public void setTrxnId(String trxnId) {
        this.trxnId = trxnId;
    }

    public void setTrxnType(String trxnType) {
        this.trxnType = trxnType;
    }
}
