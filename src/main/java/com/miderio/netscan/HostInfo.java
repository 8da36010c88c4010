package com.miderio.netscan;

//扫描到的主机信息：网关、本机或局域网设备
public final class HostInfo {
	public String ip;
	public String mac;
	public String hostName;
	public String manufacturer;
	public String model;
	public String os;
	public String time;
	public String unusedLabel;
	public int deviceType; // 1 网关, 2 本机
	public long timestamp = System.currentTimeMillis();

	public HostInfo() {
	}

	public HostInfo(HostInfo other) {
		ip = other.ip;
		mac = other.mac;
		hostName = other.hostName;
		manufacturer = other.manufacturer;
		model = other.model;
		os = other.os;
		time = other.time;
		unusedLabel = other.unusedLabel;
		deviceType = other.deviceType;
		timestamp = other.timestamp;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof HostInfo))
			return false;
		HostInfo other = (HostInfo) obj;
		return ip != null && ip.equals(other.ip) && mac != null && mac.equals(other.mac);
	}

	@Override
	public int hashCode() {
		return (ip == null ? 0 : ip.hashCode()) ^ (mac == null ? 0 : mac.hashCode());
	}

	@Override
	public String toString() {
		return ip + " " + mac + " " + hostName + " " + manufacturer;
	}
}
