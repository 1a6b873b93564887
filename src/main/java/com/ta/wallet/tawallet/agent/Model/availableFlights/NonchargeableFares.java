/*
 * Three fare values held as text that can be parceled: the Parcel constructor reads TCharge,
 * TMarkup and TSdiscount in the order writeToParcel writes them.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

public class NonchargeableFares implements Parcelable {
    /**
     * These fields are public, so code can change them directly as well as read them through the
     * getters; a change made before parceling is what the copy carries.
     */
    public String TCharge;
    public String TMarkup;
    public String TSdiscount;

    protected NonchargeableFares(Parcel in) {
        TCharge = in.readString();
        TMarkup = in.readString();
        TSdiscount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TCharge);
        dest.writeString(TMarkup);
        dest.writeString(TSdiscount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android uses to rebuild instances.
     */
    public static final Creator<NonchargeableFares> CREATOR = new Creator<NonchargeableFares>() {
        @Override
        public NonchargeableFares createFromParcel(Parcel in) {
            return new NonchargeableFares(in);
        }

        @Override
        public NonchargeableFares[] newArray(int size) {
            return new NonchargeableFares[size];
        }
    };

    public String getTCharge() {
        return TCharge;
    }

    public String getTMarkup() {
        return TMarkup;
    }

    public String getTSdiscount() {
        return TSdiscount;
    }
}
