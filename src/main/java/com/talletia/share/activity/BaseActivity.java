/*
 * Base activity for the share screens. Subclasses set activityClass and context in their
 * constructors, and every lifecycle callback here logs activityClass's name, so both must be set
 * before onCreate runs. Public methods that take a View serve as click handlers, and the two
 * onInvite overloads slide an invite panel and a companion view in or out together. onBluetooth
 * opens a confirm dialog; on yes it sends this app's own installed package file with a SEND
 * intent, aimed at whichever Bluetooth share activity getBluetoothPlatformType found. Volume keys
 * are routed to the music stream.
 */
package com.talletia.share.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talletia.share.log.ShareLogger;
import com.talletia.share.util.ResourceIds;

import java.io.File;

public class BaseActivity extends Activity {

	private static final String TAG = "BaseActivity";
	private Button yesButton;
	private Button cancelButton;

	/**
	 * Each subclass constructor sets this, and every lifecycle callback reads it, so a subclass
	 * that leaves it null fails in onCreate.
	 */
	protected Class activityClass;
	/**
	 * Subclasses assign this to themselves. It is the Context used for inflating layouts, building
	 * intents and looking up resources.
	 */
	protected Context context;
	private boolean isPaused;

	// supported Bluetooth platform types
	private final int BLUETOOTH_NONE = 0;
	private final int BLUETOOTH_AOSP = 1;
	private final int BLUETOOTH_BROADCOM = 2;
	private final int BLUETOOTH_MEDIATEK = 3;

	/**
	 * onBluetooth sets this before the dialog appears, and sendSelectedFiles reads it when yes is
	 * pressed. It holds one of the four BLUETOOTH_ constants.
	 */
	private int bluetoothType;

	private AudioManager audioManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareLogger.info(TAG, "onCreate:The mClass is"
				+ activityClass.getName().toString());
		Intent fromIntent = new Intent(context, activityClass);
		fromIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		// onKeyDown uses this. It is fetched here so it is ready before any key event arrives.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

	}

	@Override
	protected void onResume() {
		ShareLogger.info(TAG, "onResume:The mClass is"
				+ activityClass.getName().toString());
		super.onResume();
		isPaused = false;
	}

	@Override
	protected void onStop() {
		ShareLogger.info(TAG, "onStop:The mClass is"
				+ activityClass.getName().toString());
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		ShareLogger.info(TAG, "onDestroy:The mClass is"
				+ activityClass.getName().toString());
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		ShareLogger.info(TAG, "onNewIntent:The mClass is"
				+ activityClass.getName().toString());
		super.onNewIntent(intent);
	}

	public void onClose(View view) {
		finish();
	}

	public void onBack(View view) {
		finish();
	}

	public void onGroup(View view) {
	}

	public void onHistory(View view) {
		startActivity(new Intent(context, HistoryActivity.class));
	}

	public void onInvite(RelativeLayout invite_layout, CheckBox group_checkbox) {
		ShareLogger.info(TAG,
				"2:The onInvite show invite ways and animation");
		// 123 dp is converted to pixels for the current screen, for example 246 px at density 2.0.
		// This is the slide distance in both directions.
		int height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 123, getResources()
						.getDisplayMetrics());
		// Visibility 8 is View.GONE. A hidden panel slides up from `height` below into place; a
		// shown one slides down by `height`.
		if (invite_layout.getVisibility() == 8) {
			Animation inviteSendAnimation = new TranslateAnimation(0, 0, height,
					0);
			inviteSendAnimation
					.setAnimationListener(new LayoutSlideInListener(
							BaseActivity.this, invite_layout));
			inviteSendAnimation.setDuration(500);
			// One Animation instance drives both views, so the checkbox and the panel move in
			// step.
			group_checkbox.startAnimation(inviteSendAnimation);
			invite_layout.startAnimation(inviteSendAnimation);

		} else {
			Animation inviteHideAnimation = new TranslateAnimation(0, 0, 0,
					height);
			// The listener is handed the panel and is attached before either view starts, so it
			// receives the animation's callbacks.
			inviteHideAnimation.setAnimationListener(new HideLayoutOnEndListener(BaseActivity.this, invite_layout));
			inviteHideAnimation.setDuration(500);
			group_checkbox.startAnimation(inviteHideAnimation);
			invite_layout.startAnimation(inviteHideAnimation);
		}
	}

	/**
	 * This uses the same slide logic as the CheckBox overload, for screens where the companion
	 * view is a LinearLayout. Only the hide listener's type differs.
	 */
	public void onInvite(RelativeLayout invite_way3_layout,
			LinearLayout group_checkbox_layout) {
		ShareLogger.info(TAG,
				"1:The onInvite show invite ways and animation");
		int height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 123, getResources()
						.getDisplayMetrics());
		if (invite_way3_layout.getVisibility() == 8) {
			Animation inviteSendAnimation = new TranslateAnimation(0, 0, height,
					0);
			inviteSendAnimation
					.setAnimationListener(new LayoutSlideInListener(
							BaseActivity.this, invite_way3_layout));
			inviteSendAnimation.setDuration(500);
			group_checkbox_layout.startAnimation(inviteSendAnimation);
			invite_way3_layout.startAnimation(inviteSendAnimation);

		} else {
			Animation inviteHideAnimation = new TranslateAnimation(0, 0, 0,
					height);
			inviteHideAnimation.setAnimationListener(new HideRelativeLayoutOnEndListener(BaseActivity.this, invite_way3_layout));
			inviteHideAnimation.setDuration(500);
			group_checkbox_layout.startAnimation(inviteHideAnimation);
			invite_way3_layout.startAnimation(inviteHideAnimation);
		}
	}

	public void onSms(View view) {
	}

	public void onQrcode(View view) {
	}

	public void onBluetooth(View view) {
		ShareLogger.info(TAG, "onBluetooth");
		final Dialog bluetoothResendDialog = new Dialog(this,
				ResourceIds.getStyleId(this, "full_dialog"));
		View bluetoothResendView = LayoutInflater.from(context).inflate(
				ResourceIds.getLayoutId(BaseActivity.this,
						"zas_popup_window_share_bluetooth_confirm"), null);
		// With setCancelable(false), back presses and outside touches leave the dialog open, so
		// the two buttons are the only way out.
		bluetoothResendDialog.setCancelable(false);
		bluetoothResendDialog.setContentView(bluetoothResendView);
		yesButton = (Button) bluetoothResendView
				.findViewById(ResourceIds.getViewId(BaseActivity.this,
						"zas_btn_yes_popup_window_share_bluetooth_confirm"));
		cancelButton = (Button) bluetoothResendView
				.findViewById(ResourceIds.getViewId(BaseActivity.this,
						"zas_btn_cancel_popup_window_share_bluetooth_confirm"));
		// The type is resolved each time the dialog opens, so a share component installed or
		// removed in the meantime is noticed.
		bluetoothType = getBluetoothPlatformType();
		final View.OnClickListener exitListener = new ExitDialogClickListener(
				BaseActivity.this, bluetoothResendDialog);
		// Yes first fires the send intent and then passes the click to the exit listener built for
		// this dialog.
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSelectedFiles();
				exitListener.onClick(v);
			}
		});
		cancelButton.setOnClickListener(new CancelDialogClickListener(
				BaseActivity.this, bluetoothResendDialog));
		bluetoothResendDialog.show();
	}

	private void sendSelectedFiles() {
		Intent intent = new Intent();
		String apkPath = getApkPath();
		File targetFile = new File(apkPath);
		ShareLogger.info(TAG, "sendSelectedFiles targetFileName="
				+ apkPath + ";targetFile=" + targetFile);
		intent.setType("*/*");
		intent.setAction("android.intent.action.SEND");
		intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(targetFile));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		if (BLUETOOTH_AOSP == bluetoothType) {
			intent.setComponent(new ComponentName("com.android.bluetooth",
					"com.android.bluetooth.opp.BluetoothOppLauncherActivity"));
		} else if (BLUETOOTH_BROADCOM == bluetoothType) {
			intent.setComponent(new ComponentName("com.android.bluetooth",
					"com.broadcom.bt.app.opp.OppLauncherActivity"));
		} else if (BLUETOOTH_MEDIATEK == bluetoothType) {
			intent.setComponent(new ComponentName("com.mediatek.bluetooth",
					"com.mediatek.bluetooth.BluetoothShareGatewayActivity"));
		}

		// A missing or disabled target is only logged; the user gets no message.
		try {
			startActivity(intent);
		} catch (android.content.ActivityNotFoundException ex) {
			ShareLogger
					.error(TAG,
							"sendSelectedFiles -- activity not found exception");
		}
	}

	/**
	 * The checks run in sequence and each match overwrites the result, so when several resolve the
	 * last one wins. For example, if the first two components are present, the result is
	 * BLUETOOTH_BROADCOM (2).
	 */
	private int getBluetoothPlatformType() {
		int btResult = BLUETOOTH_NONE;

		// AOSP 平台的蓝牙分享；
		if (canResolveActivity("com.android.bluetooth",
				"com.android.bluetooth.opp.BluetoothOppLauncherActivity")) {
			btResult = BLUETOOTH_AOSP;
		}

		// 博通蓝牙分享；
		if (canResolveActivity("com.android.bluetooth",
				"com.broadcom.bt.app.opp.OppLauncherActivity")) {
			btResult = BLUETOOTH_BROADCOM;
		}

		// MTK 蓝牙分享；
		if (canResolveActivity("com.mediatek.bluetooth",
				"com.mediatek.bluetooth.BluetoothShareGatewayActivity")) {
			btResult = BLUETOOTH_MEDIATEK;
		}

		ShareLogger.info(TAG, "getBlueToothPlatformType result="
				+ btResult);
		return btResult;
	}

	/**
	 * Asks PackageManager for an exact component match with no flags. A null ResolveInfo means
	 * that activity can't be resolved on this device.
	 */
	private boolean canResolveActivity(String packageStr, String classStr) {
		boolean canResolve = false;
		Intent intent = new Intent();
		intent.setClassName(packageStr, classStr);
		PackageManager packageManager = getPackageManager();
		ResolveInfo resolve = packageManager.resolveActivity(intent, 0);
		if (resolve == null) {
			canResolve = false;
		} else {
			canResolve = true;
		}
		return canResolve;
	}

	private String getApkPath() {
		String APPFILE = getApplicationInfo().publicSourceDir;
		ShareLogger.info(TAG, "getfasttransAPK: path APK PATH IS = "
				+ APPFILE);
		return APPFILE;
	}

	public void onZero(View view) {
	}

	/**
	 * Volume keys are consumed (the method returns true) and change STREAM_MUSIC, with the volume
	 * panel and a sound, whatever stream would otherwise be active. All other keys get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI
							| AudioManager.FLAG_PLAY_SOUND);
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI
							| AudioManager.FLAG_PLAY_SOUND);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
