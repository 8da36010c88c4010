/*
 * Static helpers that read and write Wi-Fi configuration rows through a ContentResolver at one
 * content URI, mapping each row to and from a ConfigBean. queryAll copies every row into a new
 * list. isSsidExist and hasSameSsid build on queryAll by scanning that list for an equal ssid.
 * deleteBySsid and update target rows by an ssid selection argument, and insert and update write
 * the same eight columns.
 */
package zte.com.wilink.cloud;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class ConfigDao {
	
	public static final Uri configUri = Uri.parse("content://zte.com.wilink/config");
	
	public static ArrayList queryAll(ContentResolver resolver) {
		ArrayList list = new ArrayList();
		Cursor query = resolver.query(configUri, null, null, null, null);
		if (query != null) {
			// Columns are read by position: index 0 is not read, and 1 through 8 come in the same
			// order as the columns insert writes, so the mapping depends on the provider's column
			// layout.
			query.moveToFirst();
			for (int i = 0; i < query.getCount(); i++) {
				ConfigBean bean = new ConfigBean();
				Log.i("ConfigSQL", "ssid:" + query.getString(2) + ", shared:" + query.getInt(8));
				bean.configType = query.getInt(1);
				bean.ssid = query.getString(2);
				bean.bssid = query.getString(3);
				bean.encrypt = query.getInt(4);
				bean.password = query.getString(5);
				bean.eapIdentity = query.getString(6);
				bean.eapAnonymousIdentity = query.getString(7);
				// The shared column is read as an integer; only 1 gives true, and 0 or any other
				// value gives false.
				if (query.getInt(8) == 1)
					bean.shared = true;
				else
					bean.shared = false;
				list.add(bean);
				query.moveToNext();
			}
			query.close();
			return list;		
		}
		// A null cursor yields an empty list rather than null, so callers can iterate without a
		// check.
		return list;
	}
	
	public static void deleteBySsid(String ssid, ContentResolver resolver) {
		String where = "ssid=?";
		Log.i("ConfigSQL", "delete" + ",where:" + where);
		// The ssid is passed as a selection argument, and every row with that ssid is deleted;
		// String.valueOf turns a null ssid into the text "null".
		resolver.delete(configUri, where, new String[] { String.valueOf(ssid) });
	}
	
	public static void insert(ConfigBean mBean, ContentResolver resolver) {
		ContentValues values = new ContentValues();
		Log.i("ConfigSQL", "[insert]" + 
							",  mBean.ssid:" + mBean.ssid + ", mBean.encrypt:" + mBean.encrypt);
		values.put("config_type", mBean.configType);
		values.put("ssid", mBean.ssid);
		values.put("bssid", mBean.bssid);
		values.put("encrypt", mBean.encrypt);
		values.put("password", mBean.password);
		values.put("eapIdentity", mBean.eapIdentity);
		values.put("eapAnonymousIdentity", mBean.eapAnonymousIdentity);
		// shared is written as a Boolean, while queryAll reads it back with getInt and compares it
		// with 1.
		values.put("shared", Boolean.valueOf(mBean.shared));
		resolver.insert(configUri, values);
	}
	
	public static void update(ConfigBean mBean, ContentResolver resolver) {
		ContentValues values = new ContentValues();
		Log.i("ConfigSQL", "[update]" + 
							",  mBean.ssid:" + mBean.ssid + ", mBean.encrypt:" + mBean.encrypt);
		String where = "ssid=?";
		values.put("config_type", mBean.configType);
		values.put("ssid", mBean.ssid);
		values.put("bssid", mBean.bssid);
		values.put("encrypt", mBean.encrypt);
		values.put("password", mBean.password);
		values.put("eapIdentity", mBean.eapIdentity);
		values.put("eapAnonymousIdentity", mBean.eapAnonymousIdentity);
		values.put("shared", Boolean.valueOf(mBean.shared));
		// The match is by ssid, so every row with this ssid is overwritten, and the ssid column is
		// rewritten with the same value.
		resolver.update(configUri, values, where, new String[] { String.valueOf(mBean.ssid) });
	}
	
	public static boolean isSsidExist(String ssid, ContentResolver resolver) {
		ArrayList list = queryAll(resolver);
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			ConfigBean bean = (ConfigBean) iterator.next();
			// equals is called on each stored ssid, so every row's ssid must be non-null; a null
			// argument never matches.
			if (bean.ssid.equals(ssid)) {
				Log.i("ConfigSQL", ssid + " is exist!");
				return true;
			}
		}

		Log.i("ConfigSQL", ssid + " is NOT exist!");
		return false;
	}
	
	/**
	 * Runs the same scan as isSsidExist, keyed on the bean's ssid and without logging;
	 * SyncClickListener uses it to choose between insert and update.
	 */
	public static boolean hasSameSsid(ConfigBean mBean, ContentResolver resolver) {
		ArrayList list = queryAll(resolver);
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			ConfigBean bean = (ConfigBean) iterator.next();
			if (bean.ssid.equals(mBean.ssid))
				return true;
		}

		return false;
	}
}
