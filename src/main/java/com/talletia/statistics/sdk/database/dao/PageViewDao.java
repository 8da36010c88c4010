/*
 * Tracks activity visits per session in the pv table and turns finished visits into a PAGEVIEW
 * payload grouped by session. addPageStart inserts a row with out_time -1 as an open marker, and
 * updatePageEnd closes matching open rows by setting out_time. Rows still at -1 are skipped when
 * reading and removed by deleteUnfinished. getPagesJson collects the distinct session ids of
 * closed rows, then appendSession adds one summary object per session.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面访问次数
 */
public class PageViewDao {
	private StatisticsDatabase dbHelper;
	private String tableName = "pv";
	
	public PageViewDao(){
		dbHelper = StatisticsDatabase.getInstance();
	}

	/**
	 * Removes visits whose end was never recorded, meaning rows still at out_time -1.
	 */
	public void deleteUnfinished(){
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete(tableName,"out_time=?",new String[]{String.valueOf(-1)});
		} catch (Exception e) {
			Logger.error(e.toString());
		}
	}

	/**
	 * Skipped outside enhanced mode, or when the table already has more than maxCount rows;
	 * otherwise the row starts open with out_time -1.
	 */
	public void addPageStart(int sessionid, String activityName, int in_time) {
		if (!SdkConfig.enhancedMode) {
			return;
		}
		if (count() > maxCount) {
			return;
		}
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL("insert into " + tableName + " (sessionid,activity,in_time,out_time) values(?,?,?,?)", new Object[] { sessionid, activityName, in_time, -1});
		} catch (Exception e) {
			Logger.error(e.toString());
		}
	}

	/**
	 * Sets out_time on every open row for this session and activity, so if the same activity was
	 * started twice without ending, both rows get it. This runs regardless of enhanced mode, and
	 * with no matching open row nothing changes.
	 */
	public void updatePageEnd(int sessionid, String activityName,int out_time){
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("out_time", out_time);
			db.update(tableName,values, "sessionid = ? and  activity =? and out_time =-1", new String[] { String.valueOf(sessionid),activityName });
		} catch (Exception e) {
			Logger.error(e.toString());
		}
	}

	/*
	 * 获取页面Json
	 */
	public String getPagesJson(){
		// Opening the database sits outside the try, so an exception there reaches the caller
		// instead of producing an empty string.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		AppInfoPayload payload = new AppInfoPayload(EventType.PAGEVIEW);
		try {
			JSONArray pa = new JSONArray();
			ArrayList<Integer> sessionids = getSessionIds(db);
			int pv = 0;
			// pv counts sessions, one per distinct id; with no closed rows the result is an empty
			// string.
			for(Integer sessionid : sessionids){
				appendSession(db, pa, sessionid);
				pv++;
			}
			payload.putArray("pa", pa);
			return pv > 0 ? payload.toJsonString() : "";
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return "";
	}

	/**
	 * Reads only closed rows of one session, ordered by in_time, and tracks the earliest in_time
	 * and latest out_time. min starts high so that the first in_time replaces it.
	 */
	private void appendSession(SQLiteDatabase db,JSONArray pa,Integer sessionid) throws JSONException{
		String[] columns = { "activity", "in_time", "out_time" };
		String[] selectionArgs = { "-1", String.valueOf(sessionid) };
		Cursor cursor = db.query(tableName, columns,"out_time != ? and sessionid = ?", selectionArgs, null, null, "in_time asc",null);
		if (cursor != null) {
			JSONArray transition = new JSONArray();
			int min = 999999999;
			int max = 0;
			while (cursor.moveToNext()) {
				String last = cursor.getString(cursor.getColumnIndex("activity"));
				int in = cursor.getInt(cursor.getColumnIndex("in_time"));
				int out = cursor.getInt(cursor.getColumnIndex("out_time"));
				if (min > in) {
					min = in;
				}
				if (max < out){
					max = out;
				}

				JSONObject data = new JSONObject();
				data.put("a", last);
				data.put("it", in);
				data.put("ot", out);
				transition.put(data);
			}
			// Example: rows (A,100,160) and (B,160,300) give du 300-100=200, de 2 and tt 100, with
			// both visits listed under "array".
			JSONObject session = new JSONObject();
			session.put("du", max - min);//持续时间=最后结束时间-最初的开始时间
			session.put("de", transition.length());
			session.put("tt", min);
			session.put("array", transition);
			cursor.close();
			pa.put(session);
		}
	}

	private ArrayList<Integer> getSessionIds(SQLiteDatabase db){
		ArrayList<Integer> sessionids = new ArrayList<Integer>();
		// Only sessions with at least one closed row are returned, each id once.
		Cursor cursor = db.rawQuery("SELECT distinct sessionid FROM " + tableName + " WHERE out_time != ?", new String[] { String.valueOf(-1) });
		while(cursor.moveToNext()){
			sessionids.add(cursor.getInt(cursor.getColumnIndex("sessionid")));
		}
		cursor.close();
		return sessionids;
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
        // Returns 0 if the query throws, which lets addPageStart go on to insert.
        return count;
    }

	private final int maxCount = 10000;
}
