/*
 * Records one transaction for a history list. It holds the amount, the beneficiary name, and the
 * credit and debit sides, each as account, bank name and VPA. It also holds the date-time and
 * expiry, a reference id, a status and the transaction id. Every value is a String kept exactly as
 * set, amounts and timestamps included, so nothing here parses, formats or range-checks them.
 * Being Serializable, it can be put wherever a Serializable object is required.
 */
package com.calbedor.upi.transport.model;

import java.io.Serializable;

public class TranHistory implements Serializable {
	/**
	 * Because amount is text, "10.5" and "10.50" are different values here, and any numeric
	 * comparison needs a parse first.
	 */
	String amount;
	String beneficiaryName;
	String creditAccount;
	String creditBankName;
	String creditVpa;
	/**
	 * dateTime and expirydateTime keep whatever format the sender used, so ordering them as
	 * strings need not match ordering them in time.
	 */
	String dateTime;
	String debitAccount;
	String debitBankName;
	String debitVpa;
	String expirydateTime;
	String refid;
	String status;
	String tranid;

	public String getAmount() {
		return amount;
	}

	public String getBeneficiaryName() {
		return beneficiaryName;
	}

	public String getCreditAccount() {
		return creditAccount;
	}

	public String getCreditBankName() {
		return creditBankName;
	}

	public String getCreditVpa() {
		return creditVpa;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getDebitAccount() {
		return debitAccount;
	}

	public String getDebitBankName() {
		return debitBankName;
	}

	public String getDebitVpa() {
		return debitVpa;
	}

	public String getExpirydateTime() {
		return expirydateTime;
	}

	public String getRefid() {
		return refid;
	}

	public String getStatus() {
		return status;
	}

	public String getTranid() {
		return tranid;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setBeneficiaryName(String beneficiaryName) {
		this.beneficiaryName = beneficiaryName;
	}

	public void setCreditAccount(String creditAccount) {
		this.creditAccount = creditAccount;
	}

	public void setCreditBankName(String creditBankName) {
		this.creditBankName = creditBankName;
	}

	public void setCreditVpa(String creditVpa) {
		this.creditVpa = creditVpa;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setDebitAccount(String debitAccount) {
		this.debitAccount = debitAccount;
	}

	public void setDebitBankName(String debitBankName) {
		this.debitBankName = debitBankName;
	}

	public void setDebitVpa(String debitVpa) {
		this.debitVpa = debitVpa;
	}

	public void setExpirydateTime(String expirydateTime) {
		this.expirydateTime = expirydateTime;
	}

	public void setRefid(String refid) {
		this.refid = refid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTranid(String tranid) {
		this.tranid = tranid;
	}

}
