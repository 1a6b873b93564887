/*
 * Carries one bus ticket's details as 21 strings between Android components through a Parcel.
 * writeToParcel writes the fields in one fixed order and the Parcel constructor reads them back in
 * that same order, and nothing else ties the two together. CREATOR is what Android calls to
 * rebuild objects, one at a time or as arrays. There are getters only: no setter exists, and the
 * only constructor takes a Parcel.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is a String, so numbers, dates and times stay as received text; a null field travels
 * as null, since Parcel's writeString and readString carry null.
 */
public class AbhiTicketInfoModel implements Parcelable {
    private String TicketNo;
    private String PassengerName;
    private String OperatorName;
    private String ServiceNo;
    private String ServiceType;
    private String BusType;
    private String JourneyDate;
    private String StartTime;
    private String ArrivalTime;
    private String ReportingTime;
    private String BoardingPoint;
    private String BoardingLandmark;
    private String BookedStatus;
    private String Source;
    private String Destination;
    private String FromCity;
    private String ToCity;
    private String Seats;
    private String SeatNumbers;
    private String PartialCancellation;
    private String TicketInfoValue;

    /**
     * Reads must mirror writeToParcel one for one: a field added after TicketNo on the write side
     * only would put its value into PassengerName and push each later value down by one.
     */
    protected AbhiTicketInfoModel(Parcel in) {
        TicketNo = in.readString();
        PassengerName = in.readString();
        OperatorName = in.readString();
        ServiceNo = in.readString();
        ServiceType = in.readString();
        BusType = in.readString();
        JourneyDate = in.readString();
        StartTime = in.readString();
        ArrivalTime = in.readString();
        ReportingTime = in.readString();
        BoardingPoint = in.readString();
        BoardingLandmark = in.readString();
        BookedStatus = in.readString();
        Source = in.readString();
        Destination = in.readString();
        FromCity = in.readString();
        ToCity = in.readString();
        Seats = in.readString();
        SeatNumbers = in.readString();
        PartialCancellation = in.readString();
        TicketInfoValue = in.readString();
    }

    /**
     * flags is not used; the same 21 writes happen whatever the caller passes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TicketNo);
        dest.writeString(PassengerName);
        dest.writeString(OperatorName);
        dest.writeString(ServiceNo);
        dest.writeString(ServiceType);
        dest.writeString(BusType);
        dest.writeString(JourneyDate);
        dest.writeString(StartTime);
        dest.writeString(ArrivalTime);
        dest.writeString(ReportingTime);
        dest.writeString(BoardingPoint);
        dest.writeString(BoardingLandmark);
        dest.writeString(BookedStatus);
        dest.writeString(Source);
        dest.writeString(Destination);
        dest.writeString(FromCity);
        dest.writeString(ToCity);
        dest.writeString(Seats);
        dest.writeString(SeatNumbers);
        dest.writeString(PartialCancellation);
        dest.writeString(TicketInfoValue);
    }

    /**
     * Zero means the Parcel holds no file descriptors, which fits since only strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling; newArray
     * only sizes an empty array, and createFromParcel hands the Parcel to the protected
     * constructor.
     */
    public static final Creator<AbhiTicketInfoModel> CREATOR = new Creator<AbhiTicketInfoModel>() {
        @Override
        public AbhiTicketInfoModel createFromParcel(Parcel in) {
            return new AbhiTicketInfoModel(in);
        }

        @Override
        public AbhiTicketInfoModel[] newArray(int size) {
            return new AbhiTicketInfoModel[size];
        }
    };

    public String getTicketNo() {
        return TicketNo;
    }

    public String getPassengerName() {
        return PassengerName;
    }

    public String getOperatorName() {
        return OperatorName;
    }

    public String getServiceNo() {
        return ServiceNo;
    }

    public String getServiceType() {
        return ServiceType;
    }

    public String getBusType() {
        return BusType;
    }

    public String getJourneyDate() {
        return JourneyDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public String getReportingTime() {
        return ReportingTime;
    }

    public String getBoardingPoint() {
        return BoardingPoint;
    }

    public String getBoardingLandmark() {
        return BoardingLandmark;
    }

    public String getBookedStatus() {
        return BookedStatus;
    }

    public String getSource() {
        return Source;
    }

    public String getDestination() {
        return Destination;
    }

    public String getFromCity() {
        return FromCity;
    }

    public String getToCity() {
        return ToCity;
    }

    public String getSeats() {
        return Seats;
    }

    public String getSeatNumbers() {
        return SeatNumbers;
    }

    public String getPartialCancellation() {
        return PartialCancellation;
    }

    public String getTicketInfoValue() {
        return TicketInfoValue;
    }
}
