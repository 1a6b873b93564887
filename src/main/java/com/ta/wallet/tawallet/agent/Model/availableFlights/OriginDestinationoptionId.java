/*
 * Wraps one Key string so it can be passed in a parcel; writeToParcel writes it and the Parcel
 * constructor reads it back.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

public class OriginDestinationoptionId implements Parcelable {
    /**
     * Public, so it can be changed directly; a null Key still round-trips, since Parcel's
     * writeString accepts null and readString returns it.
     */
    public String Key;

    protected OriginDestinationoptionId(Parcel in) {
        Key = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OriginDestinationoptionId> CREATOR = new Creator<OriginDestinationoptionId>() {
        @Override
        public OriginDestinationoptionId createFromParcel(Parcel in) {
            return new OriginDestinationoptionId(in);
        }

        @Override
        public OriginDestinationoptionId[] newArray(int size) {
            return new OriginDestinationoptionId[size];
        }
    };

    public String getKey() {
        return Key;
    }
}
