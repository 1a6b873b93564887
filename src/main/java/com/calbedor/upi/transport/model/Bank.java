/*
 * Serializable bank-list entry holding iin, logo and name strings, each exposed through a plain
 * getter and setter.
 */
package com.calbedor.upi.transport.model;

import java.io.Serializable;

public class Bank implements Serializable {
	String iin;
	String logo;
	String name;

	public String getIin() {
		return iin;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public void setIin(String iin) {
		this.iin = iin;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

}
