package com.talletia.share.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Base64;

import com.talletia.share.config.AppConstants;
import com.talletia.share.log.ShareLogger;
import com.talletia.share.prefs.SharePrefs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Drives the hotspot through WifiManager methods looked up by name with reflection. Each of these
 * calls logs its failure and falls back to a default value instead of throwing.
 */
public class WifiApAdmin {
	private static final String LOG_TAG = "ASWifiAPAdmin";
	private static final String METHOD_SET_AP_ENABLED = "setWifiApEnabled";
	private static final String METHOD_IS_AP_ENABLED = "isWifiApEnabled";
	private static final String METHOD_GET_AP_CONFIGURATION = "getWifiApConfiguration";
	private static final String METHOD_GET_AP_STATE = "getWifiApState";
	/**
	 * 3 and 13 both mean enabled; isApEnabled and updateApStatus check both numbering ranges.
	 */
	private static final int AP_ENABLED_STATE = 3;
	private static final int RETRY_DELAY_MS = 1000;

	private WifiManager wifiManager = null;
	private Context context = null;
	private IntentFilter intentFilter = new IntentFilter();
	private Handler handler = null;
	private BroadcastReceiver receiver = new ApStateReceiver(this);

	public WifiApAdmin(Context context, WifiManager wifiManager) {
		this.context = context;
		this.wifiManager = wifiManager;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void clearHandler() {
		handler = null;
	}

	public void startMonitoring() {
		registerReceiver();
	}

	public void stopMonitoring() {
		unregisterReceiver();
	}

	public void closeAp() {
		disableAp();
		unregisterReceiver();
	}

	public void startApOfType(int apType) {
		WifiConfiguration config = generateApConfiguration(apType);
		// The AP is restarted only when it is off, its configuration cannot be read, or it is
		// running under a different SSID. The receiver is registered only on that path.
		WifiConfiguration current = null;
		if (!isApEnabled()
			|| (current = getApConfiguration()) == null
			|| !config.SSID.equals(current.SSID)) {
			// Client Wi-Fi is switched off before the hotspot is enabled.
			if (wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(false);
			}
			enableAp(config);
			registerReceiver();
		}
	}

	/**
	 * Unlike startApOfType, this does not compare with the running AP and does not register the
	 * receiver.
	 */
	public void startAp(WifiConfiguration config) {
		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		}
		enableAp(config);
	}

	/**
	 * Get the Configuration of Ap
	 * 
	 * @return Configuration of Ap
	 */
	public WifiConfiguration getApConfiguration() {
		ShareLogger.info(LOG_TAG, "getWifiApConfiguration---entre");
		WifiConfiguration config = null;
		try {
			Method method = wifiManager.getClass().getMethod(METHOD_GET_AP_CONFIGURATION);
			// config stays null if the hidden method is missing or the call fails.
			config = (WifiConfiguration) method.invoke(wifiManager);
		} catch (Exception e) {
			ShareLogger.error(LOG_TAG + "Cannot " + METHOD_GET_AP_CONFIGURATION + " ", e.toString());
		}
		return config;
	}

	/**
	 * Is Ap enabled
	 * 
	 * @return Is Ap enabled
	 */
	public boolean isApEnabled() {
		// The fallback state 4 matches none of the values below, so an unreadable state counts as
		// not enabled.
		int wifiApState = getApState();
		// enabling or enabled, in both the legacy and the current state values
		boolean result = ((2 == wifiApState)
			|| (AP_ENABLED_STATE == wifiApState)
			|| (12 == wifiApState) || (13 == wifiApState));
		ShareLogger.info(LOG_TAG, "isWifiAPEnabled result =" + result
			+ " state=" + wifiApState);
		return result;
	}

	/**
	 * Register WifiApAdmin's receiver
	 */
	private synchronized void registerReceiver() {
		intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
		context.registerReceiver(receiver, intentFilter);
	}

	/**
	 * Unregister WifiApAdmin's receiver
	 */
	private synchronized void unregisterReceiver() {
		ShareLogger.info(LOG_TAG, "--------unRegister()--------");
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException. It
			// is caught here, so closeAp and stopMonitoring can be called more than once.
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
			ShareLogger.error(LOG_TAG, " unRegister "	+ e.toString());
		}
	}

	/**
	 * Called from ApStateReceiver. Enabled posts 260 and disabled posts 261. Enabling, failed or
	 * unknown states post nothing, and nothing is posted while no handler is set.
	 */
	void updateApStatus(int state) {
		ShareLogger.info(LOG_TAG, "updateWifiAPStatus wifiAPStatus is "+ state);
		switch (state) {
			case 3:
			case 13:
				// state is enabled
				if (handler != null)
					handler.sendEmptyMessage(AppConstants.MSG_AP_ENABLED);
				break;
			case 1:
			case 11:
				// state is disabled
				if (handler != null)
					handler.sendEmptyMessage(AppConstants.MSG_AP_DISABLED);
				break;
			case 2:
			case 12:
			case 0:
			default:
				break;
		}
	}
	
	/**
	 * Enable WLAN Ap
	 * 
	 * @param config
	 *        The access point configuration
	 */
	private void enableAp(WifiConfiguration config) {
		// A null config is ignored without logging.
		if (config != null) {
			try {
				Method method = wifiManager.getClass().getMethod(
					METHOD_SET_AP_ENABLED,
					new Class[] { WifiConfiguration.class, boolean.class });
				method.invoke(wifiManager, config, true);

			} catch (IllegalArgumentException e) {
				ShareLogger.error(LOG_TAG + "Cannot stratWifiAp ", e.toString());
			} catch (IllegalAccessException e) {
				ShareLogger.error(LOG_TAG + "Cannot stratWifiAp ", e.toString());
			} catch (InvocationTargetException e) {
				ShareLogger.error(LOG_TAG + "Cannot stratWifiAp ", e.toString());
			} catch (SecurityException e) {
				ShareLogger.error(LOG_TAG + "Cannot stratWifiAp ", e.toString());
			} catch (NoSuchMethodException e) {
				ShareLogger.error(LOG_TAG + "Cannot stratWifiAp ", e.toString());
			}
		}
	}

	/**
	 * Generate an AP configuration along with given device type
	 * 
	 * @param apType
	 *        Internal device type
	 * @return ap configuration object
	 */
	private WifiConfiguration generateApConfiguration(int apType) {
		// Unknown types fall back to the "z_" prefix. Type 5 keeps a readable SSID. Every other
		// type Base64-encodes prefix, nickname and image id. For example, nickname "ab" with image
		// id 1 gives "z_ab1", which encodes to "el9hYjE=". Base64.DEFAULT also appends a trailing
		// newline, and that newline stays part of the SSID.
		ShareLogger.info(LOG_TAG,
			"[generateApConfiguration] input wifi ap type = " + apType);
		WifiConfiguration config = new WifiConfiguration();
		String ssidHead;
		switch (apType) {
			// G2
			case 2:
				ssidHead = "g_";
				break;
			case 3:
				// A2
				ssidHead = "a_";
				break;
			case 4:
				// P2
				ssidHead = "p_";
				break;
			// Z2
			case 1:
				ssidHead = "z_";
				break;
			case 5:
				// AliveShare
				ssidHead = "aliveshare_";
				break;
			default:
				ShareLogger.error(LOG_TAG, "[generateApConfiguration] input wifi ap type is error!");
				ssidHead = "z_";
				break;
		}
		if (5 == apType) {
			config.SSID = ssidHead + SharePrefs.getNickName();
		} else {
			config.SSID = Base64
				.encodeToString((ssidHead + SharePrefs.getNickName()
					+ SharePrefs.getImageId()).getBytes(), Base64.DEFAULT);
		}
		ShareLogger.info(LOG_TAG, "encode SSID = " + config.SSID);

		// No key management is set, so the hotspot is open, with no passphrase.
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		return config;
	}

	/**
	 * disable WLAN Ap
	 * 
	 * @see #setApEnabled(WifiConfiguration, boolean)
	 */
	private void disableAp() {
		// The config is null, so only the enabled flag matters to the hidden call.
		setApEnabled(null, false);
	}

	/**
	 * check WLAN Ap's status Enabled or not
	 * 
	 * @return {@code true} if the Ap is enabled, {@code false} otherwise
	 */
	private boolean queryApEnabled() {
		// Returns false on any reflection failure, so false does not tell "off" apart from
		// "unknown".
		try {
			Method method = wifiManager.getClass().getMethod(METHOD_IS_AP_ENABLED);
			method.setAccessible(true);
			return (Boolean) method.invoke(wifiManager);
		} catch (NoSuchMethodException e) {
			ShareLogger.error(LOG_TAG + "Cannot excute " + METHOD_IS_AP_ENABLED+ " ", e.toString());
		} catch (Exception ex) {
			ShareLogger.error(LOG_TAG + "Cannot excute " + METHOD_IS_AP_ENABLED+ " ", ex.toString());
		}
		return false;
	}

	@SuppressWarnings("null")
	/**
	 * set WLAN Ap's status Enabled or disabled
	 * 
	 * @return {@code true} if the operation succeeded, {@code false} otherwise
	 */
	private boolean setApEnabled(WifiConfiguration wifiConfig, boolean enabled) {
		// Stays false if the lookup or the invocation fails. Client Wi-Fi is turned off only when
		// enabling.
		boolean result = false;
		try {
			if (enabled) {
				wifiManager.setWifiEnabled(false);
			}
			Method method = wifiManager.getClass().getMethod(
				METHOD_SET_AP_ENABLED,
				new Class[] { WifiConfiguration.class, boolean.class });
			result = (Boolean) method.invoke(wifiManager, wifiConfig, enabled);
		} catch (Exception e) {
			ShareLogger.error(LOG_TAG + "Cannot " + METHOD_SET_AP_ENABLED+ " ", e.toString());
		}
		return result;
	}

	/**
	 * get WLAN Ap's state
	 * 
	 * @return ap's state, 4 if it cannot be read
	 */
	public int getApState() {
		// 4 is the value used when the state cannot be read. isApEnabled and updateApStatus treat
		// it as neither enabled nor disabled.
		int state = 4;
		try {
			Method method = wifiManager.getClass().getMethod(
				METHOD_GET_AP_STATE);
			state = ((Integer) method.invoke(wifiManager)).intValue();
		} catch (Exception e) {
			ShareLogger.error(LOG_TAG + "Cannot get WiFi AP state ", e.toString());
			state = 4;
		}
		return state;
	}
}
