package zte.com.wilink.cloud.service;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.io.File;

import zte.com.wilink.cloud.HistoryDao;
import zte.com.wilink.cloud.Zcloud;
import zte.com.wilink.cloud.util.FileInfo;
import zte.com.wilink.cloud.util.FriendInfo;

/**
 * Keeps the history table in step with the transfers: the start of a queued one, the progress and
 * result the server reports (callback type 3), and the passive ones a friend starts with this
 * device ("loadfile_msg" start_upload&path&ip / loaded_file&path, "friend_download_msg"
 * FRIEND_CMD_{START,END,ERROR}_DOWNLOAD&path&ip).
 */
public class CloudHistoryService {
	private Context context;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			String action = intent.getAction();
			Log.i("CloudHistoryService", "onReceive " + action);
			if ("talletia.com.cn.zcloud.history.start".equals(action)) {
				// only the state, and only while unfinished: the transfer thread may end the row meanwhile
				ContentValues values = new ContentValues();
				values.put("state", 1);
				if (context.getContentResolver().update(HistoryDao.historyUri, values, "id = ? AND is_finished = 0",
						new String[] { String.valueOf(intent.getLongExtra("DB_ID", -1)) }) > 0) {
					notifyUpdate();
				}
			} else if ("talletia.com.cn.zcloud.history.friend.upload".equals(action)) {
				passiveStart(intent.getStringExtra("loadfile_msg").split("&"), 1);
			} else if ("talletia.com.cn.zcloud.history.friend.upload.sucess".equals(action)) {
				passiveEnd(intent.getStringExtra("loadfile_msg").split("&"), 1, 0);
			} else if ("talletia.com.cn.zcloud.history.friend.download".equals(action)) {
				String[] cmd = intent.getStringExtra("friend_download_msg").split("&");
				if (cmd[0].contains("FRIEND_CMD_START_DOWNLOAD")) {
					passiveStart(cmd, 0);
				} else {
					passiveEnd(cmd, 0, cmd[0].contains("FRIEND_CMD_ERROR_DOWNLOAD") ? 1 : 0);
				}
			}
		}
	};

	public void init(Context context) {
		this.context = context;
		Zcloud.regCallBackHistoryService(this);
	}

	public BroadcastReceiver getReceiver() {
		return receiver;
	}

	public IntentFilter getFilter() {
		IntentFilter filter = new IntentFilter("talletia.com.cn.zcloud.history.start");
		filter.addAction("talletia.com.cn.zcloud.history.friend.upload");
		filter.addAction("talletia.com.cn.zcloud.history.friend.upload.sucess");
		filter.addAction("talletia.com.cn.zcloud.history.friend.download");
		return filter;
	}

	/** Server callback: a transfer of this local file has reached progress percent. */
	public void onTransferProgress(String filePath, int progress) {
		FileInfo info = HistoryDao.getHistoryByFilePath(filePath, context.getContentResolver());
		if (info != null && !info.isFinished()) {
			info.setState(1);
			info.setProgressValue(progress);
			save(info);
		}
	}

	/** Server callback: the transfer of this local file ended, errorCode 0 on success. */
	public void onTransferDone(String filePath, int errorCode) {
		FileInfo info = HistoryDao.getHistoryByFilePath(filePath, context.getContentResolver());
		if (info != null && !info.isFinished()) {
			finish(info, errorCode);
		}
	}

	private void passiveStart(String[] cmd, int actionType) {
		if (cmd.length < 3) {
			return;
		}
		File file = new File(cmd[1]);
		FileInfo info = new FileInfo();
		info.setId(CloudConfig.nextId());
		info.setFilePath(cmd[1]);
		info.setFileName(file.getName());
		info.setFileUrl(cmd[1]);
		info.setFileSize(cmd.length > 3 ? cmd[3] : "");
		info.setIpStr(cmd[2]);
		String friend = friendName(cmd[2]);
		if (actionType == 1) {
			info.setSender(friend);
		} else {
			info.setReceiver(friend);
		}
		info.setActionType(actionType);
		info.setPassive(true);
		info.setState(1);
		info.setUpdateTime(System.currentTimeMillis());
		HistoryDao.insertHistory(info, context.getContentResolver());
		notifyUpdate();
	}

	private void passiveEnd(String[] cmd, int actionType, int errorCode) {
		if (cmd.length < 2) {
			return;
		}
		FileInfo info = HistoryDao.getHistoryByFilePath(cmd[1], context.getContentResolver());
		if (info != null && info.isPassive() && info.getActionType() == actionType && !info.isFinished()) {
			finish(info, errorCode);
		}
	}

	private void finish(FileInfo info, int errorCode) {
		info.setFinished(true);
		info.setErrorCode(errorCode);
		info.setState(2);
		if (errorCode == 0) {
			info.setProgressValue(100);
		}
		info.setUpdateTime(System.currentTimeMillis());
		save(info);
	}

	private void save(FileInfo info) {
		HistoryDao.updateHistory(info, context.getContentResolver());
		notifyUpdate();
	}

	private void notifyUpdate() {
		context.sendBroadcast(new Intent("zte.com.linkzone.history.update"));
	}

	private static String friendName(String ip) {
		synchronized (CloudConfig.friendList) {
			for (FriendInfo friend : CloudConfig.friendList) {
				if (friend.getIp().equals(ip)) {
					return friend.getName();
				}
			}
		}
		return ip;
	}
}
