/*
 * Describes one VPA change: an account reference, an IFSC, the new and old VPA and a default flag.
 * getInput supplies the CheckSum input from these five fields.
 */
package com.calbedor.upi.transport.model;

public class SetVpa implements CheckSum {
	String accRefNumber;
	String ifsc;
	String isDefault;
	String newVpa;
	String oldVpa;

	public String getAccRefNumber() {
		return accRefNumber;
	}

	public String getIfsc() {
		return ifsc;
	}

	@Override
	public String getInput() {
		// Joins the fields in a fixed order with no separator: accRefNumber, ifsc, newVpa, oldVpa,
		// isDefault. An unset field adds the text "null".
		return accRefNumber + ifsc + newVpa + oldVpa + isDefault;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public String getNewVpa() {
		return newVpa;
	}

	public String getOldVpa() {
		return oldVpa;
	}

	public void setAccRefNumber(String accRefNumber) {
		this.accRefNumber = accRefNumber;
	}

	public void setIfsc(String ifsc) {
		this.ifsc = ifsc;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public void setNewVpa(String newVpa) {
		this.newVpa = newVpa;
	}

	public void setOldVpa(String oldVpa) {
		this.oldVpa = oldVpa;
	}

}
