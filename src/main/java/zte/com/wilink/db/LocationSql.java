/*
 * Stores and reads saved locations in the location table, where each location is identified by its
 * SSID and MAC and carries a name, check state, wallpaper, volume, ringtone and contextual
 * settings. addLocation looks the pair up with findLocation. For a new pair it inserts a row and
 * records its first lac through LocationLacCidSql; for a stored pair it copies the new settings
 * onto the stored bean and calls updateLocation. updateLocation rewrites the row and then records
 * the lac against the row's id. The three readers turn each row into a LocationBean by fixed
 * column position and attach that location's lac list. All methods used here are static and take
 * the ContentResolver to use.
 */
package zte.com.wilink.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

import zte.com.wilink.LinkZoneUtil;
import zte.com.wilink.location.LocationBean;

public class LocationSql {
    private static final String TAG = "LocationsSQL";

    /**
     * The readers below assume the table's columns follow this declaration order: _id 0,
     * loction_name 1, ssidname 2, mac 3, lac 4, ischock 5, lac1 to lac3 at 6 to 8, then wallpaper
     * through contexual_type at 9 to 18.
     */
    public static final String idColumn = "_id";
    public static final String locationNameColumn = "loction_name";
    public static final String ssidColumn = "ssidname";
    public static final String macColumn = "mac";
    public static final String lacColumn = "lac";
    public static final String ischockColumn = "ischock";
    public static final String lac1Column = "lac1";
    public static final String lac2Column = "lac2";
    public static final String lac3Column = "lac3";
    public static final String wallpaperColumn = "wallpaper";
    public static final String useWallpaperColumn = "use_wallpaper";
    public static final String wallpaperTypeColumn = "wallpaper_type";
    public static final String useVolumeColumn = "use_volume";
    public static final String mediaVolumeColumn = "media_volume";
    public static final String ringVolumeColumn = "ring_volume";
    public static final String alarmVolumeColumn = "alarm_volume";
    public static final String ringtoneColumn = "ringtone";
    public static final String useRingtoneColumn = "use_ringtone";
    public static final String contextualTypeColumn = "contexual_type";

    public static final int indexZero = 0;
    public static final int indexOne = 1;
    public static final int indexTwo = 2;
    public static final int indexThree = 3;
    public static final int indexFour = 4;

    // cursor object index
    public static final int cursorIndexZero = 0;
    public static final int cursorIndexOne = 1;
    public static final int cursorIndexTwo = 2;
    public static final int cursorIndexThree = 3;
    public static final int cursorIndexFour = 4;
    public static final int cursorIndexFive = 5;

    /**
     * Cursor positions 6 to 18; the readers use 9 to 18 for the wallpaper, volume, ringtone and
     * contextual columns.
     */
    public static final int countIndex6 = 6;
    public static final int countIndex7 = 7;
    public static final int countIndex8 = 8;
    public static final int countIndex9 = 9;
    public static final int countIndex10 = 10;
    public static final int countIndex11 = 11;
    public static final int countIndex12 = 12;
    public static final int countIndex13 = 13;
    public static final int countIndex14 = 14;
    public static final int countIndex15 = 15;
    public static final int countIndex16 = 16;
    public static final int countIndex17 = 17;
    public static final int countIndex18 = 18;

    public static final Uri contentUri = Uri.parse("content://zte.com.wilink/location");
    private ContentResolver contentResolver;

    /**
     * Saves newLb only when ssidName, mac and lac are all non-null and lac is not "0,0"; otherwise
     * it returns false without touching either table, and it returns true after both an insert and
     * an update.
     */
    public static boolean addLocation( LocationBean newLb, ContentResolver contentResolver ) {
        boolean ret = false;
        Log.i(TAG, "[addLocation]  newLb.ssidName = " + newLb.ssidName + ", newLb.ischock" + newLb.checkState);
        if ( null != newLb.ssidName && null != newLb.mac && null != newLb.lac && !newLb.lac.equals("0,0") ) {
            // Matching uses the SSID as LinkZoneUtil.unquoteString returns it, together with the
            // MAC; this is the same SSID form the insert below stores.
            LocationBean lb = findLocation(newLb,contentResolver);

            if (lb == null) {
                ContentValues values = new ContentValues();
                values.put(locationNameColumn, newLb.locationName);
                values.put(ssidColumn, LinkZoneUtil.unquoteString(newLb.ssidName));
                values.put(macColumn, newLb.mac);
                values.put(ischockColumn, newLb.checkState);
                values.put(wallpaperColumn, newLb.wallpaper);
                values.put(useWallpaperColumn, newLb.useWallpaper);
                values.put(wallpaperTypeColumn, newLb.wallpaperType);
                values.put(useVolumeColumn, newLb.useVolume);
                values.put(mediaVolumeColumn, newLb.mediaVolume);
                values.put(ringVolumeColumn, newLb.ringVolume);
                values.put(alarmVolumeColumn, newLb.alarmVolume);
                values.put(ringtoneColumn, newLb.ringtone);
                values.put(useRingtoneColumn, newLb.useRingtone);
                values.put(contextualTypeColumn, newLb.contextualType);

                // A new location's first lac starts with count 1. The id comes from the row Uri
                // that the insert returns, and it must be set before addLocationLac, which keys
                // lac rows on it.
                newLb.count = 1L;
                newLb.id = ContentUris.parseId(contentResolver.insert(contentUri, values));
                LocationLacCidSql.addLocationLac(newLb, contentResolver);
            } else {
                // Only these fields come from newLb; the stored wallpaper settings keep their
                // current values when updateLocation rewrites the row.
                lb.locationName = newLb.locationName;
                lb.lac = newLb.lac;
                lb.checkState = newLb.checkState;
                lb.contextualType = newLb.contextualType;
                lb.useRingtone = newLb.useRingtone;
                lb.useVolume = newLb.useVolume;
                lb.mediaVolume = newLb.mediaVolume;
                lb.ringVolume = newLb.ringVolume;
                lb.alarmVolume = newLb.alarmVolume;
                lb.ringtone = newLb.ringtone;
                updateLocation(lb, contentResolver);
            }
            ret = true;
        }
        return ret;
    }

    public static void deleteLocation( String ssid , String mac, ContentResolver contentResolver ) {
        Log.i(TAG, "[deleteLocation]  ssid = " + ssid + "   MAC = " + mac);
        // stripQuotes removes one enclosing pair of quotes and throws NullPointerException on a
        // null ssid; the next lines double any single quote so the SSID fits inside the quoted SQL
        // literal.
        String newssid=stripQuotes(ssid);

        LocationBean lb = new LocationBean();
        lb.ssidName = newssid;
        lb.mac = mac;
        String where = "ssidname" + "='" + newssid.replace("'", "''") + "' and mac='" + mac + "'";
        contentResolver.delete(contentUri, where, null);
    }

    /**
     * 根据SSiD Mac 做匹配
     * @param mLocationBean
     */

    public static void updateLocation(LocationBean mLocationBean, ContentResolver contentResolver) {
        // The where clause uses ssidName exactly as held in the bean, with single quotes doubled,
        // while the stored value is the unquoted form. The bean's ssidName and mac must therefore
        // already match the stored row, as a bean returned by findLocation does.
        Log.i(TAG, "[updateLocation] mLocationBean.useRingtone:" + mLocationBean.useRingtone + ",  mLocationBean.ringtone:" + mLocationBean.ringtone +", mLocationBean.mediaVolume:"+mLocationBean.mediaVolume);
        Log.i(TAG, "[updateLocation]  mLocationBean.ssidName = " + mLocationBean.ssidName + ", mLocationBean.ischock" + mLocationBean.checkState);
        String newSSID = mLocationBean.ssidName;
        if(mLocationBean.ssidName.contains("'")) {
            newSSID = mLocationBean.ssidName.replaceAll("'", "''");
        }

        String where = ssidColumn + "='" + newSSID + "' and " + macColumn + "='" + mLocationBean.mac + "'";

        ContentValues values = new ContentValues();
        values.put(locationNameColumn, mLocationBean.locationName);
        values.put(ssidColumn, LinkZoneUtil.unquoteString(mLocationBean.ssidName));
        values.put(macColumn, mLocationBean.mac);
        values.put(ischockColumn, mLocationBean.checkState);
        values.put(wallpaperColumn, mLocationBean.wallpaper);
        values.put(useWallpaperColumn, mLocationBean.useWallpaper);
        values.put(wallpaperTypeColumn, mLocationBean.wallpaperType);
        values.put(useVolumeColumn, mLocationBean.useVolume);
        values.put(mediaVolumeColumn, mLocationBean.mediaVolume);
        values.put(ringVolumeColumn, mLocationBean.ringVolume);
        values.put(alarmVolumeColumn, mLocationBean.alarmVolume);
        values.put(ringtoneColumn, mLocationBean.ringtone);
        values.put(useRingtoneColumn, mLocationBean.useRingtone);
        values.put(contextualTypeColumn, mLocationBean.contextualType);

        // Every listed column is overwritten, so any field still at its default in the bean
        // replaces the stored value.
        contentResolver.update(contentUri, values, where, null);

        // The lac is recorded against the id found by a fresh lookup, not against
        // mLocationBean.id; a null or "0,0" lac is not recorded.
        if (mLocationBean.lac != null && !mLocationBean.lac.equals("0,0")) {
            LocationBean lb = findLocation(mLocationBean, contentResolver);

            if (lb != null) {
                lb.lac = mLocationBean.lac;
                LocationLacCidSql.addLocationLac(lb, contentResolver);
            }
        }
    }

    public static ArrayList<LocationBean> getUserLocations( ContentResolver contentResolver ) {
        ArrayList<LocationBean> newLocations = new ArrayList<LocationBean>();
        // Only rows whose check state is 1 are returned, in the provider's order.
        String where = ischockColumn + "=?";
        String[] params = { "1" };

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(contentUri, null, where, params, null);
            if (cursor != null) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    LocationBean lb = new LocationBean();
                    // Positions 4 and 6 to 8 are not read, so lac is not set here; the location's
                    // lac data arrives in lacCids instead.
                    lb.id = cursor.getLong(cursorIndexZero);
                    lb.locationName = cursor.getString(cursorIndexOne);
                    lb.ssidName = cursor.getString(cursorIndexTwo);
                    lb.mac = cursor.getString(cursorIndexThree);
                    lb.checkState = cursor.getInt(cursorIndexFive);
                    lb.wallpaper = cursor.getString(countIndex9);
                    lb.useWallpaper = cursor.getInt(countIndex10);
                    lb.wallpaperType = cursor.getInt(countIndex11);
                    lb.useVolume = cursor.getInt(countIndex12);
                    lb.mediaVolume = cursor.getInt(countIndex13);
                    lb.ringVolume = cursor.getInt(countIndex14);
                    lb.alarmVolume = cursor.getInt(countIndex15);
                    lb.ringtone = cursor.getString(countIndex16);
                    lb.useRingtone = cursor.getInt(countIndex17);
                    lb.contextualType = cursor.getInt(countIndex18);
                    // Each location runs its own query on the lac table, so n locations cost n + 1
                    // queries.
                    lb.lacCids = LocationLacCidSql.getLacCidBeans(cursor.getLong(indexZero), contentResolver);
                    newLocations.add(lb);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Any exception ends the scan, and the beans built so far are returned.
            Log.e(TAG, "[getUserLocations] e = " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return newLocations;
    }

    public static ArrayList<LocationBean> getAllLocations(ContentResolver contentResolver) {
        Log.i(TAG, "[gateAllLocations]");
        ArrayList<LocationBean> newLocations = new ArrayList<LocationBean>();
        Cursor cursor = null;
        // Checked locations sort before unchecked ones; locations with the same state keep the
        // provider's order.
        String sortOrder = ischockColumn + " DESC";
        try {
            cursor = contentResolver.query(contentUri, null, null, null, sortOrder);
            if (cursor != null) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    LocationBean lb = new LocationBean();
                    lb.id = cursor.getLong(cursorIndexZero);
                    lb.locationName = cursor.getString(cursorIndexOne);
                    lb.ssidName = cursor.getString(cursorIndexTwo);
                    lb.mac = cursor.getString(cursorIndexThree);
                    lb.checkState = cursor.getInt(cursorIndexFive);
                    lb.wallpaper = cursor.getString(countIndex9);
                    lb.useWallpaper = cursor.getInt(countIndex10);
                    lb.wallpaperType = cursor.getInt(countIndex11);
                    lb.useVolume = cursor.getInt(countIndex12);
                    lb.mediaVolume = cursor.getInt(countIndex13);
                    lb.ringVolume = cursor.getInt(countIndex14);
                    lb.alarmVolume = cursor.getInt(countIndex15);
                    lb.ringtone = cursor.getString(countIndex16);
                    lb.useRingtone = cursor.getInt(countIndex17);
                    lb.contextualType = cursor.getInt(countIndex18);
                    lb.lacCids = LocationLacCidSql.getLacCidBeans(cursor.getLong(indexZero), contentResolver);
                    Log.i(TAG, "[gateAllLocations]mLocationBean.ssidName:" + lb.ssidName + ", contextualType:" + lb.contextualType);
                    newLocations.add(lb);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // As in getUserLocations, a failure returns the partial list.
            Log.e(TAG, "[gateAllLocations] e = " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return newLocations;
    }

    public static LocationBean findLocation( LocationBean mLocationBean, ContentResolver contentResolver ) {
        Cursor cursor = null;
        // SSID and MAC are bound as parameters here, so unlike deleteLocation and updateLocation
        // no quote escaping is needed.
        String where = ssidColumn + "=? AND " + macColumn +"=?";
        String[] params = { LinkZoneUtil.unquoteString(mLocationBean.ssidName), mLocationBean.mac };

        LocationBean lb = null;
        try {
            cursor = contentResolver.query(contentUri, null, where, params, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // The bean is filled from the cursor's current row, which is the first match; when
                // no row matches, lb stays null.
                for (int i = 0; i < cursor.getCount(); i++) {
                    lb = new LocationBean();
                    lb.id = cursor.getLong(cursorIndexZero);
                    lb.locationName = cursor.getString(cursorIndexOne);
                    lb.ssidName = cursor.getString(cursorIndexTwo);
                    lb.mac = cursor.getString(cursorIndexThree);
                    lb.checkState = cursor.getInt(cursorIndexFive);
                    lb.wallpaper = cursor.getString(countIndex9);
                    lb.useWallpaper = cursor.getInt(countIndex10);
                    lb.wallpaperType = cursor.getInt(countIndex11);
                    lb.useVolume = cursor.getInt(countIndex12);
                    lb.mediaVolume = cursor.getInt(countIndex13);
                    lb.ringVolume = cursor.getInt(countIndex14);
                    lb.alarmVolume = cursor.getInt(countIndex15);
                    lb.ringtone = cursor.getString(countIndex16);
                    lb.useRingtone = cursor.getInt(countIndex17);
                    lb.contextualType = cursor.getInt(countIndex18);
                    lb.lacCids = LocationLacCidSql.getLacCidBeans(cursor.getLong(indexZero), contentResolver);
                }
            }
            if (lb != null) {
                Log.i(TAG, "[isHaveLoctionBean]  mLocationBean.ssidName = " + lb.ssidName);
            }
        } catch (Exception e) {
            Log.e(TAG, "[isHaveLoctionBean] e = " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null when no row matches or the query fails, and addLocation then treats the pair as a
        // new location.
        return lb;
    }

    /**
     * Removes one enclosing pair of matching quotes only when the string has two or more
     * characters: "\"Home\"" and "'Home'" both give Home, while "\"Home'" and "\"" come back
     * unchanged; quotes inside are kept.
     */
    static String stripQuotes(String ssidString) {
        String retval = ssidString;
        int length = retval.length();

        if ((length > 1) && (retval.charAt(0) == '"') && (retval.charAt(length - 1) == '"')) {
            retval = retval.substring(1, length - 1);
        } else if ((length > 1) && (retval.charAt(0) == '\'') && (retval.charAt(length - 1) == '\'')) {
            retval = retval.substring(1, length - 1);
        }
        return retval;
    }
}
