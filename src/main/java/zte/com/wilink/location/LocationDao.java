/*
 * Reads and writes location rows through a content provider at a fixed URI, turning each cursor
 * row into a LocationBean by fixed column positions and attaching lac/cid entries fetched from
 * LocationLacCidDao by row id. Rows are identified by the ssidname and mac pair, which
 * findLocation, updateLocation and deleteLocation all select on. addLocation checks its input,
 * then either inserts a new row or rewrites a matching one. Lac/cid entries need the row id, so
 * the location row is written and then read back through findLocation before LocationLacCidDao is
 * called.
 */
package zte.com.wilink.location;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public class LocationDao {
	public static final Uri LOCATION_URI = Uri
			.parse("content://zte.com.wilink/location");

	/**
	 * Returns the rows whose ischock column equals "1", or an empty list if the query gives no
	 * cursor.
	 */
	public static ArrayList getCheckedLocations(ContentResolver cr) {

		ArrayList result = new ArrayList();
		String mChockID = "1";

		String selectStr = "ischock=?";
		Cursor cur = cr.query(LOCATION_URI, null, selectStr,
				new String[] { mChockID }, null);
		if (cur == null) {
			return result;
		}

		LocationBean locationBean;
		// On an empty cursor moveToFirst fails and getCount is 0, so the loop never runs;
		// otherwise each pass reads the current row and then advances.
		cur.moveToFirst();
		for (int i = 0; i < cur.getCount(); i++) {
			locationBean = new LocationBean();

			// The positions follow the column order of the locations table in WlanDatabaseHelper
			// (0 _id, 1 loction_name, 2 ssidname, 3 mac, 5 ischock, 9 to 17 wallpaper through
			// use_ringtone), skipping lac and lac1 to lac3 at 4 and 6 to 8.
			locationBean.id = cur.getLong(0);
			locationBean.locationName = cur.getString(1);
			locationBean.ssidName = cur.getString(2);
			locationBean.mac = cur.getString(3);
			locationBean.checkState = cur.getInt(5);
			locationBean.wallpaper = cur.getString(9);
			locationBean.useWallpaper = cur.getInt(10);
			locationBean.wallpaperType = cur.getInt(11);
			locationBean.useVolume = cur.getInt(12);
			locationBean.mediaVolume = cur.getInt(13);
			locationBean.ringVolume = cur.getInt(14);
			locationBean.alarmVolume = cur.getInt(15);
			locationBean.ringtone = cur.getString(16);
			locationBean.useRingtone = cur.getInt(17);
			locationBean.lacCids = LocationLacCidDao.getLacCidBeans(
					cur.getLong(0), cr);
			result.add(locationBean);
			cur.moveToNext();
		}

		cur.close();

		return result;
	}

	public static void deleteLocation(String ssidname, String mac,
			ContentResolver cr) {
		Log.i("LocationsSQL", "[deleteLocation]  ssid = " + ssidname
				+ "   MAC = " + mac);

		LocationBean bean = new LocationBean();
		bean.ssidName = ssidname;
		bean.mac = mac;
		// The lac/cid entries are removed first, because once the location row is deleted its id
		// can no longer be looked up.
		bean = findLocation(bean, cr);
		if (bean != null) {
			LocationLacCidDao.deleteLocation(bean.id, cr);
		}

		String sql = "ssidname=? and mac=?";
		cr.delete(LOCATION_URI, sql, new String[] { ssidname, mac });
	}

	/**
	 * Returns true only when a row was inserted or rewritten; invalid input or a lac that is
	 * already stored with a check state other than 5 gives false.
	 */
	public static boolean addLocation(LocationBean locationbean,
			ContentResolver cr) {

		Log.i("LocationsSQL", "[addLocation]  mLocationBean.lac = "
				+ locationbean.lac + " mLocationBean.useRingtone:"
				+ locationbean.useRingtone + ",  mLocationBean.ringtone:"
				+ locationbean.ringtone + ", mLocationBean.mediaVolume:"
				+ locationbean.mediaVolume);

		Log.i("LocationsSQL", "[addLocation]  mLocationBean.lac = "
				+ locationbean.ssidName);
		Log.i("LocationsSQL",
				"[addLocation]  mLocationBean.mac = " + locationbean.mac);

		boolean addlog = false;

		LocationBean bean = findLocation(locationbean, cr);

		// A null lac, the value "0,0", or a missing ssid or mac ends the call with false before
		// anything is written.
		if (locationbean.lac == null || locationbean.lac.equals("0,0")
				|| locationbean.ssidName == null || locationbean.mac == null) {
			return addlog;
		}

		// Runs only when a row with this ssid and mac exists and already has at least one lac/cid
		// entry.
		if (bean != null && bean.lacCids != null && bean.lacCids.size() > 0) {
			ArrayList<LacCidBean> mLacCids = bean.lacCids;
			boolean update = true;
			bean.lac = locationbean.lac;

			int size = mLacCids.size();
			for (int i = 0; i < size; i++) {
				// If the lac is already stored, clearing bean.lac stops updateLocation from
				// recording it again; a stored check state of 5 then becomes 1 if the caller
				// passed 1 and 0 otherwise. Example: stored 5, incoming 1, matching lac gives a
				// row rewritten with state 1 and a return of true. Any other stored state stops
				// the loop and returns false.
				if (locationbean.lac.equals(mLacCids.get(i).lacCid)) {
					addlog = false;
					bean.lac = null;
					if (bean.checkState == 5) {
						if (locationbean.checkState == 1) {
							bean.checkState = 1;
						} else {
							bean.checkState = 0;
						}
						bean.locationName = locationbean.locationName;

					} else {
						update = false;
						break;
					}
				}
			}

			// If no entry matched, update is still true, so the stored row is rewritten with its
			// own values, the new lac/cid entry is recorded, and the method returns true.
			if (update) {
				updateLocation(bean, cr);
				addlog = true;

			}

		} else {
			ContentValues cv = new ContentValues();

			cv.put("loction_name", locationbean.locationName);

			cv.put("ssidname", locationbean.ssidName);

			cv.put("mac", locationbean.mac);

			cv.put("ischock", locationbean.checkState);

			cv.put("wallpaper", locationbean.wallpaper);
			cv.put("use_wallpaper", locationbean.useWallpaper);
			cv.put("use_wallpaper", locationbean.useWallpaper);
			cv.put("wallpaper_type", locationbean.wallpaperType);
			cv.put("use_volume", locationbean.useVolume);
			cv.put("media_volume", locationbean.mediaVolume);
			cv.put("ring_volume", locationbean.ringVolume);
			cv.put("alarm_volume", locationbean.alarmVolume);
			cv.put("ringtone", locationbean.ringtone);
			cv.put("use_ringtone", locationbean.useRingtone);

			cr.insert(LOCATION_URI, cv);

			// Reads the row back to get its generated id, which addLocationLac needs along with
			// the lac and flag set here.
			bean = findLocation(locationbean, cr);
			bean.lac = locationbean.lac;
			bean.flag = 1;
			LocationLacCidDao.addLocationLac(bean, cr);

			addlog = true;
		}

		return addlog;

	}

	public static ArrayList getAllLocations(ContentResolver cr) {

		Log.i("LocationsSQL", "[gateAllLocations]");
		ArrayList result = new ArrayList();
		// Sorting ischock in descending order puts higher states first, for example 5, then 1,
		// then 0.
		String order = "ischock DESC";
		Cursor cur = cr.query(LOCATION_URI, null, null, null, order);
		if (cur == null) {
			return result;
		}

		LocationBean locationBean;
		cur.moveToFirst();

		for (int i = 0; i < cur.getCount(); i++) {
			locationBean = new LocationBean();

			locationBean.id = cur.getLong(0);
			locationBean.locationName = cur.getString(1);
			locationBean.ssidName = cur.getString(2);
			locationBean.mac = cur.getString(3);
			locationBean.checkState = cur.getInt(5);
			locationBean.wallpaper = cur.getString(9);
			locationBean.useWallpaper = cur.getInt(10);
			locationBean.wallpaperType = cur.getInt(11);
			locationBean.useVolume = cur.getInt(12);
			locationBean.mediaVolume = cur.getInt(13);
			locationBean.ringVolume = cur.getInt(14);
			locationBean.alarmVolume = cur.getInt(15);
			locationBean.ringtone = cur.getString(16);
			locationBean.useRingtone = cur.getInt(17);
			locationBean.lacCids = LocationLacCidDao.getLacCidBeans(
					cur.getLong(0), cr);
			result.add(locationBean);
			cur.moveToNext();
		}

		cur.close();

		return result;

	}

	/**
	 * Overwrites every settings column of all rows matching the bean's ssid and mac; the bean's id
	 * is not used to select.
	 */
	public static void updateLocation(LocationBean bean, ContentResolver cr) {

		Log.i("LocationsSQL", "[updateLocation] mLocationBean.useRingtone:"
				+ bean.useRingtone + ",  mLocationBean.ringtone:"
				+ bean.ringtone + ", mLocationBean.mediaVolume:"
				+ bean.mediaVolume);

		String sql = "ssidname=? and mac=?";
		String[] selectionArgs = new String[] { bean.ssidName, bean.mac };

		ContentValues cv = new ContentValues();
		cv.put("loction_name", bean.locationName);
		cv.put("ssidname", bean.ssidName);
		cv.put("mac", bean.mac);
		cv.put("ischock", bean.checkState);
		cv.put("wallpaper", bean.wallpaper);
		cv.put("use_wallpaper", bean.useWallpaper);
		cv.put("wallpaper_type", bean.wallpaperType);
		cv.put("use_volume", bean.useVolume);
		cv.put("media_volume", bean.mediaVolume);
		cv.put("ring_volume", bean.ringVolume);
		cv.put("alarm_volume", bean.alarmVolume);
		cv.put("ringtone", bean.ringtone);
		cv.put("use_ringtone", bean.useRingtone);

		cr.update(LOCATION_URI, cv, sql, selectionArgs);

		// A new lac is recorded only after the update, using the id found by a fresh lookup; a
		// null lac or "0,0" records nothing.
		if (bean.lac != null && !bean.lac.equals("0,0")) {
			LocationBean temp = findLocation(bean, cr);
			if (temp != null) {
				temp.lac = bean.lac;
				LocationLacCidDao.addLocationLac(temp, cr);
			}
		}
	}

	/**
	 * Returns null if the query gives no cursor or no rows; otherwise a bean built from the row at
	 * the cursor's first position, with its lac/cid entries attached.
	 */
	public static LocationBean findLocation(LocationBean locationbean,
			ContentResolver cr) {
		LocationBean temp = null;

		String selectStr = "ssidname=? AND mac=?";

		Cursor cur = cr.query(LOCATION_URI, null, selectStr, new String[] {
				locationbean.ssidName, locationbean.mac }, null);

		if (cur == null) {
			return temp;
		}

		cur.moveToFirst();
		for (int i = 0; i < cur.getCount(); i++) {
			temp = new LocationBean();
			temp.id = cur.getLong(0);
			temp.locationName = cur.getString(1);
			temp.ssidName = cur.getString(2);
			temp.mac = cur.getString(3);
			temp.checkState = cur.getInt(5);
			temp.wallpaper = cur.getString(9);
			temp.useWallpaper = cur.getInt(10);
			temp.wallpaperType = cur.getInt(11);
			temp.useVolume = cur.getInt(12);
			temp.mediaVolume = cur.getInt(13);
			temp.ringVolume = cur.getInt(14);
			temp.alarmVolume = cur.getInt(15);
			temp.ringtone = cur.getString(16);
			temp.useRingtone = cur.getInt(17);
			temp.lacCids = LocationLacCidDao.getLacCidBeans(cur.getLong(0), cr);
		}

		cur.close();

		if (temp != null) {
			Log.i("LocationsSQL", "[isHaveLoctionBean]  mLocationBean.ssidName = "
					+ temp.ssidName);
		}

		return temp;
	}
}
