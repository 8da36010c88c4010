package zte.com.wilink.wifi.subitems;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

/**
 * Opens the ringtone picker for the location; onActivityResult takes the pick.
 */
class SwitchRingtoneListener implements View.OnClickListener {
    final WiFiLocationFragment fragment;

    SwitchRingtoneListener(WiFiLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
        if (fragment.ringtoneUri != null) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(fragment.ringtoneUri));
        }
        fragment.isPickingRingtone = true;
        fragment.startActivityForResult(intent, WiFiLocationFragment.REQUEST_RINGTONE);
    }
}
