package zte.com.wilink.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import zte.com.wilink.R;

/**
 * Registered by the service for package added/removed. While the shared-app choice is still "select
 * all", the shared app list is rebuilt (message 4) so it follows the installed apps.
 */
class PackageReceiver extends BroadcastReceiver {
	final LinkZoneService service;

	PackageReceiver(LinkZoneService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("ScreenListener", "package changed: " + intent.getAction());
		String selectAll = service.getResources().getString(R.string.app_select_all);
		if (selectAll.equals(service.prefs.getString("shared_app_names", selectAll))) {
			service.serviceHandler.sendEmptyMessage(4);
		}
	}
}
