/*
 * Drives a Wi-Fi settings screen that lists access points, connects to them, adds networks and
 * probes whether the connection reaches the internet. Broadcasts from WifiManager reach
 * handleEvent through WifiSettingReceiver, which feeds updateWifiState, updateConnectionState and
 * updateAccessPoints. These rebuild grouped lists of WifiNetwork objects that AccessPointAdapter
 * shows. Setup can be deferred: views are built only once location management is on, otherwise
 * onCloudStatusChanged finishes the work. The receiver is registered in refreshWifiState and
 * unregistered in onPause, so those calls must stay paired. Static fields such as interNetOk and
 * the probe timer are shared with other classes and outlive any single instance.
 */
package zte.com.wilink.wifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zte.com.wilink.LinkZoneTool;
import zte.com.wilink.LoadingActivity;
import zte.com.wilink.R;
import zte.com.wilink.WiLinkTab;
import zte.com.wilink.cloud.ConfigBean;
import zte.com.wilink.location.LocationBean;
import zte.com.wilink.location.LocationDao;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ZoneStateListener;
import zte.com.wilink.wifi.portal.CMCCWebPortalState;

public class WifiSettingActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, ZoneStateListener, PullToRefreshListener {

	/**
	 * Shared flag for whether the current connection reaches the internet. The probes, the
	 * portal-state broadcast and the disconnect and disable paths all write it.
	 */
	static boolean interNetOk = false;
	/**
	 * Static so that cancelTimers can stop it from outside the activity. A cancelled Timer cannot
	 * schedule again, so each restart must replace it with a new instance.
	 */
	private static Timer timer = new Timer();
	private static TimerTask scanTask;
	private static boolean showPendingDialog = false;
	public static ConfigBean configBean;
	String[] securityTypes;
	/**
	 * Row height in pixels: 66 scaled by the screen density that WiLinkTab holds, so a density of
	 * 2.0 gives 132.
	 */
	public static final int rowHeight = (int) (66 * WiLinkTab.density);
	private int wifiState;
	private IntentFilter filter;
	private BroadcastReceiver receiver;
	private Context context;
	private ListView apListView;
	WifiManager wifiManager;
	/**
	 * The network the user last asked to join. connectNetwork sets it, and it is cleared once
	 * after the next CONNECTED or DISCONNECTED that follows a CONNECTING.
	 */
	WifiNetwork connectingAp;
	private NetworkInfo.DetailedState lastState;
	private WifiInfo lastInfo;
	View wifiButton;
	String[] typeNames;
	private WifiConfigDialog configDialog;
	private TextView addNetworkButton;
	private TextView scanButton;
	private PullToRefreshView refreshView;
	int nextPriority;
	private NetworkInfo.DetailedState detailedState;
	private String lastSsid;
	TextView scanStatusText;
	WifiNetwork pendingAp;
	AlertDialog alertDialog;
	private AccessPointAdapter adapter;
	private WifiSettingScanHandler progress;
	/**
	 * Highest priority among saved networks. updateAccessPoints recomputes it on every rebuild,
	 * and connectNetwork raises it by one for each connect.
	 */
	private int maxPriority;
	/**
	 * True from connectNetwork until enableNetworks runs. While true, updateAccessPoints shows
	 * DISABLED saved configs as CURRENT, and a CONNECTED event re-enables the other networks.
	 */
	private boolean waitingConnect = false;
	WifiSettingHandler handler;
	private String openTitle;
	private String unknownTitle;
	String connectTitle;
	private String historyTitle;
	private TextView disabledText;
	private float touchDownX = 0;
	private float touchDownY = 0;
	private float touchMoveX = 0;
	private float touchMoveY = 0;

	/**
	 * Flattened list the adapter displays, built group by group in updateAccessPoints. It is also
	 * searched by connectNetwork.
	 */
	ArrayList allAps = new ArrayList();
	private ArrayList connectedAps = new ArrayList();
	/**
	 * Despite its name, this group holds open networks that are in range, including saved ones in
	 * range that are not the current connection.
	 */
	private ArrayList unsavedAps = new ArrayList();
	/**
	 * Secured networks in range that have no saved configuration.
	 */
	private ArrayList secureAps = new ArrayList();
	/**
	 * Starts each rebuild with every saved network. Scan matches are then removed, so what remains
	 * is saved networks that are not in range.
	 */
	private ArrayList savedAps = new ArrayList();
	/**
	 * Scan results whose securityType is 4. They are shown only when secureAps is non-empty.
	 */
	private ArrayList hiddenAps = new ArrayList();
	/**
	 * Every WifiNetwork built in the last rebuild: saved networks first, then scan-only ones. It
	 * is used to push connection updates and to re-enable networks.
	 */
	private ArrayList configuredAps = new ArrayList();
	
	private int selectedIndex = -1;
	/**
	 * When 1, updateAccessPoints neither makes the list visible nor notifies the adapter. Any
	 * other value shows and refreshes it.
	 */
	private int wifiListMode = 0;
	private int scanCount = 0;
	LinkZoneServiceManager locationService =LocationListener.getServiceManager();
	/**
	 * Set by onRefresh and cleared by the next scan-results broadcast. Only a user-requested scan
	 * shows the found-count banner.
	 */
	boolean scanRequested = false;

	/**
	 * Exact, case-sensitive SSIDs that isPortalSsid recognises.
	 */
	private static final String[] portalSsidList = { "CMCC", "CMCC-EDU",
			"CMCC-AUTO", "ChinaNet_HomeCW", "ChinaNet_CW", "ChinaNet",
			"ChinaUnicom" };
	/**
	 * Lets onResume skip the refresh on the first resume after onCreate, which has already
	 * refreshed or deferred it.
	 */
	private boolean resumed = false;
	/**
	 * Pairs with connectingAp. CONNECTING re-arms it when a connect is pending, and the next
	 * CONNECTED or DISCONNECTED clears connectingAp once.
	 */
	boolean firstConnect = true;
	private SharedPreferences prefs;
	/**
	 * Dispatches each Wi-Fi broadcast by action. Some actions update state or connection info, and
	 * others rebuild the list.
	 */
	void handleEvent(Intent intent) {
		String action = intent.getAction();
		Log.i("WifiSettingActivity", "[handleEvent] action = " + action);
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			int wifiStateOfMine = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
					WifiManager.WIFI_STATE_UNKNOWN);
			updateWifiState(wifiStateOfMine);
		} else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
			updateAccessPoints();
			// The list is rebuilt for every scan result, but the status text is shown only after a
			// pull-to-refresh scan. Otherwise it is hidden.
			if (scanRequested) {
				refreshView.resetHeader();
				// Counts connected, open and secure networks only; hidden and out-of-range saved
				// ones are left out. For example, 1 + 4 + 2 gives 7. The Chinese locale adds a
				// leading phrase before the number.
				int scanSize = connectedAps.size() + unsavedAps.size()
						+ secureAps.size();
				Resources resources = getResources();
				String showText =WiLinkTab.isChineseLocale(getApplicationContext())? resources
								.getString(R.string.wifi_have_scaned) + scanSize
								+ resources.getString(R.string.wifi_spot_num)
								: scanSize+ resources.getString(R.string.wifi_spot_num);
				scanStatusText.setVisibility(View.VISIBLE);
				scanStatusText.setText(showText);
				// Message 3 is posted to the handler 1500 ms after the count is shown.
				handler.sendEmptyMessageDelayed(3, 1500);
				scanRequested = false;
			} else {
				scanStatusText.setVisibility(View.GONE);
			}
		} else if (WifiManager.NETWORK_IDS_CHANGED_ACTION.equals(action)) {
			updateAccessPoints();
		} else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
			// Maps the raw supplicant state to a DetailedState. OBTAINING_IPADDR is dropped here,
			// so that state reaches updateConnectionState only through the network-state
			// broadcast.
			NetworkInfo.DetailedState state = WifiInfo
					.getDetailedStateOf((SupplicantState) intent
							.getParcelableExtra(WifiManager.EXTRA_NEW_STATE));
			if (state != NetworkInfo.DetailedState.OBTAINING_IPADDR) {
				updateConnectionState(state);
			}
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			NetworkInfo info = (NetworkInfo) intent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			updateConnectionState(info.getDetailedState());
		} else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
			// A null state keeps detailedState and lastState as they are but refreshes lastInfo,
			// so signal changes reach every listed network.
			updateConnectionState(null);
		} else if ("android.net.wifi.CMCC_STATE_CHANGED".equals(action)) {
			CMCCWebPortalState cmccState = (CMCCWebPortalState) intent
					.getParcelableExtra("cmcc_state");
			// The portal broadcast sets or clears the internet flag. Any other portal state leaves
			// it unchanged, but the list is rebuilt either way.
			if (cmccState == CMCCWebPortalState.CONNECTED) {
				interNetOk = true;
			} else if (cmccState == CMCCWebPortalState.DISCONNECTED) {
				interNetOk = false;
			}
			updateAccessPoints();
		}
	}

	/**
	 * Updates connection info, probe scheduling, the scan handler and the list for a new
	 * DetailedState. A null state means "refresh info only". When Wi-Fi is off, it only pauses the
	 * scan handler.
	 */
	private void updateConnectionState(NetworkInfo.DetailedState state) {
		Log.d("WifiSettingActivity", "[updateConnectionState]  state = " + state);
		if (!wifiManager.isWifiEnabled()) {
			progress.pause();
		} else {
			if (state != null) {
				detailedState = state;
			}
			lastInfo = wifiManager.getConnectionInfo();
			if (lastInfo != null) {
				Log.i("WifiSettingActivity", "[updateConnectionState]  mLastInfo.getSSID = "
								+ lastInfo.getSSID());
			}
			// A CONNECTED state with no confirmed internet restarts the status probe. The probe
			// task runs at once and then every 60 s on a fresh Timer, because the old one is
			// cancelled first.
			if (state == NetworkInfo.DetailedState.CONNECTED && !interNetOk) {
				Log.i("WifiSettingActivity", "@@@@@@DetailedState.CONNECTED");
				timer.cancel();
				if (scanTask != null) {
					scanTask.cancel();
				}
				scanTask = new WifiStatusTimerTask(this);
				timer = new Timer();
				timer.schedule(scanTask, 0, 60 * 1000);
				if (firstConnect) {
					connectingAp = null;
					firstConnect = false;
				}
			}
			// Disconnect stops the periodic probe and clears the internet flag. It also clears
			// connectingAp if a connect was pending.
			if (state == NetworkInfo.DetailedState.DISCONNECTED) {
				if (timer != null) {
					timer.cancel();
				}
				if (scanTask != null) {
					scanTask.cancel();
				}
				interNetOk = false;
				if (firstConnect) {
					connectingAp = null;
					firstConnect = false;
				}
			}
			// The scan handler pauses while the device is acquiring an address or connecting, and
			// resumes for any other state, including null.
			if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
				progress.pause();
				lastSsid = lastInfo.getSSID();
			} else if (state == NetworkInfo.DetailedState.CONNECTING) {
				// Re-arms firstConnect only when the user started this connect, so a later
				// CONNECTED or DISCONNECTED clears connectingAp.
				progress.pause();
				if (connectingAp != null) {
					firstConnect = true;
				}
			} else {
				progress.resume();
			}
			if (state != null) {
				lastState = state;
			}
			// Every listed network receives the newest info and the last non-null state, so each
			// row can mark itself connected or not.
			for (Iterator iterator = configuredAps.iterator(); iterator.hasNext();) {
				WifiNetwork network = (WifiNetwork) iterator.next();
				network.updateConnection(lastInfo, lastState);
			}
			// The list is rebuilt only for these milestone states. Other DetailedState values, and
			// null from RSSI changes, only update rows in place.
			if ((state == NetworkInfo.DetailedState.CONNECTING)
					|| (state == NetworkInfo.DetailedState.AUTHENTICATING)
					|| (state == NetworkInfo.DetailedState.OBTAINING_IPADDR)
					|| (state == NetworkInfo.DetailedState.CONNECTED)
					|| (state == NetworkInfo.DetailedState.DISCONNECTED)
					|| (state == NetworkInfo.DetailedState.FAILED)) {
				updateAccessPoints();
				// Once a user-started connect succeeds, or any disconnect or failure happens, the
				// networks that enableNetwork(id, true) disabled in connectNetwork are switched
				// back on.
				if ((waitingConnect && (state == NetworkInfo.DetailedState.CONNECTED))
						|| (state == NetworkInfo.DetailedState.DISCONNECTED)
						|| (state == NetworkInfo.DetailedState.FAILED)) {
					enableNetworks();
				}
			}
			// A final state hides the scan status text and forgets the SSID that was being
			// assigned an address.
			if ((state == NetworkInfo.DetailedState.CONNECTED)
					|| (state == NetworkInfo.DetailedState.DISCONNECTED)
					|| (state == NetworkInfo.DetailedState.FAILED)) {
				scanStatusText.setVisibility(View.GONE);
				lastSsid = null;
			}
		}
	}

	/**
	 * Stores the given access point as a location record. The record snapshots the current alarm,
	 * ring and music volumes and the default ringtone, with the use flags off. A null config, or
	 * one with an empty SSID or BSSID, shows a toast instead.
	 */
	void addToLocation(WifiConfiguration config) {
		if (config == null || config.BSSID == null
				|| config.BSSID.length() == 0 || config.SSID == null
				|| config.SSID.length() == 0) {
			Toast.makeText(this, R.string.ssid_or_bssid_is_null,
					Toast.LENGTH_LONG).show();
		} else {
			LocationBean mBean = new LocationBean();
			mBean.locationName = LinkZoneTool.nextFreeLocationName(this);
			mBean.ssidName = config.SSID;
			mBean.mac = config.BSSID;
			mBean.lac = locationService.getLacCid();
			mBean.checkState = 1;
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int alarmVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_ALARM);
			int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(
					this, RingtoneManager.TYPE_RINGTONE);
			String tempRingtone = defaultRingtoneUri != null ? defaultRingtoneUri
					.toString() : "";
			mBean.remark = "";
			mBean.useVolume = 0;
			mBean.useRingtone = 0;
			mBean.mediaVolume = musicVolume;
			mBean.ringVolume = ringVolume;
			mBean.alarmVolume = alarmVolume;
			mBean.useWallpaper = 0;
			mBean.ringtone = tempRingtone;
			Log.i("WifiSettingActivity", "[addToLocation]mBean.lac = " + mBean.lac);
			// A lac of "0,0" is treated as no location fix: a toast is shown and nothing is
			// stored. A failed insert shows a separate error toast.
			if (!mBean.lac.equals("0,0")) {
				boolean addSuccess = LocationDao.addLocation(mBean,
						getContentResolver());
				if (!addSuccess) {
					Toast toast = Toast
							.makeText(this, R.string.location_add_error,
									Toast.LENGTH_LONG);
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(this,
						R.string.location_gps_not_connect, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * Opens the detail screen. The network's fields are passed as strings in a fixed order: SSID,
	 * level, security type, BSSID, channel, network id and current maxPriority.
	 */
	void startDetailActivity(WifiNetwork mAPoint) {
		Log.i("WifiSettingActivity", "[startDetaileActivity]");
		Intent infoIntent = new Intent();
		// The start uses the application context rather than this activity, and Android requires
		// FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity context.
		infoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		infoIntent.setClass(context, WifiDetaileActivity.class);
		ArrayList list = new ArrayList();
		list.add(mAPoint.ssid);
		list.add(mAPoint.level + "");
		list.add(mAPoint.securityType + "");
		list.add(mAPoint.getBssid());
		list.add(mAPoint.getChannel() + "");
		list.add(mAPoint.networkId + "");
		list.add(maxPriority + "");
		Log.i("WifiSettingActivity", "[onClick] mAPoint.getMac() = " + mAPoint.getBssid());
		// The network counts as connected only when it has a WifiInfo whose supplicant state is
		// COMPLETED. A missing WifiInfo counts as not connected.
		if ((mAPoint.getWifiInfo() == null)
				|| (mAPoint.getWifiInfo().getSupplicantState() != SupplicantState.COMPLETED)) {
			infoIntent.putExtra("wifi_info_isconnect", false);
		} else {
			infoIntent.putExtra("wifi_info_isconnect", true);
		}
		infoIntent.putStringArrayListExtra("wifi_info", list);
		context.startActivity(infoIntent);
	}

	/**
	 * Keeps at most one config dialog open. This activity is its click listener, so confirming the
	 * dialog lands in onClick.
	 */
	void showConfigDialog(WifiNetwork mAPoint, boolean addLocationAp) {
		if (configDialog != null) {
			configDialog.dismiss();
		}
		Log.i("WifiSettingActivity", "[showDialog]");
		configDialog = new WifiConfigDialog(this, mAPoint, this, addLocationAp);
		configDialog.show();
	}

	public static void setInterNetOk(boolean zIsOk) {
		interNetOk = zIsOk;
	}

	public static boolean isInterNetOk() {
		return interNetOk;
	}

	/**
	 * Linear, case-sensitive match against portalSsidList. A null SSID never matches, because
	 * equals(null) returns false.
	 */
	public static boolean isPortalSsid(String ssid) {
		boolean isPortalSsid = false;
		String[] arrayOfString = portalSsidList;
		int i = 0;
		while (i < arrayOfString.length) {
			String tempSsid = arrayOfString[i];
			if (tempSsid.equals(ssid)) {
				isPortalSsid = true;
				break;
			}
			i++;
		}
		return isPortalSsid;
	}

	/**
	 * Stops the periodic status probe from anywhere. A later CONNECTED event without internet
	 * builds a new Timer.
	 */
	public static void cancelTimers() {
		Log.i("WifiSettingActivity", "myThreadCancel  ");
		if (timer != null) {
			timer.cancel();
		}
		if (scanTask != null) {
			scanTask.cancel();
		}
	}

	/**
	 * Records the adapter state and syncs the switch, buttons and labels. wifiState must be set
	 * before updateAccessPoints runs, because that method switches on it.
	 */
	private void updateWifiState(int state) {
		Log.i("WifiSettingActivity", "[updateWifiState] state = " + state);
		wifiState = state;
		if (state == WifiManager.WIFI_STATE_ENABLED) {
			updateAccessPoints();
			wifiButton.setBackgroundResource(R.drawable.btn_on);
			wifiButton.setClickable(true);
			progress.resume();
			scanStatusText.setVisibility(View.GONE);
			disabledText.setVisibility(View.GONE);
			setButtonEnabled(true);
		} else if (state == WifiManager.WIFI_STATE_ENABLING) {
			disabledText.setText(R.string.wifi_state_opening);
			disabledText.setVisibility(View.VISIBLE);
			setButtonEnabled(false);
		} else if (state == WifiManager.WIFI_STATE_DISABLING) {
			scanStatusText.setVisibility(View.GONE);
			setButtonEnabled(false);
			apListView.setVisibility(View.GONE);
			disabledText.setText(R.string.wifi_state_disabled);
			disabledText.setVisibility(View.VISIBLE);
		} else {
			// Clears the rows so that later connection updates touch no stale networks.
			if (configuredAps != null) {
				configuredAps.removeAll(configuredAps);
			}
			updateAccessPoints();
			wifiButton.setBackgroundResource(R.drawable.btn_off);
			wifiButton.setClickable(true);
			progress.pause();
			scanStatusText.setVisibility(View.GONE);
			setButtonEnabled(false);
			if (timer != null) {
				timer.cancel();
			}
			if (scanTask != null) {
				scanTask.cancel();
			}
			interNetOk = false;
		}
	}

	public static void setPendingDialog(boolean mustOne) {
		showPendingDialog = mustOne;
	}

	/**
	 * Makes networkId the preferred network and connects to it. The order is: raise its priority,
	 * save and re-enable all, then enable it exclusively and reconnect. An id of -1, which
	 * addNetwork returns on failure, is ignored.
	 */
	void connectNetwork(int networkId) {
		Log.i("WifiSettingActivity", "[connect]networkId = " + networkId);
		if (networkId == -1) {
			return;
		}
		// If several entries share the id, the last one wins.
		for (Iterator iterator = allAps.iterator(); iterator.hasNext();) {
			WifiNetwork network = (WifiNetwork) iterator.next();
			if (network.networkId == networkId) {
				connectingAp = network;
			}
		}

		// Keeps priorities from growing without bound. Above 1,000,000, every saved network is
		// reset to priority 0 and counting restarts, so the target then gets priority 1.
		if (maxPriority > 1000000) {
			for (Iterator iterator = configuredAps.iterator(); iterator.hasNext();) {
				WifiNetwork network = (WifiNetwork) iterator.next();
				if (network != null && network.networkId != -1) {
					WifiConfiguration config = new WifiConfiguration();
					config.networkId = network.networkId;
					config.priority = 0;
					wifiManager.updateNetwork(config);
				}
			}
			maxPriority = 0;
		}
		Log.i("WifiSettingActivity", "[connect]  networkId = " + networkId);
		// A bare config with only networkId and priority set updates the saved priority. For
		// example, a maxPriority of 5 gives the target priority 6.
		WifiConfiguration config = new WifiConfiguration();
		config.networkId = networkId;
		config.priority = ++maxPriority;
		wifiManager.updateNetwork(config);
		// saveAndEnable also rebuilds the list, which recomputes maxPriority from the just-updated
		// priorities.
		saveAndEnable();
		// Passing true disables every other network so that the target is chosen. waitingConnect
		// then makes the next CONNECTED re-enable the others.
		wifiManager.enableNetwork(networkId, true);
		wifiManager.reconnect();
		waitingConnect = true;
	}

	/**
	 * Greys out and disables the scan and add buttons, or turns them white and enables them.
	 * Enabling also hides the disabled label.
	 */
	private void setButtonEnabled(boolean isEnable) {
		if (isEnable) {
			Log.d("WifiSettingActivity", "setButtonEnable setTextColor white");
			scanButton.setTextColor(getResources().getColor(R.color.white));
			addNetworkButton.setTextColor(getResources().getColor(R.color.white));
			disabledText.setVisibility(View.GONE);
		} else {
			Log.d("WifiSettingActivity", "setButtonEnable setTextColor black");
			scanButton.setTextColor(getResources().getColor(R.color.grey));
			addNetworkButton.setTextColor(getResources().getColor(R.color.grey));
		}
		scanButton.setClickable(isEnable);
		addNetworkButton.setClickable(isEnable);
	}

	/**
	 * Wires views, listeners, the receiver and the intent filter. It runs once location management
	 * is available, from onCreate or from onCloudStatusChanged with status 2.
	 */
	private void initViews() {

		locationService =LocationListener.getServiceManager();
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this); // 下拉刷新事件
		scanStatusText = (TextView) findViewById(R.id.wifi_state_text_view_bar);
		disabledText = (TextView) findViewById(R.id.wifi_disable_text);
		scanStatusText.setVisibility(View.GONE);
		initWifiButton();
		handler = new WifiSettingHandler(this);
		findViewById(R.id.schedule_title).setOnClickListener(
				new FinishClickListener(this));
		// These actions are the ones handleEvent dispatches on, including the custom portal-state
		// action.
		filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		filter.addAction("android.net.wifi.CMCC_STATE_CHANGED");
		// The receiver is only created here. refreshWifiState registers it.
		receiver = new WifiSettingReceiver(this);
		apListView = (ListView) findViewById(R.id.accesspoints_listview);
		adapter = new AccessPointAdapter(this, this);
		apListView.setAdapter(adapter);
		AccessPointItemClickListener listener = new AccessPointItemClickListener(
				this);
		apListView.setOnItemClickListener(listener);
		scanButton = (TextView) findViewById(R.id.wifi_scan_button);
		scanButton.setOnClickListener(new ScanClickListener(this));
		addNetworkButton = (TextView) findViewById(R.id.wifi_add_network_button);
		addNetworkButton
				.setOnClickListener(new WifiRefreshClickListener(this));
		securityTypes = getResources().getStringArray(R.array.wifi_security);
		typeNames = getResources().getStringArray(R.array.wifi_type);
	}

	/**
	 * Registers the receiver, resumes scanning and syncs the switch and buttons with the current
	 * adapter state. Each call must be balanced by the unregister in onPause.
	 */
	private void refreshWifiState() {
		locationService =LocationListener.getServiceManager();
		Log.i("WifiSettingActivity", "[onResume] wifiListModeSelected = " + wifiListMode);
		registerReceiver(receiver, filter);
		progress.resume();
		Log.i("WifiSettingActivity", "[onResume] mInterNetIsOK = " + interNetOk);
		// A pending config dialog is shown at most once. Both setPendingDialog(true) and a
		// non-null pendingAp are needed, and both are cleared here.
		if (showPendingDialog && pendingAp != null) {
			showConfigDialog(pendingAp, false);
			pendingAp = null;
			showPendingDialog = false;
		}
		// Transitional states show the wait drawable and block the switch. Other states leave the
		// switch's clickable state unchanged.
		if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			wifiButton.setBackgroundResource(R.drawable.btn_on);
			if (wifiListMode != 0) {
			}
			setButtonEnabled(true);
		} else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
			wifiButton.setBackgroundResource(R.drawable.btn_on_wait);
			wifiButton.setClickable(false);
			setButtonEnabled(false);
		} else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
			wifiButton.setBackgroundResource(R.drawable.btn_on_wait);
			wifiButton.setClickable(false);
			setButtonEnabled(false);
		} else {
			wifiButton.setBackgroundResource(R.drawable.btn_off);
			setButtonEnabled(false);
		}
	}

	/**
	 * Rebuilds all list groups from saved configs and the latest scan. Only the ENABLED state does
	 * this; DISABLED, ENABLING and DISABLING just hide the list.
	 */
	final void updateAccessPoints() {
		Log.i("WifiSettingActivity", "[updateAccessPoints] ");
		switch (wifiState) {
		case WifiManager.WIFI_STATE_DISABLED:
			apListView.setVisibility(View.GONE);
			break;
		case WifiManager.WIFI_STATE_ENABLED:
			if (wifiListMode != 1) {
				apListView.setVisibility(View.VISIBLE);
			}
			connectedAps.removeAll(connectedAps);
			unsavedAps.removeAll(unsavedAps);
			secureAps.removeAll(secureAps);
			savedAps.removeAll(savedAps);
			hiddenAps.removeAll(hiddenAps);
			allAps.removeAll(allAps);
			configuredAps.removeAll(configuredAps);
			// Every saved config becomes a WifiNetwork in both savedAps and configuredAps. A null
			// configured list leaves maxPriority at its old value.
			List configuredNetworks = wifiManager.getConfiguredNetworks();
			if (configuredNetworks != null) {
				maxPriority = 0;
				Iterator iterator = configuredNetworks.iterator();
				while (iterator.hasNext()) {
					WifiConfiguration config = (WifiConfiguration) iterator
							.next();
					if (config.priority > maxPriority) {
						maxPriority = config.priority;
					}
					// Changes only the local config copy. CURRENT is shown as ENABLED, and during
					// a pending connect DISABLED configs are shown as CURRENT.
					if (config.status == WifiConfiguration.Status.CURRENT) {
						config.status = WifiConfiguration.Status.ENABLED;
					} else if (waitingConnect
							&& (config.status == WifiConfiguration.Status.DISABLED)) {
						config.status = WifiConfiguration.Status.CURRENT;
					}
					WifiNetwork network = new WifiNetwork(this, config);
					network.updateConnection(lastInfo, lastState);
					savedAps.add(network);
					configuredAps.add(network);
				}

			}
			List results = wifiManager.getScanResults();
			if (results != null) {
				Iterator iterator1 = results.iterator();
				// Captured before the loop, so scan results are merged only with saved networks
				// and never with scan-only entries added during this pass.
				int savedCount = configuredAps.size();
				while (iterator1.hasNext()) {
					ScanResult result = (ScanResult) iterator1.next();
					// Scan results with a missing or empty SSID, or with "[IBSS]" in their
					// capabilities, are skipped.
					if ((result.SSID == null) || (result.SSID.length() == 0)
							|| (result.capabilities.contains("[IBSS]"))) {
						continue;
					}
					boolean added = false;
					// One scan result can match several saved networks, and every match gets the
					// channel. Each saved network moves out of savedAps at most once.
					for (int i = 0; i < savedCount; i++) {
						WifiNetwork network = (WifiNetwork) configuredAps.get(i);
						if (network.mergeScanResult(result)) {
							network.updateChannel(result.frequency);
							added = true;
							// If the network already left savedAps on an earlier matching result,
							// it is not filed a second time.
							if (!savedAps.remove(network)) {
								continue;
							}
							// An in-range saved network counts as connected when it has a WifiInfo
							// and the device's supplicant state is COMPLETED. Otherwise it joins
							// the open group.
							if (network.getWifiInfo() != null
									&& wifiManager.getConnectionInfo() != null
									&& wifiManager.getConnectionInfo()
											.getSupplicantState() == SupplicantState.COMPLETED) {
								connectedAps.add(network);
							} else {
								unsavedAps.add(network);
							}
						}
					}

					if (added) {
						continue;
					}
					// Each unmatched result becomes its own entry, so one unsaved SSID seen from
					// two BSSIDs gives two rows.
					WifiNetwork network = new WifiNetwork(this, result);
					network.updateChannel(result.frequency);
					// Security type 0 goes to the open group, 4 to the hidden group, and every
					// other value to the secure group.
					if (network.securityType == 0) {
						unsavedAps.add(network);
					} else if (network.securityType == 4) {
						hiddenAps.add(network);
					} else {
						secureAps.add(network);
					}
					configuredAps.add(network);

				}
			}
			// The connected group is shown only when exactly one network qualifies.
			if (connectedAps.size() == 1) {
				((WifiNetwork) connectedAps.get(0)).selected = true;
				((WifiNetwork) connectedAps.get(0)).password = connectTitle;
				allAps.add((WifiNetwork) connectedAps.get(0));
			}
			// Within each group, the first entry after sorting is flagged selected, and its
			// password field carries that group's title string. The order in allAps is connected,
			// open, secure plus hidden, then out-of-range saved.
			if (unsavedAps.size() >= 1) {
				Collections.sort(unsavedAps);
				((WifiNetwork) unsavedAps.get(0)).selected = true;
				((WifiNetwork) unsavedAps.get(0)).password = openTitle;
				allAps.addAll(unsavedAps);
			}

			if (secureAps.size() >= 1) {
				Collections.sort(secureAps);
				((WifiNetwork) secureAps.get(0)).selected = true;
				((WifiNetwork) secureAps.get(0)).password = unknownTitle;
				allAps.addAll(secureAps);
				if (hiddenAps.size() >= 1) {
					allAps.addAll(hiddenAps);
				}
			}

			if (savedAps.size() >= 1) {
				Collections.sort(savedAps);
				((WifiNetwork) savedAps.get(0)).selected = true;
				((WifiNetwork) savedAps.get(0)).password = historyTitle;
				allAps.addAll(savedAps);
			}
			if (wifiListMode != 1) {
				Log.i("WifiSettingActivity", "[updateAccessPoints] notifyDataSetChanged");
				adapter.notifyDataSetChanged();
			}
			break;
		case WifiManager.WIFI_STATE_ENABLING:
			apListView.setVisibility(View.GONE);
			break;
		case WifiManager.WIFI_STATE_DISABLING:
			apListView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Re-enables networks, saves the configuration, and then rebuilds the list from the saved
	 * state.
	 */
	private void saveAndEnable() {
		enableNetworks();
		wifiManager.saveConfiguration();
		updateAccessPoints();
	}

	/**
	 * Calls enableNetwork without disabling others for every listed saved config whose status is
	 * not 2 (WifiConfiguration.Status.ENABLED). It then ends any pending connect. Scan-only
	 * entries have no config and are skipped.
	 */
	private void enableNetworks() {
		Log.i("WifiSettingActivity", "[enableNetworks]");
		Iterator iterator = configuredAps.iterator();
		while (iterator.hasNext()) {
			WifiNetwork network = (WifiNetwork) iterator.next();
			WifiConfiguration config = network.getWifiConfiguration();
			if (config != null && config.status != 2) {
				wifiManager.enableNetwork(config.networkId, false);
			}
		}
		waitingConnect = false;
	}

	private void initWifiButton() {
		wifiButton = findViewById(R.id.wifi_button);
		wifiButton.setOnClickListener(new WifiSwitchClickListener(this));
	}

	/** The pages the two internet probes fetch (a setting, so tests can serve them locally). */
	static String sogouUrl = "http://www.sogou.com";
	/**
	 * Second probe target, used by isBaiduReachable.
	 */
	static String baiduUrl = "http://www.baidu.com";

	/**
	 * Blocking probe that reports true only if the sogouUrl page returns 200 and its text contains
	 * "sogou.com". It also stores the outcome in interNetOk, so it belongs off the UI thread.
	 */
	final boolean isSogouReachable() {
		String tempStr = null;
		Log.i("WifiSettingActivity", "isWalledGardenConnection 1 begin.....");
		HttpURLConnection urlConnection = null;
		try {
			URL url1 = new URL(sogouUrl);
			urlConnection = (HttpURLConnection) url1.openConnection();
			// Redirects are not followed, so a redirected request does not reach the page text it
			// is checking for.
			urlConnection.setInstanceFollowRedirects(false);
			urlConnection.setConnectTimeout(20000);
			urlConnection.setReadTimeout(20000);
			urlConnection.setUseCaches(false);
			// Connect and read timeouts of 20 s each bound how long one probe can block.
			InputStream in = urlConnection.getInputStream();
			if (urlConnection.getResponseCode() == 200) {
				Log.i("WifiSettingActivity", "@@@@@@WGC1 GET 200 OK");
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in, "UTF-8"));
				// Lines are joined without separators until the marker appears. Reaching end of
				// stream first counts as not reachable.
				do {
					String line1 = reader.readLine();
					if (line1 == null) {
						Log.i("WifiSettingActivity", "sorry,result1 can not find sogou.com ");
						setInterNetOk(false);
						return false;
					}
					if (tempStr == null) {
						tempStr = line1;
					} else {
						tempStr = tempStr + line1;
					}
				} while ((tempStr == null) || (!tempStr.contains("sogou.com")));
				Log.i("WifiSettingActivity", "result1 contains sogou.com ");
				setInterNetOk(true);
			} else {
				Log.i("WifiSettingActivity", "@@@@@@WGC1 GET FAIL");
				setInterNetOk(false);
				return false;
			}
		} catch (IOException e) {
			Log.i("WifiSettingActivity", "@@@@@@ WGC1 - probably not a portal: exception " + e);
			setInterNetOk(false);
			return false;
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		return true;
	}

	/**
	 * Same check as isSogouReachable, against baiduUrl with the marker "baidu.com", and it writes
	 * the same shared flag.
	 */
	final boolean isBaiduReachable() {
		String tempStr = null;
		Log.i("WifiSettingActivity", "isWalledGardenConnection 2 begin......");
		HttpURLConnection urlConnection = null;
		try {
			URL url1 = new URL(baiduUrl);
			urlConnection = (HttpURLConnection) url1.openConnection();
			urlConnection.setInstanceFollowRedirects(false);
			urlConnection.setConnectTimeout(20000);
			urlConnection.setReadTimeout(20000);
			urlConnection.setUseCaches(false);
			InputStream in = urlConnection.getInputStream();
			if (urlConnection.getResponseCode() == 200) {
				Log.i("WifiSettingActivity", "@@@@@@WGC2 GET 200 OK");
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in, "UTF-8"));
				do {
					String line1 = reader.readLine();
					if (line1 == null) {
						Log.i("WifiSettingActivity", "sorry,result2 can not find baidu.com ");
						setInterNetOk(false);
						return false;
					}

					if (tempStr == null) {
						tempStr = line1;
					} else {
						tempStr = tempStr + line1;
					}
				} while ((tempStr == null) || (!tempStr.contains("baidu.com")));
				Log.i("WifiSettingActivity", "result2 contains baidu.com ");
				setInterNetOk(true);
			} else {
				Log.i("WifiSettingActivity", "@@@@@@WGC2 GET FAIL");
				setInterNetOk(false);
				return false;
			}
		} catch (IOException e) {
			Log.i("WifiSettingActivity", "@@@@@@ WGC2 - probably not a portal: exception " + e);
			setInterNetOk(false);
			return false;
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		return true;
	}

	/**
	 * Reports the hotspot state by calling isWifiApEnabled through reflection. Any reflection
	 * failure is printed, and the method returns false.
	 */
	public boolean isWifiApEnabled() {
		Boolean state = Boolean.valueOf(false);
		try {
			state = (Boolean) invokeWifiMethod("isWifiApEnabled", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state.booleanValue();
	}

	/**
	 * Looks up a public no-argument method on the WifiManager by name. It then invokes it with
	 * args, so args must be null or empty for the call to match.
	 */
	public Object invokeWifiMethod(String methodName,
			Object[] args) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Method method = this.wifiManager.getClass().getMethod(methodName,
				new Class[0]);
		return method.invoke(this.wifiManager, args);
	}

	/**
	 * Calls a public method taking (WifiConfiguration, boolean) by name, always passing a null
	 * configuration along with the flag.
	 */
	public Object invokeWifiApMethod(String methodName, boolean bool)
			throws IllegalAccessException, NoSuchFieldException,
			NoSuchMethodException, InvocationTargetException {
		WifiConfiguration wifiConfiguration = null;
		Method method = this.wifiManager.getClass().getMethod(methodName,
				new Class[] { WifiConfiguration.class, Boolean.TYPE });
		// The result is not kept. The lookup only makes the call throw NoSuchFieldException when
		// the field is absent.
		this.wifiManager.getClass().getDeclaredField(
				"WIFI_AP_STATE_CHANGED_ACTION");
		return method.invoke(this.wifiManager, wifiConfiguration,
				Boolean.valueOf(bool));
	}

	/**
	 * Values match what onCreate (2) and onResume (1) pass to LinkZoneServiceManager. Status 2
	 * finishes the deferred first setup, and status 1 only re-runs the refresh.
	 */
	@Override
	public void onCloudStatusChanged(int status) {
		if (status == 2) {
			initViews();
			refreshWifiState();
		}else if(status == 1){
			refreshWifiState();
		}
	}

	/**
	 * Pull-to-refresh scans only when Wi-Fi is on. Otherwise the header is never reset here.
	 */
	@Override
	public void onRefresh(PullToRefreshView view) {
		if (wifiManager.isWifiEnabled()) {
			wifiManager.startScan();
			scanStatusText.setVisibility(View.VISIBLE);
			Resources resources = getResources();
			scanStatusText.setText(resources.getString(R.string.wifi_is_scanning));
			scanRequested = true;
		}
	}

	/**
	 * Confirm handler for the config dialog. It adds the network, connects to it, and may record
	 * it as a location. The dialog is cancelled whether or not a config was built or added.
	 */
	@Override
	public void onClick(View v) {
		if (configDialog != null) {
			WifiConfiguration config = configDialog.buildConfiguration();
			if (config != null) {
				// The priority set here does not last, because connectNetwork then overwrites it
				// with maxPriority + 1.
				config.priority = nextPriority + 1;
				int networkId = wifiManager.addNetwork(config);
				Log.i("WifiSettingActivity", "[onClick] networkId = " + networkId);
				// On success, the network is enabled, and connectNetwork then makes it the
				// preferred network. The dialog's credentials are kept in the static configBean.
				if (networkId != -1) {
					wifiManager.enableNetwork(networkId, false);
					config.networkId = networkId;
					connectNetwork(networkId);
					configBean = configDialog.getCredentials();
					Log.d("WifiSettingActivity", "[onClick] mConfigBean:"
							+ (configBean == null ? "null" : "not null"));
					Log.i("WifiSettingActivity", "[onClick] isAddLocationAp = "
							+ configDialog.isLocationAp());
					Log.i("WifiSettingActivity", "[onClick] getApMac = "
							+ configDialog.getAccessPointDetail());
					if (configDialog.isLocationAp()) {
						if (configDialog.getAccessPointDetail() != null) {
							Log.i("WifiSettingActivity", "[onClick] SSID.substring = "
											+ config.SSID.substring(1,
													config.SSID.length() - 1));
							locationService.setSharedBoolean(
									"locations_management_on",
									true);
							LocationBean mBean = new LocationBean();
							mBean.locationName = LinkZoneTool
									.nextFreeLocationName(this);
							// Drops the first and last characters, which strips the quotes around
							// a quoted SSID: "\"Home\"" becomes "Home". It assumes at least two
							// characters.
							mBean.ssidName = config.SSID.substring(1,
									config.SSID.length() - 1);
							mBean.mac = configDialog.getAccessPointDetail();
							mBean.lac = locationService.getLacCid();
							mBean.checkState = 1;
							AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
							int alarmVolume = audioManager
									.getStreamVolume(AudioManager.STREAM_ALARM);
							int ringVolume = audioManager
									.getStreamVolume(AudioManager.STREAM_RING);
							int musicVolume = audioManager
									.getStreamVolume(AudioManager.STREAM_MUSIC);
							Uri defaultRingtoneUri = RingtoneManager
									.getActualDefaultRingtoneUri(this,
											RingtoneManager.TYPE_RINGTONE);

							String tempRingtone = defaultRingtoneUri != null ? defaultRingtoneUri
									.toString()
									: "";
							mBean.remark = "";
							mBean.useVolume = 0;
							mBean.useRingtone = 0;
							mBean.mediaVolume = musicVolume;
							mBean.ringVolume = ringVolume;
							mBean.alarmVolume = alarmVolume;
							mBean.useWallpaper =0;
							mBean.ringtone = tempRingtone;
							// Same rule as addToLocation: a lac of "0,0" is treated as no location
							// fix, so nothing is stored.
							if (!mBean.lac.equals("0,0")) {
								boolean addSuccess = LocationDao.addLocation(
										mBean, getContentResolver());
								if (!addSuccess) {
									Toast toast = Toast
											.makeText(
													this,
													R.string.location_add_error,
													Toast.LENGTH_LONG);
									toast.show();
								}
							} else {
								Toast toast = Toast
										.makeText(
												this,
												R.string.location_gps_not_connect,
												Toast.LENGTH_SHORT);
								toast.show();

							}
						}
					}
				}
				configDialog.cancel();
			} else {
				configDialog.cancel();
				Log.i("WifiSettingActivity", "[onClick] config == null ");
			}
		}
	}

	/**
	 * The screen is built only when the "Planning" preferences hold the exact version string
	 * shown. Any other value, or none, opens LoadingActivity and closes this activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("WifiSettingActivity", "[onCreate] ");
		prefs = getSharedPreferences("Planning", Context.MODE_PRIVATE);
		String version = prefs.getString("version",null);
		
		if(version != null && version.equals("1.1.12")){
			context = getApplicationContext();
			setContentView(R.layout.wifi_setting);
			wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			progress = new WifiSettingScanHandler(this);
			resumed = false;
			// Without location management, setup waits for a LinkZoneServiceManager built with
			// status 2 and resumes through onCloudStatusChanged.
			if (LocationListener.isLocationManagementOn()) {
				initViews();
				refreshWifiState();
			} else {
				LocationListener
						.setServiceManager(new LinkZoneServiceManager(context,
								this, 2));
				Log.v("WifiSettingActivity", "oncreate delaying....");
			}
			// The group title strings are loaded even when setup is deferred, so they are ready
			// before the first list rebuild.
			openTitle = getString(R.string.wifi_type_open_title);
			historyTitle =getString(R.string.wifi_type_history_title);
			unknownTitle =getString(R.string.wifi_type_unknow_title);
			connectTitle = getString(R.string.wifi_type_connect_title);
		}else{
			startActivity(new Intent(getApplicationContext(), LoadingActivity.class));
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Item 1 starts a scan and item 3 opens the add dialog in location mode, each only when Wi-Fi
	 * is on. Item 2 is consumed with no action.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			if (wifiManager.isWifiEnabled()) {
				wifiManager.startScan();
			}
			break;
		case 2:
			break;
		case 3:
			if (wifiManager.isWifiEnabled()) {
				showConfigDialog(null, true);
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Stops broadcasts and scanning and drops any open dialog, so no dialog outlives the paused
	 * screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registerReceiver call in refreshWifiState.
		unregisterReceiver(receiver);
		progress.pause();
		Log.i("WifiSettingActivity", "[onPause] mInterNetIsOK = " + interNetOk);
		Log.i("WifiSettingActivity", "[onPause] ");
		if (configDialog != null) {
			configDialog.dismiss();
			configDialog = null;
		}
	}

	/**
	 * Refreshes on every resume except the first one after onCreate. When location management is
	 * off, it defers through a status-1 callback instead.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("WifiSettingActivity", "onResume,isOnResume" + resumed);
		if (resumed) {
			if (LocationListener.isLocationManagementOn()) {
				refreshWifiState();
			} else {
				LocationListener.setServiceManager(new LinkZoneServiceManager(
						context, this, 1));
				Log.v("WifiSettingActivity", "oncreate delaying....");
			}
		}
		resumed = true;
	}

	/**
	 * Records the coordinates of the gesture but returns false, so the touched view still handles
	 * the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		onTouchEvent(event);
		return false;
	}

	/**
	 * Tracks where a touch went down and last moved. Every path, including an UP with more than 50
	 * px vertical travel, ends in the superclass handler.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getX();
			touchDownY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			touchMoveX = event.getX();
			touchMoveY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if ((touchMoveY - touchDownY) > 50
					|| (touchMoveY - touchDownY) < -50) {
				return super.onTouchEvent(event);
			}
			if (touchMoveX != 0) {
			}
		}
		return super.onTouchEvent(event);
	}
}
