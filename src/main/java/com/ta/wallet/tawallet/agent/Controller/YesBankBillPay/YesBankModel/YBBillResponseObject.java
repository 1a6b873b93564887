/*
 * Holds one bill-fetch result made of a bill details list, a biller response, an additional info
 * list and a reference string, and lets it travel between Android components as a Parcelable. Gson
 * binds the first three to the JSON keys given in their SerializedName annotations. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, and the nested lists
 * and object use their own CREATOR and writeToParcel.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class YBBillResponseObject implements Parcelable {
    @SerializedName("billDetails")
    private ArrayList<YBBillDetails> ybBillDetails;

    @SerializedName("billerResponse")
    private YBBillerResponse ybBillerResponse;

    @SerializedName("additionalInfo")
    private ArrayList<YBAdditionalInfo> ybAdditionalInfo;

    /**
     * Has no SerializedName, so under Gson's default naming it binds to a JSON key spelled refId;
     * it is read and written only through getOrderId and setOrderId.
     */
    private String refId;

    /**
     * Parcel stores no field names, so reordering a read here without the matching write shifts
     * every later value. A null list or object written out comes back as null.
     */
    protected YBBillResponseObject(Parcel in) {
        ybBillDetails = in.createTypedArrayList(YBBillDetails.CREATOR);
        ybBillerResponse = in.readParcelable(YBBillerResponse.class.getClassLoader());
        ybAdditionalInfo = in.createTypedArrayList(YBAdditionalInfo.CREATOR);
        refId = in.readString();
    }

    /**
     * Android calls CREATOR to rebuild an instance from a Parcel, for example when one is taken
     * out of an Intent extra.
     */
    public static final Creator<YBBillResponseObject> CREATOR = new Creator<YBBillResponseObject>() {
        @Override
        public YBBillResponseObject createFromParcel(Parcel in) {
            return new YBBillResponseObject(in);
        }

        @Override
        public YBBillResponseObject[] newArray(int size) {
            return new YBBillResponseObject[size];
        }
    };

    public String getOrderId() {
        return refId;
    }

    public void setOrderId(String orderId) {
        this.refId = orderId;
    }

    public ArrayList<YBAdditionalInfo> getYbAdditionalInfo() {
        return ybAdditionalInfo;
    }

    public void setYbAdditionalInfo(ArrayList<YBAdditionalInfo> ybAdditionalInfo) {
        this.ybAdditionalInfo = ybAdditionalInfo;
    }

    public ArrayList<YBBillDetails> getYbBillDetails() {
        return ybBillDetails;
    }

    public void setYbBillDetails(ArrayList<YBBillDetails> ybBillDetails) {
        this.ybBillDetails = ybBillDetails;
    }

    public YBBillerResponse getYbBillerResponse() {
        return ybBillerResponse;
    }

    public void setYbBillerResponse(YBBillerResponse ybBillerResponse) {
        this.ybBillerResponse = ybBillerResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(ybBillDetails);
        dest.writeParcelable(ybBillerResponse, flags);
        dest.writeTypedList(ybAdditionalInfo);
        dest.writeString(refId);
    }
}
