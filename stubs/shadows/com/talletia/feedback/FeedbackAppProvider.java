// Stand-in for the feedback app's provider (authority zte.com.feedback.excepProvider, another package): keeps its "reply" rows in memory.
package com.talletia.feedback;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAppProvider extends ContentProvider {
	private final List<ContentValues> replies = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	/** Adds a reply with its "read" column (0 or 1). */
	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		row.put("id", replies.size() + 1);
		replies.add(row);
		return ContentUris.withAppendedId(uri, replies.size());
	}

	/** Serves "read=?" selections on the reply table. */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		if (!"reply".equals(uri.getLastPathSegment())) {
			return null;
		}
		MatrixCursor cursor = new MatrixCursor(new String[] { "id" });
		for (ContentValues row : replies) {
			if (selection == null || ("read=?".equals(selection) && row.getAsString("read").equals(args[0]))) {
				cursor.addRow(new Object[] { row.getAsInteger("id") });
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
