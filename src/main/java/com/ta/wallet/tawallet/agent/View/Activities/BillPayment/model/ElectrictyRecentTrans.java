/*
 * Describes one recent electricity payment entry: identifiers, amount, status, seven optional
 * input slots, service and routing strings, and three on/off flags. It is carried across Android
 * components as a Parcel. writeToParcel emits nineteen strings, one float and three bytes in a
 * fixed order, and CREATOR hands the Parcel to the protected constructor, which reads the same
 * twenty-three values back in that order. No value is validated or converted beyond the
 * boolean-to-byte mapping.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ElectrictyRecentTrans implements Parcelable {

    private String SNo,Mobile,TrxnDate,Description,TrxnStatus;
    /**
     * A float keeps about seven significant digits, so an amount of 123456.78 is held as
     * 123456.78125. It is written and read with writeFloat and readFloat without conversion.
     */
    private float Amount;
    /**
     * These initial values, null for the optional slots and empty for Prepaid, are replaced when
     * the Parcel constructor runs, since it assigns every field from the parcel.
     */
    private String IPOptional1=null, IPOptional2=null, IPOptional3=null, IPOptional4=null, IPOptional5=null, IPOptional6=null, IPOptional7=null,
            TO_MOBILE_NUMBER,SCNO,ERO,DISTRICT,SPKEY,Type,Prepaid="";
    /**
     * Primitive booleans default to false and travel through the Parcel as single bytes.
     */
    private boolean IsActive,Reminder,AutoPay;

    /**
     * Reads in the order writeToParcel writes, which differs from declaration order: Amount comes
     * fifth, before TrxnStatus. Any change to one sequence needs the same change in the other, or
     * later values land in the wrong fields.
     */
    protected ElectrictyRecentTrans(Parcel in) {
        SNo = in.readString();
        Mobile = in.readString();
        TrxnDate = in.readString();
        Description = in.readString();
        Amount = in.readFloat();
        TrxnStatus = in.readString();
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
        Type = in.readString();
        Prepaid = in.readString();
        // Any nonzero byte reads as true. writeToParcel only writes 1 or 0, so a round trip keeps
        // each flag; for example, Reminder true writes 1 and reads back true.
        IsActive = in.readByte() != 0;
        Reminder = in.readByte() != 0;
        AutoPay = in.readByte() != 0;
    }

    /**
     * The framework calls createFromParcel to rebuild one entry through the protected constructor,
     * and newArray when reading an array of entries.
     */
    public static final Creator<ElectrictyRecentTrans> CREATOR = new Creator<ElectrictyRecentTrans>() {
        @Override
        public ElectrictyRecentTrans createFromParcel(Parcel in) {
            return new ElectrictyRecentTrans(in);
        }

        @Override
        public ElectrictyRecentTrans[] newArray(int size) {
            return new ElectrictyRecentTrans[size];
        }
    };

    public String getSNo() {
        return SNo;
    }

    public void setSNo(String SNo) {
        this.SNo = SNo;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getTrxnDate() {
        return TrxnDate;
    }

    public void setTrxnDate(String trxnDate) {
        TrxnDate = trxnDate;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Returns the float as stored, so callers formatting it for display see the float rounding
     * noted on the field.
     */
    public float getAmount() {
        return Amount;
    }

    public void setAmount(float amount) {
        Amount = amount;
    }

    public String getTrxnStatus() {
        return TrxnStatus;
    }

    public void setTrxnStatus(String trxnStatus) {
        TrxnStatus = trxnStatus;
    }

    public String getIPOptional1() {
        return IPOptional1;
    }

    public void setIPOptional1(String IPOptional1) {
        this.IPOptional1 = IPOptional1;
    }

    public String getIPOptional2() {
        return IPOptional2;
    }

    public void setIPOptional2(String IPOptional2) {
        this.IPOptional2 = IPOptional2;
    }

    public String getIPOptional3() {
        return IPOptional3;
    }

    public void setIPOptional3(String IPOptional3) {
        this.IPOptional3 = IPOptional3;
    }

    public String getIPOptional4() {
        return IPOptional4;
    }

    public void setIPOptional4(String IPOptional4) {
        this.IPOptional4 = IPOptional4;
    }

    public String getIPOptional5() {
        return IPOptional5;
    }

    public void setIPOptional5(String IPOptional5) {
        this.IPOptional5 = IPOptional5;
    }

    public String getIPOptional6() {
        return IPOptional6;
    }

    public void setIPOptional6(String IPOptional6) {
        this.IPOptional6 = IPOptional6;
    }

    public String getIPOptional7() {
        return IPOptional7;
    }

    public void setIPOptional7(String IPOptional7) {
        this.IPOptional7 = IPOptional7;
    }

    public String getTO_MOBILE_NUMBER() {
        return TO_MOBILE_NUMBER;
    }

    public void setTO_MOBILE_NUMBER(String TO_MOBILE_NUMBER) {
        this.TO_MOBILE_NUMBER = TO_MOBILE_NUMBER;
    }

    public String getSCNO() {
        return SCNO;
    }

    public void setSCNO(String SCNO) {
        this.SCNO = SCNO;
    }

    public String getERO() {
        return ERO;
    }

    public void setERO(String ERO) {
        this.ERO = ERO;
    }

    public String getDISTRICT() {
        return DISTRICT;
    }

    public void setDISTRICT(String DISTRICT) {
        this.DISTRICT = DISTRICT;
    }

    public String getSPKEY() {
        return SPKEY;
    }

    public void setSPKEY(String SPKEY) {
        this.SPKEY = SPKEY;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getPrepaid() {
        return Prepaid;
    }

    public void setPrepaid(String prepaid) {
        Prepaid = prepaid;
    }

    public boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean active) {
        IsActive = active;
    }

    public boolean getReminder() {
        return Reminder;
    }

    public void setReminder(boolean reminder) {
        Reminder = reminder;
    }

    public boolean getAutoPay() {
        return AutoPay;
    }

    public void setAutoPay(boolean autoPay) {
        AutoPay = autoPay;
    }

    /**
     * Zero because nothing written holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SNo);
        dest.writeString(Mobile);
        dest.writeString(TrxnDate);
        dest.writeString(Description);
        dest.writeFloat(Amount);
        dest.writeString(TrxnStatus);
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
        dest.writeString(Type);
        dest.writeString(Prepaid);
        // Each flag becomes one byte, 1 for true and 0 for false, since booleans are written
        // through writeByte.
        dest.writeByte((byte) (IsActive ? 1 : 0));
        dest.writeByte((byte) (Reminder ? 1 : 0));
        dest.writeByte((byte) (AutoPay ? 1 : 0));
    }
}
