/*
 * Pairs an image description with its path and lets the pair travel as a Parcelable. The Parcel
 * constructor reads Imagedesc and then Imagepath, the same order writeToParcel writes them, so
 * swapping either side would exchange the two values.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import android.os.Parcel;
import android.os.Parcelable;

public class HotelImage implements Parcelable {

    /**
     * This is a protected constructor, so code outside this package and its subclasses creates
     * instances through CREATOR instead of calling it.
     */
    protected HotelImage(Parcel in) {
        Imagedesc = in.readString();
        Imagepath = in.readString();
    }

    public static final Creator<HotelImage> CREATOR = new Creator<HotelImage>() {
        @Override
        public HotelImage createFromParcel(Parcel in) {
            return new HotelImage(in);
        }

        @Override
        public HotelImage[] newArray(int size) {
            return new HotelImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Imagedesc);
        dest.writeString(Imagepath);
    }

    private String Imagedesc;

    public String getImagedesc() {
        return Imagedesc;
    }

    public void setImagedesc(String imagedesc) {
        this.Imagedesc = imagedesc;
    }

    private String Imagepath;

    public String getImagepath() {
        return Imagepath;
    }

    public void setImagepath(String imagepath) {
        this.Imagepath = imagepath;
    }

}
