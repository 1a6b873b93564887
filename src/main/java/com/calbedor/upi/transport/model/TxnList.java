/*
 * A BaseRequest for transactions between fromDate and toDate. Its CheckSum input combines its own
 * fields with the inherited ones.
 */
package com.calbedor.upi.transport.model;

public class TxnList extends BaseRequest implements CheckSum {
	String fromDate;
	String toDate;

	public String getFromDate() {
		return fromDate;
	}

	@Override
	public String getInput() {
		// The order is the two dates, customerId, txnId, appid, then the device's own input.
		// device must be set, or this throws NullPointerException.
		return fromDate + toDate + customerId + txnId + appid + device.getInput();
	}

	public String getToDate() {
		return toDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

}
