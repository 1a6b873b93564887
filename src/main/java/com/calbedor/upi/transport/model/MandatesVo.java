/*
 * Holds one mandate as listed: amounts and rule, names, payer and payee vpas and statuses,
 * recurrence, remarks, umn and validity dates, all as Strings. Implementing Serializable lets
 * instances go through Java object serialization, which works here because every field is a
 * String.
 */
package com.calbedor.upi.transport.model;

import java.io.Serializable;

public class MandatesVo implements Serializable {
	/**
	 * amount and amountRule are both text; nothing here parses them or checks one against the
	 * other.
	 */
	String amount;
	String amountRule;
	/**
	 * initiatedBy is a free String with no fixed set of values here.
	 */
	String initiatedBy;
	String mandateName;
	String payeeAccountName;
	/**
	 * Payer and payee each have their own status string, so one side can differ from the other.
	 */
	String payeeStatus;
	String payeeVpa;
	String payerMobile;
	String payerStatus;
	String payerVpa;
	String recurrencePattern;
	String remarks;
	/**
	 * rule_type, validity_end and validity_start keep underscores, so their accessors are
	 * getRule_type, getValidity_end and so on, unlike the camelCase fields beside them.
	 */
	String rule_type;
	String umn;
	/**
	 * Validity dates are stored as text in whatever format the source supplies.
	 */
	String validity_end;
	String validity_start;

	public String getAmount() {
		return amount;
	}

	public String getAmountRule() {
		return amountRule;
	}

	public String getInitiatedBy() {
		return initiatedBy;
	}

	public String getMandateName() {
		return mandateName;
	}

	public String getPayeeAccountName() {
		return payeeAccountName;
	}

	public String getPayeeStatus() {
		return payeeStatus;
	}

	public String getPayeeVpa() {
		return payeeVpa;
	}

	public String getPayerMobile() {
		return payerMobile;
	}

	public String getPayerStatus() {
		return payerStatus;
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

	public String getRule_type() {
		return rule_type;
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

	public void setAmountRule(String amountRule) {
		this.amountRule = amountRule;
	}

	public void setInitiatedBy(String initiatedBy) {
		this.initiatedBy = initiatedBy;
	}

	public void setMandateName(String mandateName) {
		this.mandateName = mandateName;
	}

	public void setPayeeAccountName(String payeeAccountName) {
		this.payeeAccountName = payeeAccountName;
	}

	public void setPayeeStatus(String payeeStatus) {
		this.payeeStatus = payeeStatus;
	}

	public void setPayeeVpa(String payeeVpa) {
		this.payeeVpa = payeeVpa;
	}

	public void setPayerMobile(String payerMobile) {
		this.payerMobile = payerMobile;
	}

	public void setPayerStatus(String payerStatus) {
		this.payerStatus = payerStatus;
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

	public void setRule_type(String rule_type) {
		this.rule_type = rule_type;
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
