/*
 * Click handler that opens the volume dialog through the location fragment's activity, first
 * loading the fragment's media, ring and alarm volumes into the dialog when it already exists.
 */
package zte.com.wilink.wifi.subitems;

import android.util.Log;
import android.view.View;

class VolumeSwitchListener implements View.OnClickListener {
    final WiFiLocationFragment location;

    VolumeSwitchListener(WiFiLocationFragment location) {
        this.location = location;
    }

    public void onClick(View view) {
        Log.i(WiFiLocationFragment.LOG_TAG, "mSwitchVolumeLayout.setOnClickListener");
        // With no dialog yet, the volumes are not pushed and only the show call runs.
        if (location.volumeDialog != null) {
            Log.i(WiFiLocationFragment.LOG_TAG, "mSwitchVolumeLayout.setOnClickListener 000");
            location.volumeDialog.setVolumes(location.mediaVolume,
                    location.ringVolume, location.alarmVolume);
        }

        // Dialog id 10 goes to the activity's managed-dialog call; any exception is logged, not
        // passed on.
        try {
            location.getActivity().showDialog(10);
        } catch (Exception e) {
            Log.e(WiFiLocationFragment.LOG_TAG, "showDialog(VOLUMN_DIALOG) error:" + e);
        }
    }
}
