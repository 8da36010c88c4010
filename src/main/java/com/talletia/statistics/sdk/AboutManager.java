/*
 * Opens and closes the SDK's About screen. showAbout starts ViewActivity with the ABOUT name in
 * the "module" extra, and ViewActivity then calls bindOkButton so that its OK button finishes it.
 */
package com.talletia.statistics.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talletia.statistics.sdk.util.ResourceIds;

public class AboutManager {
	private static AboutManager instance = null;

	private AboutManager() {
	}

	/**
	 * Creates the single instance lazily on the first call and returns that same object on every
	 * later call.
	 */
	static AboutManager getInstance() {
		if (instance == null) {
			instance = new AboutManager();
		}
		return instance;
	}

	void bindOkButton(Activity activity) {
		final AboutOkListener aboutOkListener = new AboutOkListener(this,
				activity);
		activity.findViewById(ResourceIds.getViewId(activity,
				"zte_button_about_okay"));
		activity.findViewById(ResourceIds.getViewId(activity,
				"zte_button_about_okay")).setOnClickListener(aboutOkListener);
	}

	public void showAbout(Context mContext) {

		Intent intent = new Intent();
		intent.setClass(mContext, ViewActivity.class);
		intent.putExtra("module", ModuleType.ABOUT.toString());
		mContext.startActivity(intent);

	}
}
