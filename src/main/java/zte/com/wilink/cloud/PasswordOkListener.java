package zte.com.wilink.cloud;

import android.view.View;

/**
 * Sends message 120 and nothing else. Reading the password and closing the dialog are left to the
 * handler's owner.
 */
class PasswordOkListener implements View.OnClickListener {
	
	final PasswordDialog dialog;
	
	PasswordOkListener(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// tell the owner that the password was confirmed
		dialog.handler.sendEmptyMessage(120);
	}

}
