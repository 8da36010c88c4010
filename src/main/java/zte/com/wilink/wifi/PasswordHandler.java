/*
 * Runs on the handler's thread with a new password in the message object. It fills the password
 * into the screen and stores it for the current account, together with the AP type and the current
 * time.
 */
package zte.com.wilink.wifi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashMap;

class PasswordHandler extends Handler {
	AccountManagerMainUi mainUi;
	
	PasswordHandler(final AccountManagerMainUi mainUi) {
		this.mainUi = mainUi;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The message object must be non-null, and its string form becomes the password.
		String newPassword = msg.obj.toString();

		// When no account has been typed, the phone number is filled in as the account.
		if (mainUi.accountInput.getEditText().getText().toString().length() == 0
				|| mainUi.accountInput.getEditText().getText().toString() == null) {
			mainUi.accountInput.getEditText().setText(mainUi.getPhoneNumber());
		}
		mainUi.passwordInput.setText(newPassword);
		Toast.makeText(mainUi.getApplicationContext(),
				"已经为您从短信中获取密码，且密码已经保存", Toast.LENGTH_SHORT)
				.show();

		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("account", mainUi.accountInput.getEditText().getText()
				.toString());
		map.put("password", newPassword);
		map.put("type", mainUi.apType);
		map.put("timestamp", Calendar.getInstance().getTimeInMillis());
		
		Log.d("wilink", "update new password");
		// The record is updated under the account text as it stands after the fill above, for
		// example the phone number when the field was empty.
		mainUi.accountStore.updateAccount(mainUi.accountInput.getEditText().getText().toString(), map);
	}
	
}
