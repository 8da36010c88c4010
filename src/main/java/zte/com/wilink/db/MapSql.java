/*
 * Holds the column names and content URI for map points, along with a ContentResolver taken from
 * the Context given to the constructor.
 */
package zte.com.wilink.db;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.util.List;

import zte.com.wilink.map.MapPoint;

public class MapSql {
    private static final String TAG = "MapSQL";

    public static final String locationNameColumn = "location_name";
    public static final String latitudeColumn = "location_latitude";
    public static final String longitudeColumn = "location_longitude";
    public static final String typeColumn = "type";

    public static final int typeZero = 0;
    public static final int typeOne  = 1;
    public static final int typeTwo  = 2;
    public static final int typeThree = 3;

    public static final Uri contentUri = Uri.parse("content://zte.com.wilink/map");
    private ContentResolver contentResolver;

    public MapSql(Context context) {
        contentResolver = context.getContentResolver();
    }

    /**
     * Appends one fixed hotspot point to the caller's list whatever x, y and range are, and always
     * returns true; the list must accept add, and the resolver is not queried.
     */
    public boolean addHotspots(List<MapPoint> points, double x, double y, double range) {
        double maxX = x + range;
        double minX = x - range;
        double maxY = y + range;
        double minY = y - range;

        points.add(new MapPoint("", 3.0227123E7, 1.20040687E8, "电信热点"));
        return true;
    }

}
