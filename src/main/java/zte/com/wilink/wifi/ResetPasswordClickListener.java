/*
 * Requests a password reset by SMS for the account typed on screen, unless the AP type is 10. The
 * operator index picks the number and text. The static resetRequested flag, shared with
 * SmsContentObserver, lets only the first request through and makes that observer start reading
 * replies.
 */
package zte.com.wilink.wifi;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zte.com.wilink.R;

class ResetPasswordClickListener implements View.OnClickListener {
	
	AccountManagerMainUi mainUi;
	
	ResetPasswordClickListener(final AccountManagerMainUi mainUi) {
		this.mainUi = mainUi;
	}
	
	@Override
	public void onClick(View v) {
		// While a reset is already requested, every later click only shows the please-wait toast.
		if (AccountManagerMainUi.resetRequested == false) {
			Log.d("wilink", mainUi.getPhoneNumber() + "," + mainUi.apType);
			Log.d("wilink", "type= " + mainUi.apType);
			// AP type 10 is ignored entirely, with no message and no toast.
			if (mainUi.apType != 10) {
				String accout = mainUi.accountInput.getEditText().getText().toString();
				if (accout != null && accout.length() > 0) 
				{

					// The sent intent carries "action.sent", one of the actions SmsStatusReceiver
					// checks for.
					PendingIntent sentPi = PendingIntent.getBroadcast(mainUi.getApplicationContext(), 0, new Intent("action.sent"), 0);
					PendingIntent.getBroadcast(mainUi.getApplicationContext(), 0, new Intent("action.deliver"), 0);
					SmsManager smsManager = SmsManager.getDefault();

					// The flag is set before sending. An operator index outside 0 to 2 therefore
					// still counts as requested, clears the password and shows the toast, though
					// no message goes out.
					AccountManagerMainUi.resetRequested = true;
					Log.d("wilink", "开通wlan");
					
					int operatorIndex = mainUi.getOperatorIndex();
					if (operatorIndex == 0) {
						smsManager.sendTextMessage("10086",
								null, "CZWLANMM", sentPi, null);
					} else if (operatorIndex == 1) {
						smsManager.sendTextMessage("10010",
								null, "CZWLAN", sentPi, null);
					} else if (operatorIndex == 2) {
						smsManager.sendTextMessage("10000",
								null, "CZWIFI", sentPi, null);
					}

		
					mainUi.passwordInput.getEditText().setText(null);
					
					Toast.makeText(mainUi.getApplicationContext(), R.string.restting_password_prop, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mainUi.getApplicationContext(), R.string.account_null_please_input_one, Toast.LENGTH_SHORT).show();
				}
						
			}
		} else {
			Toast.makeText(mainUi.getApplicationContext(), R.string.restting_password_please_wait, Toast.LENGTH_SHORT).show();
		}
	}
	
}
