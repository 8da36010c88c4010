package com.talletia.feedback.exception.sdk;

import android.content.Context;

import com.talletia.feedback.exception.sdk.comm.Config;

/**
 * 异常Sdk的运行时配置，由SdkInitializer填充。
 */
public class SdkConfig {
	public static Context appContext = null;
	public static boolean initialized = false;
	/** Seconds of 2000-02-01 00:00 GMT; payload times are relative to it. */
	public static long baseTime = 0;
	/** appuid from the manifest meta-data. */
	public static String appUid;
	/** appid handed to SdkInitializer.init(Context, String). */
	public static String appId;
	public static String model;
	public static String osVersion;
	public static String display;
	public static String manufacturer;
	public static String brand;
	public static String device;
	public static String buildIncremental;
	public static String carrier;
	public static String networkType;
	public static String deviceId;
	public static String appVersionName;
	public static String appVersionCode;
	/** Base of the upload URL; HttpSender appends "exception/do?cmd=saveData". */
	public static String serverUrl = Config.baseUrl;
}
