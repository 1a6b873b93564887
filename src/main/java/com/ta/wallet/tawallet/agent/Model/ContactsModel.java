/*
 * Holds one contact's name, number and a visibility flag, and makes the contact Parcelable so it
 * can be passed between Android components. The Parcel constructor reads the fields back in the
 * same order that writeToParcel writes them.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactsModel implements Parcelable {
    private String name;
    private String number;
    /**
     * The false initializer runs first, and the Parcel constructor then overwrites it with the
     * stored value.
     */
    private boolean isVisible = false;

    /**
     * Reads in writeToParcel's order: name, number, then the flag. If two reads were swapped, the
     * number would land in name without any error.
     */
    protected ContactsModel(Parcel in) {
        name = in.readString();
        number = in.readString();
        isVisible = in.readBoolean();
    }

    public static final Creator<ContactsModel> CREATOR = new Creator<ContactsModel>() {
        @Override
        public ContactsModel createFromParcel(Parcel in) {
            return new ContactsModel(in);
        }

        @Override
        public ContactsModel[] newArray(int size) {
            return new ContactsModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(number);
        parcel.writeBoolean(isVisible);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
