/*
 * Holds a request's bank, customer, transaction, app and device values and, as a CheckSum, joins
 * them into one string.
 */
package com.calbedor.upi.transport.model;

public class AcRequest implements CheckSum {
	String appid;
	String bankId;
	String CustomerId;
	DeviceDetails device;
	String txnId;

	public String getAppid() {
		return appid;
	}

	public String getBankId() {
		return bankId;
	}

	public String getCustomerId() {
		return CustomerId;
	}

	public DeviceDetails getDevice() {
		return device;
	}

	@Override
	public String getInput() {

		// Joined without separators in this order, e.g. bankId "B1", CustomerId "C2", txnId "T3",
		// appid "A4" and device input "D" give "B1C2T3A4D"; a null device throws
		// NullPointerException.
		return bankId + CustomerId + txnId +  appid + device.getInput();

	}

	public String getTxnId() {
		return txnId;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}

	public void setDevice(DeviceDetails device) {
		this.device = device;
	}

	public void setTxnId(String txnId) {
		this.txnId = txnId;
	}

	@Override
	public String toString() {
		// Puts the device input before txnId and appid, unlike getInput.
		return bankId + CustomerId + device.getInput() + txnId + appid;
	}

}
