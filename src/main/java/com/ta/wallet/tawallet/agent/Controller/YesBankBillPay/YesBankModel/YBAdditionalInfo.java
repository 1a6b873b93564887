/*
 * Holds one name/value pair as a Parcelable, so it can travel between Android components inside an
 * Intent or a Bundle.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One name/value pair of the YES Bank bill fetch reply.
 */
public class YBAdditionalInfo implements Parcelable {
    private String name;
    private String value;

    /**
     * Reads name and then value, the same order writeToParcel uses. If only one of the two orders
     * changes, the fields come back swapped.
     */
    protected YBAdditionalInfo(Parcel in) {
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
     * Parcelable needs this static CREATOR to rebuild single objects and arrays from a parcel.
     */
    public static final Creator<YBAdditionalInfo> CREATOR = new Creator<YBAdditionalInfo>() {
        @Override
        public YBAdditionalInfo createFromParcel(Parcel in) {
            return new YBAdditionalInfo(in);
        }

        @Override
        public YBAdditionalInfo[] newArray(int size) {
            return new YBAdditionalInfo[size];
        }
    };

}
