/*
 * Long-press handler for the device list. While a scan is running it shows a toast. Otherwise it
 * asks the activity to show its download prompt dialog.
 */
package com.miderio;

import android.view.View;
import android.widget.AdapterView;
import com.miderio.netscan.device.NetUtils;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final NetworkActivity_new activity;

	ItemLongClickListener(NetworkActivity_new paramNetworkActivity) {
		activity = paramNetworkActivity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> paramAdapterView, final View v, final int position, long paramLong) {
		if (NetUtils.scanning) {
			NetUtils.showToast("正在扫描，长按不可用");
		} else {
			activity.showDownloadDialog("即将为您下载路由器管理软件“轻松上网”，手机控制路由器，更有防蹭网功能保护网络安全，是否继续？");
		}
		// Returning true marks the long press as consumed in both branches, so no ordinary item
		// click follows it.
		return true;
	}
}
