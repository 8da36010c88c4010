/*
 * Lets the user pick installed launcher apps to share. It lists launcher activities of non-system
 * packages, turns the collected entries into AppInfo records with PNG icons under
 * CloudConfig.appDir, and can write such records to app_list.xml. The chosen names are joined into
 * one string and stored as "shared_app_names" on the LinkZoneServiceManager held by
 * LocationListener. When location management is off, a new manager is registered with this
 * activity as listener, and the hand-off waits for onCloudStatusChanged. appList2 fills only from
 * launcherApps, so addApp must run before initData, and initData before initViews.
 */
package zte.com.wilink.cloud;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import zte.com.wilink.R;
import zte.com.wilink.app.AppManager1Activity;
import zte.com.wilink.cloud.util.AppInfo;
import zte.com.wilink.cloud.service.CloudConfig;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ZoneStateListener;

public class ChooseSharedAppActivity extends AppManager1Activity implements
		ZoneStateListener {
	
	/**
	 * Number of non-system launcher entries found by loadAppList; initViews compares the built
	 * list's size to it to decide whether everything is selected.
	 */
	private int totalAppCount;
	/**
	 * Comma-separated app names or the select-all string, rebuilt from empty on each initViews
	 * call.
	 */
	private String selectedAppNames;
	private LinkZoneServiceManager serviceHelper;
	private Context context2;
	private PackageManager packageManager2;
	/**
	 * AppInfo records built by initData; each call appends to what is already here.
	 */
	List appList2 = new ArrayList();
	/**
	 * ResolveInfo entries passed in through addApp, which initData reads in order.
	 */
	private List launcherApps = new ArrayList();
	
	/** Draws an app icon of any kind (bitmap, adaptive, vector) into a bitmap. */
	public static Bitmap toBitmap(Drawable icon) {
		if (icon instanceof BitmapDrawable) {
			return ((BitmapDrawable) icon).getBitmap();
		}
		// Intrinsic size is -1 for drawables with no natural size, and a bitmap needs positive
		// sides, so each side is at least one pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
				Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The bounds must cover the canvas, or the drawable would paint at whatever bounds it had
		// before.
		icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		icon.draw(canvas);
		return bitmap;
	}

	/**
	 * Writes the icon as a PNG file named after the package.
	 */
	public static void saveIcon(String packageName, Bitmap icon) throws IOException {
		File photoFile = new File(CloudConfig.appDir + "/" + packageName
				+ ".png");
		// createNewFile leaves an existing file alone; the stream opened below truncates it, so an
		// older icon is replaced.
		photoFile.createNewFile();
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(photoFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			// A file that cannot be opened is only logged, and the caller sees no exception.
			return;
		}
		// PNG is lossless, so the quality value of 50 does not change the output.
		icon.compress(Bitmap.CompressFormat.PNG, 50, fileOutputStream);
		try {
			fileOutputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void saveAppListXml(List list) {
		
		File xmlFile = new File(CloudConfig.appDir + "/"
				+ "app_list.xml");
		try {
			if (!xmlFile.exists()) {
				xmlFile.createNewFile();
			}
		} catch (IOException e) {
			Log.e("IOException", "exception in createNewFile() method");
			return;
		}

		FileOutputStream fileos;
		try {
			fileos = new FileOutputStream(xmlFile);
		} catch (FileNotFoundException e) {
			Log.e("FileNotFoundException", "can't create FileOutputStream");
			return;
		}

		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(fileos, "UTF-8");
			// Writes the XML declaration with UTF-8 encoding and standalone set to yes.
			serializer.startDocument(null, Boolean.valueOf(true));
			serializer.setFeature(
					"http://xmlpull.org/v1/doc/features.html#indent-output",
					true);
			serializer.startTag(null, "apps");
			// Each element must be an AppInfo. One app element with five children is written per
			// entry, in list order.
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				AppInfo appInfo = (AppInfo) iter.next();
				serializer.startTag(null, "app");

				serializer.startTag(null, "packName");
				serializer.text(appInfo.packageName);
				serializer.endTag(null, "packName");

				serializer.startTag(null, "appName");
				serializer.text(appInfo.appName);
				serializer.endTag(null, "appName");

				serializer.startTag(null, "iconPath");
				serializer.text(appInfo.iconPath);
				serializer.endTag(null, "iconPath");

				serializer.startTag(null, "appPath");
				serializer.text(appInfo.appPath);
				serializer.endTag(null, "appPath");

				serializer.startTag(null, "appSize");
				serializer.text(String.valueOf(appInfo.appSize));
				serializer.endTag(null, "appSize");

				serializer.endTag(null, "app");
			}
			serializer.endTag(null, "apps");
			serializer.endDocument();
			serializer.flush();
			fileos.close();
		} catch (Exception e) {
			Log.e("Exception", "error occurred while creating xml file" + e);
		}
	}
	
	/**
	 * Builds one AppInfo per collected launcher activity and saves its icon under
	 * CloudConfig.appDir.
	 */
	final void initData() {
	
		for(int i=0;i<launcherApps.size();i++){
			ResolveInfo mAppInfo=(ResolveInfo)launcherApps.get(i);
			Log.v("ChooseSharedAppActivity", "info.activityInfo.applicationInfo.packageName:"+mAppInfo.activityInfo.applicationInfo.packageName);
			PackageInfo packageInfo = null;
			try {
				// A package removed since the query throws NameNotFoundException and is skipped,
				// so appList2 can end up shorter than launcherApps.
				packageInfo = packageManager2.getPackageInfo(
						mAppInfo.activityInfo.applicationInfo.packageName, 0);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				continue;
			}
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			AppInfo appEntry = new AppInfo();
			appEntry.packageName = packageInfo.packageName;
			appEntry.appPath = appInfo.sourceDir;
			// The label comes from the activity, while the icon below comes from the application.
			appEntry.appName = mAppInfo.loadLabel(packageManager2).toString();
			// Size in bytes of the APK at sourceDir; File.length gives 0 if the file cannot be
			// read.
			appEntry.appSize = new File(appInfo.sourceDir).length();
			Bitmap icon = toBitmap(appInfo.loadIcon(packageManager2));

			try {
				saveIcon(appEntry.packageName, icon);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Built the same way as the path in saveIcon, and set whether or not the write
			// succeeded.
			appEntry.iconPath = CloudConfig.appDir + "/" + appEntry.packageName
					+ ".png";
			appList2.add(appEntry);
			appEntry.dump();
			
		}

	}
	
	final void initViews() {
		selectedAppNames = "";
		Log.d("ChooseSharedAppActivity", "appList.size:" + appList2.size()
				+ ", totalAppSize:" + totalAppCount);
		// If every non-system app was collected, the select-all string is used instead of names.
		// Example: names Mail and Maps with a total of 3 build "Mail,Maps,", and the trim gives
		// "Mail,Maps".
		if (appList2.size() != totalAppCount) {
			for (int i = 0; i < appList2.size(); i++) {
				selectedAppNames += ((AppInfo) appList2.get(i)).appName;
				selectedAppNames += ",";
			}
			int length = selectedAppNames.length();

			// The length check leaves an empty string unchanged when no app was collected.
			if (length > 1 && selectedAppNames.charAt(length - 1) == ',') {
				selectedAppNames = selectedAppNames.substring(0, length - 1);
			}

		} else {
			selectedAppNames = getResources().getString(
					R.string.app_select_all);
		}

		// With location management off there is no manager yet. The new one gets this activity as
		// its ZoneStateListener, and onCloudStatusChanged pushes the names later.
		if (LocationListener.isLocationManagementOn()) {
			updateSelectionCount();
		} else {
			LocationListener
					.setServiceManager(new LinkZoneServiceManager(context2,
							this, 0));

			Log.v("ChooseSharedAppActivity",
					"ChooseSharedAppActivity delaying....");
		}
	}

	private void updateSelectionCount() {
		// The manager is fetched at call time, so one installed by initViews is used.
		serviceHelper = LocationListener.getServiceManager();
		serviceHelper.setSharedString("shared_app_names", selectedAppNames);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Nothing is saved.
	}

	@Override
	protected void initHelpers() {
		context2 = getApplicationContext();
	}

	@Override
	public void onCloudStatusChanged(int status) {
		// Any status value triggers the push; the value itself is not checked.
		updateSelectionCount();
	}

	@Override
	protected void addApp(ResolveInfo info) {
		// Only collects entries; no PackageManager lookups happen until initData.
		launcherApps.add(info);
	}

	@Override
	protected void loadAppList() {
		packageManager2 = getPackageManager();
		// Matches every activity that appears in the launcher.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> rList = packageManager2.queryIntentActivities(intent,
				0);
		int count = rList.size();
		for (int i = 0; i < count; i++) {
			PackageInfo packageInfo = null;
			try {
				packageInfo = packageManager2.getPackageInfo(
						rList.get(i).activityInfo.applicationInfo.packageName,
						0);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				continue;
			}
			// Only non-system apps are offered.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				appList.add(rList.get(i));
			}
		}

		// appList is inherited; the count taken here is the full total that initViews compares
		// against.
		totalAppCount = appList.size();
		// choosedlist is inherited and takes whatever CloudDbUtil.querySelectedNames returns for
		// this content resolver.
		choosedlist=CloudDbUtil.querySelectedNames(getContentResolver());
	}

	@Override
	protected void onCommit() {
		// The result work runs on a new thread instead of the calling thread.
		new ResultHandlerThread(this).start();
	}

	@Override
	protected void onDestroy() {
		Log.d("ChooseSharedAppActivity", "onDestroy");
		super.onDestroy();
	}
}
