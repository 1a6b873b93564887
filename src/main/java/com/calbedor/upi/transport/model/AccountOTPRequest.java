/*
 * Body for the account OTP call; its checksum input is the account reference followed by the base
 * fields.
 */
package com.calbedor.upi.transport.model;

public class AccountOTPRequest extends BaseRequest implements CheckSum {
	Account ac;

	public Account getAc() {
		return ac;
	}

	@Override
	public String getInput() {
		return ac.getAccRefNumber() + customerId + txnId + appid + device.getInput();
	}

	public void setAc(Account ac) {
		this.ac = ac;
	}

}
