/*
 * Lets the user share the Wi-Fi network the device is on: it looks up the saved configuration
 * whose SSID matches the current connection, shows its name with any stored password, and on a
 * confirming click tries to join the network with the typed password. The WifiManager, receiver
 * and views are set up once per fragment instance, while the receiver is registered again whenever
 * the view is recreated. Progress lives in the shared status field: a click moves it to
 * STATUS_CHECKING_PASSWORD, and the WifiStateReceiver or connectWithPassword then posts message 1
 * or 2 to the handler, which reports the outcome. updateView redraws the screen for whatever
 * status is current, and saveConfig stores the access point through ConfigDao.
 */
package zte.com.wilink.wifi.subitems;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import zte.com.wilink.wifi.AccessPoint;
import zte.com.wilink.wifi.ConfigBean;
import zte.com.wilink.wifi.WifiConfigDialog;
import zte.com.wilink.wifi.WifiDetailActivity;

public class WiFiShareFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Screen states kept in status and read by updateView and the click and broadcast handlers;
	 * they are package-visible, unlike STATUS_UNKNOWN, which updateView treats as unmatched.
	 */
	final static int STATUS_INIT = 0;
	final static int STATUS_DISCONNECTING = 1;
	final static int STATUS_CHECKING_PASSWORD = 2;
	final static int STATUS_SENDING = 3;
	final static int STATUS_SUCCESS = 4;
	final static int STATUS_CHECK_PASSWORD_FAILED = 5;
	final static int STATUS_SEND_FAILED = 6;
	final static int STATUS_SEND_ERROR_403 = 7;
	private final static int STATUS_UNKNOWN = 8;
	/**
	 * WEP Security
	 */
	private final static int SECURITY_WEP = 1;
	/**
	 * WPA Security
	 */
	private final static int SECURITY_PSK = 2;
	/**
	 * Open Security
	 */
	private final static int SECURITY_OPEN = 0;

	static String TAG = "ShareApDialog";

	private View rootView;

	private View progressLayout;
	private View passwordLayout;
	private TextView apNameView;
	private ImageView statusImage;
	private TextView statusText;
	EditText passwordEdit;
	private View spaceView;
	private Button cancelButton;
	private Button okButton;
	WifiManager wifiManager;
	private IntentFilter wifiIntentFilter;
	private WifiStateReceiver wifiReceiver;
	/**
	 * Highest priority among the configured networks seen by initApInfo; connectNetwork raises it
	 * by one for each network it connects.
	 */
	private int maxPriority;
	AccessPoint apInfo;
	/**
	 * Current screen state, one of the STATUS_ constants; setStatus changes it without redrawing,
	 * so callers follow with updateView.
	 */
	int status;


	/**
	 * Runs after onCreateView has set STATUS_INIT, so a missing access point replaces that state
	 * with STATUS_SEND_FAILED before the first redraw; otherwise updateView would read apInfo.ssid
	 * while apInfo is null.
	 */
	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "开始调用initApInfo方法");
		initApInfo();
		if (apInfo == null) {
			setStatus(STATUS_SEND_FAILED);
		}

		updateView();
	}

	/**
	 * Needs rootView to be inflated first, and is called only on the first onCreateView.
	 */
	private void initViews() {

		progressLayout = rootView.findViewById(R.id.progress_layout);
		passwordLayout = rootView.findViewById(R.id.password_layout);
		apNameView = (TextView) rootView.findViewById(R.id.textView_ap_name);
		statusImage = (ImageView) rootView.findViewById(R.id.imageView_status);
		statusText = (TextView) rootView.findViewById(R.id.textView_status);
		passwordEdit = (EditText) rootView.findViewById(R.id.password);
		spaceView = rootView.findViewById(R.id.space);
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new zte.com.wilink.wifi.subitems.ShareClickListener(this));
		okButton = (Button) rootView.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new ShareButtonListener(this));

		wifiManager = (WifiManager) getActivity().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		wifiIntentFilter = new IntentFilter();
		wifiIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		// Action string given as a literal instead of a WifiManager constant; WifiStateReceiver
		// has no branch for it or for SUPPLICANT_STATE_CHANGED_ACTION.
		wifiIntentFilter.addAction("android.net.wifi.NETWORK_IDS_CHANGED");
		wifiIntentFilter
				.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		wifiIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// Registering here leaves wifiReceiver non-null, so the check in onCreateView does not
		// register it a second time on the first pass.
		if (wifiReceiver == null) {
			wifiReceiver = new WifiStateReceiver();
			getActivity().registerReceiver(wifiReceiver, wifiIntentFilter);
			Log.d("logtrace", "onStart: register broadcast");
		}

	}

	@Override
	public void onDestroyView() {
		// rootView is cached and returned again by onCreateView, so it is detached from its old
		// parent here; a view that still has a parent cannot be added to a new container. The
		// receiver is then unregistered, and the finally block clears it even when unregistering
		// throws, so the next onCreateView registers a new one.
		super.onDestroyView();
		((ViewGroup) rootView.getParent()).removeView(rootView);
		try {
			if (wifiReceiver != null) {
				getActivity().unregisterReceiver(wifiReceiver);
			}
		} catch (Exception e) {
			Log.d(TAG, "broadcase not register");
		} finally {
			wifiReceiver = null;
		}
		Log.d("logtrace", "on destroy view: unregister broadcast");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);



	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is cached, so initViews (listeners, WifiManager) runs only once per
		// fragment instance. The receiver is registered again after onDestroyView.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.share_ap_dialog, container,
					false);
			initViews();
		}
		// After onDestroyView has cleared wifiReceiver, this registers a new receiver while
		// reusing the cached view and filter.
		if (wifiReceiver == null) {
			wifiReceiver = new WifiStateReceiver();
			getActivity().registerReceiver(wifiReceiver, wifiIntentFilter);
		}

		// Every new view starts from the password-entry state, even if an earlier attempt had
		// finished.
		setStatus(STATUS_INIT);
		Log.d("logtrace", "onCreateView");
		return rootView;
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Passes the typed text to connectWithPassword unchanged; pw must not be null, since its
	 * length is logged.
	 */
	private void checkPassword(final String pw) {

		Log.d(TAG, "checkPassword pw.length():" + pw.length());

		connectWithPassword(pw);// 使用密码进行Wifi链接

	}

	/**
	 * Builds a WifiConfiguration for apInfo's SSID, adds it with the typed key and connects to it;
	 * the outcome arrives later through WifiStateReceiver. An empty password or a failed
	 * addNetwork posts message 2 at once. Any other security type, SECURITY_OPEN included, matches
	 * no case, so no network is added and no message is sent.
	 */
	void connectWithPassword(String password) {

		WifiInfo info = wifiManager.getConnectionInfo();

		final WifiConfiguration config = new WifiConfiguration();
		config.SSID = WifiConfigDialog.quoteSsid(apInfo.ssid);
		// securityType is compared with the local SECURITY_WEP and SECURITY_PSK values 1 and 2.
		switch (apInfo.securityType) {
			case SECURITY_WEP:
				Log.d(TAG, "SECURITY_WEP," + "mPassword.length():" + password.length());
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				config.allowedAuthAlgorithms
						.set(WifiConfiguration.AuthAlgorithm.OPEN);
				config.allowedAuthAlgorithms
						.set(WifiConfiguration.AuthAlgorithm.SHARED);

				// An empty password adds no network and is reported as a failed check.
				if (password.length() != 0) {
					int length = password.length();
					// WEP-40, WEP-104, and 256-bit WEP (WEP-232?)
					String strippedPassword = WifiDetailActivity
							.stripQuotes(password);
					// Length 10, 26 or 58 of all-hex text is taken as a raw hex WEP key, so
					// "0123456789" is stored as is; anything else is quoted as an ASCII key, so
					// abc12 becomes "abc12". The length is taken before stripQuotes, while the hex
					// test uses the stripped text.
					if ((length == 10 || length == 26 || length == 58)
							&& strippedPassword.matches("[0-9A-Fa-f]*")) {
						config.wepKeys[0] = strippedPassword;
					} else {
						config.wepKeys[0] = '"' + strippedPassword + '"';
					}
					int res = wifiManager.addNetwork(config);
					Log.d(TAG, "config.wepKeys[0] set, networkId:" + res);
					// addNetwork returns -1 on failure. In that case nothing is connected and
					// the check is reported as failed.
					if (res == -1) {
						handler.sendEmptyMessage(2);
						return;
					}
					wifiManager.enableNetwork(res, false);//不马上连接，待校验成功后再连接
					config.networkId = res;
					connectNetwork(res);
					// 有密码时才网络中添加这个config

				} else {
					handler.sendEmptyMessage(2);
				}
				break;
			case SECURITY_PSK:
				Log.d(TAG, "SECURITY_PSK," + "mPassword.length():" + password.length());
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				if (password.length() != 0) {
					String strippedPassword = WifiDetailActivity
							.stripQuotes(password);

					// Exactly 64 hex digits are used as a raw pre-shared key; any other text is
					// quoted and treated as a passphrase, for example mypass becomes "mypass".
					if (strippedPassword.matches("[0-9A-Fa-f]{64}")) {
						config.preSharedKey = strippedPassword;
					} else {
						config.preSharedKey = '"' + strippedPassword + '"';
					}
					int res = wifiManager.addNetwork(config);
					Log.d(TAG, "config.preSharedKey set, networkId:" + res);
					if (res == -1) {
						handler.sendEmptyMessage(2);
						return;
					}
					wifiManager.enableNetwork(res, false);
					config.networkId = res;
					// 有密码时才网络中添加这个config
					connectNetwork(res);
				} else {
					handler.sendEmptyMessage(2);
				}
				break;
		}




	}

	/**
	 * Takes the network id returned by addNetwork; -1 is ignored. The update carries only the id
	 * and a new priority one above maxPriority (for example 5 becomes 6). enableNetwork with true
	 * disables the other networks, and reconnect then starts the association.
	 */
	private void connectNetwork(int networkId) {
		Log.i(TAG, "[connect]networkId = " + networkId);
		if (networkId != -1) {
			Log.i(TAG, "[connect]  networkId = " + networkId);
			WifiConfiguration config = new WifiConfiguration();
			config.networkId = networkId;
			config.priority = ++maxPriority;
			wifiManager.updateNetwork(config);
			wifiManager.enableNetwork(networkId, true);
			wifiManager.reconnect();
		}

	}

	/**
	 * Stores the access point with its share flag; does nothing once the fragment is detached, and
	 * needs apInfo to be set.
	 */
	void saveConfig(boolean isShared) {
		if (!isAdded()) {
			return;
		}
		Log.d(TAG, "writeData");
		// Reuses the record cached by loadSavedPassword when there is one, so the insert carries
		// that record's ssid and bssid; only a new record takes them from apInfo.
		if (configBean == null) {
			configBean = new ConfigBean();
			configBean.ssid = apInfo.ssid;
			configBean.bssid = apInfo.getBssid();
		}
		configBean.shared = isShared;// 修改这个对应字段的信息

		configBean.encrypt = apInfo.securityType;
		configBean.password = apInfo.getSharePassword();
		ConfigDao.insertConfig(configBean, getActivity().getContentResolver());
	}

	/**
	 * Starts a ShareConnectThread for this fragment, but only while it is attached.
	 */
	public void sendApInfo() {

		if (isAdded()) {
			Log.i(TAG, "sendApInfo");
			new ShareConnectThread(this).start();
		}

	}

	/**
	 * Handles a click according to status; clicks during the progress states 1 to 3 fall through
	 * the switch and do nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (status) {
				case STATUS_INIT: {
					// The status must become STATUS_CHECKING_PASSWORD before connecting, because
					// WifiStateReceiver ignores connection broadcasts in any other state.
					setStatus(STATUS_CHECKING_PASSWORD);
					updateView();
					String pw = passwordEdit.getText().toString();
					checkPassword(pw);
				}
					break;
				// From every finished state, success or failure, a click closes the hosting
				// activity.
				case STATUS_SUCCESS:
				case STATUS_CHECK_PASSWORD_FAILED:
				case STATUS_SEND_FAILED:
				case STATUS_SEND_ERROR_403: {
					getActivity().finish();
				}
					break;

			}
		}
	};

	/**
	 * Finds the configured network whose unquoted SSID equals the current connection's SSID and
	 * builds apInfo from it, with the connection's BSSID and detailed state. If no entry matches
	 * or the list is null, apInfo stays null. The status swap below changes only the copies in the
	 * returned list.
	 */
	private void initApInfo() {
		WifiInfo info = wifiManager.getConnectionInfo();

		String currentBssid = info.getBSSID();
		List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
		if (list != null) {
			maxPriority = 0;
			for (WifiConfiguration config : list) {
				// Because the loop returns at the first SSID match, maxPriority covers only the
				// entries visited up to and including it.
				if (config.priority > maxPriority) {
					maxPriority = config.priority;
				}

				if (config.status == WifiConfiguration.Status.CURRENT) {
					config.status = WifiConfiguration.Status.ENABLED;
				} else if (config.status == WifiConfiguration.Status.DISABLED) {
					config.status = WifiConfiguration.Status.CURRENT;
				}
				Log.i(TAG,
						"config ssid:" + config.SSID + " info ssid:"
								+ info.getSSID());
				if (LinkZoneUtil.unquoteString(info.getSSID()).equals(
						LinkZoneUtil.unquoteString(config.SSID))) {
					apInfo = new AccessPoint(config);
					apInfo.setBssid(info.getBSSID());
					apInfo.updateConnection(info,
							WifiInfo.getDetailedStateOf(info
									.getSupplicantState()));

					return;
				}
			}
		}
	}

	class ShareClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

		}

	}

	/**
	 * Receives Wi-Fi broadcasts on the main thread and acts only while status is
	 * STATUS_CHECKING_PASSWORD, so events from before or after an attempt are ignored.
	 */
	class WifiStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(TAG, "action:" + action);
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
				int wifiState = intent
						.getIntExtra(
								WifiManager.EXTRA_WIFI_STATE,
								WifiManager.WIFI_STATE_UNKNOWN);
				// Wi-Fi being switched off during a check ends it at once as a send failure,
				// without going through the handler.
				if (wifiState == WifiManager.WIFI_STATE_DISABLED
						&& status == STATUS_CHECKING_PASSWORD) {
					setStatus(STATUS_SEND_FAILED);
					updateView();
				}

			} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				NetworkInfo networkInfo = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				// Intermediate states such as CONNECTING or AUTHENTICATING match neither branch,
				// so the check keeps waiting for CONNECTED or DISCONNECTED.
				NetworkInfo.DetailedState state = networkInfo.getDetailedState();
				Log.i(TAG, "network state:" + state);
				if (state == NetworkInfo.DetailedState.CONNECTED
						&& status == STATUS_CHECKING_PASSWORD) {
					// 1: 连接成功
					handler.sendEmptyMessage(1);
				} else if (state == NetworkInfo.DetailedState.DISCONNECTED
						&& status == STATUS_CHECKING_PASSWORD) {
					// 2: 连接失败
					handler.sendEmptyMessage(2);

				}
			}
		}

	}

	/**
	 * Created with the fragment; connectWithPassword and WifiStateReceiver send message codes 1
	 * and 2 to it.
	 */
	Handler handler = new ShareHandler(this);

	/**
	 * 根据当前状态刷新界面
	 */
	final void updateView() {
		// Only shows or hides views and sets text and images; it never changes status. The
		// STATUS_INIT branch reads apInfo, so apInfo must be non-null in that state.
		if (!isAdded()) {
			return;
		}
		String password = "";
		switch (status) {
			case STATUS_INIT: {
				Log.i(TAG, "开始STATUS_INIT状态");
				password = loadSavedPassword(apInfo.ssid);//获取已分享的ap密码
				apNameView.setText(apInfo.ssid);

				passwordLayout.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.GONE);
				cancelButton.setVisibility(View.VISIBLE);
				okButton.setVisibility(View.VISIBLE);
				okButton.setText(R.string.share);
				spaceView.setVisibility(View.VISIBLE);
				passwordEdit.setText(password);

			}
				break;
			// All three working states share one progress layout with only the cancel button and
			// an endlessly rotating icon; the finished states below stop that rotation with
			// clearAnimation.
			case STATUS_DISCONNECTING:
			case STATUS_CHECKING_PASSWORD:

			case STATUS_SENDING: {
				Log.i(TAG,
						"开始STATUS_INIT、STATUS_DISCONNECTTING状态、STATUS_CHECKING_PASSWORD、STATUS_SENDING");
				passwordLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				okButton.setVisibility(View.GONE);
				spaceView.setVisibility(View.GONE);

				statusImage.setImageResource(R.drawable.ic_shareing);
				statusText.setText(R.string.share_progress);
				Animation refreshAnimation = AnimationUtils.loadAnimation(
						getActivity(), R.anim.refresh_rotate);
				refreshAnimation.setInterpolator(new LinearInterpolator());
				statusImage.startAnimation(refreshAnimation);

			}
				break;
			case STATUS_SUCCESS: {
				Log.i(TAG, "开始STATUS_SUCCESS状态");
				passwordLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.GONE);
				okButton.setVisibility(View.VISIBLE);
				okButton.setText(R.string.str_ok);
				spaceView.setVisibility(View.GONE);

				statusImage.clearAnimation();
				statusImage.setImageResource(R.drawable.ic_share_success);
				statusText.setText(R.string.share_sucess);

			}
				break;
			case STATUS_CHECK_PASSWORD_FAILED: {
				Log.i(TAG, "开始STATUS_CHECK_PASSWORD_FAILED状态");
				passwordLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.GONE);
				okButton.setVisibility(View.VISIBLE);
				okButton.setText(R.string.str_ok);
				spaceView.setVisibility(View.GONE);

				statusImage.clearAnimation();
				statusImage.setImageResource(R.drawable.ic_share_failed);
				statusText.setText(R.string.wrong_password_please_enter_again);

			}
				break;
			case STATUS_SEND_FAILED: {
				Log.i(TAG, "开始STATUS_SEND_FAILED状态");
				passwordLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.GONE);
				okButton.setVisibility(View.VISIBLE);
				okButton.setText(R.string.str_ok);
				spaceView.setVisibility(View.GONE);

				statusImage.clearAnimation();
				statusImage.setImageResource(R.drawable.ic_share_failed);
				statusText.setText(R.string.share_failed);

			}
				break;

			case STATUS_SEND_ERROR_403: {
				Log.i(TAG, "开始STATUS_SEND_ERROR_403状态");
				passwordLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.GONE);
				okButton.setVisibility(View.VISIBLE);
				okButton.setText(R.string.str_ok);
				spaceView.setVisibility(View.GONE);

				statusImage.clearAnimation();
				statusImage.setImageResource(R.drawable.ic_share_failed);
				statusText.setText(R.string.share_hotspot_err_403);
			}
				break;

			// Reached for STATUS_UNKNOWN or any other value; the views stay as they were.
			default: {
				Log.i(TAG, "咋啥都没有匹配到呢");

			}
				break;

		}
	}

	/**
	 * Last record read by loadSavedPassword, or built by saveConfig; it links the prefilled
	 * password to the later save.
	 */
	ConfigBean configBean;

	/**
	 * Returns the password saved for apInfo, found by its ssid and security type; the ssid
	 * argument is not used in the lookup. It returns an empty string when the fragment is detached
	 * or nothing is stored, and it also replaces configBean with the lookup result, which can be
	 * null.
	 */
	private String loadSavedPassword(String ssid) {

		String password = "";

		if (!isAdded()) {
			return password;
		}
		Log.i(TAG, "开始链接sql");
		configBean = ConfigDao.getConfig(apInfo.ssid, apInfo.securityType,
				getActivity().getContentResolver());
		if (configBean != null) {
			password = configBean.password;
		} else {
			Log.i(TAG, "开始链接sql后获取对应的密码为null");
		}

		return password;
	}

	void setStatus(int status) {
		Log.i(TAG, "setStatus :" + status);
		this.status = status;
	}

	@Override
	public void onClick(View view) {
	}
}
