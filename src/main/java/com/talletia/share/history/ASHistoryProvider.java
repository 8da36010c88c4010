/*
 * Exposes the single history table of HistoryDbHelper as a content provider, which HistoryClient
 * calls through the ContentResolver. A URI is matched either to the whole table or to one numeric
 * row, and every operation runs on that same table; only query and getType treat the two forms
 * differently. onCreate must run first because it creates the helper, and the database is opened
 * on the first read or write.
 */
package com.talletia.share.history;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.talletia.share.history.HistoryContract.HistoryColumns;

import java.util.HashMap;

/**
 * AS history records content provider
 * 
 */
public class ASHistoryProvider extends ContentProvider {

	public static final int MATCH_FILES = 1;
	public static final int MATCH_FILE_ID = 2;

	private static final UriMatcher uriMatcher;
	private static final HashMap<String, String> projectionMap;
	static {
		// With NO_MATCH, an unknown URI matches as -1 and falls through every switch below. The
		// "#" wildcard accepts only a numeric last segment, so an item URI such as
		// .../ASHistoryFile/7 always carries a number.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(HistoryContract.AUTHORITY, HistoryColumns.TABLE_NAME,
				MATCH_FILES);
		uriMatcher.addURI(HistoryContract.AUTHORITY, HistoryColumns.TABLE_NAME
				+ "/#", MATCH_FILE_ID);

		// Maps each column name to itself, so the query builder accepts exactly these columns in a
		// projection; a column added to the table must also be added here before queries can
		// request it.
		projectionMap = new HashMap<String, String>();
		projectionMap.put(HistoryColumns._ID, HistoryColumns._ID);
		projectionMap.put(HistoryColumns.DATE, HistoryColumns.DATE);
		projectionMap.put(HistoryColumns.NICK_NAME, HistoryColumns.NICK_NAME);
		projectionMap
				.put(HistoryColumns.NICK_IMAGE, HistoryColumns.NICK_IMAGE);
		projectionMap.put(HistoryColumns.DIRECTION, HistoryColumns.DIRECTION);
		projectionMap.put(HistoryColumns.STATUS, HistoryColumns.STATUS);
		projectionMap.put(HistoryColumns.TIME, HistoryColumns.TIME);
		projectionMap.put(HistoryColumns.FILE_ID, HistoryColumns.FILE_ID);
		projectionMap.put(HistoryColumns.FILE_TYPE, HistoryColumns.FILE_TYPE);
		projectionMap.put(HistoryColumns.FILE_NAME, HistoryColumns.FILE_NAME);
		projectionMap.put(HistoryColumns.FILE_PATH, HistoryColumns.FILE_PATH);
		projectionMap.put(HistoryColumns.MIME_TYPE, HistoryColumns.MIME_TYPE);
		projectionMap.put(HistoryColumns.TOTAL_BYTES,
				HistoryColumns.TOTAL_BYTES);
		projectionMap.put(HistoryColumns.CURRENT_BYTES,
				HistoryColumns.CURRENT_BYTES);
		projectionMap.put(HistoryColumns.IP, HistoryColumns.IP);
		projectionMap.put(HistoryColumns.RESERVE1, HistoryColumns.RESERVE1);
		projectionMap.put(HistoryColumns.RESERVE2, HistoryColumns.RESERVE2);
		projectionMap.put(HistoryColumns.RESERVE3, HistoryColumns.RESERVE3);
		projectionMap.put(HistoryColumns.RESERVE4, HistoryColumns.RESERVE4);
	}

	private HistoryDbHelper dbHelper = null;

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

		switch (uriMatcher.match(uri)) {
		case MATCH_FILES:
			builder.setTables(HistoryColumns.TABLE_NAME);
			builder.setProjectionMap(projectionMap);
			break;
		case MATCH_FILE_ID:
			builder.setTables(HistoryColumns.TABLE_NAME);
			builder.setProjectionMap(projectionMap);
			// For .../ASHistoryFile/7 the path segments are ["ASHistoryFile", "7"], so index 1
			// adds the clause _id=7, joined by AND with any selection the caller passes.
			builder.appendWhere(HistoryColumns._ID + "="
					+ uri.getPathSegments().get(1));
			break;
		}

		// Without a caller order, rows come back highest id first ("_id desc").
		if (TextUtils.isEmpty(sortOrder)) {
			sortOrder = HistoryColumns.DEFAULT_SORT_ORDER;
		}

		Cursor cursor = builder.query(db, projection, selection, selectionArgs,
				null, null, sortOrder);
		// Registers the cursor on the request URI so observers of that URI can be told when the
		// data changes.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String table = "";
		Uri contentUri = null;
		switch (uriMatcher.match(uri)) {
		case MATCH_FILES:
		case MATCH_FILE_ID:
			table = HistoryColumns.TABLE_NAME;
			contentUri = HistoryColumns.CONTENT_URI;
			break;
		}

		Uri result = null;
		// SQLite returns -1 when the insert fails; then no change is announced and null is
		// returned. On success the new row id, which is also its _id, is appended to CONTENT_URI,
		// e.g. row 12 gives .../ASHistoryFile/12.
		long rowId = db.insert(table, null, values);
		if (rowId > 0) {
			result = ContentUris.withAppendedId(contentUri, rowId);
			getContext().getContentResolver().notifyChange(result, null);
		}

		return result;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String table = "";
		switch (uriMatcher.match(uri)) {
		case MATCH_FILES:
		case MATCH_FILE_ID:
			table = HistoryColumns.TABLE_NAME;
			break;
		}

		// The id in an item URI is not used here; rows are picked by selection alone, so a null
		// selection deletes every record.
		count = db.delete(table, selection, selectionArgs);

		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String table = "";
		switch (uriMatcher.match(uri)) {
		case MATCH_FILES:
		case MATCH_FILE_ID:
			table = HistoryColumns.TABLE_NAME;
			break;
		}

		// As in delete, only selection limits the rows, and a null selection gives every record
		// the new values.
		count = db.update(table, values, selection, selectionArgs);

		return count;
	}

	@Override
	public String getType(Uri uri) {
		String mimeType = "";
		switch (uriMatcher.match(uri)) {
		case MATCH_FILES:
			mimeType = HistoryColumns.CONTENT_TYPE_DIR;
			break;
		case MATCH_FILE_ID:
			mimeType = HistoryColumns.CONTENT_TYPE_ITEM;
			break;
		default:
			// Unlike the other methods, an unmatched URI is rejected here with an exception.
			throw new IllegalArgumentException("UnKnown URI" + uri);
		}

		return mimeType;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new HistoryDbHelper(getContext());

		return true;
	}

}
