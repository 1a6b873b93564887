/*
 * Describes one input parameter for a bill (its name, data type, whether it is optional, length
 * bounds and a regular expression) and passes it between Android components as a Parcelable. All
 * six properties are kept as strings, so a caller must parse the optional flag and the lengths
 * itself.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel;

import android.os.Parcel;
import android.os.Parcelable;

public class YesBankObject implements Parcelable {
    private String paramName;
    private String dataType;
    private String optional;
    private String minLength;
    private String maxLength;
    private String regEx;


    /**
     * Reads the six strings in the order writeToParcel writes them. Reordering one side without
     * the other would swap values such as minLength and maxLength.
     */
    protected YesBankObject(Parcel in) {
        paramName = in.readString();
        dataType = in.readString();
        optional = in.readString();
        minLength = in.readString();
        maxLength = in.readString();
        regEx = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paramName);
        dest.writeString(dataType);
        dest.writeString(optional);
        dest.writeString(minLength);
        dest.writeString(maxLength);
        dest.writeString(regEx);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<YesBankObject> CREATOR = new Creator<YesBankObject>() {
        @Override
        public YesBankObject createFromParcel(Parcel in) {
            return new YesBankObject(in);
        }

        @Override
        public YesBankObject[] newArray(int size) {
            return new YesBankObject[size];
        }
    };


    public String getDataType() {
        return dataType;
    }

    /**
     * getIsOptional and setIsOptional map to the field named optional. The value is returned
     * exactly as stored, with no conversion to a boolean.
     */
    public String getIsOptional() {
        return optional;
    }

    public String getMaxLength() {
        return maxLength;
    }

    public String getMinLength() {
        return minLength;
    }

    public String getParamName() {
        return paramName;
    }

    public String getRegEx() {
        return regEx;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setIsOptional(String optional) {
        this.optional = optional;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinLength(String minLength) {
        this.minLength = minLength;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public void setRegEx(String regEx) {
        this.regEx = regEx;
    }

}
