package com.miderio.netscan.device;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.miderio.AppConfig;

/**
 * Closes the adapter's download dialog and opens the router app's download link.
 */
final class DownloadConfirmListener implements View.OnClickListener {

	final DeviceListAdapter adapter;

	DownloadConfirmListener(DeviceListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		adapter.downloadDialog.dismiss();
		adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.downloadUrl))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
