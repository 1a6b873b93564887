/*
 * Holds id and label strings for one selectable entry, implements Parcelable, and exposes a static
 * comparator that orders entries by name, ignoring case.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class SourceModel implements Parcelable {


    private String name, id, label;

    /**
     * Compares uppercased names, so "agra" and "AGRA" compare equal and "Agra" sorts before
     * "delhi".
     */
    public static Comparator<SourceModel> nameComparator = new Comparator<SourceModel>() {
        @Override
        public int compare(SourceModel source1, SourceModel source2) {
            return source1.getName().toUpperCase()
                    .compareTo(source2.getName().toUpperCase());
        }
    };


    /**
     * Reads only id and label, matching writeToParcel; name is not carried through a Parcel.
     */
    protected SourceModel(Parcel in) {
        id = in.readString();
        label = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SourceModel> CREATOR = new Creator<SourceModel>() {
        @Override
        public SourceModel createFromParcel(Parcel in) {
            return new SourceModel(in);
        }

        @Override
        public SourceModel[] newArray(int size) {
            return new SourceModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }
}
