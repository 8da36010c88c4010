/*
 * Listens for the "delete_account" broadcast. When the deleted account matches the account
 * currently typed on the screen, it empties both the account and password fields.
 */
package zte.com.wilink.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class DeleteAccountReceiver extends BroadcastReceiver {
	AccountManagerMainUi mainUi;
	
	DeleteAccountReceiver(final AccountManagerMainUi mainUi) {
		this.mainUi = mainUi;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("delete_account")) {
			Log.d("wilink", "delete account");
			
			// The extra key is spelled "accout" and is read as a CharSequence. A missing or empty
			// value skips the match check, so nothing is cleared.
			String accout = (String)intent.getCharSequenceExtra("accout");
			if (accout != null && accout.length() > 0) {
				if (accout.equals(mainUi.accountInput.getEditText().getText().toString())) {
					mainUi.accountInput.getEditText().setText(null);
					mainUi.passwordInput.getEditText().setText(null);
				}
			}
		} 
	}
	
}
