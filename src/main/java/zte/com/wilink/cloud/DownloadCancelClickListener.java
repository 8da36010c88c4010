/*
 * Click handler that cancels the given download dialog and catches and prints any Throwable, so a
 * failing cancel does not escape the click.
 */
package zte.com.wilink.cloud;

import android.app.AlertDialog;
import android.view.View;

class DownloadCancelClickListener implements View.OnClickListener {
	
	final FriendActivity activity;
	private final AlertDialog dialog;

	public void onClick(View paramView) {
		try {
			this.dialog.cancel();
	
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return;
	}

	DownloadCancelClickListener(FriendActivity paramFriendActivity, AlertDialog paramDialog) {
		this.activity = paramFriendActivity;
		this.dialog = paramDialog;
	}
}
