/*
 * Plain data holder with a price-change flag, previous and updated fares, status and message
 * strings, several reference identifiers and a list of FareBreakUps. It has no JSON annotations,
 * so any reflective mapping uses the field names as written, including their capital first
 * letters. Each field is reached through a plain getter and setter, and the list is the one field
 * given a starting value other than Java's default.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import java.util.ArrayList;

public class BlockHotelRoom {

    private boolean IsPriceChanged;

    private String BookingStatus;

    private float UpdatedFare;

    private float PreviousFare;

    private String ReferenceNo;

    private String ResponseStatus;

    private String Message;

    /**
     * The explicit null initializers match Java's default and run before the constructor body, so
     * they leave these fields exactly as an uninitialized declaration would.
     */
    private String Allocavail = null;

    private String Allocid = null;

    private String ErrorResult = null;

    private String BookingTransactionId = null;

    private String AdditionalInfo = null;

    /**
     * The constructor creates an empty FareBreakUps list, so getFareBreakUps on a new instance
     * returns an empty list instead of null. setFareBreakUps can still replace it with null.
     */
    public BlockHotelRoom() {
        FareBreakUps = new ArrayList<FareBreakUps>();
    }

    /**
     * This field is package-private, unlike the other fields, so classes in this package can read
     * or replace the list without the setter. Declaring it after the constructor is legal, because
     * a field's position in the class does not limit its use inside constructors.
     */
    ArrayList<FareBreakUps> FareBreakUps;

    private String TempField = null;

    private String APIReferenceNo = null;

    private String RefundResponse = null;

    private String Provider = null;

    public String getAPIReferenceNo() {
        return APIReferenceNo;
    }

    public String getAdditionalInfo() {
        return AdditionalInfo;
    }

    public String getAllocavail() {
        return Allocavail;
    }

    public String getAllocid() {
        return Allocid;
    }

    public String getBookingStatus() {
        return BookingStatus;
    }

    public String getBookingTransactionId() {
        return BookingTransactionId;
    }

    public String getErrorResult() {
        return ErrorResult;
    }

    /**
     * Returns the live list, so elements added through it become part of this object.
     */
    public ArrayList<com.ta.wallet.tawallet.agent.Model.Hotel.FareBreakUps> getFareBreakUps() {
        return FareBreakUps;
    }

    /**
     * Returns false until setIsPriceChanged(true) is called, because boolean fields default to
     * false.
     */
    public boolean getIsPriceChanged() {
        return IsPriceChanged;
    }

    public String getMessage() {
        return Message;
    }

    public float getPreviousFare() {
        return PreviousFare;
    }

    public String getProvider() {
        return Provider;
    }

    public String getReferenceNo() {
        return ReferenceNo;
    }

    public String getRefundResponse() {
        return RefundResponse;
    }

    public String getResponseStatus() {
        return ResponseStatus;
    }

    public String getTempField() {
        return TempField;
    }

    /**
     * UpdatedFare and PreviousFare read as 0.0f until their setters are called.
     */
    public float getUpdatedFare() {
        return UpdatedFare;
    }

    public void setAPIReferenceNo(String APIReferenceNo) {
        this.APIReferenceNo = APIReferenceNo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        AdditionalInfo = additionalInfo;
    }

    public void setAllocavail(String allocavail) {
        Allocavail = allocavail;
    }

    public void setAllocid(String allocid) {
        Allocid = allocid;
    }

    public void setBookingStatus(String bookingStatus) {
        BookingStatus = bookingStatus;
    }

    public void setBookingTransactionId(String bookingTransactionId) {
        BookingTransactionId = bookingTransactionId;
    }

    public void setErrorResult(String errorResult) {
        ErrorResult = errorResult;
    }

    public void setFareBreakUps(ArrayList<com.ta.wallet.tawallet.agent.Model.Hotel.FareBreakUps> fareBreakUps) {
        FareBreakUps = fareBreakUps;
    }

    public void setIsPriceChanged(boolean isPriceChanged) {
        IsPriceChanged = isPriceChanged;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setPreviousFare(float previousFare) {
        PreviousFare = previousFare;
    }

    public void setProvider(String provider) {
        Provider = provider;
    }

    public void setReferenceNo(String referenceNo) {
        ReferenceNo = referenceNo;
    }

    public void setRefundResponse(String refundResponse) {
        RefundResponse = refundResponse;
    }

    public void setResponseStatus(String responseStatus) {
        ResponseStatus = responseStatus;
    }

    public void setTempField(String tempField) {
        TempField = tempField;
    }

    public void setUpdatedFare(float updatedFare) {
        UpdatedFare = updatedFare;
    }
}
