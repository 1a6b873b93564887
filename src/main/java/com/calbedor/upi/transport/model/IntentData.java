/*
 * Holds four strings (app ID, customer ID, data and intent data) behind plain getters and setters
 * that store and return values unchecked, nulls included.
 */
package com.calbedor.upi.transport.model;

public class IntentData {
	String appId;
	String customerId;
	String data;
	String intentData;

	public String getAppId() {
		return appId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getData() {
		return data;
	}

	public String getIntentData() {
		return intentData;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setIntentData(String intentData) {
		this.intentData = intentData;
	}

}
