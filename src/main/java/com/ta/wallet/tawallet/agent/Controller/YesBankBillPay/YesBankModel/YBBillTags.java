/*
 * Holds one name/value tag as a Parcelable, so it can be passed between screens. Only the
 * read-only getters below expose the data.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One name/value pair of the YES Bank bill fetch reply.
 */
public class YBBillTags implements Parcelable {
    private String name;
    private String value;

    /**
     * Reads the fields in writeToParcel's order, name then value. If the two methods disagree,
     * each field gets the other's value.
     */
    protected YBBillTags(Parcel in) {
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
     * Parcelable needs this CREATOR to rebuild tags and tag arrays.
     */
    public static final Creator<YBBillTags> CREATOR = new Creator<YBBillTags>() {
        @Override
        public YBBillTags createFromParcel(Parcel in) {
            return new YBBillTags(in);
        }

        @Override
        public YBBillTags[] newArray(int size) {
            return new YBBillTags[size];
        }
    };

    /**
     * Returns the tag name read from the parcel. A null name is kept as null.
     */
    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
