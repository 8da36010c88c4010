/*
 * Stores and reads per-network statistics rows through the content provider at CONTENT_URI,
 * mapping WifiStatBean fields to fixed columns. addItem inserts a row, updateItem rewrites the
 * rows whose ssidname and mac match the bean, and queryItem reads such a row back into a new bean.
 * The 24 hourly counts are kept as one comma-separated text column, which queryItem splits and
 * checks for exactly 24 items.
 */
package zte.com.wilink.location;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class WifiStatisticsSQL {
	// 内容URI
	public static final Uri CONTENT_URI = Uri
			.parse("content://zte.com.wilink/wifi_statistics");
	

	
	// 添加一个表项
	public static  boolean addItem(WifiStatBean mBean, ContentResolver mResolver) {
		// Returns false without inserting when label or ssid is null, since those two fill the
		// ssidname and mac columns that updateItem and queryItem match on; otherwise it returns
		// true whatever the insert does.
		Log.v("WifiStatisticsSQL", "[addItem]  ssid = " + mBean.label
				+ ", MAC = " + mBean.ssid + ", count = " + mBean.updateTime
				+ ", hour = " + mBean.hourlyCounts);
		if (mBean.label == null || mBean.ssid == null) {
			return false;
		}
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("ssidname", mBean.label);
		mContentValues.put("mac", mBean.ssid);
		mContentValues.put("count", mBean.updateTime);
		mContentValues.put("lac", mBean.bssid);
		mContentValues.put("lac1", mBean.lacCid);
		mContentValues.put("lac2", mBean.locationTag);
		mContentValues.put("lac3", mBean.checkState);
		
		String hourList = "";
		
		// hourlyCounts needs at least 24 entries; each count is appended followed by a comma,
		// giving text such as 3,0,...,1, with a comma after the last count.
		for (int i=0; i < 24; i++){
			hourList += String.valueOf(mBean.hourlyCounts.get(i));
			hourList += ",";
		}
		hourList.substring(0, hourList.length()-2);
		
		
		mContentValues.put("hourHit", hourList);
		mContentValues.put("lastConnectHour", mBean.priority);
		mContentValues.put("backup", mBean.remark);		
		mResolver.insert(CONTENT_URI, mContentValues);		
	
		return true;
	}

	// 修改一个表项
	public static  void updateItem(WifiStatBean mBean,
			ContentResolver mResolver) {
		// If no row matches, nothing is written and no insert follows. String.valueOf turns a null
		// label or ssid into the text null, so such a bean matches only rows holding that text.
		Log.v("WifiStatisticsSQL", "[updateItem]  ssid = " + mBean.label
				+ ", MAC = " + mBean.ssid + ", count = " + mBean.updateTime
				+ ", hour = " + mBean.hourlyCounts);
		// SSID and MAC are bound as arguments, so quotes in them need no escaping
		String condition = "ssidname=? and mac=?";
		String[] selectionArgs = new String[]{String.valueOf(mBean.label), String.valueOf(mBean.ssid)};
		ContentValues mContentValues = new ContentValues();

		mContentValues.put("ssidname", mBean.label);
		mContentValues.put("mac", mBean.ssid);
		mContentValues.put("count", mBean.updateTime);
		mContentValues.put("lac", mBean.bssid);
		mContentValues.put("lac1", mBean.lacCid);
		mContentValues.put("lac2", mBean.locationTag);
		mContentValues.put("lac3", mBean.checkState);
		String hourList = "";
		
		for (int i=0; i < 24; i++){
			hourList += String.valueOf(mBean.hourlyCounts.get(i));
			hourList += ",";
		}
		hourList.substring(0, hourList.length()-2);
	
		mContentValues.put("hourHit", hourList);
		mContentValues.put("lastConnectHour", mBean.priority);
		mContentValues.put("backup", mBean.remark);
		
		
		mResolver.update(CONTENT_URI, mContentValues, condition,
				selectionArgs);
	}

	// 查询某个表项，如果没有返回null
	public static  WifiStatBean queryItem(WifiStatBean mBean,
			ContentResolver mResolver) {
		// Columns 1 to 10 of the full projection are read by position and must be ssidname through
		// backup in that order. With several matching rows, the last one read is returned; with no
		// rows the result is null.
		WifiStatBean result = null;

		String[] selectionArgs = new String[]{mBean.ssid,mBean.label};
		Cursor mCursor = mResolver.query(CONTENT_URI, null,
				"mac=? AND ssidname=?", selectionArgs, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			result = null;
			for (int i = 0; i < mCursor.getCount(); i++) {
				result = new WifiStatBean();
				result.label = mCursor.getString(1);
				result.ssid = mCursor.getString(2);
				result.updateTime = mCursor.getLong(3);
				result.bssid = mCursor.getString(4);
				result.lacCid = mCursor.getString(5);
				result.locationTag = mCursor.getString(6);
				result.checkState = mCursor.getString(7);		
				
				String hourList = mCursor.getString(8);
				// String.split drops trailing empty strings, so a stored value ending in a comma
				// still yields 24 items.
				String[] hourItem = hourList.split(",");
				Log.v("WifiStatisticsSQL", "[isHaveWifiStatBean], mBean.ssidName:" + result.label 
						+ ", MAC = " + result.ssid + ", hourList:" + mCursor.getString(8));
				// A malformed value ends the read: the cursor is closed and null is returned even
				// if earlier rows parsed.
				if(hourItem.length != 24 ) {
					Log.e("WifiStatisticsSQL", "get wrong hourhit from db!");
					mCursor.close();
					return null;
				
				}
				
				for (int j = 0; j < 24; j++) {
					result.hourlyCounts.set(j, Long.valueOf(hourItem[j]));
				}
				
				result.priority = mCursor.getInt(9);
				result.remark = mCursor.getString(10);
				mCursor.moveToNext();
			}
			
			mCursor.close();
		}
		
		return result;

	}

	

}
