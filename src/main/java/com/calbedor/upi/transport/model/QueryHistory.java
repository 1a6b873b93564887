/*
 * Request carrying tranId, refId, amount and message on top of BaseRequest, with a getInput
 * string.
 */
package com.calbedor.upi.transport.model;

public class QueryHistory extends BaseRequest implements CheckSum {
	String tranId;
	String refId;
	/**
	 * A double, unlike the String amounts elsewhere; it reads 0.0 until set.
	 */
	double amount;
	String message;

	public double getAmount() {
		return amount;
	}

	@Override
	public String getInput() {
		// Only tranId and refId go in front of customerId, txnId, appid and device text; amount
		// and message do not affect the string.
		return tranId + refId + customerId + txnId + appid + device.getInput();
	}

	public String getMessage() {
		return message;
	}

	public String getRefId() {
		return refId;
	}

	public String getTranId() {
		return tranId;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public void setTranId(String tranId) {
		this.tranId = tranId;
	}

}
