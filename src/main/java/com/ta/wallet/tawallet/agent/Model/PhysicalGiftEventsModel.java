/*
 * Holds one gift occasion (ID, name, description and image URL) and carries it between Android
 * components as a Parcelable. The only constructor rebuilds it from a Parcel, and writeToParcel is
 * the matching way out, both using the same four-string order.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class PhysicalGiftEventsModel implements Parcelable {
    protected String OccasionID;
    protected String OccasionName;
    protected String Description;
    protected String ImageURL;

    /**
     * Fields are read in the exact order writeToParcel writes them; reordering either side alone
     * shifts values into the wrong fields.
     */
    protected PhysicalGiftEventsModel(Parcel in) {
        OccasionID = in.readString();
        OccasionName = in.readString();
        Description = in.readString();
        ImageURL = in.readString();
    }

    /**
     * Parcel framework hook that rebuilds single instances and typed arrays; newArray returns an
     * array of the requested size whose slots are all null.
     */
    public static final Creator<PhysicalGiftEventsModel> CREATOR = new Creator<PhysicalGiftEventsModel>() {
        @Override
        public PhysicalGiftEventsModel createFromParcel(Parcel in) {
            return new PhysicalGiftEventsModel(in);
        }

        @Override
        public PhysicalGiftEventsModel[] newArray(int size) {
            return new PhysicalGiftEventsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(OccasionID);
        parcel.writeString(OccasionName);
        parcel.writeString(Description);
        parcel.writeString(ImageURL);
    }

    public String getDescription() {
        return Description;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public String getOccasionName() {
        return OccasionName;
    }

    public String getOccassionID() {
        return OccasionID;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public void setOccasionName(String occasionName) {
        OccasionName = occasionName;
    }

    public void setOccassionID(String occassionID) {
        OccasionID = occassionID;
    }
}
