/*
 * Holds one credential entry as a type, a subType and a string-to-string data map, with no logic
 * of its own.
 */
package com.calbedor.upi.transport.model;

import java.util.Map;

public class Cred {
	String type;
	String subType;
	/**
	 * The map reference is kept as given; which keys it holds is decided by callers.
	 */
	Map<String, String> data;

	public Map<String, String> getData() {
		return data;
	}

	public String getSubType() {
		return subType;
	}

	public String getType() {
		return type;
	}

	public void setData(Map<String, String> data) {
		this.data = data;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public void setType(String type) {
		this.type = type;
	}

}
