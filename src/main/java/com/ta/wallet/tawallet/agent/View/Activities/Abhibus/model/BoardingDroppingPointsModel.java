/*
 * Holds four strings (name, location, time text and landmark) and carries them between Android
 * components as a Parcelable. Instances come from the four-argument constructor or from CREATOR,
 * which reads a Parcel written by writeToParcel; both sides handle the four strings in the same
 * order. getFormattedTime and its alias getDisplayTime convert the stored 12-hour time text to
 * 24-hour form. They keep the last successful result in fields that are never parcelled.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BoardingDroppingPointsModel implements Parcelable {

    String name, location, time, landmark;
    private Date parsedTime = null;
    private String formattedTime = null;


    /**
     * Reads the strings in the same order writeToParcel writes them; parsedTime and formattedTime
     * stay null after unparcelling because they are not written.
     */
    protected BoardingDroppingPointsModel(Parcel in) {
        name = in.readString();
        location = in.readString();
        time = in.readString();
        landmark = in.readString();
    }

    /**
     * Turns 12-hour text such as "09:45 PM" into "21:45". The AM/PM marker is parsed with
     * English markers. If parsing fails, this returns the last value that did parse, or
     * null if none has.
     */
    public String getFormattedTime() {

        String unformattedDate = getTime();

        DateFormat dfParse = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        // The output formatter uses the default locale; for example "09:45 PM" becomes "21:45" and
        // "12:10 AM" becomes "00:10".
        DateFormat dfFormat = new SimpleDateFormat("HH:mm");

        try {
            // DateFormat.parse ignores text after a valid time, so "09:45 PM extra" still parses;
            // only an unparseable start raises ParseException, which leaves both cached fields
            // unchanged.
            parsedTime = dfParse.parse(unformattedDate);

            formattedTime = dfFormat.format(parsedTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedTime;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format and must stay in step with the Parcel constructor,
        // or values land in the wrong fields after unparcelling.
        dest.writeString(name);
        dest.writeString(location);
        dest.writeString(time);
        dest.writeString(landmark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BoardingDroppingPointsModel> CREATOR = new Creator<BoardingDroppingPointsModel>() {
        @Override
        public BoardingDroppingPointsModel createFromParcel(Parcel in) {
            return new BoardingDroppingPointsModel(in);
        }

        @Override
        public BoardingDroppingPointsModel[] newArray(int size) {
            return new BoardingDroppingPointsModel[size];
        }
    };

    /**
     * Reparses the time text on every call.
     */
    public String getDisplayTime() {
        return getFormattedTime();
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getTime() {
        return time;
    }

    public String getLandmark() {
        return landmark;
    }

    public BoardingDroppingPointsModel(String name, String location, String time, String landmark) {
        this.name = name;
        this.location = location;
        this.time = time;
        this.landmark = landmark;
    }

    /**
     * Returns location, not a separate prefix field, just as getPlaceName returns name.
     */
    public String getPlacePrefix() {
        return location;
    }

    public String getPlaceName() {
        return name;
    }
}
