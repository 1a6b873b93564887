/*
 * Parcelable holder for a label and a count. Its only constructor rebuilds an instance from a
 * Parcel, and writeToParcel writes the same two fields back out.
 */
package com.ta.wallet.tawallet.agent.View.coop_banks.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CoOpBankModel implements Parcelable{
    private String label;
    private int count;

    protected CoOpBankModel(Parcel in) {
        label = in.readString();
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, string then int, must match the read order in the Parcel constructor,
        // or the two values are read back misaligned.
        dest.writeString(label);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Android uses CREATOR to rebuild single instances and arrays when this type is unparceled.
     */
    public static final Creator<CoOpBankModel> CREATOR = new Creator<CoOpBankModel>() {
        @Override
        public CoOpBankModel createFromParcel(Parcel in) {
            return new CoOpBankModel(in);
        }

        @Override
        public CoOpBankModel[] newArray(int size) {
            return new CoOpBankModel[size];
        }
    };
}
