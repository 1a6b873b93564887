/*
 * Holds the fare terms of one flight booking class as ten strings: fares for adult, child and
 * infant, commissions, the class, the fare basis and a rule. No value is parsed here, so callers
 * that need numbers must convert them themselves. An instance comes from the ten-argument
 * constructor or, through CREATOR, from a Parcel. The Parcel constructor reads the ten strings in
 * the order writeToParcel writes them.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

public class BookingClassFare implements Parcelable {
    /**
     * Every field starts as an empty string, but both constructors shown then assign all ten
     * fields. A null passed to the constructor, or a null that was parceled, therefore stays null
     * instead of becoming "".
     */
    public String AdultFare = "";
    public String Bookingclass = "";
    public String ClassType = "";
    public String Farebasiscode = "";
    public String Rule = "";
    public String AdultCommission = "";
    public String ChildCommission = "";
    public String CommissionOnTCharge = "";
    public String ChildFare = "";
    public String InfantFare = "";

    /**
     * Reads the ten strings in exactly the order writeToParcel writes them. Because all are
     * strings, a mismatch raises no error and only shifts values. For example, dropping Rule would
     * place AdultCommission's value in Rule.
     */
    protected BookingClassFare(Parcel in) {
        AdultFare = in.readString();
        Bookingclass = in.readString();
        ClassType = in.readString();
        Farebasiscode = in.readString();
        Rule = in.readString();
        AdultCommission = in.readString();
        ChildCommission = in.readString();
        CommissionOnTCharge = in.readString();
        ChildFare = in.readString();
        InfantFare = in.readString();
    }

    /**
     * The write order also matches the order of the public constructor's parameters, which makes
     * the three lists easy to check against each other when a field is added.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(AdultFare);
        dest.writeString(Bookingclass);
        dest.writeString(ClassType);
        dest.writeString(Farebasiscode);
        dest.writeString(Rule);
        dest.writeString(AdultCommission);
        dest.writeString(ChildCommission);
        dest.writeString(CommissionOnTCharge);
        dest.writeString(ChildFare);
        dest.writeString(InfantFare);
    }

    /**
     * Parameters are assigned positionally, so a call must pass the adult fare first and the
     * infant fare last. Every argument is a string, so a wrong order is not caught when compiling.
     */
    public BookingClassFare(String adultFare, String bookingclass, String classType, String farebasiscode, String rule, String adultCommission, String childCommission, String commissionOnTCharge, String childFare, String infantFare) {
        AdultFare = adultFare;
        Bookingclass = bookingclass;
        ClassType = classType;
        Farebasiscode = farebasiscode;
        Rule = rule;
        AdultCommission = adultCommission;
        ChildCommission = childCommission;
        CommissionOnTCharge = commissionOnTCharge;
        ChildFare = childFare;
        InfantFare = infantFare;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds a BookingClassFare or an array
     * of them from a Parcel.
     */
    public static final Creator<BookingClassFare> CREATOR = new Creator<BookingClassFare>() {
        @Override
        public BookingClassFare createFromParcel(Parcel in) {
            return new BookingClassFare(in);
        }

        @Override
        public BookingClassFare[] newArray(int size) {
            return new BookingClassFare[size];
        }
    };

    public String getAdultCommission() {
        return AdultCommission;
    }

    public String getAdultFare() {
        return AdultFare;
    }

    public String getBookingclass() {
        return Bookingclass;
    }

    public String getChildCommission() {
        return ChildCommission;
    }

    public String getChildFare() {
        return ChildFare;
    }

    public String getClassType() {
        return ClassType;
    }

    public String getCommissionOnTCharge() {
        return CommissionOnTCharge;
    }

    public String getFarebasiscode() {
        return Farebasiscode;
    }

    public String getInfantFare() {
        return InfantFare;
    }

    public String getRule() {
        return Rule;
    }

    public void setAdultCommission(String adultCommission) {
        AdultCommission = adultCommission;
    }

    public void setAdultFare(String adultFare) {
        AdultFare = adultFare;
    }

    public void setBookingclass(String bookingclass) {
        Bookingclass = bookingclass;
    }

    public void setChildCommission(String childCommission) {
        ChildCommission = childCommission;
    }

    public void setChildFare(String childFare) {
        ChildFare = childFare;
    }

    public void setClassType(String classType) {
        ClassType = classType;
    }

    public void setCommissionOnTCharge(String commissionOnTCharge) {
        CommissionOnTCharge = commissionOnTCharge;
    }

    public void setFarebasiscode(String farebasiscode) {
        Farebasiscode = farebasiscode;
    }

    public void setInfantFare(String infantFare) {
        InfantFare = infantFare;
    }

    public void setRule(String rule) {
        Rule = rule;
    }
}
