/*
 * Holds hotel fields mapped to JSON keys with @SerializedName. It is filled through the
 * no-argument constructor and setters and read through getters, with no validation or defaults
 * beyond Java's own: String fields start null and Floors starts at 0.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import com.google.gson.annotations.SerializedName;

public class AvailableHotelsRequest {

    /**
     * Every key in this class also appears, with the same spelling and field type, in
     * AvailableHotels, so a value read from a result can be copied into the request field of the
     * same name.
     */
    @SerializedName("RPH")
    private String RPH;

    @SerializedName("WebService")
    private String WebService;

    @SerializedName("HotelName")
    private String HotelName;

    @SerializedName("Description")
    private String Description;

    @SerializedName("HotelChain")
    private String HotelChain;

    @SerializedName("StarRating")
    private String StarRating;

    /**
     * Longitude and Latitude are strings, so whatever formatting the caller gives them, such as
     * the number of decimal places, is stored and sent unchanged.
     */
    @SerializedName("Longitude")
    private String Longitude;

    @SerializedName("Latitude")
    private String Latitude;

    @SerializedName("Distances")
    private String Distances;

    @SerializedName("LocationInfo")
    private String LocationInfo;

    @SerializedName("HotelAddress")
    private String HotelAddress;

    @SerializedName("Email")
    private String Email;

    @SerializedName("PhoneNumber")
    private String PhoneNumber;

    @SerializedName("Fax")
    private String Fax;

    /**
     * Floors is the only primitive here and cannot be null. Under Gson's default settings it is
     * always written, as 0 if never set, while unset String fields are left out.
     */
    @SerializedName("Floors")
    private int Floors;

    @SerializedName("HotelServices")
    private String HotelServices;

    @SerializedName("Facilities")
    private String Facilities;

    @SerializedName("City")
    private String City;

    @SerializedName("SupplierType")
    private String SupplierType;

    @SerializedName("RoomCombination")
    private String RoomCombination;

    @SerializedName("RoomChain")
    private String RoomChain;

    @SerializedName("Provider")
    private String Provider;

    /**
     * The explicit no-argument constructor lets callers build an empty request and fill it with
     * setters, and Gson can also call it when decoding.
     */
    public AvailableHotelsRequest() {
    }

    public String getCity() {
        return City;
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

    public String getHotelName() {
        return HotelName;
    }

    public String getHotelServices() {
        return HotelServices;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLocationInfo() {
        return LocationInfo;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public String getProvider() {
        return Provider;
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

    public String getStarRating() {
        return StarRating;
    }

    public String getSupplierType() {
        return SupplierType;
    }

    public String getWebService() {
        return WebService;
    }

    public void setCity(String city) {
        City = city;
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

    public void setHotelName(String hotelName) {
        HotelName = hotelName;
    }

    public void setHotelServices(String hotelServices) {
        HotelServices = hotelServices;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public void setLocationInfo(String locationInfo) {
        LocationInfo = locationInfo;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public void setProvider(String provider) {
        Provider = provider;
    }

    /**
     * this. is required because the parameter has the same name as the field; dropping it would
     * assign the parameter to itself and leave the field null.
     */
    public void setRPH(String RPH) {
        this.RPH = RPH;
    }

    /**
     * Here the parameter name differs from the field only in case, so this. is optional and both
     * forms write the field.
     */
    public void setRoomChain(String roomChain) {
        this.RoomChain = roomChain;
    }

    public void setRoomCombination(String roomCombination) {
        RoomCombination = roomCombination;
    }

    public void setStarRating(String starRating) {
        StarRating = starRating;
    }

    public void setSupplierType(String supplierType) {
        SupplierType = supplierType;
    }

    public void setWebService(String webService) {
        WebService = webService;
    }

}
