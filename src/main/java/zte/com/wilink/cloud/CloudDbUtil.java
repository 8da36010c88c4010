package zte.com.wilink.cloud;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import zte.com.wilink.cloud.util.AppInfo;

/**
 * Static access to the shared_app table (one app_name column): the apps peers may see.
 */
public class CloudDbUtil {
	public static final Uri sharedAppUri = Uri.parse("content://zte.com.wilink/shared_app");

	public static void clearApps(ContentResolver cr) {
		cr.delete(sharedAppUri, null, null);
	}

	public static void insertApps(List<AppInfo> apps, ContentResolver cr) {
		ContentValues[] rows = new ContentValues[apps.size()];
		for (int i = 0; i < apps.size(); i++) {
			rows[i] = new ContentValues();
			rows[i].put("app_name", apps.get(i).appName);
		}
		cr.bulkInsert(sharedAppUri, rows);
	}

	public static List<String> querySelectedNames(ContentResolver cr) {
		List<String> names = new ArrayList<String>();
		Cursor cursor = cr.query(sharedAppUri, new String[] { "app_name" }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				names.add(cursor.getString(0));
			}
			cursor.close();
		}
		return names;
	}
}
