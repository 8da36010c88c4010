/*
 * Static, process-wide settings shared by the screens: packageName is filled lazily from
 * preferences, and mode receives the scan's online count.
 */
package com.miderio;

public final class AppConfig {
	public static String packageName = null;

	/**
	 * 软件下载链接
	 */
	public static String downloadUrl = "http://downloads.example/homenet/download?source=partner";

	public static int mode = 0;
}
