/*
 * Describes one service provider option: display text, value, charge and amount limits, an
 * integration string, a bill-fetch flag and several biller settings kept as strings. It is a
 * Parcelable whose Parcel constructor and writeToParcel handle all fifteen fields in the same
 * order, with the boolean packed into one byte. setIntegration is the only setter that alters its
 * input, turning null into an empty string. The static comparator orders instances by their Text
 * after upper-casing it.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class ServiceProviderDetails implements Parcelable
{
    private String Text;
    private String Value;

    /**
     * The float fields default to 0 until a setter or the Parcel constructor fills them. Being
     * floats, amounts such as 0.1 are held only approximately.
     */
    private float Charges;
    private String  ChargesType;
    private float MaxAmount;
    private float MiniAmount;

    private String Integration;

    private boolean BillFetchEnabled;

    private String BBPSData;
    private String billerSupportBillValidation;
    private String billerAdhoc;
    private String billerPaymentExactness;
    private String rechargeAmountInValidationRequest;
    private String paymentChannelInfo;
    private String billerPaymentModes;

    /**
     * The read order starts with Value and then Text, unlike the declaration order, and must match
     * writeToParcel exactly. Any nonzero byte reads back as true.
     */
    protected ServiceProviderDetails(Parcel in) {
        Value = in.readString();
        Text = in.readString();
        BillFetchEnabled = in.readByte() != 0;
        MiniAmount = in.readFloat();
        MaxAmount = in.readFloat();
        Charges = in.readFloat();
        ChargesType = in.readString();
        Integration = in.readString();
        BBPSData = in.readString();
        billerSupportBillValidation = in.readString();
        billerAdhoc = in.readString();
        billerPaymentExactness = in.readString();
        rechargeAmountInValidationRequest = in.readString();
        paymentChannelInfo = in.readString();
        billerPaymentModes = in.readString();
    }
    /**
     * After this setter, getIntegration returns a non-null value. A value read from a Parcel, or
     * one never set, can still be null.
     */
    public void setIntegration(String integration) {
        if (integration!=null)
        {
            this.Integration = integration;
        }
        else
        {
            this.Integration = "";
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(Value);
        dest.writeString(Text);
        // Written as 1 or 0 so the constructor's != 0 check restores the flag.
        dest.writeByte((byte) (BillFetchEnabled ? 1 : 0));
        dest.writeFloat(MiniAmount);
        dest.writeFloat(MaxAmount);
        dest.writeFloat(Charges);
        dest.writeString(ChargesType);
        dest.writeString(Integration);
        dest.writeString(BBPSData);
        dest.writeString(billerSupportBillValidation);
        dest.writeString(billerAdhoc);
        dest.writeString(billerPaymentExactness);
        dest.writeString(rechargeAmountInValidationRequest);
        dest.writeString(paymentChannelInfo);
        dest.writeString(billerPaymentModes);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field when unparcelling. newArray returns an
     * array of nulls.
     */
    public static final Creator<ServiceProviderDetails> CREATOR = new Creator<ServiceProviderDetails>() {
        @Override
        public ServiceProviderDetails createFromParcel(Parcel in) {
            return new ServiceProviderDetails(in);
        }

        @Override
        public ServiceProviderDetails[] newArray(int size) {
            return new ServiceProviderDetails[size];
        }
    };

    public String getBBPSData() {
        return BBPSData;
    }

    public boolean getBillFetchEnabled() {
        return BillFetchEnabled;
    }

    public String getBillerAdhoc() {
        return billerAdhoc;
    }

    public String getBillerPaymentExactness() {
        return billerPaymentExactness;
    }

    public String getBillerPaymentModes() {
        return billerPaymentModes;
    }

    public String getBillerSupportBillValidation() {
        return billerSupportBillValidation;
    }

    public float getCharges() {
        return Charges;
    }

    public String getChargesType() {
        return ChargesType;
    }

    public String getIntegration() {
        return Integration;
    }

    public float getMaxAmount() {
        return MaxAmount;
    }

    public float getMiniAmount() {
        return MiniAmount;
    }

    public String getPaymentChannelInfo() {
        return paymentChannelInfo;
    }

    public String getRechargeAmountInValidationRequest() {
        return rechargeAmountInValidationRequest;
    }

    public String getText() {
        return Text;
    }

    public String getValue() {
        return Value;
    }

    public void setBBPSData(String BBPSData) {
        this.BBPSData = BBPSData;
    }

    public void setBillFetchEnabled(boolean billFetchEnabled) {
        BillFetchEnabled = billFetchEnabled;
    }

    public void setBillerAdhoc(String billerAdhoc) {
        this.billerAdhoc = billerAdhoc;
    }

    public void setBillerPaymentExactness(String billerPaymentExactness) {
        this.billerPaymentExactness = billerPaymentExactness;
    }

    public void setBillerPaymentModes(String billerPaymentModes) {
        this.billerPaymentModes = billerPaymentModes;
    }

    public void setBillerSupportBillValidation(String billerSupportBillValidation) {
        this.billerSupportBillValidation = billerSupportBillValidation;
    }

    public void setCharges(float charges) {
        Charges = charges;
    }

    public void setChargesType(String chargesType) {
        ChargesType = chargesType;
    }

    public void setMaxAmount(float maxAmount) {
        MaxAmount = maxAmount;
    }

    public void setMiniAmount(float miniAmount) {
        MiniAmount = miniAmount;
    }

    public void setPaymentChannelInfo(String paymentChannelInfo) {
        this.paymentChannelInfo = paymentChannelInfo;
    }

    public void setRechargeAmountInValidationRequest(String rechargeAmountInValidationRequest) {
        this.rechargeAmountInValidationRequest = rechargeAmountInValidationRequest;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setValue(String value) {
        Value = value;
    }

    /**
     * Compares upper-cased Text values lexicographically. For example, "airtel" against "BSNL"
     * becomes "AIRTEL" against "BSNL", so airtel sorts first. A null Text on either side throws
     * NullPointerException. toUpperCase uses the default locale.
     */
    public static Comparator<ServiceProviderDetails> comparator = new Comparator<ServiceProviderDetails>() {
        @Override
        public int compare(ServiceProviderDetails profile1, ServiceProviderDetails profile2) {
            return profile1.getText().toUpperCase().compareTo(profile2.getText().toUpperCase());
        }
    };
}
