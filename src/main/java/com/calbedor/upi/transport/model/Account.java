/*
 * Serializable record of one bank account as returned by the accounts fetch call and sent back
 * inside several request bodies. It keeps identifiers, the bank name, a masked account number and,
 * for the credentials entered against the account, their formats and lengths. Fields are plain and
 * unvalidated, so any setter accepts null or any number.
 */
package com.calbedor.upi.transport.model;

import java.io.Serializable;

public class Account implements Serializable {
	/**
	 * The account reference is the first part of the checksum input in AccountOTPRequest,
	 * AcctUpdateReq and BRequest; if it is unset, those strings start with the text "null" rather
	 * than failing.
	 */
	String accRefNumber;
	String aeba;
	String atmpinFormat;
	/**
	 * The int length fields default to 0 until assigned, so 0 can mean unset as well as a real
	 * length.
	 */
	int atmpinlength;
	String bankName;
	int dLength;
	String dType;
	String ifsc;
	String iin;
	String maskedAccnumber;
	String mbeba;
	String name;
	String otpFormat;
	int otpLength;
	String type;
	String vpa;

	public String getAccRefNumber() {
		return accRefNumber;
	}

	public String getAeba() {
		return aeba;
	}

	public String getAtmpinFormat() {
		return atmpinFormat;
	}

	public int getAtmpinlength() {
		return atmpinlength;
	}

	public String getBankName() {
		return bankName;
	}

	public int getdLength() {
		return dLength;
	}

	public String getdType() {
		return dType;
	}

	public String getIfsc() {
		return ifsc;
	}

	public String getIin() {
		return iin;
	}

	public String getMaskedAccnumber() {
		return maskedAccnumber;
	}

	public String getMbeba() {
		return mbeba;
	}

	public String getName() {
		return name;
	}

	public String getOtpFormat() {
		return otpFormat;
	}

	public int getOtpLength() {
		return otpLength;
	}

	public String getType() {
		return type;
	}

	public String getVpa() {
		return vpa;
	}

	public void setAccRefNumber(String accRefNumber) {
		this.accRefNumber = accRefNumber;
	}

	public void setAeba(String aeba) {
		this.aeba = aeba;
	}

	public void setAtmpinFormat(String atmpinFormat) {
		this.atmpinFormat = atmpinFormat;
	}

	public void setAtmpinlength(int atmpinlength) {
		this.atmpinlength = atmpinlength;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setdLength(int dLength) {
		this.dLength = dLength;
	}

	public void setdType(String dType) {
		this.dType = dType;
	}

	public void setIfsc(String ifsc) {
		this.ifsc = ifsc;
	}

	public void setIin(String iin) {
		this.iin = iin;
	}

	public void setMaskedAccnumber(String maskedAccnumber) {
		this.maskedAccnumber = maskedAccnumber;
	}

	public void setMbeba(String mbeba) {
		this.mbeba = mbeba;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOtpFormat(String otpFormat) {
		this.otpFormat = otpFormat;
	}

	public void setOtpLength(int otpLength) {
		this.otpLength = otpLength;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVpa(String vpa) {
		this.vpa = vpa;
	}

}
