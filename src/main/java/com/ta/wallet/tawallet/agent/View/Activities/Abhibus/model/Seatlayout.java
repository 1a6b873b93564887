/*
 * Carries a bus seat layout's seat total, AC flag and unique id through a Parcel, in the same
 * three-step order both ways.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Seatlayout implements Parcelable {
    private double totalSeats;
    /**
     * IsAcSeat is kept as text, not a boolean, exactly as received.
     */
    private String IsAcSeat;
    private String UniqueId;

    protected Seatlayout(Parcel in) {
        // readDouble has to match the writeDouble call; any other read here would misplace
        // IsAcSeat and UniqueId.
        totalSeats = in.readDouble();
        IsAcSeat = in.readString();
        UniqueId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(totalSeats);
        dest.writeString(IsAcSeat);
        dest.writeString(UniqueId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Seatlayout> CREATOR = new Creator<Seatlayout>() {
        @Override
        public Seatlayout createFromParcel(Parcel in) {
            return new Seatlayout(in);
        }

        @Override
        public Seatlayout[] newArray(int size) {
            return new Seatlayout[size];
        }
    };

    public double getTotalSeats() {
        return totalSeats;
    }

    public String getIsAcSeat() {
        return IsAcSeat;
    }

    public String getUniqueId() {
        return UniqueId;
    }
}
