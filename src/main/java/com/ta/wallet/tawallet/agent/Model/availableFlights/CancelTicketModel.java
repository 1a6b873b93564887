/*
 * Holds the result of a ticket cancellation: an API reference number, the booking and response
 * status codes, a message, the final refund amount and a list of per-ticket Cancellation entries.
 * It implements no Parcelable, and the shown code has no constructor or annotations, so the fields
 * are filled only through the setters or by a reflective mapper.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import java.util.ArrayList;

public class CancelTicketModel {

    /**
     * Status codes and the refund amount are plain ints, so any fractional refund cannot be
     * represented here.
     */
    private String APIReferenceNo;
    private int BookingStatus;
    private ArrayList<Cancellation> Cancellations;
    private int FinalRefundAmount;
    private String Message;
    private int ResponseStatus;

    public String getAPIReferenceNo() {
        return APIReferenceNo;
    }

    public int getBookingStatus() {
        return BookingStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that change it change this model. It
     * is null until it is set.
     */
    public ArrayList<Cancellation> getCancellations() {
        return Cancellations;
    }

    public int getFinalRefundAmount() {
        return FinalRefundAmount;
    }

    public String getMessage() {
        return Message;
    }

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setAPIReferenceNo(String APIReferenceNo) {
        this.APIReferenceNo = APIReferenceNo;
    }

    public void setBookingStatus(int bookingStatus) {
        BookingStatus = bookingStatus;
    }

    public void setCancellations(ArrayList<Cancellation> cancellations) {
        Cancellations = cancellations;
    }

    public void setFinalRefundAmount(int finalRefundAmount) {
        FinalRefundAmount = finalRefundAmount;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setResponseStatus(int responseStatus) {
        ResponseStatus = responseStatus;
    }
}
