// Stand-in for the Baidu map SDK icon factory.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(0, bitmap.copy(bitmap.getConfig() != null
                ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false));
    }
}
