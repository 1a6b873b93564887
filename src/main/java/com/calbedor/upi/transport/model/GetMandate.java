/*
 * Holds the customer, transaction, umn and app identifiers for a mandate lookup, with public
 * fields and plain accessors.
 */
package com.calbedor.upi.transport.model;

public class GetMandate {

	public String appid;
	public String customerid;
	public String txnid;
	public String umn;

	/**
	 * Leaves every field null for filling through setters.
	 */
	public GetMandate() {
	}

	/**
	 * Sets three fields; appid stays null until setAppid.
	 */
	public GetMandate(String customerid, String txnid, String umn) {
		this.customerid = customerid;
		this.txnid = txnid;
		this.umn = umn;
	}

	public String getAppid() {
		return appid;
	}

	public String getCustomerid() {
		return customerid;
	}

	public String getTxnid() {
		return txnid;
	}

	public String getUmn() {
		return umn;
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

	public void setUmn(String umn) {
		this.umn = umn;
	}

}
