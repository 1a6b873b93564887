/*
 * Carries one gift-card occasion as four strings: an id, a name, a description and an image URL.
 * It is Parcelable so it can move between Android components. EgiftCardFilter matches on the
 * occasion name. The shown code builds instances only from a Parcel, and the setters can then
 * change any field.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class EgiftEventsModel implements Parcelable {
    protected String OccasionID;
    protected String OccasionName;
    protected String Description;
    protected String ImageURL;

    /**
     * Reads in writeToParcel's order: id, name, description, image URL. Because all four are
     * strings, a mismatched order would not fail but would mix values up.
     */
    protected EgiftEventsModel(Parcel in) {
        OccasionID = in.readString();
        OccasionName = in.readString();
        Description = in.readString();
        ImageURL = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name when rebuilding instances. newArray only
     * allocates an array of nulls.
     */
    public static final Creator<EgiftEventsModel> CREATOR = new Creator<EgiftEventsModel>() {
        @Override
        public EgiftEventsModel createFromParcel(Parcel in) {
            return new EgiftEventsModel(in);
        }

        @Override
        public EgiftEventsModel[] newArray(int size) {
            return new EgiftEventsModel[size];
        }
    };

    public String getDescription() {
        return Description;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public String getOccasionName() {
        return OccasionName;
    }

    /**
     * Returns OccasionID, and setOccassionID writes the same field.
     */
    public String getOccassionID() {
        return OccasionID;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public void setOccasionName(String ocassionName) {
        OccasionName = ocassionName;
    }

    public void setOccassionID(String ocassionID) {
        OccasionID = ocassionID;
    }
    /**
     * 0 signals that no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(OccasionID);
        dest.writeString(OccasionName);
        dest.writeString(Description);
        dest.writeString(ImageURL);
    }
}
