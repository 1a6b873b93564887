/*
 * Carries a hotel's cancellation policy text and its policy rules as two strings, parcelled in
 * that order. writeToParcel writes HotelCancellationPolicy and then HotelPolicyRules, and the
 * Parcel constructor reads them in the same sequence.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import android.os.Parcel;
import android.os.Parcelable;

public class HotelPolicy implements Parcelable {
    private String HotelCancellationPolicy;

    /**
     * HotelPolicyRules is assigned here even though it is declared further down. Java allows this
     * because declaration order does not limit field access from constructors.
     */
    protected HotelPolicy(Parcel in) {
        HotelCancellationPolicy = in.readString();
        HotelPolicyRules = in.readString();
    }

    public static final Creator<HotelPolicy> CREATOR = new Creator<HotelPolicy>() {
        @Override
        public HotelPolicy createFromParcel(Parcel in) {
            return new HotelPolicy(in);
        }

        @Override
        public HotelPolicy[] newArray(int size) {
            return new HotelPolicy[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(HotelCancellationPolicy);
        dest.writeString(HotelPolicyRules);
    }

    public String getHotelCancellationPolicy() {
        return HotelCancellationPolicy;
    }

    public void setHotelCancellationPolicy(String hotelCancellationPolicy) {
        this.HotelCancellationPolicy = hotelCancellationPolicy;
    }

    private String HotelPolicyRules;

    public String getHotelPolicyRules() {
        return HotelPolicyRules;
    }

    public void setHotelPolicyRules(String hotelPolicyRules) {
        this.HotelPolicyRules = hotelPolicyRules;
    }

}
