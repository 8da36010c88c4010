/*
 * Turns Wi-Fi, hotspot and friend broadcasts into work for the cloud activity. Network changes
 * mostly post codes to the activity's handler: 0 stops the server, 1 starts it, and 13 refreshes
 * the IP and switch button. Hotspot changes also set whether the share switch can be clicked.
 * Friend add, exit and clear broadcasts update CloudUtil's friend store, drop any queued code-14
 * refresh and redraw the list. The flags WiLink.cloudServerStarted and WiLink.apStartedByApp
 * decide which codes are sent.
 */
package zte.com.wilink.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import zte.com.wilink.R;
import zte.com.wilink.WiLink;
import zte.com.wilink.cloud.util.CloudUtil;

class CloudEventReceiver extends BroadcastReceiver {
	
	final CloudActivity activity;
	
	CloudEventReceiver(CloudActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		String ip = null;
		String name = null;
		int isEncrypted = 0;
		String packageName = null;
		String action = paramIntent.getAction();
		Log.i(CloudActivity.logTag, "onReceive action is " + action);
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			int state = paramIntent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			Log.i(CloudActivity.logTag, "state is :" + state);
			// A stop is posted only when Wi-Fi is turning off while the server runs. Every other
			// Wi-Fi state is only logged.
			if ((state == WifiManager.WIFI_STATE_DISABLING) && (WiLink.cloudServerStarted)) {
				Log.i(CloudActivity.logTag, "sendEmptyMessage(0)");
				this.activity.handler.sendEmptyMessage(0);
			}
		} else if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
			// A missing extra yields 5, which matches no case. It lands in the default branch,
			// which returns before refreshIp.
			int state = paramIntent.getIntExtra("wifi_state", 5);
			Log.i(CloudActivity.logTag, "state is :" + state);
			
			// hotspot states come in two numberings, hence the pairs of values
			switch (state) {
			case 0:
			case 10:
				// hotspot disabling
				Log.i(CloudActivity.logTag, "sendEmptyMessage(0)");
				if (WiLink.cloudServerStarted) {
					this.activity.handler.sendEmptyMessage(0);
				}
				this.activity.switchButton.setClickable(false);
				break;
			case 2:
			case 12:
				// hotspot enabling
				activity.switchButton.setBackgroundResource(R.drawable.btn_on_wait);
				activity.switchButton.setClickable(false);
				break;
			case 1:
			case 11:
				// hotspot disabled
				Log.i(CloudActivity.logTag, "sendEmptyMessage(0)");
				Log.i(CloudActivity.logTag, "mcloudServerStarted:"+WiLink.cloudServerStarted);
				// While the device is on Wi-Fi, a running server is left up after the hotspot goes
				// down. Otherwise a running server is stopped.
				if ((WiLink.cloudServerStarted) && (activity.getNetworkType() != ConnectivityManager.TYPE_WIFI)) {
					this.activity.handler.sendEmptyMessage(0);
				}
				this.activity.switchButton.setClickable(true);
				break;
			case 3:
			case 13:
				// hotspot enabled
				Log.i(CloudActivity.logTag, "wifi ap is enabled, WiLink.mapIsOpenedByUs="+WiLink.apStartedByApp+"  WiLink.mcloudServerStarted" + WiLink.cloudServerStarted);
				// The server starts on its own only for a hotspot this app turned on
				// (ShareSwitchClickListener sets the flag). Code 13 a second later refreshes the
				// IP and the switch after the start.
				if (WiLink.apStartedByApp && !WiLink.cloudServerStarted) {
					activity.handler.sendEmptyMessage(1);
					activity.handler.sendEmptyMessageDelayed(13, 1000);
				}
				this.activity.switchButton.setClickable(true);
				break;
			// Unrecognized states re-enable and redraw the switch but return early. This skips the
			// refreshIp that the four known state pairs reach.
			default:
				this.activity.switchButton.setClickable(true);
				this.activity.refreshSwitchButton();
				return;
			}
			this.activity.refreshIp();
			
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			NetworkInfo networkInfo = (NetworkInfo) paramIntent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
			Log.i(CloudActivity.logTag, "DetailedState:" + detailedState);
			// Network changes are ignored while the hotspot is on. Otherwise, a disconnect with
			// the server running stops it, and any other state schedules a code-13 refresh after
			// 500 ms.
			if (!activity.isWifiApEnabled()) {
				if ((detailedState == NetworkInfo.DetailedState.DISCONNECTED) && (WiLink.cloudServerStarted)) {
					this.activity.handler.sendEmptyMessage(0);
				} else {
					this.activity.handler.sendEmptyMessageDelayed(13, 500);
				}
			}
		} else if ("zte.com.linkzone.friend.exit".equals(action)) {
			// The queued code-14 refresh is dropped because the list is rebuilt right here.
			this.activity.handler.removeMessages(14);
			ip = paramIntent.getStringExtra("ip");
			CloudUtil.deleteFriend(ip);
			this.activity.updateOnlineFriends();
			this.activity.refreshFriendList();
		} else if ("zte.com.linkzone.friend.add".equals(action)) {
			this.activity.handler.removeMessages(14);
			ip = paramIntent.getStringExtra("ip");
			name = paramIntent.getStringExtra("name");
			// If the extra is missing, the friend defaults to 1. CloudItemClickListener treats 1
			// as password protected.
			isEncrypted = paramIntent.getIntExtra("isEncypted", 1);
			packageName = paramIntent.getStringExtra("packageName");
			// A missing package name is stored as an empty string, so addFriend gets no null from
			// this path.
			if (packageName == null) {
				packageName = "";
			}
			CloudUtil.addFriend(ip, name, isEncrypted, packageName);
			// notClearFriendCount works as a count of add broadcasts that update the store without
			// a redraw. For example, with a count of 2, the next two adds only lower it to 1 and
			// then 0, and the third add redraws. A negative count matches neither branch, so
			// nothing is redrawn.
			if (CloudActivity.notClearFriendCount == 0){
				this.activity.updateOnlineFriends();
				this.activity.refreshFriendList();
			} else if(CloudActivity.notClearFriendCount > 0){
				Log.d(CloudActivity.logTag, "notClearFriendCount =" + CloudActivity.notClearFriendCount);
				CloudActivity.notClearFriendCount--;
			}
			
		} else if ("zte.com.linkzone.friend.clear".equals(action)) {
			this.activity.handler.removeMessages(14);
			Log.d(CloudActivity.logTag,"INTENT_FRIEND_CLEAR");
			CloudUtil.clearFriends();
			this.activity.updateOnlineFriends();
			this.activity.refreshFriendList();
		}
	}
}
