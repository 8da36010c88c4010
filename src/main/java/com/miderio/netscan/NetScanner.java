package com.miderio.netscan;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.miderio.netscan.common.ScanResult;
import com.miderio.netscan.device.DeviceDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * Entry of the home network tools: keeps the context and the device database, owns the LAN
 * scanner, and for the dashboard reports signal (104), devices online (101) and interference (102).
 */
public final class NetScanner {
	private static NetScanner instance;
	private static NetworkScanner scanner;
	private static Context context;

	public boolean connected = false; // a device group is expanded
	public int signalLevel = -1; // the expanded group

	private DeviceDatabase dbHelper;
	private boolean stopping = false;
	private boolean cancelled = false;
	private ScanCallback callback;
	private WifiScanner wifiScanner;

	public static synchronized NetScanner getInstance() {
		if (instance == null)
			instance = new NetScanner();
		return instance;
	}

	public static synchronized NetworkScanner getScanner() {
		if (scanner == null)
			scanner = new NetworkScanner();
		return scanner;
	}

	public static Context getContext() {
		return context;
	}

	public static NetScanner initialize(Activity activity, ScanCallback callback) {
		NetScanner netScanner = getInstance();
		if (context != activity.getApplicationContext()) {
			context = activity.getApplicationContext();
			netScanner.dbHelper = null; // the database belongs to the context
		}
		netScanner.callback = callback;
		return netScanner;
	}

	public final synchronized DeviceDatabase getDbHelper() {
		if (dbHelper == null)
			dbHelper = new DeviceDatabase(context);
		return dbHelper;
	}

	public final void setStopping(boolean stopping) {
		this.stopping = stopping;
	}

	public final boolean isStopping() {
		return stopping;
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	/** Reports the signal at once, then scans the LAN and rates the interference. */
	public final void start() {
		cancelled = false;
		WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		if (info != null)
			callback.onEvent(104, new ScanResult(false, -1, -1, false, WifiManager.calculateSignalLevel(info.getRssi(), 5) + 1));
		final Set<String> online = new HashSet<String>();
		ScanListener listener = new ScanListener() {
			public void onHostFound(HostInfo host, int progress) {
				if (host != null && host.mac != null)
					online.add(host.mac);
			}

			public void onScanStopped(boolean isCompleted) {
				if (!cancelled)
					callback.onEvent(101, new ScanResult(true, online.size(), -1, false, -1));
			}
		};
		if (!getScanner().start(listener))
			callback.onEvent(101, new ScanResult(true, 0, -1, false, -1));
		wifiScanner = new WifiScanner();
		wifiScanner.startMonitoring(callback);
	}

	public final void cancel() {
		cancelled = true;
		stopping = true;
		getScanner().stop();
		if (wifiScanner != null)
			wifiScanner.stopMonitoring();
	}
}
