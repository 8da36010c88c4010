/*
 * Lists one directory for a file browser. listFiles reads the children of the given path and drops
 * hidden entries and zero-length files through isShowable. It wraps each remaining child in a
 * FolderEntry with its name and formatted modification time, then sorts the entries with
 * FileNameComparator. Besides returning the list, it records its findings in public fields
 * (isRoot, listFailed, isEmptyDir, hasSubDirs, currentDir), which a caller can read after the
 * call. The entries list is reused, so a list returned earlier is emptied and refilled by the next
 * call.
 */
package com.talletia.share.loader;

import android.text.format.DateFormat;

import com.talletia.share.log.ShareLogger;
import com.talletia.share.util.FileNameComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FolderProvider {

    private static final String TAG = "ASfolderProvider";
    public String currentPath;
    public List<FolderEntry> entries = null;
    public File currentDir;
    public boolean isRoot;
    public boolean listFailed;
    public boolean isEmptyDir;
    //whether the listing contains a sub folder
    public boolean hasSubDirs;

    public class FolderEntry {
        public String fileName;
        public String displayName;
        public String modifiedTime;
    }

    public List<FolderEntry> listFiles(String rootPath){

        ShareLogger.info(TAG, "getFileList");
        if(entries == null){
            entries = new ArrayList<FolderProvider.FolderEntry>();
        }else{
            entries.clear();
        }
        currentDir = new File(rootPath);

        // The root listing takes its own branch, where displayName stays null and isEmptyDir and
        // hasSubDirs are not touched, so they keep their values from the previous call.
        if(currentDir.getAbsolutePath().equals("/")){
            isRoot = true;
        }else{
            isRoot = false;
        }

        // File.listFiles returns null when the path is not a readable directory. That sets
        // listFailed, and the sort below runs on the already cleared list, so an empty list is
        // returned.
        File[] mFileNames = currentDir.listFiles();

        if(mFileNames != null){
            listFailed = false;

            if(isRoot){
                ShareLogger.info(TAG, "isRootDir:" + isRoot);
                for (int i = 0; i < mFileNames.length; i++) {

                    //skip hidden entries and empty files
                    if(mFileNames[i].isHidden() || !isShowable(mFileNames[i])){
                        continue;
                    } else {
                        FolderEntry fileEntry = new FolderEntry();
                        fileEntry.modifiedTime = DateFormat.format("yyyy:MM:dd kk:mm:ss", new Date(mFileNames[i].lastModified())).toString();
                        fileEntry.fileName = mFileNames[i].getName();
                        entries.add(fileEntry);
                    }
                }
            }else{
                isEmptyDir = false;
                // isEmptyDir comes from the raw child count before filtering, so a directory
                // holding only hidden or empty files has isEmptyDir false yet yields no entries.
                if (mFileNames.length == 0) {
                    isEmptyDir = true;
                }

                hasSubDirs = false;
                // The index runs from 1 to length and every access uses i-1, so each child is
                // visited once, in listing order.
                for (int i = 1; i < mFileNames.length + 1; i++) {
                    //skip hidden entries and empty files
                    if(mFileNames[i-1].isHidden() || !isShowable(mFileNames[i-1])){
                        continue;
                    }

                    // Inside a directory named "mnt", only children whose name contains "sdcard"
                    // are listed, and they never set hasSubDirs.
                    if (mFileNames[i-1].getParentFile().getName()
                            .equals("mnt")) {
                        if (mFileNames[i - 1].getName().contains("sdcard")) {
                            FolderEntry fileEntry = new FolderEntry();
                            fileEntry.modifiedTime = DateFormat.format("yyyy:MM:dd kk:mm:ss", new Date(mFileNames[i - 1].lastModified())).toString();
                            fileEntry.fileName = mFileNames[i-1].getName();
                            fileEntry.displayName = fileEntry.fileName;
                            entries.add(fileEntry);
                        }
                    } else {
                        FolderEntry fileEntry = new FolderEntry();
                        fileEntry.modifiedTime = DateFormat.format("yyyy:MM:dd kk:mm:ss", new Date(mFileNames[i - 1].lastModified())).toString();
                        fileEntry.fileName = mFileNames[i-1].getName();
                        fileEntry.displayName = mFileNames[i-1].getName();
                        entries.add(fileEntry);
                        if(mFileNames[i-1].isDirectory()){
                            hasSubDirs = true;
                        }                            
                    }

                }
            }
        }else{
            listFailed = true;
        }

        FileNameComparator c = new FileNameComparator(currentDir);
        Collections.sort(entries, c);

        return entries;
    }

    /**
     * Directories always count as showable. A regular file is dropped only when its length is 0,
     * and anything that is neither a file nor a directory is kept.
     */
    private boolean isShowable(File f){
        //except for empty file
        if(f.isDirectory()){
            return true;
        }else if(f.isFile() && f.length() == 0){
            return false;
        }else{
            return true;
        }
    }
}
