/*
 * Receives incoming SMS broadcasts and rebuilds each message from the "pdus" extra. It passes the
 * body of every message whose sender equals the current operator's number to handleSms. Unlike
 * SmsContentObserver, it does not check the pending flags.
 */
package zte.com.wilink.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

class SmsReceiver extends BroadcastReceiver {
	AccountManagerMainUi mainUi;

	SmsReceiver(final AccountManagerMainUi mainUi) {
		this.mainUi = mainUi;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Object[] pdus = (Object[]) bundle.get("pdus");
			SmsMessage msg[] = new SmsMessage[pdus.length];
			// Each PDU is a byte array. A message that arrives in several parts yields one
			// SmsMessage per part, and each part is handled separately.
			for (int i = 0; i < pdus.length; i++) {
				msg[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
			}

			int length = msg.length;
			for (int i = 0; i < length; ++i) {
				SmsMessage curMsg = msg[i];

				String body = curMsg.getDisplayMessageBody();
				String number = curMsg.getDisplayOriginatingAddress();
				Log.d("broadcast sms" , "receive sms number=" + number);
				if (number != null && number.length() > 0 && number.equals(operatorNumber())) {
					mainUi.handleSms(body, number);
				}
			}
		}
	}

	/**
	 * Maps operator index 0, 1 and 2 to a fixed number. Any other index returns null, which no
	 * sender equals, so no message is handled.
	 */
	private String operatorNumber() {
		int operatorIndex = mainUi.getOperatorIndex();
		if (operatorIndex == 0) {
			return "10086";
		} else if (operatorIndex == 1) {
			return "10010";
		} else if (operatorIndex == 2) {
			return "10001";
		}
		return null;
	}
	
}
