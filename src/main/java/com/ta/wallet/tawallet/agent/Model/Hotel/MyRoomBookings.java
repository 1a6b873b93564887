/*
 * Summarises one room booking (reference number, amount, hotel name, number of days, dates, mobile
 * and email) for JSON mapping through Gson and for passing between Android components as a
 * Parcelable. Two fields carry SerializedName keys that contain spaces, so JSON using those keys
 * fills them; the other fields have no annotation. The parcel layout is the eight fields in the
 * order writeToParcel lists them.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MyRoomBookings implements Parcelable {

    protected MyRoomBookings(Parcel in) {
        ReferrenceNo = in.readString();
        // Amount is a float read with readFloat, and NoOfDays is an int read with readInt.
        // Changing either type means changing both the write call and the read call, or the byte
        // positions fall out of step.
        Amount = in.readFloat();
        HotelName = in.readString();
        NoOfDays = in.readInt();
        Date = in.readString();
        Booking_Date = in.readString();
        Mobile = in.readString();
        Email_Id = in.readString();
    }

    public static final Creator<MyRoomBookings> CREATOR = new Creator<MyRoomBookings>() {
        @Override
        public MyRoomBookings createFromParcel(Parcel in) {
            return new MyRoomBookings(in);
        }

        @Override
        public MyRoomBookings[] newArray(int size) {
            return new MyRoomBookings[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ReferrenceNo);
        dest.writeFloat(Amount);
        dest.writeString(HotelName);
        dest.writeInt(NoOfDays);
        dest.writeString(Date);
        dest.writeString(Booking_Date);
        dest.writeString(Mobile);
        dest.writeString(Email_Id);
    }

    private String ReferrenceNo;

    public String getReferrenceNo() {
        return ReferrenceNo;
    }

    public void setReferrenceNo(String referrenceNo) {
        this.ReferrenceNo = referrenceNo;
    }

    private float Amount;

    public float getAmount() {
        return Amount;
    }

    public void setAmount(float amount) {
        this.Amount = amount;
    }

    private String HotelName;

    public String getHotelName() {
        return HotelName;
    }

    public void setHotelName(String hotelName) {
        this.HotelName = hotelName;
    }

    private int NoOfDays;

    public int getNoOfDays() {
        return NoOfDays;
    }

    public void setNoOfDays(int noOfDays) {
        this.NoOfDays = noOfDays;
    }

    private String Date;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    /**
     * Gson reads and writes this field under the JSON key "Booking Date", not "Booking_Date"; for
     * example, {"Booking Date": "x"} fills it.
     */
    @SerializedName("Booking Date")
    private String Booking_Date;

    public String getBooking_Date() {
        return Booking_Date;
    }

    public void setBooking_Date(String booking_Date) {
        this.Booking_Date = booking_Date;
    }

    private String Mobile;

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    /**
     * The email uses the same kind of mapping: its JSON key is "Email Id", with a space.
     */
    @SerializedName("Email Id")
    private String Email_Id;

    public String getEmail_Id() {
        return Email_Id;
    }

    public void setEmail_Id(String email_Id) {
        this.Email_Id = email_Id;
    }

}
