/*
 * Holds the bill fetch reply as plain strings. Gson fills the private fields by reflection,
 * matching each JSON key to a field name, so renaming a field breaks the mapping. A key missing
 * from the reply leaves its field null.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.model;

/**
 * Gson model of the BillAvenue bill fetch reply. amountOptions is Base64 XML of
 * option/amountName/amountValue elements.
 */
public class BABillResponseObject {
    private String customerName;
    private String billNumber;
    private String billPeriod;
    private String billDate;
    private String dueDate;
    private String billAmount;
    /**
     * Stored exactly as received. It must be Base64-decoded and then parsed as XML before the
     * option amounts can be read.
     */
    private String amountOptions;
    private String billerResponseInfo;
    private String orderId;

    public String getCustomerName() {
        return customerName;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public String getBillPeriod() {
        return billPeriod;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public String getAmountOptions() {
        return amountOptions;
    }

    public String getBillerResponseInfo() {
        return billerResponseInfo;
    }

    public String getOrderId() {
        return orderId;
    }
}
