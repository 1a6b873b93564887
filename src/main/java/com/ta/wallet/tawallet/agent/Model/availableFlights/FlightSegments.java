/*
 * Holds the data of one flight segment as public fields that Gson fills from JSON through the
 * @SerializedName keys, or that callers fill through the long public constructor or the setters.
 * Most values are Strings kept exactly as received, plus three nested Parcelable objects.
 * writeToParcel and the protected Parcel constructor form a pair: the first writes 46 Strings and
 * 3 nested objects in a fixed order, and the second reads them back in that same order, so the two
 * must always change together. CREATOR gives Android the way to rebuild a segment from a Parcel.
 * The six Is...Visible int flags are set by neither constructor and are not in the Parcel, so both
 * constructors leave them at 1.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FlightSegments implements Parcelable {
    /**
     * The fields from here through OcTax start as an empty string, but that default lasts only
     * while nothing assigns them. Both constructors overwrite every one of them, so a null
     * argument or a null read leaves null. This class has no no-argument constructor, so Gson
     * normally creates it without running these initializers unless an instance creator is
     * registered, and a key missing from the JSON then typically leaves null rather than an empty
     * string.
     */
    @SerializedName("ViaFlight")
    public String ViaFlight ="";
    @SerializedName("AirEquipType")
    public String AirEquipType ="";
    @SerializedName("ArrivalAirportCode")
    public String ArrivalAirportCode ="";
    @SerializedName("ArrivalDateTime")
    public String ArrivalDateTime ="";
    @SerializedName("ArrivalDateTimeZone")
    public String ArrivalDateTimeZone ="";
    @SerializedName("DepartureAirportCode")
    public String DepartureAirportCode ="";
    @SerializedName("DepartureDateTime")
    public String DepartureDateTime ="";
    @SerializedName("DepartureDateTimeZone")
    public String DepartureDateTimeZone ="";
    @SerializedName("Duration")
    public String Duration ="";
    @SerializedName("FlightNumber")
    public String FlightNumber ="";
    @SerializedName("OperatingAirlineCode")
    public String OperatingAirlineCode ="";
    @SerializedName("OperatingAirlineFlightNumber")
    public String OperatingAirlineFlightNumber ="";
    @SerializedName("RPH")
    public String RPH ="";
    @SerializedName("StopQuantity")
    public String StopQuantity ="";

    @SerializedName("AirLineName")
    public String AirLineName ="";

    /**
     * Taxes, discount and tax breakups are kept as plain Strings. This class never parses them, so
     * whatever text the JSON or the caller supplies is stored and returned unchanged.
     */
    @SerializedName("AirportTax")
    public String AirportTax ="";

    @SerializedName("ImageFileName")
    public String ImageFileName ="";
    @SerializedName("Discount")
    public String Discount ="";
    @SerializedName("AirportTaxChild")
    public String AirportTaxChild ="";
    @SerializedName("AirportTaxInfant")
    public String AirportTaxInfant ="";
    @SerializedName("AdultTaxBreakup")
    public String AdultTaxBreakup ="";
    @SerializedName("ChildTaxBreakup")
    public String ChildTaxBreakup ="";
    @SerializedName("InfantTaxBreakup")
    public String InfantTaxBreakup ="";
    @SerializedName("OcTax")
    public String OcTax ="";
    /**
     * Nested object written with writeParcelable and rebuilt through its own CREATOR, so its type
     * has to implement Parcelable. A null here is written as a null marker and read back as null.
     */
    @SerializedName("BookingClass")
    public BookingClass bookingClass;
    @SerializedName("BookingClassFare")
    public BookingClassFare bookingClassFare;



    /**
     * The six visibility ints start at 1 and change only through their setters. Neither
     * constructor assigns them and writeToParcel skips them, so after setIsNonStopVisible(0) and a
     * Parcel round trip the flag reads 1 again, because the Parcel constructor runs these
     * initializers.
     */
    @SerializedName("IsShortDurationVisible")
    public int IsShortDurationVisible =1;
    @SerializedName("IsEarliestArrivalVisible")
    public int IsEarliestArrivalVisible =1;
    @SerializedName("IsLatestArrivalVisible")
    public int IsLatestArrivalVisible =1;
    @SerializedName("IsNonStopVisible")
    public int IsNonStopVisible =1;
    @SerializedName("IsSingleStopVisible")
    public int IsSingleStopVisible =1;
    @SerializedName("IsTwoStopsVisible")
    public int IsTwoStopsVisible =1;
    /**
     * From here on the fields have no initializer, so they stay null until the constructor, a
     * setter, Gson or the Parcel fills them.
     */
    @SerializedName("IntNumStops")
    public String IntNumStops;
    @SerializedName("IntOperatingAirlineName")
    public String IntOperatingAirlineName;
    @SerializedName("IntArrivalAirportName")
    public String IntArrivalAirportName;
    @SerializedName("IntDepartureAirportName")
    public String IntDepartureAirportName;
    @SerializedName("IntMarketingAirlineCode")
    public String IntMarketingAirlineCode;
    @SerializedName("IntLinkSellAgrmnt")
    public String IntLinkSellAgrmnt;



    @SerializedName("IntConx")
    public String IntConx;
    @SerializedName("IntAirpChg")
    public String IntAirpChg;
    @SerializedName("IntInsideAvailOption")
    public String IntInsideAvailOption;
    @SerializedName("IntGenTrafRestriction")
    public String IntGenTrafRestriction;
    @SerializedName("IntDaysOperates")
    public String IntDaysOperates;
    @SerializedName("IntJourneyTime")
    public String IntJourneyTime;
    @SerializedName("IntEndDate")
    public String IntEndDate;
    @SerializedName("IntStartTerminal")
    public String IntStartTerminal;
    @SerializedName("IntEndTerminal")
    public String IntEndTerminal;
    @SerializedName("IntFltTm")
    public String IntFltTm;


    @SerializedName("IntLSAInd")
    public String IntLSAInd;
    @SerializedName("IntMile")
    public String IntMile;
    @SerializedName("Cabin")
    public String Cabin;
    @SerializedName("itineraryNumber")
    public String itineraryNumber;
    /**
     * Third nested Parcelable. In the Parcel stream it sits between itineraryNumber and
     * AccumulatedDuration, and the writer and the reader must keep it at that same position.
     */
    @SerializedName("BaggageAllowed")
    public BaggageAllowed baggageAllowed;
    @SerializedName("AccumulatedDuration")
    public String AccumulatedDuration;
    @SerializedName("GroundTime")
    public String GroundTime;



    /**
     * Parameters follow the Parcel stream order rather than the field declaration order: ViaFlight
     * is declared first but is the 17th argument. All 49 arguments are Strings except the three
     * nested objects at positions 25, 26 and 47, so swapping two neighbouring String arguments
     * still compiles without error. The six visibility flags are not parameters and keep their
     * value of 1. References are stored as passed, so the three nested objects are shared with the
     * caller.
     */
    public FlightSegments(String airEquipType, String arrivalAirportCode, String arrivalDateTime, String arrivalDateTimeZone, String departureAirportCode, String departureDateTime, String departureDateTimeZone, String duration, String flightNumber, String operatingAirlineCode, String operatingAirlineFlightNumber, String RPH, String stopQuantity, String AirLineName, String airportTax, String imageFileName,String ViaFlight,String Discount,String AirportTaxChild,String AirportTaxInfant,String AdultTaxBreakup,String ChildTaxBreakup,String InfantTaxBreakup,String OcTax,
                          BookingClass bookingClass, BookingClassFare bookingClassFare, String IntNumStops, String IntOperatingAirlineName, String IntArrivalAirportName, String IntDepartureAirportName, String IntMarketingAirlineCode,
                          String IntLinkSellAgrmnt, String IntConx, String IntAirpChg, String IntInsideAvailOption, String IntGenTrafRestriction, String IntDaysOperates,
                          String IntJourneyTime, String IntEndDate, String IntStartTerminal, String IntEndTerminal, String IntFltTm, String IntLSAInd, String IntMile, String Cabin, String itineraryNumber, BaggageAllowed baggageAllowed, String AccumulatedDuration, String GroundTime) {
        this.AirEquipType = airEquipType;
        this.ArrivalAirportCode = arrivalAirportCode;
        this.ArrivalDateTime = arrivalDateTime;
        this.ArrivalDateTimeZone = arrivalDateTimeZone;
        this.DepartureAirportCode = departureAirportCode;
        this.DepartureDateTime = departureDateTime;
        this.DepartureDateTimeZone = departureDateTimeZone;
        this.Duration = duration;
        this.FlightNumber = flightNumber;
        this.OperatingAirlineCode = operatingAirlineCode;
        this.OperatingAirlineFlightNumber = operatingAirlineFlightNumber;
        this.RPH = RPH;
        this.StopQuantity = stopQuantity;
        this.AirLineName = AirLineName;
        this.AirportTax =airportTax;
        this.ImageFileName =imageFileName;
        this.ViaFlight =ViaFlight;
        this.Discount =Discount;
        this.AirportTaxChild =AirportTaxChild;
        this.AirportTaxInfant =AirportTaxInfant;
        this.AdultTaxBreakup = AdultTaxBreakup;
        this.ChildTaxBreakup =ChildTaxBreakup;
        this.InfantTaxBreakup =InfantTaxBreakup;
        this.OcTax =OcTax;
        this.bookingClass = bookingClass;
        this.bookingClassFare = bookingClassFare;
        this.IntNumStops = IntNumStops;
        this.IntOperatingAirlineName = IntOperatingAirlineName;
        this.IntArrivalAirportName = IntArrivalAirportName;
        this.IntDepartureAirportName = IntDepartureAirportName;
        this.IntMarketingAirlineCode = IntMarketingAirlineCode;
        this.IntLinkSellAgrmnt = IntLinkSellAgrmnt;
        this.IntConx = IntConx;
        this.IntAirpChg = IntAirpChg;
        this.IntInsideAvailOption = IntInsideAvailOption;
        this.IntGenTrafRestriction = IntGenTrafRestriction;
        this.IntDaysOperates = IntDaysOperates;
        this.IntJourneyTime = IntJourneyTime;
        this.IntEndDate = IntEndDate;
        this.IntStartTerminal = IntStartTerminal;
        this.IntEndTerminal = IntEndTerminal;
        this.IntFltTm = IntFltTm;
        this.IntLSAInd = IntLSAInd;
        this.IntMile = IntMile;
        this.Cabin = Cabin;
        this.itineraryNumber = itineraryNumber;
        this.baggageAllowed = baggageAllowed;
        this.AccumulatedDuration = AccumulatedDuration;
        this.GroundTime = GroundTime;
    }


    /**
     * Getters return the stored reference as is, so a String may be null and a nested object is
     * the same instance held here.
     */
    public String getViaFlight() {
        return ViaFlight;
    }

    public String getAccumulatedDuration() {
        return AccumulatedDuration;
    }

    public String getRPH() {
        return RPH;
    }

    public String getDiscount() {
        return Discount;
    }

    public String getArrivalAirportCode() {
        return ArrivalAirportCode;
    }

    public String getDuration() {
        return Duration;
    }
    public String getAdultTaxBreakup() {
        return AdultTaxBreakup;
    }

    public String getAirportTaxInfant() {
        return AirportTaxInfant;
    }

    public String getAirportTaxChild() {
        return AirportTaxChild;
    }


    public String getChildTaxBreakup() {
        return ChildTaxBreakup;
    }

    public String getInfantTaxBreakup() {
        return InfantTaxBreakup;
    }

    public String getOcTax() {
        return OcTax;
    }

    public String getDepartureDateTime() {
        return DepartureDateTime;
    }

    public String getArrivalDateTime() {
        return ArrivalDateTime;
    }

    public BaggageAllowed getBaggageAllowed() {
        return baggageAllowed;
    }

    public String getFlightNumber() {
        return FlightNumber;
    }
    public String getDepartureAirportCode() {
        return DepartureAirportCode;
    }
    public String getImageFileName() {
        return ImageFileName;
    }

    public String getOperatingAirlineCode() {
        return OperatingAirlineCode;
    }
    public String getStopQuantity() {
        return StopQuantity;
    }

    public String getAirportTax() {
        return AirportTax;
    }

    public String getAirLineName() {
        return AirLineName;
    }
    public BookingClass getBookingClass() {
        return bookingClass;
    }

    public BookingClassFare getBookingClassFare() {
        return bookingClassFare;
    }

    public String getIntNumStops() {
        return IntNumStops;
    }

    public String getOperatingAirlineFlightNumber(){
        return  OperatingAirlineFlightNumber;
    }
    public String getDepartureDateTimeZone(){
        return  DepartureDateTimeZone;
    }
    public String getArrivalDateTimeZone(){
        return  ArrivalDateTimeZone;
    }
    public String getItineraryNumber() {
        return itineraryNumber;
    }
    public String getCabin() {
        return Cabin;
    }
    public String getGroundTime() {
        return GroundTime;
    }



    public String getAirEquipType() {
        return AirEquipType;
    }

    public void setAirEquipType(String airEquipType) {
        AirEquipType = airEquipType;
    }

    /**
     * The visibility accessors hold plain ints with no range check; nothing in this class limits
     * them to 0 or 1.
     */
    public int getIsShortDurationVisible() {
        return IsShortDurationVisible;
    }

    public void setIsShortDurationVisible(int isShortDurationVisible) {
        IsShortDurationVisible = isShortDurationVisible;
    }

    public int getIsEarliestArrivalVisible() {
        return IsEarliestArrivalVisible;
    }

    public void setIsEarliestArrivalVisible(int isEarliestArrivalVisible) {
        IsEarliestArrivalVisible = isEarliestArrivalVisible;
    }

    public int getIsLatestArrivalVisible() {
        return IsLatestArrivalVisible;
    }

    public void setIsLatestArrivalVisible(int isLatestArrivalVisible) {
        IsLatestArrivalVisible = isLatestArrivalVisible;
    }

    public int getIsNonStopVisible() {
        return IsNonStopVisible;
    }

    public void setIsNonStopVisible(int isNonStopVisible) {
        IsNonStopVisible = isNonStopVisible;
    }

    public int getIsSingleStopVisible() {
        return IsSingleStopVisible;
    }

    public void setIsSingleStopVisible(int isSingleStopVisible) {
        IsSingleStopVisible = isSingleStopVisible;
    }

    public int getIsTwoStopsVisible() {
        return IsTwoStopsVisible;
    }

    public void setIsTwoStopsVisible(int isTwoStopsVisible) {
        IsTwoStopsVisible = isTwoStopsVisible;
    }

    /**
     * Setters do no validation and accept null. A null passed to a field that started as an empty
     * string replaces that default.
     */
    public void setViaFlight(String viaFlight) {
        ViaFlight = viaFlight;
    }

    public void setAccumulatedDuration(String accumulatedDuration) {
        AccumulatedDuration = accumulatedDuration;
    }

    public void setRPH(String RPH) {
        this.RPH = RPH;
    }

    public void setImageFileName(String imageFileName) {
        ImageFileName = imageFileName;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public void setArrivalAirportCode(String arrivalAirportCode) {
        ArrivalAirportCode = arrivalAirportCode;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }


    public void setAdultTaxBreakup(String adultTaxBreakup) {
        AdultTaxBreakup = adultTaxBreakup;
    }

    public void setAirportTaxChild(String airportTaxChild) {
        AirportTaxChild = airportTaxChild;
    }

    public void setAirportTaxInfant(String airportTaxInfant) {
        AirportTaxInfant = airportTaxInfant;
    }

    public void setChildTaxBreakup(String childTaxBreakup) {
        ChildTaxBreakup = childTaxBreakup;
    }

    public void setInfantTaxBreakup(String infantTaxBreakup) {
        InfantTaxBreakup = infantTaxBreakup;
    }

    public void setOcTax(String ocTax) {
        OcTax = ocTax;
    }


    public void setDepartureDateTime(String departureDateTime) {
        DepartureDateTime = departureDateTime;
    }


    public void setArrivalDateTime(String arrivalDateTime) {
        ArrivalDateTime = arrivalDateTime;
    }

    public void setBaggageAllowed(BaggageAllowed baggageAllowed) {
        this.baggageAllowed = baggageAllowed;
    }

    public void setFlightNumber(String flightNumber) {
        FlightNumber = flightNumber;
    }

    public void setDepartureAirportCode(String departureAirportCode) {
        DepartureAirportCode = departureAirportCode;
    }

    public void setOperatingAirlineCode(String operatingAirlineCode) {
        OperatingAirlineCode = operatingAirlineCode;
    }

    public void setStopQuantity(String stopQuantity) {
        StopQuantity = stopQuantity;
    }

    public void setAirportTax(String airportTax) {
        AirportTax = airportTax;
    }

    public void setAirLineName(String airLineName) {
        AirLineName = airLineName;
    }

    public void setIntNumStops(String intNumStops) {
        IntNumStops = intNumStops;
    }

    public void setIntOperatingAirlineName(String intOperatingAirlineName) {
        IntOperatingAirlineName = intOperatingAirlineName;
    }

    public void setIntArrivalAirportName(String intArrivalAirportName) {
        IntArrivalAirportName = intArrivalAirportName;
    }

    public void setIntDepartureAirportName(String intDepartureAirportName) {
        IntDepartureAirportName = intDepartureAirportName;
    }

    public void setIntMarketingAirlineCode(String intMarketingAirlineCode) {
        IntMarketingAirlineCode = intMarketingAirlineCode;
    }

    public void setIntLinkSellAgrmnt(String intLinkSellAgrmnt) {
        IntLinkSellAgrmnt = intLinkSellAgrmnt;
    }

    public void setIntConx(String intConx) {
        IntConx = intConx;
    }

    public void setIntAirpChg(String intAirpChg) {
        IntAirpChg = intAirpChg;
    }

    public void setIntInsideAvailOption(String intInsideAvailOption) {
        IntInsideAvailOption = intInsideAvailOption;
    }

    public void setIntGenTrafRestriction(String intGenTrafRestriction) {
        IntGenTrafRestriction = intGenTrafRestriction;
    }

    public void setIntDaysOperates(String intDaysOperates) {
        IntDaysOperates = intDaysOperates;
    }

    public void setIntJourneyTime(String intJourneyTime) {
        IntJourneyTime = intJourneyTime;
    }

    public void setIntEndDate(String intEndDate) {
        IntEndDate = intEndDate;
    }

    public void setIntStartTerminal(String intStartTerminal) {
        IntStartTerminal = intStartTerminal;
    }

    public void setIntEndTerminal(String intEndTerminal) {
        IntEndTerminal = intEndTerminal;
    }

    public void setIntFltTm(String intFltTm) {
        IntFltTm = intFltTm;
    }
    public void setIntLSAInd(String intLSAInd) {
        IntLSAInd = intLSAInd;
    }

    public void setIntMile(String intMile) {
        IntMile = intMile;
    }

    public void setCabin(String cabin) {
        Cabin = cabin;
    }

    public String getIntLinkSellAgrmnt() {
        return IntLinkSellAgrmnt;
    }

    public void setItineraryNumber(String itineraryNumber) {
        this.itineraryNumber = itineraryNumber;
    }

    public void setBookingClass(BookingClass bookingClass) {
        this.bookingClass = bookingClass;
    }

    public void setBookingClassFare(BookingClassFare bookingClassFare) {
        this.bookingClassFare = bookingClassFare;
    }

    public void setArrivalDateTimeZone(String arrivalDateTimeZone) {
        ArrivalDateTimeZone = arrivalDateTimeZone;
    }

    public void setDepartureDateTimeZone(String departureDateTimeZone) {
        DepartureDateTimeZone = departureDateTimeZone;
    }

    public void setOperatingAirlineFlightNumber(String operatingAirlineFlightNumber) {
        OperatingAirlineFlightNumber = operatingAirlineFlightNumber;
    }
    public void setGroundTime(String groundTime) {
        GroundTime = groundTime;
    }

    public String getIntOperatingAirlineName() {
        return IntOperatingAirlineName;
    }

    public String getIntArrivalAirportName() {
        return IntArrivalAirportName;
    }

    public String getIntDepartureAirportName() {
        return IntDepartureAirportName;
    }

    public String getIntMarketingAirlineCode() {
        return IntMarketingAirlineCode;
    }



    public String getIntConx() {
        return IntConx;
    }

    public String getIntAirpChg() {
        return IntAirpChg;
    }

    public String getIntGenTrafRestriction() {
        return IntGenTrafRestriction;
    }

    public String getIntInsideAvailOption() {
        return IntInsideAvailOption;
    }

    public String getIntDaysOperates() {
        return IntDaysOperates;
    }

    public String getIntJourneyTime() {
        return IntJourneyTime;
    }

    public String getIntEndDate() {
        return IntEndDate;
    }

    public String getIntStartTerminal() {
        return IntStartTerminal;
    }

    public String getIntEndTerminal() {
        return IntEndTerminal;
    }

    public String getIntFltTm() {
        return IntFltTm;
    }

    public String getIntLSAInd() {
        return IntLSAInd;
    }

    public String getIntMile() {
        return IntMile;
    }

    /**
     * Returns 0, declaring that the values written below carry no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel stores values by position with no names. Inserting, removing or reordering a line
     * here without the same change in the Parcel constructor shifts every later value into the
     * wrong field, and can make a readParcelable cast fail. The flags in i are passed on to each
     * nested writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeString accepts null, so a null field comes back as null after the round trip.
        parcel.writeString(AirEquipType);
        parcel.writeString(ArrivalAirportCode);
        parcel.writeString(ArrivalDateTime);
        parcel.writeString(ArrivalDateTimeZone);
        parcel.writeString(DepartureAirportCode);
        parcel.writeString(DepartureDateTime);
        parcel.writeString(DepartureDateTimeZone);
        parcel.writeString(Duration);
        parcel.writeString(FlightNumber);
        parcel.writeString(OperatingAirlineCode);
        parcel.writeString(OperatingAirlineFlightNumber);
        parcel.writeString(RPH);
        parcel.writeString(StopQuantity);
        parcel.writeString(AirLineName);
        parcel.writeString(AirportTax);
        parcel.writeString(ImageFileName);
        parcel.writeString(ViaFlight);
        parcel.writeString(Discount);
        parcel.writeString(AirportTaxChild);
        parcel.writeString(AirportTaxInfant);
        parcel.writeString(AdultTaxBreakup);
        parcel.writeString(ChildTaxBreakup);
        parcel.writeString(InfantTaxBreakup);
        parcel.writeString(OcTax);
        // writeParcelable records the concrete class name before the object's own data, which lets
        // readParcelable find the matching CREATOR later.
        parcel.writeParcelable(this.bookingClass, i);
        parcel.writeParcelable(this.bookingClassFare, i);
        parcel.writeString(IntNumStops);
        parcel.writeString(IntOperatingAirlineName);
        parcel.writeString(IntArrivalAirportName);
        parcel.writeString(IntDepartureAirportName);
        parcel.writeString(IntMarketingAirlineCode);
        parcel.writeString(IntLinkSellAgrmnt);
        parcel.writeString(IntConx);
        parcel.writeString(IntAirpChg);
        parcel.writeString(IntInsideAvailOption);
        parcel.writeString(IntGenTrafRestriction);
        parcel.writeString(IntDaysOperates);
        parcel.writeString(IntJourneyTime);
        parcel.writeString(IntEndDate);
        parcel.writeString(IntStartTerminal);
        parcel.writeString(IntEndTerminal);
        parcel.writeString(IntFltTm);
        parcel.writeString(IntLSAInd);
        parcel.writeString(IntMile);
        parcel.writeString(Cabin);
        parcel.writeString(itineraryNumber);
        // Must stay between itineraryNumber and AccumulatedDuration to match the read at the same
        // position.
        parcel.writeParcelable(this.baggageAllowed,i);
        parcel.writeString(AccumulatedDuration);
        parcel.writeString(GroundTime);
    }
    /**
     * Android looks up this static field by its name when unparceling, so it has to stay public
     * static final and keep the name CREATOR.
     */
    public static final Parcelable.Creator<FlightSegments> CREATOR = new Parcelable.Creator<FlightSegments>() {
        // Delegates to the protected Parcel constructor, which reads the values in writeToParcel
        // order.
        public FlightSegments createFromParcel(Parcel in) {
            return new FlightSegments(in);
        }

        // Returns an array of nulls of the requested size, for Parcel to use when it builds arrays
        // of segments.
        public FlightSegments[] newArray(int size) {
            return new FlightSegments[size];
        }
    };
    /**
     * Reads the 49 values back in exactly the order writeToParcel wrote them. Field initializers
     * run first, so the visibility flags come out as 1 whatever they were before writing. Every
     * String field, including those with an empty-string default, takes whatever was read, null
     * included.
     */
    protected FlightSegments(Parcel parcel) {
        this.AirEquipType = parcel.readString();
        this.ArrivalAirportCode = parcel.readString();
        this.ArrivalDateTime = parcel.readString();
        this.ArrivalDateTimeZone = parcel.readString();
        this.DepartureAirportCode = parcel.readString();
        this.DepartureDateTime = parcel.readString();
        this.DepartureDateTimeZone = parcel.readString();
        this.Duration = parcel.readString();
        this.FlightNumber = parcel.readString();
        this.OperatingAirlineCode = parcel.readString();
        this.OperatingAirlineFlightNumber = parcel.readString();
        this.RPH= parcel.readString();
        this.StopQuantity= parcel.readString();
        this.AirLineName= parcel.readString();
        this.AirportTax= parcel.readString();
        this.ImageFileName= parcel.readString();
        this.ViaFlight= parcel.readString();
        this.Discount= parcel.readString();

        this.AirportTaxChild= parcel.readString();
        this.AirportTaxInfant= parcel.readString();
        this.AdultTaxBreakup= parcel.readString();
        this.ChildTaxBreakup= parcel.readString();
        this.InfantTaxBreakup= parcel.readString();
        this.OcTax= parcel.readString();
        // The target class's loader lets readParcelable resolve the class name stored by
        // writeParcelable. The cast works only while this read lines up with the BookingClass that
        // writeToParcel wrote at this position.
        this.bookingClass =(BookingClass)parcel.readParcelable(BookingClass.class.getClassLoader());
        this.bookingClassFare =(BookingClassFare)parcel.readParcelable(BookingClassFare.class.getClassLoader());
        this.IntNumStops= parcel.readString();
        this.IntOperatingAirlineName= parcel.readString();
        this.IntArrivalAirportName= parcel.readString();
        this.IntDepartureAirportName= parcel.readString();
        this.IntMarketingAirlineCode= parcel.readString();
        this.IntLinkSellAgrmnt= parcel.readString();
        this.IntConx= parcel.readString();
        this.IntAirpChg= parcel.readString();
        this.IntInsideAvailOption= parcel.readString();
        this.IntGenTrafRestriction= parcel.readString();
        this.IntDaysOperates= parcel.readString();
        this.IntJourneyTime= parcel.readString();
        this.IntEndDate= parcel.readString();
        this.IntStartTerminal= parcel.readString();
        this.IntEndTerminal= parcel.readString();
        this.IntFltTm= parcel.readString();
        this.IntLSAInd= parcel.readString();
        this.IntMile= parcel.readString();
        this.Cabin= parcel.readString();
        this.itineraryNumber= parcel.readString();
        // Last nested object, read at the same position it was written, just before the final two
        // Strings.
        this.baggageAllowed =(BaggageAllowed) parcel.readParcelable(BaggageAllowed.class.getClassLoader());
        this.AccumulatedDuration= parcel.readString();
        this.GroundTime= parcel.readString();

    }
}
