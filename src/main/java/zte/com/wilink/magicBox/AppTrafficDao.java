/*
 * Keeps one row of Wi-Fi traffic per app name in a content provider, holding total and current
 * receive and transmit byte counts plus an ignore flag. Every method is static and works through
 * the ContentResolver it is given. refreshOftenUsedApps drives the main flow: it lists launcher
 * apps, reads any stored row with findApp, adds the live TrafficStats counters, then replaces the
 * whole table with clearApps followed by bulkInsertApps. getOftenUsedApps reads the rows back
 * ranked by current traffic, and ignoreApp marks one row through findApp and updateApp.
 */
package zte.com.wilink.magicBox;

import zte.com.wilink.app.AppTrafficBean;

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

public class AppTrafficDao {
	/**
	 * Every query, insert, update and delete in this class targets this single URI.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://zte.com.wilink/traffic");
	/**
	 * Column names used in ContentValues and selections; the provider's table has to use the same
	 * names.
	 */
	public static final String KEY_APP_NAME = "app_name";
	public static final String KEY_WIFI_TOTAL_TX = "wifi_total_tx";
	public static final String KEY_WIFI_TOTAL_RX="wifi_total_rx";
	public static final String KEY_WIFI_CURRENT_TX="wifi_current_tx";
	public static final String KEY_WIFI_CURRENT_RX="wifi_current_rx";
	public static final String KEY_IGNORE="ignore";
	/**
	 * Cursor positions read by findApp and getOftenUsedApps; both query with a null projection, so
	 * these positions only hold if the provider returns its columns in this order.
	 */
	public static final int COLUMN_APP_NAME =0;
	public static final int COLUMN_WIFI_TOTAL_TX =1;
	public static final int COLUMN_WIFI_TOTAL_RX =2;
	public static final int COLUMN_WIFI_CURRENT_TX =3;
	public static final int COLUMN_WIFI_CURRENT_RX =4;
	public static final int COLUMN_IGNORE =5;

	private static final String LOG_TAG = "AppTrafficSQL";

	/**
	 * Maps appName, wifiTotalTx, wifiTotalRx, wifiCurrentTx, wifiCurrentRx and ignore to
	 * app_name, total tx, total rx, current tx, current rx and ignore. Returns true whatever the
	 * provider does.
	 */
	public static boolean insertApp(AppTrafficBean mBean, ContentResolver mContentResolver) {
		Log.i(LOG_TAG, "[addApp], mBean.appName:" + mBean.appName
				+ ", mBean.wifiTotalTx:" + mBean.wifiTotalTx
				+ ", mBean.wifiCurrentRx:" + mBean.wifiCurrentRx
				+ ", mBean.wifiCurrentTx " + mBean.wifiCurrentTx
				+ ", mBean.ignore:" + mBean.ignore);
		ContentValues mContentValues = new ContentValues();
		mContentValues.put(KEY_APP_NAME, mBean.appName);
		mContentValues.put(KEY_WIFI_TOTAL_TX, mBean.wifiTotalTx);
		mContentValues.put(KEY_WIFI_TOTAL_RX, mBean.wifiTotalRx);
		mContentValues.put(KEY_WIFI_CURRENT_TX, mBean.wifiCurrentTx);
		mContentValues.put(KEY_WIFI_CURRENT_RX, mBean.wifiCurrentRx);
		mContentValues.put(KEY_IGNORE, mBean.ignore);
		mContentResolver.insert(AppTrafficDao.CONTENT_URI, mContentValues);
		return true;
	}

	/**
	 * Removes every row whose app_name equals appName and returns true whatever the provider
	 * reports. String.valueOf turns a null name into the text "null", so a null argument matches
	 * only rows holding that literal text.
	 */
	public static boolean deleteApp(String appName, ContentResolver mContentResolver) {
		Log.i(LOG_TAG, "[deleteApp], appName:" + appName);
		String where = "app_name = ?";
		mContentResolver.delete(AppTrafficDao.CONTENT_URI,where,new String[] {String.valueOf(appName)});
		return true;
	}

	/**
	 * Returns the first matching row as an AppTrafficEntry, or null when the query gives no cursor
	 * or no rows. If several rows share the name, only the first is read.
	 */
	public static AppTrafficBean findApp(String appName, ContentResolver mContentResolver) {
		Log.i(LOG_TAG, "[isHaveApp], appName:" + appName);
		AppTrafficBean mBean = null;
		Cursor mCursor = mContentResolver.query(CONTENT_URI, null,
			"app_name = ?", new String[] {appName}, null);
		if(mCursor != null) {
			mCursor.moveToFirst();
			// The result of moveToFirst is not checked; the row count alone decides whether the
			// columns are read.
			if(0 < mCursor.getCount()) {
				mBean = new AppTrafficEntry();
				mBean.appName = mCursor.getString(0);
				mBean.wifiTotalRx = mCursor.getLong(COLUMN_WIFI_TOTAL_RX);
				mBean.wifiTotalTx = mCursor.getLong(1);
				mBean.wifiCurrentRx=mCursor.getLong(COLUMN_WIFI_CURRENT_RX);
				mBean.wifiCurrentTx=mCursor.getLong(COLUMN_WIFI_CURRENT_TX);
				mBean.ignore=mCursor.getInt(COLUMN_IGNORE);
				mCursor.close();
			} else {
				mCursor.close();
			}
		}
		return mBean;
	}

	/**
	 * Rewrites every column except app_name on rows matching appName. An unknown name changes
	 * nothing and adds no row.
	 */
	public static void updateApp(AppTrafficBean mBean, ContentResolver mContentResolver) {
		Log.i(LOG_TAG, "[update], mBean.appName:" + mBean.appName
				+ ", mBean.wifiTotalTx:" + mBean.wifiTotalTx
				+ ", mBean.wifiCurrentRx:" + mBean.wifiCurrentRx
				+ ", mBean.wifiCurrentTx" + mBean.wifiCurrentTx);
		String where = "app_name = ?";
		ContentValues mContentValues = new ContentValues();
		mContentValues.put(KEY_WIFI_TOTAL_RX, mBean.wifiTotalRx);
		mContentValues.put(KEY_WIFI_TOTAL_TX, mBean.wifiTotalTx);
		mContentValues.put(KEY_WIFI_CURRENT_RX,mBean.wifiCurrentRx);
		mContentValues.put(KEY_WIFI_CURRENT_TX,mBean.wifiCurrentTx);
		mContentValues.put(KEY_IGNORE,mBean.ignore);
		mContentResolver.update(AppTrafficDao.CONTENT_URI, mContentValues, where, new String[] {String.valueOf(mBean.appName)});
	}

	/**
	 * Sends all rows in one bulkInsert call. mValues holds one entry per distinct appName, in
	 * input order.
	 */
	public static void bulkInsertApps(ArrayList<AppTrafficBean> beans, ContentResolver mContentResolver) {
		ArrayList<ContentValues> mValues = new ArrayList<ContentValues>();
		boolean existFlag;
		// Example: names [a, b, a] skip i=0 because a reappears at j=2, then keep b and the second
		// a, so two rows are sent. The nested scan makes about n²/2 name comparisons.
		for (int i = 0; i < beans.size(); i++) {
			ContentValues mContentValues = new ContentValues();
			existFlag = false;
			// A bean is written only if no later bean has the same appName, so the last
			// occurrence of a name wins.
			for (int j = i+1; j < beans.size(); j++) {
				if (beans.get(i).appName.equals(beans.get(j).appName)) {
					existFlag = true;
					break;
				}
			}
			if (!existFlag) {
				Log.i(LOG_TAG, "[bulkInsert], mbean[" + i + "] mBean.appName:"
						+ beans.get(i).appName + ", mBean.wifiTotalTx:"
						+ beans.get(i).wifiTotalTx + ", mBean.wifiTotalRx:"
						+ beans.get(i).wifiTotalRx
						+ ", mBean.wifiCurrentRx" + beans.get(i).wifiCurrentRx
						+ ", mBean.wifiCurrentTx" + beans.get(i).wifiCurrentTx
						+ ", mBean.ignore" + beans.get(i).ignore);
				mContentValues.put(KEY_APP_NAME, beans.get(i).appName);
				mContentValues.put(KEY_WIFI_TOTAL_RX,beans.get(i).wifiTotalRx );
				mContentValues.put(KEY_WIFI_TOTAL_TX,beans.get(i).wifiTotalTx);
				mContentValues.put(KEY_WIFI_CURRENT_RX,beans.get(i).wifiCurrentRx);
				mContentValues.put(KEY_WIFI_CURRENT_TX,beans.get(i).wifiCurrentTx);
				mContentValues.put(KEY_IGNORE,beans.get(i).ignore);
				mValues.add(mContentValues);
			}
		}
		// An empty input list still calls bulkInsert, with a zero-length array.
		mContentResolver.bulkInsert(CONTENT_URI, mValues.toArray(new ContentValues[mValues.size()]));
	}

	/**
	 * Returns every row, ignored ones included, sorted by current rx plus current tx descending:
	 * rx 100 with tx 50 (150) ranks below rx 200 with tx 0 (200). A null cursor gives an empty
	 * list. The loop runs by row count and calls moveToNext once per row.
	 */
	public static ArrayList<AppTrafficBean> getOftenUsedApps(ContentResolver mContentResolver) {
		ArrayList<AppTrafficBean> beans = new ArrayList<AppTrafficBean>();
		Cursor mCursor = mContentResolver.query(AppTrafficDao.CONTENT_URI,
				null, null, null, "wifi_current_rx+wifi_current_tx DESC");
		if(mCursor != null) {
			mCursor.moveToFirst();
			for(int i = 0; i < mCursor.getCount(); i++) {
				AppTrafficBean mBean = new AppTrafficBean();
				Log.i(LOG_TAG, "getOftenUsedApp:name:" + mCursor.getString(0));
				mBean.appName = mCursor.getString(0);
				mBean.wifiTotalRx = mCursor.getLong(COLUMN_WIFI_TOTAL_RX);
				mBean.wifiTotalTx = mCursor.getLong(1);
				mBean.wifiCurrentRx=mCursor.getLong(COLUMN_WIFI_CURRENT_RX);
				mBean.wifiCurrentTx=mCursor.getLong(COLUMN_WIFI_CURRENT_TX);
				mBean.ignore=mCursor.getInt(COLUMN_IGNORE);
				beans.add(mBean);
				mCursor.moveToNext();
			}
			mCursor.close();
		}
		return beans;
	}

  /**
   * Rebuilds the traffic table from the apps that have a launcher activity.
   */
  public static void refreshOftenUsedApps(PackageManager packageManager, ContentResolver mContentResolver) {
    Log.i(LOG_TAG, "refreshOftenUsedApp begin...");
	  AppTrafficBean mAppUsageRecord=new AppTrafficBean();
    // 定义 Bean 对象和集合
    ArrayList<AppTrafficBean> beans = new ArrayList<AppTrafficBean>();
    Intent intent = new Intent(Intent.ACTION_MAIN, null);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    // 通过查询，获得所有包含 LAUNCHER 的应用信息。属于系统 UID(1000) 的应用忽略
    List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
    
    for (int i = 0; i < resolveInfoList.size(); i++) {
      int uid = resolveInfoList.get(i).activityInfo.applicationInfo.uid;
      String appName = resolveInfoList.get(i).activityInfo.applicationInfo.packageName;
      // UID 1000 is the system UID; apps running under it are left out of the table.
      if (uid != 1000) {
        AppTrafficBean appUsageRecord = findApp(appName, mContentResolver);
        // A new app starts with zero totals and current values equal to the live UID counters,
        // where UNSUPPORTED becomes 0.
        if(appUsageRecord == null) {
          appUsageRecord = new AppTrafficBean();
          appUsageRecord.appName = appName;
          appUsageRecord.wifiTotalRx = 0;
          appUsageRecord.wifiTotalTx = 0;
          appUsageRecord.wifiCurrentRx = (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getUidRxBytes(uid));
          appUsageRecord.wifiCurrentTx = (TrafficStats.getUidTxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getUidTxBytes(uid));
          appUsageRecord.ignore = 0; 
          beans.add(appUsageRecord);
        } else {
          // A known app keeps its stored totals and ignore flag; current becomes stored total plus
          // live counter, for example total rx 500 and live 120 give current rx 620.
          appUsageRecord.wifiCurrentRx = appUsageRecord.wifiTotalRx 
          + (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getUidRxBytes(uid));
          appUsageRecord.wifiCurrentTx = appUsageRecord.wifiTotalTx 
          + (TrafficStats.getUidTxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getUidTxBytes(uid));
          // A package with several launcher activities is added once per activity; bulkInsertApps
          // then keeps only its last copy.
          beans.add(appUsageRecord);
        }
      }
    }
    Log.i(LOG_TAG, "refreshOftenUsedApp begin 1");
    // findApp has to run for every app before this delete, because it reads the totals that the
    // delete erases; after it, bulkInsertApps is the only source of rows.
    clearApps(mContentResolver);
    Log.i(LOG_TAG, "refreshOftenUsedApp begin 2");
    bulkInsertApps(beans, mContentResolver);
    Log.i(LOG_TAG, "refreshOftenUsedApp begin 3");
  }

	public static void clearApps(ContentResolver mContentResolver) {
		mContentResolver.delete(CONTENT_URI, null, null);
	}

	/**
	 * Sets ignore to 1 on the stored row for app by reading it with findApp and writing it back
	 * with updateApp; an unknown app changes nothing. The flag survives refreshOftenUsedApps,
	 * which reuses the found bean.
	 */
	public static void ignoreApp(String app, ContentResolver mContentResolver) {
		Log.i(LOG_TAG, "[ignoreApp]:" + app);
		AppTrafficBean mAppUsageRecord=new AppTrafficBean();;
		mAppUsageRecord=findApp(app, mContentResolver);
		if(mAppUsageRecord !=null)
		{
			mAppUsageRecord.ignore = 1;
			updateApp(mAppUsageRecord, mContentResolver);
		}
	}
}
