/*
 * Describes one payee of a PayRequest by account reference, account type, bamount, beneVpa, ifsc
 * and name.
 */
package com.calbedor.upi.transport.model;

public class Payee {
	String accRefNumber;
	String accType;
	String bamount;
	/**
	 * Public, unlike its neighbours, so code outside the package can read and write it directly as
	 * well as through getBeneVpa and setBeneVpa.
	 */
	public String beneVpa;
	String ifsc;
	String name;

	public String getAccRefNumber() {
		return accRefNumber;
	}

	public String getAccType() {
		return accType;
	}

	public String getBamount() {
		return bamount;
	}

	public String getBeneVpa() {
		return beneVpa;
	}

	public String getIfsc() {
		return ifsc;
	}

	public String getName() {
		return name;
	}

	public void setAccRefNumber(String accRefNumber) {
		this.accRefNumber = accRefNumber;
	}

	public void setAccType(String accType) {
		this.accType = accType;
	}

	public void setBamount(String bamount) {
		this.bamount = bamount;
	}

	public void setBeneVpa(String beneVpa) {
		this.beneVpa = beneVpa;
	}

	public void setIfsc(String ifsc) {
		this.ifsc = ifsc;
	}

	public void setName(String name) {
		this.name = name;
	}

}
