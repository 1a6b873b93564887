/*
 * Serializable saved-payee record of name, nickname and vpa; the list call returns these and the
 * save call wraps one.
 */
package com.calbedor.upi.transport.model;

import java.io.Serializable;

public class BeneVpa implements Serializable {
	String name;
	String nickname;
	String vpa;

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getVpa() {
		return vpa;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setVpa(String vpa) {
		this.vpa = vpa;
	}

}
