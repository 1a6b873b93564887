/*
 * Holds a Thread and a stopped flag that starts false.
 */
package com.evdetra.api;

class Worker {
	Thread thread;
	boolean stopped = false;
}
