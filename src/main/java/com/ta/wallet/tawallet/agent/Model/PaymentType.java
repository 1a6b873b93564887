/*
 * Pairs a numeric payment type id with its string label and passes the pair between Android
 * components as a Parcelable. It writes the int first and the string second, and reads them back
 * in that order.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentType implements Parcelable {

    /**
     * A primitive int, so unlike the label it cannot be null; it uses writeInt and readInt rather
     * than the string methods.
     */
    private int PaymentTypeID;
    private String PaymentType;
    /**
     * The only constructor. readInt must come before readString to match writeToParcel; swapping
     * them would misread the parcel.
     */
    protected PaymentType(Parcel in) {
        this.PaymentTypeID = in.readInt();
        this.PaymentType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(PaymentTypeID);
        dest.writeString(PaymentType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentType> CREATOR = new Creator<PaymentType>() {
        @Override
        public PaymentType createFromParcel(Parcel in) {
            return new PaymentType(in);
        }

        @Override
        public PaymentType[] newArray(int size) {
            return new PaymentType[size];
        }
    };

    public int getPaymentTypeID() {
        return PaymentTypeID;
    }

    public void setPaymentTypeID(int paymentTypeID) {
        PaymentTypeID = paymentTypeID;
    }

    public String getPaymentType() { return PaymentType; }

    public void setPaymentType(String paymentType) { PaymentType = paymentType; }
}
