/*
 * The single shared SQLite helper for the local exceptions table. It opens through
 * SdkConfig.appContext on first use, so that context must be set before the first getInstance
 * call.
 */
package com.talletia.feedback.exception.sdk.storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talletia.feedback.exception.sdk.SdkConfig;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "feedback.db";
    private static final int DB_VERSION = 1;

    private static DatabaseHelper sInstance = null;

    private DatabaseHelper() {
        super(SdkConfig.appContext, DB_NAME, null, DB_VERSION);
    }

    /**
     * 获取单例模式对象
     * 
     */
    public static synchronized DatabaseHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DatabaseHelper();
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id autoincrements, so deleted ids aren't reused; content holds one payload string per
        // row.
        String createTableSql = "CREATE TABLE IF NOT EXISTS exceptions (id INTEGER primary key autoincrement,content text)";

        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops rather than migrates: any upgrade, and the direct call in
        // SdkInitializer.initDatabase, erases all stored rows before onCreate rebuilds an empty
        // table.
        String dropTableSql = "DROP TABLE IF EXISTS exceptions";

        db.execSQL(dropTableSql);
        onCreate(db);
    }

    @Override
    protected void finalize() throws Throwable {
        if (sInstance != null) {
            sInstance.close();
        }
        super.finalize();
    }
}
