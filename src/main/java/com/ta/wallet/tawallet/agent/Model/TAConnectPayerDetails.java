/*
 * Payer record that can be parceled into an intent or bundle: the Parcel constructor reads the six
 * fields in exactly the order writeToParcel writes them, and CREATOR wires that constructor into
 * Android's unparceling.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One payer row of a TA Connect institution (Gson from Table1): due amount per payment type.
 */
public class TAConnectPayerDetails implements Parcelable {

    private int ID;
    private String Name;
    private String PayerID;
    /**
     * A number, unlike the text amounts of the other models here, and it round-trips through the
     * parcel as a double without loss.
     */
    private double PayableAmount;
    private int PaymentTypeID;
    /**
     * Travels as one byte, 1 for true and 0 for false; reading treats any non-zero byte as true.
     */
    private boolean IsPartialPaymentAllowed;

    /**
     * Reads must follow the write order below; swapping any two misaligns every later value.
     */
    protected TAConnectPayerDetails(Parcel in) {
        this.ID = in.readInt();
        this.Name = in.readString();
        this.PayerID = in.readString();
        this.PayableAmount = in.readDouble();
        this.PaymentTypeID = in.readInt();
        this.IsPartialPaymentAllowed = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeString(Name);
        dest.writeString(PayerID);
        dest.writeDouble(PayableAmount);
        dest.writeInt(PaymentTypeID);
        dest.writeByte((byte) (IsPartialPaymentAllowed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TAConnectPayerDetails> CREATOR = new Creator<TAConnectPayerDetails>() {
        @Override
        public TAConnectPayerDetails createFromParcel(Parcel in) {
            return new TAConnectPayerDetails(in);
        }

        @Override
        public TAConnectPayerDetails[] newArray(int size) {
            return new TAConnectPayerDetails[size];
        }
    };

    public int getID() { return ID; }

    public String getName() { return Name; }

    public String getPayerID() { return PayerID; }

    public double getPayableAmount() { return PayableAmount; }

    public int getPaymentTypeID() { return PaymentTypeID; }

    public boolean isPartialPaymentAllowed() { return IsPartialPaymentAllowed; }
}
