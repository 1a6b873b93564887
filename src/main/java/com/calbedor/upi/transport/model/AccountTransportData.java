/*
 * Bundles in one plain holder everything handed along for one account operation: an XML payload
 * string, a token, the account and transaction id, device details, a salt, allowed credentials,
 * configuration, a trust string and name-value pay info. It only stores values; nothing is built,
 * checked or copied, and every field stays null until its setter runs.
 */
package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.Configuration;
import com.calbedor.upi.transport.model.lib.NameValuePair;
import com.calbedor.upi.transport.model.lib.Salt;
import java.util.List;

public class AccountTransportData {
	/**
	 * Held as an already-built string; this class never parses it.
	 */
	String xmlPayLoadString;
	String commonLibToken;
	Account account;
	String txnId;
	DeviceDetails deviceDetails;
	Salt salt;
	CredAllowedWrapper credAllowedWrapper;
	Configuration configuration;
	String trustStr;
	/**
	 * The setter keeps the caller's list itself, so later edits to that list show through
	 * getPayInfo.
	 */
	List<NameValuePair> payInfo;

	public Account getAccount() {
		return account;
	}

	public String getCommonLibToken() {
		return commonLibToken;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public CredAllowedWrapper getCredAllowedWrapper() {
		return credAllowedWrapper;
	}

	public DeviceDetails getDeviceDetails() {
		return deviceDetails;
	}

	public List<NameValuePair> getPayInfo() {
		return payInfo;
	}

	public Salt getSalt() {
		return salt;
	}

	public String getTrustStr() {
		return trustStr;
	}

	public String getTxnId() {
		return txnId;
	}

	public String getXmlPayLoadString() {
		return xmlPayLoadString;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public void setCommonLibToken(String commonLibToken) {
		this.commonLibToken = commonLibToken;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	public void setDeviceDetails(DeviceDetails deviceDetails) {
		this.deviceDetails = deviceDetails;
	}

	public void setPayInfo(List<NameValuePair> payInfo) {
		this.payInfo = payInfo;
	}

	public void setSalt(Salt salt) {
		this.salt = salt;
	}

	public void setTrustStr(String trustStr) {
		this.trustStr = trustStr;
	}

	public void setTxnId(String txnId) {
		this.txnId = txnId;
	}

	public void setXmlPayLoadString(String xmlPayLoadString) {
		this.xmlPayLoadString = xmlPayLoadString;
	}

	public void setCredAllowed(CredAllowedWrapper credAllowedWrapper) {
		this.credAllowedWrapper = credAllowedWrapper;
	}

}
