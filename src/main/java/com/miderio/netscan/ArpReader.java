package com.miderio.netscan;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the kernel ARP table, keeps MACs not seen before, reports progress, drops known hosts,
 * then starts one HostScanner thread per remaining device.
 */
public final class ArpReader implements Runnable {
	private HostScanner[]	workers;
	private ArrayList		foundDevices;
	private int				total;
	public Thread			thread;
	public ScanController	listener;
	private int				group;
	private int				completed;

	public ArpReader(ScanController pListener, int group) {
		this.workers = null;
		this.foundDevices = new ArrayList();
		this.listener = pListener;
		this.group = group;
		this.total = 0;
		// -1 keeps isAllDone false while total is still 0, until startWorkers resets both.
		this.completed = -1;
	}

	private void startWorkers() {
		this.total = foundDevices.size();
		completed = 0;
		// There is one thread per device with no cap. Priority 10 is Thread.MAX_PRIORITY.
		workers = new HostScanner[total];
		for (int i = 0; i < this.total; i++) {
			HostScanner host = new HostScanner(this);
			if (workers == null) {
				this.listener.sendMessage(908, null);

				return;
			}
			workers[i] = host;

			Device device = (Device) this.foundDevices.get(i);
			// A full scan or a nonzero group always passes true. Group 0 passes true only for
			// devices absent from previousDevices.
			if (NetScanner.getScanner().isFullScan()) {
				host.setup(device.ip, device.mac, this.listener.getScanOptions(), true);
			} else if (this.group != 0) {
				host.setup(device.ip, device.mac, this.listener.getScanOptions(), true);
			} else {
				if (this.listener.devices.indexOf(device) == -1) {
					host.setup(device.ip, device.mac, this.listener.getScanOptions(), true);
				} else {
					host.setup(device.ip, device.mac, this.listener.getScanOptions(), false);
				}
			}
			host.thread = new Thread(host.task);
			host.thread.setPriority(10);
			host.thread.start();

		}

	}

	/**
	 * isAllDone becomes true once this has run total times. The increment is not synchronized.
	 */
	public final void onWorkerDone() {
		this.completed += 1;
	}

	public final int getTotal() {
		return this.total;
	}

	/**
	 * With no devices there are no workers to stop. Interrupted threads are dropped together with
	 * the array.
	 */
	public final void cancelWorkers() {
		if (this.foundDevices.size() == 0) {
			return;
		}
		synchronized (this) {
			if (workers != null) {
				for (int i = 0; i < workers.length; i++) {
					if (workers[i] != null && workers[i].thread != null) {
						workers[i].thread.interrupt();
						workers[i].thread = null;
					}
				}
			}
			this.workers = null;
		}

	}

	public final boolean isAllDone() {
		return (this.completed == this.total);
	}

	/**
	 * Completes the scan with an extra 20 progress when nothing is left. A true result means the
	 * caller must stop.
	 */
	private boolean finishIfEmpty() {
		boolean ret = false;
		if (this.foundDevices.size() == 0) {
			completed = 0;
			total = 0;
			this.listener.progress += 5;
			this.listener.progress += 15;
			this.listener.sendMessage(903, null);
			this.listener.checkGroups();
			ret = true;

		}
		return ret;
	}

	// Reports already known hosts and drops them from the list
	private void removeKnown() {
		HostInfo checker = new HostInfo();
		for (int i = 0; i < this.foundDevices.size(); i++) {
			checker.mac = ((Device) this.foundDevices.get(i)).mac;
			checker.ip = ((Device) this.foundDevices.get(i)).ip;

			int index = NetScanner.getScanner().foundHosts.indexOf(checker);
			if (index != -1) {
				this.listener.sendMessage(3, NetScanner.getScanner().foundHosts.get(index));
				this.foundDevices.remove(i);
				// Steps back so the element shifted into slot i is not skipped.
				i--;
			}

		}

	}

	public final void run() {

		// Matches the first colon-separated hex run in the line, such as aa:bb:cc:dd:ee:ff.
		Pattern regexMac = Pattern.compile("((([0-9,A-F,a-f]{1,2}:){1,5})[0-9,A-F,a-f]{1,2})");
		Matcher matchMac;
		try {
			BufferedReader reader = new BufferedReader(new FileReader(
					"/proc/net/arp"));
			// The first line is a header and is discarded.
			String line = reader.readLine();
			while (true) {
				line = reader.readLine();
				if (line == null) {
					break;
				}

				// The IP is the text before the first space. A line without a space throws, which
				// ends reading with the devices found so far.
				String ip = line.substring(0, line.indexOf(" "));

				if (ip.equals(this.listener.phoneInfo.ip)) {

					continue;
				}

				matchMac = regexMac.matcher(line);
				if (matchMac.find()) {
					String mac = matchMac.group(1);
					// Entries with an all-zero MAC are skipped.
					if (!mac.equals("00:00:00:00:00:00")) {
						Device device = new Device(ip, mac
								.toUpperCase(Locale.US));
						int index = NetScanner.getScanner().devices
								.indexOf(device);
						// knownDevices is shared across groups, so each device is queued only
						// once.
						if (index == -1) {
							this.foundDevices.add(device);
							NetScanner.getScanner().devices.add(device);
						}
					}
				}
			}
			reader.close();
		} catch (Exception e) {
			System.out.print(e.toString());
		}
		System.out.println("ZT - Scan Group " + group + " found " + this.foundDevices.size() + " MACs.");
		for(int i =0 ;i <  this.foundDevices.size();i++)
		{
			System.out.println("ZT - " + this.foundDevices.get(i).toString());
		}
		this.listener.progress += 5;
		this.listener.sendMessage(903, null);
		if (this.finishIfEmpty()) {
			return;
		}
		// Thread.interrupted clears the flag. These checks between stages let an interrupt end the
		// run.
		if (Thread.interrupted()) {
			return;
		}
		NetScanner.getScanner();
		NetworkScanner.wakeAll(this.foundDevices);
		this.removeKnown();
		if (this.finishIfEmpty()) {
			return;
		}

		if (Thread.interrupted()) {
			return;
		}
		synchronized (this) {
			try {
				// An interrupt during this wait is caught and clears the flag, so the next check
				// does not see it.
				wait(1000);
			} catch (InterruptedException lException) {
				lException.printStackTrace();
			}
		}
		this.listener.progress += 5;
		this.listener.sendMessage(903, null);

		if (Thread.interrupted()) {
			return;
		}
		this.startWorkers();

		if (Thread.interrupted()) {
			return;
		}

	}

}
