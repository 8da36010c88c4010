/*
 * Handles expansion of a group in the device list. While a scan runs, expansion only shows a
 * toast. Otherwise it marks the scanner connected, stores the group index, hides the router row,
 * and collapses every other group.
 */
package com.miderio;

import android.view.View;
import android.widget.ExpandableListView;
import com.miderio.netscan.NetScanner;
import com.miderio.netscan.device.NetUtils;

final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final NetworkActivity_new activity;

	GroupExpandListener(NetworkActivity_new paramNetworkActivity) {
		activity = paramNetworkActivity;
	}

	@Override
	public final void onGroupExpand(int groupPosition) {
		if (NetUtils.scanning) {
			NetUtils.showToast("正在扫描    点击不可用");
		} else {
			NetScanner.getInstance().connected = true;
			// The expanded group's index is stored in the scanner's signalLevel field.
			NetScanner.getInstance().signalLevel = groupPosition;
			activity.routerItemLayout.setVisibility(View.GONE);
			// keep only the newly expanded group open
			for (int i = 0;; i++) {
				// The loop's only exit is this return, reached after every group index has been
				// visited.
				if (i >= activity.deviceAdapter.getGroupCount()) {
					return;
				}
				if (groupPosition != i) {
					activity.deviceListView.collapseGroup(i);
				}
			}
		}
	}
}
