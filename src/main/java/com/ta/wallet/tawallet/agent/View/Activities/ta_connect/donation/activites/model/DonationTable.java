/*
 * Holds one donation entry with its category, id, name, address, logo, description, photos and
 * payment flags, and lets it travel between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the fields in the same order and with the same types, because
 * a Parcel has no field names and is read back purely by position.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donation.activites.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DonationTable implements Parcelable {
    private int CategoryID;
    private int ID;
    private String Name = null;
    private String Address = null;
    private String Logo = null;
    private int AllowUnregisterdPayments;
    private boolean CategorizedPayers;
    private String Description = null;
    private String Photos = null;
    private int UnregPaymentTypeID;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; if one side is reordered,
     * every later value is read into the wrong field.
     */
    protected DonationTable(Parcel in) {
        CategoryID = in.readInt();
        ID = in.readInt();
        Name = in.readString();
        Address = in.readString();
        Logo = in.readString();
        AllowUnregisterdPayments = in.readInt();
        // The boolean travels as a byte, and any nonzero byte reads back as true.
        CategorizedPayers = in.readByte() != 0;
        Description = in.readString();
        Photos = in.readString();
        UnregPaymentTypeID = in.readInt();
    }

    /**
     * Android finds this static CREATOR by name to rebuild DonationTable objects and arrays from a
     * Parcel.
     */
    public static final Creator<DonationTable> CREATOR = new Creator<DonationTable>() {
        @Override
        public DonationTable createFromParcel(Parcel in) {
            return new DonationTable(in);
        }

        @Override
        public DonationTable[] newArray(int size) {
            return new DonationTable[size];
        }
    };

    public void setCategoryID(int i) {
        this.CategoryID = i;
    }

    public int getCategoryID() {
        return this.CategoryID;
    }

    public void setID(int i) {
        this.ID = i;
    }

    public int getID() {
        return this.ID;
    }

    public void setName(String str) {
        this.Name = str;
    }

    public String getName() {
        return this.Name;
    }

    public void setAddress(String str) {
        this.Address = str;
    }

    public String getAddress() {
        return this.Address;
    }

    public void setLogo(String str) {
        this.Logo = str;
    }

    public String getLogo() {
        return this.Logo;
    }

    public void setAllowUnregisterdPayments(int i) {
        this.AllowUnregisterdPayments = i;
    }

    public int getAllowUnregisterdPayments() {
        return this.AllowUnregisterdPayments;
    }

    public void setCategorizedPayers(boolean value) {
        this.CategorizedPayers = value;
    }

    public boolean isCategorizedPayers() {
        return this.CategorizedPayers;
    }

    public void setDescription(String str) {
        this.Description = str;
    }

    public String getDescription() {
        return this.Description;
    }

    public void setPhotos(String str) {
        this.Photos = str;
    }

    public String getPhotos() {
        return this.Photos;
    }

    public void setUnregPaymentTypeID(int value) {
        this.UnregPaymentTypeID = value;
    }

    public int getUnregPaymentTypeID() {
        return this.UnregPaymentTypeID;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(CategoryID);
        dest.writeInt(ID);
        dest.writeString(Name);
        dest.writeString(Address);
        dest.writeString(Logo);
        dest.writeInt(AllowUnregisterdPayments);
        // Written as 1 or 0 to match the byte read in the Parcel constructor.
        dest.writeByte((byte) (CategorizedPayers ? 1 : 0));
        dest.writeString(Description);
        dest.writeString(Photos);
        dest.writeInt(UnregPaymentTypeID);
    }
}
