/*
 * Holds one closed grievance record as 25 strings and carries it between Android components in a
 * Parcel. The strings cover who logged and fixed it and when, the amount, statuses, descriptions,
 * complaint number, categories, contact and attachment path. The only constructor is protected and
 * reads from a Parcel, so outside this package and its subclasses objects come through CREATOR.
 * writeToParcel writes the same 25 fields in the order the constructor reads them.
 * ClosedGrievanceFilter searches four of them through their getters: CompliantValue,
 * ComplaintNumber, FixedDescription and ComplaintFixedDate.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClosedGrievanceModel implements Parcelable {

    /**
     * Fields have package access, so classes in this package can read and write them without the
     * getters.
     */
    String id;
    String MobileNumber;
    String orderid;
    String TransactionType;
    String ComplaintLoggedBy;
    String ComplaintLoggedDate;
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
    String CompliantValue;

    /**
     * Order here and in writeToParcel must stay identical; dropping the ComplaintFixedBy read, for
     * example, would put the fixed date into ComplaintFixedBy and the amount into
     * ComplaintFixedDate.
     */
    protected ClosedGrievanceModel(Parcel in) {
        id = in.readString();
        MobileNumber = in.readString();
        orderid = in.readString();
        TransactionType = in.readString();
        ComplaintLoggedBy = in.readString();
        ComplaintLoggedDate = in.readString();
        ComplaintFixedBy = in.readString();
        ComplaintFixedDate = in.readString();
        Amount = in.readString();
        ComplaintStatus = in.readString();
        TransactionStatus = in.readString();
        CompleteDescription = in.readString();
        FixedDescription = in.readString();
        ComplaintNumber = in.readString();
        Platform = in.readString();
        Entity_ID = in.readString();
        Catageory = in.readString();
        SubCatageory = in.readString();
        PriorityLevel = in.readString();
        Email = in.readString();
        AttachmentsPath = in.readString();
        ComplaintType = in.readString();
        RBICategory = in.readString();
        Source = in.readString();
        CompliantValue = in.readString();
    }

    /**
     * A null field is written as a null string and reads back as null, which the filter's null
     * checks then skip.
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
     * 0 means there are no file descriptors in the flattened data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when unparcelling; newArray allocates an array of
     * nulls.
     */
    public static final Creator<ClosedGrievanceModel> CREATOR = new Creator<ClosedGrievanceModel>() {
        @Override
        public ClosedGrievanceModel createFromParcel(Parcel in) {
            return new ClosedGrievanceModel(in);
        }

        @Override
        public ClosedGrievanceModel[] newArray(int size) {
            return new ClosedGrievanceModel[size];
        }
    };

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

    public String getComplaintLoggedDate() {
        return ComplaintLoggedDate;
    }

    public void setComplaintLoggedDate(String complaintLoggedDate) {
        ComplaintLoggedDate = complaintLoggedDate;
    }

    public String getComplaintFixedBy() {
        return ComplaintFixedBy;
    }

    public void setComplaintFixedBy(String complaintFixedBy) {
        ComplaintFixedBy = complaintFixedBy;
    }

    /**
     * The filter searches this as plain text: it uppercases the stored string and checks whether
     * it contains the typed text, so dates match in whatever format they are stored.
     */
    public String getComplaintFixedDate() {
        return ComplaintFixedDate;
    }

    public void setComplaintFixedDate(String complaintFixedDate) {
        ComplaintFixedDate = complaintFixedDate;
    }

    /**
     * Amount is kept as text, so any numeric use must parse it; this class does not check its
     * form.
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

    public String getCompleteDescription() {
        return CompleteDescription;
    }

    public void setCompleteDescription(String completeDescription) {
        CompleteDescription = completeDescription;
    }

    /**
     * One of the four fields the filter searches; a null here makes the filter fall through to the
     * fixed date.
     */
    public String getFixedDescription() {
        return FixedDescription;
    }

    public void setFixedDescription(String fixedDescription) {
        FixedDescription = fixedDescription;
    }

    /**
     * Checked by the filter right after CompliantValue, so an item already found by its value is
     * not tested here.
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

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    /**
     * Tested first by the filter; its null check guards the uppercase call, so a null value moves
     * the search on to the complaint number.
     */
    public String getCompliantValue() {
        return CompliantValue;
    }

    /**
     * Changing this after a filter pass does not add the item to, or remove it from, the filtered
     * list until the filter runs again, because matching happens only in performFiltering.
     */
    public void setCompliantValue(String compliantValue) {
        CompliantValue = compliantValue;
    }

}
