package com.talletia.backup.format.vxx.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.talletia.backup.common.CommDefine;
import com.talletia.backupwifi.BackupWifiActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backs up the saved Wi-Fi networks into &lt;path&gt;wifi.vwifi (a JSON array, one object per network)
 * and adds them back from there. Answers CommDefine.OKB_TASK_* codes.
 */
public class WifiBackupInterface {
	private static final String FILE_NAME = "wifi.vwifi";
	private final Context context;
	private final String path;
	private final WifiManager wifiManager;
	private volatile boolean cancelled = false;

	public WifiBackupInterface(Context context, String path) {
		this.context = context;
		this.path = path;
		this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancel() {
		return cancelled;
	}

	public int getAPCountForBackup() {
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		return configs == null ? 0 : configs.size();
	}

	public int startWifiInfoBackup() {
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs == null || configs.isEmpty()) {
			return CommDefine.OKB_TASK_NODATA;
		}
		JSONArray networks = new JSONArray();
		try {
			for (WifiConfiguration config : configs) {
				if (cancelled) {
					return CommDefine.OKB_TASK_CANCEL;
				}
				JSONObject network = new JSONObject();
				network.put("ssid", config.SSID);
				network.put("hidden", config.hiddenSSID);
				network.put("key_mgmt", config.allowedKeyManagement.toString());
				network.put("psk", config.preSharedKey);
				if (config.wepKeys != null && config.wepKeys[0] != null) {
					network.put("wep_key", config.wepKeys[0]);
				}
				networks.put(network);
			}
			OutputStream out = new FileOutputStream(new File(path, FILE_NAME));
			out.write(networks.toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return CommDefine.OKB_TASK_FAIL;
		}
		return CommDefine.OKB_TASK_SUCCESS;
	}

	public int startWifiInfoRestore() {
		JSONArray networks;
		try {
			networks = new JSONArray(readFile(new File(path, FILE_NAME)));
		} catch (Exception e) {
			e.printStackTrace();
			return CommDefine.OKB_TASK_FAIL;
		}
		if (networks.length() == 0) {
			return CommDefine.OKB_TASK_NODATA;
		}
		try {
			for (int i = 0; i < networks.length(); i++) {
				if (cancelled) {
					return CommDefine.OKB_TASK_CANCEL;
				}
				JSONObject network = networks.getJSONObject(i);
				WifiConfiguration config = new WifiConfiguration();
				config.SSID = network.getString("ssid");
				config.hiddenSSID = network.optBoolean("hidden");
				setKeyManagement(config, network.optString("key_mgmt"));
				if (!network.isNull("psk")) {
					config.preSharedKey = network.getString("psk");
				}
				if (network.has("wep_key")) {
					config.wepKeys[0] = network.getString("wep_key");
				}
				if (wifiManager.addNetwork(config) == -1) {
					return CommDefine.OKB_TASK_FAIL;
				}
				if (context instanceof BackupWifiActivity) {
					((BackupWifiActivity) context).increaseComposed();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return CommDefine.OKB_TASK_FAIL;
		}
		wifiManager.saveConfiguration();
		return CommDefine.OKB_TASK_SUCCESS;
	}

	/** Reads back a BitSet string such as "{1}" or "{0, 2}". */
	private static void setKeyManagement(WifiConfiguration config, String bits) {
		String list = bits.replace("{", "").replace("}", "").trim();
		if (list.length() == 0) {
			return;
		}
		for (String bit : list.split(",")) {
			config.allowedKeyManagement.set(Integer.parseInt(bit.trim()));
		}
	}

	private static String readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), "UTF-8");
	}
}
