/*
 * Generic response envelope holding a code and a result string beside a typed data payload; every
 * UpiService call answers with one.
 */
package com.calbedor.upi.transport.api;

public class Result<T> {
	String code;
	String result;
	T data;

	public Result() {
	}

	public String getCode() {
		return code;
	}

	public T getData() {
		return data;
	}

	public String getResult() {
		return result;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
