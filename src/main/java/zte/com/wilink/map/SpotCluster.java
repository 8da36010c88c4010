/*
 * A group of hotspots with a center and bounds. Each add either recomputes the center as the mean
 * of all spot coordinates or keeps the first spot's position, depending on averageCenter; bounds
 * are set only through setBounds.
 */
package zte.com.wilink.map;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zte.com.wilink.domain.HotSpot;

public class SpotCluster implements Serializable {
    private static final long serialVersionUID = 1L;
    private LatLng center;
    private List<HotSpot> spots;
    private MapBounds bounds;

    /**
     * Starts empty with a null center; the first add or setCenter assigns one.
     */
    public SpotCluster(LatLng center) {
        spots = new ArrayList<HotSpot>();
    }

    private LatLng computeCenter() {
        double minLat = 0;
        double minLong = 0;
        // An empty list divides by 1 and yields (0, 0); e.g. latitudes 30 and 32 average to 31.
        int size = spots.size() == 0 ? 1 : spots.size();
        for (int i = 0; i < spots.size(); i++) {
            minLat += spots.get(i).getLocationY();
            minLong += spots.get(i).getLocationX();
        }
        minLat = minLat / size;
        minLong = minLong / size;
        return new LatLng(minLat, minLong);
    }

    public void addSpot(HotSpot spot, Boolean averageCenter) {
        spots.add(spot);
        if (!averageCenter) {
            if (center == null) {
                center = new LatLng(spots.get(0).getLocationY(), spots.get(0).getLocationX());
            }
        } else {
            center = computeCenter();
        }
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public List<HotSpot> getSpots() {
        return spots;
    }

    /**
     * Same center rule as addSpot; with averaging off and no center yet, an empty batch fails on
     * get(0).
     */
    public void addSpots(List<HotSpot> hotSpots, Boolean averageCenter) {
        this.spots.addAll(hotSpots);
        if (!averageCenter) {
            if (center == null) {
                center = new LatLng(hotSpots.get(0).getLocationY(), hotSpots.get(0).getLocationX());
            }
        } else {
            center = computeCenter();
        }
    }

    public MapBounds getBounds() {
        return bounds;
    }

    public void setBounds(MapBounds bounds) {
        this.bounds = bounds;
    }

}
