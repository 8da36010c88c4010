/*
 * Runs as a background Android service that switches Wi-Fi on and off by plans, cell location and
 * traffic, and records per-network connection statistics. It also proposes and updates saved
 * locations, shows status notifications, starts portal or PPPoE logins and hosts the cloud-sharing
 * threads. onCreate sets up preferences, system managers, alarms, receivers and cloud threads, so
 * the state handlers depend on it having run. handleWifiStateChanged and handleNetworkStateChanged
 * schedule or cancel broadcast alarms and persist flags in the "service_pref" preferences. Static
 * plan fields are written by hitTime through isCurrentAlert and read by shouldOpenWifi, which
 * setWifiEnable consults before turning Wi-Fi on.
 */
package zte.com.wilink.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.NetworkInfo.DetailedState;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.talletia.statistics.sdk.StatisticsSdk;

import zte.com.wilink.LinkZoneTool;
import zte.com.wilink.R;
import zte.com.wilink.WiLink;
import zte.com.wilink.WiLinkTab;
import zte.com.wilink.cloud.Zcloud;
import zte.com.wilink.cloud.service.CloudConfig;
import zte.com.wilink.cloud.service.CloudHistoryService;
import zte.com.wilink.cloud.service.CloudPollService;
import zte.com.wilink.cloud.service.FriendHeartbeatThread;
import zte.com.wilink.cloud.service.FriendReceiverThread;
import zte.com.wilink.cloud.service.LocalSocketListener;
import zte.com.wilink.cloud.service.TransferManagerThread;
import zte.com.wilink.cloud.util.CloudUtil;
import zte.com.wilink.cloud.util.FileInfo;
import zte.com.wilink.cloud.util.NetworkUtil;
import zte.com.wilink.location.CellStateListener;
import zte.com.wilink.location.IntelligentWLAN;
import zte.com.wilink.location.LacCidBean;
import zte.com.wilink.location.LocationBean;
import zte.com.wilink.location.LocationLacCidDao;
import zte.com.wilink.location.LocationDao;
import zte.com.wilink.location.LocationOpenWiFiNewAdd;
import zte.com.wilink.location.LocationRecord;
import zte.com.wilink.location.WifiConnectManager;
import zte.com.wilink.location.WifiStatBean;
import zte.com.wilink.location.WifiStatisticsSQL;
import zte.com.wilink.service.sync.TacticSyncWatcher;
import zte.com.wilink.wifi.AccessPoint;
import zte.com.wilink.wifi.AccountManagerMainUi;
import zte.com.wilink.wifi.ConfigBean;
import zte.com.wilink.wifi.WifiSettingActivity;
import zte.com.wilink.wifi.portal.CMCCWebPortal;
import zte.com.wilink.wifi.portal.CMCCWebPortalState;
import zte.com.wilink.wifi.webportal.WebPortalManager;

public class LinkZoneService extends Service {

	static {
		// Loads the three native libraries in this order when the class is first initialised. If
		// one cannot be found, System.loadLibrary throws UnsatisfiedLinkError, the class fails to
		// initialise and the service cannot be created.
		Log.d("ScreenListener", "service System.loadLibrary begin");
		 System.loadLibrary("zcloud");
		Log.d("ScreenListener", "service System.loadLibrary middler");
	     System.loadLibrary("curllinkzone");
	     System.loadLibrary("zcloudjni");
		Log.d("ScreenListener", "service System.loadLibrary end");
	}

	public static boolean running = false;

	private Intent notConnectAction;
	private Intent dataChangeAction;
	private Intent disconnectAction;
	private Intent screenOnAction;
	/**
	 * Pending broadcasts created in onCreate, each carrying one of the custom actions that
	 * stateFilter registers, so a fired alarm comes back to this service's receiver.
	 * disableWifiIntent and disconnectWlanIntent are cancelled when Wi-Fi turns on, turns off or
	 * connects.
	 */
	PendingIntent disableWifiIntent;
	PendingIntent dataChangeIntent;
	PendingIntent disconnectWlanIntent;
	PendingIntent screenOnWlanIntent;
	/**
	 * Assigned in onCreate only when the application context is not null; every alarm call in this
	 * class relies on it being set.
	 */
	AlarmManager alarmManager;

	/**
	 * Backed by the private "service_pref" file. The int under KEY_IS_LINKZONE_OPEN_WIFI records
	 * who opened Wi-Fi: 0 means not this service, 1 a location, 2 a plan. The boolean under
	 * KEY_IS_LINKZONE_CLOSE_WIFI is set when setWifiEnable turns Wi-Fi off (or through
	 * setCloseWifiFlag) and is cleared when Wi-Fi turns on.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	CellStateListener cellStateListener;

	private TelephonyManager telephonyManager;
	WifiManager wifiManager;
	/**
	 * Shared by all instances and assigned in onCreate. setWifiEnable checks it for null before
	 * switching Wi-Fi, while enableWifi uses it directly.
	 */
	static WifiConnectManager wifiSwitchHelper;
	static boolean autoScanOn = true;
	static boolean wifiOpenedByApp = false;
	/**
	 * Remembered plan: the enabled plan that was running when Wi-Fi was switched off by someone
	 * other than this service, chosen by isCurrentAlert as the one ending latest. A planEndTime of
	 * 0 means none is held, which lets shouldOpenWifi allow opening.
	 */
	static long planEndTime = 0;
	static long planStartTime = 0;
	static long planId = 0;
	static int planWeek = 0;
	/**
	 * Cell "lac,cid" at the moment Wi-Fi was switched off by someone else. "0,0" is what
	 * getCurrentLacCid gives when no cell is known, and it is restored whenever Wi-Fi turns on or
	 * the management switch changes.
	 */
	public static String closeWifiLocation = "0,0";

	static int planEndHour = 0;
	static int planEndMinute = 0;
	static int planStartHour = 0;
	static int planStartMinute = 0;

	/**
	 * Set in onCreate when a connection already exists, so the first CONNECTED report
	 * handleNetworkStateChanged receives is skipped instead of being treated as a new connection.
	 * It is consumed after one use.
	 */
	private static boolean ignoreConnectedMsg = false;
	private NotificationManager notificationManager;
	/**
	 * When this is true at WIFI_STATE_DISABLED, handleWifiStateChanged shows the closed-by-service
	 * notification once and then clears it.
	 */
	static boolean wifiClosedNotified = false;
	/**
	 * Counters that ration automatic enabling in setWifiEnable. firstScanNum above 2 blocks a
	 * screen-on enable, and screenOnNum with locationScanNum sets how many location tries remain.
	 * resetScreenOnNum and a change of the management switch zero all three.
	 */
	static int firstScanNum = 0;
	static int locationScanNum = 0;
	static int screenOnNum = 0;
	/**
	 * Consumed by setWifiEnable: when true, the next enable attempt is treated as a screen-on
	 * enable and the flag is cleared.
	 */
	static boolean screenOnOpenWlan = false;

	Context context;
	private IntentFilter stateFilter;
	private IntentFilter packageFilter;
	private LinkZoneReceiver screenReceiver;
	private PackageReceiver packageReceiver;
	/**
	 * State for the idle check started by tryToStartNoUseCloseWifi. lastWifiData is the Wi-Fi byte
	 * total at the last check, and noUseCheckCount is reset to 0 on each start.
	 */
	int noUseCheckCount = 0;
	long lastWifiData = 0;

	/**
	 * Handles delayed internal messages. Message 5 is posted one minute after a connect and
	 * removed on disconnect; message 4 is sent from onCreate when the app list file must be built.
	 */
	ScreenMessageHandler serviceHandler = new ScreenMessageHandler(this);

	FriendReceiverThread cloudSyncService = null;

	FriendHeartbeatThread cloudTransferService = null;

	TransferManagerThread cloudNotifyService = null;

	CloudPollService cloudPollService = null;

	/**
	 * True while Wi-Fi is connected, or when the hotspot or a connection existed at start. The
	 * receiver and poll threads are resumed on connect only if friendReceiverReady is also true.
	 */
	boolean wifiStateOkForFriend = false;
	boolean friendReceiverReady = false;

	private LocalSocketListener localSocketThread = null;

	private CloudHistoryService cloudHistoryService = new CloudHistoryService();
	/**
	 * Holds the local IP from NetworkUtil.getLocalIp after each connect. It is handed to the
	 * friend threads at creation (still empty then) and through setIp on resume.
	 */
	String currentLac = "";

	/**
	 * Wi-Fi byte totals (total minus mobile) taken at the moment of a connection this service
	 * opened. -1 means no measurement is pending, so a disconnect adds nothing.
	 */
	private long lastNoUseCheckTime, rxAtConnect = -1, txAtConnect = -1;

	private static final String KEY_LOCATIONS_MANAGEMENT_ON = "locations_management_on";
	private static final String KEY_NO_USE_CLOSE_WIFI = "no_use_close_wifi";
	private static final String KEY_IS_LINKZONE_OPEN_WIFI = "is_Linkzone_open_wifi_int";
	private static final String KEY_IS_LINKZONE_CLOSE_WIFI = "is_Linkzone_close_wifi";
	private static final String KEY_DISCONNECT_CLOSE_WIFI = "without_signal_close_wifi";
	private static final String KEY_WIFI_AUTO_LOGIN_ON = "wifi_auto_login_on";
	private static final String KEY_INTERVAL_TIME = "interval_time";
	private static final String KEY_SAVED_TRAFFIC_BY_LINKZONE_RX = "saved_traffic_by_linkzone_rx";
	private static final String KEY_SAVED_TRAFFIC_BY_LINKZONE_TX = "saved_traffic_by_linkzone_tx";
	private static final String KEY_AUTO_ENABLE_WIFI_TIMES_LOCATION = "auto_enable_wifi_times_location";
	private static final String KEY_AUTO_ENABLE_WIFI_TIMES_PLAN = "auto_enable_wifi_times_plan";
	private static final String KEY_AUTO_DISABLE_WIFI_TIMES = "auto_disable_wifi_times";

	/**
	 * Message 0 on this handler is the delayed scan posted when Wi-Fi turns off. It is removed
	 * when Wi-Fi turns on, and before a new one is posted.
	 */
	private ScreenLocationHandler wifiScanHandler = new ScreenLocationHandler(
			this);

	private long lastStatTime = 0;
	private int statCount = 0;

	boolean wifiConnected = false;
	/** Set when a scan after a screen-on enable ran; the next screen off counts it. */
	boolean closedByPlan = false;
	boolean isWifiP2PConnected = false;

	/** One-key link: -1 idle or failed, 0 scanning, 1 connecting, 2 checking, 3 connected. */
	int oneKeyLinkStatus = -1;
	int oneKeyLinkNetworkId = -1;
	boolean oneKeyLinkEnabled = false;
	ConfigBean configBean;
	WifiInternetStatusManager internetStatusManager;
	WebPortalManager webPortalManager;

	final private int serviceMode = 1;

	/**
	 * Serialises the find-then-insert in addSsidToTempSql so that two callers cannot both add the
	 * same temporary location.
	 */
	private Object scanLock = new Object();

	private final ILinkZoneServiceStub binder = new LinkZoneServiceBinder(this);

	/**
	 * get wiFi manager object
	 * 
	 * @return WifiManager object.
	 */
	final WifiManager getWifiManager() {
		// Created lazily from the application context and cached. onCreate also assigns the field
		// directly, and enableWifi, setWifiEnable and invokeWifiMethod read the field without this
		// getter.
		if (wifiManager == null) {
			wifiManager = (WifiManager) getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
		}
		return wifiManager;
	}

	private void tryToStartNoUseCloseWifi() {
		// Arms a one-minute check for an idle Wi-Fi link only when all four conditions hold:
		// location management is on (default true), close-when-unused is on (default false), and
		// Wi-Fi is both enabled and connected.
		boolean managementValue = prefs.getBoolean(KEY_LOCATIONS_MANAGEMENT_ON,
				true);
		boolean noUseCloseWifiValue = prefs.getBoolean(
				KEY_NO_USE_CLOSE_WIFI, false);
		boolean isWifiConnected = isWifiConnected();

		Log.d("ScreenListener", "tryToStartNoUseCloseWifi , managementValue = "
				+ managementValue
				+ ", noUseCloseWifiValue = "
				+ noUseCloseWifiValue
				+ ", mWifiManager.isWifiEnabled() = "
				+ getWifiManager().isWifiEnabled()
				+ ", isWifiConnected = "
				+ isWifiConnected);
		if (managementValue && noUseCloseWifiValue
				&& getWifiManager().isWifiEnabled() && isWifiConnected) {
			long alertTime = 0;
			Calendar wakeUp = Calendar.getInstance();

			// Snapshots the time and the Wi-Fi byte total so that a later isWifiDataChanged call
			// measures traffic from this point.
			lastNoUseCheckTime = System.currentTimeMillis();
			lastWifiData = getWifiData();
			noUseCheckCount = 0;

			// Fires 60,000 ms from now. A second call replaces the pending alarm, because
			// AlarmManager.set with the same PendingIntent overrides the earlier one.
			alertTime = (60 * 1000);
			wakeUp.setTimeInMillis(wakeUp.getTimeInMillis() + alertTime);
			alarmManager.set(AlarmManager.RTC,
					wakeUp.getTimeInMillis(), dataChangeIntent);
		}
	}

	final void tryToEndNoUseCloseWifi() {
		Log.d("ScreenListener", "tryToEndNoUseCloseWifi");
		// Cancels only the idle-check alarm; the byte snapshot and counters are left as they are.
		alarmManager.cancel(dataChangeIntent);
	}

	/**
	 * return whether wifi is connected with SSID now.
	 */
	private boolean isWifiConnected() {
		// Connected here means the supplicant finished association (COMPLETED) and an SSID is
		// reported; whether an IP address was obtained is not checked.
		WifiInfo wifiInfo = getWifiManager().getConnectionInfo();
		if (wifiInfo != null) {
			if (wifiInfo.getSSID() != null
					&& wifiInfo.getSupplicantState() != null
					&& wifiInfo.getSupplicantState().equals(
							SupplicantState.COMPLETED)) {
				return true;
			}
		}
		return false;

	}

	final void initZTEStatistic() {

		Log.d("ScreenListener", "[initZTEStatistic]");

		StatisticsThread statistics = new StatisticsThread(this);
		statistics.start();
		// The event store behind sendStatistics (SdkManager) is set up by its own thread.
		new StatisticsInitThread(this).start();
	}

	public static int getFirstScanNum() {
		Log.d("ScreenListener", "[getFirstScanNum] firstScanNum = "
				+ firstScanNum);
		return firstScanNum;
	}

	// Monday is bit 1, Sunday is bit 64
	public static int getWeekBit(Calendar c) {
		// A null calendar gives 0. Example: a Wednesday calendar gives 4 and a Sunday gives 64.
		int day = 0;
		if (c != null) {

			if (Calendar.MONDAY == c.get(Calendar.DAY_OF_WEEK)) {
				day = 1;
			} else if (Calendar.TUESDAY == c.get(Calendar.DAY_OF_WEEK)) {
				day = 2;
			} else if (Calendar.WEDNESDAY == c.get(Calendar.DAY_OF_WEEK)) {
				day = 4;
			} else if (Calendar.THURSDAY == c.get(Calendar.DAY_OF_WEEK)) {
				day = 8;
			} else if (Calendar.FRIDAY == c.get(Calendar.DAY_OF_WEEK)) {
				day = 16;
			} else if (Calendar.SATURDAY == c.get(Calendar.DAY_OF_WEEK)) {
				day = 32;
			} else if (Calendar.SUNDAY == c.get(Calendar.DAY_OF_WEEK)) {
				day = 64;
			}
		}
		return day;

	}

	public static synchronized Cursor queryPlans(ContentResolver resolver) {
		Cursor cursor;
		// Plans are sorted by start hour, then start minute. Any exception from the resolver
		// becomes null, so callers must handle a null cursor and close a non-null one.
		try {
			cursor = resolver.query(PlanColumns.CONTENT_URI,
					PlanColumns.PROJECTION, null, null,
					"start_hour,start_minutes ASC");
		} catch (Exception e) {
			Log.e("ScreenListener", "Error Plans getPlansCursor ");
			cursor = null;
		}
		return cursor;
	}

	static String stripQuotes(String value) {
		// Removes one pair of enclosing double quotes, as WifiConfiguration.SSID stores them.
		// Example: Home wrapped in quotes (6 characters) becomes Home. A lone quote character
		// (length 1) or an unquoted name is returned unchanged, and a null value throws.
		int length = value.length();
		if ((length > 1) && (value.charAt(0) == '"')
				&& (value.charAt(length - 1) == '"')) {
			return value.substring(1, length - 1);
		}
		return value;
	}

	public static Calendar getCalendarAt(int hour, int minute) {
		// Returns today's date at the given hour and minute with seconds and milliseconds zeroed,
		// so comparisons work in whole minutes.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);

		return c;
	}

	public static void setFirstScanNum(int scanNum) {
		Log.d("ScreenListener", "[setFirstScanNum] scanNum = " + scanNum);
		firstScanNum = scanNum;
	}

	private void addSsidToTempSql(Context context, WifiInfo wifiInfo,
			String lacCid) {

		Log.i("ScreenListener", "[addSsidToTempSQL] begin");

		// Records the connected network as a temporary location (checkState 5) tied to the given
		// cell. The current alarm, ring and media volumes and the default ringtone are captured;
		// mode, volume use and ringtone use stay 0.
		if (wifiInfo == null) {
			Log.i("ScreenListener", "[addSsidToTempSQL] wifiInfo == null");
			return;
		}

		LocationBean tBean = new LocationBean();
		tBean.locationName = wifiInfo.getSSID();
		tBean.ssidName = wifiInfo.getSSID();
		tBean.mac = wifiInfo.getBSSID();
		tBean.lac = lacCid;
		tBean.checkState = 5;
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		int alarmVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_ALARM);
		int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		int mediaVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(this,
				RingtoneManager.TYPE_RINGTONE);

		String ringtoneUri = "";
		if (uri != null) {
			Log.i("ScreenListener", "[addSsidToTempSQL] ringtoneUri != null");
			ringtoneUri = uri.toString();
		}

		String allPermSsidString = "";
		int locationState = 0;
		int locationByWlan = 0;
		int locationByApps = 0;

		tBean.remark = allPermSsidString;
		tBean.mode = locationState;
		tBean.useVolume = locationByWlan;

		tBean.mediaVolume = mediaVolume;
		tBean.ringVolume = ringVolume;
		tBean.alarmVolume = alarmVolume;
		tBean.useRingtone = locationByApps;
		tBean.ringtone = ringtoneUri;

		// check if the ssid exists in database
		LocationBean isHaveLoctionBean;
		// Under scanLock, each case is handled as follows. An unknown SSID/MAC is inserted. A
		// temporary entry gains the cell only if that "lac,cid" is not already among its lacCids.
		// An entry with any other checkState is left untouched.
		synchronized (scanLock) {
			isHaveLoctionBean = LocationDao.findLocation(tBean,
					this.context.getContentResolver());

			if (isHaveLoctionBean != null) {
				if (isHaveLoctionBean.checkState == 5) {
					Log.i("ScreenListener",
							"[addSsidToTempSQL] isHaveLoctionBean != null");

					boolean isLACExist = false;
					if (isHaveLoctionBean.lacCids != null && isHaveLoctionBean.lacCids.size() > 0) {
						if (isHaveLoctionBean.lacCids != null) {
							for (LacCidBean location : isHaveLoctionBean.lacCids) {
								if (tBean.lac.equals(location.lacCid)) {
									isLACExist = true;
									Log.i("ScreenListener",
											"[addSsidToTempSQL] lac  already  exists");
									return;
								}
							}
						}
					}

					if (!isLACExist) {
						isHaveLoctionBean.lac = tBean.lac;

						Log.i("ScreenListener",
								"[addSsidToTempSQL] updateLocation(tBean.lac) = "
										+ isHaveLoctionBean.lacCids);
						LocationDao.updateLocation(isHaveLoctionBean, this.context.getContentResolver());
					}

				} else {
					return;
				}

			} else {
				LocationDao.addLocation(tBean, context.getContentResolver());
			}
		}

	}

	void handleNetworkStateChanged(DetailedState detailedState) {

		// Handles network state transitions. Disconnecting and disconnected tear down connection
		// work. Connected starts that work and updates statistics and locations. Any other state
		// except OBTAINING_IPADDR marks the link as not connected.
		WifiInfo wifiInfo = getWifiManager().getConnectionInfo();

		Log.i("ScreenListener", "[handleNetworkStateChanged]"
				+ " ssid = " + wifiInfo.getSSID() + "info.getDetailedState() = "
				+ detailedState);

		if (detailedState == DetailedState.DISCONNECTING
				|| detailedState == DetailedState.DISCONNECTED) {
			
			Log.i("ScreenListener", "[handleNetworkStateChanged] isAppBackgroundOpenWifi = "
                    + prefs.getInt(KEY_IS_LINKZONE_OPEN_WIFI, 0));
			
			SharedPreferences preferences = prefs;
			// Drops the one-minute message posted on connect, so it cannot fire after the link is
			// lost.
			serviceHandler.removeMessages(5);
			boolean managementOn = preferences.getBoolean(
					KEY_LOCATIONS_MANAGEMENT_ON, true);

			// disableWifiScheduled keeps repeated disconnect states from pushing the alarm back;
			// it is cleared when Wi-Fi reaches WIFI_STATE_ENABLED or a connection completes. Wi-Fi opened by this
			// service waits 1 minute (60,000 ms) before disableWifiIntent fires; otherwise it
			// waits 3 minutes (180,000 ms).
			if ((!disableWifiScheduled) && managementOn
					&& (preferences.getBoolean(
							KEY_DISCONNECT_CLOSE_WIFI, false))) {
                alarmManager.cancel(disableWifiIntent);
                long time = Calendar.getInstance().getTimeInMillis();
                if (prefs.getInt(KEY_IS_LINKZONE_OPEN_WIFI, 0) != 0) {
                    Log.d("ScreenListener", "KEY_IS_LINKZONE_OPEN_WIFI DISABLE_WIFI_MSG send ");
                    alarmManager.set(AlarmManager.RTC, time + 1000 * 60, disableWifiIntent);
                } else {
                    Log.d("ScreenListener", "DISABLE_WIFI_MSG send ");
                    alarmManager.set(AlarmManager.RTC, time + 1000 * 60 * 3,
                            disableWifiIntent);
                }
                disableWifiScheduled = true;
            }
			// Every notification in this class shares id 1, so cancelling it removes whatever
			// connection message is showing.
			notificationManager.cancel(1);

			wifiConnected = false;
			internetStatusManager.stopMonitoring();

			tryToEndNoUseCloseWifi();

			wifiStateOkForFriend = false;
			Log.d("ScreenListener", "mIsWifistateOKForFriendReceiver = false");

			// Cloud threads exist only after startCloudServices; both must be present before they
			// are paused and the friend list is cleared.
			if (cloudSyncService != null && cloudPollService != null) {

				cloudPollService.pause();
				cloudSyncService.setPause();
				cloudSyncService.clearFriends();
			}

			CMCCWebPortal.getInstance(context).logout();
			
			// Hourly statistics are closed only on DISCONNECTED, not on DISCONNECTING. They need
			// the SSID and BSSID saved under last_connect_ssid and last_connect_mac at connect
			// time; label and ssid hold those two values.
			if(detailedState == DetailedState.DISCONNECTED) {
				WifiStatBean wifiStatBeanTemp = new WifiStatBean();
				wifiStatBeanTemp.label = prefs.getString("last_connect_ssid", "");
				wifiStatBeanTemp.ssid = prefs.getString("last_connect_mac", "");
				
				wifiStatBeanTemp = WifiStatisticsSQL.queryItem(wifiStatBeanTemp, getContentResolver());

	            if (wifiStatBeanTemp != null) {
	                Log.v("ScreenListener", "wifiStatBeanTemp!=null , ssid = " + wifiStatBeanTemp.label
	                        + ", MAC = " + wifiStatBeanTemp.ssid + ", count = " + wifiStatBeanTemp.updateTime + ", hour = "
	                        + wifiStatBeanTemp.hourlyCounts);
	                //begin update hourly stat
                    Calendar now = Calendar.getInstance();
                    int nowHour = now.get(Calendar.HOUR_OF_DAY);
                    // priority holds the hour of the last connect. Each whole hour after it, up to
                    // and including the current hour, gets one more count; the connect hour itself
                    // was counted at connect time.
                    int recordHour = wifiStatBeanTemp.priority;

                    Log.v("ScreenListener", "hour now:" + nowHour + ", lastHour:" + recordHour);                    
                    // Example without wrap: connected at 9 and disconnected at 12 adds to hours
                    // 10, 11 and 12. With wrap: connected at 22 and disconnected at 2 adds to 23,
                    // then index 0 (i = 24 maps to midnight), then 1 and 2. Equal hours add
                    // nothing.
                    if (nowHour > recordHour) {
                        for (int i = recordHour + 1; i <= nowHour; i++) {
                            wifiStatBeanTemp.hourlyCounts.set(i, wifiStatBeanTemp.hourlyCounts.get(i) + 1);
                        }
                    } else if (nowHour < recordHour) {
                        //time goes back
                        for (int i = recordHour + 1; i <= 24; i++) {
                            if (24 == i) {
                                wifiStatBeanTemp.hourlyCounts.set(0, wifiStatBeanTemp.hourlyCounts.get(0) + 1);
                            } else {
                                wifiStatBeanTemp.hourlyCounts.set(i, wifiStatBeanTemp.hourlyCounts.get(i) + 1);
                            }
                        }
                        for (int i = 1; i <= nowHour; i++) {
                            wifiStatBeanTemp.hourlyCounts.set(i, wifiStatBeanTemp.hourlyCounts.get(i) + 1);
                        }
                    }
                    //end update hourly stat
                    wifiStatBeanTemp.priority = -1;
                    // priority is reset to -1 before saving, so the row holds no connect hour
                    // until the next connect.
                    WifiStatisticsSQL.updateItem(wifiStatBeanTemp, getContentResolver());
	            } else {
	            	Log.w("ScreenListener", "NO WifiStatisticsBean found");
	            }
			}
			// The saved network keys are emptied after every disconnecting or disconnected report,
			// and the next connect writes fresh values. Each put commits on its own.
			prefs.edit().putString("last_connect_ssid", "").commit();
			prefs.edit().putString("last_connect_mac", "").commit();

			// Remembers that a location SSID had been connected before this loss;
			// connectedLocationSsid itself is kept.
			if (connectedLocationSsid != null) {
				wasConnectedToLocation = true;
			}

			// Closes the traffic measurement begun at connect. When no measurement is pending,
			// nothing is added.
			recordSavedTraffic(false);

			return;
		}

		if (detailedState == DetailedState.CONNECTED) {
			
			// Skipped only once, for the connection that already existed when onCreate ran.
			if (ignoreConnectedMsg) {
				Log.d("ScreenListener", "ignoreThisConnectedMsg = true");
				ignoreConnectedMsg = false;
				return;
			}

			boolean management_on = prefs.getBoolean(KEY_LOCATIONS_MANAGEMENT_ON, true);

			// operation:show notification of connection
			if (wifiInfo.getSSID() != null
					&& (AccessPoint.cleanSsid(wifiInfo.getSSID()).equals("CMCC") || AccessPoint.cleanSsid(wifiInfo.getSSID()).equals("CMCC-EDU"))) {
				// CMCC and CMCC-EDU get a portal message that also invites the user to settings,
				// and CMCC-AUTO gets a shorter one. For these SSIDs the generic connect message in
				// the else branch is not shown.
				showNotification(getString(R.string.have_connect_to_cmcc) + " "
						+ wifiInfo.getSSID() + ","
						+ getString(R.string.you_can_click_to_setting),
						WifiSettingActivity.class);
			} else if (wifiInfo.getSSID() != null
					&& AccessPoint.cleanSsid(wifiInfo.getSSID()).equals("CMCC-AUTO")) {
				showNotification(getString(R.string.have_connect_to_cmcc) + " "
						+ wifiInfo.getSSID(), WifiSettingActivity.class);
			} else {
				/*
				 * case1: LinkZone open wifi or connect wifi --> show
				 * " have connect " case2: other works open wifi --> no notify
				 */
				if (management_on) {
					// The generic connect message appears only when this service opened Wi-Fi
					// (performer not 0) and openedByUser is still set from enableWifi. The
					// branches below may post again under id 1, replacing it.
					int perfomer = prefs.getInt(KEY_IS_LINKZONE_OPEN_WIFI,
							0);
					Log.d("ScreenListener", "perfomer = " + perfomer);
					if ((perfomer != 0) && openedByUser) {
						if (wifiInfo.getSSID() != null) {
							showNotification(
									getString(R.string.wilink_notification_meeage_have_connect)
											+ " " + wifiInfo.getSSID() + ", "
											+ getString(R.string.wilink_notification_meeage_have_connect1),
									IntelligentWLAN.class);
						} else {
							Log.e("ScreenListener", "wifiInfo.getSSID() = null");
						}
					}
				}
			}

			int perfomer = prefs.getInt(KEY_IS_LINKZONE_OPEN_WIFI,
					0);
			Log.i("ScreenListener", "DetailedState.CONNECTED "
					+ "CellStateListener.getSsidName() = "
					+ CellStateListener.getSsidNames());
			Log.i("ScreenListener", "DetailedState.CONNECTED "
					+ "wifiInfo.getSSID() = " + wifiInfo.getSSID());
			// 1: opened for a location, 2: opened for a plan
			if (management_on && perfomer == 1) {
                // Compares cleaned SSIDs with the names CellStateListener reports. A match records
                // connectedLocationSsid and shows the connect message only for the first connect
                // after enableWifi.
                boolean isConnectLocationSSID = false;
                for (String ssidConnected : CellStateListener.getSsidNames()) {
                    if ((ssidConnected != null) && AccessPoint.cleanSsid(ssidConnected).equals(AccessPoint.cleanSsid(wifiInfo.getSSID()))) {
                        Log.d("ScreenListener", "isConnectLocationSSID = true, isFirstConnectByLocation =" + firstConnectByLocation);
                        isConnectLocationSSID = true;

                        if (firstConnectByLocation) {
                            if (wifiInfo.getSSID() != null) {
                                showNotification(
                                        getString(R.string.wilink_notification_meeage_have_connect)
                                                + " " + wifiInfo.getSSID() + ", "
                                                + getString(R.string.wilink_notification_meeage_have_connect1),
                                        IntelligentWLAN.class);
                            } else {
                                Log.e("ScreenListener", "wifiInfo.getSSID() = null");
                            }
                            firstConnectByLocation = false; // only used for notification
                        }
                    }
                }
                if (isConnectLocationSSID) {
                    connectedLocationSsid = AccessPoint.cleanSsid(wifiInfo.getSSID());
                } else {
                    connectedLocationSsid = null;
                }
            } else if (management_on && (perfomer == 2) && openedByUser) {
                if (wifiInfo.getSSID() != null) {
					showNotification(
							getString(R.string.wilink_notification_meeage_have_connect)
									+ " " + wifiInfo.getSSID() + ", "
									+ getString(R.string.wilink_notification_meeage_have_connect1),
							IntelligentWLAN.class);
				} else {
					Log.e("ScreenListener", "wifiInfo.getSSID() = null");
				}
			}
			// Cleared after the first connect, so later reconnects in the same Wi-Fi session do
			// not repeat these messages.
			openedByUser = false;

			// Posted with a one-minute delay; a disconnect within that minute removes it.
			serviceHandler.sendEmptyMessageDelayed(
					5, 1 * 60
							* 1000);

			// A completed connection cancels both pending switch-off alarms and clears the guard,
			// so the next disconnect can schedule again.
			alarmManager.cancel(disableWifiIntent);
			alarmManager.cancel(disconnectWlanIntent);
			disableWifiScheduled = false;

			// Internet monitoring and the idle check start on every connect and are stopped on
			// every disconnect.
			wifiConnected = true;
			internetStatusManager.startMonitoring();

			tryToStartNoUseCloseWifi();

			// Accounts are kept under the plain SSID; WifiInfo quotes it.
			cmccWebportal(AccessPoint.cleanSsid(wifiInfo.getSSID()));
			autoLoginAccount(AccessPoint.cleanSsid(wifiInfo.getSSID()));
			// If a saved location matches this SSID and BSSID, either bumps the counter of the
			// current cell or attaches that cell to the location.
			updateLocationBean(wifiInfo);
			WifiStatBean wifiStatBeanTemp = new WifiStatBean();
			wifiStatBeanTemp.label = wifiInfo.getSSID();
			wifiStatBeanTemp.ssid = wifiInfo.getBSSID();
			// SSID and BSSID are saved so that the disconnect path can find the same statistics
			// row.
			prefs.edit().putString("last_connect_ssid", wifiStatBeanTemp.label).commit();
			prefs.edit().putString("last_connect_mac", wifiStatBeanTemp.ssid).commit();
			wifiStatBeanTemp = WifiStatisticsSQL.queryItem(wifiStatBeanTemp, getContentResolver());
			
			if (wifiStatBeanTemp != null) {
				Log.i("ScreenListener", "ssidName = " + wifiStatBeanTemp.label + ", wifiStatBeanTemp.updateTime = " + wifiStatBeanTemp.updateTime);
				// updateTime counts connections to this SSID/BSSID. The connect hour's bucket gets
				// one, and priority remembers that hour for the disconnect update.
				wifiStatBeanTemp.updateTime ++;
				
				//begin update hourly stat
				Calendar now = Calendar.getInstance();
				int hour = now.get(Calendar.HOUR_OF_DAY);
				wifiStatBeanTemp.hourlyCounts.set(hour, wifiStatBeanTemp.hourlyCounts.get(hour) + 1);
				wifiStatBeanTemp.priority = hour;
				//end update hourly stat
				
				WifiStatisticsSQL.updateItem(wifiStatBeanTemp, getContentResolver());
				
				// On exactly the third connection, with management on and a known cell, the user
				// is offered to save this network as a location. Later connections (4, 5, ...)
				// never trigger the offer again.
				if (wifiStatBeanTemp.updateTime == 3) {
					if (management_on) {
						// getCurrentLacCid returns "0,0" when no cell is known, so that value
						// blocks the offer.
						if (getCurrentLacCid(context) != null && !getCurrentLacCid(context).equals("0,0")) {

							LocationBean tBean = new LocationBean();
							tBean.ssidName = wifiInfo.getSSID();
							tBean.mac = wifiInfo.getBSSID();

							boolean isMacExist = false;

							ArrayList<LocationBean> locations = LocationDao
									.getAllLocations(context.getContentResolver());
							// isMacExist is true when a temporary entry (checkState 5) matches the
							// SSID and BSSID. The offer goes ahead if such an entry exists or
							// findLocation finds nothing, so a non-temporary entry for this
							// network blocks it.
							if (locations != null && locations.size() > 0) {
								for (LocationBean location : locations) {
									if (location.checkState == 5
											&& location.ssidName
													.equals(wifiInfo.getSSID())
											&& location.mac.equals(wifiInfo
													.getBSSID())) {
										isMacExist = true;
									}
								}
							}

							if (isMacExist
									|| LocationDao
											.findLocation(tBean,
													context.getContentResolver()) == null) {

								ArrayList<String> arrayList = new ArrayList<String>();
								ArrayList<Integer> arrayListInt = new ArrayList<Integer>();

								LocationBean mBean = new LocationBean();
								// A fresh location name comes from LinkZoneTool. The cell list is
								// copied from an existing entry with the same SSID and BSSID;
								// otherwise the current cell is used.
								mBean.locationName = LinkZoneTool.nextFreeLocationName(context);
								mBean.ssidName = wifiInfo.getSSID();
								mBean.mac = wifiInfo.getBSSID();

								ArrayList<LocationBean> tLocations = LocationDao
										.getAllLocations(context.getContentResolver());
								if (tLocations != null && tLocations.size() > 0) {
									for (LocationBean location : tLocations) {
										if (location.ssidName.equals(wifiInfo.getSSID())
												&& location.mac
														.equals(wifiInfo.getBSSID())) {
											mBean.lacCids = location.lacCids;
											mBean.checkState = 0;
											break;
										} else {
											mBean.lac = getCurrentLacCid(context);
											mBean.checkState = 0;
										}
									}
								}

								AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
								int alarmVolume = audioManager
										.getStreamVolume(AudioManager.STREAM_ALARM);
								int ringVolume = audioManager
										.getStreamVolume(AudioManager.STREAM_RING);
								int mediaVolume = audioManager
										.getStreamVolume(AudioManager.STREAM_MUSIC);
								Uri uri = RingtoneManager
										.getActualDefaultRingtoneUri(
												this,
												RingtoneManager.TYPE_RINGTONE);

								String ringtoneUri = "";
								if (uri != null) {
									Log.i("ScreenListener",
											"[addSsidToTempSQL] ringtoneUri != null");
									ringtoneUri = uri.toString();
								}

								String allPermSsidString = "";
								int locationState = 0;
								int locationByWlan = 0;
								int locationByApps = 0;

								mBean.remark = allPermSsidString;
								mBean.mode = locationState;
								mBean.useVolume = locationByWlan;

								mBean.mediaVolume = mediaVolume;
								mBean.ringVolume = ringVolume;
								mBean.alarmVolume = alarmVolume;
								mBean.useRingtone = locationByApps;

								mBean.ringtone = ringtoneUri;

								Log.i("ScreenListener",
										"[addToLocation]mBean.laccids = "
												+ mBean.lacCids);
								Log.i("ScreenListener",
										"[addToLocation]mBean.locationName = "
												+ mBean.locationName);
								Log.i("ScreenListener",
										"[addToLocation]mBean.ssidName = "
												+ mBean.ssidName);
								Log.i("ScreenListener",
										"[addToLocation]mBean.mac = " + mBean.mac);

								// The string and int lists carry the proposed location by position
								// only, so this order must stay in step with whatever reads
								// location_info and location_info_int.
								arrayList.add(mBean.locationName);
								arrayList.add(mBean.ssidName);
								arrayList.add(mBean.mac);
								arrayList.add(mBean.remark);
								arrayList.add(mBean.ringtone);

								arrayListInt.add(mBean.mode);
								arrayListInt.add(mBean.flag);
								arrayListInt.add(mBean.useVolume);
								arrayListInt.add(mBean.mediaVolume);
								arrayListInt.add(mBean.ringVolume);
								arrayListInt.add(mBean.alarmVolume);
								arrayListInt.add(mBean.useRingtone);

								arrayListInt.add(mBean.checkState);

								String strMessage2 = context
										.getText(R.string.network_connect_notify)
										+ " "
										+mBean.ssidName
										+ " "
										+ context.getText(R.string.network_connect_notify1);

								CharSequence tickerText2 = strMessage2;

								// Replaces any current notification under id 1 with the offer. It
								// opens LocationOpenWiFiNewAdd, marked as coming from this service
								// and from a notification click.
								notificationManager.cancel(1);

								// define the intent
								Intent intent = new Intent();
								// FLAG_ACTIVITY_NEW_TASK is required because the activity is
								// started from a service context, which has no task of its own.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setClass(context,
										LocationOpenWiFiNewAdd.class);
								intent.putExtra("location_info_is_edit",
										false);
								intent.putExtra(
										"location_info_is_from_service", true);
								intent.putExtra(
										"location_info_is_click_notification",
										true);
								intent.putStringArrayListExtra(
										"location_info", arrayList);
								intent.putIntegerArrayListExtra(
										"location_info_int", arrayListInt);
								// define a pending Intent
								Notification notification = new Notification(
										R.drawable.notification_icon, null,
										System.currentTimeMillis());
								// FLAG_UPDATE_CURRENT makes the pending intent carry these latest
								// extras. FLAG_AUTO_CANCEL below removes the offer once it is
								// tapped.
								PendingIntent pendingIntent = PendingIntent
										.getActivity(
												context,
												0, intent,
												PendingIntent.FLAG_UPDATE_CURRENT);

								notification
										.setLatestEventInfo(
												context,
												tickerText2,
												context.getText(R.string.network_connect_notify_describe),
												pendingIntent);
								notification.flags |= Notification.FLAG_AUTO_CANCEL;
								notificationManager.notify(1,
										notification);
							}
						}
					}

				}
			} else {
				// First connection to this SSID/BSSID: the row starts with a count of 1, the
				// current hour's bucket at 1, and priority set to that hour.
				wifiStatBeanTemp = new WifiStatBean();
				wifiStatBeanTemp.label = wifiInfo.getSSID();
				wifiStatBeanTemp.ssid = wifiInfo.getBSSID();
				wifiStatBeanTemp.updateTime = 1;
				
				//begin update hourly stat
				Calendar now = Calendar.getInstance();
				int hour = now.get(Calendar.HOUR_OF_DAY);
				wifiStatBeanTemp.hourlyCounts.set(hour, 1L);
				wifiStatBeanTemp.priority = hour;
				//end update hourly stat
				
				WifiStatisticsSQL.addItem(wifiStatBeanTemp, getContentResolver());
			}

			// With management on, the network is kept as a temporary location for the current
			// cell. Temporary entries whose SSID is no longer configured are then removed.
			if (management_on) {
				addSsidToTempSql(context, wifiInfo, getCurrentLacCid(context));
				deleteSsidFromTempSql();
			}

			currentLac = NetworkUtil.getLocalIp();

			wifiStateOkForFriend = true;
			Log.d("ScreenListener", "mIsWifistateOKForFriendReceiver = true");

			// The receiver and poll threads resume only once the friend receiver has reported
			// ready; otherwise they stay paused as startCloudServices left them.
			if (this.cloudSyncService != null && this.cloudPollService != null
					&& friendReceiverReady) {
				cloudPollService.resume();
				cloudSyncService.setIp(currentLac);
				cloudSyncService.setResume();
			}

			// Starts a saved-traffic measurement, but only when this service opened Wi-Fi.
			recordSavedTraffic(true);

		} else if (detailedState != DetailedState.OBTAINING_IPADDR) {
			// States such as connecting or authenticating clear wifiConnected. OBTAINING_IPADDR
			// leaves it unchanged because it directly precedes CONNECTED.
			wifiConnected = false;
		}
	}

	private void updateLocationBean(WifiInfo wifiInfo) {

		Log.d("ScreenListener", "[updateLocationBean] wifiInfo = " + wifiInfo);
		// Needs both an SSID and the device MAC; matching is then by SSID and BSSID. Returns early
		// when no saved location matches or the cell is unknown ("0,0").
		if (wifiInfo.getSSID() == null||wifiInfo.getMacAddress()==null) {
			return;
		}
		LocationBean tBean = new LocationBean();
		tBean.ssidName = wifiInfo.getSSID();
		tBean.mac = wifiInfo.getBSSID();

		LocationBean mLocationBean = LocationDao.findLocation(tBean,
				context.getContentResolver());

		Log.d("ScreenListener", "[updateLocationBean] mLocationBean = " + mLocationBean);
		if (mLocationBean == null) {
			return;
		}

		// The cell key is "lac,cid" as reported by CellStateListener, for example "4660,12"; "0,0"
		// means unknown.
		String lac = CellStateListener.getLac() + "," + CellStateListener.getCid();
		
		Log.d("ScreenListener", "[updateLocationBean] lacCid = " + lac);

		if ("0,0".equals(lac)) {
			return;
		}

		boolean isLACExist = false;

		if (mLocationBean.lacCids != null && mLocationBean.lacCids.size() > 0) {

			if (mLocationBean.lacCids != null) {
				for (LacCidBean location : mLocationBean.lacCids) {
					// A cell already in the list only has its counter increased. A new cell is
					// attached by setting lac and updating the entry.
					if (lac.equals(location.lacCid)) {
						isLACExist = true;
						Log.i("ScreenListener",
								"[updateLocationBean] lac  already  exists");
						LocationLacCidDao.updateLacCidCount(location,
								context.getContentResolver());
						return;
					}
				}
			}
		}

		if (!isLACExist) {
			mLocationBean.lac = lac;
			Log.d("ScreenListener", "[updateLocationBean] mLocationBean = " + mLocationBean);
			LocationDao.updateLocation(mLocationBean, context.getContentResolver());
		}
	}

	/**
	 * Shows a notification that opens the given activity, or the tethering
	 * settings when no activity is given.
	 */
	private void showNotification(String msgFor, Class<?> classShowNotify) {
		Log.i("ScreenListener", "[showNotification]");
		long when = System.currentTimeMillis();
		// Notifications share id 1, so each call replaces the previous one.
		notificationManager.cancel(1);

		Notification notification = new Notification(
				R.drawable.notification_icon, msgFor, when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		Intent notificationIntent;

		if (classShowNotify != null) {
			// open wilink
			notificationIntent = new Intent(getApplicationContext(),
					classShowNotify);
		} else {
			// open hotspot
			notificationIntent = new Intent();
			notificationIntent.setClassName("com.android.settings",
					"com.android.settings.TetherSettings");
		}

		// IntelligentWLAN is told through the location_info_is_not_from_wilink extra that the
		// launch came from outside the app.
		if ((classShowNotify != null)
				&& classShowNotify.equals(IntelligentWLAN.class)) {
			Log.d("ScreenListener", "showNotification,class is IntelligentWLAN.class");
			notificationIntent
					.putExtra("location_info_is_not_from_wilink",
							true);
		}
		notification.contentIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, notificationIntent, 0);

		RemoteViews approvalView = new RemoteViews(getApplicationContext()
				.getPackageName(), R.layout.linkzone_notification_layout);
		approvalView.setTextViewText(R.id.wilink_notification_message, msgFor);
		// The custom layout hides its button; the button's empty-action pending intent is still
		// attached.
		approvalView.setViewVisibility(R.id.wilink_notification_button,
				View.GONE);

		notification.contentView = approvalView;
		notification.contentView.setOnClickPendingIntent(
				R.id.wilink_notification_button, getNotificationPendingIntent());
		notificationManager.notify(1, notification);

	}

	void startPppoe(String username, String password) {
		// Calls startPPPOE(String, String) on WifiManager by reflection. Where that method does
		// not exist, the exception is printed and nothing else happens.
		WifiManager mWifiManager = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		try {
			Method method = WifiManager.class.getMethod("startPPPOE",
					new Class[] { String.class, String.class });
			method.invoke(mWifiManager, new Object[] { username, password });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void onCmccStateChanged(CMCCWebPortalState state) {
		// Each portal state maps to one message that opens WifiSettingActivity. CONNECTED also
		// flushes queued statistics events, and any other state shows nothing.
		if (state == CMCCWebPortalState.CONNECTING) {
			showNotification(
					getString(R.string.wilink_notification_meeage_connecting_cmcc),
					WifiSettingActivity.class);
		} else if (state == CMCCWebPortalState.CONNECTED) {
			StatisticsSdk.flushEvents();
			showNotification(
					getString(R.string.wilink_notification_meeage_connected_cmcc),
					WifiSettingActivity.class);
		} else if (state == CMCCWebPortalState.CONNECT_FAILED) {
			showNotification(
					getString(R.string.wilink_notification_meeage_connect_cmcc_error),
					WifiSettingActivity.class);
		} else if (state == CMCCWebPortalState.DISCONNECTED) {
			showNotification(
					getString(R.string.wilink_notification_meeage_disconnect_cmcc),
					WifiSettingActivity.class);
		}
	}

	public static boolean isCurrentAlert(int id, int start_hour,
			int start_minutes, int end_hour, int end_minutes, DayPlan daysOfWeek,
			boolean enabled) {
		// Tests whether plan id covers the current moment, first as a plan starting today and then
		// as one that began yesterday. A match is remembered in the static plan fields only if it
		// ends later than the plan already held. A match returns true either way.
		boolean flag = false;

		Calendar c_now, c_start, c_end;

		c_now = Calendar.getInstance();
		Log.i("ScreenListener",
				"[test current time isCurrentAlert ]c_now.getTimeInMillis:"
						+ c_now.getTimeInMillis());

		c_start = Calendar.getInstance();
		c_start.set(Calendar.HOUR_OF_DAY, start_hour);
		c_start.set(Calendar.MINUTE, start_minutes);
		c_start.set(Calendar.SECOND, 0);
		c_start.set(Calendar.MILLISECOND, 0);

		c_end = Calendar.getInstance();
		c_end.set(Calendar.HOUR_OF_DAY, end_hour);
		c_end.set(Calendar.MINUTE, end_minutes);
		c_end.set(Calendar.SECOND, 0);
		c_end.set(Calendar.MILLISECOND, 0);

		// plan starting today; an end not after the start lies on the next day
		if (daysOfWeek.isTodayPlan()) {
			// Overnight example: 22:00 to 06:00 has an end not after its start, so the end moves
			// to 06:00 tomorrow and the plan matches at 23:00 today. Equal start and end also
			// counts as overnight, giving a full day.
			if (!c_end.after(c_start)) {
				Log.i("ScreenListener", "isTodayPlan, c_end add one day");
				c_end.add(Calendar.DAY_OF_WEEK, 1);
			}
			Log.i("ScreenListener",
					"isTodayPlan:c_now.after(c_start):" + c_now.after(c_start)
							+ ";  c_now.before(c_end):" + c_now.before(c_end)
							+ ";  enabled:" + enabled + ";  id:" + id);
			Log.i("ScreenListener", "isTodayPlan:c_now=:" + c_now.getTimeInMillis()
					+ ";  c_start:" + c_start.getTimeInMillis()
					+ ";  c_end:" + c_end.getTimeInMillis());

			if ((c_now.after(c_start)) && (c_now.before(c_end)) && (enabled)) {
				// The later end wins. With two overlapping matches ending at 18:00 and 20:00, the
				// 20:00 plan is kept whatever order the calls come in.
				if (planEndTime < c_end.getTimeInMillis()) {
					planEndTime = c_end.getTimeInMillis();
					planStartTime = c_start.getTimeInMillis();
					planId = id;
					planWeek = daysOfWeek.daysOfWeek;
					planStartHour = start_hour;
					planStartMinute = start_minutes;
					planEndHour = end_hour;
					planEndMinute = end_minutes;
					Log.i("ScreenListener", "isTodayPlan, mPlanEndTime<c_end");
				} else {
					Log.i("ScreenListener", "isTodayPlan, mPlanEndTime>c_end");
				}
				Log.i("ScreenListener", "mPlanID =" + planId + "; mPlanWeek="
						+ planWeek);
				Log.i("ScreenListener", "mPlanStart_Hour =" + planStartHour
						+ "; mPlanStart_minute=" + planStartMinute);
				Log.i("ScreenListener", "mPlanEnd_Hour =" + planEndHour
						+ "; mPlanEnd_Minute=" + planEndMinute);

				Log.i("ScreenListener", "isTodayPlan, mPlanStartTime =" + planStartTime
						+ "; mPlanEndTime=" + planEndTime);

				return true;
			}
		}

		// plan that started yesterday and may still be running today
		if (daysOfWeek.isYesterdayPlan()) {
			// Shifts the window back a day. For 22:00–06:00 at 01:00, the end settles at 06:00
			// today and the start at 22:00 yesterday, so 01:00 matches. For 09:00–17:00 both move
			// to yesterday, so a same-day plan never matches in this branch.
			if (c_end.after(c_start)) {
				Log.i("ScreenListener", "isYesterdayPlan, c_end back one day");
				c_end.add(Calendar.DAY_OF_WEEK, -1);
			}
			c_start.add(Calendar.DAY_OF_WEEK, -1);

			Log.i("ScreenListener", "c_now.after(c_start):" + c_now.after(c_start)
					+ ";  c_now.before(c_end):" + c_now.before(c_end)
					+ ";  enabled:" + enabled + ";  id:" + id);
			Log.i("ScreenListener", "isYesterdayPlan:c_now=:" + c_now.getTimeInMillis()
					+ ";  c_start:" + c_start.getTimeInMillis()
					+ ";  c_end:" + c_end.getTimeInMillis());
			if ((c_now.after(c_start)) && (c_now.before(c_end)) && (enabled)) {
				if (planEndTime < c_end.getTimeInMillis()) {
					planEndTime = c_end.getTimeInMillis();
					planStartTime = c_start.getTimeInMillis();
					planId = id;
					planWeek = daysOfWeek.daysOfWeek;
					planStartHour = start_hour;
					planStartMinute = start_minutes;
					planEndHour = end_hour;
					planEndMinute = end_minutes;
					Log.i("ScreenListener", "isYesterdayPlan, mPlanEndTime<c_end");
				} else {
					Log.i("ScreenListener", "isYesterdayPlan, mPlanEndTime>c_end");
				}
				Log.i("ScreenListener", "mPlanID =" + planId + "; mPlanWeek="
						+ planWeek);
				Log.i("ScreenListener", "mPlanStart_Hour =" + planStartHour
						+ "; mPlanStart_minute=" + planStartMinute);
				Log.i("ScreenListener", "mPlanEnd_Hour =" + planEndHour
						+ "; mPlanEnd_Minute=" + planEndMinute);

				Log.i("ScreenListener", "isYesterdayPlan, mPlanStartTime ="
						+ planStartTime + "; mPlanEndTime=" + planEndTime);

				return true;
			}

		}
		// A plan that does not match leaves a match remembered for another plan in place; if it
		// is itself the remembered plan, it clears all remembered plan fields. planId -1 marks
		// that none is held.
		if (planId != id) {
			return flag;
		}
		planEndTime = 0;
		planStartTime = 0;
		planId = -1;
		planWeek = 0;
		planStartHour = 0;
		planStartMinute = 0;
		planEndHour = 0;
		planEndMinute = 0;
		Log.i("ScreenListener", "return, mPlanStartTime =" + planStartTime
				+ "; mPlanEndTime=" + planEndTime);

		return flag;
	}

	public static void resetLocationCounts() {
		screenOnNum = 0;
		locationScanNum = 0;
	}

	boolean wifiScanStart = false;

	boolean openedByUser = false;
	boolean firstConnectByLocation = false;
	String connectedLocationSsid = null;

	/** Set when the connection to a location SSID was lost */
	boolean wasConnectedToLocation = false;

	boolean screenOnEnableWlan = false;
	boolean locationScanStart = false;
	private boolean apEnableNotified = false;

	private void cmccWebportal(String ssid) {
		// Portal auto-login runs only for SSIDs that WiLinkTab treats as CMCC, and only when auto
		// login is on. The stored account must come back as exactly two non-empty strings, which
		// ConnectPortalThread receives.
		Log.i("ScreenListener", "[cmccWebportal] ssid = " + ssid);
		if (WiLinkTab.isCmccSsid(ssid)
				&& prefs.getBoolean(
						KEY_WIFI_AUTO_LOGIN_ON, false)) {
			Log.i("ScreenListener",
					"[cmccWebportal] isCMCCAp and KEY_AUTO_LOGIN");

			List<String> accountPassword = AccountManagerMainUi
					.getLastAccount(0,
							ssid, context);
			if ((accountPassword != null) && (accountPassword.size() == 2)
					&& (accountPassword.get(0) != null)
					&& !accountPassword.get(0).isEmpty()
					&& (accountPassword.get(1) != null)
					&& !accountPassword.get(1).isEmpty()) {
				Log.i("ScreenListener",
						"[cmccWebportal] getLastAccount info");
				new ConnectPortalThread(this, accountPassword).start();
			}
		}
	}

	

	/**
	 * auto login account if in pppoe mode.
	 * @param ssid
	 */
	void autoLoginAccount(String ssid) {
		// PPPoE login is tried only when it is supported, the SSID is not a portal one, and auto
		// login is on. The stored account must be exactly two non-empty strings, user name then
		// password.
		if (AccountManagerMainUi.isPppoeSupported()
				&& !WifiSettingActivity.isPortalSsid(ssid)) {
			boolean autologinOn = prefs.getBoolean(
					KEY_WIFI_AUTO_LOGIN_ON, false);
			if (autologinOn) {
				List<String> accountPassword = AccountManagerMainUi
						.getLastAccount(3,
								ssid, context);
				if ((accountPassword != null) && (accountPassword.size() == 2)
						&& (accountPassword.get(0) != null)
						&& !accountPassword.get(0).isEmpty()
						&& (accountPassword.get(1) != null)
						&& !accountPassword.get(1).isEmpty()) {
					startPppoe(accountPassword.get(0), accountPassword.get(1));
				}
			}
		}
	}

	private boolean disableWifiScheduled = false;
	int wifiScanCount = 0;

	boolean isWifiDataChanged(long lastWifiData) {
		// Compares the current Wi-Fi byte total with the given snapshot; 15,000 bytes or more
		// counts as use and restarts lastNoUseCheckTime. The field lastWifiData is refreshed
		// either way, so each call measures from the previous one. Example: snapshot 1,000,000 and
		// 1,020,000 now gives true.
		boolean wifiDataChange = false;
		Log.d("ScreenListener", "[isWifiChangeData] wifiData = " + lastWifiData);

		if ((getWifiData() - lastWifiData) >= (15 * 1000)) { 
			wifiDataChange = true;
			lastNoUseCheckTime = System.currentTimeMillis();
		} else {
			wifiDataChange = false;
		}

		this.lastWifiData = getWifiData();

		return wifiDataChange;
	}

	private void recordSavedTraffic(boolean onWifiConnected) {
		// Measures the Wi-Fi bytes (total minus mobile) carried during a connection this service
		// opened, and adds them to the persistent rx and tx totals.
		if (onWifiConnected) {
			if (prefs.getInt(KEY_IS_LINKZONE_OPEN_WIFI, 0) != 0) {
				rxAtConnect = (TrafficStats.getTotalRxBytes() - TrafficStats
						.getMobileRxBytes());
				txAtConnect = (TrafficStats.getTotalTxBytes() - TrafficStats
						.getMobileTxBytes());
				Log.d("ScreenListener", "rxConnect = " + rxAtConnect + ", txConnect = "
						+ txAtConnect);
			} else {
				rxAtConnect = -1;
				txAtConnect = -1;
			}
		} else {
			long rxDisconnect, txDisconnect;
			if (rxAtConnect != -1) {
				rxDisconnect = (TrafficStats.getTotalRxBytes() - TrafficStats
						.getMobileRxBytes());
				// Example: rxAtConnect of 5,000,000 and 7,500,000 now adds 2,500,000 to the stored
				// total. A negative delta, as after the counters restart, is dropped; the marker
				// returns to -1 in both cases.
				long delta = rxDisconnect - rxAtConnect;
				if (delta >= 0) {
					delta += prefs.getLong(KEY_SAVED_TRAFFIC_BY_LINKZONE_RX, 0);
					prefsEditor.putLong(KEY_SAVED_TRAFFIC_BY_LINKZONE_RX, delta)
							.commit();
					Log.d("ScreenListener", "rxSave = " + delta);
				}
				rxAtConnect = -1;
			}
			if (txAtConnect != -1) {
				txDisconnect = (TrafficStats.getTotalTxBytes() - TrafficStats
						.getMobileTxBytes());
				long delta = txDisconnect - txAtConnect;
				if (delta >= 0) {
					delta += prefs.getLong(KEY_SAVED_TRAFFIC_BY_LINKZONE_TX, 0);
					prefsEditor.putLong(KEY_SAVED_TRAFFIC_BY_LINKZONE_TX, delta)
							.commit();
					Log.d("ScreenListener", "txSave = " + delta);
				}
				txAtConnect = -1;
			}
		}
	}

	final void countAutoEnable(boolean enable) {
		// Enabling is counted by who opened Wi-Fi: performer 1 goes to the location counter, 2 to
		// the plan counter, and any other value to none. Disabling is counted only when the close
		// flag says this service turned Wi-Fi off.
		if (enable) { // enabling Wifi
			if (prefs.getInt(KEY_IS_LINKZONE_OPEN_WIFI, 0) 
					== 1) {
				// auto enableed by location
				long times = prefs
						.getLong(KEY_AUTO_ENABLE_WIFI_TIMES_LOCATION, 0) + 1;
				prefsEditor.putLong(KEY_AUTO_ENABLE_WIFI_TIMES_LOCATION, times)
						.commit();
				Log.d("ScreenListener", "KEY_IS_LINKZONE_OPEN_WIFI ++, now = " + times);
			} else if (prefs.getInt(KEY_IS_LINKZONE_OPEN_WIFI, 0) 
					== 2) {
				// auto enableed by plan
				long times = prefs.getLong(KEY_AUTO_ENABLE_WIFI_TIMES_PLAN, 0) + 1;
				prefsEditor.putLong(KEY_AUTO_ENABLE_WIFI_TIMES_PLAN, times)
						.commit();
				Log.d("ScreenListener", "KEY_AUTO_ENABLE_WIFI_TIMES_PLAN ++, now = " + times);
			}
		} else {
			if (prefs.getBoolean(KEY_IS_LINKZONE_CLOSE_WIFI, false)) {
				long times = prefs.getLong(KEY_AUTO_DISABLE_WIFI_TIMES, 0) + 1;
				prefsEditor.putLong(KEY_AUTO_DISABLE_WIFI_TIMES, times).commit();
				Log.d("ScreenListener", "KEY_AUTO_DISABLE_WIFI_TIMES ++, now = " + times);
			}
		}
	}

	private void enableWifi(int perfomer) {
		// Turns Wi-Fi on for a location (1) or a plan (2) and stores the performer before the
		// connect arrives, so handleNetworkStateChanged can choose its message. The close flag is
		// cleared, and the enable counter moves only if Wi-Fi was off before.
		Log.i("ScreenListener", "[setWifiEnable](int performer) performer = "
				+ perfomer);
		wifiOpenedByApp = true;
		boolean isWifiBefore = wifiManager.isWifiEnabled();
		Log.d("ScreenListener", "setWifi ENABLED , isWifiEnableBefore = " + isWifiBefore);
		wifiSwitchHelper.setWifiEnabled(true);
		prefs.edit().putInt(KEY_IS_LINKZONE_OPEN_WIFI, perfomer)
				.commit();
		openedByUser = true;
		firstConnectByLocation = true;
		
		prefs.edit().putBoolean(KEY_IS_LINKZONE_CLOSE_WIFI, false).commit();

		if (!isWifiBefore) {
			countAutoEnable(true);
		}
	}

	final void handleWifiStateChanged(int wifiState) {
		// ENABLED clears the remembered plan, the close location, the close flag and any pending
		// switch-off alarms. DISABLING and DISABLED clear who opened Wi-Fi. DISABLED may also
		// remember the running plan and schedule the next scan.
		Log.i("ScreenListener", "[handleWifiStateChanged]");

		switch (wifiState) {
		case WifiManager.WIFI_STATE_ENABLING:
			Log.i("ScreenListener", "WIFI_STATE_ENABLING");
			break;
		case WifiManager.WIFI_STATE_ENABLED:
			Log.i("ScreenListener", "WIFI_STATE_ENABLED");
			planEndTime = 0;
			planStartTime = 0;
			planId = -1;
			planWeek = 0;
			planStartHour = 0;
			planStartMinute = 0;
			planEndHour = 0;
			planEndMinute = 0;
			closeWifiLocation = "0,0";
			prefs.edit().putBoolean(KEY_IS_LINKZONE_CLOSE_WIFI, false).commit();
			// The pending scan is dropped because Wi-Fi is already on.
			wifiScanHandler.removeMessages(0);

			// wifi opened: cancel the timer for auto close wifi
			alarmManager.cancel(disableWifiIntent);
			disableWifiScheduled = false;

			alarmManager.cancel(disconnectWlanIntent);
			notificationManager.cancel(1);

			// Lets the hotspot warning in setWifiEnable be shown again once Wi-Fi has been on.
			apEnableNotified = false;

			break;

		case WifiManager.WIFI_STATE_DISABLING:
			Log.i("ScreenListener", "WIFI_STATE_DISABLING");

			// Once Wi-Fi goes down, no session opened by this service remains, so the
			// connect-message flags set by enableWifi are cleared too.
			prefs.edit().putInt(KEY_IS_LINKZONE_OPEN_WIFI,
					0).commit();
			openedByUser = false;
			firstConnectByLocation = false;

			break;
		case WifiManager.WIFI_STATE_DISABLED:
			Log.i("ScreenListener", "[WIFI_STATE_DISABLED] isAppBackgroundCloseWifi = "
					+ prefs.getBoolean(KEY_IS_LINKZONE_CLOSE_WIFI, false));

			prefs.edit().putInt(KEY_IS_LINKZONE_OPEN_WIFI,
					0).commit();
			openedByUser = false;
			firstConnectByLocation = false;

			// When Wi-Fi was switched off by someone other than this service, hitTime() remembers
			// the plan running right now. shouldOpenWifi then keeps setWifiEnable from reopening
			// Wi-Fi until that plan ends or is edited, disabled or deleted. The cell of that
			// moment is kept in closeWifiLocation.
			if (!prefs.getBoolean(KEY_IS_LINKZONE_CLOSE_WIFI, false)) {
				hitTime();
				closeWifiLocation = getCurrentLacCid(context);
				Log.d("ScreenListener", "[WIFI_STATE_DISABLED] set closeWifiLocation = "
						+ closeWifiLocation);
			}

			// wifi disabled: cancel the auto disable wifi message
			alarmManager.cancel(disableWifiIntent);
			alarmManager.cancel(disconnectWlanIntent);

			// The next scan is scheduled only if auto scan is on, CellStateListener finds an SSID
			// in the zone, and management is on. The delay is the saved interval, defaulting to
			// WiLink.scanIntervalMs.
			boolean hasSsid = cellStateListener.hasSsidInZone(context);
			if (autoScanOn && hasSsid) {
				long firstScanTime = prefs.getLong(KEY_INTERVAL_TIME,
						WiLink.scanIntervalMs);
				wifiScanHandler.removeMessages(0);
				if (prefs.getBoolean(KEY_LOCATIONS_MANAGEMENT_ON, true)) {
					Log.i("ScreenListener",
							"[handleWifiStateChanged]sendEmptyMessageDelayed intervalTime = "
									+ firstScanTime);
					wifiScanHandler.sendEmptyMessageDelayed(0, firstScanTime);
				}
			}

			Log.d("ScreenListener", "isFirstScan = true");
			// The scan counter restarts each time Wi-Fi turns off.
			wifiScanCount = 0;
			if (wifiClosedNotified) {
				showNotification(
						getString(R.string.wifi_is_closed_by_linkzone),
						IntelligentWLAN.class);
			}
			wifiClosedNotified = false;
			break;
		default:
			break;
		}
	}

	private boolean isCallIdle() {
		// Wi-Fi may be opened only when no call is ringing or active (CALL_STATE_IDLE).
		boolean returnValue = false;

		TelephonyManager mTelephonyManager = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		int callState = mTelephonyManager.getCallState();

		if (callState != TelephonyManager.CALL_STATE_IDLE) {
			Log.i("ScreenListener", "have call,you should't  open wifi ");
		} else {
			Log.i("ScreenListener",
					" NO call,you can  open wifi ");
			returnValue = true;
		}

		return returnValue;
	}

	final long getWifiData() {
		// Wi-Fi traffic is estimated as all bytes received and sent since boot, minus the mobile
		// bytes received and sent. Example: a total of 10,000,000 with 4,000,000 mobile gives
		// 6,000,000.
		Log.d("ScreenListener", "[getWifiData] time:" 
					+ SystemClock.currentThreadTimeMillis() + "wifiData = "
					+ (TrafficStats.getTotalRxBytes()
							+ TrafficStats.getTotalTxBytes()
							- TrafficStats.getMobileRxBytes() - TrafficStats
							.getMobileTxBytes()));

		return (TrafficStats.getTotalRxBytes()
				+ TrafficStats.getTotalTxBytes()
				- TrafficStats.getMobileRxBytes() - TrafficStats
				.getMobileTxBytes());
	}

	private void initCloudPaths() {
        // Sets the CloudConfig directories: an app folder under internal files, the internal files
        // path, and a LinkZone folder on external storage. linkZoneDir is set only when a storage
        // path exists and stays unset otherwise.
        CloudConfig.appDir = getApplicationContext().getFilesDir() + "/app";

        CloudUtil.ensureDir(CloudConfig.appDir);

        String storagePath = CloudUtil.getStoragePath(context);
        if (storagePath != null) {
            CloudUtil.ensureDir(storagePath + "/LinkZone");
            CloudConfig.linkZoneDir = storagePath + "/LinkZone" + "/";
        }

        CloudConfig.filesDir = context.getFilesDir().getAbsolutePath();

        Log.d("ScreenListener", "filesDir = " + CloudConfig.filesDir);
    }

    private void startCloudServices() {
		// Starts the local socket listener, friend receiver, poll, heartbeat and transfer manager
		// threads. The receiver, poll and heartbeat threads are paused at once; only the receiver
		// and poll threads are resumed on a Wi-Fi connect.
		localSocketThread = new LocalSocketListener(context);
		localSocketThread.start();

        cloudSyncService = new FriendReceiverThread(context, currentLac);
        cloudSyncService.start();
        cloudSyncService.setPause();
        cloudPollService = new CloudPollService(context);
        cloudPollService.start();
        cloudPollService.pause();
        cloudTransferService = new FriendHeartbeatThread(context, currentLac);
        cloudTransferService.start();
        cloudTransferService.setPause();
        cloudNotifyService = new TransferManagerThread(context);
        cloudNotifyService.start();
    }
    
    private void stopCloudServices() {
        // Stops the native server when it was started; otherwise it resumes the paused friend
        // receiver. The exit broadcast is sent both before and after the receiver's cancel flag is
        // set, then the heartbeat is cancelled and polling stopped.
        if (WiLink.cloudServerStarted) {
            Zcloud.stopServer();
            Log.v("ScreenListener", "Zcloud.stopServer() ");
        } else {
            cloudSyncService.setResume();
        }
        cloudSyncService.sendExitBroadcast();
        cloudSyncService
                .setCancel(Boolean.valueOf(true));
        cloudSyncService.sendExitBroadcast();
        cloudTransferService
                .setCancel(Boolean.valueOf(true));
        cloudPollService.stop();
    }

    private void destroyTransferManager() {
		// Clears queued transfers, marks the manager as stopped, and queues a single FileInfo
		// flagged as cancel. It then resumes the transfer thread so that it can take that item.
		Log.e("ScreenListener", "transferManagerThreadDestroy..... ");
		CloudConfig.pendingTransfers
				.clear();
		CloudConfig.transferManagerStopped = true;
		FileInfo noProblem = new FileInfo();
		noProblem.setThreadCancel(Boolean.valueOf(true));
		CloudConfig.pendingTransfers
				.add(noProblem);
		cloudNotifyService.resumeTransfer();
	}

	private void stopLocalSocketThread() {
		// Only a live listener is stopped. The service connects to the local socket named
		// zte.com.wilink.localsocket (abstract namespace by default) and writes the text
		// stop_thread. I/O errors are printed, and the socket is closed in every case.
		if (localSocketThread != null && localSocketThread.isAlive()) {
			LocalSocket localSocket = null;
			try {
				localSocket = new LocalSocket();
				localSocket.connect(new LocalSocketAddress(
						"zte.com.wilink.localsocket"));
				OutputStream os = localSocket.getOutputStream();
				os.write("stop_thread".getBytes());
				if (localSocket != null) {
					localSocket.getOutputStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (localSocket != null) {
					try {
						localSocket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Pending intent with an empty action, used for the notification button.
	 * 
	 * @return PendingIntent obj
	 */
	private PendingIntent getNotificationPendingIntent() {
		Intent notificationIntent = new Intent();
		notificationIntent.setAction("");
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		return pendingIntent;
	}

	public Object invokeWifiMethod(String name,Object[] arrayOfObject) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
		
		// Looks up a public no-argument method by name, so arrayOfObject must be null or empty. A
		// missing method throws NoSuchMethodException.
		Class<?> cls = wifiManager.getClass();
		Method method = cls.getMethod(name,new Class[] {  });
		return method.invoke(wifiManager, arrayOfObject);
			
	}
	
	public String getCurrentLacCid(Context context){
		
		// Uses the first record, which is the serving cell, and returns "lac,cid", for example
		// "4660,12". A null or empty list, an exception, or a negative LAC or cell id gives "0,0".
		Log.i("ScreenListener", "[updateLac]");


		String lac = null;
		ArrayList<LocationRecord> arrayList = new ArrayList<LocationRecord>();
		try {
			arrayList = (ArrayList<LocationRecord>) getCellIdInfo(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null == arrayList || arrayList.size() == 0) {
			Log.i("ScreenListener", "getCurrentLacCid  arrayList.size()==0 ");

			lac = "0,0";
		} else {

			if ((arrayList.get(0).locationAreaCode >= 0) && (arrayList.get(0).cellId >= 0)) {

				lac = arrayList.get(0).locationAreaCode + "," + arrayList.get(0).cellId;
				Log.i("ScreenListener", "getCurrentLacCid  lacCid = "
						+ lac);
			} else {
				lac = "0,0";

			}

		}
		return lac;
	}

	public void setSharedPrefsBoolean(String key, boolean value) {

		// Saves a boolean preference. Changing the management switch first clears the remembered
		// plan, the close location and the scan counters. The management and close-when-unused
		// keys also start or stop the idle check according to the new value.
		Log.i("ScreenListener", "setSharedPrefsBoolean ," + "key:" + key + "  value:"
				+ value);

		// Switching plan management resets the remembered plan, the close location and the scan
		// counters, so a stale plan cannot block shouldOpenWifi.
		if ((key != null) && (key.equals(KEY_LOCATIONS_MANAGEMENT_ON))) { //for location_management_on changed
			planEndTime = 0;
			planStartTime = 0;
			planId = -1;
			planWeek = 0;
			planStartHour = 0;
			planStartMinute = 0;
			planEndHour = 0;
			planEndMinute = 0;
			closeWifiLocation = "0,0";
			Log.d("ScreenListener", "[setSharedPrefsBoolean]");
			LinkZoneService.firstScanNum = 0;
			LinkZoneService.screenOnNum = 0;
			LinkZoneService.locationScanNum = 0;
			Log.d("ScreenListener", "intelligent mangement open ,set mPlanEndTime=mPlanWeek=0 ");
			Log.d("ScreenListener", "intelligent mangement open ,set closeWifiLocation = 0,0 ");
		}

		prefsEditor.putBoolean(key, value);
		prefsEditor.commit();

		// Turning either key on calls tryToStartNoUseCloseWifi, which still needs both keys on and
		// Wi-Fi connected. Turning either key off cancels the idle alarm.
		if ((key != null)
				&& (key.equals(KEY_LOCATIONS_MANAGEMENT_ON) || (key
						.equals(KEY_NO_USE_CLOSE_WIFI)))) {
			if (value) {
				tryToStartNoUseCloseWifi();
			} else {
				tryToEndNoUseCloseWifi();
			}
		}
	}

	public void setCloseWifiFlag(boolean value) {
		prefs.edit().putBoolean(KEY_IS_LINKZONE_CLOSE_WIFI, value)
		.commit();
	}
	
	public void setWifiEnable(boolean enable, int performer) {

		// Central switch for automatic Wi-Fi changes. performer is 1 for a location, 2 for a plan
		// and 0 otherwise, and it is stored only if enableWifi actually runs.
		Log.i("ScreenListener", "[setWifiEnable] " + "enable = " + enable
				+ "   performer = " + performer);
		Log.i("ScreenListener", "[setWifiEnable02] isAppBackgroundCloseWifi = "
				+ prefs.getBoolean(KEY_IS_LINKZONE_CLOSE_WIFI, false));

		// Who opened Wi-Fi is reset first, so a refused enable leaves 0.
		prefs.edit().putInt(KEY_IS_LINKZONE_OPEN_WIFI,
				0).commit();

		openedByUser = false;
		firstConnectByLocation = false;

		if (wifiSwitchHelper != null) {
			Log.i("ScreenListener", "[setWifiEnable02] enable = " + enable);
			if (enable) { // enable wifi
				// Nothing is done when Wi-Fi is already on, and the stored performer stays 0.
				if (getWifiManager().isWifiEnabled()) {
					Log.w("ScreenListener", "[setWifiEnable02] enable!");
					return;
				}

				// With the hotspot on, an automatic enable is refused. The warning opens the
				// tethering settings and is shown once, until Wi-Fi next turns on.
				if (isWifiApEnabled() && performer != 0 && !apEnableNotified) {
					showNotification(
							getString(R.string.wilink_notification_meeage_have_apenable),
							null);
					apEnableNotified = true;
					return;
				}
				boolean shouldOpenWifi = shouldOpenWifi();
				Log.i("ScreenListener", "[setWifiEnable02] shouldOpenWifi = "
						+ shouldOpenWifi + "   isScreenOnOpenWlan = "
						+ screenOnOpenWlan);

				// wifi open by location or plan
				if (screenOnOpenWlan) {
					// screenOnOpenWlan is one-shot and marks only this attempt as a screen-on
					// enable.
					screenOnEnableWlan = true;
					screenOnOpenWlan = false;
				} else {
					screenOnEnableWlan = false;
				}

				// Opening proceeds if this service closed Wi-Fi last or no unchanged remembered
				// plan is still running, and only when no call is in progress.
				if (((prefs.getBoolean(KEY_IS_LINKZONE_CLOSE_WIFI, false)) || (shouldOpenWifi))
						&& isCallIdle()) {
					if (screenOnEnableWlan && (firstScanNum > 2)) {
						Log.d("ScreenListener", "Sorry, you can't open wifi , firstScanNum = "
								+ firstScanNum);
						return;
					}
					if (!screenOnEnableWlan) {
						Log.d("ScreenListener", "[setWifiEnable] !isScreeOnEnableWlan "
								+ "screenOnNum = " + screenOnNum
								+ "  locationScanNum = " + locationScanNum);
						// Other attempts share a budget of three tries. screenOnNum 0 allows
						// locationScanNum 0–2, 1 allows 0–1, 2 allows 0, and 3 or more allows
						// none. Example: screenOnNum 1 with locationScanNum 1 opens; with
						// locationScanNum 2 it is refused.
						switch (screenOnNum) {
						case 0:
							if (locationScanNum < 3) {
								enableWifi(performer);
							} else {
								Log.d("ScreenListener", "Sorry, you can't open wifi , "
										+ "locationScanNum = " + locationScanNum);
							}
							break;
						case 1:
							if (locationScanNum < 2) {
								enableWifi(performer);
							} else {
								Log.d("ScreenListener", "Sorry, you can't open wifi , locationScanNum = "
										+ locationScanNum);
							}
							break;
						case 2:
							if (locationScanNum < 1) {
								enableWifi(performer);
							} else {
								Log.d("ScreenListener", "Sorry, you can't open wifi , "
										+ "locationScanNum = " + locationScanNum);
							}
							break;
						default:
							break;
						}
					} else {
						enableWifi(performer);
					}
				} else {
					Log.d("ScreenListener", "Sorry, you can't open wifi , please wait.......");
				}

			} else {
				// Switching off sets the close flag to true, so a later setWifiEnable(true) skips
				// the plan check. The disable counter moves only if Wi-Fi was on before.
				boolean isWifiBefore = wifiManager.isWifiEnabled();
				wifiSwitchHelper.setWifiEnabled(enable);
				prefs.edit().putInt(KEY_IS_LINKZONE_OPEN_WIFI,
						0).commit();
				openedByUser = enable;
				firstConnectByLocation = enable;
				prefs.edit().putBoolean(KEY_IS_LINKZONE_CLOSE_WIFI, !enable)
						.commit();

				if (isWifiBefore) {
					countAutoEnable(false);
				}
			}
		} else {
			Log.e("ScreenListener", "manager=null");
		}

		Log.i("ScreenListener", "isAppBackgroundOpenWifi = "
				+ prefs.getInt(KEY_IS_LINKZONE_OPEN_WIFI, 0));
	}

	public ArrayList getCellIdInfo(Context context) {
		// Builds a record for the serving cell followed by one for each neighbour. When
		// getCellLocation is neither GSM nor CDMA, including null, the list comes back empty; a
		// null location inside a known branch gives null.
		ArrayList<LocationRecord> arrayList = new ArrayList<LocationRecord>();

		LocationRecord locationData = new LocationRecord();

		if ((telephonyManager == null)) { 
			Log.i("ScreenListener", "manager is null");
			telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		Log.d("ScreenListener", "getCellIDInfo-->         NetworkType = "
				+ telephonyManager.getNetworkType());
		Log.d("ScreenListener", "getCellIDInfo-->         phoneType = "
				+ telephonyManager.getPhoneType());

		if (telephonyManager.getCellLocation() instanceof GsmCellLocation) { // GSM

			GsmCellLocation location = (GsmCellLocation) telephonyManager
					.getCellLocation();

			if (null != location) {

				int lac = location.getLac();
				Log.i("ScreenListener", "[getCellIDInfo] getNetworkOperator MccMnc = "
						+ telephonyManager.getNetworkOperator());

				Log.i("ScreenListener",
						"[getCellIDInfo] getNetworkOperator NetworkOperatorName = "
								+ telephonyManager.getNetworkOperatorName());

				String mcc;
				String mnc;

				// MCC is the first three characters of the operator string and MNC the next two,
				// so "12345" gives MCC 123 and MNC 45. Strings shorter than five characters give
				// "0" for both.
				if (telephonyManager.getNetworkOperator().length() < 5) {
					Log.i("ScreenListener",
							"[getCellIDInfo] getNetworkOperator MccMnc is wrong");
					mcc = "0";
					mnc = "0";
				} else {
					mcc = telephonyManager.getNetworkOperator().substring(0, 3);
					mnc = telephonyManager.getNetworkOperator().substring(3, 5);
				}

				// Cell ids keep only their low 16 bits: 131075 % 65536 is 3. An unknown id of -1
				// stays -1, which getCurrentLacCid turns into "0,0".
				locationData.cellId = location.getCid() % 65536;
				locationData.mobileCountryCode = mcc;
				locationData.mobileNetworkCode = mnc;
				locationData.locationAreaCode = lac;
				locationData.radioType = "gsm";
				arrayList.add(locationData);

				List<NeighboringCellInfo> neighboringCellInfos = telephonyManager
						.getNeighboringCellInfo();
				int count = neighboringCellInfos.size();
				Log.i("ScreenListener", "[getCellIDInfo] getNeighboringCellInfo size = "
						+ count);
				// Neighbours reuse the serving cell's LAC, MCC and MNC; their radio type is left
				// unset.
				for (int j = 0; j < count; j++) { 

					LocationRecord info = new LocationRecord();
					info.cellId = neighboringCellInfos.get(j).getCid() % 65536;
					info.mobileCountryCode = mcc;
					info.mobileNetworkCode = mnc;
					info.locationAreaCode = lac;
					arrayList.add(info);
				}

			} else {
				arrayList = null;
				Log.e("ScreenListener", "GsmCellLocation is null!!!");
			}
		} else if (telephonyManager.getCellLocation() instanceof CdmaCellLocation) {
			// cdma
			CdmaCellLocation location = (CdmaCellLocation) telephonyManager
					.getCellLocation();

			if (null == location) {
				Log.e("ScreenListener", "CdmaCellLocation is null!!!");
				arrayList = null;
			} else {
				// For CDMA, the network id stands in for the LAC, the system id for the MNC, and
				// the base station id for the cell id. MCC is the first three operator characters,
				// or "0".
				int lac = location.getNetworkId();
				String operator = telephonyManager.getNetworkOperator();
				String mcc = operator.length() < 3 ? "0" : operator.substring(0, 3);
				String mnc = String.valueOf(location.getSystemId());

				locationData.cellId = location.getBaseStationId() % 65536;

				locationData.mobileCountryCode = mcc;
				locationData.mobileNetworkCode = mnc;
				locationData.locationAreaCode = lac;
				locationData.radioType = "cdma";
				
				arrayList.add(locationData);

				List<NeighboringCellInfo> neighboringCellInfos = telephonyManager
						.getNeighboringCellInfo();
				int count = neighboringCellInfos.size();
				Log.i("ScreenListener", "[getCellIDInfo] getNeighboringCellInfo size = "
						+ count);
				for (int j = 0; j < count; j++) {

					LocationRecord info = new LocationRecord();
					info.cellId = neighboringCellInfos.get(j).getCid() % 65536;
					info.mobileCountryCode = mcc;
					info.mobileNetworkCode = mnc;
					info.locationAreaCode = lac;

					Log.i("ScreenListener",
							"[getCellIDInfo] getNeighboringCellInfo info.cellId = "
									+ info.cellId 
									+ " info.locationAreaCode = "
									+ info.locationAreaCode);

					arrayList.add(info);
				}

			}

		}

		return arrayList;
	}

	public void setCloseWifiLocation(String cloisewifilocation) {
		closeWifiLocation = cloisewifilocation;

		Log.d("ScreenListener", "setCloseWifiLocation(): closeWifiLocation=" + closeWifiLocation);
	}

	public boolean getSharedBoolean(String string, boolean value) {

		boolean isSchedule;
		isSchedule = prefs.getBoolean(string, value);
		return isSchedule;
	}

	public boolean shouldOpenWifi() {

		// Decides whether an automatic enable may proceed. The current time is cut to whole
		// minutes. While it is not past the remembered plan's end, Wi-Fi stays closed unless that
		// plan was edited, disabled or deleted.
		boolean shouldOpenWifi = false;

		Calendar cc_nowTime = Calendar.getInstance();
		getWeekBit(cc_nowTime);
		Calendar c_nowTime = getCalendarAt(cc_nowTime.get(Calendar.HOUR_OF_DAY),
				cc_nowTime.get(Calendar.MINUTE));
		long nowTime = c_nowTime.getTimeInMillis();
		Log.i("ScreenListener", "shouldOpenWifi nowTime = " + nowTime);
		Log.i("ScreenListener", "shouldOpenWifi " + "mPlanEndTime = " + planEndTime);
		// A planEndTime of 0 (no remembered plan) is always before now, so the answer is true.
		if (nowTime <= planEndTime) {

			// inside the hit plan: check whether that plan is still unchanged
			Cursor t_Cursor = null;
			try {
				t_Cursor = queryPlans(getContentResolver());

				// Without a plan cursor, or on any exception in the loop, the answer stays false.
				if (t_Cursor == null) {
					Log.e("ScreenListener", "shouldOpenWifi t_Cursor == null");
					shouldOpenWifi = false;
				} else {
					Log.i("ScreenListener",
							"shouldOpenWifi getCount(01) =" + t_Cursor.getCount());
					boolean isChange = false;
					boolean isIDExist = false;

					if (!t_Cursor.moveToFirst()) {
						Log.i("ScreenListener", "shouldOpenWifi moveToFirst() == false");
					}
					// Columns are read by index: 0 is the id, 1 and 2 the start hour and minute, 3
					// and 4 the end hour and minute, 5 the enabled flag (1 means on), and 7 the
					// day mask.
					for (int i = 0; i < t_Cursor.getCount(); i++) {

						boolean enabled = (t_Cursor.getInt(5) == 1);

						int id = t_Cursor.getInt(0);
						int start_hour = t_Cursor.getInt(1);
						int start_minutes = t_Cursor.getInt(2);
						int end_hour = t_Cursor.getInt(3);
						int end_minutes = t_Cursor.getInt(4);
						int daysOfWeek = t_Cursor.getInt(7);

						Log.i("ScreenListener", " ");
						Log.i("ScreenListener", "shouldOpenWifi(begin2):id= " + id);
						Log.i("ScreenListener", "shouldOpenWifi:01 daysOfWeek= "
								+ daysOfWeek);
						Log.i("ScreenListener", "shouldOpenWifi:start_hour= "
								+ start_hour);
						Log.i("ScreenListener", "shouldOpenWifi:start_minutes= "
								+ start_minutes);
						Log.i("ScreenListener", "shouldOpenWifi:end_hour= "
								+ end_hour);
						Log.i("ScreenListener", "shouldOpenWifi:end_minutes= "
								+ end_minutes);
						Log.i("ScreenListener", "shouldOpenWifi:02 enabled= "
								+ enabled);

						Log.i("ScreenListener", "shouldOpenWifi:mPlanID= " + planId);
						Log.i("ScreenListener", "shouldOpenWifi:mPlanWeek= "
								+ planWeek);
						Log.i("ScreenListener", "shouldOpenWifi:mPlanStart_Hour= "
								+ planStartHour);
						Log.i("ScreenListener", "shouldOpenWifi:mPlanStart_minute= "
								+ planStartMinute);
						Log.i("ScreenListener", "shouldOpenWifi:mPlanEnd_Hour= "
								+ planEndHour);
						Log.i("ScreenListener", "shouldOpenWifi(end):mPlanEnd_Minute= "
								+ planEndMinute);

						if (id == planId) {
							isIDExist = true;

							if ((enabled != true)
									|| (planEndHour != end_hour)
									|| (planEndMinute != end_minutes)
									|| (planStartHour != start_hour)
									|| (planStartMinute != start_minutes)
									|| (planWeek != daysOfWeek)) {

								isChange = true;
								Log.i("ScreenListener", "Hit is changed.... ");

							}

						}

						Log.i("ScreenListener", " ");
						t_Cursor.moveToNext();
					}

					// Example: if remembered plan 7 is still present, enabled and unchanged in
					// times and days, the answer is false; if it is gone or any of those changed,
					// it is true.
					if ((!isChange) && isIDExist) {
						shouldOpenWifi = false;
					} else {
						shouldOpenWifi = true;
						Log.i("ScreenListener", "shouldOpenWifi = true");
					}
				}
			} catch (Exception e) {
				Log.i("ScreenListener", "shouldOpenWifi Error Schedule Plans.getPlansCursor ");
			} finally {
				if (t_Cursor != null) {
					t_Cursor.close();
				}
			}

		} else {
			shouldOpenWifi = true;
			Log.i("ScreenListener", "shouldOpenWifi nowTime>mPlanEndTime");
		}
		return shouldOpenWifi;
	}

	public void hitTime() {

		// Runs every enabled plan through isCurrentAlert, so the static plan fields end up holding
		// the running plan that ends latest. Disabled plans are skipped, and errors are only
		// logged.
		Cursor t_Cursor = null;
		try {
			t_Cursor = queryPlans(getContentResolver());

			if (t_Cursor != null) {
				Log.i("ScreenListener", "getHitTime getCount(01) =" + t_Cursor.getCount());

				if (!t_Cursor.moveToFirst()) {
					Log.i("ScreenListener", "getHitTime moveToFirst() == false");
				}
				for (int i = 0; i < t_Cursor.getCount(); i++) {
					boolean enabled = (t_Cursor.getInt(5) == 1);

					int id = t_Cursor.getInt(0);
					int start_hour = t_Cursor.getInt(1);
					int start_minutes = t_Cursor.getInt(2);
					int end_hour = t_Cursor.getInt(3);
					int end_minutes = t_Cursor.getInt(4);
					int daysOfWeek = t_Cursor.getInt(7);

					Log.i("ScreenListener", "enabled= " + enabled);
					Log.i("ScreenListener", "daysOfWeek= " + daysOfWeek);
					Log.i("ScreenListener", "start_hour= " + start_hour);
					Log.i("ScreenListener", "start_minutes= " + start_minutes);
					Log.i("ScreenListener", "end_hour= " + end_hour);
					Log.i("ScreenListener", "end_minutes= " + end_minutes);

					Log.i("ScreenListener", "isCurrentAlert begin......... ");

					DayPlan mixplans = new DayPlan(daysOfWeek);
					if (enabled)
						enabled = isCurrentAlert(id, start_hour, start_minutes,
								end_hour, end_minutes, mixplans, enabled);

					if (enabled) {
						Log.i("ScreenListener", "OK, find  plan  ");
					} else {
						Log.i("ScreenListener", "Sorry, cann't find  plan  ");
					}
					Log.i("ScreenListener", "isCurrentAlert end......... ");
					Log.i("ScreenListener", " ");

					t_Cursor.moveToNext();
					Log.i("ScreenListener", "minUsedTime01= " + planEndTime);
				}
				Log.i("ScreenListener", "getHitTime:mPlanEndTime= " + planEndTime);
				Log.i("ScreenListener", "getHitTime:mPlanID= " + planId);
				Log.i("ScreenListener", "getHitTime:mPlanWeek= " + planWeek);
			} else {
				Log.e("ScreenListener", "getHitTime t_Cursor == null");
			}

		} catch (Exception e) {
			Log.i("ScreenListener", "getHitTime Error Schedule Plans.getPlansCursor ");
		} finally {
			if (t_Cursor != null) {
				t_Cursor.close();
			}
		}

	}

	public void deleteSsidFromTempSql() {

		// Deletes temporary locations (checkState 5) whose SSID matches no configured network,
		// comparing names with quotes removed. Nothing is deleted when the configured list is
		// unavailable.
		List<WifiConfiguration> configs = getWifiManager()
				.getConfiguredNetworks();
		if (configs == null) {
			Log.i("ScreenListener", "[deleteSsidFromeTempSQL] configs == null");
			return;
		}
		ArrayList<LocationBean> locations = LocationDao
				.getAllLocations(context.getContentResolver());

		if (locations != null && locations.size() > 0) {
			for (LocationBean tBean : locations) {
				if (tBean.checkState != 5) {
					continue;
				}
				boolean isSsidExist = false;
				if (configs != null) {
					for (WifiConfiguration config : configs) {
						Log.i("ScreenListener", "[deleteSsidFromeTempSQL] config.SSID ="
								+ config.SSID);
						Log.i("ScreenListener", "[deleteSsidFromeTempSQL] config.BSSID ="
								+ config.BSSID);
						if (tBean.ssidName != null && config.SSID != null) {
							if (tBean.ssidName.equals(stripQuotes(config.SSID))
									|| stripQuotes(tBean.ssidName).equals(
											stripQuotes(config.SSID))) {
								isSsidExist = true;
							}

						}
					}
				}
				if (!isSsidExist) {
					Log.i("ScreenListener", "[deleteSsidFromeTempSQL] tBean.ssidName ="
							+ tBean.ssidName);
					Log.i("ScreenListener", "[deleteSsidFromeTempSQL] tBean.mac ="
							+ tBean.mac);
					// The entry is deleted by the SSID and MAC of the temporary location.
					LocationDao.deleteLocation(tBean.ssidName, tBean.mac,
							context.getContentResolver());
				}
			}
		}
	}

	public boolean isCloseWifiFlag() {
		return prefs.getBoolean(KEY_IS_LINKZONE_CLOSE_WIFI, false);
	}

	public void resetScreenOnNum() {
		Log.d("ScreenListener", "[resetScreenOnNum]");
		LinkZoneService.firstScanNum = 0;
		LinkZoneService.screenOnNum = 0;
		LinkZoneService.locationScanNum = 0;
	}

	public boolean isAutoScanOn() {
		return autoScanOn;
	}
	
	public boolean isWifiApEnabled() {
		// Queries isWifiApEnabled by reflection; any failure is printed and counts as off.
		Boolean isWifiApEnabled = false;
		try {
			isWifiApEnabled = (Boolean) invokeWifiMethod("isWifiApEnabled",
					null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isWifiApEnabled;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("ScreenListener", "on bind");
		// All bound clients get this one binder, which wraps the service.
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("ScreenListener", "onCreate");

		// Registers screen, time, Wi-Fi, hotspot, portal and P2P broadcasts plus the custom alarm
		// actions, so fired alarms come back through screenReceiver.
		stateFilter = new IntentFilter();
		stateFilter.addAction(Intent.ACTION_SCREEN_ON);
		stateFilter.addAction(Intent.ACTION_USER_PRESENT);
		stateFilter.addAction(Intent.ACTION_SCREEN_OFF);
		stateFilter.addAction(Intent.ACTION_TIME_CHANGED);
		stateFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		stateFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		stateFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		stateFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		stateFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		stateFilter.addAction("action_wifi_data_change");
		stateFilter.addAction("action_wifi_not_connect");
		stateFilter.addAction("action_disconnect_wlan");
		stateFilter.addAction("action_screen_on_wlan");
		stateFilter.addAction("talletia.com.cn.zcloud.server_action");
		stateFilter.addAction("linkzone_cloud_serve_stopped");

		stateFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
		stateFilter.addAction("android.net.wifi.CMCC_STATE_CHANGED");
        stateFilter.addAction("android.net.wifi.p2p.CONNECTION_STATE_CHANGE");

		// Package add and remove broadcasts carry package data, so the filter needs the package
		// scheme to match them.
		packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addDataScheme("package");

		screenReceiver = new LinkZoneReceiver(this);
		packageReceiver = new PackageReceiver(this);

		// Preferences and WifiManager are set before the connection checks below, which read them.
		prefs = getSharedPreferences("service_pref",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		wifiManager = (WifiManager) getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		
		if (isWifiConnected()) {
			ignoreConnectedMsg = true;
			Log.d("ScreenListener", "ignoreThisConnectedMsg = true");
		}

		// A running hotspot or an existing connection marks Wi-Fi as ready for the friend threads
		// from the start.
		if (isWifiApEnabled() || isWifiConnected()) {
			wifiStateOkForFriend = true;
		}

		context = getApplicationContext();

		// Cell location changes go to CellStateListener until onDestroy switches it to
		// LISTEN_NONE.
		cellStateListener = new CellStateListener(context, this);
		((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).listen(cellStateListener,
				PhoneStateListener.LISTEN_CELL_LOCATION);
		
		initZTEStatistic();
		
		if (context == null) {
			Log.e("ScreenListener", "mContext == null");
		} else {
			// wifiSwitchHelper and alarmManager depend on a non-null context, and the alarm calls
			// later in onCreate assume they are set.
			wifiSwitchHelper = new WifiConnectManager(context);
			alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
		}

		CMCCWebPortal.getInstance(context);
		internetStatusManager = new WifiInternetStatusManager(context);
		webPortalManager = new WebPortalManager(context);
		// An existing connection gets internet monitoring at once, because its CONNECTED report
		// will be skipped.
		if (isWifiConnected()) {
			internetStatusManager.startMonitoring();
		}
		
		dataChangeAction = new Intent("action_wifi_data_change");
		notConnectAction = new Intent("action_wifi_not_connect");
		disconnectAction = new Intent("action_disconnect_wlan");
		screenOnAction = new Intent("action_screen_on_wlan");
		// All four use request code 0 but different actions, so they are distinct PendingIntents.
		// FLAG_CANCEL_CURRENT replaces any matching ones left from an earlier instance.
		dataChangeIntent = PendingIntent.getBroadcast(context, 0, dataChangeAction,PendingIntent.FLAG_CANCEL_CURRENT);
		disableWifiIntent = PendingIntent.getBroadcast(context, 0, notConnectAction,PendingIntent.FLAG_CANCEL_CURRENT);
		disconnectWlanIntent = PendingIntent.getBroadcast(context, 0, disconnectAction, PendingIntent.FLAG_CANCEL_CURRENT);
		screenOnWlanIntent = PendingIntent.getBroadcast(context, 0, screenOnAction, PendingIntent.FLAG_CANCEL_CURRENT);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		// for timeout disable wifi.
		long now = Calendar.getInstance().getTimeInMillis();
		// Applies the disconnect rule at start. If Wi-Fi is on but not associated (no or empty
		// SSID), disableWifiIntent is armed for 1 minute when this service opened Wi-Fi, or 3
		// minutes otherwise.
		if (getWifiManager().isWifiEnabled() 
				&& prefs.getBoolean(KEY_LOCATIONS_MANAGEMENT_ON, true)
				&& prefs.getBoolean(KEY_DISCONNECT_CLOSE_WIFI, false)) { 
			
			WifiInfo wifiInfo = getWifiManager().getConnectionInfo();
			if ((wifiInfo == null) || (wifiInfo.getSSID() == null) || (wifiInfo.getSSID().equals(""))) {
				int performer = prefs.getInt(KEY_IS_LINKZONE_OPEN_WIFI, 0);
				Log.d("ScreenListener", "wifi is opened but not connected, isLinkZoneOpenWifi:" + performer);
				
					if (performer != 0) {
							alarmManager.set(AlarmManager.RTC, now + 1000 * 60, disableWifiIntent);
					} else { //other perfomer
						alarmManager.set(AlarmManager.RTC, now + 1000 * 60 * 3, disableWifiIntent);
					}
			}
		}

		startCloudServices();
		initCloudPaths();

		cloudHistoryService.init(context);

		// Receivers are registered after every field their handlers use has been set.
		registerReceiver(screenReceiver, stateFilter);
		registerReceiver(packageReceiver, packageFilter);
		registerReceiver(cloudHistoryService.getReceiver(), cloudHistoryService.getFilter());
		startService(new Intent(this, TacticSyncWatcher.class));
		
		File appFile = new File(CloudConfig.appDir + "/"
                + "app_list.xml");
		String exists = prefs.getString("shared_app_names",
				getResources().getString(R.string.app_select_all));
		// The app list is rebuilt through message 4 when app_list.xml is missing or the saved
		// selection is still the select-all default.
		if (!appFile.exists() || exists.equals(getResources().getString(R.string.app_select_all))) {
			Log.v("ScreenListener", "app xml does not exist now,build it");
			
			serviceHandler.sendEmptyMessage(4);
		} else {
			Log.v("ScreenListener", "app xml already exists");
		}
	}

	@Override
    public void onDestroy() {
        // Receivers are unregistered first so no new broadcasts arrive. Then the cloud threads,
        // socket listener and transfer manager stop, followed by the portal manager, monitoring
        // and the cell listener.
        unregisterReceiver(screenReceiver);
        unregisterReceiver(packageReceiver);
		stopCloudServices();
		stopLocalSocketThread();
		destroyTransferManager();
        unregisterReceiver(cloudHistoryService.getReceiver());
		webPortalManager.release();
		internetStatusManager.stopMonitoring();
		((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).listen(cellStateListener,
				PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
    }

	@Override
	public void onRebind(Intent intent) {
		Log.i("ScreenListener", "on onRebind");
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("ScreenListener", "onStart");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.i("ScreenListener", "on onStartCommand");
		// Returns the default start mode from Service.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i("ScreenListener", "onUnbind");
		return super.onUnbind(intent);
	}
}
