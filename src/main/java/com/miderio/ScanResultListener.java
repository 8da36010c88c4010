/*
 * Turns NetScanner events into updates on the owning NetworkStatusView. Event 104 sets the Wi-Fi
 * strength text and icon, 101 shows the online device count once a scan has finished, and 102
 * reports interference; other codes and null results are ignored.
 */
package com.miderio;

import android.view.View;

import com.miderio.netscan.ScanCallback;
import com.miderio.netscan.common.ScanResult;

final class ScanResultListener implements ScanCallback {
	final NetworkStatusView owner;

	ScanResultListener(final NetworkStatusView networkStatusview) {
		owner = networkStatusview;
	}

	@Override
	public final void onEvent(final int n, final ScanResult result) {
		switch (n) {
		case 104: // Wi-Fi信号强度
			if (result != null) {
				System.out.println("--YN--信号强度：" + result.signalLevel);

				// Above 3 is strong and below 3 is weak, so only exactly 3 is medium; e.g. level 4
				// shows icon 3 and level 2 shows icon 1.
				if (result.signalLevel > 3) {
					owner.wifiSignalView.setText("强");
					int id = owner.context.getResources().getIdentifier("homenet_wifi_icon_3", "drawable", AppConfig.packageName); // 查找信号强度图
					owner.wifiSignalIcon.setImageResource(id);
				} else if (result.signalLevel < 3) {
					owner.wifiSignalView.setText("弱");
					int id = owner.context.getResources().getIdentifier("homenet_wifi_icon_1", "drawable", AppConfig.packageName); // 查找信号强度图
					owner.wifiSignalIcon.setImageResource(id);
				} else {
					owner.wifiSignalView.setText("中");
					int id = owner.context.getResources().getIdentifier("homenet_wifi_icon_2", "drawable", AppConfig.packageName); // 查找信号强度图
					owner.wifiSignalIcon.setImageResource(id);
				}

				owner.wifiSignalIcon.invalidate();
			}
			break;
		case 101: // 在线设备扫描
			if (result != null && result.finished) {
				System.out.println("--YN--在线设备数量：" + result.onlineCount);

				owner.loadingIcon1.setVisibility(View.GONE);
				owner.scanMsgView.setVisibility(View.VISIBLE);
				owner.scanMsgView.setText("有" + result.onlineCount + "个终端在线，点击查看详情");
				// Kept so NetworkStatusView.updateDeviceCount can redraw the same message later.
				AppConfig.mode = result.onlineCount;
			}
			break;
		case 102: // 干扰指数
			if (result != null) {
				System.out.println("--YN--设备干扰指数：" + result.interferenceLevel);

				owner.loadingIcon2.setVisibility(View.GONE);
				owner.optimizationView.setVisibility(View.VISIBLE);
				// This text is replaced at once below. Interference below 3 counts as good, above
				// 3 as bad, and exactly 3 as moderate.
				owner.optimizationView.setText("您当前的干扰指数为" + result.interferenceLevel);

				if (result.interferenceLevel < 3) {
					owner.optimizationView.setText("您的网络环境良好，恭喜您！");
				} else if (result.interferenceLevel > 3) {
					owner.optimizationView.setText("您的网络环境恶劣，强烈建议优化！");
				} else {
					owner.optimizationView.setText("您的网络环境适中，建议优化！");
				}
			}
			break;
		}
	}
}
