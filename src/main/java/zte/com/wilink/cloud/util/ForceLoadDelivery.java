/*
 * Runnable that ImageLoadTask posts to the loader's Handler for forced loads, so onBitmapLoaded
 * receives the bitmap on that Handler's thread.
 */
package zte.com.wilink.cloud.util;

import android.graphics.Bitmap;

class ForceLoadDelivery implements Runnable {
    private final Bitmap bitmap;
    private final BitmapCallback callback;
    final ImageLoadTask task;

    ForceLoadDelivery(ImageLoadTask task, BitmapCallback callback, Bitmap bitmap) {
        this.task = task;
        this.callback = callback;
        this.bitmap = bitmap;
    }

    public void run() {
        this.callback.onBitmapLoaded(this.bitmap);
    }
}
