package com.talletia.backup.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.talletia.backup.composer.DataType;
import com.talletia.backup.service.RootRestoreClient;
import com.talletia.backup.utils.VersionInfo3G;
import com.talletia.backupwifi.BackupWifiActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonFunctions {
	private static final String BUSYBOX = "busybox";

	/** Android 4.0 (API 14) or later: commands go to the root daemon before plain su. */
	public static boolean isApi14OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/** Copies the busybox shipped in the assets to the files folder once; false when there is none. */
	public static boolean loadBusyBox() {
		Context context = BackupWifiActivity.getContext();
		File target = new File(PathInfo.getFILESPATH() + BUSYBOX);
		if (target.exists()) {
			return true;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(BUSYBOX);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return target.setExecutable(true, false);
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Whether the root daemon answers on /data/system/6939 or port 6939. */
	public static boolean isBSocket6939IsListen() {
		return new RootRestoreClient().isSocketOpen();
	}

	/** 1 while root commands go through the daemon, 0 without it. */
	public static int getRootState() {
		return isBSocket6939IsListen() ? 1 : 0;
	}

	/** Whether the daemon runs a command: it must set the access rights of the backup folder. */
	public static boolean checkExeSocketCmd() {
		CommonFunctionsFile.mkSdDir(PathInfo.getDataFullPath());
		String cmd = ";" + PathInfo.getDataFullPath() + ";;" + CommDefine.SOCKET_FLAG_MOD;
		return new RootRestoreClient(BackupWifiActivity.getContext(), cmd).getOperateResult() == 0;
	}

	public static boolean isPakInstalled(String packageName) {
		try {
			BackupWifiActivity.getContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Folder name of a new backup package, from the current time. */
	public static String getDefaultFileNameTxt() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	}

	/** Count of one kind in the package last read by VersionInfo3G.readVerInfoFromXml. */
	public static int getItemCountFromBackupXml(DataType type) {
		VersionInfo3G info = VersionInfo3G.getInstance_2();
		switch (type) {
		case PHONEBOOK:
			return info.getContactsNum();
		case SMS:
			return info.getSmsCount();
		case MMS:
			return info.getMmsCount();
		case CALENDAR:
			return info.getCalendarNum();
		case CALLHISTORY:
			return info.getCallHistryNum();
		case BROWSER:
			return info.getBrowseNum();
		case SETTINGS:
			return info.getSettingsSize();
		case ALARM:
			return info.getAlarmsNum();
		case NOTES:
			return info.getNotesNum();
		case FAVORITES:
			return info.getFavoritesSize();
		case GALLERY:
			return info.getGalleryNum();
		case BLOCK:
			return info.getBlockNum();
		case ZTEBROWSER:
			return info.getZTEBrowseNum();
		case WIFI:
			return info.getWifiNum();
		case ZTENOTE:
			return info.getZteNoteNum();
		default:
			return 0;
		}
	}
}
