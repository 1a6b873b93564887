/*
 * Describes one allowed credential by type, subtype, dType and dLength, with plain accessors only.
 */
package com.calbedor.upi.transport.model;

public class CredAllowed {
	String type;
	String subtype;
	String dType;
	/**
	 * An int, so it reads 0 until setdLength is called; the accessors keep the lowercase d after
	 * get and set.
	 */
	int dLength;

	public int getdLength() {
		return dLength;
	}

	public String getdType() {
		return dType;
	}

	public String getSubtype() {
		return subtype;
	}

	public String getType() {
		return type;
	}

	public void setdLength(int dLength) {
		this.dLength = dLength;
	}

	public void setdType(String dType) {
		this.dType = dType;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public void setType(String type) {
		this.type = type;
	}

}
