/*
 * Links a vpa to a customerId with an isDefault flag, through plain accessors.
 */
package com.calbedor.upi.transport.model;

public class CustomerVpa {
	String customerId;
	/**
	 * Held as a String, not a boolean, so callers compare its text; nothing here limits its
	 * values.
	 */
	String isDefault;
	String vpa;

	public String getCustomerId() {
		return customerId;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public String getVpa() {
		return vpa;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public void setVpa(String vpa) {
		this.vpa = vpa;
	}

}
