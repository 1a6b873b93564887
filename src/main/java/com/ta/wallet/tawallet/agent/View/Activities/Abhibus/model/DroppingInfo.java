/*
 * Moves two string lists, points and droppingPoints, through a Parcel; both directions handle
 * points first and droppingPoints second.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

public class DroppingInfo implements Parcelable {
    private ArrayList<String> points;
    private ArrayList<String> droppingPoints;

    /**
     * Both are plain string lists, so swapping the two reads would silently exchange them rather
     * than fail; a null list round-trips as null.
     */
    protected DroppingInfo(Parcel in) {
        points = in.createStringArrayList();
        droppingPoints = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(points);
        dest.writeStringList(droppingPoints);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DroppingInfo> CREATOR = new Creator<DroppingInfo>() {
        @Override
        public DroppingInfo createFromParcel(Parcel in) {
            return new DroppingInfo(in);
        }

        @Override
        public DroppingInfo[] newArray(int size) {
            return new DroppingInfo[size];
        }
    };

    /**
     * The getter hands out the stored list itself, so a caller's changes alter this object.
     */
    public ArrayList<String> getPoints() {
        return points;
    }

    public ArrayList<String> getDroppingPoints() {
        return droppingPoints;
    }
}
