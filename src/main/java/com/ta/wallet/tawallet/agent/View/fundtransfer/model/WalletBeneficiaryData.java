/*
 * Stores one mobile-number beneficiary with type, name, bank, mobile number and a user-set limit
 * as strings, and converts it to and from an Android Parcel. writeToParcel flattens the five
 * fields, and CREATOR rebuilds the object through the protected Parcel constructor. Both must
 * therefore keep the same field order.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletBeneficiaryData implements Parcelable {

    private String BeneficiaryType;
    private String BeneficiaryName;
    private String BeneficiaryBank;
    private String BeneficiaryMobileNumber;
    /**
     * Held as text, so callers must parse it before comparing it with an amount.
     */
    private String UserDefinedLimit;

    /**
     * Reads the five strings back in writeToParcel's order; a mismatch would not throw but would
     * move values into the wrong fields.
     */
    protected WalletBeneficiaryData(Parcel in) {
        BeneficiaryType = in.readString();
        BeneficiaryName = in.readString();
        BeneficiaryBank = in.readString();
        BeneficiaryMobileNumber = in.readString();
        UserDefinedLimit = in.readString();
    }

    public static final Creator<WalletBeneficiaryData> CREATOR = new Creator<WalletBeneficiaryData>() {
        @Override
        public WalletBeneficiaryData createFromParcel(Parcel in) {
            return new WalletBeneficiaryData(in);
        }

        @Override
        public WalletBeneficiaryData[] newArray(int size) {
            return new WalletBeneficiaryData[size];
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

    public String getUserDefinedLimit() {
        return UserDefinedLimit;
    }

    public void setUserDefinedLimit(String userDefinedLimit) {
        UserDefinedLimit = userDefinedLimit;
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused, since plain strings need no special handling when written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(BeneficiaryType);
        parcel.writeString(BeneficiaryName);
        parcel.writeString(BeneficiaryBank);
        parcel.writeString(BeneficiaryMobileNumber);
        parcel.writeString(UserDefinedLimit);
    }
}
