/*
 * Holds one employee's profile as Parcelable data for passing between Android components. It
 * covers identity, organization, contact details, IFSC, a wallet account, and the numbers and
 * statuses of food and health entitlements plus a fuel card status. Every value except the active
 * flag is a String, dates included, so nothing is parsed or validated here. The Parcel constructor
 * and writeToParcel must list all 24 fields in the same order.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class EmployeeProfile implements Parcelable {
    /**
     * ID and EmployeeID are separate fields with their own accessors, and neither is derived from
     * the other.
     */
    protected String ID;
    protected String EntityID;
    /**
     * OrganizationID, OrganizationName and OrganizationAddress are set independently, and no
     * consistency between them is checked.
     */
    protected String OrganizationID;
    protected String OrganizationName;
    protected String OrganizationAddress;
    protected String Department;
    protected String EmployeeID;
    protected String Mobile;
    protected String Name;
    protected String Designation;
    /**
     * Kept as the raw string given to setDateOfBirth or read from a Parcel, with no date format
     * enforced.
     */
    protected String DateOfBirth;
    protected String Address;
    protected String Email;
    /**
     * Stored as an opaque string with no length or pattern check.
     */
    protected String IFSC;
    protected String WalletAccountNo;
    protected String FoodCouponNo;
    protected String FoodAccountNo;
    /**
     * Status strings are free-form, and no set of allowed values is enforced.
     */
    protected String FoodCouponStatus;
    protected String HealthCardNo;
    protected String HealthAccountNo;
    /**
     * Food and health each have a number, an account and a status, while fuel has only a status
     * field.
     */
    protected String HealthCardStatus;
    /**
     * A plain string, so any ordering or comparison by time needs parsing elsewhere.
     */
    protected String InsertDatetime;
    protected String FuelCardStatus;
    /**
     * The only non-String field. It is false by default until setActive runs or a Parcel supplies
     * it.
     */
    protected boolean IsActive;

    /**
     * Reads the 23 strings and then the flag in exactly the order writeToParcel writes them. A
     * field added at a different position would shift every later value into the wrong field
     * without any error. A null written with writeString reads back as null.
     */
    protected EmployeeProfile(Parcel in) {
        ID = in.readString();
        EntityID = in.readString();
        OrganizationID = in.readString();
        OrganizationName = in.readString();
        OrganizationAddress = in.readString();
        Department = in.readString();
        EmployeeID = in.readString();
        Mobile = in.readString();
        Name = in.readString();
        Designation = in.readString();
        DateOfBirth = in.readString();
        Address = in.readString();
        Email = in.readString();
        IFSC = in.readString();
        WalletAccountNo = in.readString();
        FoodCouponNo = in.readString();
        FoodAccountNo = in.readString();
        FoodCouponStatus = in.readString();
        HealthCardNo = in.readString();
        HealthAccountNo = in.readString();
        HealthCardStatus = in.readString();
        InsertDatetime = in.readString();
        FuelCardStatus = in.readString();
        // The flag comes back from a single byte, so any nonzero byte reads as true. It pairs with
        // the 1 or 0 written in writeToParcel.
        IsActive = in.readByte() != 0;
    }

    /**
     * Android locates this static field by name to rebuild profiles from a Parcel. newArray
     * returns an array of nulls for the caller to fill.
     */
    public static final Creator<EmployeeProfile> CREATOR = new Creator<EmployeeProfile>() {
        @Override
        public EmployeeProfile createFromParcel(Parcel in) {
            return new EmployeeProfile(in);
        }

        @Override
        public EmployeeProfile[] newArray(int size) {
            return new EmployeeProfile[size];
        }
    };

    public String getAddress() {
        return Address;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public String getDepartment() {
        return Department;
    }

    public String getDesignation() {
        return Designation;
    }

    public String getEmail() {
        return Email;
    }

    public String getEmployeeID() {
        return EmployeeID;
    }

    public String getEntityID() {
        return EntityID;
    }

    public String getFoodAccountNo() {
        return FoodAccountNo;
    }

    public String getFoodCouponNo() {
        return FoodCouponNo;
    }

    public String getFoodCouponStatus() {
        return FoodCouponStatus;
    }

    public String getFuelCardStatus() {
        return FuelCardStatus;
    }

    public String getHealthAccountNo() {
        return HealthAccountNo;
    }

    public String getHealthCardNo() {
        return HealthCardNo;
    }

    public String getHealthCardStatus() {
        return HealthCardStatus;
    }

    public String getID() {
        return ID;
    }

    public String getIFSC() {
        return IFSC;
    }

    public String getInsertDatetime() {
        return InsertDatetime;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getName() {
        return Name;
    }

    public String getOrganizationAddress() {
        return OrganizationAddress;
    }

    public String getOrganizationID() {
        return OrganizationID;
    }

    public String getOrganizationName() {
        return OrganizationName;
    }

    public String getWalletAccountNo() {
        return WalletAccountNo;
    }

    /**
     * The getter for IsActive uses the is- prefix, and setActive is its setter.
     */
    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setEmployeeID(String employeeID) {
        EmployeeID = employeeID;
    }

    public void setEntityID(String entityID) {
        EntityID = entityID;
    }

    public void setFoodAccountNo(String foodAccountNo) {
        FoodAccountNo = foodAccountNo;
    }

    public void setFoodCouponNo(String foodCouponNo) {
        FoodCouponNo = foodCouponNo;
    }

    public void setFoodCouponStatus(String foodCouponStatus) {
        FoodCouponStatus = foodCouponStatus;
    }

    public void setFuelCardStatus(String fuelCardStatus) {
        FuelCardStatus = fuelCardStatus;
    }

    public void setHealthAccountNo(String healthAccountNo) {
        HealthAccountNo = healthAccountNo;
    }

    public void setHealthCardNo(String healthCardNo) {
        HealthCardNo = healthCardNo;
    }

    public void setHealthCardStatus(String healthCardStatus) {
        HealthCardStatus = healthCardStatus;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIFSC(String IFSC) {
        this.IFSC = IFSC;
    }

    public void setInsertDatetime(String insertDatetime) {
        InsertDatetime = insertDatetime;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOrganizationAddress(String organizationAddress) {
        OrganizationAddress = organizationAddress;
    }

    public void setOrganizationID(String organizationID) {
        OrganizationID = organizationID;
    }

    public void setOrganizationName(String organizationName) {
        OrganizationName = organizationName;
    }

    public void setWalletAccountNo(String walletAccountNo) {
        this.WalletAccountNo = walletAccountNo;
    }

    /**
     * 0 means the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(EntityID);
        dest.writeString(OrganizationID);
        dest.writeString(OrganizationName);
        dest.writeString(OrganizationAddress);
        dest.writeString(Department);
        dest.writeString(EmployeeID);
        dest.writeString(Mobile);
        dest.writeString(Name);
        dest.writeString(Designation);
        dest.writeString(DateOfBirth);
        dest.writeString(Address);
        dest.writeString(Email);
        dest.writeString(IFSC);
        dest.writeString(WalletAccountNo);
        dest.writeString(FoodCouponNo);
        dest.writeString(FoodAccountNo);
        dest.writeString(FoodCouponStatus);
        dest.writeString(HealthCardNo);
        dest.writeString(HealthAccountNo);
        dest.writeString(HealthCardStatus);
        dest.writeString(InsertDatetime);
        dest.writeString(FuelCardStatus);
        // true is written as byte 1 and false as byte 0, which the constructor's nonzero test
        // turns back into the boolean.
        dest.writeByte((byte) (IsActive ? 1 : 0));
    }

}
