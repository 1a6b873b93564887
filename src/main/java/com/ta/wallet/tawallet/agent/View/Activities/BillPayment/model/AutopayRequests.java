/*
 * Holds one request record, made of identifiers, mobile numbers, provider and description text,
 * seven optional strings and three on/off flags, and carries it through a Parcel. The protected
 * constructor reads 21 strings and then 3 bytes, and writeToParcel writes the same values in the
 * same order. That order differs from the order of the field declarations. WalletMobilenumber is
 * final and has no setter, so its value is fixed once the Parcel constructor assigns it. Every
 * other field can be changed through its setter with no checks.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AutopayRequests implements Parcelable {

    /**
     * ERO and DISTRICT are declared first but are read and written after SCNO; declaration order
     * is irrelevant to the Parcel layout, which only the constructor and writeToParcel define.
     */
    private String ERO;
    private String DISTRICT;
    private String RequestID;
    private String EntityID;
    /**
     * Final and without a setter, so its only assignment is in the Parcel constructor and the
     * value passes unchanged through each parcel round trip.
     */
    private final String WalletMobilenumber;
    private String Mobile;
    private String ServiceProvider;
    private String Description;
    /**
     * These null initializers, like the empty-string one on Prepaid, run before the constructor
     * body, which then overwrites each field with the parcelled value; a Prepaid written as null
     * therefore comes back null, not empty.
     */
    private String IPOptional1 = null;
    private String IPOptional2 = null;
    private String IPOptional3 = null;
    private String IPOptional4 = null;
    private String IPOptional5 = null;
    private String IPOptional6 = null;
    private String IPOptional7 = null;
    private String TransactionType;
    private String SPKEY;
    private String TO_MOBILE_NUMBER;
    private String SCNO;
    private String Type;
    private String Prepaid = "";
    /**
     * The three flags start as false and travel as single bytes after all strings.
     */
    private boolean IsActive;
    private boolean Reminder;
    private boolean AutoPay;

    /**
     * Reads 21 strings, RequestID first and Prepaid last, then the three flag bytes;
     * WalletMobilenumber has to be assigned here because it is final and this is the only
     * constructor.
     */
    protected AutopayRequests(Parcel in) {
            RequestID = in.readString();
            TransactionType = in.readString();
            Type = in.readString();
            EntityID = in.readString();
            WalletMobilenumber = in.readString();
            Mobile = in.readString();
            ServiceProvider = in.readString();
            Description = in.readString();
            IPOptional1 = in.readString();
            IPOptional2 = in.readString();
            IPOptional3 = in.readString();
            IPOptional4 = in.readString();
            IPOptional5 = in.readString();
            IPOptional6 = in.readString();
            IPOptional7 = in.readString();
            TO_MOBILE_NUMBER = in.readString();
            SCNO = in.readString();
            ERO = in.readString();
            DISTRICT = in.readString();
            SPKEY = in.readString();
            Prepaid = in.readString();
            // Any non-zero byte becomes true, so the 1 written for true reads back as true and 0
            // reads back as false.
            IsActive = in.readByte() != 0;
            Reminder = in.readByte() != 0;
            AutoPay = in.readByte() != 0;

    }

    /**
     * The framework locates this field by its name CREATOR, so it must stay public, static and so
     * named.
     */
    public static final Creator<AutopayRequests> CREATOR = new Creator<AutopayRequests>() {
        @Override
        public AutopayRequests createFromParcel(Parcel in) {
            // Constructs from the Parcel's current position, expecting RequestID as the first
            // string.
            return new AutopayRequests(in);
        }

        @Override
        public AutopayRequests[] newArray(int size) {
            // Returns a null-filled array of the requested size for the framework to populate.
            return new AutopayRequests[size];
        }
    };

    /**
     * Flag getters use the get prefix and return the value last set or read from the Parcel, false
     * if neither happened.
     */
    public boolean getAutoPay() {
        return AutoPay;
    }

    public String getDISTRICT() {
        return DISTRICT;
    }

    public String getDescription() {
        return Description;
    }

    public String getERO() {
        return ERO;
    }

    public String getEntityID() {
        return EntityID;
    }

    /**
     * The seven optional getters return null unless a value was set or parcelled.
     */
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

    public boolean getIsActive() {
        return IsActive;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getPrepaid() {
        return Prepaid;
    }

    public boolean getReminder() {
        return Reminder;
    }

    public String getRequestID() {
        return RequestID;
    }

    public String getSCNO() {
        return SCNO;
    }

    public String getSPKEY() {
        return SPKEY;
    }

    public String getServiceProvider() {
        return ServiceProvider;
    }

    public String getTO_MOBILE_NUMBER() {
        return TO_MOBILE_NUMBER;
    }

    public String getTransactionType() {
        return TransactionType;
    }

    public String getType() {
        return Type;
    }

    /**
     * Only accessor for the wallet number; nothing in this class can change it after construction.
     */
    public String getWalletMobilenumber() {
        return WalletMobilenumber;
    }

    /**
     * Setters apply the value directly with no validation, and changes after writeToParcel do not
     * affect data already written.
     */
    public void setAutoPay(boolean autoPay) {
        AutoPay = autoPay;
    }

    public void setDISTRICT(String DISTRICT) {
        this.DISTRICT = DISTRICT;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setERO(String ERO) {
        this.ERO = ERO;
    }

    public void setEntityID(String entityID) {
        EntityID = entityID;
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

    public void setIsActive(boolean isActive) {
        IsActive = isActive;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    /**
     * Accepts null, which is then written and read back as null rather than the empty-string
     * initializer.
     */
    public void setPrepaid(String prepaid) {
        Prepaid = prepaid;
    }

    public void setReminder(boolean reminder) {
        Reminder = reminder;
    }

    public void setRequestID(String requestID) {
        RequestID = requestID;
    }

    public void setSCNO(String SCNO) {
        this.SCNO = SCNO;
    }

    public void setSPKEY(String SPKEY) {
        this.SPKEY = SPKEY;
    }

    public void setServiceProvider(String serviceProvider) {
        ServiceProvider = serviceProvider;
    }

    public void setTO_MOBILE_NUMBER(String TO_MOBILE_NUMBER) {
        this.TO_MOBILE_NUMBER = TO_MOBILE_NUMBER;
    }

    public void setTransactionType(String transactionType) {
        TransactionType = transactionType;
    }

    public void setType(String type) {
        Type = type;
    }

    @Override
    public int describeContents() {
        // Zero reports that no file descriptors are in the parcelled content.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            // Same order as the Parcel constructor reads the fields
            dest.writeString(RequestID);
            dest.writeString(TransactionType);
            dest.writeString(Type);
            dest.writeString(EntityID);
            dest.writeString(WalletMobilenumber);
            dest.writeString(Mobile);
            dest.writeString(ServiceProvider);
            dest.writeString(Description);
            dest.writeString(IPOptional1);
            dest.writeString(IPOptional2);
            dest.writeString(IPOptional3);
            dest.writeString(IPOptional4);
            dest.writeString(IPOptional5);
            dest.writeString(IPOptional6);
            dest.writeString(IPOptional7);
            dest.writeString(TO_MOBILE_NUMBER);
            dest.writeString(SCNO);
            dest.writeString(ERO);
            dest.writeString(DISTRICT);
            dest.writeString(SPKEY);
            dest.writeString(Prepaid);
            // Each flag is written as one byte, 1 for true and 0 for false, after all 21 strings,
            // so the constructor can read them last in this same order.
            dest.writeByte((byte) (IsActive ? 1 : 0));
            dest.writeByte((byte) (Reminder ? 1 : 0));
            dest.writeByte((byte) (AutoPay ? 1 : 0));

    }
}
