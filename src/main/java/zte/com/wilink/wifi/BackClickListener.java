/*
 * Logs a debug line and then closes the account manager activity when its view is clicked.
 */
package zte.com.wilink.wifi;

import android.util.Log;
import android.view.View;

class BackClickListener implements View.OnClickListener {
	AccountManagerMainUi mainUi;
	
	BackClickListener(final AccountManagerMainUi mainUi) {
		this.mainUi = mainUi;
	}

	public void onClick(View v) {
		Log.d("wilink", "accountmanager back");
		mainUi.finish();
	}
	
}
