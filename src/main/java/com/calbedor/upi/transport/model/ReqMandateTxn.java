/*
 * Holds three strings for a mandate transaction: an app id, a customer id and a transaction id. It
 * only stores them; it builds no checksum input and checks nothing.
 */
package com.calbedor.upi.transport.model;

public class ReqMandateTxn {
	String appid;
	String customerid;
	String txnid;

	public String getAppid() {
		return appid;
	}

	public String getCustomerid() {
		return customerid;
	}

	public String getTxnid() {
		return txnid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public void setTxnid(String txnid) {
		this.txnid = txnid;
	}

}
