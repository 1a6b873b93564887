/*
 * Bundles a PayRequest with the material that goes with it: device details, payee name, an XML
 * payload string, a token, a mode, salt, allowed credentials, configuration, a trust string and
 * name-value pay info. It only carries values; each accessor reads or writes one field with no
 * change.
 */
package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.Configuration;
import com.calbedor.upi.transport.model.lib.NameValuePair;
import com.calbedor.upi.transport.model.lib.PaymentSalt;
import java.util.List;

public class PayTransportData {
	String xmlPayLoadString;
	String commonLibToken;
	/**
	 * An int that reads 0 until setMode is called.
	 */
	int mode;
	/**
	 * Field and accessors spell payrequest in lowercase, so getPayrequest and setPayrequest are
	 * the names to call.
	 */
	PayRequest payrequest;
	/**
	 * This DeviceDetails is held apart from any device inside payrequest; nothing here keeps the
	 * two the same.
	 */
	DeviceDetails deviceDetails;
	String payeeName;
	PaymentSalt salt;
	/**
	 * Written by setCredAllowed but read by getCredAllowedWrapper; the two names differ.
	 */
	CredAllowedWrapper credAllowedWrapper;
	Configuration configuration;
	String trustStr;
	List<NameValuePair> payInfo;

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

	public int getMode() {
		return mode;
	}

	public List<NameValuePair> getPayInfo() {
		return payInfo;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public PayRequest getPayrequest() {
		return payrequest;
	}

	public PaymentSalt getSalt() {
		return salt;
	}

	public String getTrustStr() {
		return trustStr;
	}

	public String getXmlPayLoadString() {
		return xmlPayLoadString;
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

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setPayInfo(List<NameValuePair> payInfo) {
		this.payInfo = payInfo;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public void setPayrequest(PayRequest payrequest) {
		this.payrequest = payrequest;
	}

	public void setSalt(PaymentSalt salt) {
		this.salt = salt;
	}

	public void setTrustStr(String trustStr) {
		this.trustStr = trustStr;
	}

	public void setXmlPayLoadString(String xmlPayLoadString) {
		this.xmlPayLoadString = xmlPayLoadString;
	}

	public void setCredAllowed(CredAllowedWrapper credAllowedWrapper) {
		this.credAllowedWrapper = credAllowedWrapper;
	}

}
