/*
 * Holds one beneficiary's type, name, bank, account number, IFSC, mobile number and MMID as
 * strings and passes them between Android components in a Parcel. The only constructor reads from
 * a Parcel and is protected, so code outside this package and its subclasses gets instances
 * through CREATOR. Setters then change single fields. writeToParcel and that constructor handle
 * the seven strings in one fixed order, which the Parcel needs because it stores values by
 * position only.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class BeneficiaryModel implements Parcelable{

    private String BeneficiaryType;
    private String BeneficiaryName;
    private String BeneficiaryBank;
    private String BeneficiaryAccountNumber;
    private String BeneficiaryIFSC;
    private String BeneficiaryMobileNumber;
    private String BeneficiaryMMID;

    /**
     * Each readString takes the next value in the order writeToParcel wrote it; a null written
     * there comes back as null.
     */
    protected BeneficiaryModel(Parcel in) {
        BeneficiaryType = in.readString();
        BeneficiaryName = in.readString();
        BeneficiaryBank = in.readString();
        BeneficiaryAccountNumber = in.readString();
        BeneficiaryIFSC = in.readString();
        BeneficiaryMobileNumber = in.readString();
        BeneficiaryMMID = in.readString();
    }

    /**
     * Looked up by name when a BeneficiaryModel is unparcelled; newArray returns an array of nulls
     * of the given size.
     */
    public static final Creator<BeneficiaryModel> CREATOR = new Creator<BeneficiaryModel>() {
        @Override
        public BeneficiaryModel createFromParcel(Parcel in) {
            return new BeneficiaryModel(in);
        }

        @Override
        public BeneficiaryModel[] newArray(int size) {
            return new BeneficiaryModel[size];
        }
    };

    /**
     * A new field must be added at the same position here and in the Parcel constructor, or every
     * later field shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BeneficiaryType);
        dest.writeString(BeneficiaryName);
        dest.writeString(BeneficiaryBank);
        dest.writeString(BeneficiaryAccountNumber);
        dest.writeString(BeneficiaryIFSC);
        dest.writeString(BeneficiaryMobileNumber);
        dest.writeString(BeneficiaryMMID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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

}
