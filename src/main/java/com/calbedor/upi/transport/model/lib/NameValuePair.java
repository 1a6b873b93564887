/*
 * A name and value fixed by the constructor. There are no setters, though code in the same package
 * can still write the package-private fields.
 */
package com.calbedor.upi.transport.model.lib;

public class NameValuePair {
	String name;
	String value;

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

}
