/*
 * Holds the details of one device as plain mutable fields with getters and setters, none of which
 * check their input. Every field starts non-null: strings are empty, port and version code are
 * zero, online is true and platform is "android". The copy constructor lets a caller take a
 * snapshot that later setters on either object do not affect.
 */
package com.talletia.share.info;

public class DeviceInfo {
    private String deviceName = "";
    private int port = 0;
    private String uuid = "";
    private String hostName = "";
    private String ip = "";
    /**
     * New instances count as online until setOnline(false) is called.
     */
    private boolean online = true;
    private String platform = "android";
    private int versionCode = 0;
    private String token = "";

    public DeviceInfo() {
    }

    // copy constructor
    public DeviceInfo(DeviceInfo deviceInfo) {
        // Copies all nine fields directly; the String values are immutable, so the two objects can
        // share them without a later change in one reaching the other.
        this.deviceName = deviceInfo.deviceName;
        this.port = deviceInfo.port;
        this.uuid = deviceInfo.uuid;
        this.hostName = deviceInfo.hostName;
        this.ip = deviceInfo.ip;
        this.online = deviceInfo.online;
        this.platform = deviceInfo.platform;
        this.versionCode = deviceInfo.versionCode;
        this.token = deviceInfo.token;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isOnline() {
        return this.online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
