/*
 * On a long press, sets the edit text's extra flag, marks it disabled and starts a background
 * thread running PasswordPollRunnable, which keeps working until enabled turns true again.
 */
package zte.com.wilink.wifi;

import android.util.Log;
import android.view.View;

class ClearTextLongClickListener implements View.OnLongClickListener {

	AccountManagerEditText editText;

	ClearTextLongClickListener(final AccountManagerEditText editText) {
		this.editText = editText;
	}

	@Override
	public boolean onLongClick(View v) {

		editText.extra = 1;

		Log.e("EditCancel", "-----setOnLongClickListener--------------->>>");
		editText.enabled = false;

		PasswordPollRunnable runnable = new PasswordPollRunnable(editText);
		Thread thread = new Thread(runnable);
		thread.start();

		// Returning false leaves the long press unconsumed, so the view can still go on to deliver
		// its normal click.
		return false;
	}
	
}
