/*
 * Holds the attributes of a device and turns most of them into one getInput string. PendingReqVo
 * appends that string after its own fields through device.getInput(), so any change to the order
 * here changes every string built that way.
 */
package com.calbedor.upi.transport.model;

public class DeviceDetails implements CheckSum {
	String app;
	String capability;
	/**
	 * gcmId is stored and exposed but is not part of getInput.
	 */
	String gcmId;
	String geocode;
	String id;
	String ip;
	String location;
	String mobile;
	String os;
	String type;

	public String getApp() {
		return app;
	}

	public String getCapability() {
		return capability;
	}

	public String getGcmId() {
		return gcmId;
	}

	public String getGeocode() {
		return geocode;
	}

	public String getId() {
		return id;
	}

	@Override
	public String getInput() {
		// Order is mobile, geocode, location, ip, type, id, os, app, capability with no
		// separators; a null field becomes the text null, so mobile 98 with geocode null starts
		// the string with 98null.
		return mobile + geocode + location + ip + type + id + os + app + capability;
	}

	public String getIp() {
		return ip;
	}

	public String getLocation() {
		return location;
	}

	public String getMobile() {
		return mobile;
	}

	public String getOs() {
		return os;
	}

	public String getType() {
		return type;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public void setCapability(String capability) {
		this.capability = capability;
	}

	public void setGcmId(String gcmId) {
		this.gcmId = gcmId;
	}

	public void setGeocode(String geocode) {
		this.geocode = geocode;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setType(String type) {
		this.type = type;
	}

}
