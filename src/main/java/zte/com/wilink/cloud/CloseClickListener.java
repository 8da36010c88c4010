/*
 * Click handler that logs the tap and finishes the FriendActivity it was built with, closing that
 * screen.
 */
package zte.com.wilink.cloud;

import android.util.Log;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final FriendActivity activity;
	
	public void onClick(View paramView) {
		Log.i("FriendActivity", "closeListener");
		activity.finish();
	}

	CloseClickListener(FriendActivity activity) {
		this.activity = activity;
	}
}
