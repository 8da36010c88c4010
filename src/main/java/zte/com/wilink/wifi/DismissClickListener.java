package zte.com.wilink.wifi;

import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;

/**
 * OK of the password dialog: sends the "open WLAN" message of the third phone type, with the
 * typed password after '#', and closes the dialog.
 */
class DismissClickListener implements View.OnClickListener {
    final PasswordInputDialog dialog;

    DismissClickListener(PasswordInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Log.d("wilink", "手机密码 set=" + (AccountManagerMainUi.pendingSsid != null));
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage("10001",
                null, "KTWIFI#" + AccountManagerMainUi.pendingSsid, null, null);
        this.dialog.dismiss();
    }
}
