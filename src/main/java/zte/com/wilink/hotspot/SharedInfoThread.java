/*
 * Background thread that fetches the user's shared hotspots from the server into the activity's
 * historyList, then sends message 3 to historyHandler.
 */
package zte.com.wilink.hotspot;

import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;

/**
 * 请求用户共享热点信息的线程
 * 
 */
class SharedInfoThread extends Thread {
	final HotspotHistoryActivity activity;

    SharedInfoThread(HotspotHistoryActivity hotspothistoryactivity) {
		activity = hotspothistoryactivity;
	}

	@Override
	public void run() {
		LinkZoneServerInterface lzsi = new LinkZoneServerInterface(activity.context);
		activity.historyList = lzsi.getUserSharedHotSpots();
		activity.historyHandler.sendEmptyMessage(3);
	  }
}
