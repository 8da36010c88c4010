/*
 * Orders access points for a list: entries whose detailed state is non-null sort before those
 * without one, and ties within either group are settled by AccessPoint.compareSignal.
 */
package zte.com.wilink.wifi;

import java.util.Comparator;

class AccessPointComparator
  implements Comparator
{
  final WifiSettingFragment fragment;
  
  AccessPointComparator(WifiSettingFragment wifiSettingFragment)
  {
    this.fragment = wifiSettingFragment;
  }
  
  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    // The Comparator is raw, so any argument that is not an AccessPoint throws ClassCastException
    // at this cast.
    return compareAccessPoints((AccessPoint)paramObject1, (AccessPoint)paramObject2);
  }
  
  // Access points with a connection state come first, the rest are ordered by signal
  public int compareAccessPoints(AccessPoint paramAccessPoint1, AccessPoint paramAccessPoint2)
  {
    if (paramAccessPoint1.getDetailedState() != null && paramAccessPoint2.getDetailedState() == null) {
      return -1;
    }
    if (paramAccessPoint2.getDetailedState() != null && paramAccessPoint1.getDetailedState() == null) {
      return 1;
    }
    // Reached when both states are null or both are non-null; two connected-or-connecting entries
    // are then ranked only by compareSignal.
    return paramAccessPoint1.compareSignal(paramAccessPoint2);
  }
}
