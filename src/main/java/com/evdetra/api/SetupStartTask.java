/*
 * Timer task that, when it fires, sets the static LicenseManager.commandTimedOut flag and then
 * calls the owner's cancelWatchdog.
 */
package com.evdetra.api;

import java.util.TimerTask;

class SetupStartTask extends TimerTask {

	final LicenseManager owner;

	SetupStartTask(LicenseManager owner) {
		this.owner = owner;
	}

	public void run() {
		boolean bool = LicenseManager.verbose;
		LicenseManager.commandTimedOut = true;
		owner.cancelWatchdog();
	}
}
