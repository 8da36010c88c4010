package zte.com.wilink.location;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;

/**
 * Opens the system ringtone picker on the current ringtone; the pick comes back to
 * LocationOpenWiFiNewAdd.onActivityResult under request code 22.
 */
class SwitchRingtoneClickListener implements View.OnClickListener {
    final LocationOpenWiFiNewAdd activity;

    SwitchRingtoneClickListener(LocationOpenWiFiNewAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.i(LocationOpenWiFiNewAdd.TAG, "switch ringtone");
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
        if (activity.ringtoneUri != null && activity.ringtoneUri.length() > 0) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(activity.ringtoneUri));
        }
        activity.pickingRingtone = true;
        activity.startActivityForResult(intent, 22);
    }
}
