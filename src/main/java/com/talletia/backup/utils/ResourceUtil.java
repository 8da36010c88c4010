package com.talletia.backup.utils;

import android.content.Context;

import com.talletia.backupwifi.BackupWifiActivity;

/**
 * Resolves "R.type.name" to the resource id in the application that hosts the backup screen.
 */
public class ResourceUtil {
	public static int getResID(String name) {
		String[] parts = name.split("\\.");
		Context context = BackupWifiActivity.getContext();
		return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
	}
}
