/*
 * Balance-inquiry body pairing an account with a Cred list; only the account reference and the
 * base fields form the checksum input.
 */
package com.calbedor.upi.transport.model;

import java.util.List;

public class BRequest extends BaseRequest implements CheckSum {
	Account ac;
	List<Cred> creds;

	public Account getAc() {
		return ac;
	}

	public List<Cred> getCreds() {
		return creds;
	}

	@Override
	public String getInput() {
		return ac.getAccRefNumber() + customerId + txnId + appid + device.getInput();
	}

	public void setAc(Account ac) {
		this.ac = ac;
	}

	public void setCreds(List<Cred> creds) {
		this.creds = creds;
	}

}
