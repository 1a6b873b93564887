/*
 * Plain holder for a block entry made of blockType, customerid, reason and vpa, each read and
 * written through its own accessor, with no logic.
 */
package com.calbedor.upi.transport.model;

public class Collectbeneblock {
	String blockType;
	/**
	 * Spelled customerid, not customerId, so its accessors are getCustomerid and setCustomerid.
	 */
	String customerid;
	String reason;
	String vpa;

	public String getBlockType() {
		return blockType;
	}

	public String getCustomerid() {
		return customerid;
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

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setVpa(String vpa) {
		this.vpa = vpa;
	}

}
