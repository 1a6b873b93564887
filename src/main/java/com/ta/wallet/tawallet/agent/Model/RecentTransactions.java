/*
 * Plain mutable holder for one transaction row: amount, MMID, mobile, account number, IFSC,
 * transaction ID, description, status and date, each with a getter and setter that do no
 * validation or parsing.
 */
package com.ta.wallet.tawallet.agent.Model;

public class RecentTransactions {

    /**
     * Primitive float, so an amount that was never set reads as 0.0 rather than null, unlike the
     * String fields, which start as null.
     */
    private float Amount;
    private String MMID;
    private String Mobile;
    private String AccountNumber;
    private String IFSC;
    private String TrxnID;
    private String Description;
    private String Status;
    /**
     * The date is kept as text; any parsing or formatting is up to the caller.
     */
    private String TrxnDate;

    public String getAccountNumber() {
        return AccountNumber;
    }

    public float getAmount() {
        return Amount;
    }

    public String getDescription() {
        return Description;
    }

    public String getIFSC() {
        return IFSC;
    }

    public String getMMID() {
        return MMID;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getStatus() {
        return Status;
    }

    public String getTrxnDate() {
        return TrxnDate;
    }

    public String getTrxnID() {
        return TrxnID;
    }

    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public void setAmount(float amount) {
        Amount = amount;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setIFSC(String IFSC) {
        this.IFSC = IFSC;
    }

    public void setMMID(String MMID) {
        this.MMID = MMID;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTrxnDate(String trxnDate) {
        TrxnDate = trxnDate;
    }

    public void setTrxnID(String trxnID) {
        TrxnID = trxnID;
    }
}
