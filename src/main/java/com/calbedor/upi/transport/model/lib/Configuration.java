/*
 * Holds three settings as Strings: the payer bank name, a background colour and a resend-OTP
 * feature flag. The flag is stored as the supplied text, with no boolean parsing.
 */
package com.calbedor.upi.transport.model.lib;

public class Configuration {
	String payerBankName;
	String backgroundColor;
	String resendOTPFeature;

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public String getPayerBankName() {
		return payerBankName;
	}

	public String getResendOTPFeature() {
		return resendOTPFeature;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setPayerBankName(String payerBankName) {
		this.payerBankName = payerBankName;
	}

	public void setResendOTPFeature(String resendOTPFeature) {
		this.resendOTPFeature = resendOTPFeature;
	}

}
