/*
 * Handles a tap on the installed-app list by looking up the package and storing its APK path,
 * label and formatted size on the activity. It then shows a confirmation dialog built from the
 * simple_dialog layout. The dialog's OK and Cancel listeners read those activity fields back, so
 * the fields are set before the dialog can be used.
 */
package zte.com.wilink.cloud;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.FileHelper;

class UploadAppItemClickListener implements AdapterView.OnItemClickListener {
	
	final UploadAppActivity activity;

	UploadAppItemClickListener(UploadAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		ResolveInfo resolve = (ResolveInfo) activity.appList.get(position);
		PackageInfo pif;
		try {
			pif = activity.packageManager.getPackageInfo(
					resolve.activityInfo.applicationInfo.packageName, 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		ApplicationInfo applicationInfo = pif.applicationInfo;
		// The installed APK's path becomes the fileName passed to startUpload.
		activity.fileName = applicationInfo.sourceDir;
		activity.statusText = applicationInfo.loadLabel(activity.packageManager)
				.toString();
		File fileTemp = new File(applicationInfo.sourceDir);
		// serverHost receives the readable APK size, not a host, and goes to startUpload as its
		// third argument.
		activity.serverHost = FileHelper.formatFileSize(fileTemp.length());
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		View simpleDailogView = layoutInflater.inflate(R.layout.simple_dialog,
				null);
		TextView titleView = (TextView) simpleDailogView
				.findViewById(R.id.title);
		titleView
				.setText(resolve.activityInfo.applicationInfo.packageName + ".APK");
		TextView summaryView = (TextView) simpleDailogView
				.findViewById(R.id.summry);
		summaryView.setText(R.string.upload_this_app);
		Button okButton = (Button) simpleDailogView.findViewById(R.id.btn_ok);
		Button cancelButton = (Button) simpleDailogView
				.findViewById(R.id.btn_cancel);
		// Each tap builds a new dialog and overwrites activity.dialog, so both cancel paths close
		// the latest one.
		activity.dialog = new AlertDialog.Builder(activity)
				.setInverseBackgroundForced(true).create();
		activity.dialog.setView(simpleDailogView, 0, 0, 0, 0);
		activity.dialog.show();
		okButton.setOnClickListener(new UploadAppConfirmListener(
				UploadAppItemClickListener.this));
		cancelButton.setOnClickListener(new UploadAppDialogCancelListener(
				UploadAppItemClickListener.this));
	}

}
