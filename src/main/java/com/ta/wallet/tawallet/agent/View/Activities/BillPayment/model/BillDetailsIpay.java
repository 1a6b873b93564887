/*
 * Holds one bill's customer name, bill number, reference id, dates, period and an integer due
 * amount, and carries it through a Parcel. The constructor reads the int first and then six
 * strings in the exact order writeToParcel writes them, an order that differs from the field
 * declarations. Both methods must change together or later values land in the wrong fields. Only
 * the Parcel constructor is declared.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BillDetailsIpay implements Parcelable {

    private String customername;
    private String billnumber;
    private String reference_id;
    private String billdate;
    private String duedate;
    private String billperiod;
    /**
     * Whole-number int, so a fractional amount cannot be held; 250 travels as 250 through writeInt
     * and readInt, and the field defaults to 0.
     */
    private int dueamount;

    /**
     * Reads dueamount before any string; moving it in only one of the two methods would read
     * string data as the int and misalign every following field.
     */
    protected BillDetailsIpay(Parcel in) {
        dueamount = in.readInt();
        duedate = in.readString();
        customername = in.readString();
        billnumber = in.readString();
        billdate = in.readString();
        billperiod = in.readString();
        reference_id = in.readString();
    }

    /**
     * Must stay a public static field named CREATOR for the framework to rebuild instances.
     */
    public static final Creator<BillDetailsIpay> CREATOR = new Creator<BillDetailsIpay>() {
        @Override
        public BillDetailsIpay createFromParcel(Parcel in) {
            return new BillDetailsIpay(in);
        }

        @Override
        public BillDetailsIpay[] newArray(int size) {
            // Returns a null-filled array of the requested size.
            return new BillDetailsIpay[size];
        }
    };

    public String getBilldate() {
        return billdate;
    }

    public String getBillnumber() {
        return billnumber;
    }

    public String getBillperiod() {
        return billperiod;
    }

    public String getCustomername() {
        return customername;
    }

    public int getDueamount() {
        return dueamount;
    }

    public String getDuedate() {
        return duedate;
    }

    public String getReference_id() {
        return reference_id;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public void setBillnumber(String billnumber) {
        this.billnumber = billnumber;
    }

    public void setBillperiod(String billperiod) {
        this.billperiod = billperiod;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public void setDueamount(int dueamount) {
        this.dueamount = dueamount;
    }

    public void setDuedate(String duedate) {
        this.duedate = duedate;
    }

    public void setReference_id(String reference_id) {
        this.reference_id = reference_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags) {
        // Writes the int first, then duedate, customername, billnumber, billdate, billperiod and
        // reference_id, mirroring the constructor's reads one for one.
        dest.writeInt(dueamount);
        dest.writeString(duedate);
        dest.writeString(customername);
        dest.writeString(billnumber);
        dest.writeString(billdate);
        dest.writeString(billperiod);
        dest.writeString(reference_id);
    }
}
