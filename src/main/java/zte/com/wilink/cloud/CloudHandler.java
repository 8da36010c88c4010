/*
 * Carries out the codes that the receiver and click listeners post to the cloud activity's
 * handler. Stopping clears WiLink.cloudServerStarted, turns off a hotspot the app started,
 * broadcasts the stop and stops Zcloud. Starting needs a ready cloud path and a free port. Codes
 * 12 to 14 refresh the switch, IP and friend list. Codes 120 and 121 drive the password dialog for
 * a protected friend.
 */
package zte.com.wilink.cloud;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import zte.com.wilink.R;
import zte.com.wilink.WiLink;
import zte.com.wilink.cloud.util.CloudUtil;

class CloudHandler extends Handler {
	final CloudActivity activity;
	
	CloudHandler(CloudActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message paramMessage) {
		Log.i(CloudActivity.logTag, "handleMessage is " + paramMessage.what);
		switch (paramMessage.what) {
		case 0:
			// stop the cloud server
			if (WiLink.cloudServerStarted) {
				WiLink.cloudServerStarted = false;
				// The hotspot is switched off only if this app turned it on. A hotspot the user
				// enabled stays up.
				if (WiLink.apStartedByApp && activity.isWifiApEnabled()) {
					try {
						activity.invokeWifiApMethod("setWifiApEnabled", false);
					} catch (Exception e) {
						Log.e(CloudActivity.logTag, "" + e);
					}
				}
				WiLink.apStartedByApp = false;
				Intent stopServerIntent = new Intent("linkzone_cloud_serve_stopped");
				activity.getApplicationContext().sendBroadcast(stopServerIntent);
				Zcloud.stopServer();
			}
			
			activity.refreshIp();
			activity.refreshSwitchButton();
			// The switch is disabled and shown as waiting. Code 12, posted 500 ms later,
			// re-enables and redraws it.
			activity.switchButton.setEnabled(false);
			activity.switchButton.setBackgroundResource(R.drawable.btn_on_wait);
			activity.handler.sendEmptyMessageDelayed(12, 500);
			activity.refreshFriendList();
			break;
		case 1:
			// start the cloud server
			if (!WiLink.cloudServerStarted) {
				// Both checks must pass. When they fail, only the first failing check is toasted,
				// with the path checked before the port. Port 8089 is the one FriendAppListAdapter
				// builds icon URLs with.
				if ((WiLink.cloudPathReady) && (WiLink.isCloudPortFree())) {
					WiLink.cloudServerStarted = true;
					Log.i(CloudActivity.logTag, "after startserver");
					Zcloud.startServer("0.0.0.0", 8089);
					Intent intent = new Intent("talletia.com.cn.zcloud.server_action");
					activity.getApplicationContext().sendBroadcast(intent);
				} else if (!(WiLink.cloudPathReady)) {
					Toast.makeText(activity, activity.getResources().getString(R.string.cloud_unavileable_tip), Toast.LENGTH_SHORT).show();
				} else if (!(WiLink.isCloudPortFree())) {
					Toast.makeText(activity, activity.getResources().getString(R.string.cloud_port_unavailable), Toast.LENGTH_SHORT).show();
				}
			}
			activity.refreshIp();
			activity.refreshSwitchButton();
			activity.refreshFriendList();
			break;
		case 2:
			Zcloud.initConfig(23);
			break;
		case 12:
            activity.switchButton.setEnabled(true);
            activity.refreshSwitchButton();
            break;
        case 13:
        	activity.refreshIp();
        	activity.refreshSwitchButton();
            break;
		case 14:
			activity.updateOnlineFriends();
			activity.refreshFriendList();
			break;
		case 120:
			activity.onPasswordDialogClick();
			break;
		case 121:
			// result of the password check
			if (activity.passwordChecked) {
				activity.passwordDialog.cancel();
				activity.openFriend(CloudUtil.localIp, CloudUtil.currentUser);
			} else {
				activity.passwordDialog.setHint(activity.getResources().getString(R.string.wrong_password_please_enter_again));
				activity.passwordDialog.setHintColor(activity.getResources().getColor(R.color.red));
			}
			break;
		default:
			break;
		}
	}
}
