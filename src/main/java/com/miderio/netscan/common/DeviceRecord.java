/*
 * Serializable record for one scanned device: address, vendor and type strings that all start
 * empty, plus a table of ScanEntry objects keyed by a string the caller chooses.
 */
package com.miderio.netscan.common;

import java.io.Serializable;
import java.util.Hashtable;

public class DeviceRecord implements Serializable {// 设备记录
    private String ip, mac, hostname;
    private String vendor, deviceType;
    /**
     * Raw Hashtable, so keys and values are untyped and getEntry casts values back to ScanEntry.
     */
    private Hashtable entries;

    public DeviceRecord() {
        ip = "";
        mac = "";
        hostname = "";
        vendor = "";
        deviceType = "";
        entries = new Hashtable();
    }

    /**
     * Replaces any entry already stored under the same key; Hashtable throws NullPointerException
     * for a null key or a null entry.
     */
    public void putEntry(String string1, ScanEntry scanentry) {
        this.entries.put(string1, scanentry);
    }

    /**
     * Returns null when nothing was stored under the key.
     */
    public ScanEntry getEntry(String string1) {
        return (ScanEntry) this.entries.get(string1);
    }

    public String getIp() {
        return this.ip;
    }

    public void setIp(String string1) {
        this.ip = string1;
    }

    public void setMac(String string1) {
        this.mac = string1;
    }

    public void setHostname(String string1) {
        this.hostname = string1;
    }

    public String getVendor() {
        return this.vendor;
    }

    public void setVendor(String string1) {
        this.vendor = string1;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String string1) {
        this.deviceType = string1;
    }
}
