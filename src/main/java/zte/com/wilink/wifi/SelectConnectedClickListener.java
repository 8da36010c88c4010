/*
 * Toggles the connected group of the delete list from its header row. The header at location and
 * the connectOneAps.size() rows after it all take the header's new state, and then the adapter
 * redraws.
 */
package zte.com.wilink.wifi;

import android.util.Log;
import android.view.View;

class SelectConnectedClickListener implements View.OnClickListener {

	final DeleteWifiDialog.ApListAdapter item;
	final int location;

	SelectConnectedClickListener(
			final DeleteWifiDialog.ApListAdapter item, int location) {
		this.item = item;
		this.location = location;
	}

	public void onClick(View v) {
		Log.i("DeleteWifiDialog", "[onClick] location = " + location);
		Log.i("DeleteWifiDialog", "[onClick] connetOne.size() = "
				+ item.dialog.connectOneAps.size());

		// toggles the group header together with every item of its group
		if (item.dialog.displayItems.get(location).enabled == false) {
			item.dialog.displayItems.get(location).enabled = true;
			// The group rows directly follow the header: with location 4 and two connected
			// networks, indexes 5 and 6 are toggled.
			for (int i = location + 1; i <= item.dialog.connectOneAps.size() + location; i++) 
			{
				item.dialog.displayItems.get(i).enabled = true;
			}
		} else {
			item.dialog.displayItems.get(location).enabled = false;
			for (int i = location + 1; i <= item.dialog.connectOneAps.size() + location; i++) 
			{
				item.dialog.displayItems.get(i).enabled = false;
			}
		}
		item.dialog.adapter.notifyDataSetChanged();
	}

}
