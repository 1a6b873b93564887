/*
 * Plain holder for one e-ticket entry, linking a ticket number to a passenger's names and ids and
 * a trip type; it is not Parcelable and only exposes getters and setters over private fields.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

public class Eticket
{

    private String EticketNo;
    private String FlightuId;
    private String GivenName;
    private String NameReference;
    private String PassuId;
    private String SurName;
    /**
     * The only non-text field; as an int it reads 0 until set, while the String fields read null.
     */
    private int TripType;

    public String getEticketNo() {
        return EticketNo;
    }

    public String getFlightuId() {
        return FlightuId;
    }

    public String getGivenName() {
        return GivenName;
    }

    public String getNameReference() {
        return NameReference;
    }

    public String getPassuId() {
        return PassuId;
    }

    public String getSurName() {
        return SurName;
    }

    public int getTripType() {
        return TripType;
    }

    public void setEticketNo(String eticketNo) {
        EticketNo = eticketNo;
    }

    public void setFlightuId(String flightuId) {
        FlightuId = flightuId;
    }

    public void setGivenName(String givenName) {
        GivenName = givenName;
    }

    public void setNameReference(String nameReference) {
        NameReference = nameReference;
    }

    public void setPassuId(String passuId) {
        PassuId = passuId;
    }

    public void setSurName(String surName) {
        SurName = surName;
    }

    public void setTripType(int tripType) {
        TripType = tripType;
    }
}
