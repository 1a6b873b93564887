/*
 * Timer task that stops the owner's thread: it clears the uncaught-exception handler, interrupts
 * the thread, nulls the reference and sets stopped.
 */
package com.evdetra.api;

import java.util.TimerTask;

class WorkerStopTask extends TimerTask {

	final Worker owner;

	WorkerStopTask(Worker owner) {
		this.owner = owner;
	}

	public void run() {
		owner.thread.setUncaughtExceptionHandler(null);
		owner.thread.interrupt();
		owner.thread = null;
		owner.stopped = true;
	}
}
