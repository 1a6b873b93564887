/*
 * Bundles the inputs for a mandate update: the updated mandate, the source account, amount, payee
 * details and device, together with an XML payload, a token, a mode, salt, allowed credentials,
 * configuration, a trust string and name-value pay info. It only carries values; each field is
 * written and read through its accessor without change. Its shape follows PayTransportData, with
 * the mandate, account and payee fields in place of a PayRequest.
 */
package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.Configuration;
import com.calbedor.upi.transport.model.lib.NameValuePair;
import com.calbedor.upi.transport.model.lib.PaymentSalt;
import java.util.List;

public class MandateUpdateData {
	String xmlPayLoadString;
	String commonLibToken;
	/**
	 * An int, so it reads 0 until setMode is called; what each value means is decided by the code
	 * that reads it.
	 */
	int mode;
	/**
	 * The field is named updateMandate but its type is UpdatedMandate; the accessors follow the
	 * field name.
	 */
	UpdatedMandate updateMandate;
	Account sourceAccount;
	String amount;
	DeviceDetails deviceDetails;
	String payeeVpa;
	String payeeName;
	String remark;
	String txnId;
	/**
	 * language is stored as given, with no default.
	 */
	String language;
	PaymentSalt salt;
	/**
	 * Written through setCredAllowed, not setCredAllowedWrapper, while the getter is
	 * getCredAllowedWrapper.
	 */
	CredAllowedWrapper credAllowedWrapper;
	Configuration configuration;
	String trustStr;
	/**
	 * Ordered list of NameValuePair entries, kept by reference.
	 */
	List<NameValuePair> payInfo;

	public String getAmount() {
		return amount;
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

	public String getLanguage() {
		return language;
	}

	public int getMode() {
		return mode;
	}

	public List<NameValuePair> getPayInfo() {
		return payInfo;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public String getPayeeVpa() {
		return payeeVpa;
	}

	public String getRemark() {
		return remark;
	}

	public PaymentSalt getSalt() {
		return salt;
	}

	public Account getSourceAccount() {
		return sourceAccount;
	}

	public String getTrustStr() {
		return trustStr;
	}

	public String getTxnId() {
		return txnId;
	}

	public UpdatedMandate getUpdateMandate() {
		return updateMandate;
	}

	public String getXmlPayLoadString() {
		return xmlPayLoadString;
	}

	public void setAmount(String amount) {
		this.amount = amount;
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

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setPayInfo(List<NameValuePair> payInfo) {
		this.payInfo = payInfo;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public void setPayeeVpa(String payeeVpa) {
		this.payeeVpa = payeeVpa;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSalt(PaymentSalt salt) {
		this.salt = salt;
	}

	public void setSourceAccount(Account sourceAccount) {
		this.sourceAccount = sourceAccount;
	}

	public void setTrustStr(String trustStr) {
		this.trustStr = trustStr;
	}

	public void setTxnId(String txnId) {
		this.txnId = txnId;
	}

	public void setUpdateMandate(UpdatedMandate updateMandate) {
		this.updateMandate = updateMandate;
	}

	public void setXmlPayLoadString(String xmlPayLoadString) {
		this.xmlPayLoadString = xmlPayLoadString;
	}

	public void setCredAllowed(CredAllowedWrapper credAllowedWrapper) {
		this.credAllowedWrapper = credAllowedWrapper;
	}

}
