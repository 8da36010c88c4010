package zte.com.wilink.cloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.WriterException;

import java.lang.reflect.Method;

import zte.com.wilink.R;
import zte.com.wilink.WiLink;
import zte.com.wilink.cloud.service.CloudConfig;
import zte.com.wilink.cloud.util.CloudUtil;
import zte.com.wilink.cloud.util.FriendInfo;
import zte.com.wilink.cloud.util.NetworkUtil;
import zte.com.wilink.wifi.WifiDetailQrActivity;

/**
 * The file-sharing home: server switch, this device's URL and its QR code, the friends online,
 * and the ways to history, settings and a friend's files.
 */
public class CloudActivity extends Activity {
	static String logTag = "CloudActivity";
	static int notClearFriendCount = 0;

	Context context;
	CloudHandler handler;
	WifiManager wifiManager;
	Button switchButton;
	boolean passwordChecked;
	PasswordDialog passwordDialog;

	private TextView ipText;
	private ImageView qrImage;
	private TextView noFriendText;
	private FriendListAdapter friendAdapter;
	private CloudEventReceiver receiver;
	private Bitmap qrBitmap;
	private QrCodeDialog qrDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_activity);
		context = getApplicationContext();
		handler = new CloudHandler(this);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		switchButton = (Button) findViewById(R.id.share_switch_button);
		ipText = (TextView) findViewById(R.id.cloud_ip);
		qrImage = (ImageView) findViewById(R.id.qr_image);
		noFriendText = (TextView) findViewById(R.id.no_friend);
		ListView friendList = (ListView) findViewById(R.id.friend_list);
		friendAdapter = new FriendListAdapter(this);
		friendList.setAdapter(friendAdapter);
		friendList.setOnItemClickListener(new CloudItemClickListener(this));
		switchButton.setOnClickListener(new ShareSwitchClickListener(this));
		qrImage.setOnClickListener(new QrImageClickListener(this));
		findViewById(R.id.history_button).setOnClickListener(new HistoryClickListener(this));
		findViewById(R.id.settings_button).setOnClickListener(new SettingsClickListener(this));
		findViewById(R.id.close_button).setOnClickListener(new CloudCloseListener(this));

		Zcloud.regCallBackCloudActivity(this);

		receiver = new CloudEventReceiver(this);
		IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction("zte.com.linkzone.friend.add");
		filter.addAction("zte.com.linkzone.friend.exit");
		filter.addAction("zte.com.linkzone.friend.clear");
		registerReceiver(receiver, filter);

		refreshIp();
		refreshSwitchButton();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// friends the service already knows: leaving a friend's folder clears the shown list
		synchronized (CloudConfig.friendList) {
			for (FriendInfo friend : CloudConfig.friendList) {
				CloudUtil.addFriend(friend.getIp(), friend.getName(), friend.getEncrypted(), friend.getPackageName());
			}
		}
		updateOnlineFriends();
		refreshFriendList();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		Zcloud.unRegCallBack(Zcloud.TYPE_CLOUDACTIVITY);
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1) {
			passwordDialog = new PasswordDialog(this, handler, false, false,
					getString(R.string.please_enter_password));
			return passwordDialog;
		} else if (id == 2) {
			qrDialog = new QrCodeDialog(this, qrBitmap, getServerUrl());
			return qrDialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (id == 2) {
			qrDialog.setQrBitmap(qrBitmap);
		}
		super.onPrepareDialog(id, dialog);
	}

	/** Message 120: asks the friend's server whether the typed password is its share password. */
	final void onPasswordDialogClick() {
		Zcloud.checkPassword(passwordDialog.getPassword());
	}

	/** Server callback (type 2) with the answer of checkPassword: 1 when it matched. */
	public void checkPasswordCallBack(int result) {
		passwordChecked = result == 1;
		handler.sendEmptyMessage(121);
	}

	final void openFriend(String ip, String name) {
		CloudUtil.localIp = ip;
		CloudUtil.currentUser = name;
		startActivity(new Intent(this, FriendActivity.class));
	}

	private String getServerUrl() {
		return "http://" + NetworkUtil.getLocalIp() + ":8089";
	}

	final void refreshIp() {
		if (WiLink.cloudServerStarted) {
			String url = getServerUrl();
			ipText.setText(url);
			try {
				qrBitmap = WifiDetailQrActivity.createQrBitmap(url, 240);
			} catch (WriterException e) {
				Log.e(logTag, "" + e);
			}
			qrImage.setImageBitmap(qrBitmap);
			qrImage.setVisibility(View.VISIBLE);
		} else {
			ipText.setText(R.string.cloud_tip);
			qrImage.setVisibility(View.GONE);
		}
	}

	final void refreshSwitchButton() {
		switchButton.setBackgroundResource(WiLink.cloudServerStarted ? R.drawable.btn_on : R.drawable.btn_off);
	}

	/** Shows the friends the receiver has collected. */
	final void updateOnlineFriends() {
		CloudUtil.pendingFriends.clear();
		CloudUtil.pendingFriends.addAll(CloudUtil.friends);
	}

	final void refreshFriendList() {
		friendAdapter.notifyDataSetChanged();
		noFriendText.setVisibility(CloudUtil.pendingFriends.isEmpty() ? View.VISIBLE : View.GONE);
	}

	final int getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}

	final boolean isWifiApEnabled() {
		try {
			return (Boolean) wifiManager.getClass().getMethod("isWifiApEnabled").invoke(wifiManager);
		} catch (Exception e) {
			Log.e(logTag, "" + e);
			return false;
		}
	}

	/** A hotspot of this device, or a Wi-Fi network it is on: the link friends can reach. */
	final boolean isHotspotOrMobileActive() {
		return isWifiApEnabled() || getNetworkType() == ConnectivityManager.TYPE_WIFI;
	}

	final Object invokeWifiApMethod(String methodName, boolean state) throws Exception {
		Method method = wifiManager.getClass().getMethod(methodName, WifiConfiguration.class, boolean.class);
		return method.invoke(wifiManager, null, state);
	}
}
