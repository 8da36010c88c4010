/*
 * Click handler that starts a download for each selected entry in the activity's file list and
 * clears each selection. It then reports the outcome. On success it posts a message with what 0 to
 * the activity's updateHandler, carrying up to two file names and the total count; otherwise it
 * shows a storage toast. Either way, the download button is disabled and greyed afterwards.
 */
package zte.com.wilink.cloud;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.Iterator;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.BrowseItem;
import zte.com.wilink.cloud.util.CloudUtil;

class DownloadClickListener implements View.OnClickListener {
	final FriendActivity activity;

	public void onClick(View paramView) {
		boolean result = false;
		String allFileNames = "";
		int count = 0;
		// download list
		Iterator iterator = activity.fileItems.iterator();
		while (iterator.hasNext()) {
			BrowseItem info = (BrowseItem) iterator.next();
			if (!info.isSelected())
				continue;
			
			// parse file's url
			String fileUrl = "http://" + CloudUtil.localIp + ":" + 8089 + info.getPath();
			Log.i("FriendActivity", "downloadListener fileUrl:" + fileUrl);
			
			String fileName = info.getName();
			// Each call overwrites result, so the message or the toast reflects only the last
			// selected file.
			result = activity.prepareDownload(fileUrl, fileName, info.getSize());
			info.setSelected(false);
		
			// notify adapter download file
			activity.fileAdapter.notifyDataSetChanged();
			
			// Only the first two names go into the summary: selecting a, b and c gives "a b " with
			// count 3.
			if (count < 2) {
				allFileNames += fileName;
				allFileNames += " ";
			}
			
			count++;
		}
		
		if (result) {
			// notify icon
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("zte.com.linkzone.filename", allFileNames);
			data.putInt("zte.com.linkzone.file。count", count);
			msg.setData(data);
			msg.what = 0;
			activity.updateHandler.sendMessage(msg);
		} else {
			Toast.makeText(activity.context,
					activity.getResources().getString(R.string.no_sdcard_or_other_memory), 
					Toast.LENGTH_LONG).show();
		}
		
		// set download button disenable
		activity.downloadButton.setEnabled(false);
		activity.downloadButton.setTextColor(activity.getResources().getColor(R.color.grey));
	}

	DownloadClickListener(FriendActivity activity) {
		this.activity = activity;
	}
}
