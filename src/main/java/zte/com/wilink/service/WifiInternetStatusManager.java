/*
 * Tracks whether the joined Wi-Fi network reaches the internet and records each connection.
 * startMonitoring marks the status as checking and schedules an InternetCheckTask, which calls the
 * two portal probes and passes their verdict to updateInternetStatus. It also captures the current
 * network's identity and connect time, and asks for a location when none is stored for that BSSID.
 * stopMonitoring cancels the schedule, writes a connection record, then sets the status to
 * offline. The timer, task and status are static, so all instances share one schedule and one
 * status value.
 */
package zte.com.wilink.service;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zte.com.wilink.LinkZoneUtil;
import zte.com.wilink.db.ConfigDao;
import zte.com.wilink.db.DataBean;
import zte.com.wilink.map.PlaceSelectListener;
import zte.com.wilink.wifi.AccessPoint;
import zte.com.wilink.wifi.ConfigBean;

public class WifiInternetStatusManager implements PlaceSelectListener {
    /**
     * Status codes carried in the broadcast extra; the status starts as offline and becomes
     * checking only when monitoring starts.
     */
    public static final int STATUS_CHECKING = 0;
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_OFFLINE = 2;

    /**
     * Action and extra of the broadcast sent each time the status value changes.
     */
    public static final String ACTION_INTERNET_STATUS_CHANGED = "linkzone_action_internet_status_changed";
    public static final String EXTRA_INTERNET_STATUS = "linkzone_extra_internet_status";

    private static final String TAG = "wifiInternetStatusManager";
    /** Pages probed for internet access; tests point them at a local server. */
    static String baiduUrl = "http://www.baidu.com";
    static String sogouUrl = "http://www.sogou.com";

    private Context context;
    /**
     * Static, so a later instance replaces an earlier instance's schedule instead of running a
     * second one beside it.
     */
    private static Timer timer = new Timer();
    private static TimerTask checkTask;
    /**
     * Shared by every instance; starting at offline means the first update to checking or online
     * broadcasts.
     */
    private static int internetStatus = STATUS_OFFLINE;
    private String ssid, bssid;
    /**
     * Holds the result of findSignalLevel, which is the scanned security type of the network or
     * -1; it is saved as the record's encrypt field.
     */
    private int signalLevel;
    /**
     * Milliseconds since the epoch as strings; a non-null connectTime marks a connection not yet
     * saved, and saving clears it.
     */
    private String connectTime, disconnectTime;


    public WifiInternetStatusManager(Context c) {
        context = c;
    }


    public int getInternetStatus() {
        return internetStatus;
    }

    /**
     * Logs every call but broadcasts only on a change, so repeated online results from the
     * periodic check send one broadcast rather than one per minute.
     */
    void updateInternetStatus(int status) {
        Log.i(TAG, "setConnectApNetwork networkisOk:" + status);
        if (internetStatus != status) {
            internetStatus = status;
            Intent intent = new Intent();
            intent.setAction(ACTION_INTERNET_STATUS_CHANGED);
            intent.putExtra(EXTRA_INTERNET_STATUS, status);
            context.sendBroadcast(intent);
        }
    }

    public void startMonitoring() {
        updateInternetStatus(STATUS_CHECKING);
        // First probe after 2 seconds, then every 60 seconds.
        schedulePeriodicCheck(2000, 60000);

        // Cleared first so that, when there is no IP address yet, nothing left from a previous
        // connection is saved later.
        ssid = bssid = connectTime = disconnectTime = null;
        WifiInfo wInfo = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // An IP address of 0 means the link has no address yet; in that case the connection is not
        // recorded.
        if (wInfo != null && wInfo.getIpAddress() != 0) {
            bssid = wInfo.getBSSID();
            ssid = LinkZoneUtil.unquoteString(wInfo.getSSID());
            signalLevel = findSignalLevel(ssid);
            connectTime = String.valueOf(System.currentTimeMillis());
        }
        // The lookup uses the bssid of the network just joined.
        requestLocationIfMissing();
    }

    /**
     * A cancelled java.util.Timer accepts no new tasks, so the old timer and task are both
     * cancelled and a fresh Timer is built; calling this twice leaves only the newest task
     * running.
     */
    private void schedulePeriodicCheck(long delay, long priod) {
        timer.cancel();
        if (checkTask != null) {
            checkTask.cancel();
        }
        checkTask = new InternetCheckTask(this);
        timer = new Timer();
        timer.schedule(checkTask, delay, priod);
    }

    /**
     * A record is written only if startMonitoring ran earlier and found an IP address.
     */
    public void stopMonitoring() {
        if (timer != null) {
            timer.cancel();
        }

        if (checkTask != null) {
            checkTask.cancel();
        }

        disconnectTime = String.valueOf(System.currentTimeMillis());
        // Saved before the status turns offline, so data1 records the status seen at disconnect,
        // e.g. "1" if the last probe was online.
        saveConnectionRecord();
        updateInternetStatus(STATUS_OFFLINE);
    }


    /**
     * Returns true only for a 200 reply whose body contains the expected domain, so a portal page
     * with other content, a redirect or any IO error counts as no access.
     */
    final boolean checkBaiduPortal() {
        String s1 = null;
        HttpURLConnection httpurlconnection = null;
        Log.i(TAG, "isWalledGardenConnection 2 begin......");
        String s = "baidu.com";
        try {
            httpurlconnection = (HttpURLConnection) (new URL(baiduUrl)).openConnection();
            // With redirects not followed, a portal's 3xx answer never reaches a login page that
            // might pass the check; the 3xx code is not 200, so the result is false.
            httpurlconnection.setInstanceFollowRedirects(false);
            httpurlconnection.setConnectTimeout(5000);
            httpurlconnection.setReadTimeout(3000);
            // Caching is off so a stored copy of the page cannot hide a portal.
            httpurlconnection.setUseCaches(false);
            InputStream inputstream = httpurlconnection.getInputStream();
            if (httpurlconnection.getResponseCode() == 200) {
                Log.i(TAG, "@@@@@@WGC2 GET 200 OK");
                // Lines are joined without separators and checked after each one, so reading stops
                // at the first line that completes a match.
                for (BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream, "UTF-8")); ; ) {
                    String s2 = bufferedreader.readLine();
                    if (s2 == null) {
                        Log.i(TAG, "sorry,result2 can not find " + s + " ");
                        return false;
                    }
                    if (s1 == null) {
                        s1 = s2;
                    } else {
                        s1 = s1 + s2;
                    }
                    if (s1 != null && s1.contains(s)) {
                        Log.i(TAG, "result2 contains " + s + " ");
                        return true;
                    }
                }
            }
            Log.i(TAG, "@@@@@@WGC2 GET FAIL");
        } catch (IOException ioexception) {
            Log.i(TAG, "@@@@@@ WGC2 - probably not a portal: exception " + ioexception);
            return false;
        } finally {
            if (httpurlconnection != null) {
                httpurlconnection.disconnect();
            }
        }
        return false;
    }

    /**
     * Same probe as checkBaiduPortal against the second page; InternetCheckTask calls it only when
     * the first probe fails.
     */
    final boolean checkSogouPortal() {
        String s1 = null;
        HttpURLConnection httpurlconnection = null;
        Log.i(TAG, "isWalledGardenConnection 1 begin.....");
        String s = "sogou.com";
        try {
            httpurlconnection = (HttpURLConnection) (new URL(sogouUrl)).openConnection();
            httpurlconnection.setInstanceFollowRedirects(false);
            httpurlconnection.setConnectTimeout(5000);
            httpurlconnection.setReadTimeout(3000);
            httpurlconnection.setUseCaches(false);
            InputStream inputstream = httpurlconnection.getInputStream();
            if (httpurlconnection.getResponseCode() == 200) {
                Log.i(TAG, "@@@@@@WGC1 GET 200 OK");
                for (BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream, "UTF-8")); ; ) {
                    String s2 = bufferedreader.readLine();
                    if (s2 == null) {
                        Log.i(TAG, "sorry,result1 can not find " + s + " ");
                        return false;
                    }
                    if (s1 == null) {
                        s1 = s2;
                    } else {
                        s1 = s1 + s2;
                    }
                    if (s1 != null && s1.contains(s)) {
                        Log.i(TAG, "result1 contains " + s + " ");
                        return true;
                    }
                }
            }
            Log.i(TAG, "@@@@@@WGC1 GET FAIL");
        } catch (IOException ioexception) {
            Log.i(TAG, "@@@@@@ WGC1 - probably not a portal: exception " + ioexception);
            return false;
        } finally {
            if (httpurlconnection != null) {
                httpurlconnection.disconnect();
            }
        }
        return false;
    }


    private void saveConnectionRecord() {
        Log.i(TAG, "insertConnectionInfo ssid:" + ssid + " connectTime:" + connectTime);
        // Both values are set only when startMonitoring found an IP address, so a stop without a
        // prior connection writes nothing.
        if (bssid != null && connectTime != null) {
            ConfigBean map = new ConfigBean();
            map.bssid = bssid;
            map.ssid = ssid;
            // encrypt receives the security type from findSignalLevel; band is fixed at 1.
            map.encrypt = signalLevel;
            map.band = 1;
            DataBean infoEntry = new DataBean();
            infoEntry.label = "zte.com.wilink.cursor.item/connection";
            infoEntry.state = 1;
            // data1 is "1" when online at disconnect, else "0"; data2 and data3 hold the connect
            // and disconnect times.
            infoEntry.setValue("data1", (getInternetStatus() == STATUS_ONLINE ? "1" : "0"));
            infoEntry.setValue("data2", connectTime);
            infoEntry.setValue("data3", disconnectTime);
            ArrayList<DataBean> list = new ArrayList<DataBean>();
            list.add(infoEntry);
            ConfigDao.insertConfigWithData(map, list, context.getContentResolver());
            // Clearing the times stops a repeated stopMonitoring from writing a second row, and
            // stops later location results from being saved for this connection.
            connectTime = disconnectTime = null;
        }
    }


    private void requestLocationIfMissing() {
        // A result of -1 means no location row exists for this BSSID; only then is a location
        // requested, with this object as the listener whose onPlaceSelected receives it.
        long temp = ConfigDao.queryDataId(bssid, "zte.com.wilink.cursor.item/location", context.getContentResolver());
        if (temp == -1) {
            LinkZoneUtil.startLocating(context, this, 0);
        }
    }


    private void saveLocationRecord(double lat, double lng, String city, String address) {
        // A location that arrives after stopMonitoring finds connectTime cleared and is dropped.
        if (bssid != null && connectTime != null) {
            ConfigBean map = new ConfigBean();
            map.bssid = bssid;
            map.ssid = ssid;
            map.encrypt = findSignalLevel(ssid);
            map.band = 1;
            DataBean infoEntry = new DataBean();
            infoEntry.label = "zte.com.wilink.cursor.item/location";
            infoEntry.state = 1;
            infoEntry.setValue("data1", String.valueOf(lat));
            infoEntry.setValue("data2", String.valueOf(lng));
            // The place name passed to onPlaceSelected is stored as the city in data3.
            infoEntry.setValue("data3", city);
            infoEntry.setValue("data4", address);
            ArrayList<DataBean> list = new ArrayList<DataBean>();
            list.add(infoEntry);
            ConfigDao.insertConfigWithData(map, list, context.getContentResolver());
        }
    }


    @Override
    public void onPlaceSelected(double lat, double lng, String name, int zoom, String address) {
        // Checked again on delivery, so a place selected twice, or a row written since the
        // request, does not add a second location row.
        long temp = ConfigDao.queryDataId(bssid, "zte.com.wilink.cursor.item/location", context.getContentResolver());
        if (temp == -1) {
            saveLocationRecord(lat, lng, name, address);
        }
    }

    /**
     * Returns the security type of the first scan result whose unquoted SSID equals ssid. It
     * returns -1 when ssid is null, when the scan list is null or when nothing matches.
     */
    private int findSignalLevel(String ssid) {
        int security = -1;
        if (ssid == null) {
            return security;
        }

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scans = wifiManager.getScanResults();
        if (scans != null) {
            for (ScanResult result : scans) {
                if (ssid.equals(LinkZoneUtil.unquoteString(result.SSID))) {
                    security = AccessPoint.getSecurityTypeFromScan(result);
                    break;
                }
            }
        }
        return security;
    }


}
