/*
 * Records custom events with a relative timestamp and bundles all stored events into one EVENT
 * payload JSON string. Writes happen only in SdkConfig.enhancedMode and stop once count() exceeds
 * maxCount. Reading does not delete anything, so rows stay until clear empties the table.
 */
package com.talletia.statistics.sdk.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talletia.statistics.sdk.Logger;
import com.talletia.statistics.sdk.SdkConfig;
import com.talletia.statistics.sdk.network.ServerConfig.EventType;
import com.talletia.statistics.sdk.database.StatisticsDatabase;
import com.talletia.statistics.sdk.payload.json.AppInfoPayload;
import com.talletia.statistics.sdk.util.DeviceInfoUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventDao {
	private StatisticsDatabase dbHelper;
	private String tableName = "events";
	
	public EventDao(){
		dbHelper = StatisticsDatabase.getInstance();
	}

	/**
	 * Arguments map in order to event, prop and value. With zero or more than three arguments,
	 * only time is stored and the other columns stay null. For example, addEvent("buy","item","3")
	 * fills all three columns, while addEvent("buy") leaves prop and value null.
	 */
	public long addEvent(String ... args) {
		long id = -1;
		// Outside enhanced mode nothing is written and -1 is returned.
		if (!SdkConfig.enhancedMode) {
			return id;
		}
		// count() runs its own query, so it runs before the try. The check is >,
		// so the table can grow to 10001 rows.
		if (count() > maxCount) {
			return id;
		}
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("time", DeviceInfoUtils.getRelativeTimestamp());
			switch (args.length) {
				case 1:
					values.put("event", args[0]);
					break;
				case 2:
					values.put("event", args[0]);
					values.put("prop", args[1]);
					break;
				case 3:
					values.put("event", args[0]);
					values.put("prop", args[1]);
					values.put("value", args[2]);
					break;
				default:
					break;
			}
			id = db.insert(tableName,null, values);
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return id;
	}

	/*
	 * 获取事件Json
	 */
	public String getEventsJson(){
		// Empty when no rows exist, the cursor is null, or an exception is caught, including a
		// JSONException from put.
		String jsonResult = "";
		try {
			SQLiteDatabase db =  dbHelper.getWritableDatabase();
			Cursor cursor = db.query(tableName, null, null, null,null,null,null);
			if (cursor != null) {
				AppInfoPayload payload = new AppInfoPayload(EventType.EVENT);
				JSONArray es = new JSONArray();
				// Counts event rows, only so that an empty table yields an empty string rather
				// than a payload with an empty "es".
				int pv = 0;
				while (cursor.moveToNext()) {

					// The integer time column is read as text, so "t" is a JSON string, for
					// example "42" rather than 42.
					String t = cursor.getString(cursor.getColumnIndex("time"));
					String e = cursor.getString(cursor.getColumnIndex("event"));
					String p = cursor.getString(cursor.getColumnIndex("prop"));
					String v = cursor.getString(cursor.getColumnIndex("value"));
					pv++;
					JSONObject jsonEvent = new JSONObject();
					jsonEvent.put("t", t);
					jsonEvent.put("e", e);
					// Empty or null prop and value are left out, so an event created from one
					// argument holds only "t" and "e".
					if (p != null && p.length() > 0) {
						jsonEvent.put("p", p);
					}
					if (v != null && v.length() > 0) {
						jsonEvent.put("v", v);
					}
					es.put(jsonEvent);
				}
				payload.putArray("es", es);
				jsonResult = pv > 0 ? payload.toJsonString() : "";
				cursor.close();// 释放
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return jsonResult;
	}

	public int clear(){
		int delete = -1;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			delete = db.delete(tableName,null, null);
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return delete;
	}

	/**
	 * Counts by fetching every row.
	 */
	private int count(){
        int count = 0;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query(tableName, null, null, null,null,null,null);
			if (cursor != null) {
				count = cursor.getCount();
				cursor.close();
			}else{
				count = 0;
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
        // Returns 0 after a caught exception, which lets addEvent go on to try the insert.
        return count;
    }

	private final int maxCount = 10000;
}
