/*
 * Carries the full field set of a mandate update. This covers the caller (app id, customer id,
 * device, transaction id), the payer account and the payee, the mandate's umn, name and expiry,
 * and who initiated it. It also covers a reference URL, the validity window, the amount with its
 * amount rule, recurrence and its pattern, the block-fund and execute-by-payee flags, purpose,
 * remarks and a list of Cred entries. Every scalar is a String held as set, so nothing here checks
 * that validityStart comes before validityEnd or that amount parses. It has no checksum input,
 * unlike the CheckSum request classes beside it.
 */
package com.calbedor.upi.transport.model;

import java.util.List;

public class UpdatedMandate {
	String appid;
	String customerId;
	DeviceDetails device;
	String txnid;
	/**
	 * payerAccount and payee are object references. The getters return the same instances, so
	 * changing them later changes this mandate too.
	 */
	Account payerAccount;
	BeneVpa payee;
	String umn;
	String mandateName;
	String expiry;
	String initiatedBy;
	String refUrl;
	String validityStart;
	String validityEnd;
	/**
	 * amountRule and amount are independent strings, so nothing here ties the amount to the rule's
	 * meaning.
	 */
	String amountRule;
	String amount;
	String recurrence;
	String recurrencePattern;
	/**
	 * blockFund and executeByPayeePSP are flags kept as Strings. No boolean conversion happens, so
	 * any text given is stored unchanged.
	 */
	String blockFund;
	String purpose;
	String remarks;
	String executeByPayeePSP;
	/**
	 * setCreds keeps the caller's list itself, so later additions to that list show up through
	 * getCreds.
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

	public String getInitiatedBy() {
		return initiatedBy;
	}

	public String getMandateName() {
		return mandateName;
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

	public String getRecurrence() {
		return recurrence;
	}

	public String getRecurrencePattern() {
		return recurrencePattern;
	}

	public String getRefUrl() {
		return refUrl;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getTxnid() {
		return txnid;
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

	public void setDevice(DeviceDetails device) {
		this.device = device;
	}

	public void setExecuteByPayeePSP(String executeByPayeePSP) {
		this.executeByPayeePSP = executeByPayeePSP;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public void setInitiatedBy(String initiatedBy) {
		this.initiatedBy = initiatedBy;
	}

	public void setMandateName(String mandateName) {
		this.mandateName = mandateName;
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

	public void setRecurrence(String recurrence) {
		this.recurrence = recurrence;
	}

	public void setRecurrencePattern(String recurrencePattern) {
		this.recurrencePattern = recurrencePattern;
	}

	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setTxnid(String txnid) {
		this.txnid = txnid;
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
