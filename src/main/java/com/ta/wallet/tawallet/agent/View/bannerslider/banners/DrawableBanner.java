/*
 * Banner variant that shows a drawable chosen by resource id, parcelled as a single boxed value.
 */
package com.ta.wallet.tawallet.agent.View.bannerslider.banners;

import android.graphics.drawable.Drawable;
import android.os.Parcel;

public class DrawableBanner extends Banner {
    private final int resourceId;

    protected DrawableBanner(Parcel in) {
        // readValue returns the Integer that writeToParcel stored with writeValue, and the cast
        // unboxes it; the two calls must stay paired.
        this.resourceId = (int) in.readValue(Drawable.class.getClassLoader());
    }

    public static final Creator<DrawableBanner> CREATOR = new Creator<DrawableBanner>() {
        @Override
        public DrawableBanner createFromParcel(Parcel in) {
            return new DrawableBanner(in);
        }

        @Override
        public DrawableBanner[] newArray(int size) {
            return new DrawableBanner[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getResourceId() {
        return resourceId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(resourceId);
    }
}
