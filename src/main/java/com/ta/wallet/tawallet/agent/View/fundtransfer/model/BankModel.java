/*
 * Carries a text and value string pair across Android components by writing it to a Parcel and
 * rebuilding it through CREATOR.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankModel implements Parcelable {
    private String Text;
    private String Value;

    /**
     * Must read Text then Value, the order writeToParcel writes them, or the two strings come back
     * swapped.
     */
    protected BankModel(Parcel in) {
        Text = in.readString();
        Value = in.readString();
    }

    public static final Creator<BankModel> CREATOR = new Creator<BankModel>() {
        @Override
        public BankModel createFromParcel(Parcel in) {
            return new BankModel(in);
        }

        @Override
        public BankModel[] newArray(int size) {
            return new BankModel[size];
        }
    };

    public String getText() {
        return Text;
    }

    public void setText(String Text) {
        this.Text = Text;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Text);
        parcel.writeString(Value);
    }
}
