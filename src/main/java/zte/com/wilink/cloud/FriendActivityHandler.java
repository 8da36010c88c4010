/*
 * Applies the results of background work to FriendActivity's views, by message code, on the
 * handler's thread. Codes 122–124 cover the file list, 126–127 the app list and 128–129 the config
 * list. Success codes show the new data and failure codes show an error text, and each one hides
 * the progress bar and re-enables its tab button. Code 0 shows a download notification, 130 checks
 * whether the friend has exited, and 131–133 call Zcloud.getFriendInfoList.
 */
package zte.com.wilink.cloud;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.CloudUtil;

class FriendActivityHandler extends Handler{

	final FriendActivity activity;

	FriendActivityHandler(FriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = null;
		switch (msg.what) {
		/* FILE MANAGER */
		case 122:
			Log.v("FriendActivity", "HANDLE CloudUtil.MSG_REMOTE_FILELIST_UPDATE");
			activity.loadProgress.setVisibility(ProgressBar.GONE);
			activity.refreshFileList(activity.fileItems, activity.friendFiles);
			// The first successful listing after initialized is set fixes its path as the root
			// that the file list's up row stops at. Clearing the flag keeps later folder loads
			// from moving that root.
			if (activity.initialized) {
				CloudUtil.curFriendFileRootPath = CloudUtil.curFriendFilePath;
				Log.i("FriendActivity",
						"CloudUtil.curFriendFileRootPath :" + CloudUtil.curFriendFileRootPath);
				activity.initialized = false;
			}
			activity.fileTabButton.setEnabled(true);
			break;
		case 123:
			activity.loadProgress.setVisibility(ProgressBar.GONE);
			activity.fileAdapter.notifyDataSetChanged();
			activity.loadTextView.setVisibility(View.VISIBLE);
			activity.loadTextView.setText(activity.getResources().getString(
					R.string.list_parse_failed));
			activity.fileTabButton.setEnabled(true);
			break;
		// A download failure re-enables all three tab buttons, not only the file tab as the parse
		// failures do.
		case 124:
			activity.loadProgress.setVisibility(ProgressBar.GONE);
			activity.loadTextView.setVisibility(View.VISIBLE);
			activity.loadTextView.setText(activity.getResources().getString(
					R.string.list_download_failed));
			activity.fileTabButton.setEnabled(true);
			activity.appTabButton.setEnabled(true);
			activity.configTabButton.setEnabled(true);
			break;
		/* APP */
		case 126:
			Log.v("FriendActivity", "HANDLE CloudUtil.MSG_REMOTE_APPINFOLIST_UPDATE");
			activity.loadProgress.setVisibility(ProgressBar.GONE);
			// appItems is pointed at the appInfos list object itself and handed to the adapter,
			// then redrawn.
			activity.appItems = activity.appInfos;
			activity.appAdapter.setItems(activity.appItems);
			activity.appAdapter.notifyDataSetChanged();
			activity.appTabButton.setEnabled(true);
			break;
		case 127:
			activity.loadProgress.setVisibility(ProgressBar.GONE);
			activity.appAdapter.notifyDataSetChanged();
			activity.loadTextView.setVisibility(View.VISIBLE);
			activity.loadTextView.setText(activity.getResources().getString(
					R.string.list_parse_failed));
			activity.appTabButton.setEnabled(true);
			break;
		/* CONFIG */
		case 128:
			Log.v("FriendActivity", "HANDLE CloudUtil.MSG_REMOTE_APPINFOLIST_UPDATE");
			activity.loadProgress.setVisibility(ProgressBar.GONE);
			activity.configItems = activity.configInfos;
			activity.configAdapter.setConfigs(activity.configItems);
			activity.configAdapter.notifyDataSetChanged();
			activity.configTabButton.setEnabled(true);
			break;
		case 129:
			activity.loadProgress.setVisibility(ProgressBar.GONE);
			activity.configAdapter.notifyDataSetChanged();
			activity.loadTextView.setVisibility(View.VISIBLE);
			activity.loadTextView.setText(activity.getResources().getString(
					R.string.list_parse_failed));
			activity.configTabButton.setEnabled(true);
			break;
		case 0:
			String realName;
			bundle = msg.getData();
			// The count key contains U+3002 rather than an ASCII dot, so the sender must use the
			// identical key; a missing key yields 0.
			int size = bundle.getInt("zte.com.linkzone.file\u3002count");
			String name = bundle.getString("zte.com.linkzone.filename");
			// A count above 2 appends "..." to the name. For example, count 3 with "a.txt" shows
			// "a.txt...", while count 2 shows "a.txt".
			if (size > 2)
				realName = name + "...";
			else
				realName = name;
			activity.showDownloadNotification(realName);
			break;
		case 130:
			activity.verifyFriendExit();
			break;
		// Cases 131–133 differ only in the second argument, 1, 2 or 3, and each requires msg.obj
		// to be a String.
		case 131:
			Zcloud.getFriendInfoList((String) msg.obj,
					1);
			break;
		case 132:
			Zcloud.getFriendInfoList((String) msg.obj,
					2);
			break;
		case 133:
			Zcloud.getFriendInfoList((String) msg.obj,
					3);
			break;
		}
	}
}
