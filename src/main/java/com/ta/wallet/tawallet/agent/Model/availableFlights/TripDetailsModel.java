/*
 * Holds one trip's eight text fields as Gson fills them; the class has getters only, so parsing is
 * the only way values arrive.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

/**
 * One booked flight trip from the trip list reply (the Message array), read by Gson.
 */
public class TripDetailsModel {

    private String Travel;
    private String Name;
    private String BookingDate;
    private String Status;
    private String ReferrenceNo;
    private String EmailId;
    private String Mobile;
    private String PNR;

    public String getTravel() {
        return Travel;
    }

    public String getName() {
        return Name;
    }

    public String getBookingDate() {
        return BookingDate;
    }

    public String getStatus() {
        return Status;
    }

    public String getReferrenceNo() {
        return ReferrenceNo;
    }

    public String getEmailId() {
        return EmailId;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getPNR() {
        return PNR;
    }
}
