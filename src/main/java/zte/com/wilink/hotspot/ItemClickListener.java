/*
 * Opens HotspotInfoActivity for the tapped row of allHotspots, passing the ApInfo as an ordered
 * list of strings under EXTRA_INFO, with request code 3. The order must match the indexes
 * HotspotInfoActivity.onCreate reads, from 0 (SSID) to 10 (broadcast).
 */
package zte.com.wilink.hotspot;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final HotspotHistoryActivity activity;

	ItemClickListener(HotspotHistoryActivity hotspothistoryactivity) {
		activity = hotspothistoryactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.v("HotspotHistoryActivity", "listItemClickListener, position = " + position);
		ArrayList<String> extraInfo=new ArrayList<String>();
		ApInfo ap = (ApInfo) activity.allHotspots.get(position);
		extraInfo.add(ap.getSsid());
		extraInfo.add(ap.getMac());
		extraInfo.add(String.valueOf(ap.getEncryptionType()));
		extraInfo.add(ap.getPassword());
		extraInfo.add(ap.getSharedTime());
		extraInfo.add(String.valueOf(ap.isShared()));
		// Index 6 is always true, so screens opened from history keep the share toggle visible.
		extraInfo.add(String.valueOf(true));
		extraInfo.add(ap.getAddress());
		extraInfo.add(ap.getEncryptionName());
        extraInfo.add(String.valueOf(ap.isCanConnect()));
        extraInfo.add(ap.getBroadcast());
        Log.d("HotspotHistoryActivity", "ap.getBroadcast() = " + ap.getBroadcast());
        Intent retIntent=new Intent();
        retIntent.setClass(activity.context, HotspotInfoActivity.class);
        retIntent.putStringArrayListExtra(HotspotInfoActivity.EXTRA_INFO,extraInfo);
        activity.startActivityForResult(retIntent, 3);
	}
}
