/*
 * Holds three strings for one flight booking class: Availability, ResBookDesigCode and IntBIC. The
 * values are kept exactly as given, with no parsing. An instance comes from the three-argument
 * constructor or, through CREATOR, from a Parcel. The Parcel constructor reads the strings in the
 * same order writeToParcel writes them.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

public class BookingClass implements Parcelable{
    /**
     * The fields are public and can be changed without the setters, so nothing here keeps them
     * consistent with one another.
     */
    public String Availability;
    public String ResBookDesigCode;
    public String IntBIC;

    /**
     * The order must stay Availability, ResBookDesigCode, IntBIC, matching writeToParcel. A
     * mismatch would silently move values between fields, because all three have the same type.
     */
    protected BookingClass(Parcel in) {
        Availability = in.readString();
        ResBookDesigCode = in.readString();
        IntBIC = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Availability);
        dest.writeString(ResBookDesigCode);
        dest.writeString(IntBIC);
    }

    public BookingClass(String availability, String resBookDesigCode, String intBIC) {
        Availability = availability;
        ResBookDesigCode = resBookDesigCode;
        IntBIC = intBIC;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BookingClass> CREATOR = new Creator<BookingClass>() {
        @Override
        public BookingClass createFromParcel(Parcel in) {
            return new BookingClass(in);
        }

        @Override
        public BookingClass[] newArray(int size) {
            return new BookingClass[size];
        }
    };

    public String getAvailability() {
        return Availability;
    }

    public String getIntBIC() {
        return IntBIC;
    }

    public String getResBookDesigCode() {
        return ResBookDesigCode;
    }

    public void setAvailability(String availability) {
        Availability = availability;
    }

    public void setIntBIC(String intBIC) {
        IntBIC = intBIC;
    }

    public void setResBookDesigCode(String resBookDesigCode) {
        ResBookDesigCode = resBookDesigCode;
    }
}
