/*
 * Exposes one SQLite database through a content provider for the authority zte.com.wilink. A
 * static UriMatcher turns each path into an integer code, and query, getType, insert, bulkInsert,
 * update and delete switch on that code to pick a table or view. Every call shares the one helper
 * built in onCreate; its nested DatabaseHelper creates the schema and walks an old schema forward
 * one version at a time. Inserts fill missing columns with defaults first. Updating or deleting
 * plans and deleting locations first copies the old rows into deleted_plan or deleted_location
 * inside a transaction, and writes then notify content observers: insert and update notify the
 * authority root, delete notifies the request URI.
 */
package zte.com.wilink.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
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

import java.util.ArrayList;

import zte.com.wilink.R;
import zte.com.wilink.location.AppLog;
import zte.com.wilink.location.PlanManager;
import zte.com.wilink.magicBox.AppTrafficDao;

/**
 * Provides access to a database of plans.
 */
public class PlanProvider extends ContentProvider {
  private static final String TAG = "PlanProvider";

  /**
   * Codes returned by URI_MATCHER. Each switch below keys on them, so a new path needs its own
   * distinct code here and a case in every operation that should accept it.
   */
  private static final int PLANS = 1;
  private static final int PLAN_ID = 2;
  private static final int LOCATIONS = 3;
  private static final int APPS = 4;
  private static final int TRAFFIC = 5;
  private static final int HISTORY = 6;
  private static final int CONFIG = 7;
  private static final int ACCOUNT_MANAGER = 8;
  private static final int SHARED_APP = 9;
  private static final int WIFI_STATISTICS = 10;
  private static final int LOCATION_LAC_CID = 11;
  private static final int HOTSPOTS = 12;

  /**
   * Codes 13 to 19 cover the archive tables, the two views and the users, mimetypes and data
   * tables. getType handles none of them, and delete rejects both archives, both views and users.
   * Rows in deleted_plan and deleted_location are instead removed through the plan or location
   * paths with deletedCompletely=true.
   */
  private static final int DELETED_PLAN = 13;
  private static final int DELETED_LOCATION = 14;
  private static final int SHARE_HOTSPOTS_VIEW = 15;
  private static final int USERS = 16;
  private static final int MIMETYPES = 17;
  private static final int DATA = 18;
  private static final int CONFIG_VIEW = 19;
  /**
   * Built with NO_MATCH, so an unregistered path yields -1. That value reaches each switch's
   * default branch, which throws; bulkInsert has no default branch and simply returns 0.
   */
  private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    /* TODO 分割此函数 */
    URI_MATCHER.addURI("zte.com.wilink", "plan", PLANS);
    // The # wildcard matches only a numeric segment, so plan/12 maps to PLAN_ID with path segments
    // [plan, 12]. Later code reads segment 1 as the plan id and needs no further check that it is
    // a number.
    URI_MATCHER.addURI("zte.com.wilink", "plan/#", PLAN_ID);
    URI_MATCHER.addURI("zte.com.wilink", "location", LOCATIONS);
    URI_MATCHER.addURI("zte.com.wilink", "apps", APPS);
    URI_MATCHER.addURI("zte.com.wilink", "traffic", TRAFFIC);
    URI_MATCHER.addURI("zte.com.wilink", "history", HISTORY);
    URI_MATCHER.addURI("zte.com.wilink", "config", CONFIG);
    URI_MATCHER.addURI("zte.com.wilink", "accountmanager", ACCOUNT_MANAGER);
    URI_MATCHER.addURI("zte.com.wilink", "shared_app", SHARED_APP);
    URI_MATCHER.addURI("zte.com.wilink", "wifi_statistics", WIFI_STATISTICS);
    URI_MATCHER.addURI("zte.com.wilink", "location_lac_cid", LOCATION_LAC_CID);
    URI_MATCHER.addURI("zte.com.wilink", "hotspots", HOTSPOTS);
    // The registered path for DELETED_PLAN differs from the table name deleted_plan, so callers
    // must use the path exactly as registered here.
    URI_MATCHER.addURI("zte.com.wilink", "deteledPlan", DELETED_PLAN);
    URI_MATCHER.addURI("zte.com.wilink", "deleted_location", DELETED_LOCATION);
    URI_MATCHER.addURI("zte.com.wilink", "share_hotspots_view", SHARE_HOTSPOTS_VIEW);
    URI_MATCHER.addURI("zte.com.wilink", "users", USERS);
    URI_MATCHER.addURI("zte.com.wilink", "data", DATA);
    URI_MATCHER.addURI("zte.com.wilink", "mimetypes", MIMETYPES);
    URI_MATCHER.addURI("zte.com.wilink", "config_view", CONFIG_VIEW);
  }

  private final static String DATABASE_NAME = "plans.db";

  /**
   * onUpgrade's chain ends at 506. If this value is raised without a matching step, every upgrade
   * reaches the fallback at the end of the chain, which drops the tables and their rows.
   */
  private static final int DATABASE_VERSION = 506;

  /**
   * Table and view names shared by the provider methods and DatabaseHelper. The apps, history,
   * shared_app and share_hotspots_view names are written inline instead of being listed here.
   */
  private static final class TableNames {
    private static final String PLANS_TABLE = "plans";
    private static final String DELETED_PLAN_TABLE = "deleted_plan";
    private static final String LOCATIONS_TABLE = "locations";
    private static final String LOCATION_LAC_CID_TABLE = "location_lac_cid";
    private static final String ACCOUNT_MANAGER_TABLE = "accountmanager";
    private static final String CONFIG_TABLE = "config";
    private static final String LAC_CID_TABLE_ALIAS = "location_lac_cid";
    private static final String WIFI_STATISTICS_TABLE = "wifi_statistics";
    private static final String DELETED_LOCATION_TABLE = "deleted_location";
    private static final String TRAFFIC_TABLE = "traffic";
    private static final String HOTSPOTS_TABLE = "hotspots";
    private static final String USERS_TABLE = "users";
    private static final String MIMETYPES_TABLE = "mimetypes";
    private static final String DATA_TABLE = "data";
    private static final String CONFIG_VIEW_NAME = "config_view";
  }

  /**
   * Created once in onCreate and used by every operation. SQLiteOpenHelper opens the file on the
   * first getReadableDatabase or getWritableDatabase call, and that is when DatabaseHelper's
   * onCreate, onUpgrade or onDowngrade runs.
   */
  private SQLiteOpenHelper dbHelper;

  @Override
  public boolean onCreate() {
    // Only the helper is built here; no database file is opened. The cost of creating or upgrading
    // the schema therefore falls on the first provider call.
    dbHelper = new DatabaseHelper(getContext(), DATABASE_NAME, null, DATABASE_VERSION);
    return true;
  }

  @Override
  /* TODO 分割此函数 */
  public Cursor query(Uri url, String[] projectionIn, String selection, String[] selectionArgs,
      String sortOrder) {
    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
    // Each code maps to exactly one table or view. The projection, selection, arguments and sort
    // order pass through from the caller unchanged, and an unknown path throws before the database
    // is opened.
    switch (URI_MATCHER.match(url)) {
      case PLANS:
        qb.setTables(TableNames.PLANS_TABLE);
        break;
      case PLAN_ID:
        qb.setTables(TableNames.PLANS_TABLE);
        // The id becomes a fixed WHERE term that SQLiteQueryBuilder ANDs with the caller's
        // selection. For example, plan/5 with the selection enabled=1 returns row 5 only if that
        // row is enabled.
        qb.appendWhere("_id=");
        qb.appendWhere(url.getPathSegments().get(1));
        break;
      case LOCATIONS:
        qb.setTables(TableNames.LOCATIONS_TABLE);
        break;
      case APPS:
        qb.setTables("apps");
        break;
      case TRAFFIC:
        qb.setTables(TableNames.TRAFFIC_TABLE);
        break;
      case HISTORY:
        qb.setTables("history");
        break;
      case CONFIG:
        qb.setTables(TableNames.CONFIG_TABLE);
        break;
      case ACCOUNT_MANAGER:
        qb.setTables(TableNames.ACCOUNT_MANAGER_TABLE);
        break;
      case SHARED_APP:
        qb.setTables("shared_app");
        break;
      case WIFI_STATISTICS:
        qb.setTables(TableNames.WIFI_STATISTICS_TABLE);
        break;
      case LOCATION_LAC_CID:
        qb.setTables(TableNames.LOCATION_LAC_CID_TABLE);
        break;
      case HOTSPOTS:
        qb.setTables(TableNames.HOTSPOTS_TABLE);
        break;
      case DELETED_PLAN:
        qb.setTables(TableNames.DELETED_PLAN_TABLE);
        break;
      case DELETED_LOCATION:
        qb.setTables(TableNames.DELETED_LOCATION_TABLE);
        break;
      case SHARE_HOTSPOTS_VIEW:
        qb.setTables("share_hotspots_view");
        break;
      case USERS:
        qb.setTables(TableNames.USERS_TABLE);
        break;
      case MIMETYPES:
        qb.setTables(TableNames.MIMETYPES_TABLE);
        break;
      case DATA:
        qb.setTables(TableNames.DATA_TABLE);
        break;
      case CONFIG_VIEW:
        qb.setTables(TableNames.CONFIG_VIEW_NAME);
        break;
      default:
        throw new IllegalArgumentException("Unknown URL " + url);
    }
    // Get the database and run the query
    Cursor c = null;
    // Failures to open or query the database are logged and swallowed, so the caller gets a null
    // cursor instead of an exception.
    try {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      c = qb.query(db, projectionIn, selection, selectionArgs, null, null, sortOrder, null);
    } catch (Exception e) {
      AppLog.logError("Error PlanProvider query : " + e);
    }

    if (c == null) {
      AppLog.logInfo("Plans.query: failed");
    } else {
      // Ties the cursor to the request URI. Notifications that insert and update send to the
      // authority root also reach it, because an observer on a URI is told of changes to that
      // URI's ancestors.
      c.setNotificationUri(getContext().getContentResolver(), url);
    }

    return c;
  }

  @Override
  /* TODO 分割此函数 */
  public String getType(Uri uri) {
    // Returns a dir type for each collection path and an item type only for PLAN_ID. Codes 13 to
    // 19 are not listed, so they throw like an unknown path.
    switch (URI_MATCHER.match(uri)) {
      case PLANS:
        return "vnd.android.cursor.dir/plans";
      case PLAN_ID:
        return "vnd.android.cursor.item/plans";
      case LOCATIONS:
        return "vnd.android.cursor.dir/locations";
      case APPS:
        return "vnd.android.cursor.dir/apps";
      case TRAFFIC:
        return "vnd.android.cursor.dir/traffic";
      case HISTORY:
        return "vnd.android.cursor.dir/history";
      case CONFIG:
        return "vnd.android.cursor.dir/config";
      case ACCOUNT_MANAGER:
        return "vnd.android.cursor.dir/accountmanager";
      case SHARED_APP:
        return "vnd.android.cursor.dir/shared_app";
      case WIFI_STATISTICS:
        return "vnd.android.cursor.dir/wifi_statistics";
      case LOCATION_LAC_CID:
        return "vnd.android.cursor.dir/location_lac_cid";
      case HOTSPOTS:
        return "vnd.android.cursor.dir/hotspots";
      default:
        throw new IllegalArgumentException("Unknown URL");
    }
  }

  @Override
  /* TODO 分割此函数 */
  public int update(Uri url, ContentValues values, String where, String[] whereArgs) {
    // count stays 0 when a case catches its exception, so a failed write looks to the caller like
    // a write that matched no rows. rowId is set only on the PLAN_ID path and is used only in the
    // log line below.
    int count = 0;
    long rowId = 0;
    int match = URI_MATCHER.match(url);
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    switch (match) {
      case PLAN_ID: {

        try {
          // Segment 1 is the numeric id matched by plan/#. updatePlan archives the current row
          // before it writes, so the where and whereArgs arguments are ignored on this path.
          rowId = Long.parseLong(url.getPathSegments().get(1));
          int planId = (int) rowId;
          count = updatePlan(planId, values);
        } catch (Exception e) {
          // Any failure in parsing or in updatePlan ends here, for example a full disk. The caller
          // still gets count 0, the nospace message is shown, and the change notification below
          // still fires.
          AppLog.logError("Error PlanProvider update ");
          // shown from the main thread, as calls may come on threads without a looper
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
              Toast.makeText(getContext(), getContext().getString(R.string.nospace), Toast.LENGTH_LONG)
                  .show();
            }
          });
        }

        break;
      }
      case LOCATIONS:
        try {
          // The remaining table cases hand where and whereArgs straight to SQLiteDatabase.update,
          // so a null where updates every row of the chosen table.
          count = db.update(TableNames.LOCATIONS_TABLE, values, where, whereArgs);
        } catch (Exception e) {
          AppLog.logError("Error Locations update ");
        }
        break;
      case APPS:
        try {
          count = db.update("apps", values, where, whereArgs);
        } catch (Exception e) {
          AppLog.logError("Error apps update ");
        }
        break;
      case TRAFFIC:
        try {
          count = db.update(TableNames.TRAFFIC_TABLE, values, where, whereArgs);
        } catch (Exception e) {
          AppLog.logError("Error apps update ");
        }
        break;
      case HISTORY:
        try {
          count = db.update("history", values, where, whereArgs);
        } catch (Exception e) {
          AppLog.logError("Error apps update ");
        }
        break;
      case CONFIG:
        try {
          count = db.update(TableNames.CONFIG_TABLE, values, where, whereArgs);
        } catch (Exception e) {
          AppLog.logError("Error apps update ");
        }
        break;
      case ACCOUNT_MANAGER:
        try {
          count = db.update(TableNames.ACCOUNT_MANAGER_TABLE, values, where, whereArgs);
        } catch (Exception e) {
          AppLog.logError("Error apps update ");
        }
        break;
      case SHARED_APP:
        try {
          count = db.update("shared_app", values, where, whereArgs);
        } catch (Exception e) {
          AppLog.logError("Error shared_app update ");
        }
        break;
      case WIFI_STATISTICS:
        try {
          count = db.update(TableNames.WIFI_STATISTICS_TABLE, values, where, whereArgs);
        } catch (Exception e) {
          AppLog.logError("Error wifi_statistics update ");
        }
        break;
      case LOCATION_LAC_CID:
        try {
          count = db.update(TableNames.LOCATION_LAC_CID_TABLE, values, where, whereArgs);
        } catch (Exception e) {
          AppLog.logError("Error wifi_statistics update ");
        }
        break;
      case HOTSPOTS:
        try {
          count = db.update(TableNames.HOTSPOTS_TABLE, values, where, whereArgs);
        } catch (Exception e) {
          AppLog.logError("Error HOTSPOTS update ");
        }
        break;
      case DATA:
        // DATA is the only case without a try block, so its SQLite errors propagate to the caller
        // instead of being logged.
        count = db.update(TableNames.DATA_TABLE, values, where, whereArgs);
        break;
      default:
        // Bulk updates through the plan collection path are rejected here, as are writes to users,
        // mimetypes, both archive tables and both views.
        throw new UnsupportedOperationException("Cannot update URL: " + url);
    }
    AppLog.logInfo("*** notifyChange()222 rowId: " + rowId + " url " + url);
    // Notifies the authority root after every matched case, whatever count is and without reading
    // do_not_notify, unlike insert and delete.
    getContext().getContentResolver().notifyChange(Uri.parse("content://zte.com.wilink"), null);
    return count;

  }

  @Override
  /* TODO 分割此函数 */
  public int bulkInsert(Uri url, ContentValues[] values) {
    AppLog.logVerbose("bulkInsert");
    int count = 0;
    // Only traffic, history, shared_app and hotspots are handled. Any other URI, including one
    // that matches nothing, returns 0 without touching the database or throwing.
    if (URI_MATCHER.match(url) == TRAFFIC) {
      AppLog.logVerbose("sURLMatcher.match(uri) == TRAFFIC");
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      // One transaction per call makes the batch a single commit. A null entry is skipped, and a
      // row that fails is logged or returns -1 without being counted; the transaction is still
      // marked successful, so the rows that did insert are kept. For example, 10 values with one
      // null and one app_name already present commit 8 rows and return 8.
      db.beginTransaction();
      for (ContentValues initialValues : values) {
        if (initialValues != null) {
          try {
            if (db.insert(TableNames.TRAFFIC_TABLE, null, initialValues) != -1) count++;
          } catch (Exception e) {
            AppLog.logError("Error  bulkInsert ");

          }
        }
      }
      db.setTransactionSuccessful();
      db.endTransaction();
    } else if (URI_MATCHER.match(url) == HISTORY) {
      AppLog.logVerbose("sURLMatcher.match(uri) == HISTORY");
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      db.beginTransaction();
      for (ContentValues initialValues : values) {
        if (initialValues != null) {
          try {
            if (db.insert("history", null, initialValues) != -1) count++;
          } catch (Exception e) {
            AppLog.logError("Error  bulkInsert HISTORY ");

          }
        }
      }
      db.setTransactionSuccessful();
      db.endTransaction();
    } else if (URI_MATCHER.match(url) == SHARED_APP) {
      AppLog.logVerbose("sURLMatcher.match(uri) == SHARED_APP");
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      db.beginTransaction();
      for (ContentValues initialValues : values) {
        if (initialValues != null) {
          try {
            if (db.insert("shared_app", null, initialValues) != -1) count++;
          } catch (Exception e) {
            AppLog.logError("Error  bulkInsert ");

          }
        }
      }
      db.setTransactionSuccessful();
      db.endTransaction();
    } else if (URI_MATCHER.match(url) == HOTSPOTS) {
      AppLog.logVerbose("sURLMatcher.match(uri) == HOTSPOTS");
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      db.beginTransaction();
      for (ContentValues initialValues : values) {
        if (initialValues != null) {
          try {
            // replace overwrites an existing row with the same idAp instead of failing, so sending
            // hotspots that are already stored still counts each one as written.
            if (db.replace(TableNames.HOTSPOTS_TABLE, null, initialValues) != -1) count++;
          } catch (Exception e) {
            AppLog.logError("Error  bulkInsert HOTSPOTS");

          }
        }
      }
      db.setTransactionSuccessful();
      db.endTransaction();
    }
    // bulkInsert sends no change notification, so observers only hear of these rows through a
    // later insert, update or delete.
    return count;
  }

  @Override
  /* TODO 分割此函数 */
  public Uri insert(Uri uri, ContentValues initialValues) {
    Uri ret = null;
    // Each case fills defaults where the table has a filler, inserts the row, and builds the
    // returned URI from that table's content URI with the new row id appended.
    switch (URI_MATCHER.match(uri)) {
      case PLANS: {
        // Defaults are filled before buildDeleteSql unboxes the time and day columns, so a plan
        // inserted without times uses 0 instead of failing on an absent key.
        ContentValues values = fillPlanDefaults(initialValues);
        String sql = buildDeleteSql(values);
        // The delete and the insert run in one transaction, so re-adding a plan with the same
        // times and days also clears its matching entries from deleted_plan.
        ret =
            insertPlan(TableNames.PLANS_TABLE, PlanManager.PlanColumns.CONTENT_URI, values, sql);
        break;
      }
      case LOCATIONS:
        ContentValues locationValues = fillLocationDefaults(initialValues);
        ret = insertRow(TableNames.LOCATIONS_TABLE, LocationSql.contentUri, locationValues);
        break;
      case APPS:
        // Apps, history, shared_app and account manager rows are inserted as given, with no
        // default filling.
        ret = insertRow("apps", zte.com.wilink.app.AppNameStore.appsUri, initialValues);
        break;
      case TRAFFIC:
        ContentValues values4Traffic = fillTrafficDefaults(initialValues);
        ret = insertRow(TableNames.TRAFFIC_TABLE, AppTrafficDao.CONTENT_URI, values4Traffic);
        break;
      case CONFIG:
        ContentValues configvalues = fillConfigDefaults(initialValues);
        ret = insertRow(TableNames.CONFIG_TABLE, ConfigDao.CONTENT_URI, configvalues);
        break;
      case HISTORY:
        ret = insertRow("history", zte.com.wilink.cloud.HistoryDao.historyUri, initialValues);
        break;
      case SHARED_APP:
        ret = insertRow("shared_app", zte.com.wilink.cloud.CloudDbUtil.sharedAppUri, initialValues);
        break;
      case ACCOUNT_MANAGER:
        ret = insertRow(TableNames.ACCOUNT_MANAGER_TABLE, zte.com.wilink.wifi.AccountManagerSql.CONTENT_URI, initialValues);
        break;
      case WIFI_STATISTICS:
        ContentValues wifiValues = fillWifiStatisticsDefaults(initialValues);
        ret =
            insertRow(TableNames.WIFI_STATISTICS_TABLE, WifiStatisticsDb.CONTENT_URI, wifiValues);
        break;
      case LOCATION_LAC_CID:
        ContentValues lacValues = fillLacDefaults(initialValues);
        ret = insertRow(TableNames.LOCATION_LAC_CID_TABLE, LocationLacCidSql.contentUri, lacValues);
        break;
      case HOTSPOTS:
        // Hotspots, users, mimetypes and data go through their own helpers, which return null
        // instead of throwing when the values are null.
        ret = insertHotspot(uri, initialValues);
        break;
      case USERS:
        ret = insertUser(uri, initialValues);
        break;
      case MIMETYPES:
        ret = insertMimetype(uri, initialValues);
        break;
      case DATA:
        ret = insertData(uri, initialValues);
        break;
      case SHARE_HOTSPOTS_VIEW:
        // The view path is accepted but writes nothing. ret stays null, so the caller gets null
        // and no notification is sent.
        break;
      default:
        throw new IllegalArgumentException("Cannot insert into URL: " + uri);
    }

    // getBooleanQueryParameter returns true when the parameter is absent and false only for false
    // or 0, so notification is on by default. Notification also needs a non-null result, so a
    // null-values insert, a view insert and a failed mimetype or data insert stay silent.
    boolean doNotifyChange = uri.getBooleanQueryParameter("do_not_notify", true);
    if (doNotifyChange && ret != null) {
      AppLog.logInfo("*** notifyChange() rowId:  url " + ret);
      getContext().getContentResolver().notifyChange(Uri.parse("content://zte.com.wilink"), null);
    }

    return ret;

  }

  /**
   * Runs deleteSql and then the insert in one transaction. A negative row id, from a failed insert
   * or a caught exception, is turned into SQLException, so the caller never receives a URI for a
   * plan that was not saved.
   */
  private Uri insertPlan(String table, Uri contentUri, ContentValues values, String deleteSql) {
    long rowId = -1;
    try {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      db.beginTransaction();
      db.execSQL(deleteSql);
      rowId = db.insert(table, null, values);
      db.setTransactionSuccessful();
      db.endTransaction();
    } catch (Exception e) {
      Log.e(TAG, "Error PlanProvider insert " + e);
    }

    if (rowId < 0) {
      throw new SQLException("Failed to insert row into " + table);
    }
    // For example, rowId 42 yields the plan content URI with 42 appended as its last segment.
    return ContentUris.withAppendedId(contentUri, rowId);
  }

  /**
   * Used for the tables without their own insert helper. A caught exception and an ordinary -1
   * from insert both surface as the same SQLException, which includes clashes with a primary key
   * or a UNIQUE column.
   */
  private Uri insertRow(String table, Uri contentUri, ContentValues values) {
    long rowId = -1;
    try {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      rowId = db.insert(table, null, values);

    } catch (Exception e) {
      Log.e(TAG, "Error PlanProvider insert " + e);
    }

    if (rowId < 0) {
      throw new SQLException("Failed to insert row into " + table);
    }
    return ContentUris.withAppendedId(contentUri, rowId);
  }

  /**
   * Copies the caller's values so they are never changed, then adds 0 or empty-string defaults
   * only for absent keys. A key that is present with a null value is kept as null.
   */
  private ContentValues fillPlanDefaults(ContentValues initialValues) {
    ContentValues values;
    if (initialValues != null) {
      values = new ContentValues(initialValues);
    } else {
      values = new ContentValues();
    }

    // plan items
    if (values.containsKey("start_hour") == false) {
      values.put("start_hour", 0);
    }
    if (values.containsKey("start_minutes") == false) {
      values.put("start_minutes", 0);
    }
    if (values.containsKey("end_hour") == false) {
      values.put("end_hour", 0);
    }
    if (values.containsKey("end_minutes") == false) {
      values.put("end_minutes", 0);
    }
    if (values.containsKey("enabled") == false) {
      values.put("enabled", 0);
    }
    if (values.containsKey("message") == false) {
      values.put("message", "");
    }
    // daysofweek defaults to the integer 0, which buildDeleteSql reads back through getAsString as
    // the text 0.
    if (values.containsKey("daysofweek") == false) {
      values.put("daysofweek", 0);
    }

    if (values.containsKey("plantime") == false) {
      values.put("plantime", 0);
    }
    return values;
  }

  /**
   * Builds literal SQL from the plan's integer times and its day value. For example, start 8:30,
   * end 17:00 and daysofweek "31" give: delete from deleted_plan where start_hour=8 and
   * start_minutes=30 and end_hour=17 and end_minutes=0 and daysofweek=31.
   */
  private String buildDeleteSql(ContentValues values) {
    int starthour = (Integer) values.getAsInteger("start_hour");
    int startminute = (Integer) values.getAsInteger("start_minutes");
    int endhour = (Integer) values.getAsInteger("end_hour");
    int endminute = (Integer) values.getAsInteger("end_minutes");
    // daysofweek is parsed as a decimal integer, so a non-numeric value throws
    // NumberFormatException. That happens before insertPlan's try block, so the exception reaches
    // the caller of insert.
    int day =
        Integer.valueOf((String) values.getAsString("daysofweek")).intValue();
    String sql =
        "delete from deleted_plan where start_hour="
            + starthour + " and start_minutes=" + startminute + " and "
            + "end_hour=" + endhour + " and end_minutes=" + endminute
            + " and daysofweek=" + day;
    return sql;
  }

  /**
   * Follows the same copy-then-fill rule as the plan filler. Text columns get empty strings and
   * the numeric and flag columns get 0, including lac, lac1 to lac3 and ringtone, which the schema
   * declares TEXT; SQLite stores those zeros as the text 0.
   */
  private ContentValues fillLocationDefaults(ContentValues initialValues) {
    ContentValues values;
    if (initialValues != null) {
      values = new ContentValues(initialValues);
    } else {
      values = new ContentValues();
    }

    if (values.containsKey("loction_name") == false) {
      values.put("loction_name", "");
    }
    if (values.containsKey("ssidname") == false) {
      values.put("ssidname", "");
    }
    if (values.containsKey("mac") == false) {
      values.put("mac", "");
    }

    if (values.containsKey("lac") == false) {
      values.put("lac", 0);
    }

    if (values.containsKey("ischock") == false) {
      values.put("ischock", 0);
    }

    if (values.containsKey("lac1") == false) {
      values.put("lac1", 0);
    }

    if (values.containsKey("lac2") == false) {
      values.put("lac2", 0);
    }

    if (values.containsKey("lac3") == false) {
      values.put("lac3", 0);
    }

    if (values.containsKey("wallpaper") == false) {
      values.put("wallpaper", "");
    }

    if (values.containsKey("use_wallpaper") == false) {
      values.put("use_wallpaper", 0);
    }

    if (values.containsKey("wallpaper_type") == false) {
      values.put("wallpaper_type", 0);
    }

    if (values.containsKey("use_volume") == false) {
      values.put("use_volume", 0);
    }

    if (values.containsKey("media_volume") == false) {
      values.put("media_volume", 0);
    }

    if (values.containsKey("ring_volume") == false) {
      values.put("ring_volume", 0);
    }

    if (values.containsKey("alarm_volume") == false) {
      values.put("alarm_volume", 0);
    }

    if (values.containsKey("ringtone") == false) {
      values.put("ringtone", 0);
    }
    if (values.containsKey("use_ringtone") == false) {
      values.put("use_ringtone", 0);
    }

    if (values.containsKey("contexual_type") == false) {
      values.put("contexual_type", 0);
    }

    return values;
  }

  /**
   * lac defaults to an empty string, while locationid and count default to 0, in line with the
   * TEXT and LONG columns of location_lac_cid.
   */
  private ContentValues fillLacDefaults(ContentValues initialValues) {
    ContentValues values;
    if (initialValues != null) {
      values = new ContentValues(initialValues);
    } else {
      values = new ContentValues();
    }

    if (values.containsKey("locationid") == false) {
      values.put("locationid", 0);
    }
    if (values.containsKey("lac") == false) {
      values.put("lac", "");
    }
    if (values.containsKey("count") == false) {
      values.put("count", 0);
    }
    if (values.containsKey("reserve") == false) {
      values.put("reserve", "");
    }

    return values;
  }

  /**
   * encrypt defaults to -1 rather than 0, and remark, sign, syn_sign and syn_remark get the zero
   * strings shown. sync is not filled, so a new config row leaves it NULL unless the caller sets
   * it.
   */
  private ContentValues fillConfigDefaults(ContentValues initialValues) {
    ContentValues values;
    if (initialValues != null) {
      values = new ContentValues(initialValues);
    } else {
      values = new ContentValues();
    }

    if (values.containsKey("config_type") == false) {
      values.put("config_type", 0);
    }
    if (values.containsKey("ssid") == false) {
      values.put("ssid", "");
    }
    if (values.containsKey("bssid") == false) {
      values.put("bssid", "");
    }
    if (values.containsKey("encrypt") == false) {
      values.put("encrypt", -1);
    }
    if (values.containsKey("password") == false) {
      values.put("password", "");
    }
    if (values.containsKey("eapIdentity") == false) {
      values.put("eapIdentity", "");
    }
    if (values.containsKey("eapAnonymousIdentity") == false) {
      values.put("eapAnonymousIdentity", "");
    }
    if (values.containsKey("shared") == false) {
      values.put("shared", 0);
    }
    if (values.containsKey("annotation") == false) {
      values.put("annotation", "");
    }
    if (values.containsKey("backup") == false) {
      values.put("backup", "");
    }
    if (values.containsKey("remark") == false) {
      values.put("remark", "0,0");
    }
    if (values.containsKey("sign") == false) {
      values.put("sign", "0,0,0,0");
    }
    if (values.containsKey("syn_sign") == false) {
      values.put("syn_sign", "0");
    }
    if (values.containsKey("syn_remark") == false) {
      values.put("syn_remark", "0");
    }
    return values;
  }

  private ContentValues fillWifiStatisticsDefaults(ContentValues initialValues) {
    ContentValues values;
    if (initialValues != null) {
      values = new ContentValues(initialValues);
    } else {
      values = new ContentValues();
    }

    if (values.containsKey("ssidname") == false) {
      values.put("ssidname", "");
    }
    if (values.containsKey("mac") == false) {
      values.put("mac", "");
    }
    if (values.containsKey("count") == false) {
      values.put("count", 0);
    }
    if (values.containsKey("lac") == false) {
      values.put("lac", 0);
    }

    if (values.containsKey("lac1") == false) {
      values.put("lac1", 0);
    }

    if (values.containsKey("lac2") == false) {
      values.put("lac2", 0);
    }

    if (values.containsKey("lac3") == false) {
      values.put("lac3", 0);
    }

    // The default is a comma-separated list of 24 zeros; the string literal is split so that 15
    // zeros sit on the first part and 9 on the second.
    if (values.containsKey("hourHit") == false) {
      values.put("hourHit", "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,"
          + "0,0,0,0,0,0,0,0,0");
    }

    if (values.containsKey("lastConnectHour") == false) {
      // lastConnectHour defaults to -1 rather than 0.
      values.put("lastConnectHour", -1);
    }
    if (values.containsKey("backup") == false) {
      values.put("backup", "");
    }
    return values;
  }

  /**
   * The rx and tx counters and ignore default to 0, and each verbose log records which of them the
   * caller left out.
   */
  private ContentValues fillTrafficDefaults(ContentValues initialValues) {
    ContentValues values;
    if (initialValues != null) {
      values = new ContentValues(initialValues);
    } else {
      values = new ContentValues();
    }

    if (values.containsKey("app_name") == false) {
      values.put("app_name", "");
    }

    if (values.containsKey("wifi_total_rx") == false) {
      values.put("wifi_total_rx", 0);
    }

    if (values.containsKey("wifi_total_tx") == false) {
      AppLog.logVerbose("!values.containsKey(AppTrafficSQL.WIFI_TOTAL_TX)");
      values.put("wifi_total_tx", 0);
    }

    if (values.containsKey("wifi_current_rx") == false) {
      values.put("wifi_current_rx", 0);
      AppLog.logVerbose("!values.containsKey(AppTrafficSQL.WIFI_CURRENT_RX)");
    }

    if (values.containsKey("wifi_current_tx") == false) {
      values.put("wifi_current_tx", 0);
      AppLog.logVerbose("!values.containsKey(AppTrafficSQL.WIFI_CURRENT_TX)");
    }

    if (values.containsKey("ignore") == false) {
      values.put("ignore", 0);
      AppLog.logVerbose("!values.containsKey(AppTrafficSQL.IGNORE)");
    }

    return values;
  }

  /**
   * Uses replace, so a row with an existing idAp is overwritten rather than rejected. Null values
   * return null without opening the database, and insert then sends no notification.
   */
  private Uri insertHotspot(Uri uri, ContentValues initialValues) {
    Uri ret = null;
    if (initialValues != null) {
      long rowId = -1;
      ContentValues values = new ContentValues(initialValues);
      try {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        rowId = db.replace(TableNames.HOTSPOTS_TABLE, null, values);
      } catch (Exception e) {
        Log.e(TAG, "Error insertHotspot " + e);
      }

      if (rowId < 0) {
        throw new SQLException("Failed to insert row into " + uri);
      }
      AppLog.logInfo("Added locatin rowId = " + rowId);
      ret = ContentUris.withAppendedId(HotSpotContract.HotSpotTable.CONTENT_URI, rowId);
    } else {
      AppLog.logInfo("insertHotspot failed, initialValues = null");
    }
    return ret;
  }

  /**
   * Takes the same replace path as insertHotspot, keyed on idUser in users. A failure throws
   * SQLException, and null input returns null.
   */
  private Uri insertUser(Uri uri, ContentValues initialValues) {
    Uri ret = null;
    if (initialValues != null) {
      long rowId = -1;
      ContentValues values = new ContentValues(initialValues);
      try {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        rowId = db.replace(TableNames.USERS_TABLE, null, values);
      } catch (Exception e) {
        Log.e(TAG, "Error insertHotspot " + e);
      }

      if (rowId < 0) {
        throw new SQLException("Failed to insert row into " + uri);
      }
      ret = ContentUris.withAppendedId(HotSpotContract.UsersTable.CONTENT_URI, rowId);
    } else {
      AppLog.logInfo("insertUsers failed, initialValues = null");
    }
    return ret;
  }

  /**
   * Unlike the other helpers this never throws on failure: a clash with the UNIQUE mimetype column
   * makes insert return -1, and the method then returns null. The nullColumnHack lets an empty
   * ContentValues still insert a row whose mimetype is NULL.
   */
  private Uri insertMimetype(Uri uri, ContentValues initialValues) {
    Uri ret = null;
    if (initialValues != null) {
      long rowId = -1;
      ContentValues values = new ContentValues(initialValues);
      try {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        rowId = db.insert(TableNames.MIMETYPES_TABLE, "mimetype", values);
      } catch (Exception e) {
        Log.e(TAG, "Error insertHotspot " + e);
      }

      if (rowId > 0) {
        ret = ContentUris.withAppendedId(ConfigDao.Mimetypes.CONTENT_URI, rowId);
      }
    } else {
      AppLog.logInfo("insertMimetypes failed, initialValues = null");
    }
    return ret;
  }

  /**
   * Writes the caller's values directly, with no copy or defaults, using config_id as the
   * nullColumnHack. A failed insert returns null rather than throwing, because
   * SQLiteDatabase.insert reports constraint failures as -1.
   */
  private Uri insertData(Uri uri, ContentValues initialValues) {
    Uri ret = null;
    if (initialValues != null) {
      long rowId = -1;
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      rowId = db.insert(TableNames.DATA_TABLE, "config_id", initialValues);

      if (rowId > 0) {
        ret = ContentUris.withAppendedId(ConfigDao.Data.CONTENT_URI, rowId);
      }
    } else {
      AppLog.logInfo("insertData failed, initialValues = null");
    }
    return ret;
  }

  @Override
  /* TODO 分割此函数 */
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // deletedCompletely switches plans and locations from archiving to removing rows from their
    // deleted tables. It has no effect on any other path.
    boolean deletedCompletely = uri.getBooleanQueryParameter("deletedCompletely", false);
    boolean doNotifyChange = uri.getBooleanQueryParameter("do_not_notify", true);
    int count = 0;
    switch (URI_MATCHER.match(uri)) {
      case PLANS:
        count = deletePlans(selection, selectionArgs, deletedCompletely);
        break;
      case PLAN_ID:
        String planId = uri.getPathSegments().get(1);
        // For example, plan/7 with the selection enabled=1 becomes _id=7 AND (enabled=1). The
        // parentheses keep an OR in the caller's selection from escaping the id check. With
        // deletedCompletely, the id is matched against deleted_plan's own _id.
        if (TextUtils.isEmpty(selection)) {
          selection = "_id=" + planId;
        } else {
          selection =
              "_id=" + planId + " AND (" + selection + ")";
        }
        count = deletePlans(selection, selectionArgs, deletedCompletely);
        break;
      case LOCATIONS: {
        count = deleteLocations(selection, selectionArgs, deletedCompletely);
        break;
      }
      case APPS:
        // Other tables delete directly with the caller's selection, so a null selection removes
        // every row. For config, the data_cleanup trigger also removes the data rows whose
        // config_id matched.
        count = db.delete("apps", selection, selectionArgs);
        break;
      case TRAFFIC: {
        count = db.delete(TableNames.TRAFFIC_TABLE, selection, selectionArgs);
        break;
      }
      case HISTORY: {
        count = db.delete("history", selection, selectionArgs);
        break;
      }
      case CONFIG: {
        count = db.delete(TableNames.CONFIG_TABLE, selection, selectionArgs);
        break;
      }
      case ACCOUNT_MANAGER: {
        count = db.delete(TableNames.ACCOUNT_MANAGER_TABLE, selection, selectionArgs);
        break;
      }
      case SHARED_APP:
        count = db.delete("shared_app", selection, selectionArgs);
        break;
      case WIFI_STATISTICS:
        count = db.delete(TableNames.WIFI_STATISTICS_TABLE, selection, selectionArgs);
        break;
      case LOCATION_LAC_CID:
        count = db.delete(TableNames.LOCATION_LAC_CID_TABLE, selection, selectionArgs);
        break;
      case HOTSPOTS:
        count = db.delete(TableNames.HOTSPOTS_TABLE, selection, selectionArgs);
        break;
      case MIMETYPES:
        count = db.delete(TableNames.MIMETYPES_TABLE, selection, selectionArgs);
        break;
      case DATA:
        count = db.delete(TableNames.DATA_TABLE, selection, selectionArgs);
        break;
      default:
        throw new IllegalArgumentException("Cannot delete from URL: " + uri);
    }
    if (doNotifyChange) {
      // Notifies the request URI itself rather than the authority root used by insert and update,
      // so an observer registered only on a sibling path such as location is not told of a plan
      // delete.
      getContext().getContentResolver().notifyChange(uri, null);
    }
    return count;
  }

  /**
   * With deletedCompletely, the selection is applied to deleted_plan and SQLite's row count is
   * returned. Otherwise the matching plans are read first, copied into deleted_plan and removed
   * from plans in one transaction, and the number of rows read is returned.
   */
  private int deletePlans(String selection, String[] selectionArgs, boolean deletedCompletely) {

    int count = 0;
    ArrayList<ContentValues> contentValuesGroupByDayOfWeek;
    SQLiteDatabase database = dbHelper.getWritableDatabase();

    if (deletedCompletely) {
      Log.d(TAG, "delete plan completely " + selectionArgs);
      count = database.delete(TableNames.DELETED_PLAN_TABLE, selection, selectionArgs);
    } else {
      // The rows are read before the transaction opens. The copies hold only the time and day
      // columns, so archived rows get fresh ids and keep no enabled, message or plantime values.
      contentValuesGroupByDayOfWeek = queryPlanRows(selection, selectionArgs);
      database.beginTransaction();
      try {
        for (ContentValues values : contentValuesGroupByDayOfWeek) {
          database.insert(TableNames.DELETED_PLAN_TABLE, null, values);
        }
        database.delete(TableNames.PLANS_TABLE, selection, selectionArgs);
        database.setTransactionSuccessful();
      } finally {
        // endTransaction in finally rolls back both the copies and the delete if either throws, so
        // a plan is not removed without its archive rows being committed with it.
        database.endTransaction();
      }
      // For example, a selection matching 3 plans returns 3; the row count from the delete call
      // itself is not used.
      count = contentValuesGroupByDayOfWeek.size();
    }

    return count;
  }

  /**
   * Returns one ContentValues per matching plan, holding the five columns that deleted_plan
   * stores; _id is projected but not copied. Returns an empty list when nothing matches, and
   * closes the cursor even if reading throws.
   */
  private ArrayList<ContentValues> queryPlanRows(String selection, String[] selectionArgs) {
    ArrayList<ContentValues> plans = new ArrayList<ContentValues>();
    Cursor cursor = null;
    try {
      String[] projection =
          {"_id", "start_hour", "start_minutes", "end_hour",
              "end_minutes", "daysofweek"};
      SQLiteDatabase database = dbHelper.getReadableDatabase();
      cursor =
          database.query(TableNames.PLANS_TABLE, projection, selection, selectionArgs, null, null,
              null);
      if (cursor != null) {
        while (cursor.moveToNext()) {
          ContentValues values = new ContentValues();
          int starthour = cursor.getInt(cursor.getColumnIndex("start_hour"));
          int startminute = cursor.getInt(cursor.getColumnIndex("start_minutes"));
          int endhour = cursor.getInt(cursor.getColumnIndex("end_hour"));
          int endminute = cursor.getInt(cursor.getColumnIndex("end_minutes"));
          // daysofweek is read as a string, in line with its TEXT column in both plans and
          // deleted_plan.
          String day = cursor.getString(cursor.getColumnIndex("daysofweek"));
          values.put("start_hour", starthour);
          values.put("start_minutes", startminute);
          values.put("end_hour", endhour);
          values.put("end_minutes", endminute);
          values.put("daysofweek", day);
          plans.add(values);
        }
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return plans;
  }

  /**
   * A soft delete writes one deleted_location row for each lac entry of the location, then removes
   * those lac entries and the location in one transaction. It returns -1 without changing anything
   * when no location matches or its ssid or mac is null. With deletedCompletely it instead returns
   * the number of deleted_location rows removed by the selection.
   */
  private int deleteLocations(String selection, String[] selectionArgs, boolean deletedCompletely) {

    int count = 0;
    Cursor cursor = null;
    SQLiteDatabase database = dbHelper.getWritableDatabase();

    if (deletedCompletely) {
      Log.d(TAG, "delete location completely " + selectionArgs);
      count = database.delete(TableNames.DELETED_LOCATION_TABLE, selection, selectionArgs);
    } else {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      int location_id = -1;
      String str_location_name = null;
      String str_ssid = null;
      String str_mac = null;
      String[] projection =
          {"_id", "loction_name", "ssidname", "mac"};

      cursor =
          db.query(TableNames.LOCATIONS_TABLE, projection, selection, selectionArgs, null, null,
              null);
      if (cursor != null) {
        try {
          // Only the first matching row is read; its id, name, ssid and mac are all the archive
          // step needs.
          if (cursor.moveToFirst()) {
            // 获取要删除的location记录的id，后面需要通过这个id查找对应的lac
            int id_index_id = cursor.getColumnIndex("_id");
            location_id = cursor.getInt(id_index_id);
            // 获取要删除的location记录的名称，供还原时使用
            int id_name = cursor.getColumnIndex("loction_name");
            str_location_name = cursor.getString(id_name);
            // 获取要删除的location记录的ssid，供还原时使用
            int id_ssid = cursor.getColumnIndex("ssidname");
            str_ssid = cursor.getString(id_ssid);
            // 获取要删除的location记录的mac，供还原时使用
            int id_mac = cursor.getColumnIndex("mac");
            str_mac = cursor.getString(id_mac);
          }
        } finally {
          // Closed and set to null here so the same variable can hold the lac cursor opened below.
          cursor.close();
          cursor = null;
        }
      }

      // 没找到location记录时，需要直接返回，否则下面使用location_id时会崩溃
      if (location_id == -1 || str_ssid == null || str_mac == null) {
        return -1;
      }

      ArrayList<ContentValues> contentValuesGroupByLac = new ArrayList<ContentValues>();

      String[] lac_projection = {"lac", "count"};
      // For example, location id 4 gives locationid=4. The same string selects the lac rows here
      // and deletes them inside the transaction.
      String lac_projection_selection = "locationid=" + location_id;
      cursor = db.query(TableNames.LOCATION_LAC_CID_TABLE, lac_projection, lac_projection_selection,
          null, null, null, null);
      // A null lac cursor returns -1 before anything is archived or deleted.
      if (cursor == null) {
        return -1;
      }

      try {
        // Each lac row becomes one archive row that carries the location's name, ssid and mac,
        // with the lac table's count column stored as lac_index. A location with no lac rows
        // archives nothing but is still deleted below.
        while (cursor.moveToNext()) {
          int id_lac = cursor.getColumnIndex("lac");
          String lac = cursor.getString(id_lac);
          int id_index = cursor.getColumnIndex("count");
          int lac_index = cursor.getInt(id_index);
          ContentValues deleted_location_cv = new ContentValues();
          deleted_location_cv.put("ssid", str_ssid);
          deleted_location_cv.put("mac", str_mac);
          deleted_location_cv.put("loc_name", str_location_name);
          deleted_location_cv.put("lac", lac);
          deleted_location_cv.put("lac_index", lac_index);
          contentValuesGroupByLac.add(deleted_location_cv);
        }
        // count is left at 0 and not changed later in this branch, so a completed soft delete
        // returns 0 whatever number of rows it moved.
        count = 0;
      } finally {
        cursor.close();
      }

      // The archive inserts and both deletes commit together or roll back together, through
      // endTransaction in finally.
      database.beginTransaction();
      try {
        for (ContentValues cv_temp : contentValuesGroupByLac) {
          database.insert(TableNames.DELETED_LOCATION_TABLE, null, cv_temp);
        }
        database.delete(TableNames.LOCATION_LAC_CID_TABLE, lac_projection_selection, null);
        database.delete(TableNames.LOCATIONS_TABLE, selection, selectionArgs);
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    }

    return count;
  }

  /**
   * Copies the current row of the plan into the deleted plan table, then updates the plan.
   * @param id the plan id
   * @param values the new column values
   * @return the number of plans updated
   */
  private int updatePlan(int id, ContentValues values) {
    int count = 0;
    String where = "_id=" + id;
    // The snapshot is read before the transaction opens, and only times and days are archived. An
    // id that matches no plan archives nothing, and the update then returns 0.
    ArrayList<ContentValues> contentValuesGroupByDayOfWeek = queryPlanRows(where, null);
    SQLiteDatabase database = dbHelper.getWritableDatabase();
    database.beginTransaction();
    try {
      // The copies are inserted before the update so the archive holds the plan's old times and
      // days rather than the new ones.
      for (ContentValues cv : contentValuesGroupByDayOfWeek) {
        database.insert(TableNames.DELETED_PLAN_TABLE, null, cv);
      }
      // count comes from the plans update alone and leaves out the archived copies, so 1 means the
      // plan existed and was changed.
      count = database.update(TableNames.PLANS_TABLE, values, where, null);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return count;
  }

  /**
   * Owns the schema. onCreate builds every table, view, index and trigger of the current version,
   * onUpgrade steps an older schema forward, and onDowngrade rebuilds everything from scratch.
   */
  private static class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
        int version) {
      super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      AppLog.logVerbose("PlanProvider Oncreate");
      // Order matters where one object depends on another: the data_cleanup trigger is attached to
      // config, which is created earlier in this list.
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
      createHotspotsTable(db);
      createDeletedPlanTable(db);
      createDeletedLocationTable(db);
      createUsersTable(db);
      createShareHotspotsView(db);
      createMimetypesTable(db);
      createDataTable(db);
      createDataCleanupTrigger(db);
      createConfigView(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      AppLog.logInfo("Upgrading plans database from version " + oldVersion + " to " + newVersion);
      // upgradeVersion tracks the schema reached so far. Each block matches one starting point,
      // applies its step and advances, so the later blocks run in turn. For example, from 13 the
      // path goes through 15, 16, 250, 300, 500, 501, 504, 505 and 506, and the rebuild at the end
      // is skipped.
      int upgradeVersion = oldVersion;
      if (upgradeVersion == 13) {
        // From 13, locations and accountmanager are dropped without being rebuilt here; the next
        // two steps recreate them.
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.LOCATIONS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.ACCOUNT_MANAGER_TABLE);
        createWifiStatisticsTable(db);
        upgradeVersion = 15;
      }

      if (upgradeVersion == 15) {
        // Dropping again covers databases that start at 15. Both location tables are then built
        // with the current layout, contexual_type included.
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.LOCATIONS_TABLE);
        createLocationsTable(db);
        createLocationLacCidTable(db);
        upgradeVersion = 16;
      }

      if (upgradeVersion == 16) {
        // accountmanager is rebuilt empty, and the jump to 250 lets the range check below carry
        // the chain on.
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.ACCOUNT_MANAGER_TABLE);
        createAccountManagerTable(db);
        upgradeVersion = 250;
      }

      // Versions 17 to 299, including the 250 set just above, need no change and jump straight to
      // 300.
      if (upgradeVersion > 16 && upgradeVersion < 300) {
        upgradeVersion = 300;
      }

      if (upgradeVersion >= 300 && upgradeVersion < 500) {
        // recreate the account manager table
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.ACCOUNT_MANAGER_TABLE);
        createAccountManagerTable(db);
        upgradeVersion = 500;
      }

      if (upgradeVersion == 500) {
        // add a contexual_type column to the locations table and new config columns; a locations
        // table recreated above from version 13 or 15 has it already
        if (oldVersion > 15) {
          addContexualTypeColumn(db);
        }
        addConfigColumns(db);
        upgradeVersion = 501;
      }

      if (upgradeVersion == 501) {
        // config and hotspots are dropped and rebuilt, losing their rows. deleted_plan and
        // deleted_location are made with plain CREATE TABLE, so they must not exist yet at this
        // step, and the share view is then built over the new hotspots and users tables.
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.CONFIG_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.HOTSPOTS_TABLE);
        createHotspotsTable(db);
        createDeletedPlanTable(db);
        createDeletedLocationTable(db);
        createUsersTable(db);
        createConfigTable(db);
        createShareHotspotsView(db);
        upgradeVersion = 504;
      }

      if (upgradeVersion == 504) {
        // Adds sync to config, then the mimetypes and data tables and the data_cleanup trigger on
        // config.
        upgradeToSync(db);
        upgradeVersion = 505;
      }

      if (upgradeVersion == 505) {
        upgradeToV506(db);
        upgradeVersion = 506;
      }
      // unknown upgrade path: rebuild the tables
      if (upgradeVersion != newVersion) {
        // For example, from version 14 no block matches, upgradeVersion stays 14, and every listed
        // table is dropped along with its data. users, mimetypes, data and the two views are not
        // dropped; onCreate's IF NOT EXISTS statements leave them in place, and the data_cleanup
        // trigger goes away with config, so it can be created again.
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.PLANS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.LOCATIONS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS apps");
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.TRAFFIC_TABLE);
        db.execSQL("DROP TABLE IF EXISTS history");
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.CONFIG_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.ACCOUNT_MANAGER_TABLE);
        db.execSQL("DROP TABLE IF EXISTS shared_app");
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.WIFI_STATISTICS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.LOCATION_LAC_CID_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.HOTSPOTS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.DELETED_PLAN_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TableNames.DELETED_LOCATION_TABLE);
        onCreate(db);
      }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      AppLog.logInfo("onDowngrade plans database from version " + oldVersion + " to " + newVersion);
      db.execSQL("DROP TABLE IF EXISTS " + TableNames.PLANS_TABLE);
      db.execSQL("DROP TABLE IF EXISTS " + TableNames.LOCATIONS_TABLE);
      db.execSQL("DROP TABLE IF EXISTS apps");
      db.execSQL("DROP TABLE IF EXISTS " + TableNames.TRAFFIC_TABLE);
      db.execSQL("DROP TABLE IF EXISTS history");
      db.execSQL("DROP TABLE IF EXISTS " + TableNames.CONFIG_TABLE);
      db.execSQL("DROP TABLE IF EXISTS " + TableNames.ACCOUNT_MANAGER_TABLE);
      db.execSQL("DROP TABLE IF EXISTS shared_app");
      db.execSQL("DROP TABLE IF EXISTS " + TableNames.WIFI_STATISTICS_TABLE);
      db.execSQL("DROP TABLE IF EXISTS " + TableNames.LOCATION_LAC_CID_TABLE);
      db.execSQL("DROP TABLE IF EXISTS " + TableNames.HOTSPOTS_TABLE);
      db.execSQL("DROP TABLE IF EXISTS " + TableNames.DELETED_PLAN_TABLE);
      db.execSQL("DROP TABLE IF EXISTS " + TableNames.DELETED_LOCATION_TABLE);
      onCreate(db);
    }

    /**
     * lac and lac1 to lac3 are TEXT even though the location filler supplies integer 0; SQLite
     * converts such values to text through column affinity.
     */
    private void createLocationsTable(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE " + TableNames.LOCATIONS_TABLE + " (_id"
          + " INTEGER PRIMARY KEY,loction_name TEXT, ssidname"
          + " TEXT, mac TEXT, lac TEXT,"
          + " ischock INTEGER, lac1 TEXT, lac2"
          + " TEXT, lac3 TEXT, wallpaper TEXT,"
          + " use_wallpaper INTEGER, wallpaper_type INTEGER,"
          + " use_volume INTEGER, media_volume INTEGER,"
          + " ring_volume INTEGER, alarm_volume INTEGER,"
          + " ringtone TEXT, use_ringtone INTEGER,"
          + " contexual_type INTEGER" + ");");
    }

    /**
     * Target of deleteLocations: one row per archived lac entry, with lac_index holding that
     * entry's count.
     */
    private void createDeletedLocationTable(SQLiteDatabase db) {
      Log.d(TAG, "enter createDeletedLocationTable");
      db.execSQL("CREATE TABLE " + TableNames.DELETED_LOCATION_TABLE + "(_id"
          + " INTEGER PRIMARY KEY,loc_name TEXT,"
          + "mac TEXT,"
          + "ssid TEXT,"
          + "lac TEXT,"
          + "lac_index INTEGER" + ");");
    }

    private void createPlansTable(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE " + TableNames.PLANS_TABLE + " (_id"
          + " INTEGER PRIMARY KEY,start_hour INTEGER,"
          + " start_minutes INTEGER, end_hour INTEGER,"
          + " end_minutes INTEGER, enabled INTEGER,"
          + " message TEXT, daysofweek TEXT,"
          + "plantime INTEGER);");
    }

    /**
     * daysofweek is TEXT, and buildDeleteSql compares it with an unquoted number. SQLite applies
     * TEXT affinity to that number, so 31 matches a stored "31" but not a stored "031".
     */
    private void createDeletedPlanTable(SQLiteDatabase db) {
      Log.d(TAG, "enter createLocalDeletedPlanTable");
      db.execSQL("CREATE TABLE " + TableNames.DELETED_PLAN_TABLE + "(_id"
          + " INTEGER PRIMARY KEY,start_hour INTEGER,start_minutes"
          + " INTEGER,end_hour INTEGER,end_minutes INTEGER,"
          + "daysofweek TEXT" + ");");
    }

    /**
     * app_name is the primary key, so inserting an app that is already present fails and insertRow
     * throws SQLException.
     */
    private void createAppsTable(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE apps (app_name TEXT PRIMARY KEY"
          + ");");
    }

    /**
     * app_name is the primary key, so in bulkInsert a row for an app already stored makes insert
     * return -1 and is not counted.
     */
    private void createTrafficTable(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE " + TableNames.TRAFFIC_TABLE + " ("
          + "app_name TEXT PRIMARY KEY,"
          + "wifi_total_tx LONG,"
          + " wifi_total_rx LONG,"
          + " wifi_current_tx LONG,"
          + " wifi_current_rx LONG,"
          + " ignore INTEGER" + ");");
    }

    private void createHistoryTable(SQLiteDatabase db) {
      // id is declared LONG PRIMARY KEY, which SQLite treats as an ordinary unique key rather than
      // the rowid. The row id in the URI returned by insert is therefore not this id column.
      db.execSQL("CREATE TABLE history (id"
          + " LONG PRIMARY KEY,file_path TEXT,"
          + "file_name TEXT,file_url TEXT,"
          + "file_size TEXT,state INTEGER,"
          + "is_finished INTEGER,error_code"
          + " INTEGER,action_type INTEGER,"
          + "sender TEXT,receiver TEXT,"
          + "update_time LONG,finish_time TEXT,"
          + "progress INTEGER,ipstr TEXT,"
          + "is_passive INTEGER" + ");");
    }

    /**
     * bssid is UNIQUE, so a second row with the same bssid fails, including two rows both left at
     * the empty-string default. Deleting a row here fires data_cleanup.
     */
    private void createConfigTable(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE " + TableNames.CONFIG_TABLE + " (_id"
          + " INTEGER PRIMARY KEY,config_type INTEGER,"
          + "ssid TEXT,bssid TEXT UNIQUE,"
          + "encrypt INTEGER,password TEXT,"
          + "eapIdentity TEXT,eapAnonymousIdentity"
          + " TEXT,shared INTEGER,annotation"
          + " TEXT,sign TEXT,syn_sign"
          + " INTEGER,remark TEXT,syn_remark"
          + " INTEGER,sync INTEGER,backup"
          + " TEXT" + ");");
    }

    private void createAccountManagerTable(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE " + TableNames.ACCOUNT_MANAGER_TABLE + " ("
          + "_id INTEGER PRIMARY KEY,"
          + "account TEXT,"
          + " password TEXT,"
          + " flag INTEGER,"
          + "type INTEGER ,"
          + "timestamp LONG ,"
          + "province TEXT );");
    }

    private void createSharedAppTable(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE shared_app ("
          + "app_name TEXT PRIMARY KEY" + ");");
    }

    /**
     * _id is LONG PRIMARY KEY, not an alias of the rowid, so the id in the URI returned on insert
     * is SQLite's rowid rather than this _id.
     */
    private void createWifiStatisticsTable(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE " + TableNames.WIFI_STATISTICS_TABLE + " ("
          + "_id LONG PRIMARY KEY,"
          + "ssidname TEXT,"
          + " mac TEXT,"
          + " count LONG,"
          + "lac TEXT,"
          + " lac1 TEXT,"
          + " lac2 TEXT,"
          + " lac3 TEXT,"
          + " hourHit TEXT,"
          + " lastConnectHour INTEGER,"
          + " backup TEXT );");
    }

    /**
     * locationid holds a locations _id. deleteLocations reads and deletes lac rows by that value.
     */
    private void createLocationLacCidTable(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE " + TableNames.LOCATION_LAC_CID_TABLE + " ("
          + "_id INTEGER PRIMARY KEY,"
          + "locationid LONG,"
          + " lac TEXT,"
          + " count LONG,"
          + "reserve TEXT );");
    }

    /**
     * ADD COLUMN fails when the column already exists, so onUpgrade calls this only for a
     * locations table that was not rebuilt earlier in the chain.
     */
    private void addContexualTypeColumn(SQLiteDatabase db) {
      db.execSQL("ALTER TABLE " + TableNames.LOCATIONS_TABLE + " ADD COLUMN "
          + "contexual_type INTEGER ;");
    }

    /**
     * Both statements fail if the column already exists, so this runs only from the version-500
     * step on an older config table.
     */
    private void addConfigColumns(SQLiteDatabase db) {
      db.execSQL("ALTER TABLE " + TableNames.CONFIG_TABLE + " ADD COLUMN "
          + "annotation TEXT ;");
      db.execSQL("ALTER TABLE " + TableNames.CONFIG_TABLE + " ADD COLUMN "
          + "backup TEXT ;");
    }

    /**
     * Column types are written in another SQL dialect's style. SQLite accepts them and takes
     * affinity from the type name, so varchar columns get TEXT and int(11) columns get INTEGER.
     * idAp INTEGER PRIMARY KEY aliases the rowid, so the id in the URI returned by insertHotspot
     * equals idAp.
     */
    private void createHotspotsTable(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE "
          + TableNames.HOTSPOTS_TABLE
          + " ("
          + "idAp"
          + " INTEGER PRIMARY KEY,"
          + "operator"
          + " INTEGER DEFAULT '0',"
          + "ssid"
          + " varchar(45),"
          + "createType"
          + " int(11) NOT NULL DEFAULT '1',"
          + "locationX"
          + " decimal(14,11) DEFAULT NULL,"
          + "locationY"
          + " decimal(14,11) DEFAULT NULL,"
          + "name"
          + " varchar(90) NULL,"
          + "address"
          + " varchar(120) DEFAULT NULL,"
          + "coverageArea"
          + " varchar(120) DEFAULT NULL,"
          + "country"
          + " varchar(45) DEFAULT 'China',"
          + "province"
          + " varchar(45) DEFAULT NULL,"
          + "city"
          + " varchar(45) DEFAULT NULL,"
          + "district"
          + " varchar(45) DEFAULT NULL,"
          + "updateTime"
          + " timestamp DEFAULT CURRENT_TIMESTAMP,"
          + "hotSpotType"
          + " varchar(45) DEFAULT NULL,"
          + "occupiedName"
          + " varchar(45) DEFAULT NULL,"
          + "reserve2"
          + " varchar(45) DEFAULT NULL,"
          + "lastmccmnc"
          + " int(11) DEFAULT NULL,"
          + "reserve4"
          + " varchar(45) DEFAULT NULL,"
          + "reserve5"
          + " varchar(45) DEFAULT NULL,"
          + "mac"
          + " varchar(45) DEFAULT '',"
          + "encryptionType"
          + " int(11) DEFAULT '0',"
          + "password"
          + " varchar(64) DEFAULT NULL,"
          + "createTime"
          + " datetime DEFAULT NULL,"
          + "authFlag"
          + " int(11) DEFAULT NULL,"
          + "usedTimes"
          + " int(11) DEFAULT NULL,"
          + "user_idUser"
          + " int(11) DEFAULT NULL," + "sign" + " varchar(64) DEFAULT '0,0,0,0',"
          + "remark" + " varchar(64) DEFAULT '0,0',"
          + "level" + " int(2) DEFAULT 0"
          + ");");
      // Indexes the coordinate pair and city for lookups that filter on them; dropping the table
      // drops these indexes with it.
      db.execSQL("CREATE INDEX if not exists index_location ON "
          + TableNames.HOTSPOTS_TABLE + " (locationX,locationY"
          + ")");
      db.execSQL("CREATE INDEX if not exists index_city ON "
          + TableNames.HOTSPOTS_TABLE + " (city)");
    }

    /**
     * IF NOT EXISTS lets both onCreate and the version-501 step call this on a database that
     * already has users.
     */
    private void createUsersTable(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE IF NOT EXISTS " +
          TableNames.USERS_TABLE + "("
          + "idUser INTEGER PRIMARY KEY,user_name TEXT,"
          + "plainPassword TEXT,email TEXT,phone TEXT ,"
          + "encryptedPassword TEXT, creationDate TEXT,"
          + "modificationDate TEXT" + ");");
    }

    /**
     * Joins each data row to its config row and its mimetype row. The LEFT OUTER joins keep data
     * rows whose config or mimetype is missing, with ssid, bssid, encrypt or mimetype left NULL.
     */
    private void createConfigView(SQLiteDatabase db) {
      db.execSQL("CREATE VIEW IF NOT EXISTS " + TableNames.CONFIG_VIEW_NAME +" AS "
        +"SELECT " + ConfigDao.Data.QUALIFIED_ID + " AS _id,"
        + "data_version,"
        + "data1,data2,data3,data4,data5,"
        + "data6,data7,data8,data9,data10,"
        + "data_sync,"
        + "ssid,bssid,encrypt,mimetype FROM data "
        + "LEFT OUTER JOIN config ON(config_id= config._id) "
        + "LEFT OUTER JOIN mimetypes ON(mimetype_id=" + ConfigDao.Mimetypes.QUALIFIED_ID +");"
        );
    }

    /**
     * Lists every hotspot with its user's columns attached through user_idUser; a hotspot with no
     * matching user still appears, with NULL user columns. query can read this view, and insert
     * accepts its path but writes nothing.
     */
    private void createShareHotspotsView(SQLiteDatabase db) {
      db.execSQL("CREATE VIEW IF NOT EXISTS "
          + "share_hotspots_view"
          + " AS SELECT idAp,operator,ssid,createType,locationX,locationY,name,address,coverageArea,country,province,city,district,"
          + "updateTime,hotSpotType,occupiedName,reserve2,lastmccmnc,reserve4,reserve5,"
          + "mac,encryptionType,password,createTime,authFlag,usedTimes,user_idUser,sign,remark,level,idUser,user_name,plainPassword,"
          + "email,phone,encryptedPassword,creationDate,modificationDate" + " FROM "
          + TableNames.HOTSPOTS_TABLE + " LEFT" + " OUTER JOIN " + TableNames.USERS_TABLE
          + " ON(user_idUser=idUser)" + ";");
    }

    /**
     * mimetype is UNIQUE, which is why insertMimetype returns null when the same value is added
     * twice.
     */
    private void createMimetypesTable(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE IF NOT EXISTS " + TableNames.MIMETYPES_TABLE + "("
          + "_id INTEGER PRIMARY KEY,"
          + "mimetype TEXT UNIQUE"
          +");");
    }

    /**
     * mimetype_id and config_id point at mimetypes and config by id, with no declared foreign
     * keys; when config rows are deleted, their data rows are removed by data_cleanup.
     */
    private void createDataTable(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE IF NOT EXISTS " + TableNames.DATA_TABLE + "("
          + "_id INTEGER PRIMARY KEY,"
          + "mimetype_id INTEGER,"
          + "config_id INTEGER,"
          + "data_version INTEGER,"
          + "data1 TEXT ,"
          + "data2 TEXT ,"
          + "data3 TEXT ,"
          + "data4 TEXT ,"
          + "data5 TEXT ,"
          + "data6 TEXT ,"
          + "data7 TEXT ,"
          + "data8 TEXT ,"
          + "data9 TEXT ,"
          + "data10 TEXT ,"
          + "data_sync INTEGER"
          +");");
    }

    /**
     * Each deleted config row takes its data rows with it, matched through old._id. There is no IF
     * NOT EXISTS here, so this must not run twice against the same config table.
     */
    private void createDataCleanupTrigger(SQLiteDatabase db) {
      db.execSQL("CREATE TRIGGER data_cleanup DELETE ON " + TableNames.CONFIG_TABLE + " "
          + "BEGIN "
          + "  DELETE FROM " + TableNames.DATA_TABLE + "  "
          + "WHERE config_id=old._id;"
          + "END;");

    }

    /**
     * When reached through the version-501 step, config was just created with sync already
     * declared, so the ALTER fails and is ignored. The mimetypes and data creates use IF NOT
     * EXISTS; the trigger create does not.
     */
    private void upgradeToSync(SQLiteDatabase db) {
      try {
        db.execSQL("ALTER TABLE " + TableNames.CONFIG_TABLE + " ADD COLUMN "
            + "sync INTEGER ;");
      } catch (Exception e) {
        // the column may already exist
      }
      createMimetypesTable(db);
      createDataTable(db);
      createDataCleanupTrigger(db);
    }

    /**
     * Adds config_view over data, config and mimetypes, all of which exist after the version-504
     * step.
     */
    private void upgradeToV506(SQLiteDatabase db) {
      createConfigView(db);
    }
  }

}
