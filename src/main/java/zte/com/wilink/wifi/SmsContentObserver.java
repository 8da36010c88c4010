/*
 * Reacts to changes in the SMS content provider while a reset or WLAN-open request is pending. It
 * reads one row of type 1 and hands its body to handleSms when the sender matches the number for
 * the current operator index.
 */
package zte.com.wilink.wifi;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

class SmsContentObserver extends ContentObserver {
	AccountManagerMainUi mainUi;
	
	SmsContentObserver(final AccountManagerMainUi mainUi, Handler handler) {
		super(handler);
		this.mainUi = mainUi;
	}

	@Override
	public void onChange(boolean selfChange) {
		Log.d("wilink", "sms onchang");
		// Both flags are static on AccountManagerMainUi and are set by the reset and open-WLAN
		// click listeners. With neither flag set, changes are only logged.
		if (AccountManagerMainUi.resetRequested == true || AccountManagerMainUi.resetPending == true) {
			Uri uri = Uri.parse("content://sms/");  
			String[] projection = { "thread_id", "address", "date", "type", "body" };

			String number = null;
			int operatorIndex = mainUi.getOperatorIndex();
			// An operator index outside 0 to 2 leaves number null, so no sender matches and
			// nothing is handled.
			if (operatorIndex == 0) {
				number = "10086";
			} else if (operatorIndex == 1) {
				number = "10010";
			} else if (operatorIndex == 2) {
				number = "10001";
			}
			
			String[] selectionArgs = { "1" };
			// Only the row the cursor lands on first is checked. managedQuery ties the cursor to
			// the activity's lifecycle.
			Cursor cursor = mainUi.managedQuery(uri, projection, "type=? ", selectionArgs, null);
			if(cursor != null && cursor.moveToNext()) {
			    String body = cursor.getString(cursor.getColumnIndex("body"));
			    String smsnumber = cursor.getString(cursor.getColumnIndex("address"));
			    
				Log.d("wilink", "db receive sms , number= " + smsnumber);
			    
				if (smsnumber != null && smsnumber.length() > 0) {
					if (smsnumber.equals(number)) {	
						mainUi.handleSms(body, smsnumber);
					}
				}
			}
		}
	}
	
}
