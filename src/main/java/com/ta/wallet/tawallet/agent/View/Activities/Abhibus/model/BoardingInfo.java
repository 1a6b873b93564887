/*
 * Moves a bus's boarding choices, a list of point strings and one details string, through a
 * Parcel, writing and reading them in the same order.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

public class BoardingInfo implements Parcelable {
    private ArrayList<String> points;
    private String Details;

    /**
     * The list comes first in both directions; a null list written with writeStringList comes back
     * as null from createStringArrayList, not as an empty list.
     */
    protected BoardingInfo(Parcel in) {
        points = in.createStringArrayList();
        Details = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(points);
        dest.writeString(Details);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BoardingInfo> CREATOR = new Creator<BoardingInfo>() {
        @Override
        public BoardingInfo createFromParcel(Parcel in) {
            return new BoardingInfo(in);
        }

        @Override
        public BoardingInfo[] newArray(int size) {
            return new BoardingInfo[size];
        }
    };

    public ArrayList<String> getPoints() {
        return points;
    }

    public String getDetails() {
        return Details;
    }
}
