/*
 * Carries one account together with customer identity, contact and address details: twenty-two
 * strings and a Checked flag, all passed through an Android Parcel. Its only constructor reads
 * from a Parcel, and CREATOR calls it. writeToParcel writes CustomerID first, then AccountNumber,
 * AccountType, BalanceAmount, CurrencyType, the four proof fields, the customer fields ending with
 * CustomerPINCode, and finally Checked as a byte. The constructor must read in exactly that order.
 * This layout starts with CustomerID, unlike KadambaAccountsModel, which starts with
 * Response_Code, so a Parcel written by one class cannot be read by the other.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KadambaAccountsModels implements Parcelable {

    private String AccountNumber;
    private String AccountType;
    /**
     * Kept as a String; nothing in this class parses it or does arithmetic on it.
     */
    private String BalanceAmount;
    private String CurrencyType;
    private String CustomerID;
    /**
     * The four proof fields are spelled "Proff" in both field and accessor names, so any JSON or
     * code that refers to them has to use that exact spelling.
     */
    private String ProffOfIdentityType;
    private String ProffOfIdentity;
    private String ProffOfAddressType;
    private String ProffOfAddress;
    private String CustomerName;
    /**
     * Stored as a String, so whatever date format arrives is kept unchanged and never checked.
     */
    private String CustomerDateOfBirth;
    private String CustomerGender;
    private String CustomerPhone;
    private String CustomerEmail;
    private String CustomerCareOf;
    private String CustomerHouseNo;
    private String CustomerLocality;
    private String CustomerLandMark;
    private String CustomerVillageTownCity;
    private String CustomerSubDistrict;
    private String CustomerDistrict;
    /**
     * As a String, any leading zeros or spacing are kept exactly as received.
     */
    private String CustomerPINCode;
    /**
     * The only non-String field; it travels in a Parcel as one byte, 1 for true and 0 for false.
     */
    private boolean Checked;

    /**
     * Reads every field in writeToParcel's order, since values are matched by position; adding a
     * field means adding it at the same position in both methods.
     */
    protected KadambaAccountsModels(Parcel in) {
        CustomerID = in.readString();
        AccountNumber = in.readString();
        AccountType = in.readString();
        BalanceAmount = in.readString();
        CurrencyType = in.readString();
        ProffOfIdentityType = in.readString();
        ProffOfIdentity = in.readString();
        ProffOfAddressType = in.readString();
        ProffOfAddress = in.readString();
        CustomerName = in.readString();
        CustomerDateOfBirth = in.readString();
        CustomerGender = in.readString();
        CustomerPhone = in.readString();
        CustomerEmail = in.readString();
        CustomerCareOf = in.readString();
        CustomerHouseNo = in.readString();
        CustomerLocality = in.readString();
        CustomerLandMark = in.readString();
        CustomerVillageTownCity = in.readString();
        CustomerSubDistrict = in.readString();
        CustomerDistrict = in.readString();
        CustomerPINCode = in.readString();
        // Any nonzero byte gives true.
        Checked = in.readByte() != 0;

    }

    /**
     * The platform finds this public static CREATOR field to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<KadambaAccountsModels> CREATOR = new Creator<KadambaAccountsModels>() {
        @Override
        public KadambaAccountsModels createFromParcel(Parcel in) {
            return new KadambaAccountsModels(in);
        }

        @Override
        public KadambaAccountsModels[] newArray(int size) {
            // The new array's slots are all null until filled.
            return new KadambaAccountsModels[size];
        }
    };

    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public String getAccountType() {
        return AccountType;
    }

    public void setAccountType(String accountType) {
        AccountType = accountType;
    }

    public String getBalanceAmount() {
        return BalanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        BalanceAmount = balanceAmount;
    }

    public String getCurrencyType() {
        return CurrencyType;
    }

    public void setCurrencyType(String currencyType) {
        CurrencyType = currencyType;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getProffOfIdentityType() {
        return ProffOfIdentityType;
    }

    public void setProffOfIdentityType(String proffOfIdentityType) {
        ProffOfIdentityType = proffOfIdentityType;
    }

    public String getProffOfIdentity() {
        return ProffOfIdentity;
    }

    public void setProffOfIdentity(String proffOfIdentity) {
        ProffOfIdentity = proffOfIdentity;
    }

    public String getProffOfAddressType() {
        return ProffOfAddressType;
    }

    public void setProffOfAddressType(String proffOfAddressType) {
        ProffOfAddressType = proffOfAddressType;
    }

    public String getProffOfAddress() {
        return ProffOfAddress;
    }

    public void setProffOfAddress(String proffOfAddress) {
        ProffOfAddress = proffOfAddress;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getCustomerDateOfBirth() {
        return CustomerDateOfBirth;
    }

    public void setCustomerDateOfBirth(String customerDateOfBirth) {
        CustomerDateOfBirth = customerDateOfBirth;
    }

    public String getCustomerGender() {
        return CustomerGender;
    }

    public void setCustomerGender(String customerGender) {
        CustomerGender = customerGender;
    }

    public String getCustomerPhone() {
        return CustomerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        CustomerPhone = customerPhone;
    }

    public String getCustomerEmail() {
        return CustomerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        CustomerEmail = customerEmail;
    }

    public String getCustomerCareOf() {
        return CustomerCareOf;
    }

    public void setCustomerCareOf(String customerCareOf) {
        CustomerCareOf = customerCareOf;
    }

    public String getCustomerHouseNo() {
        return CustomerHouseNo;
    }

    public void setCustomerHouseNo(String customerHouseNo) {
        CustomerHouseNo = customerHouseNo;
    }

    public String getCustomerLocality() {
        return CustomerLocality;
    }

    public void setCustomerLocality(String customerLocality) {
        CustomerLocality = customerLocality;
    }

    public String getCustomerLandMark() {
        return CustomerLandMark;
    }

    public void setCustomerLandMark(String customerLandMark) {
        CustomerLandMark = customerLandMark;
    }

    public String getCustomerVillageTownCity() {
        return CustomerVillageTownCity;
    }

    public void setCustomerVillageTownCity(String customerVillageTownCity) {
        CustomerVillageTownCity = customerVillageTownCity;
    }

    public String getCustomerSubDistrict() {
        return CustomerSubDistrict;
    }

    public void setCustomerSubDistrict(String customerSubDistrict) {
        CustomerSubDistrict = customerSubDistrict;
    }

    public String getCustomerDistrict() {
        return CustomerDistrict;
    }

    public void setCustomerDistrict(String customerDistrict) {
        CustomerDistrict = customerDistrict;
    }

    public String getCustomerPINCode() {
        return CustomerPINCode;
    }

    public void setCustomerPINCode(String customerPINCode) {
        CustomerPINCode = customerPINCode;
    }


    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }

    /**
     * Zero means no special contents such as file descriptors are flagged.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // CustomerID is written first here, and the constructor's first read must match it.
        dest.writeString(CustomerID);
        dest.writeString(AccountNumber);
        dest.writeString(AccountType);
        dest.writeString(BalanceAmount);
        dest.writeString(CurrencyType);
        dest.writeString(ProffOfIdentityType);
        dest.writeString(ProffOfIdentity);
        dest.writeString(ProffOfAddressType);
        dest.writeString(ProffOfAddress);
        dest.writeString(CustomerName);
        dest.writeString(CustomerDateOfBirth);
        dest.writeString(CustomerGender);
        dest.writeString(CustomerPhone);
        dest.writeString(CustomerEmail);
        dest.writeString(CustomerCareOf);
        dest.writeString(CustomerHouseNo);
        dest.writeString(CustomerLocality);
        dest.writeString(CustomerLandMark);
        dest.writeString(CustomerVillageTownCity);
        dest.writeString(CustomerSubDistrict);
        dest.writeString(CustomerDistrict);
        dest.writeString(CustomerPINCode);
        // Written last to match the constructor's final readByte; 1 means true and 0 means false.
        dest.writeByte((byte) (Checked ? 1 : 0));
    }

}
