/*
 * Base description of a slide in the banner slider: its size, image scale type and optional click
 * and touch listeners. setListener and setHeight return this so calls can be chained. Only width,
 * height and scaleType go through the Parcel, in that order. The listeners are not written, so an
 * unparcelled Banner has both set to null.
 */
package com.ta.wallet.tawallet.agent.View.bannerslider.banners;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import com.ta.wallet.tawallet.agent.View.bannerslider.events.BannerClickListener;

public class Banner implements Parcelable {
    private BannerClickListener listener;

    private int height;
    private int width;
    /**
     * Default used when nothing else sets it, and the value a no-arg-constructed Banner keeps.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    private View.OnTouchListener touchListener;

    public Banner() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // writeValue stores the enum with a type tag that readValue in the Parcel constructor uses
        // to restore it; the order width, height, scaleType must match that constructor.
        dest.writeValue(this.scaleType);
    }

    public Banner(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.scaleType = (ImageView.ScaleType) in.readValue(ImageView.ScaleType.class.getClassLoader());
    }

    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    public BannerClickListener getListener() {
        return listener;
    }

    public Banner setListener(BannerClickListener listener) {
        this.listener = listener;
        return this;
    }

    public View.OnTouchListener getTouchListener() {
        return touchListener;
    }

    /**
     * Unlike setListener and setHeight this returns nothing, so it cannot be chained.
     */
    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public int getHeight() {
        return height;
    }

    public Banner setHeight(int height) {
        this.height = height;
        return this;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
