/*
 * Receives broadcasts and compares their action with "action.sent", the action of
 * ResetPasswordClickListener's sent intent, and with "action.deliver". Both branches are empty.
 */
package zte.com.wilink.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsStatusReceiver extends BroadcastReceiver {
	AccountManagerMainUi mainUi;
	
	SmsStatusReceiver(final AccountManagerMainUi mainUi) {
		this.mainUi = mainUi;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("action.sent")) {
		} else if (intent.getAction().equals("action.deliver")) {
		}
	}
	
}
