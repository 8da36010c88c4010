/*
 * Click handler for one option in the owner's timeDialog: it writes 2 to the system
 * "wifi_sleep_policy" setting. Then it shows the always-awake label in sleepPolicyValue and
 * dismisses the dialog, even if the write threw a NumberFormatException, which is only logged.
 */
package zte.com.wilink.location;

import android.provider.Settings;
import android.util.Log;
import android.view.View;

import zte.com.wilink.R;

class AlwaysAwakeClickListener implements android.view.View.OnClickListener {
  final IntelligentWLAN owner;

  AlwaysAwakeClickListener(IntelligentWLAN intelligentWLAN)
  {
    owner = intelligentWLAN;
  }

@Override
public void onClick(View view)
  {
    try {
      Settings.System.putInt(owner.getContentResolver(), "wifi_sleep_policy", 2);
    } catch (NumberFormatException e) {
      Log.e("IntelligentWLAN", "Settings.System.putInt error");
    }
    owner.sleepPolicyValue.setText(R.string.always_awake);
    owner.timeDialog.dismiss();
  }
}
