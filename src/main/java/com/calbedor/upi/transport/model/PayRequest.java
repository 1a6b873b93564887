/*
 * Holds a payment request on top of BaseRequest: the payer account, a list of payees, amount,
 * merchant identifiers, references, purpose and credentials. PayTransportData wraps one of these
 * as its payrequest. It does not implement CheckSum and has no logic beyond accessors.
 */
package com.calbedor.upi.transport.model;

import java.util.List;

public class PayRequest extends BaseRequest {
	Account ac;
	/**
	 * A list, so one request can name several Payee entries, each with its own bamount; nothing
	 * here checks that those add up to amount.
	 */
	List<Payee> payees;
	/**
	 * Amount is text and is passed through unparsed.
	 */
	String amount;
	String remarks;
	String merchantVpa;
	String merchantId;
	String merchantSubId;
	String merchantChannelId;
	String transType;
	String mcc;
	String orderId;
	String refUrl;
	/**
	 * refId, refUrl and refCategory are separate strings with no link enforced between them.
	 */
	String refId;
	String refCategory;
	/**
	 * initMode and purpose are free strings; their allowed values are not fixed here.
	 */
	String initMode;
	String purpose;
	/**
	 * The credential list is stored and returned by reference.
	 */
	List<Cred> creds;

	public Account getAc() {
		return ac;
	}

	public String getAmount() {
		return amount;
	}

	public List<Cred> getCreds() {
		return creds;
	}

	public String getInitMode() {
		return initMode;
	}

	public String getMcc() {
		return mcc;
	}

	public String getMerchantChannelId() {
		return merchantChannelId;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getMerchantSubId() {
		return merchantSubId;
	}

	public String getMerchantVpa() {
		return merchantVpa;
	}

	public String getOrderId() {
		return orderId;
	}

	public List<Payee> getPayees() {
		return payees;
	}

	public String getPurpose() {
		return purpose;
	}

	public String getRefCategory() {
		return refCategory;
	}

	public String getRefId() {
		return refId;
	}

	public String getRefUrl() {
		return refUrl;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getTransType() {
		return transType;
	}

	public void setAc(Account ac) {
		this.ac = ac;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCreds(List<Cred> creds) {
		this.creds = creds;
	}

	public void setInitMode(String initMode) {
		this.initMode = initMode;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public void setMerchantChannelId(String merchantChannelId) {
		this.merchantChannelId = merchantChannelId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setMerchantSubId(String merchantSubId) {
		this.merchantSubId = merchantSubId;
	}

	public void setMerchantVpa(String merchantVpa) {
		this.merchantVpa = merchantVpa;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPayees(List<Payee> payees) {
		this.payees = payees;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public void setRefCategory(String refCategory) {
		this.refCategory = refCategory;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

}
