package zte.com.wilink.cloud.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import zte.com.wilink.cloud.util.FileUtil;
import zte.com.wilink.cloud.util.FriendInfo;

/**
 * Drops friends whose heartbeat (FRIEND_CMD_BR_EXIST, every 2 s) has stopped, as if they had sent
 * FRIEND_CMD_BR_EXIT. start() may be called again while running.
 */
public class CloudPollService implements Runnable {
	private static final long TIMEOUT = 10000;
	private final Context context;
	private Thread thread;
	private volatile boolean paused;

	public CloudPollService(Context context) {
		this.context = context;
	}

	public synchronized void start() {
		paused = false;
		if (thread == null) {
			thread = new Thread(this, "CloudPollService");
			thread.start();
		}
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public synchronized void stop() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}

	@Override
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			try {
				Thread.sleep(TIMEOUT / 2);
			} catch (InterruptedException e) {
				return;
			}
			if (!paused) {
				removeSilentFriends(System.currentTimeMillis() - TIMEOUT);
			}
		}
	}

	private void removeSilentFriends(long lastHeard) {
		for (int i = CloudConfig.friendList.size() - 1; i >= 0; i--) {
			FriendInfo friend = CloudConfig.friendList.get(i);
			if (friend.getTimestamp() < lastHeard) {
				Log.v("CloudPollService", "friend timed out: " + friend.getIp());
				CloudConfig.friendList.remove(i);
				FileUtil.cancelTasksByIp(friend.getIp(), context.getContentResolver(), context);
				Intent intent = new Intent("zte.com.linkzone.friend.exit");
				intent.putExtra("ip", friend.getIp());
				context.sendBroadcast(intent);
			}
		}
	}
}
