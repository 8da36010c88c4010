/*
 * Groups hotspots into map clusters greedily, in input order. clusterSpots clears the shared
 * cluster list and passes each spot to addSpot, which adds it to the nearest cluster whose center
 * is under maxDistance metres away and whose bounds contain it, or else starts a new cluster. A
 * cluster's bounds come from its first spot, widened by padding pixels through the map's current
 * projection, so results follow the map's present zoom.
 */
package zte.com.wilink.map;

import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

import zte.com.wilink.domain.HotSpot;

public class ClusterManager {
    static final String TAG = "Cluster";
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    public static int MODE_THREE = 3;
    public static int MODE_FOUR = 4;

    private BaiduMap map;

    private double maxDistance;
    private Boolean averageCenter;
    private int padding;
    private List<SpotCluster> clusters;


    public ClusterManager(Context context, BaiduMap map, int areaSize, Boolean averageCenter, int padding, double maxDistance) {
        this.map = map;
        this.averageCenter = averageCenter;
        this.padding = padding;
        this.maxDistance = maxDistance;
        this.clusters = new ArrayList<SpotCluster>();
    }

    /**
     * The first spot of each group seeds its cluster, so reordering the input can change the
     * result. The returned list is new, but the clusters in it are the manager's own.
     */
    public List<SpotCluster> clusterSpots(List<HotSpot> spots, int zoomLevel) {
        this.clusters.clear();
        List<SpotCluster> rClusters = new ArrayList<SpotCluster>();
        for (int i = 0; i < spots.size(); i++) {
            addSpot(spots.get(i));
        }

        for (int i = 0; i < clusters.size(); i++) {
            rClusters.add(clusters.get(i));
        }
        return rClusters;
    }

    private void addSpot(HotSpot spot) {
        // HotSpot keeps latitude as Y and longitude as X, hence this order.
        LatLng markerPos = new LatLng(spot.getLocationY(), spot.getLocationX());
        Log.i(TAG, "[addCluster] marker.getPosition().latitude = " + markerPos.latitude
                + "marker.getPosition().longitude = " + markerPos.longitude);

        if (clusters.size() == 0) {
            SpotCluster cluster = new SpotCluster(markerPos);
            cluster.addSpot(spot, averageCenter);
            MapBounds bounds = new MapBounds( markerPos.latitude, markerPos.longitude,
                    markerPos.latitude, markerPos.longitude);
            bounds = MapUtils.expandBoundsByPixels(map, bounds, padding);
            cluster.setBounds(bounds);
            clusters.add(cluster);
            return;
        }

        SpotCluster curCluster = null;
        // Starting at maxDistance means only a center strictly nearer than that limit wins; e.g. a
        // 500 m limit with centers at 300 m and 700 m picks the 300 m one.
        double distance = maxDistance;
        for (int i = 0; i < clusters.size(); i++) {
            SpotCluster cluster = clusters.get(i);
            LatLng clusterCenter = cluster.getCenter();
            double tempDistance = DistanceUtil.getDistance(clusterCenter, markerPos);
            if (tempDistance < distance && tempDistance < maxDistance) {
                distance = tempDistance;
                curCluster = cluster;
            }
        }
        Log.i(TAG, "[addCluster] distance = " + distance);

        // Closeness alone is not enough: the spot must also lie inside that cluster's bounds, or
        // it starts its own cluster below.
        if(curCluster != null && isInCluster(markerPos, curCluster.getBounds())) {
            curCluster.addSpot(spot, averageCenter);
            return;
        }

        SpotCluster cluster = new SpotCluster(markerPos);
        cluster.addSpot(spot, averageCenter);
        MapBounds bounds = new MapBounds( markerPos.latitude, markerPos.longitude,
                markerPos.latitude, markerPos.longitude);
        bounds = MapUtils.expandBoundsByPixels(map, bounds, padding);
        cluster.setBounds(bounds);
        clusters.add(cluster);
    }

    private Boolean isInCluster(LatLng spotPosition, MapBounds bounds) {
        Boolean contains = false;
        // Bounds from MapUtils.expandBoundsByPixels keep the western longitude in northEast and
        // the eastern one in southWest, so the longitude test runs between them in that order;
        // edges are exclusive.
        if (spotPosition.latitude > bounds.southWest.latitude && spotPosition.latitude < bounds.northEast.latitude &&
                spotPosition.longitude > bounds.northEast.longitude && spotPosition.longitude < bounds.southWest.longitude) {
            contains = true;
            Log.i(TAG, "[addCluster] isMarkersInCluster =true ");
        } else {
            Log.i(TAG, "[addCluster] isMarkersInCluster =false ");
        }
        return contains;
    }

}
