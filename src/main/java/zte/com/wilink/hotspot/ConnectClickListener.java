/*
 * Holds the adapter and the ApInfo of one list row; each click starts a new HotspotQueryThread,
 * which gets this listener and so both final fields.
 */
package zte.com.wilink.hotspot;

import android.view.View;

class ConnectClickListener implements View.OnClickListener {
	final HotspotHistoryActivity.HotspotAdapter historyItem;
    final ApInfo apInfo;

    ConnectClickListener(HotspotHistoryActivity.HotspotAdapter hotspotadapter, ApInfo apInfo) {
		historyItem = hotspotadapter;
		this.apInfo = apInfo;
	}

	@Override
	public void onClick(View v) {
    	HotspotQueryThread queryThread = new HotspotQueryThread(this);
        queryThread.start();
	}

}
