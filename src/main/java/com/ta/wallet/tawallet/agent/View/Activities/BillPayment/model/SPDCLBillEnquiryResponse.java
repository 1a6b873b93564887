/*
 * Holds the string fields of one bill enquiry reply and carries them between Android components as
 * a Parcelable. The Parcel constructor and writeToParcel handle the same thirteen fields in the
 * same order, so CREATOR can rebuild an object with equal values. Getters and setters only read
 * and replace fields, with no checks or conversion.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SPDCLBillEnquiryResponse implements Parcelable {
    /**
     * Every value is kept as a String, amounts and dates included, so nothing here parses or
     * validates them and callers must convert them themselves.
     */
    private String SERVICENO;
    private String CUSTOMERNAME;
    private String CUSTOMERADD;
    private String EROCODE;
    private String BILLDATE;
    private String DUEDATE;
    private String AMOUNTPAYABLE;
    private String ACDAMT;
    private String TOTALAMT;
    private String UKSCNO;
    private String CIRCLE;
    private String SECTION;
    private String TXNNO;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one method but not the other shifts each later value into the wrong field. Null
     * strings round-trip as null through writeString and readString.
     */
    protected SPDCLBillEnquiryResponse(Parcel in) {
        SERVICENO = in.readString();
        CUSTOMERNAME = in.readString();
        CUSTOMERADD = in.readString();
        EROCODE = in.readString();
        BILLDATE = in.readString();
        DUEDATE = in.readString();
        AMOUNTPAYABLE = in.readString();
        ACDAMT = in.readString();
        TOTALAMT = in.readString();
        UKSCNO = in.readString();
        CIRCLE = in.readString();
        SECTION = in.readString();
        TXNNO = in.readString();
    }

    /**
     * Write order is the contract with the Parcel constructor above. Keep the two lists aligned
     * field by field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SERVICENO);
        dest.writeString(CUSTOMERNAME);
        dest.writeString(CUSTOMERADD);
        dest.writeString(EROCODE);
        dest.writeString(BILLDATE);
        dest.writeString(DUEDATE);
        dest.writeString(AMOUNTPAYABLE);
        dest.writeString(ACDAMT);
        dest.writeString(TOTALAMT);
        dest.writeString(UKSCNO);
        dest.writeString(CIRCLE);
        dest.writeString(SECTION);
        dest.writeString(TXNNO);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up a public static field named CREATOR to unparcel this type. newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<SPDCLBillEnquiryResponse> CREATOR = new Creator<SPDCLBillEnquiryResponse>() {
        @Override
        public SPDCLBillEnquiryResponse createFromParcel(Parcel in) {
            return new SPDCLBillEnquiryResponse(in);
        }

        @Override
        public SPDCLBillEnquiryResponse[] newArray(int size) {
            return new SPDCLBillEnquiryResponse[size];
        }
    };

    public String getACDAMT() {
        return ACDAMT;
    }

    public String getAMOUNTPAYABLE() {
        return AMOUNTPAYABLE;
    }

    public String getBILLDATE() {
        return BILLDATE;
    }

    public String getCIRCLE() {
        return CIRCLE;
    }

    public String getCUSTOMERADD() {
        return CUSTOMERADD;
    }

    public String getCUSTOMERNAME() {
        return CUSTOMERNAME;
    }

    public String getDUEDATE() {
        return DUEDATE;
    }

    public String getEROCODE() {
        return EROCODE;
    }

    public String getSECTION() {
        return SECTION;
    }

    public String getSERVICENO() {
        return SERVICENO;
    }

    public String getTOTALAMT() {
        return TOTALAMT;
    }

    public String getTXNNO() {
        return TXNNO;
    }

    public String getUKSCNO() {
        return UKSCNO;
    }

    /**
     * Like every setter here, it stores the argument as given, null included, with no trimming or
     * validation.
     */
    public void setACDAMT(String ACDAMT) {
        this.ACDAMT = ACDAMT;
    }

    public void setAMOUNTPAYABLE(String AMOUNTPAYABLE) {
        this.AMOUNTPAYABLE = AMOUNTPAYABLE;
    }

    public void setBILLDATE(String BILLDATE) {
        this.BILLDATE = BILLDATE;
    }

    public void setCIRCLE(String CIRCLE) {
        this.CIRCLE = CIRCLE;
    }

    public void setCUSTOMERADD(String CUSTOMERADD) {
        this.CUSTOMERADD = CUSTOMERADD;
    }

    public void setCUSTOMERNAME(String CUSTOMERNAME) {
        this.CUSTOMERNAME = CUSTOMERNAME;
    }

    public void setDUEDATE(String DUEDATE) {
        this.DUEDATE = DUEDATE;
    }

    public void setEROCODE(String EROCODE) {
        this.EROCODE = EROCODE;
    }

    public void setSECTION(String SECTION) {
        this.SECTION = SECTION;
    }

    public void setSERVICENO(String SERVICENO) {
        this.SERVICENO = SERVICENO;
    }

    public void setTOTALAMT(String TOTALAMT) {
        this.TOTALAMT = TOTALAMT;
    }

    public void setTXNNO(String TXNNO) {
        this.TXNNO = TXNNO;
    }

    public void setUKSCNO(String UKSCNO) {
        this.UKSCNO = UKSCNO;
    }
}
