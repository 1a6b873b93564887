/*
 * Activity that asks a biometric license manager to activate a license key and reports the
 * outcome. A button click disables the button, registers a receiver for the license status
 * broadcast, and sends the key from string resources with the app's package name. The receiver
 * unregisters itself on the first status broadcast that has extras and shows a toast. On success
 * it finishes the activity; on failure it re-enables the button. If sending throws, the click
 * handler unregisters the receiver and closes the activity. If onCreate itself throws,
 * MainActivity is started in a fresh task instead.
 */
package com.ta.wallet.tawallet.agent.Controller.IrisEverything;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.sec.biometric.license.SecBiometricLicenseManager;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

public class Activation extends Activity {


	SecBiometricLicenseManager	licenseManager;
	CustomAppCompatButton		activateButton;
	Context						context;



	/**
	 * Broadcasts with another action or with no extras are ignored, and the receiver stays
	 * registered so a later status broadcast can still be handled.
	 */
	BroadcastReceiver	licenseReceiver	= new BroadcastReceiver() {

											@Override
											public void onReceive(
													Context context, Intent intent) {
												System.out.println("Received "+intent.getAction());
												if ("edm.intent.action.license.status"
														.equals(intent.getAction())) {
													Bundle extras = intent
															.getExtras();
													if (extras == null) {
														return;
													}
													// Unregistered before the result is read, so only
													// one status broadcast is handled per click; the
													// next click registers it again.
													Activation.this.unregisterReceiver(licenseReceiver);
													String statusString = extras
															.getString("edm.intent.extra.license.status");
													int errorCode = extras
															.getInt("edm.intent.extra.license.errorcode");
													if ("success"
															.equals(statusString)) {
														// Duration 0 is the short toast length, and the text
														// is set after creation. The toast uses the
														// application context saved in onCreate.
														Toast toast = Toast.makeText(
																Activation.this.context,
																"", 0);
														toast.setText("status = "
																+ statusString
																+ " ,  License activated");
														toast.show();
                                                        finish();
													} else {
														Toast toast = Toast.makeText(
																Activation.this.context,
																"", 0);
														toast.setText("status = "
																+ statusString
																+ " , error code = "
																+ errorCode);
														toast.show();
														activateButton.setEnabled(true);
													}
												}
											}
										};


	/**
	 * Returning true only means the request was sent. Whether the license is active arrives later
	 * through licenseReceiver.
	 */
	protected Boolean activateLicense() {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("edm.intent.action.license.status");
			filter.addAction("edm.intent.action.license.status");
			// From Android 13 a runtime receiver must say whether it is exported. It is registered
			// as exported so the status broadcast from outside the app can reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				this.registerReceiver(licenseReceiver, filter,Context.RECEIVER_EXPORTED);
			}else {
				this.registerReceiver(licenseReceiver, filter);
			}
            String key = getResources().getString(R.string.license_key);
			String packageName = getApplicationContext().getPackageName();
			this.licenseManager.activateLicense( key, packageName);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Toast toast = Toast.makeText(this.context, "", 0);
			toast.setText("status = fail , error code = unknown error");
			toast.show();
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activation);

			this.context = (Context) this.getApplicationContext();
			this.licenseManager = SecBiometricLicenseManager
					.getInstance(this.context);
			this.activateButton = (CustomAppCompatButton) this
					.findViewById(R.id.activate_license);
			this.activateButton
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Disabled so further taps cannot start a second request while one is
							// pending; only a failed status turns it back on.
							activateButton.setEnabled(false);
							boolean result = activateLicense();
							if (result == false) {
								Activation.this
										.unregisterReceiver(licenseReceiver);
								Activation.this.finish();
							}
						}
					});
		}catch (Exception ex){
			// Setup fallback: the three flags clear the existing task so MainActivity starts at
			// its root, and it carries an IrisStatus extra.
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("IrisStatus", "IrisStatus");
			startActivity(intent);
		}
	}
}
