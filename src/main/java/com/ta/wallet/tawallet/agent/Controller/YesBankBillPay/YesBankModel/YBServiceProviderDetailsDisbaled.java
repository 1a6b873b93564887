/*
 * Holds one biller's details (value, display text, a bill-fetch flag, min and max amount, charges
 * and several biller descriptor strings) and passes them between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the fields in the same order,
 * because a Parcel stores no field names. When the system rebuilds an object, CREATOR hands the
 * Parcel to that constructor. The static comparator orders entries by display text, ignoring case,
 * for sorting lists.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class YBServiceProviderDetailsDisbaled implements Parcelable {
    private String Value;
    private String Text;
    private boolean BillFetchEnabled;
    private float MiniAmount;
    private float MaxAmount;
    private float Charges;
    private String ChargesType;
    private String BBPSData;
    private String Integration;
    /**
     * Reads the fields in exactly the order writeToParcel writes them, with Integration before
     * BBPSData in both places. Adding or moving a field means changing both methods together, or
     * every later value shifts into the wrong field.
     */
    protected YBServiceProviderDetailsDisbaled(Parcel in) {
        Value = in.readString();
        Text = in.readString();
        // The boolean travels as a byte: any non-zero byte reads as true, which matches the 1 or 0
        // written in writeToParcel.
        BillFetchEnabled = in.readByte() != 0;
        MiniAmount = in.readFloat();
        MaxAmount = in.readFloat();
        Charges = in.readFloat();
        ChargesType = in.readString();
        Integration = in.readString();
        BBPSData = in.readString();
        billerAdhoc = in.readString();
        billerPaymentExactness = in.readString();
        rechargeAmountInValidationRequest = in.readString();
        paymentChannelInfo = in.readString();
        billerPaymentModes = in.readString();
        billerSupportBillValidation = in.readString();
    }

    /**
     * Writes 15 values, and the reading constructor takes the same 15 back in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Value);
        dest.writeString(Text);
        dest.writeByte((byte) (BillFetchEnabled ? 1 : 0));
        dest.writeFloat(MiniAmount);
        dest.writeFloat(MaxAmount);
        dest.writeFloat(Charges);
        dest.writeString(ChargesType);
        dest.writeString(Integration);
        dest.writeString(BBPSData);
        dest.writeString(billerAdhoc);
        dest.writeString(billerPaymentExactness);
        dest.writeString(rechargeAmountInValidationRequest);
        dest.writeString(paymentChannelInfo);
        dest.writeString(billerPaymentModes);
        dest.writeString(billerSupportBillValidation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android framework looks up this static CREATOR field to rebuild instances from a Parcel
     * and to allocate typed arrays.
     */
    public static final Creator<YBServiceProviderDetailsDisbaled> CREATOR = new Creator<YBServiceProviderDetailsDisbaled>() {
        @Override
        public YBServiceProviderDetailsDisbaled createFromParcel(Parcel in) {
            return new YBServiceProviderDetailsDisbaled(in);
        }

        @Override
        public YBServiceProviderDetailsDisbaled[] newArray(int size) {
            return new YBServiceProviderDetailsDisbaled[size];
        }
    };

    public String getBillerAdhoc() {
        return billerAdhoc;
    }

    public void setBillerAdhoc(String billerAdhoc) {
        this.billerAdhoc = billerAdhoc;
    }

    public String getBillerPaymentExactness() {
        return billerPaymentExactness;
    }

    public void setBillerPaymentExactness(String billerPaymentExactness) {
        this.billerPaymentExactness = billerPaymentExactness;
    }

    public String getBillerSupportBillValidation() {
        return billerSupportBillValidation;
    }

    public void setBillerSupportBillValidation(String billerSupportBillValidation) {
        this.billerSupportBillValidation = billerSupportBillValidation;
    }

    public String getRechargeAmountInValidationRequest() {
        return rechargeAmountInValidationRequest;
    }

    public void setRechargeAmountInValidationRequest(String rechargeAmountInValidationRequest) {
        this.rechargeAmountInValidationRequest = rechargeAmountInValidationRequest;
    }

    public String getBillerPaymentModes() {
        return billerPaymentModes;
    }

    public void setBillerPaymentModes(String billerPaymentModes) {
        this.billerPaymentModes = billerPaymentModes;
    }

    public String getPaymentChannelInfo() {
        return paymentChannelInfo;
    }

    public void setPaymentChannelInfo(String paymentChannelInfo) {
        this.paymentChannelInfo = paymentChannelInfo;
    }

    /**
     * These six biller descriptor strings are declared after their accessors, but they are
     * parcelled after BBPSData in this same order.
     */
    private String billerAdhoc;
    private String billerPaymentExactness;
    private String rechargeAmountInValidationRequest;
    private String paymentChannelInfo;
    private String billerPaymentModes;
    private String billerSupportBillValidation;

    public void setIntegration(String integration){Integration = integration;}
    public void setValue(String Value){this.Value=Value;}
    public void setText(String Text){this.Text=Text;}
    public void setBillFetchEnabled(boolean BillFetchEnabledB){this.BillFetchEnabled=BillFetchEnabledB;}
    public void setMiniAmount(float MiniAmount){this.MiniAmount=MiniAmount;}
    public void setMaxAmount(float MaxAmount){this.MaxAmount=MaxAmount;}
    public void setCharges(float Charges){this.Charges = Charges;}
    public void setChargesType(String type){this.ChargesType=type;}
    /**
     * The YBBPData setter and getter read and write the BBPSData field.
     */
    public void setYBBPData(String data){this.BBPSData=data;}

    public String getIntegration(){return Integration;}
    public String getValue(){return Value;}
    public String getText(){return Text;}
    public boolean getisBillFetchEnabled(){return BillFetchEnabled;}
    public float getMiniAmount(){return MiniAmount;}
    public float getMaxAmount(){return MaxAmount;}
    public float getCharges(){return Charges;}
    public String getChargesType(){return ChargesType;}
    public String getYBBPData(){return BBPSData;}


    /**
     * Sorts by the upper-cased Text, so 'gas' and 'Gas' compare equal. 'apple' sorts before
     * 'Banana' because APPLE < BANANA, whereas a plain compareTo would put uppercase 'B' ahead of
     * lowercase 'a'. Both Text values must be non-null, or toUpperCase throws
     * NullPointerException.
     */
    public static Comparator<YBServiceProviderDetailsDisbaled> comparator = new Comparator<YBServiceProviderDetailsDisbaled>() {
        @Override
        public int compare(YBServiceProviderDetailsDisbaled driver1, YBServiceProviderDetailsDisbaled driver2) {
            return driver1.getText().toUpperCase().compareTo(driver2.getText().toUpperCase());
        }
    };
}
