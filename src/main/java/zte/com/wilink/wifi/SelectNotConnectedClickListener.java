/*
 * Toggles the not-connected group of the delete list from its header row. The header and the rows
 * after it take its new state, and then the adapter redraws.
 */
package zte.com.wilink.wifi;

import android.util.Log;
import android.view.View;

class SelectNotConnectedClickListener implements View.OnClickListener {

	final DeleteWifiDialog.ApListAdapter item;
	final int location;

	SelectNotConnectedClickListener(
			final DeleteWifiDialog.ApListAdapter item, int location) {
		this.item = item;
		this.location = location;
	}

	public void onClick(View v) {
		Log.i("DeleteWifiDialog", "[onClick] location = " + location);
		Log.i("DeleteWifiDialog", "[onClick] notConnet.size() = "
				+ item.dialog.notConnectAps.size());

		// toggles the group header together with every item of its group
		if (item.dialog.displayItems.get(location).enabled == false) {
			item.dialog.displayItems.get(location).enabled = true;
			// The upper bound is notConnectAps.size() alone, not offset by location: with location
			// 0 and three networks, indexes 1 to 3 change.
			for (int i = location + 1; i <= item.dialog.notConnectAps.size(); i++) {
				item.dialog.displayItems.get(i).enabled = true;
			}
		} else {
			item.dialog.displayItems.get(location).enabled = false;
			for (int i = location + 1; i <= item.dialog.notConnectAps.size(); i++) {
				item.dialog.displayItems.get(i).enabled = false;
			}
		}
		item.dialog.adapter.notifyDataSetChanged();
	}

}
