/*
 * A BaseRequest naming one VPA to remove. getInput joins vpa, customerId, txnId, appid and the
 * device's input, and throws NullPointerException when device is unset.
 */
package com.calbedor.upi.transport.model;

public class VpaRemove extends BaseRequest implements CheckSum {
	String vpa;

	@Override
	public String getInput() {
		return vpa + customerId + txnId + appid + device.getInput();
	}

	public String getVpa() {
		return vpa;
	}

	public void setVpa(String vpa) {
		this.vpa = vpa;
	}

}
