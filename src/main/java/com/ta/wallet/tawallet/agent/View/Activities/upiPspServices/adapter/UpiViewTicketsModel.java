/*
 * Holds one grievance ticket as twelve text fields and lets it be passed between Android
 * components as a Parcelable. The only constructor reads the fields from a Parcel, and
 * writeToParcel writes them back in the same order. That order starts with CitezenName and then
 * GrievanceID, which differs from the declaration order. The two sequences must stay in step, or
 * each field would be read into its neighbour. CREATOR is the factory Android uses to rebuild
 * instances from a parcel, and getters and setters give plain access to each field, any of which
 * may be null.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter;

import android.os.Parcel;
import android.os.Parcelable;

public class UpiViewTicketsModel implements Parcelable {
    /**
     * Plain strings with no validation; the filter and adapter read them only through the getters
     * below.
     */
    private String GrievanceID;
    private String CitezenName;
    private String MobileNumber;
    private String DISTRICT;
    private String MANDAL;
    private String VILLAGE;
    private String GrievanceDescription;
    private String GrievanceSource;
    private String GrievanceStatus;
    private String InsertedDate;
    private String Time;
    private String SLAStatus;

    /**
     * Protected and the only constructor, so every instance is built from a Parcel; each
     * readString must match the writeToParcel call at the same position.
     */
    protected UpiViewTicketsModel(Parcel in) {
        CitezenName = in.readString();
        GrievanceID = in.readString();
        MobileNumber = in.readString();
        DISTRICT = in.readString();
        MANDAL=in.readString();
        VILLAGE = in.readString();
        GrievanceDescription = in.readString();
        GrievanceSource = in.readString();
        GrievanceStatus = in.readString();
        InsertedDate = in.readString();
        Time = in.readString();
        SLAStatus = in.readString();
    }

    /**
     * The Parcelable contract looks up a public static field named CREATOR to unmarshal this
     * class; newArray supports arrays of tickets.
     */
    public static final Creator<UpiViewTicketsModel> CREATOR = new Creator<UpiViewTicketsModel>() {
        @Override
        public UpiViewTicketsModel createFromParcel(Parcel in) {
            return new UpiViewTicketsModel(in);
        }

        @Override
        public UpiViewTicketsModel[] newArray(int size) {
            return new UpiViewTicketsModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order must mirror the Parcel constructor: CitezenName, GrievanceID, MobileNumber,
        // DISTRICT, MANDAL, VILLAGE, GrievanceDescription, GrievanceSource, GrievanceStatus,
        // InsertedDate, Time, SLAStatus. writeString accepts null and readString returns it as
        // null, so unset fields survive the round trip.
        parcel.writeString(CitezenName);
        parcel.writeString(GrievanceID);
        parcel.writeString(MobileNumber);
        parcel.writeString(DISTRICT);
        parcel.writeString(MANDAL);
        parcel.writeString(VILLAGE);
        parcel.writeString(GrievanceDescription);
        parcel.writeString(GrievanceSource);
        parcel.writeString(GrievanceStatus);
        parcel.writeString(InsertedDate);
        parcel.writeString(Time);
        parcel.writeString(SLAStatus);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The CitezenName spelling is used as it stands by the filter and the adapter, so renaming it
     * means changing those callers too.
     */
    public String getCitezenName() {
        return CitezenName;
    }

    public void setCitezenName(String CitezenName) {
        this.CitezenName = CitezenName;
    }

    public String getDISTRICT() {
        return DISTRICT;
    }

    public void setDISTRICT(String DISTRICT) {
        this.DISTRICT = DISTRICT;
    }

    public String getGrievanceDescription() {
        return GrievanceDescription;
    }

    public void setGrievanceDescription(String GrievanceDescription) {
        this.GrievanceDescription = GrievanceDescription;
    }

    public String getGrievanceID() {
        return GrievanceID;
    }

    public void setGrievanceID(String GrievanceID) {
        this.GrievanceID = GrievanceID;
    }

    public String getGrievanceSource() {
        return GrievanceSource;
    }

    public void setGrievanceSource(String GrievanceSource) {
        this.GrievanceSource = GrievanceSource;
    }

    public String getGrievanceStatus() {
        return GrievanceStatus;
    }

    public void setGrievanceStatus(String GrievanceStatus) {
        this.GrievanceStatus = GrievanceStatus;
    }

    public String getInsertedDate() {
        return InsertedDate;
    }

    public void setInsertedDate(String InsertedDate) {
        this.InsertedDate = InsertedDate;
    }

    public String getMANDAL() {
        return MANDAL;
    }

    public void setMANDAL(String MANDAL) {
        this.MANDAL = MANDAL;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String MobileNumber) {
        this.MobileNumber = MobileNumber;
    }

    /**
     * SLAStatus is parcelled and has accessors, but it is not among the fields the filter searches
     * or the adapter displays.
     */
    public String getSLAStatus() {
        return SLAStatus;
    }

    public void setSLAStatus(String SLAStatus) {
        this.SLAStatus = SLAStatus;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public String getVILLAGE() {
        return VILLAGE;
    }

    public void setVILLAGE(String VILLAGE) {
        this.VILLAGE = VILLAGE;
    }
}
