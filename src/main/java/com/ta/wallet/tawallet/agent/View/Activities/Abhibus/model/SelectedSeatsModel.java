/*
 * Records one seat the user has picked, with its number, fare, type name, gender, type id and
 * service tax, and carries it through a Parcel. Unlike the Gson seat models it has a public
 * constructor for building it from a chosen seat, plus the Parcel constructor used by CREATOR. The
 * six strings go out and come back in the order the constructor takes them.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectedSeatsModel implements Parcelable {
    private String seatNumber;
    private String fare;
    private String seatTypeName;
    private String seatGender;
    private String seatTypeId;
    private String serviceTax;

    /**
     * Six String parameters in a row: the compiler cannot catch two of them being swapped, so
     * callers must keep this order, with fare and serviceTax passed as text.
     */
    public SelectedSeatsModel(String seatNumber, String fare, String seatTypeName, String seatGender, String seatTypeId, String serviceTax) {
        this.seatNumber = seatNumber;
        this.fare = fare;
        this.seatTypeName = seatTypeName;
        this.seatGender = seatGender;
        this.seatTypeId = seatTypeId;
        this.serviceTax = serviceTax;
    }

    /**
     * Field order here and in writeToParcel matches the public constructor's parameter order.
     */
    protected SelectedSeatsModel(Parcel in) {
        seatNumber = in.readString();
        fare = in.readString();
        seatTypeName = in.readString();
        seatGender = in.readString();
        seatTypeId = in.readString();
        serviceTax = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seatNumber);
        dest.writeString(fare);
        dest.writeString(seatTypeName);
        dest.writeString(seatGender);
        dest.writeString(seatTypeId);
        dest.writeString(serviceTax);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SelectedSeatsModel> CREATOR = new Creator<SelectedSeatsModel>() {
        @Override
        public SelectedSeatsModel createFromParcel(Parcel in) {
            return new SelectedSeatsModel(in);
        }

        @Override
        public SelectedSeatsModel[] newArray(int size) {
            return new SelectedSeatsModel[size];
        }
    };

    public String getSeatNumber() {
        return seatNumber;
    }

    public String getFare() {
        return fare;
    }

    public String getSeatTypeName() {
        return seatTypeName;
    }

    public String getSeatGender() {
        return seatGender;
    }

    public String getSeatTypeId() {
        return seatTypeId;
    }

    public String getServiceTax() {
        return serviceTax;
    }
}
