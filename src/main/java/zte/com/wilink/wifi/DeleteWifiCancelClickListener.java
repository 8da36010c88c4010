/*
 * Closes the DeleteWifiDialog without deleting anything when its cancel button is clicked.
 */
package zte.com.wilink.wifi;

import android.view.View;

class DeleteWifiCancelClickListener implements View.OnClickListener {

	final DeleteWifiDialog dialog;

	DeleteWifiCancelClickListener(final DeleteWifiDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.cancel();
	}
}
