/*
 * Groups two strings held in class_names and names with an int held in resources, and makes the
 * group Parcelable for passing between Android components. It has a public constructor that takes
 * all three values, plus the protected Parcel constructor that CREATOR calls.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpenseMenuItems implements Parcelable {
    String class_names;
    String names;
    /**
     * Written with writeInt and read with readInt, so the full int value round-trips unchanged.
     */
    int resources;

    public ExpenseMenuItems(String class_names, String names, int resources) {
        this.class_names = class_names;
        this.names = names;
        this.resources = resources;
    }


    public String getClass_names() {
        return class_names;
    }

    public String getNames() {
        return names;
    }

    public int getResources() {
        return resources;
    }

    public void setClass_names(String class_names) {
        this.class_names = class_names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public void setResources(int resource) {
        this.resources = resource;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(class_names);
        dest.writeString(names);
        dest.writeInt(resources);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads this static field by name, and createFromParcel delegates to the protected
     * Parcel constructor below.
     */
    public static final Creator<ExpenseMenuItems> CREATOR = new Creator<ExpenseMenuItems>() {
        @Override
        public ExpenseMenuItems createFromParcel(Parcel in) {
            return new ExpenseMenuItems(in);
        }

        @Override
        public ExpenseMenuItems[] newArray(int size) {
            return new ExpenseMenuItems[size];
        }
    };

    /**
     * Reads class_names, then names, then the int, the same order writeToParcel uses. Reordering
     * either side would swap the two strings without any error.
     */
    protected ExpenseMenuItems(Parcel in) {
        class_names = in.readString();
        names = in.readString();
        resources = in.readInt();
    }
}
