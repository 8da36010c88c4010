package com.talletia.share.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.talletia.share.history.HistoryContract.HistoryColumns;

/**
 * HistoryClient is the client for interacting with the history records
 * provider
 * 
 */
public class HistoryClient {

	/**
	 * Kept as given and used for every resolver call.
	 */
	private Context context = null;

	/**
	 * HistoryClient constructor
	 * 
	 * @param context
	 *            current context
	 */
	public HistoryClient(Context context) {
		this.context = context;
	}

	/**
	 * inserts a record
	 * 
	 * @param values
	 *            record values
	 * @return inserted record's URI
	 */
	public Uri insertRecord(ContentValues values) {
		// Every call uses the directory URI, so rows are chosen only by selection and
		// selectionArgs. Returns null when the provider's insert fails.
		return context.getContentResolver().insert(HistoryColumns.CONTENT_URI,
				values);
	}

	/**
	 * delete records
	 * 
	 * @param selection
	 *            deleting constraints
	 * @param selectionArgs
	 *            deleting constraints' values
	 * @return deleted records count
	 */
	public int deleteRecords(String selection, String[] selectionArgs) {
		// A null selection deletes every history record.
		return context.getContentResolver().delete(HistoryColumns.CONTENT_URI,
				selection, selectionArgs);
	}

	/**
	 * update records
	 * 
	 * @param values
	 *            record's new values
	 * @param selection
	 *            record update constraints
	 * @param selectionArgs
	 *            update constraints' values
	 * @return updated records count
	 */
	public int updateRecords(ContentValues values, String selection,
			String[] selectionArgs) {
		// A null selection applies the values to every record.
		return context.getContentResolver().update(HistoryColumns.CONTENT_URI,
				values, selection, selectionArgs);
	}

	/**
	 * query records
	 * 
	 * @param projection
	 *            record columns
	 * @param selection
	 *            query constraints
	 * @param selectionArgs
	 *            query constraints' values
	 * @param sortOrder
	 *            query result order
	 * @return query result set
	 */
	public Cursor queryRecords(String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// A null or empty sortOrder makes the provider sort by "_id desc".
		return context.getContentResolver().query(HistoryColumns.CONTENT_URI,
				projection, selection, selectionArgs, sortOrder);
	}
}
