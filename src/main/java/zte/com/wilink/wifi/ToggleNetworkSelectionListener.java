/*
 * Ticks or unticks a single network row in the delete list. Unticking also clears its group's
 * header so the header no longer claims the whole group. Afterwards the OK button state and the
 * list view are refreshed.
 */
package zte.com.wilink.wifi;

import android.view.View;

class ToggleNetworkSelectionListener implements View.OnClickListener {
	final DeleteWifiDialog.ApListAdapter item;
	final int location;

	ToggleNetworkSelectionListener(
			final DeleteWifiDialog.ApListAdapter item, int location) {
		this.item = item;
		this.location = location;
	}

	public void onClick(View v) {
		if (item.dialog.displayItems.get(location).enabled == false) {
			item.dialog.displayItems.get(location).enabled = true;
		} else {
			// deselecting an item also deselects the header of its group
			if (item.dialog.notConnectHeader != null) {
				// Positions up to notConnectAps.size() count as the not-connected group: with
				// three such networks, location 2 clears notConnectHeader and location 5 clears
				// connectOneHeader.
				if (location <= item.dialog.notConnectAps.size()) {
					item.dialog.notConnectHeader.enabled = false;
				} else {
					item.dialog.connectOneHeader.enabled = false;
				}
			} else {
				item.dialog.connectOneHeader.enabled = false;
			}
			item.dialog.displayItems.get(location).enabled = false;
		}
		item.dialog.updateOkButton();
		item.dialog.adapter.notifyDataSetChanged();

	}
}
