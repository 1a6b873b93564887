/*
 * Holds seven strings for a payment: transaction id and amount, device id, app id, mobile number,
 * and the payer and payee addresses. It is Salt's four fields plus the amount and the two
 * addresses. Nothing here joins or hashes them, so the order they are combined in is set wherever
 * they are used.
 */
package com.calbedor.upi.transport.model.lib;

public class PaymentSalt {
	String txnId;
	String txnAmount;
	String deviceId;
	String appId;
	String mobileNumber;
	String payerAddr;
	String payeeAddr;

	public String getAppId() {
		return appId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getPayeeAddr() {
		return payeeAddr;
	}

	public String getPayerAddr() {
		return payerAddr;
	}

	public String getTxnAmount() {
		return txnAmount;
	}

	public String getTxnId() {
		return txnId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setPayeeAddr(String payeeAddr) {
		this.payeeAddr = payeeAddr;
	}

	public void setPayerAddr(String payerAddr) {
		this.payerAddr = payerAddr;
	}

	public void setTxnAmount(String txnAmount) {
		this.txnAmount = txnAmount;
	}

	public void setTxnId(String txnId) {
		this.txnId = txnId;
	}

}
