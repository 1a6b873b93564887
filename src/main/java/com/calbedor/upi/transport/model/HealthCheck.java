/*
 * Holds a status and a message as two plain strings, with no checks on either value.
 */
package com.calbedor.upi.transport.model;

public class HealthCheck {
	String status;
	String message;

	public String getMessage() {
		return message;
	}

	public String getStatus() {
		return status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
