/*
 * Handles the broadcast that ends a plan, and only acts once the "Planning" preferences hold a
 * "version" string. It clears the alert for this plan and schedules the next one while
 * "locations_management_on" is true, which is the default. It then asks the service manager to
 * turn Wi-Fi off. Without a ready manager, it creates one with itself as listener and does this
 * work from onCloudStatusChanged.
 */
package zte.com.wilink.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ZoneStateListener;

public class PlanEndReceiver extends BroadcastReceiver implements ZoneStateListener{
	private Context appContext;
	private Intent planIntent;

	private LinkZoneServiceManager serviceHelper;

	private int planId;

	private void handlePlanEnd() {
		serviceHelper = LocationListener.getServiceManager();
		// A missing id gives -1, and begin and end times default to 0. The alert is cleared with
		// these values as passed.
		planId = this.planIntent.getIntExtra("plan_id", -1);
		long planBeginTime = this.planIntent.getLongExtra("plan_begin_time", 0L);
		long planEndTime = this.planIntent.getLongExtra("plan_end_time", 0L);
		long now = System.currentTimeMillis();
		WlanLog.logVerbose("PlanEndReceiver.onReceive() id " + planId + " endTime " + planEndTime + " now " + now);
		PlanScheduler.clearAlert(appContext, planId, planBeginTime, planEndTime);
		boolean runState = Boolean.valueOf(serviceHelper.getSharedBoolean("locations_management_on", true));
		if (runState) {
			PlanScheduler.scheduleNextAlert(appContext);
		}
		WlanLog.logVerbose("we will turn wifi off");
		serviceHelper.setWifiEnable(false, 2);
	}

	@Override
	public void onCloudStatusChanged(int currentStatus) {

		WlanLog.logVerbose("[PlanEndReceiver] startServerCallbackFunc....");
		handlePlanEnd();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The application context is kept because the deferred callback can run after onReceive
		// returns.
		appContext = context.getApplicationContext();
		SharedPreferences sp = appContext.getSharedPreferences(
				"Planning",Context.MODE_MULTI_PROCESS );

		String uuid = sp.getString("version", null);
		WlanLog.logInfo("onReceive\uff0c action:" + intent.getAction());

		if (uuid != null){

			// Stored so the deferred callback can still read the plan extras.
			this.planIntent = intent;
			if (LocationListener.isLocationManagementOn())
				handlePlanEnd();
			else{
				// handlePlanEnd() runs from onCloudStatusChanged once the service manager is ready
				LocationListener.setServiceManager(new LinkZoneServiceManager(appContext, (ZoneStateListener) this, 0));
				WlanLog.logVerbose("delaying....");

			}
		}
		else{
			WlanLog.logVerbose("linkzone never create");
		}
	}
}
