/*
 * Click handler that opens CloudSettingActivity from the cloud activity's context.
 */
package zte.com.wilink.cloud;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
	final CloudActivity activity;
	SettingsClickListener(CloudActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {
		Intent intent = new Intent(this.activity.context, CloudSettingActivity.class);
		this.activity.startActivity(intent);
	}
}
