package zte.com.wilink.cloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import zte.com.wilink.R;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ZoneStateListener;

/**
 * Share settings: password on/off, the password itself and whether it shows, the shared folder,
 * the shared apps and the shared Wi-Fi configs.
 */
public class CloudSettingActivity extends Activity implements ZoneStateListener {
	static String TAG = "CloudSettingActivity";
	static Message pendingMessage;

	Context appContext;
	SharedPreferences preferences;
	SharedPreferences.Editor prefsEditor;
	Handler cloudHandler;
	View showPasswordView;
	boolean isStartingActivity;
	PasswordDialog passwordDialog;

	private Button passwordSwitch;
	private TextView passwordText;
	private TextView pathText;
	private TextView sharedAppText;
	private TextView sharedConfigText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_setting_activity);
		appContext = getApplicationContext();
		preferences = getSharedPreferences("Planning", MODE_PRIVATE);
		prefsEditor = preferences.edit();
		cloudHandler = new CloudSettingHandler(this);

		passwordSwitch = (Button) findViewById(R.id.password_switch);
		passwordText = (TextView) findViewById(R.id.password_text);
		showPasswordView = findViewById(R.id.show_password);
		pathText = (TextView) findViewById(R.id.path_text);
		sharedAppText = (TextView) findViewById(R.id.shared_app_text);
		sharedConfigText = (TextView) findViewById(R.id.shared_config_text);

		passwordSwitch.setOnClickListener(new PasswordSwitchClickListener(this));
		findViewById(R.id.set_password).setOnClickListener(new PasswordDialogClickListener(this));
		showPasswordView.setOnClickListener(new PasswordVisibleClickListener(this));
		findViewById(R.id.path_layout).setOnClickListener(new PathClickListener(this));
		findViewById(R.id.shared_app_layout).setOnClickListener(new SharedAppClickListener(this));
		findViewById(R.id.shared_config_layout).setOnClickListener(new ConfigClickListener(this));
		findViewById(R.id.back_button).setOnClickListener(new FinishClickListener(this));
		showPasswordView.setBackgroundResource(preferences.getBoolean("password_visible", false)
				? R.drawable.bg_selection_pressed : R.drawable.bg_selection);
		refreshPasswordView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isStartingActivity = false;
		pathText.setText(preferences.getString("cloud_path", "/mnt"));
		LinkZoneServiceManager manager = LocationListener.getServiceManager();
		String all = getString(R.string.app_select_all);
		sharedAppText.setText(manager == null ? all : manager.getSharedString("shared_app_names", all));
		sharedConfigText.setText(manager == null ? "" : manager.getSharedString("shared_config_names", ""));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1) {
			passwordDialog = new PasswordDialog(this, cloudHandler,
					preferences.getBoolean("password_visible", false), true, getString(R.string.set_password));
			return passwordDialog;
		}
		return super.onCreateDialog(id);
	}

	/** Runs the message CloudSettingHandler stored: 5/6 password check on/off, 120 password typed. */
	void handleMessage() {
		LinkZoneServiceManager manager = LocationListener.getServiceManager();
		switch (pendingMessage.what) {
		case 5:
			Zcloud.setPasswordStatus("1");
			manager.setCloudPasswordStatus(1);
			break;
		case 6:
			Zcloud.setPasswordStatus("0");
			manager.setCloudPasswordStatus(0);
			break;
		case 120:
			String password = passwordDialog.getPassword();
			if (password.length() == 0) {
				passwordDialog.setHint(getString(R.string.password_null_please_input_one));
				passwordDialog.setHintColor(getResources().getColor(R.color.red));
				return;
			}
			prefsEditor.putString("cloud_password", password);
			prefsEditor.commit();
			Zcloud.setLoginPassword(password);
			passwordDialog.cancel();
			if (preferences.getBoolean("password_on", false)) {
				cloudHandler.sendEmptyMessage(5);
			}
			refreshPasswordView();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCloudStatusChanged(int status) {
		handleMessage();
	}

	void setPasswordDisplay(boolean visible) {
		if (passwordDialog != null) {
			passwordDialog.setShowPassword(visible);
		}
		showPassword(visible);
	}

	void refreshPasswordView() {
		boolean on = preferences.getBoolean("password_on", false);
		passwordSwitch.setBackgroundResource(on ? R.drawable.btn_on : R.drawable.btn_off);
		showPassword(preferences.getBoolean("password_visible", false));
	}

	private void showPassword(boolean visible) {
		String password = preferences.getString("cloud_password", "");
		if (password.length() == 0) {
			passwordText.setText(R.string.no_password);
		} else {
			passwordText.setText(visible ? password : password.replaceAll(".", "*"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 31 && resultCode == RESULT_OK && data != null) {
			String path = data.getStringExtra("PATH");
			Log.i(TAG, "shared folder: " + path);
			prefsEditor.putString("cloud_path", path);
			prefsEditor.commit();
			LinkZoneServiceManager manager = LocationListener.getServiceManager();
			if (manager != null) {
				manager.setCloudPath(path + "/");
			}
			pathText.setText(path);
		}
	}
}
