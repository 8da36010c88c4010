/*
 * Plain holder for a snapshot of Wi-Fi and hotspot state. WifiDevClient.buildStateInfo() fills it
 * field by field, and callers read it through the getters. A new instance has Java defaults of
 * false, null and 0, and reset() moves it to empty strings and -1 ids.
 */
package com.talletia.share.service;

import android.net.wifi.WifiConfiguration;

public class WifiStateInfo {
	
	private boolean wifiEnabled;
	
	private boolean apEnabled;
	
	private boolean connectedFlag;
	
	private WifiConfiguration config;
	
	/**
	 * buildStateInfo stores the same SSID here and in rawSsid.
	 */
	private String ssid;
	
	private String nickName;
	
	private String rawSsid;
	
	private int networkId;
	
	private int apNetworkId;
	
	/**
	 * -1 marks no network id, matching INVALID_ID in WifiDevClient. The strings are set empty
	 * rather than null.
	 */
	public void reset() {
		wifiEnabled = false;
		apEnabled = false;
		connectedFlag = false;
		config = null;
		ssid = "";
		rawSsid = "";
		nickName = "";
		networkId = -1;
		apNetworkId = -1;
	}
	
	public WifiStateInfo() {
		
	}
	
	public boolean isWifiEnabled() {
		return wifiEnabled;
	}
	
	public boolean isApEnabled() {
		return apEnabled;
	}
	
	public boolean isConnected() {
		return connectedFlag;
	}
	
	public WifiConfiguration getConfig() {
		return config;
	}
	
	public String getSsid() {
		return ssid;
	}
	
	public String getNickName() {
		return nickName;
	}
	
	public String getRawSsid() {
		return rawSsid;
	}
	
	public int getNetworkId() {
		return networkId;
	}
	
	public int getApNetworkId() {
		return apNetworkId;
	}
	
	public void setWifiEnabled(boolean enable) {
		this.wifiEnabled = enable;
	}
	
	public void setApEnabled(boolean enable) {
		this.apEnabled = enable;
	}
	
	public void setConnected(boolean flag) {
		this.connectedFlag = flag;
	}
	
	public void setConfig(WifiConfiguration cfg) {
		this.config = cfg;
	}
	
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public void setRawSsid(String ssid) {
		this.rawSsid = ssid;
	}
	
	public void setNetworkId(int id) {
		this.networkId = id;
	}
	
	public void setApNetworkId(int id) {
		this.apNetworkId = id;
	}
}
