/*
 * Holds one MCC entry's Text, MCC_ID and MCC_Description and is Parcelable. It also offers a
 * comparator that orders entries by Text, ignoring case, for sorting. The parcel carries only
 * MCC_ID and MCC_Description.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class MCCListModel implements Parcelable {


    private String Text, MCC_ID, MCC_Description;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getMCC_ID() {
        return MCC_ID;
    }

    public void setMCC_ID(String MCC_ID) {
        this.MCC_ID = MCC_ID;
    }

    public String getMCC_Description() {
        return MCC_Description;
    }

    public void setMCC_Description(String MCC_Description) {
        this.MCC_Description = MCC_Description;
    }

    /**
     * Upper-cases both Text values before comparing, so "atm" and "ATM" compare equal. It can be
     * passed to Collections.sort.
     */
    public static Comparator<MCCListModel> comparator=new Comparator<MCCListModel>() {

        @Override
        public int compare(MCCListModel o1, MCCListModel o2) {
            return o1.getText().toUpperCase().compareTo(o2.getText().toUpperCase());
        }
    };

    /**
     * Reads MCC_ID and then MCC_Description, the same order writeToParcel writes them.
     */
    protected MCCListModel(Parcel in) {
        MCC_ID = in.readString();
        MCC_Description = in.readString();
    }

    public static final Creator<MCCListModel> CREATOR = new Creator<MCCListModel>() {
        @Override
        public MCCListModel createFromParcel(Parcel in) {
            return new MCCListModel(in);
        }

        @Override
        public MCCListModel[] newArray(int size) {
            return new MCCListModel[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is two strings, and the Parcel constructor must read them in this order.
        dest.writeString(MCC_ID);
        dest.writeString(MCC_Description);
    }
}
