package zte.com.wilink.cloud.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zte.com.wilink.cloud.HistoryDao;
import zte.com.wilink.cloud.util.FileInfo;
import zte.com.wilink.cloud.util.FriendInfo;

/**
 * Values the cloud service threads share. The UDP lines carry passwordStatus as the password flag
 * ("0"/"1"), sharedDir as the shared folder and filesDir as the files dir.
 */
public class CloudConfig {
	public static String defaultName = Build.MODEL;
	public static String passwordStatus = "0";
	public static String sharedDir = "";
	public static volatile boolean cloudPathAvailable = false;

	public static String appDir = "";
	public static String linkZoneDir = "";
	public static String filesDir = "";

	public static final List<FriendInfo> friendList = Collections.synchronizedList(new ArrayList<FriendInfo>());

	/** The transfer queue. */
	public static final List pendingTransfers = Collections.synchronizedList(new ArrayList());
	public static volatile boolean transferManagerStopped = false;
	private static long lastId;

	/** A history id no other transfer has: the time in ms, moved on when two come in the same ms. */
	public static synchronized long nextId() {
		lastId = Math.max(System.currentTimeMillis(), lastId + 1);
		return lastId;
	}

	/** Marks a download the server has not reported as failed as done, and tells the history screen. */
	public static void onDownloadFinished(FileInfo info, Context context) {
		FileInfo stored = HistoryDao.getHistoryById(info.getId(), context.getContentResolver());
		if (stored != null) {
			info = stored;
		}
		if (info.isFinished()) {
			// the server already reported how it ended
			context.sendBroadcast(new Intent("zte.com.linkzone.history.update"));
			return;
		}
		info.setFinished(true);
		info.setProgressValue(100);
		info.setState(2);
		info.setUpdateTime(System.currentTimeMillis());
		HistoryDao.updateHistory(info, context.getContentResolver());
		context.sendBroadcast(new Intent("zte.com.linkzone.history.update"));
	}
}
