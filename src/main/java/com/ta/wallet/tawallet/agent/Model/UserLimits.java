/*
 * Nine remaining-limit values held as text exactly as received; callers parse them before
 * comparing with an amount, and a key absent from the reply leaves its field null.
 */
package com.ta.wallet.tawallet.agent.Model;

/**
 * The customer's remaining transfer and loading limits, first entry of the "UserLimits" array (Gson).
 */
public class UserLimits {

    private String AvailableDayTransfer;
    /**
     * Amounts and counts share the String type, so nothing here stops a count being read where an
     * amount is meant; the field name is the only guide.
     */
    private String AvailableDayTransferLimitCount;
    private String AvailableMonthTransfer;
    private String CustomerMonthTransfer;
    private String CustomerUnRegMonthTransfer;
    private String AvailableDayLoading;
    private String AvailableDayLoadingLimitCount;
    private String AvailableMonthLoading;
    private String AvailableYearLoading;

    /**
     * Getters hand back the stored text unchanged, with no parsing or default.
     */
    public String getAvailableDayTransfer() {
        return AvailableDayTransfer;
    }

    public String getAvailableDayTransferLimitCount() {
        return AvailableDayTransferLimitCount;
    }

    public String getAvailableMonthTransfer() {
        return AvailableMonthTransfer;
    }

    public String getCustomerMonthTransfer() {
        return CustomerMonthTransfer;
    }

    public String getCustomerUnRegMonthTransfer() {
        return CustomerUnRegMonthTransfer;
    }

    public String getAvailableDayLoading() {
        return AvailableDayLoading;
    }

    public String getAvailableDayLoadingLimitCount() {
        return AvailableDayLoadingLimitCount;
    }

    public String getAvailableMonthLoading() {
        return AvailableMonthLoading;
    }

    public String getAvailableYearLoading() {
        return AvailableYearLoading;
    }
}
