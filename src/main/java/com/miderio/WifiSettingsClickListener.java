/*
 * Click handler that opens a confirm dialog leading to system Wi-Fi settings when Wi-Fi is off,
 * and otherwise hides the router row.
 */
package com.miderio;

import android.app.AlertDialog;
import android.view.View;

final class WifiSettingsClickListener implements View.OnClickListener {
	final NetworkActivity_new activity;

	WifiSettingsClickListener(NetworkActivity_new paramNetworkActivity) {
		activity = paramNetworkActivity;
	}

	@Override
	public final void onClick(final View v) {
		// Both dialog buttons receive this listener, which gives them a path to the activity.
		if (!activity.isWifiConnected()) {
			new AlertDialog.Builder(activity).setTitle("WiFi设置")
					.setMessage("需要设定WiFi？？？")
					.setPositiveButton("确定", new WifiSettingsOpenListener(this))
					.setNegativeButton("取消", new WifiCancelListener(this)).show();
			return;
		} else {
			activity.routerItemLayout.setVisibility(View.GONE);
		}
	}
}
