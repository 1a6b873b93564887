/*
 * Holds one bill record as ten strings whose names double as Gson JSON keys, and moves it between
 * Android components as a Parcel. writeToParcel writes the fields in a fixed order, and CREATOR
 * passes the Parcel to the protected constructor, which reads them back in that same order.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EPDCLBillDetails implements Parcelable {
    /**
     * With Gson's default naming these upper-case field names are matched literally, so a JSON key
     * such as BILLDATE fills BILLDATE and a differently cased key does not.
     */
    private String BILLDATE,CIRCLE,CUSTOMERADD,CUSTOMERNAME,DUEDATE,EROCODE,SECTION,SERVICENO,TXNNO;
    /**
     * Overrides the field name for Gson, so the JSON key totalAmount, not TOTALAMT, fills this
     * field.
     */
    @SerializedName("totalAmount")
    private String TOTALAMT;

    /**
     * Read order must mirror writeToParcel, with TOTALAMT last. Parcel stores no names, so a
     * mismatch silently shifts values between fields.
     */
    protected EPDCLBillDetails(Parcel in) {
        BILLDATE = in.readString();
        CIRCLE = in.readString();
        CUSTOMERADD = in.readString();
        CUSTOMERNAME = in.readString();
        DUEDATE = in.readString();
        EROCODE = in.readString();
        SECTION = in.readString();
        SERVICENO = in.readString();
        TXNNO = in.readString();
        TOTALAMT = in.readString();
    }

    public static final Creator<EPDCLBillDetails> CREATOR = new Creator<EPDCLBillDetails>() {
        @Override
        public EPDCLBillDetails createFromParcel(Parcel in) {
            return new EPDCLBillDetails(in);
        }

        @Override
        public EPDCLBillDetails[] newArray(int size) {
            return new EPDCLBillDetails[size];
        }
    };

    public String getBILLDATE() {
        return BILLDATE;
    }

    public void setBILLDATE(String BILLDATE) {
        this.BILLDATE = BILLDATE;
    }

    public String getCIRCLE() {
        return CIRCLE;
    }

    public void setCIRCLE(String CIRCLE) {
        this.CIRCLE = CIRCLE;
    }

    public String getCUSTOMERADD() {
        return CUSTOMERADD;
    }

    public void setCUSTOMERADD(String CUSTOMERADD) {
        this.CUSTOMERADD = CUSTOMERADD;
    }

    public String getCUSTOMERNAME() {
        return CUSTOMERNAME;
    }

    public void setCUSTOMERNAME(String CUSTOMERNAME) {
        this.CUSTOMERNAME = CUSTOMERNAME;
    }

    public String getDUEDATE() {
        return DUEDATE;
    }

    public void setDUEDATE(String DUEDATE) {
        this.DUEDATE = DUEDATE;
    }

    public String getEROCODE() {
        return EROCODE;
    }

    public void setEROCODE(String EROCODE) {
        this.EROCODE = EROCODE;
    }

    public String getSECTION() {
        return SECTION;
    }

    public void setSECTION(String SECTION) {
        this.SECTION = SECTION;
    }

    public String getSERVICENO() {
        return SERVICENO;
    }

    public void setSERVICENO(String SERVICENO) {
        this.SERVICENO = SERVICENO;
    }

    public String getTXNNO() {
        return TXNNO;
    }

    public void setTXNNO(String TXNNO) {
        this.TXNNO = TXNNO;
    }

    public String getTOTALAMT() {
        return TOTALAMT;
    }

    /**
     * The parameter name totalAmount has no effect on Gson, which reads the field and its
     * annotation, not setters.
     */
    public void setTOTALAMT(String totalAmount) {
        this.TOTALAMT = totalAmount;
    }

    /**
     * Returns zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the contract with the Parcel constructor; flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BILLDATE);
        dest.writeString(CIRCLE);
        dest.writeString(CUSTOMERADD);
        dest.writeString(CUSTOMERNAME);
        dest.writeString(DUEDATE);
        dest.writeString(EROCODE);
        dest.writeString(SECTION);
        dest.writeString(SERVICENO);
        dest.writeString(TXNNO);
        dest.writeString(TOTALAMT);
    }
}
