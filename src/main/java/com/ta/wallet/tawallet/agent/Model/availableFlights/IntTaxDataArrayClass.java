/*
 * Holds a country and an amount String that can travel in a Android Parcel: writeToParcel writes
 * the country first and then the amount, and the Parcel constructor reads them back in that same
 * order.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

public class IntTaxDataArrayClass implements Parcelable  {
    public String IntCountry;
    public String IntAmount;

    public String getIntCountry() {
        return IntCountry;
    }

    public void setIntCountry(String intCountry) {
        IntCountry = intCountry;
    }

    public String getIntAmount() {
        return IntAmount;
    }

    public void setIntAmount(String intAmount) {
        IntAmount = intAmount;
    }
    /**
     * Sets only the country; the amount stays null until setIntAmount is called.
     */
    public IntTaxDataArrayClass(String intCountry) {
        IntCountry = intCountry;
    }
    /**
     * The read order must mirror writeToParcel.
     */
    protected IntTaxDataArrayClass(Parcel in) {
        IntCountry = in.readString();
        IntAmount = in.readString();

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(IntCountry);
        parcel.writeString(IntAmount);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    public static final Parcelable.Creator<IntTaxDataArrayClass> CREATOR = new Parcelable.Creator<IntTaxDataArrayClass>() {
        public IntTaxDataArrayClass createFromParcel(Parcel in) {
            return new IntTaxDataArrayClass(in);
        }

        public IntTaxDataArrayClass[] newArray(int size) {
            return new IntTaxDataArrayClass[size];
        }
    };

}
