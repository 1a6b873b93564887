/*
 * Carries one airport's code, city, country, description and type between Android components via a
 * Parcel. writeToParcel and the Parcel constructor handle the five strings in the same order,
 * CREATOR rebuilds objects from that stream, and the five-argument constructor fills the same
 * fields directly.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class AirportsList implements Parcelable {
    /**
     * The fields are public as well as having getters and setters, so callers can change them
     * directly without going through the accessors.
     */
    public String AirportCode;
    public String City;
    public String Country;
    public String AirportDesc;
    public String Type;

    /**
     * The read order must match writeToParcel; swapping two reads would, for example, put the city
     * into AirportCode.
     */
    public AirportsList(Parcel in) {
        AirportCode = in.readString();
        City = in.readString();
        Country = in.readString();
        AirportDesc = in.readString();
        Type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(AirportCode);
        dest.writeString(City);
        dest.writeString(Country);
        dest.writeString(AirportDesc);
        dest.writeString(Type);
    }

    /**
     * Used by Android to rebuild an AirportsList from a Parcel and to allocate arrays of a given
     * size.
     */
    public static final Creator<AirportsList> CREATOR = new Creator<AirportsList>() {
        @Override
        public AirportsList createFromParcel(Parcel in) {
            return new AirportsList(in);
        }

        @Override
        public AirportsList[] newArray(int size) {
            return new AirportsList[size];
        }
    };

    public AirportsList (String airportCode, String city, String country, String airportDesc, String type){

        this.AirportCode = airportCode;
        this.City = city;
        this.Country = country;
        this.AirportDesc = airportDesc;
        this.Type = type;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAirportCode() {
        return AirportCode;
    }

    public void setAirportCode(String airportCode) {
        AirportCode = airportCode;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getAirportDesc() {
        return AirportDesc;
    }

    public void setAirportDesc(String airportDesc) {
        AirportDesc = airportDesc;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
