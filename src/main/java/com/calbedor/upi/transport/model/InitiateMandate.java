/*
 * Collects everything needed to start a mandate: caller ids and device, the payer account and
 * payee, the mandate terms such as validity, amount rule and recurrence, and the credential list.
 * Unlike the BaseRequest subclasses it declares its own appid, customerId, device and txnid fields
 * and builds no getInput string. Every field is set and read through a plain accessor, with no
 * defaults, parsing or cross-field checks.
 */
package com.calbedor.upi.transport.model;

import java.util.List;

public class InitiateMandate {
	String appid;
	String customerId;
	DeviceDetails device;
	/**
	 * Spelled txnid, so its accessors are getTxnid and setTxnid, not the txnId form used by
	 * BaseRequest.
	 */
	String txnid;
	/**
	 * The payer side is a full Account while the payee is a BeneVpa, so the two ends are described
	 * by different types.
	 */
	Account payerAccount;
	BeneVpa payee;
	String umn;
	String type;
	String mcc;
	String remarks;
	String orderId;
	String refUrl;
	String refCategory;
	String initMode;
	String purpose;
	String shareToPayee;
	/**
	 * Validity dates are Strings; their format is whatever callers agree on, and nothing here
	 * checks that start comes before end.
	 */
	String validityStart;
	String validityEnd;
	String mandateName;
	/**
	 * Flag-like values such as revocable, shareToPayee, blockFund and executeByPayeePSP are
	 * Strings, not booleans, so their accepted spellings live with the callers.
	 */
	String revocable;
	String amountRule;
	/**
	 * amount sits beside amountRule, ruleType and ruleValue; the class holds them independently,
	 * so how they combine is left to the code that reads this object.
	 */
	String amount;
	String recurrence;
	String ruleValue;
	String ruleType;
	String executeByPayeePSP;
	String initiatedBy;
	String blockFund;
	String expiry;
	String purposeCode;
	/**
	 * The list reference is stored and returned as given, so later edits to the caller's list
	 * change this request too.
	 */
	List<Cred> creds;

	public String getAmount() {
		return amount;
	}

	public String getAmountRule() {
		return amountRule;
	}

	public String getAppid() {
		return appid;
	}

	public String getBlockFund() {
		return blockFund;
	}

	public List<Cred> getCreds() {
		return creds;
	}

	public String getCustomerId() {
		return customerId;
	}

	public DeviceDetails getDevice() {
		return device;
	}

	public String getExecuteByPayeePSP() {
		return executeByPayeePSP;
	}

	public String getExpiry() {
		return expiry;
	}

	public String getInitMode() {
		return initMode;
	}

	public String getInitiatedBy() {
		return initiatedBy;
	}

	public String getMandateName() {
		return mandateName;
	}

	public String getMcc() {
		return mcc;
	}

	public String getOrderId() {
		return orderId;
	}

	public BeneVpa getPayee() {
		return payee;
	}

	public Account getPayerAccount() {
		return payerAccount;
	}

	public String getPurpose() {
		return purpose;
	}

	public String getPurposeCode() {
		return purposeCode;
	}

	public String getRecurrence() {
		return recurrence;
	}

	public String getRefCategory() {
		return refCategory;
	}

	public String getRefUrl() {
		return refUrl;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getRevocable() {
		return revocable;
	}

	public String getRuleType() {
		return ruleType;
	}

	public String getRuleValue() {
		return ruleValue;
	}

	public String getShareToPayee() {
		return shareToPayee;
	}

	public String getTxnid() {
		return txnid;
	}

	public String getType() {
		return type;
	}

	public String getUmn() {
		return umn;
	}

	public String getValidityEnd() {
		return validityEnd;
	}

	public String getValidityStart() {
		return validityStart;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAmountRule(String amountRule) {
		this.amountRule = amountRule;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setBlockFund(String blockFund) {
		this.blockFund = blockFund;
	}

	public void setCreds(List<Cred> creds) {
		this.creds = creds;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * Null is accepted; nothing here requires a device to be set.
	 */
	public void setDevice(DeviceDetails device) {
		this.device = device;
	}

	public void setExecuteByPayeePSP(String executeByPayeePSP) {
		this.executeByPayeePSP = executeByPayeePSP;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public void setInitMode(String initMode) {
		this.initMode = initMode;
	}

	public void setInitiatedBy(String initiatedBy) {
		this.initiatedBy = initiatedBy;
	}

	public void setMandateName(String mandateName) {
		this.mandateName = mandateName;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPayee(BeneVpa payee) {
		this.payee = payee;
	}

	public void setPayerAccount(Account payerAccount) {
		this.payerAccount = payerAccount;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public void setPurposeCode(String purposeCode) {
		this.purposeCode = purposeCode;
	}

	public void setRecurrence(String recurrence) {
		this.recurrence = recurrence;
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

	public void setRevocable(String revocable) {
		this.revocable = revocable;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	public void setRuleValue(String ruleValue) {
		this.ruleValue = ruleValue;
	}

	public void setShareToPayee(String shareToPayee) {
		this.shareToPayee = shareToPayee;
	}

	public void setTxnid(String txnid) {
		this.txnid = txnid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUmn(String umn) {
		this.umn = umn;
	}

	public void setValidityEnd(String validityEnd) {
		this.validityEnd = validityEnd;
	}

	public void setValidityStart(String validityStart) {
		this.validityStart = validityStart;
	}

}
