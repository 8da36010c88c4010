/*
 * Holds global settings as public statics. The flags and the cloud account reference are mutable
 * and shared by any caller, and the key strings look up stored preferences.
 */
package zte.com.wilink;

import zte.com.wilink.wifi.serverInterface.CloudAccountInterface;

public class AppConfig {
    public static boolean autoConnect = false;
    public static boolean connected = true;
    public static boolean debugMode = false;

    public static final String PASSWORD_ON_KEY = "password_on";
    public static final String PASSWORD_VISIBLE_KEY = "password_visible";
    public static final String CLOUD_PASSWORD_KEY = "cloud_password";
    public static final String CLOUD_PATH_KEY = "cloud_path";

    public static final String VERSION_KEY = "version";

    public static CloudAccountInterface cloud_server;
    /**
     * 600000 ms is ten minutes.
     */
    public static final int CHECK_INTERVAL_MS = 600000;

    public static final boolean DEBUG = false;
}
