/*
 * Single shared SQLite helper that creates the statistics database with four tables: device, pv,
 * usetimes and events. getInstance builds the one instance on first use from SdkConfig.context, so
 * that context must be set before any DAO is built. Any version change drops all four tables and
 * recreates them empty.
 */
package com.talletia.statistics.sdk.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talletia.statistics.sdk.SdkConfig;

public class StatisticsDatabase extends SQLiteOpenHelper {

	private static final String DB_NAME = "statistics.db";
	private static final int DB_VERSION = 1;
	private static StatisticsDatabase instance;

	private StatisticsDatabase()  {
		super(SdkConfig.context, DB_NAME, null, DB_VERSION);
	}

    
	/**
	 * Synchronized so that two first calls at the same time cannot build two helpers; every DAO
	 * shares this one instance.
	 */
	public static synchronized StatisticsDatabase getInstance(){
		if (instance  == null) {
			instance = new StatisticsDatabase();
		}
		return instance ;
	}

	//create table
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS device (" +
				"did text primary key," +
				"api_version text," +
				"model text," +
				"os_version text," +
				"os_id text," +
				"manufacturer text," +
				"brand text," +
				"lang text," +
				"mac text," +
				"resolutions text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS pv (" +
				"sessionid integer," +
				"activity text," +
				"in_time integer," +
				"out_time integer" +
				")");
		// UNIQUE(time) rejects a second row with the same time value, so SQLiteDatabase.insert
		// returns -1 for it instead of adding a duplicate.
		db.execSQL("CREATE TABLE IF NOT EXISTS usetimes (" +
				"time integer," +
				"UNIQUE(time)" +
				")");
		db.execSQL("CREATE TABLE IF NOT EXISTS events (" +
				"time integer," +
				"event text," +
				"prop text," +
				"value text" +
				")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Old rows are discarded, not migrated, before onCreate rebuilds the schema.
		db.execSQL("DROP TABLE IF EXISTS pv");
		db.execSQL("DROP TABLE IF EXISTS device");
		db.execSQL("DROP TABLE IF EXISTS usetimes");
		db.execSQL("DROP TABLE IF EXISTS events");
		onCreate(db);
	}
	@Override
	protected void finalize() throws Throwable {
		if (instance != null) {
			instance.close();
		}
		super.finalize();
	}

}
