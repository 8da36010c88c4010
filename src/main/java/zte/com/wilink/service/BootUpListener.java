/*
 * Boot-time receiver that does nothing unless the "Planning" preferences hold a "version" string.
 * onReceive stores the intent and application context in fields. If
 * LocationListener.isLocationManagementOn is true, it handles the broadcast at once; otherwise it
 * installs a new LinkZoneServiceManager, passing itself as listener, and onCloudStatusChanged
 * later replays the stored intent. handleReceive acts only on BOOT_COMPLETED: it schedules the
 * next plan alert when the shared "locations_management_on" flag (default true) is set, then
 * rebuilds the per-app traffic table.
 */
package zte.com.wilink.service;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.TrafficStats;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import zte.com.wilink.app.AppTrafficBean;
import zte.com.wilink.app.AppTrafficDao;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.location.PlanScheduler;

public class BootUpListener extends BroadcastReceiver implements ZoneStateListener
{

  /**
   * Fetched again from LocationListener on each handleReceive, so it reflects the manager
   * installed most recently.
   */
  private LinkZoneServiceManager settings;
  /**
   * Kept so onCloudStatusChanged, which receives no intent, can replay the broadcast.
   */
  private Intent receivedIntent;
  /**
   * Application context, not the receiver's, so it stays usable after onReceive returns.
   */
  private Context context;
  private PackageManager packageManager;

  /**
   * Rebuilds the traffic table from the launcher activities. For a package already stored, the
   * stored current counters become the totals and the uid's TrafficStats counters are added to
   * them. A new package starts with zero totals and the uid's counters as current. Example: stored
   * wifiCurrentRx 500 and TrafficStats reporting 200 give wifiTotalRx 500 and wifiCurrentRx 700.
   */
  private void bootTrafficStatistics(Context appContext)
  {
    Log.i("BootUpListener", "bootTrafficStatistics begin...");

    this.packageManager = appContext.getPackageManager();
    ContentResolver contentResolver = appContext.getContentResolver();
    new AppTrafficBean();
    Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
    launcherIntent.addCategory("android.intent.category.LAUNCHER");
    // One result per launcher activity, so a package with several launcher activities is visited
    // once per activity.
    List launcherActivities = this.packageManager.queryIntentActivities(launcherIntent, 0);
    ArrayList trafficList = new ArrayList();
    // The loop leaves only through the size check below, so an empty query still clears the table
    // and inserts an empty list.
    for (int i = 0; ; i++)
    {
      if (i >= launcherActivities.size())
      {
        // Clearing comes after all lookups, so getAppTraffic above still reads the previous rows.
        AppTrafficDao.clearTraffic(contentResolver);
        AppTrafficDao.bulkInsertTraffic(trafficList, contentResolver);
        Log.i("BootUpListener", "bootTrafficStatistics end...");
        return;
      }
      int uid = ((ResolveInfo)launcherActivities.get(i)).activityInfo.applicationInfo.uid;
      String packageName = ((ResolveInfo)launcherActivities.get(i)).activityInfo.applicationInfo.packageName;
      // skip apps running under the system uid
      if (uid != 1000)
      {
        AppTrafficBean traffic = AppTrafficDao.getAppTraffic(packageName, contentResolver);
        if (traffic != null)
        {
          traffic.wifiTotalRx = traffic.wifiCurrentRx;
          traffic.wifiTotalTx = traffic.wifiCurrentTx;
          long previousRx = traffic.wifiCurrentRx;
          long rxBytes;
          // -1 means the counter is unavailable for this uid; it counts as zero so it does not
          // lower the stored value.
          if (TrafficStats.getUidRxBytes(uid) == -1L)
            rxBytes = 0L;
          else
            rxBytes = TrafficStats.getUidRxBytes(uid);

          traffic.wifiCurrentRx = (previousRx + rxBytes);
          long previousTx = traffic.wifiCurrentTx;
          long txBytes;
          if (TrafficStats.getUidTxBytes(uid) == -1L)
            txBytes = 0L;
          else
            txBytes = TrafficStats.getUidTxBytes(uid);

          traffic.wifiCurrentTx = (previousTx + txBytes);
          trafficList.add(traffic);
          // Skips the new-package branch below.
          continue;
        }
        traffic = new AppTrafficBean();
        traffic.appName = packageName;
        traffic.wifiTotalRx = 0L;
        traffic.wifiTotalTx = 0L;
        long initialRx;
        if (TrafficStats.getUidRxBytes(uid) == -1L)
          initialRx = 0L;
        else
          initialRx = TrafficStats.getUidRxBytes(uid);

        traffic.wifiCurrentRx = initialRx;
        long initialTx;
        if (TrafficStats.getUidTxBytes(uid) == -1L)
          initialTx = 0L;
        else
          initialTx = TrafficStats.getUidTxBytes(uid);

        traffic.wifiCurrentTx = initialTx;
        // New entries start with ignore set to 0.
        traffic.ignore = 0;
        trafficList.add(traffic);
      }
    }
  }

  /**
   * Only BOOT_COMPLETED does work; any other action returns after refreshing settings.
   */
  private void handleReceive(Intent intent)
  {
    Log.i("BootUpListener", "doOnReceive");
    // settings must be set here before getSharedBoolean is called on it below.
    this.settings = LocationListener.getServiceManager();
    if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction()))
    {
      // Without a resolver, neither the alert scheduling nor the traffic statistics run.
      if (this.context.getContentResolver() == null)
      {
        Log.e("BootUpListener", "PlanInitReceiver: FAILURE unable to get content resolver.  Plans inactive.");
        return;
      }
      Boolean triggerOn = this.settings.getSharedBoolean("locations_management_on", true);
      Log.v("BootUpListener", "time trigger value = " + triggerOn);
      if (triggerOn.booleanValue())
        PlanScheduler.scheduleNextAlert(this.context);
      // Traffic statistics run whether or not the alert was scheduled.
      bootTrafficStatistics(this.context);
    }
  }

  /**
   * ZoneStateListener callback that replays the intent stored by onReceive, so onReceive must have
   * run first.
   */
  @Override
  public void onCloudStatusChanged(int status)
  {
    handleReceive(this.receivedIntent);
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    this.receivedIntent = intent;
    // Stored before either path below needs it, since handleReceive reads this field, not the
    // parameter.
    this.context = context.getApplicationContext();
    // Mode 4 is Context.MODE_MULTI_PROCESS. Without a stored "version" the receiver ignores the
    // broadcast entirely.
    boolean hasVersion = this.context.getSharedPreferences("Planning", 4).getString("version", null) != null;
    if (hasVersion)
    {
      Log.i("BootUpListener", "onReceive， action:" + intent.getAction());

      if (LocationListener.isLocationManagementOn())
      {
        handleReceive(this.receivedIntent);
      }
      else {
      // Handling is deferred: the new manager, installed through setServiceManager, is given this
      // receiver as its listener.
      LocationListener.setServiceManager(new LinkZoneServiceManager(this.context, this, 0));
        Log.i("BootUpListener", " delaying....");
      }
    }
  }

}
