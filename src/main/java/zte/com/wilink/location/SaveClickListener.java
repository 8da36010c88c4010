/*
 * On save, stores the edited entry or a new one, then applies the settings and closes the
 * activity.
 */
package zte.com.wilink.location;

import android.util.Log;
import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final LocationOpenWiFiNewAdd activity;

    SaveClickListener(LocationOpenWiFiNewAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.i(LocationOpenWiFiNewAdd.TAG, "mSaveLocation()");
        // addAndEditSsid runs only when pickingRingtone is false, but applySettings and
        // exitActivity run in every case.
        if (this.activity.isEdit) {
            this.activity.updateEditSsid();
        } else if (!this.activity.pickingRingtone) {
            this.activity.addAndEditSsid();
        }
        this.activity.applySettings();
        this.activity.exitActivity();
    }
}
