/*
 * Maps WifiStatBean objects to rows of one content-provider table and back, through static methods
 * that each take the caller's ContentResolver and keep no state between calls. addItem and
 * updateItem flatten a bean into ContentValues, joining its 24 hourly counts into one string.
 * getAllItems and getItem read rows back by fixed column position and split that string again.
 * Rows are located by the label passed through LinkZoneUtil.unquoteString plus either the MAC or
 * the BACKUP column. The delete and update methods splice values into SQL text with single quotes
 * doubled, while getItem binds them as arguments, and getMaxCountItem builds on getAllItems.
 */
package zte.com.wilink.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

import zte.com.wilink.LinkZoneUtil;
import zte.com.wilink.location.WifiStatBean;

/**
 * Static helpers that store WifiStatBean beans as rows of the wifi_statistics table behind
 * CONTENT_URI. Rows are matched on the unquoted ssid name plus MAC, or plus BACKUP.
 */
public class WifiStatisticsDb {
	public static final Uri CONTENT_URI = Uri.parse("content://zte.com.wilink/wifi_statistics");
	
	public static final String SSID_NAME = "ssidname";
	public static final String MAC = "mac";
	public static final String COUNT = "count";
	public static final String LAC = "lac";
	public static final String LAC1 = "lac1";
	public static final String LAC2 = "lac2";
	public static final String LAC3 = "lac3";
	public static final String HOUR_HIT = "hourHit";
	public static final String LAST_CONNECT_HOUR = "lastConnectHour";
	public static final String BACKUP = "backup";
	
	/**
	 * These positions index a row from a query with a null projection, so they must follow the
	 * table's column order; they start at 1, and the column at position 0 is never read here.
	 */
	public static final int SSID_INDEX = 1;
	public static final int MAC_INDEX = 2;
	public static final int COUNT_INDEX = 3;
	public static final int LAC_INDEX = 4;
	public static final int LAC1_INDEX = 5;
	public static final int LAC2_INDEX = 6;
	public static final int LAC3_INDEX = 7;
	public static final int HOUR_HIT_INDEX = 8;
	public static final int LAST_CONNECT_HOUR_INDEX = 9;
	public static final int BACKUP_INDEX = 10;
	
	
	private static final String TAG = "WifiStatisticsSQL";
	
	
	/**
	 * Returns false without touching the provider when label or ssid is null; otherwise it inserts
	 * and returns true, because the Uri returned by insert is not checked.
	 */
	public static boolean addItem(WifiStatBean mBean , ContentResolver resolver){
		Log.v(TAG, "[addItem]  ssid = " + mBean.label +
				", MAC = " + mBean.ssid +
				", count = " + mBean.updateTime +
				", hour = " + mBean.hourlyCounts);
		boolean bSucess = false;
		if(mBean.label == null || mBean.ssid == null)
			return bSucess;
		// deleteItem, deleteItemByBackup, updateItem and getItem apply the same unquoting, so
		// their lookups compare against the form stored here.
		String ssidname = LinkZoneUtil.unquoteString(mBean.label);
		ContentValues values = new ContentValues();
		values.put(SSID_NAME, ssidname);
		values.put(MAC, mBean.ssid);
		values.put(COUNT, mBean.updateTime);
		values.put(LAC, mBean.bssid);
		values.put(LAC1, mBean.lacCid);
		values.put(LAC2, mBean.locationTag);
		values.put(LAC3, mBean.checkState);
		
		// hit counts for the 24 hours of the day, comma separated
		String hourStr = "";
		for(int i=0; i < 24;i++){
			hourStr += String.valueOf(mBean.hourlyCounts.get(i));
			hourStr += ",";
		}
		hourStr.substring(0, hourStr.length()-2);
		// Each value is followed by a comma, so counts 0,2,0,…,5 are stored as "0,2,0,…,5," with
		// 24 commas; String.split(",") in the readers drops the trailing empty field and yields
		// exactly 24 parts.
		values.put(HOUR_HIT, hourStr);
		values.put(LAST_CONNECT_HOUR, mBean.priority);
		values.put(BACKUP, mBean.remark);
		
		resolver.insert(CONTENT_URI, values);
		bSucess = true;
		
		return bSucess;
	}
	
	/**
	 * Deletes every row whose SSID_NAME equals the unquoted ssidname and whose MAC equals mac;
	 * matching no row is not an error.
	 */
	public static void deleteItem(String ssidname , String mac ,ContentResolver resolver){
		Log.v(TAG, "[deleteItem]  ssid = " + ssidname + "   MAC = "  + mac);
		
		String ssid = LinkZoneUtil.unquoteString(ssidname);
		String whereClause = ""; 
		// The values are spliced into SQL text, so each single quote is doubled to stay inside the
		// string literal, e.g. Joe's Wifi becomes 'Joe''s Wifi'.
		if (ssid.contains("'")) {
			ssid = ssid.replaceAll("'", "''");
		}		
		// A null mac is left as is and concatenates as the text null, so the clause then compares
		// mac with 'null'.
		if (mac != null && mac.contains("'")) {
			mac = mac.replaceAll("'", "''");
		}
		whereClause = SSID_NAME + "='" + ssid + "'"
				+ " and " + MAC + "='" + mac + "'";
        resolver.delete(CONTENT_URI, whereClause, null);
	}
	
	/**
	 * Works like deleteItem, but the second key is the BACKUP column, compared with mbssid after
	 * the same quote doubling.
	 */
	public static void deleteItemByBackup(String ssidname , String mbssid ,ContentResolver resolver){
		Log.v(TAG, "[deleteItem]  ssid = " + ssidname + "   Bssid = "  + mbssid);
		
		String ssid = LinkZoneUtil.unquoteString(ssidname);
		String whereClause = ""; 
		if (ssid.contains("'")) {
			ssid = ssid.replaceAll("'", "''");
		}		
		if (mbssid != null && mbssid.contains("'")) {
			mbssid = mbssid.replaceAll("'", "''");
		}
		whereClause = SSID_NAME + "='" + ssid + "'"
				+ " and " + BACKUP + "='" + mbssid + "'";
        resolver.delete(CONTENT_URI, whereClause, null);
	}
	 
	/**
	 * Rewrites all columns of the rows that match the bean's unquoted label and ssid, and stores
	 * the unquoted label back into mBean.label, so the caller's bean changes. With no match
	 * nothing is written and no row is added.
	 */
	public static void updateItem(WifiStatBean mBean , ContentResolver resolver){
		Log.v(TAG, "[updateItem]  ssid = " + mBean.label +
				", MAC = " + mBean.ssid +
				", count = " + mBean.updateTime +
				", hour = " + mBean.hourlyCounts);
		
		mBean.label = LinkZoneUtil.unquoteString(mBean.label);
		String whereClause = ""; 
		String ssid = mBean.label;
		if (ssid.contains("'")) {
		    ssid = mBean.label.replaceAll("'", "''");
		}		
		String mac = mBean.ssid;
		if (mac != null && mac.contains("'")) {
		    mac = mac.replaceAll("'", "''");
		}
		// The where clause uses the escaped copies, while the ContentValues below take the
		// unescaped bean fields.
		whereClause = SSID_NAME + "='" + ssid + "'" + " and "
				+ MAC + "='" + mac + "'";
		ContentValues values = new ContentValues();
		values.put(SSID_NAME, mBean.label);
		values.put(MAC, mBean.ssid);
		values.put(COUNT, mBean.updateTime);
		values.put(LAC, mBean.bssid);
		values.put(LAC1, mBean.lacCid);
		values.put(LAC2, mBean.locationTag);
		values.put(LAC3, mBean.checkState);
		
		// hit counts for the 24 hours of the day, comma separated
		String hourStr = "";
		for(int i=0; i < 24;i++){
			hourStr += String.valueOf(mBean.hourlyCounts.get(i));
			hourStr += ",";
		}
		hourStr.substring(0, hourStr.length()-2);
		values.put(HOUR_HIT, hourStr);
		values.put(LAST_CONNECT_HOUR, mBean.priority);
		values.put(BACKUP, mBean.remark);
		
		resolver.update(CONTENT_URI, values, whereClause, null);
	}
	 
	/**
	 * Reads every row into a new bean in cursor order. A row whose hour string does not split into
	 * 24 parts ends the method with null, dropping rows already read. Any other exception is
	 * logged and the beans read so far are returned, and a null cursor gives an empty list.
	 */
	public static ArrayList<WifiStatBean> getAllItems(ContentResolver resolver){
		ArrayList<WifiStatBean> mHourlyUsageList = new ArrayList<WifiStatBean>();
		Cursor cursor = null;
		try{
			cursor = resolver.query(CONTENT_URI, null, null, null, null);
			if (cursor != null) {
				// On an empty cursor getCount is 0, so the loop body never runs after this move.
				cursor.moveToFirst();
				for(int i=0; i<cursor.getCount();i++){
					WifiStatBean mBean = new WifiStatBean();
					mBean.label = cursor.getString(SSID_INDEX);
					mBean.ssid = cursor.getString(MAC_INDEX);
					// Each getter reads the position given by its *_INDEX constant; COUNT holds
					// the bean's updateTime and MAC holds its ssid, mirroring addItem.
					mBean.updateTime = cursor.getLong(COUNT_INDEX); 
					mBean.bssid = cursor.getString(LAC_INDEX);
					mBean.lacCid = cursor.getString(LAC1_INDEX);
					mBean.locationTag = cursor.getString(LAC2_INDEX);
					mBean.checkState = cursor.getString(LAC3_INDEX);
					
					String hourList = cursor.getString(HOUR_HIT_INDEX);
					String sList[] = hourList.split(",");
					Log.v(TAG, "[gateAllItems], mBean.ssidName:" + mBean.label +
							", MAC = " + mBean.ssid +
							", hourList:" + cursor.getString(HOUR_HIT_INDEX));
					if(sList.length == 24){
						for(int j = 0;j< 24;j++){
							// Long.valueOf throws on a part that is not a number; the catch below
							// logs it.
							mBean.hourlyCounts.set(j, Long.valueOf(sList[j]));
						}
					}else{
						Log.e(TAG, "get wrong hourhit from db!");
						// The finally block still closes the cursor on this early return.
						return null;
					}
					
					mBean.priority = cursor.getInt(LAST_CONNECT_HOUR_INDEX);
					mBean.remark = cursor.getString(BACKUP_INDEX);
					
					mHourlyUsageList.add(mBean);
					cursor.moveToNext();
				} 
			}
		}catch(Exception e){
			Log.e(TAG, "[gateAllItems] e = " + e.toString());
		}finally{
			if (cursor != null) { 
				cursor.close();  
			}
		}
		return mHourlyUsageList;
	}
	 
	
	/**
	 * Looks up rows whose MAC equals mBean.ssid and whose SSID_NAME equals the unquoted label,
	 * which is also written back into mBean.label. Each matching row overwrites the result, so the
	 * last row wins; no match returns null, as does an hour string without 24 parts.
	 */
	public static WifiStatBean getItem(WifiStatBean mBean , ContentResolver resolver){
		Cursor cursor = null;
		WifiStatBean mHourlyUsage = null;
		mBean.label = LinkZoneUtil.unquoteString(mBean.label);
		// bound selection arguments are matched literally, so the ssid needs no quote escaping
		String[] selectionArgs = { mBean.ssid, mBean.label };
		try{
			// The arguments follow the order of the ? placeholders: first the MAC value, then the
			// ssid name.
			cursor = resolver.query(CONTENT_URI, null, MAC + "=?" + " AND " + SSID_NAME + "=?", selectionArgs, null);
			if (cursor != null) {
				cursor.moveToFirst();
				for(int i=0; i<cursor.getCount();i++){
					mHourlyUsage = new WifiStatBean();
					mHourlyUsage.label = cursor.getString(SSID_INDEX);
					mHourlyUsage.ssid = cursor.getString(MAC_INDEX);
					mHourlyUsage.updateTime = cursor.getLong(COUNT_INDEX); 
					mHourlyUsage.bssid = cursor.getString(LAC_INDEX);
					mHourlyUsage.lacCid = cursor.getString(LAC1_INDEX);
					mHourlyUsage.locationTag = cursor.getString(LAC2_INDEX);
					mHourlyUsage.checkState = cursor.getString(LAC3_INDEX);
					
					String hourList = cursor.getString(HOUR_HIT_INDEX);
					String sList[] = hourList.split(",");
					Log.v(TAG, "[isHaveWifiStatBean], mBean.ssidName:" + mHourlyUsage.label +
							", MAC = " + mHourlyUsage.ssid +
							", hourList:" + cursor.getString(HOUR_HIT_INDEX));
					if(sList.length == 24){
						for(int j = 0;j< 24;j++){
							mHourlyUsage.hourlyCounts.set(j, Long.valueOf(sList[j]));
						}
					}else{
						Log.e(TAG, "get wrong hourhit from db!");
						return null;
					}
					
					mHourlyUsage.priority = cursor.getInt(LAST_CONNECT_HOUR_INDEX);
					mHourlyUsage.remark = cursor.getString(BACKUP_INDEX);
					cursor.moveToNext();
				} 
			}
		}catch(Exception e){
			Log.e(TAG, "[isHaveWifiStatBean] e = " + e.toString());
		}finally{
			if (cursor != null) { 
				cursor.close();  
			}
		}
		return mHourlyUsage;
	}
	 
	/**
	 * Picks the row with the largest updateTime; on a tie the earlier row is kept. With no rows,
	 * or none above 0, it returns a new empty WifiStatBean.
	 */
	public static WifiStatBean getMaxCountItem(ContentResolver resolver){
		WifiStatBean mRet = new WifiStatBean();
		long max = 0;
		ArrayList<WifiStatBean> list = getAllItems(resolver);
		for(WifiStatBean mBean : list){
			// With updateTime values 4, 9, 9 the first 9 is returned, because the test is strictly
			// greater.
			if(mBean.updateTime > max){
				max = mBean.updateTime;
				mRet = mBean;
			}
		}
		return mRet;
	 }
}
