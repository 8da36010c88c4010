/*
 * Timer job that runs the first portal probe and runs the second only if the first fails. It
 * reports online if either probe succeeds and offline if both fail, through the owner's
 * updateInternetStatus.
 */
package zte.com.wilink.service;

import java.util.TimerTask;

class InternetCheckTask extends TimerTask {
    final WifiInternetStatusManager owner;

    InternetCheckTask(WifiInternetStatusManager wifiinternetcheck1) {
        super();
        owner = wifiinternetcheck1;
    }

    public void run() {
        if (owner.checkBaiduPortal()) {
            owner.updateInternetStatus(WifiInternetStatusManager.STATUS_ONLINE);
        } else if (owner.checkSogouPortal()) {
            owner.updateInternetStatus(WifiInternetStatusManager.STATUS_ONLINE);
        } else {
            owner.updateInternetStatus(WifiInternetStatusManager.STATUS_OFFLINE);
        }
    }
}
