/*
 * Holds one city record (ids, city and location names, state and country codes and names, an alias
 * flag, and created/modified strings) and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the fifteen fields in a fixed sequence, and the Parcel constructor reads
 * them back in that same sequence, so the two lists must change together; a mismatch shifts every
 * later value. CREATOR is the entry point the platform uses to rebuild single instances and arrays
 * from a Parcel.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import android.os.Parcel;
import android.os.Parcelable;

public class Cities implements Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them. A Parcel stores no field names,
     * so reading an int where a string was written corrupts that field and every field after it.
     */
    protected Cities(Parcel in) {
        CityId = in.readInt();
        CityKeyId = in.readInt();
        CityName = in.readString();
        LocationId = in.readInt();
        LocationName = in.readString();
        StateCode = in.readString();
        StateName = in.readString();
        CountryCode = in.readString();
        CountryName = in.readString();
        // The boolean travels as one byte, and any nonzero byte becomes true, which matches the 1
        // or 0 written by writeToParcel.
        IsAlias = in.readByte() != 0;
        StateId = in.readInt();
        CreatedBy = in.readString();
        CreatedDate = in.readString();
        ModifiedBy = in.readString();
        ModifiedDate = in.readString();
    }

    /**
     * Used by the platform when unparcelling. newArray only allocates an array of the requested
     * size, filled with nulls.
     */
    public static final Creator<Cities> CREATOR = new Creator<Cities>() {
        @Override
        public Cities createFromParcel(Parcel in) {
            return new Cities(in);
        }

        @Override
        public Cities[] newArray(int size) {
            return new Cities[size];
        }
    };

    /**
     * Zero tells the platform the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(CityId);
        dest.writeInt(CityKeyId);
        dest.writeString(CityName);
        dest.writeInt(LocationId);
        dest.writeString(LocationName);
        dest.writeString(StateCode);
        dest.writeString(StateName);
        dest.writeString(CountryCode);
        dest.writeString(CountryName);
        dest.writeByte((byte) (IsAlias ? 1 : 0));
        // StateId is written after the alias byte rather than next to StateCode and StateName, and
        // the constructor reads it at that same position.
        dest.writeInt(StateId);
        dest.writeString(CreatedBy);
        dest.writeString(CreatedDate);
        dest.writeString(ModifiedBy);
        dest.writeString(ModifiedDate);
    }



    /**
     * Every getter and setter below stores or returns the value as given with no checks. Parcel
     * writeString and readString carry null as null, so unset string fields survive a round trip.
     */
    private int CityId;

    public int getCityId() {
        return CityId;
    }
    public void setCityId(int CityId) {
        this.CityId = CityId;
    }


    private int CityKeyId;

    public int getCityKeyId() {
        return CityKeyId;
    }
    public void setCityKeyId(int CityKeyId) {
        this.CityKeyId = CityKeyId;
    }


    private String CityName;

    public String getCityName() {
        return CityName;
    }
    public void setCityName(String CityName) {
        this.CityName = CityName;
    }


    private int LocationId;

    public int getLocationId() {
        return LocationId;
    }
    public void setLocationId(int LocationId) {
        this.LocationId = LocationId;
    }


    private String LocationName;

    public String getLocationName() {
        return LocationName;
    }
    public void setLocationName(String LocationName) {
        this.LocationName = LocationName;
    }

    private String StateCode;

    public String getStateCode() {
        return StateCode;
    }
    public void setStateCode(String StateCode) {
        this.StateCode = StateCode;
    }

    private String StateName;

    public String getStateName() {
        return StateName;
    }
    public void setStateName(String StateName) {
        this.StateName = StateName;
    }

    private String CountryCode;

    public String getCountryCode() {
        return CountryCode;
    }
    public void setCountryCode(String CountryCode) {
        this.CountryCode = CountryCode;
    }

    private String CountryName;

    public String getCountryName() {
        return CountryName;
    }
    public void setCountryName(String CountryName) {
        this.CountryName = CountryName;
    }


    private boolean IsAlias;

    public boolean getIsAlias() {
        return IsAlias;
    }
    public void setIsAlias(boolean IsAlias) {
        this.IsAlias = IsAlias;
    }



    private int StateId;

    public int getStateId() {
        return StateId;
    }
    public void setStateId(int StateId) {
        this.StateId = StateId;
    }


    private String CreatedBy;

    public String getCreatedBy() {
        return CreatedBy;
    }
    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }



    private String CreatedDate;

    public String getCreatedDate() {
        return CreatedDate;
    }
    public void setCreatedDate(String CreatedDate) {
        this.CreatedDate = CreatedDate;
    }



    private String ModifiedBy;

    public String getModifiedBy() {
        return ModifiedBy;
    }
    public void setModifiedBy(String ModifiedBy) {
        this.ModifiedBy = ModifiedBy;
    }



    private String ModifiedDate;

    public String getModifiedDate() {
        return ModifiedDate;
    }
    public void setModifiedDate(String ModifiedDate) {
        this.ModifiedDate = ModifiedDate;
    }

}
