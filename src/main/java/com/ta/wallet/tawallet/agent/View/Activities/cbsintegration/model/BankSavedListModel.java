/*
 * Carries a saved bank account's number, customer id, IFSC code and balance as strings, and moves
 * it between Android components through a Parcel. Its fields and order match BankList, so both
 * types produce the same four strings in a parcel. The protected Parcel constructor is the only
 * one, and its read order has to stay in step with writeToParcel.
 */
package com.ta.wallet.tawallet.agent.View.Activities.cbsintegration.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankSavedListModel implements Parcelable {
    private String BankCBS_AccountNumber;
    private String BankCBS_CustomerID;
    private String BankCBS_IFSC;
    /**
     * The balance is kept as text, so no number parsing or rounding takes place here.
     */
    private String Balance;


    /**
     * The fields are read in the order account number, customer id, IFSC, balance, matching
     * writeToParcel. Any mismatch would put the wrong string into each field without raising an
     * error.
     */
    protected BankSavedListModel(Parcel in) {
        BankCBS_AccountNumber = in.readString();
        BankCBS_CustomerID = in.readString();
        BankCBS_IFSC = in.readString();
        Balance = in.readString();
    }

    public static final Creator<BankSavedListModel> CREATOR = new Creator<BankSavedListModel>() {
        @Override
        public BankSavedListModel createFromParcel(Parcel in) {
            return new BankSavedListModel(in);
        }

        @Override
        public BankSavedListModel[] newArray(int size) {
            return new BankSavedListModel[size];
        }
    };

    public String getBankCBS_AccountNumber() {
        return BankCBS_AccountNumber;
    }

    public void setBankCBS_AccountNumber(String acctnumber) {
        BankCBS_AccountNumber = acctnumber;
    }

    public String getBankCBS_CustomerID() {
        return BankCBS_CustomerID;
    }

    public void setBankCBS_CustomerID(String customerId) {
        BankCBS_CustomerID = customerId;
    }

    public String getBankCBS_IFSC() {
        return BankCBS_IFSC;
    }

    public void setBankCBS_IFSC(String IFSCCode) {
        this.BankCBS_IFSC = IFSCCode;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay aligned with the Parcel constructor above.
        dest.writeString(BankCBS_AccountNumber);
        dest.writeString(BankCBS_CustomerID);
        dest.writeString(BankCBS_IFSC);
        dest.writeString(Balance);
    }
}
