/*
 * Request made of BaseRequest fields alone; getInput joins customerId, txnId, appid and device
 * text in that order.
 */
package com.calbedor.upi.transport.model;

public class CustomerAcRequest extends BaseRequest implements CheckSum {

	@Override
	public String getInput() {
		return customerId + txnId + appid + device.getInput();
	}

}
