/*
 * Holds thirteen strings for a merchant SDK handshake. These are app, device, customer and
 * transaction identifiers, the merchant and merchant-channel ids, a sub-merchant id, a
 * subscription id, mcccode, the customer's name, email and mobile number, and a merchant token. It
 * has no checksum input of its own. Compared with CustomerProfileTempBean, it adds submerchantid
 * and subscriptionId and carries no amount, order id or txnDtl.
 */
package com.calbedor.upi.transport.model.sdk;

public class SDKHandshake {
	String appid;
	String custName;
	String deviceid;
	String emailId;
	String mcccode;
	String merchChanId;
	String merchId;
	/**
	 * The names differ from CustomerProfileTempBean's: merchanttoken versus merchantauthtoken,
	 * mobileNumber versus mobileNo, and custName versus custname. Copying between the two classes
	 * has to map these by hand.
	 */
	String merchanttoken;
	String mobileNumber;
	String submerchantid;
	String subscriptionId;
	String unqCustId;
	String unqTxnId;

	public String getAppid() {
		return appid;
	}

	public String getCustName() {
		return custName;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public String getEmailId() {
		return emailId;
	}

	public String getMcccode() {
		return mcccode;
	}

	public String getMerchChanId() {
		return merchChanId;
	}

	public String getMerchId() {
		return merchId;
	}

	public String getMerchanttoken() {
		return merchanttoken;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getSubmerchantid() {
		return submerchantid;
	}

	public String getSubscriptionId() {
		return subscriptionId;
	}

	public String getUnqCustId() {
		return unqCustId;
	}

	public String getUnqTxnId() {
		return unqTxnId;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setMcccode(String mcccode) {
		this.mcccode = mcccode;
	}

	public void setMerchChanId(String merchChanId) {
		this.merchChanId = merchChanId;
	}

	public void setMerchId(String merchId) {
		this.merchId = merchId;
	}

	public void setMerchanttoken(String merchanttoken) {
		this.merchanttoken = merchanttoken;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setSubmerchantid(String submerchantid) {
		this.submerchantid = submerchantid;
	}

	public void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public void setUnqCustId(String unqCustId) {
		this.unqCustId = unqCustId;
	}

	public void setUnqTxnId(String unqTxnId) {
		this.unqTxnId = unqTxnId;
	}

}
