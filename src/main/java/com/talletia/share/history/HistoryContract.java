/*
 * Holds the names shared by the history provider, client and database helper: database file and
 * version, provider authority, table name, content URI, MIME types and every column name.
 */
package com.talletia.share.history;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * AS history records database serves as the role of records provider
 * 
 */
public class HistoryContract {
	public static final String DB_NAME = "ASHistory.db";
	/**
	 * Raising this makes HistoryDbHelper.onUpgrade drop and recreate the table, so all stored
	 * history is lost.
	 */
	public static final int DB_VERSION = 1;
	public static final String AUTHORITY = "com.talletia.share.sdk.history";

	public HistoryContract() {
	}

	public static final class HistoryColumns implements BaseColumns {

		public static final String TABLE_NAME = "ASHistoryFile";
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + TABLE_NAME);
		public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd.myprovider.user";
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.myprovider.user";
		public static final String DATE = "date";
		public static final String NICK_NAME = "nickName";
		public static final String NICK_IMAGE = "nickImage";
		public static final String DIRECTION = "direction";
		public static final String STATUS = "status";
		public static final String TIME = "time";
		public static final String FILE_ID = "fileID";
		public static final String FILE_TYPE = "fileType";
		public static final String FILE_NAME = "fileName";
		public static final String FILE_PATH = "filePath";
		public static final String MIME_TYPE = "mimeType";
		public static final String TOTAL_BYTES = "total_bytes";
		public static final String CURRENT_BYTES = "current_bytes";
		public static final String IP = "ip";
		public static final String RESERVE1 = "reserve1";
		public static final String RESERVE2 = "reserve2";
		public static final String RESERVE3 = "reserve3";
		public static final String RESERVE4 = "reserve4";
		/**
		 * Sorts by the _ID column inherited from BaseColumns, highest id first.
		 */
		public static final String DEFAULT_SORT_ORDER = "_id desc";
	}
}
