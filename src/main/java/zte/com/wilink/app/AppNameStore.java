/*
 * Wraps the apps content URI, whose rows hold activity names in column 0; AppDataManager treats a
 * stored name as ignored on its first reload. hasAppName scans every row for a match, and
 * insertAppName and deleteAppName add or remove rows by app_name. syncAppNames deletes stored
 * names that are absent from a given array.
 */
package zte.com.wilink.app;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class AppNameStore
{
    private ContentResolver resolver;


    public static final Uri appsUri = Uri.parse("content://zte.com.wilink/apps");

    public AppNameStore(Context context){
        resolver = context.getContentResolver();
    }

    /**
     * A null array leaves the table unchanged, so nothing is pruned before a reload has collected
     * names.
     */
    public void syncAppNames(String[] activityNames){
        if (activityNames!=null){
            Cursor cursor = resolver.query(appsUri, null, null, null, null);
            if (cursor != null){
                cursor.moveToFirst();
                int i=0;
                for (i=0;i<cursor.getCount();i++){
                    int j;
                    for (j=0;j<activityNames.length;j++){
                        if (activityNames[j].equals(cursor.getString(0))){
                            break;
                        }
                    }
                    // j reaching the array length means no name matched, so that stored row is
                    // deleted; for example, stored [a, b] with names [b, c] deletes only a.
                    if (j == activityNames.length){
                        deleteAppName(cursor.getString(0));
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
    }

    public boolean insertAppName(String activityName){
        ContentValues value = new ContentValues();
        value.put("app_name", activityName);
        resolver.insert(appsUri, value);
        // Returns true whatever the provider's insert result is.
        return true;
    }

    public boolean deleteAppName(String activityName){
        String selection = "app_name = ?";
        resolver.delete(appsUri, selection, new String[] { activityName });
        return true;
    }

    public boolean hasAppName(String activityName){
        Cursor cursor = resolver.query(appsUri, null, null, null, null);
        if (cursor != null){
            cursor.moveToFirst();
            int i=0;
            for (i=0;i<cursor.getCount();i++){
                if (activityName.equals(cursor.getString(0))){
                    cursor.close();
                    return true;
                }
                cursor.moveToNext();
            }
            cursor.close();
            return false;
        }
        return false;
    }

}
