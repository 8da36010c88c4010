/*
 * Holds one discovered neighbour: its MAC, IP, display name, manufacturer and a TYPE_ code.
 * Equality is decided by the MAC alone. The ordering defined here is the one MessageHandler's sort
 * relies on.
 */
package zte.com.wilink.neigh;

import zte.com.wilink.NetUtils;

public class Device implements Comparable {
	
	static final int TYPE_UNKNOWN = 0;
	static final int TYPE_AP = 1;
	static final int TYPE_PHONE = 2;
	static final int TYPE_TERMINAL = 3;
	
	static final int MAX_PRIORITY = 10;

	public String mac;

	public String ip;

	public String name;

	public String manufacturer;

	public int type;

	/**
	 * Neither constructor sets this, so it stays 0 unless assigned; DeviceLongClickListener acts
	 * only on values of 0 or more.
	 */
	public int priority;
	
	public int compareTo(Object another) {
		return compareWith((Device)another);
	}
	
	Device() {
		
	}

	Device(final String mac, final String ip, final String name,
			final String manufacturer, final int type) {
		super();
		this.mac = mac;
		this.ip = ip;
		this.name = name;
		this.manufacturer = manufacturer;
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public int compareWith(Device device) {
		// Only null reaches this branch, since the parameter is already a Device; null then sorts
		// before this device.
		if (!(device instanceof Device)) {
			return 1;
		}
        // Lower priority values sort first; equal priorities fall back to IP order.
        if (priority != device.priority) {
            return priority < device.priority ? -1 : 1;
        }
        return NetUtils.compareNatural(ip, device.ip, false, null);
    }
	
	public boolean equals(final Object o) {
		if (o instanceof Device) {
			Device device = (Device) o;
			return this.mac.equals(device.mac);
		}
		return false;
	}
}
