/*
 * On a background thread, builds a HotSpot from the clicked entry's MAC and SSID and calls
 * unShareHotSpot. It then posts the result to the history activity's historyHandler as message
 * code 10.
 */
package zte.com.wilink.hotspot;

import android.os.Message;

import zte.com.wilink.domain.HotSpot;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;

class HotspotQueryThread extends Thread {

    final ConnectClickListener listener;

    public void run() {
        LinkZoneServerInterface inf = new LinkZoneServerInterface(listener.historyItem.activity.context);
        HotSpot hs = new HotSpot();
        hs.setMac(listener.apInfo.getMac());
        hs.setSsid(listener.apInfo.getSsid());
        int result = inf.unShareHotSpot(hs);
        Message msg = new Message();
        // The HotspotResult carries the ApInfo alongside the code, so the handler can tell which
        // list entry the code belongs to.
        HotspotResult hr = new HotspotResult();
        hr.setResultCode(result);
        hr.setSource(listener.apInfo);
        msg.what = 10;
        msg.obj = hr;
        listener.historyItem.activity.historyHandler.sendMessage(msg);
    }


    HotspotQueryThread(ConnectClickListener connectclicklistener) {
        super();
        listener = connectclicklistener;

    }
}
