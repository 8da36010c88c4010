/*
 * Click handler for one option in the owner's timeDialog: it writes 0 to the system
 * "wifi_sleep_policy" setting. Then it shows the never-awake label in sleepPolicyValue and
 * dismisses the dialog, even when the write threw a NumberFormatException, which is only logged.
 */
package zte.com.wilink.location;

import android.provider.Settings;
import android.util.Log;
import android.view.View;

import zte.com.wilink.R;

class NeverAwakeClickListener implements android.view.View.OnClickListener {
  final IntelligentWLAN owner;

  NeverAwakeClickListener(IntelligentWLAN intelligentWLAN)
  {
    owner = intelligentWLAN;
  }

@Override
public void onClick(View view)
  {
    try {
      Settings.System.putInt(owner.getContentResolver(), "wifi_sleep_policy", 0);
    } catch (NumberFormatException e) {
      Log.e("IntelligentWLAN", "Settings.System.putInt error");
    }
    owner.sleepPolicyValue.setText(R.string.never_awake);
    owner.timeDialog.dismiss();
  }
}
