/*
 * Registration request on top of BaseRequest with an account, a mobile number and credentials; it
 * builds no getInput string.
 */
package com.calbedor.upi.transport.model;

import java.util.List;

public class RegRequest extends BaseRequest {
	Account ac;
	String mobile;
	/**
	 * The list is kept by reference, so changes to the caller's list show up here.
	 */
	List<Cred> creds;

	public Account getAc() {
		return ac;
	}

	public List<Cred> getCreds() {
		return creds;
	}

	public String getMobile() {
		return mobile;
	}

	public void setAc(Account ac) {
		this.ac = ac;
	}

	public void setCreds(List<Cred> creds) {
		this.creds = creds;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
