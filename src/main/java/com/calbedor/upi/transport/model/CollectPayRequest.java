/*
 * Holds the data of a collect payment request on top of BaseRequest: payer account, beneficiary,
 * amount, merchant identifiers, order and rrn references, transType and credentials, each reached
 * through a plain accessor. It does not implement CheckSum, so it builds no getInput string.
 */
package com.calbedor.upi.transport.model;

import java.util.List;

public class CollectPayRequest extends BaseRequest {
	Account ac;
	BeneVpa beneVpa;
	/**
	 * Amount is kept as text in whatever format the caller supplies; nothing here parses or checks
	 * it.
	 */
	String amount;
	String remarks;
	String orderId;
	String rrn;
	String merchantVpa;
	String merchantId;
	String merchantSubId;
	String merchantChannelId;
	String transType;
	/**
	 * The list reference is stored and returned as given, so later changes to the caller's list
	 * show up in this request too.
	 */
	List<Cred> creds;

	public Account getAc() {
		return ac;
	}

	public String getAmount() {
		return amount;
	}

	public BeneVpa getBeneVpa() {
		return beneVpa;
	}

	public List<Cred> getCreds() {
		return creds;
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

	public String getRemarks() {
		return remarks;
	}

	public String getRrn() {
		return rrn;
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

	public void setBeneVpa(BeneVpa beneVpa) {
		this.beneVpa = beneVpa;
	}

	/**
	 * Null is accepted here; nothing in this class requires credentials to be present.
	 */
	public void setCreds(List<Cred> creds) {
		this.creds = creds;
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

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setRrn(String rrn) {
		this.rrn = rrn;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

}
