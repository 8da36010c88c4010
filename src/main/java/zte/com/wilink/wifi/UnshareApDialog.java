/*
 * An activity that shows the current network's SSID with confirm and cancel buttons and then a
 * progress, success or failure screen chosen by the int field status. onCreate finds the
 * configured entry that matches the current connection and closes if there is none. startUnshare
 * runs the request on its own thread, and saveConfig writes the shared flag and security type to
 * the stored record through ConfigDao.
 */
package zte.com.wilink.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zte.com.wilink.BaseActivity;
import zte.com.wilink.LinkZoneUtil;
import zte.com.wilink.R;
import zte.com.wilink.db.ConfigDao;

public class UnshareApDialog extends BaseActivity {

	private static final String TAG = "UnshareAPDialog";
	private TextView ssidText;
	private ImageView statusImage;
	private TextView statusText;
	private View progressLayout;
	private View askLayout;
	private Button okButton;
	private Button cancelButton;
	private View spaceView;

	static final int STATUS_INIT = 0;
	static final int STATUS_UNSHARING = 1;
	static final int STATUS_SUCCESS = 2;
	static final int STATUS_FAILED = 3;
	/**
	 * STATUS_CANCELLED has no case in refreshView, so setting it leaves the screen unchanged.
	 */
	static final int STATUS_CANCELLED = 4;
	
	private WifiManager wifiManager;
	int status;
	
	AccessPoint apInfo;
	ConfigBean config;
	
	/**
	 * Built from this activity at field initialisation, before onCreate runs.
	 */
	Handler handler = new UnshareApMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unshare_ap_dialog);
		wifiManager=(WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		progressLayout = findViewById(R.id.progress_layout);
		askLayout = findViewById(R.id.LinearLayout_ask);
		statusImage = (ImageView)findViewById(R.id.imageView_status);
		statusText = (TextView)findViewById(R.id.textView_status);
		ssidText = (TextView)findViewById(R.id.textView_ssid);

		spaceView = findViewById(R.id.space);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new UnshareApCancelClickListener(
				this));
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new UnshareApButtonClickListener(this));
		// Uses the same unquoted-SSID match as the sharing dialog, but with no priority tracking
		// and no status remapping; a null network list leaves apInfo null and the activity closes.
		findCurrentNetwork();
		if (apInfo == null) {
			finish();
			return;
		}
		// Set explicitly, although the field already defaults to STATUS_INIT.
		setStatus(STATUS_INIT);
		refreshView();
	}
	
	private void findCurrentNetwork(){
		WifiInfo info = wifiManager.getConnectionInfo();
		String bssid = info.getBSSID();
		List<WifiConfiguration> nets =wifiManager.getConfiguredNetworks();
		if(nets==null){
			
		} else {
			for(WifiConfiguration config : nets){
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
	 * 刷新界面
	 */
	final void  refreshView(){
		// okButton text is never set here, so its label comes from the layout in every state.
		switch(status){
		case STATUS_INIT:
			askLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			okButton.setVisibility(View.VISIBLE);
			spaceView.setVisibility(View.VISIBLE);
			ssidText.setText(apInfo.ssid);
			break;
		case STATUS_UNSHARING:
			askLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
			okButton.setVisibility(View.GONE);
			spaceView.setVisibility(View.GONE);
			statusImage.setImageResource(R.drawable.ic_shareing);
			statusText.setText(R.string.unshare_progress);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
			animation.setInterpolator(new LinearInterpolator());
			statusImage.startAnimation(animation);
			break;
		case STATUS_SUCCESS:
			askLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			okButton.setVisibility(View.VISIBLE);
			spaceView.setVisibility(View.GONE);
			statusImage.clearAnimation();
			statusImage.setImageResource(R.drawable.ic_share_success);
			statusText.setText(R.string.unshare_sucess);
			break;
		case STATUS_FAILED:
			askLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			okButton.setVisibility(View.VISIBLE);
			spaceView.setVisibility(View.GONE);
			statusImage.clearAnimation();
			statusImage.setImageResource(R.drawable.ic_share_failed);
			statusText.setText(R.string.unshare_failed);
			break;
		}	
	}

	void setStatus(int newstatus){
		Log.i(TAG, "setStatus :"+newstatus);
		status = newstatus;
	}

	final void startUnshare(){
		// The request runs off the UI thread; startUnshare returns at once.
		UnshareApRequestThread unshareApRequestTread =new UnshareApRequestThread(this);
		unshareApRequestTread.start();
	}

	/**
	 * The record is reloaded by ssid and security type on every save, since nothing here loads it
	 * earlier. A new record is built only when none is found. Nothing is typed here, so a saved
	 * password is kept.
	 */
	void saveConfig(boolean shared) {
		Log.d(TAG, "writeData");
		config = ConfigDao.getConfig(apInfo.ssid, apInfo.securityType, getContentResolver());
		if(config==null){
			config = new ConfigBean();
			config.ssid = apInfo.ssid;
			config.bssid = apInfo.getBssid();
		}
		config.shared = shared;
		config.encrypt = apInfo.securityType;
		if (apInfo.getSharePassword() != null)
			config.password = apInfo.getSharePassword();
		ConfigDao.insertConfig(config, getContentResolver());
	}

}
