/*
 * Off the main thread, builds a HotSpot from the activity's mac and ssid and calls unShareHotSpot.
 * It then posts the integer result to the activity's responseHandler as message code 10.
 */
package zte.com.wilink.hotspot;

import android.os.Message;

import zte.com.wilink.domain.HotSpot;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;

/**
 * 后台提交热点请求，结果码通过 Handler 返回
 */
class HotspotInfoQueryThread extends Thread {

    public void run() {
        LinkZoneServerInterface inf = new LinkZoneServerInterface(activity.appContext);
        HotSpot hs = new HotSpot();
        hs.setMac(activity.mac);
        hs.setSsid(activity.ssid);
        int code = inf.unShareHotSpot(hs);
        Message msg = new Message();
        msg.what = 10;
        // obj holds the code autoboxed as an Integer. HotspotQueryThread instead wraps its code in
        // a HotspotResult.
        msg.obj = code;
        activity.responseHandler.sendMessage(msg);
    }

    final HotspotInfoActivity activity;

    HotspotInfoQueryThread(HotspotInfoActivity hotspotinfoactivity) {
        super();
        activity = hotspotinfoactivity;

    }
}
