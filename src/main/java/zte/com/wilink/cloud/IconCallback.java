/*
 * Bitmap callback bound to one ImageView: when ImageLoader delivers a bitmap later, it sets the
 * bitmap as that view's background, as FileListAdapter.loadIcon does with an immediate result.
 */
package zte.com.wilink.cloud;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

class IconCallback implements zte.com.wilink.cloud.util.BitmapCallback {
	
	final FileListAdapter adapter;
	private final ImageView imageView;

	IconCallback(FileListAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	public void onBitmapLoaded(Bitmap bitmap) {
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		imageView.setBackgroundDrawable(drawable);
	}
}
