/*
 * Opens the volume dialog, first loading it with the activity's current media, ring and alarm
 * volumes when the dialog object already exists.
 */
package zte.com.wilink.location;

import android.util.Log;
import android.view.View;

class VolumeInfoClickListener implements View.OnClickListener{
	final LocationOpenWiFiNewAdd activity;

	VolumeInfoClickListener(final LocationOpenWiFiNewAdd parent){
		activity = parent;
	}
	@Override
	public void onClick(View v) {
		Log.i(LocationOpenWiFiNewAdd.TAG, "mSwitchVolumeLayout.setOnClickListener");
		if (activity.mVolumeDialog != null) {
			activity.mVolumeDialog.setVolumes(activity.mMediaVolume, activity.mRingVolume, activity.mAlarmVolume);
		}
		// Any exception from showing dialog id 10 is caught and logged, so it does not propagate
		// out of the click.
		try {
			activity.showDialog(10);
		} catch (Exception e) {
			Log.e(LocationOpenWiFiNewAdd.TAG, "showDialog(VOLUMN_DIALOG) error:" + e);
		}
	}
}
