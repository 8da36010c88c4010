/*
 * Keeps the app's settings and one-time help flags in a single private SharedPreferences file
 * through static getters and setters. init must run first, since every other method uses the prefs
 * field it sets and throws a NullPointerException while that field is null. Each setter opens its
 * own editor and commits at once, so the write reaches disk before the call returns; saveSetupInfo
 * is the only method that writes several keys in one commit.
 */
package com.talletia.share.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.talletia.share.info.LocalInfo;
import com.talletia.share.log.ShareLogger;

/**
 * SharePrefs is responsible for tellng AliveShare app all kinds of config
 * information
 * 
 */
public class SharePrefs {
	/**
	 * Values stored under savePath; getSavePath falls back to SAVE_PATH_DEFAULT when nothing is
	 * saved, and setSavePath stores any int without checking it.
	 */
	public static final int SAVE_PATH_DEFAULT = 0;
	public static final int SAVE_PATH_ALTERNATE = 1;
	private static final String PREFS_NAME = "AliveShare_preferences";
	/**
	 * These strings are the stored keys; renaming one, even one spelt as "recieveMode", makes
	 * previously saved values unreachable so the default is returned instead.
	 */
	private static final String KEY_IS_ALREADY_SETTED = "isAlreadySetted";
	private static final String KEY_NICK_NAME = "nickName";
	private static final String KEY_IMAGE_ID = "imageID";
	private static final String KEY_IS_FIRST_HELP = "isFirstHelp";
	private static final String KEY_SEND_HELP = "sendHelp";
	private static final String KEY_RECEIVE_HELP = "receiveHelp";
	private static final String KEY_IS_FIRST_GUIDE = "isFirstGuide";
	private static final String KEY_HAS_EXPLAIN_DIALOG = "hasExplainDialog";
	private static final String KEY_AUDIO_MODE = "audioMode";
	private static final String KEY_RECEIVE_MODE = "recieveMode";
	private static final String KEY_SAVE_PATH = "savePath";
	private static final String KEY_IS_FIRST_FOLDER_SEND_HELP = "isFirstFolderSendHelp";
	private static final String KEY_IS_FIRST_FILE_SEND_HELP = "isFirstFileSendHelp";
	private static final String KEY_IS_UPDATE = "isUpdate";
	/**
	 * Used only as the log tag in init, not as a preference key.
	 */
	private static final String KEY_SHARED_PREF_TAG = "ASsharedPre";
	private static final String KEY_IS_STATISTICS_SUCC = "isStatisticsSucc";

	/**
	 * Shared by every method and null until init runs.
	 */
	private static SharedPreferences prefs = null;
	/**
	 * Keeps the Context passed to init for as long as the class stays loaded.
	 */
	private static Context appContext = null;

	/*
	 * Initialize SharePrefs
	 */
	public static void init(Context context) {
		ShareLogger.info(KEY_SHARED_PREF_TAG, "[init] context = " + context);
		appContext = context;
		// MODE_PRIVATE limits the file to this app; calling init again simply replaces both
		// fields.
		prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * This and the other help, guide and mode flags default to true, so they read as set until a
	 * setter stores false.
	 */
	public static boolean getFirstFileSendHelp() {
		return prefs.getBoolean(KEY_IS_FIRST_FILE_SEND_HELP, true);
	}

	public static boolean getFirstFolderSendHelp() {
		return prefs.getBoolean(KEY_IS_FIRST_FOLDER_SEND_HELP, true);
	}

	public static int getSavePath() {
		return prefs.getInt(KEY_SAVE_PATH, SAVE_PATH_DEFAULT);
	}

	public static boolean getReceiveMode() {
		return prefs.getBoolean(KEY_RECEIVE_MODE, true);
	}

	public static boolean getAudioMode() {
		return prefs.getBoolean(KEY_AUDIO_MODE, true);
	}

	public static boolean getHasExplainDialog() {
		return prefs.getBoolean(KEY_HAS_EXPLAIN_DIALOG, true);
	}

	/**
	 * Defaults to false, so a device that never saved setup info reads as not set up.
	 */
	public static boolean getAlreadySetted() {
		return prefs.getBoolean(KEY_IS_ALREADY_SETTED, false);
	}

	public static String getNickName() {
		// With no stored name the device model is used, or an empty string if the model is null;
		// e.g. a missing key on a model reported as "X1" returns "X1".
		String defValue = LocalInfo.getModel();
		defValue = (defValue == null ? "" : defValue);
		return prefs.getString(KEY_NICK_NAME, defValue);
	}

	public static int getImageId() {
		// 0 is returned both when nothing is stored and when image 0 was saved, so the two cannot
		// be told apart.
		return prefs.getInt(KEY_IMAGE_ID, 0);
	}

	public static boolean getFirstHelp() {
		return prefs.getBoolean(KEY_IS_FIRST_HELP, true);
	}

	public static boolean getSendHelp() {
		return prefs.getBoolean(KEY_SEND_HELP, true);
	}

	public static boolean getReceiveHelp() {
		return prefs.getBoolean(KEY_RECEIVE_HELP, true);
	}

	public static boolean getFirstGuide() {
		return prefs.getBoolean(KEY_IS_FIRST_GUIDE, true);
	}

	/**
	 * Defaults to false, unlike the help flags.
	 */
	public static boolean getUpdate() {
		return prefs.getBoolean(KEY_IS_UPDATE, false);
	}

	public static void setFirstHelp(boolean isFirstHelp) {
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_IS_FIRST_HELP, isFirstHelp);
		// commit blocks on the disk write and returns whether it succeeded; the result is ignored
		// here, as in every setter.
		editor.commit();
	}

	public static void setReceiveHelp(boolean receiveHelp) {
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_RECEIVE_HELP, receiveHelp);
		editor.commit();
	}

	public static void setSendHelp(boolean sendHelp) {
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_SEND_HELP, sendHelp);
		editor.commit();
	}

	public static void setFirstGuide(boolean isFirstGuide) {
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_IS_FIRST_GUIDE, isFirstGuide);
		editor.commit();
	}

	/**
	 * sets hasExplainDialog
	 * 
	 * @param hasExplainDialog
	 *            whether has explainDialog or not
	 */
	public static void setHasExplainDialog(boolean hasExplainDialog) {
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_HAS_EXPLAIN_DIALOG, hasExplainDialog);
		editor.commit();
	}

	/**
	 * sets audio mode
	 * 
	 * @param audioMode
	 *            whether audio mode is on
	 */
	public static void setAudioMode(boolean audioMode) {
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_AUDIO_MODE, audioMode);
		editor.commit();
	}

	/**
	 * sets receive mode
	 * 
	 * @param receiveMode
	 *            receive mode flag
	 */
	public static void setReceiveMode(boolean receiveMode) {
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_RECEIVE_MODE, receiveMode);
		editor.commit();
	}

	/**
	 * sets save path
	 * 
	 * @param savePath
	 *            SAVE_PATH_DEFAULT or SAVE_PATH_ALTERNATE
	 */
	public static void setSavePath(int savePath) {
		Editor editor = prefs.edit();
		editor.putInt(KEY_SAVE_PATH, savePath);
		editor.commit();
	}

	/**
	 * sets local nickName
	 * 
	 * @param nickName
	 *            user's nickName
	 */
	public static void setNickName(String nickName) {
		// Storing null removes the key, after which getNickName falls back to the device model
		// again.
		Editor editor = prefs.edit();
		editor.putString(KEY_NICK_NAME, nickName);
		editor.commit();
	}

	/**
	 * sets local image ID
	 * 
	 * @param imageId
	 *            user's ImageID
	 */
	public static void setImageId(int imageId) {
		Editor editor = prefs.edit();
		editor.putInt(KEY_IMAGE_ID, imageId);
		editor.commit();
	}

	public static void setFirstFolderSendHelp(boolean isFirstFolderSendHelp) {
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_IS_FIRST_FOLDER_SEND_HELP, isFirstFolderSendHelp);
		editor.commit();
	}

	public static void setFirstFileSendHelp(boolean isFirstFileSendHelp) {
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_IS_FIRST_FILE_SEND_HELP, isFirstFileSendHelp);
		editor.commit();
	}

	public static void setUpdate(boolean isUpdate) {
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_IS_UPDATE, isUpdate);
		editor.commit();
	}

	/**
	 * saves setup information
	 */
	public static void saveSetupInfo(boolean isAlreadySent, String nickName, int imageID) {
		// All three values are applied in one commit, so they are written together.
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_IS_ALREADY_SETTED, isAlreadySent);
		editor.putString(KEY_NICK_NAME, nickName);
		editor.putInt(KEY_IMAGE_ID, imageID);
		editor.commit();
	}

	public static boolean getStatisticsSucc() {
		// Defaults to false until setStatisticsSucc stores a value.
		return prefs.getBoolean(KEY_IS_STATISTICS_SUCC, false);
	}

	public static void setStatisticsSucc(boolean statisticsSucc) {
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_IS_STATISTICS_SUCC, statisticsSucc);
		editor.commit();
	}
}
