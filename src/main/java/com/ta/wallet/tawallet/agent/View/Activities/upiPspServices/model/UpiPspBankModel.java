/*
 * A parcelable pair of Text and Value strings, with a shared comparator for sorting lists by Text.
 * The only constructor reads from a Parcel, so instances come through CREATOR or from code with
 * protected access. writeToParcel and that constructor must keep the same Text-then-Value order,
 * or the two fields swap on the way back.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class UpiPspBankModel implements Parcelable {
    private String  Text, Value;

    protected UpiPspBankModel(Parcel in) {
        Text = in.readString();
        Value = in.readString();
    }
    /** Static comparator ordering models by text, ignoring case. **/
    public static Comparator<UpiPspBankModel> comparator
                                                    = new Comparator<UpiPspBankModel>() {

        @Override
        public int compare(UpiPspBankModel name1, UpiPspBankModel name2) {
            // Both texts are upper-cased before comparing, so "axis" and "Bank" sort as "AXIS"
            // before "BANK"; a null Text throws NullPointerException.
            return name1.getText().toUpperCase().compareTo(name2.getText().toUpperCase());
        }

    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Text);
        dest.writeString(Value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpiPspBankModel> CREATOR = new Creator<UpiPspBankModel>() {
        @Override
        public UpiPspBankModel createFromParcel(Parcel in) {
            return new UpiPspBankModel(in);
        }

        @Override
        public UpiPspBankModel[] newArray(int size) {
            return new UpiPspBankModel[size];
        }
    };

    public String getText() {
        return Text;
    }

    public String getValue() {
        return Value;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setValue(String value) {
        Value = value;
    }
}
