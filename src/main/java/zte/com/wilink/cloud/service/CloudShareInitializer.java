package zte.com.wilink.cloud.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zte.com.wilink.cloud.ChooseSharedAppActivity;
import zte.com.wilink.cloud.CloudDbUtil;
import zte.com.wilink.cloud.util.AppInfo;

/**
 * Shares every installed non-system app: writes app_list.xml and the icons into
 * CloudConfig.appDir and fills the shared_app table, as ChooseSharedAppActivity does for a choice.
 */
public class CloudShareInitializer {
	private final Context context;

	public CloudShareInitializer(Context context) {
		this.context = context;
	}

	public void initialize() {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
			ApplicationInfo appInfo = info.activityInfo.applicationInfo;
			if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				continue;
			}
			AppInfo app = new AppInfo();
			app.packageName = appInfo.packageName;
			app.appPath = appInfo.sourceDir;
			app.appName = info.loadLabel(pm).toString();
			app.appSize = app.appPath == null ? 0 : new File(app.appPath).length();
			app.iconPath = CloudConfig.appDir + "/" + app.packageName + ".png";
			try {
				ChooseSharedAppActivity.saveIcon(app.packageName, ChooseSharedAppActivity.toBitmap(appInfo.loadIcon(pm)));
			} catch (IOException e) {
				Log.e("CloudShareInitializer", "" + e);
			}
			apps.add(app);
		}
		ChooseSharedAppActivity.saveAppListXml(apps);
		CloudDbUtil.clearApps(context.getContentResolver());
		CloudDbUtil.insertApps(apps, context.getContentResolver());
	}
}
