/*
 * Returns one string joined, without separators, from a request's key fields.
 */
package com.calbedor.upi.transport.model;

public interface CheckSum {
	String getInput();
}
