/*
 * Stores the long-pressed row in selectedPosition when that device's priority is 0 or more. It
 * returns false so the long click is not consumed.
 */
package zte.com.wilink.neigh;

import android.view.View;
import android.widget.AdapterView;

class DeviceLongClickListener implements AdapterView.OnItemLongClickListener {
	final DeviceListActivity activity;

	DeviceLongClickListener(DeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (((Device) activity.devices.get(position)).priority >= 0) {
			activity.selectedPosition = position;
		}
		return false;
	}
}
