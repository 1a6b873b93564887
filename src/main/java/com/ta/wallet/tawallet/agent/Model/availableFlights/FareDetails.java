/*
 * Groups the full fare result for a flight option: chargeable and non-chargeable amounts, the
 * per-passenger break-up, totals and the response status strings, all filled by Gson from the
 * annotated JSON keys. Nested objects are parcelled with writeParcelable and the strings with
 * writeString, and the Parcel constructor reads them back in that same order. A private comparator
 * ranks instances by TotalFare read as an integer.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class FareDetails implements Parcelable {
    @SerializedName("ChargeableFares")
    public ChargeableFares chargeableFares;
    @SerializedName("NonchargeableFares")
    public NonchargeableFares nonchargeableFares;
    @SerializedName("FareBreakUp")
    public FareBreakUp fareBreakUp;
    @SerializedName("OCTax")
    public String OCTax;
    /**
     * Kept as text; the comparator below is the only code here that reads it as a number.
     */
    @SerializedName("TotalFare")
    public String TotalFare;
    @SerializedName("ResponseStatus")
    public String ResponseStatus;
    @SerializedName("Status")
    public String Status;
    @SerializedName("Message")
    public String Message;


    /**
     * Arguments follow the Parcel order, and nested objects are stored as given rather than
     * copied.
     */
    public FareDetails(ChargeableFares chargeableFares, NonchargeableFares nonchargeableFares, FareBreakUp fareBreakUp, String OCTax, String TotalFare, String ResponseStatus, String Status, String Message) {
        this.chargeableFares = chargeableFares;
        this.nonchargeableFares = nonchargeableFares;
        this.fareBreakUp = fareBreakUp;
        this.OCTax = OCTax;
        this.TotalFare = TotalFare;
        this.ResponseStatus = ResponseStatus;
        this.Status = Status;
        this.Message = Message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three nested objects go first, each written with its class name so readParcelable
        // can recreate it; the five strings follow.
        dest.writeParcelable(chargeableFares, flags);
        dest.writeParcelable(nonchargeableFares, flags);
        dest.writeParcelable(fareBreakUp, flags);
        dest.writeString(OCTax);
        dest.writeString(TotalFare);
        dest.writeString(ResponseStatus);
        dest.writeString(Status);
        dest.writeString(Message);
    }


    // Orders fares by their numeric total, cheapest first.
    private static class PriceComparator implements Comparator<FareDetails>
    {

        @Override
        public int compare(FareDetails lhs, FareDetails rhs) {
            // Integer.parseInt accepts only whole numbers, so a total such as 1250.50, an empty
            // string or null throws NumberFormatException and stops any sort using this
            // comparator.
            int leftPrice = Integer.parseInt(lhs.TotalFare);
            int rightPrice = Integer.parseInt(rhs.TotalFare);

            // For example, totals 900 and 1200 give -1, placing the 900 fare first; two totals of
            // 900 give 0.
            if (leftPrice < rightPrice) {
                return -1;
            } else if (leftPrice > rightPrice) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Must read in the order writeToParcel writes: the three nested objects, then OCTax,
     * TotalFare, ResponseStatus, Status and Message.
     */
    protected FareDetails(Parcel in) {
        chargeableFares = in.readParcelable(ChargeableFares.class.getClassLoader());
        nonchargeableFares = in.readParcelable(NonchargeableFares.class.getClassLoader());
        fareBreakUp = in.readParcelable(FareBreakUp.class.getClassLoader());
        OCTax = in.readString();
        TotalFare = in.readString();
        ResponseStatus = in.readString();
        Status = in.readString();
        Message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name to recreate instances from a Parcel.
     */
    public static final Creator<FareDetails> CREATOR = new Creator<FareDetails>() {
        @Override
        public FareDetails createFromParcel(Parcel in) {
            return new FareDetails(in);
        }

        @Override
        public FareDetails[] newArray(int size) {
            return new FareDetails[size];
        }
    };

    public ChargeableFares getChargeableFares() {
        return chargeableFares;
    }

    public FareBreakUp getFareBreakUp() {
        return fareBreakUp;
    }

    public String getMessage() {
        return Message;
    }

    public NonchargeableFares getNonchargeableFares() {
        return nonchargeableFares;
    }

    public String getOCTax() {
        return OCTax;
    }

    public String getResponseStatus() {
        return ResponseStatus;
    }

    public String getStatus() {
        return Status;
    }

    public String getTotalFare() {
        return TotalFare;
    }

    public void setChargeableFares(ChargeableFares chargeableFares) {
        this.chargeableFares = chargeableFares;
    }

    public void setFareBreakUp(FareBreakUp fareBreakUp) {
        this.fareBreakUp = fareBreakUp;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setNonchargeableFares(NonchargeableFares nonchargeableFares) {
        this.nonchargeableFares = nonchargeableFares;
    }

    public void setOCTax(String OCTax) {
        this.OCTax = OCTax;
    }

    public void setResponseStatus(String responseStatus) {
        ResponseStatus = responseStatus;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * No check is made that the value parses as an integer, which the comparator needs.
     */
    public void setTotalFare(String totalFare) {
        TotalFare = totalFare;
    }
}
