/*
 * Cancel button listener that cancels its PasswordDialog, printing and swallowing any Throwable
 * from the cancel.
 */
package zte.com.wilink.cloud;

import android.view.View;

class PasswordCancelListener implements View.OnClickListener {
	
	final PasswordDialog dialog;
	
	PasswordCancelListener(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			dialog.cancel();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
