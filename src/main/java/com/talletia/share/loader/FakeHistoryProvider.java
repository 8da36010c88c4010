/*
 * Builds ten FileItem records in the shape of history entries from fixed values, without touching
 * any store. The list is a field that is never cleared, so each getFakeRecords call appends ten
 * more records and returns the same growing list.
 */
package com.talletia.share.loader;

import com.talletia.share.log.ShareLogger;
import com.talletia.share.util.FileItem;

import java.util.ArrayList;
import java.util.List;

public class FakeHistoryProvider {
    private List<FileItem> records = new ArrayList<FileItem>();

    private static final String TAG = "AShistoryProvider";
    
    public List<FileItem> getFakeRecords() {
        ShareLogger.info(TAG, "getHistoryRecordInfoList");
  
        //========= create fake data  start  ==========
        for (int i = 0; i < 10; i++) {
            FileItem fileItem = new FileItem();
            fileItem.setModifiedTime(0);
            fileItem.setFileName("in");
            fileItem.setFilePath("新汇分享" + i);
            fileItem.setParentPath("/storage/sdcard1/AliveShare/AliveShare.apk");
            fileItem.setCategory(".apk");
            // The loop index sets fileType, fileSize and the suffix of the file path, so records
            // differ only in those fields.
            fileItem.setFileType(i);
            fileItem.setPosition(0);
            fileItem.setCount(1);
            fileItem.setFileSize(i);
            fileItem.setAddedTime(25);
            records.add(fileItem);
        }
        //========= create fake data  end   ==========

        return records;
    }

}
