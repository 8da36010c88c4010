/*
 * Reads and writes rows of the location_lac_cid content provider table, which keeps a list of lac
 * values with a use count for each location. getLacCidBeans loads a location's rows sorted by
 * count, highest first, and addLocationLac depends on that order. It raises the count of a
 * matching lac, inserts a new row, or overwrites the last row once the location has 20. Every
 * method works only through the ContentResolver passed in.
 */
package zte.com.wilink.location;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public class LocationLacCidDao {
    public static final Uri CONTENT_URI = Uri.parse("content://zte.com.wilink/location_lac_cid");

    /**
     * Writes the bean's own count plus one, so the bean must hold the current stored count; for
     * example, a count of 4 stores 5. Rows are matched by _id only.
     */
    public static void updateLacCidCount(LacCidBean bean, ContentResolver resolver) {
        Log.i("LocationLacCidSQL", "[upDateLocationLac] mLacCidBean.lacCidID = " + bean.lacCidId + "    mLacCidBean.count = " + bean.count);
        String where = "_id=" + bean.lacCidId;
        ContentValues values = new ContentValues();
        values.put("count", Long.valueOf(bean.count + 1));
        resolver.update(CONTENT_URI, values, where, null);
    }

    public static boolean deleteLocation(long locationId, ContentResolver resolver) {
        Log.i("LocationLacCidSQL", "[deleteLocation]  locationId = " + locationId);
        // Removes every row of the location and returns true whatever the delete affected.
        String where = "locationid=" + locationId;
        resolver.delete(CONTENT_URI, where, null);
        return true;
    }

    public static boolean addLocationLac(LocationBean bean, ContentResolver resolver) {
        Log.i("LocationLacCidSQL", "[addLocationLac]  mLacCidBean.locationID =  " + bean.id + "   mLacCidBean.laccid = " + bean.lac);
        ArrayList beans = getLacCidBeans(bean.id, resolver);
        LacCidBean temp = null;
        // getLacCidBeans never returns null, so only the empty case matters here; with no rows
        // nothing matches and a new row is inserted.
        if (!(beans == null || beans.size() <= 0)) {
            // If several rows share the lac, the last one in the list is kept, which is the one
            // with the lowest count.
            for (LacCidBean lct : (ArrayList<LacCidBean>) beans) {
                if (bean.lac.equals(lct.lacCid)) {
                    temp = lct;
                }
            }
        }
        String where;
        ContentValues values;
        if (temp == null) {
            // At most 20 entries per location; when full, the least used one is overwritten
            if (beans.size() < 20) {
                values = new ContentValues();
                values.put("locationid", Long.valueOf(bean.id));
                values.put("lac", bean.lac);
                // A new row starts from the caller's count rather than from one.
                values.put("count", Long.valueOf(bean.count));
                values.put("reserve", "");
                resolver.insert(CONTENT_URI, values);
            } else {
                where = "_id=" + ((LacCidBean) beans.get(beans.size() - 1)).lacCidId;
                values = new ContentValues();
                values.put("lac", bean.lac);
                values.put("count", Long.valueOf(bean.count));
                resolver.update(CONTENT_URI, values, where, null);
            }
        } else {
            where = "_id=" + temp.lacCidId;
            values = new ContentValues();
            // The match's stored count is incremented, not the caller's bean.count.
            values.put("count", Long.valueOf(temp.count + 1));
            resolver.update(CONTENT_URI, values, where, null);
        }
        return true;
    }

    public static ArrayList getLacCidBeans(long locationId, ContentResolver resolver) {
        Log.i("LocationLacCidSQL", "[getLacCidBeans]");
        ArrayList beans = new ArrayList();
        String selection = "locationid=?";
        String[] selectionArgs = new String[]{"" + locationId};
        // A null projection returns all columns, and they are read by position below, 0 to 3, as
        // _id, locationid, lac and count.
        Cursor c = resolver.query(CONTENT_URI, null, selection, selectionArgs, "COUNT desc");
        if (c != null) {
            // An empty cursor gives getCount of zero, so the loop is skipped and an empty list is
            // returned; a null cursor also yields an empty list.
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                LacCidBean bean = new LacCidBean();
                bean.lacCidId = c.getInt(0);
                bean.locationId = c.getLong(1);
                bean.lacCid = c.getString(2);
                bean.count = c.getLong(3);
                Log.i("LocationLacCidSQL", "[getLacCidBeans] lacCidID = " + bean.lacCidId + "   mLacCidBean.locationID = " + bean.locationId + "    mLacCidBean.lacCid = " + bean.lacCid + "    mLacCidBean.count = " + bean.count);
                beans.add(bean);
                c.moveToNext();
            }
            c.close();
        }
        return beans;
    }
}
