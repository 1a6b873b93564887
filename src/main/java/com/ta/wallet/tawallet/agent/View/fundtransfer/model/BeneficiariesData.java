/*
 * Stores one account-based beneficiary (type, name, bank, account number, IFSC and a user-set
 * limit) as strings and flattens it into a Parcel so it can move between Android components. A
 * Parcel carries no field names, so the Parcel constructor and writeToParcel must list the six
 * fields in the same order. Android calls CREATOR on the receiving side to rebuild the object
 * through that constructor.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BeneficiariesData implements Parcelable {

    private String BeneficiaryType;
    private String BeneficiaryName;
    private String BeneficiaryBank;
    private String BeneficiaryAccountNumber;
    private String BeneficiaryIFSC;
    /**
     * Held as a String, so callers must convert it before doing any arithmetic or comparison with
     * an amount.
     */
    private String UserDefinedLimit;

    /**
     * Reads the six strings in write order; a field added here must also be added at the same
     * position in writeToParcel.
     */
    protected BeneficiariesData(Parcel in) {
        BeneficiaryType = in.readString();
        BeneficiaryName = in.readString();
        BeneficiaryBank = in.readString();
        BeneficiaryAccountNumber = in.readString();
        BeneficiaryIFSC = in.readString();
        UserDefinedLimit = in.readString();
    }

    public static final Creator<BeneficiariesData> CREATOR = new Creator<BeneficiariesData>() {
        @Override
        public BeneficiariesData createFromParcel(Parcel in) {
            return new BeneficiariesData(in);
        }

        // Allocates an empty array of the requested size, which Android uses when it unparcels
        // arrays of this type.
        @Override
        public BeneficiariesData[] newArray(int size) {
            return new BeneficiariesData[size];
        }
    };

    public String getBeneficiaryType() {
        return BeneficiaryType;
    }

    public void setBeneficiaryType(String beneficiaryType) {
        BeneficiaryType = beneficiaryType;
    }

    public String getBeneficiaryName() {
        return BeneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        BeneficiaryName = beneficiaryName;
    }

    public String getBeneficiaryBank() {
        return BeneficiaryBank;
    }

    public void setBeneficiaryBank(String beneficiaryBank) {
        BeneficiaryBank = beneficiaryBank;
    }

    public String getBeneficiaryAccountNumber() {
        return BeneficiaryAccountNumber;
    }

    public void setBeneficiaryAccountNumber(String beneficiaryAccountNumber) {
        BeneficiaryAccountNumber = beneficiaryAccountNumber;
    }

    public String getBeneficiaryIFSC() {
        return BeneficiaryIFSC;
    }

    public void setBeneficiaryIFSC(String beneficiaryIFSC) {
        BeneficiaryIFSC = beneficiaryIFSC;
    }

    public String getUserDefinedLimit() {
        return UserDefinedLimit;
    }

    public void setUserDefinedLimit(String userDefinedLimit) {
        UserDefinedLimit = userDefinedLimit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored; each field goes through writeString, which also accepts null
     * and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(BeneficiaryType);
        parcel.writeString(BeneficiaryName);
        parcel.writeString(BeneficiaryBank);
        parcel.writeString(BeneficiaryAccountNumber);
        parcel.writeString(BeneficiaryIFSC);
        parcel.writeString(UserDefinedLimit);
    }
}
