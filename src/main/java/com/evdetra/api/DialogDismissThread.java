/*
 * Background thread that waits three seconds and then dismisses the given dialog. Any exception
 * from the sleep or the dismissal is swallowed; it is logged with a stack trace only when
 * LicenseManager.verbose is set.
 */
package com.evdetra.api;

import android.app.Dialog;
import android.os.SystemClock;
import android.util.Log;

class DialogDismissThread extends Thread {
	final LicenseManager owner;
	private final Dialog dialog;

	DialogDismissThread(LicenseManager owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void run() {
		try {
			boolean bool = LicenseManager.verbose;
			SystemClock.sleep(3000L);
			bool = LicenseManager.verbose;
			dialog.dismiss();
			bool = LicenseManager.verbose;
		} catch (Exception ex) {
			if (LicenseManager.verbose) {
				Log.e("Prowess SDK 1.1.6 Setup", "Oops EXCEPTION ....!");
				ex.printStackTrace();
			}
		}
	}
}
