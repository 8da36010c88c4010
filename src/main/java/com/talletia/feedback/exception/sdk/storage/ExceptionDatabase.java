/*
 * Stores crash payloads in the local exceptions table; CrashReporter uses it when its feature
 * check fails. Each method gets the writable database from the shared DatabaseHelper, does one
 * operation and closes it in finally, so the next call reopens it. Failures are logged, not
 * thrown, and each method returns a fixed fallback instead.
 */
package com.talletia.feedback.exception.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talletia.feedback.exception.sdk.ZteLogger;

import java.util.ArrayList;

public class ExceptionDatabase implements ExceptionStorage {

    private String tableName = "exceptions";

    private DatabaseHelper helper;

    public ExceptionDatabase() {
        helper = DatabaseHelper.getInstance();
    }

    @Override
    public long insert(String exceptionData) {
        SQLiteDatabase db = null;
        // Stays -1 if an exception is caught; db.insert also returns -1 when the row can't be
        // inserted, and otherwise the new row id.
        long rowid = -1;

        try {
            db = helper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("content", exceptionData);
            
            rowid = db.insert(tableName, null, cv);
        } catch (Exception e) {
            ZteLogger.error(e.toString());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return rowid;
    }

    @Override
    public String queryById(Integer id) {
        SQLiteDatabase db = null;
        // Returned as is when no row matches or the query fails; id is the primary key, so at most
        // one row matches.
        String exceptionData = "";
        try {
            db = helper.getWritableDatabase();
            Cursor c = db.query(tableName, new String[] {
                "content"
            }, "id=?", new String[] {
                String.valueOf(id)
            }, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    exceptionData = c.getString(c.getColumnIndex("content"));
                }
                c.close();
            }
        } catch (Exception e) {
            ZteLogger.error(e.toString());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return exceptionData;
    }

    @Override
    public ArrayList<Integer> queryAllIds() {
        SQLiteDatabase db = null;
        // An empty list when the table is empty or the query fails.
        ArrayList<Integer> ids = new ArrayList<Integer>(0);
        try {
            db = helper.getWritableDatabase();
            // A null column list selects every column, of which only id is read.
            Cursor c = db.query(tableName, null, null, null, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    ids.add(c.getInt(c.getColumnIndex("id")));
                }
                c.close();
            }
        } catch (Exception e) {
            ZteLogger.error(e.toString());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return ids;
    }

    @Override
    public int deleteById(Integer id) {
        SQLiteDatabase db = null;
        // -1 only after a caught exception; otherwise the number of rows removed, which is 0 when
        // no row has that id.
        int count = -1;
        try {
            db = helper.getWritableDatabase();

            String whereClause = "id=?";
            String[] whereArgs = new String[] {
                String.valueOf(id)
            };
            count = db.delete(tableName, whereClause, whereArgs);
        } catch (Exception e) {
            ZteLogger.error(e.toString());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return count;
    }

}
