/*
 * Holds a biller's reply for one bill as eight strings plus a list of bill tags, filled by Gson
 * from JSON and passed between Android components as a Parcelable. Amounts, fees and dates stay as
 * raw strings, and nothing here parses or checks them, so callers must convert them before doing
 * arithmetic or date handling. The Parcel constructor and writeToParcel must keep the same order:
 * the eight strings first, then the tag list.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class YBBillerResponse implements Parcelable {
    /**
     * These fields have no SerializedName, so under Gson's default naming each binds to a JSON key
     * spelled like the field, for example custConvFee.
     */
    private String customerName;
    private String amount;
    private String dueDate;
    private String custConvFee;
    private String custConvDesc;
    private String billDate;
    private String billNumber;
    private String billPeriod;

    /**
     * The list is public as well as having a getter and setter, so callers can replace or change
     * it directly. It binds to the JSON key billTags.
     */
    @SerializedName("billTags")
    public ArrayList<YBBillTags> ybBillTags;

    /**
     * Reads the eight strings in the order writeToParcel writes them, then rebuilds each tag
     * through YBBillTags.CREATOR; a null list written out is read back as null.
     */
    protected YBBillerResponse(Parcel in) {
        customerName = in.readString();
        amount = in.readString();
        dueDate = in.readString();
        custConvFee = in.readString();
        custConvDesc = in.readString();
        billDate = in.readString();
        billNumber = in.readString();
        billPeriod = in.readString();
        ybBillTags = in.createTypedArrayList(YBBillTags.CREATOR);
    }

    /**
     * Android uses CREATOR to rebuild this object, including when YBBillResponseObject reads it
     * through readParcelable.
     */
    public static final Creator<YBBillerResponse> CREATOR = new Creator<YBBillerResponse>() {
        @Override
        public YBBillerResponse createFromParcel(Parcel in) {
            return new YBBillerResponse(in);
        }

        @Override
        public YBBillerResponse[] newArray(int size) {
            return new YBBillerResponse[size];
        }
    };

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public String getBillPeriod() {
        return billPeriod;
    }

    public void setBillPeriod(String billPeriod) {
        this.billPeriod = billPeriod;
    }

    public String getCustConvDesc() {
        return custConvDesc;
    }

    public void setCustConvDesc(String custConvDesc) {
        this.custConvDesc = custConvDesc;
    }

    public String getCustConvFee() {
        return custConvFee;
    }

    public void setCustConvFee(String custConvFee) {
        this.custConvFee = custConvFee;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public ArrayList<YBBillTags> getYbBillTags() {
        return ybBillTags;
    }

    public void setYbBillTags(ArrayList<YBBillTags> ybBillTags) {
        this.ybBillTags = ybBillTags;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customerName);
        dest.writeString(amount);
        dest.writeString(dueDate);
        dest.writeString(custConvFee);
        dest.writeString(custConvDesc);
        dest.writeString(billDate);
        dest.writeString(billNumber);
        dest.writeString(billPeriod);
        // The tag list is written last so that it lines up with the constructor's final
        // createTypedArrayList; moving it would make the reader treat list data as strings.
        dest.writeTypedList(ybBillTags);
    }
}
