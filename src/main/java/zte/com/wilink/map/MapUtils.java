/*
 * Static map helpers. expandBoundsByPixels clamps a bounds, projects its corners to the screen,
 * moves them outward by a pixel margin and converts them back; the distance methods take degrees
 * and return metres on a sphere of EARTH_RADIUS; captureView renders a view to a bitmap.
 */
package zte.com.wilink.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;

public class MapUtils {
    static double PI = 3.14159265359;
    static double TWO_PI = 6.28318530712;
    static double DEG_TO_RAD = 0.01745329252;
    static double EARTH_RADIUS = 6370693.5;

    public static MapBounds  expandBoundsByPixels(BaiduMap mBaiduMap, MapBounds bounds, Integer pixels) {
        // Corners are clamped to ±74° latitude and ±180° longitude before projection.
        bounds = clampBounds(bounds);

        Projection projection = mBaiduMap.getProjection();
        Point northEastPoint = new Point();
        Point southWestPoint = new Point();
        northEastPoint = projection.toScreenLocation(bounds.northEast);
        southWestPoint = projection.toScreenLocation(bounds.southWest);

        // Screen y grows downward, so the north-east corner moves right and up and the south-west
        // corner left and down.
        northEastPoint.x = northEastPoint.x + pixels;
        northEastPoint.y = northEastPoint.y - pixels;
        southWestPoint.x = southWestPoint.x - pixels;
        southWestPoint.y = southWestPoint.y + pixels;

        LatLng northEast = projection.fromScreenLocation(northEastPoint);
        LatLng southWest = projection.fromScreenLocation(southWestPoint);
        Log.d("addCluster", "SWLatVer = " + (southWest.latitude - bounds.southWest.latitude) + ", NELongVer = "
                + (northEast.longitude - bounds.northEast.longitude) +", NELatVer = "+ (northEast.latitude - bounds.northEast.latitude)
                +", SWLongVer = "+ (southWest.longitude - bounds.southWest.longitude));
        // Longitudes go in swapped, so the result's northEast holds the western longitude and
        // southWest the eastern one; ClusterManager.isInCluster reads them in that order.
        MapBounds expanded =new MapBounds( southWest.latitude,northEast.longitude,northEast.latitude,southWest.longitude);

        return expanded;
    }

    public static MapBounds clampBounds(MapBounds bounds) {
        // Works in int millionths of a degree, truncating toward zero; e.g. 75.5° becomes
        // 75500000, clamps to 74000000 and comes back as 74.0.
        int neLat = clamp((int)(bounds.northEast.latitude * 1E6), -74000000, 74000000);
        int swLat = clamp((int)(bounds.southWest.latitude * 1E6), -74000000, 74000000);
        int neLong = clamp((int)(bounds.northEast.longitude * 1E6), -180000000, 180000000);
        int swLong = clamp((int)(bounds.southWest.longitude * 1E6), -180000000, 180000000);

        return new MapBounds(swLat / 1E6, swLong / 1E6, neLat / 1E6, neLong / 1E6);
    }

    public static int clamp(int val, int min, int max) {
        return Math.min(Math.max(val, min), max);
    }

    /**
     * Treats the area as flat: the longitude difference scaled by the cosine of the first latitude
     * and the latitude difference, both in radians times EARTH_RADIUS, are combined by Pythagoras.
     */
    public static double getApproxDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double lon1 = DEG_TO_RAD * longitude1;
        double lat1 = DEG_TO_RAD * latitude1;
        double lon2 = DEG_TO_RAD * longitude2;
        double lat2 = DEG_TO_RAD * latitude2;

        double dLong = lon1 - lon2;
        // Wraps a longitude difference beyond ±π across the antimeridian so the shorter way round
        // is measured.
        if(dLong > PI) {
            dLong = TWO_PI - dLong;
        } else if(dLong < -PI) {
            dLong += TWO_PI;

        }
        return Math.sqrt((dLong * (EARTH_RADIUS * Math.cos(lat1)))
                * (dLong * (EARTH_RADIUS * Math.cos(lat1)))
                + ((lat1 - lat2) * EARTH_RADIUS)
                * ((lat1 - lat2) * EARTH_RADIUS));
    }

    public static double getSphericalDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double lon1 = DEG_TO_RAD * longitude1;
        double lat1 = DEG_TO_RAD * latitude1;
        double lon2 = DEG_TO_RAD * longitude2;
        double lat2 = DEG_TO_RAD * latitude2;

        double dist = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1)
                * Math.cos(lat2) * Math.cos(lon1 - lon2);

        // Rounding can push the cosine just outside [-1, 1], where acos returns NaN, so it is
        // clamped.
        if(dist > 1) {
            dist = 1;
        } else if(dist < -1) {
            dist = -1;
        }

        return Math.acos(dist) * EARTH_RADIUS;
    }

    public static Bitmap captureView(View defaultView) {
        // Measures without size limits and lays the view out at that size before drawing; the
        // returned bitmap is the view's own drawing cache.
        defaultView.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        defaultView.layout(0, 0, defaultView.getMeasuredWidth(),
                defaultView.getMeasuredHeight());


        defaultView.buildDrawingCache();
        return defaultView.getDrawingCache();
    }
}
