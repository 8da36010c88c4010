package com.talletia.backup.common;

import android.content.Context;
import android.os.Environment;

import com.talletia.backup.cloudbackup.utils.FileHelper;
import com.talletia.backupwifi.BackupWifiActivity;

/**
 * Where backups are kept: each package is a folder under getDataFullPath() on the SD card.
 */
public class PathInfo {
	public static String getRootSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getAPPDATA() {
		return "/data/data/";
	}

	/** Files folder of the hosting app once the backup screen exists, else the backup app's. */
	public static String getFILESPATH() {
		Context context = BackupWifiActivity.getContext();
		if (context == null) {
			return FileHelper.getDefaultFilepath() + "files/";
		}
		return context.getFilesDir().getAbsolutePath() + "/";
	}

	/** Ends with "/" so a package name can be appended directly. */
	public static String getDataFullPath() {
		return getRootSDPath() + "/Backup/Data/";
	}
}
