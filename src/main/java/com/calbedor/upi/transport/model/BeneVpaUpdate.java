/*
 * Save body wrapping one BeneVpa whose vpa leads the checksum input, so beneVpa must be set first.
 */
package com.calbedor.upi.transport.model;

public class BeneVpaUpdate extends BaseRequest implements CheckSum {
	BeneVpa beneVpa;

	public BeneVpa getBeneVpa() {
		return beneVpa;
	}

	@Override
	public String getInput() {
		return beneVpa.getVpa() + customerId + txnId + appid + device.getInput();
	}

	public void setBeneVpa(BeneVpa beneVpa) {
		this.beneVpa = beneVpa;
	}

}
