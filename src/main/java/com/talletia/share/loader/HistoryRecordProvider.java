/*
 * Serves the file transfer and talk records stored through HistoryClient as FileItem objects. The
 * writers (insertRecord, updateTransferProgress, updateStatus, updateFileInfo and
 * insertTalkRecord) change rows through HistoryClient and set the static needUpdate flag.
 * loadHistory rebuilds its static cached list from a query only while that flag is set; otherwise
 * it returns the cache unchanged. All state is static, so every caller shares one cache and one
 * flag; the constructor only stores the context that loadHistory uses.
 */
package com.talletia.share.loader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talletia.share.history.HistoryClient;
import com.talletia.share.info.FileInfo;
import com.talletia.share.log.ShareLogger;
import com.talletia.share.util.AppSession;
import com.talletia.share.util.FileItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryRecordProvider {
    /**
     * Overwritten by each constructor call. loadHistory reads it, so an instance must exist before
     * the first loadHistory.
     */
    private static Context appContext;
    private static List<FileItem> cachedRecords = new ArrayList<FileItem>();
    /**
     * Starts true so the first loadHistory always queries.
     */
    private static boolean needUpdate = true;
    private static final String TAG = "AShistoryRecordProvider";
    
    public HistoryRecordProvider(Context context) {
        appContext = context;
    }

    public static List<FileItem> loadHistory() {
        ShareLogger.info(TAG, "getHistoryRecordInfoList");
  
        if (!needUpdate) {
            ShareLogger.info(TAG, "need_update_history_list is false");
            return cachedRecords;
        }

        // The cache is cleared and refilled in place, so lists handed out earlier change with it.
        cachedRecords.clear();

        HistoryClient client = new HistoryClient(appContext);
        Cursor mCursor = client.queryRecords(null, null, null, "_id desc");
        // If the query returns null, the cache stays empty and needUpdate stays true, so the next
        // call tries again.
        if (mCursor != null) {
      
            String date = "";
            while (mCursor.moveToNext()) {                
                FileItem record = new FileItem();
                record.setTitle(mCursor.getString(mCursor
                        .getColumnIndex("date")));        
                // Rows arrive newest first by _id. A record is marked selected when its date
                // string differs from the previous row's, which flags the first record of each run
                // of equal dates: for dates A, A, B, A the flags are true, false, true, true.
                if (date.equals("")) {
                    date = record.getTitle();                
                    record.setSelected(true);
                } else {
                    if (date.equals(record.getTitle())) {
                        record.setSelected(false);
                    } else {
                        date = record.getTitle();
                        record.setSelected(true);
                    }
                }
                // Columns go into FileItem setters with unrelated names, for example _id into
                // fileType, status into count and ip into thumbnailPath; readers of the list must
                // use the same mapping.
                record.setExtension(mCursor.getString(mCursor
                        .getColumnIndex("nickName")));
                //User avatar resources   
                record.setSelectedState(mCursor.getInt(mCursor
                        .getColumnIndex("nickImage")));
                record.setFileType(mCursor.getInt(mCursor
                        .getColumnIndex("_id")));
                record.setFileName(mCursor.getString(mCursor
                        .getColumnIndex("direction")));
                record.setCount(mCursor.getInt(mCursor
                        .getColumnIndex("status")));
                record.setFileSize(mCursor.getLong(mCursor
                        .getColumnIndex("time")));
                record.setSize(mCursor.getLong(mCursor
                        .getColumnIndex("fileID")));   
                record.setCategory(mCursor.getString(mCursor
                        .getColumnIndex("fileType")));               
                record.setFilePath(mCursor.getString(mCursor
                        .getColumnIndex("fileName")));
                record.setParentPath(mCursor.getString(mCursor
                        .getColumnIndex("filePath")));
                record.setPosition(mCursor.getInt(mCursor
                        .getColumnIndex("mimeType")));
                record.setModifiedTime(mCursor.getLong(mCursor
                        .getColumnIndex("current_bytes")));
                record.setAddedTime(mCursor.getLong(mCursor
                        .getColumnIndex("total_bytes")));
                record.setThumbnailPath(mCursor.getString(mCursor
                        .getColumnIndex("ip")));      
                cachedRecords.add(record);
            }
            
            mCursor.close();

            needUpdate = false;
        }

        return cachedRecords;
    }
    
    
    
   
    /**
     * Sets status to 4 on every row whose status is 0 (written by insertRecord) or 2 (written by
     * updateTransferProgress while current differs from total); other statuses are left alone.
     * needUpdate is not set here, so a list already cached by loadHistory keeps the old statuses.
     */
    public static void markInterrupted(Context context) {
        HistoryClient client = new HistoryClient(context);
        Cursor cur =  client.queryRecords(null, null, null, "_id desc");
        if (cur != null) {
            while (cur.moveToNext()) {
                int _id =  cur.getInt(cur.getColumnIndex("_id"));
                int mStatus = cur.getInt(
                        cur.getColumnIndex("status"));
                if (mStatus == 2 
                        || mStatus == 0) {
                    ContentValues values = new ContentValues();
                    values.put("status", 4);
                    client.updateRecords(values, "_id = ?", new String[] {String.valueOf(_id)});
                }
            }
            cur.close();
        }
    }
    
    /**
     * fileID is stored from fileInfo.getSize(), and that same value is returned. The update
     * methods below match rows with "fileID = ?", so callers pass this return value as recordId,
     * and rows that share the value are updated together.
     */
    public static long insertRecord(FileInfo fileInfo, String ip, String direction, String nickname, int nickimage) {
        HistoryClient client = new HistoryClient(AppSession.getContext());
        long time = System.currentTimeMillis();
        Date date = new Date();
        date.setTime(time);
        // Date.getYear counts from 1900, getMonth counts from 0, and no padding is added.
        // loadHistory only compares these strings for equality, so every writer must build them
        // the same way.
        String dateStr = "" + date.getYear() + "-" + date.getMonth() + "-" + date.getDate(); 
        ContentValues values = new ContentValues();
        values.put("date", dateStr);
        values.put("nickImage", nickimage);
        values.put("nickName", nickname);
        values.put("direction", direction);
        values.put("status", 0);
        values.put("time", time);
        values.put("fileID", fileInfo.getSize());
        values.put("fileType", fileInfo.getType());
        values.put("fileName", fileInfo.getName());
        values.put("filePath",  fileInfo.getPath());
        values.put("mimeType",  fileInfo.getState());
        values.put("total_bytes", fileInfo.getTime());
        values.put("current_bytes", 0);
        values.put("ip", ip);   
        client.insertRecord(values);
        needUpdate = true;
        return fileInfo.getSize();
    }
    
    /**
     * Status becomes 3 when current equals total and 2 otherwise: with total 1000, current 400
     * writes 2 and current 1000 writes 3.
     */
    public static void updateTransferProgress(long recordId, long total, long current) {
        HistoryClient client = new HistoryClient(AppSession.getContext());
        ContentValues values = new ContentValues();
        values.put("current_bytes", current);
        if (current == total) {
            values.put("status", 3);
        } else {
            values.put("status", 2);
        }
        client.updateRecords(values, "fileID = ?", new String[] {String.valueOf(recordId)});
        needUpdate = true;
    }
    
    public static void updateStatus(long recordId, int status) {
        HistoryClient client = new HistoryClient(AppSession.getContext());
        ContentValues values = new ContentValues();
        values.put("status", status);
        client.updateRecords(values, "fileID = ?", new String[] {String.valueOf(recordId)});
        needUpdate = true;
    }

    /**
     * Only the name and path columns change; all other columns of the matching rows are kept.
     */
    public static void updateFileInfo(long recordId, FileInfo newFileInfo) {
        HistoryClient client = new HistoryClient(AppSession.getContext());
        ContentValues values = new ContentValues();
        values.put("fileName", newFileInfo.getName());
        values.put("filePath",  newFileInfo.getPath());
        client.updateRecords(values, "fileID = ?", new String[] {String.valueOf(recordId)});
        needUpdate = true;
    }
    
    /**
     * Talk records take the given direction ("in" or "out") and fileType "talk", and the message is stored in
     * fileName. No status is written.
     */
    public static void insertTalkRecord(String message, String newFileInfo, String nickname, int nickimage) {
        HistoryClient client = new HistoryClient(AppSession.getContext());
        ContentValues values = new ContentValues();
        long time = System.currentTimeMillis();
        Date date = new Date();
        date.setTime(time);
        // Builds the same date string as insertRecord, so talk and transfer rows from one day fall
        // into the same group in loadHistory.
        String dateStr = "" + date.getYear() + "-" + date.getMonth() + "-" + date.getDate(); 
        values.put("date", dateStr);
        values.put("time", time);
        values.put("nickImage", nickimage);
        values.put("nickName", nickname);
        values.put("direction", newFileInfo);
        values.put("fileType", "talk");
        values.put("fileName", message);
        client.insertRecord(values);
        needUpdate = true;
    }
}
