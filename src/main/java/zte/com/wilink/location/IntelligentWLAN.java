/*
 * Hosts the screen that switches Wi-Fi on automatically by time plan or by saved location. It also
 * shows the Wi-Fi sleep policy and two auto-close options, all read from system settings and from
 * the shared LinkZoneServiceManager. onCreate binds the views and posts work to
 * IntelligentWLANHandler. initActivity then either wires everything at once or waits until the
 * service manager reports back through onCloudStatusChanged. updateTimeVisibility and
 * updateLocations reload plans and locations, resize both lists to their rows and notify the
 * adapters. Most click handling lives in small listener classes that get this activity and call
 * back into its methods.
 */
package zte.com.wilink.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import zte.com.wilink.LinkZoneTool;
import zte.com.wilink.R;
import zte.com.wilink.WiLink;
import zte.com.wilink.WiLinkTab;
import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ZoneStateListener;

public class IntelligentWLAN extends Activity implements ZoneStateListener {
   /**
    * One Toast shared by every call of showToast, so a new message replaces the text of the one on
    * screen instead of queueing behind it.
    */
   private static Toast toast = null;
   private RadioGroup sleepGroup;
   private RadioButton alwaysRadio;
   private RadioButton onlyWhenChargeRadio;
   private RadioButton neverRadio;
   TextView noUseCloseWifiButton;
   SharedPreferences.Editor prefsEditor;
   /**
    * Pixel heights set in onCreate from the screen density. Being static, they keep the last
    * activity's values and are shared by all instances.
    */
   private static int listButtonHeight;

   IntelligentWLANHandler mainHandler;
   Button dialogCancelButton;
   AlertDialog timeDialog;
   AlertDialog intervalDialog;
   boolean timeScanPending = false;
   boolean locationScanPending;
   boolean planScanPending;
   private boolean isNotFromWiLink = false;
   private View timeContent;
   private View locationContent;
   View timeContentNoPlan;
   View locationContentNoLocation;
   Button timeAddButton;
   Button timeDeleteButton;
   Button timeDeleteDoneButton;
   CustomListView timeList;
   PlanTimeAdapter planAdapter;
   /**
    * Pixel height of one plan row, used to size the plan list to exactly its rows.
    */
   private static int planItemHeight;
   Button listTimeButton;

   CustomListView locationList;
   LocationListAdapter locationAdapter;
   Button locationAddButton;
   Button locationDeleteButton;
   Button locationDeleteFinishButton;
   private static int locationItemHeight;
   boolean listLoading = false;
   /**
    * Locations as last read from LocationDao, including rows with checkState 5, which are hidden
    * from the list.
    */
   ArrayList<LocationBean> locationList_data = new ArrayList<LocationBean>();
   /**
    * Plans as last read from PlanScheduler.getAllPlans; it may be null, which both list updates
    * treat as zero plans.
    */
   ArrayList<SettingBean> timeList_data = new ArrayList<SettingBean>();
   AlertDialog simpleDialog;
   Button listLocationButton;
   WifiManager wifiManager;
   int maxVisibleRows = 10;
   /**
    * Captured when the activity is constructed; initActivity may install a new manager
    * afterwards, so initListeners and loadAll fetch it again before use.
    */
   LinkZoneServiceManager cellStateListener = LocationListener.getServiceManager();
   Context context;


   private View scheduleTitle;
   private View sleepPolicyView;
   private View withoutSignalCloseWifi;
   private View noUseCloseWifi;
   private View otherSettingTitle;
   private View otherSettingContent;
   private View openWifiOnTime;
   View timeTitle;
   private View openWifiOnLocation;
   View locationTitle;
   private View closeView;
   
   private Button locationButton;

   TextView withoutSignalCloseWifiButton;
   TextView sleepPolicyValue;

   private ScrollView intelligentBody;

   /**
    * Locations from locationList_data minus those with checkState 5, rebuilt on each
    * updateLocations call.
    */
   ArrayList<LocationBean> visibleLocations = new ArrayList();
   /**
    * Read by removeSelectedLocations, which deletes every entry whose checkState is 1.
    */
   ArrayList<LocationBean> locationsAll = new ArrayList();
   /**
    * Copy of timeList_data, refilled on every updateTimeVisibility call before the plan adapter is
    * notified.
    */
   ArrayList<SettingBean> timeShown = new ArrayList();
   ArrayList<SettingBean> timesAll = new ArrayList();
    
   /**
    * Private preferences file "Planning" (mode 0 is MODE_PRIVATE); prefsEditor is opened on it
    * once in onCreate.
    */
   private SharedPreferences planPrefs;
   boolean resumedFlag = false;

   /**
    * When false, lists of three or more rows show only two rows plus the arrow button; when true
    * they show every row.
    */
   boolean timeListExpanded = false;
   boolean locationListExpanded = false;
   /** Delete mode of the plan list: rows show delete marks over timesAll. */
   boolean deleteMode = false;
   /** Delete mode of the location list: rows show delete marks over locationsAll. */
   boolean locationDeleteMode = false;
   /**
    * Uses the application context, so the static Toast does not keep a reference to this activity
    * after it is gone.
    */
   public static void showToast(Context paramContext, String paramString, int paramInt)
   {
       if (toast == null)
       {
           toast = Toast.makeText(paramContext.getApplicationContext(), paramString, paramInt);
       } else
       {
           toast.setText(paramString);
       }
       toast.show();
   }

       void checkDuplicateLocation(LocationBean paramLocationBean)
       {
           if ((locationList_data != null) && (locationList_data.size() > 0))
           {
               Iterator localIterator = locationList_data.iterator();
               while (localIterator.hasNext())
               {
                   LocationBean localLocationBean = (LocationBean)localIterator.next();
                   if ((paramLocationBean.ssidName.equals(localLocationBean.ssidName)) && (paramLocationBean.mac.equals(localLocationBean.mac)))
                   {
                       return;
                   }
               }
           }
       }

    
       private void checkDuplicatePlan(SettingBean paramSettingBean)
       {
           if ((timeList_data != null) && (timeList_data.size() > 0))
           {
               Iterator localIterator = timeList_data.iterator();
               while (localIterator.hasNext())
               {
                   SettingBean localSettingBean = (SettingBean)localIterator.next();
                   if (paramSettingBean.repeatType != localSettingBean.repeatType)
                       continue;
                   return;
               }
           }
       }
   
   /**
    * Must run after initListeners has created timeList and planAdapter, since both are used
    * without null checks. With isUpdateList false it reuses the cached timeList_data instead of
    * querying PlanScheduler again.
    */
   final void updateTimeVisibility(boolean isUpdateList)
   {
    Log.i("IntelligentWLAN", "updateTimeVisibility ");
       int i = 0;
       if (isUpdateList)
    	   timeList_data = PlanScheduler.getAllPlans(this);
   
       // A null result from getAllPlans is counted as zero plans, so the empty placeholder is
       // shown.
       if (timeList_data != null)
         i = timeList_data.size();
   
       ViewGroup.LayoutParams params = timeList.getLayoutParams();
       RelativeLayout.LayoutParams relativerParams = (RelativeLayout.LayoutParams)timeContent.getLayoutParams();
       Log.i("IntelligentWLAN","relativerParams.height:"+relativerParams.height);
       Log.i("IntelligentWLAN","time_list_status:"+timeListExpanded);
       if (i < 1)
       {
         timeContentNoPlan.setVisibility(View.VISIBLE);
         timeContent.setVisibility(View.GONE);
       }
       else
       {
         timeContentNoPlan.setVisibility(View.GONE);
         timeContent.setVisibility(View.VISIBLE);
         
         // Heights are rows times row height plus one divider between each pair of rows. For
         // example, with density 2 the row height is 110 px; two plans with 2 px dividers give
         // 110*2 + 2 = 222 px. No arrow button is needed below three rows.
         if (i < 3) {
        	 int cnt1 = planItemHeight * i + timeList.getDividerHeight() * (i - 1);
        	 params.height = cnt1;
        	 Log.i("IntelligentWLAN","PLAN_HEHGHT:"+planItemHeight +",params.height:"+ params.height);
        	 timeList.setLayoutParams(params);
        	 
        	 listTimeButton.setVisibility(View.GONE);
             relativerParams.height = params.height;
             timeContent.setLayoutParams(relativerParams);
         }else{        	 
        	 // Expanded with five plans at density 2: 110*5 + 2*4 = 558 px for the list.
        	 if(timeListExpanded) //按钮为向上状态,列表应显示全部
             {            	 
        		 int cnt1 = planItemHeight * i + timeList.getDividerHeight() * (i-1);
            	 params.height = cnt1;
            	 Log.i("IntelligentWLAN","PLAN_HEHGHT:"+planItemHeight +",params.height:"+ params.height);
            	 timeList.setLayoutParams(params);
            	 listTimeButton.setVisibility(View.VISIBLE);
            	 listTimeButton.setBackgroundResource(R.drawable.bg_up);
             }
             else
             {            	 
            	 // Collapsed, the list shows exactly two rows whatever the count, for example
            	 // 110*2 + 2 = 222 px.
            	 int cnt2 = planItemHeight * 2 + timeList.getDividerHeight();
            	 params.height = cnt2;
            	 Log.i("IntelligentWLAN","PLAN_HEHGHT:"+planItemHeight +",params.height:"+ params.height);
            	 timeList.setLayoutParams(params);
            	 listTimeButton.setVisibility(View.VISIBLE);
            	 listTimeButton.setBackgroundResource(R.drawable.bg_down);                 
             }           	 
        	// The container also holds the arrow button, so its height is the list height plus
        	// listButtonHeight, for example 222 + 56 = 278 px at density 2.
        	relativerParams.height = params.height+listButtonHeight;
        	Log.i("IntelligentWLAN","LIST_BUTTON_HEIGHT:"+listButtonHeight +",relativerParams.height:"+ relativerParams.height);
        	timeContent.setLayoutParams(relativerParams);

         }
       }
   
       // timeShown is refilled even when the plan count is zero, so a deleted last plan disappears
       // from the adapter too.
       timeShown.clear();
       if ((timeList_data != null) && (timeList_data.size() > 0))
       {
         Iterator iterator = timeList_data.iterator();
         while (iterator.hasNext())
         {
           SettingBean plans = (SettingBean)iterator.next();
           timeShown.add(plans);
         }
       }
   
       planAdapter.notifyDataSetChanged();
   
   }

   /**
    * Resets timeScanPending, then either builds the screen at once or defers it. The deferred path
    * makes a new service manager with this activity as its listener, and onCloudStatusChanged
    * later runs initListeners and loadAll.
    */
   final void initActivity() {
	   Log.d("IntelligentWLAN", "initActivity()....");
       timeScanPending = false;
       if (LocationListener.isLocationManagementOn())
       {
         initListeners();
         loadAll();
       }
       else
       {
         // The last argument 1 is passed through unchanged to the LinkZoneServiceManager
         // constructor.
         LocationListener.setServiceManager(new LinkZoneServiceManager(context, this, 1));
         Log.v("IntelligentWLAN", "[IntelligentWLAN ]initActivity delaying....");
       }
   }
   

    /**
     * Wires every click listener and creates both list adapters. It has to run before any
     * updateTimeVisibility or updateLocations call, since those use timeList, planAdapter,
     * locationList, locationAdapter and wifiManager.
     */
    private void initListeners()
   {
       // Refetched because initActivity may have replaced the manager after the field was
       // initialised.
       this.cellStateListener = LocationListener.getServiceManager();
       this.updateSettingsStatus();
       this.timeContentNoPlan.setOnClickListener(new RefreshClickListener(this));
       this.sleepPolicyView.setOnClickListener(new ShowDialogClickListener(this));
       this.withoutSignalCloseWifi.setOnClickListener(new WithoutSignalCloseWifiListener(this));
       this.noUseCloseWifi.setOnClickListener(new NoUseCloseWifiListener(this));
       this.timeList = (CustomListView)this.findViewById(R.id.time_list);
       this.planAdapter = new PlanTimeAdapter(this, this);
       this.timeList.setAdapter(this.planAdapter);
       this.timeList.setVerticalScrollBarEnabled(false);
       this.timeList.setItemsCanFocus(true);
       // A failure while loading plans is logged and shown as a toast, so the remaining listeners
       // below are still installed.
       try
       {
           updateTimeVisibility(true);
       Log.e("IntelligentWLAN", "planAdapter.getCount() is " + planAdapter.getCount());
       } catch (Exception localException1)
       {
         Log.e("IntelligentWLAN", "Error Schedule planAdapter.getCount() ");
           Toast.makeText(this, "updateTimeVisibility failed", Toast.LENGTH_LONG).show();
       }
       this.timeAddButton.setOnClickListener(new AddPlanClickListener(this));
       this.timeDeleteButton.setOnClickListener(new DeleteModeClickListener(this));
       this.timeDeleteDoneButton.setOnClickListener(new DeleteConfirmClickListener(this));
       this.scheduleTitle.setOnClickListener(new LocationClickListener(this));
       this.listTimeButton.setOnClickListener(new ToggleFlagClickListener(this));
       // wifiManager must be set before updateLocations, which reads the connection info from it.
       this.wifiManager = ((WifiManager)this.getApplicationContext().getSystemService("wifi"));
       // The location adapter and list must be created before updateLocations, which resizes the
       // list and notifies the adapter.
       this.locationAdapter = new LocationListAdapter(this, this);
       this.locationList = ((CustomListView)this.findViewById(R.id.location_list));
       this.locationList.setAdapter(this.locationAdapter);
       this.locationList.refreshDrawableState();
       // Loads locations from the database now that the list, adapter and Wi-Fi manager exist.
       this.updateLocations(true);

       this.locationList.setOnItemClickListener(new EditLocationItemClickListener(this));
       this.listLocationButton.setOnClickListener(new ToggleScanClickListener(this));
       this.listLoading = false;
       this.locationDeleteButton.setOnClickListener(new LocationDeleteModeClickListener(this));
       this.locationDeleteFinishButton.setOnClickListener(new DeleteFinishClickListener(this));
       this.locationContentNoLocation.setOnClickListener(new AddLocationClickListener(this));
       this.locationAddButton.setOnClickListener(new AddLocationLogClickListener(this));
       this.locationButton.setOnClickListener(new LocationSwitchClickListener(this));
       this.closeView.setOnClickListener(new LocationEnableClickListener(this));
   }

  /**
   * The stored flag defaults to true, so without a saved value the switch shows on and the overlay
   * closeView is hidden.
   */
  final void updateLocationSwitch() {
	   if (this.cellStateListener.getSharedBoolean("locations_management_on", true)) {
		   this.locationButton.setBackgroundResource(R.drawable.btn_on);
	       this.closeView.setVisibility(View.GONE);
	       intelligentBody.setEnabled(true);
	   } 
	   else {
	       this.locationButton.setBackgroundResource(R.drawable.btn_off);
	       this.closeView.setVisibility(View.VISIBLE);
	       intelligentBody.setEnabled(false);
	   }
  }
   /**
    * Mirrors the system sleep policy and the two stored auto-close flags onto the screen; it only
    * reads values and never writes them.
    */
   private void updateSettingsStatus()
{
  // A missing setting reads as 0, which equals WIFI_SLEEP_POLICY_DEFAULT, so it is shown as the
  // never_awake text. A value matching none of the three constants leaves the text as it was.
  int i = Settings.System.getInt(getContentResolver(), "wifi_sleep_policy", 0);

  if (i == Settings.System.WIFI_SLEEP_POLICY_NEVER)
    this.sleepPolicyValue.setText(R.string.always_awake);
  else if (i == Settings.System.WIFI_SLEEP_POLICY_NEVER_WHILE_PLUGGED)
    this.sleepPolicyValue.setText(R.string.only_when_charge_awake);
  else if (i == Settings.System.WIFI_SLEEP_POLICY_DEFAULT)
    this.sleepPolicyValue.setText(R.string.never_awake);

  // Both auto-close options default to false, so they show the unpressed background until a true
  // value is stored.
  if (this.cellStateListener.getSharedBoolean("without_signal_close_wifi", false))
    this.withoutSignalCloseWifiButton.setBackgroundResource(R.drawable.bg_selection_pressed);
  else {
    this.withoutSignalCloseWifiButton.setBackgroundResource(R.drawable.bg_selection);
  }

  if (this.cellStateListener.getSharedBoolean("no_use_close_wifi", false))
    this.noUseCloseWifiButton.setBackgroundResource(R.drawable.bg_selection_pressed);
  else
    this.noUseCloseWifiButton.setBackgroundResource(R.drawable.bg_selection);
}
   /**
    * Opens SetPlan for a blank plan: plan_id -1 and new_plan 1 mark it as new, and request code 1
    * tags the result.
    */
   final void addPlan()
 {
   try
   {
     Intent localIntent = new Intent(this, SetPlan.class);
     localIntent.putExtra("plan_id", -1);
     localIntent.putExtra("new_plan", 1);
     startActivityForResult(localIntent, 1);
   }
   catch (Exception localException)
   {
     Log.e("IntelligentWLAN", "Error Schedule mAddPlanItem ");
     // Any failure to start SetPlan is reported with the nospace string; a duration of 1 is
     // Toast.LENGTH_LONG.
     Toast.makeText(this, getString(R.string.nospace), 1).show();
   }
 }
   
      /**
       * Greys out the other-settings title and content by recursing through setViewGroupEnabled;
       * enableSettings undoes it.
       */
      final void disableSettings()
     {
         setViewGroupEnabled((ViewGroup)otherSettingTitle, false);
         setViewGroupEnabled((ViewGroup)otherSettingContent, false);
     }

      final void enableSettings()
     {
         setViewGroupEnabled((ViewGroup)otherSettingTitle, true);
         setViewGroupEnabled((ViewGroup)otherSettingContent, true);
     }


	   /**
	    * Reloads plans, locations, settings text and the master switch from the current service
	    * manager. It is called by the deferred start path and again for result 2 of
	    * onCloudStatusChanged.
	    */
	   final void loadAll()
   {
       this.cellStateListener = LocationListener.getServiceManager();
       this.updateTimeVisibility(true);
       this.updateLocations(true);
       this.updateSettingsStatus();
       this.updateLocationSwitch();
       // A missing extra counts as coming from the main view. The extra is then set to false in
       // the stored intent, so message 17 is posted at most once per intent, 200 ms after loading,
       // however many times loadAll runs.
       final boolean isFromMainView = getIntent().getBooleanExtra("is_from_mainview", true);
       Intent intent = getIntent();
       intent.putExtra("is_from_mainview", false);
       setIntent(intent);
       if (isFromMainView) {
           mainHandler.sendEmptyMessageDelayed(17, 200);
       }
       
   }

   /**
    * Restores the normal button look and clickability of the location section and re-enables its
    * views and the other settings. It then reloads plans from PlanScheduler, so a plan list
    * changed meanwhile is shown.
    */
   final void enterDeleteMode()
   {
       this.listLocationButton.setClickable(true);
       this.locationDeleteButton.setBackgroundResource(R.drawable.btn_delete_normal);
       this.locationDeleteButton.setClickable(true);
       this.locationAddButton.setBackgroundResource(R.drawable.btn_add_normal);
       this.locationAddButton.setClickable(true);
       this.listLocationButton.setBackgroundResource(R.drawable.bg_up);
       this.locationContentNoLocation.setEnabled(true);
       
       this.locationList.setEnabled(true);
       this.setViewGroupEnabled((ViewGroup)locationContentNoLocation, true);
       this.setViewGroupEnabled((ViewGroup)locationTitle, true);
       enableSettings();
       planAdapter.notifyDataSetChanged();
       updateTimeVisibility(true);
   }
   
   
   /**
    * Asks the service manager whether Wi-Fi should be on. It turns Wi-Fi on through the manager
    * only when the answer is yes and Wi-Fi is off, then always reschedules the next plan alert.
    */
   final void startWifiForLocations()
 {
   boolean bool = this.cellStateListener.isShouldOpenWifi();
   wifiManager = ((WifiManager)getApplicationContext().getSystemService("wifi"));
   Log.i("IntelligentWLAN", "CellStateListener.getInstance(context).isShouldScan() = " + bool);
   if ((bool) && (!wifiManager.isWifiEnabled()))
   {
     Log.i("IntelligentWLAN", "start WifiConnectManager");
     cellStateListener.setWifiEnable(true, 1);
   }
   // Runs even when Wi-Fi was not switched on, so changes to plans take effect in the alarm
   // schedule.
   PlanScheduler.scheduleNextAlert(context);
 }

 /**
  * Same check as startWifiForLocations, but the plan alarms are left as they are.
  */
 final void startWifiForManualModify()
 {
   boolean bool = cellStateListener.isShouldOpenWifi();
   wifiManager = ((WifiManager)getApplicationContext().getSystemService("wifi"));
   Log.i("IntelligentWLAN", "manualModify: CellStateListener.getInstance(context).isShouldScan() = " + bool);
   if ((bool) && (!wifiManager.isWifiEnabled()))
   {
     Log.i("IntelligentWLAN", "manualModify: start WifiConnectManager");
     cellStateListener.setWifiEnable(true, 1);
   }
 }
 

   /**
    * finish is called first; when the screen was opened from outside WiLink, the WiLinkTab screen
    * is started next so the user lands back in the app.
    */
   final void doFinish()
 {
   finish();
   Log.d("IntelligentWLAN", "doFinish, isNotFromWiLink = " + isNotFromWiLink);
   if (isNotFromWiLink)
   {
         Intent localIntent = new Intent(getApplicationContext(), WiLinkTab.class);
         // 536870912 is Intent.FLAG_ACTIVITY_SINGLE_TOP, so an existing WiLinkTab on top of the
         // stack is reused rather than stacked again.
         localIntent.setFlags(536870912);
         startActivity(localIntent);
   }
 }
   
   
    /**
     * Shows a long toast with the total automatic Wi-Fi enables and the saved traffic. It appears
     * only when some location or plan is enabled, and only when at least one of the two figures is
     * non-zero.
     */
    final void showEnabledStats()
    {
      if (hasEnabledPlan())
      {
        long l1 = cellStateListener.getSharedLong("auto_enable_wifi_times_location", 0L);
        long l2 = cellStateListener.getSharedLong("auto_enable_wifi_times_plan", 0L);
        // Received plus sent byte counters are summed before formatting, so the "0 M" check below
        // applies to the total.
        String str1 = LinkZoneTool.formatSize(cellStateListener.getSharedLong("saved_traffic_by_linkzone_rx", 0L) + cellStateListener.getSharedLong("saved_traffic_by_linkzone_tx", 0L));
        if ((l1 + l2 > 0L) || (!str1.equals("0 M")))
        {
          String str2 = this.context.getResources().getString(R.string.have_enabled_wifi_automatically) + " " + (l1 + l2) + " " + this.context.getResources().getString(R.string.times) + "\n" + this.context.getResources().getString(R.string.saved) + " " + str1 + this.context.getResources().getString(R.string.traffic);
          Toast.makeText(this.context, str2, 1).show();
        }
      }
    }

   /**
    * Returns true on the first location with checkState 1. Otherwise it walks the plan cursor and
    * returns true on the first row whose column 5 is 1. Query errors count as no enabled plan.
    */
   private boolean hasEnabledPlan()
 {
   ArrayList locations = LocationDao.getAllLocations(context.getContentResolver());
   Log.i("IntelligentWLAN", "initAndSetFlipper() ");
   if ((locations != null) && (locations.size() > 0))
   {
     Iterator iterator = locations.iterator();
     while (iterator.hasNext())
     {
       LocationBean localLocationBean = (LocationBean)iterator.next();
       Log.i("IntelligentWLAN", "[onBindView] mLocationBean.ssidName = " + localLocationBean.ssidName);
       if (localLocationBean.checkState == 1)
         return true;
     }
   }
   // Declared outside the try so the finally block can close it on every return path, including
   // the early ones.
   Cursor cursor = null;
   try
   {
     cursor = PlanScheduler.queryPlans(context.getContentResolver());
     if (cursor != null)
     {
       Log.i("IntelligentWLAN", "mCursor != null");
       Log.i("IntelligentWLAN", "getCount(01) =" + cursor.getCount());
       // An empty cursor returns false before the loop, and the cursor is still closed in finally.
       if (!cursor.moveToFirst())
         return false;
       for (int i = 0; i < cursor.getCount(); i++)
       {
         boolean enabled = cursor.getInt(5) == 1;
         Log.d("IntelligentWLAN", "" + enabled);
         if (enabled)
           return true;
         cursor.moveToNext();
       }
     }
     return false;
   }
   catch (Exception localException)
   {
     Log.i("IntelligentWLAN", "Error Schedule Plans.getPlansCursor " + localException);
     return false;
   }
   finally
   {
     if (cursor != null)
       cursor.close();
   }
  }
  /**
   * Looks up methodName with the signature (WifiConfiguration, boolean) on the actual WifiManager
   * class, then calls it with a null configuration. Lookup failures propagate to the caller as the
   * declared exceptions.
   */
  public Object invokeWifiApMethod(String methodName, boolean isEnableWifiAp)
		      throws IllegalAccessException, NoSuchFieldException,
		      NoSuchMethodException, InvocationTargetException {

		      // The close-hotspot tip is shown before the reflective call, so it appears even if
		      // the lookup below then throws.
		      if (!isEnableWifiAp && methodName.equals("setWifiApEnabled")) {
		          Toast.makeText(context,
		                  getResources().getString(R.string.close_ap_tip), Toast.LENGTH_SHORT).show();
		      }
	  
		      Method wifiApMethod = wifiManager.getClass().getMethod(
		              methodName, WifiConfiguration.class, boolean.class);

		      // The result is discarded; the lookup only makes the call throw NoSuchFieldException
		      // when the WifiManager class lacks this field.
		      wifiManager.getClass().getDeclaredField(
		              "WIFI_AP_STATE_CHANGED_ACTION");

		      return wifiApMethod.invoke(wifiManager, (WifiConfiguration) null, isEnableWifiAp);
		  }

		  /**
		   * Only a method with no parameters is found, because getMethod is given no parameter
		   * types. args must therefore be null or empty, or invoke throws
		   * IllegalArgumentException.
		   */
		  public Object invokeWifiMethodWithArgs(String methodName,
		      Object[] args) throws IllegalAccessException,
		      NoSuchMethodException, InvocationTargetException {
		      Method setWiFiDetailInfoMethod = wifiManager.getClass()
		              .getMethod(methodName);
		      return setWiFiDetailInfoMethod.invoke(wifiManager, args);
		  }

   /**
    * Deletes from the database every location in locationsAll whose checkState is 1, matching rows
    * by SSID and MAC. The in-memory lists are not changed, so the caller has to reload with
    * updateLocations afterwards.
    */
   public void removeSelectedLocations()
 {
   int i = 0;
   while (i < this.locationsAll.size())
   {
     Log.i("IntelligentWLAN", "removeItem:ssidName =" + this.locationsAll.get(i).ssidName);
     Log.i("IntelligentWLAN", "removeItem:mac =" + this.locationsAll.get(i).mac);
     if (this.locationsAll.get(i).checkState == 1)
       LocationDao.deleteLocation(this.locationsAll.get(i).ssidName, this.locationsAll.get(i).mac, this.context.getContentResolver());
     i++;
   }
 }
    /**
     * Result 1 finishes the deferred start from initActivity, wiring listeners and loading data.
     * Result 2 only reloads data, and any other value is ignored.
     */
    @Override
    public void onCloudStatusChanged(int result){
        Log.v("IntelligentWLAN", "IntellegentWLAN startServerCallbackFunc,ret:" + result);
        if(result == 1)
        {
            initListeners();
            loadAll();
         }
         else if(result == 2)
            loadAll();
    }
   /**
    * After a plan is switched on or off, arms the alarms of whichever plan now starts soonest.
    */
   final void calculateNearestTime(SettingBean plan)
   {
       Log.i("IntelligentWLAN", "calculateNearestTime plan " + plan.repeatType + " enabled " + plan.enabled);
       PlanScheduler.scheduleNextAlert(context);
   }

   /**
    * Failures are reported with the nospace toast, and nothing is retried.
    */
   protected void enablePlan(int i, boolean enable)
   {
       try
       {
           PlanScheduler.enablePlan(this, i, enable);
       }
       catch (Exception localException)
       {
         Log.e("IntelligentWLAN", "Error SetPlan Plans.enablePlan ");
         Toast.makeText(this, getString(R.string.nospace), Toast.LENGTH_LONG).show();
       }
   }
   /**
    * Applies the enabled flag to every descendant, recursing into nested groups. Leaf TextViews,
    * which include Buttons, also get black text when enabled and grey text when disabled.
    */
   public void setViewGroupEnabled(ViewGroup vg, boolean flag)/*设置ViewGroup　enable*/
   {
       int i = vg.getChildCount();
      for(int j = 0; j < i; j++){
          View v = vg.getChildAt(j);
          v.setEnabled(flag);
          if (v instanceof ViewGroup)
              setViewGroupEnabled((ViewGroup)v, flag);
          else if(v instanceof ListView){
            v.setEnabled(flag);
            ((ListView) v).setEnabled(flag);
            int cnt = ((ListView) v).getChildCount();
            for(int k=0; k<cnt; k++){
              ((ListView) v).getChildAt(k).setEnabled(flag); 
            }
          }else if(v instanceof TextView){
            if(flag)
              ((TextView) v).setTextColor(getResources().getColor(R.color.black));
            else
              ((TextView) v).setTextColor(getResources().getColor(R.color.grey));
          }
      }
          
   }
   
    /**
     * Like updateTimeVisibility, but for locations. Rows with checkState 5 are left out of both
     * the count that sizes the list and visibleLocations. For example, four stored rows with one
     * at state 5 count as three, so the arrow button appears.
     */
    public void updateLocations(boolean isUpdateList)
 {
   // Start time for the elapsed-milliseconds log at the end of the method.
   long l = System.currentTimeMillis();
     
       ViewGroup.LayoutParams params = locationList.getLayoutParams();
       
         if (isUpdateList)
             locationList_data = LocationDao.getAllLocations(context.getContentResolver());
                
         WifiInfo wifiInfo = wifiManager.getConnectionInfo();
         // the connection state is checked here but not used
         if (wifiManager.isWifiEnabled() && (wifiInfo != null) && (wifiInfo.getSSID() != null) && (wifiInfo.getSupplicantState() != null)
                 && wifiInfo.getSupplicantState().equals(SupplicantState.COMPLETED))
         {
         }
         int i;
         if ((locationList_data != null) && (locationList_data.size() > 0))
         {
           int j = locationList_data.size();
             
           Iterator iterator = locationList_data.iterator();
           i=j;
           while (iterator.hasNext())
           {
             LocationBean localLocationBean = (LocationBean)iterator.next();
             if (localLocationBean.checkState == 5)
                 i--;
           }
         }
         else
         {
           i = 0;
         }      
         
         RelativeLayout.LayoutParams relativerParams = (RelativeLayout.LayoutParams)locationContent.getLayoutParams();
         Log.i("IntelligentWLAN","updateLocations() count= "+i +"   location_list_status is :"+ locationListExpanded);
         // Zero visible locations, including the case where every row has state 5, shows the
         // add-location placeholder instead of the list.
         if (i < 1)
         {
           locationContentNoLocation.setVisibility(View.VISIBLE);
           locationContent.setVisibility(View.GONE);
         }
         else
         {
           locationContentNoLocation.setVisibility(View.GONE);
           locationContent.setVisibility(View.VISIBLE);
           // Below three rows the list is exactly as tall as its rows, for example 2*110 + 2 = 222
           // px at density 2, and the arrow button is hidden.
           if (i < 3) {
        	   listLocationButton.setVisibility(View.GONE);
        	   int cnt1 = locationItemHeight * i + locationList.getDividerHeight() * (i - 1);
        	   params.height = cnt1;
        	   locationList.setLayoutParams(params);
	           relativerParams.height = params.height;
	           locationContent.setLayoutParams(relativerParams);
           }else{        	 
	           if(locationListExpanded) //按钮为向上状态,列表应显示全部
	           {
	        	   listLocationButton.setVisibility(View.VISIBLE);
	        	   listLocationButton.setBackgroundResource(R.drawable.bg_up);
	        	   int cnt1 = locationItemHeight * i + locationList.getDividerHeight() * (i-1);
	        	   params.height = cnt1;
	        	   locationList.setLayoutParams(params);
	           }
	           else
	           {
        	     listLocationButton.setVisibility(View.VISIBLE);
        		   listLocationButton.setBackgroundResource(R.drawable.bg_down);
	        	   // Collapsed view: two rows and one divider, whatever the visible count.
	        	   int cnt2 = locationItemHeight * 2 + locationList.getDividerHeight();
	        	   params.height = cnt2;
	                   locationList.setLayoutParams(params);
	               
	            }
        	    // Adds room for the arrow button below the list, as in the plan section.
        	    relativerParams.height = params.height+listButtonHeight;
	            locationContent.setLayoutParams(relativerParams);
           }
        }
      visibleLocations.clear();
      if ((locationList_data != null) && (locationList_data.size() > 0))
      {
    	Iterator iterator = locationList_data.iterator();
    	while (iterator.hasNext())
        {
           LocationBean localLocationBean = (LocationBean)iterator.next();
           Log.i("IntelligentWLAN", "[onBindView] mLocationBean.ischock = " + localLocationBean.checkState);
           Log.i("IntelligentWLAN", "[onBindView] mLocationBean.ssidName = " + localLocationBean.ssidName);
           if (localLocationBean.checkState == 5)
                continue;
             visibleLocations.add(localLocationBean);
        }
      }
      // The adapter is notified only after visibleLocations has been rebuilt, so it redraws the
      // filtered rows.
      locationAdapter.notifyDataSetChanged();
       Log.i("IntelligentWLAN", "updateLocations " + (System.currentTimeMillis() - l) + "ms");
 }

  /**
   * Starts at false and keeps it when the reflective call fails for any reason, so the method
   * never throws.
   */
  public boolean isWifiApEnabled() {
	    Object localObject = Boolean.valueOf(false);
	    try {
	      localObject = (Boolean) invokeWifiMethodWithArgs("isWifiApEnabled", (Object[]) null);
	    } catch (Exception localException) {
	      localException.printStackTrace();
	    }
	    return ((Boolean) localObject).booleanValue();
	}


   /**
    * Handles three cases. With Wi-Fi off, it shows a dialog offering to turn it on, once only
    * while one is already showing. With Wi-Fi on but no completed connection, it shows a short
    * toast. When connected, it prepares a new location from the current SSID and BSSID and opens
    * the editor for it.
    */
   public void onAddLocation()
   {
       WifiInfo wifiinfo = wifiManager.getConnectionInfo();
       if(!wifiManager.isWifiEnabled()){
           View view = LayoutInflater.from(this).inflate(R.layout.simple_dialog, null);
           TextView summry = (TextView)view.findViewById(R.id.title);
           summry.setText(R.string.add_locations_button);
           summry = (TextView)view.findViewById(R.id.summry);
           summry.setText(R.string.location_wifi_not_open);
           Button okButton = (Button)view.findViewById(R.id.btn_ok);
           okButton.setText(R.string.location_open_wlan_button);
           Button cancelButton = (Button)view.findViewById(R.id.btn_cancel);
           cancelButton.setText(R.string.location_dialog_cancel_button);
           if (simpleDialog != null && simpleDialog.isShowing())
               Log.i("IntelligentWLAN", "mSimpleDialog is showing........");
           else {
               simpleDialog = (new android.app.AlertDialog.Builder(this))
                       .setInverseBackgroundForced(true).create();
               simpleDialog = (new android.app.AlertDialog.Builder(this))
                       .setInverseBackgroundForced(true).create();
               simpleDialog.setView(view, 0, 0, 0, 0);
               simpleDialog.show();
               okButton.setOnClickListener(new CancelConfirmClickListener(this));
               cancelButton.setOnClickListener(new CancelClickListener(this));
           }
           
       } else if ((wifiinfo == null) || (wifiinfo.getSSID() == null) || (wifiinfo.getSupplicantState() == null) || 
               (!wifiinfo.getSupplicantState().equals(SupplicantState.COMPLETED))){
           showToast(this, this.getResources().getString(R.string.location_wifi_not_connect), Toast.LENGTH_SHORT);
       } else {
           LocationBean locationbean = new LocationBean();
           // The new location gets a fresh default name from LinkZoneTool and starts with
           // checkState 1.
           locationbean.locationName = LinkZoneTool.nextFreeLocationName(this);
           locationbean.ssidName = wifiinfo.getSSID();
           locationbean.mac = wifiinfo.getBSSID();
           locationbean.checkState = 1;
           // The editor opens only when the service manager reports a cell position other than
           // "0,0"; otherwise the location toast is shown and nothing is saved.
           if (!cellStateListener.getLacCid().equals("0,0"))
           {
               ArrayList arraylist = new ArrayList();
               ArrayList arraylist1 = new ArrayList();
               AudioManager audiomanager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
               // The streams read are AudioManager 4 (alarm), 2 (ring) and 3 (music), stored below
               // as alarm, ring and media volume.
               int i = audiomanager.getStreamVolume(4);
               int j = audiomanager.getStreamVolume(2);
               int k = audiomanager.getStreamVolume(3);
               // With no default ringtone the ringtone is stored as an empty string rather than
               // null, so the string list always has five entries.
               Uri uri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
               String s;
               if(uri != null){
                    s = uri.toString();
               } else{
                    s = "";
               }
               locationbean.remark = "";
               locationbean.mode = 0;
               locationbean.useVolume = 0;
               locationbean.mediaVolume = k;
               locationbean.ringVolume = j;
               locationbean.alarmVolume = i;
               locationbean.useRingtone = 0;
               locationbean.ringtone = s;
               // The receiving screen reads these lists by position. The strings are name, SSID,
               // MAC, remark and ringtone; the integers are mode, flag, useVolume, media, ring,
               // alarm, useRingtone and checkState. The order must stay in step with
               // LocationOpenWiFiNewAdd.
               arraylist.add(locationbean.locationName);
               arraylist.add(locationbean.ssidName);
               arraylist.add(locationbean.mac);
               arraylist.add(locationbean.remark);
               arraylist.add(locationbean.ringtone);
               arraylist1.add(Integer.valueOf(locationbean.mode));
               arraylist1.add(Integer.valueOf(locationbean.flag));
               arraylist1.add(Integer.valueOf(locationbean.useVolume));
               arraylist1.add(Integer.valueOf(locationbean.mediaVolume));
               arraylist1.add(Integer.valueOf(locationbean.ringVolume));
               arraylist1.add(Integer.valueOf(locationbean.alarmVolume));
               arraylist1.add(Integer.valueOf(locationbean.useRingtone));
               arraylist1.add(Integer.valueOf(locationbean.checkState));
               Intent intent = new Intent();
               // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK.
               intent.setFlags(0x10000000);
               intent.setClass(this, LocationOpenWiFiNewAdd.class);
               intent.putExtra("location_info_is_edit", false);
               intent.putStringArrayListExtra("location_info", arraylist);
               intent.putIntegerArrayListExtra("location_info_int", arraylist1);
               startActivity(intent);
           } else {
               showToast(this, getResources().getString(R.string.location_gps_not_connect), Toast.LENGTH_SHORT);
           }
       }

   }

   /**
    * Binds every view and computes the density-scaled heights, then posts message 13 to the
    * handler. Listeners and data come later, through the handler and initActivity.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
       super.onCreate(savedInstanceState);
       long mDebugTime = System.currentTimeMillis();

       // The application context is kept for the content-resolver and resource calls made from
       // callbacks.
       context = getApplicationContext();
       setContentView(R.layout.intelligent_wlan_activity);
       planPrefs = getSharedPreferences("Planning", 0);
       prefsEditor = planPrefs.edit();
       WiLinkTab.loadDensity(IntelligentWLAN.this);
       // Rows are 55 dp and the arrow button 28 dp; at density 1.5 that gives 82 px and 42 px
       // after truncation to int.
       planItemHeight = (int)(55 * WiLinkTab.density);
       locationItemHeight = (int)(55 * WiLinkTab.density);
       listButtonHeight = (int)(28 * WiLinkTab.density);
       // Read once here; doFinish uses it to decide whether to start WiLinkTab after closing.
       isNotFromWiLink = getIntent().getBooleanExtra("location_info_is_not_from_wilink", false);
       mainHandler = new IntelligentWLANHandler(this);
       
     this.scheduleTitle = this.findViewById(R.id.schedule_title);
     this.timeAddButton = ((Button)this.findViewById(R.id.time_add_button));
     this.timeDeleteButton = ((Button)this.findViewById(R.id.time_delete_button));
     this.timeDeleteDoneButton = ((Button)this.findViewById(R.id.time_delete_done_button));
       this.listTimeButton= (Button)this.findViewById(R.id.list_time_button);
       this.listLocationButton= (Button)this.findViewById(R.id.list_location_button);
     this.locationDeleteButton = ((Button)this.findViewById(R.id.location_delete_button));
     this.locationAddButton = ((Button)this.findViewById(R.id.location_add_button));
     this.locationDeleteFinishButton = ((Button)this.findViewById(R.id.location_delete_finish_button));
     this.timeContentNoPlan = this.findViewById(R.id.time_content_no_plan);
     this.timeContent = this.findViewById(R.id.time_content);
     this.locationContentNoLocation = this.findViewById(R.id.location_content_no_location);
     this.locationContent = this.findViewById(R.id.location_content);
     this.withoutSignalCloseWifiButton = ((TextView)this.findViewById(R.id.without_signal_close_wifi_button));
     this.noUseCloseWifiButton = ((TextView)this.findViewById(R.id.no_use_close_wifi_button));
     this.sleepPolicyView = this.findViewById(R.id.sleep_policy);
     this.sleepPolicyValue = ((TextView)this.findViewById(R.id.sleep_policy_value));

     this.openWifiOnTime = this.findViewById(R.id.open_wifi_on_time);
     this.timeTitle = this.findViewById(R.id.time_title);
     this.openWifiOnLocation = this.findViewById(R.id.open_wifi_on_location);
     this.locationTitle = this.findViewById(R.id.location_title);
     this.otherSettingContent = this.findViewById(R.id.other_setting_content);
     this.otherSettingTitle = this.findViewById(R.id.other_setting_title);
     this.withoutSignalCloseWifi = this.findViewById(R.id.without_signal_close_wifi);
     this.noUseCloseWifi = this.findViewById(R.id.no_use_close_wifi);


       this.locationButton = ((Button)this.findViewById(R.id.location_button));
     this.closeView = this.findViewById(R.id.close_view);
     this.intelligentBody = ((ScrollView)this.findViewById(R.id.intelligent_body));
       
       // Posted after all findViewById calls, so the handler, which runs after onCreate returns,
       // finds every view field set.
       mainHandler.sendEmptyMessage(13);
       
    Log.i("IntelligentWLAN", "Oncreate" + (System.currentTimeMillis() - mDebugTime) + "ms");
   }
   /**
    * Both known ids build and show their own AlertDialog each time, with a freshly inflated view,
    * and the method returns null for every id. Dialog 10 selects the scan interval and dialog 12
    * the Wi-Fi sleep policy.
    */
   @Override
   protected Dialog onCreateDialog(int dialogId)
 {
    Object localObject;
   if (dialogId == 10)
   {
     localObject = LayoutInflater.from(this).inflate(R.layout.interval_dialog, null);

     RadioButton localRadioButton1 = (RadioButton)((View)localObject).findViewById(R.id.Radio_high);
     RadioButton localRadioButton2 = (RadioButton)((View)localObject).findViewById(R.id.Radio_normol);
     this.dialogCancelButton = ((Button)((View)localObject).findViewById(R.id.btn_cancel));

     // The cast applies to the stored milliseconds before both divisions. For example, 900000 ms
     // gives 15 minutes and checks the high radio, 300000 ms gives 5 and checks the normal radio,
     // and any other value checks neither.
     int i = (int)cellStateListener.getSharedLong("interval_time", WiLink.scanIntervalMs)/60/1000;
     if (i == 15)
     {
       localRadioButton1.setChecked(true);
     }
     else if (i == 5)
     {
       localRadioButton2.setChecked(true);
     }

     this.intervalDialog = ((android.app.AlertDialog.Builder)new android.app.AlertDialog.Builder(this).setInverseBackgroundForced(true)).create();
     this.intervalDialog.setView((View)localObject, 0, 0, 0, 0);
     this.intervalDialog.show();
     this.dialogCancelButton.setOnClickListener(new DialogCancelClickListener(this));
     this.dialogCancelButton.setOnTouchListener(new PopupButtonTouchListener(this));
   }
   else if (dialogId == 12)
   {
     localObject = LayoutInflater.from(this).inflate(R.layout.sleep_dialog, null);
     this.sleepGroup = ((RadioGroup)((View)localObject).findViewById(R.id.group));
     this.alwaysRadio = ((RadioButton)((View)localObject).findViewById(R.id.Radio_always));
     this.onlyWhenChargeRadio = ((RadioButton)((View)localObject).findViewById(R.id.Radio_only_when_charge));
     this.neverRadio = ((RadioButton)((View)localObject).findViewById(R.id.Radio_never));
     this.dialogCancelButton = ((Button)((View)localObject).findViewById(R.id.btn_cancel));

     // Same mapping as updateSettingsStatus, so the checked radio matches the text shown on the
     // main screen.
     int i = Settings.System.getInt(getContentResolver(), "wifi_sleep_policy", 0);
     if (i == Settings.System.WIFI_SLEEP_POLICY_NEVER)
     {
       this.alwaysRadio.setChecked(true);
     }
     else if (i == Settings.System.WIFI_SLEEP_POLICY_NEVER_WHILE_PLUGGED)
     {
       this.onlyWhenChargeRadio.setChecked(true);
     }
     else if (i == Settings.System.WIFI_SLEEP_POLICY_DEFAULT)
     {
       this.neverRadio.setChecked(true);
     }

       // The sleep dialog is kept in timeDialog, and its radio listeners receive this activity.
       this.timeDialog = ((android.app.AlertDialog.Builder)new android.app.AlertDialog.Builder(this).setInverseBackgroundForced(true)).create();
       this.timeDialog.setView((View)localObject, 0, 0, 0, 0);
       this.timeDialog.show();
       this.dialogCancelButton.setOnClickListener(new AlternateCancelClickListener(this));
       this.dialogCancelButton.setOnTouchListener(new PopupButtonTouchListenerAlt(this));
       this.alwaysRadio.setOnClickListener(new AlwaysAwakeClickListener(this));
       this.onlyWhenChargeRadio.setOnClickListener(new ChargeAwakeClickListener(this));
       this.neverRadio.setOnClickListener( new NeverAwakeClickListener(this));
   }
   return null;
 }


  @Override
  protected void onDestroy()
 {
   Log.v("IntelligentWLAN", "IntellegentWLAN onDestroy");
   super.onDestroy();
 }

      @Override
      public boolean onKeyDown(int k, KeyEvent keyevent)
      {
          // Only the first back press, with repeat count 0, runs doFinish; the event then still
          // goes to the default handling.
          if(k == KeyEvent.KEYCODE_BACK && keyevent.getRepeatCount() == 0){
              Log.d("IntelligentWLAN", "KEYCODE_BACK");
              doFinish();
          }
          return super.onKeyDown(k, keyevent);
      }
      
      @Override
      protected void onPause()
      {
          Log.i("IntelligentWLAN", "IntellegentWLAN onPause()");
          
          super.onPause();
          
      }

        @Override
        protected void onResume()
      {
          // resumedFlag is cleared before message 14 is posted, so the handler sees a fresh resume
          // each time.
          resumedFlag = false;
          super.onResume();
          Log.v("IntelligentWLAN", "IntellegentWLAN onResume");
          mainHandler.sendEmptyMessage(14);
          
      }
      
        /**
         * Without a super call nothing goes into the bundle, not even view or dialog state, so a
         * recreated activity rebuilds everything through onCreate.
         */
        @Override
        protected void onSaveInstanceState(Bundle outstate)
      {
      }

}
