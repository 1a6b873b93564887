/*
 * Carries one sent request's Name, UPIId, Expiry, Amount and Status as strings, parcelable so it
 * can pass between Android components, with a comparator for sorting by Name. Reading and writing
 * the Parcel use the order Name, Amount, UPIId, Expiry, Status, which differs from the field
 * declaration order. The constructor and writeToParcel therefore have to change together.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class UpiPspSentRequestsModel  implements Parcelable {

    private String  Name, UPIId, Expiry, Amount, Status;

    protected UpiPspSentRequestsModel(Parcel in) {
        Name = in.readString();
        // Amount is read second to match writeToParcel; reading in declaration order would put the
        // UPI id into Amount.
        Amount = in.readString();
        UPIId = in.readString();
        Expiry = in.readString();
        Status = in.readString();
    }

    public static final Creator<UpiPspSentRequestsModel> CREATOR = new Creator<UpiPspSentRequestsModel>() {
        @Override
        public UpiPspSentRequestsModel createFromParcel(Parcel in) {
            return new UpiPspSentRequestsModel(in);
        }

        @Override
        public UpiPspSentRequestsModel[] newArray(int size) {
            return new UpiPspSentRequestsModel[size];
        }
    };
    /** Static comparator ordering models by name, ignoring case. **/
    public static Comparator<UpiPspSentRequestsModel> comparator
            = new Comparator<UpiPspSentRequestsModel>() {

        @Override
        public int compare(UpiPspSentRequestsModel name1, UpiPspSentRequestsModel name2) {
            // Names are upper-cased on both sides before String.compareTo, so case does not affect
            // order; a null Name throws NullPointerException.
            return name1.getName().toUpperCase().compareTo(name2.getName().toUpperCase());
        }

    };

    public String getAmount()
    {
        return Amount;
    }

    public String getExpiry()
    {
        return Expiry;
    }


    public String getName()
    {
        return Name;
    }

    public String getStatus()
    {
        return Status;
    }

    public String getUPIId()
    {
        return UPIId;
    }

    public void setAmount(String amount)
    {
        Amount=amount;
    }

    public void setExpiry(String expiry)
    {
        Expiry=expiry;
    }

    public void setName(String name)
    {
        Name=name;
    }
    public void setStatus(String status)
    {
        Status=status;
    }
    public void setUPIId(String upiid)
    {
        UPIId=upiid;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeString(Amount);
        dest.writeString(UPIId);
        dest.writeString(Expiry);
        dest.writeString(Status);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors inside.
        return 0;
    }
}
