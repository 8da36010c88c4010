package com.miderio.netscan;

import java.util.ArrayList;
import java.util.List;

//ARP表中的一个设备，按MAC地址比较
public final class Device {
	public String ip;
	public String mac;
	public boolean found = false;
	public List ports = new ArrayList();

	public Device(String ip, String mac) {
		this.ip = ip;
		this.mac = mac;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Device && mac != null && mac.equals(((Device) obj).mac);
	}

	@Override
	public int hashCode() {
		return mac == null ? 0 : mac.hashCode();
	}

	@Override
	public String toString() {
		return "(" + mac + "," + ip + ")";
	}
}
