/*
 * Timer task that clears the uncaught-exception handler of the owner's readerThread, interrupts
 * the thread, drops the reference and sets readerStopped. readerThread must be non-null when it
 * fires.
 */
package com.evdetra.api;

import java.util.TimerTask;

class TaskRunnerStopTask extends TimerTask {

	final BitmapPrinter owner;

	TaskRunnerStopTask(BitmapPrinter owner) {
		this.owner = owner;
	}

	public void run() {
		owner.readerThread.setUncaughtExceptionHandler(null);
		owner.readerThread.interrupt();
		owner.readerThread = null;
		owner.readerStopped = true;
	}
}
