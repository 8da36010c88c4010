/*
 * Creates and migrates the app's SQLite schema through SQLiteOpenHelper, which calls onCreate when
 * the database is first opened and onUpgrade when the constructor's version is higher than the
 * stored one. onCreate builds all ten tables through the private create methods. onUpgrade looks
 * only at the old version to choose which tables to drop and rebuild, and copies no data, so rows
 * in a dropped table are lost. Each create method is also called from onUpgrade, so a schema
 * change there affects both fresh installs and upgraded databases.
 */
package zte.com.wilink.location;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class WlanDatabaseHelper extends SQLiteOpenHelper {
	public WlanDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * LocationDao reads this table by column position, so inserting or reordering columns shifts
	 * the indices it depends on.
	 */
	private void createLocationsTable(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE locations (" + "_id INTEGER PRIMARY KEY,"
				+ "loction_name TEXT, " + "ssidname TEXT, "
				+ "mac TEXT, " + "lac TEXT, " + "ischock INTEGER, "
				+ "lac1 TEXT, " + "lac2 TEXT, " + "lac3 TEXT, "
				+ "wallpaper TEXT, " 
				+ "use_wallpaper INTEGER, "
				+ "wallpaper_type INTEGER, "
				+ "use_volume INTEGER, " 
				+ "media_volume INTEGER, "
				+ "ring_volume INTEGER, " 
				+ "alarm_volume INTEGER, " 
				+ "ringtone TEXT, " 
				+ "use_ringtone INTEGER"
				+ ");");
	}

	private void createPlansTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE plans (_id INTEGER PRIMARY KEY," +
				"start_hour INTEGER, " + 
				"start_minutes INTEGER, " + 
				"end_hour INTEGER, " + 
				"end_minutes INTEGER, " + 
				"enabled INTEGER, " + 
				"message TEXT, " + 
				"daysofweek TEXT," + 
				"plantime INTEGER" +
				");");
	}

	private void createAppsTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE apps (" + "app_name TEXT PRIMARY KEY" + ");");
	}

	private void createTrafficTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE traffic (" + "app_name TEXT PRIMARY KEY,"
				+ "wifi_total_tx LONG, " + "wifi_total_rx LONG, "
				+ "wifi_current_tx LONG, " + "wifi_current_rx LONG, "
				+ "ignore INTEGER" + ");");
	}

	private void createHistoryTable(SQLiteDatabase db) {
		// LONG is not a SQLite keyword; under SQLite's type affinity rules it gets NUMERIC
		// affinity, and "id LONG PRIMARY KEY" is not a rowid alias, unlike "INTEGER PRIMARY KEY".
		db.execSQL("CREATE TABLE history (" + "id LONG PRIMARY KEY,"
				+ "file_path TEXT," + "file_name TEXT," + "file_url TEXT,"
				+ "file_size TEXT," + "state INTEGER," + "is_finished INTEGER,"
				+ "error_code INTEGER," + "action_type INTEGER,"
				+ "sender TEXT," + "receiver TEXT," + "update_time LONG,"
				+ "finish_time TEXT," + "progress INTEGER," + "ipstr TEXT,"
				+ "is_passive INTEGER" + ");");
	}

	private void createConfigTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE config (" + "_id INTEGER PRIMARY KEY,"
				+ "config_type INTEGER," + "ssid TEXT," + "bssid TEXT,"
				+ "encrypt INTEGER," + "password TEXT,"
				+ "eapIdentity TEXT," + "eapAnonymousIdentity TEXT,"
				+ "shared INTEGER" + ");");
	}

	private void createAccountManagerTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE accountmanager ("
				+ "_id INTEGER PRIMARY KEY," + "account TEXT, "
				+ "password TEXT, " + "flag INTEGER," + "type INTEGER ,"
				+ "timestamp LONG " + ");");
	}

	private void createSharedAppTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE shared_app (" + "app_name TEXT PRIMARY KEY"
				+ ");");
	}

	private void createWifiStatisticsTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE wifi_statistics ("
				+ "_id LONG PRIMARY KEY," 
				+ "ssidname TEXT, " 
				+ "mac TEXT, " 
				+ "count LONG,"
				+ "lac TEXT, " 
				+ "lac1 TEXT, " 
		    	+ "lac2 TEXT, "  
		    	+ "lac3 TEXT, "  
		    	+ "hourHit TEXT, " 
		    	+ "lastConnectHour INTEGER, "
		    	+ "backup TEXT "
				+ ");");
	}

	private void createLocationLacCidTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE location_lac_cid ("
				+ "_id INTEGER PRIMARY KEY," 
				+ "locationid LONG, " 
				+ "lac TEXT, " 
				+ "count LONG,"
				+ "reserve TEXT "
		    	+ ");");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		WlanLog.logInfo("PlanProvider Oncreate");

		createLocationsTable(db);
		createPlansTable(db);
		createAppsTable(db);
		createTrafficTable(db);
		createHistoryTable(db);
		createConfigTable(db);
		createAccountManagerTable(db);
		createSharedAppTable(db);
		createWifiStatisticsTable(db);
		createLocationLacCidTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
		WlanLog.logVerbose("Upgrading plans database from version " + oldV
				+ " to " + newV);
		// From version 13, stored locations are discarded and locations, wifi_statistics and
		// location_lac_cid are created.
		if (oldV == 13) {
			db.execSQL("DROP TABLE IF EXISTS locations");
			createWifiStatisticsTable(db);
			createLocationsTable(db);
			createLocationLacCidTable(db);
		} else if (oldV == 15) {
			// From version 15 the same happens, except wifi_statistics is kept as it is.
			db.execSQL("DROP TABLE IF EXISTS locations");
			createLocationsTable(db);
			createLocationLacCidTable(db);
		} else if(oldV ==16){
			// Version 16 needs no schema change
		} else if (oldV > 16 && oldV < 300) {
			// For versions 17 through 299, only the six app, traffic, history, config, account and
			// shared-app tables are rebuilt; plans, locations, wifi_statistics and
			// location_lac_cid keep their data.
			db.execSQL("DROP TABLE IF EXISTS apps");
			db.execSQL("DROP TABLE IF EXISTS traffic");
			db.execSQL("DROP TABLE IF EXISTS history");
			db.execSQL("DROP TABLE IF EXISTS config");
			db.execSQL("DROP TABLE IF EXISTS accountmanager");
			db.execSQL("DROP TABLE IF EXISTS shared_app");

			createAppsTable(db);
			createTrafficTable(db);
			createHistoryTable(db);
			createConfigTable(db);
			createAccountManagerTable(db);
			createSharedAppTable(db);
		} else {
			// Every other old version, for example 14 or anything from 300 up, drops all ten
			// tables and rebuilds them through onCreate.
			db.execSQL("DROP TABLE IF EXISTS plans");
			db.execSQL("DROP TABLE IF EXISTS locations");
			db.execSQL("DROP TABLE IF EXISTS apps");
			db.execSQL("DROP TABLE IF EXISTS traffic");
			db.execSQL("DROP TABLE IF EXISTS history");
			db.execSQL("DROP TABLE IF EXISTS config");
			db.execSQL("DROP TABLE IF EXISTS accountmanager");
			db.execSQL("DROP TABLE IF EXISTS shared_app");
			db.execSQL("DROP TABLE IF EXISTS wifi_statistics");
			db.execSQL("DROP TABLE IF EXISTS location_lac_cid");

			onCreate(db);
		}
	}
}
