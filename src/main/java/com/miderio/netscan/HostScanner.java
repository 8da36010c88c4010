package com.miderio.netscan;

import java.net.InetAddress;

//探测ARP表中的一个设备是否在线，结果以PING_DONE/PING_FAIL发给控制线程
public final class HostScanner {
	private final ArpReader owner;
	private final HostInfo hostInfo = new HostInfo();
	public Thread thread;
	public Runnable task;

	public HostScanner(ArpReader owner) {
		this.owner = owner;
	}

	/**
	 * timeout is the reachability probe in ms; without probe the ARP entry alone counts as online.
	 */
	public final void setup(String ip, String mac, final int timeout, final boolean probe) {
		hostInfo.ip = ip;
		hostInfo.mac = mac;
		hostInfo.time = com.miderio.netscan.device.NetUtils.currentTime();
		task = new Runnable() {
			public void run() {
				boolean online = true;
				try {
					InetAddress address = InetAddress.getByName(hostInfo.ip);
					if (probe)
						online = address.isReachable(timeout);
					String name = address.getCanonicalHostName();
					if (online && !name.equals(hostInfo.ip))
						hostInfo.hostName = name;
				} catch (Exception e) {
					online = false;
				}
				hostInfo.manufacturer = NetScanner.getScanner().lookupVendor(hostInfo.mac);
				owner.listener.getHandler().sendMessage(owner.listener.getHandler().obtainMessage(
						online ? NetworkScanner.PING_DONE : NetworkScanner.PING_FAIL, HostScanner.this));
			}
		};
	}

	public final ArpReader getOwner() {
		return owner;
	}

	public final HostInfo getHostInfo() {
		return hostInfo;
	}
}
