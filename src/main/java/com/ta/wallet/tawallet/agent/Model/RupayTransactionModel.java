/*
 * Record of one transaction as eight read-only text values plus an IsVisible int that callers may
 * change after the record is built.
 */
package com.ta.wallet.tawallet.agent.Model;

public class RupayTransactionModel {

    private String Amount, Category, InsertDatetime, MerchantName, Narration, OrderID, TrxnStatus, UniqueID;
    /**
     * Starts at 0 when no value is supplied; it is the only field with a setter, so callers can
     * change it after the other values are fixed.
     */
    private int IsVisible;

    public String getAmount() {
        return Amount;
    }

    public String getCategory() {
        return Category;
    }

    public String getInsertDatetime() {
        return InsertDatetime;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public String getNarration() {
        return Narration;
    }

    public String getOrderID() {
        return OrderID;
    }

    public String getTrxnStatus() {
        return TrxnStatus;
    }

    public String getUniqueID() {
        return UniqueID;
    }

    public int getIsVisible() {
        return IsVisible;
    }

    public void setIsVisible(int isVisible) {
        IsVisible = isVisible;
    }
}
