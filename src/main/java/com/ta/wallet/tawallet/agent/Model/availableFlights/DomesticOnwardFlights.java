/*
 * Describes one onward flight option: its fare details, the ordered flight segments, the option
 * id, the request details and several flags kept as strings. Gson fills it from JSON, and Android
 * moves it between components through a Parcel. The Parcel constructor reads fields in the same
 * order writeToParcel writes them. Nested objects are written with writeParcelable and the segment
 * list with writeTypedList, so each nested type must itself be Parcelable.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DomesticOnwardFlights implements Parcelable
{


    /**
     * Annotated fields take the named JSON key; IntOnward, Provider and the other bare fields are
     * matched by their own names.
     */
    @SerializedName("FareDetails")
    public FareDetails fareDetails;
    public String IntOnward;
    @SerializedName("FlightSegments")
    public ArrayList<FlightSegments> flightSegments;
    @SerializedName("OriginDestinationoptionId")
    public OriginDestinationoptionId originDestinationoptionId;
    public String IntReturn;
    public String IntMulti;
    @SerializedName("RequestDetails")
    public RequestDetails requestDetails;
    public String Provider;
    public String AffiliateId;
    /**
     * Stored as text rather than a boolean; a missing JSON key leaves it null.
     */
    public String IsLCC;


    /**
     * Field order here must mirror writeToParcel step by step, since the Parcel stores values
     * without names.
     */
    protected DomesticOnwardFlights(Parcel in) {
        fareDetails = in.readParcelable(FareDetails.class.getClassLoader());
        IntOnward = in.readString();
        // A fresh list is created because readTypedList fills an existing list rather than
        // returning one; after unparceling the field is therefore never null.
        flightSegments = new ArrayList<>();
        in.readTypedList(flightSegments, FlightSegments.CREATOR);
        originDestinationoptionId = in.readParcelable(OriginDestinationoptionId.class.getClassLoader());
        IntReturn = in.readString();
        IntMulti = in.readString();
        requestDetails = in.readParcelable(RequestDetails.class.getClassLoader());
        Provider = in.readString();
        AffiliateId = in.readString();
        IsLCC = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(fareDetails, flags);
        dest.writeString(IntOnward);
        // writeTypedList writes only the count and each element's contents, without class names,
        // which is why the reader must supply FlightSegments.CREATOR.
        dest.writeTypedList(flightSegments);
        dest.writeParcelable(originDestinationoptionId, flags);
        dest.writeString(IntReturn);
        dest.writeString(IntMulti);
        dest.writeParcelable(requestDetails, flags);
        dest.writeString(Provider);
        dest.writeString(AffiliateId);
        dest.writeString(IsLCC);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DomesticOnwardFlights> CREATOR = new Creator<DomesticOnwardFlights>() {
        @Override
        public DomesticOnwardFlights createFromParcel(Parcel in) {
            return new DomesticOnwardFlights(in);
        }

        @Override
        public DomesticOnwardFlights[] newArray(int size) {
            return new DomesticOnwardFlights[size];
        }
    };

    public String getAffiliateId() {
        return AffiliateId;
    }

    public FareDetails getFareDetails() {
        return fareDetails;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this object.
     */
    public ArrayList<FlightSegments> getFlightSegments() {
        return flightSegments;
    }

    public String getIntMulti() {
        return IntMulti;
    }

    public String getIntOnward() {
        return IntOnward;
    }

    public String getIntReturn() {
        return IntReturn;
    }

    public String getIsLCC() {
        return IsLCC;
    }

    public OriginDestinationoptionId getOriginDestinationoptionId() {
        return originDestinationoptionId;
    }

    public String getProvider() {
        return Provider;
    }

    public RequestDetails getRequestDetails() {
        return requestDetails;
    }

    public void setAffiliateId(String affiliateId) {
        AffiliateId = affiliateId;
    }

    public void setFareDetails(FareDetails fareDetails) {
        this.fareDetails = fareDetails;
    }

    public void setFlightSegments(ArrayList<FlightSegments> flightSegments) {
        this.flightSegments = flightSegments;
    }

    public void setIntMulti(String intMulti) {
        IntMulti = intMulti;
    }

    public void setIntOnward(String intOnward) {
        IntOnward = intOnward;
    }

    public void setIntReturn(String intReturn) {
        IntReturn = intReturn;
    }

    public void setIsLCC(String isLCC) {
        IsLCC = isLCC;
    }

    public void setOriginDestinationoptionId(OriginDestinationoptionId originDestinationoptionId) {
        this.originDestinationoptionId = originDestinationoptionId;
    }

    public void setProvider(String provider) {
        Provider = provider;
    }

    public void setRequestDetails(RequestDetails requestDetails) {
        this.requestDetails = requestDetails;
    }
}
