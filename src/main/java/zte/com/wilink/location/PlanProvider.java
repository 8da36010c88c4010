/*
 * Exposes one SQLite database, opened through a shared helper, as a content provider with eleven
 * URI patterns under one authority, each mapped to a table or, for the numeric plan path, to one
 * row of the plans table. Every call first turns the URI into an integer code with the static
 * matcher and then branches on that code to pick the table. Single inserts go through per-table
 * helpers that, except for the account manager helper, work on a copy of the caller's values and
 * fill default values for absent columns. Each then inserts, turns a negative row id into an
 * SQLException and notifies observers on a row URI built from a content URI constant defined in
 * another class. Bulk insert, query, update and delete act on the matched table directly, and all
 * of them depend on onCreate having created the helper first.
 */
package zte.com.wilink.location;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import zte.com.wilink.R;
import zte.com.wilink.app.AppNameStore;
import zte.com.wilink.app.AppTrafficDao;
import zte.com.wilink.cloud.CloudDbUtil;
import zte.com.wilink.cloud.ConfigDao;
import zte.com.wilink.cloud.HistoryDao;
import zte.com.wilink.wifi.AccountManagerSql;

public class PlanProvider extends ContentProvider {

	/**
	 * Created in onCreate and used by every operation to get the database; it stays null until the
	 * framework has called onCreate.
	 */
	private SQLiteOpenHelper dbHelper;

	private static final UriMatcher uriMatcher;

	static {
		// Unmatched URIs yield NO_MATCH (-1), which reaches the default branch of each switch and
		// throws, or falls out of the insert chain as an IllegalArgumentException.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("zte.com.wilink", "plan", 1);
		// The # wildcard matches only digits, so plan/42 gives code 2 while plan/abc matches
		// nothing and is rejected.
		uriMatcher.addURI("zte.com.wilink", "plan/#", 2);
		uriMatcher.addURI("zte.com.wilink", "location", 3);
		uriMatcher.addURI("zte.com.wilink", "apps", 4);
		uriMatcher.addURI("zte.com.wilink", "traffic", 5);
		uriMatcher.addURI("zte.com.wilink", "history", 6);
		uriMatcher.addURI("zte.com.wilink", "config", 7);
	    uriMatcher.addURI("zte.com.wilink","accountmanager",8);
	    uriMatcher.addURI("zte.com.wilink","shared_app",9);
	    uriMatcher.addURI("zte.com.wilink","wifi_statistics",10);
	    uriMatcher.addURI("zte.com.wilink","location_lac_cid",11);
	}

	/**
	 * Unlike the other insert helpers, this one hands the caller's values to the database as
	 * given, with no copy and no default columns.
	 */
	private Uri insertAccountManager(Uri url , ContentValues   values){
		// Starts at -1 so that if getWritableDatabase or insert throws, the check below still sees
		// a negative id and raises SQLException.
		long rowId = -1;
	    try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			rowId = db.insert("accountmanager", null, values);
	    }
		catch (Exception e) {
			WlanLog.logError("Error PlanProvider insert " );
		}
	    // SQLiteDatabase.insert returns -1 when the row is not written; that case and a caught
	    // exception both end in this throw.
	    if (rowId < 0)
	        throw new SQLException("Failed to insert row into " + url);

	    // The returned and notified URI is built from AccountManagerSql.CONTENT_URI rather than
	    // from the request URL, so observers of that base URI hear about the new row.
	    Uri newUrl = ContentUris.withAppendedId(AccountManagerSql.CONTENT_URI, rowId);
	    getContext().getContentResolver().notifyChange(newUrl, null);
	    return newUrl;

	}

	/**
	 * Inserts into the apps table, making sure an app_name column is always present.
	 */
	private Uri insertApp(Uri url,ContentValues values){

		long rowId;

		if (values != null) {
			// Works on a copy so the defaults added below never change the caller's ContentValues
			// object.
			values = new ContentValues(values);
		} else {
			values = new ContentValues();
		}
		
		// Absent app_name becomes an empty string; a value that is present, even if null, is kept.
		if (values.containsKey("app_name") == false) {
		    values.put("app_name","");
		}

		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			rowId = db.insert("apps", null, values);
	    }
		catch (Exception e) {
			WlanLog.logError("Error PlanProvider insert " );
			rowId = -1;
		}
			
	
	    if (rowId < 0)
	        throw new SQLException("Failed to insert row into " + url);

	
	    Uri newUrl = ContentUris.withAppendedId(AppNameStore.appsUri, rowId);
	    getContext().getContentResolver().notifyChange(newUrl, null);
	    return newUrl;
	}
	
	//资源流量
	private Uri insertTraffic(Uri url,ContentValues values){

		// Inserts one traffic row; absent counters are filled with 0 and a missing app_name with
		// an empty string before the write.
		long rowId;

		if (values != null) {
			values = new ContentValues(values);
		} else {
			values = new ContentValues();
		}

		if (values.containsKey("app_name") == false) {
		    values.put("app_name","");
		}
		
		if(values.containsKey("wifi_total_rx")==false)
		{
		
			values.put("wifi_total_rx",0);
		}
        
		if(values.containsKey("wifi_total_tx")==false)
		{
		    // Only the total-tx, current-rx, current-tx and ignore defaults are logged; the
		    // total-rx default is added silently.
		    WlanLog.logInfo("!values.containsKey(AppTrafficSQL.WIFI_TOTAL_TX)");
			values.put("wifi_total_tx",0);
		}
		
        if(values.containsKey("wifi_current_rx")==false)
		{
		
			values.put("wifi_current_rx",0);
		    WlanLog.logInfo("!values.containsKey(AppTrafficSQL.WIFI_CURRENT_RX)");
		}
        
		if(values.containsKey("wifi_current_tx")==false)
		{
		
			values.put("wifi_current_tx",0);
		    WlanLog.logInfo("!values.containsKey(AppTrafficSQL.WIFI_CURRENT_TX)");
		}
		
		if(values.containsKey("ignore")==false)
		{
		
			values.put("ignore",0);
		    WlanLog.logInfo("!values.containsKey(AppTrafficSQL.IGNORE)");
		}
		
		
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			rowId = db.insert("traffic", null, values);
	    }
		catch (Exception e) {
			WlanLog.logError("Error PlanProvider insert " );
			rowId = -1;
		}
			
	
	    if (rowId < 0)
	        throw new SQLException("Failed to insert row into " + url);

	
	    Uri newUrl = ContentUris.withAppendedId(AppTrafficDao.trafficUri, rowId);
	    getContext().getContentResolver().notifyChange(newUrl, null);
	    return newUrl;
	}
	
		/**
		 * Inserts a history row after filling every absent column, so a caller passing only
		 * file_name gets id -1, state 0, is_finished 0, progress 0 and empty strings elsewhere.
		 */
		private Uri insertHistory(Uri url,ContentValues values){

			long rowId;

			if (values != null) {
				values = new ContentValues(values);
			} else {
				values = new ContentValues();
			}

			if (values.containsKey("id") == false) {
				values.put("id",-1);
			}
			
			if (values.containsKey("file_path") == false) {
				values.put("file_path","");
			}
			if (values.containsKey("file_name") == false) {
				values.put("file_name","");
			}
			if (values.containsKey("file_url") == false) {
				values.put("file_url","");
			}
			if (values.containsKey("file_size") == false) {
				// file_size and finish_time default to empty strings, while update_time and
				// progress default to 0.
				values.put("file_size","");
			}
			if (values.containsKey("state") == false) {
				values.put("state",0);
			}
			if (values.containsKey("is_finished") == false) {
				values.put("is_finished",0);
			}
			if (values.containsKey("error_code") == false) {
				values.put("error_code",0);
			}
			if (values.containsKey("action_type") == false) {
				values.put("action_type",0);
			}
			if (values.containsKey("sender") == false) {
				values.put("sender","");
			}
			if (values.containsKey("receiver") == false) {
				values.put("receiver","");
			}
			if (values.containsKey("finish_time") == false) {
				values.put("finish_time","");
			}
			if (values.containsKey("update_time") == false) {
				values.put("update_time",0);
			}
			if (values.containsKey("progress") == false) {
				values.put("progress",0);
			}

			if (values.containsKey("ipstr") == false) {
				values.put("ipstr","");
			}
			if (values.containsKey("is_passive") == false) {
				values.put("is_passive",0);
			}
			
			try {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				rowId = db.insert("history", null, values);
		    }
			catch (Exception e) {
				WlanLog.logError("Error PlanProvider insert " );
				rowId = -1;
			}
				
		
		    if (rowId < 0)
		        throw new SQLException("Failed to insert row into " + url);

		
		    Uri newUrl = ContentUris.withAppendedId(HistoryDao.historyUri, rowId);
		    getContext().getContentResolver().notifyChange(newUrl, null);
		    return newUrl;
		}

	
	/**
	 * Inserts a location row; text columns default to empty strings and the numeric lac, volume,
	 * ringtone and wallpaper flags default to 0.
	 */
	private Uri insertLocation(Uri url, ContentValues values) {
		long rowId;

		if (values != null) {
			values = new ContentValues(values);
		} else {
			values = new ContentValues();
		}

		
		// The key loction_name is used as spelled here; the caller must use the same spelling or
		// the default is added beside its value.
		if (values.containsKey("loction_name") == false) {
			values.put("loction_name","");
		}

		if (values.containsKey("ssidname") == false) {
			values.put("ssidname","");
		}
		
		if (values.containsKey("mac") == false) {
			values.put("mac","");
		}
		 
		if (values.containsKey("lac") == false) {
			values.put("lac",0);
		}
		
		if (values.containsKey("ischock") == false) {
			values.put("ischock",0);
		}
		
		if(values.containsKey("lac1") == false){
		    values.put("lac1",0);
		}
		
        if(values.containsKey("lac2") == false){
            values.put("lac2",0);
        }

        if(values.containsKey("lac3") == false){
            values.put("lac3",0);
        }
        
        if (values.containsKey("wallpaper") == false) {
            values.put("wallpaper","");
        }
        if (values.containsKey("use_wallpaper") == false) {
            values.put("use_wallpaper",0);
        }
        if (values.containsKey("wallpaper_type") == false) {
            values.put("wallpaper_type",0);
        }
        
        
        if (values.containsKey("use_volume") == false) {
            values.put("use_volume",0);
        }
        if (values.containsKey("media_volume") == false) {
            values.put("media_volume",0);
        }
        if (values.containsKey("ring_volume") == false) {
            values.put("ring_volume",0);
        }
        if (values.containsKey("alarm_volume") == false) {
            values.put("alarm_volume",0);
        }
        if (values.containsKey("ringtone") == false) {
            values.put("ringtone",0);
        }
        if (values.containsKey("use_ringtone") == false) {
            values.put("use_ringtone",0);
        }
        
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			rowId = db.insert("locations", null, values);
	    }
		catch (Exception e) {
			// This helper and the lac-cid and wifi-statistics helpers log the exception text
			// through Log.e, while the others log only a fixed message.
			Log.e("PlanProvider","Error PlanProvider insert " + e);
			rowId = -1;
		}

        if (rowId < 0)
            throw new SQLException("Failed to insert row into " + url);

        WlanLog.logVerbose("Added locatin rowId = " + rowId);

        Uri newUrl = ContentUris.withAppendedId(LocationDao.LOCATION_URI, rowId);
        getContext().getContentResolver().notifyChange(newUrl, null);
        return newUrl;
	}
	 
	/**
	 * Inserts a location_lac_cid row, defaulting locationid and count to 0 and reserve to an empty
	 * string.
	 */
	private Uri insertLocationLacCid(Uri url, ContentValues values) {
	    long rowId;
	
	    if (values != null) {
	        values = new ContentValues(values);
	    } else {
	        values = new ContentValues();
	    }
	
	    
	    if (values.containsKey("locationid") == false) {
	        values.put("locationid",0);
	    }
	
	    if (values.containsKey("lac") == false) {
	        // Here lac defaults to an empty string, whereas the locations and wifi_statistics
	        // helpers default it to 0.
	        values.put("lac","");
	    }
	     
	    if (values.containsKey("count") == false) {
	        values.put("count",0);
	    }
	    
	    if (values.containsKey("reserve") == false) {
	        values.put("reserve","");
	    }

	    
	    try {
	        SQLiteDatabase db = dbHelper.getWritableDatabase();
	        rowId = db.insert("location_lac_cid", null, values);
	    }
	    catch (Exception e) {
	        Log.e("PlanProvider","Error PlanProvider insert " + e);
	        rowId = -1;
	    }
	
	    if (rowId < 0)
	        throw new SQLException("Failed to insert row into " + url);
	
	    WlanLog.logVerbose("Added locatin rowId = " + rowId);
	
	    Uri newUrl = ContentUris.withAppendedId(LocationLacCidDao.CONTENT_URI, rowId);
	    getContext().getContentResolver().notifyChange(newUrl, null);
	    return newUrl;
	}
	
	/**
	 * Inserts a wifi_statistics row with zeroed counters and an all-zero hourly hit string when
	 * those columns are absent.
	 */
	private Uri insertWifiStatistics(Uri url, ContentValues values) {
        long rowId;
        
        if (values != null) {
            values = new ContentValues(values);
        } else {
            values = new ContentValues();
        }
        if (values.containsKey("ssidname") == false) {
            values.put("ssidname","");
        }
        
        
        if (values.containsKey("mac") == false) {
            values.put("mac","");
        }
         
        if (values.containsKey("count") == false) {
            values.put("count",0);
        }
        
        if (values.containsKey("lac") == false) {
            values.put("lac",0);
        }
        
        if(values.containsKey("lac1") == false){
            values.put("lac1",0);
        }
        
        if(values.containsKey("lac2") == false){
            values.put("lac2",0);
        }

        if(values.containsKey("lac3") == false){
            values.put("lac3",0);
        }

        // one hit counter per hour of the day
        if(values.containsKey("hourHit") == false){
            // The default holds 24 comma-separated zeros; a caller supplying its own value
            // replaces the whole string.
            values.put("hourHit","0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
        }

        if (values.containsKey("lastConnectHour") == false) {
            // Defaults to -1, a value that lies outside the 24 hour slots held in hourHit.
            values.put("lastConnectHour",-1);
        }

        if (values.containsKey("backup") == false) {
            values.put("backup","");   
        }
        
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            rowId = db.insert("wifi_statistics", null, values);
        }
        catch (Exception e) {
            Log.e("PlanProvider","Error PlanProvider insert " + e);
            rowId = -1;
        }

        if (rowId < 0)
            throw new SQLException("Failed to insert row into " + url);

        WlanLog.logVerbose("Added locatin rowId = " + rowId);

        Uri newUrl = ContentUris.withAppendedId(WifiStatisticsSQL.CONTENT_URI, rowId);
        getContext().getContentResolver().notifyChange(newUrl, null);
        return newUrl;
    }

	
	
	/**
	 * Inserts a config row; encrypt defaults to -1, shared to 0 and the text columns to empty
	 * strings.
	 */
	private Uri insertConfig(Uri url , ContentValues values){
		long rowId;
		
		if (values != null) {
			values = new ContentValues(values);
		} else {
			values = new ContentValues();
		}
		
		if (values.containsKey("config_type") == false) {
			values.put("config_type",0);
		}
	
		if (values.containsKey("ssid") == false) {
			values.put("ssid","");
		}
	
		if (values.containsKey("bssid") == false) {
			values.put("bssid","");
		}
		 
		if (values.containsKey("encrypt") == false) {
			values.put("encrypt",-1);
		}
		
		if (values.containsKey("password") == false) {
			values.put("password","");
		}
		
		if (values.containsKey("eapIdentity") == false) {
			values.put("eapIdentity","");
		}
		
		if (values.containsKey("eapAnonymousIdentity") == false) {
			values.put("eapAnonymousIdentity","");
		}
		
		if(values.containsKey("shared") == false) {
			values.put("shared", 0);
		}

		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			rowId = db.insert("config", null, values);
	    }
		catch (Exception e) {
			WlanLog.logError("Error PlanProvider insert " );
			rowId = -1;
		}

 
		if (rowId < 0)
	        throw new SQLException("Failed to insert row into " + url);
	
	    Uri newUrl = ContentUris.withAppendedId(ConfigDao.configUri, rowId);
		getContext().getContentResolver().notifyChange(newUrl, null);
		return newUrl;
	}
	
	/**
	 * Inserts a shared_app row, adding an empty app_name when the caller gives none.
	 */
	private Uri insertSharedApp(Uri url , ContentValues values){
		long rowId;
		
		if (values != null) {
			values = new ContentValues(values);
		} else {
			values = new ContentValues();
		}
		
		if (values.containsKey("app_name") == false) {
		    values.put("app_name","");
		}
		
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			rowId = db.insert("shared_app", null, values);
	    }
		catch (Exception e) {
			WlanLog.logError("Error PlanProvider insert " );
			rowId = -1;
		}

 
		if (rowId < 0)
	        throw new SQLException("Failed to insert row into " + url);
	
	    Uri newUrl = ContentUris.withAppendedId(CloudDbUtil.sharedAppUri, rowId);
	    getContext().getContentResolver().notifyChange(newUrl, null);
	    return newUrl;
	}
	
    /**
     * Handles only the traffic, history and shared_app codes; any other URI returns 0 without
     * opening the database. Rows go in as given, without the defaults that insert fills in, and no
     * change notification is sent.
     */
    @Override
    public int bulkInsert(Uri url, ContentValues[] values) {
		
		WlanLog.logInfo("bulkInsert" );
		
		
	    int count = 0;
	    if(uriMatcher.match(url) == 5)
	    {
		
            WlanLog.logInfo("sURLMatcher.match(uri) == TRAFFIC" );
						
		    SQLiteDatabase db = dbHelper.getWritableDatabase();
            // One transaction per call, so all rows that insert commit together at endTransaction.
            db.beginTransaction();
		
	        // Null entries are skipped and each row's exception is caught, so one bad row does not
	        // stop the rest; e.g. three values with one null and one returning -1 give a count of
	        // 1.
	        for (ContentValues v : values) {
			    if(null != v){
                try{
                        if (db.insert("traffic", null, v) != -1) count++;
					}
					catch (Exception e) {
			            WlanLog.logError("Error  bulkInsert " );
                    }
				}
		    }
			 
            // Marked successful after the loop no matter how many rows failed, so the rows that
            // did insert are kept.
            db.setTransactionSuccessful();
            db.endTransaction();
			
		}
	    else if (uriMatcher.match(url) == 6)
	    {
	    	 WlanLog.logInfo("sURLMatcher.match(uri) == HISTORY" );
						
			    SQLiteDatabase db = dbHelper.getWritableDatabase();
	            db.beginTransaction();
			
		        for (ContentValues v : values) {
				    if(null != v){
	                try{
	                        if (db.insert("history", null, v) != -1) count++;
						}
						catch (Exception e) {
				            WlanLog.logError("Error  bulkInsert HISTORY " );
	                    }
					}
			    }
			 
	            db.setTransactionSuccessful();
	            db.endTransaction();
	    	
	    }
	    
	    // The three codes are exclusive, so this plain if behaves the same as another else-if
	    // branch.
	    if(uriMatcher.match(url) == 9)
	    {
		
            WlanLog.logInfo("sURLMatcher.match(uri) == SHARED_APP" );
						
		    SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
		
	        for (ContentValues v : values) {
			    if(null != v){
                try{
                        if (db.insert("shared_app", null, v) != -1) count++;
					}
					catch (Exception e) {
			            WlanLog.logError("Error  bulkInsert " );
                    }
				}
		    }
			 
            db.setTransactionSuccessful();
            db.endTransaction();
		}

	    // Number of rows written by whichever branch ran, or 0 when the URI is not one of the
	    // three.
	    return count;
	}

    @Override
    public int delete(Uri url, String where, String[] whereArgs) {
        // Opened before the switch, so an unknown URI still opens the database before the default
        // branch throws.
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(url)) {
        case 1:
            count = db.delete("plans", where, whereArgs);
            break;
        case 2:
            // For plan/7 the path segments are plan and 7, so index 1 is the row id.
            String planId = url.getPathSegments().get(1);
            // rejects a non-numeric id
            Long.parseLong(planId);
            // With where "enabled=1" and id 7 the clause becomes "_id=7 AND (enabled=1)"; the
            // parentheses keep an OR inside the caller's clause from escaping the id limit.
            if (TextUtils.isEmpty(where)) {
                where = "_id=" + planId;
            }
            else {
                where = "_id=" + planId + " AND (" + where + ")";
            }
            count = db.delete("plans", where, whereArgs);
            break;
        case 3:
            count = db.delete("locations", where, whereArgs);
            break;
        case 4:
            count = db.delete("apps", where, whereArgs);
            break;
        case 5:
            count = db.delete("traffic", where, whereArgs);
            break;

        case 6:
            count = db.delete("history", where, whereArgs);
            break;

        case 7:
        	  count = db.delete("config", where, whereArgs);
            break;
            
        case 8:
      	    count = db.delete("accountmanager", where, whereArgs);
              break;
              
        case 9:
            count = db.delete("shared_app", where, whereArgs);
            break;
            
        case 10:
            count = db.delete("wifi_statistics", where, whereArgs);
            break;
            
        case 11:
            count = db.delete("location_lac_cid", where, whereArgs);
            break;
        
        default:
            // Thrown before notifyChange, so unknown URIs notify nobody.
            throw new IllegalArgumentException("Cannot delete from URL: " + url);

        }
        // Notifies on the request URL even when no row was deleted.
        getContext().getContentResolver().notifyChange(url, null);
        return count;
    }

    @Override
    public String getType(Uri url) {
        // Only the numeric plan path reports a single-item type; every other match reports a
        // directory type.
        switch (uriMatcher.match(url)) {
        case 1:
            return "vnd.android.cursor.dir/plans";

        case 2:
            return "vnd.android.cursor.item/plans";

        case 3:
            return "vnd.android.cursor.dir/locations";
            
        case 4:
            return "vnd.android.cursor.dir/apps";
            
        case 5:
            return "vnd.android.cursor.dir/traffic";
        
        case 6:
            return "vnd.android.cursor.dir/history";
            
        case 7:
        	return "vnd.android.cursor.dir/config";
        
        case 8:
        	return "vnd.android.cursor.dir/accountmanager";
        	
        case 9:
            return "vnd.android.cursor.dir/shared_app";
        case 10:
            return "vnd.android.cursor.dir/wifi_statistics";
        case 11:
            return "vnd.android.cursor.dir/location_lac_cid";
        default:
            // Unmatched URIs throw instead of returning null.
            throw new IllegalArgumentException("Unknown URL");

        }
    }

    @Override
    public Uri insert(Uri url, ContentValues values) {
        // Used only on the plans path below; every other matched code returns from its helper
        // first.
        long rowId;

        // Each branch calls match again on the same URL; the code for plan/# (2) and NO_MATCH both
        // reach the throw, so only code 1 continues to the inline plans insert.
        if (uriMatcher.match(url) == 3){
            return insertLocation(url, values);
        }else if (uriMatcher.match(url) == 4){
        	return insertApp(url, values);
        }else if (uriMatcher.match(url) == 5){
        	return insertTraffic(url, values);
        }else if (uriMatcher.match(url) == 8){
        	return insertAccountManager(url, values);
		}else if (uriMatcher.match(url) == 6){
			return insertHistory(url, values);
		}else if (uriMatcher.match(url) == 7){
			return insertConfig(url,values);
		}else if (uriMatcher.match(url) == 9){
		    return insertSharedApp(url,values);
		}else if (uriMatcher.match(url) == 10){
            return insertWifiStatistics(url,values);
        }else if (uriMatcher.match(url) == 11){
            return insertLocationLacCid(url,values);
        }else if (uriMatcher.match(url) != 1) {
            throw new IllegalArgumentException("Cannot insert into URL: " + url);
        }

        // Copied so the defaults below do not change the caller's object.
        ContentValues initialValues = null;
        if (values != null) {
            initialValues = new ContentValues(values);
        } else {
            initialValues = new ContentValues();
        }

        // Absent schedule fields default to 0 and message to an empty string, so a plan inserted
        // with no values at all becomes a row of zeros.
        if (initialValues.containsKey("start_hour") == false) {
            initialValues.put("start_hour",0);
        }

        if (initialValues.containsKey("start_minutes") == false) {
            initialValues.put("start_minutes",0);
        }

        if (initialValues.containsKey("end_hour") == false) {
            initialValues.put("end_hour",0);
        }

        if (initialValues.containsKey("end_minutes") == false) {
            initialValues.put("end_minutes",0);
        }
        if (initialValues.containsKey("enabled") == false) {
            initialValues.put("enabled",0);
        }
        if (initialValues.containsKey("message") == false) {
            initialValues.put("message","");
        }
        if (initialValues.containsKey("daysofweek") == false) {
            initialValues.put("daysofweek", 0);
        }
        if (initialValues.containsKey("plantime") == false) {
            initialValues.put("plantime", 0);
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // message is passed as the null-column hack, which SQLite needs only for empty values;
            // the defaults above mean the values are never empty here.
            rowId = db.insert("plans", "message", initialValues);
        }
        catch (Exception e) {
            WlanLog.logError("Error PlanProvider insert " );
            rowId = -1;
        }

        if (rowId < 0)
            throw new SQLException("Failed to insert row into " + url);

        WlanLog.logVerbose("Added plan rowId = " + rowId);

        // The row URI comes from PlanContract.CONTENT_URI, not from the request URL.
        Uri newUrl = ContentUris.withAppendedId(PlanContract.CONTENT_URI, rowId);
        getContext().getContentResolver().notifyChange(newUrl, null);
        return newUrl;
    }

    @Override
    public boolean onCreate() {
        // The helper does not open the file here; the database is opened on the first
        // getWritableDatabase or getReadableDatabase call.
        dbHelper = new WlanDatabaseHelper(getContext(), "plans.db", null, 300);
        // Returning true tells the framework the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // The builder collects the table name, plus the row restriction for the numeric plan path,
        // before one query call below.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(url)) {

        case 1:
            qb.setTables("plans");
            break;

        case 2:
            qb.setTables("plans");

            // Limit query to one row at most:
            String planId = url.getPathSegments().get(1);
            // rejects a non-numeric id
            Long.parseLong(planId);
            // SQLiteQueryBuilder ANDs this clause with the caller's selection, so plan/7 with
            // selection "enabled=1" reads only row 7 and only if it is enabled.
            qb.appendWhere("_id=");
            qb.appendWhere(planId);
            break;

        case 3:
            qb.setTables("locations");
            break;
        case 4:
            qb.setTables("apps");
            break;
        case 5:
            qb.setTables("traffic");
            break;
        case 6:
            qb.setTables("history");
            break;
        case 7:
        	qb.setTables("config");
            break;
        case 8:
      	    qb.setTables("accountmanager");
      	    break;
      	    
      	case 9:
      	    qb.setTables("shared_app");
            break;
        case 10:
            qb.setTables("wifi_statistics");
            break;
        case 11:
            qb.setTables("location_lac_cid");
            break;
        default:
            throw new IllegalArgumentException("Unknown URL " + url);
        }

        Cursor c = null;
        // A failure while opening or querying is logged and leaves the cursor null, which is
        // returned to the caller as is.
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
        }
        catch (Exception e) {
            WlanLog.logError("Error PlanProvider query : " + e);
        }

        if (c == null) {
            WlanLog.logVerbose("Plans.query: failed");
        }
        else {
            // Ties the cursor to the request URI so a later notifyChange on that URI can refresh
            // it.
            c.setNotificationUri(getContext().getContentResolver(), url);
        }

        return c;
    }

    /**
     * The plans directory code (1) is not handled and throws; only the numeric plan path, and the
     * other table codes, are updatable.
     */
    @Override
    public int update(Uri url, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        int match = uriMatcher.match(url);
        // Set only by the numeric plan path and used only in the log line after the switch.
        long rowId = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (match) {
        case 2:

            try {
                // The path segment is parsed inside the try, so a non-numeric id is caught like a
                // failed write and leads to the toast.
                String segment = url.getPathSegments().get(1);
                rowId = Long.parseLong(segment);
                // Updates by id alone; selection and selectionArgs are ignored on this path.
                count = db.update("plans", values, "_id="
                        + rowId, null);
                // Success leaves the switch here; on an exception control reaches the catch and
                // then the break after it.
                break;
            }
            catch (Exception e) {
                WlanLog.logError("Error PlanProvider update " );
                // This is the only case that tells the user about a failed update. The others only
                // log it and return 0. The toast is shown from the main thread, as calls may come
                // on threads without a looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast.makeText(getContext(), getContext().getString(R.string.nospace),
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
            break;

        case 3:
            try {
                // A failed update is logged and leaves count at 0, which the caller sees as no
                // rows changed.
                count = db.update("locations", values, selection, selectionArgs);
                break;
            }
            catch (Exception e) {
                WlanLog.logError("Error Locations update " );
            }
            break;
            
        case 4:
            try {
                count = db.update("apps", values, selection, selectionArgs);
                break;
            }
            catch (Exception e) {
                WlanLog.logError("Error apps update " );
            }
            break;
            
        case 5:
            try {
                count = db.update("traffic", values, selection, selectionArgs);
                break;
            }
            catch (Exception e) {
                WlanLog.logError("Error apps update " );
            }
            break;
            
        case 6:
            try {
                count = db.update("history", values, selection, selectionArgs);
                break;
            }
            catch (Exception e) {
                WlanLog.logError("Error apps update " );
                
            }
            break;
            
       case 7:
            try {
                count = db.update("config", values, selection, selectionArgs);
                break;
            }
            catch (Exception e) {
                WlanLog.logError("Error apps update " );
                
            }
            break;
         
       case 8:
           
          try {
               count = db.update("accountmanager", values, selection, selectionArgs);
                 break;
            }
          catch (Exception e) {
              WlanLog.logError("Error apps update " );
                
          }
             break;
       
       case 9:
           try {
                count = db.update("shared_app", values, selection, selectionArgs);
                break;
            }catch (Exception e) {
                WlanLog.logError("Error shared_app update " );
            }
           break;
           
       case 10:
           try {
                count = db.update("wifi_statistics", values, selection, selectionArgs);
                break;
            }catch (Exception e) {
                WlanLog.logError("Error wifi_statistics update " );
            }
           break;
       case 11:
           try {
                count = db.update("location_lac_cid", values, selection, selectionArgs);
                break;
            }catch (Exception e) {
                WlanLog.logError("Error wifi_statistics update " );
            }
           break;
           
        default:
            throw new UnsupportedOperationException("Cannot update URL: " + url);
        }

        // rowId is 0 here for every code except the numeric plan path.
        WlanLog.logVerbose("*** notifyChange() rowId: " + rowId + " url " + url);

        // Notifies on the request URL even when the update failed and count is 0.
        getContext().getContentResolver().notifyChange(url, null);

        return count;
    }
}
