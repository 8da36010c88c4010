/*
 * Opens ImageGridActivity for the device at a fixed list position, refusing while a scan runs.
 */
package com.miderio.netscan.device;

import android.content.Intent;
import android.view.View;

import com.miderio.ImageGridActivity;

final class IconClickListener implements View.OnClickListener {
	final DeviceListAdapter adapter;

	private final int position;

	IconClickListener(DeviceListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		if (NetUtils.scanning) {
			NetUtils.showToast("正在扫描    点击不可用");
			return;
		}

		// The device is handed over through DeviceData's selection, not the intent; the intent
		// only carries ISPROHIBIT set to NO.
		DeviceData.getInstance().setSelected(
				DeviceData.getInstance().getListDevices().get(position));
		
		Intent intent = new Intent(adapter.context, ImageGridActivity.class);
		intent.putExtra("ISPROHIBIT", "NO");
		adapter.context.startActivity(intent);
	}
}
