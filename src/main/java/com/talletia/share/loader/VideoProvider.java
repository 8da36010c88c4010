/*
 * Supplies device videos from MediaStore with formatted duration, added date and lazily loaded
 * thumbnails. Each getVideoList call rebuilds the thumbnail map, queries videos most recently
 * modified first, and refills the same list with new entries, so bitmaps cached by getThumbnail
 * are dropped on every reload. getThumbnail works on the list from the last getVideoList call. It
 * decodes a thumbnail file on first use, or falls back to a default icon.
 */
package com.talletia.share.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore.Video;
import android.provider.MediaStore.Video.Thumbnails;
import android.text.format.DateFormat;

import com.talletia.share.log.ShareLogger;
import com.talletia.share.util.FileIconLoader;
import com.talletia.share.util.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoProvider {

    public class VideoEntry{
        public int videoId;
        public String displayName;
        public String duration;
        /**
         * Stored thumbnail file for this video; null when the thumbnail table had none.
         */
        private String thumbPath;
        /**
         * Bitmap cached by getThumbnail; a decode is tried again while it is still null.
         */
        private Bitmap thumb;
        public String path;
        public String dateAdded;
        public int size;
    }

    private Context context = null;
    private ContentResolver resolver = null;
    private List<VideoEntry> videos = null;
    /**
     * Maps video id to thumbnail file; rebuilt at the start of each getVideoList.
     */
    private Map<Integer, String> thumbPaths = null;
    private Bitmap defaultThumb = null;

    private static final String TAG = "ASvideoProvider";

    public VideoProvider(Context context) {
        this.context = context;
        this.resolver = this.context.getContentResolver();
        thumbPaths = new HashMap<Integer, String>();
        defaultThumb = BitmapFactory.decodeResource(this.context.getResources(), ResourceIds.getDrawableId(this.context, "zas_icon_video"));
    }

    public List<VideoEntry> getVideoList(){
        if (videos == null) {
            videos = new ArrayList<VideoProvider.VideoEntry>();
        } else {
            videos.clear();
        }
        loadThumbnailMap();

        Cursor cursorMediaPath = null;
        try {
            // A failing query is logged and leaves the cursor null, so an empty list is returned.
            cursorMediaPath = resolver.query(Video.Media.EXTERNAL_CONTENT_URI, null, null, null, Video.Media.DATE_MODIFIED + " DESC");
        } catch (Exception e) {
            ShareLogger.error(TAG, "getVideoInfoList error=" + e.toString());
            e.printStackTrace();
        }

        if(cursorMediaPath != null){
            while(cursorMediaPath.moveToNext()){
                VideoEntry entry = new VideoEntry();
                entry.videoId = cursorMediaPath.getInt(cursorMediaPath.getColumnIndexOrThrow(Video.Media._ID));
                entry.path = cursorMediaPath.getString(cursorMediaPath.getColumnIndexOrThrow(Video.Media.DATA));
                entry.displayName = cursorMediaPath.getString(cursorMediaPath.getColumnIndex(Video.Media.DISPLAY_NAME));
                entry.duration = formatDuration(cursorMediaPath.getLong(cursorMediaPath.getColumnIndex(Video.Media.DURATION)));
                // DATE_ADDED is stored in seconds, so it is multiplied by 1000 to give the
                // milliseconds that DateFormat.format takes.
                entry.dateAdded = DateFormat.format("yyyy:MM:dd kk:mm:ss", cursorMediaPath.getLong(cursorMediaPath.getColumnIndex(Video.Media.DATE_ADDED)) * 1000L).toString();
                entry.size = cursorMediaPath.getInt(cursorMediaPath.getColumnIndex(Video.Media.SIZE));
                entry.thumbPath = null;
                entry.thumb = null;
                // The map is keyed by VIDEO_ID from the thumbnail table and matched against this
                // row's _ID.
                if (thumbPaths.containsKey(entry.videoId)) {
                    entry.thumbPath = thumbPaths.get(entry.videoId);
                    ShareLogger.info(TAG, "video name : " +  entry.displayName  + "  has thumbnail: " + entry.thumbPath );
                }
                videos.add(entry);
            }

            cursorMediaPath.close();
        }

        return videos;
    }

    public Bitmap getThumbnail(int pos){
        Bitmap thumb = null;
        // videos must already hold a list, so getVideoList has to run before this; a position
        // outside the list returns null.
        if(pos >= 0 && pos < videos.size()){
            thumb = videos.get(pos).thumb;
            if(thumb == null){
                String path = videos.get(pos).thumbPath;
                if(path != null){
                    thumb = FileIconLoader.loadThumbnail(path);
                }else{
                    thumb = defaultThumb;
                }
                // If the loader returns null, null is stored and the next call decodes again.
                videos.get(pos).thumb = thumb;
            }
            if(thumb != null){
                ShareLogger.info(TAG, "[getThumbnail]" + " success! "+ " pos = " + pos);
            }
        }else{
            ShareLogger.info(TAG, "[getThumbnail]" + " pos = " + pos + " count = " + videos.size());
            ShareLogger.info(TAG, "[getThumbnail]" + " input pos is invalid");
            thumb = null;
        }

        return thumb;
    }

    private void loadThumbnailMap(){
        thumbPaths.clear();
        String[] projection = new String[] { Thumbnails.VIDEO_ID, Thumbnails.DATA };
        Cursor cursor = resolver.query(Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int videoId = cursor.getInt(cursor.getColumnIndex(Thumbnails.VIDEO_ID));
                String path = cursor.getString(cursor.getColumnIndex(Thumbnails.DATA));
                // When several thumbnails name one video, the last row read wins.
                thumbPaths.put(videoId, path);
            }
            cursor.close();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds by integer division and pads minutes and
     * seconds to two digits; the hour part appears only when above zero. 3,725,000 ms gives
     * "01:02:05", and 65,000 ms gives "01:05". Hours of 10 or more are printed without padding.
     */
    private String formatDuration(long duration){
        String hour_str = "";
        String min_str = "";
        String sec_str = "";
        long hour, min, sec;

        hour = duration / (1000 * 60 * 60);
        min = (duration - hour * 60 * 60 * 1000) / (1000 * 60);
        sec = (duration - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000;
        if(hour > 0 && hour < 10){
            hour_str = "0" + String.valueOf(hour) + ":";
        }else if(hour >= 10){
            hour_str = String.valueOf(hour) + ":";
        }

        if(min < 10){
            min_str = "0" + String.valueOf(min) + ":";
        }else if(min >= 10){
            min_str = String.valueOf(min) + ":";
        }

        if(sec < 10){
            sec_str = "0" + String.valueOf(sec);
        }else{
            sec_str = String.valueOf(sec);
        }
        return hour_str + min_str + sec_str;
    }

}
