/*
 * Refresh button handler that disables the file tab button and asks the activity to show the file
 * tab again.
 */
package zte.com.wilink.cloud;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	
	final FriendActivity activity;
	
	public void onClick(View paramView) {
		activity.fileTabButton.setEnabled(false);
		activity.showFileTab();
	}

	RefreshClickListener(FriendActivity activity) {
		this.activity = activity;
	}
}
