/*
 * Collects facts about the running device and its network through static methods, caching most
 * results in static fields after the first successful lookup. init must run first: it stores the
 * Context that the IMEI, Wi-Fi MAC, removable-storage and date-formatting lookups read, and it
 * warms the model and IMEI caches. getStoragePath chooses between internal and removable storage
 * by a saved preference, and it finds removable volumes through reflective calls on
 * StorageManager. formatDate and getIpv4Addresses are standalone helpers for display text and
 * local addresses.
 */
package com.talletia.share.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;

import com.talletia.share.log.ShareLogger;
import com.talletia.share.prefs.SharePrefs;
import com.talletia.share.util.ResourceIds;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;

public class LocalInfo {
    private static final String TAG = "ASlocalInfo";
    /**
     * Static caches where null means not fetched yet, so a lookup that yields null is retried on
     * the next call.
     */
    private static String model = null;
    private static String imei = null;
    private static String osVersion = null;
    private static String externalSdcardPath = null;
    private static String phonePath = null;
    private static String internalSdcardPath = null;
    private static String wifiMacAddress = null;
    /**
     * Set by init and shared by every method that needs a system service or a resource; it is
     * public, so it can also be assigned directly.
     */
    public static Context context = null;

    /**
     * 初始化LocalInfo接口,获取设备信息
     * 参数 context 上下文
     */
    public static void init(Context context) {
        LocalInfo.context = context;
        // Called only to fill the caches; the return values are discarded.
        getModel();
        getImei();
    }

    /**
     * 获取当前设备上型号信息
     */
    public static String getModel() {
        if (model == null) {
            model = Build.MODEL;
            ShareLogger.info(TAG, "[getModel] model = " + model);
        }
        return model;
    }

    /**
     * 获取当前设备上IMEI信息
     */
    public static String getImei() {
        String id = null;
        // Without a Context from init there is no TelephonyManager to ask, so null is returned and
        // nothing is cached.
        if (null == context) {
            return id;
        }
        if (null != imei) {
            id = imei;
            return id;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                // A null device id leaves the cache empty, so the next call queries
                // TelephonyManager again.
                imei = tm.getDeviceId();
                ShareLogger.info(TAG, "[getImei] imei = " + imei);
            }
        } catch (Exception e) {
            // Any exception is logged, and the method falls through to return whatever is cached,
            // which is null here.
            ShareLogger.info(TAG, "[getImei] occur exception : " + e.toString());
            e.printStackTrace();
        }
        id = imei;

        return id;
    }

    /**
     * 获取当前设备上操作系统版本信息
     */
    public static String getOsVersion() {
        if (null == osVersion) {
            osVersion = Build.VERSION.RELEASE;
            ShareLogger.info(TAG, "[getOsVersion] osVersion = " + osVersion);
        }
        return osVersion;
    }

    /**
     * 获取系统SDK版本
     */
    public static int getSdkVersion() {
        // Not cached, so every call reads Build.VERSION.SDK_INT and writes a log line.
        int sdkVersion = Build.VERSION.SDK_INT;
        ShareLogger.info(TAG, "[getSdkVersion] sdkVersion = " + sdkVersion);
        return sdkVersion;
    }

    /**
     * 获取本设备WIFI网卡的MAC地址
     */
    public static String getWifiMacAddress() {
        String address = null;
        if (null == context) {
            return address;
        }
        if (null != wifiMacAddress) {
            address = wifiMacAddress;
            return address;
        }
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (null != wm) {
                WifiInfo wi = wm.getConnectionInfo();
                if (null != wi) {
                    // Cached as soon as WifiInfo returns a value; a null leaves the cache empty
                    // for a later retry.
                    wifiMacAddress = wi.getMacAddress();
                    ShareLogger.info(TAG, "[getWifiMacAddress] wifi mac address = " + wifiMacAddress);
                }
            }
        } catch (Exception e) {
            ShareLogger.info(TAG, "[getWifiMacAddress] exception of get wifi mac address : " + e.toString());
            e.printStackTrace();
        }

        address = wifiMacAddress;
        return address;
    }

    /**
     * 获取本设备系统分区的位置
     */
    public static String getPhonePath() {
        if (phonePath == null) {
            phonePath = Environment.getRootDirectory().getAbsolutePath();
            ShareLogger.info(TAG, "[getPhonePath] phone path = " + phonePath);
        }
        return phonePath;
    }

    /**
     * 获取本设备内置存储器的位置
     */
    public static String getInternalSdcardPath() {

        // Cached only when the primary external storage is mounted; otherwise null is returned and
        // the check repeats on the next call.
        if (internalSdcardPath == null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            internalSdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            ShareLogger.info(TAG, "[getInternalSdcardPath] internal sdcard path = " + internalSdcardPath);
        }
        return internalSdcardPath;
    }

    /**
     * 获取本设备外置存储器的位置
     */
    public static String getExternalSdcardPath() {

        // Unlike the other getters, this one never reuses the static field: it rescans the volumes
        // on each call and overwrites the field with the latest result, which may be null.
        externalSdcardPath = findSdcardPath(true);
        ShareLogger.info(TAG, "[getExternalSdcardPath] external sdcard path = " + externalSdcardPath);
        return externalSdcardPath;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static String findSdcardPath(boolean getRemovable) {
        Object result = null;
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        Object tmpObj = callNoArgMethod(storageManager, "getVolumeList");
        if (tmpObj != null) {

            final int length = arrayLength(tmpObj);
            if (length != 0) {
                for (int i = 0; i < length; i++) {

                    Object volume = arrayElement(tmpObj, i);
                    String removable = callNoArgMethod(volume, "isRemovable").toString();
                    // The isRemovable result is compared as text. With getRemovable true, only
                    // volumes reporting "true" pass, such as a removable card, and a primary
                    // storage reporting "false" is skipped.
                    if (!removable.equals(Boolean.toString(getRemovable))) {

                        continue;
                    }

                    Object path = callNoArgMethod(volume, "getPath");
                    if (path == null) {

                        continue;
                    }

                    Class clazz = String.class;
                    // getVolumeState is looked up with a single String parameter and is passed the
                    // volume's path object.
                    String state = (String) callOneArgMethod(storageManager, clazz, "getVolumeState", path);
                    // Read-only volumes count too; the first match ends the scan, so later volumes
                    // are never checked.
                    if (state != null && (state.equals("mounted") || state.equals("mounted_ro"))) {
                        result = path;
                        ShareLogger.info(TAG, "[getSdcardPath] return Array(" + Integer.toString(i) + ") "
                                + result.toString());
                        break;
                    }
                }
            }
        }

        // The path object is turned into a String only at the end; the result is null when no
        // volume qualified or the volume list could not be read.
        return result != null ? result.toString() : null;
    }

    /**
     * 获取当前设备上实际存放路径
     */
    public static String getStoragePath() {
        String path = null;

        // 获取默认的保存路径, 1为内置存储器
        if (1 == SharePrefs.getSavePath()) {
            // Internal storage is used alone here, with no fallback, so the result is null when it
            // is not mounted.
            path = getInternalSdcardPath();
        } else {
            // Any other preference value tries the removable card first and falls back to internal
            // storage.
            path = getExternalSdcardPath();
            if (null == path) {
                path = getInternalSdcardPath();
            }
        }

        if (path != null) {
            // Appends the app folder with a trailing slash, so "/sdcard" becomes
            // "/sdcard/AliveShare_New/"; a null path stays null.
            path += "/AliveShare_New/";
        }

        ShareLogger.info(TAG, "[getStoragePath] save path = " + path);

        return path;
    }

    public static boolean isSupported() {
        // Always reports support; no device check is made.
        return true;
    }

    private static int arrayLength(Object tmp) {
        // A non-array is treated as empty, so the volume scan loop runs zero times.
        return tmp.getClass().isArray() ? Array.getLength(tmp) : 0;
    }

    private static Object arrayElement(Object tmp, int index) {
        // Returns null for a non-array instead of throwing.
        return tmp.getClass().isArray() ? Array.get(tmp, index) : null;
    }

    private static Object callNoArgMethod(Object obj, String methodName) {
        Object ret = null;

        try {
            // getMethod finds only public methods, including inherited ones; when the lookup or
            // the invoke throws, the exception is logged and null is returned.
            Method method = obj.getClass().getMethod(methodName);
            if (method != null) {
                ret = method.invoke(obj);
            } else {
                ShareLogger.error(TAG, methodName + "is unavailable!");
            }
        } catch (Exception e) {
            ShareLogger.error(TAG, "[callDeprecatedMethodNoArguement] occur exception: " + e.toString());
            e.printStackTrace();
        }

        return ret;
    }

    @SuppressWarnings("rawtypes")
    private static Object callOneArgMethod(Object obj, Class para1ClassType, String methodName, Object para1) {
        Object ret = null;

        try {
            ShareLogger.info(TAG, "callDeprecatedMethodWithOneArgumentAndReturnObject obj = " + obj
                    + " ;methodName = " + methodName);
            // The parameter type must match the declared one exactly, so passing the wrong Class
            // makes the lookup throw and the result null.
            Method method = obj.getClass().getMethod(methodName, new Class[] { para1ClassType });
            if (method != null) {
                ret = method.invoke(obj, para1);
            } else {
                ShareLogger.error(TAG, methodName + "is unavailable!");
            }
        } catch (Exception e) {
            ShareLogger.error(TAG, "callDeprecatedMethodWithOneArgumentAndReturnObject Exception " + e.toString());
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Turns epoch milliseconds into a short month-and-day label for the default locale's language,
     * or returns null for languages other than English and Chinese.
     */
    public static String formatDate(Context context, long date) {

        String langrage = Locale.getDefault().getLanguage();
        String result = null;
        int month = 0;
        int day = 0;
        String format = "yyyyMMdd";
        // Formats in the default time zone, then cuts the month and day out of the fixed yyyyMMdd
        // positions 4-6 and 6-8.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        result = sdf.format(date);
        String monthStr = result.substring(4, 6);
        String dayStr = result.substring(6, 8);
        if (langrage.equalsIgnoreCase("en")) {
            if (monthStr.equals("01")) {
                monthStr = "January";
            } else if (monthStr.equals("02")) {
                monthStr = "February";
            } else if (monthStr.equals("03")) {
                monthStr = "March";
            } else if (monthStr.equals("04")) {
                monthStr = "April";
            } else if (monthStr.equals("05")) {
                monthStr = "May";
            } else if (monthStr.equals("06")) {
                monthStr = "June";
            } else if (monthStr.equals("07")) {
                monthStr = "July";
            } else if (monthStr.equals("08")) {
                monthStr = "August";
            } else if (monthStr.equals("09")) {
                monthStr = "September";
            } else if (monthStr.equals("10")) {
                monthStr = "October";
            } else if (monthStr.equals("11")) {
                monthStr = "November";
            } else if (monthStr.equals("12")) {
                monthStr = "December";
            }

            // English keeps the two-digit day, so month "03" and day "05" give "March 05".
            result = monthStr + " " + dayStr;
        } else if (langrage.equalsIgnoreCase("zh")) {
            // Parsing drops leading zeros, so "03" and "05" reach the resource pattern as 3 and 5.
            month = Integer.parseInt(monthStr);
            day = Integer.parseInt(dayStr);
            // The pattern id is resolved with the static context from init, while the string is
            // read from the context passed in.
            result = String.format(context.getResources().getString(ResourceIds.getStringId(LocalInfo.context, "zas_history_date")),
                    month, day);
        } else {
            result = null;
        }
        return result;
    }

    public static ArrayList<String> getIpv4Addresses() {

        ArrayList<String> ips = new ArrayList<String>();

        try {
            // Every address of every interface is checked; interface state is not examined.
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    String ip = inetAddress.getHostAddress();
                    // for getting IPV4 format
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(ip)) {
                        // Keeps the textual form of each non-loopback IPv4 address, so loopback
                        // and IPv6 addresses are skipped.
                        ips.add(ip);
                    }
                }
            }
        } catch (SocketException ex) {
            // Errors are only printed; the list gathered so far is returned, possibly empty but
            // never null.
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ips;
    }
}
