/*
 * Holds reference numbers, a message, two int status codes, a refund response, PNR, ticket and
 * transaction identifiers as one object that passes between Android components in a Parcel. Nine
 * fields are strings; ResponseStatus and BookingStatus are ints. The protected Parcel constructor
 * is the only constructor, so outside code reaches it through CREATOR and adjusts fields with the
 * setters. writeToParcel must write the fields in the same order that constructor reads them.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class BlockFlightResponse implements Parcelable {
    private String ReferenceNo;
    private String APIReferenceNo;
    private String Message;
    /**
     * Unlike the string fields this cannot be null; when no value is set it is 0.
     */
    private int ResponseStatus;
    private String RefundResponse;
    private int BookingStatus;
    private String GDFPNRNo;
    private String EticketNo;
    private String Flightuid;
    private String Passworduid;
    private String TransactionId;

    protected BlockFlightResponse(Parcel in) {
        ReferenceNo = in.readString();
        APIReferenceNo = in.readString();
        Message = in.readString();
        // The int is read between two strings, at the same position where writeToParcel writes it;
        // reading an int in place of a string, or the reverse, would misalign every field after
        // it.
        ResponseStatus = in.readInt();
        RefundResponse = in.readString();
        // Likewise read right after RefundResponse, matching the second writeInt.
        BookingStatus = in.readInt();
        GDFPNRNo = in.readString();
        EticketNo = in.readString();
        Flightuid = in.readString();
        Passworduid = in.readString();
        TransactionId = in.readString();
    }

    /**
     * Android rebuilds objects from a Parcel through this field; newArray gives an array of nulls.
     */
    public static final Creator<BlockFlightResponse> CREATOR = new Creator<BlockFlightResponse>() {
        @Override
        public BlockFlightResponse createFromParcel(Parcel in) {
            return new BlockFlightResponse(in);
        }

        @Override
        public BlockFlightResponse[] newArray(int size) {
            return new BlockFlightResponse[size];
        }
    };

    /**
     * Writes all eleven fields in the order the Parcel constructor reads them; string fields may
     * be null, and the two ints are written as plain values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ReferenceNo);
        dest.writeString(APIReferenceNo);
        dest.writeString(Message);
        dest.writeInt(ResponseStatus);
        dest.writeString(RefundResponse);
        dest.writeInt(BookingStatus);
        dest.writeString(GDFPNRNo);
        dest.writeString(EticketNo);
        dest.writeString(Flightuid);
        dest.writeString(Passworduid);
        dest.writeString(TransactionId);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getReferenceNo() {
        return ReferenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        ReferenceNo = referenceNo;
    }

    public String getAPIReferenceNo() {
        return APIReferenceNo;
    }

    public void setAPIReferenceNo(String APIReferenceNo) {
        this.APIReferenceNo = APIReferenceNo;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(int responseStatus) {
        ResponseStatus = responseStatus;
    }

    public String getRefundResponse() {
        return RefundResponse;
    }

    public void setRefundResponse(String refundResponse) {
        RefundResponse = refundResponse;
    }

    public int getBookingStatus() {
        return BookingStatus;
    }

    public void setBookingStatus(int bookingStatus) {
        BookingStatus = bookingStatus;
    }

    public String getGDFPNRNo() {
        return GDFPNRNo;
    }

    public void setGDFPNRNo(String GDFPNRNo) {
        this.GDFPNRNo = GDFPNRNo;
    }

    public String getEticketNo() {
        return EticketNo;
    }

    public void setEticketNo(String eticketNo) {
        EticketNo = eticketNo;
    }

    public String getFlightuid() {
        return Flightuid;
    }

    public void setFlightuid(String flightuid) {
        Flightuid = flightuid;
    }

    public String getPassworduid() {
        return Passworduid;
    }

    public void setPassworduid(String passworduid) {
        Passworduid = passworduid;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }
}
