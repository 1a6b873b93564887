/*
 * Request body for checking a VPA: app and customer ids, device details, a transaction id, the VPA
 * and payer info. It has no checksum input. Its customer id field is spelled customerid, unlike
 * the inherited customerId of the BaseRequest classes.
 */
package com.calbedor.upi.transport.model;

public class VpaVerify {
	String appid;
	String customerid;
	DeviceDetails device;
	String txnId;
	String vpa;
	PayerInfo payerInfo;

	public String getAppid() {
		return appid;
	}

	public String getCustomerid() {
		return customerid;
	}

	public DeviceDetails getDevice() {
		return device;
	}

	public PayerInfo getPayerInfo() {
		return payerInfo;
	}

	public String getTxnId() {
		return txnId;
	}

	public String getVpa() {
		return vpa;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public void setDevice(DeviceDetails device) {
		this.device = device;
	}

	public void setPayerInfo(PayerInfo payerInfo) {
		this.payerInfo = payerInfo;
	}

	public void setTxnId(String txnId) {
		this.txnId = txnId;
	}

	public void setVpa(String vpa) {
		this.vpa = vpa;
	}

}
