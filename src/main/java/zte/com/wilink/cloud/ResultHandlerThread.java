/*
 * Background thread that rebuilds the shared-app data. initData fills appList2, which is then
 * saved as XML. The views are set up again, and the database app table is cleared and refilled
 * from the same list.
 */
package zte.com.wilink.cloud;

import android.util.Log;

class ResultHandlerThread extends Thread {
	
	final ChooseSharedAppActivity activity;
	ResultHandlerThread(ChooseSharedAppActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		Log.d("ChooseSharedAppActivity", "handleResultEnd BEGIN");
        this.activity.initData();
        ChooseSharedAppActivity.saveAppListXml(this.activity.appList2);
        this.activity.initViews();
        // Clearing comes before inserting so the table ends up holding only the new list.
        CloudDbUtil.clearApps(this.activity.getContentResolver());
        CloudDbUtil.insertApps(this.activity.appList2, this.activity.getContentResolver());
        Log.d("ChooseSharedAppActivity", "handleResultEnd END");
	}
}
