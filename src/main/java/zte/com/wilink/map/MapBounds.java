/*
 * Latitude/longitude rectangle: the constructor takes minimums then maximums and stores them as
 * the southWest and northEast corners.
 */
package zte.com.wilink.map;

import com.baidu.mapapi.model.LatLng;

public class MapBounds {
    public LatLng northEast;
    public LatLng southWest;

    public MapBounds( double minLat,  double minLong,
                              double maxLat, double maxLong){
        northEast = new LatLng(maxLat, maxLong);
        southWest = new LatLng(minLat, minLong);
    }
}
