/*
 * Receives platform broadcasts about Wi-Fi connection and radio state, hotspot state, shutdown,
 * time changes and unlock, and routes each through handleBroadcastIntent to handlers that swap
 * per-location volumes and ringtone, save cloud config records, record the last cell location and
 * accumulate traffic totals. onReceive stores the application context, the intent, a "Planning"
 * preferences editor and system services in fields. It then either dispatches at once or, when the
 * shared LinkZoneServiceManager is missing or not connected, creates one and waits for
 * onCloudStatusChanged to replay the stored intent. The service manager, notification manager and
 * lastLocations are static and shared by every instance. Sound settings applied on connect are
 * paired with a restore on disconnect through the volringwallpaper_is_set flag.
 */
package zte.com.wilink.location;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import zte.com.wilink.WiLink;
import zte.com.wilink.cloud.ConfigBean;
import zte.com.wilink.cloud.ConfigDao;
import zte.com.wilink.cloud.Zcloud;
import zte.com.wilink.cloud.util.CloudUtil;
import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ZoneStateListener;
import zte.com.wilink.wifi.AccessPoint;
import zte.com.wilink.wifi.WifiSettingActivity;

/**
 * The same instance is both the broadcast receiver and the ZoneStateListener handed to
 * LinkZoneServiceManager, so the connect callback reaches the fields filled in by onReceive.
 */
public class LocationListener extends BroadcastReceiver implements
        ZoneStateListener {
    private static String tag = "LocationListener";

    /**
     * Reassigned on every onReceive; only notification id 0 is ever cancelled through it, when
     * Wi-Fi disconnects or is disabled.
     */
    private static NotificationManager notificationManager;

    /**
     * Shared across receiver instances and set either by onReceive or setServiceManager; most
     * handlers check it for null and only log when it is absent.
     */
    private static LinkZoneServiceManager serviceManager;
    /**
     * Assigned lazily, in the network-state branch and the shutdown branch, not in onReceive, so
     * readers depend on one of those having run first.
     */
    private SharedPreferences prefs;
    /**
     * Recreated from the "Planning" file on each onReceive; every write through it is committed
     * straight away.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Raw list of LocationBean objects whose stored cells include the cell in use when Wi-Fi was
     * turned off; rebuilt by findLastLocationBean and cleared when Wi-Fi is enabled.
     */
    public static ArrayList lastLocations;

    Context context;
    private WifiManager wifiManager;

    /**
     * The most recent broadcast on this instance, kept so onCloudStatusChanged can replay it once
     * the service manager connects.
     */
    private Intent intent;
    
    /**
     * Per-uid byte counters read at shutdown; the two totals below are these plus the values
     * already stored in preferences.
     */
    private long txBytes;
    private long rxBytes;
    private long cloudTxTotal;
    private long cloudRxTotal;
    /**
     * Assigned only here in disableWifiTrafficStatistics, just before the resolver thread is
     * started.
     */
    PackageManager packageManager;
    
    /**
     * Hands this receiver and the content resolver to a ResolverSyncThread and returns without
     * waiting, so the work runs off the broadcast thread; called when Wi-Fi reaches the disabled
     * state.
     */
    private void disableWifiTrafficStatistics(Context context){
    	Log.i(tag, "wifiDisableTrafficStatistics begin...");
    	packageManager = context.getPackageManager();
		ContentResolver resolver = context.getContentResolver();
		ResolverSyncThread resolverThread = new ResolverSyncThread(this,resolver);
		resolverThread.start();
		Log.i(tag, "wifiDisableTrafficStatistics end...");
    }
    
    /**
     * Dispatches one broadcast by action; it runs only after onReceive has set context,
     * prefsEditor, wifiManager and notificationManager, either directly or via
     * onCloudStatusChanged.
     */
    private void handleBroadcastIntent(Intent intent) {
        String action = intent.getAction();
        Log.i(tag, "handleServiceConnected action = " + action);

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            Log.i(
                    tag,
                    "DetailedState:"
                            + ((NetworkInfo) intent
                                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO))
                                    .getDetailedState());
            
            // Must be loaded before applyCloudConfig and handleNetworkDetailedState, which read
            // it.
            prefs = context.getSharedPreferences("Planning",
    				Context.MODE_PRIVATE);
            // Cloud config is saved on every connection, whether or not the service manager
            // exists.
            applyCloudConfig((NetworkInfo) intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO));
            if (serviceManager != null) {
                handleNetworkDetailedState((NetworkInfo) intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO));

                // The flag defaults to true, so the notification handling below runs only when it
                // has been explicitly stored as false.
                if (!serviceManager.getSharedBoolean(
                        "locations_management_on", true)) {
                    handleNetworkStateChanged(
                            (NetworkInfo) intent
                                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO),
                            intent.getStringExtra(WifiManager.EXTRA_BSSID));
                }
            } else {
                Log.d(tag, "mSerivceManager == null");
            }

        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // Runs before the null check because handleWifiStateChangedForCloud does its own null
            // handling and still stops the cloud server when the manager is absent.
            handleWifiStateChangedForCloud(intent.getIntExtra(
                    WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN));

            if (serviceManager != null) {
                if (!serviceManager.getSharedBoolean(
                        "locations_management_on", true)) {
                    handleWifiStateChanged(intent.getIntExtra(
                            WifiManager.EXTRA_WIFI_STATE,
                            WifiManager.WIFI_STATE_UNKNOWN));
                }
            } else {
                Log.d(tag, "mSerivceManager == null");
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // Screen-on needs no handling.
        } else if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
            // The default of 5 is used when the extra is missing; it matches neither value tested
            // below, so the cloud server keeps running.
            int state = intent.getIntExtra("wifi_state", 5);
            Log.i(tag, "state is :" + state);
            // Hotspot disabling state; the value differs between platform versions
            if ((state == 0) || (state == 10)) {
                stopCloudServer();

            }
        } else if (intent.getAction()
                .equals("android.intent.action.ACTION_SHUTDOWN")) {
            Log.i(tag,
                    "system will shutdown,we will turn wifi off,mSerivceManager.getIsAppBackgroundOpenWifi() =  "
                            + serviceManager.getAppBackgroundOpenWifi()
                            + ", mWifiManager.isWifiEnabled()="
                            + wifiManager.isWifiEnabled());
            // Wi-Fi is turned off only when it is on and the service manager says the app opened
            // it; on success setAppBackgroundCloseWifi(true) makes the following
            // WIFI_STATE_DISABLED store "0,0" instead of looking up the cell location.
            if (wifiManager.isWifiEnabled()
                    && serviceManager.getAppBackgroundOpenWifi()) {
            	Log.i(tag, "begin to disable wifi........");
                if (wifiManager.setWifiEnabled(false)) {
                	Log.i(tag, "disable wifi sucess!");
                    serviceManager.setAppBackgroundCloseWifi(true);
                } else {
                	Log.i(tag, "disable wifi failed!");
                }
            } else {
                // Logging only; WIFI_STATE_ENABLED has no case and nothing is logged for it.
                switch (wifiManager.getWifiState()) {
                case WifiManager.WIFI_STATE_DISABLED:
                    Log.v(tag, "wifi is disabled");
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    Log.v(tag, "wifi is disabling");
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    Log.v(tag, "wifi is enabling");
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    Log.v(tag, "wifi STATE is unknown");
                    break;
                }
            }
            
			Log.i(tag, "trafficAnalysis receive shutdown");
			// Still null here when no network-state broadcast has been handled on this instance.
			if (prefs == null) {
				prefs = context.getSharedPreferences("Planning",
						Context.MODE_PRIVATE);
			}
			// These per-uid counters reset at boot, so adding them to the stored totals at
			// shutdown carries the count across reboots: 10 MB stored plus 2 MB read gives 12 MB
			// saved.
			txBytes = TrafficStats.getUidTxBytes(WiLink.uid);
			rxBytes = TrafficStats.getUidRxBytes(WiLink.uid);
			// TrafficStats.UNSUPPORTED is -1; without this check an unsupported device would
			// subtract from the stored totals.
			if(txBytes != TrafficStats.UNSUPPORTED && rxBytes !=TrafficStats.UNSUPPORTED) {
				cloudTxTotal = prefs.getLong("cloud_traffic_tx", 0) + txBytes;
				cloudRxTotal = prefs.getLong("cloud_traffic_rx", 0) + rxBytes;

				prefsEditor.putLong("cloud_traffic_tx", cloudTxTotal);
				prefsEditor.putLong("cloud_traffic_rx", cloudRxTotal);
				prefsEditor.commit();

				// Divides twice by 1024 to log mebibytes, e.g. 3145728 bytes prints as 3.0.
				Log.i(tag,"tx:"+ cloudTxTotal/1024.00/1024.00 + "   rx:"+cloudRxTotal/1024.00/1024.00);
				Log.i(tag,"tx pref:"+prefs.getLong("cloud_traffic_tx", 0));
				Log.i(tag,"rx pref:"+prefs.getLong("cloud_traffic_rx", 0));
			}
			
			// [流量统计] 关闭包统计线程
			shutDownTrafficStatistics();
        } else if (action.equals("android.intent.action.TIME_SET")
                || action.equals("android.intent.action.TIMEZONE_CHANGED")
                || action.equals("android.intent.action.USER_PRESENT")) {
            // Time changes and unlocking require rescheduling the plan alarms
            if (context.getContentResolver() == null) {
                Log.e(tag,
                        "PlanInitReceiver: FAILURE unable to get content resolver.  Plans inactive.");
                return;
            }

            if (serviceManager != null) {
                // Same preference as in the Wi-Fi branches, but here the default true enables
                // rescheduling unless it is explicitly off.
                Boolean TIME_TRIGGER = serviceManager.getSharedBoolean(
                        "locations_management_on", true);

                Log.v(tag, "time trigger value = " + TIME_TRIGGER);

                if (TIME_TRIGGER) {
                    // Only reached when a connected or cached service manager exists; otherwise
                    // the alarms are not rescheduled for this broadcast.
                    PlanScheduler.scheduleNextAlert(context);
                }
            } else {
                Log.e(tag, "mSerivceManager==null");
            }

        }
    }

    /**
     * Pairs applying location sounds on CONNECTED with restoring them on DISCONNECTED; the
     * volringwallpaper_is_set flag makes each side run once, so a repeated CONNECTED cannot
     * overwrite the saved originals with the location's own values.
     */
    private void handleNetworkDetailedState(NetworkInfo netInfo) {
        // Skipped while isWifiApEnabled reports true, leaving the cloud server and sound settings
        // as they are.
        if ((netInfo.getDetailedState() == DetailedState.DISCONNECTED)
                && !isWifiApEnabled()) { // 目前wifi断开时
            
        	stopCloudServer();
        	
            // Defaults to true, so a first disconnect with no stored flag still calls the restore;
            // that call changes nothing because its own flags default to false.
            boolean isSet = prefs.getBoolean("volringwallpaper_is_set",
                    true);
            Log.i(tag, "VOLRINGWALLPAPER_IS_SET: " + isSet);
            if (isSet) {
                // The flag is cleared and committed before restoring, so a second disconnect
                // broadcast does not restore again.
                prefsEditor.putBoolean("volringwallpaper_is_set", false);
                prefsEditor.commit();
                Log.i(tag, "VOLRINGWALLPAPER_IS_SET: "
                        + prefs.getBoolean("volringwallpaper_is_set", false));
                resumeVolumeRingtoneWallpaper();
            }
        } else if (netInfo.getDetailedState() == DetailedState.CONNECTED) { // 目前wifi连接时
            boolean isLocationOn = serviceManager.getSharedBoolean(
                    "locations_management_on", true);
            boolean isSet = prefs.getBoolean("volringwallpaper_is_set",
                    false);
            boolean wifiIsOpenedByUs = serviceManager.getAppBackgroundOpenWifi();
            Log.i(tag, "isLocationOn:" + isLocationOn + "  wifiIsOpenedByUs:"
                    + wifiIsOpenedByUs + "  isSet:" + isSet);

            // Sounds are applied only when location management is on, the app itself opened Wi-Fi,
            // and no earlier apply is still pending restore.
            if (isLocationOn && wifiIsOpenedByUs && !isSet) {
                prefsEditor.putBoolean("volringwallpaper_is_set", true);
                prefsEditor.commit();

                Log.i(tag, "VOLRINGWALLPAPER_IS_SET: "
                        + prefs.getBoolean("volringwallpaper_is_set", false));
                setVolumeRingtoneWallpaper();
            }
        }
    }

    /**
     * Cancels notification 0 when the current connection info carries both SSID and BSSID and the
     * reported state is anything other than CONNECTED.
     */
    private void handleNetworkStateChanged(NetworkInfo netInfo, String mac) {
        WifiInfo mLastInfo = wifiManager.getConnectionInfo();
        Log.i(tag, "[handleNetworkStateChanged] ssid = " + mLastInfo.getSSID()
                + "info.getDetailedState() = " + netInfo.getDetailedState());
        if (mLastInfo.getSSID() != null && mLastInfo.getBSSID() != null) {
            if ((netInfo.getDetailedState() != DetailedState.CONNECTED)
                    && (notificationManager != null)) {
                notificationManager.cancel(0);
            }
        }
    }

    /**
     * Lets other code install a manager; if it is connected, the next onReceive dispatches at once
     * instead of creating a new one.
     */
    public static void setServiceManager(LinkZoneServiceManager serviceManager) {
        LocationListener.serviceManager = serviceManager;
    }

    /**
     * Only WIFI_STATE_DISABLED has an effect, cancelling notification 0.
     */
    private void handleWifiStateChanged(int state) {
        Log.i(tag, "[handleWifiStateChanged] wifiState:" + state);
        switch (state) {
        case WifiManager.WIFI_STATE_ENABLED:
            break;
        case WifiManager.WIFI_STATE_DISABLED:

            if (notificationManager != null) {
                notificationManager.cancel(0);
            }

            break;
        }
    }

    /**
     * On CONNECTED, compares the SSID in WifiSettingActivity.configBean with the live SSID, both
     * as stored and after CloudUtil.stripQuotes, and on a match inserts the bean through ConfigDao
     * when no row with that SSID exists or updates the existing one.
     */
    private void applyCloudConfig(NetworkInfo netInfo) {

        if (netInfo.getDetailedState() == DetailedState.CONNECTED) {
            ConfigBean mConfigBean = WifiSettingActivity.configBean;
            WifiInfo mLastInfo = wifiManager.getConnectionInfo();
            Log.d(tag, "mConfigBean:" + (mConfigBean == null));
            if (mConfigBean != null) {
                Log.d(tag, "mConfigBean.ssid:" + mConfigBean.ssid
                        + ", mLastInfo.getSSID():" + mLastInfo.getSSID());
            } else {
                Log.d(tag, "mConfigBean==null");
            }
            if (mConfigBean != null
                    && mConfigBean.ssid != null
                    && (mConfigBean.ssid.equals(mLastInfo.getSSID()) || CloudUtil
                            .stripQuotes(mConfigBean.ssid).equals(
                                    mLastInfo.getSSID()))) {
                if (!ConfigDao.hasSameSsid(mConfigBean,
                            context.getContentResolver())) {
                    ConfigDao.insert(mConfigBean,
                                context.getContentResolver());
                } else {
                    ConfigDao.update(mConfigBean,
                                context.getContentResolver());
                }
            }

        }
    }

    /**
     * On DISABLED, stores where Wi-Fi was turned off, stops the cloud server and starts the
     * resolver thread; on ENABLED, clears that record and the background-close flag. Other states
     * do nothing.
     */
    private void handleWifiStateChangedForCloud(int state) {
        Log.i(tag, "[handleWifiStateChangedForCloud] state is:" + state);
        String lacCid = new String();
        switch (state) {
        case WifiManager.WIFI_STATE_DISABLED:

            if (serviceManager != null) {
                // When the user rather than the app turned Wi-Fi off, the current cell id is
                // stored and the matching locations are gathered into lastLocations; the boolean
                // result is not used here.
                if (!serviceManager.getAppBackgroundCloseWifi()) {
                    lacCid = serviceManager.getLacCid();
                    findLastLocationBean(lacCid);
                        Log.i(tag, "[handleWifiStateChangedForCloud] mLastLacCid = " + lacCid);
                } else {
                    // "0,0" is the no-location marker; findLastLocationBean matches nothing for
                    // it.
                    lacCid = "0,0";
                }
                serviceManager.setCloseWifiLocation(lacCid);
            } else {
                Log.e(tag, "WIFI_STATE_DISABLED mSerivceManager == null");
            }

            Log.i(tag, "[handleWifiStateChangedForCloud] mLastLacCid = "
                    + lacCid);

            // Reached even when the service manager is null, so the cloud server is stopped in
            // every disabled case.
            stopCloudServer();
            
            // [流量统计] 启动包统计线程
    		disableWifiTrafficStatistics(context);

            break;

        case WifiManager.WIFI_STATE_ENABLED:
            // Locations gathered at the last disable no longer apply once Wi-Fi is back on.
            if (lastLocations != null && lastLocations.size() > 0) {
                lastLocations.clear();
                Log.i(tag, "mLastLocationBean.clear()");
            }

            if (serviceManager != null) {
                serviceManager.setAppBackgroundCloseWifi(false);
                serviceManager.setCloseWifiLocation("0,0");
                Log.i(tag,
                        "[handleWifiStateChangedForCloud] mSerivceManager!=null");
            } else {
                Log.e(tag,
                        "[handleWifiStateChangedForCloud] mSerivceManager == null");
            }
            Log.i(tag, "[handleWifiStateChangedForCloud] mLastLacCid = "
                    + "0,0");
        }
    }

    /**
     * Reports whether a service manager exists and is connected; it does not read the
     * locations_management_on preference.
     */
    public static boolean isLocationManagementOn() {
        if (serviceManager != null && serviceManager.isConnected())
            return true;
        else
            return false;
    }

    public static LinkZoneServiceManager getServiceManager() {
        return serviceManager;
    }

    /**
     * The started flag is cleared first, so repeated calls, such as a disconnect followed by Wi-Fi
     * disable, stop the server only once; listeners of "linkzone_cloud_serve_stopped" are told
     * before Zcloud.stopServer runs.
     */
    private void stopCloudServer() {
        if (WiLink.cloudServerStarted == true) {
            WiLink.cloudServerStarted = false;
            Log.i(tag, "stop cloud!");
            Intent mIntent = new Intent("linkzone_cloud_serve_stopped");
            context.sendBroadcast(mIntent);
            Zcloud.stopServer();
            WiLink.apStartedByApp = false;
        }
    }
    
    /**
     * Starts a PackageSyncThread on the shutdown path and returns without waiting for it.
     */
    private void shutDownTrafficStatistics(){
    	Log.i(tag, "shutDownTrafficStatistics begin...");
		PackageSyncThread pkgThread = new PackageSyncThread(this);
		pkgThread.start();
		Log.i(tag, "shutDownTrafficStatistics end...");
	}
    
    /**
     * getMethod is given no parameter types, so only public no-argument methods resolve;
     * parameters must be null or empty. Reflection failures propagate to the caller.
     */
    public Object invokeWifiMethod(String methodName, Object[] parameters)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        Class<?> classz = wifiManager.getClass();
        Method mMethod = classz.getMethod(methodName);

        return mMethod.invoke(wifiManager, parameters);
    }

    /**
     * Runs only when the supplicant has completed association; each saved location matching the
     * live network has its volumes and ringtone applied, with the previous values stored for
     * resumeVolumeRingtoneWallpaper.
     */
    public void setVolumeRingtoneWallpaper() {

        Log.i(tag, "[setVolumeRingtoneWallpaper]... ");
        WifiInfo mLastInfo = wifiManager.getConnectionInfo();
        AudioManager mAudioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        if (mLastInfo == null || mLastInfo.getSSID() == null
                || mLastInfo.getSupplicantState() == null)
            return;

        if (mLastInfo.getSupplicantState().equals(SupplicantState.COMPLETED)) {
            ArrayList locations = LocationDao.getAllLocations(context
                    .getContentResolver());
            if (locations == null || locations.size() <= 0)
                return;

            for (Object object : locations) {
                LocationBean location = (LocationBean) object;
                // A location matches only on both BSSID and SSID (compared unquoted), a non-empty
                // name, and checkState == 1.
                if ((location.mac.equals(mLastInfo.getBSSID()))
                        && (AccessPoint.cleanSsid(location.ssidName)
                                .equals(AccessPoint.cleanSsid(mLastInfo.getSSID())))
                        && location.locationName != null && location.locationName.length() > 0
                        && location.checkState == 1) {
                    Log.i(tag,
                            "[setVolumeRingtoneWallpaper]  the location bean has been found");

                    if (location.useVolume == 1) {
                        Log.i(tag, "setting volume ");
                        // Current levels are read before any setStreamVolume call so the originals
                        // can be saved.
                        int mediaVolume = mAudioManager
                                .getStreamVolume(AudioManager.STREAM_MUSIC);
                        int ringVolume = mAudioManager
                                .getStreamVolume(AudioManager.STREAM_RING);
                        int alarmVolume = mAudioManager
                                .getStreamVolume(AudioManager.STREAM_ALARM);

                        // Flag 0 changes the level without showing volume UI.
                        mAudioManager.setStreamVolume(
                                AudioManager.STREAM_ALARM,
                                location.alarmVolume,
                                0);
                        mAudioManager.setStreamVolume(
                                AudioManager.STREAM_RING,
                                location.ringVolume,
                                0);
                        mAudioManager.setStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                location.mediaVolume,
                                0);
                        // Saving the applied levels lets the restore tell whether the user changed
                        // a stream since: media set from 10 to 5 returns to 10 if still 5 on
                        // disconnect, but stays at 7 if the user moved it to 7.
                        int mediaVolumeSet = location.mediaVolume;
                        int ringVolumeSet = location.ringVolume;
                        int alarmVolumeSet = location.alarmVolume;

                        // Save state

                        prefsEditor.putBoolean("is_volume_used", true);
                        prefsEditor.putInt("vol_media", mediaVolume);
                        prefsEditor.putInt("vol_ring", ringVolume);
                        prefsEditor.putInt("vol_alarm", alarmVolume);
                        prefsEditor.putInt("vol_media_set",
                                mediaVolumeSet);
                        prefsEditor
                                .putInt("vol_ring_set", ringVolumeSet);
                        prefsEditor.putInt("vol_alarm_set",
                                alarmVolumeSet);
                        prefsEditor.commit();

                    }
                    if (location.useRingtone == 1 && location.ringtone != null) {
                        Log.i(tag, "setting ringtone ");
                        Uri ringtoneUriCur = RingtoneManager
                                .getActualDefaultRingtoneUri(context,
                                        RingtoneManager.TYPE_RINGTONE);
                        Uri ringtoneUriSet = Uri
                                .parse(location.ringtone);
                        String ringtone = "";
                        // Without a current default ringtone the saved original stays empty.
                        if (ringtoneUriCur != null) {
                            ringtone = ringtoneUriCur.toString();
                        }
                        String ringtoneSet = ringtoneUriSet.toString();

                        RingtoneManager.setActualDefaultRingtoneUri(
                                context, RingtoneManager.TYPE_RINGTONE,
                                ringtoneUriSet);
                        // Save state
                        prefsEditor.putBoolean("is_ringtone_used",
                                true);
                        prefsEditor.putString("ringtone_set",
                                ringtoneSet);
                        prefsEditor.putString("ringtone", ringtone);
                        prefsEditor.commit();

                    }
                }
            }
        }
    }

    /**
     * The status value is ignored; the intent stored by the latest onReceive on this instance is
     * replayed through the normal dispatcher.
     */
    @Override
    public void onCloudStatusChanged(int status) {
        handleBroadcastIntent(intent);
    }

    /**
     * Rebuilds the static lastLocations from checked locations whose cell list holds lacCids. For
     * "12,34" and a location listing "12,34" and "56,78", that location is added once and true is
     * returned. A location listing the same cell twice is added twice.
     */
    public boolean findLastLocationBean(String lacCids) {
        lastLocations = new ArrayList();
        boolean ret = false;

        ArrayList locations = LocationDao.getCheckedLocations(context
                .getContentResolver());
        Log.i(tag, "findLastLocationBean()lacs = " + lacCids);

        if (locations != null && locations.size() > 0) {
            for (Object obj : locations) {
                LocationBean mLocationBean = (LocationBean) obj;
                Log.i(tag,
                        "[findLastLocationBean] mLocationBean.ssidName = "
                                + mLocationBean.ssidName
                                + "  laccids = "
                                + mLocationBean.lacCids);
                // The "0,0" marker matches no location, leaving lastLocations empty and the result
                // false.
                if (!"0,0".equals(lacCids)) {
                    if ((mLocationBean.lacCids != null)
                            && (mLocationBean.lacCids.size() > 0)) {
                        ArrayList lacs = mLocationBean.lacCids;
                        for (Object object : lacs) {
                            LacCidBean lacCidBean = (LacCidBean) object;
                            if (lacCids.equals(lacCidBean.lacCid)) {
                                Log.i(tag, "find: mLocationBean.ssidName = "
                                        + mLocationBean.ssidName);
                                Log.i(tag, "find: mLocationBean.mac = "
                                        + mLocationBean.mac);
                                lastLocations.add(mLocationBean);
                                ret = true;
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 恢复铃声,闹钟音量,来电音量,媒体音量
     */
    public void resumeVolumeRingtoneWallpaper() {

        Log.i(tag, "[resumeVolumeRingtoneWallpaper]...");

        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // Both default to false, so nothing is restored unless setVolumeRingtoneWallpaper saved
        // state first.
        boolean isVolumeUsed = prefs.getBoolean("is_volume_used", false);
        boolean isRingtoneUsed = prefs.getBoolean("is_ringtone_used",
                false);

        if (isVolumeUsed) {
            Log.i(tag, "[resumeVolumeRingtoneWallpaper],resume volume");
            int volAlarmCur = audioManager
                    .getStreamVolume(AudioManager.STREAM_ALARM);
            int volRingCur = audioManager
                    .getStreamVolume(AudioManager.STREAM_RING);
            int volMediaCur = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            int volAlarmSet = prefs.getInt("vol_alarm_set", 0);
            int volRingSet = prefs.getInt("vol_ring_set", 0);
            int volMediaSet = prefs.getInt("vol_media_set", 0);
            int volAlarm = prefs.getInt("vol_alarm", 0);
            int volRing = prefs.getInt("vol_ring", 0);
            int volMedia = prefs.getInt("vol_media", 0);
            Log.d(tag, "volAlarmCur = " + volAlarmCur + ", volAlarmSet = "
                    + volAlarmSet + ", volAlarm = " + volAlarm);
            // Each stream is restored only if it still holds the level the location set, so a
            // change the user made in between is kept.
            if (volAlarmCur == volAlarmSet) {
                Log.i(tag, "[resumeVolumeRingtoneWallpaper],volAlarmCur == volAlarmSet");
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                        volAlarm, 0);
            }else{
                Log.i(tag, "[resumeVolumeRingtoneWallpaper],volAlarmCur!= volAlarmSet");
            }
            if (volRingCur == volRingSet) {
                audioManager.setStreamVolume(AudioManager.STREAM_RING, volRing,
                        0);
            }
            if (volMediaCur == volMediaSet) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        volMedia, 0);
            }
            // Cleared even when no stream was restored, so stale saved levels are not applied on a
            // later disconnect.
            prefsEditor.putBoolean("is_volume_used", false);
            prefsEditor.commit();
        }
        if (isRingtoneUsed) {
            Log.i(tag, "[resumeVolumeRingtoneWallpaper],resume ringtone");
            String ringtone = prefs.getString("ringtone", "");
            String ringtoneSet = prefs.getString("ringtone_set", "");
            Uri ringtoneUri = Uri.parse(ringtone);
            Uri ringtoneUriSet = Uri.parse(ringtoneSet);
            Uri ringtoneUriCur = RingtoneManager.getActualDefaultRingtoneUri(
                    context, RingtoneManager.TYPE_RINGTONE);
            // With no current default ringtone the flag stays set, so a later restore tries again.
            if (ringtoneUriCur != null) {
                Log.d(tag, "ringtone = " + ringtone + ", ringtoneSet = "
                        + ringtoneSet + ", ringtoneUriCur = "
                        + ringtoneUriCur.toString());
                // The original ringtone comes back only if the location's ringtone is still the
                // default.
                if (ringtoneUriCur.equals(ringtoneUriSet)) {
                    Log.i(tag, "[resumeVolumeRingtoneWallpaper],ringtoneUriCur==ringtoneUriSet");
                    RingtoneManager.setActualDefaultRingtoneUri(context,
                            RingtoneManager.TYPE_RINGTONE, ringtoneUri);
                } else {
                    Log.i(tag,"[resumeVolumeRingtoneWallpaper],ringtoneUriCur!=ringtoneUriSet");
                }
                prefsEditor.putBoolean("is_ringtone_used", false);
                prefsEditor.commit();
            } else {
                Log.e(tag, "ringtoneUriCur == null");
            }

        }

    }

    /**
     * Calls the no-argument method through invokeWifiMethod; any exception is printed and false is
     * returned.
     */
    public boolean isWifiApEnabled() {
        Boolean ret = false;

        try {
            ret = (Boolean) invokeWifiMethod("isWifiApEnabled", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i(tag, "LocationListener onReceive，" + " action:"
                + intent.getAction());
        
        // The application context is kept because later handlers, including the deferred
        // onCloudStatusChanged path, use this field after onReceive has returned.
        this.context = context.getApplicationContext();
        SharedPreferences preferences = this.context
                .getSharedPreferences("Planning", Context.MODE_MULTI_PROCESS);
        // Without a stored "version", the broadcast is dropped before any field is set up.
        String version = preferences.getString("version", null);
        
        if(version == null){
        	Log.i(tag, "linkzone never create");
        	return;
        }

        if (intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO) != null)
            Log.i(tag,
                    "getDetailedState():"
                            + ((NetworkInfo) intent
                                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO))
                                    .getDetailedState());

        this.intent = intent;
        // The editor targets the same "Planning" file that prefs later reads.
        prefsEditor = context.getSharedPreferences("Planning",
                Context.MODE_PRIVATE).edit();
        wifiManager = (WifiManager) this.context
                .getSystemService(Context.WIFI_SERVICE);
        notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // A new manager gets this instance as listener, and dispatch waits for its
        // onCloudStatusChanged callback; a connected manager lets the broadcast be handled at
        // once.
        if(serviceManager == null || !serviceManager.isConnected()){
            serviceManager = new LinkZoneServiceManager(this.context, this, 0);
            Log.i(tag, "delaying....");
        } else {
            handleBroadcastIntent(intent);

        }
    }

}
