/*
 * Wraps one UpdatedMandate with the customer and app ids it belongs to. Unlike the
 * BaseRequest-based requests, it supplies no checksum input.
 */
package com.calbedor.upi.transport.model;

public class UpdateMandateRequest {
	String customerId;
	String appId;
	UpdatedMandate updateMandate;

	public String getAppId() {
		return appId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public UpdatedMandate getUpdateMandate() {
		return updateMandate;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setUpdateMandate(UpdatedMandate updateMandate) {
		this.updateMandate = updateMandate;
	}

}
