/*
 * Carries one bill enquiry result as nineteen string fields, covering consumer identity, circle,
 * ERO, section and area codes, bill dates and the amounts due, and lets it move between Android
 * components through a Parcel. writeToParcel flattens the fields in one fixed order, and CREATOR
 * rebuilds an object by passing the Parcel to the protected constructor, which reads them back in
 * that same order. Dates and amounts stay as text: nothing here parses or checks them, so callers
 * get whatever string was stored, including null.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BillDetailsModel implements Parcelable{
    /**
     * All values, including dates and money, are kept as raw strings. A null field survives a
     * parcel round trip because Parcel.writeString and readString carry null.
     */
    private String scno,uscno,name,customerCatetogy,circleCode,eroCode,eroName,sectionCode,sectionName,areaCode,
            billingAgencyCode,billDate,billDueDate,billDisconnectionDate,currentMonthDemand,arrearAmount,acdAmountDue,
            billTotalAmount,paymentDone;

    /**
     * Reads values in exactly the order writeToParcel writes them. Parcel holds no field names, so
     * moving or adding one line here without the same change there shifts every later field; for
     * example, swapping the billDate and billDueDate reads would load the due date into billDate.
     */
    protected BillDetailsModel(Parcel in) {
        scno = in.readString();
        uscno = in.readString();
        name = in.readString();
        customerCatetogy = in.readString();
        circleCode = in.readString();
        eroCode = in.readString();
        eroName = in.readString();
        sectionCode = in.readString();
        sectionName = in.readString();
        areaCode = in.readString();
        billingAgencyCode = in.readString();
        billDate = in.readString();
        billDueDate = in.readString();
        billDisconnectionDate = in.readString();
        currentMonthDemand = in.readString();
        arrearAmount = in.readString();
        acdAmountDue = in.readString();
        billTotalAmount = in.readString();
        paymentDone = in.readString();
    }

    /**
     * The framework uses this to rebuild objects from a Parcel. createFromParcel delegates to the
     * protected constructor, and newArray supplies a typed array when a whole array of these is
     * read.
     */
    public static final Creator<BillDetailsModel> CREATOR = new Creator<BillDetailsModel>() {
        @Override
        public BillDetailsModel createFromParcel(Parcel in) {
            return new BillDetailsModel(in);
        }

        @Override
        public BillDetailsModel[] newArray(int size) {
            return new BillDetailsModel[size];
        }
    };

    public String getScno() {
        return scno;
    }

    public void setScno(String scno) {
        this.scno = scno;
    }

    public String getUscno() {
        return uscno;
    }

    public void setUscno(String uscno) {
        this.uscno = uscno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomerCatetogy() {
        return customerCatetogy;
    }

    public void setCustomerCatetogy(String customerCatetogy) {
        this.customerCatetogy = customerCatetogy;
    }

    public String getCircleCode() {
        return circleCode;
    }

    public void setCircleCode(String circleCode) {
        this.circleCode = circleCode;
    }

    public String getEroCode() {
        return eroCode;
    }

    public void setEroCode(String eroCode) {
        this.eroCode = eroCode;
    }

    public String getEroName() {
        return eroName;
    }

    public void setEroName(String eroName) {
        this.eroName = eroName;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getBillingAgencyCode() {
        return billingAgencyCode;
    }

    public void setBillingAgencyCode(String billingAgencyCode) {
        this.billingAgencyCode = billingAgencyCode;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getBillDueDate() {
        return billDueDate;
    }

    public void setBillDueDate(String billDueDate) {
        this.billDueDate = billDueDate;
    }

    public String getBillDisconnectionDate() {
        return billDisconnectionDate;
    }

    public void setBillDisconnectionDate(String billDisconnectionDate) {
        this.billDisconnectionDate = billDisconnectionDate;
    }

    public String getCurrentMonthDemand() {
        return currentMonthDemand;
    }

    public void setCurrentMonthDemand(String currentMonthDemand) {
        this.currentMonthDemand = currentMonthDemand;
    }

    public String getArrearAmount() {
        return arrearAmount;
    }

    public void setArrearAmount(String arrearAmount) {
        this.arrearAmount = arrearAmount;
    }

    public String getAcdAmountDue() {
        return acdAmountDue;
    }

    public void setAcdAmountDue(String acdAmountDue) {
        this.acdAmountDue = acdAmountDue;
    }

    /**
     * Returned as stored; no sum of currentMonthDemand and arrearAmount is computed here.
     */
    public String getBillTotalAmount() {
        return billTotalAmount;
    }

    public void setBillTotalAmount(String billTotalAmount) {
        this.billTotalAmount = billTotalAmount;
    }

    public String getPaymentDone() {
        return paymentDone;
    }

    public void setPaymentDone(String paymentDone) {
        this.paymentDone = paymentDone;
    }

    /**
     * Zero means the flattened content carries no file descriptors, which holds since every field
     * is a string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nineteen fields in declaration order. This sequence is the contract the Parcel
     * constructor reads back, so both must change together. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scno);
        dest.writeString(uscno);
        dest.writeString(name);
        dest.writeString(customerCatetogy);
        dest.writeString(circleCode);
        dest.writeString(eroCode);
        dest.writeString(eroName);
        dest.writeString(sectionCode);
        dest.writeString(sectionName);
        dest.writeString(areaCode);
        dest.writeString(billingAgencyCode);
        dest.writeString(billDate);
        dest.writeString(billDueDate);
        dest.writeString(billDisconnectionDate);
        dest.writeString(currentMonthDemand);
        dest.writeString(arrearAmount);
        dest.writeString(acdAmountDue);
        dest.writeString(billTotalAmount);
        dest.writeString(paymentDone);
    }
}
