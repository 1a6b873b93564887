/*
 * Holds one pending request with amount, beneficiary name, expiry date, notes, payee vpa and
 * status, plus appid, customerId, device and txnid, and builds a getInput string from the
 * identifying fields. It declares those fields itself instead of extending BaseRequest.
 */
package com.calbedor.upi.transport.model;

public class PendingReqVo implements CheckSum {
	String amount;
	String appid;
	String beneName;
	String customerId;
	DeviceDetails device;
	String expdate;
	String notes;
	String payeeVpa;
	String status;
	String txnid;

	public String getAmount() {
		return amount;
	}

	public String getAppid() {
		return appid;
	}

	public String getBeneName() {
		return beneName;
	}

	public String getCustomerId() {
		return customerId;
	}

	public DeviceDetails getDevice() {
		return device;
	}

	public String getExpdate() {
		return expdate;
	}

	@Override
	public String getInput() {
		// Order is txnid, customerId, appid, then the device text, unlike the customerId-first
		// order of the BaseRequest subclasses; amount, payeeVpa and status are left out, and a
		// null device throws NullPointerException.
		return txnid + customerId + appid + device.getInput();
	}

	public String getNotes() {
		return notes;
	}

	public String getPayeeVpa() {
		return payeeVpa;
	}

	public String getStatus() {
		return status;
	}

	public String getTxnid() {
		return txnid;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setBeneName(String beneName) {
		this.beneName = beneName;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setDevice(DeviceDetails device) {
		this.device = device;
	}

	public void setExpdate(String expdate) {
		this.expdate = expdate;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setPayeeVpa(String payeeVpa) {
		this.payeeVpa = payeeVpa;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTxnid(String txnid) {
		this.txnid = txnid;
	}

}
