/*
 * Stores one snapshot of device attributes taken from SdkConfig and reads it back as a
 * DevicePayload JSON string. saveDevice empties the table before inserting, so afterwards the
 * table holds at most one row. getDeviceInfo copies that row's columns into nested fields under
 * key "d". Each method logs any exception and returns an empty string or -1 instead of throwing.
 */
package com.talletia.statistics.sdk.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talletia.statistics.sdk.Logger;
import com.talletia.statistics.sdk.SdkConfig;
import com.talletia.statistics.sdk.network.ServerConfig.EventType;
import com.talletia.statistics.sdk.database.StatisticsDatabase;
import com.talletia.statistics.sdk.payload.json.DevicePayload;

public class DeviceDao {
	private StatisticsDatabase dbHelper;
	private String tableName = "device";
	
	public DeviceDao(){
		dbHelper = StatisticsDatabase.getInstance();
	}
	/*
	 * 获取设备信息Json
	 */
	public String getDeviceInfo(){
		// Stays empty when the table has no rows, the cursor is null, or an exception is caught.
		String jsonResult = "";
		try {
			SQLiteDatabase db =  dbHelper.getWritableDatabase();
			Cursor cursor = db.query(tableName, null, null, null,null,null,null);
			if (cursor != null) {
				DevicePayload payload = new DevicePayload(EventType.DEVICE);
				// jsonResult is rebuilt on every row and the same keys are overwritten, so with
				// several rows the last row wins.
				while (cursor.moveToNext()) {
					String ov = cursor.getString(cursor.getColumnIndex("os_version"));
					String od = cursor.getString(cursor.getColumnIndex("os_id"));
					String mf = cursor.getString(cursor.getColumnIndex("manufacturer"));
					String b = cursor.getString(cursor.getColumnIndex("brand"));
					String l = cursor.getString(cursor.getColumnIndex("lang"));
					String mc = cursor.getString(cursor.getColumnIndex("mac"));
					String rl = cursor.getString(cursor.getColumnIndex("resolutions"));
					String md = cursor.getString(cursor.getColumnIndex("model"));
					// Short keys map to columns: ov os_version, od os_id, mf manufacturer, b
					// brand, l lang, mc mac, rl resolutions, md model; did and api_version are not
					// read.
					payload.putNested(ov,"d","ov");
					payload.putNested(od, "d", "od");
					payload.putNested(mf,"d","mf");
					payload.putNested(b,"d","b");
					payload.putNested(l,"d","l");
					payload.putNested(mc,"d","mc");
					payload.putNested(rl,"d","rl");		
					payload.putNested(md,"d","md");
					jsonResult = payload.toJsonString();
				}
				cursor.close();// 释放
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return jsonResult;
	}
	
	public long saveDevice(){
		// Remains -1 if an exception is caught; otherwise it holds the row id from insert, which
		// is also -1 when the insert fails.
		long id = -1;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete(tableName, null,null);//删除之前所有的配置信息
			ContentValues values = new ContentValues();
			values.put("did", SdkConfig.deviceId);
			values.put("api_version", "3");
			values.put("model", SdkConfig.model);
			values.put("os_version", SdkConfig.release);
			values.put("os_id", SdkConfig.display);
			values.put("manufacturer",SdkConfig.manufacturer);
			values.put("brand", SdkConfig.brand);
			values.put("lang",SdkConfig.language);
			values.put("mac",SdkConfig.macAddress);
			values.put("resolutions",SdkConfig.simOperator);
			
			id = db.insert(tableName,null, values);
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return id;
	}


	public int clear(){
		// Returns the number of deleted rows, or -1 after a caught exception.
		int delete = -1;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			delete = db.delete(tableName,null, null);
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return delete;
	}
	

}
