/*
 * Reads audio files from the MediaStore external audio table, most recently modified first, into
 * MusicEntry objects holding path, display name, artist and size. Each getMusicList call runs a
 * fresh query and refills the same list object. getCount only reports the size of the last fetched
 * list and returns 0 before the first fetch.
 */
package com.talletia.share.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.talletia.share.log.ShareLogger;

import java.util.ArrayList;
import java.util.List;

public class MusicProvider {

    public class MusicEntry{
        public String displayName;
        public String artist;
        public String path;
        public int size;

    }

    private List<MusicEntry> tracks = null;
    private Context context = null;

    private static final String TAG = "ASmusicProvider";

    public MusicProvider(Context context) {
        this.context = context;
    }

    public List<MusicEntry> getMusicList(){

        // Reusing the list means a list returned earlier is cleared by the next call.
        if(tracks == null){
            tracks = new ArrayList<MusicEntry>();
        }else{
            tracks.clear();
        }
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursorMediaPath = null;
        try {
            cursorMediaPath = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
        } catch (Exception e) {
            ShareLogger.error(TAG, "getMusicInfoList error=" + e.toString());
            e.printStackTrace();
        }
        if (cursorMediaPath != null) {
            while (cursorMediaPath.moveToNext()) {
                MusicEntry entry = new MusicEntry();
                // getColumnIndexOrThrow makes a missing data column throw, while the other columns
                // use getColumnIndex.
                entry.path = cursorMediaPath.getString(cursorMediaPath.getColumnIndexOrThrow("_DATA"));
                entry.displayName = cursorMediaPath.getString(cursorMediaPath.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                entry.artist = cursorMediaPath.getString(cursorMediaPath.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                entry.size = cursorMediaPath.getInt(cursorMediaPath.getColumnIndex(MediaStore.Audio.Media.SIZE));
                tracks.add(entry);
            }
            cursorMediaPath.close();
        }

        return tracks;
    }

    public int getCount(){
        if(tracks != null){
            return tracks.size();
        }else{
            return 0;
        }
    }

}
