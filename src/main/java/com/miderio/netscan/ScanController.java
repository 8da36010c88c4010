/*
 * Looper thread for one scan. ScanHandler handles RUN, per-host results and STOP on it, using the
 * gateway, phone, netmask and target list held here. Callers must start the thread and call
 * waitReady before getHandler, because run creates the handler. sendMessage posts results to the
 * scanner's handler with the current progress. checkGroups calls stopScan once groups 0 to 2 are
 * all done, and stopScan interrupts the groups and quits the looper.
 */
package com.miderio.netscan;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

//用来根据需要创建具体的扫描线程，是一个控制线程，是否主循环用于处理消息，在组扫描线程完成后关闭控制线程

public final class ScanController extends Thread {

	/**
	 * Runs its own Looper thread; every scan step is handled there by ScanHandler. The thread is
	 * created once per scan and ended by quitLooper.
	 */
	public int progress;
	private Looper looper;
	public HostInfo gatewayInfo;
	public HostInfo phoneInfo;
	public ArrayList devices;
	ArpReader[] groups;
	Ip4Address netmask;
	ArrayList ipList;//存放需要扫描的IP地址
	Long startTime;
	ScanHandler handler; //处理消息的handler

	int groupIndex;//当前组扫描的序号，从0开始，0-2共三组
	/**
	 * 5 + 5 gives 10, the same value as Thread.MAX_PRIORITY.
	 */
	private int threadPriority = Thread.NORM_PRIORITY + 5; //设置本线程的优先级
	ScanController self;
	
	public ScanController(String name) {
		super(name);
		self = this;
		ipList = new ArrayList();
		devices = new ArrayList();
		groups = null;
	}

	/**
	 * Returns null if the thread is not running. Otherwise it waits for run to publish the looper,
	 * and gives up if the thread dies first. Interrupts are swallowed and the wait repeats.
	 */
	private Looper waitForLooper() {
		
		if (!isAlive()) return null;

		synchronized(this) {
			while (isAlive() && looper == null) {
				try {
					wait();
				} catch (InterruptedException e) {
				}
			}
		}
		return looper;
	}

	private boolean ready = false;
	/**
	 * Woken by run's notifyAll once handler exists; interrupts are ignored, so this blocks until
	 * that happens.
	 */
	public final void waitReady() {
		synchronized(this) {
			while (!ready) {
				try {
					wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}
	
	public final Handler getHandler() {
		return handler;
	}
	
	private long threadId = -1;
	public final void run() {
		threadId = Thread.currentThread().getId();

		Looper.prepare();

		synchronized(this) {
			looper = Looper.myLooper();
			notifyAll();
		}
		
		Thread.currentThread().setPriority(threadPriority);

		handler = new ScanHandler(this, looper);
		synchronized (this) {
			ready = true;
			notifyAll();
		}
		
		Looper.loop();
		// here when exiting
	}

	/**
	 * Returns false when the thread is not alive, because there is then no looper to quit.
	 */
	final boolean quitLooper() {
		boolean rc = false;
		Looper lp = waitForLooper();
		if (lp != null) {
			rc = true;
			lp.quit();
		}
		return rc;
	}

	final void buildIpList() {
		int workers = netmask.bytes[3] ^ 0xFE;
		ipList.clear();
		
		String network = gatewayInfo.ip.substring(0, gatewayInfo.ip.lastIndexOf(".")+1);
		int start = Integer.parseInt(gatewayInfo.ip.substring(gatewayInfo.ip.lastIndexOf(".")+1)) & netmask.bytes[3];
		for (int cnt = 1; cnt <= workers; ++cnt) {
			ipList.add(network + String.valueOf(start + cnt));
		}
		ipList.remove(gatewayInfo.ip); // remove app gw
		ipList.remove(phoneInfo.ip);	// remove self
	}

	/** Reachability probe timeout of each HostScanner, in ms. */
	final int getScanOptions() {
		return 1000;
	}

	public final void sendMessage(int messageId, Object obj)
	{
		NetScanner.getScanner().getHandler().sendMessage(NetScanner.getScanner().getHandler().obtainMessage(messageId, progress, 0, obj));
	}

	/**
	 * STOP_NOTIFY goes out first with progress 100. Each group started so far is then interrupted
	 * and its workers cancelled, and quitting the looper discards any messages still queued.
	 */
	final void stopScan() {

		progress = 100;

		sendMessage(NetworkScanner.STOP_NOTIFY, null);
	
		synchronized (this) {

			if (groups != null) {
				for (int i = 0; i < groupIndex; ++i) {
					if (groups[i].thread != null) {
						groups[i].thread.interrupt();
						groups[i].cancelWorkers();
						groups[i].thread = null;
					}
				}
			}
		}

		// kill looper
		self.quitLooper();
	}

	/**
	 * Stops at the first null or unfinished group, so stopScan runs only when groups 0, 1 and 2
	 * all report done; ScanHandler calls this after every message.
	 */
	public final void checkGroups() {
		if (groups == null)
			return;
		for (int i = 0; i < groups.length; ++i) {
			if (groups[i] == null)
				break;
			if (groups[i].isAllDone() == false) {				
				break;
			} else {		
				System.out.println("YW - Group" + String.valueOf(i) + " is over!");
				if(i==2)
					stopScan();
			}
		}
	}
}
