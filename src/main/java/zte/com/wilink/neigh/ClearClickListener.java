/*
 * Empties the activity's device list under its lock, then posts message 0 (MSG_REFRESH) so the
 * handler redraws the now empty list.
 */
package zte.com.wilink.neigh;

import android.os.Message;
import android.view.View;

class ClearClickListener implements View.OnClickListener {
	final DeviceListActivity activity;

	ClearClickListener(DeviceListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		synchronized (activity.devices) {
			activity.devices.clear();
		}
		Message msg = new Message();
		// refresh the device list
		msg.what = 0;
		activity.handler.sendMessage(msg);
	}
}
