/*
 * Closes the About activity when its OK button is clicked; AboutManager.bindOkButton attaches it.
 */
package com.talletia.statistics.sdk;

import android.app.Activity;
import android.view.View;

import com.talletia.statistics.sdk.util.ResourceIds;

class AboutOkListener implements View.OnClickListener {

	private final Activity activity;
	final AboutManager manager;

	AboutOkListener(AboutManager aboutManager, Activity activity) {
		manager = aboutManager;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The button id is looked up by name on each click, and only a matching view finishes the
		// activity, so clicks from other views do nothing.
		if (v.getId() == ResourceIds.getViewId(activity,
				"zte_button_about_okay")) {
			activity.finish();
		}
	}
}
