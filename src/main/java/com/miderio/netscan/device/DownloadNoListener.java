/*
 * Dismisses the adapter's download dialog when its button is tapped, changing no other state.
 */
package com.miderio.netscan.device;

import android.view.View;

final class DownloadNoListener implements View.OnClickListener {

	final DeviceListAdapter adapter;

	DownloadNoListener(DeviceListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		adapter.downloadDialog.dismiss();
	}
}
