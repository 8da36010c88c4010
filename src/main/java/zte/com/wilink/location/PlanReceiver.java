/*
 * Handles the broadcast that starts a plan, and only acts once the "Planning" preferences hold a
 * "version" string. It asks the service manager to turn Wi-Fi on, but only when the plan began no
 * more than a day ago and the device is not locked. Without a ready manager, it creates one with
 * itself as listener and does the work from onCloudStatusChanged, reading extras from the stored
 * intent.
 */
package zte.com.wilink.location;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ZoneStateListener;

public class PlanReceiver extends BroadcastReceiver implements ZoneStateListener{

	private Context appContext;
	private Intent planIntent;
	private LinkZoneServiceManager serviceHelper;

	private void handlePlanStart() {
		serviceHelper = LocationListener.getServiceManager();
		long now = System.currentTimeMillis();
		int planId = planIntent.getIntExtra("plan_id", 0);
		long beginTime = planIntent.getLongExtra("plan_begin_time", 0L);
		WlanLog.logVerbose("PlanReceiver.onReceive() id " + planId + " setFor " + beginTime + " now " + now);
		// ignore plans that started more than a day ago
		if (now > beginTime + 86400000L)
		{
			WlanLog.logVerbose("PlanReceiver ignoring stale plan intent id" + planId + " setFor " + beginTime + " now " + now);
		}else{
			// On a locked device nothing is turned on, and nothing here retries later.
			boolean unlocked = isDeviceUnlocked(appContext);
			if (unlocked){
				WlanLog.logVerbose("we will turn wifi on");
				serviceHelper.setWifiEnable(true, 2);
			}
		}
	}

	/**
	 * True unless the keyguard is currently restricting input.
	 */
	public static final boolean isDeviceUnlocked(Context context)
	{
		KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		return !km.inKeyguardRestrictedInputMode();
	}

	@Override
	public void onCloudStatusChanged(int currentStatus) {

		WlanLog.logVerbose("PlanReceiver startServerCallbackFunc");
		handlePlanStart();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		appContext = context.getApplicationContext();
       
		SharedPreferences sp = appContext.getSharedPreferences(
				"Planning", Context.MODE_MULTI_PROCESS);

		String uuid = sp.getString("version", null);
		WlanLog.logInfo("onReceive\uff0c action:" + intent.getAction());

		if (uuid != null){
			// Kept so the deferred handlePlanStart can read the plan extras after onReceive
			// returns.
			planIntent = intent;
			if (LocationListener.isLocationManagementOn())
				handlePlanStart();
			else{
				// handlePlanStart() runs from onCloudStatusChanged once the service manager is ready
				LocationListener.setServiceManager(new LinkZoneServiceManager(appContext, this, 0));
				WlanLog.logVerbose("PlanReceiver delaying....");

			}
		}else{
			WlanLog.logVerbose("linkzone never create");
		}

	}
}
