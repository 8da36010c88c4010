/*
 * Keeps the shared CloudUtil friend list in step with friend exit, add and clear broadcasts for
 * UploadAppActivity. When the exiting friend's IP matches CloudUtil.localIp, it shows a toast
 * naming CloudUtil.currentUser and makes the activity return its result.
 */
package zte.com.wilink.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.CloudUtil;

class UploadAppReceiver extends BroadcastReceiver {
	
	final UploadAppActivity activity;

	UploadAppReceiver(UploadAppActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();
		String ip = null;
		String name = null;
		int e = 0;
		String serverStatus = null;
		Log.i("UploadAppActivity", "onReceive action is:" + action);
		if ("zte.com.linkzone.friend.exit".equals(action)) {
			ip = intent.getStringExtra("ip");
			// Every exit broadcast deletes the friend before the IP is compared. The intent must
			// carry "ip", otherwise ip.equals throws NullPointerException.
			CloudUtil.deleteFriend(ip);
			Log.i("UploadAppActivity", "INTENT_FRIEND_EXIT, ip is:" + ip
                    + ", CloudUtil.mCurRemote_Ip"
					+ CloudUtil.localIp);
			if (ip.equals(CloudUtil.localIp)) {
				Toast.makeText(activity.context, activity.getResources().getString(R.string.friend)+ " " + CloudUtil.currentUser + " " + 
								activity.getResources().getString(R.string.has_close_cloud), Toast.LENGTH_SHORT).show();
				activity.returnResult();
			}
			
		} else if ("zte.com.linkzone.friend.add".equals(action)) {
			ip = intent.getStringExtra("ip");
			name = intent.getStringExtra("name");
			// A missing "isEncypted" extra defaults to 1, and a missing "packageName" becomes "",
			// so addFriend never receives a null status.
			e = intent.getIntExtra("isEncypted", 1);
			serverStatus = intent.getStringExtra("packageName");
			if (serverStatus == null)
				serverStatus = "";
			CloudUtil.addFriend(ip, name, e, serverStatus);
		} else if ("zte.com.linkzone.friend.clear".equals(action)) {
			CloudUtil.clearFriends();
		}
	}

}
