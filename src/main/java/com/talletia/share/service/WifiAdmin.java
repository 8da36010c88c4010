package com.talletia.share.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.talletia.share.config.AppConstants;
import com.talletia.share.log.ShareLogger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Wraps WifiManager for client connections. WifiStateReceiver stores broadcast results in the
 * package fields and reports to handlers with 257 for scan results, 258 for disconnected and 259
 * for connected.
 */
public class WifiAdmin {
	private static final String LOG_TAG = "ASWifiAdmin";

	WifiManager wifiManager;
	private List<WifiConfiguration> configuredNetworks;
	WifiInfo connectionInfo;
	List<ScanResult> scanResults;
	private WifiManager.WifiLock wifiLock;

	private IntentFilter filter = new IntentFilter();
	private Context context = null;

	Handler scanHandler = null;
	Handler connectionHandler = null;

	// 接收Wifi状态改变的广播
	private BroadcastReceiver receiver = new WifiStateReceiver(this);

	private Timer timer = null;
	
	private TimerTask timeoutTask = new ScanTimeoutTask(this);

	/**
	 * Constructs a WifiAdmin instance with the given context and specified
	 * WifiManager
	 * 
	 * @param context
	 */
	public WifiAdmin(Context context, WifiManager wifiManager) {
		this.context = context;
		this.wifiManager = wifiManager;
		// This is a snapshot. It is refreshed only when a CONNECTED state arrives or an RSSI
		// change arrives while connected. The getters below return "NULL" or 0 while it is null.
		this.connectionInfo = this.wifiManager.getConnectionInfo();
	}

	/**
	 * Set the handler to handle Wifi scan results
	 * 
	 * @param h
	 *        message handler for received scan result
	 */
	public void setScanHandler(Handler h) {
		this.scanHandler = h;
	}

	/**
	 * Clear the handler of scan received
	 */
	public void clearScanHandler() {
		this.scanHandler = null;
	}

	/**
	 * Set the handler of Wifi Connection update
	 * 
	 * @param h
	 *        message handler for received connection update
	 */
	public void setConnectionHandler(Handler h) {
		this.connectionHandler = h;
	}

	/**
	 * Clear the handler of connection update received
	 */
	public void clearConnectionHandler() {
		this.connectionHandler = null;
	}

	/**
	 * Start to listen to Wifi related intents
	 */
	public void startListening() {
		registerReceiver();
	}

	/**
	 * Stop to listening
	 */
	public void stopListening() {
		unregisterReceiver();
	}

	public void enableWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	public void disableWifi() {
		wifiManager.setWifiEnabled(false);
	}

	/**
	 * Connect to a saved network specified by a network id
	 * 
	 * @param netId
	 * @return
	 */
	public boolean enableNetwork(int netId) {
		return wifiManager.enableNetwork(netId, true);
	}

	/**
	 * Add a WifiConfiguration to saved list and connect to it
	 * 
	 * @param config
	 * @return
	 */
	public boolean addAndEnableNetwork(WifiConfiguration config) {
		int netId = wifiManager.addNetwork(config);
		// Passing true asks the system to connect to this network rather than to the other saved
		// ones.
		return wifiManager.enableNetwork(netId, true);
	}

	/**
	 * Join a WIFI Network
	 * 
	 * @param ssid
	 *        the SSID of the WIFI network
	 * @param type
	 *        the security type of the WIFI nework
	 * @return {@code true} if the connection can be finished
	 */
	public boolean joinNetwork(String ssid, int type) {
		// An empty or null SSID returns false without touching saved networks. All branches build
		// the configuration the same way with an empty password; types differ only inside
		// createWifiConfiguration, and an unknown type only adds an error log.
		boolean isSuccess = false;
		if (ssid != null && !ssid.equals("")) {
			if (type == AppConstants.SECURITY_NONE) {
				isSuccess = addAndEnableNetwork(createWifiConfiguration(ssid,
					"", type));
			} else if (type == AppConstants.SECURITY_WEP) {
				isSuccess = addAndEnableNetwork(createWifiConfiguration(ssid,
					"", type));
			} else if (type == AppConstants.SECURITY_WPA) {
				isSuccess = addAndEnableNetwork(createWifiConfiguration(ssid,
					"", type));
			} else {
				ShareLogger.error(LOG_TAG,
					"joinNetwork() unknown WIFI type = " + type);
				isSuccess = addAndEnableNetwork(createWifiConfiguration(ssid,
					"", type));
			}
			ShareLogger.error(LOG_TAG, "joinNetwork() res !" + isSuccess);
		} else {
			ShareLogger.error(LOG_TAG, "joinNetwork() SSID error!");
		}
		return isSuccess;
	}

	/**
	 * Join a WIFI Network with input password
	 * 
	 * @param ssid
	 *        the SSID of the WIFI network
	 * @param password
	 *        password for the WIFI network
	 * @param type
	 *        the security type of the WIFI nework
	 * @return {@code true} if the connection can be finished
	 */
	public boolean joinNetworkWithPassword(String ssid, String password,
										   int type) {
		boolean isSuccess = false;
		// A null password is rejected, but an empty one is accepted.
		if (ssid == null || ssid.equals("") || password == null) {
			ShareLogger.error(LOG_TAG, "joinNetwork() input error!");
			return isSuccess;
		}
		if (type == AppConstants.SECURITY_NONE) {
			isSuccess = addAndEnableNetwork(createWifiConfiguration(ssid,
				password, type));
		} else if (type == AppConstants.SECURITY_WEP) {
			isSuccess = addAndEnableNetwork(createWifiConfiguration(ssid,
				password, type));
		} else if (type == AppConstants.SECURITY_WPA) {
			isSuccess = addAndEnableNetwork(createWifiConfiguration(ssid,
				password, type));
		} else {
			ShareLogger.error(LOG_TAG, "joinNetwork() unknown WIFI type = "	+ type);
			isSuccess = addAndEnableNetwork(createWifiConfiguration(ssid,
				password, type));
		}
		return isSuccess;
	}

	/**
	 * Returns 1 when connected, 3 while connecting or obtaining an address, and 2 for every other
	 * state. WifiStateReceiver branches on 1 and 2.
	 */
	public int getNetworkState() {
		int networkState = 1;

		ConnectivityManager conManager = (ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = conManager
			.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		ShareLogger.info(LOG_TAG, "isConnectedOrConnecting = "
			+ wifiNetworkInfo.isConnectedOrConnecting());
		ShareLogger.debug(LOG_TAG, "wifiNetworkInfo.getDetailedState() = "
			+ wifiNetworkInfo.getDetailedState().toString());
		if (wifiNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.OBTAINING_IPADDR
			|| wifiNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTING) {
			networkState = 3;
		} else if (wifiNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
			networkState = 1;
		} else {
			networkState = 2;
			ShareLogger.debug(LOG_TAG, "getDetailedState() == "
				+ wifiNetworkInfo.getDetailedState());
		}
		return networkState;
	}

	/**
	 * Matches the quoted SSID form that saved configurations use. If nothing matches, -1 is passed
	 * to disableNetwork. The saved entry is disabled but not removed, and the current connection
	 * is always dropped.
	 */
	public void disableNetworkAndDisconnect(String ssidStr) {
		List<WifiConfiguration> configedNetworkList = wifiManager
			.getConfiguredNetworks();
		int tmpNetworkId = -1;

		if (configedNetworkList != null) {
			for (WifiConfiguration wifiConfiguration : configedNetworkList) {
				if (wifiConfiguration.SSID.equals("\"" + ssidStr + "\"")) {
					tmpNetworkId = wifiConfiguration.networkId;
					break;
				}
			}
		}
		wifiManager.disableNetwork(tmpNetworkId);
		wifiManager.disconnect();
	}

	/**
	 * Get WIFI state
	 * @return WIFI state
	 */
	public int getWifiState() {
		return wifiManager.getWifiState();
	}

	/**
	 * Is the specified Wifi enabled?
	 * @return {@code true} if enabled or enabling, {@code false} otherwise
	 */
	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	/**
	 * Acquire a Wifi Lock
	 */
	public void acquireWifiLock() {
		// Requires createWifiLock to have been called first, because wifiLock starts as null.
		wifiLock.acquire();
	}

	/**
	 * Refresh Wifi Lock
	 */
	public void refreshWifiLock() {
		// Re-acquires only while the lock is already held. The lock is not reference-counted, so
		// this adds no hold that needs its own release.
		if (wifiLock.isHeld())
			wifiLock.acquire();
	}

	/**
	 * Create a Wifi Lock
	 */
	public void createWifiLock() {
		wifiLock = wifiManager.createWifiLock("AliveShare");
		wifiLock.setReferenceCounted(false);
	}

	/**
	 * Get information of configured(historical) networks
	 * @return details of configured networks 
	 */
	public List<WifiConfiguration> getConfiguredNetworks() {
		configuredNetworks = wifiManager.getConfiguredNetworks();
		return configuredNetworks;
	}

	/**
	 * Connect to a specified network
	 * NOTE: {@code netIndex} MUST be smaller than # of configured networks
	 * @param netIndex index of the configured network
	 */
	public void connectToSavedNetwork(int netIndex) {
		if (configuredNetworks == null) {
			configuredNetworks = wifiManager.getConfiguredNetworks();
		}
		if (configuredNetworks == null || netIndex >= configuredNetworks.size()) {
			return;
		}
		wifiManager.enableNetwork(
			configuredNetworks.get(netIndex).networkId, true);
	}

	public void startScan() {
		ShareLogger.info(LOG_TAG, "------startScan------" + "enter");
		wifiManager.startScan();
	}

	public List<ScanResult> getScanResults() {
		return scanResults;
	}

	public StringBuilder formatScanResults() {
		StringBuilder stringBuilder = new StringBuilder();
		// Requires a scan-results broadcast first, because scanResults is null until then.
		// Numbering starts at 1, for example "Index_1:<result>" followed by a newline.
		for (int i = 0; i < scanResults.size(); i++) {
			stringBuilder.append("Index_" + new Integer(i + 1).toString()
				+ ":");
			// 将ScanResult信息转换成一个字符串包
			// 其中把包括：BSSID、SSID、capabilities、frequency、level
			stringBuilder.append((scanResults.get(i)).toString());
			stringBuilder.append("\n");
		}
		return stringBuilder;
	}

	public String getMacAddress() {
		return (connectionInfo == null) ? "NULL" : connectionInfo
			.getMacAddress();
	}

	public String getSSID() {
		return (connectionInfo == null) ? "NULL" : connectionInfo.getSSID();
	}

	public String getBSSID() {
		return (connectionInfo == null) ? "NULL" : connectionInfo.getBSSID();
	}

	/**
	 * 获取IP地址
	 * 
	 * @return IP地址的整型表示
	 */
	public int getIpAddress() {
		return (connectionInfo == null) ? 0 : connectionInfo.getIpAddress();
	}

	/**
	 * Return the ID of the currently active network
	 * 
	 * @return
	 */
	public int getNetworkId() {
		return (connectionInfo == null) ? 0 : connectionInfo.getNetworkId();
	}

	public String getConnectionInfoString() {
		return (connectionInfo == null) ? "NULL" : connectionInfo.toString();
	}

	/**
	 * 生成一个WifiConfiguration对象
	 * 
	 * @param type
	 *        WIFI的加密类型，NoPass,WEP,WPA/WPA2
	 * @return WifiConfiguration 返回一个WifiConfiguration对象用来处理不同的WIFI连接请求
	 * @see WifiConfiguration
	 */
	public WifiConfiguration createWifiConfiguration(String SSID,
													 String password, int type) {
		// Side effect: any saved network with the same SSID is removed even before the caller adds
		// this one. Type 17 sets no key with an empty WEP key, 18 sets WEP keys, 19 sets WPA-PSK
		// with TKIP and CCMP, and any other type leaves key management empty.
		ShareLogger.info(LOG_TAG, "createWifiInfo " + " SSID = " + SSID + "## Type = " + type);
		WifiConfiguration config = new WifiConfiguration();

		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();

		// WifiConfiguration expects a plain SSID in double quotes, so "abc" is stored as
		// "\"abc\"".
		config.SSID = "\"" + SSID + "\"";
		WifiConfiguration tempConfig = findConfiguredNetwork(SSID);
		if (tempConfig != null) {
			wifiManager.removeNetwork(tempConfig.networkId);
		}

		if (type == AppConstants.SECURITY_NONE) {
			config.wepKeys[0] = "\"" + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		} else if (type == AppConstants.SECURITY_WEP) {
			// A hidden SSID is probed for directly, so the network is found even when it does not
			// broadcast its name.
			config.hiddenSSID = true;
			config.wepKeys[0] = "\"" + password + "\"";
			config.allowedAuthAlgorithms
				.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedGroupCiphers
				.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers
				.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		} else if (type == AppConstants.SECURITY_WPA) {
			config.preSharedKey = "\"" + password + "\"";
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms
				.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedKeyManagement
				.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedPairwiseCiphers
				.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedPairwiseCiphers
				.set(WifiConfiguration.PairwiseCipher.CCMP);

			config.status = WifiConfiguration.Status.ENABLED;
		}
		return config;
	}

	@SuppressWarnings("null")
	private WifiConfiguration findConfiguredNetwork(String SSID) {
		// Returns the first saved entry whose SSID equals the quoted form, or null when none
		// matches or the list is unavailable.
		WifiConfiguration config = null;
		List<WifiConfiguration> existingConfigs = wifiManager
			.getConfiguredNetworks();
		if (existingConfigs == null) {
			return null;
		}
		for (WifiConfiguration existingConfig : existingConfigs) {
			if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
				config = existingConfig;
				return config;
			}
		}
		return config;
	}

	/**
	 * Only CONNECTED and DISCONNECTED act; all other states are ignored.
	 */
	void handleDetailedState(NetworkInfo.DetailedState state) {
		switch (state) {
			case CONNECTED:
				// Refreshed before posting 259, so the handler reads the new connection's details.
				connectionInfo = wifiManager.getConnectionInfo();
				if (connectionHandler != null) {
					connectionHandler.sendEmptyMessage(AppConstants.MSG_WIFI_CONNECTED);
				}
				break;
			case DISCONNECTED:
				if (connectionHandler != null) {
					connectionHandler
						.sendEmptyMessage(AppConstants.MSG_WIFI_DISCONNECTED);
				}
				break;
			case CAPTIVE_PORTAL_CHECK:
				break;
			case FAILED:
				break;
			case IDLE:
				break;
			case SCANNING:
				break;
			case CONNECTING:
				break;
			case OBTAINING_IPADDR:
				break;
			default:
				break;
		}
	}

	final void onWifiStateChanged(int wifiState) {
		switch (wifiState) {
			case WifiManager.WIFI_STATE_ENABLING:
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				break;
			case WifiManager.WIFI_STATE_DISABLING:
				break;
			case WifiManager.WIFI_STATE_DISABLED:
				break;
			default:
				break;
		}
	}

	/**
	 * Feeds all five actions to WifiStateReceiver. ScanTimeoutTask also unregisters this receiver.
	 */
	private synchronized void registerReceiver() {
		ShareLogger.info(LOG_TAG, "-----register()-------");
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		context.registerReceiver(receiver, filter);
	}

	/**
	 * Unregister Wifi admin receiver
	 */
	final synchronized void unregisterReceiver() {
		ShareLogger.info(LOG_TAG,
			"--------unRegister()--------");
		try {
			// Throws if the receiver is not registered, for example after ScanTimeoutTask ran. It
			// is caught, so stopping twice does not throw.
			context.unregisterReceiver(this.receiver);
		} catch (IllegalArgumentException e) {
			ShareLogger.error(LOG_TAG, "[unRegister] IllegalArgumentException : " + e.toString());
			e.printStackTrace();
		}
	}

	private void startTimeout() {
		if (timer != null) {
			// Start a new timeout task, we reset any running timer
			cancelTimeout();
		}
		// The daemon timer never keeps the VM alive. The task fires once, after 30 s.
		timer = new Timer(true);
		timer.schedule(timeoutTask, 30000L);
	}

	/**
	 * Cancel scan timeout and release timer
	 */
	final void cancelTimeout() {
		// Does nothing when no timer is running. A cancelled Timer cannot take new tasks, so the
		// field is cleared.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
