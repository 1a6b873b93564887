/*
 * Holds the app id, customer id, device details and transaction id that every request body shares;
 * subclasses in this package read these fields directly when building checksum input.
 */
package com.calbedor.upi.transport.model;

public class BaseRequest {
	String appid;
	String customerId;
	DeviceDetails device;
	String txnId;

	public String getAppid() {
		return appid;
	}

	public String getCustomerId() {
		return customerId;
	}

	public DeviceDetails getDevice() {
		return device;
	}

	public String getTxnId() {
		return txnId;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setDevice(DeviceDetails device) {
		this.device = device;
	}

	public void setTxnId(String txnId) {
		this.txnId = txnId;
	}
}
