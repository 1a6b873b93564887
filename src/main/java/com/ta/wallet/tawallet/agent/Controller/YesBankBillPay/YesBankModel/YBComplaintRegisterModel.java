/*
 * Carries one transaction record as 38 strings and one nullable Boolean, covering request-side
 * values, response-side bill values and complaint fields, and moves it between Android components
 * as a Parcelable. The only constructor here takes a Parcel, and every field has a plain getter
 * and setter with no checks. The Parcel constructor and writeToParcel walk all 39 fields in one
 * fixed order. IsBillFetch travels as a single byte, so null, true and false all survive the round
 * trip.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel;

import android.os.Parcel;
import android.os.Parcelable;

public class YBComplaintRegisterModel implements Parcelable {
    /**
     * Every value except IsBillFetch is held as a String, including Amount, InsertDatetime and
     * CustConvFee; nothing in this class parses, trims or validates them.
     */
    private String ID ;
    private String OrderID;
    private String Mobilenumber ;
    private String EntityID;
    private String SpKey ;
    private String AccountNum;
    private String InsertDatetime;
    /**
     * Amount is a String here, while YBRechargeTransactions stores its Amount as a Double, so
     * copying between the two needs an explicit conversion that can fail on non-numeric text.
     */
    private String Amount;
    private String Status;
    /**
     * Optional1 to Optional7 are opaque strings that this class gives no meaning; they are
     * parcelled in numeric order between Status and IsBillFetch.
     */
    private String Optional1;
    private String Optional2 ;
    private String Optional3 ;
    private String Optional4 ;
    private String Optional5;
    private String Optional6 ;
    private String Optional7 ;
    /**
     * A boxed Boolean rather than a primitive, so the flag can also be null; the parcel code keeps
     * that third state instead of folding it into false.
     */
    private Boolean IsBillFetch ;
    private String ServiceName;
    private String Narration;
    private String AccountHolderID ;
    private String MerchantID ;
    private String BT ;
    private String responseReason;
    private String txnRefId;
    private String CustConvFee;
    /**
     * The Resp-prefixed fields are separate from Amount and the other request-side fields, so both
     * sets can be stored side by side; nothing here keeps them equal or copies one into the other.
     */
    private String RespBillDate ;
    private String RespAmount ;
    private String RespBillNumber ;
    private String RespBillPeriod ;
    private String RespCustomerName ;
    private String RespDueDate ;
    private String responseCode ;
    private String approvalRefNumber ;
    /**
     * complaintAssigned, complaintId and complaintStatus are independent strings; no code here
     * links them or checks that they agree.
     */
    private String complaintAssigned;
    private String complaintId ;
    private String UniqueID ;
    private String CommissiontoWallet;
    private String complaintStatus ;
    private String Integration ;

    /**
     * Reads in the same order writeToParcel writes. Parcel carries no field names, so adding,
     * removing or moving a read on one side without the other puts every later value into the
     * wrong field.
     */
    protected YBComplaintRegisterModel(Parcel in) {
        ID = in.readString();
        OrderID = in.readString();
        Mobilenumber = in.readString();
        EntityID = in.readString();
        SpKey = in.readString();
        AccountNum = in.readString();
        InsertDatetime = in.readString();
        Amount = in.readString();
        Status = in.readString();
        Optional1 = in.readString();
        Optional2 = in.readString();
        Optional3 = in.readString();
        Optional4 = in.readString();
        Optional5 = in.readString();
        Optional6 = in.readString();
        Optional7 = in.readString();
        // Decoding: byte 0 gives null, 1 gives true, and any other value gives false.
        // writeToParcel only writes 0, 1 or 2, so a stored false goes out as 2 and comes back as
        // false.
        byte tmpIsBillFetch = in.readByte();
        IsBillFetch = tmpIsBillFetch == 0 ? null : tmpIsBillFetch == 1;
        // String reads resume straight after the single flag byte; reading the flag as anything
        // wider would misalign all the fields that follow.
        ServiceName = in.readString();
        Narration = in.readString();
        AccountHolderID = in.readString();
        MerchantID = in.readString();
        BT = in.readString();
        responseReason = in.readString();
        txnRefId = in.readString();
        CustConvFee = in.readString();
        RespBillDate = in.readString();
        RespAmount = in.readString();
        RespBillNumber = in.readString();
        RespBillPeriod = in.readString();
        RespCustomerName = in.readString();
        RespDueDate = in.readString();
        responseCode = in.readString();
        approvalRefNumber = in.readString();
        complaintAssigned = in.readString();
        complaintId = in.readString();
        UniqueID = in.readString();
        CommissiontoWallet = in.readString();
        complaintStatus = in.readString();
        Integration = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild the record from a Parcel, for example from an Intent extra;
     * newArray only allocates an array of the given size filled with nulls.
     */
    public static final Creator<YBComplaintRegisterModel> CREATOR = new Creator<YBComplaintRegisterModel>() {
        @Override
        public YBComplaintRegisterModel createFromParcel(Parcel in) {
            return new YBComplaintRegisterModel(in);
        }

        @Override
        public YBComplaintRegisterModel[] newArray(int size) {
            return new YBComplaintRegisterModel[size];
        }
    };

    /**
     * The accessors below return and store references as given, with no defaults or validation, so
     * null passes straight through in both directions.
     */
    public String getAccountHolderID() {
        return AccountHolderID;
    }

    public String getAccountNum() {
        return AccountNum;
    }

    public String getAmount() {
        return Amount;
    }

    public String getApprovalRefNumber() {
        return approvalRefNumber;
    }

    /**
     * Returns null when the flag was never set or was parcelled as null; unboxing it directly into
     * a boolean would then throw a NullPointerException.
     */
    public Boolean getBillFetch() {
        return IsBillFetch;
    }

    public String getBT() {
        return BT;
    }

    public String getCommissiontoWallet() {
        return CommissiontoWallet;
    }

    public String getComplaintAssigned() {
        return complaintAssigned;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public String getComplaintStatus() {
        return complaintStatus;
    }

    public String getCustConvFee() {
        return CustConvFee;
    }

    public String getEntityID() {
        return EntityID;
    }

    public String getID() {
        return ID;
    }

    public String getInsertDatetime() {
        return InsertDatetime;
    }

    public String getIntegration() {
        return Integration;
    }

    public String getMerchantID() {
        return MerchantID;
    }

    public String getMobilenumber() {
        return Mobilenumber;
    }

    public String getNarration() {
        return Narration;
    }

    public String getOptional1() {
        return Optional1;
    }

    public String getOptional2() {
        return Optional2;
    }

    public String getOptional3() {
        return Optional3;
    }

    public String getOptional4() {
        return Optional4;
    }

    public String getOptional5() {
        return Optional5;
    }

    public String getOptional6() {
        return Optional6;
    }

    public String getOptional7() {
        return Optional7;
    }

    public String getOrderID() {
        return OrderID;
    }

    public String getRespAmount() {
        return RespAmount;
    }

    public String getRespBillDate() {
        return RespBillDate;
    }

    public String getRespBillNumber() {
        return RespBillNumber;
    }

    public String getRespBillPeriod() {
        return RespBillPeriod;
    }

    public String getRespCustomerName() {
        return RespCustomerName;
    }

    public String getRespDueDate() {
        return RespDueDate;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseReason() {
        return responseReason;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public String getSpKey() {
        return SpKey;
    }

    public String getStatus() {
        return Status;
    }

    public String getTxnRefId() {
        return txnRefId;
    }

    public String getUniqueID() {
        return UniqueID;
    }

    public void setAccountHolderID(String accountHolderID) {
        AccountHolderID = accountHolderID;
    }

    public void setAccountNum(String accountNum) {
        AccountNum = accountNum;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setApprovalRefNumber(String approvalRefNumber) {
        this.approvalRefNumber = approvalRefNumber;
    }

    /**
     * Accepts null, which writeToParcel encodes as byte 0 and the Parcel constructor restores as
     * null.
     */
    public void setBillFetch(Boolean billFetch) {
        IsBillFetch = billFetch;
    }

    public void setBT(String BT) {
        this.BT = BT;
    }

    public void setCommissiontoWallet(String commissiontoWallet) {
        CommissiontoWallet = commissiontoWallet;
    }

    public void setComplaintAssigned(String complaintAssigned) {
        this.complaintAssigned = complaintAssigned;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public void setComplaintStatus(String complaintStatus) {
        this.complaintStatus = complaintStatus;
    }

    public void setCustConvFee(String custConvFee) {
        CustConvFee = custConvFee;
    }

    public void setEntityID(String entityID) {
        EntityID = entityID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setInsertDatetime(String insertDatetime) {
        InsertDatetime = insertDatetime;
    }

    public void setIntegration(String integration) {
        Integration = integration;
    }

    public void setMerchantID(String merchantID) {
        MerchantID = merchantID;
    }

    public void setMobilenumber(String mobilenumber) {
        Mobilenumber = mobilenumber;
    }

    public void setNarration(String narration) {
        Narration = narration;
    }

    public void setOptional1(String optional1) {
        Optional1 = optional1;
    }

    public void setOptional2(String optional2) {
        Optional2 = optional2;
    }

    public void setOptional3(String optional3) {
        Optional3 = optional3;
    }

    public void setOptional4(String optional4) {
        Optional4 = optional4;
    }

    public void setOptional5(String optional5) {
        Optional5 = optional5;
    }

    public void setOptional6(String optional6) {
        Optional6 = optional6;
    }

    public void setOptional7(String optional7) {
        Optional7 = optional7;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public void setRespAmount(String respAmount) {
        RespAmount = respAmount;
    }

    public void setRespBillDate(String respBillDate) {
        RespBillDate = respBillDate;
    }

    public void setRespBillNumber(String respBillNumber) {
        RespBillNumber = respBillNumber;
    }

    public void setRespBillPeriod(String respBillPeriod) {
        RespBillPeriod = respBillPeriod;
    }

    public void setRespCustomerName(String respCustomerName) {
        RespCustomerName = respCustomerName;
    }

    public void setRespDueDate(String respDueDate) {
        RespDueDate = respDueDate;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseReason(String responseReason) {
        this.responseReason = responseReason;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public void setSpKey(String spKey) {
        SpKey = spKey;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTxnRefId(String txnRefId) {
        this.txnRefId = txnRefId;
    }

    public void setUniqueID(String uniqueID) {
        UniqueID = uniqueID;
    }

    /**
     * Returns 0 because none of the 39 fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(OrderID);
        dest.writeString(Mobilenumber);
        dest.writeString(EntityID);
        dest.writeString(SpKey);
        dest.writeString(AccountNum);
        dest.writeString(InsertDatetime);
        dest.writeString(Amount);
        dest.writeString(Status);
        dest.writeString(Optional1);
        dest.writeString(Optional2);
        dest.writeString(Optional3);
        dest.writeString(Optional4);
        dest.writeString(Optional5);
        dest.writeString(Optional6);
        dest.writeString(Optional7);
        // Nested ternary: null becomes 0, true becomes 1 and false becomes 2. Keeping 0 for null
        // stops a missing flag from being read back as false.
        dest.writeByte((byte) (IsBillFetch == null ? 0 : IsBillFetch ? 1 : 2));
        dest.writeString(ServiceName);
        dest.writeString(Narration);
        dest.writeString(AccountHolderID);
        dest.writeString(MerchantID);
        dest.writeString(BT);
        dest.writeString(responseReason);
        dest.writeString(txnRefId);
        dest.writeString(CustConvFee);
        dest.writeString(RespBillDate);
        dest.writeString(RespAmount);
        dest.writeString(RespBillNumber);
        dest.writeString(RespBillPeriod);
        dest.writeString(RespCustomerName);
        dest.writeString(RespDueDate);
        dest.writeString(responseCode);
        dest.writeString(approvalRefNumber);
        dest.writeString(complaintAssigned);
        dest.writeString(complaintId);
        dest.writeString(UniqueID);
        dest.writeString(CommissiontoWallet);
        dest.writeString(complaintStatus);
        dest.writeString(Integration);
    }
}
