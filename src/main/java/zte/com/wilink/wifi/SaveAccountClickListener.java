/*
 * Checks the typed account and password, saves them with the AP type and a timestamp, optionally
 * logs in through the location service manager, and closes the screen. The password is only
 * required and stored while the "save" preference, toggled by SavePasswordCheckListener, is on.
 */
package zte.com.wilink.wifi;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashMap;

import zte.com.wilink.R;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneServiceManager;

class SaveAccountClickListener implements View.OnClickListener {
	private final EditText accountEdit;
	private final EditText passwordEdit;
	AccountManagerMainUi mainUi;
	
	SaveAccountClickListener(final AccountManagerMainUi mainUi, final EditText accountEdit,
							 final EditText passwordEdit) {
		this.mainUi = mainUi;
		this.accountEdit = accountEdit;
		this.passwordEdit = passwordEdit;
	}

	@Override
	public void onClick(View v) {
		Log.d("wilink", "contect onclick");
		String account = accountEdit.getText().toString(); 
		String password = passwordEdit.getText().toString(); 
		AccountManagerSql accountSql = new AccountManagerSql(mainUi.getApplicationContext());
		HashMap<String, Object> map = new HashMap<String, Object>();
		// An empty account shows a toast and returns before anything is stored and without closing
		// the screen.
		if (account != null && account.length() > 0) {
			map.put("account", account);
		} else {
			Toast.makeText(mainUi.getApplicationContext(), R.string.account_null_please_input_one, Toast.LENGTH_SHORT).show();
			return;
		}
		// Mode 0 is MODE_PRIVATE, and the preference defaults to true when it was never set.
		boolean isSave = mainUi.getApplicationContext().getSharedPreferences("myshare", 0).getBoolean("save", true);
		if (isSave == true) {
			if (password != null && password.length() > 0) {
				map.put("password", passwordEdit.getText());
			} else {
				Toast.makeText(mainUi.getApplicationContext(), R.string.password_null_please_input_one, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		map.put("type", mainUi.getApType());
		map.put("timestamp", Calendar.getInstance().getTimeInMillis());
		accountSql.saveAccount(map);
		
		// Login uses the typed password even when save is off and the password was left out of the
		// stored record. AP type 3 starts PPPoE and marks the detail activity as foreground; any
		// other type does a web portal login.
		if (mainUi.isLogin == true ) {
			LinkZoneServiceManager service = LocationListener.getServiceManager();
			if (mainUi.apType == 3) {
				service.startPppoe(account, password);
				WifiDetaileActivity.isForeground = true;
			} else {
				service.webPortalLogin(account, password);
			}
		}
		mainUi.finish();
	}
	
}
