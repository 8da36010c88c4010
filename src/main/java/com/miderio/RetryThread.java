/*
 * Background thread that hands the activity's wirelessParams to postWirelessInfo, so that call
 * runs off the UI thread.
 */
package com.miderio;

final class RetryThread extends Thread {
	final HomeNetActivity activity;

	RetryThread(HomeNetActivity paramHomeNetActivity) {
		activity = paramHomeNetActivity;
	}

	@Override
	public final void run() {
		this.activity.postWirelessInfo(this.activity.wirelessParams);
	}
}
