/*
 * Handles a tap on the icon grid: it gives the tapped icon's name to a device, runs the owner's
 * save step under the scanner lock, then closes the picker.
 */
package com.miderio;

import android.view.View;
import android.widget.AdapterView;

import com.miderio.netscan.NetScanner;
import com.miderio.netscan.device.DeviceData;

final class ImageGridItemClickListener implements AdapterView.OnItemClickListener {
	final ImageGridActivity owner;

	ImageGridItemClickListener(final ImageGridActivity imagegridactivity) {
		owner = imagegridactivity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> adapterview, final View view, int n, final long i) {
		n = Integer.valueOf(owner.iconUris[n].substring(owner.iconUris[n].lastIndexOf("/") + 1));
		// Reads the string resource with that id and keeps the text after the last slash, then
		// drops the extension, e.g. "a/b/icon.png" gives "icon"; a name with no dot throws.
		String bitmapName = owner.getResources().getString(n).substring(owner.getResources().getString(n).lastIndexOf("/") + 1);
		String bitmapid = bitmapName.substring(0, bitmapName.lastIndexOf("."));

		System.out.println("-----GPF-----ImageGridActivity-bitmapid=" + bitmapid);

		// 设置设备的iconid
		if ("NO".equals(owner.prohibitExtra)) {
			// Any other prohibitExtra, null included, takes the else branch and updates the
			// current device.
			DeviceData.getInstance().getSelected().setIcon(bitmapid);
		} else {
			DeviceData.getInstance().getCurrent().setIcon(bitmapid);
		}

		// 更改已保存记录的图标、名称和状态
		synchronized (NetScanner.getInstance()) {
			// NetworkMessageHandler holds this same NetScanner lock around its database work.
			ImageGridActivity.access$1400(owner);
		}

		owner.finish();
	}
}
