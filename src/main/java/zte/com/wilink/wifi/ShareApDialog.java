/*
 * An activity that takes a Wi-Fi password for the network the device is joined to, tests it by
 * adding a new network entry with that key and switching to it, and shows the outcome as one of
 * several screen states. onCreate registers a receiver for Wi-Fi and network broadcasts and then
 * looks up the current network; if no configured entry matches, the activity closes. The int field
 * status chooses what refreshView draws. The receiver acts only while status is
 * STATUS_CHECKING_PASSWORD, posting message 1 on connect and 2 on disconnect to handler.
 * saveConfig stores the shared flag, security type and share password through ConfigDao, and
 * sendApInfo starts a request thread.
 */
package zte.com.wilink.wifi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zte.com.wilink.LinkZoneUtil;
import zte.com.wilink.R;
import zte.com.wilink.db.ConfigDao;

public class ShareApDialog extends Activity {

	static String TAG = "ShareApDialog";
	
	private TextView apNameText;
	private ImageView statusImage;
	private TextView statusText;
	private View progressLayout;
	private View passwordLayout;
	private Button okButton;
	private Button cancelButton;
	EditText passwordInput;
	private View spaceView;
	/**
	 * Highest priority among configured networks, found in findCurrentNetwork; connectNetwork
	 * raises it by one per call so the entry being tested ranks above the others, e.g. highest 5
	 * gives the new entry 6.
	 */
	private int maxPriority;
	
	WifiManager wifiManager;
	
	private IntentFilter intentFilter;
	private WifiStateReceiver stateReceiver;
	
	AccessPoint apInfo;
	/**
	 * Record loaded by loadSavedPassword during the STATUS_INIT refresh, or null when none was
	 * found; saveConfig reuses it and builds a new one only when it is null.
	 */
	ConfigBean config;
	
	/**
	 * 共享过程的状态：
	 * 初始状态，
	 * 等待断开，
	 * 检查密码，
	 * 发送请求，
	 * 共享成功，
	 * 密码错误，
	 * 发送请求失败
	 */
	static final int STATUS_INIT = 0;
	static final int STATUS_DISCONNECTING = 1;
	static final int STATUS_CHECKING_PASSWORD = 2;
	static final int STATUS_SENDING = 3;
	static final int STATUS_SUCCESS = 4;
	static final int STATUS_CHECK_PASSWORD_FAILED = 5;
	static final int STATUS_SEND_FAILED = 6;
	/**
	 * STATUS_SEND_ERROR_403 has its own screen in refreshView; STATUS_CONNECTING has no case
	 * there, so it reaches only the default log line.
	 */
	static final int STATUS_SEND_ERROR_403 = 7;
	private static final int STATUS_CONNECTING = 8;
	/**
	 * 加密类型：无加密
	 */
    private static final int SECURITY_NONE = 0;
    
    /**
     * 加密类型：WEP加密
     */
    private static final int SECURITY_WEP = 1;
    
    /**
     * 加密类型：PSK加密
     */
    private static final int SECURITY_PSK = 2;
	
	/**
	 * Starts at 0, STATUS_INIT, because int fields default to zero; onCreate never sets it, so the
	 * first refreshView shows the password form.
	 */
	int status;
	
	Handler handler = new ShareApMessageHandler(this);

	private View.OnClickListener okClickListener = new ShareApButtonClickListener(this);
	
	/**
	 * 检查用户输入的密码是否正确……即检查是否能够正确连接
	 * @param pw
	 */
	private void checkPassword(String pw) {
		Log.d(TAG,"checkPassword");
		// Returns at once; the result comes later, from the receiver or from message 2 sent on an
		// empty or refused key.
		connectWithPassword(pw);
	}

	/**
	 * Adds a fresh network entry for apInfo's SSID with the typed key and switches to it. An empty
	 * password, or a key addNetwork refuses, is reported as a failed check. An open network (0) or
	 * any other security type adds nothing and leaves the connection as it is.
	 */
	void connectWithPassword(String tempPassword) {
		WifiInfo info = wifiManager.getConnectionInfo();
		WifiConfiguration config = new WifiConfiguration();
		// The SSID is quoted because WifiConfiguration takes a plain-text SSID inside double
		// quotes.
		config.SSID = WifiConfigDialog.quoteSsid(apInfo.ssid);

		int  mSecurity = apInfo.securityType;
		String mPassword = tempPassword;
		int networkId;
		switch (mSecurity) {
		case 1://密码是WEP加密的
		{
			Log.d(TAG,"SECURITY_WEP, mPassword.length():"+mPassword.length() );
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			// An empty key sends message 2 straight away and never touches the saved network list.
			if (mPassword.length() != 0) {               
				// WEP-40, WEP-104, and WEP-256
				int length = mPassword.length();
				// The length is read before quotes are stripped, so the hex test below uses the
				// typed length, including any quotes.
				mPassword = WifiDetailActivity.stripQuotes(mPassword);
				// WEP-40, WEP-104, and some vendors using 256-bit WEP (WEP-232?)
				if ((length == 10 || length == 26 || length == 58) &&
						mPassword.matches("[0-9A-Fa-f]*")) {
					// Exactly 10, 26 or 58 hex digits are stored raw as a hex key; anything else
					// is wrapped in quotes and treated as an ASCII key, e.g. abcde becomes
					// "abcde".
					config.wepKeys[0] = mPassword;
				} else {
					config.wepKeys[0] = '"' + mPassword + '"';
				}
				networkId = wifiManager.addNetwork(config);
				Log.d(TAG,"config.wepKeys[0] set, networkId:"+networkId );
				// addNetwork returns -1 on failure. Nothing is connected then, and the check is
				// reported as failed.
				if (networkId != -1) {
					// This enable does not disable other networks; connectNetwork then enables
					// with disableOthers true, which makes the switch.
					wifiManager.enableNetwork(networkId, false);
					config.networkId = networkId;
					connectNetwork(networkId);
				} else {
					handler.sendEmptyMessage(2);
				}
			} else {
				handler.sendEmptyMessage(2);
			}
			break;

		}
		case 2://密码是WPA加密的
		{
			Log.d(TAG,"SECURITY_PSK, mPassword.length():"+mPassword.length() );
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			if (mPassword.length() != 0) {               
				// WPA-PSK
				mPassword = WifiDetailActivity.stripQuotes(mPassword);
				String PSK_PATTERN = "[0-9A-Fa-f]{64}";
				// Exactly 64 hex digits are used raw as the PSK; any other text, such as an
				// 8-character passphrase, is quoted so the supplicant derives the key from it.
				if (mPassword.matches(PSK_PATTERN)) {
					config.preSharedKey = mPassword;
				} else {
					config.preSharedKey = '"' + mPassword + '"';
				}
				networkId = wifiManager.addNetwork(config);
				Log.d(TAG,"config.preSharedKey set, networkId:"+networkId );
				if (networkId != -1) {
					wifiManager.enableNetwork(networkId, false);
					config.networkId = networkId;
					connectNetwork(networkId);
				} else {
					handler.sendEmptyMessage(2);
				}
			} else {
				handler.sendEmptyMessage(2);
			}
			break;

		}
		// Open networks add nothing and send no message, so status stays as the caller set it and
		// only a broadcast can move it on.
		case 0://密码是无加密的
		{

			break;

		}


		}
	}
	
	/**
	 * Raises the new entry's priority above the known maximum, enables it with disableOthers true
	 * and calls reconnect, so the device leaves the current network for the one under test.
	 */
	private void connectNetwork(int networkId) {

		Log.i(TAG, "[connect]networkId = " + networkId);
		if (networkId != -1) {
			Log.i(TAG, "[connect]  networkId = " + networkId);
			WifiConfiguration connectConfig = new WifiConfiguration();
			connectConfig.networkId = networkId;
			// Pre-increment gives each call a fresh value: starting from 5, two calls give 6 and
			// then 7.
			connectConfig.priority = ++maxPriority;
			wifiManager.updateNetwork(connectConfig);
			wifiManager.enableNetwork(networkId, true);
			wifiManager.reconnect();
		}

	}
	
	/**
	 * If loadSavedPassword found a record, that record is updated; otherwise a new one is built
	 * with the SSID and the BSSID from the current connection. The password is always replaced
	 * with whatever getSharePassword returns.
	 */
	void saveConfig(boolean shared) {
		Log.d(TAG, "writeData");
		if(config==null){
			config = new ConfigBean();
			config.ssid = apInfo.ssid;
			config.bssid = apInfo.getBssid();
		}
		config.shared = shared;
		config.encrypt = apInfo.securityType;
		config.password = apInfo.getSharePassword();
		ConfigDao.insertConfig(config, getContentResolver());
	}
	
	/**
	 * 开始线程发送AP信息
	 */
	public void sendApInfo() {
		Log.i(TAG, "sendApInfo");
		ShareApRequestThread sendApInfoThread = new ShareApRequestThread(
				this);
		// The request runs off the UI thread, so sendApInfo returns before any result is known.
		sendApInfoThread.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "进入此ShareApDialog类中");
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.share_ap_dialog);
	    getActionBar().setHomeButtonEnabled(true);
	    progressLayout = findViewById(R.id.progress_layout);
	    passwordLayout = findViewById(R.id.password_layout);
	    apNameText = (TextView)findViewById(R.id.textView_ap_name);
	    statusImage = (ImageView)findViewById(R.id.imageView_status);
	    statusText = (TextView)findViewById(R.id.textView_status);
	    passwordInput = (EditText)findViewById(R.id.password);
	    
	    spaceView = findViewById(R.id.space);
	    cancelButton = (Button) findViewById(R.id.btn_cancel);
	    cancelButton.setOnClickListener(new ShareApCancelClickListener(
				this));
	    okButton = (Button) findViewById(R.id.btn_ok);
	    okButton.setOnClickListener(okClickListener);
	    wifiManager=(WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		intentFilter=new IntentFilter();
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		// The network-IDs and supplicant actions are delivered but not acted on; only the Wi-Fi
		// state and network state branches in the receiver do anything.
		intentFilter.addAction("android.net.wifi.NETWORK_IDS_CHANGED");
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		stateReceiver=new WifiStateReceiver();
		// Registered before the lookup below, so the early finish still reaches onDestroy, which
		// unregisters it.
		registerReceiver(stateReceiver, intentFilter);
		
		Log.i(TAG, "开始调用initApInfo方法");
		// Must run before refreshView, which reads apInfo.ssid and would fail if apInfo were null.
		findCurrentNetwork();
		if (apInfo == null) {
			finish();
			return;
		}
	    refreshView();
	}
	
	/**
	 * Finds the configured entry whose unquoted SSID equals the current connection's and wraps it
	 * in apInfo with the live BSSID and state. A null list leaves apInfo null, and onCreate then
	 * closes.
	 */
	private void findCurrentNetwork(){
		WifiInfo info = wifiManager.getConnectionInfo();
		String bssid = info.getBSSID();
		List<WifiConfiguration> nets =wifiManager.getConfiguredNetworks();
		if(nets==null){
			
		} else {
			// The loop breaks at the first match, so maxPriority covers only the entries up to and
			// including the match, not the whole list.
			maxPriority = 0;
			for(WifiConfiguration config : nets){
				if (config.priority > maxPriority) {
					maxPriority = config.priority;
				}
				// Remaps status on the returned copies before AccessPoint is built: CURRENT
				// becomes ENABLED and DISABLED becomes CURRENT.
				if (config.status == WifiConfiguration.Status.CURRENT ) {
					config.status = WifiConfiguration.Status.ENABLED;
				} else if (config.status == WifiConfiguration.Status.DISABLED) {
					config.status = WifiConfiguration.Status.CURRENT;
				}
				 Log.i(TAG, "config ssid:"+config.SSID+" info ssid:"+info.getSSID());
				    String ssidStr = LinkZoneUtil.unquoteString(config.SSID);
				    String infoStr = LinkZoneUtil.unquoteString(info.getSSID());
				    if(infoStr.equals(ssidStr)){//现将info的SSID中引号去掉，再与config进行比较
				    	apInfo = new AccessPoint(config);
				    	apInfo.setBssid(bssid);
					    apInfo.updateConnection(info, WifiInfo.getDetailedStateOf(info.getSupplicantState()));
					    break;
				    }
			}
		}
	}


	



	/**
	 * 监听WIFI状态改变
	 */
	class WifiStateReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			Log.i(TAG, "action:"+action);
			if(WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)){
				 switch(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,WifiManager.WIFI_STATE_UNKNOWN)){
					case WifiManager.WIFI_STATE_DISABLED:
						// Wi-Fi turning off during the check is shown straight away as a send
						// failure, without going through handler.
						if(status==STATUS_CHECKING_PASSWORD){
							setStatus(STATUS_SEND_FAILED);
							refreshView();
						} 
						break;
					case WifiManager.WIFI_STATE_ENABLED:
						break;
				 }		
			} else if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)){
				NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				NetworkInfo.DetailedState state = networkInfo.getDetailedState();
				Log.i(TAG, "network state:"+state);
				// Only CONNECTED and DISCONNECTED matter during the check; intermediate states
				// such as AUTHENTICATING are ignored, so the check keeps waiting.
				if(state==NetworkInfo.DetailedState.CONNECTED&&status==STATUS_CHECKING_PASSWORD){
					handler.sendEmptyMessage(1);
				} else if(state==NetworkInfo.DetailedState.DISCONNECTED&&status==STATUS_CHECKING_PASSWORD){
					handler.sendEmptyMessage(2);
				}
			} 
		}
		
	}
	
	/**
	 * 刷新界面
	 */
	final void  refreshView(){
		// Each branch sets the visibility of all five layout parts, so the screen does not depend
		// on the previous state.
		switch(status){
		case STATUS_INIT://初始状态
			Log.i(TAG, "开始STATUS_INIT状态" );
			// Besides returning the password, this fills the config field that saveConfig later
			// reuses.
			String password = loadSavedPassword(apInfo.ssid);
            apNameText.setText(apInfo.ssid);
		    passwordLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			okButton.setVisibility(View.VISIBLE);
			okButton.setText(R.string.share);
			spaceView.setVisibility(View.VISIBLE);
			if(password!=null&&!password.isEmpty()){
			    passwordInput.setText(password);
			}
			break;
		case STATUS_DISCONNECTING:
		// The three in-progress states share one rotating image; the result states call
		// clearAnimation to stop it.
		case STATUS_CHECKING_PASSWORD:
		case STATUS_SENDING:
			Log.i(TAG, "开始STATUS_INIT、STATUS_DISCONNECTTING状态、STATUS_CHECKING_PASSWORD、STATUS_SENDING" );
			passwordLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
			okButton.setVisibility(View.GONE);
			spaceView.setVisibility(View.GONE);
			statusImage.setImageResource(R.drawable.ic_shareing);
			statusText.setText(R.string.share_progress);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
		    animation.setInterpolator(new LinearInterpolator());
		    statusImage.startAnimation(animation);
			break;
		case STATUS_SUCCESS:
			Log.i(TAG, "开始STATUS_SUCCESS状态" );
			passwordLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			okButton.setVisibility(View.VISIBLE);
			okButton.setText(R.string.str_ok);
			spaceView.setVisibility(View.GONE);
			statusImage.clearAnimation();
			statusImage.setImageResource(R.drawable.ic_share_success);
			statusText.setText(R.string.share_sucess);
			break;
		case STATUS_CHECK_PASSWORD_FAILED:
			Log.i(TAG, "开始STATUS_CHECK_PASSWORD_FAILED状态" );
			passwordLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			okButton.setVisibility(View.VISIBLE);
			okButton.setText(R.string.str_ok);
			spaceView.setVisibility(View.GONE);
			statusImage.clearAnimation();
			statusImage.setImageResource(R.drawable.ic_share_failed);
			statusText.setText(R.string.wrong_password_please_enter_again);
			break;
		case STATUS_SEND_FAILED:
			Log.i(TAG, "开始STATUS_SEND_FAILED状态" );
			passwordLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			okButton.setVisibility(View.VISIBLE);
			okButton.setText(R.string.str_ok);
			spaceView.setVisibility(View.GONE);
			statusImage.clearAnimation();
			statusImage.setImageResource(R.drawable.ic_share_failed);
			statusText.setText(R.string.share_failed);
			break;
		case STATUS_SEND_ERROR_403:
			Log.i(TAG, "开始STATUS_SEND_ERROR_403状态" );
			passwordLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			okButton.setVisibility(View.VISIBLE);
			okButton.setText(R.string.str_ok);
			spaceView.setVisibility(View.GONE);
			statusImage.clearAnimation();
			statusImage.setImageResource(R.drawable.ic_share_failed);
			statusText.setText(R.string.share_hotspot_err_403);
			break;
		// STATUS_CONNECTING or any unknown value leaves the views exactly as they were.
		default:
			Log.i(TAG, "唔啥都没有匹配到呢");
		}	
	}
	
	/**
	 * 加载保存的密码
	 * @param ssid 
	 * @return password
	 */
	private String loadSavedPassword(String ssid) {
		Log.i(TAG, "开始链接sql");
		// The ssid parameter is not used; the lookup uses apInfo's SSID together with its security
		// type.
		config = ConfigDao.getConfig(apInfo.ssid, apInfo.securityType, getContentResolver());
		// Returns an empty string when no record exists, but can return null if the stored
		// password is null, which refreshView checks for.
		String password = "";
		if(config!=null){
			password = config.password;
		} else {
			Log.i(TAG, "开始链接sql后获取对应的密码为null");
		}
		return password;
	}
	
	/**
	 * Only records the value; callers must call refreshView afterwards, as the receiver does.
	 */
	void setStatus(int newstatus){
		Log.i(TAG, "setStatus :"+newstatus);
		status = newstatus;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(stateReceiver);
		super.onDestroy();
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		// The action-bar home button closes the activity, as Back would.
		case android.R.id.home:
			finish();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
	
}
