/*
 * Carries one received request's Name, Amount, UPIId and Expiry as strings plus a boolean Status.
 * It is parcelable for passing between Android components and sortable by Name through the shared
 * comparator. The Parcel constructor and writeToParcel agree on the order Name, Amount, UPIId,
 * Expiry, Status, with Status last, so the two must change together.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class UpipspReceivedRequestsModel  implements Parcelable {

    private String  Name,Amount, UPIId, Expiry;
    private boolean Status;

    protected UpipspReceivedRequestsModel(Parcel in) {
        Name = in.readString();
        Amount = in.readString();
        UPIId = in.readString();
        Expiry = in.readString();
        // Status arrives as one byte, so any nonzero byte reads as true and only 0 reads as false.
        Status = in.readByte() != 0;
    }
    /** Static comparator ordering models by name, ignoring case. **/
    public static Comparator<UpipspReceivedRequestsModel> comparator
            = new Comparator<UpipspReceivedRequestsModel>() {

        @Override
        public int compare(UpipspReceivedRequestsModel name1, UpipspReceivedRequestsModel name2) {
            // The comparison ignores case because both names are upper-cased first; a null name
            // throws NullPointerException.
            return name1.getName().toUpperCase().compareTo(name2.getName().toUpperCase());
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeString(Amount);
        dest.writeString(UPIId);
        dest.writeString(Expiry);
        // Status is packed into a byte, 1 for true and 0 for false, which the constructor unpacks.
        dest.writeByte((byte) (Status ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpipspReceivedRequestsModel> CREATOR = new Creator<UpipspReceivedRequestsModel>() {
        @Override
        public UpipspReceivedRequestsModel createFromParcel(Parcel in) {
            return new UpipspReceivedRequestsModel(in);
        }

        @Override
        public UpipspReceivedRequestsModel[] newArray(int size) {
            return new UpipspReceivedRequestsModel[size];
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

    /**
     * Unlike the sent-requests model, status here is a boolean rather than a string.
     */
    public boolean getStatus()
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
    public void setStatus(boolean status)
    {
        Status=status;
    }
    public void setUPIId(String upiid)
    {
        UPIId=upiid;
    }
}
