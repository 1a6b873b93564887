/*
 * Carries two string lists, available seats and booked seats, across Android components as a
 * Parcelable. Instances are built only from a Parcel through CREATOR, and the getters return the
 * stored lists themselves.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TotalSeatList implements Parcelable {

    ArrayList<String> availableSeats, bookedSeats;


    /**
     * Reads the lists in the order writeToParcel writes them; a list written as null is read back
     * as null.
     */
    protected TotalSeatList(Parcel in) {
        availableSeats = in.createStringArrayList();
        bookedSeats = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(availableSeats);
        dest.writeStringList(bookedSeats);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TotalSeatList> CREATOR = new Creator<TotalSeatList>() {
        @Override
        public TotalSeatList createFromParcel(Parcel in) {
            return new TotalSeatList(in);
        }

        @Override
        public TotalSeatList[] newArray(int size) {
            return new TotalSeatList[size];
        }
    };

    /**
     * Returns the stored list rather than a copy, so a caller's changes show up in this object and
     * in any later parcelling.
     */
    public ArrayList<String> getAvailableSeats() {
        return availableSeats;
    }

    public ArrayList<String> getBookedSeats() {
        return bookedSeats;
    }
}
