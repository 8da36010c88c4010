/*
 * Static helpers that read device and app state for the statistics SDK: network availability, cell
 * and Wi-Fi identifiers, screen size, foreground state, the current Activity name, and a time base
 * measured from SdkConfig.baseTime. The start-time helpers persist that relative time in the
 * STATISTICS SharedPreferences file under key "s". StatisticsFacade uses resetStartTime's result
 * as the session appUid. The remaining helpers build gzip-encoded HTTP bodies and read responses
 * through AndroidHttpClient.
 */
package com.talletia.statistics.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.http.AndroidHttpClient;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.talletia.statistics.sdk.Logger;
import com.talletia.statistics.sdk.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

public class DeviceInfoUtils {
    /**
     * 检查网络是否可用
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Checks only that an active network exists, not that it is connected or can reach the
        // server.
        return cm != null && cm.getActiveNetworkInfo() != null;
    }

    /**
     * 计算指定字符串的次数
     * @param str        原字符串
     * @param substrings 指定的子字符串
     * @return
     */
    public static int countOccurrences(String str, String substrings) {
        int num = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.subSequence(i, i + 1).equals(substrings)) {
                num++;
            }
        }

        return num;
    }

    /**
     * 获取相对时间
     * @return
     */
    public static String getRelativeTimestamp() {
        // Seconds since the epoch minus SdkConfig.baseTime; callers parse the result with
        // Integer.valueOf.
        long rawTime = new Date().getTime() / 1000;
        return String.valueOf(rawTime - SdkConfig.baseTime);
    }

    /**
     * 生成应用唯一Id
     * @param did 设备信息
     * @return
     */
    public static String toHexId(String did) {
        String appIdString = "";
        try {
            char headChar = did.charAt(0);
            long appId = 1;
            if (((headChar >= 'A') && (headChar <= 'F')) || ((headChar >= 'a') && (headChar <= 'f'))) {
                if (did.length() >= 15) {
                    did = did.substring(0, 14);
                }
                appId = 2 * appId * 1000000000000000000L;
                appId += Long.parseLong(did, 16);
                appIdString = Long.toHexString(appId);
                if (appId == 2 * 1000000000000000000L) {
                    appIdString = SdkConfig.androidId;
                }

            } else {
                if (did.length() >= 16) {
                    did = did.substring(0, 15);
                }
                appId = appId * 1000000000000000000L;
                appId += Long.parseLong(did);
                appIdString = Long.toHexString(appId);
                if (appId == 1000000000000000000L) {
                    appIdString = SdkConfig.androidId;
                }
            }
        } catch (Exception e) {
            appIdString = SdkConfig.androidId;
        }

        return appIdString;
    }

    /**
     * wifi无线名称
     * @param context
     * @return
     */
    public static String getWifiBssid(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // startScan only requests a scan; the BSSID comes from the current connection, and "-1" is
        // returned when there is no connected access point.
        mWifiManager.startScan();
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        if (mWifiInfo.getBSSID() != null) {
            return mWifiInfo.getBSSID();
        } else {
            return "-1";
        }
    }

    /**
     * 获取基站信息
     * GSM：GPRS、EDGE、HSDPA
     * CDMA：CDMA、1xRTT、EVDO_0、EVDO_A
     * @param context
     * @return
     */
    public static String getCellLocation(Context context) {
        String cellInfo = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int type = tm.getNetworkType();

            // 移动GSM类型
            if (type == TelephonyManager.NETWORK_TYPE_GPRS
                    || type == TelephonyManager.NETWORK_TYPE_EDGE
                    || type == TelephonyManager.NETWORK_TYPE_HSDPA) {

                GsmCellLocation loc = (GsmCellLocation) tm.getCellLocation();
                if (loc != null) {
                    int lac = loc.getLac();
                    cellInfo = "MCC=" + tm.getNetworkOperator().substring(0, 3)
                            + ";MNC=" + tm.getNetworkOperator().substring(3, 5)
                            + ";LAC=" + lac
                            + ";CID=" + loc.getCid();
                }
            } else if (type == TelephonyManager.NETWORK_TYPE_CDMA
                    || type == TelephonyManager.NETWORK_TYPE_1xRTT
                    || type == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || type == TelephonyManager.NETWORK_TYPE_EVDO_A) {

                CdmaCellLocation loc = (CdmaCellLocation) tm.getCellLocation();
                if (loc != null) {
                    int lac = loc.getNetworkId();
                    cellInfo = "MCC=" + tm.getNetworkOperator().substring(0, 3)
                            + ";MNC=" + String.valueOf(loc.getSystemId())
                            + ";LAC=" + lac
                            + ";CID=" + loc.getBaseStationId();
                }
            }
        } catch (Exception e) {
            cellInfo = "";
        }
        return cellInfo;
    }

    /**
     * 获取分辨率
     * @param context
     * @return
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Width comes first, as the default display reports it, e.g. "1080x1920".
        return width + "x" + height;
    }

    /**
     * 获取mac地址
     * @param context
     * @return
     */
    public static String getWifiMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // Returns whatever WifiInfo reports, which may be null.
        return info.getMacAddress();
    }

    /**
     * 检测程序是否运行在前台
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // True only when a process named exactly like the package is at IMPORTANCE_FOREGROUND;
            // a null process list counts as background.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保存应用使用信息
     * @param context
     * @return
     */
    public static int getOrCreateStartTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StatKeys.PREFS_NAME,
                Context.MODE_PRIVATE);
        // The literal "s" equals StatKeys.START_TIME, so this reads the same entry that is written
        // below; -1 means nothing is stored.
        int time = preferences.getInt("s", -1);
        if (time == -1) {
            time = Integer.valueOf(getRelativeTimestamp());
            // commit writes synchronously, so the read that follows sees the value. An existing
            // start time is never overwritten here.
            preferences.edit().putInt(StatKeys.START_TIME, time).commit();
        }
        return preferences.getInt(StatKeys.START_TIME, -1);
    }

    /**
     * 保存应用使用信息
     * @param context
     * @return
     */
    public static int resetStartTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StatKeys.PREFS_NAME,
                Context.MODE_PRIVATE);
        // Unlike getOrCreateStartTime, this always overwrites the stored start time with the
        // current relative time.
        int time = Integer.valueOf(getRelativeTimestamp());
        preferences.edit().putInt(StatKeys.START_TIME, time).commit();
        return preferences.getInt(StatKeys.START_TIME, -1);
    }

    /**
     * 获取当前Activity
     * @param context
     * @return
     */
    public static String getRunningActivityName(Context context) {
        String contextString = context.toString();
        String activityName = "";
        try {
            // Takes the text between the last '.' and the first '@' of toString(); for example,
            // "com.example.MainActivity@4a5b6c" gives "MainActivity". If those markers are missing
            // or out of order, the exception is logged and "" is returned.
            activityName = contextString
                    .substring(contextString.lastIndexOf(".") + 1,
                            contextString.indexOf("@"));
        } catch (Exception e) {
            Logger.info("getRunningActivityName error " + e.toString());
        }
        return activityName;
    }

    /**
     * 数据流转换成字符串
     * @param inputStream 输入流
     * @return
     * @throws IOException
     */
    public static String readStream(InputStream inputStream) throws IOException {
        // Reads 1 KB chunks until the end of the stream, closes the stream, and decodes the bytes
        // with the platform default charset.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n;
        while (true) {
            n = inputStream.read(buffer);
            if (n == -1) {
                break;
            }
            out.write(buffer, 0, n);
        }
        inputStream.close();
        return new String(out.toByteArray());
    }

    /**
     * 设置上传数据
     * @param context
     * @param data    输入数据
     * @param post    输出数据
     */
    public static void setGzipBody(Context context, String data,
                                   HttpPost post) {

        byte[] bytes;
        // Encoding or I/O failures are only printed, which leaves post without a body.
        try {
            bytes = data.getBytes("UTF-8");
            if (data.length() > AndroidHttpClient.getMinGzipSize(context.getContentResolver())) {
                post.setHeader("Content-Encoding", "gzip");
            }
            HttpEntity entity = AndroidHttpClient.getCompressedEntity(bytes, context.getContentResolver());
            post.setEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取返回值
     * @param response 接收后的字节流
     * @return
     */
    public static String readResponse(HttpResponse response) {
        // A null response, or an IOException while reading, gives null. Otherwise the body is
        // un-gzipped when the response marks it as gzip-encoded.
        String responseString = null;
        if (response != null) {

            HttpEntity entity = response.getEntity();
            try {
                InputStream instream = AndroidHttpClient.getUngzippedContent(entity);
                responseString = readStream(instream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return responseString;
    }
}
