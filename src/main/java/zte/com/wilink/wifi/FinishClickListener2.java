package zte.com.wilink.wifi;

import android.view.View;

/**
 * Closes the account manager screen on click without saving anything.
 */
class FinishClickListener2 implements View.OnClickListener{
	AccountManagerMainUi mainUi;
	
	FinishClickListener2(final AccountManagerMainUi mainUi) {
		this.mainUi = mainUi;
	}

	public void onClick(View v) {
		mainUi.finish();
	}
	
}
