/*
 * Single-method callback that hands a loaded Bitmap back to its caller.
 */
package zte.com.wilink.cloud.util;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
