/*
 * Holds one pending mandate request as Strings: amount, payee and payer vpas, recurrence, remarks,
 * status, umn and validity dates. Serializable works here because every field is a String.
 */
package com.calbedor.upi.transport.model;

import java.io.Serializable;

public class PendingMandateReqVo implements Serializable {
	/**
	 * Amount is text, with no parsing or range check.
	 */
	String amount;
	String payeeVpa;
	String payerVpa;
	String recurrencePattern;
	String remarks;
	/**
	 * status is free text; which values count as pending is decided outside this class.
	 */
	String status;
	String umn;
	/**
	 * Underscored names give the accessors getValidity_end and getValidity_start, matching
	 * MandatesVo.
	 */
	String validity_end;
	String validity_start;

	public String getAmount() {
		return amount;
	}

	public String getPayeeVpa() {
		return payeeVpa;
	}

	public String getPayerVpa() {
		return payerVpa;
	}

	public String getRecurrencePattern() {
		return recurrencePattern;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getStatus() {
		return status;
	}

	public String getUmn() {
		return umn;
	}

	public String getValidity_end() {
		return validity_end;
	}

	public String getValidity_start() {
		return validity_start;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setPayeeVpa(String payeeVpa) {
		this.payeeVpa = payeeVpa;
	}

	public void setPayerVpa(String payerVpa) {
		this.payerVpa = payerVpa;
	}

	public void setRecurrencePattern(String recurrencePattern) {
		this.recurrencePattern = recurrencePattern;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUmn(String umn) {
		this.umn = umn;
	}

	public void setValidity_end(String validity_end) {
		this.validity_end = validity_end;
	}

	public void setValidity_start(String validity_start) {
		this.validity_start = validity_start;
	}

}
