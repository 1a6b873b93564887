/*
 * Holds a vpa block request with a blockType and a reason on top of the BaseRequest fields, and
 * builds a getInput string from them.
 */
package com.calbedor.upi.transport.model;

public class CollectBeneBlockSdk extends BaseRequest implements CheckSum {
	String vpa;
	String blockType;
	String reason;

	public String getBlockType() {
		return blockType;
	}

	@Override
	public String getInput() {
		// Order is vpa, blockType, customerId, txnId, appid, then the device text; reason is left
		// out, and a null device throws NullPointerException.
		return vpa + blockType + customerId + txnId + appid + device.getInput();
	}

	public String getReason() {
		return reason;
	}

	public String getVpa() {
		return vpa;
	}

	public void setBlockType(String blockType) {
		this.blockType = blockType;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setVpa(String vpa) {
		this.vpa = vpa;
	}

}
