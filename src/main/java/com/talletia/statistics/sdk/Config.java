/*
 * Process-wide settings held in static fields. StatisticsSdk.init and initialize fill most of
 * them, and the feedback, logging, crash and network classes read them afterward, so anything read
 * before init sees only the defaults below.
 */
package com.talletia.statistics.sdk;

import com.talletia.statistics.sdk.comm.UploadMode;

public class Config {

	public static boolean sendingEnabled = false;
	public static UploadMode syncMode = UploadMode.ONLYBYPROXY;
	public static String versionCode;
	public static String appName;
	public static String deviceToken;
	public static String androidId;
	public static String macAddress;
	public static boolean autoFetchEnabled = false;
	public static boolean debuggable = false;
	public static boolean eventsEnabled = false;
	/**
	 * Set true only at the end of a complete initialize; later init calls then skip device setup.
	 */
	public static boolean initialized = false;
	public static String apiKey = null;
	public static String marketChannel = null;
	public static String networkOperator;
	public static String simOperator;
	public static String packageName;
	public static String channel = com.talletia.statistics.sdk.comm.Config.serverUrl;
	public static long epochSeconds = 0;
	public static int networkType;
	public static String imei;

}
