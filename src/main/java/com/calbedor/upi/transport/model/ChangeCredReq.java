/*
 * Change-credential body: an account and a Cred list on top of the base fields, with no getInput.
 */
package com.calbedor.upi.transport.model;

import java.util.List;

public class ChangeCredReq extends BaseRequest {
	Account ac;
	List<Cred> creds;

	public Account getAc() {
		return ac;
	}

	public List<Cred> getCreds() {
		return creds;
	}

	public void setAc(Account ac) {
		this.ac = ac;
	}

	public void setCreds(List<Cred> creds) {
		this.creds = creds;
	}

}
