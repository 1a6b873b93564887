/*
 * Banner variant that shows an image from a URL, with optional primary and secondary drawables
 * exposed through getters. The URL is fixed at construction, either from the caller or from a
 * Parcel.
 */
package com.ta.wallet.tawallet.agent.View.bannerslider.banners;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;

public class RemoteBanner extends Banner {

    /**
     * Set once at construction or from the Parcel and never changed afterwards.
     */
    private final String url;

    private Drawable primaryDrawable;
    private Drawable secondaryDrawable;

    public RemoteBanner(String url) {
        this.url = url;
    }

    /**
     * Writes the URL first, then the bitmap of each drawable that is non-null, so one to three
     * values are written; each drawable must be a BitmapDrawable or the cast throws
     * ClassCastException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        if (primaryDrawable != null) {
            dest.writeParcelable(((BitmapDrawable) primaryDrawable).getBitmap(), flags);
        }
        if (secondaryDrawable != null) {
            dest.writeParcelable(((BitmapDrawable) secondaryDrawable).getBitmap(), flags);
        }
    }

    /**
     * Reads the URL, then two values cast to Drawable, primary before secondary.
     */
    protected RemoteBanner(Parcel in) {
        this.url = in.readString();
        this.primaryDrawable = (Drawable) in.readValue(Drawable.class.getClassLoader());
        this.secondaryDrawable = (Drawable) in.readValue(Drawable.class.getClassLoader());
    }

    public static final Creator<RemoteBanner> CREATOR = new Creator<RemoteBanner>() {
        @Override
        public RemoteBanner createFromParcel(Parcel in) {
            return new RemoteBanner(in);
        }

        @Override
        public RemoteBanner[] newArray(int size) {
            return new RemoteBanner[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Drawable getSecondaryDrawable() {
        return secondaryDrawable;
    }

    public Drawable getPrimaryDrawable() {
        return primaryDrawable;
    }

    public String getUrl() {
        return url;
    }
}
