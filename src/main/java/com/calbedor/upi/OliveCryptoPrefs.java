/*
 * Wraps the private "OliveCrypto" SharedPreferences file with typed getters and setters for
 * registration, device, token and payload values. Every setter writes through the one shared
 * Editor and commits at once, so each value is persisted synchronously before the call returns.
 * Getters return fixed defaults when a key is absent.
 */
package com.calbedor.upi;

import android.content.Context;
import android.content.SharedPreferences;

public class OliveCryptoPrefs {
	
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	int x = 0;
	private static OliveCryptoPrefs instance;
	
	public OliveCryptoPrefs( Context context ) {
		this.context = context;
		prefs = context.getSharedPreferences("OliveCrypto", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	/**
	 * Creates the instance lazily on the first call; later calls ignore their context and reuse
	 * the one captured first.
	 */
	public static OliveCryptoPrefs getInstance(Context context) {
		if( instance == null ) {
			instance = new OliveCryptoPrefs( context );
		}
		return instance;
	}
	
	/**
	 * Removes every key in this file and commits synchronously, so all getters fall back to their
	 * defaults afterwards.
	 */
	public void clear(){
		editor.clear();
		editor.commit();
	}
	
	//**************************Properties*************************************
	public String getAccountRegType(){
		return prefs.getString("accountregtype", "S");
	}
	public void setTokenExpiry( int tknExp ){
		editor.putInt("tokenExp", tknExp);
		editor.commit();
	}
	/**
	 * Returns 0 when no expiry has been stored.
	 */
	public int getTokenExpiry(){
		return prefs.getInt("tokenExp", 0);
	}
	public void setRegistered( Boolean isRegistered ){
		editor.putBoolean("isRegistered", isRegistered);
		editor.commit();
	}
	public Boolean isRegistered(){
		return prefs.getBoolean("isRegistered", false);
	}
	public void setAppId( String appId ){
		editor.putString("appId", appId);
		editor.commit();
	}
	/**
	 * The app, device, mobile, token and payload string getters return null, not an empty string,
	 * when their key is absent.
	 */
	public String getAppId(){
		return prefs.getString("appId", null);
	}
	public void setDeviceId( String devId ){
		editor.putString("deviceId", devId);
		editor.commit();
	}
	public String getDeviceId(){
		return prefs.getString("deviceId", null);
	}
	
	public void setKeyBind( boolean keyBind ){
		editor.putBoolean("keyBind", keyBind);
		editor.commit();
	}
	public boolean isKeyBind(){
		return prefs.getBoolean("keyBind", false);
	}
	
	public void setMobileNumber( String mobNo ){
		editor.putString("mobile_number", mobNo);
		editor.commit();
	}
	public String getMobileNumber(){
		return prefs.getString("mobile_number", null);
	}
	
	public void setDeviceUpdate( String devup ){
		editor.putString("deviceupdate", devup);
		editor.commit();
	}
	
	public void setCommonlibToken( String commonlibToken ){
		editor.putString("commonlibToken", commonlibToken);
		editor.commit();
	}
	public String getCommonlibToken(){
		return prefs.getString("commonlibToken", null);
	}
	
	
	public void setXmlPayLoad( String xmlPayloadString ){
		editor.putString("xmlPayLoadString", xmlPayloadString);
		editor.commit();
	}
	public String getXmlPayLoad(){
		return prefs.getString("xmlPayLoadString", null);
	}
	
	public void setFirstName( String firstName ){
		editor.putString("firstName", firstName);
		editor.commit();
	}
	
	/**
	 * Unlike the other string getters, this one defaults to an empty string rather than null.
	 */
	public String getGcmId(){
		return prefs.getString("gcmId", "");
	}
	
	public void setTranId( String tranId ){
		editor.putString("tranId", tranId);
		editor.commit();
	}
	
	public String getTranId(){
		return prefs.getString("tranId", "1238952");
	}
	
	
}
