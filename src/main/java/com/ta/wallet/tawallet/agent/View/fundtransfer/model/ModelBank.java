/*
 * Describes one bank branch by state, district, IFSC, branch name, address and city, and moves it
 * between Android components as a Parcel. Two comparators let a list be sorted by state or by
 * branch name, ignoring case. Fields are written and read in state, district, IFSC, branch,
 * address, city order, which differs from the declaration order; only the two Parcel methods need
 * to agree.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class ModelBank implements Parcelable {
    private String BRANCH;
    private String ADDRESS;
    private String CITY;
    private String STATE;
    private String DISTRICT;
    private String IFSC;
    /**
     * Sorts by state ignoring case; branches in one state compare as 0, so this comparator alone
     * gives no order within a state, and a null state throws NullPointerException.
     */
    public static Comparator<ModelBank> comparator = new Comparator<ModelBank>() {
        public int compare(ModelBank action, ModelBank action1) {
            return action.getState().toUpperCase().compareTo(action1.getState().toUpperCase());
        }
    };

    /**
     * Uses the same upper-case comparison on the branch name, so "andheri" and "ANDHERI" give 0
     * and "Bandra" sorts after "Andheri".
     */
    public static Comparator<ModelBank> comparatorBranch = new Comparator<ModelBank>() {
        public int compare(ModelBank action, ModelBank action1) {
            return action.getBranch().toUpperCase().compareTo(action1.getBranch().toUpperCase());
        }
    };

    /**
     * The read order follows writeToParcel, not the field declarations above; reordering either
     * Parcel method alone would scramble the six strings.
     */
    protected ModelBank(Parcel in) {
        STATE = in.readString();
        DISTRICT = in.readString();
        IFSC = in.readString();
        BRANCH = in.readString();
        ADDRESS = in.readString();
        CITY = in.readString();
    }

    public static final Creator<ModelBank> CREATOR = new Creator<ModelBank>() {
        @Override
        public ModelBank createFromParcel(Parcel in) {
            return new ModelBank(in);
        }

        @Override
        public ModelBank[] newArray(int size) {
            return new ModelBank[size];
        }
    };

    public String getState() {
        return STATE;
    }

    public void setState(String state) {
        STATE = state;
    }

    public String getDistrict() {
        return DISTRICT;
    }

    public void setDistrict(String district) {
        DISTRICT = district;
    }

    public String getIfsc() {
        return IFSC;
    }

    public void setIfsc(String ifsc) {
        IFSC = ifsc;
    }

    public String getBranch() {
        return BRANCH;
    }

    public void setBranch(String branch) {
        BRANCH = branch;
    }

    public String getAddress() {
        return ADDRESS;
    }

    public void setAddress(String address) {
        ADDRESS = address;
    }

    public String getCity() {
        return CITY;
    }

    public void setCity(String city) {
        CITY = city;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(STATE);
        parcel.writeString(DISTRICT);
        parcel.writeString(IFSC);
        parcel.writeString(BRANCH);
        parcel.writeString(ADDRESS);
        parcel.writeString(CITY);
    }
}
