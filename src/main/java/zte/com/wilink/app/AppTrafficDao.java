/*
 * Reads and writes the traffic content URI, with one row per app name holding total and current
 * Wi-Fi receive and transmit bytes and an ignore flag. recordInstalledApps combines live per-uid
 * byte counts for launcher apps with the stored totals, then wipes the table and bulk-inserts the
 * result. getOftenUsedApps reads rows back ordered by current traffic, and updateTraffic and
 * ignoreApp change single rows by app name. Reads rely on fixed column positions 0 to 5, not on
 * column names.
 */
package zte.com.wilink.app;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.TrafficStats;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppTrafficDao{

    public static final Uri trafficUri = Uri.parse("content://zte.com.wilink/traffic");

    /**
     * Returns every row as a bean, ordered by current receive plus transmit bytes descending, or
     * an empty list when the query yields no cursor.
     */
    public static ArrayList getOftenUsedApps(ContentResolver resolver) {
        ArrayList BeanList = new ArrayList();

        Cursor cursor = resolver.query(trafficUri, null, null, null,
                "wifi_current_rx+wifi_current_tx DESC");

        if (cursor != null) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                AppTrafficBean mBean = new AppTrafficBean();

                Log.i("AppTrafficSQL", "getOftenUsedApp:name:" + cursor.getString(0));
                mBean.appName = cursor.getString(0);
                // Column positions are 0 name, 1 total tx, 2 total rx, 3 current tx, 4 current rx
                // and 5 ignore; getAppTraffic repeats the same mapping.
                mBean.wifiTotalRx = cursor.getLong(2);
                mBean.wifiTotalTx = cursor.getLong(1);
                mBean.wifiCurrentRx = cursor.getLong(4);
                mBean.wifiCurrentTx = cursor.getLong(3);
                mBean.ignore = cursor.getInt(5);
                BeanList.add(mBean);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return BeanList;
    }

    /**
     * Returns the first row whose app_name equals the argument as an AppTrafficRecord, or null
     * when no row matches or the query returns no cursor.
     */
    public static AppTrafficBean getAppTraffic(String AppName, ContentResolver resolver) {
        AppTrafficBean mBean = null;
        Log.i("AppTrafficSQL", "[isHaveApp], appName:" + AppName);
        String[] selectionArgs = { AppName };

        Cursor cursor = resolver.query(trafficUri, null, "app_name = ?",
                selectionArgs, null);

        if (cursor != null) {
            cursor.moveToFirst();
            if (0 < cursor.getCount()) {
                mBean = new AppTrafficRecord();

                mBean.appName = cursor.getString(0);
                mBean.wifiTotalRx = cursor.getLong(2);
                mBean.wifiTotalTx = cursor.getLong(1);
                mBean.wifiCurrentRx = cursor.getLong(4);
                mBean.wifiCurrentTx = cursor.getLong(3);
                mBean.ignore = cursor.getInt(5);

                cursor.close();
            } else {
                cursor.close();
                return mBean;
            }
        }

        return mBean;
    }

    /**
     * Rebuilds the whole table from the current launcher activities, keyed by package name.
     */
    public static void recordInstalledApps(PackageManager pm, ContentResolver resolver) {
        AppTrafficBean mBean = new AppTrafficBean();
        AppTrafficBean tmpBean = null;
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveList = pm.queryIntentActivities(main,0);
        ArrayList BeanList = new ArrayList();

        for (int i = 0; i < resolveList.size(); i++) {
            int uid = resolveList.get(i).activityInfo.applicationInfo.uid;
            String name = resolveList.get(i).activityInfo.applicationInfo.packageName;
            // Apps whose uid equals 1000 are left out, so any stored rows for them vanish at
            // clearTraffic below.
            if (uid != 1000) {
                tmpBean = getAppTraffic(name, resolver); //get app traffic by package name
                if (tmpBean == null) {// app not yet in the database
                    mBean = new AppTrafficBean();
                    mBean.appName = name;
                    mBean.wifiTotalRx  = 0;
                    mBean.wifiTotalTx  = 0;
                    // A new app's current counters start at its live byte counts, with the -1 that
                    // TrafficStats returns when unsupported mapped to 0; its totals start at 0.
                    mBean.wifiCurrentRx  = TrafficStats.getUidRxBytes(uid)==-1? 0 : TrafficStats.getUidRxBytes(uid);
                    mBean.wifiCurrentTx  = TrafficStats.getUidTxBytes(uid)==-1? 0 : TrafficStats.getUidTxBytes(uid);
                    mBean.ignore = 0;
                    BeanList.add(mBean);
                } else {
                    // For a known app, current equals stored total plus live bytes, so a total rx
                    // of 1000 and live bytes of 250 give 1250; the stored total itself is kept as
                    // it was.
                    tmpBean.wifiCurrentRx = tmpBean.wifiTotalRx + (TrafficStats.getUidRxBytes(uid)==-1? 0 : TrafficStats.getUidRxBytes(uid));
                    tmpBean.wifiCurrentTx = tmpBean.wifiTotalTx + (TrafficStats.getUidTxBytes(uid)==-1? 0 : TrafficStats.getUidTxBytes(uid));
                    BeanList.add(tmpBean);
                }
            }
        }

        // The table is emptied before inserting, so rows for apps that are no longer launchable
        // are dropped.
        clearTraffic(resolver);
        bulkInsertTraffic(BeanList, resolver);
    }

    public static void bulkInsertTraffic(ArrayList BeanList, ContentResolver resolver) {
        ContentValues[] values = new ContentValues[BeanList.size()];

        for (int i = 0; i < BeanList.size(); i++) {
            ContentValues mValues = new ContentValues();
            boolean isSame = false;
            // A package with several launcher activities appears several times, so an entry is
            // written only if no later entry has the same name. For names [A, B, A], index 0 is
            // skipped and indexes 1 and 2 are written.
            for (int y=i+1; y < BeanList.size(); y++) {
                if (((AppTrafficBean)BeanList.get(i)).appName.equals(
                            ((AppTrafficBean)BeanList.get(y)).appName)) {
                    isSame = true;
                    break;
                }
            }
	     if(isSame == false)
	     { 
                Log.i("AppTrafficSQL",
                        "[bulkInsert], mbean[" + i + "] mBean.appName:"
                                + ((AppTrafficBean) BeanList.get(i)).appName
                                + ", mBean.wifiTotalTx:" + ((AppTrafficBean) BeanList
                                        .get(i)).wifiTotalTx + ", mBean.wifiTotalRx:"
                                + ((AppTrafficBean) BeanList.get(i)).wifiTotalRx
                                + ", mBean.wifiCurrentRx"
                                + ((AppTrafficBean) BeanList.get(i)).wifiCurrentRx
                                + ", mBean.wifiCurrentTx"
                                + ((AppTrafficBean) BeanList.get(i)).wifiCurrentTx
                                + ", mBean.ignore"
                                + ((AppTrafficBean) BeanList.get(i)).ignore);
                mValues.put("app_name", ((AppTrafficBean) BeanList.get(i)).appName);
                mValues.put("wifi_total_rx", ((AppTrafficBean) BeanList.get(i)).wifiTotalRx);
                mValues.put("wifi_total_tx", ((AppTrafficBean) BeanList.get(i)).wifiTotalTx);
                mValues.put("wifi_current_rx", ((AppTrafficBean) BeanList.get(i)).wifiCurrentRx);
                mValues.put("wifi_current_tx", ((AppTrafficBean) BeanList.get(i)).wifiCurrentTx);
                mValues.put("ignore", ((AppTrafficBean) BeanList.get(i)).ignore);
                values[i] = mValues;

        }	
         }
        resolver.bulkInsert(trafficUri, values);
    }

    /**
     * Overwrites all four counters and the ignore flag on rows whose app_name matches; the log
     * line prints only some of them.
     */
    public static void updateTraffic(AppTrafficBean mBean, ContentResolver resolver) {
        Log.i("AppTrafficSQL", "[update], mBean.appName:"
                + mBean.appName + ", mBean.wifiTotalTx:" + mBean.wifiTotalTx
                + ", mBean.wifiCurrentRx:"
                + mBean.wifiCurrentRx + ", mBean.wifiCurrentTx"
                + mBean.wifiCurrentTx);

        String selection = "app_name = ?";
        ContentValues value = new ContentValues();

        value.put("wifi_total_rx", mBean.wifiTotalRx);
        value.put("wifi_total_tx", mBean.wifiTotalTx);
        value.put("wifi_current_rx", mBean.wifiCurrentRx);
        value.put("wifi_current_tx", mBean.wifiCurrentTx);
        value.put("ignore", mBean.ignore);

        resolver.update(trafficUri, value, selection, new String[] { mBean.appName });
    }

    /**
     * Deletes every row of the traffic table.
     */
    public static void clearTraffic(ContentResolver resolver) {
        resolver.delete(trafficUri, null, null);
    }

    /**
     * Sets ignore to 1 on the row for this name and keeps its other stored fields, or does nothing
     * when no row exists. refreshApps then skips that row.
     */
    public static void ignoreApp(String activityName, ContentResolver resolver) {
        Log.i("AppTrafficSQL", "[ignoreApp]:" + activityName);
        AppTrafficBean mBean = new AppTrafficBean();

        mBean = AppTrafficDao.getAppTraffic(activityName,resolver);
        if (mBean != null){
            mBean.ignore = 1;
            AppTrafficDao.updateTraffic(mBean,resolver);
        }
    }
}
