/*
 * Reacts to four broadcast actions for the history screen: a friend leaving, a history change, a
 * friend joining and a clear of all friends. Friend changes go to CloudUtil's static friend
 * methods, while a history change reloads the activity's list. Any other action is only logged.
 */
package zte.com.wilink.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.CloudUtil;

/**
 * Default BroadcastReceiver for CloudHistoryActivity.
 */
class FriendBroadcastReceiver extends BroadcastReceiver {

    /**
     * FriendBroadcastReceiver constructor.
     * 
     * @param activity The CloudHistoryActivity.
     */
    FriendBroadcastReceiver(final CloudHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("CloudHistoryActivity", "onReceive action is:" + action);
        // The action strings are compared with equals on the literal, so a null action simply
        // matches no branch.
        if ("zte.com.linkzone.friend.exit".equals(action)) {
            String ip = intent.getStringExtra("ip");
            CloudUtil.deleteFriend(ip);
            Log.i("CloudHistoryActivity", "INTENT_FRIEND_EXIT, ip is:" + ip + ", CloudUtil.mCurRemote_Ip"
                    + CloudUtil.localIp);
            // The toast shows only when the leaving friend's ip matches CloudUtil.localIp; a
            // duration of 0 is Toast.LENGTH_SHORT.
            if (ip.equals(CloudUtil.localIp)) {
                Toast.makeText(
                        activity.context,
                        activity.getResources().getString(R.string.friend) + " "
                                + CloudUtil.currentUser + " "
                                + activity.getResources().getString(R.string.has_close_cloud), 0)
                        .show();
            }
        } else if ("zte.com.linkzone.history.update".equals(action)) {
            activity.updateHistoryList();
        } else if ("zte.com.linkzone.friend.add".equals(action)) {
            // add a new friend
            String ip = intent.getStringExtra("ip");
            String name = intent.getStringExtra("name");
            // An absent isEncypted extra counts as 1.
            int isEncypted = intent.getIntExtra("isEncypted", 1);
            String packageName = intent.getStringExtra("packageName");
            // A missing packageName becomes an empty string before it is passed to addFriend.
            if (null == packageName)
                packageName = "";
            CloudUtil.addFriend(ip, name, isEncypted, packageName);
        } else if ("zte.com.linkzone.friend.clear".equals(action)) {
            CloudUtil.clearFriends();
        }
    }

    private final CloudHistoryActivity activity;
  
}
