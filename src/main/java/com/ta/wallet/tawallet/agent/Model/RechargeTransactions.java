/*
 * Carries one recharge transaction record, covering identifiers, mobile, date, description,
 * amount, status, provider, seven IPOptional strings, order ID, integration, complaint fields and
 * a name, and makes it Parcelable. The Parcel constructor and writeToParcel must list all nineteen
 * fields in the same order, because a Parcel holds values only by position. Amount, the one
 * nullable number, is written behind a one-byte presence flag so that a null value survives the
 * round trip.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class RechargeTransactions implements Parcelable {
    private String SNo;
    private String Mobile;
    private String TrxnDate;
    private String Description;
    /**
     * Boxed Double rather than double so a missing amount can be held as null; getAmount can
     * therefore return null, and unboxing that result throws NullPointerException.
     */
    private Double Amount;
    private String Status;
    private String ServiceProvider;
    /**
     * Seven generic optional slots, each parcelled in numeric order between ServiceProvider and
     * OrderID.
     */
    private String IPOptional1;
    private String IPOptional2;
    private String IPOptional3;
    private String IPOptional4;
    private String IPOptional5;
    private String IPOptional6;
    private String IPOptional7;
    private String OrderID;
    private String Integration;
    private String complaintId;
    private String complaintAssigned;
    private String Name;

    /**
     * The only constructor, so instances come from a Parcel through CREATOR or a subclass, and
     * every field then holds whatever was written, including null strings.
     */
    protected RechargeTransactions(Parcel in) {
        SNo = in.readString();
        Mobile = in.readString();
        TrxnDate = in.readString();
        Description = in.readString();
        // Reads the presence flag written by writeToParcel: 0 means no amount follows and Amount
        // stays null, and any other value means a double follows.
        if (in.readByte() == 0) {
            Amount = null;
        } else {
            Amount = in.readDouble();
        }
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
        Name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SNo);
        dest.writeString(Mobile);
        dest.writeString(TrxnDate);
        dest.writeString(Description);
        // Example: a null Amount writes only the byte 0, while 199.5 writes the byte 1 and then
        // 199.5; the reader consumes exactly as many values, which keeps Status and every later
        // field aligned.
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
        // Name is last on both sides; a new field must be added at the same position in the
        // constructor and here.
        dest.writeString(Name);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Used by the Parcel framework to recreate single instances and arrays; newArray gives an
     * array of the given size filled with nulls.
     */
    public static final Creator<RechargeTransactions> CREATOR = new Creator<RechargeTransactions>() {
        @Override
        public RechargeTransactions createFromParcel(Parcel in) {
            return new RechargeTransactions(in);
        }

        @Override
        public RechargeTransactions[] newArray(int size) {
            return new RechargeTransactions[size];
        }
    };

    /**
     * May return null when no amount was set or parcelled.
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

    public String getName() {
        return Name;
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
     * Accepts null, which writeToParcel then encodes as the absent flag.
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

    public void setName(String name) {
        Name = name;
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
}
