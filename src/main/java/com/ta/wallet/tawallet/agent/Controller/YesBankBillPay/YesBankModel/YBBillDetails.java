/*
 * Holds one bill-detail name/value pair. As a Parcelable, it can be put into an Intent extra or a
 * Bundle.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One name/value pair of the YES Bank bill fetch reply.
 */
public class YBBillDetails implements Parcelable {
    private String name;
    private String value;

    /**
     * The read order (name, then value) must match writeToParcel exactly. Parcel fields have no
     * names, only positions.
     */
    protected YBBillDetails(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to recreate instances and typed arrays after unparceling.
     */
    public static final Creator<YBBillDetails> CREATOR = new Creator<YBBillDetails>() {
        @Override
        public YBBillDetails createFromParcel(Parcel in) {
            return new YBBillDetails(in);
        }

        @Override
        public YBBillDetails[] newArray(int size) {
            return new YBBillDetails[size];
        }
    };

}
