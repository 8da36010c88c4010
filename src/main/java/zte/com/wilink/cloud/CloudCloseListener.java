/*
 * Click handler that finishes the cloud activity it was built with, closing that screen.
 */
package zte.com.wilink.cloud;

import android.view.View;

class CloudCloseListener implements View.OnClickListener {
	final CloudActivity activity;
	CloudCloseListener(CloudActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {
		this.activity.finish();
	}
}
