/*
 * An activity for entering a portal login account and password on a Wi-Fi access point. onCreate
 * reads the AP type, the login flag and the SSID from the intent extras, then builds two views: an
 * account form, which it adds to the content frame, and a view for sending the opening SMS, which
 * it prepares but does not attach. The form pre-fills the last saved account. A reply SMS found by
 * the receivers or the SMS content observer goes to handleSms, which takes out the new password
 * and passes it to PasswordHandler. Static helpers check platform Wi-Fi extensions by reflection
 * and return false on any failure. Receivers are registered in onResume and removed in onPause.
 * The SMS observer is registered in initAccountView and removed in onDestroy.
 */
package zte.com.wilink.wifi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Paint;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zte.com.wilink.R;
import zte.com.wilink.service.ZoneStateListener;

public class AccountManagerMainUi extends Activity implements ZoneStateListener {

	/**
	 * Stays -1 if the intent has no extras. 0 with the special SSID becomes 10. 3 shows the
	 * dial-up label and hides the reset link and the second tab. 10 hides the reset link and the
	 * send button.
	 */
	int apType = -1;
	FrameLayout contentFrame;
	View openView;
	View unopenView;
	Context context;
	// 是否登录
	Boolean isLogin = true;
	AccountManagerSql accountStore;
	AccountManagerEditText accountInput;
	AccountManagerEditText passwordInput;

	public AccountManagerMainUi() {
		super();
	};

	/**
	 * These statics are shared by all instances. handleSms clears both reset flags once it parses
	 * a reply.
	 */
	static String pendingSsid;
	static boolean resetRequested = false;
	static boolean resetPending = false;
	static int retryCount = 0;
	
	/**
	 * Calls getPPPOEInfo on WifiManager by reflection and reads the public "status" field of the
	 * result. It returns true only when that field's text equals "ONLINE". Any exception, such as
	 * a platform without these members, gives false.
	 */
	static Boolean isPppoeOnline(Context context) {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		try {

			Class wmClass = WifiManager.class;
			Method getPPPOEInfo = wmClass.getMethod("getPPPOEInfo");
			Class pppoeClass = null;
			if (getPPPOEInfo != null) {
				pppoeClass = Class.forName("android.net.wifi.PPPOEInfo");
				Field statusField = pppoeClass.getField("status");
				Log.d("wilink", "pppoe status = "
						+ statusField.get(getPPPOEInfo.invoke(wm)).toString()
						+ " "
						+ statusField.get(getPPPOEInfo.invoke(wm)).toString()
								.equals("ONLINE"));
				return (statusField.get(getPPPOEInfo.invoke(wm)).toString()
						.equals("ONLINE"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The static helpers create instances with this constructor only to reach accountStore; the
	 * framework never starts these instances as activities.
	 */
	public AccountManagerMainUi(Context context) {
		super();
		this.context = context;
		accountStore = new AccountManagerSql(this.context);
	}

	/**
	 * Gets the last saved account and password 获取当前接入点下的最后一个保存的帐号密码
	 * 
	 * @param ssid
	 *            if CMCC-EDU and the ap type is unknown, the CMCC-EDU accounts are used
	 */
	 public static List getLastAccount(int apType, String ssid, Context context) {
	 Log.d("tag", "getlastaccount" + context);
	 AccountManagerMainUi thiz = new AccountManagerMainUi(context);
	 //apType用于区分所有接入点
	 
	 if (apType == 0 && ssid != null && ssid.equals("CMCC-EDU")) {
		 apType = 10;
	 }
	 ArrayList accounts = thiz.accountStore.queryAccounts(apType);
	 List rtn = new ArrayList();
	 if (accounts != null && accounts.size() > 0
			 && accounts.get(0) != null) {
		 String account = (String) ((HashMap) (accounts.get(0)))
				 .get("account");
		 String password = (String) ((HashMap) accounts.get(0))
				 .get("password");
		 if (account != null && account.length() > 0)
			 rtn.add(account);
		 if (password != null && password.length() > 0)
			 rtn.add(((HashMap) accounts.get(0)).get("password")
					 .toString());
	 } else {
		 rtn = null;
	 }
	 
	 return rtn;
	 }

	/**
	 * Broadcasts the reason as the int extra "TPARequest". Delivery depends on whatever receiver
	 * handles that action.
	 */
	static void sendTpaRequest(int reason, Context context) {
		AccountManagerMainUi tempsender = new AccountManagerMainUi(context);
		Intent intent = new Intent("android.net.wifi.CTCW_TPA_REQUEST");
		intent.putExtra("TPARequest", reason);
		context.sendBroadcast(intent);
	}

	/**
	 * SmsStatusReceiver listens for the sent and delivered actions, and SmsReceiver listens for
	 * SMS_RECEIVED; see onResume for which filter goes with which.
	 */
	private BroadcastReceiver connectivityReceiver = new SmsStatusReceiver(this);
	private IntentFilter smsFilter = new IntentFilter();
	private IntentFilter resetFilter = new IntentFilter();
	private BroadcastReceiver wifiReceiver = new SmsReceiver(this);
	private ContentObserver smsObserver = new SmsContentObserver(this, null);
	Handler handler = new PasswordHandler(this);

	BroadcastReceiver deleteAccountReceiver = new DeleteAccountReceiver(this);

	public static void setPendingSsid(String ssid) {
		pendingSsid = ssid;
	}

	/**
	 * Accepts a message only from the sender number that matches the SIM's operator index; index
	 * -1 means no expected number, so the result is false. The body must contain both resource
	 * phrases.
	 */
	boolean handleSms(String smsBody, String number) {

		Log.d("wilink", "handle sms " + Thread.currentThread());
		String expectedNumber = null;
		int operatorIndex = getOperatorIndex();
		if (operatorIndex == 0)
			expectedNumber = "10086";
		else if (operatorIndex == 1)
			expectedNumber = "10010";
		else if (operatorIndex == 2)
			expectedNumber = "10001";
		else
			expectedNumber = null;
		if (number != null && number.length() > 0 && number.equals(expectedNumber)) {

			if (smsBody.toString().contains(
					this.getString(R.string.reset_password_sms_body_wlan))
					&& smsBody.toString().contains(
							this.getString(R.string.reset_password_sms_body_password))) {
	
				String[] smsContents = smsBody.toString().split(":");// 英文冒号
			
				// A single piece means there was no ASCII colon, so the full-width colon is tried
				// next. More than one colon gives more than two pieces and the parse fails, as in
				// "a:b:c".
				if (smsContents != null && smsContents.length == 1) {
					smsContents = smsBody.toString().split("：");// 中文冒号
					Log.d("wilink", "sms  parse \":\" fail");	
				}
				if (smsContents != null && smsContents.length == 2) {
					// Keeps at most the first six characters after the colon: "abc1234567" becomes
					// "abc123", and "12" stays "12".
					String newPassword = smsContents[1].subSequence(0,
							Math.min(6, smsContents[1].length())).toString();
					Log.d("wilink", "receive sms newpassword=" + newPassword);
					
					if (resetRequested)
						resetRequested = false;
				
					if (resetPending == true)
						resetPending = false;
					// The password is passed to PasswordHandler as msg.obj, so it is written into
					// the form on the handler's thread rather than here.
					Message msg = Message.obtain();
					msg.obj = newPassword;
					handler.sendMessage(msg);
			
					return true;

				} else {
					Log.d("wilink", "sms  parse  fail");
					
					return false;
				}
			}
		}
		return false;
	}

	

	/**
	 * Connects both input widgets, the preference checkboxes (file "myshare", keys "display" and
	 * "save", both defaulting to true) and the buttons. The PasswordFiller gets the password
	 * widget and becomes the callback shared by every AccountManagerEditText.
	 */
	private void initAccountView(View view) {

		PasswordFiller callback = new PasswordFiller();

		//帐号输入框选择
		this.accountInput = (AccountManagerEditText) view
				.findViewById(R.id.account1);
		this.accountInput.setIsAccount(true);
		this.accountInput.requestFocus();
		this.accountInput.getEditText().setHint(R.string.wifi_account_input_account_here);

		EditText account = accountInput.getEditText();
		
		//密码输入框
		this.passwordInput = (AccountManagerEditText) view
				.findViewById(R.id.password);
		
		//参数：文件名  模式
		SharedPreferences pref = getSharedPreferences("myshare", Context.MODE_PRIVATE);
		this.passwordInput.setpassword(pref.getBoolean("display", true));
		
		passwordInput.findViewById(R.id.ib)
				.setVisibility(View.GONE);
		this.passwordInput.getEditText().setHint(R.string.wifi_account_input_password_here);
		EditText password = passwordInput.getEditText();
		callback.setPasswordEdit(passwordInput);
		AccountManagerEditText.setSharedCallback(callback);

		List atColtList=AccountManagerMainUi.getLastAccount(this.apType,
				this.getIntent().getStringExtra(
						"wifi_info_ssid"), this );
		if (atColtList != null && atColtList.size() > 0) {//本地数据库已经保存过帐号，则取出来显示
			// the account has text, and show the listview in dropdown mode
			//如果有记住的帐号，先设置帐号到输入框中，保证listview不显示
			accountInput.setShow(0);
			accountInput.getEditText().setText(
					(String) atColtList.get(0));
			accountInput.setShow(1);
			// if the password has a text, show it
			if (atColtList.size() == 2)
				passwordInput.getEditText().setText(
						(String) atColtList.get(1));
		} else if (this.getPhoneNumber() != null
				&& this.getPhoneNumber().length() > 0) {
			accountInput.setShow(0);
			accountInput.setShow(1);

		}

		// Watches the SMS provider URI and its descendants through the application context;
		// onDestroy removes the observer.
		Uri mUri = Uri.parse("content://sms/");
		getApplicationContext().getContentResolver().registerContentObserver(
				mUri, true, smsObserver);

		// reset password textview
		TextView resetTextView = (TextView) view
				.findViewById(R.id.resetPassword);
		resetTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		resetTextView.getPaint().setColor(
				this.getResources().getColor(R.color.skyblue));
		resetTextView.setClickable(true);
		if (apType == 10)
			resetTextView.setVisibility(View.INVISIBLE);
		resetTextView.setOnClickListener(new ResetPasswordClickListener(this));

		CheckBox ckb = (CheckBox) view.findViewById(R.id.displayPassword);
		ckb.setChecked(getSharedPreferences("myshare", Context.MODE_PRIVATE).getBoolean("display", true));
		ckb.setOnCheckedChangeListener(new ShowPasswordCheckListener(this,
				password));

		CheckBox ckbToSave = (CheckBox) view.findViewById(R.id.savePassword);
		ckbToSave.setChecked(getSharedPreferences("myshare", Context.MODE_PRIVATE).getBoolean("save", true));
		ckbToSave.setOnCheckedChangeListener(new SavePasswordCheckListener(this));

		Button cancelButton = (Button) view.findViewById(R.id.cancel);
		
		cancelButton.setOnClickListener(new AccountManagerFinishClickListener(this));

		Button connectButton = (Button) view.findViewById(R.id.connect);
		// apType 3 gives the dial-up label, any other type gives the login label, and isLogin
		// false gives the save label.
		if (this.isLogin) {
			if (this.apType == 3)
				connectButton.setText(R.string.network_dialup);
			else
				connectButton.setText(R.string.login);
		} else
			connectButton.setText(R.string.wifi_dialog_save_button);
		connectButton.setOnClickListener(new SaveAccountClickListener(this,
				account, password));
	}

	/**
	 * Gets the "uw_wifi" binder from ServiceManager, wraps it with IUwManager.Stub.asInterface,
	 * and builds a UwManager from that interface, all by reflection. It returns true only if
	 * getState() prints as "TURN_SETUP". A missing class, method or service gives false.
	 */
	static boolean isTurnSetup() {
		
		try {
			Class serviceObj = Class.forName("android.os.ServiceManager");
			Method asInterface = serviceObj.getDeclaredMethod("getService",
					String.class);
			IBinder cwService = (IBinder) asInterface.invoke(serviceObj,
					"uw_wifi");

			Class uwManObj = Class.forName("android.net.wifi.uw.UwManager");
			Class iUwManObj = Class.forName("android.net.wifi.uw.IUwManager");
			Method stateM = uwManObj.getMethod("getState");

			Class uwManStub = Class.forName("android.net.wifi.uw.IUwManager$Stub");

			Method cwManStub = uwManStub.getDeclaredMethod("asInterface",
					IBinder.class);
			Constructor uwConstructor = uwManObj.getDeclaredConstructor(iUwManObj);

			Object uwM = uwConstructor.newInstance(cwManStub.invoke(
					uwManStub, cwService));

			Object uwstate = stateM.invoke(uwM);
			Log.d("wilink", "cwstate=  " + uwstate.toString());
			return uwstate.toString().equals("TURN_SETUP") ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	// 判断是否支持pppoe
	public static boolean isPppoeSupported() {
		try {
			Method m = WifiManager.class.getMethod("startPPPOE", String.class,
					String.class);
			m = WifiManager.class.getMethod("stopPPPOE");
			m = WifiManager.class.getMethod("getPPPOEInfo");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		Log.d("wilink", "isPPPOESupport= true");
		return true;
	}

	// 判断是否支持cw_ppp_token版本
	public static boolean isCwPppTokenSupported() {

		// 使用反射，检查类是否存在
		try {
			Class ncClazz = Class
					.forName("com.android.server.UwService");
			if (ncClazz == null) {
				return false;
			
			} else {
				Log.d("wilink", "isCWPPPTokenSupport= true");
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return false;
	}

	private void initButtons() {
		findViewById(R.id.wifi_info_accountmanager_button).setOnClickListener(
				new BackClickListener(this));
		findViewById(R.id.wifi_detaile_info_accountmanager)
				.setOnClickListener(new ExitClickListener(this));

		Button open = (Button) findViewById(R.id.open);
		Button unopen = (Button) findViewById(R.id.unopen);
		// The first tab has focus at start; the tab listeners receive both buttons so they can
		// switch between them.
		open.requestFocus();
		open.setOnClickListener(new TabSwitchClickListener(this, open, unopen));
		unopen.setOnClickListener(new AccountTabClickListener(this, open,
				unopen));

	}

	public int getApType() {
		return apType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("wilink", "fragmentActivity onCreate");
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.wifi_accountmanager_mainui);

		this.contentFrame = (FrameLayout) this.findViewById(R.id.content);

		this.accountStore = new AccountManagerSql(getApplicationContext());

		this.openView = getLayoutInflater().inflate(
				R.layout.wifi_accountmanager_openfragment_ui, null);
		this.unopenView = getLayoutInflater().inflate(
				R.layout.wifi_accountmanager_unopen_fragment_ui, null);

		// getExtras() is null when the intent has no extras. The exception is swallowed, leaving
		// apType -1 and isLogin true. A missing key in a present bundle reads as 0 or false.
		try {
			this.apType = this.getIntent().getExtras()
					.getInt("wifi_info_ap_type");
			// if the ap type is unknown but the ssid is CMCC-EDU, use the
			// CMCC-EDU ap type
			if (this.apType == 0) {
				String ssid = this.getIntent().getExtras()
						.getString("wifi_info_ssid");
				if (ssid != null && ssid.equals("CMCC-EDU"))
					this.apType = 10;
			}

			this.isLogin = this.getIntent().getExtras()
					.getBoolean("wifi_info_is_login");
		} catch (Exception ex) {
		}
		// Runs after the extras are read, because initButtons, the apType 3 block and
		// initAccountView all depend on apType or isLogin.
		initButtons();

		if (apType == 3) {
			Button connectButton = (Button) findViewById(R.id.unopen);
			connectButton.setVisibility(View.GONE);
			Button home = (Button) findViewById(R.id.open);
			home.setText(R.string.wifi_account_manager_home);
			home.setTextSize(20);
			// Hidden before initAccountView runs; that method changes visibility only for apType
			// 10, so GONE stays.
			TextView resetTextView = (TextView) this.openView.findViewById(R.id.resetPassword);
			resetTextView.setVisibility(View.GONE);
		}
		
		
		initAccountView(this.openView);
		
		this.setupSendButton(this.unopenView);
		
		// Only the account form is attached here; unopenView is prepared but not added.
		contentFrame.addView(this.openView);
	}

	@Override
	protected void onDestroy() {
		getApplicationContext().getContentResolver().unregisterContentObserver(smsObserver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pairs with the registrations in onResume, so each receiver is registered only while the
		// activity is in the foreground.
		super.onPause();
		// pause状态时，取消注册广播
		unregisterReceiver(deleteAccountReceiver);
		unregisterReceiver(wifiReceiver);
		unregisterReceiver(connectivityReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(deleteAccountReceiver, new IntentFilter(
				"delete_account"));
		// The operator's reply to "open WLAN" / "reset password" also arrives as an SMS broadcast;
		// the sent status comes back as "action.sent".
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(wifiReceiver, smsFilter);
		resetFilter.addAction("action.sent");
		resetFilter.addAction("action.deliver");
		registerReceiver(connectivityReceiver, resetFilter);
		Log.d("wilink", "onresume," + this.getApplicationContext());
	}

	void setupSendButton(View view) {
		// The operator index is read once here and held by the click listener.
		int operatorIndex = this.getOperatorIndex();
		TextView smsNumber = (Button) view.findViewById(R.id.send);
		
		if (this.apType == 10) {
			((TextView) view.findViewById(R.id.description)).setText(R.string.unsupport_cmccedu);
			smsNumber.setVisibility(View.INVISIBLE);
		}

		smsNumber.setOnClickListener(new OpenWlanClickListener(this,
				operatorIndex));
	}

	/**
	 * Can return null or an empty string depending on the SIM; initAccountView checks for both.
	 */
	public String getPhoneNumber() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	/**
	 * Maps the IMSI prefix to index 0, 1 or 2, which handleSms uses to pick the expected sender; a
	 * null, empty or other IMSI gives -1. For example, an IMSI starting "46001" gives 1, and
	 * handleSms then expects "10010".
	 */
	int getOperatorIndex() {
		String imsi = "";
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		imsi = tm.getSubscriberId();

		if (imsi != null && imsi.length() > 0) {
			
			if (imsi.startsWith("46000") || imsi.startsWith("46002"))
				return 0;
			else if (imsi.startsWith("46001"))
				return 1;
			else if (imsi.startsWith("46003"))
				return 2;
			else
				return -1;
		}
		return -1;
	}

	/**
	 * Required by ZoneStateListener; this activity ignores the notification.
	 */
	@Override
	public void onCloudStatusChanged(int msgId) {

	}
}
