/*
 * Creates and starts one ArpReader scan group each time it runs: it stores the group in the
 * controller's groups slot at groupIndex, runs it on a max-priority thread, then advances
 * groupIndex.
 */
package com.miderio.netscan;

//创建并启动具体的扫描线程
final class GroupStarter implements Runnable
{
	final ScanController controller;
	ArpReader task;
	
	GroupStarter(ScanController scanController) {
		controller = scanController;
	}

	public final void run() {
		
		synchronized (this) {
			task = new ArpReader(controller.self, controller.groupIndex);
			controller.groups[controller.groupIndex] = task;
			task.thread = new Thread(task,
					"Scan Group " + String.valueOf(controller.groupIndex));
			task.thread.setPriority(Thread.MAX_PRIORITY);
			task.thread.start();
			// Advancing only after the slot is filled means the same starter, posted three times,
			// fills slots 0, 1 and 2 in turn.
			++controller.groupIndex;
		}

	}
}
