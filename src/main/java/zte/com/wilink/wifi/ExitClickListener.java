/*
 * Logs a debug line and closes the account manager activity when the attached view is clicked.
 */
package zte.com.wilink.wifi;

import android.util.Log;
import android.view.View;

class ExitClickListener implements View.OnClickListener {
	AccountManagerMainUi mainUi;
	
	ExitClickListener(final AccountManagerMainUi mainUi) {
		this.mainUi = mainUi;
	}

	@Override
	public void onClick(View v) {
		Log.d("wilink", "accountmanager back");
		mainUi.finish();
	}
	
}
