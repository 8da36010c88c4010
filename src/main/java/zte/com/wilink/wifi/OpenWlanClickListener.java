/*
 * Starts the WLAN opening request for the phone type fixed at construction. Types 0 and 1 each
 * send a fixed text to a fixed number over SMS, and type 2 first asks for a password in a dialog.
 */
package zte.com.wilink.wifi;

import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zte.com.wilink.R;

class OpenWlanClickListener implements View.OnClickListener {
	private final int phoneType;
	AccountManagerMainUi mainUi;
	
	OpenWlanClickListener(final AccountManagerMainUi mainUi, final int phoneType) {
		this.mainUi = mainUi;
		this.phoneType = phoneType;
	}

	@Override
	public void onClick(View v) {
		// resetPending is static and shared with SmsContentObserver, which only reads the inbox
		// while this flag or resetRequested is true. Once the flag is set here, later clicks do
		// nothing until something clears it.
		if (AccountManagerMainUi.resetPending == false) {
			AccountManagerMainUi.resetPending = true;
			Log.d("wilink", "开通wlan phoneType =" + phoneType);
			if (phoneType == 0) {
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage("10086",
						null, "KTWLAN", null, null);
			} else if (phoneType == 1) {
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage("10010",
						null, "TYWLAN", null, null);
			} else if (phoneType == 2) {
				Log.d("wilink", "create a dialog to input password");
				PasswordInputDialog dialog = new PasswordInputDialog(mainUi, R.style.accountmanager_dialog);
				Log.d("wilink", "show dialog to input password," + dialog);
				// The message goes when OK closes the dialog, with the password typed in it.
				dialog.show();
			}
					
			// The toast shows for every phone type, even a type outside 0 to 2 for which no
			// message or dialog was started.
			Toast.makeText(mainUi.getApplicationContext(), R.string.opening_wlan_please_wait, Toast.LENGTH_SHORT).show();
		}
	}
 }
