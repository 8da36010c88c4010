/*
 * Handles a tap on an app in the activity's appItems list. It builds the download URL from port
 * 8089 on CloudUtil.localIp plus the app path, takes the last path segment as the file name,
 * formats the size and opens the download dialog with these values and the position.
 */
package zte.com.wilink.cloud;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import zte.com.wilink.cloud.util.AppInfo;
import zte.com.wilink.cloud.util.CloudUtil;
import zte.com.wilink.cloud.util.FileHelper;

class FriendAppItemClickListener implements AdapterView.OnItemClickListener {
	final FriendActivity activity;

	public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
		
		// get current file's info
		AppInfo info = (AppInfo) activity.appItems.get(paramInt);

		// parse file's url
		String fileUrl = "http://" + CloudUtil.localIp + ":" + 8089 + info.appPath;
		Log.i("FriendActivity", "fileUrl:" + fileUrl);

		// parse file's name
		String[] appPaths = info.appPath.split("/");
		int pathLen = appPaths.length;
		String fileName = appPaths[pathLen-1];
		
		long fileSize = info.appSize;
		String size = FileHelper.formatFileSize(fileSize);
		
		activity.showDownloadDialog(fileUrl, fileName, paramInt, size);
	}

	FriendAppItemClickListener(FriendActivity activity) {
		this.activity = activity;
	}
}
