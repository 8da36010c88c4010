/*
 * Thread body for PeriodicWorker: it counts passes, ticking and sleeping while the count is below
 * maxCount, and calls onFinish after that.
 */
package com.talletia.share.service;

class WorkerLoop implements Runnable {
	final PeriodicWorker backer;

	WorkerLoop(PeriodicWorker worker) {
		backer = worker;
	}

	@Override
	public void run() {
		// The loop exits only once stopped is set; after maxCount is reached, every pass calls
		// onFinish without sleeping.
		while (!backer.stopped) {
			backer.count++;
			// With maxCount 3, onTick runs at counts 1 and 2 and onFinish at 3, so there are
			// maxCount minus one ticks.
			if (backer.count < backer.maxCount) {
				backer.onTick();
				try {
					Thread.sleep(backer.intervalMs);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Setting stopped here ends the loop at the next check.
					backer.stop();
				}
				continue;
			}
			// no sleep after the last tick
			backer.onFinish();
		}
	}
}
