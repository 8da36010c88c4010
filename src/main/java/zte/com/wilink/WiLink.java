/*
 * Main screen that shows and switches three features: Wi-Fi, location- and time-based Wi-Fi
 * management, and a local cloud file server reached on port 8089. onCreate builds the views and
 * either wires click listeners at once, when LocationListener already reports management on, or
 * creates a LinkZoneServiceManager whose third argument (1 here, 2 in onResume) matches the status
 * that onCloudStatusChanged dispatches to setClickListeners or onServiceReady. Deferred UI work is
 * posted to CloudHandler as numbered messages. Hotspot control goes through reflection on
 * WifiManager. Static flags such as cloudServerStarted, cloudPathReady, apStartedByApp and uid are
 * public and shared with other classes.
 */
package zte.com.wilink;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.TrafficStats;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import zte.com.wilink.cloud.CloudActivity;
import zte.com.wilink.cloud.Zcloud;
import zte.com.wilink.cloud.SimpleCallback;
import zte.com.wilink.cloud.util.CloudUtil;
import zte.com.wilink.cloud.util.NetworkUtil;
import zte.com.wilink.location.IntelligentWLAN;
import zte.com.wilink.location.LocationBean;
import zte.com.wilink.location.LocationDao;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.location.PlanScheduler;
import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ZoneStateListener;
import zte.com.wilink.wifi.WifiSettingActivity;

public class WiLink extends Activity implements OnClickListener,
        OnTouchListener, SimpleCallback, ZoneStateListener {

    private final static String TAG = "WiLink";

    /**
     * Assigned in onCreate and fetched again in startLocationScan; every Wi-Fi query and toggle
     * here goes through it.
     */
    WifiManager wifiManager;
    /**
     * Set to true only in toggleCloudServer, after this screen switches the hotspot on; nothing in
     * this class resets it.
     */
    public static boolean apStartedByApp = false;
    private IntentFilter wifiIntentFilter;
    /**
     * Created in registerWifiReceiver and registered there and in onServiceReady; onPause
     * unregisters it and tolerates it not being registered.
     */
    private BroadcastReceiver wifiStateReceiver;

    // UI
    Button wifiSettingButton, cloudButton;
    private View locationPicView, wifiSettingPicView;
    private View cloudPicView;
    private View wifiView, locationView, cloudView;
    private TextView locationNameText, locationTimeText;
    private GestureDetector gestureDetector;
    
    /**
     * Receives the numbered messages (0 to 10) that this activity posts for deferred work; what
     * each number does is decided by CloudHandler.
     */
    CloudHandler uiHandler;

    /**
     * Blocks a second sub-activity launch from quick repeated taps; onResume clears it when the
     * user returns.
     */
    private boolean activityLaunching = false;
    
    /**
     * 600 * 1000 ms is 600000 ms, that is ten minutes; it is not read in this class.
     */
    static public int scanIntervalMs = 600 * 1000;

    /**
     * Filled by initializeApp from getAppUid, and -1 when the package lookup fails; the traffic
     * getters pass it to TrafficStats.
     */
    public static int uid;

    Context appContext;
    /**
     * Opened with MODE_MULTI_PROCESS in onCreate so values written by another process are read
     * again; holds cloud path, password, version and traffic totals.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Only used inside refreshLocationInfo, where the finally block always closes it.
     */
    private Cursor planCursor ;

    // WIFI button
    TextView wifiSsidText, wifiStateText;

    // Cloud
    TextView cloudIpText, cloudTipText;
    /**
     * Set false by onDone and set true again by initCloudView once a usable stored path is found.
     */
    public static boolean cloudPathReady = true;
    /**
     * Read by refreshCloudButton and toggleCloudServer to choose between start and stop; not
     * written in this class.
     */
    public static boolean cloudServerStarted = false;

    private DetailedState connectionState;

    /**
     * Taken from the static LocationListener holder at construction, so it can still be null here;
     * setClickListeners and onServiceReady fetch it again after the service exists.
     */
    LinkZoneServiceManager serviceManager = LocationListener.getServiceManager();
    
    private View rootView;
    /**
     * Registered on LocationDao.LOCATION_URI in onCreate and unregistered in onDestroy, so the two
     * calls must stay paired.
     */
    private LocationSqlObserver planObserver;        

    /**
     * Maps a DetailedState to the SSID and status labels; only CONNECTING, OBTAINING_IPADDR and
     * CONNECTED show the SSID, and every other state hides it.
     */
    void updateConnectionState(final DetailedState state) {
        this.connectionState = state;

        Log.i(TAG, "[updateConnectionState] state = " + this.connectionState);

        WifiInfo mInfo = wifiManager.getConnectionInfo();
        Log.i(TAG, "[updateConnectionState] mInfo.getSSID() = " + mInfo.getSSID());

        // A disabled radio takes precedence over whatever state was passed in, so the label reads
        // disabled and not disconnected.
        if (wifiManager.isWifiEnabled()) {

            if (state == DetailedState.CONNECTING) {
                if (mInfo.getSSID() != null) {
                    wifiSsidText.setText(mInfo.getSSID());
                    wifiSsidText.setVisibility(View.VISIBLE);
                }
                wifiStateText.setText(R.string.wifi_state_connecting);
            } else if (state == DetailedState.OBTAINING_IPADDR) {
                if (mInfo.getSSID() != null) {
                    wifiSsidText.setText(mInfo.getSSID());
                    wifiSsidText.setVisibility(View.VISIBLE);
                }
                wifiStateText.setText(R.string.wifi_state_obtaining);

            } else if (state == DetailedState.CONNECTED) {
                if (mInfo.getSSID() != null) {
                    wifiSsidText.setText(mInfo.getSSID());
                    wifiSsidText.setVisibility(View.VISIBLE);
                }
                int ip = mInfo.getIpAddress();
                // Zero means no address yet, so only the connected label is shown, without an
                // address.
                if (ip != 0) {
                    wifiStateText.setText(getResources().getText(
                            R.string.wifi_state_connceted)
                            + Formatter.formatIpAddress(ip));
                } else {
                    wifiStateText.setText(R.string.wifi_state_connceted);
                }
            } else {
                wifiSsidText.setVisibility(View.GONE);
                wifiStateText.setText(R.string.wifi_state_disconnect);
            }
        } else {
            wifiSsidText.setVisibility(View.GONE);
            wifiStateText.setText(R.string.wifi_state_disable);
        }
    }

    /**
     * Probes port 8089, the port shown in the cloud URL, by binding a ServerSocket and closing it;
     * returns true only when both the bind and the close succeed.
     */
    public static boolean isCloudPortFree() {
        boolean isPortAvalible = false;
        ServerSocket ss = null;
        try {
            ss = new ServerSocket(8089);
        } catch (IOException e) {
            Log.e(TAG, "port 8089 is not available! " + e);
            return isPortAvalible;
        }
        try {
            ss.close();
            isPortAvalible = true;
        } catch (IOException e) {
            Log.e(TAG, "cose port 8089 failed! " + e);
        }
        return isPortAvalible;
    }
    
    /**
     * Runs when the service manager is ready: it fetches the manager again, because the field may
     * have been read before the manager existed, and then attaches this activity to the button and
     * the six tap targets.
     */
    private void  setClickListeners () {
        Log.v(TAG, "[new doOnCreate]");        
        serviceManager = LocationListener.getServiceManager();

        // Posts message 2 with a 1 ms delay, so the handler runs it after the current callback has
        // returned.
        uiHandler.sendEmptyMessageDelayed(2, 1);

        wifiSettingButton.setOnClickListener(this);
       
        cloudPicView.setOnClickListener(this);
        locationPicView.setOnClickListener(this);
        wifiSettingPicView.setOnClickListener(this);
        wifiView.setOnClickListener(this);
        locationView.setOnClickListener(this);
        cloudView.setOnClickListener(this);
    }

    private Button locationButton;

    /**
     * refreshLocationButton reads serviceManager, so this must run only once the manager exists.
     */
    private void initLocationButton() {
        // location
        locationButton = (Button) findViewById(R.id.location_button);
        locationButton.setOnClickListener(this);
        refreshLocationButton();
    }

    /**
     * Fills the two location labels with counts: locations whose checkState is 1, and plans whose
     * column 5 is 1. For example, three stored locations with two checked give the label "(2)".
     */
    final void refreshLocationInfo() {

        locationNameText = (TextView) findViewById(R.id.location_name);
        locationTimeText = (TextView) findViewById(R.id.location_time);

        ArrayList<LocationBean> mLocationList = new ArrayList<LocationBean>();
        mLocationList = LocationDao.getAllLocations(appContext
                .getContentResolver());

        Log.i(TAG, "initAndSetFlipper() ");

        // A null or empty list from LocationDao shows "(0)" and does not iterate.
        if (mLocationList != null && mLocationList.size() > 0) {
            int findIsChockNum = 0;// 记录选中的wifi数量
            for (LocationBean mLocationBean : mLocationList) {
                Log.i(TAG, "[onBindView] mLocationBean.ssidName = "
                        + mLocationBean.ssidName);

                if (mLocationBean.checkState == 1) {
                    findIsChockNum++;
                }
            }
            Log.i(TAG, "findIsChockNum =  " + findIsChockNum);

            locationNameText.setText(getText(R.string.open_wifi_on_location)
                    + "(" + findIsChockNum + ")");
        } else {
            locationNameText.setText(getText(R.string.open_wifi_on_location)
                    + "(0)");
        }

        try {
            planCursor = PlanScheduler.queryPlans(getContentResolver());
            if (planCursor != null) {
                Log.i(TAG, "mCursor != null");
                Log.i(TAG, "getCount(01) =" + planCursor.getCount());

                // An empty cursor shows "(0)"; the loop below then runs zero times and writes
                // "(0)" again.
                if (planCursor.moveToFirst() == false) {
                    Log.i(TAG, "moveToFirst() == false");

                    locationTimeText.setText(getText(R.string.open_wifi_on_time)
                            + "(0)");
                }

                boolean isEnable = false;
                int findIsEnableNum = 0;// 记录激活的定时器数量
                // Walks by count rather than by the moveToNext result; column 5 holds the enabled
                // flag, where 1 means active.
                for (int i = 0; i < planCursor.getCount(); i++) {
                    isEnable = planCursor.getInt(5) == 1;
                    if (isEnable) {
                        findIsEnableNum++;
                    }
                    planCursor.moveToNext();
                }
                Log.i(TAG, "findIsEnableNum =  " + findIsEnableNum);
                locationTimeText.setText(getText(R.string.open_wifi_on_time)
                        + "(" + findIsEnableNum + ")");
            } else {
                Log.e(TAG, "mCursor == null");
                locationTimeText.setText(getText(R.string.open_wifi_on_time));
            }
        } catch (Exception e) {
            Log.i(TAG, "Error Schedule Plans.getPlansCursor ");
            locationTimeText.setText(getText(R.string.open_wifi_on_time) + "(0)");
            return;
        } finally {
            if (null != planCursor) {
                planCursor.close();
            }
        }

    }

    /**
     * Checks the stored cloud folder and password settings and reports the outcome through handler
     * messages, then sets the cloud button state before attaching its listener.
     */
    private void initCloudView() {

        cloudIpText = (TextView) findViewById(R.id.cloud_wifi_ip_01);
        cloudTipText = (TextView) findViewById(R.id.cloud_tip_text_01);

        String path = prefs.getString("cloud_path", null);
        // An absent path, the reset value "/mnt" written by onDone, or a path that CloudUtil
        // rejects counts as not configured: message 3 carries the path (possibly null) and message
        // 4 follows.
        if (path == null || path.equals("/mnt")
                || !CloudUtil.isPathAvailable(path)) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = path;
            uiHandler.sendMessage(msg);
            uiHandler.sendEmptyMessage(4);
        } else {
            cloudPathReady = true;
            // The service manager is given the path with a trailing slash appended, so
            // "/sdcard/share" becomes "/sdcard/share/".
            serviceManager.setCloudPath(path + "/");
        }
        boolean uselocalpwd;
        String pwd;

        uselocalpwd = prefs.getBoolean("password_on", false);
        pwd = prefs.getString("cloud_password", "");

        // Message 5 is posted only when password_on is true and the stored password is non-empty;
        // otherwise message 6 is posted.
        if (uselocalpwd && !(pwd == null) && !(pwd.equals(""))) {
            uiHandler.sendEmptyMessage(5);
        } else {
            uiHandler.sendEmptyMessage(6);
        }

        cloudButton = (Button) findViewById(R.id.cloud_button);
        refreshCloudButton();
        cloudButton.setOnClickListener(this);
    }

    /**
     * Returns -1 when there is no ConnectivityManager or no active network; isHotspotOrWifiOn
     * compares the result with TYPE_WIFI.
     */
    private int getActiveNetworkType() {
        int networkType = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                networkType = info.getType();
            }
        }
        return networkType;
    }

    /**
     * Called on later resumes once the manager exists: it posts message 9 and registers the Wi-Fi
     * receiver again, which onPause had unregistered; wifiIntentFilter must already have been
     * built by registerWifiReceiver.
     */
    private void onServiceReady () {
        Log.d(TAG, "handleServiceConnected");
        serviceManager = LocationListener.getServiceManager();

        uiHandler.sendEmptyMessage(9);

        Log.d(TAG, "registerReceiver");
        registerReceiver(wifiStateReceiver, wifiIntentFilter);

        Log.d(TAG, "[onResume] end");
    }

    /**
     * Both branches make the button clickable again, undoing the wait state that toggleWifi sets
     * while the radio switches.
     */
    final void refreshWifiButton() {
        if (wifiManager.isWifiEnabled()) {
            wifiSettingButton.setBackgroundResource(R.drawable.btn_on);
            wifiSettingButton.setClickable(true);
            wifiStateText.setText(R.string.wifi_state_disconnect);
        } else {
            wifiSettingButton.setBackgroundResource(R.drawable.btn_off);
            wifiSettingButton.setClickable(true);
            wifiSsidText.setVisibility(View.GONE);
            wifiStateText.setText(R.string.wifi_state_disconnect);
        }
    }

    /**
     * An absent "locations_management_on" key counts as on, the same default that onClick uses
     * when flipping it.
     */
    final void refreshLocationButton() {
        boolean isLocationOn = serviceManager
                .getSharedBoolean("locations_management_on", true);
        if (isLocationOn) {
            locationButton.setBackgroundResource(R.drawable.btn_on);
        } else {
            locationButton.setBackgroundResource(R.drawable.btn_off);
        }
    }

    final void refreshCloudButton() {
        Log.i(TAG,
                "refuarbishCloudButton mcloudServerStarted is "
                        + cloudServerStarted);
        if (cloudServerStarted) {
            cloudButton.setBackgroundResource(R.drawable.btn_on);
            String temp = "http://" + NetworkUtil.getLocalIp() + ":8089";

            Log.i(TAG, "temp:" + temp);
            this.cloudIpText.setText(temp);
            cloudTipText.setText(R.string.cloud_tip);
        } else {
            cloudButton.setBackgroundResource(R.drawable.btn_off);
            this.uiHandler.sendEmptyMessage(7);
        }
    }

    /**
     * Unpacks the zcloudbin.zip asset into the app files directory, copying 256 bytes at a time;
     * directory entries are created, and each file entry gets its parent folders first.
     */
    final void extractZcloudBinary() {
        ZipInputStream inZip = null;
        ZipEntry zipEntry;
        String fileName;
        final int BUF_LENGTH = 256;
        byte[] bytes = new byte[BUF_LENGTH];
        int len;
        String filePath = getFilesPath();

        try {
            inZip = new ZipInputStream(appContext.getAssets().open(
                    "zcloudbin.zip"));
            while ((zipEntry = inZip.getNextEntry()) != null) {
                fileName = zipEntry.getName();
                File file = new File(filePath + File.separator + fileName);
                FileOutputStream fos;
                if (zipEntry.isDirectory()) {
                    if (!file.exists()) {
                        if (!file.mkdirs()) {
                            Log.e(TAG, "extractZipfile error.");
                        }
                    }
                } else {
                    File parent = new File(file.getParent());
                    if (!parent.exists()) {
                        if (!parent.mkdirs()) {
                            Log.e(TAG, "extractZipfile error.");
                        }
                    }
                    fos = new FileOutputStream(file);
                    try {
                        while (-1 != (len = inZip.read(bytes))) {
                            fos.write(bytes, 0, len);
                        }
                    } catch (IOException e) {
                        inZip.closeEntry();
                        fos.close();
                        file.delete();
                        throw e;
                    }
                    if (fos != null) {
                        fos.close();
                    }
                }
                inZip.closeEntry();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (IOException e) {
                    Log.e(TAG, "close zcloudbin.zip failed! " + e);
                }
            }
        }
    }

    private String getFilesPath() {
        return appContext.getFilesDir().getAbsolutePath();
    }

    /**
     * Looks up this package's own ApplicationInfo and returns its uid, or -1 when the package is
     * not found.
     */
    private int getAppUid() {
        int uid = -1;
        PackageManager pm = appContext.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(appContext.getApplicationInfo().packageName,
                    PackageManager.GET_ACTIVITIES);
            Log.d(TAG, "!!ai.uid:" +ai.uid);
            uid= ai.uid;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return uid;
    }
    
    /**
     * Switches the Wi-Fi radio to the opposite of its current state, turning the hotspot off first
     * when it is on and Wi-Fi is off.
     */
    private void toggleWifi() {
       if (isHotspotOn() && !wifiManager.isWifiEnabled()) {
            try {
                // callWifiApMethod shows the close-hotspot toast because state is false; a
                // reflection failure is only printed and the Wi-Fi switch still goes ahead.
                callWifiApMethod("setWifiApEnabled", false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!wifiManager.isWifiEnabled()) {
            Log.i(TAG, "initWifiButton,!mWifiManager.isWifiEnabled");
            // The wait background and the disabled button stay until refreshWifiButton resets
            // them.
            wifiSettingButton.setBackgroundResource(R.drawable.btn_on_wait);
            wifiSettingButton.setClickable(false);
        } else {
            Log.i(TAG,
                    "[OnClickWifiButton] mSerivceManager.setIsAppBackgroundCloseWifi(false)");
            // Before a user-initiated switch-off, both of the service's background open and close
            // flags are cleared.
            serviceManager.setAppBackgroundCloseWifi(false);
            serviceManager.setAppBackgroundOpenWifi(false);
        }
        Log.d(TAG, "setWifiEnabled:" + !wifiManager.isWifiEnabled());
        wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
    }
    
    /**
     * When a hotspot or Wi-Fi network is active, posts message 1 to start the server or 0 to stop
     * it; otherwise it turns Wi-Fi off and starts the hotspot instead.
     */
    private void toggleCloudServer() {
        if (isHotspotOrWifiOn()) {
            if (!cloudServerStarted) {
                Log.i(TAG, "sendEmptyMessage(1)");
                uiHandler.sendEmptyMessage(1);
            } else {
                Log.i(TAG, "sendEmptyMessage(0)");
                uiHandler.sendEmptyMessage(0);
            }
        } else {
            // NOTE : we have to close wifi first, then start the hotspot.
            if (wifiManager.isWifiEnabled()) {
                Log.d(TAG, "stop wifi while opening ap");
                Toast.makeText(appContext, getString(R.string.wifi_is_not_connected_we_close_it),
                        Toast.LENGTH_SHORT).show();

                wifiManager.setWifiEnabled(false);
            }

            try {
                callWifiApMethod("setWifiApEnabled", true);
                // Set only after the reflective call returns without throwing.
                apStartedByApp = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs setup in order: location counts, uid, one-time first-run work, location button, cloud
     * view, and finally the Wi-Fi receiver; initLocationButton needs serviceManager to be
     * non-null.
     */
    final void initializeApp() {

        refreshLocationInfo();

        uid = getAppUid();
        Log.i(TAG, "uid is:" + uid);

        String v = prefs.getString("version", null);
        // The first run, or any stored version other than "1.1.12", triggers message 10, the
        // default plans and Zcloud.initConfig(23); storing the version prevents this from
        // happening again.
        if (v == null || !v.equals("1.1.12")) {
            Log.i(TAG, "zcloudbin has not been extracted!");
            this.uiHandler.sendEmptyMessage(10);
            PlanScheduler.addDefaultPlans(getContentResolver(), appContext);
            prefsEditor.putString("version", "1.1.12");
            prefsEditor.commit();
            Zcloud.initConfig(23);
        }

        initLocationButton();

        initCloudView();

        registerWifiReceiver();
    }

    /**
     * Listens for Wi-Fi state, network state and hotspot state changes and hands them to
     * WifiStateReceiver.
     */
    private void registerWifiReceiver() {

        wifiIntentFilter = new IntentFilter();
        wifiIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The hotspot action is given as a literal string because WifiManager does not expose it
        // as a public SDK constant.
        wifiIntentFilter
                .addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");

        wifiStateReceiver = new WifiStateReceiver(this);

        Log.d(TAG, "registerReceiver");
        registerReceiver(wifiStateReceiver, wifiIntentFilter);
    }

    /**
     * Called when location management is switched on: if the service says Wi-Fi should be open and
     * it is off, it asks the service to enable it with argument 1, and it always schedules the
     * next plan alert.
     */
    private void startLocationScan() {
        boolean isShouldScan = serviceManager.isShouldOpenWifi();

        wifiManager =  (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        Log.i(TAG, "CellStateListener.getInstance(context).isShouldScan() = "
                + isShouldScan);

        if (isShouldScan && !wifiManager.isWifiEnabled()) {
            Log.i(TAG, "start WifiConnectManager");
            serviceManager.setWifiEnable(true, 1);
        }


        PlanScheduler.scheduleNextAlert(appContext);
    }

    /**
     * Looks up a public WifiManager method taking (WifiConfiguration, boolean) and invokes it with
     * a null configuration; it throws if the platform lacks the method.
     */
    public Object callWifiApMethod(String methodName, boolean state)
            throws IllegalAccessException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException {
        // Disabling the hotspot always shows the close tip, before any reflection is attempted.
        if (!state && methodName.equals("setWifiApEnabled")) {
            Toast.makeText(appContext, getResources().getString(R.string.close_ap_tip), Toast.LENGTH_SHORT).show();
        }
        Method method = wifiManager.getClass().getMethod(methodName,
                WifiConfiguration.class, boolean.class);
        // The field lookup throws NoSuchFieldException when the constant is absent, which aborts
        // the call before invoke runs.
        Field field = wifiManager.getClass().getDeclaredField(
                "WIFI_AP_STATE_CHANGED_ACTION");
        return method.invoke(wifiManager, null, state);
    }

    /**
     * Calls a no-argument WifiManager method by name; obj is passed as the argument array, so null
     * means no arguments.
     */
    public Object callWifiMethod(String methodName, Object[] obj)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        Method method = wifiManager.getClass().getMethod(methodName);
        return method.invoke(wifiManager, obj);
    }

    @Override
    public void onCloudStatusChanged (int status) {
        Log.v(TAG, "[WiLink] startServerCallbackFunc....,ret:" +status);      
        
        if (status == 2) {           
            onServiceReady();
        } else if (status == 1) {
            setClickListeners();
        }      
    }

    /**
     * Asks the hidden isWifiApEnabled method; any reflection failure counts as hotspot off.
     */
    public boolean isHotspotOn() {
        boolean ret = false;
        try {
            Object obj = callWifiMethod("isWifiApEnabled", null);
            ret = (Boolean)obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public boolean isHotspotOrWifiOn() {
        if (isHotspotOn() || getActiveNetworkType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }    
    }

    /**
     * Adds this uid's live received-byte counter to the total stored under "cloud_traffic_rx": a
     * counter of 5000 and a stored value of 12000 give 17000. When the counter is UNSUPPORTED,
     * only the stored total is returned.
     */
    long getCloudRxTraffic() {
        long mTraffic = 0;
        long pRx = TrafficStats.getUidRxBytes(uid);
        if (pRx != TrafficStats.UNSUPPORTED) {
            mTraffic += pRx;
            return mTraffic + prefs.getLong("cloud_traffic_rx", 0);
        } else {
            return prefs.getLong("cloud_traffic_rx", 0);
        }
    }

    /**
     * Same as the receive getter, using the transmit counter and "cloud_traffic_tx".
     */
    long getCloudTxTraffic() {
        long mTraffic = 0;
        long pTx = TrafficStats.getUidTxBytes(uid);
        if (pTx != TrafficStats.UNSUPPORTED) {
            mTraffic += pTx;
            return mTraffic + prefs.getLong("cloud_traffic_tx", 0);
        } else {
            return prefs.getLong("cloud_traffic_tx", 0);
        }
    }
    
    @Override
    public void onDone() {
        Zcloud.setPath("/mnt/");
        prefsEditor.putString("cloud_path", "/mnt");
        prefsEditor.commit();
        cloudPathReady = false;
        uiHandler.sendEmptyMessage(0);
    }

    @Override
    public void onClick(View v) {
        if (v == this.wifiSettingPicView || v == wifiView) {
            if (!this.activityLaunching) {
                Intent startWifiSettingIntent = new Intent(this.appContext,
                        WifiSettingActivity.class);
                startActivity(startWifiSettingIntent);
                this.activityLaunching = true;
            }
        } else if (v == this.locationPicView || v == locationView) {
            if (!this.activityLaunching) {
                Intent startIntelligentWLANIntent = new Intent(appContext,
                        IntelligentWLAN.class);
                startActivity(startIntelligentWLANIntent);
                this.activityLaunching = true;
            }
        } else if (v == this.cloudPicView || v == cloudView) {
            if (!this.activityLaunching) {
                Intent startCloudSettingIntent = new Intent(appContext,
                    CloudActivity.class);
                startActivity(startCloudSettingIntent);
                this.activityLaunching = true;
            }
        } else if (v == wifiSettingButton) {
            toggleWifi();
        } else if (v == locationButton) {
            // isLocationOn holds the value before the flip, so false here means management is now
            // being switched on.
            boolean isLocationOn = serviceManager.getSharedBoolean("locations_management_on", true);
            Log.i(TAG, "isLocationOn:" + isLocationOn);

            serviceManager.setSharedBoolean("locations_management_on", !isLocationOn);
            // Resets the stored close-Wi-Fi location to "0,0" whenever the mode is flipped.
            serviceManager.setCloseWifiLocation("0,0");
            Log.i(TAG, "change intelligent mangement, set mLastLacCid = 0,0");
            refreshLocationButton();

            // Switching on starts a scan and schedules alerts; switching off cancels the next plan
            // alert.
            if (!isLocationOn) {
                startLocationScan();
            } else {
                PlanScheduler.disableNextAlert(appContext);
            }

        } else if (v == cloudButton) {
            toggleCloudServer();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "[onCreate]");

        appContext = getApplicationContext();

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.wilink, null);
        // The background is decoded into a bitmap owned by this activity, so that onDestroy can
        // recycle it.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.background_settings);
        BitmapDrawable bd = new BitmapDrawable(getResources(), bmp);
        rootView.setBackgroundDrawable(bd);
        setContentView(rootView);

        uiHandler = new CloudHandler (this);
        
        
        wifiManager =  (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        wifiSettingButton = (Button) findViewById(R.id.wifi_setting_button);
        wifiSsidText = (TextView) findViewById(R.id.wifi_ssid);
        wifiStateText = (TextView) findViewById(R.id.wifi_state);

        wifiSettingPicView = findViewById(R.id.wifi_setting_pic);
        locationPicView = findViewById(R.id.location_pic);
        cloudPicView = findViewById(R.id.cloud_pic);
        wifiView = findViewById(R.id.wifi_view);
        locationView = findViewById(R.id.location_view);
        cloudView = findViewById(R.id.cloud_view);
        

        // The observer's Handler is created on the UI thread, so its callbacks are delivered
        // there.
        planObserver = new LocationSqlObserver(this, new Handler());
        appContext.getContentResolver().registerContentObserver(
                LocationDao.LOCATION_URI, false, planObserver);  

        // Prefs must be ready before setClickListeners runs, because the handler work it posts may
        // read them.
        prefs = getSharedPreferences("Planning",
                Activity.MODE_MULTI_PROCESS);
        prefsEditor = prefs.edit();
        // Keeps the first onResume to updating the connection labels; later resumes run the
        // service path.
        hasResumed = false;
        // if the sevice is already created, not wait.
        if (LocationListener.isLocationManagementOn()) {
            setClickListeners();
        } else {
            // Creates the service manager with this activity as callback and code 1, the code that
            // onCloudStatusChanged maps to setClickListeners.
            LocationListener.setServiceManager(new LinkZoneServiceManager(
                    appContext, WiLink.this, 1));
            Log.v(TAG, "new onCreate delaying....");         
        }

    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        // Stops the timers that WifiSettingActivity keeps in static state, since this screen
        // outlives that one.
        WifiSettingActivity.cancelTimers();


        appContext.getContentResolver().unregisterContentObserver(
                planObserver);
        if (rootView != null) {
            // remember to clean up the drawable callbacks
            BitmapDrawable bd = (BitmapDrawable) rootView
                    .getBackground();
            // The background is detached before the bitmap is recycled so the view no longer draws
            // it.
            rootView.setBackgroundResource(0);
            if (bd != null) {
                Log.i(TAG, "onDestroy  bd.getBitmap().recycle()");
                bd.setCallback(null);
                bd.getBitmap().recycle();
            }
        }
    }

    @Override
    protected void onPause() {

        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, which is why the call is wrapped here.
            unregisterReceiver(wifiStateReceiver);
        } catch (Exception e) {

            Log.e(TAG, "unregisterReceiver error");
        }

        Log.d(TAG, "unregisterReceiver");
        super.onPause();
    }

    private boolean hasResumed = false;

    @Override
    public void onResume() {

        super.onResume();

        // Marks the app as initialized for LoadingActivity on every resume.
        LoadingActivity.initialized = true;
        this.activityLaunching = false;

        // On later resumes, onServiceReady re-registers the receiver, or a new manager is created
        // with code 2 and does this through onCloudStatusChanged.
        if (hasResumed) {

            if (LocationListener.isLocationManagementOn()) {
                onServiceReady();
            } else {
                LocationListener.setServiceManager(new LinkZoneServiceManager(
                        appContext, this, 2));
                Log.d(TAG, "onResume delaying....");
            }

        } else {
            WifiInfo mInfo = wifiManager.getConnectionInfo();

            if (mInfo != null && mInfo.getSSID() != null
                    && mInfo.getSupplicantState() != null) {

                // On the first resume the labels come from the supplicant state: COMPLETED is
                // shown as connected, and any other state or missing info as disconnected.
                if (mInfo.getSupplicantState().equals(SupplicantState.COMPLETED)) {
                    updateConnectionState(DetailedState.CONNECTED);
                } else {
                    updateConnectionState(DetailedState.DISCONNECTED);
                }

            } else {
                updateConnectionState(DetailedState.DISCONNECTED);
            }

        }

        hasResumed = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.i(TAG, "...onTouch...");
        return gestureDetector.onTouchEvent(event);
    }

}
