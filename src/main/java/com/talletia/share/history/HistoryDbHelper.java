/*
 * Creates and versions the SQLite file that stores history records, with one table whose columns
 * come from HistoryContract.HistoryColumns. SQLiteOpenHelper calls onCreate when the file is new
 * and onUpgrade when DB_VERSION is higher than the stored version.
 */
package com.talletia.share.history;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talletia.share.history.HistoryContract.HistoryColumns;

/**
 * AS history records database helper
 * 
 */
public class HistoryDbHelper extends SQLiteOpenHelper {

	public HistoryDbHelper(Context context) {
		super(context, HistoryContract.DB_NAME, null, HistoryContract.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid, which is why the
			// provider can build item URIs from the id that insert returns. LONG is not a SQLite
			// type name; by SQLite's affinity rules those columns get NUMERIC affinity.
			db.execSQL("CREATE TABLE "
					+ HistoryColumns.TABLE_NAME
					+ "("
					+ HistoryColumns._ID
					+ " INTEGER PRIMARY KEY,"
					+ HistoryColumns.DATE
					+ " TEXT,"
					+ HistoryColumns.NICK_NAME
					+ " TEXT,"
					+ HistoryColumns.NICK_IMAGE
					+ " INTEGER,"
					+ HistoryColumns.DIRECTION
					+ " TEXT,"
					+ HistoryColumns.STATUS
					+ " INTEGER,"
					+ HistoryColumns.TIME
					+ " LONG,"
					+ HistoryColumns.FILE_ID
					+ " LONG,"
					+ HistoryColumns.FILE_TYPE
					+ " TEXT,"
					+ HistoryColumns.FILE_NAME
					+ " TEXT,"
					+ HistoryColumns.FILE_PATH
					+ " TEXT,"
					+ HistoryColumns.MIME_TYPE
					+ " INTEGER,"
					+ HistoryColumns.TOTAL_BYTES
					+ " LONG,"
					+ HistoryColumns.CURRENT_BYTES
					+ " LONG,"
					+ HistoryColumns.IP
					+ " TEXT,"
					+ HistoryColumns.RESERVE1
					+ " TEXT,"
					+ HistoryColumns.RESERVE2
					+ " TEXT,"
					+ HistoryColumns.RESERVE3
					+ " TEXT,"
					+ HistoryColumns.RESERVE4
					+ " TEXT);"
					);
		} catch (SQLException e) {
			throw e;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every upgrade discards all rows before the table is rebuilt.
		db.execSQL("DROP TABLE IF EXISTS " + HistoryColumns.TABLE_NAME);
		this.onCreate(db);
	}

}
