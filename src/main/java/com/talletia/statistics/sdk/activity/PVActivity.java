/*
 * Base activity that starts an SdkManager session each time it becomes visible and ends it when it
 * stops.
 */
package com.talletia.statistics.sdk.activity;

import android.app.Activity;

import com.talletia.statistics.sdk.SdkManager;

public class PVActivity extends Activity {

	@Override
	protected void onStart() {
		super.onStart();
		SdkManager.startSession(PVActivity.this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		SdkManager.endSession(PVActivity.this);
	}
}
