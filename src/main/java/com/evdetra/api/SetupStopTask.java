/*
 * Timer task that interrupts and releases the owner's junkThread and sets junkStopped; junkThread
 * must be non-null when it runs.
 */
package com.evdetra.api;

import java.util.TimerTask;

class SetupStopTask extends TimerTask {

	final LicenseManager owner;

	SetupStopTask(LicenseManager owner) {
		this.owner = owner;
	}

	public void run() {
		owner.junkThread.setUncaughtExceptionHandler(null);
		owner.junkThread.interrupt();
		owner.junkThread = null;
		owner.junkStopped = true;
	}
}
