/*
 * Adapter for the upload app screen that lists the activity's appList of ResolveInfo entries. Each
 * row shows an icon, a label and an APK size. The size is the length of the file at the package's
 * sourceDir, formatted as KB below 1 MiB and MB above.
 */
package zte.com.wilink.cloud;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;

import zte.com.wilink.R;

/**
 * shared apps adapter
 *
 */
class SharedAppAdapter extends BaseAdapter {
	
	final UploadAppActivity activity;
	
	SharedAppAdapter(UploadAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.appList.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are the ResolveInfo objects themselves, looked up by position in appList.
		return activity.appList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResolveInfo info = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity.context).inflate(R.layout.shared_application, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.application_image);
		TextView appName = (TextView) convertView.findViewById(R.id.application_name);
		TextView appSize = (TextView) convertView.findViewById(R.id.application_size);
		info = (ResolveInfo) activity.appList.get(position);
		imageView.setImageDrawable(info.loadIcon(activity.context.getPackageManager()));
		appName.setText(info.loadLabel(activity.context.getPackageManager()).toString());
		PackageInfo pkgInfo = null;
		try {
			// If the package cannot be found, pkgInfo stays null and the size text is left empty.
			pkgInfo = activity.packageManager.getPackageInfo(info.activityInfo.applicationInfo.packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String apkSize = "";
		if (pkgInfo != null) {
			// sourceDir is the installed APK's path, so the shown size is that file's length.
			apkSize = pkgInfo.applicationInfo.sourceDir;
			File apkFile = new File(apkSize);
			DecimalFormat df = new DecimalFormat("0.00");
			// For example, a 2097152-byte APK shows 2.00MB, and 204800 bytes shows 200.00KB.
			if (apkFile.length() < 1048576L) {
				apkSize = df.format(apkFile.length() / 1024.0) + "KB";
			} else {
				apkSize = df.format(apkFile.length() / 1024.0 / 1024.0) + "MB";
			}
		}
		appSize.setText(apkSize);
		return convertView;
	}

}
