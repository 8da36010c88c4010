/*
 * Shows the details of one Wi-Fi network and lets the user act on it. The caller passes a string
 * list and a connected flag in the intent, and onCreate builds the screen from them.
 * initDetailInfo picks either detail rows or a login panel from the AP type, the connection state
 * and the internet state, and an info bar below lets the user rebuild or switch that content.
 * While the activity is resumed, a broadcast receiver and a scan monitor run, both built around
 * this activity. After a login succeeds, WifiDetailStatusHandler ticks once a second to refresh
 * the signal row and the elapsed login time, until onDestroy clears its queue.
 */
package zte.com.wilink.wifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import zte.com.wilink.LinkZoneTool;
import zte.com.wilink.R;
import zte.com.wilink.WiLinkTab;
import zte.com.wilink.location.LocationBean;
import zte.com.wilink.location.LocationDao;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.location.LocationOpenWiFiNewAdd;
import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ZoneStateListener;
import zte.com.wilink.wifi.portal.CMCCWebPortal;
import zte.com.wilink.wifi.portal.CMCCWebPortalState;

/**
 * The back button and the SSID title both use this class as their click listener, so tapping
 * either one closes the screen. As a ZoneStateListener, the class turns on location management
 * when a status callback arrives.
 */
public class WifiDetaileActivity extends Activity implements OnClickListener, ZoneStateListener {


	/**
	 * Holds either the detail rows or the login layout, with the info bar always added last. The
	 * toggle and reset listeners remove views from here and add them back.
	 */
	ViewGroup infoContainer;
	/**
	 * Holds only the WifiSignalView that onCreate builds. onDestroy empties it.
	 */
	ViewGroup signalContainer;
	private TextView ssidText;// 上方SSID
	private Button backButton;
	boolean isConnected;// 记录传进来的Intent("wifi_info_isconnect")：该条目是否已连接
	/**
	 * Indexed by the integer parsed from wifiInfo index 2, so that value must be a valid index
	 * into R.array.wifi_security.
	 */
	private String[] securityNames;// 存放所有支持的WIFI加密模式类型。
	/**
	 * A value of -1 marks a network that is not saved. This drives the menu layout, and the forget
	 * listeners set it back to -1.
	 */
	int networkId;// 该条目被选中，处于连接状态下对应的networkId
	/**
	 * New configurations get priority + 1, which ranks them just above the stored value.
	 */
	int priority;// 连接时的优先级
	private TextView signalText; // 信号强度
	private WifiSignalView signalView;
	private TextView leftMenu;
	private TextView centerMenu;
	private TextView rightMenu;

	private IntentFilter intentFilter;
	private BroadcastReceiver wifiReceiver;
	/**
	 * Paused and resumed together with the receiver. The forget dialog also uses it to drop the
	 * network and report the change.
	 */
	private WifiDetailScanHandler connectionMonitor;

	private static final String TAG = "WifiDetaileActivity";
	private RelativeLayout rootLayout;
	/**
	 * Holds strings at fixed positions: 0 SSID, 1 RSSI (Integer.MAX_VALUE means out of range), 2
	 * security index, 3 MAC, 4 channel ("-1" means none), 5 networkId, 6 priority. Every parse in
	 * this class depends on this layout.
	 */
	ArrayList wifiInfo;//跳转过来时的intent获得。里面包含的信息包括：ssid，信号强度，加密方式，mac，信道，networkId，优先级。
	WifiManager wifiManager;
	Button autoLoginButton;
	private Button loginManagerButton;
	/**
	 * Can be null, so most uses check it first. enableLocationManagement replaces it with
	 * LocationListener's current manager.
	 */
	LinkZoneServiceManager settings;//存储登录账号，自动登录的选择状态，登录时间，登陆的状态之类
	View loginLayout;
	ProgressBar loginProgress;//登录中的进度
	Button loginButton;
	ImageView loginErrorIcon;//登录错误图标
	TextView loginStateText;//登录状态
	View infoMenuBar;
	Context appContext;
	TextView loginTimeText;//登录时间
	TextView webPortalErrorButton;
	/**
	 * One toast shared by all instances, so a new message replaces the visible text instead of
	 * queuing another toast.
	 */
	private static Toast toast;
	/**
	 * Cleared in onPause. onResume reads it to decide whether to show the logging-in state with
	 * the last PPPoE account.
	 */
	public static boolean isForeground = false;
	AlertDialog alertDialog;


	private WifiDetailStatusHandler timerHandler;
	/**
	 * A value of -1 means no login time is known, and formatLoginTime then returns "00:00:00". It
	 * is filled from settings when the portal reports CONNECTED.
	 */
	private long loginStartTime;
	/**
	 * Records each detail row, so the layout listeners can remove exactly those rows before
	 * rebuilding them.
	 */
	ArrayList infoRows;
	int ssidType = -1;
	String ssid = "";
	/**
	 * Stays false until addLoginInfo runs. updateCmccState returns early while it is false,
	 * because the login views do not exist yet.
	 */
	boolean loginLayoutAdded;


	/**
	 * Removes one pair of surrounding double quotes, and only when the string has at least two
	 * characters with a quote at each end. For example, "\"Home\"" becomes Home, while a single
	 * quote character or an unquoted name is returned unchanged. A null argument throws on
	 * length().
	 */
	static String stripQuotes(String str) {
		int len = str.length();
		if ((len > 1) && (str.charAt(0) == '"') && (str.charAt(len - 1) == '"')) {
			str = str.substring(1, len - 1);
		}
		return str;
	}


	/**
	 * Each call inflates a new login panel and rebinds every login field, so any previous panel
	 * must be removed from infoContainer first, as the layout listeners do. The flag is set before
	 * anything else so that state updates can start to apply.
	 */
	final void addLoginInfo(){//初始化登录布局信息
		Log.i(TAG,"[addLoginInfo]");
		loginLayoutAdded = true;
		loginLayout = getLayoutInflater().inflate(R.layout.wifi_detaile_login_layout,infoContainer,false);
		loginStateText = (TextView)loginLayout.findViewById(R.id.wifi_detaile_login_state);
		if(isConnected){
			loginStateText.setText(R.string.wifi_detail_info_login_state_unlogin);
		}else{
			loginStateText.setText(R.string.wifi_detail_info_login_state_unconnect);
		}
		loginTimeText = (TextView)loginLayout.findViewById(R.id.wifi_detaile_login_time);
		loginTimeText.setText(R.string.wifi_detail_info_login_time_unlogin);
		webPortalErrorButton = (TextView)loginLayout.findViewById(R.id.wifi_cmmc_userlogining_error_web_button);
		webPortalErrorButton.setOnClickListener( new ErrorWebListener());
		loginProgress = (ProgressBar)loginLayout.findViewById(R.id.loginingbar);
		loginErrorIcon = (ImageView)loginLayout.findViewById(R.id.login_error);

		autoLoginButton = (Button)loginLayout.findViewById(R.id.wifi_detaile_auto_button);//初始化打开关闭自动登录按钮
		// The button shows the stored auto-login choice. A null settings object counts as off.
		if((settings != null)
				&& settings.getSharedBoolean("wifi_auto_login_on", false)){
			autoLoginButton.setBackgroundResource(R.drawable.btn_on);
		}else{
			autoLoginButton.setBackgroundResource(R.drawable.btn_off);
		}
		autoLoginButton.setOnClickListener(new AutoLoginToggleClickListener());
		loginManagerButton = (Button)loginLayout.findViewById(R.id.wifi_detail_info_login_managger_button);
		
		// For type 1 the manage button does not respond to taps, so the reset-and-forget dialog is
		// never reachable for that type.
		if(ssidType != 1){
			loginManagerButton.setOnClickListener(new ResetClickListener());
			
		}else{
			loginManagerButton.setClickable(false);
		}

		loginButton = (Button)loginLayout.findViewById(R.id.wifi_detail_info_login_button);
		if((ssidType==3)&&(AccountManagerMainUi.isPppoeSupported())){
			loginButton.setText(R.string.wifi_detail_info_login_pppoe_button);
		}else{
			loginButton.setText(R.string.wifi_detail_info_login_webportal_button);
		}
		loginButton.setOnClickListener(new LoginClickListener());

		// Login is offered only when the network is connected and the internet check has not
		// already passed.
		if(!isConnected || WifiSettingActivity.isInterNetOk()){
			loginButton.setClickable(false);
		}
		infoContainer.addView(loginLayout);
	}

	/**
	 * Show the toast.
	 */
	public static void showToast(Context context, String text, int duration) {

		// A single static Toast is reused, so repeated calls replace the text instead of queuing
		// new toasts. The application context from the first call is kept.
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), text, duration);
		} else {
			toast.setText(text);
		}
		toast.show();
	}


	/**
	 * An online PPPoE session takes priority over the reported result. "FAILURE" shows the error
	 * view, and any other value, including a missing extra, shows the not-logged-in view. The
	 * login panel must already exist.
	 */
	void updatePppoeState(Intent intent){
		String pppoeResult = intent.getStringExtra("pppoe_result_status");
		Log.i(TAG,"[updatePPPOEConnectionState] pppoeResult = " + pppoeResult);
		if(AccountManagerMainUi.isPppoeOnline(appContext)){
			showLoginSuccess();
		}else if("FAILURE".equals(pppoeResult)) {
			updatePppoeView(true);
		}else{
			updatePppoeView(false);
		}
	}

	/**已连接的网络断开时关闭本界面
	 *
	 * @param state Wifi state
	 */
	void updateWifiState(NetworkInfo.DetailedState state) {
		// Only a screen opened for a connected network closes on disconnect. A screen for a
		// network that is merely in range ignores the event.
		Log.i(TAG,"[updateWifiConnectionState]  state = " + state);
		if(state == NetworkInfo.DetailedState.DISCONNECTED && isConnected){
			loginStartTime = -1;
			finish();
		}
	}

	/** 打开地点添加界面
	 * 注：这些信息是要保存到list当中，交给地点管理模块的。
	 * @param config 当前连接的网络配置
	 */
	void addToLocation(WifiConfiguration config){
		ArrayList<String> locationInfoStringList = new ArrayList<String>();
		ArrayList<Integer> locationInfoIntegerList = new ArrayList<Integer>();
		if(config!=null && (config.BSSID!=null && config.BSSID.length()!=0) && (config.SSID!=null && config.SSID.length()!=0)){
			LocationBean mBean = new LocationBean();
			mBean.locationName = LinkZoneTool.nextFreeLocationName(this);
			mBean.ssidName = config.SSID;
			mBean.mac = config.BSSID;
			mBean.checkState = 1;
			// A null settings object or a location of "0,0" both end in the not-connected toast
			// and an early return.
			if(settings != null && !settings.getLacCid().equals("0,0")){
				if(LocationListener.isLocationManagementOn()){
					enableLocationManagement();
				}else{
					// Location management is not on yet, so a new service manager is installed
					// with this activity as its listener. onCloudStatusChanged then enables the
					// management.
					LocationListener.setServiceManager(new LinkZoneServiceManager(getApplicationContext(), this, 0));
					Log.v("WifiDetaileActivity", "delaying....");
				}
			}else{
				showToast(this, getResources().getString(R.string.location_gps_not_connect), Toast.LENGTH_SHORT);
				return;
			}
			// The current alarm, ring and media volumes and the default ringtone become the
			// initial values of the new location profile. The ringtone stays an empty string when
			// the system has no default.
			AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			int alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
			int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			int mediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			Uri uri = RingtoneManager.getActualDefaultRingtoneUri(this,RingtoneManager.TYPE_RINGTONE);
			String defaultUri = "";
			if(uri != null){
				defaultUri = uri.toString();
			}

			mBean.remark = "";
			mBean.mode = 0;
			mBean.useVolume = 0;
			mBean.mediaVolume = mediaVolume;
			mBean.ringVolume = ringVolume;
			mBean.alarmVolume = alarmVolume;
			mBean.useRingtone = 0;
			mBean.ringtone = defaultUri;
			Log.i(TAG, "[addToLocation]mBean.lac = "+mBean.locationName);
			Log.i(TAG, "[addToLocation]mBean.lac = "+mBean.ssidName);
			Log.i(TAG, "[addToLocation]mBean.lac = "+mBean.mac);
			locationInfoStringList.add(mBean.locationName);
			locationInfoStringList.add(mBean.ssidName);
			locationInfoStringList.add(mBean.mac);
			locationInfoStringList.add(mBean.remark);
			locationInfoStringList.add(mBean.ringtone);
			locationInfoIntegerList.add(mBean.mode);
			locationInfoIntegerList.add(mBean.flag);
			locationInfoIntegerList.add(mBean.useVolume);
			locationInfoIntegerList.add(mBean.mediaVolume);
			locationInfoIntegerList.add(mBean.ringVolume);
			locationInfoIntegerList.add(mBean.alarmVolume);
			locationInfoIntegerList.add(mBean.useRingtone);
			locationInfoIntegerList.add(mBean.checkState);
			Intent locationIntent = new Intent();
			locationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			locationIntent.setClass(this, LocationOpenWiFiNewAdd.class);
			locationIntent.putExtra("location_info_is_edit", false);
			locationIntent.putStringArrayListExtra("location_info", locationInfoStringList);
			locationIntent.putIntegerArrayListExtra("location_info_int", locationInfoIntegerList);
			startActivity(locationIntent);

		}else{
			Toast.makeText(this, R.string.ssid_or_bssid_is_null, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 生成一详细信息条目（名字值类型）View， 并添加到传进来的父控件中去,并将该View添加到infoRows中去。
	 * @param parent (父控件)
	 * @param nameId (第一个text，即标题信息)
	 * @param value (第二个text，即描述信息)
	 * @param isEnd (是否是最后一个条目，决定该条目的背景) 
	 */
	private void addInfoRow(ViewGroup parent, int nameId, String value, boolean isEnd) {
		// The value view of the signal row is kept in signalText so refreshSignal can update it
		// later. isEnd gives the row the bottom background, and each row is also recorded in
		// infoRows for later removal.
		View container = getLayoutInflater().inflate(R.layout.wifi_detaile_info_row, parent, false);

		((TextView)container.findViewById(R.id.name)).setTextSize(13);
		((TextView)container.findViewById(R.id.name)).setText(nameId);

		if(nameId == R.string.wifi_info_message_signal){//如果是更新信号为信号强度值 
			signalText = ((TextView)container.findViewById(R.id.value));
			signalText.setTextSize(13);
			signalText.setText(value);
		}else{
			((TextView)container.findViewById(R.id.value)).setTextSize(13);
			((TextView)container.findViewById(R.id.value)).setText(value);
		}

		if(isEnd){//如果是最后一个条目 
			container.findViewById(R.id.wifi_detail_row_layout).setBackgroundResource(
					R.drawable.bg_list_bottom_detailed_information);
		}
		infoRows.add(container);//添加到详细信息数组当中
		parent.addView(container);//添加到父控件当中
	}

	/**
	 * 打开地点管理界面修改地点信息
	 * @param wifiDetailsTempSQLLocationInfoList
	 * @param locationList
	 */
	void editLocation(ArrayList wifiDetailsTempSQLLocationInfoList, ArrayList locationList){
		ArrayList<String> locationInfoStringList = new ArrayList<String>();
		ArrayList<Integer> locationInfoIntegerList = new ArrayList<Integer>();
		String ssid = (String) wifiDetailsTempSQLLocationInfoList.get(0);
		String bssid = (String) wifiDetailsTempSQLLocationInfoList.get(3);
		int rssi = Integer.parseInt((String) (wifiDetailsTempSQLLocationInfoList.get(1)));
		Log.i(TAG,"editTempSQLLocationBean ssid = "+ssid +"  bssid = "+bssid + "  rssi = "+rssi);
		boolean findLocationInfo = false;//在地点表里寻找这个ssid 
		if(locationList != null &&locationList.size() > 0){
			Iterator iterator = locationList.iterator();
			while(iterator.hasNext()){
				LocationBean mLocationBean = (LocationBean)	iterator.next();
				Log.i(TAG,"  mLocationBean.ssidName = "+mLocationBean.ssidName +
						"  laccids = "+mLocationBean.lacCids+
						"  ischock = "+mLocationBean.checkState);
				// Matches by SSID only, so when several stored locations share an SSID the first
				// one in list order is edited.
				if(mLocationBean.ssidName.equals(ssid)&&rssi == Integer.MAX_VALUE/*不在范围内*/){
					mLocationBean.checkState = 1;//找到以后将该条目的“是否匹配位置”置为1
					Log.i(TAG,"Current ssid has been found in LocationsSQL, ischock 5 -> 1");
					locationInfoStringList.add(mLocationBean.locationName);
					locationInfoStringList.add(mLocationBean.ssidName);
					locationInfoStringList.add(mLocationBean.mac);
					locationInfoStringList.add(mLocationBean.remark);
					locationInfoStringList.add(mLocationBean.ringtone);
					locationInfoIntegerList.add(mLocationBean.mode);
					locationInfoIntegerList.add(mLocationBean.flag);
					locationInfoIntegerList.add(mLocationBean.useVolume);
					locationInfoIntegerList.add(mLocationBean.mediaVolume);
					locationInfoIntegerList.add(mLocationBean.ringVolume);
					locationInfoIntegerList.add(mLocationBean.alarmVolume);
					locationInfoIntegerList.add(mLocationBean.useRingtone);
					locationInfoIntegerList.add(mLocationBean.checkState);
					findLocationInfo = true;
					break;
				}
			}
		}
		if(findLocationInfo){//如果找到了就直接打开地点管理(修改信息)
			Intent locationIntent = new Intent();
			locationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			locationIntent.setClass(this, LocationOpenWiFiNewAdd.class);
			locationIntent.putExtra("location_info_is_edit", true);
			locationIntent.putStringArrayListExtra("location_info", locationInfoStringList);
			locationIntent.putIntegerArrayListExtra("location_info_int", locationInfoIntegerList);
			startActivity(locationIntent);
		}else{
			Log.i(TAG,"findLocationInfo == false");
		}
	}

	/**
	 * Updates the login panel from a web-portal state. CONNECTING shows progress, CONNECTED shows
	 * the elapsed time and a logout action, CONNECT_FAILED shows a message chosen from feedback,
	 * and DISCONNECTED or IDLE resets the panel. Any other state leaves the panel unchanged.
	 */
	void updateCmccState(CMCCWebPortalState state, int feedback)
	{
		Log.i(TAG,"[upDateCMCCsate] cmccWebPortalState = " + state+ "   errorNum = "+feedback+"  isAddLoginLayout = "+loginLayoutAdded);
		if(!loginLayoutAdded){
			return;
		}
		if(state == CMCCWebPortalState.CONNECTING)
		{
			loginProgress.setVisibility(View.VISIBLE);
			loginErrorIcon.setVisibility(View.GONE);
			String messageLoginString = getString(R.string.wifi_detail_info_login_state_loginning, "");
			if(settings != null){
				messageLoginString = getString(R.string.wifi_detail_info_login_state_loginning, settings.getLoginAccount());
			}
			loginStateText.setText(messageLoginString);
			loginStateText.setTextSize(17);
			loginStateText.setVisibility(View.VISIBLE);
			loginTimeText.setVisibility(View.GONE);
			webPortalErrorButton.setVisibility(View.GONE);
			loginButton.setClickable(false);
		}
		else if(state == CMCCWebPortalState.CONNECTED)
		{
			loginProgress.setVisibility(View.GONE);
			loginErrorIcon.setVisibility(View.GONE);
			loginStateText.setText(R.string.wifi_detail_info_login_state_logined);
			loginStateText.setTextSize(12);
			loginStateText.setVisibility(View.VISIBLE);
			if(settings != null){
				loginStartTime = settings.getLoginTime();
			}
			loginTimeText.setText(formatLoginTime());
			loginTimeText.setVisibility(View.VISIBLE);
			loginTimeText.setTextSize(16);
			// Starts the one-second ticker that refreshes the signal and the login time.
			timerHandler.sendEmptyMessage(WifiDetailStatusHandler.MSG_UPDATE_STATE);
			loginButton.setClickable(true);
			loginButton.setText(R.string.wifi_detail_info_logoff_button);
			loginButton.setOnClickListener(new PortalLogoutClickListener());
			webPortalErrorButton.setVisibility(View.GONE);
		}
		else if(state == CMCCWebPortalState.CONNECT_FAILED)
		{
			loginProgress.setVisibility(View.GONE);
			loginErrorIcon.setVisibility(View.VISIBLE);
			// feedback is compared with the ordinals of WebportalErrorNum. A value that matches
			// none of them, such as the -1 that onResume passes, keeps whatever status text was
			// shown before.
			if(feedback == CMCCWebPortal.WebportalErrorNum.DEFAULT.ordinal())
			{
				loginStateText.setText(R.string.wifi_cmmc_default_error_reconnect_message);
			}
			else if(feedback == CMCCWebPortal.WebportalErrorNum.NOTOPENWLAN.ordinal())
			{
				loginStateText.setText(R.string.wifi_cmmc_notopen_error_reconnect_message);
			}
			else if(feedback == CMCCWebPortal.WebportalErrorNum.USERLOGINED.ordinal())
			{
				loginStateText.setText(R.string.wifi_cmmc_userlogined_error_reconnect_message);
			}
			else if(feedback == CMCCWebPortal.WebportalErrorNum.PASSWORDERROR.ordinal())
			{
				loginStateText.setText(R.string.wifi_cmmc_password_error_reconnect_message);
			}
			else if(feedback == CMCCWebPortal.WebportalErrorNum.TEMPPASSWORDERROR.ordinal())
			{
				loginStateText.setText(R.string.wifi_cmmc_tempassword_error_reconnect_message);
			}
			else if(feedback == CMCCWebPortal.WebportalErrorNum.USERLOGINING.ordinal())
			{
				loginStateText.setText(R.string.wifi_cmmc_userlogining_error_reconnect_message);
			}
			else if(feedback == CMCCWebPortal.WebportalErrorNum.NETWORKERROR.ordinal())
			{
				loginStateText.setText(R.string.wifi_cmmc_network_error_reconnect_message);
			}
			loginStateText.setTextSize(14);
			loginTimeText.setVisibility(View.GONE);
			loginButton.setClickable(true);
			loginButton.setText(R.string.wifi_detail_info_login_webportal_button);
			// After a failure, the login button opens the account manager through
			// LoginButtonClickListener.
			loginButton.setOnClickListener(new LoginButtonClickListener());
			webPortalErrorButton.setVisibility(View.VISIBLE);
		}
		else
		if((state == CMCCWebPortalState.DISCONNECTED)
				||(state == CMCCWebPortalState.IDLE))
		{
			loginProgress.setVisibility(View.GONE);
			loginErrorIcon.setVisibility(View.GONE);
			loginStateText.setText(R.string.wifi_detail_info_login_state_unlogin);
			loginStateText.setTextSize(14);
			loginTimeText.setText(R.string.wifi_detail_info_login_time_unlogin);
			loginTimeText.setTextSize(14);
			loginTimeText.setVisibility(View.VISIBLE);
			webPortalErrorButton.setVisibility(View.GONE);
			loginButton.setClickable(true);
			// The button is looked up again from the current loginLayout before its label and
			// listener change, so it belongs to the panel now on screen.
			loginButton = (Button)loginLayout.findViewById(R.id.wifi_detail_info_login_button);
			loginButton.setText(R.string.wifi_detail_info_login_webportal_button);
			loginButton.setOnClickListener(new LoginProgressClickListener());
			// Clears the shared internet flag, so later screens treat the network as having no
			// internet access.
			WifiSettingActivity.setInterNetOk(false);
		}
	}

	/**
	 * Shows either the PPPoE error or the not-logged-in state. Both cases stop the progress bar
	 * and point the login button at the account manager in login mode.
	 */
	void updatePppoeView(boolean isError){

		if( isError ){
			loginErrorIcon.setVisibility(View.VISIBLE);
			loginStateText.setText(R.string.wifi_pppor_error_reconnect_message);
			loginStateText.setTextSize(14);
			loginStateText.setVisibility(View.VISIBLE);
			loginTimeText.setVisibility(View.GONE);

		}else{
			loginErrorIcon.setVisibility(View.GONE);
			loginStateText.setText(R.string.wifi_detail_info_login_state_unlogin);
			loginStateText.setVisibility(View.VISIBLE);
			loginTimeText = (TextView)loginLayout.findViewById(R.id.wifi_detaile_login_time);
			loginTimeText.setText(R.string.wifi_detail_info_login_time_unlogin);
			loginTimeText.setVisibility(View.VISIBLE);
		}
		loginProgress.setVisibility(View.GONE);
		loginButton.setText(R.string.wifi_detail_info_login_pppoe_button);
		loginButton.setOnClickListener(new PortalDisconnectClickListener());
	}

	/**
	 * Adds the bar after the current content. When isDown is true, the bar rebuilds the same
	 * content; otherwise it calls ToggleLayoutClickListener. addLoginLayout tells the listener
	 * which branch to run.
	 */
	void addInfoBar(boolean isDown, boolean addLoginLayout){//添加顶部bar提示信息
		Log.i(TAG,"[addInfoBar] bottom = "+isDown+ "    addDetaiView = "+addLoginLayout);
		infoMenuBar = getLayoutInflater().inflate(R.layout.wifi_detaile_info_menubar,infoContainer,false);

		if(isDown){
			infoMenuBar.setBackgroundResource(R.drawable.bg_up);
			infoMenuBar.setOnClickListener(new ResetLayoutClickListener(addLoginLayout));
		}else{
			infoMenuBar.setBackgroundResource(R.drawable.bg_down);
			infoMenuBar.setOnClickListener(new ToggleLayoutClickListener(addLoginLayout));
		}
		infoContainer.addView(infoMenuBar );
	}


	/**判断该WiFi是否为历史记录：ssid不为空，且不在范围内或没有bssid
	 */
	boolean isHistoryType(ArrayList wifiDetailsTempSQLLocationInfoList){
		String ssid = (String) wifiDetailsTempSQLLocationInfoList.get(0);
		String bssid = (String) wifiDetailsTempSQLLocationInfoList.get(3);
		int rssi = Integer.parseInt((String) (wifiDetailsTempSQLLocationInfoList.get(1)));
		Log.i(TAG,"isTypeHistory ssid = "+ssid +"  bssid = "+bssid + "  rssi = "+rssi);
		if(ssid != null && (( rssi == Integer.MAX_VALUE) || (bssid == null))){
			Log.i(TAG,"isTypeHistory , return true ");
			return true;
		}
		return false;
	}


	/**
	 * 判断本条WiFi的Ap类型
	 * @param ssid SSID
	 * @return Ap category（0:CMCC 1:ChinaNet 2:ChinaUnicom 3:其他）
	 */
	public static int getApType(String ssid) {
		if(("CMCC".equals(ssid)) || ("CMCC-EDU".equals(ssid))){
			return 0;
		}
		if(("ChinaNet_HomeCW".equals(ssid)) || ("ChinaNet_CW".equals(ssid)) || ("ChinaNet".equals(ssid))){
			return 1;
		}
		if(("ChinaUnicom".equals(ssid))){
			return 2;
		}
		return 3;
	}


	/**
	 * 动态生成详细信息并添加到infoContainer里面去。
	 */
	final void addDetailInfo(){
		Log.i(TAG,"[addDetaileInfo]");
		// The out-of-range marker Integer.MAX_VALUE appears as "0 dBm". A real reading such as
		// "-65" appears as "-65 dBm".
		if(Integer.parseInt((String) wifiInfo.get(1)) != Integer.MAX_VALUE){
			addInfoRow(infoContainer, R.string.wifi_info_message_signal, (String)wifiInfo.get(1)+" dBm", false);
		}else{
			addInfoRow(infoContainer, R.string.wifi_info_message_signal, "0"+" dBm", false);
		}

		addInfoRow(infoContainer, R.string.wifi_info_message_security, securityNames[Integer.parseInt((String) wifiInfo.get(2))], false);
		String channel = (String)wifiInfo.get(4);
		if(channel!=null&&!channel.equals("-1")){
			addInfoRow(infoContainer, R.string.wifi_info_message_channel, (String)wifiInfo.get(4), false);
		}
		String mac = (String)wifiInfo.get(3);
		Log.i(TAG,"[onCreate] mac = " + mac);

		if(mac!=null && mac.length()>0){
			addInfoRow(infoContainer, R.string.wifi_info_message_mac, (String)wifiInfo.get(3), !isConnected);
		}
		if (isConnected) {
			WifiInfo info = wifiManager.getConnectionInfo();
			if (info != null) {
				int address = info.getIpAddress();
				if (address != 0) {
					// Formatter.formatIpAddress turns the packed integer address from WifiManager
					// into dotted-decimal text.
					addInfoRow(infoContainer, R.string.wifi_info_message_ip, Formatter.formatIpAddress(address), false);
				}
			}
			DhcpInfo dhcp = wifiManager.getDhcpInfo();
			if (dhcp != null) {
				if (dhcp.netmask != 0) {
					addInfoRow(infoContainer, R.string.wifi_info_message_netmask, Formatter.formatIpAddress(dhcp.netmask),
							false);
				}
				if (dhcp.gateway != 0) {
					addInfoRow(infoContainer, R.string.wifi_info_message_gateway, Formatter.formatIpAddress(dhcp.gateway),
							false);
				}
				if (dhcp.dns1 != 0) {
					addInfoRow(infoContainer, R.string.wifi_info_message_dns, Formatter.formatIpAddress(dhcp.dns1), true);
				}
			}
		}
	}

	/**打开账号管理界面
	 * isLogin true:表示账号管理当前是登录界面(可输入账号和密码的界面)
	 * fasle:表示账号管理当前是注销界面(包括注销按钮，修改密码按钮的界面)
	 */
	void openAccountManager(boolean isLogin){
		Intent accountMangerIntent = new Intent();
		accountMangerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		accountMangerIntent.setClass(appContext, AccountManagerMainUi.class);
		accountMangerIntent.putExtra("wifi_info_is_login", isLogin);
		accountMangerIntent.putExtra("wifi_info_ap_type", getApType(ssid));
		accountMangerIntent.putExtra("wifi_info_ssid", ssid);
		appContext.startActivity(accountMangerIntent);
	}

	/**判断该ssid是否在地点表中保存过，且当前不在范围内
	 */
	private boolean isTempLocationSsid(ArrayList wifiDetailsTempSQLLocationInfoList){
		String ssid = (String) wifiDetailsTempSQLLocationInfoList.get(0);
		String bssid = (String) wifiDetailsTempSQLLocationInfoList.get(3);
		int rssi = Integer.parseInt((String) (wifiDetailsTempSQLLocationInfoList.get(1)));
		Log.i(TAG,"isTempSQLssid ssid = "+ssid +"  bssid = "+bssid + "  rssi = "+rssi);

		ArrayList locationList = LocationDao.getAllLocations(this.getContentResolver());//获得所有地点
		if(locationList != null && locationList.size() > 0){
			Iterator iterator = locationList.iterator();
			while(iterator.hasNext()){//遍历所有地点
				LocationBean mLocationBean = (LocationBean)	iterator.next();
				Log.i(TAG,"  mLocationBean.ssidName = "+mLocationBean.ssidName +
						"  laccids = "+mLocationBean.lacCids+
						"  ischock = "+mLocationBean.checkState);
				if(mLocationBean.ssidName.equals(ssid)
						&&rssi == Integer.MAX_VALUE){//找到了，返回true
					Log.i(TAG,"isTempSQLssid,Current ssid has been found in LocationsSQL, return true");
					return true;
				}
			}//当遍历了所有的地点都没找到，就返回false
		}
		return false;
	}




	//根据DetaileActivity获得的信息，显示底部菜单的按钮和文字
	private void updateMenuButtons() {
		ForgetNetworkClickListener forgetNetworkClickListener = new ForgetNetworkClickListener();//创建对于忘记网络选项的点击监听
		WifiDetailLocationClickListener detailLinterClickListener = new WifiDetailLocationClickListener();//创建对于地点管理选项点击监听
		if (!isConnected) {//如果现在不是连接着的
			ConnectClickListener connectClickListener = new ConnectClickListener();//创建对应点击连接事件的监听
			// For example, networkId 5 with RSSI "-70" gives Connect, Locations and, for most
			// SSIDs, Forget.
			if(networkId!=-1 && Integer.parseInt((String) wifiInfo.get(1)) != Integer.MAX_VALUE){//已保存且在信号范围内
				leftMenu.setText(R.string.wifi_info_connect_button);
				leftMenu.setOnClickListener(connectClickListener);
				centerMenu.setText(R.string.locations_management);
				centerMenu.setOnClickListener(detailLinterClickListener);
				if(WiLinkTab.isCmccSsid(ssid)){//CMCC热点wifi不显示忘记网络这一项
					rightMenu.setVisibility(View.GONE);
				}else{
					rightMenu.setText(R.string.wifi_info_disconnect_forget);
					rightMenu.setOnClickListener(forgetNetworkClickListener);
				}

			}else if(Integer.parseInt((String) wifiInfo.get(1)) == Integer.MAX_VALUE){//不在信号范围内
				leftMenu.setVisibility(View.GONE);//如果不在信号范围内，左边的连接按钮就不显示了
				findViewById(R.id.wifi_detaile_location_menu_left_line).setVisibility(View.GONE);
				findViewById(R.id.wifi_detaile_location_menu_right_line).setVisibility(View.GONE);
				if(WiLinkTab.isCmccSsid(ssid)){
					rightMenu.setVisibility(View.GONE);
				}else{
					rightMenu.setText(R.string.wifi_info_disconnect_forget);
					rightMenu.setOnClickListener(forgetNetworkClickListener);

					// Locations management is offered here only when the network is a history
					// entry and its SSID is already stored as a location, because editLocation can
					// only edit an entry that exists.
					if(isHistoryType(wifiInfo)&&isTempLocationSsid(wifiInfo)){//历史记录且已保存在地点表中
						centerMenu.setText(R.string.locations_management);
						centerMenu.setOnClickListener(detailLinterClickListener);
						findViewById(R.id.wifi_detaile_location_menu_right_line).setVisibility(View.VISIBLE);
					}else{
						centerMenu.setVisibility(View.GONE);//否则中间按钮不显示。右边是"忘记网络"
					}
				}
			}else{
				leftMenu.setText(R.string.wifi_info_connect_button);
				leftMenu.setOnClickListener(connectClickListener);
				centerMenu.setVisibility(View.GONE);//未保存的网络只显示连接
				rightMenu.setVisibility(View.GONE);
				findViewById(R.id.wifi_detaile_location_menu_left_line).setVisibility(View.GONE);
				findViewById(R.id.wifi_detaile_location_menu_right_line).setVisibility(View.GONE);
			}
		} else {
			leftMenu.setText(R.string.wifi_info_disconnect_button);

			leftMenu.setOnClickListener(new DisconnectClickListener());

			centerMenu.setText(R.string.locations_management);
			centerMenu.setOnClickListener(detailLinterClickListener);

			if(WiLinkTab.isCmccSsid(ssid)){//CMCC热点wifi不显示忘记网络这一项
				rightMenu.setVisibility(View.GONE);
			}else{
				rightMenu.setText(R.string.wifi_info_disconnect_forget);
				rightMenu.setOnClickListener(forgetNetworkClickListener);
			}
		}
	}

	/**
	 * Chooses between the login panel and the detail rows. Type 0 shows the login panel when
	 * connected and either offline or portal-connected. Type 1 needs token support, plus turn
	 * setup when the internet is up. Type 2 always shows the detail rows with no bar. Type 3 needs
	 * PPPoE support, plus an online session when the internet is up. A bar is added only where the
	 * code calls addInfoBar.
	 */
	private void initDetailInfo(String ssid){   //根据ssid类型显示不同的详细信息条目
		Log.i(TAG,"[initDetailInfo] ssidType = "+ssidType);
		switch(ssidType){
		case 0: /**WiFi网络类型 CMCC*/
			if(isConnected){
				if(!WifiSettingActivity.isInterNetOk()){
					addLoginInfo();
					loginStateText.setText(R.string.wifi_detail_info_login_state_unlogin);
					addInfoBar(false, true);
				}else if((settings != null)&&(settings.getCMCCWebPortalState()==CMCCWebPortalState.CONNECTED)){
					addLoginInfo();
					addInfoBar(false, true);
				}else{
					addDetailInfo();
					addInfoBar(false,false);
				}
			}else{
				addDetailInfo();
				addInfoBar(false,false);
			}
			break;
		case 1:/**WiFi网络类型 中国电信*/
			if(isConnected){
				if(WifiSettingActivity.isInterNetOk()){
					if(AccountManagerMainUi.isCwPppTokenSupported()&&AccountManagerMainUi.isTurnSetup()){
						addLoginInfo();
						addInfoBar(false, true);
					}else{
						addDetailInfo();
					}
				}else{
					if(AccountManagerMainUi.isCwPppTokenSupported()){
						addLoginInfo();
						addInfoBar(false, true);
					}else{
						addDetailInfo();
					}
				}
			}else{
				addDetailInfo();
			}
			break;
		case 2:/**WiFi网络类型 中国联通*/
			addDetailInfo();
			break;
		case 3:/**WiFi网络类型 其他*/
			if(isConnected){
				if(WifiSettingActivity.isInterNetOk()){
					if(AccountManagerMainUi.isPppoeSupported()&&(AccountManagerMainUi.isPppoeOnline(appContext))){
						addLoginInfo();
						addInfoBar(false, true);
					}else{
						addDetailInfo();
					}
				}else{
					if(AccountManagerMainUi.isPppoeSupported()){
						addLoginInfo();
						loginStateText.setText(R.string.wifi_detail_info_login_state_unlogin);
						addInfoBar(false, true);
					}else{
						addDetailInfo();
					}
				}
			}else{
				addDetailInfo();
				if(AccountManagerMainUi.isPppoeSupported()){
					addInfoBar(false, false);
				}
			}
			break;
		default:
			break;
		}
	}



	//PPPOE登录成功，更新显示"已登录"的界面
	private void showLoginSuccess(){
		loginProgress.setVisibility(View.GONE);
		loginStateText.setVisibility(View.GONE);
		loginErrorIcon.setVisibility(View.GONE);
		loginTimeText.setText(R.string.wifi_settings_logined);
		loginTimeText.setVisibility(View.VISIBLE);
		loginTimeText.setTextSize(16);
		timerHandler.sendEmptyMessage(WifiDetailStatusHandler.MSG_UPDATE_STATE);
		loginButton.setText(R.string.wifi_detail_info_logoff_button);
		loginButton.setOnClickListener(new PppoeLogoutClickListener());
	}


	/**
	 * 正在登陆界面显示
	 */
	final void showLoggingIn(String accont){
		loginProgress.setVisibility(View.VISIBLE);
		loginErrorIcon.setVisibility(View.GONE);
		String messageLoginString = getString(R.string.wifi_detail_info_login_state_loginning, "");
		if(settings != null){
			messageLoginString = getString(R.string.wifi_detail_info_login_state_loginning,accont);
		}
		loginStateText.setText(messageLoginString);
		loginStateText.setTextSize(17);
		loginStateText.setVisibility(View.VISIBLE);
		loginTimeText.setVisibility(View.GONE);
		webPortalErrorButton.setVisibility(View.GONE);
	}

	/**登陆时间 以时分秒格式返回
	 */
	final String formatLoginTime() {
		String timeString = "00:00:00";
		Calendar time = null;
		long time1=-1;
		if(loginStartTime != -1){
			time1 = System.currentTimeMillis() - loginStartTime;  
			time = Calendar.getInstance(); 
			time.setTimeInMillis(time1);
		}else{
			return timeString; 
		}
		long totalSeconds = time1 / 1000;
		int hour = (int)(totalSeconds / 3600);
		int minute = (int)(totalSeconds / 60 % 60);
		int second = (int)(totalSeconds % 60);
		String hourString = hour < 10 ? ("0"+hour) : (""+hour);
		String minuteString = minute < 10 ? ("0"+minute) : (""+minute);
		String secondString = second < 10 ? ("0"+second) : (""+second);
		timeString = hourString+":"+minuteString+":"+secondString;
		return timeString;
	}

	/**
	 * 更新信号条目信息
	 */
	final void refreshSignal() {

		List<ScanResult> results = wifiManager.getScanResults();
		if(results!=null){
			for (ScanResult result : results) {
				if ((result.SSID != null) && (result.SSID.length() != 0)
						&& (!result.capabilities.contains("[IBSS]"))) {//对于遍历的Result的null判断
					// The SSID must be equal, and the security index from WifiNetwork.securityOf
					// must equal the index stored at wifiInfo index 2. This keeps an open and a
					// secured network with the same name apart.
					if (result.SSID.equals(ssid)
							&& (WifiNetwork.securityOf(result) == Integer.parseInt((String) wifiInfo.get(2)))) {//比对源信息的ssid
						if (signalText != null)
							signalText.setText(result.level + " dBm");
						if (signalText != null)
							signalView.setRssi(result.level);
					}
				}}}
	}



	/**
	 * Points settings at LocationListener's current manager before writing the flag, so the switch
	 * is stored through that manager.
	 */
	private void enableLocationManagement(){
		settings =LocationListener.getServiceManager();
		settings.setSharedBoolean("locations_management_on", true);
	}

	@Override
	public void onCloudStatusChanged(int status) {
		Log.i(TAG, "startServerCallbackFunc");
		enableLocationManagement();
	}


	@Override
	public void onClick(View v) {//view的监听
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {//创建界面，获取intent中的数据，初始化菜单数据
		super.onCreate(savedInstanceState);
		loginStartTime = -1;
		timerHandler = new WifiDetailStatusHandler(this);
		infoRows = new ArrayList();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.wifi_detaile_info,null);
		loginLayoutAdded = false;
		setContentView(rootLayout);
		settings = LocationListener.getServiceManager();
		appContext = getApplicationContext();
		Intent intent = getIntent();
		// The "wifi_info" extra is required, since the code reads fixed positions from it right
		// away.
		wifiInfo = intent.getStringArrayListExtra("wifi_info");//里面包含的信息包括：ssid，信号强度，加密方式，mac，信道，networkId，优先级。
		isConnected = intent.getBooleanExtra("wifi_info_isconnect", false);//是否已经连接

		wifiManager = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);

		ssidText = (TextView) findViewById(R.id.wifi_detaile_info_ssid);
		ssid = (String) wifiInfo.get(0);
		ssidText.setText(ssid);
		ssidType = getApType(ssid);  /**设置ssid类型的tag*/
		ssidText.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.wifi_info_back_button);
		backButton.setOnClickListener(this);

		networkId = Integer.parseInt((String) wifiInfo.get(5));//点击连接需要用到
		priority = Integer.parseInt((String)wifiInfo.get(6));//优先级。信号连接需要设置(加大)
		infoContainer = (ViewGroup) rootLayout.findViewById(R.id.wifi_info_message);
		signalContainer = (ViewGroup)rootLayout.findViewById(R.id.wifi_signal_view);

		securityNames = getResources().getStringArray(R.array.wifi_security);//存有安全加密方式的数组

		initDetailInfo(ssid);  /**根据ssid不同显示不同的内容:已登录、未登录*/

		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Keeps a 480:294 ratio. The multiply and divide use integers before the float conversion,
		// so a width of 1080 gives 317520 / 480 = 661, not 661.5.
		float height = width*294/480;
		Log.i(TAG, "getWindowManager().getDefaultDisplay().getWidth():"+width+"    height:"+height);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)height);
		relParams.addRule(RelativeLayout.ALIGN_TOP, R.id.wifi_signal_view);
		// Starts from the RSSI passed in, which may be the Integer.MAX_VALUE out-of-range marker.
		// refreshSignal then updates it from scan results.
		signalView = new WifiSignalView(this,
				getWindowManager().getDefaultDisplay().getWidth(),
				Integer.parseInt((String)wifiInfo.get(1)));
		signalContainer.addView(signalView , relParams);
		signalView.invalidate();
		//注册广播接收器监听WIFI状态改变
		intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		intentFilter.addAction("android.net.wifi.CMCC_STATE_CHANGED");
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// PPPoE broadcasts are added only for a connected type-3 network on a device that supports
		// PPPoE.
		if(ssidType == 3){
			if(AccountManagerMainUi.isPppoeSupported()&&isConnected){
				intentFilter.addAction("android.net.wifi.PPPOE_STATE_CHANGED");
				intentFilter.addAction("android.net.wifi.PPPOE_COMPLETED_ACTION");
				Log.i(TAG,"[onReceive] add PPPOE Action");}
		}

		wifiReceiver = new WifiStateReceiver(this);
		connectionMonitor = new WifiDetailScanHandler(this);
		leftMenu = (TextView) findViewById(R.id.wifi_detaile_left_menu);
		centerMenu = (TextView) findViewById(R.id.wifi_detaile_center_menu);
		rightMenu = (TextView) findViewById(R.id.wifi_detaile_right_menu);

		updateMenuButtons();// 根据DetaileActivity获得的信息，显示底部菜单的按钮和文字
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG,"[onDestroy]");
		timerHandler.removeCallbacksAndMessages(null);
		signalView.stop();
		signalView.recycleBitmaps();
		signalContainer.removeAllViews();
		signalView = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {//判断选择了哪个选项
		boolean handledByMe = true;
		switch (item.getItemId()) {
		case 1://点击连接
		{ // connect
			if (wifiManager.isWifiEnabled()) {
				if (networkId != -1) {
					wifiManager.enableNetwork(networkId, true);
				} else if (((String) wifiInfo.get(2)).equals(securityNames[0])) {
					WifiConfiguration config = new WifiConfiguration();

					config.SSID = WifiConfigDialog.quoteSsid((String) ssid);

					config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
					config.priority = priority + 1;
					// This local networkId hides the field, so the field stays -1.
					int networkId = wifiManager.addNetwork(config);
					Log.i(TAG,"[onClick] networkId = "+networkId);
					if(networkId!=-1){
						wifiManager.enableNetwork(networkId, false);}
				}
			}
			finish();
		}
		break;

		case 2:
		{// disconnect
			if (wifiManager.isWifiEnabled()) {
				wifiManager.disableNetwork(networkId);
			}
			finish();
		}
		break;

		case 3:
		{// forget
			if (wifiManager.isWifiEnabled()) {
				wifiManager.removeNetwork(networkId);
				wifiManager.saveConfiguration();
			}
			finish();
		}
		break;

		case 4:

			break;

		case 5:

			break;

		default:
			handledByMe = super.onOptionsItemSelected(item);
			break;
		}
		return handledByMe;
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(wifiReceiver);	
		connectionMonitor.pause();	
		isForeground = false;


	}
	@Override
	protected void onResume() {
		super.onResume();

		registerReceiver(wifiReceiver, intentFilter);
		connectionMonitor.resume();
		if(ssidType == 3){
			if(AccountManagerMainUi.isPppoeSupported()){
				if(isForeground){
					// Uses the stored account only when the lookup returns exactly two entries.
					// The first entry is the account name.
					List<String> accountAndPwd = AccountManagerMainUi.getLastAccount(ssidType, ssid, appContext);
					if(accountAndPwd != null&&(accountAndPwd.size()==2)){
						showLoggingIn(accountAndPwd.get(0));
					}
				}
				if(loginLayoutAdded && AccountManagerMainUi.isPppoeOnline(appContext)){
					showLoginSuccess();
				}
			}
		}
		// autoLoginButton stays null until a login panel has been built.
		if(autoLoginButton!= null){
			if((settings != null)
					&& settings.getSharedBoolean("wifi_auto_login_on", false)){
				autoLoginButton.setBackgroundResource(R.drawable.btn_on);
			}else{
				autoLoginButton.setBackgroundResource(R.drawable.btn_off);
			}
		}
		if(ssidType== 0
				&&isConnected&&(settings != null)){
			if(!(WifiSettingActivity.isInterNetOk())||(settings.getCMCCWebPortalState() == CMCCWebPortalState.CONNECTED)){
				updateCmccState(settings.getCMCCWebPortalState(), -1);
			}
		}
	}


	/**
	 * handler
	 */

	static class WifiDetailStatusHandler extends Handler{  //定时更新信号强度和登录时间

		private static final int MSG_UPDATE_STATE = 0;
		private WifiDetaileActivity mWifiDetaileActivity;  
		private static final int STATE_DELAY_INTERVAL = 1000;

		public WifiDetailStatusHandler(WifiDetaileActivity wifiDetailActivity) {
			this.mWifiDetaileActivity = wifiDetailActivity;  
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MSG_UPDATE_STATE:
			{
				mWifiDetaileActivity.refreshSignal();
				String timeStr = "00:00:00";
				if(mWifiDetaileActivity!= null){
					timeStr = mWifiDetaileActivity.formatLoginTime();
				}
				mWifiDetaileActivity.loginTimeText.setText(timeStr);
				sendEmptyMessageDelayed(MSG_UPDATE_STATE, STATE_DELAY_INTERVAL);
			}
			break;
			default:
				break;
			}
		}

	}

	/**
	 * listener
	 */


	/**
	 * 登录出错时的登录入口.
	 */
	class ErrorWebListener implements OnClickListener
	{
		/**
		 * {@inheritDoc}
		 */
		public void onClick(View v)
		{
			openAccountManager(true);// 打开账号管理界面进行登录
		}
	}

	/**
	 * 登录事件监听.
	 */
	class LoginClickListener implements OnClickListener
	{
		/**
		 * {@inheritDoc}
		 */
		public void onClick(View v)
		{   
			if((ssidType==3)&&(AccountManagerMainUi.isPppoeSupported())){
				openAccountManager(true);// 打开账号管理界面进行登录
			}else{
				openAccountManager(true);// 打开账号管理界面进行登录
			}
		}
	}

	/**
	 * Attached by updatePppoeView. Despite its name, it opens the account manager in login mode.
	 */
	class PortalDisconnectClickListener implements OnClickListener
	{
		/**
		 * {@inheritDoc}
		 */
		public void onClick(View v)
		{

			openAccountManager(true);// 打开账号管理界面进行登录

		}
	}

	/**
	 * Logs out according to the AP type. Type 0 calls webPortalLogout on settings, which must be
	 * non-null. Type 1 opens the account manager in logout mode. Type 3 with PPPoE online
	 * broadcasts a socket-disconnect request, clears the internet flag and shows the logging-in
	 * view, using the SSID where the account name would go. Type 2 does nothing.
	 */
	class PortalLogoutClickListener implements OnClickListener
	{
		/**
		 * {@inheritDoc}
		 */
		public void onClick(View v)
		{	


			if(ssidType == 0){
				settings.webPortalLogout();
			}else if(ssidType == 1){
				openAccountManager(false);// 打开账号管理界面进行注销
			}else if(ssidType == 3){
				if(AccountManagerMainUi.isPppoeSupported()){//PPPOE模式
					if(!AccountManagerMainUi.isPppoeOnline(appContext)){
						return;
					}
					Intent mIntentService = new Intent(LinkZoneServiceManager.CHINANET_SERVICE_ACTION1).putExtra("Socket_Disconnect", true);
					sendBroadcast(mIntentService);
					WifiSettingActivity.setInterNetOk(false);
					showLoggingIn(ssid);
				}
			}

		}
	}

	/**
	 * PPPOE注销事件监听.
	 */
	class PppoeLogoutClickListener implements OnClickListener
	{
		/**
		 * {@inheritDoc}
		 */
		public void onClick(View v)
		{
			openAccountManager(false);// 打开账号管理界面进行注销
		}
	}



	/**
	 * 设置自动登录事件监听.
	 */
	class AutoLoginToggleClickListener implements OnClickListener
	{
		boolean mIsOn = false;
		AutoLoginToggleClickListener()
		{
			if ((settings != null)
					&& settings.getSharedBoolean("wifi_auto_login_on", false))
			{
				mIsOn = true;

			}
		}

		/**
		 * {@inheritDoc}
		 */
		public void onClick(View v)
		{
			if (mIsOn)
			{
				settings.setSharedBoolean("wifi_auto_login_on", false);
				autoLoginButton.setBackgroundResource(R.drawable.btn_off);
				mIsOn = false;
			}
			else
			{
				settings.setSharedBoolean("wifi_auto_login_on", true);
				autoLoginButton.setBackgroundResource(R.drawable.btn_on);
				mIsOn = true;
			}
		}
	}




	/**
	 * 连接事件监听.
	 */
	class ConnectClickListener implements OnClickListener
	{
		/**
		 * {@inheritDoc}
		 */
		public void onClick(View v)
		{	
			WifiConfiguration config = new WifiConfiguration();
			config.SSID = WifiConfigDialog.quoteSsid(ssid);
			int security = Integer.parseInt((String) wifiInfo.get(2));
			WifiSecurity wifiSecurity = new WifiSecurity(WifiDetaileActivity.this);//用来设置加密类型

			wifiSecurity.setupSecurity(config, security, "", "");
			config.priority = priority + 1;
			// This local variable hides the networkId field, so the field keeps its old value.
			int networkId = wifiManager.addNetwork(config);
			Log.i(TAG, "[onClick] networkId = "+networkId);
			if(networkId!=-1){
				wifiManager.enableNetwork(networkId, true);
			}
			finish();
		}
	}

	/**
	 * 断开事件监听.
	 */
	class DisconnectClickListener implements OnClickListener
	{
		/**
		 * {@inheritDoc}
		 */
		public void onClick(View v)
		{
			if (wifiManager.isWifiEnabled()) {
				Log.i(TAG, "[onClick disconnect] networkId = "+networkId);
				wifiManager.disconnect(); 
			}
			finish();

		}
	}


	/**
	 * 忘记事件监听.
	 */
	class ForgetNetworkClickListener implements OnClickListener
	{
		/**
		 * {@inheritDoc}
		 */
		public void onClick(View v)
		{
			if (wifiManager.isWifiEnabled()) {
				wifiManager.disableNetwork(networkId);
				wifiManager.removeNetwork(networkId);
				wifiManager.saveConfiguration();
			}
			networkId=-1;

			finish();
		}
	}

	/**
	 * 忘记事件监听（带确认对话框）.
	 */
	class ResetClickListener implements OnClickListener
	{
		/**
		 * {@inheritDoc}
		 */
		public void onClick(View v)
		{
			final int[] result = {-1};
			alertDialog = new AlertDialog.Builder(WifiDetaileActivity.this)
			.setTitle(R.string.disconnect_message_notice_title)
			.setPositiveButton(R.string.disconnect_message_notice_yes,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result[0] = 0;
					finish();
					dialog.dismiss();
					alertDialog = null;
				}
			}).setNegativeButton(R.string.disconnect_message_notice_no,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result[0] = 1;
					dialog.dismiss();
					alertDialog = null;
				}
			}).create();
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
			// The dismiss listener is attached after show(), which is early enough because the
			// dialog closes only on a later user action.
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
				@Override
				public void onDismiss(DialogInterface paramDialogInterface){
					if(result[0] == 0){
						if (wifiManager.isWifiEnabled()) {
							wifiManager.disableNetwork(networkId);
							wifiManager.removeNetwork(networkId);
							wifiManager.saveConfiguration();
						}
						connectionMonitor.deleteWifiSettingNetworkInfo(networkId);
						connectionMonitor.notifyDetailStateChanged();
						networkId=-1;
					}
				}
			});
		}
	}

	/**
	 * 布局重置监听事件
	 */
	class ResetLayoutClickListener implements OnClickListener
	{

		private boolean mIsAddLoginLayout;
		public ResetLayoutClickListener(boolean isAdd)
		{
			mIsAddLoginLayout = isAdd;
		}
		/**
		 * {@inheritDoc}
		 */
		public void onClick(View v)
		{
			infoContainer.removeView(infoMenuBar);
			if(mIsAddLoginLayout){
				infoContainer.removeView(loginLayout);
				addLoginInfo();
			}else{
				for(int i = (infoRows.size()-1); i>=0; i--){
					infoContainer.removeView((View)(infoRows.get(i)));
				}
				infoRows.clear();

				addDetailInfo();
			}
			addInfoBar(false, mIsAddLoginLayout);
		}
	}

	/**
	 * 布局切换监听事件
	 */
	class ToggleLayoutClickListener implements OnClickListener
	{

		private boolean mIsAddLoginLayout;

		public ToggleLayoutClickListener(boolean isAdd)
		{
			mIsAddLoginLayout = isAdd;
		}
		/**
		 * {@inheritDoc}
		 */
		public void onClick(View v)
		{
			infoContainer.removeView(infoMenuBar);
			if(mIsAddLoginLayout){
				for(int i = (infoRows.size()-1); i>=0; i--){
					infoContainer.removeView((View)(infoRows.get(i)));
				}
				infoRows.clear();
				addDetailInfo();
			}else{
				infoContainer.removeView(loginLayout);
				addLoginInfo();
			}
			addInfoBar(false, !mIsAddLoginLayout);
		}
	}

	/**
	 * Detail地点管理事件监听，添加地点信息
	 */
	class WifiDetailLocationClickListener implements OnClickListener{

		@Override
		public void onClick(View v){
			if(isConnected){//如果当前已连接，直接取得配置信息
				WifiConfiguration config = null;
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				List<WifiConfiguration> mWifiConfigurationList = wifiManager.getConfiguredNetworks();
				if(wifiInfo != null && mWifiConfigurationList != null){//wifiInfo空指针判断
					for(WifiConfiguration tempConfig : mWifiConfigurationList){
						if(wifiInfo.getNetworkId() == tempConfig.networkId && wifiInfo.getBSSID().equals(tempConfig.BSSID)){
							config = tempConfig; 
							break;
						}
					}
				}
				addToLocation(config);//保存到list当中，交给地点管理模块的。
			}else{//当前是历史记录，先去地点表中找这个项，找到了直接修改
				ArrayList locationList = LocationDao.getAllLocations(WifiDetaileActivity.this.getContentResolver());
				editLocation(wifiInfo, locationList);
			}
		}

	}


	/**
	 * 重新加载登录布局
	 */
	class LoginProgressClickListener implements OnClickListener
	{
		/**
		 * {@inheritDoc}
		 */
		public void onClick(View v)
		{
			infoContainer.removeView(infoMenuBar);
			infoContainer.removeView(loginLayout);
			addLoginInfo();
			addInfoBar(false, true);
		}
	}

	/**
	 * 登录按钮事件监听.
	 */
	class LoginButtonClickListener implements OnClickListener
	{
		/**
		 * {@inheritDoc}
		 */
		public void onClick(View v)
		{
			int apType = -1;
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(appContext, AccountManagerMainUi.class);
			intent.putExtra("wifi_info_ap_type", apType);
			intent.putExtra("wifi_info_ssid", ssid);
			appContext.startActivity(intent);
		}
	}
}
