/*
 * Timer task that sets the static BitmapPrinter.writeTimedOut flag, cancels the owner's write
 * timer and sets errorCode to -1.
 */
package com.evdetra.api;

import java.util.TimerTask;

class TaskRunnerResetTask extends TimerTask {

	final BitmapPrinter owner;

	TaskRunnerResetTask(BitmapPrinter owner) {
		this.owner = owner;
	}

	public void run() {
		BitmapPrinter.writeTimedOut = true;
		owner.cancelWriteTimer();
		owner.errorCode = -1;
	}
}
