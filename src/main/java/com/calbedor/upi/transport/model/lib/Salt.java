/*
 * Holds four strings: a transaction id, an app id, a device id and a mobile number, each with a
 * getter and setter. No joining or hashing happens here, and PaymentSalt repeats these four with
 * payment fields added.
 */
package com.calbedor.upi.transport.model.lib;

public class Salt {
	String txnId;
	String appId;
	String deviceId;
	String mobileNumber;

	public String getAppId() {
		return appId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getMobileNumber() {
		return mobileNumber;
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

	public void setTxnId(String txnId) {
		this.txnId = txnId;
	}

}
