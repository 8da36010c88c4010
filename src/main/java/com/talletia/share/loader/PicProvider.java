/*
 * Supplies the device's images from MediaStore with lazily loaded thumbnails. The first
 * getImageList or getCount call builds the list once. loadThumbnailMap maps image ids to stored
 * thumbnail files; loadImages then reads the images newest first, skips unusable paths and .png
 * files, and attaches each image's thumbnail path. getThumbnail decodes one position's thumbnail
 * on demand and keeps the bitmap in the entry, falling back to a default icon. The list is never
 * reloaded, so media added later are not seen.
 */
package com.talletia.share.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Thumbnails;

import com.talletia.share.log.ShareLogger;
import com.talletia.share.util.FileIconLoader;
import com.talletia.share.util.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicProvider {

    public class PicEntry{
        public int imageId;
        public String displayName;
        /**
         * Path of the MediaStore thumbnail file; null when thumbnailPaths had none for this image.
         */
        private String thumbPath;
        /**
         * Bitmap cached by the first getThumbnail call for this entry.
         */
        private Bitmap thumb;
        public String path;
        public int size;
    }

    private List<PicEntry> images = null;
    private Context context = null;
    private ContentResolver resolver = null;
    /**
     * Maps image id to thumbnail file path; filled only while the image list is built.
     */
    private Map<Integer, String> thumbnailPaths = null;
    private Bitmap defaultThumb = null;
    private static final String TAG = "ASpicProvider";

    public PicProvider(Context context) {
        this.context = context;
        this.resolver = this.context.getContentResolver();
        thumbnailPaths = new HashMap<Integer, String>();
        // Decoded once from the drawable found by name, and shared by every entry without a stored
        // thumbnail.
        defaultThumb = BitmapFactory.decodeResource(this.context.getResources(), ResourceIds.getDrawableId(this.context, "zas_icon_pic"));
    }

    public List<PicEntry> getImageList(){
        loadImages();
        return images;
    }

    public int getCount(){
        return getImageList().size();
    }

    public Bitmap getThumbnail(int pos){
        Bitmap thumb = null;
        // getCount builds the image list if needed, so this works even before getImageList has
        // been called.
        if(pos >= 0 && pos < getCount()){
            thumb = images.get(pos).thumb;
            if(thumb == null){
                String path = images.get(pos).thumbPath;
                if(path != null){
                    // If the loader returns null, null is stored and the next call for this
                    // position tries again.
                    thumb = FileIconLoader.loadThumbnail(path);
                }else{
                    thumb = defaultThumb;
                }
                //往内存里放一份缩略图
                images.get(pos).thumb = thumb;
            }
            if(thumb != null){
                ShareLogger.info(TAG, "[getThumbnail]" + " success! "+ " pos = " + pos);
            }
        }else{
            ShareLogger.info(TAG, "[getThumbnail]" + " pos = " + pos + " count = " + getCount());
            ShareLogger.info(TAG, "[getThumbnail]" + " input pos is invalid");
            thumb = null;
        }

        return thumb;
    }

    private void loadThumbnailMap(){
        thumbnailPaths.clear();
        String[] projection = new String[] { Thumbnails._ID, Thumbnails.IMAGE_ID, Thumbnails.DATA };
        Cursor cursor = resolver.query(Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int imageId = cursor.getInt(cursor.getColumnIndex(Thumbnails.IMAGE_ID));
                String path = cursor.getString(cursor.getColumnIndex(Thumbnails.DATA));
                // When several thumbnails share one image id, the last row read wins.
                thumbnailPaths.put(imageId, path);
            }
            cursor.close();
        }
    }

    private void loadImages(){
        if(images == null){

            images = new ArrayList<PicProvider.PicEntry>();
            loadThumbnailMap();
            String[] projection = new String[] { ImageColumns.BUCKET_DISPLAY_NAME, ImageColumns.DISPLAY_NAME, ImageColumns._ID, ImageColumns.SIZE, ImageColumns.DATA };
            Cursor cursor = resolver.query(Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {

                while(cursor.moveToNext()){
                    String dataPath = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.DATA));
                    //skip entries whose data path is missing or too short
                    if(dataPath == null || dataPath.length() <= 4){
                        continue;
                    }

                    int imageId = cursor.getInt(cursor.getColumnIndexOrThrow(Images.Media._ID));
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.DISPLAY_NAME));
                    int size = cursor.getInt(cursor.getColumnIndexOrThrow(Images.Media.SIZE));

                    //skip .png images
                    if(isPng(dataPath)){
                        continue;
                    }

                    PicEntry entry = new PicEntry();
                    entry.imageId = imageId;
                    entry.displayName = displayName;
                    entry.path = dataPath;
                    entry.size = size;
                    entry.thumb = null;
                    entry.thumbPath = null;

                    if (thumbnailPaths.containsKey(imageId)) {
                        entry.thumbPath = thumbnailPaths.get(imageId);
                        ShareLogger.info(TAG, "image name : " +  displayName  + "  has thumbnail: " + entry.thumbPath );
                    }
                    images.add(entry);
                }
                cursor.close();
            }
        }
    }

    /**
     * Case-sensitive suffix match: "/a/b.png" gives true, "/a/b.PNG" gives false, and a path
     * shorter than four characters gives false.
     */
    private boolean isPng(String path){
        final String TYPE_PNG = ".png";
        int typeLen = TYPE_PNG.length();

        if(path != null && path.length() >= typeLen){
            if(path.substring(path.length() - typeLen).equals(TYPE_PNG)){
                return true;
            }
        }
        return false;
    }

}
