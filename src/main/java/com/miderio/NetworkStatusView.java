/*
 * Drives a network status panel inside a host activity, all wired up by bindActivity. bindActivity
 * looks up views by resource name, shows the connected SSID and starts two looping loading
 * animations. It also starts a NetScanner that reports to ScanResultListener, seeds traffic
 * baselines, schedules SpeedUpdater and attaches the two launchers to the scan and optimization
 * layouts. Those helpers read this object's package-private fields, so bindActivity must run
 * before any of them fire.
 */
package com.miderio;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miderio.netscan.NetScanner;
import com.miderio.netscan.ScanCallback;

public final class NetworkStatusView {
	/**
	 * Set by bindActivity; the launchers and the listener use it to start activities and resolve
	 * resources.
	 */
	Context context;

	/** '链接的路由器名'控件 */
	private TextView routerNameView;
	/** 'Wifi信号强弱'控件 */
	TextView wifiSignalView;
	/** '网络速率'控件 */
	TextView speedView;

	/** '扫描结果'控件 */
	TextView scanMsgView;
	/** '网络优化'控件 */
	TextView optimizationView;

	/** '扫描'加载图标 */
	ImageView loadingIcon1;
	/** '网络优化'加载图标 */
	ImageView loadingIcon2;
	/** 'Wi-Fi信号'图标 */
	ImageView wifiSignalIcon;

	/** '网络扫描'布局 */
	private RelativeLayout scanLayout;

	/** '网络优化'布局 */
	private RelativeLayout optimizationLayout;

	private NetScanner scanner = null;

	/**
	 * Received plus sent bytes since the previous SpeedUpdater run.
	 */
	long speedBytes;
	/**
	 * Baseline totals: SpeedUpdater subtracts them from the current totals and then replaces them.
	 */
	long lastRxBytes;
	long rxBytes;
	long lastTxBytes;
	long txBytes;

	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * this object.
	 */
	Handler handler = new Handler();

	Runnable speedUpdater = new SpeedUpdater(this);

	private ScanCallback scanListener = new ScanResultListener(this);

	public void bindActivity(Activity activity) {
		this.context = activity;

		// 获取链接的WiFi对象
		WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		routerNameView = (TextView) activity.findViewById(context.getResources().getIdentifier("tv_router_name", "id", AppConfig.packageName));
		if (wifiInfo != null && wifiInfo.getSSID() != null) {
			// Strips quote marks and every space, e.g. "\"My Net\"" is shown as MyNet.
			String s = wifiInfo.getSSID().replaceAll("\"", "");
			s = s.replaceAll(" ", "");

			routerNameView.setText(s);
		}

		wifiSignalView = (TextView) activity.findViewById(context.getResources().getIdentifier("tv_wifi_signal", "id", AppConfig.packageName));
		speedView = (TextView) activity.findViewById(context.getResources().getIdentifier("tv_speed", "id", AppConfig.packageName));

		scanMsgView = (TextView) activity.findViewById(context.getResources().getIdentifier("tv_scan_msg", "id", AppConfig.packageName));
		optimizationView = (TextView) activity.findViewById(context.getResources().getIdentifier("tv_net_optimization", "id", AppConfig.packageName));

		loadingIcon1 = (ImageView) activity.findViewById(context.getResources().getIdentifier("loading1", "id", AppConfig.packageName));
		AnimationDrawable lIcon1 = (AnimationDrawable) activity.getResources().getDrawable(context.getResources().getIdentifier("loading", "anim", AppConfig.packageName)); // 加载动画
		loadingIcon1.setBackgroundDrawable(lIcon1);
		lIcon1.start();
		// Clearing oneShot keeps the frame animation looping instead of halting on its last frame.
		lIcon1.setOneShot(false);

		loadingIcon2 = (ImageView) activity.findViewById(context.getResources().getIdentifier("loading2", "id", AppConfig.packageName));
		AnimationDrawable lIcon2 = (AnimationDrawable) activity.getResources().getDrawable(context.getResources().getIdentifier("loading", "anim", AppConfig.packageName)); // 加载动画
		loadingIcon2.setBackgroundDrawable(lIcon2);
		lIcon2.start();
		lIcon2.setOneShot(false);

		wifiSignalIcon = (ImageView) activity.findViewById(context.getResources().getIdentifier("view_wifi_signal", "id", AppConfig.packageName));

		scanner = NetScanner.initialize(activity, scanListener);
		scanner.start();

		// The first SpeedUpdater run, 1000 ms later, reports traffic counted from this point.
		lastRxBytes = getRxBytes();
		lastTxBytes = getTxBytes();

		handler.postDelayed(speedUpdater, 1000);

		scanLayout = (RelativeLayout) activity.findViewById(context.getResources().getIdentifier("rl_scan", "id", AppConfig.packageName));
		scanLayout.setOnClickListener(new NetworkActivityLauncher(this));

		optimizationLayout = (RelativeLayout) activity.findViewById(context.getResources().getIdentifier("rl_net_optimization", "id", AppConfig.packageName));
		optimizationLayout.setOnClickListener(new EvaluateActivityLauncher(this));
	}

	public void stopScan() {
		// Once the reference is cleared, later calls do nothing.
		if (scanner != null) {
			scanner.cancel();
			scanner = null;
		}
	}

	/**
	 * TrafficStats returns -1 when the statistic is unsupported; that case is mapped to 0.
	 */
	static long getRxBytes() {
		return TrafficStats.getTotalRxBytes() == -1 ? 0 : TrafficStats.getTotalRxBytes();
	}

	static long getTxBytes() {
		return TrafficStats.getTotalTxBytes() == -1 ? 0 : TrafficStats.getTotalTxBytes();
	}

	public void updateDeviceCount() {
		// AppConfig.mode holds the online count that ScanResultListener stored when a device scan
		// finished.
		scanMsgView.setText("有" + AppConfig.mode + "个终端在线，点击查看详情");
	}
}
