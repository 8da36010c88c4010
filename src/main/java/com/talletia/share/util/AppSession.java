package com.talletia.share.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.talletia.share.agent.ServiceAgent;
import com.talletia.share.info.LocalInfo;
import com.talletia.share.prefs.SharePrefs;
import com.talletia.share.service.WifiDevClient;

import java.io.File;

/**
 * Process-wide state of one sharing session: the context, the session manager (discovery,
 * commands and transfers) and the share service (Wi-Fi and hotspot). init must run before the
 * share screens open.
 */
public class AppSession {
	private static final String[] SHARE_DIRECTORIES = { "app", "photo", "music", "video", "other", "backup", "folder" };

	private static Context context = null;
	private static ServiceAgent sessionManager = null;
	private static WifiDevClient shareService = null;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
		SharePrefs.init(context);
		LocalInfo.init(context);
	}

	public static Context getContext() {
		return context;
	}

	public static synchronized ServiceAgent getSessionManager() {
		if (sessionManager == null) {
			sessionManager = new ServiceAgent(context);
		}
		return sessionManager;
	}

	/**
	 * Created on first use: the Wi-Fi state found then is put back by uninit, and the Wi-Fi and
	 * hotspot receivers listen from then on.
	 */
	public static synchronized WifiDevClient getShareService() {
		if (shareService == null) {
			shareService = new WifiDevClient(context);
			shareService.saveState();
			shareService.startListening();
		}
		return shareService;
	}

	/**
	 * Creates <storage>/AliveShare_New/ and the folders received files are sorted into. False when
	 * no storage is mounted or a folder cannot be made.
	 */
	public static boolean createShareDirectories() {
		String root = LocalInfo.getStoragePath();
		if (root == null) {
			return false;
		}
		for (String name : SHARE_DIRECTORIES) {
			File dir = new File(root + name);
			if (!dir.isDirectory() && !dir.mkdirs()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Stops the scan, connection and hotspot callbacks of the share service. The session manager
	 * keeps running.
	 */
	public static void clearServiceHandlers() {
		if (shareService != null) {
			shareService.clearScanHandler();
			shareService.clearConnectionHandler();
			shareService.clearApHandler();
		}
	}

	/**
	 * Ends the session: servers closed, receivers released and the Wi-Fi state from before put
	 * back. The next use creates new ones.
	 */
	public static synchronized void uninit() {
		if (sessionManager != null) {
			sessionManager.stopService();
			sessionManager = null;
		}
		if (shareService != null) {
			shareService.stopListening();
			shareService.restoreState();
			shareService = null;
		}
	}

	public static void playAppearSound() {
		playSound("zas_appear");
	}

	public static void playSuccessSound() {
		playSound("zas_success");
	}

	private static void playSound(String name) {
		if (!SharePrefs.getAudioMode()) {
			return;
		}
		MediaPlayer player = MediaPlayer.create(context, ResourceIds.getRawId(context, name));
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
		}
	}
}
