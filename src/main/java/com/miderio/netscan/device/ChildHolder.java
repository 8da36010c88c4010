/*
 * Holds the three layouts of one child row, detail, setting and name, for reuse by
 * DeviceListAdapter.
 */
package com.miderio.netscan.device;

import android.widget.RelativeLayout;

final class ChildHolder {

	final DeviceListAdapter adapter;
	
	ChildHolder(DeviceListAdapter adapter) {
		this.adapter = adapter;
	}

	RelativeLayout deviceDetailLayout;

	RelativeLayout deviceSettingLayout;

	RelativeLayout deviceNameLayout;
}
