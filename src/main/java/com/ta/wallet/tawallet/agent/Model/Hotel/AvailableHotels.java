/*
 * Holds one hotel entry decoded from JSON, with each field bound to a key through @SerializedName,
 * and lets it pass between Android components as a Parcelable. writeToParcel flattens the fields
 * in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same sequence. A Parcel stores no field names, so position alone ties a value to its field.
 * The room and image lists travel as typed lists, and the CREATOR of RoomDetail or HotelImage
 * rebuilds each element. The getters and setters read and replace the stored values directly, with
 * no checks or copies.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Its only constructor is the protected Parcel one, so code outside this package and its
 * subclasses gets instances from CREATOR or from a reflection-based JSON decoder rather than with
 * new.
 */
public class AvailableHotels implements Parcelable {

    @SerializedName("HotelId")
    private String HotelId;

    @SerializedName("HotelName")
    private String HotelName;

    @SerializedName("Description")
    private String Description;

    @SerializedName("HotelChain")
    private String HotelChain;

    /**
     * Kept as text exactly as received, so sorting or comparing by rating needs a parse step
     * first.
     */
    @SerializedName("StarRating")
    private String StarRating;

    /**
     * This is a primitive field, so when the key is absent from the JSON, Gson leaves it at 0, and
     * a zero here cannot be told apart from a missing value.
     */
    @SerializedName("Rooms")
    private int Rooms;

    /**
     * The same default rule as Rooms applies: a missing MinRate decodes as 0.0, which a price
     * display cannot distinguish from a real zero rate.
     */
    @SerializedName("MinRate")
    private double MinRate;

    @SerializedName("RPH")
    private String RPH;

    @SerializedName("WebService")
    private String WebService;

    @SerializedName("HotelAddress")
    private String HotelAddress;

    @SerializedName("PostalCode")
    private String PostalCode;

    @SerializedName("City")
    private String City;

    @SerializedName("LocationInfo")
    private String LocationInfo;

    @SerializedName("PhoneNumber")
    private String PhoneNumber;

    @SerializedName("Fax")
    private String Fax;

    @SerializedName("Email")
    private String Email;

    @SerializedName("Website")
    private String Website;

    @SerializedName("Checkintime")
    private String Checkintime;

    @SerializedName("Checkouttime")
    private String Checkouttime;

    @SerializedName("CreditCards")
    private String CreditCards;

    @SerializedName("HotelServices")
    private String HotelServices;

    @SerializedName("RoomServices")
    private String RoomServices;

    @SerializedName("Facilities")
    private String Facilities;

    @SerializedName("CountryCode")
    private String CountryCode;

    @SerializedName("AirportCode")
    private String AirportCode;

    @SerializedName("SupplierType")
    private String SupplierType;

    @SerializedName("PropertyCategory")
    private String PropertyCategory;

    @SerializedName("Provider")
    private String Provider;

    /**
     * After JSON decoding this may be null when the key is absent. After unparcelling it is always
     * a list, because the Parcel constructor creates it before filling it.
     */
    @SerializedName("RoomDetails")
    private ArrayList<RoomDetail> RoomDetails;

    /**
     * This follows the same null rule as RoomDetails: it may be null after JSON decoding and is
     * always a list after unparcelling.
     */
    @SerializedName("HotelImages")
    private ArrayList<HotelImage> HotelImages;

    @SerializedName("HotelPolicy")
    private HotelPolicy HotelPolicy;

    @SerializedName("ConvenienceFee")
    private double ConvenienceFee;

    /**
     * A numeric code stored as given; this class does not interpret it, so any meaning comes from
     * the code that reads it.
     */
    @SerializedName("ConvenienceFeeType")
    private int ConvenienceFeeType;

    @SerializedName("ConvenienceFeeTotal")
    private double ConvenienceFeeTotal;

    @SerializedName("AffiliateId")
    private String AffiliateId;

    @SerializedName("RoomCombination")
    private String RoomCombination;

    @SerializedName("RoomChain")
    private String RoomChain;

    /**
     * Coordinates are strings here, so turning them into numbers, for example with
     * Double.parseDouble, throws on null or on text that is not a number.
     */
    @SerializedName("Latitude")
    private String Latitude;

    @SerializedName("Longitude")
    private String Longitude;

    @SerializedName("Floors")
    private int Floors;

    @SerializedName("Alias")
    private String Alias;

    @SerializedName("Punchline")
    private String Punchline;

    @SerializedName("MapURL")
    private String MapURL;

    @SerializedName("VideoURL")
    private String VideoURL;

    @SerializedName("PromoTitle")
    private String PromoTitle;

    @SerializedName("PromoDetail")
    private String PromoDetail;

    @SerializedName("Distances")
    private String Distances;

    @SerializedName("Awards")
    private String AdditionalInfo;

    @SerializedName("")
    private String Awards;

    @SerializedName("Events")
    private String Events;

    @SerializedName("OtherFees")
    private String OtherFees;

    @SerializedName("Facebook")
    private String Facebook;

    @SerializedName("Twitter")
    private String Twitter;

    @SerializedName("Linkedin")
    private String Linkedin;


    /**
     * Reads the fields in exactly the order writeToParcel writes them, and with the matching
     * types: readString for writeString, readInt for writeInt, readDouble for writeDouble.
     * Inserting or dropping one read without the matching write shifts every later field onto the
     * wrong bytes.
     */
    protected AvailableHotels(Parcel in) {
        HotelId = in.readString();
        HotelName = in.readString();
        Description = in.readString();
        HotelChain = in.readString();
        StarRating = in.readString();
        Rooms = in.readInt();
        MinRate = in.readDouble();
        RPH = in.readString();
        WebService = in.readString();
        HotelAddress = in.readString();
        PostalCode = in.readString();
        City = in.readString();
        LocationInfo = in.readString();
        PhoneNumber = in.readString();
        Fax = in.readString();
        Email = in.readString();
        Website = in.readString();
        Checkintime = in.readString();
        Checkouttime = in.readString();
        CreditCards = in.readString();
        HotelServices = in.readString();
        RoomServices = in.readString();
        Facilities = in.readString();
        CountryCode = in.readString();
        AirportCode = in.readString();
        SupplierType = in.readString();
        PropertyCategory = in.readString();
        Provider = in.readString();
        // readTypedList adds into the list it is given, so the list has to exist first. Creating
        // it here also means RoomDetails is never null after unparcelling.
        RoomDetails = new ArrayList<>();
        in.readTypedList(RoomDetails, RoomDetail.CREATOR);
        HotelImages = new ArrayList<>();
        // Elements come back in the order they were written, and HotelImage.CREATOR builds each
        // one.
        in.readTypedList(HotelImages, HotelImage.CREATOR);
        // The three convenience-fee values sit between the image list and AffiliateId in both
        // methods. They are read as double, int, double to match their writes.
        ConvenienceFee = in.readDouble();
        ConvenienceFeeType = in.readInt();
        ConvenienceFeeTotal = in.readDouble();
        AffiliateId = in.readString();
        RoomCombination = in.readString();
        RoomChain = in.readString();
        Latitude = in.readString();
        Longitude = in.readString();
        Floors = in.readInt();
        Alias = in.readString();
        Punchline = in.readString();
        MapURL = in.readString();
        VideoURL = in.readString();
        PromoTitle = in.readString();
        PromoDetail = in.readString();
        Distances = in.readString();
        AdditionalInfo = in.readString();
        Awards = in.readString();
        Events = in.readString();
        OtherFees = in.readString();
        Facebook = in.readString();
        Twitter = in.readString();
        Linkedin = in.readString();
    }
    /**
     * Android looks up this public static field by name when rebuilding the object from a Parcel,
     * so it must stay public, static and named CREATOR.
     */
    public static final Creator<AvailableHotels> CREATOR = new Creator<AvailableHotels>() {
        @Override
        public AvailableHotels createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which this anonymous class can reach because
            // it is nested inside AvailableHotels.
            return new AvailableHotels(in);
        }

        @Override
        public AvailableHotels[] newArray(int size) {
            // Returns an array of the requested length with every slot null; Parcel uses it when
            // reading arrays of this type.
            return new AvailableHotels[size];
        }
    };
    public String getAdditionalInfo() {
        return AdditionalInfo;
    }

    public String getAffiliateId() {
        return AffiliateId;
    }

    public String getAirportCode() {
        return AirportCode;
    }

    public String getAlias() {
        return Alias;
    }

    public String getAwards() {
        return Awards;
    }

    public String getCheckintime() {
        return Checkintime;
    }

    public String getCheckouttime() {
        return Checkouttime;
    }

    public String getCity() {
        return City;
    }

    public double getConvenienceFee() {
        return ConvenienceFee;
    }

    public double getConvenienceFeeTotal() {
        return ConvenienceFeeTotal;
    }

    public int getConvenienceFeeType() {
        return ConvenienceFeeType;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getCreditCards() {
        return CreditCards;
    }

    public String getDescription() {
        return Description;
    }

    public String getDistances() {
        return Distances;
    }

    public String getEmail() {
        return Email;
    }

    public String getEvents() {
        return Events;
    }

    public String getFacebook() {
        return Facebook;
    }

    public String getFacilities() {
        return Facilities;
    }

    public String getFax() {
        return Fax;
    }

    public int getFloors() {
        return Floors;
    }

    public String getHotelAddress() {
        return HotelAddress;
    }

    public String getHotelChain() {
        return HotelChain;
    }

    public String getHotelId() {
        return HotelId;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing images through it changes
     * this object and what the next writeToParcel sends.
     */
    public ArrayList<HotelImage> getHotelImages() {
        return HotelImages;
    }

    public String getHotelName() {
        return HotelName;
    }

    /**
     * The fully qualified name points at the HotelPolicy class in this package, which is the type
     * the field of the same name holds.
     */
    public com.ta.wallet.tawallet.agent.Model.Hotel.HotelPolicy getHotelPolicy() {
        return HotelPolicy;
    }

    public String getHotelServices() {
        return HotelServices;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLinkedin() {
        return Linkedin;
    }

    public String getLocationInfo() {
        return LocationInfo;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getMapURL() {
        return MapURL;
    }

    public double getMinRate() {
        return MinRate;
    }

    public String getOtherFees() {
        return OtherFees;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public String getPromoDetail() {
        return PromoDetail;
    }

    public String getPromoTitle() {
        return PromoTitle;
    }

    public String getPropertyCategory() {
        return PropertyCategory;
    }

    public String getProvider() {
        return Provider;
    }

    public String getPunchline() {
        return Punchline;
    }

    public String getRPH() {
        return RPH;
    }

    public String getRoomChain() {
        return RoomChain;
    }

    public String getRoomCombination() {
        return RoomCombination;
    }

    /**
     * Like getHotelImages, this hands back the live list, and it may be null for an object decoded
     * from JSON without a RoomDetails key.
     */
    public ArrayList<RoomDetail> getRoomDetails() {
        return RoomDetails;
    }

    public String getRoomServices() {
        return RoomServices;
    }

    public int getRooms() {
        return Rooms;
    }

    public String getStarRating() {
        return StarRating;
    }

    public String getSupplierType() {
        return SupplierType;
    }

    public String getTwitter() {
        return Twitter;
    }

    public String getVideoURL() {
        return VideoURL;
    }

    public String getWebService() {
        return WebService;
    }

    public String getWebsite() {
        return Website;
    }

    public void setAdditionalInfo(String additionalInfo) {
        AdditionalInfo = additionalInfo;
    }

    public void setAffiliateId(String affiliateId) {
        AffiliateId = affiliateId;
    }

    public void setAirportCode(String airportCode) {
        AirportCode = airportCode;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    public void setAwards(String awards) {
        Awards = awards;
    }

    public void setCheckintime(String checkintime) {
        Checkintime = checkintime;
    }

    public void setCheckouttime(String checkouttime) {
        Checkouttime = checkouttime;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setConvenienceFee(int convenienceFee) {
        ConvenienceFee = convenienceFee;
    }

    public void setConvenienceFeeTotal(int convenienceFeeTotal) {
        ConvenienceFeeTotal = convenienceFeeTotal;
    }

    public void setConvenienceFeeType(int convenienceFeeType) {
        ConvenienceFeeType = convenienceFeeType;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public void setCreditCards(String creditCards) {
        CreditCards = creditCards;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDistances(String distances) {
        Distances = distances;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setEvents(String events) {
        Events = events;
    }

    public void setFacebook(String facebook) {
        Facebook = facebook;
    }

    public void setFacilities(String facilities) {
        Facilities = facilities;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public void setFloors(int floors) {
        Floors = floors;
    }

    public void setHotelAddress(String hotelAddress) {
        HotelAddress = hotelAddress;
    }

    public void setHotelChain(String hotelChain) {
        HotelChain = hotelChain;
    }

    public void setHotelId(String hotelId) {
        HotelId = hotelId;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list show
     * up here.
     */
    public void setHotelImages(ArrayList<HotelImage> hotelImages) {
        HotelImages = hotelImages;
    }

    public void setHotelName(String hotelName) {
        HotelName = hotelName;
    }

    public void setHotelPolicy(com.ta.wallet.tawallet.agent.Model.Hotel.HotelPolicy hotelPolicy) {
        HotelPolicy = hotelPolicy;
    }

    public void setHotelServices(String hotelServices) {
        HotelServices = hotelServices;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public void setLinkedin(String linkedin) {
        Linkedin = linkedin;
    }

    public void setLocationInfo(String locationInfo) {
        LocationInfo = locationInfo;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public void setMapURL(String mapURL) {
        MapURL = mapURL;
    }

    public void setMinRate(double minRate) {
        MinRate = minRate;
    }

    public void setOtherFees(String otherFees) {
        OtherFees = otherFees;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    public void setPromoDetail(String promoDetail) {
        PromoDetail = promoDetail;
    }

    public void setPromoTitle(String promoTitle) {
        PromoTitle = promoTitle;
    }

    public void setPropertyCategory(String propertyCategory) {
        PropertyCategory = propertyCategory;
    }

    public void setProvider(String provider) {
        Provider = provider;
    }

    public void setPunchline(String punchline) {
        Punchline = punchline;
    }

    /**
     * The parameter shares the field's name, so this. is what makes the assignment reach the
     * field; without it the parameter would be assigned to itself.
     */
    public void setRPH(String RPH) {
        this.RPH = RPH;
    }

    public void setRoomChain(String roomChain) {
        RoomChain = roomChain;
    }

    public void setRoomCombination(String roomCombination) {
        RoomCombination = roomCombination;
    }

    public void setRoomDetails(ArrayList<RoomDetail> roomDetails) {
        RoomDetails = roomDetails;
    }

    public void setRoomServices(String roomServices) {
        RoomServices = roomServices;
    }

    public void setRooms(int rooms) {
        Rooms = rooms;
    }

    public void setStarRating(String starRating) {
        StarRating = starRating;
    }

    public void setSupplierType(String supplierType) {
        SupplierType = supplierType;
    }

    public void setTwitter(String twitter) {
        Twitter = twitter;
    }

    public void setVideoURL(String videoURL) {
        VideoURL = videoURL;
    }

    public void setWebService(String webService) {
        WebService = webService;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    /**
     * Returns 0 because no file descriptors are among the flattened contents, so
     * CONTENTS_FILE_DESCRIPTOR is not set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(HotelId);
        parcel.writeString(HotelName);
        parcel.writeString(Description);
        parcel.writeString(HotelChain);
        parcel.writeString(StarRating);
        parcel.writeInt(Rooms);
        parcel.writeDouble(MinRate);
        parcel.writeString(RPH);
        parcel.writeString(WebService);
        parcel.writeString(HotelAddress);
        parcel.writeString(PostalCode);
        parcel.writeString(City);
        parcel.writeString(LocationInfo);
        parcel.writeString(PhoneNumber);
        parcel.writeString(Fax);
        parcel.writeString(Email);
        parcel.writeString(Website);
        parcel.writeString(Checkintime);
        parcel.writeString(Checkouttime);
        parcel.writeString(CreditCards);
        parcel.writeString(HotelServices);
        parcel.writeString(RoomServices);
        parcel.writeString(Facilities);
        parcel.writeString(CountryCode);
        parcel.writeString(AirportCode);
        parcel.writeString(SupplierType);
        parcel.writeString(PropertyCategory);
        parcel.writeString(Provider);
        // writeTypedList writes the element count followed by each element's own writeToParcel
        // output, which RoomDetail.CREATOR must read back in the same way.
        parcel.writeTypedList(RoomDetails);
        // HotelImages comes right after RoomDetails in the layout, and each image's own
        // writeToParcel supplies its bytes.
        parcel.writeTypedList(HotelImages);
        parcel.writeDouble(ConvenienceFee);
        parcel.writeInt(ConvenienceFeeType);
        parcel.writeDouble(ConvenienceFeeTotal);
        parcel.writeString(AffiliateId);
        parcel.writeString(RoomCombination);
        parcel.writeString(RoomChain);
        parcel.writeString(Latitude);
        parcel.writeString(Longitude);
        parcel.writeInt(Floors);
        parcel.writeString(Alias);
        parcel.writeString(Punchline);
        parcel.writeString(MapURL);
        parcel.writeString(VideoURL);
        parcel.writeString(PromoTitle);
        parcel.writeString(PromoDetail);
        parcel.writeString(Distances);
        // AdditionalInfo and Awards are both strings, so swapping these two writes would raise no
        // error on reading; the two values would simply trade places.
        parcel.writeString(AdditionalInfo);
        parcel.writeString(Awards);
        parcel.writeString(Events);
        parcel.writeString(OtherFees);
        parcel.writeString(Facebook);
        parcel.writeString(Twitter);
        parcel.writeString(Linkedin);
    }
}
