/*
 * Carries one flight search request as a Parcelable, which lets it be put in an Intent or Bundle.
 * The request holds the route, passenger counts, travel class, flight and trip types, dates,
 * airport names and descriptions, and a user type. The fields are public and also have getters and
 * setters, so any caller can change them directly. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order. CREATOR is what Android uses to rebuild an instance
 * from a parcel.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class FlightSearch implements Parcelable {


    /**
     * Any of these strings may be null; Parcel.writeString and readString carry null through
     * unchanged.
     */
    public String source , destination  , travelClass , journeyDate , returnDate, FromAirportName, ToAirportName, fromAirportDesc, toAirportDesc;
    /**
     * No range is checked on these counts or type codes, and whatever int is set is written to and
     * read from the parcel as is.
     */
    public int adults , childrens , infants , flightType ,  tripType , userType;

    /**
     * Assigns every field directly with no checks. The argument order differs from the field
     * order: travelClass comes after the three passenger counts, and flightType and tripType come
     * before the dates.
     */
    public FlightSearch(String source, String destination, int adults, int childrens, int infants,
                        String travelClass, int flightType, int tripType, String journeyDate, String returnDate,
                        String FromAirportName, String ToAirportName, String fromAirportDesc, String toAirportDesc, int userType) {
        this.source = source;
        this.destination = destination;
        this.adults = adults;
        this.childrens = childrens;
        this.infants = infants;
        this.travelClass = travelClass;
        this.flightType = flightType;
        this.tripType = tripType;
        this.journeyDate = journeyDate;
        this.returnDate = returnDate;
        this.FromAirportName = FromAirportName;
        this.ToAirportName = ToAirportName;
        this.fromAirportDesc = fromAirportDesc;
        this.toAirportDesc = toAirportDesc;
        this.userType = userType;
    }

    public String getSource() {
        return source;
    }

    public String getDestination() {
        return destination;
    }

    public int getAdults() {
        return adults;
    }

    public int getChildrens() {
        return childrens;
    }

    public int getInfants() {
        return infants;
    }

    public String getTravelClass() {
        return travelClass;
    }

    public int getFlightType() {
        return flightType;
    }

    public int getTripType() {
        return tripType;
    }

    public String getJourneyDate() {
        return journeyDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public String getFromAirportName() {
        return FromAirportName;
    }

    public String getToAirportName() {
        return ToAirportName;
    }

    public String getFromAirportDesc() {
        return fromAirportDesc;
    }

    public String getToAirportDesc() {
        return toAirportDesc;
    }

    public int getUserType() {
        return userType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    public void setChildrens(int childrens) {
        this.childrens = childrens;
    }

    public void setInfants(int infants) {
        this.infants = infants;
    }

    public void setTravelClass(String travelClass) {
        this.travelClass = travelClass;
    }

    public void setFlightType(int flightType) {
        this.flightType = flightType;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    public void setJourneyDate(String journeyDate) {
        this.journeyDate = journeyDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    /**
     * The fields FromAirportName and ToAirportName start with a capital letter, so the parameter
     * differs only by case and no "this." is needed.
     */
    public void setFromAirportName(String fromAirportName) {
        FromAirportName = fromAirportName;
    }

    public void setToAirportName(String toAirportName) {
        ToAirportName = toAirportName;
    }

    public void setFromAirportDesc(String fromAirportDesc) {
        this.fromAirportDesc = fromAirportDesc;
    }

    public void setToAirportDesc(String toAirportDesc) {
        this.toAirportDesc = toAirportDesc;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Returns 0 because nothing with a file descriptor is written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: source, destination, the three counts, class, flight
        // type, trip type, the two dates, the four airport strings, then user type. A new field
        // must be written and read at the same position here and in the Parcel constructor.
        dest.writeString(this.source);
        dest.writeString(this.destination);
        dest.writeInt(this.adults);
        dest.writeInt(this.childrens);
        dest.writeInt(this.infants);
        dest.writeString(this.travelClass);
        dest.writeInt(this.flightType);
        dest.writeInt(this.tripType);
        dest.writeString(this.journeyDate);
        dest.writeString(this.returnDate);
        dest.writeString(this.FromAirportName);
        dest.writeString(this.ToAirportName);
        dest.writeString(this.fromAirportDesc);
        dest.writeString(this.toAirportDesc);
        dest.writeInt(this.userType);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A mismatch would shift every later value,
     * for example reading an int where a string was written.
     */
    protected FlightSearch(Parcel in) {
        this.source = in.readString();
        this.destination = in.readString();
        this.adults = in.readInt();
        this.childrens = in.readInt();
        this.infants = in.readInt();
        this.travelClass = in.readString();
        this.flightType = in.readInt();
        this.tripType = in.readInt();
        this.journeyDate = in.readString();
        this.returnDate = in.readString();
        this.FromAirportName = in.readString();
        this.ToAirportName = in.readString();
        this.fromAirportDesc = in.readString();
        this.toAirportDesc = in.readString();
        this.userType = in.readInt();
    }

    /**
     * Android calls createFromParcel when unparcelling. newArray only allocates, and every slot
     * starts null.
     */
    public static final Parcelable.Creator<FlightSearch> CREATOR = new Parcelable.Creator<FlightSearch>() {
        @Override
        public FlightSearch createFromParcel(Parcel source) {
            return new FlightSearch(source);
        }

        @Override
        public FlightSearch[] newArray(int size) {
            return new FlightSearch[size];
        }
    };
}
