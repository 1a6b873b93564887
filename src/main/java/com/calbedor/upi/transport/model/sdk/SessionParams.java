/*
 * Holds one process-wide set of session values: mcc code, customer id, order id, amount,
 * transaction detail and merchant auth token, reached through getInstance. A value set by one
 * caller is seen by every later caller of getInstance until a setter overwrites it.
 */
package com.calbedor.upi.transport.model.sdk;

public class SessionParams {
	private static SessionParams instance;

	String mccCode;
	String unqCustId;
	String orderId;
	String amount;
	String txndtl;
	String merchantAuthToken;

	/**
	 * The first call creates the instance, and later calls return that same object, so nothing is
	 * reset between sessions. The class still has a default constructor, so new SessionParams()
	 * elsewhere gives a separate, unshared object.
	 */
	public static SessionParams getInstance() {
		if (instance == null) {
			instance = new SessionParams();
		}
		return instance;
	}

	public String getAmount() {
		return amount;
	}

	public String getMccCode() {
		return mccCode;
	}

	public String getMerchantAuthToken() {
		return merchantAuthToken;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getTxndtl() {
		return txndtl;
	}

	public String getUnqCustId() {
		return unqCustId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setMccCode(String mccCode) {
		this.mccCode = mccCode;
	}

	public void setMerchantAuthToken(String merchantAuthToken) {
		this.merchantAuthToken = merchantAuthToken;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setTxndtl(String txndtl) {
		this.txndtl = txndtl;
	}

	public void setUnqCustId(String unqCustId) {
		this.unqCustId = unqCustId;
	}
}
