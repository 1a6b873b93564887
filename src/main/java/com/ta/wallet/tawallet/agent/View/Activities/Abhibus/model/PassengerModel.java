/*
 * Holds a name, age, gender and mobile as strings and parcels them so the object can move between
 * Android components. Fields are set by the four-argument constructor or the setters, and CREATOR
 * rebuilds an instance by reading the four strings in the order writeToParcel writes them.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PassengerModel implements Parcelable {

    /**
     * Age is kept as text, and no field is validated, so null or empty values pass through and are
     * parcelled as given.
     */
    String name, age, gender, mobile;

    /**
     * The read order (name, age, gender, mobile) must match writeToParcel exactly.
     */
    protected PassengerModel(Parcel in) {
        name = in.readString();
        age = in.readString();
        gender = in.readString();
        mobile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(age);
        dest.writeString(gender);
        dest.writeString(mobile);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PassengerModel> CREATOR = new Creator<PassengerModel>() {
        @Override
        public PassengerModel createFromParcel(Parcel in) {
            return new PassengerModel(in);
        }

        @Override
        public PassengerModel[] newArray(int size) {
            return new PassengerModel[size];
        }
    };

    public String getMobile() {
        return mobile;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PassengerModel(String name, String age, String gender, String mobile) {
        this.name = name;
        this.age = age;
        this.gender = gender;
        this.mobile = mobile;
    }
}
