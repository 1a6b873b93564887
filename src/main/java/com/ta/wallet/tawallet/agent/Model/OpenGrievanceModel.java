/*
 * Holds one grievance record as 25 nullable strings and passes it between Android components as a
 * Parcelable. The strings cover the transaction, complaint status, logging and fixing details,
 * category fields and attachment path. The Parcel constructor reads the strings in the same order
 * writeToParcel writes them, from id to CompliantValue, and that sequence is the whole parcel
 * layout. OpenGrievanceFilter searches these records through getCompliantValue, getComplaintNumber
 * and getCompleteDescription; the other getters and setters are plain field access.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenGrievanceModel implements Parcelable {
    /**
     * Fields have package access, so classes in this package can read and write them directly as
     * well as through the accessors.
     */
    String id;
    String MobileNumber;
    String orderid;
    String  TransactionType;
    String  ComplaintLoggedBy;
    String  ComplaintLoggedDate;
    String ComplaintFixedBy;
    String ComplaintFixedDate;
    String Amount;
    String ComplaintStatus;
    String TransactionStatus;
    String CompleteDescription;
    String FixedDescription;
    String ComplaintNumber;
    String Platform;
    String Entity_ID;
    String Catageory;
    String SubCatageory;
    String PriorityLevel;
    String Email;
    String AttachmentsPath;
    String ComplaintType;
    String RBICategory;
    String Source;

    /**
     * Declared apart from the other fields and parcelled last, as the 25th string; it is the first
     * field OpenGrievanceFilter tests.
     */
    String CompliantValue;

    /**
     * Reads the 25 strings in writeToParcel's order. Only this sequence matters, not the order of
     * the accessors below. For example, swapping the ComplaintLoggedDate and ComplaintFixedBy
     * reads would exchange those two values in every record.
     */
    protected OpenGrievanceModel(Parcel in) {

        this.id = in.readString();
        this.MobileNumber = in.readString();
        this.orderid = in.readString();
        this.TransactionType = in.readString();
        this.ComplaintLoggedBy = in.readString();
        this.ComplaintLoggedDate = in.readString();
        this.ComplaintFixedBy = in.readString();
        this.ComplaintFixedDate = in.readString();
        this.Amount = in.readString();
        this.ComplaintStatus = in.readString();
        this.TransactionStatus = in.readString();
        this.CompleteDescription = in.readString();
        this.FixedDescription = in.readString();
        this.ComplaintNumber = in.readString();
        this.Platform = in.readString();
        this.Entity_ID = in.readString();
        this.Catageory = in.readString();
        this.SubCatageory = in.readString();
        this.PriorityLevel = in.readString();
        this.Email = in.readString();
        this.AttachmentsPath = in.readString();
        this.ComplaintType = in.readString();
        this.RBICategory = in.readString();
        this.Source = in.readString();
        this.CompliantValue = in.readString();
    }

    /**
     * Returns 0 because only strings are written, never file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id first and CompliantValue last; flags is not used. A null field is written as null
     * and restored as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(id);
        dest.writeString(MobileNumber);
        dest.writeString(orderid);
        dest.writeString(TransactionType);
        dest.writeString(ComplaintLoggedBy);
        dest.writeString(ComplaintLoggedDate);
        dest.writeString(ComplaintFixedBy);
        dest.writeString(ComplaintFixedDate);
        dest.writeString(Amount);
        dest.writeString(ComplaintStatus);
        dest.writeString(TransactionStatus);
        dest.writeString(CompleteDescription);
        dest.writeString(FixedDescription);
        dest.writeString(ComplaintNumber);
        dest.writeString(Platform);
        dest.writeString(Entity_ID);
        dest.writeString(Catageory);
        dest.writeString(SubCatageory);
        dest.writeString(PriorityLevel);
        dest.writeString(Email);
        dest.writeString(AttachmentsPath);
        dest.writeString(ComplaintType);
        dest.writeString(RBICategory);
        dest.writeString(Source);
        dest.writeString(CompliantValue);
    }
    /**
     * Android finds this public static final CREATOR whenever an instance or array of this type is
     * read back from a parcel. newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<OpenGrievanceModel> CREATOR = new Parcelable.Creator<OpenGrievanceModel>() {
        @Override
        public OpenGrievanceModel createFromParcel(Parcel in) {
            return new OpenGrievanceModel(in);
        }

        @Override
        public OpenGrievanceModel[] newArray(int size) {
            return new OpenGrievanceModel[size];
        }
    };


    /**
     * Accessors below neither validate nor copy. A setter accepts null, and a getter returns null
     * for any field that was null in the parcel.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(String transactionType) {
        TransactionType = transactionType;
    }

    public String getComplaintLoggedBy() {
        return ComplaintLoggedBy;
    }

    public void setComplaintLoggedBy(String complaintLoggedBy) {
        ComplaintLoggedBy = complaintLoggedBy;
    }

    public String getComplaintFixedBy() {
        return ComplaintFixedBy;
    }

    public void setComplaintFixedBy(String complaintFixedBy) {
        ComplaintFixedBy = complaintFixedBy;
    }

    /**
     * Amount is kept as text, so no number parsing or rounding happens here; any arithmetic needs
     * the caller to parse it.
     */
    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getComplaintStatus() {
        return ComplaintStatus;
    }

    public void setComplaintStatus(String complaintStatus) {
        ComplaintStatus = complaintStatus;
    }

    public String getTransactionStatus() {
        return TransactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        TransactionStatus = transactionStatus;
    }

    /**
     * CompleteDescription is the third field OpenGrievanceFilter searches, after CompliantValue
     * and ComplaintNumber.
     */
    public String getCompleteDescription() {
        return CompleteDescription;
    }

    public void setCompleteDescription(String completeDescription) {
        CompleteDescription = completeDescription;
    }

    public String getFixedDescription() {
        return FixedDescription;
    }

    public void setFixedDescription(String fixedDescription) {
        FixedDescription = fixedDescription;
    }

    /**
     * ComplaintNumber is the second field OpenGrievanceFilter searches; the filter skips a null
     * value rather than matching it.
     */
    public String getComplaintNumber() {
        return ComplaintNumber;
    }

    public void setComplaintNumber(String complaintNumber) {
        ComplaintNumber = complaintNumber;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String platform) {
        Platform = platform;
    }

    public String getEntity_ID() {
        return Entity_ID;
    }

    public void setEntity_ID(String entity_ID) {
        Entity_ID = entity_ID;
    }

    public String getCatageory() {
        return Catageory;
    }

    public void setCatageory(String catageory) {
        Catageory = catageory;
    }

    public String getSubCatageory() {
        return SubCatageory;
    }

    public void setSubCatageory(String subCatageory) {
        SubCatageory = subCatageory;
    }

    public String getPriorityLevel() {
        return PriorityLevel;
    }

    public void setPriorityLevel(String priorityLevel) {
        PriorityLevel = priorityLevel;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getAttachmentsPath() {
        return AttachmentsPath;
    }

    public void setAttachmentsPath(String attachmentsPath) {
        AttachmentsPath = attachmentsPath;
    }

    public String getComplaintType() {
        return ComplaintType;
    }

    public void setComplaintType(String complaintType) {
        ComplaintType = complaintType;
    }

    public String getRBICategory() {
        return RBICategory;
    }

    public void setRBICategory(String RBICategory) {
        this.RBICategory = RBICategory;
    }

    /**
     * The logged and fixed dates are plain strings, so no date format is enforced. Their accessors
     * sitting out of field order has no effect on the parcel, whose order is set only by the
     * constructor and writeToParcel.
     */
    public String getComplaintLoggedDate() {
        return ComplaintLoggedDate;
    }

    public void setComplaintLoggedDate(String complaintLoggedDate) {
        ComplaintLoggedDate = complaintLoggedDate;
    }

    public String getComplaintFixedDate() {
        return ComplaintFixedDate;
    }

    public void setComplaintFixedDate(String complaintFixedDate) {
        ComplaintFixedDate = complaintFixedDate;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }


    /**
     * The filter's first search target. The filter upper-cases this value, so it checks for null
     * before making that call.
     */
    public String getCompliantValue() {
        return CompliantValue;
    }

    public void setCompliantValue(String compliantValue) {
        CompliantValue = compliantValue;
    }
}
