/*
 * Click handler that opens CloudHistoryActivity from the cloud activity's context.
 */
package zte.com.wilink.cloud;

import android.content.Intent;
import android.view.View;

class HistoryClickListener implements View.OnClickListener {
	final CloudActivity activity;
	HistoryClickListener(CloudActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {
		Intent intent = new Intent(activity.context, CloudHistoryActivity.class);
		activity.startActivity(intent);
	}
}
