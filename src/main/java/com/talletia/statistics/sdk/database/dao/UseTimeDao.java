/*
 * Records app launch times in the usetimes table and reports them all as a LAUNCH payload listing
 * the times under "ts". addLaunch stores a relative timestamp and stops adding once count()
 * exceeds maxCount. Unlike the event and page DAOs, it does not check enhanced mode. getLaunchJson
 * returns an empty string when no row exists, and clear empties the table.
 */
package com.talletia.statistics.sdk.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talletia.statistics.sdk.Logger;
import com.talletia.statistics.sdk.network.ServerConfig.EventType;
import com.talletia.statistics.sdk.database.StatisticsDatabase;
import com.talletia.statistics.sdk.payload.json.AppInfoPayload;
import com.talletia.statistics.sdk.util.DeviceInfoUtils;

import org.json.JSONArray;

public class UseTimeDao {
	private StatisticsDatabase dbHelper;
	private String tableName = "usetimes";
	
	public UseTimeDao(){
		dbHelper = StatisticsDatabase.getInstance();
	}
	
	/*
	 * 获取时间Json
	 */
	public String getLaunchJson(){
		String jsonResult = "";
		try {
			SQLiteDatabase db =  dbHelper.getWritableDatabase();
			Cursor cursor = db.query(tableName, null, null, null,null,null,null);
			if (cursor != null) {
				AppInfoPayload payload = new AppInfoPayload(EventType.LAUNCH);
				int ts = 0;
				JSONArray times = new  JSONArray();
				while (cursor.moveToNext()) {
					ts++;
					String time = cursor.getString(cursor.getColumnIndex("time"));
					// Times are read as text, so "ts" holds JSON strings, for example ["12","40"].
					times.put(time);
				}
				if (ts > 0) {
					payload.putArray("ts", times);
					jsonResult = payload.toJsonString();
				}
				cursor.close();// 释放
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return jsonResult;
	}
	
	public long addLaunch(){
		long id = -1;
		// Returns -1 without inserting once the table holds more than maxCount rows, for example
		// at 10001.
		if (count() > maxCount) {
			return id;
		}
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// time is UNIQUE, so a second launch with the same timestamp value makes insert return
			// -1 and only one row is kept.
			values.put("time", DeviceInfoUtils.getRelativeTimestamp());
			id = db.insert(tableName,null, values);
		}catch (Exception e) {
			Logger.error(e.toString());
		}
		return id;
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
	 * Fetches all rows to count them.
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
        // Returns 0 if the query throws, which lets addLaunch go on to try the insert.
        return count;
    }

	private final int maxCount = 10000;
}
