/*
 * Category record that survives parceling: the Parcel constructor reads ID and the four strings in
 * the same order writeToParcel writes them, and CREATOR lets Android rebuild it on the receiving
 * side.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One TA Connect category from the "Table" array of TAConnect_Data (Gson), handed on as the
 * "table" intent extra.
 */
public class Table implements Parcelable {

    private int ID;
    private String Name;
    private String ImageUrl192;
    private String MerchantTextFiledName;
    private String PayerTextFiledName;

    /**
     * Read order must mirror writeToParcel; a new field has to be added at the same position in
     * both.
     */
    protected Table(Parcel in) {
        ID = in.readInt();
        Name = in.readString();
        ImageUrl192 = in.readString();
        MerchantTextFiledName = in.readString();
        PayerTextFiledName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeString(Name);
        dest.writeString(ImageUrl192);
        dest.writeString(MerchantTextFiledName);
        dest.writeString(PayerTextFiledName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Table> CREATOR = new Creator<Table>() {
        @Override
        public Table createFromParcel(Parcel in) {
            return new Table(in);
        }

        @Override
        public Table[] newArray(int size) {
            return new Table[size];
        }
    };

    /**
     * Named getId though the field is ID; Gson goes by field names, so the incoming key is ID.
     */
    public int getId() { return ID; }

    public String getName() { return Name; }

    public String getImageUrl192() { return ImageUrl192; }

    public String getMerchantTextFiledName() { return MerchantTextFiledName; }

    public String getPayerTextFiledName() { return PayerTextFiledName; }
}
