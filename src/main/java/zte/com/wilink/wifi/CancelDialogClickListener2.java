package zte.com.wilink.wifi;

import android.view.View;

class CancelDialogClickListener2 implements View.OnClickListener {

	final DeleteWifiDialog dialog;

	CancelDialogClickListener2(final DeleteWifiDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Closes the delete dialog without removing any network.
	 */
	public void onClick(View v) {
		dialog.cancel();
	}
}
