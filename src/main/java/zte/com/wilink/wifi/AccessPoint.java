/*
 * Models one Wi-Fi network for list display, built either from a scan result or from a saved
 * WifiConfiguration, and classifies its security from scan capability text or from the
 * configuration's key-management bits. When scan results arrive, matchesScan merges them into an
 * existing entry by SSID and security type, keeping the strongest signal and its BSSID.
 * updateConnection attaches the live WifiInfo and DetailedState only to the entry whose networkId
 * matches the connected network. compareTo orders entries by signal for sorting, and the other
 * fields hold app data such as share password, alias, remark and connection count.
 */
package zte.com.wilink.wifi;

import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * 类描述 用来描述Wifi连接点
 * 
 * 
 */
public class AccessPoint implements Comparable {

	/**
	 * 不加密WiFi
	 */
	public static final int SECURITY_OPEN = 0;
	/**
	 * WEP加密的WiFi
	 */
	public static final int SECURITY_WEP = 1;
	/**
	 * PSK加密的WiFi
	 */
	public static final int SECURITY_PSK = 2;
	/**
	 * EAP加密的WiFi
	 */
	public static final int SECURITY_EAP = 3;
	/**
	 * 未知加密的WiFi
	 */
	public static final int SECURITY_UNKNOWN = 4;

	/** Connection info */
	static final int TYPE_NONE = 0;
	static final int TYPE_SAVED = 1;
	static final int TYPE_SAVED_SECURE = 2;
	public int rank;
	/** The WiFi's SSID */
	public String ssid = "";
	/** The WiFi's BSSID */
	private String bssid = "";
	/**
	 * WiFi配置文件
	 */
	private WifiConfiguration wifiConfig;
	/**
	 * 加密类型(SECURITY_OPEN,SECURITY_WEP,SECURITY_PSK,SECURITY_EAP,
	 * SECURITY_UNKNOWN)
	 */
	public int securityType;
	/**
	 * 连接类型(TYPE_NONE(从未连接过),TYPE_SAVED(连接过),TYPE_SAVED_SECURE(已经保存密码)
	 */
	public int connectType;
	/**
	 * WiFi配置的networkId
	 */
	public int networkId;
	/**
	 * 接收的WiFi信号
	 */
	public int signalLevel;
	/**
	 * WiFi信道
	 */
	private int channel = -1;

	/**
	 * 是否已经选择
	 */
	public boolean selected = false;

	public String label = null;

	public String eapIdentity;
	public String eapPassword;
	public String anonymousIdentity;

	public String preSharedKey;

	private WifiInfo wifiInfo;
	private android.net.NetworkInfo.DetailedState detailedState;
	/**
	 * 标签是否选中过
	 */
	private boolean checked = false;
	/**
	 * 标签是否被分享过
	 */
	private boolean shared = false;
	/**
	 * WiFi是否可用
	 */
	public boolean enabled = true;

	private String gateway;
	private String sharePassword;
	/**
	 * WiFi连接次数
	 */
	private int count;
	
	private int priority = 0;
	private String alias;
	/**
	 * Defaults to "0,0"; setRemark only replaces it with a non-null value that contains a comma.
	 */
	private String remark = "0,0";
	/**
	 * Defaults to "0,0,0,0"; unlike remark, setLinkInfo stores any value, null included.
	 */
	private String linkInfo = "0,0,0,0";
	private boolean visible = true;

	private static final String TAG = "AcceccesPoint";

	@Override
	public int compareTo(Object another) {
		return compareSignal((AccessPoint) another);
	}

	/**
	 * 无参数的构造方法
	 */
	/* package */AccessPoint() {
	}

	/**
	 * 通过ScanResult对象创建AccessPoint对象
	 * 
	 * @param wifiResult
	 *            包含SSID,BSSID,加密方式的ScanResult
	 */
	public AccessPoint(ScanResult wifiResult) {
		ssid = wifiResult.SSID;
		securityType = AccessPoint.getSecurityTypeFromScan(wifiResult);
		// Open networks start as TYPE_NONE; any other security type, SECURITY_UNKNOWN included,
		// starts as TYPE_SAVED_SECURE.
		if (securityType == SECURITY_OPEN) {
			this.connectType = TYPE_NONE;
		} else {
			this.connectType = TYPE_SAVED_SECURE;
		}
		// Scanned entries get networkId -1, which updateConnection treats as never matching a
		// connected network.
		this.networkId = -1;
		this.signalLevel = wifiResult.level;
		this.bssid = wifiResult.BSSID;
		Log.i(TAG, TAG + " ssid:" + ssid + " mac:" + bssid);
	}

	/**
	 * 通过WifiConfiguration对象创建AccessPoint对象
	 * 
	 * @param config
	 *            包含SSID,networkId
	 */
	public AccessPoint(WifiConfiguration config) {
		// WifiConfiguration holds the SSID in double quotes, so cleanSsid strips them to get the
		// bare form that matchesScan compares with equals against scan results.
		ssid = (config.SSID == null ? "" : cleanSsid(config.SSID));
		securityType = AccessPoint.getSecurityTypeFromConfig(config);
		this.networkId = config.networkId;
		this.wifiConfig = config;
		// Integer.MAX_VALUE marks an entry with no scan signal yet; compareSignal relies on it
		// being positive while scan levels are negative dBm.
		this.signalLevel = Integer.MAX_VALUE;
		this.connectType = TYPE_SAVED;
	}

	/**
	 * 通过WiFi配置文件获取加密类型
	 * 
	 * @param config
	 *            WiFi配置文件
	 * @return 加密类型
	 */
	public static int getSecurityTypeFromConfig(WifiConfiguration config) {
		int type = SECURITY_UNKNOWN;
		// Checks run in the order PSK, then EAP or 802.1X, then WEP by the first WEP key; every
		// branch assigns, so SECURITY_UNKNOWN is never returned here.
		if (config.allowedKeyManagement.get(KeyMgmt.WPA_PSK)) {
			type = AccessPoint.SECURITY_PSK;
		} else if (config.allowedKeyManagement.get(KeyMgmt.WPA_EAP)
				|| config.allowedKeyManagement.get(KeyMgmt.IEEE8021X)) {
			type = AccessPoint.SECURITY_EAP;
		} else {
			type = (config.wepKeys[0] != null) ? AccessPoint.SECURITY_WEP
					: AccessPoint.SECURITY_OPEN;
		}
		return type;
	}

	/**
	 * 通过ScanResult信息获取加密类型
	 * 
	 * @param result
	 *            包含SSID,BSSID加密方式的ScanResult
	 * @return 加密类型
	 */
	public static int getSecurityTypeFromScan(ScanResult result) {
		int type = SECURITY_UNKNOWN;
		// Order matters: WEP is tested first, and "WAPI-PSK" also contains "PSK", so it is kept
		// out of the PSK branch. Example: "[WPA2-PSK-CCMP][ESS]" gives SECURITY_PSK, "[WAPI-PSK]"
		// falls through to SECURITY_UNKNOWN, and text with none of the markers gives
		// SECURITY_OPEN.
		if (result.capabilities.contains("WEP")) {
			type = AccessPoint.SECURITY_WEP;
		} else if (result.capabilities.contains("PSK")
				&& !result.capabilities.contains("WAPI-PSK")) {
			type = AccessPoint.SECURITY_PSK;
		} else if (result.capabilities.contains("EAP")) {
			type = AccessPoint.SECURITY_EAP;
		} else {
			if (result.capabilities.contains("WAPI-PSK")
					|| result.capabilities.contains("WAPI-CERT"))
				type = AccessPoint.SECURITY_UNKNOWN;
			else
				type = AccessPoint.SECURITY_OPEN;
		}
		return type;
	}

	/**
	 * 检测扫描到的WiFi是否与这个连接点匹配
	 * 
	 * @param result
	 *            包含SSID,BSSID,加密方式的ScanResult
	 * @return 是否匹配
	 */
	boolean matchesScan(ScanResult result) {
		// Matches on exact SSID plus the security type derived from the result, not on BSSID, so
		// several results for one network fold into a single entry; it returns true on a match
		// even when the stored signal is kept.
		boolean ret = (this.ssid.equals(result.SSID) && this.securityType == AccessPoint
				.getSecurityTypeFromScan(result));
		if (ret) {
			if (WifiManager.compareSignalLevel(result.level, this.signalLevel) > 0) {// 一个AP可能有多个信号，取信号最好的连接
				this.signalLevel = result.level;
				this.connectType = TYPE_SAVED;
				this.bssid = result.BSSID;
			}
		}
		return ret;
	}

	/**
	 * 通过wifiInfo和DetailedState更新这个AccessPoint的wifi连接
	 * 
	 * @param wifiInfo
	 *            当前连接的WiFi连接信息
	 * @param detailedState
	 *            当前连接的WiFi连接状态
	 */
	public void updateConnection(WifiInfo wifiInfo,
			android.net.NetworkInfo.DetailedState detailedState) {
		if (wifiInfo != null) {
			// State is stored only when this entry's networkId equals the connected one; a
			// mismatch or an unconfigured entry (-1) clears any state held from before, as does a
			// null wifiInfo.
			if (this.networkId == -1 || this.networkId != wifiInfo.getNetworkId()) {
				if (this.wifiInfo != null) {
					this.wifiInfo = null;
					this.detailedState = null;
					refresh();
				}
			} else {
				this.wifiInfo = wifiInfo;
				this.detailedState = detailedState;
				refresh();
			}
		} else {
			if (this.wifiInfo != null) {
				this.wifiInfo = null;
				this.detailedState = null;
				refresh();
			}
		}
	}

	/**
	 * 获取detailedState变量的状态信息
	 * 
	 * @return detailedState WiFi连接状态信息
	 */
	public android.net.NetworkInfo.DetailedState getDetailedState() {
		return detailedState;
	}

	/**
	 * 赋值DetailedState
	 * 
	 * @param detailedState
	 */
	public void setDetailedState(
			android.net.NetworkInfo.DetailedState detailedState) {
		this.detailedState = detailedState;
	}

	/**
	 * 获取WiFi信息
	 * 
	 * @return wifiInfo WiFi信息
	 */
	WifiInfo getWifiInfo() {
		return wifiInfo;
	}

	private void refresh() {

	}

	public int compareSignal(AccessPoint that) {

		// Returns 1 when that is null, since instanceof is false for null.
		if (that instanceof AccessPoint) {// other is AccessPoint
			// XOR of the two levels is negative only when their signs differ, that is, one side
			// holds the positive Integer.MAX_VALUE of a configuration-only entry and the other a
			// negative scan level; the entry with a real level sorts first. Example: this=-55,
			// that=MAX_VALUE gives -1.
			if ((this.signalLevel ^ that.signalLevel) < 0) {

				return (this.signalLevel != Integer.MAX_VALUE ? -1 : 1);
			}

			// Arguments are reversed so the stronger signal sorts first: this=-70, that=-50 gives
			// a positive result, placing this after that. Equal levels fall back to
			// case-insensitive SSID order.
			int ret = WifiManager.compareSignalLevel(that.signalLevel,
					this.signalLevel);
			if (ret != 0)
				return ret;

			return this.ssid.compareToIgnoreCase(that.ssid);
		}
		return 1;
	}

	/**
	 * 处理Ssid的格式
	 * 
	 * @param ssid
	 * @return Ssid
	 */
	public static String cleanSsid(String ssid) {
		if (ssid == null)
			ssid = null;
		else {

			int len = ssid.length();
			// Strips one pair of surrounding quote characters only when both ends are quotes and
			// the length exceeds one, so a quoted Home becomes Home, while a lone quote character
			// or an unquoted SSID comes back unchanged.
			if (len > 1 && ssid.charAt(0) == '"' && ssid.charAt(len - 1) == '"')
				ssid = ssid.substring(1, len - 1);
		}
		return ssid;
	}

	/**
	 * 获取wifiConfig
	 * 
	 * @return
	 */
	WifiConfiguration getWifiConfig() {
		return wifiConfig;
	}

	/**
	 * 获取信道
	 * 
	 * @return
	 */
	public int getChannel() {
		return channel;
	}

	/***
	 * 赋值bssid
	 */
	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	/***
	 * 获取bssid
	 */
	public String getBssid() {
		return bssid;
	}

	/**
	 * 获取checked
	 * 
	 * @return 是否选中过
	 */
	public boolean isChecked() {
		return checked;
	}

	/**
	 * 赋值checked
	 * 
	 * @param checked
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * 获取shared
	 * 
	 * @return 是否被分享过
	 */
	public boolean isShared() {
		return shared;
	}

	/**
	 * 赋值shared
	 * 
	 * @param shared
	 */
	public void setShared(boolean shared) {
		this.shared = shared;
	}

	/**
	 * 获取网关
	 * 
	 * @return gateway 网关
	 */
	public String getGateway() {
		return gateway;
	}

	/**
	 * 赋值网关
	 * 
	 * @param gateway
	 */
	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	/**
	 * 获取分享密码
	 * 
	 * @return 分享密码
	 */
	public String getSharePassword() {
		return sharePassword;
	}

	/**
	 * 赋值分享密码
	 * 
	 * @param sharePassword
	 */
	public void setSharePassword(String sharePassword) {
		this.sharePassword = sharePassword;
	}

	/**
	 * 设置channel 的值
	 * 
	 * @param frequency
	 */
	public void setFrequency(int frequency) {
		// Only the first frequency that maps to a channel is kept; an unmapped frequency leaves
		// channel at -1, so a later call can still set it.
		if (this.channel < 0) {
			this.channel = frequencyToChannel(frequency);
		}
	}

	/**
	 * 频率转信道
	 * 
	 * @param frequency
	 * @return
	 */
	private int frequencyToChannel(int frequency) {
		int retChannel = -1;
		// Maps 2.4 GHz channel centre frequencies in MHz, 5 MHz apart from 2412 for channel 1 to
		// 2472 for channel 13, plus 2484 for channel 14; for example 2437 gives 6. Any other
		// frequency, 5 GHz ones included, gives -1.
		switch (frequency) {
		case 2412:
			retChannel = 1;
			break;
		case 2417:
			retChannel = 2;
			break;
		case 2422:
			retChannel = 3;
			break;
		case 2427:
			retChannel = 4;
			break;
		case 2432:
			retChannel = 5;
			break;
		case 2437:
			retChannel = 6;
			break;
		case 2442:
			retChannel = 7;
			break;
		case 2447:
			retChannel = 8;
			break;
		case 2452:
			retChannel = 9;
			break;
		case 2457:
			retChannel = 10;
			break;
		case 2462:
			retChannel = 11;
			break;
		case 2467:
			retChannel = 12;
			break;
		case 2472:
			retChannel = 13;
			break;
		case 2484:
			retChannel = 14;
			break;
		default:
			retChannel = -1;
			break;
		}

		return retChannel;
	}

	/*
	 * 设置count
	 */
	public void setCount(int count) {
		this.count = count;
		Log.i(TAG, "setCount ssid:" + ssid + " count:" + count);
	}

	public int getCount() {
		Log.i(TAG, "get count ssid:" + ssid + " count:" + count);
		return count;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * 获取优先级
	 */
	public int getPriority() {
		return priority;
	}

	/*
	 * 设置别名
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * 获取别名
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * 设置备注，只接受包含","的值
	 */
	public void setRemark(String remark) {
		Log.i(TAG, "setRemark remark:" + remark);
		// Null or comma-free values are ignored and the previous remark stays.
		if (remark != null && remark.contains(",")) {
			this.remark = remark;
		}
	}

	/**
	 * 获取备注
	 */
	public String getRemark() {
		return remark;
	}

	/** 
	 * 设置连接信息
	 */
	public void setLinkInfo(String link_info) {
		this.linkInfo = link_info;
	}

	/**
	 * 获取连接信息
	 */
	public String getLinkInfo() {
		return linkInfo;
	}

	/**
	 * 设置wifi是否可见
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * 判断是否可见
	 */
	public boolean isVisible() {
		return this.visible;
	}

}
