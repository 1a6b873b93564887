/*
 * Describes one bus service with its times, duration, operator, route, seat availability, fares,
 * bus type details, cancellation details, journey date and a next-day value, and passes it between
 * components as a Parcelable. Every property is a String except isVisible, which is an int, so
 * numeric-looking values stay unparsed text for callers to interpret. The Parcel constructor and
 * writeToParcel walk all thirty fields in one shared order, with isVisible read and written as an
 * int between doj and nextDay.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class RedbusServicesModel implements Parcelable {

    private String departureTime;
    /**
     * Held as a String despite the name; comparing two such values as Strings orders "9" after
     * "10", so they must be parsed before any numeric sorting.
     */
    private String departureTimeInteger;
    private String DurationInteger;
    private String idProofRequired;
    private String rating;
    private String seater;
    private String operator;
    private String routeId;
    private String mTicketEnabled;
    private String arrivalTime;
    private String partialCancellationAllowed;
    private String TimeDuration;
    private String id;
    private String busType;
    private String vehicleType;
    private String AC;
    private String tatkalTime;
    /**
     * The seat count is kept as text; no parsing or range check happens here.
     */
    private String availableSeats;
    private String busTypeId;
    private String zeroCancellationTime;
    private String nonAC;
    /**
     * Fares is a single String; any structure inside it is left to the caller.
     */
    private String Fares;
    private String travels;
    private String sleeper;
    private String liveTrackingAvailable;
    private String arrivalTimeInteger;
    private String cancellationPolicy;
    private String doj;
    /**
     * The only constructor overwrites this initializer with the int read from the Parcel, so a
     * parcelled instance ends with 1 only if 1 was written.
     */
    private int isVisible = 1;
    private String nextDay;

    /**
     * Reads fields in the same order writeToParcel writes them; adding a field means inserting
     * both the read and the write at the same position.
     */
    protected RedbusServicesModel(Parcel in) {
        departureTime = in.readString();
        departureTimeInteger = in.readString();
        DurationInteger = in.readString();
        idProofRequired = in.readString();
        rating = in.readString();
        seater = in.readString();
        operator = in.readString();
        routeId = in.readString();
        mTicketEnabled = in.readString();
        arrivalTime = in.readString();
        partialCancellationAllowed = in.readString();
        TimeDuration = in.readString();
        id = in.readString();
        busType = in.readString();
        vehicleType = in.readString();
        AC = in.readString();
        tatkalTime = in.readString();
        availableSeats = in.readString();
        busTypeId = in.readString();
        zeroCancellationTime = in.readString();
        nonAC = in.readString();
        Fares = in.readString();
        travels = in.readString();
        sleeper = in.readString();
        liveTrackingAvailable = in.readString();
        arrivalTimeInteger = in.readString();
        cancellationPolicy = in.readString();
        doj = in.readString();
        // The only int in the sequence: it must stay readInt to match writeInt, or isVisible and
        // nextDay would be read from the wrong bytes.
        isVisible = in.readInt();
        nextDay = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order mirrors the constructor field by field; swapping the first two writes, for
        // example, would put departureTimeInteger's text into departureTime on the receiving side.
        dest.writeString(departureTime);
        dest.writeString(departureTimeInteger);
        dest.writeString(DurationInteger);
        dest.writeString(idProofRequired);
        dest.writeString(rating);
        dest.writeString(seater);
        dest.writeString(operator);
        dest.writeString(routeId);
        dest.writeString(mTicketEnabled);
        dest.writeString(arrivalTime);
        dest.writeString(partialCancellationAllowed);
        dest.writeString(TimeDuration);
        dest.writeString(id);
        dest.writeString(busType);
        dest.writeString(vehicleType);
        dest.writeString(AC);
        dest.writeString(tatkalTime);
        dest.writeString(availableSeats);
        dest.writeString(busTypeId);
        dest.writeString(zeroCancellationTime);
        dest.writeString(nonAC);
        dest.writeString(Fares);
        dest.writeString(travels);
        dest.writeString(sleeper);
        dest.writeString(liveTrackingAvailable);
        dest.writeString(arrivalTimeInteger);
        dest.writeString(cancellationPolicy);
        dest.writeString(doj);
        // Written as an int to pair with readInt; whatever isVisible holds is sent without any
        // check.
        dest.writeInt(isVisible);
        dest.writeString(nextDay);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are reported.
        return 0;
    }

    /**
     * Framework factory that rebuilds instances from a Parcel and allocates arrays whose slots
     * start as null.
     */
    public static final Creator<RedbusServicesModel> CREATOR = new Creator<RedbusServicesModel>() {
        @Override
        public RedbusServicesModel createFromParcel(Parcel in) {
            return new RedbusServicesModel(in);
        }

        @Override
        public RedbusServicesModel[] newArray(int size) {
            return new RedbusServicesModel[size];
        }
    };

    /**
     * AC and nonAC are separate Strings, and nothing here keeps them consistent with each other.
     */
    public String getAC() {
        return AC;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getArrivalTimeInteger() {
        return arrivalTimeInteger;
    }

    public String getAvailableSeats() {
        return availableSeats;
    }

    public String getBusType() {
        return busType;
    }

    public String getBusTypeId() {
        return busTypeId;
    }

    public String getCancellationPolicy() {
        return cancellationPolicy;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getDepartureTimeInteger() {
        return departureTimeInteger;
    }

    public String getDoj() {
        return doj;
    }

    public String getDurationInteger() {
        return DurationInteger;
    }

    public String getFares() {
        return Fares;
    }

    public String getId() {
        return id;
    }

    public String getIdProofRequired() {
        return idProofRequired;
    }

    /**
     * Returns isVisible as an int; nothing restricts it, so any int that was set or parcelled may
     * come back.
     */
    public int getIsVisible() {
        return isVisible;
    }

    public String getLiveTrackingAvailable() {
        return liveTrackingAvailable;
    }

    /**
     * nextDay is returned as stored text, not as a boolean or a date.
     */
    public String getNextDay() {
        return nextDay;
    }

    public String getNonAC() {
        return nonAC;
    }

    public String getOperator() {
        return operator;
    }

    public String getPartialCancellationAllowed() {
        return partialCancellationAllowed;
    }

    public String getRating() {
        return rating;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getSeater() {
        return seater;
    }

    public String getSleeper() {
        return sleeper;
    }

    public String getTatkalTime() {
        return tatkalTime;
    }

    public String getTimeDuration() {
        return TimeDuration;
    }

    public String getTravels() {
        return travels;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getZeroCancellationTime() {
        return zeroCancellationTime;
    }

    public String getmTicketEnabled() {
        return mTicketEnabled;
    }

    public void setAC(String AC) {
        this.AC = AC;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setArrivalTimeInteger(String arrivalTimeInteger) {
        this.arrivalTimeInteger = arrivalTimeInteger;
    }

    public void setAvailableSeats(String availableSeats) {
        this.availableSeats = availableSeats;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public void setBusTypeId(String busTypeId) {
        this.busTypeId = busTypeId;
    }

    public void setCancellationPolicy(String cancellationPolicy) {
        this.cancellationPolicy = cancellationPolicy;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setDepartureTimeInteger(String departureTimeInteger) {
        this.departureTimeInteger = departureTimeInteger;
    }

    public void setDoj(String doj) {
        this.doj = doj;
    }

    public void setDurationInteger(String durationInteger) {
        DurationInteger = durationInteger;
    }

    public void setFares(String fares) {
        Fares = fares;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdProofRequired(String idProofRequired) {
        this.idProofRequired = idProofRequired;
    }

    /**
     * No range check; the value set here is the one writeToParcel sends, so it replaces whatever
     * the Parcel supplied.
     */
    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }

    public void setLiveTrackingAvailable(String liveTrackingAvailable) {
        this.liveTrackingAvailable = liveTrackingAvailable;
    }

    /**
     * Any String is accepted, including null, which parcels and returns as null.
     */
    public void setNextDay(String nextDay) {
        this.nextDay = nextDay;
    }

    public void setNonAC(String nonAC) {
        this.nonAC = nonAC;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPartialCancellationAllowed(String partialCancellationAllowed) {
        this.partialCancellationAllowed = partialCancellationAllowed;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setSeater(String seater) {
        this.seater = seater;
    }

    public void setSleeper(String sleeper) {
        this.sleeper = sleeper;
    }

    public void setTatkalTime(String tatkalTime) {
        this.tatkalTime = tatkalTime;
    }

    public void setTimeDuration(String timeDuration) {
        TimeDuration = timeDuration;
    }

    public void setTravels(String travels) {
        this.travels = travels;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setZeroCancellationTime(String zeroCancellationTime) {
        this.zeroCancellationTime = zeroCancellationTime;
    }

    /**
     * Like every setter in this class, it stores the value unchanged, with no parsing, trimming or
     * null check.
     */
    public void setmTicketEnabled(String mTicketEnabled) {
        this.mTicketEnabled = mTicketEnabled;
    }
}
