/*
 * Wraps the list of per-passenger fare lines that Gson reads from the FareAry key, and moves it
 * through a Parcel as a single typed list.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FareBreakUp implements Parcelable {
    @SerializedName("FareAry")
    public ArrayList<FareAry> fareAryClasses;

    protected FareBreakUp(Parcel in) {
        // readTypedList fills a supplied list, so one is created first and the field is never null
        // after unparceling.
        fareAryClasses = new ArrayList<>();
        in.readTypedList(fareAryClasses, FareAry.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(fareAryClasses);
    }

    public static final Creator<FareBreakUp> CREATOR = new Creator<FareBreakUp>() {
        @Override
        public FareBreakUp createFromParcel(Parcel in) {
            return new FareBreakUp(in);
        }

        @Override
        public FareBreakUp[] newArray(int size) {
            return new FareBreakUp[size];
        }
    };
}
