/*
 * Closes the account manager activity on any click of the view it is attached to.
 */
package zte.com.wilink.wifi;

import android.view.View;

class AccountManagerFinishClickListener implements View.OnClickListener{
	AccountManagerMainUi mainUi;
	
	AccountManagerFinishClickListener(final AccountManagerMainUi mainUi) {
		this.mainUi = mainUi;
	}

	public void onClick(View v) {
		mainUi.finish();
	}
	
}
