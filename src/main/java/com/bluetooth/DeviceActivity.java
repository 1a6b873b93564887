/*
 * Activity subclass whose only member is a public static string constant.
 */
package com.bluetooth;

import android.app.Activity;

public class DeviceActivity extends Activity {

	public static String DEVICE_ADDRESS = "device_address";
    
    
}
