/*
 * Deletes the networks selected in a DeleteWifiDialog when its confirm button is clicked. Each
 * selected saved network is removed from the Wi-Fi manager, and its statistics row and stored
 * password are cleared. The configuration is then saved, the fragment's list is refreshed, the
 * dialog closes and a success toast is shown.
 */
package zte.com.wilink.wifi;

import android.view.View;
import android.widget.Toast;

import zte.com.wilink.R;
import zte.com.wilink.db.ConfigDao;
import zte.com.wilink.db.WifiStatisticsDb;

class DeleteNetworkClickListener implements View.OnClickListener {

	final DeleteWifiDialog dialog;

	DeleteNetworkClickListener(final DeleteWifiDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (dialog.displayItems != null && dialog.displayItems.size() > 0) {
			for (AccessPoint ap: dialog.displayItems) {
				// -2 and -3 mark entries that are not real saved networks
				if (ap.networkId != -2 && ap.networkId != -3) {
					// Only entries the user ticked are removed; unticked saved networks are left
					// untouched.
					if (ap.enabled) {
						dialog.wifiManager.removeNetwork(ap.networkId);
						WifiStatisticsDb.deleteItemByBackup(ap.ssid, String.valueOf(ap.securityType), dialog.fragment.getActivity()
								.getContentResolver());
						ConfigDao.clearPassword(ap.ssid, ap.securityType, dialog.fragment
								.getActivity().getContentResolver());
					}
				}
			}
		}
		// This runs even when nothing was selected or displayItems is null or empty, so the list
		// refresh, cancel and success toast happen on every click.
		dialog.wifiManager.saveConfiguration();
		dialog.fragment.updateAccessPoints();
		dialog.cancel();
		Toast.makeText(dialog.fragment.getActivity(),
				R.string.wifi_delete_network_success, Toast.LENGTH_LONG)
				.show();
	}
}
