/*
 * Holds one application entry that AppXmlHandler fills from XML, as public fields with no checks;
 * dump() logs every field between two marker lines.
 */
package zte.com.wilink.cloud.util;

import android.util.Log;

public class AppInfo {
	public String packageName;
	public String appName;
	public String iconPath;
	public String appPath;
	public long appSize;

	public void dump() {
		Log.i("AppInfoBean", "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
		Log.i("AppInfoBean", "packName : " + packageName);
		Log.i("AppInfoBean", "appName : " + appName);
		Log.i("AppInfoBean", "iconPath : " + iconPath);
		Log.i("AppInfoBean", "appPath : " + appPath);
		Log.i("AppInfoBean", "appSize : " + appSize);
		Log.i("AppInfoBean", "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");

	}
}
