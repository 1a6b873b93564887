/*
 * Carries the full onboarding record as 36 nullable strings: customer, document, contact,
 * credential, address, photo, bank and reference-mobile fields. It passes this record between
 * Android components as a Parcelable. writeToParcel writes the fields in one fixed order and the
 * Parcel constructor reads them back in that same order, so those two lists together are the
 * parcel layout and must stay aligned. Instances come only from the protected constructor,
 * normally through CREATOR, and are then filled or read through the plain getters and setters.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewFullKYCOnboardingModel implements Parcelable {

    /**
     * Fields are protected, so subclasses and classes in this package can reach them directly.
     * Each is a String that may be null, because Parcel.writeString and readString carry null
     * through unchanged.
     */
    protected String CustomerMobile;
    protected String CustomerName;
    protected String POAType;
    protected String POAValue;
    protected String POIType;
    protected String POIValue;
    protected String POATypeVerified;
    protected String POITypeVerified;
    protected String Form60;
    protected String Email;
    protected String DOB;
    protected String Gender;
    protected String Password;
    protected String TPIN;
    protected String SecureQuestion;
    protected String SecureAnswer;
    protected String CareOf;
    protected String ADDRESS1;
    protected String ADDRESS2;
    protected String HouseNo;
    protected String Street;
    protected String LandMark;
    protected String Locality;
    protected String Village;
    protected String Postalcode;
    protected String SubDistrict;
    protected String District;
    protected String State;
    protected String Address;
    protected String Place;
    protected String PhotoImage;
    protected String BankAccountHolderName;
    protected String BankName;
    protected String IFSCCode;
    protected String AccountNumber;
    protected String ReferenceMobile;

    /**
     * Rebuilds an object from a parcel produced by writeToParcel. Each readString takes the next
     * string in sequence, with no field tags, so this list must match writeToParcel line for line.
     * For example, dropping the Form60 read would put the written Form60 value into Email and move
     * each later value one field too early.
     */
    protected NewFullKYCOnboardingModel(Parcel in) {
        this.CustomerMobile = in.readString();
        this.CustomerName = in.readString();
        this.POAType = in.readString();
        this.POAValue = in.readString();
        this.POIType = in.readString();
        this.POIValue = in.readString();
        this.POATypeVerified = in.readString();
        this.POITypeVerified = in.readString();
        this.Form60 = in.readString();
        this.Email = in.readString();
        this.DOB = in.readString();
        this.Gender = in.readString();
        this.Password = in.readString();
        this.TPIN = in.readString();
        this.SecureQuestion = in.readString();
        this.SecureAnswer = in.readString();
        this.CareOf = in.readString();
        this.ADDRESS1 = in.readString();
        this.ADDRESS2 = in.readString();
        this.HouseNo = in.readString();
        this.Street = in.readString();
        this.LandMark = in.readString();
        this.Locality = in.readString();
        this.Village = in.readString();
        this.Postalcode = in.readString();
        this.SubDistrict = in.readString();
        this.District = in.readString();
        this.State = in.readString();
        this.Address = in.readString();
        this.Place = in.readString();
        this.PhotoImage = in.readString();
        this.BankAccountHolderName = in.readString();
        this.BankName = in.readString();
        this.IFSCCode = in.readString();
        this.AccountNumber = in.readString();
        this.ReferenceMobile = in.readString();
    }

    /**
     * Writes all 36 fields as strings in the order the Parcel constructor reads them; flags is not
     * used. A new field needs a writeString here and a readString at the same position in the
     * constructor.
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
        dest.writeString(Form60);
        dest.writeString(Email);
        dest.writeString(DOB);
        dest.writeString(Gender);
        dest.writeString(Password);
        dest.writeString(TPIN);
        dest.writeString(SecureQuestion);
        dest.writeString(SecureAnswer);
        dest.writeString(CareOf);
        dest.writeString(ADDRESS1);
        dest.writeString(ADDRESS2);
        dest.writeString(HouseNo);
        dest.writeString(Street);
        dest.writeString(LandMark);
        dest.writeString(Locality);
        dest.writeString(Village);
        dest.writeString(Postalcode);
        dest.writeString(SubDistrict);
        dest.writeString(District);
        dest.writeString(State);
        dest.writeString(Address);
        dest.writeString(Place);
        dest.writeString(PhotoImage);
        dest.writeString(BankAccountHolderName);
        dest.writeString(BankName);
        dest.writeString(IFSCCode);
        dest.writeString(AccountNumber);
        dest.writeString(ReferenceMobile);
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild instances from a
     * parcel. createFromParcel delegates to the protected constructor, and newArray only allocates
     * an array of nulls of the given size.
     */
    public static final Creator<NewFullKYCOnboardingModel> CREATOR = new Creator<NewFullKYCOnboardingModel>() {
        @Override
        public NewFullKYCOnboardingModel createFromParcel(Parcel in) {
            return new NewFullKYCOnboardingModel(in);
        }

        @Override
        public NewFullKYCOnboardingModel[] newArray(int size) {
            return new NewFullKYCOnboardingModel[size];
        }
    };

    /**
     * Plain accessors follow for each field. None of them validates, trims or copies, so a setter
     * accepts null and a getter returns whatever was last set or read from the parcel.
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
    public void setPOIType(String POIType) { this.POIType = POIType; }

    public String getPOIValue() { return POIValue; }
    public void setPOIValue(String POIValue) { this.POIValue = POIValue; }

    public String getPOATypeVerified() { return POATypeVerified; }
    public void setPOATypeVerified(String POATypeVerified) { this.POATypeVerified = POATypeVerified; }

    public String getPOITypeVerified() { return POITypeVerified; }
    public void setPOITypeVerified(String POITypeVerified) { this.POITypeVerified = POITypeVerified; }

    /**
     * Form60 exists only in this model. NewLowKYCOnboardingModel has no such field, which is why
     * the two parcel layouts differ from the ninth string onward.
     */
    public String getForm60() { return Form60; }
    public void setForm60(String form60) {Form60 = form60;}

    public String getEmail() { return Email; }
    public void setEmail(String email) { this.Email = email;}

    public String getDOB() { return DOB; }
    public void setDOB(String DOB) { this.DOB = DOB; }

    public String getGender() { return Gender; }
    public void setGender(String gender) { Gender = gender;}

    /**
     * Password, TPIN, SecureQuestion and SecureAnswer go into the parcel the same way as every
     * other field, as plain strings at positions 13 to 16.
     */
    public String getPassword() { return Password; }
    public void setPassword(String password) {Password = password;}

    public String getTPIN() {return TPIN;}
    public void setTPIN(String TPIN) {this.TPIN = TPIN;}

    public String getSecureQuestion() { return SecureQuestion; }
    public void setSecureQuestion(String SecureQuestion) { this.SecureQuestion = SecureQuestion; }

    public String getSecureAnswer() { return SecureAnswer; }
    public void setSecureAnswer(String SecureAnswer) { this.SecureAnswer = SecureAnswer; }

    public String getCareOf() { return CareOf; }
    public void setCareOf(String CareOf) { this.CareOf = CareOf; }

    /**
     * ADDRESS1, ADDRESS2 and Address are three separate fields with no link between them; setting
     * one does not fill or clear the others. The same holds for the itemised parts from HouseNo to
     * State.
     */
    public String getADDRESS1() { return ADDRESS1; }
    public void setADDRESS1(String ADDRESS1) { this.ADDRESS1 = ADDRESS1; }

    public String getADDRESS2() { return ADDRESS2; }
    public void setADDRESS2(String ADDRESS2) { this.ADDRESS2 = ADDRESS2; }


    public String getHouseNo() { return HouseNo; }
    public void setHouseNo(String HouseNo) { this.HouseNo = HouseNo; }

    public String getStreet() { return Street; }
    public void setStreet(String Street) { this.Street = Street; }

    public String getLandMark() { return LandMark; }
    public void setLandMark(String LandMark) { this.LandMark = LandMark;  }

    public String getLocality() { return Locality; }
    public void setLocality(String Locality) {  this.Locality = Locality;   }

    public String getVillage() { return Village; }
    public void setVillage(String Village) { this.Village = Village;    }

    /**
     * Postalcode is kept as a string, so leading zeros and any formatting survive unchanged;
     * nothing here checks its length or digits.
     */
    public String getPostalcode() { return Postalcode; }
    public void setPostalcode(String Postalcode) { this.Postalcode = Postalcode; }

    public String getSubDistrict() { return SubDistrict; }
    public void setSubDistrict(String SubDistrict) { this.SubDistrict = SubDistrict; }

    public String getDistrict() { return District; }
    public void setDistrict(String District) { this.District = District;    }

    public String getState() { return State; }
    public void setState(String State) { this.State = State;    }

    public String getAddress() { return Address; }
    public void setAddress(String Address) { this.Address = Address;    }

    public String getPlace() { return Place; }
    public void setPlace(String Place) { this.Place = Place;    }

    public String getPhotoImage() { return PhotoImage; }
    public void setPhotoImage(String PhotoImage) { this.PhotoImage = PhotoImage;    }

    public String getBankAccountHolderName() { return BankAccountHolderName; }
    public void setBankAccountHolderName(String BankAccountHolderName) { this.BankAccountHolderName = BankAccountHolderName; }

    public String getBankName() { return BankName; }
    public void setBankName(String BankName) { this.BankName = BankName; }

    /**
     * The bank fields, holder name, bank name, IFSCCode and AccountNumber, sit at parcel positions
     * 32 to 35, just before ReferenceMobile.
     */
    public String getIFSCCode() { return IFSCCode; }
    public void setIFSCCode(String IFSCCode) { this.IFSCCode = IFSCCode; }

    public String getAccountNumber() { return AccountNumber; }
    public void setAccountNumber(String AccountNumber) { this.AccountNumber = AccountNumber; }

    /**
     * ReferenceMobile is the 36th and last string in the parcel, so a field appended after it must
     * be written after it and read after it in both methods.
     */
    public String getReferenceMobile() { return ReferenceMobile; }
    public void setReferenceMobile(String ReferenceMobile) { this.ReferenceMobile = ReferenceMobile; }
}
