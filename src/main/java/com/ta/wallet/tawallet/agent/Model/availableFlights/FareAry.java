/*
 * Holds one per-passenger-type fare line: the passenger type, base fare and tax as strings, plus a
 * list of tax detail entries. Gson fills it from the annotated JSON keys. The Parcel constructor
 * reads the three strings and then the typed list, in the order writeToParcel writes them.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FareAry implements Parcelable {
    @SerializedName("IntPassengerType")
    public String IntPassengerType;
    @SerializedName("IntBaseFare")
    public String IntBaseFare;
    @SerializedName("IntTax")
    public String IntTax;

    /**
     * Stores the given list itself, so later changes to the caller's list show in this object.
     */
    public FareAry(String intPassengerType, String intBaseFare, String intTax, ArrayList<IntTaxDataArrayClass> intTaxDataArray) {
        IntPassengerType = intPassengerType;
        IntBaseFare = intBaseFare;
        IntTax = intTax;
        IntTaxDataArray = intTaxDataArray;
    }

    protected FareAry(Parcel in) {
        IntPassengerType = in.readString();
        IntBaseFare = in.readString();
        IntTax = in.readString();
        // readTypedList fills a list it is given, so a new one is made first; after unparceling
        // the list is never null.
        IntTaxDataArray = new ArrayList<>();
        in.readTypedList(IntTaxDataArray, IntTaxDataArrayClass.CREATOR);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(IntPassengerType);
        dest.writeString(IntBaseFare);
        dest.writeString(IntTax);
        // Writes only the count and each entry's contents, so reading needs
        // IntTaxDataArrayClass.CREATOR.
        dest.writeTypedList(IntTaxDataArray);
    }

    public static final Creator<FareAry> CREATOR = new Creator<FareAry>() {
        @Override
        public FareAry createFromParcel(Parcel in) {
            return new FareAry(in);
        }

        @Override
        public FareAry[] newArray(int size) {
            return new FareAry[size];
        }
    };

    public String getIntBaseFare() {
        return IntBaseFare;
    }

    public String getIntPassengerType() {
        return IntPassengerType;
    }

    public String getIntTax() {
        return IntTax;
    }

    public ArrayList<IntTaxDataArrayClass> getIntTaxDataArray() {
        return IntTaxDataArray;
    }

    public void setIntBaseFare(String intBaseFare) {
        IntBaseFare = intBaseFare;
    }

    public void setIntPassengerType(String intPassengerType) {
        IntPassengerType = intPassengerType;
    }

    public void setIntTax(String intTax) {
        IntTax = intTax;
    }

    public void setIntTaxDataArray(ArrayList<IntTaxDataArrayClass> intTaxDataArray) {
        IntTaxDataArray = intTaxDataArray;
    }

    /**
     * Declared after the methods but set in both constructors; the Parcel order, not the
     * declaration order, decides where it sits in the stream.
     */
    @SerializedName("IntTaxDataArray")
    public ArrayList<IntTaxDataArrayClass> IntTaxDataArray;

}
