package com.sydevan.tv.thread;

/**
 * Base of the app's worker threads: suspendExecute asks the thread to stop, and its loop checks
 * isSuspendExecute. The interrupt ends a sleep in progress, so the thread sees the request at once.
 */
public class CommonThread extends Thread {

	private volatile boolean suspended = false;

	public void suspendExecute() {
		suspended = true;
		interrupt();
	}

	public boolean isSuspendExecute() {
		return suspended;
	}
}
