/*
 * Carries one bus service's listing data (ids, operator, times, fare, price, rating, discount,
 * seat layout, boarding and dropping point lists and more) and passes it between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel move every field except the
 * time caches in one fixed order that mixes strings, floats, ints and string lists, so the two
 * must change together. Apart from setSeatCount, every value is set from a Parcel. Departure and
 * arrival times are stored as 12-hour text and converted to 24-hour text on each call to the
 * formatting getters. Those getters share one parsedTime field and cache their last successful
 * result.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BusServicesModel implements Parcelable {

    private String id, busType, serviceNumber, operatorId, operatorName,
            routeId, arrivalTime, departureTime, sourceCity,
            fare, duration, amenities, seatLayout, cancellationPolicy,
            routeName;
    private String boardingPoint;
    private int status;
    private String serviceName, serviceType, startTime, endTime, seats;
    private float discount, rating, price;
    /**
     * The Parcel constructor replaces this initial 1 with the parcelled value; setSeatCount is the
     * only way to change it afterwards.
     */
    private int seatCount = 1; // initially seat count will be 1
    /**
     * The constructor replaces these empty lists with createStringArrayList results, which are
     * null when a null list was written.
     */
    ArrayList<String> boardingPoints = new ArrayList<>(), droppingPoints = new ArrayList<>();
    /**
     * Shared by both formatting getters, so it holds whichever time was parsed most recently.
     */
    private Date parsedTime = null;
    /**
     * Last successful conversions, kept across failed parses; they are not parcelled, so they
     * start null after unparcelling.
     */
    private String formattedArrivalTime = null, formattedDepartureTime = null;


    public BusServicesModel(Parcel in) {
        id = in.readString();
        busType = in.readString();
        serviceNumber = in.readString();
        operatorId = in.readString();
        operatorName = in.readString();
        routeId = in.readString();
        arrivalTime = in.readString();
        departureTime = in.readString();
        sourceCity = in.readString();
        // Floats sit between strings in this sequence (discount and rating here, price after
        // amenities), and writeToParcel must call writeFloat at the same positions because Parcel
        // reads are positional.
        discount = in.readFloat();
        rating = in.readFloat();

        fare = in.readString();
        duration = in.readString();
        boardingPoint = in.readString();
        amenities = in.readString();
        price = in.readFloat();

        seatLayout = in.readString();
        boardingPoints = in.createStringArrayList();
        droppingPoints = in.createStringArrayList();
        cancellationPolicy = in.readString();
        routeName = in.readString();

        seatCount = in.readInt();
        status = in.readInt();
        serviceName = in.readString();
        serviceType = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        seats = in.readString();
    }

    /**
     * Converts a 12-hour departure such as "09:45 PM" into "21:45", using English
     * AM/PM markers. If parsing fails, this returns the previous successful result, or null.
     */
    public String getFormattedDepartureTime() {

        String unformattedDate = getDepartureTime();

        DateFormat dfParse = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        // Output uses the default locale; for example "12:30 AM" becomes "00:30" and "12:30 PM"
        // stays "12:30".
        DateFormat dfFormat = new SimpleDateFormat("HH:mm");

        try {
            parsedTime = dfParse.parse(unformattedDate);

            formattedDepartureTime = dfFormat.format(parsedTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDepartureTime;
    }

    /**
     * Applies the departure conversion to arrivalTime and overwrites the shared parsedTime. A
     * failed parse leaves formattedArrivalTime at its last successful value, or null if none.
     */
    public String getFormattedArrivalTime() {

        String unformattedDate = getArrivalTime();

        DateFormat dfParse = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        DateFormat dfFormat = new SimpleDateFormat("HH:mm");

        try {
            parsedTime = dfParse.parse(unformattedDate);

            formattedArrivalTime = dfFormat.format(parsedTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedArrivalTime;
    }

    /**
     * Writes fields in exactly the order the Parcel constructor reads them; parsedTime and the two
     * formatted time fields are left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(busType);
        dest.writeString(serviceNumber);
        dest.writeString(operatorId);
        dest.writeString(operatorName);
        dest.writeString(routeId);
        dest.writeString(arrivalTime);
        dest.writeString(departureTime);
        dest.writeString(sourceCity);
        dest.writeFloat(discount);
        dest.writeFloat(rating);

        dest.writeString(fare);
        dest.writeString(duration);
        dest.writeString(boardingPoint);
        dest.writeString(amenities);
        dest.writeFloat(price);

        dest.writeString(seatLayout);

        // writeStringList pairs with createStringArrayList in the constructor, so a null list is
        // written as null and read back as null.
        dest.writeStringList(boardingPoints);

        dest.writeStringList(droppingPoints);
        dest.writeString(cancellationPolicy);
        dest.writeString(routeName);

        dest.writeInt(seatCount);
        dest.writeInt(status);
        dest.writeString(serviceName);
        dest.writeString(serviceType);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(seats);
    }

    public String getId() {
        return id;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getAmenities() {
        return amenities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BusServicesModel> CREATOR = new Creator<BusServicesModel>() {
        @Override
        public BusServicesModel createFromParcel(Parcel in) {
            return new BusServicesModel(in);
        }

        @Override
        public BusServicesModel[] newArray(int size) {
            return new BusServicesModel[size];
        }
    };

    public String getBusType() {
        return busType;
    }


    public float getDiscount() {
        return discount;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    /**
     * Both display getters reparse the stored text on every call rather than reading the cached
     * strings.
     */
    public String getDisplayDepartureTime() {
        return getFormattedDepartureTime();
    }

    public String getDisplayArrivalTime() {
        return getFormattedArrivalTime();
    }

    public float getRating() {
        return rating;
    }

    public String getFare() {
        return fare;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public String getBoardingPoint() {
        return boardingPoint;
    }

    public float getPrice() {
        return price;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getSourceCity() {
        return sourceCity;
    }

    public String getOperatorName() {
        return operatorName;
    }

    /**
     * No range check is made, so any int, including zero or a negative value, is stored and later
     * parcelled.
     */
    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    public int getStatus() {
        return status;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getSeats() {
        return seats;
    }
}
