/*
 * Describes one return flight option with the same fields, JSON keys and Parcel layout as
 * DomesticOnwardFlights: fare details, segments, option id, request details and string flags. Gson
 * fills it from JSON, and Android passes it between components through a Parcel. Unlike the onward
 * class, it also has a public all-fields constructor for building an option in code, and that
 * constructor's argument order differs from the Parcel order.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DomesticReturnFlights implements Parcelable {


        /**
         * Annotated fields take the named JSON key; the bare string fields are matched by their
         * own names, so renaming one breaks JSON reading for it.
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
        public String IsLCC;


        /**
         * Reads each value in the order writeToParcel writes it: fare details, IntOnward,
         * segments, option id, IntReturn, IntMulti, request details, then the three provider
         * strings.
         */
        protected DomesticReturnFlights(Parcel in) {
            fareDetails = in.readParcelable(FareDetails.class.getClassLoader());
            IntOnward = in.readString();
            // readTypedList fills a list it is given, so one is made first; the field is never
            // null after unparceling and is simply empty when zero segments were written.
            flightSegments = new ArrayList<>();
            in.readTypedList(flightSegments, FlightSegments.CREATOR);
            // readParcelable uses the given class loader to load the class name written by
            // writeParcelable; a null written there reads back as null.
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
            // Only the count and each element's contents are written, so the reader needs
            // FlightSegments.CREATOR to rebuild the elements.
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

        /**
         * Android finds this public static field by name to recreate instances and arrays from a
         * Parcel.
         */
        public static final Creator<DomesticReturnFlights> CREATOR = new Creator<DomesticReturnFlights>() {
            @Override
            public DomesticReturnFlights createFromParcel(Parcel in) {
                return new DomesticReturnFlights(in);
            }

            @Override
            public DomesticReturnFlights[] newArray(int size) {
                return new DomesticReturnFlights[size];
            }
        };

        public String getAffiliateId() {
            return AffiliateId;
        }

        public FareDetails getFareDetails() {
            return fareDetails;
        }

        /**
         * Returns the stored list, not a copy, so caller changes to it change this option.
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

        /**
         * Arguments run fare details, segments, option id, then the three Int strings, which is
         * not the Parcel order; the list is stored as given, so later changes to the caller's list
         * show here.
         */
        public DomesticReturnFlights(FareDetails fareDetails, ArrayList<FlightSegments> flightSegments, OriginDestinationoptionId originDestinationoptionId, String intOnward, String intReturn, String intMulti, RequestDetails requestDetails, String provider, String affiliateId, String isLCC) {
            this.fareDetails = fareDetails;
            this.flightSegments = flightSegments;
            this.originDestinationoptionId = originDestinationoptionId;
            IntOnward = intOnward;
            IntReturn = intReturn;
            IntMulti = intMulti;
            this.requestDetails = requestDetails;
            Provider = provider;
            AffiliateId = affiliateId;
            IsLCC = isLCC;
        }
}
