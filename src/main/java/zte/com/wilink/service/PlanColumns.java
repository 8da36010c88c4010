/*
 * Names the content URI and the column order used to query plan rows; _id matches the BaseColumns
 * key.
 */
package zte.com.wilink.service;

import android.net.Uri;
import android.provider.BaseColumns;

public class PlanColumns implements BaseColumns {
	public static final Uri CONTENT_URI = Uri
			.parse("content://zte.com.wilink/plan");

	static final String[] PROJECTION = new String[] { "_id", "start_hour",
			"start_minutes", "end_hour", "end_minutes", "enabled", "message",
			"daysofweek", "plantime" };

}
