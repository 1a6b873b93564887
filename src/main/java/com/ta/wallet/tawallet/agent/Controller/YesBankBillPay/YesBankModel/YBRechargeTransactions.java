/*
 * Holds one transaction list row as seventeen strings and one nullable Double amount, and passes
 * it between Android components as a Parcelable. Strings are parcelled with writeString, which
 * handles null. Amount is preceded by a presence byte because the boxed Double can be null while
 * Parcel.writeDouble takes a primitive. The Parcel constructor and writeToParcel follow the same
 * field order, and the getters and setters do no checking.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel;

import android.os.Parcel;
import android.os.Parcelable;

public class YBRechargeTransactions implements Parcelable {
    private String SNo ;
    private String Mobile ;
    private String TrxnDate ;
    private String Description ;
    /**
     * A boxed Double, so an unknown amount stays null rather than turning into 0.0; this is the
     * only non-String field in the class.
     */
    private Double Amount;
    private String Status;
    private String ServiceProvider ;
    /**
     * IPOptional1 to IPOptional7 are opaque strings that this class gives no meaning; they are
     * parcelled in numeric order after ServiceProvider.
     */
    private String IPOptional1 ;
    private String IPOptional2 ;
    private String IPOptional3;
    private String IPOptional4 ;
    private String IPOptional5;
    private String IPOptional6 ;
    private String IPOptional7 ;
    private String OrderID ;
    private String Integration ;
    private String complaintId ;
    private String complaintAssigned;

    /**
     * Reads fields in the same order writeToParcel writes them. Parcel stores no field names, so
     * any change to one side must be mirrored on the other, or every later value shifts.
     */
    protected YBRechargeTransactions(Parcel in) {
        SNo = in.readString();
        Mobile = in.readString();
        TrxnDate = in.readString();
        Description = in.readString();
        // A presence byte of 0 means Amount was null and no double follows; any other byte means a
        // double follows. For example, 150.0 is written as byte 1 then 150.0 and read back as
        // 150.0.
        if (in.readByte() == 0) {
            Amount = null;
        } else {
            Amount = in.readDouble();
        }
        // Reading lines up here only because writeToParcel writes the double only after byte 1;
        // skipping the presence check would make readDouble consume the bytes that belong to
        // Status.
        Status = in.readString();
        ServiceProvider = in.readString();
        IPOptional1 = in.readString();
        IPOptional2 = in.readString();
        IPOptional3 = in.readString();
        IPOptional4 = in.readString();
        IPOptional5 = in.readString();
        IPOptional6 = in.readString();
        IPOptional7 = in.readString();
        OrderID = in.readString();
        Integration = in.readString();
        complaintId = in.readString();
        complaintAssigned = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild a row from a Parcel, and newArray to allocate an array of
     * the given size filled with nulls.
     */
    public static final Creator<YBRechargeTransactions> CREATOR = new Creator<YBRechargeTransactions>() {
        @Override
        public YBRechargeTransactions createFromParcel(Parcel in) {
            return new YBRechargeTransactions(in);
        }

        @Override
        public YBRechargeTransactions[] newArray(int size) {
            return new YBRechargeTransactions[size];
        }
    };

    /**
     * May return null when no amount was set or it was parcelled as null; unboxing into a double
     * without a null check throws a NullPointerException.
     */
    public Double getAmount() {
        return Amount;
    }

    public String getComplaintAssigned() {
        return complaintAssigned;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public String getDescription() {
        return Description;
    }

    public String getIPOptional1() {
        return IPOptional1;
    }

    public String getIPOptional2() {
        return IPOptional2;
    }

    public String getIPOptional3() {
        return IPOptional3;
    }

    public String getIPOptional4() {
        return IPOptional4;
    }

    public String getIPOptional5() {
        return IPOptional5;
    }

    public String getIPOptional6() {
        return IPOptional6;
    }

    public String getIPOptional7() {
        return IPOptional7;
    }

    public String getIntegration() {
        return Integration;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getOrderID() {
        return OrderID;
    }

    public String getSNo() {
        return SNo;
    }

    public String getServiceProvider() {
        return ServiceProvider;
    }

    public String getStatus() {
        return Status;
    }

    public String getTrxnDate() {
        return TrxnDate;
    }

    /**
     * Accepts null, which is parcelled as the single byte 0 with no double after it.
     */
    public void setAmount(Double amount) {
        Amount = amount;
    }

    public void setComplaintAssigned(String complaintAssigned) {
        this.complaintAssigned = complaintAssigned;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setIPOptional1(String IPOptional1) {
        this.IPOptional1 = IPOptional1;
    }

    public void setIPOptional2(String IPOptional2) {
        this.IPOptional2 = IPOptional2;
    }

    public void setIPOptional3(String IPOptional3) {
        this.IPOptional3 = IPOptional3;
    }

    public void setIPOptional4(String IPOptional4) {
        this.IPOptional4 = IPOptional4;
    }

    public void setIPOptional5(String IPOptional5) {
        this.IPOptional5 = IPOptional5;
    }

    public void setIPOptional6(String IPOptional6) {
        this.IPOptional6 = IPOptional6;
    }

    public void setIPOptional7(String IPOptional7) {
        this.IPOptional7 = IPOptional7;
    }

    public void setIntegration(String integration) {
        Integration = integration;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public void setSNo(String SNo) {
        this.SNo = SNo;
    }

    public void setServiceProvider(String serviceProvider) {
        ServiceProvider = serviceProvider;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTrxnDate(String trxnDate) {
        TrxnDate = trxnDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SNo);
        dest.writeString(Mobile);
        dest.writeString(TrxnDate);
        dest.writeString(Description);
        // Mirrors the constructor's presence check: byte 0 alone for null, otherwise byte 1
        // followed by the double value.
        if (Amount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(Amount);
        }
        dest.writeString(Status);
        dest.writeString(ServiceProvider);
        dest.writeString(IPOptional1);
        dest.writeString(IPOptional2);
        dest.writeString(IPOptional3);
        dest.writeString(IPOptional4);
        dest.writeString(IPOptional5);
        dest.writeString(IPOptional6);
        dest.writeString(IPOptional7);
        dest.writeString(OrderID);
        dest.writeString(Integration);
        dest.writeString(complaintId);
        dest.writeString(complaintAssigned);
    }
}
