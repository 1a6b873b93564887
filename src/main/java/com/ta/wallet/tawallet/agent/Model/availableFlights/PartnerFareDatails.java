/*
 * Carries no fields: writeToParcel adds nothing and the Parcel constructor reads nothing, so
 * parceling keeps only the type of the instance.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

public class PartnerFareDatails implements Parcelable {

    protected PartnerFareDatails(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances through this CREATOR, which hands each parcel to the empty
     * constructor.
     */
    public static final Creator<PartnerFareDatails> CREATOR = new Creator<PartnerFareDatails>() {
        @Override
        public PartnerFareDatails createFromParcel(Parcel in) {
            return new PartnerFareDatails(in);
        }

        @Override
        public PartnerFareDatails[] newArray(int size) {
            return new PartnerFareDatails[size];
        }
    };
}
