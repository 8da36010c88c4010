/*
 * Serializable Wi-Fi profile holding network identity (SSID, BSSID, channel, frequency), security
 * settings and credentials, vendor and model, and four flags. copyFrom overwrites every field from
 * another instance, and each accessor reads or writes a single field with no validation.
 */
package com.miderio.netscan.common;

import java.io.Serializable;

/**
 * 保存 wifi信息
 *
 */
public final class ScanSettings implements Serializable {

    private String ssid, username, userPassword;
    private String encryption, securityType, authKey;
    private String bssid, channel, frequency;

    private String vendor, model;
    private boolean hidden, enabled, autoConnect, favorite;
    /**
     * gateway and displayName are public as well as having accessors, so they can change without
     * going through the setters.
     */
    public String gateway, displayName;

    /**
     * ssid, gateway, bssid and encryption start null, and every other string starts empty;
     * autoConnect starts true, and the other three flags start false.
     */
    public ScanSettings() {
        ssid = null;
        gateway = null;
        bssid = null;
        encryption = null;
        authKey = "";
        displayName = "";
        channel = "";
        frequency = "";
        securityType = "";
        hidden = false;
        enabled = false;
        autoConnect = true;
        favorite = false;
        username = "";
        userPassword = "";
        vendor = "";
        model = "";
    }

    /**
     * Copies all seventeen fields; because they are Strings and booleans, the two objects stay
     * independent afterwards. A null argument throws NullPointerException on the first read,
     * before any field changes.
     */
    public final void copyFrom(ScanSettings other) {
        ssid = other.ssid;
        gateway = other.gateway;
        bssid = other.bssid;
        encryption = other.encryption;
        authKey = other.authKey;
        displayName = other.displayName;
        channel = other.channel;
        frequency = other.frequency;
        securityType = other.securityType;
        hidden = other.hidden;
        enabled = other.enabled;
        autoConnect = other.autoConnect;
        favorite = other.favorite;
        username = other.username;
        userPassword = other.userPassword;
        vendor = other.vendor;
        model = other.model;
    }

    public final boolean isFavorite() {
        return favorite;
    }

    public final void setFavorite(boolean flag) {
        favorite = flag;
    }

    public final String getSecurityType() {
        return securityType;
    }

    public final void setSecurityType(String securityType) {
        this.securityType = securityType;
    }

    public final String getUsername() {
        return username;
    }

    public final void setUsername(String username1) {
        username = username1;
    }

    public final String getUserPassword() {
        return userPassword;
    }

    public final void setUserPassword(String userPassword1) {
        userPassword = userPassword1;
    }

    public final String getEncryption() {
        return encryption;
    }

    public final void setEncryption(String encryption1) {
        encryption = encryption1;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final void setDisplayName(String displayName1) {
        displayName = displayName1;
    }

    public final void setBssid(String bssid) {
        this.bssid = bssid;
    }

    /**
     * Returns an empty string when never set, since authKey starts empty rather than null.
     */
    public final String getAuthKey() {
        return authKey;
    }

    public final void setAuthKey(String authKey1) {
        authKey = authKey1;
    }

    /**
     * May return null, since ssid starts null, unlike most strings here.
     */
    public final String getSsid() {
        return ssid;
    }

    public final void setSsid(String ssid1) {
        ssid = ssid1;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled1) {
        enabled = enabled1;
    }

    public final boolean isAutoConnect() {
        return autoConnect;
    }

    public final void setAutoConnect(boolean autoConnect1) {
        autoConnect = autoConnect1;
    }

    /**
     * Null until set, and always the same value as the public gateway field.
     */
    public final String getGateway() {
        return gateway;
    }

    public final void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public final String getChannel() {
        return channel;
    }

    public final void setChannel(String channel1) {
        channel = channel1;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final String getVendor() {
        return vendor;
    }

    public final void setVendor(String vendor1) {
        vendor = vendor1;
    }

    public final String getModel() {
        return model;
    }

    public final void setModel(String model1) {
        model = model1;
    }

    public final String getFrequency() {
        return frequency;
    }

    public final void setFrequency(String frequency) {
        this.frequency = frequency;
    }
}
