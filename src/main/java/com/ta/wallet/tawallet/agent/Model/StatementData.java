/*
 * Read-only statement row: every value, including Amount and DateTime, is kept as text, so callers
 * parse or format it themselves.
 */
package com.ta.wallet.tawallet.agent.Model;

/**
 * One statement row (Gson), from the server's keys with the spaces taken out.
 */
public class StatementData {

    private String TransactionID;
    private String Amount;
    private String Description;
    private String DateTime;
    private String TrxnType;
    private String TrxnStatus;
    private String OrderID;
    private String TransactionRefID;
    private String ChargebackFlag;
    private String Integration;
    /**
     * Unlike the other fields this name starts in lower case, and Gson matches keys to field names
     * exactly, so the incoming key must be spelled complaintId.
     */
    private String complaintId;

    /**
     * Getters return stored values unchanged; a key absent from the row leaves its field null.
     */
    public String getTransactionID() {
        return TransactionID;
    }

    public String getAmount() {
        return Amount;
    }

    public String getDescription() {
        return Description;
    }

    public String getDateTime() {
        return DateTime;
    }

    public String getTrxnType() {
        return TrxnType;
    }

    public String getTrxnStatus() {
        return TrxnStatus;
    }

    public String getOrderID() {
        return OrderID;
    }

    public String getTransactionRefID() {
        return TransactionRefID;
    }

    public String getChargebackFlag() {
        return ChargebackFlag;
    }

    public String getIntegration() {
        return Integration;
    }

    public String getComplaintId() {
        return complaintId;
    }
}
