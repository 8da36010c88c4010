/*
 * Base for a job that calls onTick on its own thread at a fixed interval and then onFinish;
 * WorkerLoop runs that loop and reads these package fields directly.
 */
package com.talletia.share.service;

public abstract class PeriodicWorker {

	private Thread t = null;

	int count = 0;
	int maxCount = 1;
	int intervalMs = 1 * 1000;

	boolean stopped = false;

	public PeriodicWorker() {
		t = new Thread(new WorkerLoop(this));
	}

	public void start(int max, int interval) {
		maxCount = max;
		intervalMs = interval;
		// The thread is built in the constructor, so start can be called only once per instance.
		t.start();
	}

	public void stop() {
		stopped = true;
	}

	public abstract void onTick();

	public abstract void onFinish();
}
