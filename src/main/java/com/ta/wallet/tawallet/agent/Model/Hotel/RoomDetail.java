/*
 * Holds one hotel room offer, filled by Gson from the JSON keys named in each @SerializedName, and
 * lets it pass between Android components as a Parcelable. writeToParcel flattens every field, in
 * a fixed order, into a Parcel. CREATOR rebuilds the object by handing that Parcel to the
 * protected constructor, which reads the fields back in the same order. The nested
 * PartnerFareDatails travels inside the same Parcel through its own Parcelable code. The getters
 * and setters only read and replace single fields and keep no other state.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RoomDetail implements Parcelable {

    /**
     * Gson matches each field by the string in its annotation, not by the Java name, so a field
     * can be renamed safely but the annotation string must stay exactly as the server spells the
     * key.
     */
    @SerializedName("RoomIndex")
    private String RoomIndex;

    @SerializedName("RateType")
    private String RateType;

    @SerializedName("HotelPackage")
    private String HotelPackage;

    @SerializedName("RoomType")
    private String RoomType;

    @SerializedName("RoomBasis")
    private String RoomBasis;


    @SerializedName("RoomTypeCode")
    private String RoomTypeCode;

    @SerializedName("RatePlanCode")
    private String RatePlanCode;

    /**
     * The key is spelled "Validdays" with a lower-case d, and Gson needs that exact spelling to
     * fill the field.
     */
    @SerializedName("Validdays")
    private String Validdays;

    @SerializedName("WsKey")
    private String WsKey;

    @SerializedName("ExtGuestTotal")
    private int ExtGuestTotal;

    @SerializedName("RoomTotal")
    private double RoomTotal;

    @SerializedName("RoomNetTotal")
    private double RoomNetTotal;

    /**
     * The field shares its name with its type, so the constructor refers to the class by its fully
     * qualified name when it fetches the class loader.
     */
    @SerializedName("PartnerFareDatails")
    private PartnerFareDatails PartnerFareDatails;

    @SerializedName("ServicetaxTotal")
    private double ServicetaxTotal;

    @SerializedName("Discount")
    private double Discount;

    @SerializedName("Commission")
    private double Commission;

    /**
     * This is the only key here that starts with a lower-case letter, so it must not be
     * capitalised to match the others.
     */
    @SerializedName("expediaPropertyId")
    private String expediaPropertyId;

    @SerializedName("RoomCancellationPolicy")
    private String RoomCancellationPolicy;

    @SerializedName("NoOfPax")
    private int NoOfPax;


    @SerializedName("RefundRule")
    private String RefundRule;

    @SerializedName("Inclusions")
    private String Inclusions;

    @SerializedName("Exclusions")
    private String Exclusions;

    @SerializedName("RoomCount")
    private int RoomCount;

    @SerializedName("MaxAdultOccupancy")
    private int MaxAdultOccupancy;

    @SerializedName("MaxChildOccupancy")
    private int MaxChildOccupancy;

    @SerializedName("BedType")
    private String BedType;

    @SerializedName("RoomView")
    private String RoomView;

    @SerializedName("RoomDescription")
    private String RoomDescription;

    @SerializedName("RoomAmenities")
    private String RoomAmenities;

    @SerializedName("IncExcCondition")
    private String IncExcCondition;

    /**
     * A boolean has no Parcel method used here, so it travels as one byte (see writeToParcel).
     */
    @SerializedName("IsInclusion")
    private boolean IsInclusion;

    @SerializedName("Images")
    private String Images;


    /**
     * Reads values strictly in the order writeToParcel wrote them, because a Parcel has no field
     * names, only a running position. A field added to one method but not at the same spot in the
     * other shifts every later read. For example, the doubles would be read from the bytes of the
     * strings that follow.
     */
    protected RoomDetail(Parcel in) {
        RoomIndex = in.readString();
        RateType = in.readString();
        HotelPackage = in.readString();
        RoomType = in.readString();
        RoomBasis = in.readString();
        RoomTypeCode = in.readString();
        RatePlanCode = in.readString();
        Validdays = in.readString();
        WsKey = in.readString();
        ExtGuestTotal = in.readInt();
        RoomTotal = in.readDouble();
        RoomNetTotal = in.readDouble();
        // Uses the class loader of PartnerFareDatails so the Parcel can instantiate that type. If
        // a null was written, this reads back null.
        PartnerFareDatails = in.readParcelable(com.ta.wallet.tawallet.agent.Model.Hotel.PartnerFareDatails.class.getClassLoader());
        ServicetaxTotal = in.readDouble();
        Discount = in.readDouble();
        Commission = in.readDouble();
        expediaPropertyId = in.readString();
        RoomCancellationPolicy = in.readString();
        NoOfPax = in.readInt();
        RefundRule = in.readString();
        Inclusions = in.readString();
        Exclusions = in.readString();
        RoomCount = in.readInt();
        MaxAdultOccupancy = in.readInt();
        MaxChildOccupancy = in.readInt();
        BedType = in.readString();
        RoomView = in.readString();
        RoomDescription = in.readString();
        RoomAmenities = in.readString();
        IncExcCondition = in.readString();
        // Any non-zero byte counts as true, matching the 1 or 0 written by writeToParcel.
        IsInclusion = in.readByte() != 0;
        Images = in.readString();
    }

    /**
     * The write order here is the contract with the Parcel constructor: nine strings, an int, two
     * doubles, the nested object, three doubles, and so on down to Images. Keep both lists in
     * step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(RoomIndex);
        dest.writeString(RateType);
        dest.writeString(HotelPackage);
        dest.writeString(RoomType);
        dest.writeString(RoomBasis);
        dest.writeString(RoomTypeCode);
        dest.writeString(RatePlanCode);
        dest.writeString(Validdays);
        dest.writeString(WsKey);
        dest.writeInt(ExtGuestTotal);
        dest.writeDouble(RoomTotal);
        dest.writeDouble(RoomNetTotal);
        // The caller's flags are passed on, so the nested object is written under the same
        // conditions as this one.
        dest.writeParcelable(PartnerFareDatails, flags);
        dest.writeDouble(ServicetaxTotal);
        dest.writeDouble(Discount);
        dest.writeDouble(Commission);
        dest.writeString(expediaPropertyId);
        dest.writeString(RoomCancellationPolicy);
        dest.writeInt(NoOfPax);
        dest.writeString(RefundRule);
        dest.writeString(Inclusions);
        dest.writeString(Exclusions);
        dest.writeInt(RoomCount);
        dest.writeInt(MaxAdultOccupancy);
        dest.writeInt(MaxChildOccupancy);
        dest.writeString(BedType);
        dest.writeString(RoomView);
        dest.writeString(RoomDescription);
        dest.writeString(RoomAmenities);
        dest.writeString(IncExcCondition);
        // true is stored as 1 and false as 0, and the constructor reads them back with != 0.
        dest.writeByte((byte) (IsInclusion ? 1 : 0));
        dest.writeString(Images);
    }

    /**
     * Returning 0 declares that the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels a
     * RoomDetail, so both the name and the modifiers must stay as they are. newArray lets a Parcel
     * rebuild typed arrays of rooms.
     */
    public static final Creator<RoomDetail> CREATOR = new Creator<RoomDetail>() {
        @Override
        public RoomDetail createFromParcel(Parcel in) {
            return new RoomDetail(in);
        }

        @Override
        public RoomDetail[] newArray(int size) {
            return new RoomDetail[size];
        }
    };

    public String getBedType() {
        return BedType;
    }

    public double getCommission() {
        return Commission;
    }

    public double getDiscount() {
        return Discount;
    }

    public String getExclusions() {
        return Exclusions;
    }

    public String getExpediaPropertyId() {
        return expediaPropertyId;
    }

    public int getExtGuestTotal() {
        return ExtGuestTotal;
    }

    public String getHotelPackage() {
        return HotelPackage;
    }

    public String getImages() {
        return Images;
    }

    public String getIncExcCondition() {
        return IncExcCondition;
    }

    public String getInclusions() {
        return Inclusions;
    }

    public boolean getIsInclusion() {
        return IsInclusion;
    }

    public int getMaxAdultOccupancy() {
        return MaxAdultOccupancy;
    }

    public int getMaxChildOccupancy() {
        return MaxChildOccupancy;
    }

    public int getNoOfPax() {
        return NoOfPax;
    }

    /**
     * Returns the stored reference itself, so changes a caller makes to the returned object are
     * seen by this room.
     */
    public PartnerFareDatails getPartnerFareDatails() {
        return PartnerFareDatails;
    }

    public String getRatePlanCode() {
        return RatePlanCode;
    }

    public String getRateType() {
        return RateType;
    }

    public String getRefundRule() {
        return RefundRule;
    }

    public String getRoomAmenities() {
        return RoomAmenities;
    }

    public String getRoomBasis() {
        return RoomBasis;
    }

    public String getRoomCancellationPolicy() {
        return RoomCancellationPolicy;
    }

    public int getRoomCount() {
        return RoomCount;
    }

    public String getRoomDescription() {
        return RoomDescription;
    }

    public String getRoomIndex() {
        return RoomIndex;
    }

    public double getRoomNetTotal() {
        return RoomNetTotal;
    }

    public double getRoomTotal() {
        return RoomTotal;
    }

    public String getRoomType() {
        return RoomType;
    }

    public String getRoomTypeCode() {
        return RoomTypeCode;
    }

    public String getRoomView() {
        return RoomView;
    }

    public double getServicetaxTotal() {
        return ServicetaxTotal;
    }

    public String getValiddays() {
        return Validdays;
    }

    public String getWsKey() {
        return WsKey;
    }


    public void setBedType(String bedType) {
        BedType = bedType;
    }

    /**
     * The parameter is an int that Java widens into the double field, so setCommission(250) stores
     * 250.0.
     */
    public void setCommission(int commission) {
        Commission = commission;
    }

    /**
     * The int argument widens to double, so the stored discount is always a whole number when it
     * comes through this setter.
     */
    public void setDiscount(int discount) {
        Discount = discount;
    }

    public void setExclusions(String exclusions) {
        Exclusions = exclusions;
    }

    public void setExpediaPropertyId(String expediaPropertyId) {
        this.expediaPropertyId = expediaPropertyId;
    }

    public void setExtGuestTotal(int extGuestTotal) {
        ExtGuestTotal = extGuestTotal;
    }

    public void setHotelPackage(String hotelPackage) {
        HotelPackage = hotelPackage;
    }

    public void setImages(String images) {
        Images = images;
    }

    public void setIncExcCondition(String incExcCondition) {
        IncExcCondition = incExcCondition;
    }

    public void setInclusions(String inclusions) {
        Inclusions = inclusions;
    }

    public void setIsInclusion(boolean isInclusion) {
        IsInclusion = isInclusion;
    }

    public void setMaxAdultOccupancy(int maxAdultOccupancy) {
        MaxAdultOccupancy = maxAdultOccupancy;
    }

    public void setMaxChildOccupancy(int maxChildOccupancy) {
        MaxChildOccupancy = maxChildOccupancy;
    }

    public void setNoOfPax(int noOfPax) {
        NoOfPax = noOfPax;
    }

    public void setPartnerFareDatails(PartnerFareDatails partnerFareDatails) {
        PartnerFareDatails = partnerFareDatails;
    }

    public void setRatePlanCode(String ratePlanCode) {
        RatePlanCode = ratePlanCode;
    }

    public void setRateType(String rateType) {
        RateType = rateType;
    }

    public void setRefundRule(String refundRule) {
        RefundRule = refundRule;
    }

    public void setRoomAmenities(String roomAmenities) {
        RoomAmenities = roomAmenities;
    }

    public void setRoomBasis(String roomBasis) {
        RoomBasis = roomBasis;
    }

    public void setRoomCancellationPolicy(String roomCancellationPolicy) {
        RoomCancellationPolicy = roomCancellationPolicy;
    }

    public void setRoomCount(int roomCount) {
        RoomCount = roomCount;
    }

    public void setRoomDescription(String roomDescription) {
        RoomDescription = roomDescription;
    }

    public void setRoomIndex(String roomIndex) {
        RoomIndex = roomIndex;
    }

    /**
     * The int argument widens into the double field, so setRoomNetTotal(1999) stores 1999.0. A
     * fractional net total arrives only through Gson or a Parcel.
     */
    public void setRoomNetTotal(int roomNetTotal) {
        RoomNetTotal = roomNetTotal;
    }

    /**
     * The int argument widens in the same way, so a value set here has no fractional part.
     */
    public void setRoomTotal(int roomTotal) {
        RoomTotal = roomTotal;
    }

    public void setRoomType(String roomType) {
        RoomType = roomType;
    }

    public void setRoomTypeCode(String roomTypeCode) {
        RoomTypeCode = roomTypeCode;
    }

    public void setRoomView(String roomView) {
        RoomView = roomView;
    }

    /**
     * The int argument widens into the double field, as in the other total setters.
     */
    public void setServicetaxTotal(int servicetaxTotal) {
        ServicetaxTotal = servicetaxTotal;
    }

    public void setValiddays(String validdays) {
        Validdays = validdays;
    }

    public void setWsKey(String wsKey) {
        WsKey = wsKey;
    }
}
