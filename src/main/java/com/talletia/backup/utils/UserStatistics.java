package com.talletia.backup.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts how often the backup screen was opened.
 */
public class UserStatistics {
	private static SharedPreferences prefs = null;

	public static void init(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("backup_statistics", Context.MODE_PRIVATE);
	}

	public static void addOpenCount() {
		if (prefs != null) {
			prefs.edit().putInt("open_count", prefs.getInt("open_count", 0) + 1).commit();
		}
	}
}
