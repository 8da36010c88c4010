/*
 * Holds shared, mutable static settings for the SDK: cache and retry limits, the server and
 * content URIs, and a fallback device id.
 */
package com.talletia.statistics.sdk.comm;

/**
 * @file Config.java
 * @description 常量配置信息
 *
 */
public final class Config
{
	public static long cacheTimeout = 10 * 60;
	public static int retryCount = 30;
	public static int maxCacheSize = 100;

	public static String serverUrl = "https://stats.example/dcs/";
	public static String aliveUpdatePackage = "com.talletia.aliveupdate";
	public static String messageUri = "content://com.talletia.statistics/message";

	/**
	 * AccountUtils.toHexId parses this as a decimal long when the real device id cannot be parsed.
	 */
	public static String defaultImei = "999999999999999";
}
