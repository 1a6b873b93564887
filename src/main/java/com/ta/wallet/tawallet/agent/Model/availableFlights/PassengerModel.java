/*
 * Traveller record that is built with all nine values, edited through setters, and passed between
 * screens as a Parcelable. The Parcel constructor reads the values in exactly the order
 * writeToParcel writes them, and CREATOR connects that constructor to Android's unparceling. type
 * can be set only through the constructor, so it stays fixed for the life of a row and across
 * parceling.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One traveller row of a flight or hotel booking, edited in PassengerEditActivity. flag is true
 * once the row's details have been filled in; type is adult/child/infant (or adt/chd for hotels).
 */
public class PassengerModel implements Parcelable {
    private String salutation;
    private String firstName;
    private String middleName;
    private String lastName;
    private String gender;
    private String dob;
    /**
     * dob and age are separate text values; nothing here keeps them in step, so setting dob leaves
     * age as it was.
     */
    private String age;
    private boolean flag;
    private String type;

    /**
     * Stores each argument without checks, so null strings are kept and parcel as null.
     */
    public PassengerModel(String salutation, String firstName, String middleName, String lastName, String gender,
                          String dob, String age, boolean flag, String type) {
        this.salutation = salutation;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.gender = gender;
        this.dob = dob;
        this.age = age;
        this.flag = flag;
        this.type = type;
    }

    /**
     * Reads must stay in write order: a new field goes at the same position in both methods, or
     * every later value lands in the wrong field.
     */
    protected PassengerModel(Parcel in) {
        salutation = in.readString();
        firstName = in.readString();
        middleName = in.readString();
        lastName = in.readString();
        gender = in.readString();
        dob = in.readString();
        age = in.readString();
        // Any non-zero byte reads back as true; writeToParcel writes 1 or 0.
        flag = in.readByte() != 0;
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(salutation);
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeString(lastName);
        dest.writeString(gender);
        dest.writeString(dob);
        dest.writeString(age);
        dest.writeByte((byte) (flag ? 1 : 0));
        dest.writeString(type);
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

    public String getSalutation() { return salutation; }
    /**
     * Setters change one value in place; a parceled copy made earlier keeps the old value.
     */
    public void setSalutation(String salutation) { this.salutation = salutation; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getMiddleName() { return middleName; }
    public void setMiddleName(String middleName) { this.middleName = middleName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getDob() { return dob; }
    public void setDob(String dob) { this.dob = dob; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public boolean isFlag() { return flag; }
    public void setFlag(boolean flag) { this.flag = flag; }
    public String getType() { return type; }
}
