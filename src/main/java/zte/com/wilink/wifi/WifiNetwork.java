/*
 * Models one Wi-Fi network for the connection list, built from a scan result, a saved
 * configuration or an AccessPoint. mergeScanResult folds later scan results with the same SSID and
 * security into one entry. updateConnection keeps WifiInfo and state only for the saved network
 * whose id matches. compareTo orders entries by signal strength, then by name.
 */
package zte.com.wilink.wifi;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Represents a Wi-Fi access point and its state.
 */
public class WifiNetwork implements Comparable {
	private int channel = -1;
	private WifiInfo connectionInfo;
	private NetworkInfo.DetailedState detailedState;
	public String label;
	public int level;
	public boolean selected = false;
	public String password = null;
	public int networkId;
	private WifiConfiguration configuration;
	private String bssid;
	public String ssid;
	public int securityType;
	public int sourceType;// 0:未加密网络，1:配置过的网络，2：未配置过的有密码的网络

	WifiNetwork(Context context, ScanResult result) {
		ssid = result.SSID;
		securityType = securityOf(result);
		if (securityType == 0) { // 0: open, 1: WEP, 2: PSK, 3: EAP, 4: WAPI
			sourceType = 0;
		} else {
			sourceType = 2;
		}
		networkId = -1;
		level = result.level;
		bssid = result.BSSID;
	}

	WifiNetwork(Context context, WifiConfiguration config) {
		ssid = config.SSID == null ? ""
				: stripQuotes(config.SSID);
		securityType = securityOf(config);
		networkId = config.networkId;
		configuration = config;
		// Saved-only networks have no signal reading, so Integer.MAX_VALUE marks them;
		// compareBySignal handles that value separately.
		level = Integer.MAX_VALUE;
		sourceType = 1;
	}

	/**
	 * The same network as an AccessPoint of the newer list, for the config dialog.
	 */
	WifiNetwork(AccessPoint ap) {
		ssid = ap.ssid;
		label = ap.label;
		securityType = ap.securityType;
		networkId = ap.networkId;
		configuration = ap.getWifiConfig();
		level = ap.signalLevel;
		bssid = ap.getBssid();
		// A saved network (networkId not -1) gives 1; otherwise an open network gives 0 and a
		// secured unsaved one gives 2.
		sourceType = networkId != -1 ? 1 : (securityType == 0 ? 0 : 2);
	}

	public static int securityOf(ScanResult scanResult) {
		// Order matters: a WAPI-PSK capability also contains PSK, so the PSK test excludes it and
		// lets the WAPI case return 4.
		if (scanResult.capabilities.contains("WEP")) {
			return 1;
		} else if (scanResult.capabilities.contains("PSK")
				&& !scanResult.capabilities.contains("WAPI-PSK")) {
			return 2;
		} else if (scanResult.capabilities.contains("EAP")) {
			return 3;
		} else if (scanResult.capabilities.contains("WAPI-PSK")
				|| scanResult.capabilities.contains("WAPI-CERT")) {

			return 4;
		} else {
			return 0;
		}
	}

	public static int securityOf(WifiConfiguration config) {
		// Bits follow WifiConfiguration.KeyMgmt, where 1 is WPA_PSK, 2 is WPA_EAP and 3 is
		// IEEE8021X. With none set, a first WEP key means WEP; otherwise the network is open.
		if (config.allowedKeyManagement.get(1))
			return 2;
		if ((config.allowedKeyManagement.get(2))
				|| (config.allowedKeyManagement.get(3)))
			return 3;
		int i = config.wepKeys[0] == null ? 0 : 1;
		return i != 0 ? 1 : 0;
	}

	static String stripQuotes(String value) {
		int i = value.length();
		// Removes one pair of surrounding double quotes, which saved SSIDs carry: Home wrapped in
		// quotes becomes Home. A lone quote character (length 1) is left alone.
		if ((i > 1) && (value.charAt(0) == '"')
				&& (value.charAt(i - 1) == '"')) {
			value = value.substring(1, i - 1);
		}
		return value;
	}

	private int channelFromFrequency(int frequency) {
		// Maps 2.4 GHz centre frequencies, spaced 5 MHz apart, to channels 1 to 13; for example,
		// 2437 gives 6. The value 2484 leaves the switch and gives 14, and any other value gives
		// -1.
		switch (frequency) {
		default:
			return -1;
		case 2412:
			return 1;
		case 2417:
			return 2;
		case 2422:
			return 3;
		case 2427:
			return 4;
		case 2432:
			return 5;
		case 2437:
			return 6;
		case 2442:
			return 7;
		case 2447:
			return 8;
		case 2452:
			return 9;
		case 2457:
			return 10;
		case 2462:
			return 11;
		case 2467:
			return 12;
		case 2472:
			return 13;
		case 2484:
		}
		return 14;
	}

	private void onStateChanged() {
	}

	public int compareBySignal(WifiNetwork other) {
		if (other instanceof WifiNetwork) {
			// XOR of two ints is negative only when their signs differ, as when a real negative
			// level meets MAX_VALUE. The entry with the real level sorts first, so -60 against
			// MAX_VALUE returns -1.
			if ((this.level ^ other.level) < 0) {
				return this.level != 2147483647 ? -1 : 1;
			}
			// The arguments are swapped so that a stronger other level gives a positive result and
			// sorts this entry after it. Equal levels fall back to case-insensitive SSID order.
			int j = WifiManager.compareSignalLevel(other.level,
					this.level);
			int i;
			if (j == 0) {
				i = this.ssid.compareToIgnoreCase(other.ssid);
			} else {
				i = j;
			}
			return i;
		}
		return 1;
	}

	public NetworkInfo.DetailedState getDetailedState() {
		return this.detailedState;
	}

	/**
	 * Only stores a channel while none is held; once a non-negative channel is stored, later calls
	 * are ignored.
	 */
	public void updateChannel(int channel) {
		if (this.channel < 0)
			this.channel = channelFromFrequency(channel);
	}

	void updateConnection(WifiInfo info,
			NetworkInfo.DetailedState state) {
		// Attaches the info only to the saved network whose id matches; any other entry that held
		// info drops it along with its state.
		if ((info != null) && (this.networkId != -1)
				&& (this.networkId == info.getNetworkId())) {
			if (this.connectionInfo == null) {

			}
			this.connectionInfo = info;
			this.detailedState = state;
			onStateChanged();
		} else if (this.connectionInfo != null) {
			this.connectionInfo = null;
			this.detailedState = null;
			onStateChanged();
		}

	}

	WifiInfo getWifiInfo() {
		return this.connectionInfo;
	}

	/**
	 * Equal SSID and security type count as the same network. The stronger BSSID is kept, and
	 * sourceType becomes 1 for a saved network.
	 */
	boolean mergeScanResult(ScanResult res) {
		if (!ssid.equals(res.SSID)) {
			return false;
		}

		if (securityType != securityOf(res)) {
			return false;
		}

		// Only a stronger reading replaces level and BSSID; the method still returns true for any
		// matching network, stronger or not.
		if (WifiManager.compareSignalLevel(res.level, level) > 0) {
			level = res.level;
			if (networkId != -1) {
				sourceType = 1;
			}
			bssid = res.BSSID;
		}
		return true;
	}

	WifiConfiguration getWifiConfiguration() {
		return this.configuration;
	}

	@Override
	public int compareTo(Object other) {
		return compareBySignal((WifiNetwork) other);
	}

	public int getChannel() {
		return this.channel;
	}

	public String getBssid() {
		return this.bssid;
	}
}
