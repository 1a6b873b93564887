/*
 * Holds one boarding point (ID, name, contact number, landmark, location, prime, time and address,
 * all as Strings) and moves it through Parcels. The Parcel constructor and writeToParcel handle
 * the eight fields in one fixed order, and no value is parsed or checked.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class RedbusBoardingPointsmodel implements Parcelable {

    private String bpId;
    private String bpName;
    private String contactNumber;
    private String landmark;
    private String location;
    private String prime;
    /**
     * The time is stored as text; no format is enforced or converted here.
     */
    private String time;
    private String address;

    /**
     * The only constructor, so instances are built from a Parcel; strings written as null come
     * back as null.
     */
    protected RedbusBoardingPointsmodel(Parcel in) {
        bpId = in.readString();
        bpName = in.readString();
        contactNumber = in.readString();
        landmark = in.readString();
        location = in.readString();
        prime = in.readString();
        time = in.readString();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the constructor's read order: swapping the first two writes, for example,
        // would make the reader put the name into bpId and the ID into bpName.
        dest.writeString(bpId);
        dest.writeString(bpName);
        dest.writeString(contactNumber);
        dest.writeString(landmark);
        dest.writeString(location);
        dest.writeString(prime);
        dest.writeString(time);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Framework factory that rebuilds single instances and allocates arrays whose slots start as
     * null.
     */
    public static final Creator<RedbusBoardingPointsmodel> CREATOR = new Creator<RedbusBoardingPointsmodel>() {
        @Override
        public RedbusBoardingPointsmodel createFromParcel(Parcel in) {
            return new RedbusBoardingPointsmodel(in);
        }

        @Override
        public RedbusBoardingPointsmodel[] newArray(int size) {
            return new RedbusBoardingPointsmodel[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getBpId() {
        return bpId;
    }

    public String getBpName() {
        return bpName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getLocation() {
        return location;
    }

    public String getPrime() {
        return prime;
    }

    public String getTime() {
        return time;
    }

    /**
     * Setters here do no validation; any string, including null, is accepted and parcelled as is.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setBpId(String bpId) {
        this.bpId = bpId;
    }

    public void setBpName(String bpName) {
        this.bpName = bpName;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPrime(String prime) {
        this.prime = prime;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
