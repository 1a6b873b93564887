/*
 * Body for the collect request call: payer vpa, amount, remarks and expiry, merchant and
 * transaction descriptors, and the base fields. Every value is a string, so amount travels in
 * whatever text form the caller sets, with no numeric checks here.
 */
package com.calbedor.upi.transport.model;

public class Collect extends BaseRequest implements CheckSum {
	/**
	 * The account is sent with the body but stays out of the checksum input.
	 */
	Account ac;
	String payerVpa;
	String amount;
	String remarks;
	String iin;
	String expiry;
	/**
	 * Merchant fields ride along in the body; changing them leaves getInput's string unchanged.
	 */
	String merchantVpa;
	String merchantId;
	String merchantSubId;
	String merchantChannelId;
	String transType;
	String refUrl;
	String mcc;
	String initMode;
	String purpose;

	public Account getAc() {
		return ac;
	}

	public String getAmount() {
		return amount;
	}

	public String getExpiry() {
		return expiry;
	}

	public String getIin() {
		return iin;
	}

	public String getInitMode() {
		return initMode;
	}

	@Override
	public String getInput() {
		return payerVpa + amount + customerId + txnId + appid + device.getInput();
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

	public String getPayerVpa() {
		return payerVpa;
	}

	public String getPurpose() {
		return purpose;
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

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public void setIin(String iin) {
		this.iin = iin;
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

	public void setPayerVpa(String payerVpa) {
		this.payerVpa = payerVpa;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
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
