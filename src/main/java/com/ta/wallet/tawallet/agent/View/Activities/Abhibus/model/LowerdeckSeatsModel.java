/*
 * Maps one seat of a bus seat map from its JSON keys to fields; each @SerializedName gives the
 * exact key text, which differs from the Java name.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike the other seat models it is not Parcelable, and every value, fare and position included,
 * stays a String as parsed.
 */
public class LowerdeckSeatsModel {
    @SerializedName("seat_no")
    private String seatNo;
    @SerializedName("row_no")
    private String rowNo;
    @SerializedName("col_no")
    private String colNo;
    @SerializedName("seat_type")
    private String seatType;
    @SerializedName("availability")
    private String availability;
    @SerializedName("gender_")
    private String gender;
    /**
     * The keys gender_ and fare_ end in an underscore, so the annotation must keep it; without the
     * annotation these two fields would stay null.
     */
    @SerializedName("fare_")
    private String fare;
    @SerializedName("SeatTypeId")
    private String seatTypeId;
    // The seat maps reach Gson as HashMap text ({ServiceTax =22.50}), which reads the key without its space.
    @SerializedName(value = "ServiceTax ", alternate = "ServiceTax")
    private String serviceTax;

    public String getSeatNo() {
        return seatNo;
    }

    public String getRowNo() {
        return rowNo;
    }

    public String getColNo() {
        return colNo;
    }

    public String getSeatType() {
        return seatType;
    }

    public String getAvailability() {
        return availability;
    }

    public String getGender() {
        return gender;
    }

    public String getFare() {
        return fare;
    }

    public String getSeatTypeId() {
        return seatTypeId;
    }

    public String getServiceTax() {
        return serviceTax;
    }
}
