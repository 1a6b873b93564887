/*
 * Holds one bank account record (account number, customer id, IFSC code and balance, all as
 * strings) and lets it travel between Android components inside a Parcel. The Parcel constructor
 * reads the four strings in the same order that writeToParcel writes them, so the two must always
 * be changed together.
 */
package com.ta.wallet.tawallet.agent.View.Activities.cbsintegration.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankList implements Parcelable {
    private String Acctnumber;
    private String CustomerId;
    private String IFSCCode;
    private String Balance;


    /**
     * The only constructor takes a Parcel, so instances come from CREATOR. The read order must
     * match writeToParcel exactly: because all four fields are strings, a reordering would
     * silently swap values instead of failing.
     */
    protected BankList(Parcel in) {
        Acctnumber = in.readString();
        CustomerId = in.readString();
        IFSCCode = in.readString();
        Balance = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a record; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<BankList> CREATOR = new Creator<BankList>() {
        @Override
        public BankList createFromParcel(Parcel in) {
            return new BankList(in);
        }

        @Override
        public BankList[] newArray(int size) {
            return new BankList[size];
        }
    };

    public String getAcctnumber() {
        return Acctnumber;
    }

    public void setAcctnumber(String acctnumber) {
        Acctnumber = acctnumber;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getIFSCCode() {
        return IFSCCode;
    }

    public void setIFSCCode(String IFSCCode) {
        this.IFSCCode = IFSCCode;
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
        // The write order is account number, customer id, IFSC, balance, and the constructor above
        // reads them back in this order.
        dest.writeString(Acctnumber);
        dest.writeString(CustomerId);
        dest.writeString(IFSCCode);
        dest.writeString(Balance);
    }
}
