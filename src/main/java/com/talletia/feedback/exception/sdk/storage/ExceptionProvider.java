/*
 * Stores and reads crash payloads through a ContentResolver against a fixed content URI instead of
 * a local table; CrashReporter chooses it when its feature check passes. Each method builds the
 * URI and resolver anew. Only the appid lookup in insert is wrapped in a try, so resolver
 * exceptions reach the caller.
 */
package com.talletia.feedback.exception.sdk.storage;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.talletia.feedback.common.ReadLogger;
import com.talletia.feedback.exception.sdk.SdkConfig;

import java.util.ArrayList;

public class ExceptionProvider implements ExceptionStorage {
    private Context context;

    
    /**
     * Takes SdkConfig.appContext as it is at construction, so SdkInitializer.init must have run
     * first.
     */
    public ExceptionProvider() {
        this.context = SdkConfig.appContext;
    }
    
    public ExceptionProvider(Context context) {
        // The SDK's stored application context wins; the argument is used only before
        // initialization.
        if (SdkConfig.appContext == null) {
            this.context = context;
        } else {
            this.context = SdkConfig.appContext;
        }
    }

    @Override
    public long insert(String exceptionData) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://zte.com.feedback.excepProvider/exception");

        ContentValues cv = new ContentValues();
        cv.put("content", exceptionData);
        try {
            PackageManager packageMgr = context.getPackageManager();
            ApplicationInfo app = packageMgr.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            // A missing meta-data bundle throws here and is caught, so the row is inserted without
            // an appid column.
            String appid = app.metaData.getString("appuid");
            cv.put("appid", appid);
        } catch (Exception e) {
            ReadLogger.log("read appuid failed! exception:" + e);
        }
        Uri inserted = resolver.insert(uri, cv);

        // The row id from the returned URI, or -1 when the provider rejects the insert.
        if (inserted == null) {
            return -1;
        }
        try {
            // The id is the URI's last path segment; a URI ending in /42 returns 42, and a
            // non-numeric segment returns 0.
            return ContentUris.parseId(inserted);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String queryById(Integer id) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://zte.com.feedback.excepProvider/exception");

        Cursor c = resolver.query(uri, new String[] {
            "content"
        }, "id=?", new String[] {
            String.valueOf(id)
        }, null);
        
        // Stays empty when the cursor is null or has no rows; with several matches the last one
        // wins.
        String exceptionData="";
        if (c != null) {
            while (c.moveToNext()) {
                exceptionData = c.getString(c.getColumnIndex("content"));
            }
            c.close();
        }
        return exceptionData;
    }

    @Override
    public ArrayList<Integer> queryAllIds() {
        ArrayList<Integer> ids = new ArrayList<Integer>(0);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://zte.com.feedback.excepProvider/exception");

        // There is no projection or filter, so every row's id is collected; a null cursor yields
        // an empty list.
        Cursor c = resolver.query(uri, null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                ids.add(c.getInt(c.getColumnIndex("id")));
            }
            c.close();
        }
        return ids;
    }

    @Override
    public int deleteById(Integer id) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://zte.com.feedback.excepProvider/exception");

        int count = resolver.delete(uri, "id=?", new String[] {
            String.valueOf(id)
        });
        return count;
    }

}
