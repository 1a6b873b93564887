/*
 * Holds a flight's checked-in and hand baggage allowances as two strings, with no parsing of units
 * or amounts. Instances come from the two-argument constructor or from a Parcel. writeToParcel and
 * the Parcel constructor handle CheckInBaggage before HandBaggage, and CREATOR connects the Parcel
 * constructor to Android's unparceling.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

public class BaggageAllowed implements Parcelable {
    /**
     * Both fields are public, so they can be read or replaced directly as well as through the
     * accessors.
     */
    public String CheckInBaggage;
    public String HandBaggage;

    /**
     * Reads in the same order writeToParcel writes. Swapping the two lines would exchange the
     * check-in and hand allowances.
     */
    protected BaggageAllowed(Parcel in) {
        CheckInBaggage = in.readString();
        HandBaggage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CheckInBaggage);
        dest.writeString(HandBaggage);
    }

    public BaggageAllowed(String checkInBaggage, String handBaggage) {
        CheckInBaggage = checkInBaggage;
        HandBaggage = handBaggage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaggageAllowed> CREATOR = new Creator<BaggageAllowed>() {
        @Override
        public BaggageAllowed createFromParcel(Parcel in) {
            return new BaggageAllowed(in);
        }

        @Override
        public BaggageAllowed[] newArray(int size) {
            return new BaggageAllowed[size];
        }
    };

    public String getCheckInBaggage() {
        return CheckInBaggage;
    }

    public String getHandBaggage() {
        return HandBaggage;
    }

    public void setCheckInBaggage(String checkInBaggage) {
        CheckInBaggage = checkInBaggage;
    }

    public void setHandBaggage(String handBaggage) {
        HandBaggage = handBaggage;
    }
}
