/*
 * Runs on ImageLoader's thread pool. It fetches a thumbnail through HttpDownloader, caches it as a
 * SoftReference keyed by imagePath in the loader's shared map, and posts a delivery Runnable to
 * the loader's Handler so the callback runs on that Handler's thread. When no thumbnail comes
 * back, nothing is cached or posted and the callback is never called.
 */
package zte.com.wilink.cloud.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

import zte.com.wilink.cloud.service.HttpDownloader;

class ImageLoadTask implements Runnable {
    private final BitmapCallback callback;
    private final boolean forceLoad;
    final ImageLoader loader;
    private final String imagePath;
    private final String fileName;

    ImageLoadTask(ImageLoader loader, boolean forceLoad, String imagePath, String fileName, BitmapCallback callback) {
        this.loader = loader;
        this.forceLoad = forceLoad;
        this.imagePath = imagePath;
        this.fileName = fileName;
        this.callback = callback;
    }

    public void run() {
        try {
            Object obj;
            // A forced load skips the MIME check and fetches whatever the path names.
            if (this.forceLoad) {
                obj = HttpDownloader.getWebThumbnail(this.loader.context, this.imagePath);
                if (obj != null) {
                    this.loader.cache.put(this.imagePath, new SoftReference((Bitmap) obj));
                    this.loader.handler.post(new ForceLoadDelivery(this, this.callback,  (Bitmap) obj));
                }
            } else if (IconLoader.getFileMimeType(this.fileName).equals(FileUtil.MIME_IMAGE)) {
                obj = HttpDownloader.getWebThumbnail(this.loader.context, this.imagePath);
                if (obj != null) {
                    this.loader.cache.put(this.imagePath, new SoftReference((Bitmap) obj));
                    this.loader.handler.post(new CheckedLoadDelivery(this, this.callback, (Bitmap) obj));
                }
            }
        } catch (Exception ex) {
            // ImageLoader calls submit and keeps no Future, so this exception is stored in that
            // discarded Future instead of stopping a pool thread.
            throw new RuntimeException(ex);
        }
    }
}
