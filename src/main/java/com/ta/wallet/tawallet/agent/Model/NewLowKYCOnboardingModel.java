/*
 * Carries the reduced onboarding record, 15 nullable strings covering customer, document, contact
 * and credential fields, and passes it between Android components as a Parcelable. Its parcel
 * layout matches the first eight strings of NewFullKYCOnboardingModel but has no Form60. From
 * Email onward the positions therefore differ, and a parcel written by one class cannot be read by
 * the other. As in that class, writeToParcel and the Parcel constructor must list the fields in
 * the same order.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewLowKYCOnboardingModel implements Parcelable {

    protected String CustomerMobile;
    protected String CustomerName;
    protected String POAType;
    protected String POAValue;
    protected String POIType;
    protected String POIValue;
    protected String POATypeVerified;
    protected String POITypeVerified;
    protected String Email;
    protected String DOB;
    protected String Gender;
    protected String Password;
    protected String TPIN;
    protected String SecureQuestion;
    protected String SecureAnswer;

    /**
     * Reads the 15 strings in the exact order writeToParcel writes them. There are no field tags,
     * so any mismatch shifts values into neighbouring fields.
     */
    protected NewLowKYCOnboardingModel(Parcel in) {
        this.CustomerMobile = in.readString();
        this.CustomerName = in.readString();
        this.POAType = in.readString();
        this.POAValue = in.readString();
        this.POIType = in.readString();
        this.POIValue = in.readString();
        this.POATypeVerified = in.readString();
        this.POITypeVerified = in.readString();
        this.Email = in.readString();
        this.DOB = in.readString();
        this.Gender = in.readString();
        this.Password = in.readString();
        this.TPIN = in.readString();
        this.SecureQuestion = in.readString();
        this.SecureAnswer = in.readString();
    }

    /**
     * Writes the fields from CustomerMobile through SecureAnswer; flags is not used. A null value
     * is written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CustomerMobile);
        dest.writeString(CustomerName);
        dest.writeString(POAType);
        dest.writeString(POAValue);
        dest.writeString(POIType);
        dest.writeString(POIValue);
        dest.writeString(POATypeVerified);
        dest.writeString(POITypeVerified);
        dest.writeString(Email);
        dest.writeString(DOB);
        dest.writeString(Gender);
        dest.writeString(Password);
        dest.writeString(TPIN);
        dest.writeString(SecureQuestion);
        dest.writeString(SecureAnswer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the field Android reads to rebuild this type. It goes through the protected
     * constructor, the only constructor, so every instance starts from a parcel.
     */
    public static final Creator<NewLowKYCOnboardingModel> CREATOR = new Creator<NewLowKYCOnboardingModel>() {
        @Override
        public NewLowKYCOnboardingModel createFromParcel(Parcel in) {
            return new NewLowKYCOnboardingModel(in);
        }

        @Override
        public NewLowKYCOnboardingModel[] newArray(int size) {
            return new NewLowKYCOnboardingModel[size];
        }
    };

    /**
     * Getters and setters only store and return references, with no checks; a field stays null
     * until it is set, or read back as null.
     */
    public String getCustomerMobile() {
        return CustomerMobile;
    }
    public void setCustomerMobile(String customerMobile) {
        CustomerMobile = customerMobile;
    }

    public String getCustomerName() { return CustomerName; }
    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getPOAType() { return POAType; }
    public void setPOAType(String POAType) { this.POAType = POAType; }

    public String getPOAValue() { return POAValue; }
    public void setPOAValue(String POAValue) { this.POAValue = POAValue; }

    public String getPOIType() { return POIType; }
    public void setPOIType(String POIType) { this.POIType = POIType;}

    public String getPOIValue() { return POIValue; }
    public void setPOIValue(String POIValue) { this.POIValue = POIValue; }

    public String getPOATypeVerified() {
        return POATypeVerified;
    }
    public void setPOATypeVerified(String POATypeVerified) {
        this.POATypeVerified = POATypeVerified;
    }

    public String getPOITypeVerified() {
        return POITypeVerified;
    }
    public void setPOITypeVerified(String POITypeVerified) {
        this.POITypeVerified = POITypeVerified;
    }

    public String getEmail() { return Email; }
    public void setEmail(String email) { this.Email = email;}

    public String getDOB() { return DOB; }
    public void setDOB(String DOB) { this.DOB = DOB; }

    public String getGender() { return Gender; }
    public void setGender(String gender) { Gender = gender;}

    /**
     * Password, TPIN, SecureQuestion and SecureAnswer travel in the parcel as plain strings at
     * positions 12 to 15, the same as the other fields.
     */
    public String getPassword() { return Password; }
    public void setPassword(String password) {Password = password;}

    public String getTPIN() {return TPIN;}
    public void setTPIN(String TPIN) {this.TPIN = TPIN;}

    public String getSecureQuestion() { return SecureQuestion; }
    public void setSecureQuestion(String SecureQuestion) { this.SecureQuestion = SecureQuestion; }

    /**
     * SecureAnswer is the last string written and read. Appending new fields after it in both
     * methods keeps every existing position unchanged.
     */
    public String getSecureAnswer() { return SecureAnswer; }
    public void setSecureAnswer(String SecureAnswer) { this.SecureAnswer = SecureAnswer; }
}
