/*
 * Holds a request's strings and reply fields as a Parcelable, writing and reading them in the same
 * order as VolleyCallBackRequestNew. Its only constructor reads a Parcel, so instances come from
 * CREATOR, and appUtils and responseJson are never written.
 */
package com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling;

import android.os.Parcel;
import android.os.Parcelable;

import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;

import org.json.JSONObject;

public class VolleyCallBackRequestNew1 implements Parcelable {
    String encXmlRequest;
    String xmlRequest;
    String url;
    boolean useLiveUrl = true;
    WalletDialogHelper appUtils = new WalletDialogHelper();
    private String requestTag = "string_req";
    int requestAttempts = 0;
    JSONObject responseJson = null;
    String responseCode = "";
    String responseMessage = "";


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eight values in a fixed order that the Parcel constructor reads back; changing one
     * side alone shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.encXmlRequest);
        dest.writeString(this.xmlRequest);
        dest.writeByte((byte) (this.useLiveUrl ? 1 : 0));
        dest.writeString(this.url);
        dest.writeString(this.requestTag);
        dest.writeInt(this.requestAttempts);
        dest.writeString(this.responseCode);
        dest.writeString(this.responseMessage);
    }

    /**
     * Each field takes its parcelled value, while appUtils gets a new WalletDialogHelper from its
     * initializer.
     */
    protected VolleyCallBackRequestNew1(Parcel in) {
        this.encXmlRequest = in.readString();
        this.xmlRequest = in.readString();
        this.useLiveUrl = in.readByte() != 0;
        this.url = in.readString();
        this.requestTag = in.readString();
        this.requestAttempts = in.readInt();
        this.responseCode = in.readString();
        this.responseMessage = in.readString();
    }

    /**
     * Rebuilds instances from a parcel, as Android requires of a Parcelable.
     */
    public static final Parcelable.Creator<VolleyCallBackRequestNew1> CREATOR = new Parcelable.Creator<VolleyCallBackRequestNew1>() {
        @Override
        public VolleyCallBackRequestNew1 createFromParcel(Parcel source) {
            return new VolleyCallBackRequestNew1(source);
        }

        @Override
        public VolleyCallBackRequestNew1[] newArray(int size) {
            return new VolleyCallBackRequestNew1[size];
        }
    };
}
