/*
 * Holds one account record as eight strings plus a Checked flag and moves it across an Android
 * Parcel. writeToParcel writes Response_Code, Message, CustomerID, AccountNumber, AccountType,
 * BalanceAmount, CurrencyType and UniqueID in that order and then one byte for Checked. The Parcel
 * constructor, reached through CREATOR, reads them back in the same order. toString prints every
 * field in that same order.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KadambaAccountsModel implements Parcelable {

    private String AccountNumber;
    private String AccountType;
    private String BalanceAmount;
    private String CurrencyType;
    private String CustomerID;
    private String Message;
    private String Response_Code;
    private String UniqueID;
    /**
     * The only field that is not a String; in a Parcel it is stored as a single byte.
     */
    private boolean Checked;

    @Override
    public String toString() {
        return "KadambaAccountsModel{" +
                "Response_Code='" + Response_Code + '\'' +
                ", Message='" + Message + '\'' +
                ", CustomerID='" + CustomerID + '\'' +
                ", AccountNumber='" + AccountNumber + '\'' +
                ", AccountType='" + AccountType + '\'' +
                ", BalanceAmount='" + BalanceAmount + '\'' +
                ", CurrencyType='" + CurrencyType + '\'' +
                ", UniqueID='" + UniqueID + '\'' +
                ", Checked=" + Checked +
                '}';
    }

    /**
     * A Parcel holds no field names, so values are matched by position; swapping two reads, such
     * as Message and CustomerID, would silently swap those values on arrival.
     */
    protected KadambaAccountsModel(Parcel in) {

        Response_Code = in.readString();
        Message = in.readString();
        CustomerID = in.readString();
        AccountNumber = in.readString();
        AccountType = in.readString();
        BalanceAmount = in.readString();
        CurrencyType = in.readString();
        UniqueID = in.readString();
       // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
       Checked  = in.readByte() != 0;
    }

    /**
     * The platform looks up this public static field named CREATOR to rebuild instances and arrays
     * when unparcelling.
     */
    public static final Creator<KadambaAccountsModel> CREATOR = new Creator<KadambaAccountsModel>() {
        @Override
        public KadambaAccountsModel createFromParcel(Parcel in) {
            return new KadambaAccountsModel(in);
        }

        @Override
        public KadambaAccountsModel[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new KadambaAccountsModel[size];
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

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getResponse_Code() {
        return Response_Code;
    }

    public void setResponse_Code(String response_Code) {
        Response_Code = response_Code;
    }

    public String getUniqueID() {
        return UniqueID;
    }

    public void setUniqueID(String uniqueID) {
        UniqueID = uniqueID;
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
        dest.writeString(Response_Code);
        dest.writeString(Message);
        dest.writeString(CustomerID);
        dest.writeString(AccountNumber);
        dest.writeString(AccountType);
        dest.writeString(BalanceAmount);
        dest.writeString(CurrencyType);
        dest.writeString(UniqueID);
        // Checked becomes 1 or 0 and must stay last, since the constructor reads it last.
        dest.writeByte((byte) (Checked ? 1 : 0));
    }
}
