/*
 * Keeps, for each saved location, a list of lac strings with hit counts in the location_lac_cid
 * table, working through the ContentResolver passed in on each call. getLacCidBeans reads one
 * location's rows sorted by count, highest first. addLocationLac uses that list in one of three
 * ways: it adds one to the count of a lac already stored, inserts a new row, or overwrites the
 * lowest-ranked row once the location holds MAX_ROWS entries. increaseCount and decreaseCount
 * change one row found by its _id, and deleteLocation drops every row of a location. The class
 * keeps no state, and every method is static.
 */
package zte.com.wilink.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

import zte.com.wilink.location.LacCidBean;
import zte.com.wilink.location.LocationBean;

/**
 * SQL语句操作类
 */
public class LocationLacCidSql {
    public static final String idColumn = "_id";
    public static final String locationIdColumn = "locationid";
    public static final String lacColumn = "lac";
    public static final String countColumn = "count";
    public static final String reserveColumn = "reserve";

    public static final int statusNone = 0;
    public static final int statusOne = 1;
    public static final int statusTwo = 2;
    public static final int statusThree = 3;
    public static final int statusFour = 4;

    private static final String TAG = "LocationLacCidSQL";

    /**
     * Cap on rows kept per location; once a location holds this many, addLocationLac overwrites a
     * row instead of inserting one.
     */
    private static final int MAX_ROWS = 20;

    public static final Uri contentUri = Uri.parse("content://zte.com.wilink/location_lac_cid");

    /**
     * 插入lac到数据库中
     * @param newLb
     */
    public static boolean addLocationLac(LocationBean newLb, ContentResolver contentResolver) {
        Log.i(TAG, "[addLocationLac]  mLacCidBean.locationID =  " + newLb.id + "   mLacCidBean.laccid = " + newLb.lac);
        // The result is never null: it is empty when the location has no rows or the query fails,
        // and it is sorted by count descending.
        ArrayList<LacCidBean> lacCids = getLacCidBeans(newLb.id, contentResolver);
        LacCidBean lacCidBean = null;
        if (lacCids != null && lacCids.size() > 0) {
            for (LacCidBean bean : lacCids) {
                // If the same lac sits in more than one row, the last match wins, which is the one
                // with the lowest count.
                if (newLb.lac.equals(bean.lacCid)) {
                    lacCidBean = bean;
                }
            }
        }

        if (lacCidBean == null) {
            // Example: with 5 rows, a new lac gets its own row carrying newLb.count; with 20 rows,
            // it takes over the final list entry, the row with the lowest count.
            if (lacCids.size() < MAX_ROWS) {
                ContentValues values = new ContentValues();
                values.put(locationIdColumn, newLb.id);
                values.put(lacColumn, newLb.lac);
                values.put(countColumn, newLb.count);
                values.put(reserveColumn, "");
                contentResolver.insert(contentUri, values);
            } else {
                // The reused row keeps its _id and locationid; only lac and count are replaced, so
                // the previous lac and its count are gone.
                String where = idColumn + "=" + lacCids.get(lacCids.size() - 1).lacCidId;
                ContentValues values = new ContentValues();
                values.put(lacColumn, newLb.lac);
                values.put(countColumn, newLb.count);
                contentResolver.update(contentUri, values, where, null);
            }
        } else {
            String where = idColumn + "=" + lacCidBean.lacCidId;
            ContentValues values = new ContentValues();
            // A known lac gains one over the count read from the table, not over newLb.count; for
            // example, a stored 4 becomes 5.
            values.put(countColumn, lacCidBean.count + 1);
            contentResolver.update(contentUri, values, where, null);
        }
        // Returns true in every case; the insert and update results are not checked.
        return true;
    }

    public static boolean deleteLocation(long locationId, ContentResolver contentResolver) {
        Log.i(TAG, "[deleteLocation]  locationId = " + locationId);
        // Removes every lac row of the location; the long id is concatenated straight into the
        // where clause.
        String where = locationIdColumn + "=" + locationId;
        contentResolver.delete(contentUri, where, null);
        return true;
    }

    public static ArrayList<LacCidBean> getLacCidBeans(long mLocationId, ContentResolver contentResolver) {
        Log.i(TAG, "[getLacCidBeans]");
        ArrayList<LacCidBean> mLacCidBeans = new ArrayList<>();
        Cursor cursor = null;
        String where = locationIdColumn + "=?";
        String[] params = {"" + mLocationId};
        // Highest count first; addLocationLac relies on this to treat the final element as the
        // least used row.
        String sortOrder = "COUNT desc";
        try {
            cursor = contentResolver.query(contentUri, null, where, params, sortOrder);
            if (cursor != null) {
                // With no rows, getCount() is 0, so the loop body never runs.
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    LacCidBean mLacCidBean = new LacCidBean();
                    // Columns are read by position (0 _id, 1 locationid, 2 lac, 3 count), so the
                    // provider's full projection must keep that order.
                    mLacCidBean.lacCidId = cursor.getInt(0);
                    mLacCidBean.locationId = cursor.getLong(1);
                    mLacCidBean.lacCid = cursor.getString(2);
                    mLacCidBean.count = cursor.getLong(3);
                    Log.i(TAG, "[getLacCidBeans] lacCidID = " + mLacCidBean.lacCidId + "   mLacCidBean.locationID = " + mLacCidBean.locationId + "    mLacCidBean.lacCid = " + mLacCidBean.lacCid + "    mLacCidBean.count = " + mLacCidBean.count);
                    mLacCidBeans.add(mLacCidBean);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // On failure, the beans built before the exception are still returned.
            Log.e(TAG, "[getLacCidBeans] e " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mLacCidBeans;
    }

    public static void increaseCount(LacCidBean mLacCidBean, ContentResolver contentResolver) {
        Log.i(TAG, "[upDateLocationLac] mLacCidBean.lacCidID = " + mLacCidBean.lacCidId + "    mLacCidBean.count = " + mLacCidBean.count);
        String where = idColumn + "=" + mLacCidBean.lacCidId;
        ContentValues values = new ContentValues();
        // The new value is the bean's count plus one, taken from the bean rather than the table,
        // so the bean must hold the current count.
        values.put(countColumn, mLacCidBean.count + 1);
        contentResolver.update(contentUri, values, where, null);
    }

    public static void decreaseCount(LacCidBean mLacCidBean, ContentResolver contentResolver) {
        Log.i(TAG, "[upDateLocationLac] mLacCidBean.lacCidID = " + mLacCidBean.lacCidId + "    mLacCidBean.count = " + mLacCidBean.count);
        String where = idColumn + "=" + mLacCidBean.lacCidId;
        // Example: a count of 3 is stored as 2 and a count of 0 as -1; only a row whose count is
        // already -1 or lower is deleted.
        if (mLacCidBean.count > -1) {
            ContentValues values = new ContentValues();
            values.put(countColumn, mLacCidBean.count - 1);
            contentResolver.update(contentUri, values, where, null);
        } else {
            contentResolver.delete(contentUri, where, null);
        }
    }
}
