/*
 * Keeps CloudUtil's friend store current while the upload file screen is open, using add, exit and
 * clear broadcasts. When the friend who exits is the one being browsed, it shows a toast naming
 * them and the activity calls finishAndturn. Unlike CloudEventReceiver, it redraws nothing.
 */
package zte.com.wilink.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.CloudUtil;

class FriendEventReceiver extends BroadcastReceiver {
	
	final UploadFileActivity activity;
	
	FriendEventReceiver(UploadFileActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		String action = paramIntent.getAction();
		Log.i("UploadFileActivity", "onReceive action is:"+action);
		if ("zte.com.linkzone.friend.exit".equals(action)) {
			String ip = paramIntent.getStringExtra("ip");
			CloudUtil.deleteFriend(ip);
			Log.i("UploadFileActivity", "INTENT_FRIEND_EXIT, ip is:"+ip+", CloudUtil.mCurRemote_Ip"+CloudUtil.localIp);
			// CloudUtil.localIp holds the friend chosen in CloudItemClickListener. Other friends
			// leaving only change the store.
			if (ip.equals(CloudUtil.localIp)) {
				Toast.makeText(this.activity.context, new StringBuilder(String.valueOf(this.activity.getResources().getString(R.string.friend))).append(" ")
						.append(CloudUtil.currentUser).append(" ").append(this.activity.getResources().getString(R.string.has_close_cloud))
						.toString(), Toast.LENGTH_SHORT).show();
				this.activity.finishAndturn();
			}
		} else if ("zte.com.linkzone.friend.add".equals(action)) {
			String ip = paramIntent.getStringExtra("ip");
			String name = paramIntent.getStringExtra("name");
			// A missing extra defaults to 1, which marks the friend as password protected.
			int isEncypted = paramIntent.getIntExtra("isEncypted", 1);
			String specialApks = paramIntent.getStringExtra("packageName");
			
			// A missing package name is stored as an empty string, as CloudEventReceiver does.
			if (specialApks == null) {
				specialApks = "";
			}
			
			CloudUtil.addFriend(ip, name, isEncypted, specialApks);
		} else if ("zte.com.linkzone.friend.clear".equals(action)) {
			CloudUtil.clearFriends();
		}
	}

}
