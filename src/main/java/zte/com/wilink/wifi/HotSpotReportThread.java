/*
 * Thread that first calls ApCollecter.uploadHotSpots, then asks LinkZoneServerInterface for remark
 * and sign data on a single hot spot, and logs each returned SSID with its sign. Start it with
 * start() so these calls run off the calling thread; the result is only logged.
 */
package zte.com.wilink.wifi;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import zte.com.wilink.domain.HotSpot;
import zte.com.wilink.service.ApCollecter;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;

class HotSpotReportThread
  extends Thread
{
  final WifiSettingFragment.AccessPointAdapter owner;
  final HotSpot spot;
  
  HotSpotReportThread(WifiSettingFragment.AccessPointAdapter paramAccessPointAdapter, HotSpot paramHotSpot)
  {
    this.owner = paramAccessPointAdapter;
    this.spot = paramHotSpot;
  }
  
  @Override
  public void run()
  {
    ApCollecter.uploadHotSpots(this.owner.fragment.appContext);
    LinkZoneServerInterface serverInterface = new LinkZoneServerInterface(this.owner.fragment.appContext);
    List<HotSpot> localArrayList = new ArrayList<>();
    localArrayList.add(this.spot);
    List<HotSpot> result = serverInterface.getRemarkAndSignForHotSpots(localArrayList);
    // A null result leaves nothing to log.
    if (result != null)
    {
      for (HotSpot localHotSpot : result)
      {
        Log.i("WifiSettingFragment", "hp:" + localHotSpot.getSsid() + " " + localHotSpot.getSign());
      }
    }
  }
}
