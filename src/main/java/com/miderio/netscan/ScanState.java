package com.miderio.netscan;

import com.miderio.netscan.device.NetUtils;

import java.util.HashMap;
import java.util.Map;

//路由器管理页面的会话状态（HttpSender使用）
public final class ScanState {
	public static boolean found = false;
	private static String defaultValue = "";
	private static String netType = null;
	private static String sessionToken = "";
	private static String gatewayUrl = "";
	private static String dlinkCookie = "";
	private static Map<String, String> values = new HashMap<String, String>();

	public static String getDefaultValue() {
		return defaultValue;
	}

	public static String getIpAddress() {
		return NetUtils.getRouterIp();
	}

	public static String getSessionToken() {
		return sessionToken;
	}

	public static void setSessionToken(String token) {
		sessionToken = token;
	}

	public static String getGatewayUrl() {
		return gatewayUrl;
	}

	public static void setGatewayUrl(String url) {
		gatewayUrl = url;
	}

	public static String getNetType() {
		return netType;
	}

	public static String getValue(String key) {
		return values.get(key);
	}

	public static String getDlinkCookie() {
		return dlinkCookie;
	}
}
