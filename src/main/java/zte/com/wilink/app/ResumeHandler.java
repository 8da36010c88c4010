/*
 * On any message, reloads the activity's app data and refetches the launchable list, which
 * reloadApps replaces with a new object. It then redraws the layout.
 */
package zte.com.wilink.app;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ResumeHandler extends Handler
    {
        final AppManagerActivity activity;
        ResumeHandler(AppManagerActivity activity) {
            this.activity = activity;
        }
		@Override
			public void handleMessage(Message msg) {
				Log.i("AppManagerActivity", "handleMessage RESUME");
				activity.appDataHelper.reloadApps();
				activity.allApps = activity.appDataHelper.getLaunchableApps();
				activity.refreshLayout();
				super.handleMessage(msg);
		}
    }
