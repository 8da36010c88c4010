package zte.com.wilink.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.StorageVolumeBuilder;

import zte.com.wilink.WiLink;
import zte.com.wilink.cloud.service.CloudConfig;
import zte.com.wilink.cloud.util.CloudUtil;
import zte.com.wilink.cloud.util.FriendInfo;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneService;
import zte.com.wilink.service.LinkZoneServiceManager;

/**
 * Plays the host for the cloud tests: an sdcard volume, the real LinkZoneService bound to the app,
 * the share server running on this device, and this device (127.0.0.1) as the friend.
 */
final class CloudHost {
	static File sdcard;
	static File shared;
	static LinkZoneService service;

	private CloudHost() {
	}

	static void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		sdcard = new File(app.getCacheDir(), "sdcard");
		shared = new File(sdcard, "share");
		shared.mkdirs();
		shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
				new StorageVolumeBuilder("sd", sdcard, "sdcard", UserHandle.CURRENT, "mounted").setIsRemovable(true).build());

		for (String name : new String[] { "remoteService", "isConstructing" }) {
			Field f = LinkZoneServiceManager.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, name.equals("remoteService") ? null : Boolean.FALSE);
		}
		Field calls = LinkZoneServiceManager.class.getDeclaredField("pendingCalls");
		calls.setAccessible(true);
		((List<?>) calls.get(null)).clear();
		Intent action = new Intent("zte.com.wilink.service.ILinkZoneService").setPackage(app.getPackageName());
		service = Robolectric.buildService(LinkZoneService.class, action).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(action,
				new ComponentName(app, LinkZoneService.class), service.onBind(action));
		LocationListener.setServiceManager(new LinkZoneServiceManager(app, (zte.com.wilink.service.ZoneStateListener) i -> { }, 0));
		shadowOf(Looper.getMainLooper()).idle();
		LocationListener.getServiceManager().setCloudPath(shared.getAbsolutePath() + "/");

		Zcloud.startServer("0.0.0.0", 8089);
		WiLink.cloudServerStarted = true;
		FriendInfo me = new FriendInfo();
		me.setIp("127.0.0.1");
		me.setName("peer");
		me.setRemoteDir(shared.getAbsolutePath() + "/");
		me.setPackageName(app.getFilesDir().getAbsolutePath());
		me.setTimestamp(System.currentTimeMillis());
		CloudConfig.friendList.clear();
		CloudConfig.friendList.add(me);
		CloudUtil.friends.clear();
		CloudUtil.addFriend("127.0.0.1", "peer", 0, app.getFilesDir().getAbsolutePath());
		CloudUtil.localIp = "127.0.0.1";
		CloudUtil.currentUser = "peer";
	}

	static void stop() {
		// what CloudHandler sends when sharing stops: the friend threads pause and free UDP 10096
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("linkzone_cloud_serve_stopped"));
		ShadowLooper.idleMainLooper();
		Zcloud.stopServer();
		WiLink.cloudServerStarted = false;
		CloudConfig.friendList.clear();
		CloudConfig.pendingTransfers.clear();
	}

	/** Installs a non-system app with a launcher activity whose APK is the given file. */
	static void installApp(String packageName, File apk) {
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.sourceDir = apk.getAbsolutePath();
		android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).installPackage(info);
		android.content.pm.ResolveInfo launcher = new android.content.pm.ResolveInfo();
		launcher.activityInfo = new android.content.pm.ActivityInfo();
		launcher.activityInfo.packageName = packageName;
		launcher.activityInfo.name = packageName + ".Main";
		launcher.activityInfo.applicationInfo = info.applicationInfo;
		shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
	}

	/** Runs the main looper until the file exists and is done being written, at most 10 s. */
	static boolean waitFor(File file, long length) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (file.exists() && (length < 0 || file.length() == length)) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
