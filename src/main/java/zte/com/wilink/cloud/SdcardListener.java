package zte.com.wilink.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import zte.com.wilink.WiLink;
import zte.com.wilink.cloud.util.CloudUtil;

/**
 * Picks the shared folder when none usable is stored: the stored path if it is writable, else the
 * storage path. While no storage is mounted it retries through its handler, then reports "no
 * path" to the callback.
 */
public class SdcardListener {
	private final String path;
	private final SharedPreferences.Editor editor;
	private final Context context;
	private final SimpleCallback callback;
	private final SdcardListenerHandler handler = new SdcardListenerHandler(this);
	private int retries = 3;

	SdcardListener(String path, SharedPreferences.Editor editor, Context context, SimpleCallback callback) {
		this.path = path;
		this.editor = editor;
		this.context = context;
		this.callback = callback;
	}

	public static void configureCloudPath(String path, SharedPreferences.Editor editor, Context context, SimpleCallback callback) {
		new SdcardListener(path, editor, context, callback).initCloudPath();
	}

	void initCloudPath() {
		String cloudPath = path;
		if (cloudPath == null || cloudPath.equals("/mnt") || !CloudUtil.isPathAvailable(cloudPath)) {
			cloudPath = CloudUtil.getStoragePath(context);
		}
		Log.i("SdcardListener", "initCloudPath:" + cloudPath);
		if (cloudPath != null) {
			editor.putString("cloud_path", cloudPath);
			editor.commit();
			Zcloud.setPath(cloudPath + "/");
			WiLink.cloudPathReady = true;
		} else if (retries-- > 0) {
			handler.sendEmptyMessageDelayed(0, 2000);
		} else {
			callback.onDone();
		}
	}
}
