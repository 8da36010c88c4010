/*
 * Background thread that loads locally shared configurations from ConfigDao, asks the server
 * through LinkZoneServerInterface which of them are shared, and stores the answer in the
 * activity's sharedConfigList. Message 8 goes to historyHandler whether or not the request threw.
 */
package zte.com.wilink.hotspot;

import java.util.ArrayList;

import zte.com.wilink.db.ConfigDao;
import zte.com.wilink.wifi.ConfigBean;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;

/**
 * 同步用户配置网络消息的线程
 * */
class ConfigSyncThread extends Thread {
	final HotspotHistoryActivity activity;

    ConfigSyncThread(HotspotHistoryActivity hotspothistoryactivity) {
		activity = hotspothistoryactivity;
	}

	@Override
	public void run() {
            LinkZoneServerInterface lzsi = new LinkZoneServerInterface(activity.context);
            ArrayList<ConfigBean> localConfigs = ConfigDao.getSharedConfigList(activity.context.getContentResolver());
            try {
                // On an exception sharedConfigList keeps its previous value.
                activity.sharedConfigList = lzsi.getIfConfigsShared(localConfigs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.historyHandler.sendEmptyMessage(8);
        }
    }
