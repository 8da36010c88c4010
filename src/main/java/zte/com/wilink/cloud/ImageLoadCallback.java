/*
 * Receives a bitmap from ImageLoader for the one ImageView it was created with. It sets the bitmap
 * as that view's background, as loadImage does when a bitmap comes back at once.
 */
package zte.com.wilink.cloud;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import zte.com.wilink.cloud.util.BitmapCallback;

class ImageLoadCallback implements BitmapCallback {
	
	private final ImageView imageView;
	final FriendAppListAdapter adapter;
	
	ImageLoadCallback(FriendAppListAdapter adapter, ImageView imageView){
		this.adapter = adapter;
		this.imageView = imageView;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		Drawable draw = new BitmapDrawable(bitmap);
		imageView.setBackgroundDrawable(draw);
	}
}
