package com.talletia.share.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

/**
 * Icons and thumbnails for files, by the type codes of FileUtils.getFileType.
 */
public class FileIconLoader {
	private static final int THUMBNAIL_SIZE = 96;

	/**
	 * Decodes an image file scaled down to about THUMBNAIL_SIZE pixels, or null if it cannot be
	 * read.
	 */
	public static Bitmap loadThumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= THUMBNAIL_SIZE && options.outHeight / (sample * 2) >= THUMBNAIL_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Shows the file itself where it can: a picture's or video's thumbnail, an archive's app icon.
	 * Anything else, or a file that cannot be read, gets the icon of its type. id is the history
	 * record the row shows.
	 */
	public static void setFileImage(ImageView view, int id, int format, String path) {
		Bitmap thumb = null;
		if (format == 3) {
			thumb = loadThumbnail(path);
		} else if (format == 4) {
			thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		} else if (format == 6) {
			PackageManager pm = view.getContext().getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(path, 0);
			if (info != null && info.applicationInfo != null) {
				ApplicationInfo appInfo = info.applicationInfo;
				appInfo.sourceDir = path;
				appInfo.publicSourceDir = path;
				view.setImageDrawable(appInfo.loadIcon(pm));
				return;
			}
		}
		if (thumb != null) {
			view.setImageBitmap(thumb);
		} else {
			setIconForType(view, format);
		}
	}

	public static void setIconForType(ImageView view, int format) {
		String name;
		if (format == 6) {
			name = "zas_icon_app";
		} else if (format == 3) {
			name = "zas_icon_pic";
		} else if (format == 2) {
			name = "zas_icon_music";
		} else if (format == 4) {
			name = "zas_icon_video";
		} else {
			name = "zas_icon_file";
		}
		view.setImageResource(ResourceIds.getDrawableId(view.getContext(), name));
	}
}
