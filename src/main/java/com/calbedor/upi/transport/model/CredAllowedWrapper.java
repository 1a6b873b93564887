/*
 * Wraps a list of CredAllowed entries so it can be read from or written as one object.
 */
package com.calbedor.upi.transport.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CredAllowedWrapper {
	/**
	 * Gson maps this list to the JSON key CredAllowed, with a capital C, instead of the field
	 * name.
	 */
	@SerializedName("CredAllowed")
	List<CredAllowed> credAllowed;

	public List<CredAllowed> getCredAllowed() {
		return credAllowed;
	}

	public void setCredAllowed(List<CredAllowed> credAllowed) {
		this.credAllowed = credAllowed;
	}
}
