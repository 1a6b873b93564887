/*
 * Holds payer details as plain Strings: account number, mcc, name and payer vpa, with accessors
 * only.
 */
package com.calbedor.upi.transport.model;

public class PayerInfo {
	String accountnumber;
	String mcc;
	String name;
	/**
	 * The lowercase spellings payervpa and accountnumber carry into getPayervpa and
	 * getAccountnumber.
	 */
	String payervpa;

	public String getAccountnumber() {
		return accountnumber;
	}

	public String getMcc() {
		return mcc;
	}

	public String getName() {
		return name;
	}

	public String getPayervpa() {
		return payervpa;
	}

	public void setAccountnumber(String accountnumber) {
		this.accountnumber = accountnumber;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPayervpa(String payervpa) {
		this.payervpa = payervpa;
	}

}
