/*
 * Handles taps on a friend's remote file list. The first row goes up one folder unless the current
 * path is already the root. A folder (type 0) opens by storing its tagged path in the shared
 * CloudUtil.curFriendFilePath and requesting a new listing. Any other item toggles its checked
 * state, and the download button is then white and enabled while at least one item is checked, or
 * grey and disabled when none is.
 */
package zte.com.wilink.cloud;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.BrowseItem;
import zte.com.wilink.cloud.util.CloudUtil;

class FileListItemClickListener implements OnItemClickListener {
	
	final FriendActivity activity;

	FileListItemClickListener(FriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		BrowseItem item = activity.fileItems.get(position);
		int type = item.getType();
		// Row 0 counts as the up entry only when the current path differs from the root path. At
		// the root, row 0 falls through to the type checks like any other row.
		if (position == 0 && !CloudUtil.curFriendFilePath.equals(CloudUtil.curFriendFileRootPath)) {
			activity.goUpFolder();
		} else if (type == 0) {
			// type 0 is a directory: open it
			CloudUtil.curFriendFilePath = (String) view.getTag(R.id.tag_path);
			Log.v("FriendActivity", "[FileListItemClickListener],"
					+ "CloudUtil.curFriendFilePath:" + CloudUtil.curFriendFilePath);
			activity.requestFileList();
		} else {
			activity.fileItems.get(position).setChecked(
					!item.isChecked());
			activity.fileAdapter.notifyDataSetChanged();
			if (activity.fileItems.get(position).isChecked()) {
				activity.downloadButton.setEnabled(true);
				activity.downloadButton.setTextColor(activity.getResources()
							.getColor(R.color.white));
			} else {
				// The item was just unchecked, so the list is scanned for any other checked item.
				// For example, with two checked and one unchecked, the button stays enabled.
				if(activity.fileItems.size() > 0) {
					boolean isFileChecked = false;
					for(int i=0; i<activity.fileItems.size(); i++) {
						if(activity.fileItems.get(i).isChecked()) {
							activity.downloadButton.setEnabled(true);
							activity.downloadButton.setTextColor(activity.getResources()
										.getColor(R.color.white));
							isFileChecked = true;
							break;
						}
					}
					if(!isFileChecked) {
						activity.downloadButton.setEnabled(false);
						activity.downloadButton.setTextColor(activity.getResources()
										.getColor(R.color.grey));
					}
				} else {
					activity.downloadButton.setEnabled(false);
					activity.downloadButton.setTextColor(activity.getResources()
							.getColor(R.color.grey));
				}
			}
		}
	}

}
