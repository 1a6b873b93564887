/*
 * Stores one mobile-number beneficiary (type, name, bank, mobile number and MMID) as strings and
 * converts it to and from an Android Parcel. writeToParcel sends the five fields out, and CREATOR
 * brings them back through the Parcel constructor, so both must keep the same field order. Unlike
 * the account-based beneficiary, it has no IFSC, account number or limit.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MMID_BeneficiariesData implements Parcelable {

    private String BeneficiaryType;
    private String BeneficiaryName;
    private String BeneficiaryBank;
    private String BeneficiaryMobileNumber;
    private String BeneficiaryMMID;


    /**
     * Reads type, name, bank, mobile number and MMID in writeToParcel's order; since all five are
     * strings, a mismatch would not fail but would silently put values in the wrong fields.
     */
    protected MMID_BeneficiariesData(Parcel in) {
        BeneficiaryType = in.readString();
        BeneficiaryName = in.readString();
        BeneficiaryBank = in.readString();
        BeneficiaryMobileNumber = in.readString();
        BeneficiaryMMID = in.readString();
    }

    public static final Creator<MMID_BeneficiariesData> CREATOR = new Creator<MMID_BeneficiariesData>() {
        @Override
        public MMID_BeneficiariesData createFromParcel(Parcel in) {
            return new MMID_BeneficiariesData(in);
        }

        // Called when Android needs an array of this type, for example while reading a typed array
        // from a Parcel.
        @Override
        public MMID_BeneficiariesData[] newArray(int size) {
            return new MMID_BeneficiariesData[size];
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

    public String getBeneficiaryMobileNumber() {
        return BeneficiaryMobileNumber;
    }

    public void setBeneficiaryMobileNumber(String beneficiaryMobileNumber) {
        BeneficiaryMobileNumber = beneficiaryMobileNumber;
    }

    public String getBeneficiaryMMID() {
        return BeneficiaryMMID;
    }

    public void setBeneficiaryMMID(String beneficiaryMMID) {
        BeneficiaryMMID = beneficiaryMMID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null fields survive the round trip, because writeString writes a null marker and readString
     * returns null for it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(BeneficiaryType);
        parcel.writeString(BeneficiaryName);
        parcel.writeString(BeneficiaryBank);
        parcel.writeString(BeneficiaryMobileNumber);
        parcel.writeString(BeneficiaryMMID);
    }
}
