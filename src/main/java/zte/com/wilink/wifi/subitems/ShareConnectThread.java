/*
 * Background thread that copies SSID, BSSID, security type and share password from the fragment's
 * apInfo into a HotSpot and submits it through LinkZoneServerInterface, which is handed the
 * fragment's handler.
 */
package zte.com.wilink.wifi.subitems;

import zte.com.wilink.domain.HotSpot;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;

/**
 * 线程，用来将分享的热点信息提交到服务器
 */
class ShareConnectThread extends Thread
{
    final WiFiShareFragment fragment;
    
    ShareConnectThread(WiFiShareFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        LinkZoneServerInterface serverInter = new LinkZoneServerInterface(fragment.getActivity(),
                fragment.handler);
        HotSpot hotSpot = new HotSpot();
        hotSpot.setSsid(fragment.apInfo.ssid);
        hotSpot.setMac(fragment.apInfo.getBssid());
        hotSpot.setEncryptionType(fragment.apInfo.securityType);
        hotSpot.setPassword(fragment.apInfo.getSharePassword());
        // Latitude and longitude are sent as 0.0, 0.0.
        serverInter.shareHotSpot(0.0, 0.0, hotSpot);
    }
}
