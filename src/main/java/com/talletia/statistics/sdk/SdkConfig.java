/*
 * Process-wide static settings and device details that SdkManager fills in during initialization
 * and that the uploader and other SDK code read.
 */
package com.talletia.statistics.sdk;

import android.content.Context;

import com.talletia.statistics.sdk.network.ServerConfig;

/**
 * 配置项信息
 */
public class SdkConfig {
    public final static String sdkVersion = "3";
    public static String deviceId;
    public static String versionName;
    public static String versionCode;
    public static String appId = null;
    public static String marketInfo = "preload";
    public static boolean initialized = false;
    public static int appUid = -1;
    /**
     * Seconds, not milliseconds, since the epoch for a fixed GMT instant computed in
     * SdkManager.initialize.
     */
    public static long baseTime = 0;
    /**
     * Starts as ServerConfig.baseUrl; SdkManager.setServerUrl replaces it, or puts that base URL
     * back for null or empty input.
     */
    public static String serverUrl = ServerConfig.baseUrl;
    public static String model;
    public static String release;
    public static String display;
    public static String manufacturer;
    public static String brand;
    public static String language;
    public static String simOperator;
    public static String macAddress;
    public static String androidId;
    public static Context context = null;

    public static boolean enhancedMode = false;
}
