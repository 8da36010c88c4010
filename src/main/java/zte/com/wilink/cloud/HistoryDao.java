/*
 * Static data access for file-transfer history rows behind historyUri, mapping a FileInfo to and
 * from a sixteen-column row. Writers fill ContentValues by column name. Readers query with a null
 * projection and read the columns by index, so the table's column order must be: id, file_path,
 * file_name, file_url, file_size, state, is_finished, error_code, action_type, sender, receiver,
 * update_time, finish_time, progress, ipstr, is_passive. Single-row lookups return null when no
 * row matches or no cursor is returned.
 */
package zte.com.wilink.cloud;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

import zte.com.wilink.cloud.util.FileInfo;

public class HistoryDao {
	/**
	 * Writes every field, including the caller-set id, as a new row. No existence check is made
	 * here; isHistoryExist lets a caller choose between this method and updateHistory.
	 */
	public static void insertHistory(FileInfo bean, ContentResolver cr) {
		ContentValues values = new ContentValues();
		Log.i("cloudHistorySQL", "[insert], " + " mBean.fileName:"
				+ bean.getFileName() + ", mBean.FileUrl:" + bean.getFileUrl()
				+ ", mBean.id:" + bean.getId() + ",mBean.getIsPassive():"
				+ bean.isPassive());
		values.put("id", bean.getId());
		values.put("file_path",
				bean.getFilePath());
		values.put("file_name",
				bean.getFileName());
		values.put("file_url",
				bean.getFileUrl());
		values.put("file_size",
				bean.getFileSize());
		values.put("state", bean.getState());
		values.put("is_finished",
				bean.isFinished() ? 1 : 0);
		values.put("error_code",
				bean.getErrorCode());
		values.put("action_type",
				bean.getActionType());
		values.put("sender", bean.getSender());
		values.put("receiver",
				bean.getReceiver());
		// This column holds the time of the row's last change in ms, and the readers load index 11
		// back with setUpdateTime.
		values.put("update_time",
				bean.getUpdateTime());
		values.put("finish_time",
				bean.getFinishTime());
		values.put("progress",
				bean.getProgressValue());
		values.put("ipstr", bean.getIpStr());
		values.put("is_passive",
				bean.isPassive() ? 1 : 0);
		cr.insert(historyUri, values);
	}

	public static void bulkInsertHistory(ArrayList<FileInfo> mbeans,
			ContentResolver cr) {
		FileInfo bean;
		// Builds one ContentValues per bean, with the same columns as insertHistory, and sends
		// them all in a single bulkInsert call; an empty list sends an empty array.
		ContentValues[] histories = new ContentValues[mbeans.size()];
		for (int i = 0; i < mbeans.size(); i++) {
			ContentValues values = new ContentValues();
			bean = mbeans.get(i);
			Log.i("cloudHistorySQL", "[bulkInsert], " + "mbean[" + i
					+ "] mBean.fileName:" + mbeans.get(i).getFileName()
					+ ", mBean.FileUrl:" + mbeans.get(i).getFileUrl());
			values.put("id", bean.getId());
			values.put("file_path",
					bean.getFilePath());
			values.put("file_name",
					bean.getFileName());
			values.put("file_url",
					bean.getFileUrl());
			values.put("file_size",
					bean.getFileSize());
			values.put("state",
					bean.getState());
			values.put("is_finished",
					bean.isFinished() ? 1 : 0);
			values.put("error_code",
					bean.getErrorCode());
			values.put("action_type",
					bean.getActionType());
			values.put("sender",
					bean.getSender());
			values.put("receiver",
					bean.getReceiver());
			values.put("update_time",
					bean.getUpdateTime());
			values.put("finish_time",
					bean.getFinishTime());
			values.put("progress",
					bean.getProgressValue());
			values.put("ipstr", bean.getIpStr());
			values.put("is_passive",
					bean.isPassive() ? 1 : 0);
			histories[i] = values;
		}
		cr.bulkInsert(historyUri, histories);
	}

	public static void updateHistory(FileInfo bean, ContentResolver cr) {
		ContentValues values = new ContentValues();
		Log.i("cloudHistorySQL", "[update], " + " mBean.fileName:"
				+ bean.getFileName() + ", mBean.FileUrl:" + bean.getFileUrl()
				+ ", mBean.id:" + bean.getId() + ", progress:"
				+ bean.getProgressValue() + ",mBean.getIsPassive():"
				+ bean.isPassive());
		// Matches rows by id written as a quoted literal. Every column, id included, is rewritten
		// from the bean, so fields the bean leaves at their defaults overwrite the stored values.
		String where = "id" + "='"
				+ bean.getId() + "'";
		values.put("id", bean.getId());
		values.put("file_path",
				bean.getFilePath());
		values.put("file_name",
				bean.getFileName());
		values.put("file_url",
				bean.getFileUrl());
		values.put("file_size",
				bean.getFileSize());
		values.put("state", bean.getState());
		values.put("is_finished",
				bean.isFinished() ? 1 : 0);
		values.put("error_code",
				bean.getErrorCode());
		values.put("action_type",
				bean.getActionType());
		values.put("sender", bean.getSender());
		values.put("receiver",
				bean.getReceiver());
		values.put("update_time",
				bean.getUpdateTime());
		values.put("finish_time",
				bean.getFinishTime());
		values.put("progress",
				bean.getProgressValue());
		values.put("ipstr", bean.getIpStr());
		values.put("is_passive",
				bean.isPassive() ? 1 : 0);
		cr.update(historyUri, values, where, null);
	}

	public static boolean isHistoryExist(FileInfo bean, ContentResolver cr) {
		// Loads the full row only to test whether it is there; returns true when a row with the
		// bean's id exists.
		FileInfo fi = getHistoryById(bean.getId(), cr);
		return fi != null;
	}

	public static FileInfo getHistoryById(long id, ContentResolver cr) {
		FileInfo bean = null;
		Log.i("cloudHistorySQL", "getHistoryById,ID:" + id);
		String[] selectionArgus = new String[] { String.valueOf(id) };
		// The id is bound as an argument; for example, id 42 becomes the selection args {"42"}.
		// With a null projection, the columns come back in table order and are read by index
		// below.
		Cursor cursor = cr.query(historyUri, null, "id" + " = ?",
				selectionArgus, null);
		if (cursor != null) {
			// With zero rows, moveToFirst returns false and the count check leaves bean null.
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				bean = new FileInfo();
				// The id comes from the argument rather than column 0; the selection makes the two
				// equal.
				bean.setId(id);
				bean.setFileName(cursor.getString(2));
				bean.setFilePath(cursor.getString(1));
				bean.setFileUrl(cursor.getString(3));
				bean.setFileSize(cursor.getString(4));
				bean.setState(cursor.getInt(5));
				bean.setFinished(cursor.getInt(6) != 0);
				bean.setErrorCode(cursor.getInt(7));
				bean.setActionType(cursor.getInt(8));
				bean.setSender(cursor.getString(9));
				bean.setReceiver(cursor.getString(10));
				bean.setUpdateTime(cursor.getLong(11));
				bean.setFinishTime(cursor.getString(12));
				bean.setProgressValue(cursor.getInt(13));
				bean.setIpStr(cursor.getString(14));
				bean.setPassive(cursor.getInt(15) != 0);
			}
			cursor.close();
		}
		return bean;
	}

	/**
	 * Same as getHistoryById but keyed by file_path, with the id read from column 0: the newest
	 * unfinished row with that path, as a file sent again has a finished row before it.
	 */
	public static FileInfo getHistoryByFilePath(String path, ContentResolver cr) {
		FileInfo bean = null;
		Log.i("cloudHistorySQL", "getHistoryByFilePath,filePath:" + path);
		String[] selectionArgus = new String[] { path };
		Cursor cursor = cr.query(historyUri, null, "file_path"
				+ " = ? AND is_finished = 0", selectionArgus, "id DESC");
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				bean = new FileInfo();
				bean.setId(cursor.getLong(0));
				bean.setFileName(cursor.getString(2));
				bean.setFilePath(cursor.getString(1));
				bean.setFileUrl(cursor.getString(3));
				bean.setFileSize(cursor.getString(4));
				bean.setState(cursor.getInt(5));
				bean.setFinished(cursor.getInt(6) != 0);
				bean.setErrorCode(cursor.getInt(7));
				bean.setActionType(cursor.getInt(8));
				bean.setSender(cursor.getString(9));
				bean.setReceiver(cursor.getString(10));
				bean.setUpdateTime(cursor.getLong(11));
				bean.setFinishTime(cursor.getString(12));
				bean.setProgressValue(cursor.getInt(13));
				bean.setIpStr(cursor.getString(14));
				bean.setPassive(cursor.getInt(15) != 0);
			}
			cursor.close();
		}
		return bean;
	}

	public static void deleteHistory(ContentResolver cr, FileInfo bean) {
		Log.i("cloudHistorySQL", "[delete], " + " mBean.fileName:"
				+ bean.getFileName() + ", mBean.FileUrl:" + bean.getFileUrl()
				+ ", mBean.id:" + bean.getId());
		// The numeric id is unquoted here, unlike in updateHistory; every row with that id is
		// deleted.
		String selection = "id" + "=" + bean.getId();
		cr.delete(historyUri, selection, null);
	}

	public static ArrayList<FileInfo> getHistoryList(ContentResolver cr) {
		ArrayList<FileInfo> lists = new ArrayList<FileInfo>();
		FileInfo item;
		// Rows come newest update_time first and are copied into FileInfo objects in that order.
		// An empty table or a null cursor gives an empty list, never null.
		Cursor cursor = cr.query(historyUri, null, null, null,
				"update_time" + " DESC");
		if (cursor != null) {
			cursor.moveToFirst();
			// Starts at the first row and advances once per item, for getCount rows in all.
			for (int i = 0; i < cursor.getCount(); i++) {
				item = new FileInfo();
				Log.i("cloudHistorySQL", "[getHistoryList] file name:"
						+ cursor.getString(2) + ", finished:" + cursor.getInt(6)
						+ ", state:" + cursor.getInt(5) + ", isPassive:"
						+ cursor.getInt(15));
				item.setId(cursor.getLong(0));
				item.setFileName(cursor.getString(2));
				item.setFilePath(cursor.getString(1));
				item.setFileUrl(cursor.getString(3));
				item.setFileSize(cursor.getString(4));
				item.setState(cursor.getInt(5));
				item.setFinished(cursor.getInt(6) != 0);
				item.setErrorCode(cursor.getInt(7));
				item.setActionType(cursor.getInt(8));
				item.setSender(cursor.getString(9));
				item.setReceiver(cursor.getString(10));
				item.setUpdateTime(cursor.getLong(11));
				item.setFinishTime(cursor.getString(12));
				item.setProgressValue(cursor.getInt(13));
				item.setIpStr(cursor.getString(14));
				item.setPassive(cursor.getInt(15)!=0);
				lists.add(item);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return lists;
	}

	public static void clearHistory(ContentResolver cr) {
		// A null selection deletes all history rows.
		cr.delete(historyUri, null, null);
	}

	/**
	 * Content URI of the history table; every method in this class targets it.
	 */
	public static final Uri historyUri = Uri.parse("content://zte.com.wilink/history");
}
