/*
 * On click, pushes the activity's current media, ring and alarm volumes into the volume dialog if
 * it already exists, then shows dialog id 10. Any exception from showDialog is logged instead of
 * being raised.
 */
package zte.com.wilink.location;

import android.util.Log;
import android.view.View;

class VolumeLayoutClickListener implements View.OnClickListener {
    final LocationOpenWiFiNewAdd activity;

    VolumeLayoutClickListener(LocationOpenWiFiNewAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.i(LocationOpenWiFiNewAdd.TAG, "mSwitchVolumeLayout.setOnClickListener");
        // On the first show the dialog is still null, so the volumes are not set here.
        if (activity.mVolumeDialog != null) {
            activity.mVolumeDialog.setVolumes(activity.mMediaVolume, activity.mRingVolume, activity.mAlarmVolume);
        }
        try {
            activity.showDialog(10);
        } catch (Exception e) {
            Log.e(LocationOpenWiFiNewAdd.TAG, "showDialog(VOLUMN_DIALOG) error:" + e);
        }
    }
    
}
