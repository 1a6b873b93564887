/*
 * Carries one passenger on a bus ticket, with name, age, gender and seat, through a Parcel,
 * writing and reading five strings in the same order.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketDetModel implements Parcelable {
    private String Name;
    /**
     * Age is a String, so no range or format is checked here.
     */
    private String Age;
    private String Gender;
    /**
     * SeatNo and SeatNumber are separate fields, parcelled independently, and either can be null
     * while the other is set; getSeatNo and getSeatNumber each return only their own.
     */
    private String SeatNo;
    private String SeatNumber;

    protected TicketDetModel(Parcel in) {
        Name = in.readString();
        Age = in.readString();
        Gender = in.readString();
        SeatNo = in.readString();
        SeatNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeString(Age);
        dest.writeString(Gender);
        dest.writeString(SeatNo);
        dest.writeString(SeatNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TicketDetModel> CREATOR = new Creator<TicketDetModel>() {
        @Override
        public TicketDetModel createFromParcel(Parcel in) {
            return new TicketDetModel(in);
        }

        @Override
        public TicketDetModel[] newArray(int size) {
            return new TicketDetModel[size];
        }
    };

    public String getName() {
        return Name;
    }

    public String getAge() {
        return Age;
    }

    public String getGender() {
        return Gender;
    }

    public String getSeatNo() {
        return SeatNo;
    }

    public String getSeatNumber() {
        return SeatNumber;
    }
}
