/*
 * Dialog button listener that cancels the dialog it was clicked on, so that dialog's cancel
 * listener runs.
 */
package com.evdetra.api;

import android.content.DialogInterface;

class CancelOnClickListener implements DialogInterface.OnClickListener {

	final LicenseManager owner;

	CancelOnClickListener(LicenseManager owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
