/*
 * Holds a bank name and ID, moves them between Android components as a Parcel, and gives a name
 * ordering for sorting lists of banks.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class BankInfoModel implements Parcelable {
    private String ID;
    private String BANK;
    /**
     * Compares bank names ignoring case by upper-casing both first, so "axis" and "AXIS" give 0
     * and "abc" sorts before "BCD"; a null name throws NullPointerException.
     */
    public static Comparator<BankInfoModel> comparator = new Comparator<BankInfoModel>() {
        public int compare(BankInfoModel action, BankInfoModel action1) {
            return action.getBANK().toUpperCase().compareTo(action1.getBANK().toUpperCase());
        }
    };

    /**
     * Reads BANK then ID, the order writeToParcel writes them; changing one side alone swaps the
     * two values.
     */
    protected BankInfoModel(Parcel in) {
        BANK = in.readString();
        ID = in.readString();
    }

    public static final Creator<BankInfoModel> CREATOR = new Creator<BankInfoModel>() {
        @Override
        public BankInfoModel createFromParcel(Parcel in) {
            return new BankInfoModel(in);
        }

        @Override
        public BankInfoModel[] newArray(int size) {
            return new BankInfoModel[size];
        }
    };

    public String getBANK() {
        return BANK;
    }

    public void setBANK(String BANK) {
        this.BANK = BANK;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(BANK);
        parcel.writeString(ID);
    }
}
