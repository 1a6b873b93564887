/*
 * Holds a named Value with an Id, a TAConnectMerchantID and an IsActive flag, and is Parcelable so
 * it can be passed between Android components. The only constructor takes a Parcel and is
 * protected. Code outside this package and its subclasses can't call it directly and gets
 * instances through CREATOR. writeToParcel and that constructor share one field order.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelClassSection implements Parcelable {

    private int Id;
    private int TAConnectMerchantID;
    private String Value;
    private String Name;
    /**
     * Parcelled as a single byte, 1 for true and 0 for false. Its getter is named getIsActive
     * rather than isActive.
     */
    private boolean IsActive;

    /**
     *
     * @return
     *     The Id
     */
    public int getId() {
        return Id;
    }

    /**
     *
     * @param Id
     *     The Id
     */
    public void setId(int Id) {
        this.Id = Id;
    }

    /**
     *
     * @return
     *     The TAConnectMerchantID
     */
    public int getTAConnectMerchantID() {
        return TAConnectMerchantID;
    }

    /**
     *
     * @param TAConnectMerchantID
     *     The TAConnectMerchantID
     */
    public void setTAConnectMerchantID(int TAConnectMerchantID) {
        this.TAConnectMerchantID = TAConnectMerchantID;
    }

    /**
     *
     * @return
     *     The Value
     */
    public String getValue() {
        return Value;
    }

    /**
     *
     * @param Value
     *     The Value
     */
    public void setValue(String Value) {
        this.Value = Value;
    }

    /**
     *
     * @return
     *     The Name
     */
    public String getName() {
        return Name;
    }

    /**
     *
     * @param Name
     *     The Name
     */
    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     *
     * @return
     *     The IsActive
     */
    public boolean getIsActive() {
        return IsActive;
    }

    /**
     *
     * @param IsActive
     *     The IsActive
     */
    public void setIsActive(boolean IsActive) {
        this.IsActive = IsActive;
    }

    /**
     * Reads in the order writeToParcel writes: two ints, two strings, then a byte. Any non-zero
     * byte becomes true, so a byte of 2 also reads as true.
     */
    protected ModelClassSection(Parcel in) {
        Id = in.readInt();
        TAConnectMerchantID = in.readInt();
        Value = in.readString();
        Name = in.readString();
        IsActive = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the parcel layout. A field added here needs a read at the same position in the
        // Parcel constructor.
        dest.writeInt(Id);
        dest.writeInt(TAConnectMerchantID);
        dest.writeString(Value);
        dest.writeString(Name);
        dest.writeByte((byte) (IsActive ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild objects. newArray only allocates,
     * and every slot starts null.
     */
    public static final Creator<ModelClassSection> CREATOR = new Creator<ModelClassSection>() {
        @Override
        public ModelClassSection createFromParcel(Parcel in) {
            return new ModelClassSection(in);
        }

        @Override
        public ModelClassSection[] newArray(int size) {
            return new ModelClassSection[size];
        }
    };
}
