/*
 * Shows a small floating window that follows a one-key Wi-Fi link attempt through a status line,
 * the connected SSID and three dots marking the stage. If Wi-Fi is already connected when the
 * window is created, it shows the connected state at once and schedules refreshTask. Otherwise it
 * registers a Wi-Fi broadcast receiver, gets a LinkZoneServiceManager through LocationListener and
 * starts a WindowPollTask thread. Progress then arrives through onReceiveData: SCAN_PHASE messages
 * blink the dot of the manager's current stage, and a RESULT_PHASE message shows success or
 * failure and schedules refreshTask. The views, handler and linkManager set up during creation are
 * shared by these callbacks, and onReceiveData does nothing until they exist.
 */
package zte.com.wilink.onekeylink;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.ScheduledExecutorService;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

import zte.com.wilink.R;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ValueListener;

public class OneKeyLinkWindow extends StandOutWindow implements ValueListener {
	protected static final String TAG = "OneKeyLinkWindow";

	private static final int SCAN_PHASE = 0;
	private static final int RESULT_PHASE = 1;
	/**
	 * Id of the most recently attached window; it is handed to the WindowPollTask thread.
	 */
	public static int windowId = 0;

	/**
	 * Counts SCAN_PHASE messages and drives both the blink parity and the failure text; it is
	 * reset to 0 on creation, on reaching 750 and after each result.
	 */
	private int tick = 0;
	private TextView statusView;
	private TextView ssidView;
	private ImageView firstDot;
	private ImageView secondDot;
	private ImageView thirdDot;
	LinkZoneServiceManager linkManager;
	private WifiManager wifiManager;
	/**
	 * Records whether Wi-Fi was on when the window was created, so a failed link can switch it
	 * back off.
	 */
	private boolean wifiWasEnabled = false;
	private ScheduledExecutorService scheduler;
	/**
	 * Created in createAndAttachView, so refreshTask runs on the looper of the thread that
	 * attached the view.
	 */
	private Handler handler;
	private Runnable refreshTask = new WindowCheckTask(this);

	@Override
	public String getAppName() {
		return getResources().getString(R.string.app_name);
	}

	@Override
	public int getAppIcon() {
		return R.drawable.notification_icon;
	}

	/**
	 * Hides ssidView when there is no network id (-1) or no SSID; it needs wifiManager and
	 * ssidView, which are set by createAndAttachView.
	 */
	public void updateSsid(){
		WifiInfo info=wifiManager.getConnectionInfo();
		if (info != null && info.getNetworkId() != -1 && info.getSSID() != null) {
			String connectedSsid = info.getSSID();
			// Strip the surrounding quotes of a quoted SSID
			if (connectedSsid.indexOf("\"") != -1){
				ssidView.setVisibility(View.VISIBLE);
				// Any quote in the SSID is taken to mean wrapping quotes, so the first and last
				// characters are dropped: a quoted Home becomes Home.
				ssidView.setText(connectedSsid.substring(1,connectedSsid.length() - 1));
			} else {
				ssidView.setVisibility(View.VISIBLE);
				ssidView.setText(connectedSsid);
			}
		} else {
			ssidView.setVisibility(View.GONE);
		}
	}

	@Override
	public void createAndAttachView(int id,FrameLayout frame){
		windowId = id;
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.onekeylink, frame, true);
		firstDot = (ImageView) view.findViewById(R.id.first_dot);
		secondDot = (ImageView) view.findViewById(R.id.second_dot);
		thirdDot = (ImageView) view.findViewById(R.id.third_dot);
		statusView = (TextView) view.findViewById(R.id.linkzone_status);
		ssidView = (TextView) view.findViewById(R.id.ssid);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		handler = new Handler();
		// This is read before any link attempt can switch Wi-Fi on, so RESULT_PHASE can restore
		// the earlier off state.
		wifiWasEnabled = wifiManager.isWifiEnabled();
		ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// When already connected, the link attempt is skipped and only the refresh is scheduled.
		if (mWifi.isConnected()){
			firstDot.setBackgroundResource(R.drawable.onekeylink_dot_green);
			secondDot.setBackgroundResource(R.drawable.onekeylink_dot_green);
			thirdDot.setBackgroundResource(R.drawable.onekeylink_dot_green);
			statusView.setText(R.string.wifi_state_connceted);
			updateSsid();
			handler.postDelayed(refreshTask, 1000);
		} else {
			IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
			filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			registerReceiver(new WifiStateReceiver(this), filter);
			// When location management is off, a new manager is built with this window as its
			// ValueListener and linkManager stays null until onValueChanged assigns it; otherwise
			// the existing manager is reused and one-key link starts directly.
			if (!LocationListener.isLocationManagementOn()) {
				LocationListener.setServiceManager(new LinkZoneServiceManager(
						this, this, 1));
			} else {
				linkManager = LocationListener.getServiceManager();
				linkManager.enableOneKeyLink();
			}
			tick = 0;
			new Thread(new WindowPollTask(this, windowId)).start();
		}
	}

	@Override
	public StandOutLayoutParams getParams(int id, Window window) {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int displayHeight = getResources().getDisplayMetrics().heightPixels;
		int layoutWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,200,getResources().getDisplayMetrics());
		// At density 1.0 the width is 200 px and the height, 200 / 3.1413..., truncates to 63.
		int layoutHeight = (int)(layoutWidth / 3.141361256544503);
		Log.i(TAG,"Layout:W=" + layoutWidth + ",H=" + layoutHeight);
		// Without source bounds the window fills the screen from the top-left corner.
		if (sourceBounds != null) {
			int x;
			int y;
			// Keep the window inside the right edge of the screen
			if ((sourceBounds.left + layoutWidth) > screenWidth) {
				// For a 720 px screen, a 200 px width and a left of 600, 800 > 720 gives x = 520.
				x = screenWidth - layoutWidth;
			} else {
				x = sourceBounds.left;
			}

			// Centres the window vertically on sourceBounds.top. With a height of 63, y = sourceBounds.top - 31.
			y = sourceBounds.top - layoutHeight / 2;
			return new StandOutLayoutParams(id, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, x, y);
		} else {
			return new StandOutLayoutParams(id, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, 0, 0);
		}
	}

	@Override
	public int getFlags(int id) {
		// Keeps the library defaults, adds that the window never takes focus, and keeps it within
		// the screen edges.
		return super.getFlags(id) | StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
	}

	@Override
	public String getPersistentNotificationTitle(int id) {
		return getResources().getString(R.string.app_name);
	}

	@Override
	public String getPersistentNotificationMessage(int id) {
		return getResources().getString(R.string.onekeylinkdesc);
	}

	@Override
	public Intent getPersistentNotificationIntent(int id) {
		// Tapping the persistent notification closes this window.
		return StandOutWindow.getCloseIntent(this, OneKeyLinkWindow.class, id);
	}

	@Override
	public void onReceiveData(int id, int what, Bundle data,
			Class<? extends StandOutWindow> cls, int flags) {
		// Guards against messages that arrive before createAndAttachView or onValueChanged have
		// set these fields.
		if (linkManager == null || statusView == null || firstDot == null ||
				secondDot == null || thirdDot == null){
			return;
		}
		// Codes handled below: 0 scanning, 1 connecting, 2 detecting, 3 connected, and any other
		// value failure.
		int onekeylinkState = linkManager.getOneKeyLinkStatus();
		// After 750 ticks, settle the status from the current Wi-Fi connection
		if (tick >= 750) {
			// The forced status only takes effect on a later message because onekeylinkState was
			// captured above; at tick 750 this SCAN_PHASE still animates the old state and leaves
			// tick at 1.
			ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWifi.isConnected()){
				linkManager.setOneKeyLinkStatus(3);
			} else {
				linkManager.setOneKeyLinkStatus(-1);
			}
			tick = 0;
		}
		switch (what) {
		case SCAN_PHASE:
			tick++;
			updateSsid();
			// The current stage's dot is green on even ticks and gray on odd ones, so it blinks
			// over every two messages; earlier dots stay green and later ones gray.
			if (onekeylinkState == 0) {
				statusView.setText(R.string.wifi_state_scanning);
				if (tick % 2 == 0) {
					firstDot.setBackgroundResource(R.drawable.onekeylink_dot_green);
				} else {
					firstDot.setBackgroundResource(R.drawable.onekeylink_dot_gray);
				}
				secondDot.setBackgroundResource(R.drawable.onekeylink_dot_gray);
				thirdDot.setBackgroundResource(R.drawable.onekeylink_dot_gray);
			} else if (onekeylinkState == 1) {
				statusView.setText(R.string.wifi_state_connecting);
				firstDot.setBackgroundResource(R.drawable.onekeylink_dot_green);
				if (tick % 2 == 0) {
					secondDot.setBackgroundResource(R.drawable.onekeylink_dot_green);
				} else {
					secondDot.setBackgroundResource(R.drawable.onekeylink_dot_gray);
				}
				thirdDot.setBackgroundResource(R.drawable.onekeylink_dot_gray);
			} else if (onekeylinkState == 2) {
				statusView.setText(R.string.wifi_state_detecting);
				firstDot.setBackgroundResource(R.drawable.onekeylink_dot_green);
				secondDot.setBackgroundResource(R.drawable.onekeylink_dot_green);
				if (tick % 2 == 0) {
					thirdDot.setBackgroundResource(R.drawable.onekeylink_dot_green);
				} else {
					thirdDot.setBackgroundResource(R.drawable.onekeylink_dot_gray);
				}
			}
			break;
		case RESULT_PHASE:
			if (onekeylinkState == 3) {
				firstDot.setBackgroundResource(R.drawable.onekeylink_dot_green);
				secondDot.setBackgroundResource(R.drawable.onekeylink_dot_green);
				thirdDot.setBackgroundResource(R.drawable.onekeylink_dot_green);
				statusView.setText(R.string.wifi_state_connceted);
			} else {
				firstDot.setBackgroundResource(R.drawable.onekeylink_dot_gray);
				secondDot.setBackgroundResource(R.drawable.onekeylink_dot_gray);
				thirdDot.setBackgroundResource(R.drawable.onekeylink_dot_gray);
				// The failure text comes from the tick left by the scan: a tick of 6 gives 6 % 4 =
				// 2 and shows failure_02.
				switch (tick % 4) {
				case 0:
					statusView.setText(R.string.wifi_state_failure_00);
					break;
				case 1:
					statusView.setText(R.string.wifi_state_failure_01);
					break;
				case 2:
					statusView.setText(R.string.wifi_state_failure_02);
					break;
				case 3:
					statusView.setText(R.string.wifi_state_failure_03);
					break;
				default:
					break;
				}
				// Wi-Fi is switched back off only if it was off before the window opened.
				if (!wifiWasEnabled){
					linkManager.setWifiEnable(false, 0);
				}
			}
			Log.i(TAG, "finish OneKeyLink!");
			// The reset lets a later attempt count from zero, then the refresh is scheduled one
			// second later.
			tick = 0;
			handler.postDelayed(refreshTask, 1000);
			break;
		default:
			// Unknown message codes change nothing.
			return;
		}
	}

	@Override
	public void onValueChanged(int flag) {
		// The flag is ignored; the manager LocationListener now holds is fetched and one-key link
		// is started, which lets onReceiveData go past its null check.
		linkManager = LocationListener.getServiceManager();
		linkManager.enableOneKeyLink();
	}
}
