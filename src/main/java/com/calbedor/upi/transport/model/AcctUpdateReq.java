/*
 * Body for both account update and remove; its checksum input is the account reference, then vpa,
 * then the base fields.
 */
package com.calbedor.upi.transport.model;

public class AcctUpdateReq extends BaseRequest implements CheckSum {
	Account ac;
	String vpa;

	public Account getAc() {
		return ac;
	}

	@Override
	public String getInput() {
		return ac.getAccRefNumber() + vpa + customerId + txnId + appid + device.getInput();
	}

	public String getVpa() {
		return vpa;
	}

	public void setAc(Account ac) {
		this.ac = ac;
	}

	public void setVpa(String vpa) {
		this.vpa = vpa;
	}

}
