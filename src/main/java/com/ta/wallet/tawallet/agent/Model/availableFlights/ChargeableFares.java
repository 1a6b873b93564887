/*
 * Holds the chargeable parts of one fare as text fields, filled from JSON by Gson and carried
 * between Android components through a Parcel. The Parcel constructor and writeToParcel must visit
 * the fields in the same order: nine strings first, then the nested PartnerFareDatails, even
 * though that field is declared in the middle. The public ten-argument constructor takes its
 * arguments in that same parcel order. The getters and setters only read and replace fields.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChargeableFares implements Parcelable {
    /**
     * Amounts stay as the strings received; nothing in this class parses or checks them, so blank
     * or non-numeric values pass through unchanged.
     */
    public String ActualBaseFare;

    public String Tax;

    public String STax;


    public String SCharge;

    public String TDiscount;

    public String TPartnerCommission;

    /**
     * Gson reads this nested object from the key PartnerFareDatails; the unannotated fields rely
     * on Gson matching the JSON key to the field name exactly, capitals included.
     */
    @SerializedName("PartnerFareDatails")
    public PartnerFareDatails partnerFareDatails;

    public String NetFare;

    public String Conveniencefee;

    public String ConveniencefeeType;


    /**
     * Reads values back in the exact order writeToParcel wrote them; a Parcel holds no field
     * names, so moving one read or write without the other shifts every later value into the wrong
     * field.
     */
    protected ChargeableFares(Parcel in) {
        ActualBaseFare = in.readString();
        Tax = in.readString();
        STax = in.readString();
        SCharge = in.readString();
        TDiscount = in.readString();
        TPartnerCommission = in.readString();
        NetFare = in.readString();
        Conveniencefee = in.readString();
        ConveniencefeeType = in.readString();
        // The class loader of PartnerFareDatails lets readParcelable find that type when
        // rebuilding the nested object from the class name written with it.
        partnerFareDatails = in.readParcelable(PartnerFareDatails.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ActualBaseFare);
        dest.writeString(Tax);
        dest.writeString(STax);
        dest.writeString(SCharge);
        dest.writeString(TDiscount);
        dest.writeString(TPartnerCommission);
        dest.writeString(NetFare);
        dest.writeString(Conveniencefee);
        dest.writeString(ConveniencefeeType);
        dest.writeParcelable(partnerFareDatails, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild instances, and arrays of them,
     * from a Parcel.
     */
    public static final Creator<ChargeableFares> CREATOR = new Creator<ChargeableFares>() {
        @Override
        public ChargeableFares createFromParcel(Parcel in) {
            return new ChargeableFares(in);
        }

        @Override
        public ChargeableFares[] newArray(int size) {
            return new ChargeableFares[size];
        }
    };

    public String getActualBaseFare() {
        return ActualBaseFare;
    }

    public String getConveniencefee() {
        return Conveniencefee;
    }

    public String getConveniencefeeType() {
        return ConveniencefeeType;
    }

    public String getNetFare() {
        return NetFare;
    }

    public PartnerFareDatails getPartnerFareDatails() {
        return partnerFareDatails;
    }

    public String getSCharge() {
        return SCharge;
    }

    public String getSTax() {
        return STax;
    }

    public String getTDiscount() {
        return TDiscount;
    }

    public String getTPartnerCommission() {
        return TPartnerCommission;
    }

    public String getTax() {
        return Tax;
    }

    public void setActualBaseFare(String actualBaseFare) {
        ActualBaseFare = actualBaseFare;
    }

    public void setConveniencefee(String conveniencefee) {
        Conveniencefee = conveniencefee;
    }

    public void setConveniencefeeType(String conveniencefeeType) {
        ConveniencefeeType = conveniencefeeType;
    }

    public void setNetFare(String netFare) {
        NetFare = netFare;
    }

    public void setPartnerFareDatails(PartnerFareDatails partnerFareDatails) {
        this.partnerFareDatails = partnerFareDatails;
    }

    public void setSCharge(String SCharge) {
        this.SCharge = SCharge;
    }

    public void setSTax(String STax) {
        this.STax = STax;
    }

    public void setTDiscount(String TDiscount) {
        this.TDiscount = TDiscount;
    }

    public void setTPartnerCommission(String TPartnerCommission) {
        this.TPartnerCommission = TPartnerCommission;
    }

    public void setTax(String tax) {
        Tax = tax;
    }

    /**
     * All ten values are positional and nine are Strings, so swapping two arguments still compiles
     * and silently puts an amount in the wrong field.
     */
    public ChargeableFares(String ActualBaseFare, String Tax,String STax, String SCharge, String TDiscount, String TPartnerCommission, String NetFare, String Conveniencefee,String ConveniencefeeType, PartnerFareDatails partnerFareDatails) {
        this.ActualBaseFare = ActualBaseFare;
        this.Tax = Tax;
        this.STax = STax;
        this.SCharge = SCharge;
        this.TDiscount = TDiscount;
        this.TPartnerCommission = TPartnerCommission;
        this.NetFare = NetFare;
        this.Conveniencefee = Conveniencefee;
        this.ConveniencefeeType = ConveniencefeeType;
        this.partnerFareDatails = partnerFareDatails;
    }


}
