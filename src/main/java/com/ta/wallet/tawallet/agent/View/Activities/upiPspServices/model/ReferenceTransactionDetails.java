/*
 * Holds the details of one reference transaction as plain mutable state: merchant identifiers,
 * amount, purpose, references, a sender Account and a receiver BeneVpa from the transport library.
 * There is only the default constructor and no validation, so every field stays null until its
 * setter runs. The getters and setters do nothing but read and write the matching field.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.model;

import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.BeneVpa;

public class ReferenceTransactionDetails {

    /**
     * Fields are package-private, so other classes in this package can read or assign them
     * directly without the accessors below. The amount is kept as text; nothing in this class
     * formats or parses it, so readers get exactly the string the caller passed in.
     */
    String amountwithTwoDecimal ;
    String geoLocation ;
    String initMode ;
    String mccCode ;
    String merchantChannelId ;
    String merchantSubId ;
    String merchantTransId ;
    String merchantVpa ;
    String merchantID ;
    String purpose ;
    /**
     * The two party fields use different transport types: the receiver is a BeneVpa, while the
     * sender below is an Account.
     */
    BeneVpa receiverAccount ;
    String refCategory ;
    String refUrl ;
    String remarks ;
    Account senderAccount ;
    String transactionId ;
    String transType ;
    /**
     * upiRRN is only a stored string; no accessor here derives it from transactionId or
     * merchantTransId.
     */
    String upiRRN;



    public String getPurpose() {
        return purpose;
    }

    public BeneVpa getReceiverAccount() {
        return receiverAccount;
    }

    public String getRefUrl() {
        return refUrl;
    }

    public String getRemarks() {
        return remarks;
    }

    public Account getSenderAccount() {
        return senderAccount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getAmountwithTwoDecimal() {
        return amountwithTwoDecimal;
    }

    public String getGeoLocation() {
        return geoLocation;
    }

    public String getInitMode() {
        return initMode;
    }

    public String getMccCode() {
        return mccCode;
    }

    public String getMerchantChannelId() {
        return merchantChannelId;
    }

    public String getMerchantSubId() {
        return merchantSubId;
    }

    public String getMerchantTransId() {
        return merchantTransId;
    }

    public String getMerchantVpa() {
        return merchantVpa;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public String getRefCategory() {
        return refCategory;
    }

    public String getTransType() {
        return transType;
    }

    public String getUpiRRN() {
        return upiRRN;
    }

    /**
     * Each setter overwrites its field as given, including null or empty values, with no trimming
     * or checks.
     */
    public void setAmountwithTwoDecimal(String amountwithTwoDecimal) {
        this.amountwithTwoDecimal = amountwithTwoDecimal;
    }

    public void setGeoLocation(String geoLocation) {
        this.geoLocation = geoLocation;
    }

    public void setInitMode(String initMode) {
        this.initMode = initMode;
    }

    public void setMccCode(String mccCode) {
        this.mccCode = mccCode;
    }

    public void setMerchantChannelId(String merchantChannelId) {
        this.merchantChannelId = merchantChannelId;
    }

    public void setMerchantSubId(String merchantSubId) {
        this.merchantSubId = merchantSubId;
    }

    public void setMerchantTransId(String merchantTransId) {
        this.merchantTransId = merchantTransId;
    }

    public void setMerchantVpa(String merchantVpa) {
        this.merchantVpa = merchantVpa;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setReceiverAccount(BeneVpa receiverAccount) {
        this.receiverAccount = receiverAccount;
    }

    public void setRefCategory(String refCategory) {
        this.refCategory = refCategory;
    }

    public void setRefUrl(String refUrl) {
        this.refUrl = refUrl;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * The Account is stored by reference, not copied, so getSenderAccount returns the same object
     * that was passed in.
     */
    public void setSenderAccount(Account senderAccount) {
        this.senderAccount = senderAccount;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setUpiRRN(String upiRRN) {
        this.upiRRN = upiRRN;
    }
}
