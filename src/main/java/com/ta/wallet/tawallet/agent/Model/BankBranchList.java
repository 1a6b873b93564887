/*
 * Pairs a branch name with its IFSC code and carries the pair between Android components through a
 * Parcel, writing and reading the two strings in the same order.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankBranchList implements Parcelable{

    /**
     * Exposed as the branch name through getBranchName and setBranchName; VALUE likewise backs the
     * IFSC accessors.
     */
    private String TEXT;

    private String VALUE;

    public BankBranchList(String branchName, String branchIfscCode){
        this.TEXT = branchName;
        this.VALUE = branchIfscCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TEXT);
        dest.writeString(VALUE);
    }

    /**
     * Reads TEXT and then VALUE, matching writeToParcel; swapping the reads would return the IFSC
     * code as the branch name.
     */
    protected BankBranchList(Parcel in){

        this.TEXT = in.readString();
        this.VALUE = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BankBranchList> CREATOR = new Creator<BankBranchList>() {
        @Override
        public BankBranchList createFromParcel(Parcel in) {
            return new BankBranchList(in);
        }

        @Override
        public BankBranchList[] newArray(int size) {
            return new BankBranchList[size];
        }
    };

    public String getBranchName() {
        return TEXT;
    }

    public void setBranchName(String branchName) {
        this.TEXT = branchName;
    }

    public String getBranchIfscCode() {
        return VALUE;
    }

    public void setBranchIfscCode(String branchIfscCode) {
        this.VALUE = branchIfscCode;
    }


}
