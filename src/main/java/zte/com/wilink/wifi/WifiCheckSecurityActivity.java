/*
 * Runs seven Wi-Fi security checks for the SSID passed in the "ssid" intent extra and shows each
 * result as an icon. onCreate binds the views, creates the WifiPreferences checker and the
 * ResultHandler, then starts one thread per check; each thread polls its checker getter until it
 * reports a nonzero value and posts that value as arg1 of a message to the handler. The handler
 * runs on the main thread, stops the spinning icon and shows the success icon for 1 or the
 * no-security icon for -1. A network result of -1 hides five check rows, and the secret check also
 * sets the status text.
 */
package zte.com.wilink.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zte.com.wilink.BaseActivity;
import zte.com.wilink.R;

public class WifiCheckSecurityActivity extends BaseActivity {

	boolean initialized = true;
	
	public static final int MSG_NETWORK_RESULT = 123;
	public static final int MSG_NETWORK_CHECK = 123;
	
	public static final int MSG_DNS = 124;
	public static final int MSG_ARP = 125;
	public static final int MSG_FAKE = 126;
	public static final int MSG_FISH = 127;
	public static final int MSG_SECRET = 128;
	public static final int MSG_OFFICIAL = 129;
	
	/**
	 * Shared by all seven worker threads, each calling a different getter; it must be assigned
	 * before startChecks runs.
	 */
	WifiPreferences checker;
	
	/**
	 * Created on the main thread in onCreate, so the no-argument Handler constructor binds it to
	 * the main looper and the UI updates in handleMessage run there.
	 */
	private ResultHandler resultHandler;

	ImageView networkImg, dnsImg, arpImg, fakeImg, fishImg, secretImg,
			officialImg;

	TextView hsName;
	TextView hsStatus;
	String ssid;
	
	RelativeLayout dnsLayout, arpLayout, fakeLayout, fishLayout, officialLayout;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_check_relative_layout);
		
		getActionBar().setHomeButtonEnabled(true);
		
		Intent intent = getIntent();
		ssid = intent.getStringExtra("ssid");
		
		// Must run after ssid is read, since it shows ssid in hsName, and before startChecks,
		// which animates the image views it binds.
		initViews();

		checker = new WifiPreferences(this, "wifisecurity");
		resultHandler = new ResultHandler();

		// checker and resultHandler are assigned above because the threads started here read them
		// as soon as they run.
		startChecks();

	}

	public void initViews() {
		hsName = (TextView) findViewById(R.id.hs_name);
		hsStatus = (TextView) findViewById(R.id.hs_status);
		if (ssid != null) hsName.setText(ssid);
		
		networkImg = (ImageView) findViewById(R.id.network_img);
		dnsImg = (ImageView) findViewById(R.id.wifi_dns_img);
		arpImg = (ImageView) findViewById(R.id.wifi_arp_img);
		fakeImg = (ImageView) findViewById(R.id.wifi_fake_img);
		fishImg = (ImageView) findViewById(R.id.wifi_fish_img);
		secretImg = (ImageView) findViewById(R.id.wifi_secret_img);
		officialImg = (ImageView) findViewById(R.id.wifi_official_img);
		
		dnsLayout = (RelativeLayout) findViewById(R.id.wifi_dns_layout);
		arpLayout = (RelativeLayout) findViewById(R.id.wifi_arp_layout);
		fakeLayout = (RelativeLayout) findViewById(R.id.wifi_fake_layout);
		fishLayout = (RelativeLayout) findViewById(R.id.wifi_fish_layout);
		officialLayout = (RelativeLayout)findViewById(R.id.wifi_official_layout);
	}
	
	/**
	 * All seven threads run concurrently with no ordering between them, so results may arrive in
	 * any order.
	 */
	private void startChecks() {
		startCheckAnimation(networkImg);
		new NetworkCheckThread().start();
		
		startCheckAnimation(dnsImg);
		new DnsCheckThread().start();
		startCheckAnimation(arpImg);
		new ArpCheckThread().start();
		startCheckAnimation(fakeImg);
		new FakeCheckThread().start();
		startCheckAnimation(fishImg);
		new FishCheckThread().start();
		startCheckAnimation(secretImg);
		new SecretCheckThread().start();
		startCheckAnimation(officialImg);
		new OfficialCheckThread().start();
	}

	/**
	 * Called when the network check returns -1; it stops and hides the DNS, ARP, fake, fish and
	 * official rows, leaving the network and secret icons as they are.
	 */
	public void hideLayouts() {
		dnsImg.clearAnimation();
		arpImg.clearAnimation();
		fakeImg.clearAnimation();
		fishImg.clearAnimation();
		officialImg.clearAnimation();
		dnsLayout.setVisibility(View.GONE);
		arpLayout.setVisibility(View.GONE);
		fakeLayout.setVisibility(View.GONE);
		fishLayout.setVisibility(View.GONE);
		officialLayout.setVisibility(View.GONE);
	}

	/**
	 * Clears any earlier animation first so a repeated call does not stack animations; the linear
	 * interpolator keeps the rotation at a constant speed.
	 */
	public void startCheckAnimation(ImageView v) {
		v.clearAnimation();
		v.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_checking_progress));
		Animation ma = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
		ma.setInterpolator(new LinearInterpolator());
		v.startAnimation(ma);
	}

	/**
	 * Any result other than 1 or -1 only stops the animation, leaving the progress drawable in
	 * place.
	 */
	public void showCheckResult(ImageView v, int result) {
		v.clearAnimation();
		if (result == 1) {
			v.setImageDrawable(getResources().getDrawable(
					R.drawable.wifi_check_success));
		} else if (result == -1) {
			v.setImageDrawable(getResources().getDrawable(
					R.drawable.wifi_check_no_security));
		}
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		// The home button enabled in onCreate closes this screen.
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	

	/***************** sub classes **************************/
	
	/** New Thread classes for WifiChecking **/
	
	class NetworkCheckThread extends Thread {
		public void run() {
			try {
				int ret = 0;
				// Zero means data is not ready; only -1 and 1 end the loop, and any other nonzero
				// value keeps polling.
				while (true) {
					ret = checker.getWifiNetwork();
					if (ret != 0) {// data prepared
						if (ret == -1 || ret == 1) {						
							break;
						}else {
							continue;
						}
					}
				}
	
				// The result travels as arg1; arg2 is unused.
				Message msg = Message.obtain(resultHandler, MSG_NETWORK_RESULT, ret, 0);
				resultHandler.sendMessage(msg);
			} catch (Exception e) {
				// If a getter throws, no message is sent and that icon keeps spinning.
				e.printStackTrace();
			}
		}
	}
	class DnsCheckThread extends Thread {
		public void run() {
			try {
				int ret = 0;
				// Polls with no pause until the getter leaves 0, then reads it once more and sends
				// that value; the ARP, fake, fish, secret and official threads follow the same
				// pattern.
				while ((ret = checker.getWifiDns()) == 0) {
				}
	
				ret = checker.getWifiDns();
				Message msg = Message.obtain(resultHandler, MSG_DNS, ret, 0);
				resultHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class ArpCheckThread extends Thread {
		public void run() {
			try {
				int ret = 0;
				while ((ret = checker.getWifiArp()) == 0) {
				}
	
				ret = checker.getWifiArp();
				Message msg = Message.obtain(resultHandler, MSG_ARP, ret, 0);
				resultHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class FakeCheckThread extends Thread {
		public void run() {
			try {
				int ret = 0;
				while ((ret = checker.getWifiFake()) == 0) {
				}
	
				ret = checker.getWifiFake();
				Message msg = Message.obtain(resultHandler, MSG_FAKE, ret, 0);
				resultHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class FishCheckThread extends Thread {
		public void run() {
			try {
				int ret = 0;
				while ((ret = checker.getWifiFish()) == 0) {
				}
	
				ret = checker.getWifiFish();
				Message msg = Message.obtain(resultHandler, MSG_FISH, ret, 0);
				resultHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class SecretCheckThread extends Thread {
		public void run() {
			try {
				int ret = 0;
				while ((ret = checker.getWifiSecret()) == 0) {
				}
	
				ret = checker.getWifiSecret();
				Message msg = Message.obtain(resultHandler, MSG_SECRET, ret, 0);
				resultHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class OfficialCheckThread extends Thread {
		public void run() {
			try {
				int ret = 0;
				while ((ret = checker.getWifiOfficial()) == 0) {
				}
	
				ret = checker.getWifiOfficial();
				Message msg = Message
						.obtain(resultHandler, MSG_OFFICIAL, ret, 0);
				resultHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/** Handler class for refresh UI **/
	
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//network check result handler
			case MSG_NETWORK_RESULT:
				showCheckResult(networkImg, msg.arg1);
				if (msg.arg1 == -1) {
					hideLayouts();
				}
				break;
				
			case MSG_DNS:
				showCheckResult(dnsImg, msg.arg1);
				break;
			case MSG_ARP:
				showCheckResult(arpImg, msg.arg1);
				break;
			case MSG_FAKE:
				showCheckResult(fakeImg, msg.arg1);
				break;
			case MSG_FISH:
				showCheckResult(fishImg, msg.arg1);
				break;
			case MSG_SECRET:
				// Only the secret check drives the overall status text: 1 shows the secure string,
				// -1 the unsecure one, and other values leave the text unchanged.
				if (msg.arg1 == 1) {
					hsStatus.setText(getString(R.string.wifi_check_security)); 
				} else if(msg.arg1 == -1){
					hsStatus.setText(getString(R.string.wifi_check_unsecurity));
				}
				showCheckResult(secretImg, msg.arg1);
				break;
			case MSG_OFFICIAL:
				showCheckResult(officialImg, msg.arg1);
				break;
			default:
			}
		}
	}
}
