package com.talletia.share.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * File name and type helpers shared by the share screens, the history list and the receiver.
 */
public class FileUtils {
	/**
	 * File type codes: 0 other, 2 music, 3 photo, 4 video, 6 app. The receiver stores each type
	 * in its own folder (FileServer.getCategoryDir), where 1 and 5 are the backup folder.
	 */
	public static int getFileType(String extension) {
		if (extension == null) {
			return 0;
		}
		String end = extension.toLowerCase(Locale.US);
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg")
				|| end.equals("wav") || end.equals("amr")) {
			return 2;
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg")
				|| end.equals("bmp")) {
			return 3;
		} else if (end.equals("3gp") || end.equals("mp4") || end.equals("avi") || end.equals("mkv")
				|| end.equals("rm") || end.equals("rmvb")) {
			return 4;
		} else if (end.equals("apk")) {
			return 6;
		}
		return 0;
	}

	/**
	 * The text after the last dot of the name, or null when there is none ("a.tar.gz" gives "gz").
	 */
	public static String getExtension(String fileName) {
		if (fileName == null) {
			return null;
		}
		int dot = fileName.lastIndexOf('.');
		int slash = fileName.lastIndexOf('/');
		if (dot <= slash + 1 || dot == fileName.length() - 1) {
			return null;
		}
		return fileName.substring(dot + 1);
	}

	/**
	 * The last path segment, e.g. "/sdcard/a/b.jpg" gives "b.jpg".
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static File toFile(String path) {
		return path == null ? null : new File(path);
	}

	public static boolean ensureExists(File file) {
		return file != null && file.exists();
	}

	/**
	 * A view intent for the file with the MIME type of its extension. When no installed app
	 * handles that type, the type is the wildcard type, which callers take as "no app".
	 */
	public static Intent getOpenIntent(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(file);
		String extension = getExtension(file.getName());
		String type = extension == null ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
		if (type != null) {
			intent.setDataAndType(uri, type);
			if (!AppSession.getContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
				return intent;
			}
		}
		intent.setDataAndType(uri, "*/*");
		return intent;
	}
}
