/*
 * Asynchronous thumbnail loader. It returns a cached bitmap at once while that bitmap's soft
 * reference is alive; otherwise it queues an ImageLoadTask and returns a type icon, and the real
 * bitmap arrives later through the callback.
 */
package zte.com.wilink.cloud.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	public Map cache;

	Context context;
	private ExecutorService executor;
	final Handler handler;
	private Bitmap placeholder = null;

	public ImageLoader(Context context) {
		super();
		this.cache = new ConcurrentHashMap();
		// At most eight thumbnail fetches run at once, and further tasks wait in the pool's queue.
		this.executor = Executors.newFixedThreadPool(8);
		// The no-argument Handler binds to the Looper of the constructing thread, so the loader
		// must be created on a thread that has one.
		this.handler = new Handler();
		this.context = context;
	}

	/**
	 * 校验图片是否存在，若不存在则使用默认图标
	 */
	public Bitmap loadBitmap(String imagePath, String fileName, int iconType, boolean forceLoad, BitmapCallback callback) {
		// A key whose SoftReference the garbage collector has cleared falls through, and the image
		// is fetched again.
		if (this.cache.containsKey(imagePath)) {
			SoftReference<Bitmap> bitmapRef = (SoftReference) this.cache.get(imagePath);
			Bitmap cached = bitmapRef.get();
			if (cached != null) {
				return cached;
			}
		}
		this.executor.submit(new ImageLoadTask(this, forceLoad, imagePath, fileName, callback));
		this.placeholder = IconLoader.getFileIcon(this.context, iconType, fileName, null);

		return this.placeholder;
	}
}
