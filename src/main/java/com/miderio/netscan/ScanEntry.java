package com.miderio.netscan;

//一次Wi-Fi扫描中的一个接入点
public final class ScanEntry {
	private final String bssid;
	private final String ssid;
	private final int channel;
	private final int strength; // 1..5
	private final int rssi; // dBm

	public ScanEntry(String bssid, String ssid, int channel, int strength, int rssi) {
		this.bssid = bssid;
		this.ssid = ssid;
		this.channel = channel;
		this.strength = strength;
		this.rssi = rssi;
	}

	public final String getBssid() {
		return bssid;
	}

	public final String getSsid() {
		return ssid;
	}

	public final int getChannel() {
		return channel;
	}

	public final int getStrength() {
		return strength;
	}

	public final int getRssi() {
		return rssi;
	}

	/** The channel, as the headless rater groups by it. */
	public final int getQuality() {
		return channel;
	}

	/** The strength 1..5, as the distribution chart draws it. */
	public final int getLevel() {
		return strength;
	}

	/** The BSSID, matched against the connected one. */
	public final String getName() {
		return bssid;
	}

	/** The text drawn beside the point. */
	public final String getLabel() {
		return ssid;
	}
}
