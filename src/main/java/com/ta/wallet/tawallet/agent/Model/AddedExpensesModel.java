/*
 * Holds one expense entry as strings and moves it between Android components through a Parcel.
 * Objects come either from the nine-argument constructor, which takes the entry's details and
 * turns a "0"/"1" attachment flag into "false"/"true", or from CREATOR, which rebuilds them from a
 * Parcel that writeToParcel filled. The Parcel constructor and writeToParcel must handle the
 * twelve fields in the same order, because a Parcel stores strings by position and not by name.
 * Getters and setters read and replace single fields without any checks.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class AddedExpensesModel implements Parcelable {

    /**
     * ID, ManagerApprovedAmount and HRApprovedAmount are never set by the nine-argument
     * constructor, so on that path they stay null until their setters are called.
     */
    protected String ID = null;
    protected String OrderID = null;
    protected String DocumentID = null;
    protected String ReceiptNo = null;
    protected String TrxnDate = null;
    protected String Purpose = null;
    protected String Category = null;
    protected String Amount = null;
    protected String FinalStatus = null;
    protected String ManagerApprovedAmount = null;
    protected String HRApprovedAmount = null;
    protected String IsAttachementAvailable = null;



    /**
     * Reads fields in exactly writeToParcel's order, which differs from the declaration order: the
     * two approved amounts and the attachment flag come before FinalStatus. Reordering only one
     * side would put every later value into the wrong field.
     */
    public AddedExpensesModel(Parcel in) {

        ID = in.readString();
        OrderID = in.readString();
        DocumentID = in.readString();
        ReceiptNo = in.readString();
        TrxnDate = in.readString();
        Purpose = in.readString();
        Category = in.readString();
        Amount = in.readString();
        ManagerApprovedAmount = in.readString();
        HRApprovedAmount = in.readString();
        IsAttachementAvailable = in.readString();
        FinalStatus = in.readString();

    }

    /**
     * Android looks up this static field by name to rebuild objects from a Parcel; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<AddedExpensesModel> CREATOR = new Creator<AddedExpensesModel>() {
        @Override
        public AddedExpensesModel createFromParcel(Parcel in) {
            return new AddedExpensesModel(in);
        }

        @Override
        public AddedExpensesModel[] newArray(int size) {
            return new AddedExpensesModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ID);
        parcel.writeString(OrderID);
        parcel.writeString(DocumentID);
        parcel.writeString(ReceiptNo);
        parcel.writeString(TrxnDate);
        parcel.writeString(Purpose);
        parcel.writeString(Category);
        parcel.writeString(Amount);
        parcel.writeString(ManagerApprovedAmount);
        parcel.writeString(HRApprovedAmount);
        parcel.writeString(IsAttachementAvailable);
        parcel.writeString(FinalStatus);
    }


    /**
     * Eight arguments pass through their setters unchanged. A null IsAttachementAvailable throws
     * NullPointerException at the equalsIgnoreCase call, before FinalStatus is set.
     */
    public AddedExpensesModel(String OrderID, String DocumentID, String ReceiptNo, String TrxnDate,
                              String Purpose, String Category, String Amount, String IsAttachementAvailable, String FinalStatus) {
        setOrderID(OrderID);
        setDocumentID(DocumentID);
        setReceiptNo(ReceiptNo);
        setTrxnDate(TrxnDate);
        setPurpose(Purpose);
        setCategory(Category);
        setAmount(Amount);
        // "0"/"1" flag is stored as "false"/"true"
        if(IsAttachementAvailable.equalsIgnoreCase("0")){
            setIsAttachementAvailable("false");
        } else if (IsAttachementAvailable.equalsIgnoreCase("1")){
            setIsAttachementAvailable("true");
        }

        setFinalStatus(FinalStatus);

    }

    /**
     * 0 means the flattened data carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getDocumentID() {
        return DocumentID;
    }

    public void setDocumentID(String documentID) {
        DocumentID = documentID;
    }

    public String getReceiptNo() {
        return ReceiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        ReceiptNo = receiptNo;
    }

    public String getTrxnDate() {
        return TrxnDate;
    }

    public void setTrxnDate(String trxnDate) {
        TrxnDate = trxnDate;
    }

    public String getPurpose() {
        return Purpose;
    }

    public void setPurpose(String purpose) {
        Purpose = purpose;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getFinalStatus() {
        return FinalStatus;
    }

    public void setFinalStatus(String finalStatus) {
        FinalStatus = finalStatus;
    }

    public String getManagerApprovedAmount() {
        return ManagerApprovedAmount;
    }

    public void setManagerApprovedAmount(String managerApprovedAmount) {
        ManagerApprovedAmount = managerApprovedAmount;
    }

    public String getHRApprovedAmount() {
        return HRApprovedAmount;
    }

    public void setHRApprovedAmount(String HRApprovedAmount) {
        this.HRApprovedAmount = HRApprovedAmount;
    }

    public String getIsAttachementAvailable() {
        return IsAttachementAvailable;
    }

    public void setIsAttachementAvailable(String isAttachementAvailable) {
        IsAttachementAvailable = isAttachementAvailable;
    }


}
