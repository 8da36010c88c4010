/*
 * Opens a tapped friend from the cloud list. It reads ip, name and the encrypted flag from the
 * row's view tags and stores ip and name in CloudUtil. It then shows password dialog 1 when the
 * flag is 1, or opens the friend directly.
 */
package zte.com.wilink.cloud;

import android.view.View;
import android.widget.AdapterView;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.CloudUtil;

class CloudItemClickListener implements AdapterView.OnItemClickListener {
	
	final CloudActivity activity;
	
	CloudItemClickListener(CloudActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		String ip = (String) paramView.getTag(R.id.tag_ip);
		String name = (String) paramView.getTag(R.id.tag_name);
		int encrypted = (Integer) paramView.getTag(R.id.tag_encrypted);
		// Stored before the dialog so that the code-121 result in CloudHandler opens this same
		// friend.
		CloudUtil.localIp = ip;
		CloudUtil.currentUser = name;
		if (encrypted == 1) {
			this.activity.showDialog(1);
		} else {
			this.activity.openFriend(ip, name);
		}
	}
}
