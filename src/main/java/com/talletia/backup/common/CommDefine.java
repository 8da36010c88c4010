/*
 * Holds shared constants for the backup app: process and task codes, screen IDs, preference keys,
 * backup file extensions, socket command flags, size limits and two flags set from the SDK level
 * when the class loads. Many int codes reuse the same value across groups, so a value only means
 * something within its own group. COMPLETADECOMPATH is built once, at class initialization, from
 * PathInfo's root path.
 */
package com.talletia.backup.common;

import android.os.Build;

public class CommDefine {

	/**
	 * The static block sets T41 for SDK strings "16" to "18" and T40 for "14" or "15"; any other
	 * SDK leaves both false. Both are public and non-final, so other code can reassign them.
	 */
	public static boolean T40 = false;

	public static boolean T41 = false;
	static {
		if (Build.VERSION.SDK.equals("16") || Build.VERSION.SDK.equals("17")
				|| Build.VERSION.SDK.equals("18")) {
			T41 = true;
		} else if (Build.VERSION.SDK.equals("15")
				|| Build.VERSION.SDK.equals("14")) {
			T40 = true;
		}
	}
	/**
	 * Values overlap: 1 is both PROCESS_BACKUP_APPS_LOCAL and PROCESS_BACKUP_APP, and 2 is both
	 * PROCESS_RESTORE_DATA_LOCAL and PROCESS_RESTORE_APP, so such pairs cannot be separate case
	 * labels in one switch.
	 */
	public static final int PROCESS_BACKUP_APPS_LOCAL = 1;
	// restore local apps
	public static final int PROCESS_RESTORE_APPS_LOCAL = 3;

	// for local backup
	public static final int PROCESS_BACKUP_DATA_LOCAL = 0;
	public static final int PROCESS_BACKUP_APP = 1;
	// for local restore
	public static final int PROCESS_RESTORE_DATA_LOCAL = 2;
	public static final int PROCESS_RESTORE_APP = 2;
	// for cloud backup
	public static final int PROCESS_BACKUP_DATA_CLOUD = 4;
	public static final int PROCESS_RESTORE_DATA_CLOUD = 5;
	// for one key
	public static final int PROCESS_BACKUP_ONE_KEY = 6;
	public static final int PROCESS_BACKUP_UPDATE = 7;
	public static final int PROCESS_RESTORE_UPDATE = 8;

	// NEW PROCESS UI
	public static final int PROCESS_DATA_BACKUP = 1;
	public static final int PROCESS_DATA_RESTORE = 2;
	/**
	 * 7 matches PROCESS_BACKUP_UPDATE, and PROCESS_DATA_BACKUP and PROCESS_DATA_RESTORE reuse 1
	 * and 2.
	 */
	public static final int RETURN_PROCESS = 7;
	public static final String IMPORT_DATA = "importedData";// to distiquish
															// import data

	public static final int ALL_BACKUP = 3; // for common backup
	public static final int COMMON_BACKUP = 0;
	public static final int FRIENDS_BACKUP = 2;
	public static final int WALLPAPER = 4;
	/**
	 * The per-category codes start at 101 to stay clear of the 0 to 4 backup-type codes above.
	 */
	public static final int COMMON_BACKUP_CONTACTS = 101;
	public static final int COMMON_BACKUP_MESSAGES = 102;
	public static final int COMMON_BACKUP_ZTEBROWSER = 103;

	public static final int AUTO_BACKUP = 1;
	public static final int LOCAL_BACKUP_DATA_ID = 0;
	public static final int LOCAL_BACKUP_APPS_ID = 1;
	public static final int LOCAL_BACKUP_CONTACT_ID = 2;
	public static final int LOCAL_RESTORE_DATA_ID = 4;
	public static final int LOCAL_RESTORE_APPS_ID = 5;
	public static final int LOCAL_BACKUP_ONE_KEY_ID = 3;
	public static final int CLOUD_BACKUP_DATA_ID = 6;
	public static final int CLOUD_BACKUP_ONE_KEY_ID = 7;
	public static final int CLOUD_RESTORE_DATA_ID = 8;
	public static final int HISTORY_DATA_ID = 9;
	/**
	 * TCARD_INOUT shares 7 with CLOUD_BACKUP_ONE_KEY_ID.
	 */
	public static final int TCARD_INOUT = 7;

	public static final int LOCAL_ONE_KEY_BACKUP = 1;
	public static final int CLOUD_ONE_KEY_BACKUP = 2;
	/**
	 * -1 lies outside the one-key values 1 and 2.
	 */
	public static final int NO_FILE_BACKUP = -1;

	public static final String BACKUP_APK_PREF_NAME = "BACKUPAPP";
	public static final String BACKUP_APK_PREF_TIME_KEY = "BACKUPTIME";

	public enum SettingsType {
		AUTO_BACKUP, CLOUD_USER_MGR, SELECT_CONTACTS_BACKUP, CHECK_UPDATE
		, HISTORY, HELP, SHARE, TITLE, BACKUP_SIM_CONTACTS
		, FEEDBACK, PERIOD_BACKUP_TIP,CLEAR_STORAGE
		, CLEAR_STORAGE_LOCAL, CLEAR_STORAGE_CLOUD,BACKUP_PRIVACY, RESTORE_PRIVACY, DELETE_PRIVACY
		, IMAGE_MOVE,APPS_SHARED,VERSION, NONE
	}

	public static final String CONTACTS_BACKUP_FILE = "contactBackup";

	public static final String PREFSTR = "PREFSTR";
	public static final String PREFCOUNT = "PREFCOUNT";
	/**
	 * Not final, so its value can change at run time.
	 */
	public static int TAB_PHOTO_TO_LETTER_PARAM = 90;

	public static final int CLOUD_POSITION_DATA = 0;
	public static final int CLOUD_POSITION_TCARD = 1;

	// zip
	public static final String BACKUP_FILE_ZIP = ".zip";
	/**
	 * Same text as ALLCOMPRESSEX.
	 */
	public static final String BACKUP_FILE_CRYPT = ".zip.crypt";
	public static final String BACKUP_FILE_CRYPT_CONTACT = ".contact";

	public static final String COMPRESSEX = "crypt";
	/**
	 * The length is computed from the string: LENTHOFCOMEX is 5 and ALLEXTENSLENGTH is 10, so
	 * cutting ALLEXTENSLENGTH chars from "a.zip.crypt" (11 chars) leaves "a".
	 */
	public static final int LENTHOFCOMEX = COMPRESSEX.length();
	public static final String ALLCOMPRESSEX = ".zip.crypt";
	public static final int ALLEXTENSLENGTH = ALLCOMPRESSEX.length();
	public static final String NOCOMPATIBLE_ZIP_NAME = ".bad";
	public static final String DECOMPRESSPATH = "hippopotomonstrosesquippedaliophobia";
	/**
	 * Derived from the string, so it changes with DECOMPRESSPATH.
	 */
	public static final int LENGTHOFDECOMPATH = DECOMPRESSPATH.length();
	/**
	 * Evaluated once at class load, so a later change to the root path is not seen; the result is
	 * root + "/Backup/Data/" + DECOMPRESSPATH + "/".
	 */
	public static final String COMPLETADECOMPATH = PathInfo.getRootSDPath()
			+ "/Backup/Data/" + DECOMPRESSPATH + "/";

	public static final int DRAWABLE_TOBITMAP_SIZE = 60;

	public static final int DRAWABLE_TOBITMAP_SIZE_XHDPI = 80;

	public static final int DRAWABLE_TOBITMAP_SIZE_XXHDPI = 120;
	/**
	 * Package-private, so only classes in com.talletia.backup.common can read these two.
	 */
	final static String KEY_ENDS="ztebackuptocard";	
	final static int KEY_LEN = 16;	

	/**
	 * The eleven socket flags run from "0" to "9" and then "a", so each one is a single character.
	 */
	public static final String SOCKET_FLAG_INSTALL = "0";

	public static final String SOCKET_FLAG_BALETAR = "1";

	public static final String SOCKET_FLAG_RELEASETAR = "2";

	public static final String SOCKET_FLAG_GETSIZE = "3";

	public static final String SOCKET_FLAG_BALETARWITHOUTLIB = "4";

	public static final String SOCKET_FLAG_COPY = "5";

	public static final String SOCKET_FLAG_RMDIR = "6";

	public static final String SOCKET_FLAG_CHUID = "7";

	public static final String SOCKET_FLAG_MOD = "8";

	public static final String SOCKET_FLAG_STOP = "9";

	public static final String SOCKET_FLAG_RELEASEFILEINTAR = "a";

	/**
	 * Carriage return plus line feed.
	 */
	public static final String STR_ENTER = "\r\n";
	
	public static final int ITEM_SIZE=2048; //处理数据的最小值，2K
	
	/**
	 * 300*1024 is 307200; ADD_TEMP_SIZE below is 524288.
	 */
	public static final int MMS_SIZE=300*1024;//彩信每次回复大小，300K
	
	public static final int ADD_TEMP_SIZE = 512*1024;
	
	
	// setting item
	public static final String SIM_INDEX = "sim_index";
	public static final String SUB_ID = "sub_id";
	public static final String SIM_ID = "sim_id";
	public static final int NUMBER_MATCH_LEN = 11;
	/**
	 * These are key names, all distinct, that pair with the count keys below per data type.
	 */
	public static final String CONTACT_MD5 = "contact_changelog";
	public static final String NOTE_MD5 = "note_changelog";
	public static final String CALLLOG_ID_MD5 = "calllog_id_changelog";
	public static final String SMS_INBOX_ID_THREADID = "sms_inbox_changelog";
	public static final String SMS_SEND_ID_THREADID = "sms_outbox_changelog";
	public static final String MMS_INBOX_ID_THREADID = "mms_inbox_id_changelog";
	public static final String MMS_SEND_ID_THREADID = "mms_outbox_id_changelog";

	public static final String CONTACT_COUNT = "contact_count";
	public static final String NOTE_COUNT = "note_count";
	public static final String CALLLOG_COUNT = "calllog_count";

	public static final String SMS_INBOX_COUNT = "sms_inbox_count";
	public static final String SMS_SEND_COUNT = "sms_outbox_count";
	public static final String MMS_INBOX_COUNT = "mms_inbox_count";
	public static final String MMS_SEND_COUNT = "mms_outbox_count";

	public static final String TIP_COUNT = "tipcount";
	public static final String START_ALARM_TIME = "startalarmtime";
	public static final String PERIOD_TIP_OPEN = "periodtip";
	public static final String ALARM_EXIST = "alarmexist";
	public static final String NOTIFICATION_EXIST = "notificationexist";
	
	// selfupgrade
	public static final String NEW_VERTION_CODE = "newversioncode";
	public static final String AUTO_CHECK_VERTION = "autocheckver";
	public static final String IS_USE_APP = "isuseapp";

	/**
	 * The task results are consecutive from 8193 (0x2001) to 8199 (0x2007), so none collides with
	 * the smaller codes above.
	 */
	public static final int OKB_TASK_SUCCESS = 8193;
	public static final int OKB_TASK_FAIL = 8194;
	public static final int OKB_TASK_CANCEL = 8195;
	public static final int OKB_TASK_DBFULL = 8196;
	public static final int OKB_TASK_NODATA = 8197;
    public static final int OKB_TASK_EXIST = 8198;
    public static final int OKB_TASK_APPFULL = 8199;
    
	public static final int TWO_LINE_CONTAINS_PIC_BACKUP_DATA = 1;
	public static final int TWO_LINE_CONTAINS_PIC_BACKUP_APP = 2;
	public static final int TWO_LINE_CONTAINS_PIC_RESTORE_DATA = 3;
	public static final int TWO_LINE_CONTAINS_PIC_RESTORE_APP = 4;
	public static final int TWO_LINE_CONTAINS_PIC_MEDIA = 5;
	public static final int TWO_LINE_CONTAINS_PIC_SHARED_APP = 6;
	/**
	 * 1000*5 is 5000.
	 */
	public static final int NOTIFICATION_INFO_TIMES = 1000*5;

	public static final String TDPATHDATA = "/.backup";
	public static final String TDPATH = ".backup";
	public static final String TDCONTACTVCF = "contact.vcf";
	public static final String TDCONTACTDB = "contacts2.db";
	public static final int TDPATHSTARTINDEX = 8;
	public static final int TDPATHENDINDEX = 15;
	/**
	 * 0 means valid; 1 to 3 name the reason a password was rejected.
	 */
	public static final int RET_PASSWORD_VALID = 0;
	public static final int RET_PASSWORD_EMPTY = 1;
	public static final int RET_PASSWORD_INVALID = 2;
	public static final int RET_PASSWORD_LENGTH_ERROR = 3;
	
}
