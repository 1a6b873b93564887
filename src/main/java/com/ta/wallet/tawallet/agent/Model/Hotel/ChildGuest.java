/*
 * Pairs two int values, child and age, and passes them through a Parcel by writing child then age
 * and reading them back in that order.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildGuest implements Parcelable {
    private int child;
    private int age;

    public ChildGuest(int child, int age) {
        this.child=child;
        this.age=age;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.child);
        parcel.writeInt(this.age);
    }

    public static final Creator<ChildGuest> CREATOR = new Creator<ChildGuest>() {
        public ChildGuest createFromParcel(Parcel parcel) {
            return new ChildGuest(parcel);
        }

        public ChildGuest[] newArray(int i) {
            return new ChildGuest[i];
        }
    };

    /**
     * Reads child first and age second to mirror writeToParcel. Swapping the reads would exchange
     * the two values without any error, since both are ints.
     */
    protected ChildGuest(Parcel parcel) {
        this.child=parcel.readInt();
        this.age=parcel.readInt();
    }

    public int getAge() {
        return age;
    }

    public int getChild() {
        return child;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setChild(int child) {
        this.child = child;
    }
}
