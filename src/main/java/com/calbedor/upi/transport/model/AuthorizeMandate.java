/*
 * Holds the values of a mandate authorization: an action string, credentials, account, customer
 * and transaction IDs, a umn and device details. The fields are public, so callers may use them
 * directly or through the accessors, which only read and write the same fields without checks.
 */
package com.calbedor.upi.transport.model;

public class AuthorizeMandate {

	public String action;
	public Cred creds;
	public Account accountDetails;
	public String CustomerID;
	public String umn;
	public String txnID;
	public DeviceDetails Device;


	public Account getAccountDetails() {
		return  this.accountDetails;
	}

	public String getAction() {
		return this.action;
	}

	public Cred getCreds() {
		return this.creds;
	}

	public String getCustomerID() {
		return this.CustomerID;
	}

	/**
	 * Reads the field Device, which setDevice writes.
	 */
	public DeviceDetails getDevice() {
		return Device;
	}

	public String getTxnID() {
		return this.txnID;
	}

	public String getUmn() {
		return this.umn;
	}

	public void setAccountDetails(Account accountDetails) {
		this.accountDetails = accountDetails;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setCreds(Cred creds) {
		this.creds = creds;
	}

	public void setCustomerID(String customerID) {
		this.CustomerID = customerID;
	}

	public void setDevice(DeviceDetails device) {
		this.Device = device;
	}

	public void setTxnID(String txnID) {
		this.txnID = txnID;
	}

	public void setUmn(String umn) {
		this.umn = umn;
	}


}
