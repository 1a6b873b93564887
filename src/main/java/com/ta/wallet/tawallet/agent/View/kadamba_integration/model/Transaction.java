/*
 * Holds one passbook row as six strings. PassBookFragment has Gson turn each element of the
 * response's "Transaction" array into one of these, matching JSON keys to field names exactly, so
 * a key such as "CreditAmount" fills CreditAmount. Amounts and the date are kept as received and
 * never parsed.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.model;

public class Transaction {

    private String Number;
    private String Particulars;
    private String CreditAmount;
    private String DebitAmount;
    private String BalanceAmount;
    private String Date;

    /**
     * A no-argument constructor lets Gson create the object before setting fields from JSON; keys
     * with no matching field are skipped and leave that field null.
     */
    public Transaction(){

    }
    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getParticulars() {
        return Particulars;
    }

    public void setParticulars(String particulars) {
        Particulars = particulars;
    }

    public String getCreditAmount() {
        return CreditAmount;
    }

    public void setCreditAmount(String creditAmount) {
        CreditAmount = creditAmount;
    }

    public String getDebitAmount() {
        return DebitAmount;
    }

    public void setDebitAmount(String debitAmount) {
        DebitAmount = debitAmount;
    }

    public String getBalanceAmount() {
        return BalanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        BalanceAmount = balanceAmount;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
