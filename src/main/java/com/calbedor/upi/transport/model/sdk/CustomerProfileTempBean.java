/*
 * Holds merchant, customer and device data for an SDK session and supplies a CheckSum input.
 * getInput joins eleven of its nineteen fields. osType, osVersion, appVersion, currency, custname,
 * emailId, merchantauthtoken and pingChecksum are carried but left out of that string, so changing
 * them leaves the checksum input as it was. Several field names (mcccode, unqCustId, orderid,
 * amount, txnDtl, merchantauthtoken) have counterparts in SessionParams, with different spellings.
 */
package com.calbedor.upi.transport.model.sdk;

import com.calbedor.upi.transport.model.CheckSum;

public class CustomerProfileTempBean implements CheckSum {
	String merchId;
	String merchChanId;
	String deviceid;
	String mcccode;
	String osType;
	String osVersion;
	String unqCustId;
	String appVersion;
	String currency;
	String custname;
	String appid;
	String orderid;
	String amount;
	String unqTxnId;
	String txnDtl;
	String mobileNo;
	String emailId;
	String merchantauthtoken;
	/**
	 * pingChecksum is only stored and read back, and getInput does not include it.
	 */
	String pingChecksum;

	public String getAmount() {
		return amount;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getAppid() {
		return appid;
	}

	public String getCurrency() {
		return currency;
	}

	public String getCustname() {
		return custname;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public String getEmailId() {
		return emailId;
	}

	@Override
	public String getInput() {
		// The order is fixed and has no separators: merchId, merchChanId, unqCustId, amount,
		// txnDtl, unqTxnId, orderid, mcccode, deviceid, mobileNo, appid. An unset field adds
		// "null", so with only merchId "M" set the result is "M" followed by ten "null"s. The
		// joined text alone does not show where one field ends and the next begins.
		return merchId + merchChanId + unqCustId + amount + txnDtl + unqTxnId + orderid + mcccode + deviceid + mobileNo + appid;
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

	public String getMerchantauthtoken() {
		return merchantauthtoken;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getOsType() {
		return osType;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getPingChecksum() {
		return pingChecksum;
	}

	public String getTxnDtl() {
		return txnDtl;
	}

	public String getUnqCustId() {
		return unqCustId;
	}

	public String getUnqTxnId() {
		return unqTxnId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setCustname(String custname) {
		this.custname = custname;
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

	public void setMerchantauthtoken(String merchantauthtoken) {
		this.merchantauthtoken = merchantauthtoken;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setPingChecksum(String pingChecksum) {
		this.pingChecksum = pingChecksum;
	}

	public void setTxnDtl(String txnDtl) {
		this.txnDtl = txnDtl;
	}

	public void setUnqCustId(String unqCustId) {
		this.unqCustId = unqCustId;
	}

	public void setUnqTxnId(String unqTxnId) {
		this.unqTxnId = unqTxnId;
	}

}
