/*
 * Names the plan provider URI and its columns; PROJECTION fixes the column order that
 * PlanScheduler reads by index, e.g. 1 start hour, 5 enabled, 7 weekday mask, 8 plantime.
 */
package zte.com.wilink.location;

import android.net.Uri;
import android.provider.BaseColumns;

public class PlanContract implements BaseColumns {

	public static final Uri CONTENT_URI = Uri.parse("content://zte.com.wilink/plan");

	static final String ENABLED = "enabled";

	static final String HOUR = "start_hour";
	static final String ENDHOUR = "end_hour";
	static final String MINUTES = "start_minutes";
	static final String ENDMINUTES = "end_minutes";
	static final String MESSAGE = "message";
	static final String DAYSOFWEEK = "daysofweek";

	static final String[] PROJECTION = new String[] { _ID, HOUR, MINUTES, ENDHOUR, ENDMINUTES, ENABLED, MESSAGE, DAYSOFWEEK, "plantime" };

}
