/*
 * Describes one guest (salutation, names, gender, age, date of birth, a boolean flag and a type
 * string) and makes it Parcelable so guests can be passed between Android components. Instances
 * come either from the nine-argument constructor or from a Parcel. writeToParcel and the Parcel
 * constructor must list the nine fields in the same order.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import android.os.Parcel;
import android.os.Parcelable;

public class GuestModel implements Parcelable {

    /**
     * This constructor is public, unlike the parcel constructors of the other models here, so
     * callers besides CREATOR can build a guest from a Parcel. Reads must follow the write order
     * exactly, with type last.
     */
    public GuestModel(Parcel in) {
        Salutation = in.readString();
        FirstName = in.readString();
        LastName = in.readString();
        MiddleName = in.readString();
        Gender = in.readString();
        Age = in.readString();
        Dob = in.readString();
        // Flag is read back from one byte, and any nonzero value gives true.
        Flag = in.readByte() != 0;
        type = in.readString();
    }

    public static final Creator<GuestModel> CREATOR = new Creator<GuestModel>() {
        @Override
        public GuestModel createFromParcel(Parcel in) {
            return new GuestModel(in);
        }

        @Override
        public GuestModel[] newArray(int size) {
            return new GuestModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Salutation);
        dest.writeString(FirstName);
        dest.writeString(LastName);
        dest.writeString(MiddleName);
        dest.writeString(Gender);
        dest.writeString(Age);
        dest.writeString(Dob);
        dest.writeByte((byte) (Flag ? 1 : 0));
        dest.writeString(type);
    }

    private String Salutation;
    private String FirstName;
    private String LastName;
    private String MiddleName;
    private String Gender;
    /**
     * Age and Dob are Strings, and nothing here checks their format or range, so any text,
     * including null or empty, is kept as given.
     */
    private String Age;
    private String Dob;
    private boolean Flag;

    /**
     * Assigns each argument to its field with no validation. The argument order matches the parcel
     * order; for example, flag is eighth and type is ninth.
     */
    public GuestModel(String salutation, String firstName, String lastName, String middleName, String gender, String age, String dob, boolean flag, String type) {
        this.Salutation = salutation;
        this.FirstName = firstName;
        this.LastName = lastName;
        this.MiddleName = middleName;
        this.Gender = gender;
        this.Age = age;
        this.Dob = dob;
        this.Flag = flag;
        this.type = type;
    }

    /**
     * Declared after the constructors, but still written and read last in the parcel.
     */
    private String type;

    public String getSalutation() {
        return Salutation;
    }

    public void setSalutation(String salutation) {
        this.Salutation = salutation;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        this.FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        this.LastName = lastName;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        this.MiddleName = middleName;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        this.Gender = gender;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        this.Age = age;
    }

    public String getDob() {
        return Dob;
    }

    public void setDob(String dob) {
        this.Dob = dob;
    }

    public boolean isFlag() {
        return Flag;
    }

    public void setFlag(boolean flag) {
        this.Flag = flag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
