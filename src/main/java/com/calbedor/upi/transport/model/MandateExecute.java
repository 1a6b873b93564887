/*
 * Holds what is needed to run an existing mandate identified by umn: appid, customerid, txnid,
 * amount and credentials.
 */
package com.calbedor.upi.transport.model;

import java.util.List;

public class MandateExecute {
	String appid;
	/**
	 * The lowercase spellings customerid and txnid carry into the accessor names getCustomerid and
	 * getTxnid.
	 */
	String customerid;
	String txnid;
	String umn;
	/**
	 * Amount is text and is not parsed or compared against any limit here.
	 */
	String amount;
	List<Cred> creds;

	public String getAmount() {
		return amount;
	}

	public String getAppid() {
		return appid;
	}

	public List<Cred> getCreds() {
		return creds;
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

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setCreds(List<Cred> creds) {
		this.creds = creds;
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
