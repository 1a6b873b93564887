/*
 * Holds the guest counts for one room, adults and children, as two ints. An instance is built
 * either from the two counts or from a Parcel. writeToParcel and the Parcel constructor handle
 * Adults first and childGuests second, and CREATOR ties the Parcel constructor to Android's
 * unparceling.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import android.os.Parcel;
import android.os.Parcelable;

public class Rooms implements Parcelable {
    /**
     * Both fields have package access, so other classes in this package can read or change them
     * without the setters.
     */
    int Adults;
    int childGuests;

    /**
     * Must read Adults before childGuests, matching writeToParcel. Swapping the two would exchange
     * the counts, so 2 adults and 1 child would come back as 1 adult and 2 children.
     */
    protected Rooms(Parcel in) {
        Adults = in.readInt();
        childGuests = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Adults);
        dest.writeInt(childGuests);
    }

    public Rooms(int adults, int childGuests) {
        Adults = adults;
        this.childGuests = childGuests;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Rooms> CREATOR = new Creator<Rooms>() {
        @Override
        public Rooms createFromParcel(Parcel in) {
            return new Rooms(in);
        }

        @Override
        public Rooms[] newArray(int size) {
            return new Rooms[size];
        }
    };

    public int getAdults() {
        return Adults;
    }

    public int getChildGuests() {
        return childGuests;
    }

    public void setAdults(int adults) {
        Adults = adults;
    }

    public void setChildGuests(int childGuests) {
        this.childGuests = childGuests;
    }
}
