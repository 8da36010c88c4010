/*
 * Broadcast receiver that keeps CloudUtil's friend list in step with three actions. Exit removes
 * the friend by ip, add registers one with a name, an encryption flag and a package list, and
 * clear empties the list. When the departing ip equals CloudUtil.localIp, the host that download
 * URLs point to, the receiver shows a toast that the friend closed the cloud and calls
 * returnResult on the activity.
 */
package zte.com.wilink.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.CloudUtil;

class FriendReceiver extends BroadcastReceiver {
	
	final FriendActivity activity;
	public void onReceive(Context paramContext, Intent paramIntent) {
		String action = paramIntent.getAction();
		Log.i("FriendActivity", "onReceive action is:" + action);
		if ("zte.com.linkzone.friend.exit".equals(action)) {
			String ip = paramIntent.getStringExtra("ip");
			CloudUtil.deleteFriend(ip);
			Log.i("FriendActivity", "INTENT_FRIEND_EXIT, ip is:" + ip +", CloudUtil.mCurRemote_Ip" + CloudUtil.localIp);
			// The exit intent must carry an ip extra, because equals is called on it.
			if (ip.equals(CloudUtil.localIp)) {
				Toast.makeText(activity.context, 
						activity.getResources().getString(R.string.friend)
						+ " " + CloudUtil.currentUser + " " 
						+ activity.getResources().getString(R.string.has_close_cloud), 
						Toast.LENGTH_SHORT).show();
				
				activity.returnResult();
			}
		} else if ("zte.com.linkzone.friend.add".equals(action)) {
			String ip = paramIntent.getStringExtra("ip");
			String name = paramIntent.getStringExtra("name");
			// A missing isEncypted extra defaults to 1, and a missing package list becomes an
			// empty string before it is passed on.
			int encrypt = paramIntent.getIntExtra("isEncypted", 1);
			String pkgList = paramIntent.getStringExtra("packageName");
			if (null == pkgList) {
				pkgList = "";
			}
			CloudUtil.addFriend(ip, name, encrypt, pkgList);
		} else if ("zte.com.linkzone.friend.clear".equals(action)) {
			CloudUtil.clearFriends();
		}
	}

	FriendReceiver(FriendActivity activity) {
		this.activity = activity;
	}
	
}
